/*
 * Shows a paged list of articles fetched from the server in pages of 10, with pull-down and
 * pull-up refresh on a PullToRefreshListView. Each refresh goes through loadData, which either
 * reports that there is no network or starts an HttpExecutor. The reply comes back to
 * MineQuesHandler as a message tagged YIXIU_ALL_ARTICLE. The handler holds the activity weakly,
 * merges new items into totalListResps, skipping any whose BizNO is already there, and hands that
 * whole list to ArticleAdapter. The page field is shared by the refresh callbacks, loadData and
 * the handler, and is stepped back when a page past the first fails, so it can be asked for again.
 */
package com.ralveria.yxengineer.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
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
import com.ralveria.yxengineer.adapter.ArticleAdapter;
import com.ralveria.yxengineer.baseutils.AppManager;
import com.ralveria.yxengineer.baseutils.BaseApplication;
import com.ralveria.yxengineer.baseutils.UserLogin;
import com.ralveria.yxengineer.bean.article.ArticleBean;
import com.ralveria.yxengineer.customview.MenuPopWindow;
import com.ralveria.yxengineer.customview.SimpleHUD;
import com.ralveria.yxengineer.customview.pulltorefresh.PullToRefreshBase;
import com.ralveria.yxengineer.customview.pulltorefresh.PullToRefreshListView;
import com.ralveria.yxengineer.httpmanager.HttpExecutor;
import com.ralveria.yxengineer.httpmanager.Task;
import com.ralveria.yxengineer.utils.NetUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 文章列表
 */
public class AllArticleActivity extends AppCompatActivity implements
        PullToRefreshBase.OnRefreshListener<ListView>,
        MenuPopWindow.OnClickPopItemListener, PopupWindow.OnDismissListener {
    private Context mContext;

    private ImageView mTitleBarBack;
    private TextView mTitleBarText;
    private ImageView mTitleMenu;
    private TextView mTitleBarSubText;

    private PullToRefreshListView mRefreshListView;
    private ListView mListView;
    private ArticleAdapter mLvAdapter;
    private RelativeLayout.LayoutParams param;

    private ImageView partNoCompete;

    private ImageLoader mImvLoader;

    private DisplayMetrics dm;
    private int mScreenWidth;  //屏幕宽度
    private int mScreenHeight; //屏幕高度

    /**
     * Number of the last page asked for by pull-up. It starts at 1, is incremented before each
     * pull-up request, and is decremented, but never below 1, when that request cannot be sent or
     * its reply is missing or not successful.
     */
    private int page = 1;

    /**
     * All articles loaded so far, with no two sharing a BizNO thanks to containsItemOfList. The
     * handler always gives the adapter this whole list, not just the newest page.
     */
    private ArrayList<ArticleBean.DataBean.PdateBean> totalListResps;
    /**
     * Created in initData from onCreate, so it is bound to the main thread's looper and replies
     * are handled there.
     */
    private MineQuesHandler mHandler;

    private MenuPopWindow menuPopWindow;
    private String[] menulist = {"提问", "写文章"};
    private TextView mTvTitle;
    private RelativeLayout reTitle;

    /**
     * Order matters here. initData creates the adapter that initUI attaches, addListener needs the
     * list view and popup made in initUI, and the first pull-down refresh is started only after
     * the refresh listener is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_article);
        AppManager.getInstance().addActivity(this);
        initTitleBar();
        initData();
        initUI();
        addListener();
        mRefreshListView.doPullRefreshing(true, 0);
    }

    private void initTitleBar() {
        mTitleBarBack = (ImageView) findViewById(R.id.actionbar_title_back);
        mTitleBarText = (TextView) findViewById(R.id.actionbar_title_text);
        mTitleMenu = (ImageView) findViewById(R.id.actionbar_title_menu_iv);
        mTitleBarSubText = (TextView) findViewById(R.id.actionbar_title_subtext_tv);
        mTitleBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBarText.setText("精选");
        mTitleBarSubText.setVisibility(View.GONE);
        mTitleMenu.setVisibility(View.GONE);
        mTitleMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuPopWindow.showAsDropDown(mTitleMenu);
            }
        });
    }

    private void initUI() {

        menuPopWindow = new MenuPopWindow(this, menulist);
        mRefreshListView = (PullToRefreshListView) findViewById(R.id.all_article_list);
        reTitle = (RelativeLayout) findViewById(R.id.all_article_title_rela);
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
        partNoCompete = (ImageView) findViewById(R.id.all_article_default_content);
        param = (RelativeLayout.LayoutParams) partNoCompete.getLayoutParams();
        // The empty-content image is sized to 0.7777778 of the screen in each direction, truncated
        // by the int cast; on a 1080×1920 screen that gives 840×1493.
        param.width = (int) (mScreenWidth * 0.7777778f);
        param.height = (int) (mScreenHeight * 0.7777778f);
        partNoCompete.setLayoutParams(param);
    }

    private void initData() {
        mContext = this;
        mHandler = new MineQuesHandler(this);
        mImvLoader = BaseApplication.getImageLoaderIntance();
        totalListResps = new ArrayList<>();
        mLvAdapter = new ArticleAdapter(this);
    }

    private void addListener() {
        mRefreshListView.setOnRefreshListener(this);
        menuPopWindow.OnClickPopItemListener(this);
    }

    /**
     * Pull-down asks for page 0 and leaves the page field unchanged, so the next pull-up requests
     * one past wherever the counter stood. Items already in totalListResps are kept, not replaced.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadData(0);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The counter is advanced before the request; loadData or the handler steps it back if the
        // page does not arrive.
        page++;
        loadData(page);
    }

    /**
     * The parameter page is the page to send, while this.page is the shared counter that the
     * offline branch adjusts. When offline, both refresh indicators are stopped here, since no
     * reply will come to stop them.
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
            param.put("page", "" + page);
            param.put("itemsPerPage", "10");
            // Request id YIXIU_ALL_ARTICLE must match the case in MineQuesHandler.handleMessage,
            // because that is how the reply is routed back.
            Task task = new Task(Task.YIXIU_ALL_ARTICLE, param);
            new HttpExecutor(mContext, mHandler, task).start();
        }
    }

    /**
     * Linear scan comparing BizNO values with equals. It returns false for a null or empty list,
     * so the first page is added whole. Merging a page of k items into n loaded ones takes up to
     * n·k comparisons.
     */
    private boolean containsItemOfList(ArrayList<ArticleBean.DataBean.PdateBean> list, ArticleBean.DataBean.PdateBean resp) {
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
     * Empties the loaded article list when the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        totalListResps.clear();

    }

    /**
     * Positions 0 and 1 both start AskQuestionActivity.
     */
    @Override
    public void onClickPopItem(ViewGroup container, int position) {
        switch (position) {
            case 0:
                Intent askQues = new Intent(AllArticleActivity.this, AskQuestionActivity.class);
                startActivity(askQues);
                break;
            case 1:
                Intent askQues1 = new Intent(AllArticleActivity.this, AskQuestionActivity.class);
                startActivity(askQues1);
                break;
        }
    }

    @Override
    public void onDismiss() {

    }

    /**
     * Static, and holding the activity only through a WeakReference, so a pending reply does not
     * keep a finished activity in memory. The HUD is dismissed even when the activity is already
     * gone.
     */
    public static class MineQuesHandler extends Handler {
        public final WeakReference<AllArticleActivity> mActy;

        public MineQuesHandler(AllArticleActivity acty) {
            mActy = new WeakReference<AllArticleActivity>(acty);
        }

        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {
            AllArticleActivity actyM = mActy.get();
            SimpleHUD.dismiss();
            if (actyM == null) {
                return;
            } else {
                switch (msg.what) {
                    case Task.YIXIU_ALL_ARTICLE:
                        // A page that was not loaded is asked for again by the next pull-up.
                        if ((msg.obj == null || !"1".equals(((ArticleBean) msg.obj).getResuCode())) && actyM.page > 1) {
                            actyM.page--;
                        }
                        // A null reply only stops both refresh indicators; the page counter was
                        // already stepped back above.
                        if (msg.obj == null) {
                            actyM.mRefreshListView.onPullDownRefreshComplete();
                            actyM.mRefreshListView.onPullUpRefreshComplete();
                            return;
                        }
                        ArticleBean allArticleBean = (ArticleBean) msg.obj;
                        if ("1".equals(allArticleBean.getResuCode())) {

                            ArrayList<ArticleBean.DataBean.PdateBean> tmp = (ArrayList<ArticleBean.DataBean.PdateBean>) allArticleBean.getData().getPdate();

                            // Example: with BizNO values A and B loaded and a page returning B and
                            // C, only C is appended, leaving A, B, C.
                            if (tmp != null && tmp.size() > 0) {
                                for (int i = 0; i < tmp.size(); i++) {
                                    ArticleBean.DataBean.PdateBean dataBean = tmp.get(i);
                                    if (!actyM.containsItemOfList(actyM.totalListResps, dataBean)) {
                                        actyM.totalListResps.add(dataBean);
                                    }
                                }
                                // Reached only when the page had items; an empty successful page
                                // leaves the adapter as it was.
                                actyM.mLvAdapter.addDataList(actyM.totalListResps);
                            }
                        }
                        // Runs for both successful and unsuccessful result codes, so once a
                        // non-null reply is handled the indicators always stop.
                        actyM.mRefreshListView.onPullDownRefreshComplete();
                        actyM.mRefreshListView.onPullUpRefreshComplete();
                        break;

                }

            }
        }

    }

}
