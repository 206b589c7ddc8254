/*
 * Shows the images attached to a task, one image view per entry of the task's file list, loading
 * each URL with the application's shared ImageLoader. Unlike the question adapters, addDataList
 * appends to the current entries, so callers clear first when they want a replacement; clear does
 * not refresh the view by itself.
 */
package com.ralveria.yxengineer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ralveria.yxengineer.R;
import com.ralveria.yxengineer.baseutils.BaseApplication;
import com.ralveria.yxengineer.bean.task.TaskDetailBean;

import java.util.ArrayList;
import java.util.List;

public class TaskDescImageAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<TaskDetailBean.DataBean.FileStorListBean> totalList;

    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    private static final String TAG = QuestionAdapterM.class.getSimpleName();

    public TaskDescImageAdapter() {
    }

    /**
     * Images use memory and disk caching and RGB_565 decoding, two bytes per pixel, and are scaled
     * exactly to the image view.
     */
    public TaskDescImageAdapter(Context mContext) {
        this.mContext = mContext;
        this.imageLoader = BaseApplication.getImageLoaderIntance();
        totalList = new ArrayList<>();

        //设置image配置
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)    //启用缓存
                .cacheOnDisc(true)//磁盘缓存
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }


    /**
     * Appends; calling it twice with the same list shows every image twice. Null data is only
     * logged, but the refresh still runs.
     */
    public void addDataList(List<TaskDetailBean.DataBean.FileStorListBean> data) {
        if (totalList != null && data != null) {
            totalList.addAll(data);
        } else {
            Log.i(TAG, "数据为空！！！");
        }
        notifyDataSetChanged();
    }

    //清除数据
    public void clear() {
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
        return position;
    }

    //ListView的缓存机制：复用历史缓存View
    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Same ViewHolder reuse as the other adapters: inflate and look up the image view once,
        // then take the holder back from the tag.
        if (convertView == null) {
            //1、第一次时加载View&获得View中的相关变量引用对象
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_task_desc_image_layout, null);

            holder = new ViewHolder();

            holder.tvTaksDescImage = (ImageView) convertView.findViewById(R.id.adapter_task_desc_item_image);
            convertView.setTag(holder);//放入缓存
        } else {
            //2、当ListView滚屏时加载ViewHolder，获得相关变量引用
            holder = (ViewHolder) convertView.getTag();
        }
        //显示当前的数据项
        final TaskDetailBean.DataBean.FileStorListBean dateBean = totalList.get(pos);
        // An exception thrown while starting the load is printed and the row is still returned, so
        // one bad entry does not break the whole list.
        try {
            imageLoader.displayImage(dateBean.getImgUrl(), holder.tvTaksDescImage, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }


    //对其中的变量引用（组件）进行缓存
    static class ViewHolder {
        ImageView tvTaksDescImage;
    }
}
