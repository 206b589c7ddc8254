/*
 * Shows questions fetched from the server in pages of 20, with a title menu that filters them by
 * product line or switches to the user's own questions. Each pull-down clears every cached list
 * and reloads from page 1, and each pull-up asks for the next page. Replies reach MineQuesHandler,
 * which passes each page to filterByCategory. That method merges the page, deduplicated by BizNO,
 * into a total list and into per-line lists, and the handler then shows the list for the current
 * CATEGORY. Switching between product lines reads these cached lists, while entering or leaving
 * 我的提问 sends a fresh request, because that mode is filtered by the server.
 */
package com.ralveria.yxengineer.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralveria.yxengineer.R;
import com.ralveria.yxengineer.adapter.QuestionAdapterM;
import com.ralveria.yxengineer.baseutils.AppManager;
import com.ralveria.yxengineer.baseutils.BaseApplication;
import com.ralveria.yxengineer.baseutils.UserLogin;
import com.ralveria.yxengineer.bean.question.AllQuestionRespoBean;
import com.ralveria.yxengineer.customview.BaseTopMenuPop;
import com.ralveria.yxengineer.customview.SimpleHUD;
import com.ralveria.yxengineer.customview.pulltorefresh.PullToRefreshBase;
import com.ralveria.yxengineer.customview.pulltorefresh.PullToRefreshListView;
import com.ralveria.yxengineer.httpmanager.HttpExecutor;
import com.ralveria.yxengineer.httpmanager.Task;
import com.ralveria.yxengineer.utils.NetUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 问题列表
 */
public class AllQuestionActivity extends Activity implements BaseTopMenuPop.OnClickPopItemListener, PopupWindow.OnDismissListener, View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
    private Context mContext;

    private TextView mTvTitle;
    private ImageView mIvTitle;
    private RelativeLayout reTitle;
    private ImageView mIvBack;
    private TextView mTvAskQues;

    private PullToRefreshListView mRefreshListView;
    private ListView mListView;
    private QuestionAdapterM mLvAdapter;
    private RelativeLayout.LayoutParams param;

    private ImageView partNoCompete;

    private ImageLoader mImvLoader;

    private DisplayMetrics dm;
    private int mScreenWidth;  //屏幕宽度
    private int mScreenHeight; //屏幕高度

    /**
     * Shared page counter. Pull-down resets it to 1, pull-up increments it before requesting, and
     * loadData and the handler step it back, never below 1, when a page is not loaded.
     */
    private int page = 1;
    private boolean pullDownRefresh = false;
    //问题标题
    private String CATEGORY = "全部问题";
    /**
     * Popup positions index this array, and the chosen text becomes CATEGORY. loadData and the
     * handler read CATEGORY, and getDataListByFilter uses it to pick a cached list.
     */
    private String[] menulist = {"全部问题", "超声线", "放射线", "检验线", "其他线", "我的提问"};
    private String[] menuAsklist = {"提问", "写文章"};
    /**
     * menu click popup wd
     */
    private BaseTopMenuPop menuPop;
    /**
     * all question list
     */
    private ArrayList<AllQuestionRespoBean.DataBean.PdateBean> totalListResps;

    /**
     * my question list
     */
    private ArrayList<AllQuestionRespoBean.DataBean.PdateBean> mineQuesListResps;

    /**
     * 超声线
     */
    private ArrayList<AllQuestionRespoBean.DataBean.PdateBean> chaosxResps;
    /**
     * 放射线
     */
    private ArrayList<AllQuestionRespoBean.DataBean.PdateBean> fangsxResps;

    /**
     * 检验线
     */
    private ArrayList<AllQuestionRespoBean.DataBean.PdateBean> jianyxResps;
    /**
     * 其他线
     */
    private ArrayList<AllQuestionRespoBean.DataBean.PdateBean> qitaxianResps;

    private MineQuesHandler mHandler;


    /**
     * Adds each item of a page to totalListResps and to every product-line list named in its
     * getProdLineList, skipping any list that already holds its BizNO. For example, an item with
     * lines 超声线 and 检验线 ends up in totalListResps, chaosxResps and jianyxResps, while an item
     * listing only 全部问题 goes into totalListResps alone.
     */
    private void filterByCategory(ArrayList<AllQuestionRespoBean.DataBean.PdateBean> listResps) {
        String category;

        int size = listResps.size();
        List<String> categories;
        for (int i = 0; i < size; i++) {
            AllQuestionRespoBean.DataBean.PdateBean pdateBean = listResps.get(i);
            //main list
            if (!containsItemOfList(totalListResps,pdateBean)){
                totalListResps.add(pdateBean);
            }
            // A 我的提问 request (queryMyQuestion) returns only the user's own questions.
            if ("我的提问".equals(CATEGORY) && !containsItemOfList(mineQuesListResps, pdateBean)) {
                mineQuesListResps.add(pdateBean);
            }
            categories = pdateBean.getProdLineList();
            for (int j = 0; j < categories.size(); j++) {
                category = categories.get(j);
                // Line names not matched by any case are ignored.
                switch (category) {
                    case "超声线":
                        if (!containsItemOfList(chaosxResps,pdateBean)){
                            chaosxResps.add(pdateBean);
                        }
                        break;
                    case "放射线":
                        if (!containsItemOfList(fangsxResps,pdateBean))
                            fangsxResps.add(pdateBean);
                        break;
                    case "检验线":
                        if (!containsItemOfList(jianyxResps,pdateBean))
                            jianyxResps.add(pdateBean);
                        break;
                    case "其他线":
                        if (!containsItemOfList(qitaxianResps,pdateBean))
                            qitaxianResps.add(pdateBean);
                        break;
                    case "我的提问":
                        if (!containsItemOfList(mineQuesListResps,pdateBean))
                            mineQuesListResps.add(pdateBean);
                        break;
                    case "全部问题":
                        break;
                }

            }
        }
    }

    /**
     * Returns the cached list itself for the given category. 全部问题 falls through to default, so it
     * and any unknown text both give the full list. The local variable shadows the field, which is
     * why the default case reads this.totalListResps.
     */
    private ArrayList<AllQuestionRespoBean.DataBean.PdateBean> getDataListByFilter(String category) {
        ArrayList<AllQuestionRespoBean.DataBean.PdateBean> totalListResps;
        switch (category) {
            case "超声线":
                totalListResps = chaosxResps;
                break;
            case "放射线":
                totalListResps = fangsxResps;
                break;
            case "检验线":
                totalListResps = jianyxResps;
                break;
            case "其他线":
                totalListResps = qitaxianResps;
                break;
            case "我的提问":
                totalListResps = mineQuesListResps;
                break;
            case "全部问题":

            default:
                totalListResps = this.totalListResps;
                break;
        }
        return totalListResps;
    }

    /**
     * initData must run first because initUI attaches the adapter it creates, and addListener uses
     * the views and popup made in initUI. No load starts here; onResume starts it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_question_layout);
        AppManager.getInstance().addActivity(this);
        initData();
        initUI();
        addListener();
    }

    /**
     * Starts a pull-down refresh, with 200 as the delay argument, each time the activity resumes,
     * including on return from LoginActivity or AskQuestionActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mRefreshListView.doPullRefreshing(true, 200);
    }

    private void initUI() {
        mRefreshListView = (PullToRefreshListView) findViewById(R.id.mine_question_list);
        mTvTitle = (TextView) findViewById(R.id.mine_question_title_tv);
        mIvTitle = (ImageView) findViewById(R.id.mine_question_title_iv);
        reTitle = (RelativeLayout) findViewById(R.id.mine_question_title_rela);
        mIvBack = (ImageView) findViewById(R.id.mine_question_title_back);
        mTvAskQues = (TextView) findViewById(R.id.mine_question_title_quest);
        mListView = mRefreshListView.getRefreshableView();
        mListView.setDivider(null);//去掉ListView的分割线
        mListView.setSelector(android.R.color.transparent);//去掉listVIew item点击是的颜色
        mListView.setFadingEdgeLength(0);//将衰减的边界长度设置为0，现在相当于去掉了阴影效果。
        mListView.setAdapter(mLvAdapter);

        /** 获取屏幕宽度 **/
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        /** 创建弹出pop **/
        menuPop = new BaseTopMenuPop(this, menulist);
        partNoCompete = (ImageView) findViewById(R.id.mine_question_default_content);
        param = (RelativeLayout.LayoutParams) partNoCompete.getLayoutParams();
        param.width = (int) (mScreenWidth * 0.7777778f);
        param.height = (int) (mScreenHeight * 0.7777778f);
        partNoCompete.setLayoutParams(param);
        // Each screen keeps its own CATEGORY; the handler reads it through the activity.
        CATEGORY = getIntent().getStringExtra("CATEGORY");
        if (CATEGORY ==null || CATEGORY.equals("")){
            CATEGORY = "全部问题";
        }
        // In 我的提问 mode the arrow is hidden and the title disabled, so the category menu cannot be
        // opened and the screen stays on the user's own questions.
        if (CATEGORY != null && "我的提问".equals(CATEGORY)){
            mIvTitle.setVisibility(View.GONE);
            mTvTitle.setEnabled(false);
        }
        mTvTitle.setText(CATEGORY);
    }

    private void initData() {
        mContext = this;
        mHandler = new MineQuesHandler(this);
        mImvLoader = BaseApplication.getImageLoaderIntance();
        totalListResps = new ArrayList<>();
        mineQuesListResps = new ArrayList<AllQuestionRespoBean.DataBean.PdateBean>();
        chaosxResps = new ArrayList<>();
        fangsxResps = new ArrayList<>();
        jianyxResps = new ArrayList<>();
        qitaxianResps = new ArrayList<>();
        mLvAdapter = new QuestionAdapterM(this, mImvLoader);
    }

    private void addListener() {
        mTvTitle.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mTvAskQues.setOnClickListener(this);
        mRefreshListView.setOnRefreshListener(this);
        menuPop.OnClickPopItemListener(this);
        menuPop.setOnDismissListener(this);
    }

    /**
     * Every cached list is emptied and the counter reset before page 1 is requested, so the
     * handler rebuilds all lists from fresh data rather than merging into old ones.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        totalListResps.clear();
        mineQuesListResps.clear();
        chaosxResps.clear();
        fangsxResps.clear();
        jianyxResps.clear();
        qitaxianResps.clear();
        page = 1;
        loadData(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The counter is advanced before the request; loadData or the handler steps it back if the
        // page does not arrive.
        page++;
        loadData(page);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId) {
            case R.id.mine_question_title_back:
                finish();
                break;
            case R.id.mine_question_title_tv:
                // The title toggles the popup; the arrow points up while it is open and down once
                // it is closed.
                if (menuPop != null && menuPop.isShowing()) {
                    mIvTitle.setImageDrawable(getResources().getDrawable(R.mipmap.icon_arrow_below));
                    menuPop.dismiss();
                } else {
                    mIvTitle.setImageDrawable(getResources().getDrawable(R.mipmap.icon_arrow_top));
                    menuPop.showPopupWindow(reTitle);
                }
                break;

            case R.id.mine_question_title_quest:
                // Asking a question needs a login; without one, the user is sent to LoginActivity
                // instead of AskQuestionActivity.
                boolean logined = UserLogin.getLoginState(BaseApplication.getApplication());
                if (!logined) {
                    Intent login = new Intent(this, LoginActivity.class);
                    startActivity(login);
                } else {
                    Intent askQues = new Intent(this, AskQuestionActivity.class);
                    startActivity(askQues);
                }

                break;
        }
    }

    @Override
    public void onClickPopItem(ViewGroup container, int position) {
        mIvTitle.setImageDrawable(getResources().getDrawable(R.mipmap.icon_arrow_below));
        // Records whether the old category was 我的提问 before CATEGORY is overwritten. Example: going
        // from 超声线 to 放射线 only shows fangsxResps, while going from 超声线 to 我的提问, or back, restarts
        // the refresh.
        boolean mine = "我的提问".equals(CATEGORY);
        CATEGORY = menulist[position];
        mTvTitle.setText(CATEGORY);
        // 我的提问 has its own request, so switching to or from it reloads from page 1. Switching
        // between the other categories only reads the cached lists; no request is made.
        if (mine || "我的提问".equals(CATEGORY)) {
            mRefreshListView.doPullRefreshing(true, 0);
        } else {
            mLvAdapter.addDataList(getDataListByFilter(CATEGORY));
        }
        menuPop.dismiss();
    }

    /**
     * Resets the arrow whenever the popup closes, whatever closed it.
     */
    @Override
    public void onDismiss() {
        mIvTitle.setImageDrawable(getResources().getDrawable(R.mipmap.icon_arrow_below));
    }

    /**
     * The parameter is the page to send, while this.page is the shared counter. When offline, both
     * indicators are stopped here, since no reply will arrive to stop them.
     */
    private void loadData(int page) {
        if (!NetUtils.netAvailable(mContext)) {
            SimpleHUD.showInfoMessage(mContext, "网络不可用");
            mRefreshListView.onPullDownRefreshComplete();
            mRefreshListView.onPullUpRefreshComplete();
            // A page that was not loaded is asked for again by the next pull-up.
            if (this.page > 1) {
                this.page--;
            }
        } else {
            HashMap<String, Object> param = new HashMap<String, Object>();
            param.put("yxtoken", "" + UserLogin.getLoginToken(this));
            // No product line filter is sent. Category lists are built locally in filterByCategory
            // from each page of 20; 我的提问 asks the server for the user's own questions.
            param.put("prodLineNOList", "");
            // Sent as the text true or false.
            param.put("queryMyQuestion", "" + "我的提问".equals(CATEGORY));
            param.put("page", "" + page);
            param.put("itemsPerPage", "20");
            // Request id YIXIU_ALL_QUESTION must match the case in MineQuesHandler.handleMessage.
            Task task = new Task(Task.YIXIU_ALL_QUESTION, param);
            new HttpExecutor(mContext, mHandler, task).start();
        }
    }

    /**
     * Linear search comparing BizNO values with equals; it returns false for a null or empty list.
     * filterByCategory calls it up to once per list for each item, so merging slows as the cached
     * lists grow.
     */
    private boolean containsItemOfList(ArrayList<AllQuestionRespoBean.DataBean.PdateBean> list, AllQuestionRespoBean.DataBean.PdateBean resp) {
        boolean flag = false;
        if (list == null || list.size() == 0) {
            return flag;
        }

        String aimId = resp.getBizNO();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getBizNO().equals(aimId)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Empties the total list, the own-question list and two of the product-line lists.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        totalListResps.clear();
        mineQuesListResps.clear();
        chaosxResps.clear();
        fangsxResps.clear();


    }

    /**
     * Holds the activity weakly, so a late reply does nothing once the activity has been
     * collected; the HUD is still dismissed in that case.
     */
    public static class MineQuesHandler extends Handler {
        public final WeakReference<AllQuestionActivity> mActy;

        public MineQuesHandler(AllQuestionActivity acty) {
            mActy = new WeakReference<AllQuestionActivity>(acty);
        }

        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {
            AllQuestionActivity actyM = mActy.get();
            SimpleHUD.dismiss();
            if (actyM == null) {
                return;
            } else {
                switch (msg.what) {
                    case Task.YIXIU_ALL_QUESTION:
                        AllQuestionRespoBean allQuesBean = (AllQuestionRespoBean) msg.obj;
                        // On success the page is merged, and the current category's list is handed
                        // to the adapter even when the page is empty. After a pull-down that
                        // returns nothing, the adapter therefore gets an empty list.
                        if (allQuesBean != null && "1".equals(allQuesBean.getResuCode())) {
                            ArrayList<AllQuestionRespoBean.DataBean.PdateBean> listResps = (ArrayList<AllQuestionRespoBean.DataBean.PdateBean>) allQuesBean.getData().getPdate();
                            if (listResps != null && !listResps.isEmpty()) {
                                actyM.filterByCategory(listResps);
                            }
                            // CATEGORY is read when the reply arrives, so a category chosen while
                            // the request was pending decides which list is shown.
                            ArrayList<AllQuestionRespoBean.DataBean.PdateBean> filteredList = actyM.getDataListByFilter(actyM.CATEGORY);
                            actyM.mLvAdapter.addDataList(filteredList);
                            actyM.mRefreshListView.onPullDownRefreshComplete();
                            actyM.mRefreshListView.onPullUpRefreshComplete();
                            return;
                        }
                        // A page that was not loaded is asked for again by the next pull-up.
                        if (actyM.page > 1) {
                            actyM.page--;
                        }
                        // Reached for a null reply or a result code other than 1; both indicators
                        // are stopped so the list is not left refreshing.
                        actyM.mRefreshListView.onPullDownRefreshComplete();
                        actyM.mRefreshListView.onPullUpRefreshComplete();
                        break;
                }
            }
        }
    }

}
