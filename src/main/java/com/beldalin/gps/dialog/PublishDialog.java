/*
 * Shows a full-screen selection sheet with three publish options and two ways to close it. The
 * dialog and its views are built once in the constructor, so show() and hide() work right away and
 * can be repeated. Every tap goes to the single onClick, which either reports the chosen option to
 * the listener or closes the sheet.
 */
package com.beldalin.gps.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.beldalin.gps.util.AppUtils;
import com.ycyhe6gps.gps.R;

public class PublishDialog implements View.OnClickListener {

    private Dialog dialog;
    private Activity activity;

    private PublishListener listener;

    public PublishDialog(Activity context) {
        this.activity = context;
        initViews();
    }

    //显示选择框
    public void show() {
        // The showing check stops a repeated call from showing the dialog a second time.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    //隐藏选择框
    public void hide() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void initViews() {
        dialog = new Dialog(activity, R.style.photoSelectDialog);

        LayoutInflater factory = activity.getLayoutInflater();
        View v = factory.inflate(R.layout.fatie_dialog, null);
        LinearLayout ll = (LinearLayout) v.findViewById(R.id.linear_fatie_dialog);
        // The panel slides up from 250 dp below its resting place to that place over 100 ms,
        // speeding up as it goes.
        int dialogWindowHeight = AppUtils.dpToPx(activity, 250);
        Animation translateAnimation = new TranslateAnimation(0, 0, dialogWindowHeight, 0);
        translateAnimation.setDuration(100);
        translateAnimation.setInterpolator(new AccelerateInterpolator());
        ll.setAnimation(translateAnimation);
        ImageView btnPub = (ImageView) v.findViewById(R.id.img_baolukuang);
        ImageView btnSui = (ImageView) v.findViewById(R.id.img_suibianshuo);
        ImageView btnQiuzhu = (ImageView) v.findViewById(R.id.img_qiuzhu);
        RelativeLayout btnCancel = (RelativeLayout) v.findViewById(R.id.relative_fatie_cancel);
        btnPub.setOnClickListener(this);
        btnSui.setOnClickListener(this);
        btnQiuzhu.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        // A blank area of the layout closes the sheet, just like the cancel row.
        View v_blank = v.findViewById(R.id.view_blank);
        v_blank.setOnClickListener(this);

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setListener(PublishListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_baolukuang:
                // Option taps do not close the sheet and call the listener without a null check,
                // so setListener must be called before the user can tap.
                listener.onPublishSelected();
                break;
            case R.id.img_suibianshuo:
                listener.onSuibianshuoSelected();
                break;
            case R.id.img_qiuzhu:
                listener.onQiuzhuSelected();
                break;
            // The blank area and the cancel row share the same close path.
            case R.id.view_blank:
            case R.id.relative_fatie_cancel:
                hide();
                break;
            default:
                break;
        }
    }

    public interface PublishListener {
        void onPublishSelected();

        void onSuibianshuoSelected();

        void onQiuzhuSelected();
    }

}
