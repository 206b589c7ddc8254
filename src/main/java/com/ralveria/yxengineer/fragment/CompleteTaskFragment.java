/*
 * Shows a paged pull-to-refresh list of tasks in the EXEC_SUCC and MEDI_CONFIREM_EXEC_SUCC
 * statuses, fetched from the server. A pull-down reloads page 1 and a pull-up asks for the next
 * page; both go through loadData, which sends an HttpExecutor request whose reply arrives in
 * CompTaskHandler. The handler merges each page into totalList, dropping rows whose bizNO is
 * already present, then hands the whole accumulated list to the adapter and ends both refresh
 * indicators. mPage is shared by the pull callbacks, loadData and the handler, which each move it
 * forward or back.
 */
package com.ralveria.yxengineer.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ralveria.yxengineer.R;
import com.ralveria.yxengineer.adapter.CompTaskAdapter;
import com.ralveria.yxengineer.baseutils.UserLogin;
import com.ralveria.yxengineer.bean.task.TaskBean;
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

public class CompleteTaskFragment extends Fragment implements PullToRefreshBase.OnRefreshListener {

    private View mContainer;
    private CompTaskAdapter mTaskAdapter;
    private PullToRefreshListView mTaskPullList;
    private ListView mListView;
    private CompTaskHandler mHandler;
    /**
     * Page number of the latest request, starting at 1; it is stepped back by one when a page
     * after the first fails to load, so it never drops below 1.
     */
    private int mPage = 1;

    /**
     * Every row received since the last page-1 load, with at most one row per bizNO; created in
     * initData and passed whole to the adapter after each reply.
     */
    private ArrayList<TaskBean.DataBean> totalList;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContainer = inflater.inflate(R.layout.fragment_complete,container, false);

        // initUI must run first because initData sets the adapter on the ListView that initUI
        // looks up; loadData needs totalList and the handler from initData, so it must not run
        // before onCreateView.
        initUI(mContainer);
        initData();
        return mContainer;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calls doPullRefreshing on every resume; onCreateView itself sends no request.
        mTaskPullList.doPullRefreshing(true, 200L);
    }

    private void initUI(View view){
        mTaskPullList = (PullToRefreshListView) view.findViewById(R.id.complete_task_pulllist);
        mListView = mTaskPullList.getRefreshableView();
        mListView.setDivider(null);
        mListView.setSelector(android.R.color.transparent);
        mListView.setFadingEdgeLength(0);
        mTaskPullList.setOnRefreshListener(this);
    }

    private void initData(){
        totalList = new ArrayList<TaskBean.DataBean>();
        mHandler = new CompTaskHandler(this);
        mTaskAdapter = new CompTaskAdapter(getActivity());
        mListView.setAdapter(mTaskAdapter);
    }

    private void loadData(int page) {
        if(!NetUtils.netAvailable(getActivity())){
            SimpleHUD.showInfoMessage(getActivity(),"网络不可用");
            // Ends the refresh that asked, so the list can be pulled again; a page that was not
            // loaded is asked for again by the next pull-up.
            mTaskPullList.onPullDownRefreshComplete();
            mTaskPullList.onPullUpRefreshComplete();
            // Undoes the increment made by onPullUpToRefresh: a pull-up that moves mPage from 2 to
            // 3 with no network leaves it at 2, while a failed page-1 load leaves it at 1.
            if (mPage > 1) {
                mPage--;
            }
        } else {
            // totalList starts again with the first page; later pages are added to it, and
            // filter keeps one row per bizNO across pages.
            if (page == 1) {
                totalList.clear();
            }
            HashMap<String, Object> param = new HashMap<String, Object>();
            param.put("yxtoken", UserLogin.getLoginToken(getActivity()));
            param.put("statusList", "EXEC_SUCC,MEDI_CONFIREM_EXEC_SUCC");
            param.put("page", "" + page);
            // Request code YIXIU_COMP_TASK must match the case in CompTaskHandler.handleMessage, or
            // the reply is ignored.
            Task task = new Task(Task.YIXIU_COMP_TASK, param);
            HttpExecutor executor = new HttpExecutor(getActivity(), mHandler, task);
            executor.start();
        }
    }


    /**
     * Appends each row of a reply page to totalList unless a row with the same bizNO is already
     * there; a null or empty page leaves totalList unchanged. Because rows are added as the loop
     * runs, duplicates within one page are dropped too: totalList {A, B} and a page {B, C, C} give
     * {A, B, C}.
     */
    private void filter(ArrayList<TaskBean.DataBean> list){
        if(list==null||list.size()<1){
            return;
        }
        int len = list.size();
        for(int i=0;i<len;i++){
            TaskBean.DataBean resp = list.get(i);
            boolean isNew = !containsItemOfList(totalList, resp);
            if(isNew){
                totalList.add(resp);
            }
        }

    }

    /**
     * Linear search comparing bizNO strings with equals; a null or empty list gives no match.
     * Merging a page therefore costs page size times totalList size comparisons.
     */
    private boolean containsItemOfList(ArrayList<TaskBean.DataBean> list, TaskBean.DataBean resp) {
        if(list==null||list.size()==0){
            return false;
        }
        String aimId = resp.getBizNO();
        for (int i = 0; i < list.size(); i++) {
            TaskBean.DataBean o = list.get(i);
            if(o.getBizNO().equals(aimId)){
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Paging is reset before the request, so a later pull-up asks for page 2.
        mPage = 1;
        loadData(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // mPage grows with each pull-up; a pull-down starts it again at page 1.
        mPage++;
        loadData(mPage);
    }

    public void addDataList(List list){
        mTaskAdapter.addDataList(list);
    }

    public void clear(){
        mTaskAdapter.clear();
    }

    public static class CompTaskHandler extends Handler {
        public final WeakReference<CompleteTaskFragment> mActy;

        public CompTaskHandler(CompleteTaskFragment acty) {
            mActy = new WeakReference<CompleteTaskFragment>(acty);
        }

        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {
            // The weak reference lets the fragment be collected while a request is pending; the
            // loading HUD is dismissed even then, and the reply is dropped.
            CompleteTaskFragment actyM = mActy.get();
            SimpleHUD.dismiss();
            if (actyM == null) {
                return;
            }
            switch (msg.what) {
                case Task.YIXIU_COMP_TASK:
                    // With a null reply nothing is merged; both indicators are ended so either
                    // pull can be tried again.
                    if(msg.obj==null){
                        actyM.mTaskPullList.onPullDownRefreshComplete();
                        actyM.mTaskPullList.onPullUpRefreshComplete();
                        // A page that was not loaded is asked for again by the next pull-up.
                        if (actyM.mPage > 1) {
                            actyM.mPage--;
                        }
                        break;
                    }
                    TaskBean bean = (TaskBean) msg.obj;
                    ArrayList<TaskBean.DataBean> listResps = (ArrayList<TaskBean.DataBean>) bean.getData();
                    actyM.filter(listResps);
                    // Passes the whole accumulated totalList rather than only this reply's rows.
                    actyM.mTaskAdapter.addDataList(actyM.totalList);
                    actyM.mTaskPullList.onPullDownRefreshComplete();
                    // Both completion calls are made because the reply carries no sign of which
                    // pull started the request.
                    actyM.mTaskPullList.onPullUpRefreshComplete();

                    break;
                default:
                    break;
            }
        }
    }
}
