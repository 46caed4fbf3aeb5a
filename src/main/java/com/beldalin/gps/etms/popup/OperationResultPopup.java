/*
 * Shows a full-screen, dimmed popup with a success or failure icon and message, and closes it two
 * seconds after it is shown. The constructor inflates the views before updateView() fills them.
 * setSuccess() can switch the state while the popup is open.
 */
package com.beldalin.gps.etms.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ycyhe6gps.gps.R;

public class OperationResultPopup extends PopupWindow {
    private View contentView;
    private AppCompatImageView iconView;
    private TextView tipText;

    private boolean success = true;

    public OperationResultPopup(Context context, boolean success) {
        super(context);
        this.success = success;

        initViews(context);
        updateView();
        setupPopup();
    }

    /**
     * Updates the views at once, so this also works while the popup is showing.
     */
    public void setSuccess(boolean success) {
        this.success = success;
        updateView();
    }

    private void initViews(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        contentView = layoutInflater.inflate(R.layout.operation_result_popup_layout, null);
        iconView = (AppCompatImageView) contentView.findViewById(R.id.iv_icon);
        tipText = (TextView) contentView.findViewById(R.id.tv_tip);
    }

    private void setupPopup() {
        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(0x99000000));
        this.setOutsideTouchable(false);
    }

    private void updateView() {
        // A single flag picks both the icon and the text, so the two always match.
        iconView.setImageResource(success ? R.drawable.icon_right : R.drawable.icon_error);
        tipText.setText(success ? R.string.operation_suc : R.string.operation_fail);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);

        // Each show posts its own 2000 ms dismiss on the content view's thread, so showing the
        // popup twice queues two dismisses.
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 2000);
    }

}
