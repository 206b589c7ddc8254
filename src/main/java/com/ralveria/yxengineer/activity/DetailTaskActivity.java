/*
 * Shows one task's details in three swipeable tabs and lets the engineer accept, reject or finish
 * the task from two bottom buttons. onCreate builds the views, reads the "BIZNO" and "Status"
 * extras and sends a detail request. The detail, accept/reject and finish requests all reply
 * through the one DetailTaskHandler, which branches on the message code. The bottom buttons are
 * driven by their visible text: a click compares the label with string resources to choose a
 * confirmation dialog. A successful accept relabels the buttons, so later clicks take the finish
 * path. The rejectTask flag, set just before an accept/reject request, tells the handler whether a
 * success should relabel the buttons or close the screen.
 */
package com.ralveria.yxengineer.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralveria.yxengineer.R;
import com.ralveria.yxengineer.baseutils.AppManager;
import com.ralveria.yxengineer.baseutils.UserLogin;
import com.ralveria.yxengineer.bean.task.TaskDetailBean;
import com.ralveria.yxengineer.bean.task.TaskExeBean;
import com.ralveria.yxengineer.bean.user.FeedBackBean;
import com.ralveria.yxengineer.customview.SimpleHUD;
import com.ralveria.yxengineer.customview.WarningDialog;
import com.ralveria.yxengineer.fragment.TaskContactFragment;
import com.ralveria.yxengineer.fragment.TaskDescibFragment;
import com.ralveria.yxengineer.fragment.TaskRepairFragment;
import com.ralveria.yxengineer.httpmanager.HttpExecutor;
import com.ralveria.yxengineer.httpmanager.Task;
import com.ralveria.yxengineer.utils.NetUtils;
import com.ralveria.yxengineer.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * title:首页任务详细页面
 */

public class DetailTaskActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {


    private ImageView mTitleBarBack, mTitleMenu;
    private TextView mTitleBarText, mTitleBarSubText;
    private ViewPager mDetailsPager;

    /**
     * mTaskExecutor is the bottom bar holding both buttons. It is hidden when the task arrives as
     * "EXEC_SUCC" and again after a successful finish.
     */
    private LinearLayout mRepairLayout, mDescribLayout, mContactLayout, mTaskExecutor;
    private Adapter mPagerAdapter;
    private TaskRepairFragment repairFragment;
    private TaskDescibFragment descibFragment;
    private TaskContactFragment contactFragment;
    private DetailTaskHandler mHandler;
    private TaskDetailBean mTaskBean;//任务详情的实体类
    private TextView mTvTaskNegative, mTvTaskPositve;
    /**
     * The trimmed "Status" extra. It is read only in initData, to pick the button labels.
     */
    private String status;
    /**
     * Holds the confirmation dialog most recently built. Each button click replaces it, and each
     * dialog listener dismisses it through this field.
     */
    private WarningDialog dialog;
    /**
     * Set to false by the accept dialog and to true by the reject dialog before the request
     * starts. The YIXIU_TASK_EXECUTOR reply reads it to decide between relabelling the buttons and
     * calling finish().
     */
    private boolean rejectTask = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initUI finds the views that initData configures, and initData creates
        // mHandler, which loadDataTaskDetail hands to the request. No saved fragments are
        // restored: the pager shows the three made in initData, which the detail reply fills.
        super.onCreate(null);
        setContentView(R.layout.activity_task_detail);
        AppManager.getInstance().addActivity(this);
        initTitleBar();
        initUI();
        initData();
        setListener();
        loadDataTaskDetail();

    }

    /**
     * 初始化actionbar 标题栏
     */
    private void initTitleBar() {
        mTitleBarBack = (ImageView) findViewById(R.id.actionbar_title_back);
        mTitleBarText = (TextView) findViewById(R.id.actionbar_title_text);
        mTitleMenu = (ImageView) findViewById(R.id.actionbar_title_menu_iv);
        mTitleBarSubText = (TextView) findViewById(R.id.actionbar_title_subtext_tv);
        // The back arrow only finishes this activity; it sends no request.
        mTitleBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBarText.setText("任务详情");
        mTitleBarSubText.setVisibility(View.GONE);
        mTitleMenu.setVisibility(View.GONE);
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        mDetailsPager = (ViewPager) findViewById(R.id.task_detail_pager);
        mRepairLayout = (LinearLayout) findViewById(R.id.task_detail_tab_repair);
        mDescribLayout = (LinearLayout) findViewById(R.id.task_detail_tab_describe);
        mTaskExecutor = (LinearLayout) findViewById(R.id.task_detail_executor);
        mContactLayout = (LinearLayout) findViewById(R.id.task_detail_tab_contact);
        mTvTaskPositve = (TextView) findViewById(R.id.task_detail_positive);
        mTvTaskNegative = (TextView) findViewById(R.id.task_detail_negative);

    }

    /**
     * 初始化数据
     */

    private void initData() {
        // The handler keeps the activity only through a weak reference, so replies that arrive
        // after the activity has been collected are dropped.
        mHandler = new DetailTaskHandler(DetailTaskActivity.this);
        mPagerAdapter = new Adapter(getSupportFragmentManager());

        // The fragments are kept in fields so the handler can pass the detail bean to each one.
        // The order they are added sets the tab index (repair 0, describe 1, contact 2), which
        // onClick and showIndexWithPageSelected both rely on.
        repairFragment = new TaskRepairFragment();
        descibFragment = new TaskDescibFragment();
        contactFragment = new TaskContactFragment();

        mPagerAdapter.addFragment(repairFragment);
        mPagerAdapter.addFragment(descibFragment);
        mPagerAdapter.addFragment(contactFragment);

        // With exactly three pages and a limit of 3, no page is torn down when the user swipes
        // away from it.
        mDetailsPager.setOffscreenPageLimit(3);
        mDetailsPager.setAdapter(mPagerAdapter);

        // 根据状态设置底部按钮是否可见
        mBizNo = getIntent().getStringExtra("BIZNO");
        // The status picks the button labels. "EXEC_SUCC" hides the bar, "WAIT_EXEC" sets the
        // accept/reject labels, and "ACCEPT_EXEC" sets the finish labels. Any other value, or a
        // missing extra, keeps the layout's own text, and onClick then acts only if that text
        // equals one of the four resource strings.
        String statusExtra = getIntent().getStringExtra("Status");
        status = statusExtra != null ? statusExtra.trim() : null;
        if (status != null && status.equals("EXEC_SUCC")) {
            mTaskExecutor.setVisibility(View.GONE);
        } else if ("WAIT_EXEC".equals(status)) {
            mTvTaskPositve.setText(getResources().getString(R.string.task_wait_positive));
            mTvTaskNegative.setText(getResources().getString(R.string.task_wait_negative));
        } else if ("ACCEPT_EXEC".equals(status)) {
            mTvTaskPositve.setText(getResources().getString(R.string.task_accept_positive));
            mTvTaskNegative.setText(getResources().getString(R.string.task_accept_negative));
        }


    }

    private void setListener() {
        // Swipes go to onPageSelected, which moves the tab indicator the same way a tab tap does.
        mDetailsPager.setOnPageChangeListener(this);
        mRepairLayout.setOnClickListener(this);
        mDescribLayout.setOnClickListener(this);
        mContactLayout.setOnClickListener(this);
        mTvTaskPositve.setOnClickListener(this);
        mTvTaskNegative.setOnClickListener(this);
    }


    private String mBizNo;// 订单号

    /**
     * Without network it shows a message and sends nothing, so the three tabs stay unfilled and
     * nothing retries later.
     */
    private void loadDataTaskDetail() {

        if (!NetUtils.netAvailable(DetailTaskActivity.this)) {
            SimpleHUD.showInfoMessage(DetailTaskActivity.this, "网络不可用");
        } else {
            SimpleHUD.showLoadingMessage(DetailTaskActivity.this, "加载中...", true);
            HashMap<String, Object> param = new HashMap<String, Object>();
            // The "" + concatenation turns a missing BIZNO extra into the text "null" rather than
            // a null value. The same holds in executTask and executTaskResult.
            param.put("bizNO", "" + getIntent().getStringExtra("BIZNO"));
            param.put("yxtoken", UserLogin.getLoginToken(this));
            // 任务详情
            Task task = new Task(Task.YIXIU_TASK_DETAILS, param);
            // The reply comes back to mHandler with what set to the task code, here
            // YIXIU_TASK_DETAILS. The handler dismisses the loading HUD opened above.
            HttpExecutor exe = new HttpExecutor(this, mHandler, task);
            exe.start();
        }
    }


    @Override
    public void onClick(View v) {
        // Tab taps set both the pager item and the indicator. The direct showIndexWithPageSelected
        // call keeps the indicator right even when the tapped tab is already the current page,
        // where no page-selected callback follows.
        switch (v.getId()) {
            case R.id.task_detail_tab_repair:
                mDetailsPager.setCurrentItem(0);
                showIndexWithPageSelected(0);
                break;
            case R.id.task_detail_tab_describe:
                mDetailsPager.setCurrentItem(1);
                showIndexWithPageSelected(1);
                break;
            case R.id.task_detail_tab_contact:
                mDetailsPager.setCurrentItem(2);
                showIndexWithPageSelected(2);
                break;
            case R.id.task_detail_positive:
                // The positive label decides the action. The wait label opens the accept dialog,
                // the accept label opens the finish dialog, and any other text does nothing.
                String textStatus = mTvTaskPositve.getText().toString().trim();
                Log.e("TAG", "当前状态：" + textStatus);
                if (getResources().getString(R.string.task_wait_positive).equals(textStatus)) {

                    // 抢单
                    dialog = new WarningDialog(DetailTaskActivity.this,
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    switch (v.getId()) {

                                        case R.id.waring_dialog_positive: {
                                            // Cleared before the request so that a success reply
                                            // relabels the buttons instead of closing the screen.
                                            rejectTask = false;
                                            executTask("true");
                                        }
                                        break;
                                        default:
                                            break;
                                    }
                                    // Runs after every button in the dialog, including cancel (the
                                    // default branch), so the dialog always closes.
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }

                                }
                            }, "确认", "取消", "你确认要接单吗?");
                    dialog.show();
                } else if (getResources().getString(R.string.task_accept_positive).equals(textStatus)) {
                    // 完成任务
                    dialog = new WarningDialog(DetailTaskActivity.this,
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    switch (v.getId()) {

                                        case R.id.waring_dialog_positive: {
                                            executTaskResult();
                                        }
                                        break;
                                        default:
                                            break;
                                    }
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }

                                }
                            }, "确认", "取消", "你确认要结束任务吗?");
                    dialog.show();
                }
                break;
            case R.id.task_detail_negative:
                // The negative label mirrors the positive one. The wait label opens the reject
                // dialog, and the accept label opens a finish dialog identical to the positive
                // button's.
                String textStatusNe = mTvTaskNegative.getText().toString().trim();
                Log.e("TAG", "当前状态：" + textStatusNe);
                if (getResources().getString(R.string.task_wait_negative).equals(textStatusNe)) {
                    // 拒绝接单
                    dialog = new WarningDialog(DetailTaskActivity.this,
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    switch (v.getId()) {

                                        case R.id.waring_dialog_positive: {
                                            //拒绝接单
                                            rejectTask = true;
                                            // rejectTask is already true when the request starts,
                                            // so a success reply closes the screen rather than
                                            // relabelling.
                                            executTask("false");
                                        }
                                        break;
                                        default:
                                            break;
                                    }
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }

                                }
                            }, "确认", "取消", "你确认要拒绝接单吗?");
                    dialog.show();
                } else if (getResources().getString(R.string.task_accept_negative).equals(textStatusNe)) {
                    // 结束任务
                    dialog = new WarningDialog(DetailTaskActivity.this,
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    switch (v.getId()) {

                                        case R.id.waring_dialog_positive: {
                                            // In the accepted state both bottom buttons end the
                                            // task through the same request.
                                            executTaskResult();
                                        }
                                        break;
                                        default:
                                            break;
                                    }
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }

                                }
                            }, "确认", "取消", "你确认要结束任务吗?");
                    dialog.show();
                }

                break;
        }

    }

    /**
     * 接收任务，告知后台接单与否（同意接单或者拒绝接单）
     * result 是否接单（"true"/"false"）
     */
    private void executTask(String result) {
        if (!NetUtils.netAvailable(DetailTaskActivity.this)) {
            SimpleHUD.showInfoMessage(DetailTaskActivity.this, "网络不可用");
        } else {
            SimpleHUD.showLoadingMessage(DetailTaskActivity.this, "正在处理...", true);
            HashMap<String, Object> param = new HashMap<String, Object>();
            param.put("yxtoken", UserLogin.getLoginToken(this));
            param.put("bizNO", "" + getIntent().getStringExtra("BIZNO"));
            param.put("result", "" + result);
            // 接单/拒绝接单
            Task task = new Task(Task.YIXIU_TASK_EXECUTOR, param);
            HttpExecutor exe = new HttpExecutor(this, mHandler, task);
            exe.start();
        }

    }

    /**
     * Ends the task. result is always "true" here, and a success opens TaskOkActivity through the
     * YIXIU_TASK_EXEC_RESULT case.
     */
    private void executTaskResult() {
        if (!NetUtils.netAvailable(DetailTaskActivity.this)) {
            SimpleHUD.showInfoMessage(DetailTaskActivity.this, "网络不可用");
        } else {
            SimpleHUD.showLoadingMessage(DetailTaskActivity.this, "正在处理...", true);
            HashMap<String, Object> param = new HashMap<String, Object>();
            param.put("yxtoken", UserLogin.getLoginToken(this));
            param.put("bizNO", "" + getIntent().getStringExtra("BIZNO"));
            param.put("result", "" + "true");
            // 结束任务
            Task task = new Task(Task.YIXIU_TASK_EXEC_RESULT, param);
            HttpExecutor exe = new HttpExecutor(this, mHandler, task);
            exe.start();
        }

    }

    /**
     * Resets all three indicators to white, then colours the chosen one blue. A position outside
     * 0–2 leaves all three white.
     */
    private void showIndexWithPageSelected(int position) {

        mRepairLayout.findViewById(R.id.task_detail_tab_repair_index).setBackgroundColor(getResources().getColor(R.color.white));
        mDescribLayout.findViewById(R.id.task_detail_tab_describe_index).setBackgroundColor(getResources().getColor(R.color.white));
        mContactLayout.findViewById(R.id.task_detail_tab_contact_index).setBackgroundColor(getResources().getColor(R.color.white));

        switch (position) {
            case 0:
                mRepairLayout.findViewById(R.id.task_detail_tab_repair_index).setBackgroundColor(getResources().getColor(R.color.pager_index_blue));
                break;

            case 1:
                mDescribLayout.findViewById(R.id.task_detail_tab_describe_index).setBackgroundColor(getResources().getColor(R.color.pager_index_blue));

                break;

            case 2:
                mContactLayout.findViewById(R.id.task_detail_tab_contact_index).setBackgroundColor(getResources().getColor(R.color.pager_index_blue));

                break;

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Swipes reach the indicator through this callback; tab taps call showIndexWithPageSelected
     * directly.
     */
    @Override
    public void onPageSelected(int position) {

        showIndexWithPageSelected(position);

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * Pages appear in the order the fragments were added, and getCount follows the list size.
     */
    static class Adapter extends FragmentPagerAdapter {

        private final List<Fragment> mFragments = new ArrayList<Fragment>();

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment) {
            mFragments.add(fragment);
        }

        @Override
        public Fragment getItem(int position) {
            // The pager only asks for positions from 0 to getCount() - 1, so the list index stays
            // in range.
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

    /**
     * Static, holding the activity weakly, so a pending reply does not keep a finished activity in
     * memory.
     */
    public static class DetailTaskHandler extends Handler {

        public final WeakReference<DetailTaskActivity> mActy;

        public DetailTaskHandler(DetailTaskActivity acty) {
            this.mActy = new WeakReference<DetailTaskActivity>(acty);
        }

        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {
            DetailTaskActivity actyM = mActy.get();
            // Dismisses the HUD before the null check, so the loading message closes even when the
            // activity is gone.
            SimpleHUD.dismiss();
            if (actyM != null) {
                switch (msg.what) {

                    case Task.YIXIU_TASK_DETAILS: {// 首页任务详情
                        SimpleHUD.dismiss();
                        // A null obj is ignored with no message. Otherwise the cast assumes
                        // HttpExecutor delivers a TaskDetailBean for code YIXIU_TASK_DETAILS.
                        if (msg.obj != null) {

                            actyM.mTaskBean = (TaskDetailBean) msg.obj;


                            // Result code "1" means success and fills all three tabs with the same
                            // bean. Any other code shows resuDesc, which prints as "null" if it is
                            // absent.
                            if ("1".equals(actyM.mTaskBean.getResuCode())) {
                                actyM.repairFragment.setContentUI(actyM.mTaskBean);
                                actyM.descibFragment.setContentUI(actyM.mTaskBean);
                                actyM.contactFragment.setContentUI(actyM.mTaskBean);

                            } else {
                                ToastUtils.showShort("" + actyM.mTaskBean.getResuDesc());
                            }


                        }

                    }
                    break;
                    case Task.YIXIU_TASK_EXECUTOR: {

                        if (msg.obj != null) {
                            TaskExeBean exeBean = (TaskExeBean) msg.obj;

                            // A successful accept switches both labels to the finish texts and
                            // turns the positive button orange. The next click on either button
                            // then opens the finish dialog. A successful reject closes the screen,
                            // and a failure shows the server's description.
                            if ("1".equals(exeBean.getResuCode()) && !actyM.rejectTask) {
                                actyM.mTvTaskPositve.setText(actyM.getResources().getString(R.string.task_accept_positive));
                                actyM.mTvTaskPositve.setBackgroundColor(actyM.getResources().getColor(R.color.orange));
                                actyM.mTvTaskNegative.setText(actyM.getResources().getString(R.string.task_accept_negative));
                            } else if ("1".equals(exeBean.getResuCode()) && actyM.rejectTask) {
                                // 拒绝接单成功
                                actyM.finish();
                            } else {
                                ToastUtils.showShort("" + exeBean.getResuDesc());
                            }
                        }
                    }
                    break;
                    case Task.YIXIU_TASK_EXEC_RESULT: {
                        if (msg.obj != null) {
                            // Assumes HttpExecutor delivers a FeedBackBean for
                            // YIXIU_TASK_EXEC_RESULT.
                            FeedBackBean exeReBean = (FeedBackBean) msg.obj;

                            if ("1".equals(exeReBean.getResuCode())) {
                                // The reporter's phone number comes from mTaskBean, so it is passed
                                // on only when the YIXIU_TASK_DETAILS detail has arrived.
                                actyM.mTaskExecutor.setVisibility(View.GONE);
                                //跳转到完成提示页面
                                Intent completed = new Intent(actyM, TaskOkActivity.class);
                                if (actyM.mTaskBean != null && actyM.mTaskBean.getData() != null) {
                                    completed.putExtra("PhoneNum", "" + actyM.mTaskBean.getData().getReportPersMobile());
                                }
                                actyM.startActivity(completed);
                                actyM.finish();
                            } else {
                                ToastUtils.showShort("" + exeReBean.getResuDesc());
                            }
                        }
                    }
                    break;
                }
            }

        }
    }
}
