/*
 * Hosts two swipeable pages of tasks, new and completed, under a tab row whose index bars mark the
 * current page. It also starts a request for page 0 of tasks when its view is created. Tab clicks
 * and page swipes both end in showIndexWithPageSelected, which keeps the tab highlight in step
 * with the ViewPager. Pull events call loadData with the page they pass in. Each request runs
 * through HttpExecutor and reports back to AllTaskHandler, which clears the progress HUD.
 */
package com.ralveria.yxengineer.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralveria.yxengineer.R;
import com.ralveria.yxengineer.customview.SimpleHUD;
import com.ralveria.yxengineer.httpmanager.HttpExecutor;
import com.ralveria.yxengineer.httpmanager.Task;
import com.ralveria.yxengineer.utils.NetUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import listeners.PullEventCallBack;

/**
 * 任务模块的Fragment
 */
public class TaskFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener, PullEventCallBack {
    private static final String TITLE = "TITLE";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    private View mContainer;
    private ViewPager viewPager;

    private LinearLayout mNewTaskLayout;                            //任务
    private LinearLayout mComplTaskLayout;                          //已完成

    /**
     * Created in initData before loadData runs, so each request is handed a non-null handler.
     */
    private AllTaskHandler mHandler;                                    //消息处理

    private NewTaskFragment mNewTaskFragment;
    private CompleteTaskFragment mComplFragment;

    private ArrayList<Object> mNewTaskList = new ArrayList<>();
    private ArrayList<Object> mCompTaskList = new ArrayList<>();


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment TaskFragment.
     */
    public static TaskFragment newInstance(String param1, String param2) {
        TaskFragment fragment = new TaskFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // The tab title is stored under TITLE in the same arguments Bundle.
        args.putString(TITLE, "任务");
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mContainer = inflater.inflate(R.layout.fragment_task, container, false);

        initUI(mContainer);
        initData();
        setListener();
        // Requests page 0 as soon as the view exists; initData has already created mHandler by
        // this point.
        loadData(0);
        return mContainer;
    }

    private void initUI(View view) {
        viewPager = (ViewPager) mContainer.findViewById(R.id.task_pager);
        mNewTaskLayout = (LinearLayout) view.findViewById(R.id.task_tab_newtask);
        mComplTaskLayout = (LinearLayout) view.findViewById(R.id.task_tab_completed);
    }

    private void initData() {
        // The page order here fixes the indices used by the tab clicks and
        // showIndexWithPageSelected: 0 is new tasks, 1 is completed. The pages are this
        // fragment's children, so they go with it when its view is rebuilt.
        Adapter adapter = new Adapter(getChildFragmentManager());                                  //适配器
        mNewTaskFragment = new NewTaskFragment();
        mComplFragment = new CompleteTaskFragment();
        adapter.addFragment(mNewTaskFragment, "新任务");
        adapter.addFragment(mComplFragment, "已完成");
        viewPager.setAdapter(adapter);

        mHandler = new AllTaskHandler(this);

    }

    private void setListener() {
        viewPager.setOnPageChangeListener(this);
        mNewTaskLayout.setOnClickListener(this);
        mComplTaskLayout.setOnClickListener(this);
    }

    private void loadData(int page) {
        // Without a network, only a message is shown and no request is made.
        if (!NetUtils.netAvailable(getActivity())) {
            SimpleHUD.showInfoMessage(getActivity(), "网络不可用");
        } else {
            HashMap<String, Object> param = new HashMap<String, Object>();
            // Every value is sent as a string: an empty product line list, queryMyQuestion set to
            // false, ten items per page, and the page as text, so page 2 becomes "2".
            param.put("prodLineNOList", "");
            param.put("queryMyQuestion", "false");
            param.put("page", "" + page);
            param.put("itemsPerPage", "10");
            Task task = new Task(Task.YIXIU_ALL_TASK, param);
            // The executor reports through mHandler, whose handleMessage dismisses the HUD.
            new HttpExecutor(getActivity(), mHandler, task).start();
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId) {
            case R.id.task_tab_newtask:                             //任务
                // setCurrentItem fires onPageSelected only when the page actually changes, so the
                // explicit call also refreshes the highlight when the tab for the current page is
                // tapped.
                viewPager.setCurrentItem(0);
                showIndexWithPageSelected(0);
                break;
            case R.id.task_tab_completed:                           //已完成
                viewPager.setCurrentItem(1);
                showIndexWithPageSelected(1);
                break;

            default:
                break;
        }
    }

    @Override
    public void pullUpEvent(int page) {
        // Both pull directions send the same request; they differ only in the page number the
        // caller passes.
        loadData(page);
    }

    @Override
    public void pullDownEvent(int page) {
        loadData(page);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        showIndexWithPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void showIndexWithPageSelected(int position) {
        // Both bars are reset to white first, so at most one is highlighted after the switch. A
        // position other than 0 or 1 leaves both bars white.
        mNewTaskLayout.findViewById(R.id.task_tab_newtask_index).setBackgroundColor(getResources().getColor(R.color.white));
        mComplTaskLayout.findViewById(R.id.task_tab_completed_index).setBackgroundColor(getResources().getColor(R.color.white));

        switch (position) {
            case 0:
                mNewTaskLayout.findViewById(R.id.task_tab_newtask_index).setBackgroundColor(getResources().getColor(R.color.pager_index));
                break;
            case 1:
                mComplTaskLayout.findViewById(R.id.task_tab_completed_index).setBackgroundColor(getResources().getColor(R.color.pager_index));
                break;
            default:
                break;
        }
    }

    public static class AllTaskHandler extends Handler {                            //消息处理
        /**
         * The fragment is held weakly, so a message still queued after the fragment is gone does
         * not keep it in memory.
         */
        public final WeakReference<TaskFragment> mActy;

        public AllTaskHandler(TaskFragment acty) {
            mActy = new WeakReference<TaskFragment>(acty);
        }

        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {
            // Every message, whatever it contains, only dismisses the HUD.
            SimpleHUD.dismiss();
        }
    }

    static class Adapter extends FragmentPagerAdapter {
        /**
         * Fragments and titles are parallel lists that addFragment keeps at the same length, so
         * one position indexes both.
         */
        private final List<Fragment> mFragments = new ArrayList<>();
        private final List<String> mFragmentTitles = new ArrayList<>();

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String title) {
            mFragments.add(fragment);
            mFragmentTitles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance added earlier instead of building a new one; positions follow
            // the order of the addFragment calls.
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitles.get(position);
        }
    }
}
