/*
 * Settings screen for the logged-in user. It restores switches and labels from two preference
 * stores and the launching intent, then turns each tap into a preference write, a server request
 * or a new screen. The voice, vibration and self-start switches write straight to preferences,
 * while the bill-push switch and the WeChat binding change only after the server replies. WeChat
 * binding takes two steps: bindweixin sends an auth request tagged with this screen's name, and
 * the reply comes back as an EventBus AuthEvent whose code is posted to the bind endpoint.
 * boundWxFlag and the bill image's tag hold the current state that the click handlers read to
 * decide which way to go.
 */
package com.beldalin.gps.person;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.analytics.agent.PageTracker;
import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.application.RequestParamsFactory;
import com.beldalin.gps.bean.UpdateResultBean;
import com.beldalin.gps.dialog.SessionDialogHelper;
import com.beldalin.gps.etms.popup.InfoPopup;
import com.beldalin.gps.mainnew.GuanzhuActivity;
import com.beldalin.gps.mvp.main.UpdateResultUtil;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.AppUtils;
import com.beldalin.gps.util.DateFormats;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.EventMessages;
import com.beldalin.gps.util.StatusBarHelper;
import com.beldalin.gps.util.StringUtil;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.util.battery.BatteryWhitelistHelper;
import com.beldalin.gps.wxapi.pay.WxConfig;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ycyhe6gps.gps.R;

import de.greenrobot.event.EventBus;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import pub.devrel.easypermissions.EasyPermissions;

// 个人设置页面
public class E6ActivitySetting extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener,
        EasyPermissions.PermissionCallbacks {

    /**
     * Created and registered with the app id in initData; bindweixin uses it to check the
     * installed client and to send the auth request.
     */
    IWXAPI wxApi;
    private Unbinder unbinder;
    /**
     * Same object as this, kept so anonymous callbacks and helpers can pass the activity.
     */
    private Activity activity;
    /*-----------------选项----------------*/
    @BindView(R.id.tv_bindweixin_name)
    TextView tv_bindweixin_name;  //绑定微信名字
    @BindView(R.id.tv_bindweixin)
    TextView tv_bindweixin;
    @BindView(R.id.tv_guanzhuweixin)
    TextView tv_guanzhuweixin;
    @BindView(R.id.cb_person_setting_prompt_voice)
    CheckBox mCbVoice;
    @BindView(R.id.cb_person_setting_prompt_vibrate)
    CheckBox mCbVibrate;
    /**
     * Device-wide store for the sound and vibrate flags, version info and the phone number that
     * selects userPrefs.
     */
    private AppPreferences appPrefs;
    /**
     * Store opened for the stored phone number; holds the login bean, the self-start flag and the
     * bill-push flag.
     */
    private AppPreferences userPrefs;
    private Vibrator vibrator;// 震动

    /**
     * Endpoint used by updateBillStatus for both turning bill push on and turning it off.
     */
    private String updateStatusUrl = ApiUrls.getAppV3Url() + "/UpdateAppStatus";// 账单数据推送开关

    /**
     * Shared by the bind and unbind requests and created at the end of onCreate, so neither
     * request may run before onCreate finishes.
     */
    private Dialog loadingDialog;// 加载框
    @BindView(R.id.rl_person_setting_acc)
    RelativeLayout mRlAcc;
    @BindView(R.id.img_person_setting_prompt_bill)
    ImageView mImgViBill;
    @BindView(R.id.rl_person_setting_bill)
    RelativeLayout mRlBill;
    @BindView(R.id.rl_person_setting_suggest)
    RelativeLayout mRlSuggest;
    @BindView(R.id.rl_person_setting_about)
    RelativeLayout mRlAbout;
    @BindView(R.id.rl_person_setting_selfstart)
    RelativeLayout selfstartLay;
    @BindView(R.id.img_person_setting_selfstart)
    ImageView selfstartImage;
    /**
     * Mirrors userPrefs.getStartSelf(); any value other than 0 or 1 leaves the image unset and
     * makes onClickSelfstart do nothing.
     */
    private int selfstartState = 0;// 0关闭    1开启
    @BindView(R.id.rl_person_setting_logoff)
    RelativeLayout rlExitApp;
    /**
     * Holds whichever popup was shown last; the unbind confirm callback dismisses its popup
     * through this field.
     */
    private InfoPopup popup;
    @BindView(R.id.tv_person_version)
    TextView tv_person_version;
    @BindView(R.id.relative_setpermission)
    RelativeLayout relative_setpermission;

    /**
     * Read from the intent extra. "0" means unbound, while any other value, including null when
     * the extra is absent, is treated as bound by initData and onClick.
     */
    private String boundWxFlag; //绑定标志
    private String followWxFlag; //关注标志
    private String wxNickname; // 微信名字
    private String bindWxUrl = ApiUrls.getAppV3Url() + "/BindDriverWeiXinByCode"; // 绑定微信

    // 必要的权限
    private String[] requiredPermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e6_activity_setting);
        StatusBarHelper.instance.applyTransparentStatusBar(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        // Views must be bound before initData touches any @BindView field.
        unbinder = ButterKnife.bind(this);
        PageTracker.init(this);
        // Pushed here and removed again in onDestroy.
        ActivityStack.getInstance().push(this);
        // Registers onEventMainThread to receive AuthEvent replies from the WeChat auth flow;
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);

        activity = this;
        vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);

        findViewById(R.id.linear_back).setOnClickListener(this::onBackClick);
        TextView head = (TextView) findViewById(R.id.tv_center);
        head.setText("设置");

        if ("ycyh_pro".contains("zj")) {
            hideWeixinViews();
        }

        // initData sets the checkbox states before the listeners are attached on the next lines,
        // so restoring saved values does not write preferences again, vibrate or show toasts.
        initData();

        mCbVoice.setOnCheckedChangeListener(this);
        mCbVibrate.setOnCheckedChangeListener(this);

        loadingDialog = DialogUtil.createLoadingDialog(activity, "正在绑定微信，请稍后...", false);
    }

    private void onBackClick(View v) {
        finish();
    }

    // 隐藏微信相关控件
    private void hideWeixinViews() {
        // Hides the bind row, the follow row and the divider between them together.
        findViewById(R.id.relative_bindweixin).setVisibility(View.GONE);
        findViewById(R.id.relative_guanzhuweixin).setVisibility(View.GONE);
        findViewById(R.id.line).setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Stops AuthEvent delivery to this finished screen.
        EventBus.getDefault().unregister(this);
        ActivityStack.getInstance().remove(this);
    }

    /**
     * 开关选择
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // 根据id进行事件的判断
        switch (buttonView.getId()) {
            // Turning vibration on gives a 500 ms sample vibration. Both switches store the
            // strings "1" and "0", which initData compares against.
            case R.id.cb_person_setting_prompt_vibrate:
                if (isChecked) {
                    // 震动 1开启
                    appPrefs.setHasVibrate("1");
                    vibrator.vibrate(500);
                    ToastUtil.showToast("震动提示开启");
                } else {
                    appPrefs.setHasVibrate("0");
                    ToastUtil.showToast("震动提示关闭");
                }
                break;

            case R.id.cb_person_setting_prompt_voice:
                if (isChecked) {
                    appPrefs.setHasSound("1");
                    ToastUtil.showToast("语音提示开启");
                } else {
                    appPrefs.setHasSound("0");
                    ToastUtil.showToast("语音提示关闭");
                }
                break;
        }
    }

    /**
     * 账单开关
     */
    public void onClickBill(View v) {
        // The image's tag, not its picture, carries the state: initData and the server callbacks
        // always set both to the same drawable id. A null tag makes a tap do nothing.
        if (mImgViBill.getTag() != null) {
            switch ((int) mImgViBill.getTag()) {
                case R.mipmap.toggle_off:
                    // 关闭时
                    updateBillStatus(2);
                    break;
                case R.mipmap.toggle_on:
                    // 开启时
                    popup = new InfoPopup(this, "您将无法收到运单信息提醒，很可能错过接单哦！",
                            "取消", "坚持关闭",
                            new InfoPopup.ResultCallback() {
                                @Override
                                public void callBack(String... strings) {
                                    // 确认关闭
                                    updateBillStatus(0);
                                }

                                @Override
                                public void failCallBack(String... strings) {
                                    // 取消关闭
                                    mImgViBill.setTag(R.mipmap.toggle_on);
                                    mImgViBill.setImageResource(R.mipmap.toggle_on);
                                }
                            });
                    //显示窗口
                    popup.showAtLocation(mImgViBill, Gravity.CENTER, 0, 0);
                    break;
            }
        }
    }

    /**
     * Flips between 0 and 1 locally with no server call, updating the image, the stored flag and
     * the field together.
     */
    public void onClickSelfstart(View v) {
        // 点击后按钮变化
        if (selfstartState == 0) {
            selfstartImage.setImageResource(R.mipmap.toggle_on);
            userPrefs.setStartSelf(1);
            selfstartState = 1;
        } else if (selfstartState == 1) {
            selfstartImage.setImageResource(R.mipmap.toggle_off);
            userPrefs.setStartSelf(0);
            selfstartState = 0;
        }
    }

    private void initData() {
        // userPrefs is keyed by the phone number stored in appPrefs, so appPrefs must be created
        // first.
        appPrefs = new AppPreferences(this);
        userPrefs = new AppPreferences(this, appPrefs.getPhoneNum());

        if (getIntent().hasExtra("bwx"))
            boundWxFlag = getIntent().getStringExtra("bwx");
        if (getIntent().hasExtra("gwx"))
            followWxFlag = getIntent().getStringExtra("gwx");
        if (getIntent().hasExtra("nickname"))
            wxNickname = getIntent().getStringExtra("nickname");
        // Example: extras bwx="1" and nickname="abc" give the label 解绑 and the name "(abc)";
        // showUnbindDialog later strips these parentheses. With no bwx extra the flag stays null,
        // which also counts as bound.
        if (!"0".equals(boundWxFlag)) {
            tv_bindweixin.setText("解绑");
            if (!TextUtils.isEmpty(wxNickname)) {
                tv_bindweixin_name.setVisibility(View.VISIBLE);
                tv_bindweixin_name.setText("(" + wxNickname + ")");
            } else tv_bindweixin_name.setVisibility(View.GONE);
        } else {
            tv_bindweixin_name.setVisibility(View.GONE);
            tv_bindweixin.setText("绑定");
        }
        // Once the account is followed, the follow label is greyed and disabled so it cannot be
        // tapped; nothing on this screen enables it again.
        if (!"0".equals(followWxFlag)) {
            tv_guanzhuweixin.setTextColor(getResources().getColor(R.color.black_two));
            tv_guanzhuweixin.setEnabled(false);
            tv_guanzhuweixin.setText("已关注");
        }

        // 微信
        wxApi = WXAPIFactory.createWXAPI(this, WxConfig.APP_ID, true);
        wxApi.registerApp(WxConfig.APP_ID);

        selfstartState = userPrefs.getStartSelf();
        if (selfstartState == 0) {
            selfstartImage.setImageResource(R.mipmap.toggle_off);
        } else if (selfstartState == 1) {
            selfstartImage.setImageResource(R.mipmap.toggle_on);
        }

        if ("1".equals(appPrefs.getHasSound())) {
            mCbVoice.setChecked(true);
        } else {
            mCbVoice.setChecked(false);
        }

        if ("1".equals(appPrefs.getHasVibrate())) {
            mCbVibrate.setChecked(true);
        } else {
            mCbVibrate.setChecked(false);
        }

        // Tag and image are set together because onClickBill switches on the tag.
        if (userPrefs.getPushBill()) {
            mImgViBill.setTag(R.mipmap.toggle_on);
            mImgViBill.setImageResource(R.mipmap.toggle_on);
        } else {
            mImgViBill.setTag(R.mipmap.toggle_off);
            mImgViBill.setImageResource(R.mipmap.toggle_off);
        }

        // 登录按钮
        if ("XXXXXXXXXXXXXXXX".equals(userPrefs.getLogonBean().getToken())) {
            rlExitApp.setVisibility(View.GONE);
            mRlAcc.setEnabled(false);
            mRlBill.setEnabled(false);
        } else {
            mRlAcc.setEnabled(true);
            mRlBill.setEnabled(true);
        }

        // Example: a stored new version code of 12 against an installed 10 shows the stored
        // version name in red; an equal or lower code shows the installed version name.
        if (appPrefs.getNewVersionCode() > AppUtils.getVersionCode()) {
            tv_person_version.setTextColor(getResources().getColor(R.color.red_text));
            tv_person_version.setText("新版本V" + appPrefs.getNewVersionName());
        } else {
            tv_person_version.setTextColor(getResources().getColor(R.color.item_color));
            tv_person_version.setText("V" + AppUtils.getVersionName(activity));
        }
    }

    /**
     * 点击账号管理
     */
    public void onClickAcc(View view) {
        AppUtils.disableClickTemporarily(view);
        Intent intent = new Intent();
        intent.setClass(this, UserAccActivity.class);
        startActivity(intent);
    }

    // 设置权限
    public void setpermission(View view) {
        BatteryWhitelistHelper.requestWhitelist();
    }

    // 绑定微信
    public void bindweixin(View view) {
        // Stops with a toast if WeChat is missing or its reported API support level is below the
        // hard-coded threshold; otherwise sends the auth request.
        if (wxApi.isWXAppInstalled()) {
            if (wxApi.getWXAppSupportAPI() < 0x22000001) {
                ToastUtil.showToast("您未安装最新版本微信，不支持微信支付，请安装或升级微信版本");
                return;
            }
        } else {
            ToastUtil.showToast("未安装微信，请安装后再试");
            return;
        }

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state string is echoed back in the AuthEvent. onEventMainThread drops events whose
        // state differs, so auth replies meant for other screens are ignored here.
        req.state = "E6ActivitySetting";
        wxApi.sendReq(req);
    }

    /**
     * Receives the auth result on the main thread through EventBus.
     */
    public void onEventMainThread(EventMessages.AuthEvent event) {

        // A cancelled auth arrives with the code "cancle" and only shows a toast.
        if ("cancle".equals(event.getCode())) {
            ToastUtil.showToast("取消绑定");
            return;
        }
        if (event.getAction().equals("com.beldalin.gps.ACTION_WX_LOGIN")) {

            if (StringUtil.isEmpty(event.getState())) {
                return;
            }
            if (!event.getState().equals("E6ActivitySetting")) {
                return;
            }
            // Posts the device id, version code, token and the auth code from the event to the
            // bind endpoint.
            FinalHttp fh = new FinalHttp();
            AjaxParams param = new AjaxParams();
            param.put("m", AppUtils.deviceId);
            param.put("vc", String.valueOf(AppUtils.getVersionCode()));
            param.put("tk", userPrefs.getLogonBean().getToken());
            param.put("code", event.getCode());
            loadingDialog.show();
            fh.post(bindWxUrl, param, new AjaxCallBack() {
                @Override
                public void onSuccess(Object o) {
                    super.onSuccess(o);
                    DialogUtil.dismissDialog(loadingDialog);
                    try {
                        JSONObject json = JSON.parseObject((String) o);

                        // Success is s equal to 1 as an int. An empty nickname leaves a single
                        // space as the label, so showUnbindDialog later builds its prompt without
                        // a name.
                        if (1 == json.getIntValue("s")) {
                            ToastUtil.showToast("绑定成功");
                            tv_bindweixin_name.setText(TextUtils.isEmpty(json.getString("nickname"))? " ": "(" + json.getString("nickname") + ")");
                            tv_bindweixin_name.setVisibility(View.VISIBLE);
                            tv_bindweixin.setText("解绑");
                            // Setting the flag to "1" makes the next tap on the bind label go to
                            // showUnbindDialog.
                            boundWxFlag = "1";
                        } else {
                            ToastUtil.showToast("绑定失败");
                        }
                    } catch (JSONException je) {
                        ToastUtil.showToast("绑定失败");
                    }
                }

                @Override
                public void onFailure(Throwable t, String strMsg) {
                    super.onFailure(t, strMsg);
                    DialogUtil.dismissDialog(loadingDialog);
                    ToastUtil.showToast("绑定失败");
                }
            });

        }
    }

    // 关注微信
    public void guanzhuweixin(View view) {
        Intent intent = new Intent(activity, GuanzhuActivity.class);
        startActivity(intent);
    }


    /**
     * 点击关于
     */
    public void onClickAbout(View view) {
        AppUtils.disableClickTemporarily(view);
        Intent intent = new Intent(activity, E6ActivityAbout.class);
        startActivity(intent);
    }

    /**
     * 点去意见反馈
     */
    public void onClickSuggest(View view) {
        AppUtils.disableClickTemporarily(view);
        Intent intent = new Intent(this, FeedBackActivity.class);
        startActivity(intent);
    }

    public void onExitApp(View v) {
        AppUtils.disableClickTemporarily(v);
        // Confirm leads to the permission check and then to logout; cancel does nothing.
        popup = new InfoPopup(this, getString(R.string.msg_dlg_exit_app),
                getString(R.string.str_btn_cancle), getString(R.string.str_btn_confirm),
                new InfoPopup.ResultCallback() {

                    @Override
                    public void failCallBack(String... msg) {
                    }

                    @Override
                    public void callBack(String... msg) {
                        checkPermissionAndLogout();
                    }

                });
        popup.showAtLocation(tv_bindweixin_name, Gravity.CENTER, 0, 0);
    }

    private void exitLogin() {
        // Logs out, reports a logout record carrying the current time and this screen's tag, then
        // closes the screen.
        AppUtils.logout(this, false);
        // 退出位置
        new UpdateResultUtil(null).updateResult(new UpdateResultBean(3, -1, -1, -1, -1, DateFormats.formatCurrentDateTime(), "E6ActivitySetting exitloginApp"), null);
        finish();
    }

    private void checkPermissionAndLogout() {
        // 检测是否有所需权限
        if (EasyPermissions.hasPermissions(this, requiredPermissions)) {
            exitLogin();
        } else {
            EasyPermissions.requestPermissions(this, "我们的app需要以下相关权限",
                    100, requiredPermissions);
        }
    }

    /**
     * Status 0 turns bill push off and any other value turns it on. The switch image, its tag and
     * userPrefs change only when the server answers s equal to "1".
     */
    public void updateBillStatus(final int status) {
        AjaxParams params = RequestParamsFactory.createAjaxParams();
        params.put("sta", String.valueOf(status));
        String msg = status == 0 ? "正在关闭,请稍候" : "正在开启,请稍候";
        // A separate cancelable loading dialog is used here, so the bind and unbind dialog made in
        // onCreate keeps its own text.
        final Dialog statusDialog = DialogUtil.createLoadingDialog(activity, msg, true);
        statusDialog.show();

        FinalHttp mFh = new FinalHttp();
        mFh.post(updateStatusUrl, params, new AjaxCallBack() {

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                handleResponse((String) t);
            }

            public void handleResponse(String t) {
                DialogUtil.dismissDialog(statusDialog);
                try {
                    JSONObject json = JSON.parseObject(t);
                    // Here s is compared as a string. "1" applies the new state and shows the
                    // server message m, "2" passes the auth field to the session dialog, and
                    // anything else only shows m.
                    if ("1".equals(json.getString("s"))) {
                        if (status == 0) {
                            mImgViBill.setTag(R.mipmap.toggle_off);
                            mImgViBill.setImageResource(R.mipmap.toggle_off);
                            userPrefs.setPushBill(false);
                        } else {
                            mImgViBill.setTag(R.mipmap.toggle_on);
                            mImgViBill.setImageResource(R.mipmap.toggle_on);
                            userPrefs.setPushBill(true);
                        }
                        ToastUtil.showToast(json.getString("m"));
                    } else if ("2".equals(json.getString("s"))) {
                        SessionDialogHelper.getInstance().showSessionDialog(activity, json.getString("auth"));
                    } else {
                        ToastUtil.showToast(json.getString("m"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    DialogUtil.dismissDialog(statusDialog);
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                // 关闭弹窗
                DialogUtil.dismissDialog(statusDialog);
                // A network failure leaves the switch and the stored flag unchanged.
                ToastUtil.showToast(R.string.server_error);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page name passed here must match the one in onResume so the tracker pairs the start
        // with the end.
        PageTracker.onPageEnd("E6ActivitySetting"); //统计页面
        PageTracker.onPause(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageStart("E6ActivitySetting");
        PageTracker.onResume(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Request 100 is the only permission request made on this screen, so any grant means
        // logout can go ahead.
        exitLogin();
    }

    /**
     * A denial leaves the user logged in and shows no message.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }

    /**
     * ButterKnife wires these ids to this one handler when bind runs in onCreate.
     */
    @OnClick({R.id.img_person_setting_prompt_bill, R.id.img_person_setting_selfstart, R.id.relative_setpermission, R.id.rl_person_setting_acc,
            R.id.rl_person_setting_about, R.id.rl_person_setting_suggest, R.id.rl_person_setting_logoff, R.id.tv_bindweixin, R.id.tv_guanzhuweixin})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_person_setting_prompt_bill:
                onClickBill(view);
                break;
            case R.id.img_person_setting_selfstart:
                onClickSelfstart(view);
                break;
            case R.id.relative_setpermission:
                setpermission(view);
                break;
            case R.id.rl_person_setting_acc:
                onClickAcc(view);
                break;
            case R.id.rl_person_setting_about:
                onClickAbout(view);
                break;
            case R.id.rl_person_setting_suggest:
                onClickSuggest(view);
                break;
            case R.id.rl_person_setting_logoff:
                onExitApp(view);
                break;
            case R.id.tv_bindweixin:
                // The bind label acts on boundWxFlag: exactly "0" starts binding, and any other
                // value, null included, asks to unbind.
                if ("0".equals(boundWxFlag)) {
                    bindweixin(view);
                } else {
                    showUnbindDialog();
                }
                break;
            case R.id.tv_guanzhuweixin:
                guanzhuweixin(view);
                break;
        }
    }

    private void showUnbindDialog() {
        // The name shown in the prompt is cut from the label text by dropping its first and last
        // characters, which only works because the label is written as "(" + nickname + ")". After
        // an empty-nickname bind the label is a single space, which the trimmed check treats as
        // empty.
        popup = new InfoPopup(this, getResources().getString(R.string.unbind_wechat) +
                (StringUtil.isEmpty(tv_bindweixin_name.getText().toString().trim()) ? "" : "\"" + tv_bindweixin_name.getText().toString().substring(1, tv_bindweixin_name.getText().toString().length() - 1) + "\"") +
                getResources().getString(R.string.unbind_wechat_1),
                "取消", "确定",
                new InfoPopup.ResultCallback() {

                    @Override
                    public void callBack(String... msg) {
                        // Dismisses through the shared field, which at this point still refers to
                        // this unbind popup.
                        popup.dismiss();
                        unbindWeixin();
                    }

                    @Override
                    public void failCallBack(String... msg) {
                    }

                });
        popup.showAtLocation(tv_bindweixin_name, Gravity.CENTER, 0, 0);
    }

    /**
     * Sends the same device, version and token parameters as the bind request, without an auth
     * code.
     */
    private void unbindWeixin() {
        FinalHttp fh = new FinalHttp();
        AjaxParams param = new AjaxParams();
        param.put("m", AppUtils.deviceId);
        param.put("vc", String.valueOf(AppUtils.getVersionCode()));
        param.put("tk", userPrefs.getLogonBean().getToken());
        loadingDialog.show();
        fh.post(ApiUrls.unbindWxUrl, param, new AjaxCallBack() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                DialogUtil.dismissDialog(loadingDialog);
                try {
                    JSONObject json = JSON.parseObject((String) o);

                    if (1 == json.getIntValue("s")) {
                        ToastUtil.showToast("解绑成功");
                        // Clearing the label and setting the flag to "0" returns the row to its
                        // unbound state, so the next tap starts binding.
                        tv_bindweixin_name.setText("");
                        tv_bindweixin_name.setVisibility(View.GONE);
                        tv_bindweixin.setText("绑定");
                        boundWxFlag = "0";
                    } else {
                        // When s is anything other than 1, the server message m is added to the
                        // failure toast.
                        ToastUtil.showToast("解绑失败" + " : " + json.getString("m"));
                    }
                } catch (JSONException je) {
                    ToastUtil.showToast("解绑失败");
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                DialogUtil.dismissDialog(loadingDialog);
                ToastUtil.showToast("解绑失败");
            }
        });
    }
}
