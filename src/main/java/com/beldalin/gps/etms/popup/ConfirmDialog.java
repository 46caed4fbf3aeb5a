/*
 * Builds a confirm/cancel dialog on an Activity from a common layout, with a title, a plain or
 * HTML message, an optional extra line and two labelled buttons. The constructors only store text
 * and flags. Nothing is inflated until show(), which creates the Dialog, fills the views and wires
 * the buttons. Each button dismisses the dialog first and then calls its callback if one is
 * registered, so a callback set any time before the click is used. isShowing() reads the Dialog
 * that show() creates.
 */
package com.beldalin.gps.etms.popup;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.beldalin.gps.util.LogUtil2;
import com.ycyhe6gps.gps.R;

public class ConfirmDialog {
    /**
     * Null until show() runs; each call to show() replaces it with a newly built dialog.
     */
    private Dialog dialog;
    private TextView contentText, extraText;

    private Activity activity;

    private String title, message, confirmText, cancelText;

    /**
     * Boxed flags read only inside show(): hideButtons removes the cancel button and its divider,
     * while hideSubmit removes the confirm button.
     */
    private Boolean cancelable = true, hideButtons = false, showExtra = false, hideSubmit = false;

    private String extraContent = "";
    private Boolean htmlMode = false;

    private SubmitCallback submitCallback;
    private CancelCallback cancelCallback;

    /**
     * The default button labels are read from string resources here, so activity must be non-null
     * at construction even though show() checks for null.
     */
    public ConfirmDialog(Activity activity, String title, String message) {
        this.activity = activity;
        this.message = message;

        this.confirmText = activity.getResources().getString(R.string.str_btn_confirm);
        this.cancelText = activity.getResources().getString(R.string.str_btn_cancle);

        this.title = title;
    }

    public ConfirmDialog(Activity activity, String title, String message, String confirmText, String cancelText) {
        this.activity = activity;
        this.message = message;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.title = title;
        this.htmlMode = false;
    }

    /**
     * When htmlMode is true, show() parses message with Html.fromHtml so the markup is rendered
     * rather than shown as text.
     */
    public ConfirmDialog(Activity activity, String title, String message, String confirmText, String cancelText, boolean htmlMode) {
        this.activity = activity;
        this.message = message;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.title = title;
        this.htmlMode = htmlMode;
    }

    /**
     * Uses the default labels; passing true for hideSubmit leaves only the cancel button.
     */
    public ConfirmDialog(Activity activity, String title, String message, boolean hideSubmit) {
        this.activity = activity;
        this.message = message;

        this.confirmText = activity.getResources().getString(R.string.str_btn_confirm);
        this.cancelText = activity.getResources().getString(R.string.str_btn_cancle);

        this.title = title;
        this.hideSubmit = hideSubmit;
    }

    /**
     * This only takes effect on the next show(), because the text is copied into the view there.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public void show() {
        if (activity != null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            View layout = inflater.inflate(R.layout.common_dialog, null);
            dialog = DialogHelper.createDialog(activity, layout, false);

            // The dialog is shown before its views are filled; the setters below still apply
            // because they act on the live layout.
            dialog.show();
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(true);

            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            int height = dm.heightPixels;

            int height1 = height / 4;
            int gap = height1 / 2;
            // The dialog is 80% of the screen width, using integer math: a 1080 px wide screen
            // gives 1080*4/5 = 864 px.
            int w = width * 4 / 5;

            FrameLayout frmaeLayout = layout.findViewById(R.id.framedialog);
            frmaeLayout.setLayoutParams(new FrameLayout.LayoutParams(w, FrameLayout.LayoutParams.MATCH_PARENT));

            TextView headerText = layout.findViewById(R.id.tv_header);
            headerText.setText(title);

            contentText = layout.findViewById(R.id.tv_content);
            Log.e("LIUYANG", "content:" + message);
            // In HTML mode a message such as "<b>Hi</b>" shows bold text; otherwise the tags
            // appear literally.
            contentText.setText(htmlMode ? Html.fromHtml(message) : message);

            extraText = layout.findViewById(R.id.tv_content_extra);
            if (showExtra) {
                extraText.setVisibility(View.VISIBLE);
                extraText.setText(extraContent);
            } else {
                extraText.setVisibility(View.GONE);
            }

            Button submitButton = layout.findViewById(R.id.btn_submit);
            submitButton.setVisibility(hideSubmit ? View.GONE : View.VISIBLE);
            submitButton.setText(confirmText);

            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is already closing when the callback runs, because dismiss()
                    // comes first.
                    dismiss();
                    if (submitCallback != null) {
                        submitCallback.onSubmitClick();
                    }
                }
            });

            TextView dividerText = layout.findViewById(R.id.tv_divider);
            Button cancelButton = layout.findViewById(R.id.btn_cancle);
            if (hideButtons) {
                dividerText.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
            }
            cancelButton.setText(cancelText);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    if (cancelCallback != null) {
                        cancelCallback.onCancelClick();
                    }
                }
            });
        }
    }

    /**
     * dialog is assigned only in show(), so show() must have been called before this.
     */
    public boolean isShowing() {

        LogUtil2.log("是否显示-->", dialog.isShowing() + "");
        return dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            // Uses cancel() rather than dismiss(). The guard makes calls before show(), or
            // repeated calls, do nothing.
            dialog.cancel();
        }
    }

    public void setSubmitCallback(SubmitCallback submitCallback) {
        this.submitCallback = submitCallback;
    }

    public void setCancelCallback(CancelCallback cancelCallback) {
        this.cancelCallback = cancelCallback;
    }

    public interface SubmitCallback {
        void onSubmitClick();
    }

    public interface CancelCallback {
        void onCancelClick();
    }
}
