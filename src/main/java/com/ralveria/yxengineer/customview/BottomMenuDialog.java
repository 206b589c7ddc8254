/*
 * Shows a bottom-anchored sheet whose content depends on the item code passed in: 0 builds the
 * photo library, camera and cancel menu, 1 the log-off menu and 2 the cover photo menu. Taps and
 * the back key go to one of two callback interfaces, CoverListener for sheets 0 and 2 and
 * QuitOutListener for sheet 1, which the caller registers after construction. setUserInfoMap
 * separately turns a map of user ids to nicknames into up to four visible rows.
 */
package com.ralveria.yxengineer.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.ralveria.yxengineer.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class BottomMenuDialog extends Dialog implements View.OnClickListener {

    private TextView tv_camera;
    private TextView tv_photolib;
    private TextView tv_cancel;
    private TextView tv_logoff;
    private TextView tv_logoff_cancel;
    private TextView tv_coverPhoto;
    private TextView tv_coverCamera;
    private TextView tv_coverCancel;
    private TextView text_user1;
    private TextView text_user2;
    private TextView text_user3;
    private TextView text_user4;
    private View view;
    private TableRow table_user1;
    private TableRow table_user2;
    private TableRow table_user3;
    private TableRow table_user4;
    private ImageView image_user1;
    private ImageView image_user2;
    private ImageView image_user3;
    private ImageView image_user4;
    public CoverListener listener;
    public QuitOutListener mListener;
    public WeightUserChooseListener wListener;
    public TreeMap<Integer,String> userInfoMap;
    public List<String> nickname;
    public List<Integer> userid;
    /**
     * The item code given to the constructor; onKeyDown reads it to pick which listener receives
     * the back key.
     */
    public int typeItem;

    public interface CoverListener {
        void photoCallBack();

        void cameraCallBack();

        void cancle();

        void keyBack();
    }

    public void setCoverListener(CoverListener listener) {
        this.listener = listener;
    }

    public interface QuitOutListener {
        void quitOut();

        void keyBack();

        void cancle();
    }

    public void setQiutListener(QuitOutListener listener) {
        this.mListener = listener;
    }

    public interface WeightUserChooseListener {
        void choose(int positon);
    }

    public void setListener(WeightUserChooseListener listener) {
        this.wListener = listener;
    }

    public BottomMenuDialog(Context context, int theme, int item) {
        super(context, theme);
        Window window = getWindow();
        this.typeItem = item;
        // Only the views of the chosen layout are looked up, so the fields for the other two
        // sheets stay null.
        if (item == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.bottom_popup_menu, null);
            tv_photolib = (TextView) view.findViewById(R.id.tv_photolib);
            tv_camera = (TextView) view.findViewById(R.id.tv_camera);
            tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

            tv_photolib.setOnClickListener(this);
            tv_camera.setOnClickListener(this);
            tv_cancel.setOnClickListener(this);
        } else if (item == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.bottom_popup_logoff_menu, null);
            tv_logoff = (TextView) view.findViewById(R.id.tv_logoff);
            tv_logoff_cancel = (TextView) view.findViewById(R.id.tv_logoff_cancel);

            tv_logoff.setOnClickListener(this);
            tv_logoff_cancel.setOnClickListener(this);
        } else if (item == 2) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_cover_popwindow, null);
            tv_coverPhoto = (TextView) view.findViewById(R.id.tv_coverPhoto);
            tv_coverCamera = (TextView) view.findViewById(R.id.tv_coverCamera);
            tv_coverCancel = (TextView) view.findViewById(R.id.tv_coverCancel);

            tv_coverPhoto.setOnClickListener(this);
            tv_coverCamera.setOnClickListener(this);
            tv_coverCancel.setOnClickListener(this);
        }
        // Any item code other than 0, 1 or 2 reaches here with view still null.
        setContentView(view);

        //去掉边框
        window.getDecorView().setPadding(0, 0, 0, 0);
        // Together with the zero decor padding this lets the sheet span the full width; the
        // attributes that follow shrink the height to the content and pin the window to the bottom
        // with the slide style.
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = LayoutParams.MATCH_PARENT;//定义宽度
        layoutParams.height = LayoutParams.WRAP_CONTENT;//定义高度
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomMenuAnim);
    }

    @Override
    public void onClick(View v) {
        // Ids from all three layouts share one switch; only those of the inflated sheet can arrive
        // here.
        switch (v.getId()) {
            case R.id.tv_logoff:
                if (mListener != null) {
                    mListener.quitOut();
                }
                break;
            // Unlike the two cancel items below, this does not dismiss the dialog; closing is left
            // to the QuitOutListener.
            case R.id.tv_logoff_cancel:
                if (mListener != null) {
                    mListener.cancle();
                }
                break;
            // Camera and photo picks leave the dialog showing; the listener decides when to close
            // it.
            case R.id.tv_camera:
                if (listener != null) {
                    listener.cameraCallBack();
                }
                break;
            case R.id.tv_photolib:
                if (listener != null) {
                    listener.photoCallBack();
                }
                break;
            // Dismisses and then notifies, but only when a CoverListener is set; with none, the
            // tap does nothing.
            case R.id.tv_cancel:
                if (listener != null) {
                    this.dismiss();
                    listener.cancle();
                }
                break;
            case R.id.tv_coverCamera:
                if (listener != null) {
                    listener.cameraCallBack();
                }
                break;
            case R.id.tv_coverPhoto:
                if (listener != null) {
                    listener.photoCallBack();
                }
                break;
            case R.id.tv_coverCancel:
                if (listener != null) {
                    this.dismiss();
                    listener.cancle();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Only the first press of the back key is handled here, and it is always consumed by
        // returning true, so the dialog never closes on back by itself; held-key repeats and other
        // keys take the default path.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (listener != null || mListener != null) {
                // Sheets 0 and 2 send back to the CoverListener, every other code to the
                // QuitOutListener.
                if (typeItem == 0 || typeItem == 2) {
                    listener.keyBack();
                } else {
                    mListener.keyBack();
                }
            }
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    public TreeMap<Integer, String> getUserInfoMap() {
        return userInfoMap;
    }

    public void setUserInfoMap(TreeMap<Integer, String> userInfoMap) {
        this.userInfoMap = userInfoMap;
        int size = userInfoMap.size();
        nickname = new ArrayList<>();
        userid = new ArrayList<>();
        // The map's ascending key order fills nickname and userid in parallel, so index i in both
        // lists is the same user: {7: "b", 3: "a"} gives nickname [a, b] and userid [3, 7].
        for (Map.Entry<Integer, String> map : userInfoMap.entrySet()) {
            nickname.add(map.getValue());
            userid.add(map.getKey());
        }
        // Sizes 1 to 4 reveal that many rows and fill them in order; an empty map or one with more
        // than four entries leaves the rows untouched while the lists are still rebuilt.
        if (size == 1){
            table_user1.setVisibility(View.VISIBLE);
            text_user1.setText(nickname.get(0));
        }else if (size == 2){
           table_user1.setVisibility(View.VISIBLE);
            table_user2.setVisibility(View.VISIBLE);
            text_user1.setText(nickname.get(0));
            text_user2.setText(nickname.get(1));
        }else if (size == 3){
            table_user1.setVisibility(View.VISIBLE);
            table_user2.setVisibility(View.VISIBLE);
            table_user3.setVisibility(View.VISIBLE);
            text_user1.setText(nickname.get(0));
            text_user2.setText(nickname.get(1));
            text_user3.setText(nickname.get(2));
        }else if (size == 4){
            table_user1.setVisibility(View.VISIBLE);
            table_user2.setVisibility(View.VISIBLE);
            table_user3.setVisibility(View.VISIBLE);
            table_user4.setVisibility(View.VISIBLE);
            text_user1.setText(nickname.get(0));
            text_user2.setText(nickname.get(1));
            text_user3.setText(nickname.get(2));
            text_user4.setText(nickname.get(3));
        }
    }
}
