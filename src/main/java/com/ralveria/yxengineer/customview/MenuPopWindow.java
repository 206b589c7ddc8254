/*
 * Builds a compact drop-down menu, sized to its content, with one white-text button per label.
 * Touching a button paints it yellow on the selected background, and releasing it reports its
 * index to the registered callback. Item 0 is selected when built. showPopupWindow toggles the
 * popup under an anchor, and a release on the menu layout below the last item's height closes it.
 */
package com.ralveria.yxengineer.customview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ralveria.yxengineer.R;

public class MenuPopWindow extends PopupWindow {

    private LinearLayout menuView;

    private int wScreen = 0;
    private OnClickPopItemListener mClickPopItemListener;


    public interface OnClickPopItemListener {
        public void onClickPopItem(ViewGroup v, int index);
    }

    @SuppressLint({"InflateParams", "NewApi"})
    @TargetApi(Build.VERSION_CODES.FROYO)
    public MenuPopWindow(final Activity context, String[] params) {
        super();

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        menuView = (LinearLayout) mInflater.inflate(R.layout.menu_pop_window, null);
        wScreen = context.getWindowManager().getDefaultDisplay().getWidth();

        for (int i = 0; i < params.length; i++) {
            Button popItem = new Button(context);
            LayoutParams lp = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            popItem.setPadding(calculateDpToPx(2, context), calculateDpToPx(2, context), calculateDpToPx(2, context),
                    calculateDpToPx(2, context));
            popItem.setTextSize(14);
            popItem.setTextColor(context.getResources().getColor(R.color.white));
            popItem.setLayoutParams(lp);
            popItem.setText(params[i]);
            popItem.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.head_type_bg_color_selector));

            // A fresh final per iteration gives each listener its own index.
            final int position = i;

            popItem.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent e) {

                    // Fires on every touch event, so the highlight moves as soon as a finger goes
                    // down; the callback waits for ACTION_UP, and returning false keeps the
                    // button's own touch handling.
                    displayIndecatorForItemText(menuView, position, context, R.color.white, R.color.yellow);
                    if (e.getAction() == MotionEvent.ACTION_UP) {
                        mClickPopItemListener.onClickPopItem(menuView, position);
                    }
                    return false;
                }
            });
            menuView.addView(popItem);
        }

        // Starts with item 0 marked yellow before any touch.
        displayIndecatorForItemText(menuView, 0, context, R.color.white, R.color.yellow);

        setOutsideTouchable(false);

        // 设置SelectPicPopupWindow的View
        this.setContentView(menuView);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 0000000 is an octal literal equal to zero, a color with alpha zero, so the background is
        // fully transparent.
        ColorDrawable dw = new ColorDrawable(0000000);
        // 为弹出窗体设置背景透明色
        this.setBackgroundDrawable(dw);
        // 为弹出窗体View设置触摸事件
        menuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // y is measured from the top of the menu layout and compared with one button's
                // height only; with 36 px buttons a release at y = 50 closes the popup.
                int height = menuView.getChildAt(menuView.getChildCount() - 1).getHeight();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP && y > height) {
                    dismiss();
                }
                return false;
            }
        });
    }

    /**
     * 显示在TopView的下面
     *
     * @param parent
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            // Drops below the anchor, shifted up 10 px; calling again while it is showing
            // dismisses it.
            this.showAsDropDown(parent, 0, -10);
        } else {
            this.dismiss();
        }
    }

    /**
     * 更新选中menu 的状态
     *
     * @param container
     * @param position
     * @param context
     */
    public void displayIndecatorForItemText(ViewGroup container, int position, Context context, int defaultColorRes, int wantedColorRes) {

        // All children are reset to the default color on gray_line_color, then the button at
        // position gets the wanted color on dialog_background_pop.
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            Button btn = (Button) menuView.getChildAt(i);
            btn.setTextColor(context.getResources().getColorStateList(
                    defaultColorRes));
            btn.setBackgroundColor(context.getResources().getColor(R.color.gray_line_color));
        }
        ((Button) menuView.getChildAt(position)).setTextColor(context.getResources().getColorStateList(wantedColorRes));
        ((Button) menuView.getChildAt(position)).setBackgroundColor(context.getResources().getColor(R.color.dialog_background_pop));
    }

    /**
     * dp转换到px
     *
     * @param padding_in_dp
     * @param context
     * @return
     */
    private int calculateDpToPx(int padding_in_dp, Context context) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 2 dp at density 1.75 is 3.5, plus 0.5 is 4.0, so 4 px.
        int padding_in_px = (int) (padding_in_dp * scale + 0.5f);
        return padding_in_px;
    }

    /**
     * Setter for the item callback; it is called unguarded on release, so register it before the
     * popup is shown.
     */
    public void OnClickPopItemListener(OnClickPopItemListener l) {
        mClickPopItemListener = l;
    }

}
