/*
 * Lets the user pick up to four pictures from the device's image store in a grid and returns them
 * to the caller. initUI reads every image id once, newest first, into mImages. The adapter draws
 * those URIs and dims any that also sit in mSelected. Each tap toggles a picture's membership in
 * mSelected. The title bar's confirm text sends mSelected back as the "result" extra with
 * RESULT_OK.
 */
package com.ralveria.yxengineer.activity.pickImage;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralveria.yxengineer.R;
import com.ralveria.yxengineer.baseutils.AppManager;
import com.ralveria.yxengineer.baseutils.BaseApplication;
import com.ralveria.yxengineer.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 从相册选择图片（最多4张），"确定"后以 "result"（ArrayList<Uri>）返回
 */
public class ImageMainActivity extends AppCompatActivity {
    /**
     * Upper bound on the size of mSelected; the limit toast shows the same number.
     */
    private static final int MAX_COUNT = 4;
    private ImageView mTitleBarBack, mTitleMenu;
    private TextView mTitleBarText, mTitleBarSubText;
    private GridView mGridView;
    private List<Uri> mImages = new ArrayList<>();
    /**
     * Declared as ArrayList because putParcelableArrayListExtra needs that type; entries keep the
     * order in which they were tapped.
     */
    private ArrayList<Uri> mSelected = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_main);
        AppManager.getInstance().addActivity(this);
        initTitleBar();
        initUI();
    }

    private void initUI() {
        // Only the _ID column is fetched, so column 0 holds the id, and the date-added descending
        // sort puts the newest picture first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves mImages empty, and the grid then shows nothing.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                mImages.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)));
            }
            cursor.close();
        }
        final ImageAdapter adapter = new ImageAdapter();
        mGridView = (GridView) findViewById(R.id.image_main_grid);
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Uri uri = mImages.get(position);
                // Tapping a selected picture always deselects it, even at the limit. For example,
                // with four chosen, tapping a fifth only shows the toast, while tapping one of the
                // four drops the count to three.
                if (mSelected.contains(uri)) {
                    mSelected.remove(uri);
                } else if (mSelected.size() >= MAX_COUNT) {
                    ToastUtils.showShort("最多选择" + MAX_COUNT + "张图片");
                } else {
                    mSelected.add(uri);
                }
                // Redraws the visible cells so that getView applies the dimming for the new
                // selection.
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void initTitleBar() {
        mTitleBarBack = (ImageView) findViewById(R.id.actionbar_title_back);
        mTitleBarText = (TextView) findViewById(R.id.actionbar_title_text);
        mTitleMenu = (ImageView) findViewById(R.id.actionbar_title_menu_iv);
        mTitleBarSubText = (TextView) findViewById(R.id.actionbar_title_subtext_tv);

        mTitleBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving by back sets no result, so the caller receives RESULT_CANCELED.
                finish();
            }
        });
        mTitleBarText.setText("选择图片");
        mTitleBarSubText.setVisibility(View.VISIBLE);
        mTitleBarSubText.setText("确定");
        mTitleBarSubText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // The list is returned even when it is empty because nothing was chosen.
                data.putParcelableArrayListExtra("result", mSelected);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        mTitleMenu.setVisibility(View.GONE);
    }

    class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public Object getItem(int position) {
            return mImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every convertView is an ImageView created just below, so the cast holds for recycled
            // cells.
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(ImageMainActivity.this);
                // The cell height is a quarter of the screen width, e.g. 270 px on a 1080 px wide
                // screen; the width fills the column.
                int size = getResources().getDisplayMetrics().widthPixels / 4;
                imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            Uri uri = mImages.get(position);
            BaseApplication.getImageLoaderIntance().displayImage(uri.toString(), imageView);
            // 选中的图片变暗
            imageView.setAlpha(mSelected.contains(uri) ? 0.4f : 1f);
            return imageView;
        }
    }
}
