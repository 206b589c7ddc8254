/*
 * Shows one question in detail. A header view scrolls inside a pull-to-refresh list and holds the
 * title, description, category tags and the best answer with its like and dislike thumbs; the rows
 * below it come from QuesDetailAdapter one page at a time. onCreate builds the views and sends the
 * detail request. QuesDetailsHandler receives every reply, and a successful detail reply fills the
 * header and then asks for the first answer page. Pull-down and onResume ask for the first page
 * again and pull-up asks for the next one. PAGE is shared by the request methods and the handler,
 * which steps it back when a page fails.
 */
package com.ralveria.yxengineer.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ralveria.yxengineer.R;
import com.ralveria.yxengineer.adapter.QuesDetailAdapter;
import com.ralveria.yxengineer.baseutils.AppManager;
import com.ralveria.yxengineer.baseutils.BaseApplication;
import com.ralveria.yxengineer.baseutils.UserLogin;
import com.ralveria.yxengineer.bean.question.QuesAnswerBean;
import com.ralveria.yxengineer.bean.question.QuestDetailBean;
import com.ralveria.yxengineer.customview.SimpleHUD;
import com.ralveria.yxengineer.customview.pulltorefresh.PullToRefreshBase;
import com.ralveria.yxengineer.customview.pulltorefresh.PullToRefreshListView;
import com.ralveria.yxengineer.httpmanager.HttpExecutor;
import com.ralveria.yxengineer.httpmanager.Task;
import com.ralveria.yxengineer.utils.NetUtils;
import com.ralveria.yxengineer.utils.TimeUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class DetailQuestionActivity extends Activity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * Created in initData and given to every HttpExecutor and to the adapter; replies come back to
     * it keyed by their Task id.
     */
    private QuesDetailsHandler mHandler;

    //TitleBar
    private ImageView mTitleBarBack;
    private TextView mTitleBarText;
    private ImageView mTitleMenu;
    private TextView mTitleBarSubText;
    //问题内容,滑动到不可见，dang布局被拉进listView里
    private PullToRefreshListView mRefreshListView;
    private ListView mListView;
    /**
     * Inflated with no parent and later added as the list header in initUI, so initListHeadView
     * must run before initUI.
     */
    private LinearLayout mListHeadView;
    private LinearLayout mDetailsQuesCategory;//专业模块
    private TextView mDetialTitle;
    private TextView mDetialDescribe;

    //网络请求标志
    private String mQuesBizNo;
    //答案适配器
    private QuesDetailAdapter mLvAdapter;

    //答案头
    private LinearLayout adapter_quest_detail_list_item_container;
    private ImageView pUserIcon;
    private TextView pUsername;
    private TextView pGoodAnswser;
    private TextView pThumbUpText;
    private TextView pThumbDownText;
    /**
     * Each thumb keeps its selected state as a Boolean view tag: null or false means not selected,
     * true means selected. Both click listeners and upLoadThumbComment read and write it.
     */
    private ImageView pThumbUp;
    private ImageView pThumbDown;
    private TextView pMsgContent;
    private TextView pMsgTime;

    //底部回答按钮
    private TextView mDetialAnwser;

    //图片管理器
    // Loading img options
    private DisplayImageOptions options;
    /**
     * Taken from the application in initData and used only for the best answer's avatar.
     */
    private ImageLoader imageLoader;

    /**
     * The last page asked for. Pull-up increments this before requesting, so the first pull-up
     * after page 1 asks for page 2. Any request for the first page starts the count again.
     */
    private int PAGE = 1;// 当前需要加载页数

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Only the answer list is reloaded; the question header keeps what the last detail reply
        // gave it.
        loadMoreAnswerList(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The counter is raised before the request so that loadMoreAnswerList and the handler can
        // lower it again if this page fails.
        PAGE++;
        loadMoreAnswerList(PAGE);
    }

    /**
     * Called only from the handler after a detail reply with result code "1". The best-answer
     * block is filled only when that answer exists and has a biz number; otherwise its container
     * is hidden.
     */
    private void setQuestionDetail(QuestDetailBean detailQuesBean) {
        dealCategoryLine(mDetailsQuesCategory, detailQuesBean);
        mDetialTitle.setText(detailQuesBean.getData().getQvDTO().getTitle());//设置：问题标题
        mDetialDescribe.setText(detailQuesBean.getData().getQvDTO().getDetail());//问题描述
        // 有没有答案??
        final QuestDetailBean.DataBean.AvBestDTOBean bestAnswer = detailQuesBean.getData().getAvBestDTO();//设置：最佳回答
        if (bestAnswer != null && bestAnswer.getBizNO() != null) {
            // Any exception from the nested getters or from the loader is printed, and the rest of
            // the header still fills in.
            try{
                imageLoader.displayImage(bestAnswer.getCustHeadImg().getImgUrl(),
                        pUserIcon, options);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Concatenating with "" writes the text "null" when the name is null instead of
            // throwing.
            pUsername.setText("" + bestAnswer.getAnswerCustName());
            //最佳回答
            pGoodAnswser.setVisibility(View.VISIBLE);
            pThumbUpText.setText("" + bestAnswer.getLikeCount());
            pThumbDownText.setText("" + bestAnswer.getUnlikeCount());
            // Like and dislike are kept mutually exclusive. A selected dislike is cleared first
            // and its shown count drops by one, floored at 0. Then like toggles: if it was
            // selected it is cleared and its count drops, otherwise it is marked and sent. For
            // example, with counts 5 and 2 and dislike selected (showing 3), tapping like shows a
            // dislike count of 2 and a like count of 6.
            pThumbUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Boolean eachThumb = (Boolean) pThumbDown.getTag();
                    if(eachThumb != null && eachThumb){
                        pThumbDown.setImageDrawable(getResources().getDrawable(R.mipmap.comment_thumb_down_default));
                        String content = (String) pThumbDownText.getText();
                        // The new count is taken from the text on screen, not from the bean, so
                        // undoing a selection lowers what was shown.
                        int i = (Integer.valueOf(content) < 1) ? 0 :(Integer.valueOf(content) - 1);
                        pThumbDownText.setText("" + i);
                        pThumbDown.setTag(false);
                    }
                    Boolean thumbed = (Boolean) pThumbUp.getTag();
                    if(thumbed != null && thumbed) {
                        pThumbUp.setImageDrawable(getResources().getDrawable(R.mipmap.comment_thumb_up_default));
                        pThumbUp.setTag(false);
                        String content = (String) pThumbUpText.getText();
                        int i = (Integer.valueOf(content) < 1) ? 0 :(Integer.valueOf(content) - 1);
                        pThumbUpText.setText("" + i);
                    } else {
                        // The tag is set before the request; with no network, upLoadThumbComment
                        // sets it back to false.
                        pThumbUp.setTag(true);
                        upLoadThumbComment(bestAnswer, "ANSWER_LIKE");
                    }
                }
            });
            // Mirror of the like listener: a selected like is cleared first, then dislike toggles
            // between cleared and sent.
            pThumbDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Boolean eachThumb = (Boolean) pThumbUp.getTag();
                    if(eachThumb != null && eachThumb) {
                        pThumbUp.setImageDrawable(getResources().getDrawable(R.mipmap.comment_thumb_up_default));
                        String content = (String) pThumbUpText.getText();
                        int i = (Integer.valueOf(content) < 1) ? 0 :(Integer.valueOf(content) - 1);
                        pThumbUpText.setText("" + i);
                        pThumbUp.setTag(false);
                    }
                    Boolean thumbed = (Boolean) pThumbDown.getTag();
                    if(thumbed != null && thumbed){
                        pThumbDown.setImageDrawable(getResources().getDrawable(R.mipmap.comment_thumb_down_default));
                        pThumbDown.setTag(false);
                        String content = (String) pThumbDownText.getText();
                        int i = (Integer.valueOf(content) < 1) ? 0 :(Integer.valueOf(content) - 1);
                        pThumbDownText.setText("" + i);
                    } else {
                        pThumbDown.setTag(true);
                        upLoadThumbComment(bestAnswer, "ANSWER_UNLIKE");
                    }
                }
            });
            pMsgContent.setText("" + bestAnswer.getContent());
            pMsgTime.setText("" + TimeUtils.getShortTime(bestAnswer.getGmtCreate()));
        } else {
            adapter_quest_detail_list_item_container.setVisibility(View.GONE);
        }

    }

    /**
     * With no network, only a message is shown and the thumb stays unselected. Otherwise the icon
     * is lit and request YIXIU_QUESTION_THUMB_COMMENT is sent. The handler has no case for it, so
     * its reply has no effect here.
     */
    private void upLoadThumbComment(QuestDetailBean.DataBean.AvBestDTOBean bestAnswer, String comment) {
        if (!NetUtils.netAvailable(this)) {
            SimpleHUD.showInfoMessage(this, "网络不可用");
            ("ANSWER_LIKE".equals(comment) ? pThumbUp : pThumbDown).setTag(false);
        } else {
            if ("ANSWER_LIKE".equals(comment)) {
                pThumbUp.setImageDrawable(getResources().getDrawable(R.mipmap.comment_thumb_up_light));
                // The shown count is the server count plus one, not the text plus one. For
                // example, with a like count of 5, select, clear and select again show 6, 5 and 6.
                pThumbUpText.setText("" + (bestAnswer.getLikeCount() + 1));
            } else if ("ANSWER_UNLIKE".equals(comment)){
                pThumbDown.setImageDrawable(getResources().getDrawable(R.mipmap.comment_thumb_down_light));
                pThumbDownText.setText("" + (bestAnswer.getUnlikeCount() + 1));
            }
            HashMap<String, Object> param = new HashMap<>();
            param.put("yxtoken", "" + UserLogin.getLoginToken(this));
            param.put("adoptScene", "ANSWER_ADOPT");
            param.put("extBizNO", "" + bestAnswer.getBizNO());
            param.put("adopt", "" + comment);
            Task task = new Task(Task.YIXIU_QUESTION_THUMB_COMMENT, param);
            new HttpExecutor(this, mHandler, task).start();
        }
    }

    private void dealWithThumb() {

    }

    /**
     * Clears the container first, so a second detail reply replaces the tags instead of adding
     * more, then adds one styled TextView per product line. setBackground needs API 16, hence the
     * annotation.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void dealCategoryLine(LinearLayout container, QuestDetailBean detailQuesBean) {
        List<String> categories = detailQuesBean.getData().getQvDTO().getProdLineList();
        container.removeAllViews();
        for (int i = 0; i < categories.size(); i++) {
            TextView category = new TextView(this);
            category.setText(categories.get(i));
            category.setTextColor(getResources().getColor(R.color.question_list_item_category));
            category.setBackground(getResources().getDrawable(R.drawable.ques_item_text_shape));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // These margins are raw pixels, while the padding below is turned from dp into pixels.
            params.setMargins(4, 0, 4, 0);
            category.setLayoutParams(params);
            category.setPadding(calculateDpToPx(4), calculateDpToPx(2), calculateDpToPx(4), calculateDpToPx(2));
            container.addView(category);
        }
    }

    /**
     * Multiplies by the screen density and adds 0.5 before the int cast, which rounds to the
     * nearest pixel. For example, at density 1.5, 2 dp gives 3.5, which truncates to 3 px.
     */
    private int calculateDpToPx(int padding_in_dp) {
        final float scale = getResources().getDisplayMetrics().density;
        int padding_in_px = (int) (padding_in_dp * scale + 0.5f);
        return padding_in_px;
    }

    /**
     * The order matters: the header views and then the handler and adapter must exist before
     * initUI attaches them, setListener needs the answer button and the list, and loadData needs
     * the handler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_detail);
        AppManager.getInstance().addActivity(this);
        initTitleBar();
        initListHeadView();
        initData();
        initUI();
        setListener();
        loadData();
    }

    private void initTitleBar() {
        mTitleBarBack = (ImageView) findViewById(R.id.actionbar_title_back);
        mTitleBarText = (TextView) findViewById(R.id.actionbar_title_text);
        mTitleMenu = (ImageView) findViewById(R.id.actionbar_title_menu_iv);
        mTitleBarSubText = (TextView) findViewById(R.id.actionbar_title_subtext_tv);
        mTitleBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DetailQuestionActivity.this.finish();
            }
        });
        mTitleBarText.setText("问题详情");
        mTitleBarSubText.setVisibility(View.GONE);
        mTitleMenu.setVisibility(View.GONE);
    }

    private void initListHeadView() {
        mListHeadView = (LinearLayout) getLayoutInflater().inflate(R.layout.question_detail_head_layout, null);
        mDetailsQuesCategory = (LinearLayout)mListHeadView.findViewById(R.id.question_detail_category);
        mDetialTitle = (TextView) mListHeadView.findViewById(R.id.question_detail_title);
        mDetialDescribe = (TextView) mListHeadView.findViewById(R.id.question_detail_describe);
        //答案头
        adapter_quest_detail_list_item_container = (LinearLayout) mListHeadView.findViewById(R.id.adapter_quest_detail_list_item_container);
        pUserIcon = (ImageView) mListHeadView.findViewById(R.id.adapter_quest_detail_list_item_usericon);
        pUsername = (TextView) mListHeadView.findViewById(R.id.adapter_quest_detail_list_item_username);
        pGoodAnswser = (TextView) mListHeadView.findViewById(R.id.adapter_quest_detail_list_item_perfect);
        pThumbUpText = (TextView) mListHeadView.findViewById(R.id.adapter_quest_detail_list_item_thumbUp_text);
        pThumbDownText = (TextView) mListHeadView.findViewById(R.id.adapter_quest_detail_list_item_thumbDown_text);
        pThumbUp = (ImageView) mListHeadView.findViewById(R.id.adapter_quest_detail_list_item_thumbUp);
        pThumbDown = (ImageView) mListHeadView.findViewById(R.id.adapter_quest_detail_list_item_thumbDown);
        pMsgContent = (TextView) mListHeadView.findViewById(R.id.adapter_quest_detail_list_item_dec);
        pMsgTime = (TextView) mListHeadView.findViewById(R.id.adapter_quest_detail_list_item_time);

        mDetialAnwser = (TextView) mListHeadView.findViewById(R.id.question_detail_anwser_tv);
    }

    private void initData() {
        // The options cache in memory and on disk and decode as RGB_565, which uses 2 bytes per
        // pixel instead of the 4 of ARGB_8888.
        imageLoader = BaseApplication.getImageLoaderIntance();//获取imageloader
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY).build();
        mHandler = new QuesDetailsHandler(this);
        mLvAdapter = new QuesDetailAdapter(this, mHandler);
        // The biz number is read once here and keys both the detail and the answer-list requests.
        mQuesBizNo = getIntent().getStringExtra("BIZNO");
    }

    private void initUI() {
        mRefreshListView = (PullToRefreshListView) findViewById(R.id.question_detail_anwserlist);
        mListView = mRefreshListView.getRefreshableView();
        // The header is added before setAdapter, which ListView required before API 19.
        mListView.addHeaderView(mListHeadView);
        mListView.setDivider(null);//分割线
        mListView.setSelector(android.R.color.transparent);
        mListView.setFadingEdgeLength(0);//滚动时渐变
        mListView.setAdapter(mLvAdapter);
    }

    private void setListener() {
        mDetialAnwser.setOnClickListener(this);
        mRefreshListView.setOnRefreshListener(this);
    }

    // 请求问题详情和最佳回答
    private void loadData() {
        // Both refresh indicators are closed so that a pull that triggered this does not keep
        // spinning.
        if (!NetUtils.netAvailable(this)) {
            SimpleHUD.showInfoMessage(this, "网络不可用");
            mRefreshListView.onPullDownRefreshComplete();
            mRefreshListView.onPullUpRefreshComplete();
        } else {
            // The loading message stays up while the detail request chains into the answer-list
            // request. The YIXIU_QUESTION_DETAILS_ANSWER_LIST handler dismisses it.
            SimpleHUD.showLoadingMessage(this, "加载中...", true);
            HashMap<String, Object> param = new HashMap<>();
            // Concatenating with "" turns a missing biz number into the text "null" rather than a
            // null value.
            param.put("bizNO", "" + mQuesBizNo);
            param.put("yxtoken", "" + UserLogin.getLoginToken(this));
            Task task = new Task(Task.YIXIU_QUESTION_DETAILS, param);
            new HttpExecutor(this, mHandler, task).start();
        }
    }

    // 请求答案列表
    private void loadMoreAnswerList(int page) {
        // Pull-down, resume and the detail reply ask for the first page, as 0 or 1.
        if (page <= 1) {
            PAGE = 1;
        }
        if(!NetUtils.netAvailable(this)){
            SimpleHUD.showInfoMessage(this, "网络不可用");
            mRefreshListView.onPullDownRefreshComplete();
            mRefreshListView.onPullUpRefreshComplete();
            // A page that was not loaded is asked for again by the next pull-up.
            if (PAGE > 1) {
                PAGE--;
            }
        } else {
            HashMap<String, Object> param = new HashMap<>();
            param.put("extBizNO", "" + mQuesBizNo);
            param.put("answerScene", "QUESTION_ANSWER");
            // The page is sent exactly as given, so the request from onResume asks for page 0
            // while PAGE becomes 1. Ten answers are asked for per page.
            param.put("page", page);
            param.put("itemsPerPage", 10);
            Task task = new Task(Task.YIXIU_QUESTION_DETAILS_ANSWER_LIST, param);
            new HttpExecutor(this, mHandler, task).start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs after onCreate and again each time the user returns, for example from
        // FeedbackActivity.
        loadMoreAnswerList(0);
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        switch (vid) {
            case R.id.question_detail_anwser_tv:
                Intent answer = new Intent(DetailQuestionActivity.this, FeedbackActivity.class);
                answer.putExtra("fromActivity", "DetailQuestionActivity");
                answer.putExtra("BizNO","" + mQuesBizNo);
                startActivity(answer);
                break;
        }
    }

    /**
     * The handler is static and holds the activity only weakly, so queued replies do not keep a
     * finished activity alive. Replies that arrive after the activity has been collected are
     * dropped. Because it is created in onCreate, it runs on the main thread's looper.
     */
    public static class QuesDetailsHandler extends Handler {
        public final WeakReference<DetailQuestionActivity> mActy;
        public QuesDetailsHandler (DetailQuestionActivity acty) {
            mActy = new WeakReference<DetailQuestionActivity>(acty);
        }

        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {
            QuestDetailBean detailQuesBean;
            QuesAnswerBean answerListBean;
            final DetailQuestionActivity actyM = mActy.get();
            if (actyM == null) {
                return;
            }
            switch (msg.what) {
                // On success the loading message is left up, because the chained answer-list
                // request dismisses it. On failure or a null reply, the message and the refresh
                // indicators are closed here.
                case Task.YIXIU_QUESTION_DETAILS://最佳回答回来了 接下来请求答案列表
                    if (msg.obj == null) {
                        SimpleHUD.dismiss();
                        actyM.mRefreshListView.onPullDownRefreshComplete();
                        actyM.mRefreshListView.onPullUpRefreshComplete();
                        return;
                    }
                    detailQuesBean = (QuestDetailBean) msg.obj;
                    // Result code "1" means success in both replies.
                    if ("1".equals(detailQuesBean.getResuCode())) {
                        actyM.setQuestionDetail(detailQuesBean);
                        actyM.loadMoreAnswerList(1);
                    } else {
                        SimpleHUD.dismiss();
                        actyM.mRefreshListView.onPullDownRefreshComplete();
                        actyM.mRefreshListView.onPullUpRefreshComplete();
                    }
                    break;
                case Task.YIXIU_QUESTION_DETAILS_ANSWER_LIST:
                    // A page that was not loaded is asked for again by the next pull-up.
                    if ((msg.obj == null || !"1".equals(((QuesAnswerBean) msg.obj).getResuCode())) && actyM.PAGE > 1) {
                        actyM.PAGE--;
                    }
                    if (msg.obj == null) {
                        SimpleHUD.dismiss();
                        actyM.mRefreshListView.onPullDownRefreshComplete();
                        actyM.mRefreshListView.onPullUpRefreshComplete();
                        return;
                    }
                    answerListBean = (QuesAnswerBean) msg.obj;
                    if ("1".equals(answerListBean.getResuCode())) {
                        // Items are passed to the adapter only on success.
                        actyM.mLvAdapter.addDataList(answerListBean.getData().getPdate());
                    }
                    // The loading message and both indicators are closed after every non-null
                    // answer-list reply, whether it succeeded or not.
                    SimpleHUD.dismiss();
                    actyM.mRefreshListView.onPullDownRefreshComplete();
                    actyM.mRefreshListView.onPullUpRefreshComplete();
                    break;
            }
        }
    }
}
