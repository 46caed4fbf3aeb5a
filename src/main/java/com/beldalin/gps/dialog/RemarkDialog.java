/*
 * Shows a dialog with a header and a content text passed to the constructor, sized to four fifths
 * of the screen width. show() inflates a fresh layout and Dialog on each call and does nothing
 * when the activity is null.
 */
package com.beldalin.gps.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldalin.gps.util.AppUtils;
import com.ycyhe6gps.gps.R;

public class RemarkDialog {

    private Activity activity;
    private Dialog dialog;
    /**
     * show() reads this for back-key cancelling; it defaults to true.
     */
    private Boolean cancelable = true;
    private Boolean outsideTouchable = true;
    private String content;
    private String header;
    private TextView contentView;
    private TextView callPhoneView;


    public RemarkDialog(Activity activity, String header, String content){
        this.activity = activity;
        this.content = content;
        this.header = header;
    }

    public void show(){
        if(activity != null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            View popView = inflater.inflate(R.layout.remark_dialog, null);

            // Every call makes a new Dialog, and the field keeps only the latest one.
            dialog = new Dialog(activity,R.style.dialog);
            // 点击返回键是否取消
            dialog.setCancelable(cancelable);

            dialog.setContentView(popView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                    )
            );
            dialog.show();

            // The frame width is set after show(). With AppUtils.getScreenWidth returning 1080 it
            // becomes 1080 * 4 / 5 = 864 pixels, and its height fills the parent.
            FrameLayout framedialog = popView.findViewById(R.id.framedialog);
            framedialog.setLayoutParams(new FrameLayout.LayoutParams(
                    AppUtils.getScreenWidth(activity) * 4 / 5,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            TextView headerView = popView.findViewById(R.id.tv_header);
            headerView.setText(header);

            contentView = popView.findViewById(R.id.tv_content);
            contentView.setText(content);

            callPhoneView = popView.findViewById(R.id.tv_call_phone);


        }
    }

}
