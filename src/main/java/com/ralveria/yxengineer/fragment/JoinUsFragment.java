/*
 * Shows the EngineerBean data fetched from the server in a ClipViewPager whose pages are
 * transformed by ScalePageTransformer, with a text view that opens LoginActivity. onCreateView
 * runs initUI, initData and loadData in that order: the pager and adapter must exist before the
 * handler fills them, and the handler must exist before the request is sent. loadData sends one
 * YIXIU_JOIN_US request through HttpExecutor, and JoinUsHandler loads the reply into the adapter
 * and centres the pager. The data is requested once per view creation, with no refresh.
 */
package com.ralveria.yxengineer.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralveria.yxengineer.R;
import com.ralveria.yxengineer.activity.LoginActivity;
import com.ralveria.yxengineer.adapter.JoinUsPagerAdapter;
import com.ralveria.yxengineer.animation.ScalePageTransformer;
import com.ralveria.yxengineer.bean.task.EngineerBean;
import com.ralveria.yxengineer.customview.ClipViewPager;
import com.ralveria.yxengineer.customview.SimpleHUD;
import com.ralveria.yxengineer.httpmanager.HttpExecutor;
import com.ralveria.yxengineer.httpmanager.Task;
import com.ralveria.yxengineer.utils.NetUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link JoinUsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class JoinUsFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TITLE = "TITLE";

    private String mParam1;
    private String mParam2;
    private View mContainer;
    private ClipViewPager mJoinUsPager;
    private JoinUsPagerAdapter mPagerAdapter;
    private JoinUsHandler mHandler;
    private TextView mJoinUsTv;

    public JoinUsFragment() {
        // Required empty public constructor
    }

    /**
     * Packs both parameters and a fixed title string into the argument bundle under ARG_PARAM1,
     * ARG_PARAM2 and TITLE; building through the empty constructor plus arguments lets the system
     * recreate the fragment.
     */
    public static JoinUsFragment newInstance(String param1, String param2) {
        JoinUsFragment fragment = new JoinUsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(TITLE,"加入示例");
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mContainer = inflater.inflate(R.layout.fragment_join_us, container, false);
        initUI(mContainer);
        initData();
        loadData();
        return mContainer;
    }

    private void initUI(View view) {
        mJoinUsPager = (ClipViewPager) view.findViewById(R.id.frag_join_us_pager);
        // The true flag asks the pager to draw pages from last to first.
        mJoinUsPager.setPageTransformer(true,new ScalePageTransformer());
        mJoinUsTv = (TextView) view.findViewById(R.id.frag_join_us_tv);
        mJoinUsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens LoginActivity on every tap of the text view, passing no extras.
                Intent register = new Intent(getContext(), LoginActivity.class);
                startActivity(register);
            }
        });
        mPagerAdapter = new JoinUsPagerAdapter(getActivity());
        mJoinUsPager.setAdapter(mPagerAdapter);

    }

    private void initData() {
        mHandler = new JoinUsHandler(this);
    }

    private void loadData() {
        // Without a network only a message is shown and no request is sent, so the pager stays
        // empty until the view is created again.
        if(!NetUtils.netAvailable(getActivity())){
            SimpleHUD.showInfoMessage(getActivity(),"网络不可用");
        } else {
            // This loading HUD is dismissed by JoinUsHandler when the reply arrives.
            SimpleHUD.showLoadingMessage(getActivity(), "加载中...", true);
            HashMap<String, Object> param = new HashMap<String, Object>();
            // Code YIXIU_JOIN_US is sent with an empty parameter map and must match the case in
            // JoinUsHandler.
            Task task = new Task(Task.YIXIU_JOIN_US, param);
            HttpExecutor executor = new HttpExecutor(getActivity(), mHandler, task);
            executor.start();
        }
    }

    public static class JoinUsHandler extends Handler {
        public final WeakReference<JoinUsFragment> mActy;

        public JoinUsHandler(JoinUsFragment acty) {
            mActy = new WeakReference<JoinUsFragment>(acty);
        }

        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {
            // Holding the fragment weakly lets it be collected while the request is pending; the
            // HUD is still dismissed before a reply for a collected fragment is dropped.
            JoinUsFragment actyM = mActy.get();
            SimpleHUD.dismiss();
            if (actyM == null) {
                return;
            }
            switch (msg.what) {
                case Task.YIXIU_JOIN_US:
                    SimpleHUD.dismiss();
                    EngineerBean bean = (EngineerBean) msg.obj;
                    // A null reply leaves the pager as it was.
                    if(bean!=null){
                        ArrayList<EngineerBean.DataBean> beanList = (ArrayList<EngineerBean.DataBean>) bean.getData();
                        // An off-screen limit equal to the entry count keeps every page alive
                        // while swiping. size/2 then selects the middle page: 5 entries select
                        // index 2, and 4 entries also select index 2, the right one of the two
                        // central pages.
                        actyM.mJoinUsPager.setOffscreenPageLimit(beanList.size());
                        // The adapter is not cleared here before the entries are added.
                        actyM.mPagerAdapter.addAll(beanList);
                        actyM.mJoinUsPager.setCurrentItem(beanList.size()/2);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
