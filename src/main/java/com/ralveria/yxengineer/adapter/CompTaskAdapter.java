/*
 * Shows task entries as list rows. addDataList clears and refills the held list, then notifies the
 * list. getView binds the product name, line name, report date, institution, remaining observation
 * days and a status label to a reused row. A click on a row starts DetailTaskActivity with the
 * task's bizNO and raw status as extras.
 */
package com.ralveria.yxengineer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ralveria.yxengineer.R;
import com.ralveria.yxengineer.activity.DetailTaskActivity;
import com.ralveria.yxengineer.baseutils.BaseApplication;
import com.ralveria.yxengineer.bean.task.TaskBean;
import com.ralveria.yxengineer.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class CompTaskAdapter extends BaseAdapter {
    private Context mContext;
    private ImageLoader imageLoader;
    /**
     * Set only by the Context constructor; the no-arg constructor leaves this and the other fields
     * null.
     */
    private ArrayList<TaskBean.DataBean> totalList;
    private static final String TAG = QuestionAdapterM.class.getSimpleName();
    private DisplayImageOptions options;

    public CompTaskAdapter() {
    }

    public CompTaskAdapter(Context context) {
        mContext = context;
        imageLoader = BaseApplication.getImageLoaderIntance();
        totalList = new ArrayList<>();
        // Caches images in memory and on disk, honors EXIF rotation, decodes to RGB_565 and scales
        // exactly to the view.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true) //加载图片时会在内存中加载缓存
                .cacheOnDisc(true) //加载图片时会在磁盘中加载缓存
                .considerExifParams(true) //Whether consider JPEG image EXIF parameters (rotation, flip)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

    /**
     * Replaces rather than appends: clear() empties the list, then the new entries go in. A null
     * input keeps the old rows, logs, and still notifies.
     */
    public void addDataList(List<TaskBean.DataBean> dataList) {

        if (totalList != null && dataList != null) {
            clear();
            totalList.addAll(dataList);
        } else {
            Log.i(TAG, "数据为空！！！");
        }
        this.notifyDataSetChanged();
    }

    /**
     * Empties the list without notifying, so a caller must call notifyDataSetChanged itself;
     * addDataList does. Does nothing if the list is null or already empty.
     */
    public void clear(){
        if (totalList != null && totalList.size() > 0) {
            totalList.clear();
        }
    }

    @Override
    public int getCount() {

        return totalList.size();
    }

    @Override
    public Object getItem(int position) {
        return totalList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change when the data is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated and its children are cached in the holder only when no recycled
        // view is offered.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_comptask_layout, null);

            holder = new ViewHolder();
            holder.tvTaksTitle = (TextView) convertView.findViewById(R.id.comptask_adapter_item_title);
            holder.llTaskCatogery = (TextView) convertView.findViewById(R.id.comptask_adapter_item_category);
            holder.tvTaskTime = (TextView) convertView.findViewById(R.id.comptask_adapter_item_time);

            holder.tvTaskLocation = (TextView) convertView.findViewById(R.id.comptask_adapter_item_location);
            holder.tvTaskState = (TextView) convertView.findViewById(R.id.comptask_adapter_item_state);
            holder.tvTaskDeadLine= (TextView) convertView.findViewById(R.id.comptask_adapter_item_deadline);


            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the listener captures this row's current entry.
        final TaskBean.DataBean dateBean = totalList.get(position);
        setTextContent(holder, dateBean);
        // Set again on each bind so a recycled row opens the task it shows now.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent details = new Intent(mContext, DetailTaskActivity.class);
                // The extras use the case-sensitive keys "BIZNO" and "Status". Status carries the
                // raw status code, not the label from getStatus.
                details.putExtra("BIZNO", dateBean.getBizNO());
                details.putExtra("Status", dateBean.getStatus());
                mContext.startActivity(details);
            }
        });
        return convertView;
    }

    @SuppressLint("NewApi")
    private void setTextContent(ViewHolder holder, TaskBean.DataBean dateBean) {
        holder.tvTaksTitle.setText(dateBean.getProdDefName());
        // The remaining observation days are spliced between two fixed strings by concatenation.
        holder.tvTaskDeadLine.setText("观察期还剩下"+dateBean.getObserveRestDay()+"天");
        // This holder field is a TextView here and gets the product line name as plain text.
        holder.llTaskCatogery.setText(dateBean.getProdLineName());
        // The report date is formatted by TimeUtils.getShortTime; the "" prefix makes sure a
        // String reaches setText.
        holder.tvTaskTime.setText("" + TimeUtils.getShortTime(dateBean.getReportDate()));
        holder.tvTaskState.setText("" + getStatus(dateBean));
        holder.tvTaskLocation.setText("" + dateBean.getMediInstName());





    }

    private String getStatus(TaskBean.DataBean dateBean) {
        if("EXEC_SUCC,MEDI_CONFIREM_EXEC_SUCC".contains(dateBean.getStatus())){
        }

        return "已完成";
    }

    /**
     * Caches one row's child views so rebinding skips findViewById.
     */
    static class ViewHolder {
        TextView tvTaksTitle;
        TextView llTaskCatogery;
        TextView tvTaskTime;
        TextView tvTaskLocation;
        TextView tvTaskState;

        TextView tvTaskDeadLine;




    }

}
