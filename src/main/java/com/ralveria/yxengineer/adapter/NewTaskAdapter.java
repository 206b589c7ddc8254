/*
 * Shows new task entries as list rows. addDataList clears and refills the held list and notifies
 * the list. getView reuses rows through a ViewHolder tag and binds the product name, report date,
 * institution and a status label chosen by getStatus. A click on a row opens DetailTaskActivity
 * with the task's bizNO and raw status code as extras.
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
import android.widget.LinearLayout;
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

public class NewTaskAdapter extends BaseAdapter {
    private Context mContext;
    private ImageLoader imageLoader;
    /**
     * Created only by the Context constructor; the no-arg one leaves it and the other fields null.
     */
    private ArrayList<TaskBean.DataBean> totalList;
    private static final String TAG = QuestionAdapterM.class.getSimpleName();
    private DisplayImageOptions options;

    public NewTaskAdapter() {
    }

    public NewTaskAdapter(Context context) {
        mContext = context;
        imageLoader = BaseApplication.getImageLoaderIntance();
        totalList = new ArrayList<>();
        // Caches images in memory and on disk, honors EXIF orientation, decodes to 16-bit RGB_565
        // and scales exactly to the target view.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true) //加载图片时会在内存中加载缓存
                .cacheOnDisc(true) //加载图片时会在磁盘中加载缓存
                .considerExifParams(true) //Whether consider JPEG image EXIF parameters (rotation, flip)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

    /**
     * Swaps the data set: after clear() the list holds only the new entries, for example 2 after a
     * previous 6. A null input keeps the current rows and is only logged; the notify still runs.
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
     * Does not notify the list, so a caller that uses it directly must call notifyDataSetChanged.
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
        // The id equals the position, so it does not follow an entry across data swaps.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // New rows are inflated only when nothing is recycled, and their children are cached in
        // the holder. Reused rows get the holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_newtask_layout, null);

            holder = new ViewHolder();
            holder.tvTaksTitle = (TextView) convertView.findViewById(R.id.newtask_adapter_item_title);
            holder.llTaskCatogery = (LinearLayout) convertView.findViewById(R.id.newtask_adapter_item_categorys);
            holder.tvTaskTime = (TextView) convertView.findViewById(R.id.newtask_adapter_item_time);

            holder.tvTaskLocation = (TextView) convertView.findViewById(R.id.newtask_adapter_item_location);
            holder.tvTaskState = (TextView) convertView.findViewById(R.id.newtask_adapter_item_state);


            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the click listener keeps the entry bound on this pass.
        final TaskBean.DataBean dateBean = totalList.get(position);
        setTextContent(holder, dateBean);
        // A fresh listener on every bind keeps a recycled row pointing at the task it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent details = new Intent(mContext, DetailTaskActivity.class);
                // Carries the raw status string under "Status", alongside "BIZNO". The key names
                // are case-sensitive.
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

        // The report date becomes display text through TimeUtils.getShortTime before setText.
        holder.tvTaskTime.setText("" + TimeUtils.getShortTime(dateBean.getReportDate()));
        // The status label comes from getStatus, not from the raw status code.
        holder.tvTaskState.setText("" + getStatus(dateBean));
        holder.tvTaskLocation.setText("" + dateBean.getMediInstName());


    }

    /**
     * ACCEPT_EXEC gets its own label. WAIT_EXEC and every other code get a second, shared label.
     * That includes null, because equals is called on the literal, so a null status never throws.
     */
    private String getStatus(TaskBean.DataBean dateBean) {
        if("ACCEPT_EXEC".equals(dateBean.getStatus())){
            return "维修中";
        }
        if("WAIT_EXEC".equals(dateBean.getStatus())){
            return "等待接单";
        }
        return "等待接单";
    }

    /**
     * Keeps one row's child views so each rebind avoids findViewById.
     */
    static class ViewHolder {
        TextView tvTaksTitle;
        LinearLayout llTaskCatogery;
        TextView tvTaskTime;
        TextView tvTaskLocation;
        TextView tvTaskState;



    }

}
