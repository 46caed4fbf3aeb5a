/*
 * Shows a numeric keypad in a popup that spans the screen width and half the screen height, and
 * turns each key tap into an integer code for a single KeyListener. show() only builds the
 * PopupWindow and wires all twelve keys to the shared keypadClickListener. showAt() then displays
 * it at the bottom of a parent view's window, and dismiss() hides it. The listener must be set
 * before any key is tapped, because the click handler calls it without a check. The close key does
 * not hide the popup; the caller has to call dismiss().
 */
package com.beldalin.gps.dialog;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.ycyhe6gps.gps.R;

public class PasswordDialog {
    private Activity activity;
    /**
     * Null until show() runs, so showAt(), dismiss() and getPopupWindow() have nothing to act on
     * before then.
     */
    private PopupWindow popupWindow = null;
    /**
     * Receives every key code; it is set through setListener and read on each tap.
     */
    private KeyListener listener;
    public PasswordDialog(Activity activity){
        this.activity = activity;
    }

    /**
     * Reads the default display's width in pixels through the activity's window manager; show()
     * uses it as the popup width.
     */
    private int getScreenWidth(Activity activity){
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Same lookup as getScreenWidth but for the height, which show() halves.
     */
    private int getScreenHeight(Activity activity){
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * Builds a fresh popup on each call and replaces popupWindow, so a popup shown from an earlier
     * call can no longer be closed through dismiss(); dismiss it before calling again. Nothing
     * appears on screen until showAt().
     */
    public void show(){
        LayoutInflater inflater = activity.getLayoutInflater();
        View contentView = inflater.inflate(R.layout.pwd_dialog, null);
        Button zeroBtn = contentView.findViewById(R.id.btn_zero);
        Button oneBtn = contentView.findViewById(R.id.btn_one);
        Button twoBtn = contentView.findViewById(R.id.btn_two);
        Button threeBtn = contentView.findViewById(R.id.btn_three);
        Button fourBtn = contentView.findViewById(R.id.btn_four);
        Button fiveBtn = contentView.findViewById(R.id.btn_five);
        Button sixBtn = contentView.findViewById(R.id.btn_six);
        Button sevenBtn = contentView.findViewById(R.id.btn_seven);
        Button eightBtn = contentView.findViewById(R.id.btn_eight);
        Button nineBtn = contentView.findViewById(R.id.btn_nine);
        ImageView deleteBtn = contentView.findViewById(R.id.btn_delete);
        ImageView closeBtn = contentView.findViewById(R.id.iv_close);
        // Every key, including delete and close, shares one handler that tells them apart by view
        // id.
        zeroBtn.setOnClickListener(keypadClickListener);
        oneBtn.setOnClickListener(keypadClickListener);
        twoBtn.setOnClickListener(keypadClickListener);
        threeBtn.setOnClickListener(keypadClickListener);
        fourBtn.setOnClickListener(keypadClickListener);
        fiveBtn.setOnClickListener(keypadClickListener);
        sixBtn.setOnClickListener(keypadClickListener);
        sevenBtn.setOnClickListener(keypadClickListener);
        eightBtn.setOnClickListener(keypadClickListener);
        nineBtn.setOnClickListener(keypadClickListener);
        deleteBtn.setOnClickListener(keypadClickListener);
        closeBtn.setOnClickListener(keypadClickListener);
        // The popup is as wide as the screen and half as tall, so a 1080x1920 display gives a
        // 1080x960 popup; the last argument makes it focusable.
        popupWindow = new PopupWindow(contentView, getScreenWidth(activity), getScreenHeight(activity) / 2, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置PopupWindow的View
        popupWindow.setContentView(contentView);
        popupWindow.setAnimationStyle(R.style.photoDialog);
        // 设置PopupWindow是否可获得焦点
        popupWindow.setFocusable(true);
        // 设置PopupWindow是否能响应点击事件
        popupWindow.setTouchable(true);
        // 设置点击PopupWindow的外部可不可以将PopupWindow消除
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    /**
     * Anchors the popup at the bottom of the window that holds parentView, with no offset; a call
     * before show() is ignored.
     */
    public void showAt(View parentView){
        if(popupWindow != null){
            popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        }
    }

    public void dismiss(){
        if(popupWindow != null){
            popupWindow.dismiss();
        }
    }

    public PopupWindow getPopupWindow(){
        return popupWindow;
    }



    // keyCode: 0-9 为数字键，-1 为删除，10 为关闭
    public interface KeyListener{
        void onKeyPressed(int keyCode);
    }

    public void setListener(KeyListener listener){
        this.listener = listener;
    }

    /**
     * Maps the tapped view's id to its key code and forwards that code; an id not listed matches
     * no case and makes no call.
     */
    private View.OnClickListener keypadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.btn_zero:
                    listener.onKeyPressed(0);
                    break;
                case R.id.btn_one:
                    listener.onKeyPressed(1);
                    break;
                case R.id.btn_two:
                    listener.onKeyPressed(2);
                    break;
                case R.id.btn_three:
                    listener.onKeyPressed(3);
                    break;
                case R.id.btn_four:
                    listener.onKeyPressed(4);
                    break;
                case R.id.btn_five:
                    listener.onKeyPressed(5);
                    break;
                case R.id.btn_six:
                    listener.onKeyPressed(6);
                    break;
                case R.id.btn_seven:
                    listener.onKeyPressed(7);
                    break;
                case R.id.btn_eight:
                    listener.onKeyPressed(8);
                    break;
                case R.id.btn_nine:
                    listener.onKeyPressed(9);
                    break;
                case R.id.btn_delete:
                    listener.onKeyPressed(-1);
                    break;
                case R.id.iv_close:
                    listener.onKeyPressed(10);
                    break;
            }
        }
    };


}
