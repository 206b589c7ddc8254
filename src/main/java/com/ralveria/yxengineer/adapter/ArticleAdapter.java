/*
 * Shows article entries as list rows. addDataList swaps in a new data set and asks the list to
 * redraw. getView then inflates or reuses a row and fills its text fields through setTextContent.
 * It also rebuilds the row's category tags in dealCategoryLine and attaches a click listener that
 * opens WebActivity on the entry's detail URL. Each inflated row keeps its child views in a
 * ViewHolder stored as the row's tag, so reused rows skip the lookups.
 */
package com.ralveria.yxengineer.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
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
import com.ralveria.yxengineer.activity.WebActivity;
import com.ralveria.yxengineer.baseutils.AppUrl;
import com.ralveria.yxengineer.baseutils.BaseApplication;
import com.ralveria.yxengineer.bean.article.ArticleBean;
import com.ralveria.yxengineer.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class ArticleAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Created empty in the constructor, so getCount, getItem and getView can read it at once. Its
     * contents are replaced wholesale by addDataList.
     */
    private ArrayList<ArticleBean.DataBean.PdateBean> totalList;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public ArticleAdapter(Context context) {
        mContext = context;
        imageLoader = BaseApplication.getImageLoaderIntance();
        totalList = new ArrayList<>();
        // Image options: cache in memory and on disk, honor EXIF rotation, decode to RGB_565 (2
        // bytes per pixel instead of 4), and scale exactly to the target view.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true) //加载图片时会在内存中加载缓存
                .cacheOnDisc(true) //加载图片时会在磁盘中加载缓存
                .considerExifParams(true) //Whether consider JPEG image EXIF parameters (rotation, flip)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

    /**
     * Replaces the held entries rather than appending: passing 3 entries after 5 leaves 3 rows. A
     * null list keeps the old rows and only logs.
     */
    public void addDataList(List<ArticleBean.DataBean.PdateBean> dataList) {
        if (totalList != null && dataList != null) {
            totalList.clear();
            totalList.addAll(dataList);
        } else {
            Log.i("TAG", "数据为空！！！");
        }
        // Runs on both branches, so the list re-reads getCount even when the input was null.
        this.notifyDataSetChanged();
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
        // The id is just the position, so ids are not stable once addDataList swaps the data.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A null convertView means no recycled row exists. The layout is inflated and its children
        // are found once, then cached in the holder. Otherwise the holder comes back from the tag.
        if (convertView == null) {
            // With a null parent, the inflater does not apply the layout_ attributes declared on
            // the XML root.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_article_layout, null);

            holder = new ViewHolder();
            holder.tvArticleTitle = (TextView) convertView.findViewById(R.id.adapter_article_title);
            holder.llArticleCategory = (LinearLayout) convertView.findViewById(R.id.adapter_article_categorys);
            holder.tvArticleReadCount = (TextView) convertView.findViewById(R.id.adapter_article_read_count);
            holder.tvArticleDesc = (TextView) convertView.findViewById(R.id.adapter_article_desc);

            holder.tvArticleTime = (TextView) convertView.findViewById(R.id.adapter_article_time);
            holder.tvArticleThumb = (TextView) convertView.findViewById(R.id.adapter_article_thumb);
            holder.tvArticleMessage = (TextView) convertView.findViewById(R.id.adapter_article_leave_message);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the click listener below can capture the entry bound to this row.
        final ArticleBean.DataBean.PdateBean dateBean = totalList.get(position);
        setTextContent(holder, dateBean);
        // Rebound on every call, so a recycled row opens the entry it shows now, not the one it
        // was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent articleWebDetail = new Intent(mContext, WebActivity.class);
                // The detail URL is the ARTICLE_DETAIL_URL prefix joined directly to the entry's
                // bizNO.
                articleWebDetail.putExtra("url", AppUrl.ARTICLE_DETAIL_URL + dateBean.getBizNO());
                articleWebDetail.putExtra("title", "文章详情");
                mContext.startActivity(articleWebDetail);

            }
        });
        return convertView;
    }

    @SuppressLint("NewApi")
    private void setTextContent(ViewHolder holder, ArticleBean.DataBean.PdateBean dateBean) {
        // Prefixing "" makes every value a String, whatever type the getter returns. That makes
        // setText take the text overload; a null becomes the text "null".
        holder.tvArticleTitle.setText("" + dateBean.getTitle());
        dealCategoryLine(holder.llArticleCategory, dateBean);
        // The creation time is turned into display text by TimeUtils.getShortTime before it is
        // shown.
        holder.tvArticleTime.setText("" + TimeUtils.getShortTime(dateBean.getGmtCreate()));
        holder.tvArticleReadCount.setText("" + dateBean.getScanCount());
        holder.tvArticleDesc.setText("" + dateBean.getIntro());

        holder.tvArticleThumb.setText("" + dateBean.getLikeCount());

        holder.tvArticleMessage.setText("" + dateBean.getAnswerCount());


    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void dealCategoryLine(LinearLayout container, ArticleBean.DataBean.PdateBean pdateBean) {
        // The product line list must not be null. An empty list leaves the tag row empty.
        List<String> categories = pdateBean.getProdLineList();
        // Needed because a recycled row still holds the previous entry's tags. Without it, tags
        // would pile up on every rebind.
        container.removeAllViews();
        for (int i = 0; i < categories.size(); i++) {
            TextView category = new TextView(mContext);
            category.setText(categories.get(i));
            category.setTextColor(mContext.getResources().getColor(R.color.question_list_item_category));
            category.setBackground(mContext.getResources().getDrawable(R.drawable.ques_item_text_shape));
            // Padding is 4dp left and right and 2dp top and bottom, converted to pixels for the
            // current screen.
            category.setPadding(calculateDpToPx(4, mContext),
                    calculateDpToPx(2, mContext), calculateDpToPx(4, mContext),
                    calculateDpToPx(2, mContext));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // These margins are raw pixels, not dp, so they do not scale with screen density the
            // way the padding does.
            params.setMargins(4, 0, 4, 0);
            category.setLayoutParams(params);
            container.addView(category);
        }
    }


    /**
     * Converts dp to pixels as dp times density, plus 0.5, then truncated, which rounds to the
     * nearest pixel. For example, 2dp at density 1.75 gives 3.5 + 0.5 = 4.0, so 4px.
     */
    private int calculateDpToPx(int padding_in_dp, Context context) {
        final float scale = context.getResources().getDisplayMetrics().density;
        int padding_in_px = (int) (padding_in_dp * scale + 0.5f);
        return padding_in_px;
    }

    /**
     * Holds one inflated row's child views, found once and reused on each rebind.
     */
    static class ViewHolder {
        TextView tvArticleTitle;
        LinearLayout llArticleCategory;
        TextView tvArticleReadCount;
        TextView tvArticleDesc;

        TextView tvArticleTime;
        TextView tvArticleThumb;
        TextView tvArticleMessage;

    }

}
