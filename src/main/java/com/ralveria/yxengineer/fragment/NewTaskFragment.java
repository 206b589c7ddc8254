/*
 * Shows a pull-to-refresh list of tasks whose status is WAIT_EXEC or ACCEPT_EXEC, fetched one page
 * at a time. Pulling down resets to page 1, and pulling up asks for the next page. loadData sends
 * the request through HttpExecutor, and NewTaskHandler receives the TaskBean, merges its rows into
 * totalList by bizNO, hands the list to the adapter and ends the refresh. mPage moves back by one
 * whenever a later page fails. Each onResume asks for a new refresh.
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
import com.ralveria.yxengineer.adapter.NewTaskAdapter;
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

public class NewTaskFragment extends Fragment implements PullToRefreshBase.OnRefreshListener {
    private View mContainer;
    private PullToRefreshListView mTaskPullList;
    private ListView mListView;
    private NewTaskHandler mHandler;
    /**
     * Number of the last page asked for. For example, after pulls up from 1 ask for 2 and then 3,
     * a failure on 3 puts it back to 2, so the next pull-up asks for 3 again.
     */
    private int mPage = 1;
    /**
     * Rows from all pages loaded since the last first-page request, with no two sharing a bizNO.
     */
    private ArrayList<TaskBean.DataBean> totalList;
    private NewTaskAdapter mTaskAdapter;

    public NewTaskFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContainer=inflater.inflate(R.layout.fragment_new_task,container,false);
        initUI(mContainer);
        initData();
        return mContainer;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Triggers a pull-down refresh each time the fragment resumes, so returning to it reloads
        // from page 1.
        mTaskPullList.doPullRefreshing(true, 200L);
    }

    private void initUI(View view){
        mTaskPullList=(PullToRefreshListView)view.findViewById(R.id.new_task_pulllist);
        // The ListView wrapped by the pull-to-refresh view; its divider, selector highlight and
        // fading edges are turned off.
        mListView=mTaskPullList.getRefreshableView();
        mListView.setDivider(null);
        mListView.setSelector(android.R.color.transparent);
        mListView.setFadingEdgeLength(0);
        mTaskPullList.setOnRefreshListener(this);
    }

    private void initData(){
        // Must run after initUI, because it sets the adapter on mListView.
        totalList=new ArrayList<TaskBean.DataBean>();
        mHandler=new NewTaskHandler(this);
        mTaskAdapter=new NewTaskAdapter(getActivity());
        mListView.setAdapter(mTaskAdapter);
    }

    //got new tasks
    private void loadData(int page){
        if(NetUtils.netAvailable(getActivity())==false){
            SimpleHUD.showInfoMessage(getActivity(),"网络不可用");
            // Ends the refresh that asked, so the list can be pulled again; a page that was not
            // loaded is asked for again by the next pull-up.
            mTaskPullList.onPullDownRefreshComplete();
            mTaskPullList.onPullUpRefreshComplete();
            if (mPage > 1) {
                mPage--;
            }
        }else{
            // Cleared before a first-page request; later pages are added to it, and filter keeps
            // one row per bizNO.
            if (page == 1) {
                totalList.clear();
            }
            HashMap<String,Object> params = new HashMap<String, Object>();
            // The page number is sent as a string, for example "3".
            params.put("yxtoken", UserLogin.getLoginToken(getActivity()));
            params.put("statusList","WAIT_EXEC,ACCEPT_EXEC");
            params.put("page", "" + page);
            Task task = new Task(Task.YIXIU_NEW_TASK, params);
            HttpExecutor executor = new HttpExecutor(getActivity(), mHandler, task);
            executor.start();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // A pull-down always restarts at page 1, so loadData clears totalList.
        mPage = 1;
        loadData(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Incremented before the request; loadData or the handler moves it back if that page
        // fails.
        mPage ++;
        loadData(mPage);
    }

    /**
     * Appends each incoming row whose bizNO is not already in totalList. For example, with A and B
     * stored and a page holding B and C, only C is added; a null or empty page adds nothing.
     */
    private void filter( ArrayList<TaskBean.DataBean> list ) {
        if(list==null||list.size()<1 )
            return ;
        for(int i=0;i<list.size();i++ ) {
            TaskBean.DataBean item = list.get(i);
            if( !containsItemOfList(totalList,item) )
                totalList.add(item);
        }
    }

    /**
     * Linear scan comparing bizNO strings with equals; an empty list always gives false.
     */
    private boolean containsItemOfList(ArrayList<TaskBean.DataBean> list , TaskBean.DataBean resp ) {
        if(list==null ||list.size()==0 )
            return false;
        String aimId = resp.getBizNO();
        for (int i=0;i<list.size();i++ ){
            if(list.get(i).getBizNO().equals(aimId))
                return true;
        }
        return false;
    }

    /**
     * Passes straight through to the adapter; the handler updates the adapter directly rather than
     * through these methods.
     */
    public void addDataList(List list){
        mTaskAdapter.addDataList(list);
    }

    public void clear(){
        mTaskAdapter.clear();
    }

    public static class NewTaskHandler extends Handler{
        public final WeakReference<NewTaskFragment> mActy;

        public NewTaskHandler(NewTaskFragment acty){
            mActy=new WeakReference<NewTaskFragment>(acty);
        }

        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {
            // Does nothing once the fragment has been collected, so no refresh state is changed
            // for a fragment that is gone.
            NewTaskFragment actyM=mActy.get();
            if(actyM!=null){
                switch (msg.what){
                    case Task.YIXIU_NEW_TASK:
                        // A page that was not loaded is asked for again by the next pull-up.
                        if((msg.obj==null || !"1".equals(((TaskBean)msg.obj).getResuCode())) && actyM.mPage > 1){
                            actyM.mPage--;
                        }
                        if(msg.obj==null){
                            actyM.mTaskPullList.onPullDownRefreshComplete();
                            actyM.mTaskPullList.onPullUpRefreshComplete();
                            return;
                        }
                        // A result code of "1" means success; any other code adds no rows but
                        // still ends the refresh.
                        TaskBean taskBean=(TaskBean)msg.obj;
                        if("1".equals(taskBean.getResuCode())){
                            ArrayList<TaskBean.DataBean> listResps=(ArrayList<TaskBean.DataBean>)taskBean.getData();
                            actyM.filter(listResps );
                            // Passes the whole accumulated list, not just the new page.
                            actyM.mTaskAdapter.addDataList(actyM.totalList);
                        }
                        // Both the pull-down and the pull-up indicators are ended, since the reply
                        // does not say which pull started the request.
                        actyM.mTaskPullList.onPullDownRefreshComplete();
                        actyM.mTaskPullList.onPullUpRefreshComplete();
                        break;
                }
            }
        }
    }
}
