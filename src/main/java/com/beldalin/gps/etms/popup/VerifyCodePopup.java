/*
 * Shows a full-screen popup with an image verification code fetched for a phone number, lets the
 * user type the code, and passes it to a callback. The image URL is built from
 * ApiUrls.verifyCodeImageUrl with the phone as key. Glide loads it at construction, on each show
 * when phone is non-empty, and on each tap of the change link. Submitting or closing clears the
 * input and dismisses the popup; only submit calls the callback.
 */
package com.beldalin.gps.etms.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.util.KeyboardUtil;
import com.beldalin.gps.util.StringUtil;
import com.ycyhe6gps.gps.R;

public class VerifyCodePopup extends PopupWindow implements View.OnClickListener {
    private Context context;
    private View contentView;
    private ImageView closeButton, verifyCodeImage;
    private TextView changeText;
    private Button sendButton;

    private EditText codeInput;
    private CodeInputCallback callback;

    private String imageUrl;
    /**
     * Key used for every image load; setPhone changes it only for loads that come after.
     */
    private String phone;

    public VerifyCodePopup(Context context, String phone, CodeInputCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;

        this.phone = phone;

        initViews(context);
        loadVerifyCode(phone);
        setupPopup();
    }

    /**
     * Both Glide caches are skipped, so loading the same URL again, for example after tapping
     * change, fetches a new image instead of showing the stored one. The listener returns false in
     * both cases, leaving Glide to set the image or handle the error as usual.
     */
    private void loadVerifyCode(String phone) {
        // With phone "123", the URL is the base URL followed by "?key=123".
        imageUrl = ApiUrls.verifyCodeImageUrl + "?key=" + phone;
        Glide.with(context).load(imageUrl)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }
                })
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(verifyCodeImage);
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    private void setupPopup() {
        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(0x99000000));
        this.setOutsideTouchable(false);
    }

    private void initViews(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        contentView = layoutInflater.inflate(R.layout.verify_popup_layout, null);

        closeButton = (ImageView) contentView.findViewById(R.id.iv_close_pop);

        verifyCodeImage = (ImageView) contentView.findViewById(R.id.iv_verify_code);
        changeText = (TextView) contentView.findViewById(R.id.tv_change);

        codeInput = (EditText) contentView.findViewById(R.id.et_verify_code);
        sendButton = (Button) contentView.findViewById(R.id.btn_send_verity_code);

        closeButton.setOnClickListener(this);
        changeText.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        // The keyboard follows the code field's focus: it is shown when the field gains focus and
        // hidden when it loses focus.
        codeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    KeyboardUtil.showSoftInput(v);
                } else {
                    KeyboardUtil.hideSoftInput(v);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close_pop:
                // Clearing the field before dismissing means a reopened popup does not show the
                // old code.
                codeInput.setText("");
                dismiss();
                break;
            case R.id.tv_change:
                loadVerifyCode(phone);
                break;
            case R.id.btn_send_verity_code:
                String value = codeInput.getText().toString();
                // Empty input is passed as an empty string, and the field is then cleared so the
                // next show starts blank.
                callback.onCodeSubmit(TextUtils.isEmpty(value) ? "" : value);
                codeInput.setText("");
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Reloads after showing so each appearance gets a fresh image. This is skipped when phone
        // is empty, which leaves the image from the last load.
        super.showAtLocation(parent, gravity, x, y);
        if (!StringUtil.isEmpty(phone)) {
            loadVerifyCode(phone);
        }
    }

    /**
     * Called once per submit tap, after which the popup dismisses itself.
     */
    public interface CodeInputCallback {
        public void onCodeSubmit(String code);
    }
}
