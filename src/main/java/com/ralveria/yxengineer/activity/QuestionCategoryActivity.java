/*
 * Final step of asking a question: the user picks one or more of four fixed product lines, then
 * submits the question. The request carries the title, content and image ids read from
 * AskQuestion, plus the chosen lines. The adapter toggles each line's selected flag in menuList
 * and keeps prodLines in step. Submission goes through HttpExecutor and AskQuesHandler. On a
 * success code the handler swaps the list for a completion panel and keeps the returned business
 * number. From then on, both the title's back button and the check-out link call
 * AppManager.exitAskQuestion.
 */
package com.ralveria.yxengineer.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralveria.yxengineer.R;
import com.ralveria.yxengineer.baseutils.AppManager;
import com.ralveria.yxengineer.baseutils.UserLogin;
import com.ralveria.yxengineer.bean.constant.AskQuestion;
import com.ralveria.yxengineer.bean.question.QuesCategBean;
import com.ralveria.yxengineer.bean.user.FeedBackBean;
import com.ralveria.yxengineer.customview.SimpleHUD;
import com.ralveria.yxengineer.httpmanager.HttpExecutor;
import com.ralveria.yxengineer.httpmanager.Task;
import com.ralveria.yxengineer.utils.NetUtils;
import com.ralveria.yxengineer.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 问题发布——选择产品线
 */
public class QuestionCategoryActivity extends AppCompatActivity {

    private ImageView mTitleBarBack;
    private TextView mTitleBarText;
    private ImageView mTitleMenu;
    private TextView mTitleBarSubText;
    private ListView mCategoryList;
    private LinearLayout mAskQuesOK;
    private TextView mCheckOut;
    private List<QuesCategBean> menuList = new ArrayList<>();
    private AskQuesHandler mHandler;
    private CategoryAdapter mAdapter;
    /**
     * False until a submission succeeds. It decides whether the back button just finishes this
     * screen or calls exitAskQuestion.
     */
    private boolean mAskQuesFlagOK;
    /**
     * Set from the success response's data and passed to DetailQuestionActivity. The expression ""
     * + mBizNO turns a null value into the text "null".
     */
    private String mBizNO;
    /**
     * Holds the chosen category names in the order they were tapped. Deselecting removes that
     * name, so the list mirrors the selected flags in menuList.
     */
    private ArrayList<String> prodLines = new ArrayList<>();//产品线

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_category);
        AppManager.getInstance().addActivity(this);
        AppManager.getInstance().addAskQuesActivity(this);
        mAskQuesFlagOK = false;
        initTitleBar();
        mHandler = new AskQuesHandler(this);
        mAskQuesOK = (LinearLayout) findViewById(R.id.activity_ask_ques_ok);
        mCheckOut = (TextView) findViewById(R.id.activity_ask_ques_checkout);
        mCheckOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the question detail with the stored BIZNO, then calls exitAskQuestion.
                Intent detail = new Intent(QuestionCategoryActivity.this, DetailQuestionActivity.class);
                detail.putExtra("BIZNO", "" + mBizNO);
                startActivity(detail);
                AppManager.getInstance().exitAskQuestion();
            }
        });
        // Every line starts unselected. Each entry's text is also the value that goes into
        // prodLines and the request.
        menuList.add(new QuesCategBean(false, "放射线"));
        menuList.add(new QuesCategBean(false, "超声线"));
        menuList.add(new QuesCategBean(false, "检验线"));
        menuList.add(new QuesCategBean(false, "其他线"));
        mAdapter = new CategoryAdapter();
        mCategoryList = (ListView) findViewById(R.id.question_category_listview);
        mCategoryList.setAdapter(mAdapter);
    }

    private void initTitleBar() {

        mTitleBarBack = (ImageView) findViewById(R.id.actionbar_title_back);
        mTitleBarText = (TextView) findViewById(R.id.actionbar_title_text);
        mTitleMenu = (ImageView) findViewById(R.id.actionbar_title_menu_iv);
        mTitleBarSubText = (TextView) findViewById(R.id.actionbar_title_subtext_tv);
        mTitleBarBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mAskQuesFlagOK) {
                    AppManager.getInstance().exitAskQuestion();
                } else {
                    finish();
                }
            }
        });

        mTitleBarText.setText("选择问题对应的产品线");

        mTitleBarSubText.setVisibility(View.VISIBLE);
        mTitleBarSubText.setText("提交");
        mTitleBarSubText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit is refused with a toast until at least one entry is selected. Otherwise
                // the menuList selection is handed to AskQuestion before the request is built.
                if (!isSelected()) {
                    ToastUtils.showShort("请先选择产品线");
                } else {
                    AskQuestion askQuestion = AskQuestion.newInstance(QuestionCategoryActivity.this);
                    askQuestion.setQuesCategories(menuList);
                    uploadQuestion();
                }
            }
        });
        mTitleMenu.setVisibility(View.GONE);
    }

    /**
     * 是否选择了产品线
     */
    private boolean isSelected() {

        boolean flag = false;
        // Stops at the first selected entry. An empty list, or one with nothing selected, yields
        // false.
        for (int i = 0; i < menuList.size(); i++) {
            QuesCategBean bean = menuList.get(i);
            if (bean.getSelected()) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * 请求接口，提交问题
     */
    private void uploadQuestion() {

        // Reads title, content and image ids from AskQuestion. QuestionDescActivity stores the
        // content through putContent on an instance obtained the same way.
        AskQuestion askQuestion = AskQuestion.newInstance(this);
        String questionTitle = askQuestion.getTitle();
        String content = askQuestion.getContent();
        String fileStorBizNOList = "";
        ArrayList<String> imagBiz = (ArrayList<String>) askQuestion.getImagesUri();
        for (int i = 0; i < imagBiz.size(); i++) {
            // Joins the ids with a trailing comma: ids A and B give "A,B,", and no images give "".
            fileStorBizNOList += imagBiz.get(i) + ",";
        }
        if (!NetUtils.netAvailable(this)) {
            SimpleHUD.showInfoMessage(this, "网络不可用");
        } else {
            // The loading HUD stays up until AskQuesHandler receives a message.
            SimpleHUD.showLoadingMessage(this, "正在提交...", true);
            HashMap<String, Object> param = new HashMap<String, Object>();
            // Every value is prefixed with "", so a null token, title or content is sent as the
            // text "null".
            param.put("yxtoken", "" + UserLogin.getLoginToken(this));
            param.put("prop.title", "" + questionTitle);
            param.put("prop.detail", "" + content);
            param.put("fileStorBizNOList", "" + fileStorBizNOList);
            param.put("prodLineList", "" + getProdLines());
            // Request id YIXIU_ASK_QUESTION_URL must match the case in AskQuesHandler.
            Task task = new Task(Task.YIXIU_ASK_QUESTION_URL, param);
            HttpExecutor executor = new HttpExecutor(QuestionCategoryActivity.this, mHandler, task);
            executor.start();
        }
    }

    /**
     * 获取产品线
     */
    private String getProdLines() {
        String prodLineList = "";
        for (int i = 0; i < prodLines.size(); i++) {
            // Uses the same trailing-comma join as the image ids: selecting 放射线 then 检验线 gives
            // "放射线,检验线,".
            prodLineList += prodLines.get(i) + ",";
        }
        return prodLineList;
    }

    class CategoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return menuList.size();
        }

        @Override
        public Object getItem(int position) {
            return menuList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final ViewHolder holder;

            // A row is inflated only when no recycled view is supplied. Its icon and text views
            // are cached in a ViewHolder stored as the view's tag, so later calls skip
            // findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(QuestionCategoryActivity.this)
                        .inflate(R.layout.adapter_ques_category_layout, null);
                holder = new ViewHolder();
                holder.iconImg = (ImageView) convertView.findViewById(R.id.adapter_ques_category_iv);
                holder.textLine = (TextView) convertView.findViewById(R.id.adapter_ques_category_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final QuesCategBean bean = menuList.get(position);
            holder.textLine.setText(bean.getCategory());
            // Each getView call binds this row's bean to the listener. A tap reads the bean's
            // current flag, updates prodLines and the icon, and flips the flag last, so the branch
            // taken matches the state before the tap.
            holder.iconImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Boolean selected = bean.getSelected();
                    if (selected) {
                        prodLines.remove(bean.getCategory());
                        holder.iconImg.setImageDrawable(getResources().getDrawable(R.mipmap.icon_ques_category_default));
                    } else {
                        //添加产品线
                        prodLines.add(bean.getCategory());
                        holder.iconImg.setImageDrawable(getResources().getDrawable(R.mipmap.icon_ques_category_selected));
                    }
                    bean.setSelected(!selected);
                }
            });
            return convertView;
        }

        class ViewHolder {
            ImageView iconImg;
            TextView textLine;
        }
    }

    /**
     * Static, with a weak reference to the activity. The HUD is dismissed for every message, but
     * the screen is updated only while the activity still exists.
     */
    public static class AskQuesHandler extends Handler {
        public final WeakReference<QuestionCategoryActivity> mActy;

        public AskQuesHandler(QuestionCategoryActivity acty) {
            mActy = new WeakReference<>(acty);
        }

        @Override
        @SuppressLint("NewApi")
        public void handleMessage(Message msg) {
            QuestionCategoryActivity actyM = mActy.get();
            SimpleHUD.dismiss();
            if (actyM != null) {
                switch (msg.what) {
                    case Task.YIXIU_ASK_QUESTION_URL: {
                        if (msg.obj != null) {
                            FeedBackBean resultBean = (FeedBackBean) msg.obj;
                            // A null obj changes nothing. A non-null result with a code other than
                            // "1" shows its resuDesc as a toast.
                            if (resultBean != null && "1".equals(resultBean.getResuCode())) {
                                //隐藏列表和提交按钮，展示问题完成页面
                                actyM.mAskQuesFlagOK = true;
                                actyM.mCategoryList.setVisibility(View.GONE);
                                actyM.mAskQuesOK.setVisibility(View.VISIBLE);
                                actyM.mTitleBarSubText.setVisibility(View.GONE);
                                actyM.mBizNO = resultBean.getData();
                            } else {
                                ToastUtils.showShort(resultBean.getResuDesc());
                            }
                        }
                    }
                    break;
                    default:
                        break;
                }
            }
        }
    }
}
