/*
 * Shows one repair task's summary. onCreateView inflates the layout, looks up its four widgets and
 * builds the image options, and setContentUI later fills them from a TaskDetailBean's data: a
 * product title, the first equipment image, the cause and the repair scheme. setContentUI relies
 * on onCreateView having run first, because the widget fields and options are set only there.
 */
package com.ralveria.yxengineer.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ralveria.yxengineer.R;
import com.ralveria.yxengineer.baseutils.BaseApplication;
import com.ralveria.yxengineer.bean.task.TaskDetailBean;

public class TaskRepairFragment extends Fragment{
	private View mContainer;
	private TextView mRepairTitle;
	private ImageView mRepairIcon;
	private TextView mFixOpinion;
	private TextView mFixWay;
	private ImageLoader imageLoader = BaseApplication.getImageLoaderIntance();
	private DisplayImageOptions options;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContainer = inflater.inflate(R.layout.fragment_task_repair, container, false);
		initUI(mContainer);
		initData();
		return mContainer;
	}

	private void initUI(View view) {
		mRepairTitle = (TextView) view.findViewById(R.id.task_repair_title);
		mRepairIcon = (ImageView) view.findViewById(R.id.task_repair_title_icon);
		mFixOpinion = (TextView) view.findViewById(R.id.task_repair_fix_opinion);
		mFixWay = (TextView) view.findViewById(R.id.task_repair_fix_way);
	}
	
	@SuppressWarnings("deprecation")
	private void initData() {
		// Caches each image in memory and on disk and applies EXIF rotation. It decodes at 2 bytes
		// per pixel with RGB_565 and scales to the exact view size. cacheOnDisc is the deprecated
		// builder call that the annotation above covers.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY)
		.build();
	}

	public void setContentUI(TaskDetailBean taskBean){
		TaskDetailBean.DataBean dataBean = taskBean.getData();
		// Joins four fields with single spaces, so brand A, line B, def C and model D give "A B C
		// D"; a null field is printed as the text "null".
		String quesTitle = dataBean.getBrandName() + " " + dataBean.getProdLineName() + " " + dataBean.getProdDefName() + " " + dataBean.getModelNO();
		mRepairTitle.setText(quesTitle);
		// An empty or null image list throws here; the catch leaves the icon unchanged, and the
		// two text fields below are still set.
		try {
			imageLoader.displayImage(taskBean.getData().getEquipImgFileStorList().get(0).getGenerOSSImgUrl(), mRepairIcon, options);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mFixOpinion.setText(dataBean.getReason());
		mFixWay.setText(dataBean.getSchemeDesc());
	}
}
