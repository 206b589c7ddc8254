/*
 * Links a RadioGroup to fragments that share one container: checking the i-th button shows the
 * i-th fragment and sets the title from that fragment's "TITLE" argument. The constructor first
 * clears stale fragments from the container, then shows the initial tab, and only then starts
 * listening. Each later check goes through onCheckedChanged to showTab and then to the optional
 * extra listener.
 */
package com.ralveria.yxengineer.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.List;

/**
 * 底部RadioGroup切换Fragment：第i个RadioButton显示第i个Fragment，其余隐藏，
 * 标题显示该Fragment参数中的TITLE。
 */
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {
    private final FragmentManager mFragmentManager;
    private final List<Fragment> mFragments;
    private final int mContainerId;
    private final TextView mTitle;
    private OnRgsExtraCheckedChangedListener mListener;

    public FragmentTabAdapter(FragmentManager fragmentManager, List<Fragment> fragments, int containerId,
                              RadioGroup radioGroup, TextView title, Activity activity) {
        this.mFragmentManager = fragmentManager;
        this.mFragments = fragments;
        this.mContainerId = containerId;
        this.mTitle = title;
        // 重建标签页时（如登录后）移除容器中旧的Fragment
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Any fragment that sits in this container but is not in the new list is removed, so it
        // cannot stay visible under the new tabs.
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment.getId() == containerId && !fragments.contains(fragment)) {
                ft.remove(fragment);
            }
        }
        ft.commitNowAllowingStateLoss();
        // 显示当前选中的标签，未选中时显示第一个
        int checked = radioGroup.indexOfChild(radioGroup.findViewById(radioGroup.getCheckedRadioButtonId()));
        showTab(Math.max(checked, 0));
        // The listener is attached after the first showTab, so the initial display never reaches
        // mListener.
        radioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < group.getChildCount(); i++) {
            // A button's position among the group's children is used as the fragment index, so the
            // button order must match the list order.
            if (group.getChildAt(i).getId() == checkedId) {
                showTab(i);
                if (mListener != null) {
                    mListener.OnRgsExtraCheckedChanged(group, checkedId, i);
                }
                break;
            }
        }
    }

    private void showTab(int index) {
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        for (int i = 0; i < mFragments.size(); i++) {
            Fragment fragment = mFragments.get(i);
            if (i == index) {
                // A fragment is added the first time its tab is selected; after that it is only
                // shown or hidden, which keeps its views and state.
                if (!fragment.isAdded()) {
                    ft.add(mContainerId, fragment);
                }
                ft.show(fragment);
            } else if (fragment.isAdded()) {
                ft.hide(fragment);
            }
        }
        // Commits at once, even after state has been saved, so the title set below matches the
        // fragment on screen.
        ft.commitNowAllowingStateLoss();
        mTitle.setText(mFragments.get(index).getArguments().getString("TITLE"));
    }

    public void setOnRgsExtraCheckedChangedListener(OnRgsExtraCheckedChangedListener listener) {
        this.mListener = listener;
    }

    public interface OnRgsExtraCheckedChangedListener {
        void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index);
    }
}
