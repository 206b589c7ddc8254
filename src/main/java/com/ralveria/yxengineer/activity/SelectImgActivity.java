/*
 * Lets the user pick up to four images for a question, shows them in a grid and uploads each one.
 * A placeholder tile, added in onCreate and kept last, opens ImageMainActivity. onActivityResult
 * adds a tile for each returned Uri, resolves its file path and posts a YIXIU_ASK_QUESTION_IMG_URL
 * task. SelcImgHandler appends the bizNO of each successful upload to mImgBizNOList and counts
 * replies down in mImageCount. The next button hands that list to AskQuestion and opens
 * QuestionCategoryActivity.
 */
package com.ralveria.yxengineer.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralveria.yxengineer.R;
import com.ralveria.yxengineer.activity.pickImage.ImageMainActivity;
import com.ralveria.yxengineer.baseutils.AppManager;
import com.ralveria.yxengineer.bean.constant.AskQuestion;
import com.ralveria.yxengineer.bean.question.ImageBean;
import com.ralveria.yxengineer.bean.question.UpImgBean;
import com.ralveria.yxengineer.customview.SimpleHUD;
import com.ralveria.yxengineer.httpmanager.HttpExecutor;
import com.ralveria.yxengineer.httpmanager.Task;
import com.ralveria.yxengineer.utils.FileUtils;
import com.ralveria.yxengineer.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectImgActivity extends AppCompatActivity {

    private ImageView mTitleBarBack;
    private TextView mTitleBarText;
    private ImageView mTitleMenu;
    private TextView mTitleBarSubText;
    private GridView mGridImage;
    private ImageAdapter mImagAdapter;
    private SelcImgHandler mHandler;
    private TextView mTvImageCount;
    /**
     * Shared by selectImgLocal and onActivityResult; a result under any other request code is
     * ignored.
     */
    private final static int REQUEST_CODE_LOCAL = 100; //从文件中获取
    /**
     * The 4 is only an initial capacity; the cap on tiles is enforced in addItem.
     */
    private List<ImageBean> mImageList = new ArrayList<ImageBean>(4);
    /**
     * Holds one bizNO for each successful upload, in the order the replies arrive, which can
     * differ from the order of the tiles.
     */
    private ArrayList<String> mImgBizNOList = new ArrayList<>();
    /**
     * Set to the number of images picked, then lowered by SelcImgHandler once for each upload
     * reply.
     */
    private int mImageCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_img);
        AppManager.getInstance().addActivity(this);
        AppManager.getInstance().addAskQuesActivity(this);
        initTitleBar();
        mHandler = new SelcImgHandler(this);

        mImagAdapter = new ImageAdapter();
        mGridImage = (GridView) findViewById(R.id.select_img_gridview);
        mTvImageCount = (TextView) findViewById(R.id.select_img_text_count);
        mGridImage.setAdapter(mImagAdapter);

        // The placeholder bean has tag true, which is what makes a tile open the picker; picked
        // images are added with false.
        Bitmap defaultBm = BitmapFactory.decodeResource(getResources(), R.mipmap.take_photo_default);

        ImageBean defaultBean = new ImageBean(defaultBm, true);

        // Added first, so each later addItem inserts ahead of it and the placeholder always stays
        // the last tile.
        mImagAdapter.addItem(defaultBean);


    }

    private void initTitleBar() {
        mTitleBarBack = (ImageView) this.findViewById(R.id.actionbar_title_back);
        mTitleBarText = (TextView) this.findViewById(R.id.actionbar_title_text);
        mTitleMenu = (ImageView) this.findViewById(R.id.actionbar_title_menu_iv);
        mTitleBarSubText = (TextView) this.findViewById(R.id.actionbar_title_subtext_tv);
        mTitleBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBarText.setText("添加照片");
        mTitleBarSubText.setVisibility(View.VISIBLE);
        mTitleBarSubText.setText("下一步");
        // Next can be tapped while uploads are still running; only the bizNOs already received are
        // in the list passed on.
        mTitleBarSubText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AskQuestion askQuestion = AskQuestion.newInstance(SelectImgActivity.this);
                askQuestion.setImagesUri(mImgBizNOList);
                Intent category = new Intent(SelectImgActivity.this, QuestionCategoryActivity.class);
                startActivity(category);
            }
        });
        mTitleMenu.setVisibility(View.GONE);
    }

    /**
     * Sends the local file path under the key File; the reply comes back to SelcImgHandler.
     */
    private void upLoadSelectImage(String file) {
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("File", file);
        Task task = new Task(Task.YIXIU_ASK_QUESTION_IMG_URL, param);
        new HttpExecutor(SelectImgActivity.this, mHandler, task).start();

    }

    class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mImageList.size();
        }

        @Override
        public Object getItem(int position) {
            return mImageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views keep their ViewHolder in the tag, so the image and the click listener
            // are set again on every call.
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(SelectImgActivity.this).inflate(R.layout.adapter_select_img_layout, null);
                holder = new ViewHolder();
                holder.iconImg = (ImageView) convertView.findViewById(R.id.adapter_select_img_iv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final ImageBean bean = mImageList.get(position);
            if (bean.getImageUri() != null) {
                try {
                    // The Uri is decoded again on each bind because the grid caches no bitmap.
                    Bitmap bitmap = FileUtils.getBitmapFormUri(SelectImgActivity.this, bean.getImageUri());
                    holder.iconImg.setImageBitmap(bitmap);

                } catch (IOException e) {
                    e.printStackTrace();
                    // A recycled tile must not keep showing another image.
                    holder.iconImg.setImageDrawable(null);
                }

            } else if (bean.getImgBitmap() != null) {

                holder.iconImg.setImageBitmap(bean.getImgBitmap());
            }

            // Only a tile whose bean has tag true, the placeholder, opens the picker; taps on
            // image tiles do nothing.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.getTag()) {

                        selectImgLocal();
                    }

                }
            });
            return convertView;
        }

        /**
         * Returns false when the tile is refused.
         */
        public boolean addItem(ImageBean bean) {

            // Adds are refused once the list holds five entries: the placeholder and four images.
            if (mImageList != null && mImageList.size() > 4) {
                ToastUtils.showShort("只能上传4张图片");
                return false;
            } else {
                mImageList.add(0, bean);
                // The text shows 5 minus the list size, floored at 0. With the placeholder and two
                // images the size is 3, so it reads 2, and a full list of 5 reads 0.
                mTvImageCount.setText("您还可以上传" + ((5 - mImageList.size()) >= 1 ? (5 - mImageList.size()) : 0) + "张图片");
                mImagAdapter.notifyDataSetChanged();
                return true;
            }

        }

        class ViewHolder {
            ImageView iconImg;
        }
    }

    private void selectImgLocal() {

        Intent intent = new Intent(SelectImgActivity.this, ImageMainActivity.class);
        intent.putExtra("action-original", true);
        startActivityForResult(intent, REQUEST_CODE_LOCAL);
    }

    /**
     * 发送图片
     *
     * @param selectedImage
     */
    private void sendPicByUri(Uri selectedImage) {
        // Looks the file path up in the MediaStore DATA column; when the query gives no cursor,
        // the Uri's own path is treated as the file.
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(selectedImage,
                filePathColumn, null, null, null);
        String st8 = this.getResources().getString(R.string.cant_find_pictures);
        if (cursor != null) {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();
            // A null path and the literal text null both count as not found: a centered toast is
            // shown and nothing is uploaded.
            if (picturePath == null || picturePath.equals("null")) {
                Toast toast = Toast.makeText(this, st8, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }

            upLoadSelectImage(picturePath);
        } else {
            File file = new File(selectedImage.getPath());
            // A Uri path with no file behind it ends the same way, with the toast and no upload.
            if (!file.exists()) {
                Toast toast = Toast.makeText(this, st8, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;

            }
            upLoadSelectImage(file.getAbsolutePath());

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only requestCode and a non-null data are checked before the result list is read.
        if (requestCode == REQUEST_CODE_LOCAL && data != null) {
            String paths = "";
            ArrayList<Uri> images = data.getParcelableArrayListExtra("result");
            // mImageCount takes the full picked count, including any images the loop below
            // refuses.
            mImageCount = images.size();
            for (int i = 0; i < images.size(); i++) {
                // The tile is added even if its upload later fails. An image past the limit gets
                // no tile and is not uploaded.
                if (!mImagAdapter.addItem(new ImageBean(null, false, images.get(i)))) {
                    break;
                }
                paths += images.get(i).getPath() + "\n\n";
                sendPicByUri(images.get(i));
            }
        }
    }

    /**
     * Static with a weak reference, so a late upload reply does not keep a closed activity alive.
     */
    public static class SelcImgHandler extends Handler {
        public final WeakReference<SelectImgActivity> mActy;

        public SelcImgHandler(SelectImgActivity acty) {
            mActy = new WeakReference<SelectImgActivity>(acty);
        }

        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {
            //== 取得对应的Activity
            SelectImgActivity actyM = mActy.get();
            if (actyM != null) {
                UpImgBean result = null;
                switch (msg.what) {


                    case Task.YIXIU_ASK_QUESTION_IMG_URL:

                        result = (UpImgBean) msg.obj;
                        // A null or failed reply adds no bizNO, but its tile stays in the grid.
                        if (result != null && "1".equals(result.getResuCode())) {
                            actyM.mImgBizNOList.add(result.getData().getBizNO());
                        }
                        // Each reply lowers mImageCount by one; the HUD is dismissed only by a
                        // reply that finds the count already at 0.
                        if (actyM.mImageCount == 0) {
                            SimpleHUD.dismiss();

                        } else {
                            actyM.mImageCount--;
                            Log.e("TAG","上传图片返回-----mImageCount :"+actyM.mImageCount+"  ");
                        }
                        break;
                }
            }
        }
    }
}
