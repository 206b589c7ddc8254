/*
 * Shows a task's fault description and its fault photos in a grid, and opens a pager of those
 * photos when one is tapped. The adapter is attached empty in onCreateView. setContentUI later
 * sets the text and, when the task has files, shows the photo label, collects the file URLs into
 * mFaultPicList and hands the files to the adapter. A tap sends that URL list and the tapped
 * position to DialogPagerActivity.
 */
package com.ralveria.yxengineer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.ralveria.yxengineer.R;
import com.ralveria.yxengineer.activity.DialogPagerActivity;
import com.ralveria.yxengineer.adapter.TaskDescImageAdapter;
import com.ralveria.yxengineer.bean.task.TaskDetailBean;

import java.util.ArrayList;
import java.util.List;

public class TaskDescibFragment extends Fragment implements AdapterView.OnItemClickListener {
    private View mContainer;

    private TextView mDescribeText;                     //问题描述

    private TextView mDescFaultPic;                     //故障照片文本
    private GridView mGridImages;                       //故障图片

    /**
     * URLs of the fault files in the same order as the files given to the adapter, so a grid
     * position is also an index into this list.
     */
    private ArrayList<String> mFaultPicList;

    private TaskDescImageAdapter imageAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mContainer = inflater.inflate(R.layout.fragment_task_descib, container, false);

        initUI(mContainer);
        initData();
        setListener();
        return mContainer;
    }

    private void initUI(View view) {                                                    //初始化
        mDescribeText = (TextView) view.findViewById(R.id.task_decrib_content);
        mDescFaultPic = (TextView) view.findViewById(R.id.task_decrib_pic);
        mGridImages = (GridView) view.findViewById(R.id.task_decrib_images);
    }

    private void initData() {                                                           //数据绑定
        imageAdapter = new TaskDescImageAdapter(getActivity());
        mGridImages.setAdapter(imageAdapter);
    }

    private void setListener() {
        mGridImages.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent images = new Intent(getContext(), DialogPagerActivity.class);
        // PAGE tells the pager which photo to open first; tapping the second cell, for example,
        // sends 1.
        images.putExtra("PAGE", position);
        images.putStringArrayListExtra("mFaultPicList", mFaultPicList);
        getActivity().startActivity(images);
    }

    public void setContentUI(TaskDetailBean taskBean) {                                 //更新UI
        TaskDetailBean.DataBean dataBean = taskBean.getData();
        mDescribeText.setText(dataBean.getFaultReportDesc());                           //问题描述

        List<TaskDetailBean.DataBean.FileStorListBean> imageFileList = dataBean.getFileStorList();
        // With a null or empty file list, the label keeps its layout visibility and the adapter
        // receives nothing.
        if (imageFileList != null && imageFileList.size() > 0) {
            mDescFaultPic.setVisibility(View.VISIBLE);
            // A new list is made on each call, so the URLs match the files of the latest bean.
            mFaultPicList = new ArrayList<>();
            for (int i = 0; i < imageFileList.size(); i++) {
                mFaultPicList.add(imageFileList.get(i).getFileUrl());
            }
            imageAdapter.addDataList(imageFileList);
        }
    }
}
