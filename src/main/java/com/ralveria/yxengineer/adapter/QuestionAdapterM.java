/*
 * Backs the question list: each row shows a question's title, its product lines as small tag
 * views, its creation time, its answer count and its scan count. The caller supplies the
 * ImageLoader and feeds data through addDataList, which replaces the current list and refreshes
 * the view. getView reuses rows through a ViewHolder, fills them in setTextContent and
 * dealCategoryLine, and sets a click listener that opens DetailQuestionActivity with the
 * question's bizNO under the extra key "BIZNO".
 */
package com.ralveria.yxengineer.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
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
import com.ralveria.yxengineer.activity.DetailQuestionActivity;
import com.ralveria.yxengineer.bean.question.AllQuestionRespoBean;
import com.ralveria.yxengineer.bean.question.AllQuestionRespoBean.DataBean.PdateBean;
import com.ralveria.yxengineer.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class QuestionAdapterM extends BaseAdapter {

    private Context mContext;
    private ArrayList<PdateBean> totalList;


    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    private static final String TAG = QuestionAdapterM.class.getSimpleName();

    public QuestionAdapterM() {
    }

    /**
     * The ImageLoader comes from the caller rather than from the application, unlike the other two
     * adapters.
     */
    public QuestionAdapterM(Context mContext, ImageLoader imageLoader) {
        this.mContext = mContext;
        this.imageLoader = imageLoader;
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
     * Clears before adding, so each call replaces the rows; null data keeps the old rows, yet
     * notifyDataSetChanged runs either way.
     */
    public void addDataList(List<AllQuestionRespoBean.DataBean.PdateBean> data) {
        if (totalList != null && data != null) {
            totalList.clear();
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
    public View getView(int pos, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            //1、第一次时加载View&获得View中的相关变量引用对象
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_question_list_item_layout, null);

            holder = new ViewHolder();
            holder.tvQuesTitle = (TextView) convertView.findViewById(R.id.adapter_quest_list_item_title);
            holder.llQuesCatogery = (LinearLayout) convertView.findViewById(R.id.adapter_quest_list_item_categorys);
            holder.tvQuesTime = (TextView) convertView.findViewById(R.id.adapter_quest_list_item_time);
            holder.tvQuesComment = (TextView) convertView.findViewById(R.id.adapter_quest_list_item_leave_message);
            holder.tvQuesLook = (TextView) convertView.findViewById(R.id.adapter_quest_list_item_count);

            convertView.setTag(holder);//放入缓存
        } else {
            //2、当ListView滚屏时加载ViewHolder，获得相关变量引用
            holder = (ViewHolder) convertView.getTag();
        }
        //显示当前的数据项
        final PdateBean pdateBean = totalList.get(pos);
        setTextContent(holder, pdateBean);

        // A new listener per bind captures this position's bean, so a recycled row opens the
        // question it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toQuesDetails = new Intent(mContext, DetailQuestionActivity.class);
                toQuesDetails.putExtra("BIZNO",pdateBean.getBizNO());
                mContext.startActivity(toQuesDetails);
            }
        });
        return convertView;
    }

    @SuppressLint("NewApi")
    private void setTextContent(ViewHolder holder, PdateBean pdateBean) {
        holder.tvQuesTitle.setText(pdateBean.getTitle());

        //填充栏目列表
        dealCategoryLine(holder.llQuesCatogery, pdateBean);
        //1、显示时间
        holder.tvQuesTime.setText(TimeUtils.getShortTime(pdateBean.getGmtCreate()));

        //设置回答数和浏览数
        holder.tvQuesComment.setText(pdateBean.getAnsweredCount() + "");
        // Counts are turned into strings with + "" so setText takes the CharSequence overload; a
        // bare int would be looked up as a string resource id.
        holder.tvQuesLook.setText(pdateBean.getScanCount() + "");
    }

    /**
     * setBackground needs API 16, which is what the TargetApi annotation covers.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void dealCategoryLine(LinearLayout llQuesCatogery, PdateBean pdateBean) {
        // prodLists must not be null; an empty list leaves the row with no tags.
        List<String> prodLists = pdateBean.getProdLineList();
        //填充产品线列表
        llQuesCatogery.removeAllViews();
        // The container is emptied just before this loop because a recycled row still holds the
        // tags of the question it showed before.
        for (int i = 0; i < prodLists.size(); i++) {
            TextView textView = new TextView(mContext);
            textView.setText(prodLists.get(i));
            // setTextSize with one argument uses sp, so the tags are 12sp.
            textView.setTextSize(12);
            textView.setTextColor(mContext.getResources().getColor(R.color.question_list_item_category));
            textView.setBackground(mContext.getResources().getDrawable(R.drawable.ques_item_text_shape));
            // Padding is 4dp left and right and 2dp top and bottom, converted to pixels for the
            // current screen density.
            textView.setPadding(calculateDpToPx(4, mContext),
                    calculateDpToPx(2, mContext),
                    calculateDpToPx(4, mContext),
                    calculateDpToPx(2, mContext));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are raw pixels, 4px each side, not converted from dp like the padding.
            params.setMargins(4, 0, 4, 0);
            textView.setLayoutParams(params);
            llQuesCatogery.addView(textView);
        }
    }

    private int calculateDpToPx(int padding_in_dp, Context context) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 2dp at density 1.75 gives 3.5
        // + 0.5 = 4.0, so 4px.
        int padding_in_px = (int) (padding_in_dp * scale + 0.5f);
        return padding_in_px;
    }

    //给字体添加颜色
    private SpannableStringBuilder colorantDigitInText(String str) {
        SpannableStringBuilder sb = new SpannableStringBuilder(str);
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.RED);//红色
        // Colours red from index 8 up to but not including the last three characters; a
        // 15-character string gets indices 8 to 11. A string shorter than 11 characters gives an
        // end before the start, which setSpan rejects.
        sb.setSpan(fcs, 8, str.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    //对其中的变量引用（组件）进行缓存
    static class ViewHolder {
        TextView tvQuesTitle;
        LinearLayout llQuesCatogery;
        TextView tvQuesTime;
        TextView tvQuesComment;
        TextView tvQuesLook;
    }
}
