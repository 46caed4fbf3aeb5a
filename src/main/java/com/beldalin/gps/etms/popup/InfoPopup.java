/*
 * Shows a full-screen, dimmed popup built from one shared layout in one of six arrangements,
 * chosen by the constructor: route sharing with platform icons, an animated reward card, new-route
 * details, a plain message, a warning with two optional buttons, and a payment result. Each
 * constructor first sets its mode flags. Then initViews() inflates and wires the layout,
 * setupPopup() installs it and applies the text, and a step specific to the mode hides or shows
 * sections. One onClick handles every tap, branching on view id and on the flags shareMode,
 * warningMode and goSeeDisabled. Results go back through ResultCallback or, for go-see, by
 * starting the order detail screen.
 */
package com.beldalin.gps.etms.popup;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.ValueAnimator;
import com.beldalin.gps.bean.ShareBean;
import com.beldalin.gps.mvp.orderdetail.GrabOrderDetailMVPActivity;
import com.beldalin.gps.util.ShareHelper;
import com.beldalin.gps.wxapi.share.ShareResultReporter;
import com.ycyhe6gps.gps.R;

public class InfoPopup extends PopupWindow implements View.OnClickListener {
    private View contentView;
    private TextView contentText;
    private ImageView topBg, closeButton;
    private LinearLayout recSourceLayout, inputTimeLayout, distanceLayout, shareLayout, addressLayout;
    private ImageView wxCircleIcon, wxIcon, qqIcon, qqZoneIcon;

    private TextView fromText, toText;
    private TextView timeText, metersText;
    private TextView nextSeeText, goSeeText;
    private TextView payMoneyText, payeeText;
    private LinearLayout oilPayResult;
    private View divider;

    private RelativeLayout rewardLayout;
    private LinearLayout contentLayout;
    private ImageView rewardBigBg, rewardBg, rewardGet, rewardClose;

    private String orderId;
    private String text;
    private String sourceActive;

    private Context context;
    private Activity activity;
    private ResultCallback listener;

    private ShareBean shareBean = null;

    /**
     * shareMode must be set before initViews(), which reads it to label the next-see button as
     * share. warningMode must likewise be set before setupPopup(), which reads it to center the
     * text.
     */
    private boolean shareMode = false;
    private boolean goSeeDisabled = false;
    private boolean warningMode = false;

    /**
     * Index of the chosen share icon: 0 = iv_wx_circle, 1 = iv_wx, 2 = iv_qq, 3 = iv_qq_qzone,
     * matching selectPlatform. It stays -1 until the user taps one.
     */
    private int selectedPlatform = -1;

    /**
     * Share mode. values[0] and values[1] are the two endpoints shown and values[2] is the web URL
     * to share, so at least three values are needed. The share title and content both use the
     * recommend_to_you string, and activity is kept for the ShareHelper calls.
     */
    public InfoPopup(Activity activity, Context context, ResultCallback listener, String... values) {
        super(context);
        this.activity = activity;
        this.context = context;
        this.listener = listener;

        shareMode = true;

        initViews(context);
        setupPopup();
        topBg.setImageResource(R.mipmap.jdfx_top_bg);

        initShareLayout(values);

        this.shareBean = new ShareBean();
        shareBean.setTitle(context.getResources().getString(R.string.recommend_to_you));
        shareBean.setContent(context.getResources().getString(R.string.recommend_to_you));
        shareBean.setWebUrl(values[2]);
    }

    /**
     * Reward mode: only the reward card is visible, and its grow-in animation runs in
     * showAtLocation().
     */
    public InfoPopup(Context context, ResultCallback listener) {
        super(context);
        shareMode = false;

        this.context = context;
        this.listener = listener;

        initViews(context);
        setupPopup();

        showRewardLayout();
    }

    /**
     * Route mode. showRouteInfo reads values[0] through values[5], so six values are required.
     * values[4] and values[5] are kept as orderId and sourceActive for go-see and failCallBack.
     */
    public InfoPopup(Context context, ResultCallback listener, String... values) {
        super(context);
        shareMode = false;

        this.context = context;
        this.listener = listener;

        initViews(context);
        setupPopup();
        topBg.setImageResource(R.mipmap.rec_source_bg);

        showRouteInfo(values);
    }

    /**
     * 普通消息
     */
    public InfoPopup(Context context, String text) {
        super(context);
        // Plain message mode: no listener is stored, and the close button, which is the only
        // control made visible here, just dismisses outside share mode.
        shareMode = false;

        this.context = context;
        this.text = text;

        initViews(context);
        setupPopup();
        topBg.setImageResource(R.mipmap.ptfk_top_bg);

        recSourceLayout.setVisibility(View.GONE);
        inputTimeLayout.setVisibility(View.GONE);
        distanceLayout.setVisibility(View.GONE);
        contentText.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);
    }

    /**
     * Warning mode. The text is centered and the close icon hidden. Each of the two buttons is
     * shown only if its label is non-empty. Go-see then just dismisses and calls
     * listener.callBack() with no values, while next-see calls failCallBack with orderId, which
     * this mode leaves unset.
     */
    public InfoPopup(Context context, String text, String next, String go, ResultCallback listener) {
        super(context);
        warningMode = true;

        this.context = context;
        this.text = text;
        this.listener = listener;

        initViews(context);
        setupPopup();
        topBg.setImageResource(R.mipmap.wxts_top_bg);

        recSourceLayout.setVisibility(View.VISIBLE);
        addressLayout.setVisibility(View.GONE);
        inputTimeLayout.setVisibility(View.GONE);
        distanceLayout.setVisibility(View.GONE);
        contentText.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.GONE);

        nextSeeText.setText(next);
        goSeeText.setText(go);

        nextSeeText.setVisibility(TextUtils.isEmpty(next) ? View.GONE : View.VISIBLE);
        goSeeText.setVisibility(TextUtils.isEmpty(go) ? View.GONE : View.VISIBLE);
    }

    /**
     * Payment-result mode. The money is prefixed with "￥ ", so "12.5" shows as "￥ 12.5", and payee
     * follows the payee label. No listener is kept. With hideGoSeeButton true, the go-see button,
     * which is relabelled as confirm, only dismisses.
     */
    public InfoPopup(Context context, String money, String payee, boolean hideGoSeeButton) {
        super(context);
        this.context = context;
        this.goSeeDisabled = hideGoSeeButton;

        initViews(context);
        setupPopup();

        goSeeText.setText(context.getResources().getText(R.string.str_btn_confirm));
        topBg.setImageResource(R.mipmap.zfjg_top_bg);
        recSourceLayout.setVisibility(View.VISIBLE);
        addressLayout.setVisibility(View.GONE);
        inputTimeLayout.setVisibility(View.GONE);
        distanceLayout.setVisibility(View.GONE);
        contentText.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
        oilPayResult.setVisibility(View.VISIBLE);

        nextSeeText.setVisibility(View.GONE);
        payMoneyText.setText("￥ " + money);
        payeeText.setText(context.getResources().getText(R.string.payee) + payee);
    }

    /**
     * Hides go-see and the divider, so next-see (labelled share) is the only action button. Each
     * platform icon routes to onClick, which records the selection.
     */
    private void initShareLayout(String[] values) {
        contentLayout.setVisibility(View.VISIBLE);
        recSourceLayout.setVisibility(View.VISIBLE);
        inputTimeLayout.setVisibility(View.GONE);
        distanceLayout.setVisibility(View.GONE);
        contentText.setVisibility(View.GONE);
        closeButton.setVisibility(View.VISIBLE);
        rewardLayout.setVisibility(View.GONE);

        recSourceLayout.setVisibility(View.VISIBLE);
        shareLayout.setVisibility(View.VISIBLE);
        goSeeText.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);

        fromText.setText(values[0]);
        toText.setText(values[1]);

        wxCircleIcon.setOnClickListener(this::onClick);
        wxIcon.setOnClickListener(this::onClick);
        qqIcon.setOnClickListener(this::onClick);
        qqZoneIcon.setOnClickListener(this::onClick);
    }

    private void showRewardLayout() {
        contentLayout.setVisibility(View.GONE);
        recSourceLayout.setVisibility(View.GONE);
        inputTimeLayout.setVisibility(View.GONE);
        distanceLayout.setVisibility(View.GONE);
        contentText.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
        rewardLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Go-see stays visible as set in initViews, and opens the order detail screen with the orderId
     * and sourceActive stored below.
     */
    private void showRouteInfo(String[] values) {
        contentLayout.setVisibility(View.VISIBLE);
        recSourceLayout.setVisibility(View.VISIBLE);
        inputTimeLayout.setVisibility(View.VISIBLE);
        distanceLayout.setVisibility(View.VISIBLE);
        contentText.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
        rewardLayout.setVisibility(View.GONE);

        fromText.setText(values[0]);
        toText.setText(values[1]);
        timeText.setText(values[2]);
        metersText.setText(values[3]);
        orderId = values[4];
        sourceActive = values[5];
    }

    /**
     * Requires initViews() to have run. text is null in every mode except plain message and
     * warning, which set it before this call.
     */
    private void setupPopup() {
        setContentView(contentView);

        contentText.setGravity(warningMode ? Gravity.CENTER : Gravity.START);
        contentText.setText(text);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // 0x99000000 is black at alpha 0x99 (153/255, about 60%), which dims the screen behind the
        // full-screen popup.
        setBackgroundDrawable(new ColorDrawable(0x99000000));
        setOutsideTouchable(false);
    }

    private void initViews(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        contentView = layoutInflater.inflate(R.layout.popup_layout, null);

        contentText = (TextView) contentView.findViewById(R.id.tv_pop_content);
        topBg = (ImageView) contentView.findViewById(R.id.iv_top_bg);

        closeButton = (ImageView) contentView.findViewById(R.id.iv_close_pop);

        recSourceLayout = (LinearLayout) contentView.findViewById(R.id.ll_rec_source);
        inputTimeLayout = (LinearLayout) contentView.findViewById(R.id.ll_input_time);
        distanceLayout = (LinearLayout) contentView.findViewById(R.id.ll_distance_with_me);
        shareLayout = (LinearLayout) contentView.findViewById(R.id.ll_jdfx);
        addressLayout = (LinearLayout) contentView.findViewById(R.id.ll_address);
        wxCircleIcon = (ImageView) contentView.findViewById(R.id.iv_wx_circle);
        wxIcon = (ImageView) contentView.findViewById(R.id.iv_wx);
        qqIcon = (ImageView) contentView.findViewById(R.id.iv_qq);
        qqZoneIcon = (ImageView) contentView.findViewById(R.id.iv_qq_qzone);
        // The route sections and the reward card start hidden, and each constructor's own step
        // shows again what its mode needs.
        recSourceLayout.setVisibility(View.GONE);
        inputTimeLayout.setVisibility(View.GONE);
        distanceLayout.setVisibility(View.GONE);

        contentLayout = (LinearLayout) contentView.findViewById(R.id.ll_content);
        rewardLayout = (RelativeLayout) contentView.findViewById(R.id.rl_reward);
        rewardBigBg = (ImageView) contentView.findViewById(R.id.iv_reward_big_bg);
        rewardBg = (ImageView) contentView.findViewById(R.id.iv_reward_bg);
        rewardGet = (ImageView) contentView.findViewById(R.id.iv_reward_get);
        rewardClose = (ImageView) contentView.findViewById(R.id.iv_reward_close);
        rewardLayout.setVisibility(View.GONE);

        fromText = (TextView) contentView.findViewById(R.id.tv_from);
        toText = (TextView) contentView.findViewById(R.id.tv_to);

        timeText = (TextView) contentView.findViewById(R.id.tv_time);
        metersText = (TextView) contentView.findViewById(R.id.tv_meters);

        nextSeeText = (TextView) contentView.findViewById(R.id.tv_next_see);
        goSeeText = (TextView) contentView.findViewById(R.id.tv_go_see);
        divider = contentView.findViewById(R.id.line);

        oilPayResult = (LinearLayout) contentView.findViewById(R.id.ll_oil_pay_result);
        payMoneyText = contentView.findViewById(R.id.tv_pay_money_number);
        payeeText = contentView.findViewById(R.id.tv_payee);
        oilPayResult.setVisibility(View.GONE);


        // Go-see and the divider start visible; share mode hides both and payment mode hides
        // next-see afterwards.
        goSeeText.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);

        // This reads shareMode, which is why the share constructor sets it before calling
        // initViews().
        nextSeeText.setText(shareMode ? context.getResources().getString(R.string.share) : context.getResources().getString(R.string.next_see));

        // The four share icons are not wired here; initShareLayout wires them only in share mode,
        // so taps on them are ignored in other modes.
        closeButton.setOnClickListener(this);

        nextSeeText.setOnClickListener(this);
        goSeeText.setOnClickListener(this);

        rewardGet.setOnClickListener(this);
        rewardClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_close_pop:
            dismiss();
            // Only share mode reports closing, by calling callBack() with no values.
            if (shareMode) listener.callBack();
            break;

        case R.id.tv_next_see:
            dismiss();
            if (shareMode) {
                // selectedPlatform starts at -1: pressing share before picking an icon shares
                // nothing, so nothing is reported.
                if (shareBean == null || selectedPlatform == -1) return;
                // Each case appends a shareTypeid suffix to the URL, stores the result in both
                // ShareHelper.shareUrl and the bean, and passes the bean to a ShareHelper method.
                // Index 0 maps to shareType 2, 1 to 1, 2 to 3 and 3 to 4; for example, index 1
                // gives a URL ending "&shareTypeid=1---addType".
                switch (selectedPlatform) {
                case 0:
                    ShareHelper.shareType = 2;
                    ShareHelper.shareUrl = shareBean.getWebUrl() + "&shareTypeid=2---addType";
                    shareBean.setWebUrl(shareBean.getWebUrl() + "&shareTypeid=2---addType");
                    ShareHelper.shareToWeChat(activity, shareBean, 1, 1);
                    break;
                case 1:
                    ShareHelper.shareType = 1;
                    ShareHelper.shareUrl = shareBean.getWebUrl() + "&shareTypeid=1---addType";
                    shareBean.setWebUrl(shareBean.getWebUrl() + "&shareTypeid=1---addType");
                    ShareHelper.shareToWeChat(activity, shareBean, 0, 1);
                    break;
                case 2:
                    ShareHelper.shareType = 3;
                    ShareHelper.shareUrl = shareBean.getWebUrl() + "&shareTypeid=3---addType";
                    shareBean.setWebUrl(shareBean.getWebUrl() + "&shareTypeid=3---addType");
                    ShareHelper.shareToQZone(activity, shareBean, 1);
                    break;
                case 3:
                    ShareHelper.shareType = 4;
                    ShareHelper.shareUrl = shareBean.getWebUrl() + "&shareTypeid=4---addType";
                    shareBean.setWebUrl(shareBean.getWebUrl() + "&shareTypeid=4---addType");
                    ShareHelper.shareToQQ(activity, shareBean, 1);
                    break;
                }

                ShareResultReporter.report();
                ShareHelper.awaitingWeChat = false; // logged here as it is sent, not again when WeChat answers

                // After a share is dispatched the caller receives callBack("share"). This is
                // skipped when no icon was chosen, because of the early return above.
                if (listener != null) listener.callBack("share");

            } else {
                // Outside share mode, next-see reports failCallBack with the stored orderId, which
                // only route mode fills.
                if (listener != null) listener.failCallBack(orderId);
            }
            break;

        case R.id.iv_wx_circle:
            selectPlatform(0);
            break;

        case R.id.iv_wx:
            selectPlatform(1);
            break;

        case R.id.iv_qq:
            selectPlatform(2);
            break;

        case R.id.iv_qq_qzone:
            selectPlatform(3);
            break;

        case R.id.tv_go_see:
            dismiss();

            // Warning mode stops here, so its go-see never opens the detail screen.
            if (warningMode) {
                if (listener != null) {
                    listener.callBack();
                }
                break;
            }

            if (goSeeDisabled == true) {
                break;
            }

            // Opens the order detail screen with the orderId and sourceActive stored by
            // showRouteInfo.
            Intent intent = new Intent(context, GrabOrderDetailMVPActivity.class);
            intent.putExtra("oid", orderId);
            intent.putExtra("SourceActive", sourceActive);
            context.startActivity(intent);
            break;

        case R.id.iv_reward_close:
            dismiss();
            break;

        case R.id.iv_reward_get:
            dismiss();
            // Claiming the reward dismisses the popup and reports callBack() with no values.
            listener.callBack();
            break;
        }
    }

    /**
     * Shows the tapped icon in its selected image and the other three unselected, then stores the
     * index that next-see uses to pick the platform. Any other index leaves the images unchanged
     * but is still stored.
     */
    private void selectPlatform(int p) {
        switch (p) {
        case 0:
            wxCircleIcon.setImageResource(R.mipmap.wx_circle_selected);
            wxIcon.setImageResource(R.mipmap.wx_unselected);
            qqIcon.setImageResource(R.mipmap.qq_unselected);
            qqZoneIcon.setImageResource(R.mipmap.qq_qzone_unselected);
            break;
        case 1:
            wxCircleIcon.setImageResource(R.mipmap.wx_circle_unselected);
            wxIcon.setImageResource(R.mipmap.wx_selected);
            qqIcon.setImageResource(R.mipmap.qq_unselected);
            qqZoneIcon.setImageResource(R.mipmap.qq_qzone_unselected);
            break;
        case 2:
            wxCircleIcon.setImageResource(R.mipmap.wx_circle_unselected);
            wxIcon.setImageResource(R.mipmap.wx_unselected);
            qqIcon.setImageResource(R.mipmap.qq_selected);
            qqZoneIcon.setImageResource(R.mipmap.qq_qzone_unselected);
            break;
        case 3:
            wxCircleIcon.setImageResource(R.mipmap.wx_circle_unselected);
            wxIcon.setImageResource(R.mipmap.wx_unselected);
            qqIcon.setImageResource(R.mipmap.qq_unselected);
            qqZoneIcon.setImageResource(R.mipmap.qq_qzone_selected);
            break;
        }
        selectedPlatform = p;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The popup is drawn only when parent is non-null. In reward mode it then plays the card's
        // entrance and a looping pulse on the claim button.
        if (parent != null) {
            super.showAtLocation(parent, gravity, x, y);

            if (rewardLayout.getVisibility() == View.VISIBLE) {
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                int width = wm.getDefaultDisplay().getWidth();
                int height = wm.getDefaultDisplay().getHeight();

                // Grows the large background from 0 to the full screen size over 300 ms by
                // rewriting its layout params on each frame; on a 1080 px wide screen the width
                // runs from 0 up to 1080.
                ValueAnimator evaluatorWidth = ValueAnimator.ofInt(new int[] { 0, width });
                evaluatorWidth.setDuration(300);
                evaluatorWidth.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        Integer value = (Integer) valueAnimator.getAnimatedValue();
                        rewardBigBg.getLayoutParams().width = value;
                        rewardBigBg.requestLayout();
                    }
                });

                ValueAnimator evaluatorHeight = ValueAnimator.ofInt(new int[] { 0, height });
                evaluatorHeight.setDuration(300);
                evaluatorHeight.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        Integer value = (Integer) valueAnimator.getAnimatedValue();
                        rewardBigBg.getLayoutParams().height = value;
                        rewardBigBg.requestLayout();
                    }
                });

                // The card itself scales from 0 to full size on both axes over the same 300 ms.
                ObjectAnimator animatorXX = ObjectAnimator.ofFloat(rewardBg, "scaleX", new float[] { 0, 1 });
                animatorXX.setRepeatCount(0);
                animatorXX.setDuration(300);
                ObjectAnimator animatorYY = ObjectAnimator.ofFloat(rewardBg, "scaleY", new float[] { 0, 1 });
                animatorYY.setRepeatCount(0);
                animatorYY.setDuration(300);

                // The claim button grows to 1.2x and back, forever. The set's 1000 ms duration and
                // linear interpolator apply to both of its animators.
                ObjectAnimator animatorGetX = ObjectAnimator.ofFloat(rewardGet, "scaleX", new float[] { 1, 1.2f });
                animatorGetX.setRepeatMode(ObjectAnimator.REVERSE);
                animatorGetX.setRepeatCount(ObjectAnimator.INFINITE);
                ObjectAnimator animatorGetY = ObjectAnimator.ofFloat(rewardGet, "scaleY", new float[] { 1, 1.2f });
                animatorGetY.setRepeatMode(ObjectAnimator.REVERSE);
                animatorGetY.setRepeatCount(ObjectAnimator.INFINITE);

                final AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(animatorGetX, animatorGetY);
                animatorSet.setDuration(1000);
                animatorSet.setInterpolator(new LinearInterpolator());

                rewardGet.setVisibility(View.GONE);
                evaluatorWidth.start();
                evaluatorHeight.start();

                animatorXX.start();
                animatorYY.start();

                rewardGet.setVisibility(View.VISIBLE);
                animatorSet.start();
            }
        }
    }

    /**
     * Simulates a tap on the first share icon, selecting index 0 through onClick. It only selects
     * a platform; the share still waits for next-see.
     */
    public void performWxShare() {
        if (shareMode) {
            wxCircleIcon.performClick();
        }
    }

    /**
     * callBack receives no values on close, reward claim or warning go-see, and "share" after a
     * share. failCallBack receives orderId from next-see outside share mode.
     */
    public interface ResultCallback {
        public void callBack(String... values);

        public void failCallBack(String... values);
    }
}
