/*
 * Feeds pages of engineer entries to a pager through RecyclingPagerAdapter. addAll appends entries
 * and notifies. getView inflates a page only when no convertView is passed, caching its children
 * in a ViewHolder tag. It binds rank, name, area, the first product line, counts and income as
 * text. The head image is loaded by the shared ImageLoader with this adapter's options; any
 * exception from that call is printed and the page is still returned.
 */
package com.ralveria.yxengineer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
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
import com.ralveria.yxengineer.bean.task.EngineerBean;

import java.util.ArrayList;
import java.util.List;

public class JoinUsPagerAdapter extends RecyclingPagerAdapter {
    private final Context mContext;
    /**
     * Final and created inline, so it is never null. It only grows, because addAll appends and
     * nothing clears it.
     */
    private final List<EngineerBean.DataBean> mList = new ArrayList<>();
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public JoinUsPagerAdapter(Context context) {
        this.mContext = context;
        imageLoader =BaseApplication.getImageLoaderIntance();
        // Head images are cached in memory and on disk, rotated per EXIF, decoded to RGB_565 (half
        // the memory of ARGB_8888) and scaled exactly to the ImageView.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true) //加载图片时会在内存中加载缓存
                .cacheOnDisc(true) //加载图片时会在磁盘中加载缓存
                .considerExifParams(true) //Whether consider JPEG image EXIF parameters (rotation, flip)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

    /**
     * Appends, so passing the same 4 entries twice yields 8 pages. A null list makes
     * ArrayList.addAll throw.
     */
    public void addAll(List<EngineerBean.DataBean> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {

        final ViewHolder holder;
        // The page layout is inflated with a null parent, and its children are looked up once and
        // stored in the holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_join_us_pager, null);

            holder = new ViewHolder();
            holder.tvPageRank = (TextView) convertView.findViewById(R.id.adapter_join_us_page_rank);
            holder.tvPageName = (TextView) convertView.findViewById(R.id.adapter_join_us_name);
            holder.tvPageLocation = (TextView) convertView.findViewById(R.id.adapter_join_us_location);
            holder.tvPageCategory = (TextView) convertView.findViewById(R.id.adapter_join_us_category);

            holder.tvPageWordYear = (TextView) convertView.findViewById(R.id.adapter_join_us_worked_year);
            holder.tvPageWordAmount = (TextView) convertView.findViewById(R.id.adapter_join_us_work_amount);
            holder.tvPageWordIncome = (TextView) convertView.findViewById(R.id.adapter_join_us_work_income);
            holder.icHeadImage = (ImageView) convertView.findViewById(R.id.adapter_join_us_headicon);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The entry is fetched by position, so position must be below getCount.
        final EngineerBean.DataBean dateBean = mList.get(position);
        setTextContent(holder, dateBean);
        // Text binding happens before this block, so a failing image call still leaves the page's
        // text filled in.
        try {
            // ImageLoader fetches the URL from getImg and displays it in the head icon, going
            // through the memory and disk caches set in options.
            imageLoader.displayImage(dateBean.getImg(), holder.icHeadImage, options);
        }catch (Exception e){
            e.printStackTrace();
        }

        return convertView;
    }

    @SuppressLint("NewApi")
    private void setTextContent(ViewHolder holder, EngineerBean.DataBean dateBean) {
        // Concatenating with "" turns the rank into text whatever its type, so setText gets a
        // String.
        holder.tvPageRank.setText(""+dateBean.getRank());
        holder.tvPageName.setText(dateBean.getName());
        holder.tvPageLocation.setText("" + dateBean.getArea());
        // getLine() must hold at least one entry. Only that first entry is shown.
        holder.tvPageCategory.setText(dateBean.getLine().get(0));

        holder.tvPageWordYear.setText("" +dateBean.getNum());
        holder.tvPageWordAmount.setText("" + dateBean.getNum());
        // The money value is passed to setText directly, without the "" prefix used above.
        holder.tvPageWordIncome.setText(dateBean.getMoney());






    }

    /**
     * Per-page view cache, filled once when a page is inflated and read back from the tag
     * afterwards.
     */
    static class ViewHolder {
        TextView tvPageRank;
        TextView tvPageName;
        TextView tvPageLocation;
        TextView tvPageCategory;
        TextView tvPageWordYear;
        TextView tvPageWordAmount;
        TextView tvPageWordIncome;
        ImageView icHeadImage;

    }
}
