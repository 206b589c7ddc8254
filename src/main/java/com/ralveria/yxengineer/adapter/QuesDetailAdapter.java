/*
 * Binds the answers of one question into list rows, showing each answerer's avatar, name, text,
 * creation time and like and dislike counts. The owning activity passes its handler in, and
 * addDataList swaps in a new answer list and refreshes the list. getView reuses row views through
 * a ViewHolder, refills them with setContentUI, and attaches thumb-up and thumb-down listeners
 * that keep the two votes exclusive on screen. Only a newly lit vote is sent to the server,
 * through upLoadThumbComment, which builds a request task and runs it with the activity's handler.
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
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ralveria.yxengineer.R;
import com.ralveria.yxengineer.activity.DetailQuestionActivity;
import com.ralveria.yxengineer.baseutils.BaseApplication;
import com.ralveria.yxengineer.baseutils.UserLogin;
import com.ralveria.yxengineer.bean.question.QuesAnswerBean.DataBean.PdateBean;
import com.ralveria.yxengineer.customview.SimpleHUD;
import com.ralveria.yxengineer.httpmanager.HttpExecutor;
import com.ralveria.yxengineer.httpmanager.Task;
import com.ralveria.yxengineer.utils.NetUtils;
import com.ralveria.yxengineer.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QuesDetailAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<PdateBean> totalList;

    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    private static final String TAG = QuestionAdapterM.class.getSimpleName();
    /**
     * Handler of DetailQuestionActivity, handed to every HttpExecutor this adapter starts for vote
     * uploads.
     */
    private DetailQuestionActivity.QuesDetailsHandler mHandler;

    /**
     * Leaves every field null; addDataList and clear check totalList for null, but getCount,
     * getItem and getView expect the two-argument constructor to have run.
     */
    public QuesDetailAdapter() {
    }

    /**
     * The image options cache decoded images in memory and on disk, respect EXIF orientation,
     * decode as RGB_565 (two bytes per pixel instead of four) and scale exactly to the target
     * view.
     */
    public QuesDetailAdapter(Context mContext, DetailQuestionActivity.QuesDetailsHandler mHandler) {
        this.mContext = mContext;
        this.mHandler=mHandler;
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
     * Replaces rather than appends: the current answers are cleared before the new ones are added.
     * With null data the old rows stay, but notifyDataSetChanged still runs in both branches.
     */
    public void addDataList(List<PdateBean> data) {
        if (totalList != null && data != null) {
            clear();
            totalList.addAll(data);
        } else {
            Log.i(TAG, "数据为空！！！");
        }
        notifyDataSetChanged();
    }

    //清除数据
    public void clear() {
        // Does not call notifyDataSetChanged, so the list keeps showing the old rows until the
        // next addDataList or another refresh.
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
        // The row position doubles as its id, so ids do not stay with an answer across addDataList
        // calls.
        return position;
    }

    //ListView的缓存机制：复用历史缓存View
    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A null convertView means no recycled row is available: the layout is inflated and its
        // child views are looked up once, then kept in the view's tag for later reuse.
        if (convertView == null) {
            //1、第一次时加载View&获得View中的相关变量引用对象
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_quest_detail_list_item_layout, null);

            holder = new ViewHolder();
            holder.pUserIcon = (ImageView) convertView.findViewById(R.id.adapter_quest_detail_list_item_usericon);
            holder.pThumbUp = (ImageView) convertView.findViewById(R.id.adapter_quest_detail_list_item_thumbUp);
            holder.pThumbDown = (ImageView) convertView.findViewById(R.id.adapter_quest_detail_list_item_thumbDown);

            holder.pUsername = (TextView) convertView.findViewById(R.id.adapter_quest_detail_list_item_username);
            holder.pGoodAnswser = (TextView) convertView.findViewById(R.id.adapter_quest_detail_list_item_perfect);
            holder.pThumbUpText = (TextView) convertView.findViewById(R.id.adapter_quest_detail_list_item_thumbUp_text);
            holder.pThumbDownText = (TextView) convertView.findViewById(R.id.adapter_quest_detail_list_item_thumbDown_text);
            holder.pMsgContent = (TextView) convertView.findViewById(R.id.adapter_quest_detail_list_item_dec);
            holder.pMsgTime = (TextView) convertView.findViewById(R.id.adapter_quest_detail_list_item_time);

            convertView.setTag(holder);//放入缓存
        } else {
            //2、当ListView滚屏时加载ViewHolder，获得相关变量引用
            holder = (ViewHolder) convertView.getTag();
        }
        //显示当前的数据项
        final PdateBean pdateBean = totalList.get(pos);
        // Runs before the listeners are attached, so both vote tags read false at the start of
        // every bind.
        setContentUI(holder, pdateBean);

        // Listeners are created on each bind so they close over this row's holder and the bean at
        // pos, not the bean a recycled view showed before.
        holder.pThumbUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Boolean tag on each thumb icon is the row's vote state; a null tag is
                // treated like false.
                Boolean isThumbed=(Boolean) holder.pThumbDown.getTag();
                if(null!=isThumbed&&isThumbed){
                    //比如说差评之前点了，取消掉
                    holder.pThumbDown.setImageDrawable(mContext.getResources().getDrawable(
                            R.mipmap.comment_thumb_down_default));
                    String thumbCounts=(String) holder.pThumbDownText.getText();
                    // Counts never go below zero: a label of "3" becomes 2, while "0" stays 0.
                    int newCounts=Integer.valueOf(thumbCounts)<1?0: Integer.valueOf(thumbCounts)-1;
                    holder.pThumbDownText.setText(""+newCounts);
                    holder.pThumbDown.setTag(false);
                }
                Boolean isThumbUped=(Boolean) holder.pThumbUp.getTag();
                // A second tap on a lit thumb-up only unlights it and lowers the label; nothing is
                // sent to the server for the cancel.
                if(null!=isThumbUped&&isThumbUped){//取消点赞，减一
                    holder.pThumbUp.setImageDrawable(mContext.getResources().getDrawable(
                            R.mipmap.comment_thumb_up_default));
                    holder.pThumbUp.setTag(false);
                    String thumbCounts=(String) holder.pThumbUpText.getText();
                    int newCounts=Integer.valueOf(thumbCounts)<1?0: Integer.valueOf(thumbCounts)-1;
                    holder.pThumbUpText.setText(""+newCounts);

                }else{//点赞，状态，上传状态
                    holder.pThumbUp.setTag(true);
                    holder.pThumbUp.setImageDrawable(mContext.getResources().getDrawable(
                            R.mipmap.comment_thumb_up_light));
                    //旧数值＋1
                    holder.pThumbUpText.setText(""+(pdateBean.getLikeCount()+1));
                    //上传状态，ANSWER_LIKE
                    upLoadThumbComment(pdateBean,"ANSWER_LIKE");
                }
            }
        });

        holder.pThumbDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the thumb-up listener: a lit thumb-up is first switched off and its
                // count lowered, so at most one of the two votes is lit at a time.
                Boolean isThumbUped=(Boolean) holder.pThumbUp.getTag();
                if(null!=isThumbUped&&isThumbUped){
                    holder.pThumbUp.setImageDrawable(mContext.getResources().getDrawable(
                            R.mipmap.comment_thumb_up_default));
                    String thumbCounts=(String) holder.pThumbUpText.getText();
                    int newCounts=Integer.valueOf(thumbCounts)<1?0: Integer.valueOf(thumbCounts)-1;
                    holder.pThumbUpText.setText(""+newCounts);
                    holder.pThumbUp.setTag(false);
            }
                Boolean isThumbDowned=(Boolean) holder.pThumbDown.getTag();
                if(null!=isThumbDowned&&isThumbDowned){
                    holder.pThumbDown.setImageDrawable(mContext.getResources().getDrawable(
                            R.mipmap.comment_thumb_down_default));
                    holder.pThumbDown.setTag(false);
                    //自减少
                    String thumbCounts=(String) holder.pThumbDownText.getText();
                    int newCounts=Integer.valueOf(thumbCounts)<1?0: Integer.valueOf(thumbCounts)-1;
                    holder.pThumbDownText.setText(""+newCounts);
                }else {
                    //未点击，点击后点亮
                    holder.pThumbDown.setTag(true);
                    holder.pThumbDown.setImageDrawable(mContext.getResources().getDrawable(
                            R.mipmap.comment_thumb_down_light));
                    // As with likes, the lit count is the bean's unlikeCount plus one, e.g. 2
                    // becomes 3, and only this lighting step uploads ANSWER_UNLIKE.
                    holder.pThumbDownText.setText(""+(pdateBean.getUnlikeCount()+1));
                    //上传数据
                    upLoadThumbComment(pdateBean,"ANSWER_UNLIKE");
                }
            }
        });
        return convertView;
    }

    //一旦相关控件的状态产生变化，马上上传
    private void upLoadThumbComment(PdateBean pdateBean,String comment) {
        // Without a network the method only shows a notice and returns; the icon and count already
        // changed by the caller stay as they are.
        if(!NetUtils.netAvailable(mContext)){
            SimpleHUD.showInfoMessage(mContext,"网络不可用");
            return;
        }
        // All values go in as strings; the ""+ concatenation turns a null token or bizNO into the
        // text "null". adoptScene is always ANSWER_ADOPT, while adopt carries ANSWER_LIKE or
        // ANSWER_UNLIKE from the caller.
        HashMap<String,Object> param=new HashMap<>();
        param.put("yxtoken",""+ UserLogin.getLoginToken(mContext));
        param.put("adoptScene","ANSWER_ADOPT");
        param.put("extBizNO",""+pdateBean.getBizNO());
        param.put("adopt",""+comment);

        Task task=new Task(Task.YIXIU_QUESTION_THUMB_COMMENT,param);
        // The executor gets the activity's handler; this method itself reads no response.
        new HttpExecutor(mContext,mHandler,task).start();
    }

    /**
     * This fills a row from the bean. It resets both count labels, and the thumb tags and icons,
     * so a recycled row shows no vote made on another answer.
     */
    private void setContentUI(ViewHolder holder, PdateBean pdateBean) {
        // If the bean has no avatar object the call throws here; the exception is printed and the
        // rest of the row is still filled.
        try {
            imageLoader.displayImage(pdateBean.getCustHeadImg().getImgUrl(), holder.pUserIcon, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.pUsername.setText(pdateBean.getAnswerCustName());
        holder.pThumbUpText.setText(""+pdateBean.getLikeCount());
        holder.pThumbDownText.setText(""+pdateBean.getUnlikeCount());
        holder.pThumbUp.setTag(false);
        holder.pThumbDown.setTag(false);
        holder.pThumbUp.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.comment_thumb_up_default));
        holder.pThumbDown.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.comment_thumb_down_default));
        holder.pMsgContent.setText(pdateBean.getContent());
        holder.pMsgTime.setText("" + TimeUtils.getShortTime(pdateBean.getGmtCreate()));

        //隐藏最佳答案标记
        holder.pGoodAnswser.setVisibility(View.GONE);
    }

    //对其中的变量引用（组件）进行缓存
    static class ViewHolder {
        ImageView pUserIcon;
        TextView pUsername;
        TextView pMsgContent;
        TextView pMsgTime;
        TextView pGoodAnswser;
        ImageView pThumbUp;
        ImageView pThumbDown;
        TextView pThumbUpText;
        TextView pThumbDownText;

    }
}
