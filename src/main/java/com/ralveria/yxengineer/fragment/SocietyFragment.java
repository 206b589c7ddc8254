/*
 * Builds the society screen: a banner of two local images that turns automatically while the
 * fragment is resumed, three entry tiles, four hot-article rows and a four-cell grid of common
 * questions. onCreateView inflates the layout, initUI binds the views and sends their clicks to
 * this fragment's onClick or to a grid item listener, and configAdPagers then fills the banner.
 * The tiles open other activities. The article rows and the grid cells open WebActivity with a url
 * extra and a title extra.
 */
package com.ralveria.yxengineer.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.ralveria.yxengineer.R;
import com.ralveria.yxengineer.activity.AllArticleActivity;
import com.ralveria.yxengineer.activity.AllQuestionActivity;
import com.ralveria.yxengineer.activity.WebActivity;
import com.ralveria.yxengineer.baseutils.AppUrl;
import com.ralveria.yxengineer.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 学社模块的Fragment
 */
public class SocietyFragment extends Fragment implements View.OnClickListener {
    /**
     * Bundle keys written by newInstance; onCreate reads back only the two parameter keys.
     */
    private static final String TITLE = "TITLE";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private View mContainer;
    private ConvenientBanner mAdPagers;                                           //论坛界面广告栏

    private RelativeLayout relatForum;                                          //论坛模块
    private RelativeLayout relatSelec;                                    //精选模块
    private RelativeLayout relatQues;                                   //问答模块
    private LinearLayout mHotArticle01;                                        //热门文章模块
    private LinearLayout mHotArticle02;                                         //热门文章模块
    private LinearLayout mHotArticle03;                                    //热门文章模块
    private LinearLayout mHotArticle04;                                        //热门文章模块
    private GridView commonQues;                                                 //常见问题
    /**
     * The banner reads its pages from this list, which configAdPagers empties and refills each
     * time the view is created.
     */
    private ArrayList<Integer> localImages = new ArrayList<>();                   //自动轮播适配器图片数据
    /**
     * Per-cell id suffixes appended to AppUrl.SOCIETY_WEBPAGE_URL_0X. Index i belongs to grid cell
     * i, so this order has to follow arrText and arrImages.
     */
    private String[] commonQuesUrl = new String[]{"201604180000000005AR", "201604180000000011AR", "201604180000000012AR", "201604180000000013AR"};

    private String mParam1;
    private String mParam2;
    /**
     * Map keys for each grid cell. Their values must equal the literal from-keys given to the
     * SimpleAdapter in initUI, or the cells get no image or text.
     */
    private String IMAGE_ITEM = "imgage_item";
    private String TEXT_ITEM = "text_item";
    /**
     * Labels and icons for the four grid cells, read by index in getGridViewData. Both arrays and
     * commonQuesUrl need at least four entries because that loop runs to four.
     */
    private String[] arrText = new String[]{"结果不准思路", "维修必备工具", "装机标准流程", "文件初始化错误"};
    private int[] arrImages = new int[]{R.mipmap.society_common_image01, R.mipmap.society_common_image02, R.mipmap.society_common_image03, R.mipmap.society_common_image04};

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SocietyFragment.
     */
    public static SocietyFragment newInstance(String param1, String param2) {
        SocietyFragment fragment = new SocietyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // The fixed screen title goes into the same Bundle under TITLE.
        args.putString(TITLE, "壹呼快咻");
        fragment.setArguments(args);
        return fragment;
    }

    public SocietyFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was made with the no-argument constructor instead
        // of newInstance, and then both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mContainer = inflater.inflate(R.layout.fragment_society, container, false);

        // initUI has to run before configAdPagers, because configAdPagers calls setPages on the
        // banner that initUI looks up.
        initUI(mContainer);
        configAdPagers();
        return mContainer;
    }

    private void initUI(View container) {
        mAdPagers = (ConvenientBanner) container.findViewById(R.id.conv_viewpager);
        relatForum = (RelativeLayout) container.findViewById(R.id.relat_forum);
        relatSelec = (RelativeLayout) container.findViewById(R.id.relat_selection);
        relatQues = (RelativeLayout) container.findViewById(R.id.relat_question);
        commonQues = (GridView) container.findViewById(R.id.society_common_question);
        mHotArticle01 = (LinearLayout) container.findViewById(R.id.society_hot_article01);
        mHotArticle02 = (LinearLayout) container.findViewById(R.id.society_hot_article02);
        mHotArticle03 = (LinearLayout) container.findViewById(R.id.society_hot_article03);
        mHotArticle04 = (LinearLayout) container.findViewById(R.id.society_hot_article04);

        relatForum.setOnClickListener(this);
        relatSelec.setOnClickListener(this);
        relatQues.setOnClickListener(this);
        mHotArticle01.setOnClickListener(this);
        mHotArticle02.setOnClickListener(this);
        mHotArticle03.setOnClickListener(this);
        mHotArticle04.setOnClickListener(this);

        // Each map from getGridViewData becomes one cell. The value under the first key is set on
        // itemImage and the value under the second key on itemText, matched by position in the two
        // arrays.
        SimpleAdapter saImageItems = new SimpleAdapter(getActivity(), getGridViewData(), R.layout.grid_view_item, new String[]{"imgage_item", "text_item"}, new int[]{R.id.itemImage, R.id.itemText});
        commonQues.setAdapter(saImageItems);
        commonQues.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the tapped cell, 0 to 3, and it indexes commonQuesUrl directly;
                // tapping the third cell, for example, loads the base URL plus commonQuesUrl[2].
                Intent article04 = new Intent(getActivity(), WebActivity.class);
                article04.putExtra("url", AppUrl.SOCIETY_WEBPAGE_URL_0X + commonQuesUrl[position]);
                article04.putExtra("title", "常见问题");
                getActivity().startActivity(article04);
            }
        });
    }

    /**
     * Builds one map per cell for indices 0 to 3, pairing arrImages[i] with arrText[i] under
     * IMAGE_ITEM and TEXT_ITEM.
     */
    private List<HashMap<String, Object>> getGridViewData() {
        List<HashMap<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put(IMAGE_ITEM, arrImages[i]);
            map.put(TEXT_ITEM, arrText[i]);
            list.add(map);
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        // Forum opens the question list, selection the article list, while Q&A only shows a placeholder toast.
        // Each hot-article row opens WebActivity with its own fixed URL and the same title.
        switch (vid) {
            case R.id.relat_forum:                                    //论坛
                Intent question = new Intent(getContext(), AllQuestionActivity.class);
                startActivity(question);
                break;
            case R.id.relat_selection:                                    //精选
                startActivity(new Intent(getContext(), AllArticleActivity.class));
                break;
            case R.id.relat_question:                                    //问答
                ToastUtils.showShort("敬请期待");
                break;
            case R.id.society_hot_article01:                                    //热门文章01
                Intent article01 = new Intent(getActivity(), WebActivity.class);
                article01.putExtra("url", AppUrl.SOCIETY_WEBPAGE_URL_01);
                article01.putExtra("title", "热门文章");
                getActivity().startActivity(article01);
                break;
            case R.id.society_hot_article02:                                    //热门文章02
                Intent article02 = new Intent(getActivity(), WebActivity.class);
                article02.putExtra("url", AppUrl.SOCIETY_WEBPAGE_URL_02);
                article02.putExtra("title", "热门文章");
                getActivity().startActivity(article02);
                break;
            case R.id.society_hot_article03:                                    //热门文章03
                Intent article03 = new Intent(getActivity(), WebActivity.class);
                article03.putExtra("url", AppUrl.SOCIETY_WEBPAGE_URL_03);
                article03.putExtra("title", "热门文章");
                getActivity().startActivity(article03);
                break;
            case R.id.society_hot_article04:                                    //热门文章04
                Intent article04 = new Intent(getActivity(), WebActivity.class);
                article04.putExtra("url", AppUrl.SOCIETY_WEBPAGE_URL_04);
                article04.putExtra("title", "热门文章");
                getActivity().startActivity(article04);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts automatic paging every 3000 ms. It pairs with stopTurning in onPause, so the
        // banner only turns while the fragment is resumed.
        mAdPagers.startTurning(3000);     //设置自动轮播事件
    }

    @Override
    public void onPause() {
        super.onPause();
        mAdPagers.stopTurning();
    }

    private void configAdPagers() {                                                 //为广告栏配置数据
        // The banner pages come from two local drawable ids. Each page's Integer is handed to
        // LocalImageHolderView.UpdateUI. A rebuilt view starts from an empty list.
        localImages.clear();
        // Two entries give a two-page banner; the indicator set below uses the focused and the
        // normal dot images.
        localImages.add(R.mipmap.home_image_pager01);
        localImages.add(R.mipmap.home_image_pager02);
        // setPages takes a factory so the banner can create a fresh LocalImageHolderView whenever
        // it needs a page view.
        mAdPagers.setPages(
                new CBViewHolderCreator<LocalImageHolderView>() {
                    @Override
                    public LocalImageHolderView createHolder() {
                        return new LocalImageHolderView();
                    }
                }, localImages)
                .setPageIndicator(new int[]{R.mipmap.ic_page_indicator_focused, R.mipmap.ic_page_indicator})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
    }

    /**
     * 本地图片数据处理类
     */
    class LocalImageHolderView implements Holder<Integer> {
        /**
         * Set in createView and reused by UpdateUI, so a holder needs its view created before it
         * is updated.
         */
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            // FIT_XY stretches each image to fill the page in both directions, ignoring its aspect
            // ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, Integer data) {
            // data is the drawable resource id taken from localImages for this page.
            imageView.setImageResource(data);
        }

    }

}
