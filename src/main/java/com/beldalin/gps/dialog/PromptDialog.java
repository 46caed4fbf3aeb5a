/*
 * Shows a titled confirm/cancel dialog built from the hdcdialog layout, with its texts fixed at
 * construction. Callers may set cancelable, dismissOnClick and two click listeners, then call
 * show. show inflates the view, picks one of two button rows by useAltLayout and wires both
 * buttons. Each button first calls dismiss, which cancels only when dismissOnClick is true, and
 * then invokes its listener. Listeners are read at click time, so they can be set after show.
 * showPhone and hidePhone rely on tvPhone, which is assigned only inside show.
 */
package com.beldalin.gps.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldalin.gps.util.AppUtils;
import com.beldalin.gps.util.StringUtil;
import com.ycyhe6gps.gps.R;

public class PromptDialog {

	/**
	 * When true, show uses the ll_btn_1 row and its _1 buttons instead of ll_btn.
	 */
	private boolean useAltLayout = false;
	/**
	 * Boxed flags: show and dismiss unbox them, so a null passed through the setters throws there.
	 */
	private Boolean cancelable = true;
	private Boolean dismissOnClick = true;
	private Activity context;
	private String content;
	private String submitText;
	private String cancelText;
	private String title;
	private Dialog dialog;
	private OnSubmitClickListener onSubmitClickListener;
	private OnCancelClickListener onCancelClickListener;
	private LinearLayout layout, layout1;
	private TextView tvMessage, tvPhone;

	public PromptDialog(Activity context, String title, String content) {
		this.context = context;
		this.content = content;
		// This constructor takes both button labels from string resources.
		this.submitText = context.getResources().getString(R.string.str_btn_confirm);
		this.cancelText = context.getResources().getString(R.string.str_btn_cancle);
		this.title = title;
	}

	public PromptDialog(Activity context, String title, String content, String submitText, String cancelText) {
		this.context = context;
		this.content = content;
		this.submitText = submitText;
		this.cancelText = cancelText;
		this.title = title;
	}

	public void setCancelable(Boolean cancelable) {
		this.cancelable = cancelable;
	}

	public void setDismissOnClick(Boolean dismissOnClick) {
		this.dismissOnClick = dismissOnClick;
	}

	public void show() {
		// With a null context nothing is built and dialog stays null, so a later dismiss does
		// nothing.
		if (context != null) {
			View view = context.getLayoutInflater().inflate(R.layout.hdcdialog, null);
			dialog = new Dialog(context, R.style.dialog);
			dialog.setCancelable(cancelable);
			dialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			dialog.show();
			FrameLayout flLayout = (FrameLayout) view.findViewById(R.id.framedialog);
			// The frame is sized after show to four fifths of the screen width, e.g. 1080 px wide
			// gives 864 px.
			flLayout.setLayoutParams(new FrameLayout.LayoutParams(AppUtils.getScreenWidth(context) * 4 / 5, LinearLayout.LayoutParams.MATCH_PARENT));
			TextView tvHeader = (TextView) view.findViewById(R.id.tv_header);
			tvHeader.setText(title);
			layout = (LinearLayout) view.findViewById(R.id.ll_btn);
			layout1 = (LinearLayout) view.findViewById(R.id.ll_btn_1);
			tvMessage = (TextView) view.findViewById(R.id.tv_content);
			tvMessage.setText(content);
			tvPhone = (TextView) view.findViewById(R.id.tv_call_phone);
			Button submitButton;
			if (useAltLayout) {
				layout1.setVisibility(View.VISIBLE);
				layout.setVisibility(View.GONE);
				submitButton = (Button) view.findViewById(R.id.btn_submit_1);
			} else {
				layout.setVisibility(View.VISIBLE);
				layout1.setVisibility(View.GONE);
				submitButton = (Button) view.findViewById(R.id.btn_submit);
			}
			submitButton.setText(submitText);
			submitButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The dialog is dismissed before the listener runs, so a listener that opens
					// another dialog does not stack on this one.
					dismiss();
					if (onSubmitClickListener != null) {
						onSubmitClickListener.onSubmitClick();
					}
				}
			});
			Button cancelButton;
			if (useAltLayout) {
				cancelButton = (Button) view.findViewById(R.id.btn_cancle_1);
			} else {
				cancelButton = (Button) view.findViewById(R.id.btn_cancle);
			}
			TextView divider = (TextView) view.findViewById(R.id.tv_divider);
			cancelButton.setText(cancelText);
			// An empty cancelText removes the cancel button and its divider, leaving a single
			// submit button.
			if (StringUtil.isEmpty(cancelText)) {
				cancelButton.setVisibility(View.GONE);
				divider.setVisibility(View.GONE);
			}
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dismiss();
					if (onCancelClickListener != null) {
						onCancelClickListener.onCancleClick();
					}
				}
			});
		}
	}

	public void showPhone() {
		tvPhone.setVisibility(View.VISIBLE);
	}

	public void hidePhone() {
		tvPhone.setVisibility(View.GONE);

	}


	public void dismiss() {
		Log.e("DEVLOG", "hidden isHidde:" + dismissOnClick);
		// When dismissOnClick is false the dialog stays open after either button, and the
		// listeners still fire.
		if (dialog != null && dismissOnClick) {
			Log.e("DEVLOG", "hidden");
			dialog.cancel();
		}
	}

	public void setOnSubmitClickListener(OnSubmitClickListener listener) {
		onSubmitClickListener = listener;
	}

	public void setOnCancelClickListener(OnCancelClickListener listener) {
		onCancelClickListener = listener;

	}

	public interface OnSubmitClickListener {
		void onSubmitClick();
	}

	public interface OnCancelClickListener {
		void onCancleClick();
	}

}
