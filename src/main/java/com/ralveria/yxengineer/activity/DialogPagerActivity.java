/*
 * Shows a list of fault pictures as a non-looping, swipeable full-screen pager that opens at the
 * picture passed in "PAGE". The picture URIs arrive as the "mFaultPicList" string list.
 * ConvenientBanner creates one LocalImageHolderView per page and calls UpdateUI with the position.
 * UpdateUI loads that entry through the shared ImageLoader with the options built in onCreate.
 */
package com.ralveria.yxengineer.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ralveria.yxengineer.R;
import com.ralveria.yxengineer.baseutils.AppManager;
import com.ralveria.yxengineer.baseutils.BaseApplication;

import java.util.ArrayList;

public class DialogPagerActivity extends Activity {

    private ConvenientBanner mImageShowPager;//Banner pager
    /**
     * Read both by setPages and by each holder's UpdateUI.
     */
    private ArrayList<String> mFaultPicList;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_pager);
        AppManager.getInstance().addActivity(this);
        mImageShowPager = (ConvenientBanner) findViewById(R.id.dialog_item_pager);
        mFaultPicList = getIntent().getStringArrayListExtra("mFaultPicList");
        imageLoader = BaseApplication.getImageLoaderIntance();
        // Caches images in memory and on disk. RGB_565 stores 2 bytes per pixel instead of 4, so a
        // 1000×1000 picture takes about 2 MB rather than 4 MB.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        configAdPagers();
        // Needs the pages set by configAdPagers first. Opens at the picture tapped ("PAGE").
        mImageShowPager.setcurrentitem(getIntent().getIntExtra("PAGE", 0));
    }


    private void configAdPagers() {
        // Loop is turned off, so swiping stops at the first and last picture instead of wrapping
        // around.
        mImageShowPager.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
            @Override
            public LocalImageHolderView createHolder() {
                return new LocalImageHolderView();
            }
        }, mFaultPicList)
                //设置指示器
                .setPageIndicator(new int[]{R.mipmap.ic_page_indicator_focused, R.mipmap.ic_page_indicator})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setCanLoop(false);
    }


    /**
     * An inner class, so it can read imageLoader, options and mFaultPicList from the activity.
     */
    class LocalImageHolderView implements com.bigkoo.convenientbanner.holder.Holder<String> {

        private ImageView imageView;

        @Override
        public View createView(Context context) {


            imageView = new ImageView(context);
            // FIT_XY stretches the picture to fill the view and ignores its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, final int position, String data) {
            // Any exception, such as a position beyond the list, is only printed, and that page
            // stays blank.
            try {
                imageLoader.displayImage(mFaultPicList.get(position), imageView,
                        options);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }
}
