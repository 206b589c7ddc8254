/*
 * Home screen with three bottom tabs, a title-bar popup menu and press-back-twice-to-exit
 * handling. onCreate wires the title bar, then the popup menu, tab RadioGroup and title, then the
 * fragments. That order matters because initFragments passes mHomeTabs and mTitle into
 * FragmentTabAdapter, so both must already be found. The middle tab depends on login state read
 * when the fragments are built, and a new intent carrying "Logined" true rebuilds them. Popup menu
 * choices and tab changes come back through the listener methods this class implements.
 */
package com.ralveria.yxengineer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ralveria.yxengineer.activity.AskQuestionActivity;
import com.ralveria.yxengineer.activity.LoginActivity;
import com.ralveria.yxengineer.adapter.FragmentTabAdapter;
import com.ralveria.yxengineer.baseutils.AppManager;
import com.ralveria.yxengineer.baseutils.BaseApplication;
import com.ralveria.yxengineer.baseutils.UserLogin;
import com.ralveria.yxengineer.customview.MenuPopWindow;
import com.ralveria.yxengineer.fragment.JoinUsFragment;
import com.ralveria.yxengineer.fragment.MineFragment;
import com.ralveria.yxengineer.fragment.SocietyFragment;
import com.ralveria.yxengineer.fragment.TaskFragment;
import com.ralveria.yxengineer.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends FragmentActivity implements MenuPopWindow.OnClickPopItemListener, PopupWindow.OnDismissListener, FragmentTabAdapter.OnRgsExtraCheckedChangedListener{
    /**
     * Labels handed to MenuPopWindow; a label's index is the position later received in
     * onClickPopItem, so "提问" arrives as position 0.
     */
    final private String[] menulist = {"提问"};
    private ArrayList<Fragment> fragments;
    private FragmentTabAdapter mHomeTabAdapter;

    private RadioGroup mHomeTabs;
    private TextView mTitle;
    private MenuPopWindow menuPopWindow;
    private ImageView mTitleBarBack;
    private TextView mTitleBarText;
    private TextView mTitleBarSubText;
    private ImageView mTitleMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AppManager.getInstance().addActivity(this);
        // initTitleBar runs first so mTitleMenu exists before any tab-change callback toggles its
        // visibility.
        initTitleBar();
        initUI();
        initFragments();
    }

    private void initUI() {
        menuPopWindow = new MenuPopWindow(this, menulist);
        mHomeTabs = (RadioGroup) findViewById(R.id.main_radiogroup);
        mTitle = (TextView) findViewById(R.id.actionbar_title_text);
        // mTitle is found from the same view id as mTitleBarText, so both fields refer to one
        // TextView.
        mTitle.setText("壹呼快咻");
        menuPopWindow.OnClickPopItemListener(this);
    }

    private void initTitleBar(){
        mTitleBarBack = (ImageView) findViewById(R.id.actionbar_title_back);
        mTitleBarText = (TextView) findViewById(R.id.actionbar_title_text);
        mTitleMenu = (ImageView) findViewById(R.id.actionbar_title_menu_iv);
        mTitleBarSubText = (TextView) findViewById(R.id.actionbar_title_subtext_tv);
        mTitleBarBack.setVisibility(View.GONE);
        mTitleBarSubText.setVisibility(View.GONE);
        mTitleMenu.setVisibility(View.VISIBLE);
        mTitleMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the menu anchored just below the menu icon.
                menuPopWindow.showAsDropDown(mTitleMenu);
            }
        });

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The extra defaults to false, so intents that don't carry it leave the current tabs
        // untouched.
        boolean logined = intent.getBooleanExtra("Logined", false);
        if(logined){
            // Empties the list the current adapter was given before initFragments replaces it with
            // a new list and a new adapter.
            fragments.clear();
            initFragments();
        }
    }

    private void initFragments(){
        // Tab order is fixed: index 0 society, index 1 task (logged in) or join-us (not logged
        // in), index 2 mine.
        boolean userLogined = UserLogin.getLoginState(MainActivity.this);

        fragments = new ArrayList<>();
        fragments.add(SocietyFragment.newInstance("",""));
        if(userLogined){
            fragments.add(TaskFragment.newInstance("",""));
        }else {
            fragments.add(JoinUsFragment.newInstance("",""));
        }
        fragments.add(MineFragment.newInstance("",""));

        mHomeTabAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, R.id.main_fragmentlayout, mHomeTabs,mTitle,MainActivity.this);
        mHomeTabAdapter.setOnRgsExtraCheckedChangedListener(MainActivity.this);
    }

    /**
     * Static, so the pending-exit flag is shared by every MainActivity instance and is reset from
     * the Timer's thread.
     */
    private static Boolean isExit = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
        }
        // super.onKeyDown is not called and false is returned for every key, so the default back
        // handling is skipped and back only leads to an exit through exitBy2Click.
        return false;
    }
    /**
     * 双击退出程序
     */
    private void exitBy2Click() {

        // Example: the first back press at 0 s sets the flag and shows the toast; a second press
        // before 2 s reaches ExitApp, while a press after the timer has cleared the flag starts
        // the cycle again.
        if (!isExit) {
            isExit = true; // 准备退出
            Toast.makeText(MainActivity.this, "再按一次退出", Toast.LENGTH_SHORT).show();
            final Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                    // Cancelling the Timer after its single run lets its background thread end.
                    tExit.cancel(); // 结束计时线程
                }
            }, 2000); // 2秒后重置退出标志

        } else {
            AppManager.getInstance().ExitApp();
        }
    }





    @Override
    public void onDismiss() {

    }

    @Override
    public void onClickPopItem(ViewGroup container, int position) {
        // The popup is dismissed before any navigation so it is not left showing over this
        // activity.
        menuPopWindow.dismiss();
        switch (position) {
            case 0:
                // Users who are not logged in are sent to LoginActivity instead of the question
                // screen.
                boolean logined = UserLogin.getLoginState(BaseApplication.getApplication());
                if(!logined){
                    Intent login = new Intent(MainActivity.this, LoginActivity.class);
                    startActivity(login);
                }else {
                    Intent askQues = new Intent(MainActivity.this, AskQuestionActivity.class);
                    startActivity(askQues);
                }
                break;
            case 1:
                boolean logined2 = UserLogin.getLoginState(BaseApplication.getApplication());
                if(!logined2){
                    Intent login = new Intent(MainActivity.this, LoginActivity.class);
                    startActivity(login);
                }else {
                    ToastUtils.showShort("敬请期待");
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
        // The title-bar menu stays clickable only on the home tab; the task and mine tabs hide it
        // but keep its layout space.
        switch (checkedId) {
            case R.id.home_radiobtn:
                mTitleMenu.setVisibility(View.VISIBLE);
                break;
            case R.id.task_radiobtn:
                mTitleMenu.setVisibility(View.INVISIBLE);
                break;
            case R.id.mime_radiobtn:
                mTitleMenu.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }


}
