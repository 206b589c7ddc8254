/*
 * Shows the contacts and the site of one task and acts on taps. The reporter and engineer rows
 * open a confirmation dialog with the formatted mobile number, and the location row hands the
 * site's coordinates to a map app. The dialog's buttons then dial the number or cancel.
 * setContentUI fills the text views and stores the task bean that later taps read, so it has to be
 * called after onCreateView has bound the views and before any row is tapped. One onClick serves
 * both the rows and the dialog buttons, and both kinds of event share the dialog and mPhoneNum
 * fields.
 */
package com.ralveria.yxengineer.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralveria.yxengineer.R;
import com.ralveria.yxengineer.bean.task.TaskDetailBean;
import com.ralveria.yxengineer.customview.WarningDialog;
import com.ralveria.yxengineer.utils.ToastUtils;

public class TaskContactFragment extends Fragment implements View.OnClickListener {
    private View mContainer;

    private LinearLayout mRepairMan;                                               //报修员
    private LinearLayout mRepairEngineer;                                          //维修人员
    private LinearLayout mRepairLocation;                                          //维修地址

    private TextView mTvRepairMan;                                           //报修员
    private TextView mTvRepairEngineer;                                      //维修人员
    private TextView mTvHospital;                                            //医院名称
    private TextView mTvHospitalLocation;                                    //医院地址

    private TaskDetailBean detailBean;                                              //任务内容
    /**
     * Mobile number of the contact whose dialog was built most recently; the call button dials
     * this value.
     */
    private String mPhoneNum = "";                                                      //手机号码
    /**
     * Set to null whenever either dialog button closes it.
     */
    private WarningDialog dialog;                                                   //弹窗

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mContainer = inflater.inflate(R.layout.fragment_task_contact, container, false);
        initUI(mContainer);
        setListener();
        return mContainer;
    }

    private void initUI(View view) {
        mRepairMan = (LinearLayout) view.findViewById(R.id.fragment_task_contact_repairman);
        mRepairEngineer = (LinearLayout) view.findViewById(R.id.fragment_task_contact_repairengineer);
        mRepairLocation = (LinearLayout) view.findViewById(R.id.fragment_task_contact_location);

        mTvRepairMan = (TextView) view.findViewById(R.id.task_contact_baoxiuren_name);
        mTvRepairEngineer = (TextView) view.findViewById(R.id.task_contact_weixiuren_name);
        mTvHospital = (TextView) view.findViewById(R.id.task_contact_hospital);
        mTvHospitalLocation = (TextView) view.findViewById(R.id.task_contact_hospital_location);
    }

    private void setListener() {
        mRepairMan.setOnClickListener(this);
        mRepairEngineer.setOnClickListener(this);
        mRepairLocation.setOnClickListener(this);
    }

    /**
     * Only getData() of the bean is read here. The bean is kept so that the dial and map actions
     * can use its numbers and coordinates later.
     */
    public void setContentUI(TaskDetailBean taskBean) {                                                 //任务内联系方式信息更新
        detailBean = taskBean;
        mTvRepairMan.setText(taskBean.getData().getReportPersName());                                   //报修人姓名
        mTvRepairEngineer.setText(taskBean.getData().getSchemePersName());                              //维修人员姓名
        mTvHospital.setText(taskBean.getData().getMediInstName());                                      //所在医院名称
        mTvHospitalLocation.setText(taskBean.getData().getMediInstAddrLocaDetail());                    //所在医院位置
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_task_contact_repairman:                  //报修员
                // The dialog and mPhoneNum are set only when no dialog is showing, so one closed
                // by the back key or an outside touch is built again for the contact tapped. The
                // fragment is passed as the dialog's click listener, so its two buttons arrive in
                // this same onClick below.
                if (dialog == null || !dialog.isShowing()) {
                    mPhoneNum = detailBean.getData().getReportPersMobile();
                    dialog = new WarningDialog(getActivity(), this, "呼叫", "取消", formatPhoneNum(mPhoneNum));
                }
                // show() runs on every row tap, including when the existing dialog is still open.
                dialog.show();
                break;
            case R.id.fragment_task_contact_repairengineer:             //维修员
                if (dialog == null || !dialog.isShowing()) {
                    mPhoneNum = detailBean.getData().getSchemePersMobile();
                    dialog = new WarningDialog(getActivity(), this, "呼叫", "取消", formatPhoneNum(mPhoneNum));
                }
                dialog.show();
                break;
            case R.id.fragment_task_contact_location:                   //所在地址
                callLocation();
                break;
            // Cancel closes the dialog and drops it, so the next row tap builds a new one.
            case R.id.waring_dialog_negative:                 //取消事件
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }

                break;
            case R.id.waring_dialog_positive:                 //呼叫事件
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }

                // Dials whatever mPhoneNum last held, formatted with dashes. ACTION_DIAL only
                // opens the dialer with the number filled in; the user still places the call.
                callPhone(formatPhoneNum(mPhoneNum));
                break;
            default:
                break;
        }
    }

    /**
     * @param phoneNum 手机号码
     */
    private String formatPhoneNum(String phoneNum) {                                                                       //手机号码显示样式
        // Splits after the third and the seventh characters, so "12345678901" becomes
        // "123-4567-8901". A number shorter than seven characters makes substring throw.
        return phoneNum.substring(0, 3) + "-" + phoneNum.substring(3, 7) + "-" + phoneNum.substring(7);
    }

    private void callPhone(String phoneNum) {                                                            //拨打电话
        Uri uri = Uri.parse("tel:" + phoneNum);
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        startActivity(intent);
    }

    private void callLocation() {                                                           //打开导航客户端
        // 先判断是否安装百度地图客户端
        Uri geoUri = Uri.parse("geo:" + detailBean.getData().getMediInstAddrLat() + "," + detailBean.getData().getMediInstAddrLng());
        Intent intent = new Intent(Intent.ACTION_VIEW, geoUri);
        // The two package checks only decide whether to launch. In either case the same implicit
        // intent is sent and the system picks an app that handles geo: URIs. If neither package is
        // found, a toast asks the user to install a map app.
        if (isInstallByread("com.baidu.BaiduMap")) {
            startActivity(intent);
            Log.e("GasStation", "百度地图客户端已经安装");
        } else if (isInstallByread("com.autonavi.minimap")) {
            startActivity(intent);
            Log.e("GasStation", "没有安装百度地图客户端");
        } else {
            ToastUtils.showShort("请先安装地图客户端");
        }

    }

    /**
     * 根据包名向PackageManager查询应用是否安装
     *
     * @param packageName
     */
    private boolean isInstallByread(String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not found, and
            // that is mapped to false.
            getActivity().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
