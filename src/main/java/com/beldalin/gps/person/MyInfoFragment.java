/*
 * Builds the driver's "mine" page and keeps it in step with the cached account and the server. The
 * page shows a greeting, grade, avatar, VIP and audit badges, and a yellow banner that prompts for
 * re-audit, face re-authentication, WeChat binding or following. Showing the fragment (onResume,
 * onHiddenChanged) or one of several broadcasts calls refreshUserInfo. That method paints from the
 * cached LogonBean in userStore, then chains through refreshAuthState into loadPersonalData.
 * loadPersonalData fetches fresh data, repaints, and writes the merged values back to the cached
 * bean and to Hawk. A new avatar comes from the camera (result code 1) or the album
 * (SINGLE_SELECT_OK broadcast), passes through the crop screen (code 3), and is then uploaded in
 * two requests. WeChat binding sends an auth request and finishes when the reply arrives as an
 * EventBus AuthEvent; onCreateView sets the state all of this needs.
 */
package com.beldalin.gps.person;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.hawk.Hawk;
import com.beldalin.gps.active.BalanceWalletActivity;
import com.beldalin.gps.active.E6OilCheckActivity;
import com.beldalin.gps.active.LotteryActivity;
import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.application.RequestParamsFactory;
import com.beldalin.gps.bdface.FaceLivenessExpActivity;
import com.beldalin.gps.bdface.FaceSdkSetup;
import com.beldalin.gps.bean.LogonBean;
import com.beldalin.gps.dialog.SessionDialogHelper;
import com.beldalin.gps.dialog.TakePhotoDialog;
import com.beldalin.gps.drivercommunity.photomultiselect.AlbumManager;
import com.beldalin.gps.drivercommunity.photomultiselect.PhotoSingleSelectActivity;
import com.beldalin.gps.drivercommunity.photomultiselect.Photo;
import com.beldalin.gps.guide.NoviceGuideActivity;
import com.beldalin.gps.jpush.ActionReceiver;
import com.beldalin.gps.mainnew.ChooseCarActivity;
import com.beldalin.gps.mainnew.FenxiangH5Activity;
import com.beldalin.gps.mainnew.GuanzhuActivity;
import com.beldalin.gps.mainnew.NewMybillListActivity;
import com.beldalin.gps.motocade.AttenCorpActivity;
import com.beldalin.gps.mvp.myoil.MyOilActivity;
import com.beldalin.gps.person.headphoto.ImageCropActivity;
import com.beldalin.gps.util.AppUtils;
import com.beldalin.gps.util.AuthorityUtil;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.EventMessages;
import com.beldalin.gps.util.NetworkStatus;
import com.beldalin.gps.util.StatusBarHelper;
import com.beldalin.gps.util.StorageUtil;
import com.beldalin.gps.util.StringUtil;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.util.battery.BatteryWhitelistHelper;
import com.beldalin.gps.view.CircleImageView;
import com.beldalin.gps.vipcenter.VipcenterActivity;
import com.beldalin.gps.wxapi.pay.WxConfig;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ycyhe6gps.gps.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Objects;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Fragment:我的
 */

public class MyInfoFragment extends Fragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Host activity, captured in onCreateView. Intents, preferences, image loaders and receiver
     * registration all use it, so every other method relies on onCreateView having run first.
     */
    private Activity activity;
    /**
     * Stays null until the avatar dialog is first shown. When set, onRequestPermissionsResult
     * passes it to EasyPermissions alongside this fragment.
     */
    private TakePhotoDialog avatarDialog;
    private View rootView;
    private RelativeLayout myInfoLayout;
    private LinearLayout superVipLayout;
    private TextView vipCompText;
    private LinearLayout gradeLayout;
    private TextView gradeText, myOilText, myInfoText, gradeInfoText;
    private ImageView gradeImage;
    private TextView settingText, walletText, billText;
    private RelativeLayout toolsLayout, corporationLayout, serviceCenterLayout, aboutLayout, exceptionLayout, carLayout;
    private RelativeLayout guideLayout, permissionLayout;
    private RelativeLayout lotteryLayout;
    private TextView welcomeText;
    private RelativeLayout iconLayout;
    private ImageView headHint, statusVipImage, superVipImage;
    private CircleImageView headImage;
    private ImageView authStateImage;
    private TextView vipTypeText, proceedingBillNumText;
    private RelativeLayout vipLayout, shareMoneyLayout;
    private TextView hasNewVersionText, versionNameText, hdcPartText, phoneNumText, aboutText;
    private LinearLayout toastLayout;
    private TextView toastText, toastButton;
    /**
     * These flags hold the server's last personal-data values as strings and are compared against
     * "1" or "0" below. They stay null until loadPersonalData succeeds, and the settings and VIP
     * screens receive them as extras in that state too. headUrl is seeded from the cached bean in
     * refreshUserInfo.
     */
    private String isVip, headUrl, boundWeixin, followWeixin, superVip, superVipNo, weChatName;
    /**
     * Banner text taken from the "rmsg" field. The three banner helpers and the bind-success
     * handler all reuse it.
     */
    private String toastMessage;
    private String isDeposit, profit;
    /**
     * userVipType 0 to 4 selects the membership badge. lotteryTips == 1 shows the lottery hint,
     * and lotteryEnabled == 1 lets the lottery row open. All default to 0, so the lottery stays
     * closed until a load succeeds.
     */
    private int userVipType, lotteryTips, lotteryEnabled;
    private TextView lotteryTipsText;

    private ActionReceiver receiver;
    /**
     * Cached account type (dtp), re-read from the cached bean on each refresh and on the profile
     * click. Type 2 shows the car row and opens the team detail screen.
     */
    private int userType = 1;
    /**
     * appStore holds app-wide settings such as the session flag and phone number. userStore is
     * opened under that phone number and holds the cached LogonBean, so cached data is kept per
     * account.
     */
    private AppPreferences appStore, userStore;
    /**
     * Created and registered in initViews. Binding uses it to check the WeChat install and to send
     * the auth request.
     */
    IWXAPI wxApi;
    /**
     * Loading dialog for WeChat binding. It is shown before the bind request and dismissed in both
     * the failure and response paths.
     */
    private Dialog progressDialog;
    private String nickname;

    /**
     * Second step of the avatar upload. It registers the photo id and URL that UPLOAD_PHOTO_URL
     * returned.
     */
    private String uploadImageUrl = ApiUrls.getAppV3Url() + "/UploadImageInfo";// 上传图片接口

    /**
     * Set by takePhoto before the camera starts. The camera writes to the EXTRA_OUTPUT URI built
     * from this path, so result code 1 reads the photo's location from here, not from the result
     * intent.
     */
    private String photoPath;// 用户拍照的照片本地地址

    /**
     * Receives the WeChat OAuth code from onEventMainThread to bind the account.
     */
    private String bindWeixinUrl = ApiUrls.getAppV3Url() + "/BindDriverWeiXinByCode";

    /**
     * Passed to the crop screen as "isShowCompress"; this class never assigns it, so false is
     * always sent.
     */
    private boolean isShowCompress = false;
    // 是否已经隐藏Fragment
    private boolean hidden = false;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the view without attaching it; the fragment manager adds it to the container.
        rootView = inflater.inflate(R.layout.fragment_myinfo, container, false);
        StatusBarHelper.instance.applyTransparentStatusBar(getActivity(), rootView.findViewById(R.id.the_main_lay), true, null);
        // Non-dark status bar style. onHiddenChanged applies it again each time the fragment
        // becomes visible.
        StatusBarHelper.instance.setStatusBarStyle(getActivity().getWindow(), false /*设置是否为暗色模式*/);
        // Must be assigned before the preferences, initViews and registerReceiver calls below,
        // since each of them uses it.
        activity = getActivity();
        appStore = new AppPreferences(activity);
        // The per-account store is keyed by the phone number saved in appStore.
        userStore = new AppPreferences(activity, appStore.getPhoneNum());
        // Registration lets onEventMainThread receive AuthEvent replies from WeChat. onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        initViews();
        FaceSdkSetup.initSdk(getContext());
        // The receiver is registered on the activity here and unregistered in onDestroy, so it
        // outlives the view between onDestroyView and onDestroy.
        registerReceiver();

        // Asks for READ_PHONE_STATE with request code 102. The granted and denied callbacks are
        // empty, so the user's answer changes nothing on this page.
        requestPhonePermission();
        // No data is loaded here; onResume calls refreshUserInfo once the view exists and the
        // fragment is not hidden.
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    
    }

    @Override
    public void onDestroy() {
        // 注销广播
        activity.unregisterReceiver(receiver);
        // Undoes the EventBus registration from onCreateView, so auth events stop reaching this
        // instance.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Creates the bind progress dialog and the WeChat API, looks up every view, sets labels by
     * session flag, and points all clickable views at onClick.
     */
    private void initViews() {
        progressDialog = DialogUtil.createLoadingDialog(activity, "正在绑定微信，请稍后...", false);
        // The app id must be registered with WeChat before showBindWeixinButton can send its
        // SendAuth request.
        wxApi = WXAPIFactory.createWXAPI(activity, WxConfig.APP_ID, true);
        wxApi.registerApp(WxConfig.APP_ID);
        myInfoLayout = rootView.findViewById(R.id.relative_myInfo);
        superVipLayout = rootView.findViewById(R.id.layout_supervip);
        vipCompText = rootView.findViewById(R.id.tv_vipcompt);
        myOilText = rootView.findViewById(R.id.tv_myOil);
        myInfoText = rootView.findViewById(R.id.tv_myInfo);
        gradeText = rootView.findViewById(R.id.tv_grade);
        gradeLayout = rootView.findViewById(R.id.ll_mygrad);
        gradeInfoText = rootView.findViewById(R.id.tv_grade_info);
        gradeImage = rootView.findViewById(R.id.img_grade);
        walletText = rootView.findViewById(R.id.tv_myWallet);
        billText = rootView.findViewById(R.id.tv_myBill);
        settingText = rootView.findViewById(R.id.tv_setting);
        toolsLayout = rootView.findViewById(R.id.relative_tools);
        corporationLayout = rootView.findViewById(R.id.relative_myCorporation);
        serviceCenterLayout = rootView.findViewById(R.id.relative_contactServiceCenter);
        aboutLayout = rootView.findViewById(R.id.relative_about);
        exceptionLayout = rootView.findViewById(R.id.relative_myException);
        carLayout = rootView.findViewById(R.id.relative_myCar);
        guideLayout = rootView.findViewById(R.id.relative_yindao);
        permissionLayout = rootView.findViewById(R.id.relative_setpermission);
        lotteryLayout = rootView.findViewById(R.id.relative_lottery);
        statusVipImage = rootView.findViewById(R.id.img_status_vip);
        superVipImage = rootView.findViewById(R.id.img_supervip);
        welcomeText = rootView.findViewById(R.id.tv_welcome_info);
        iconLayout = rootView.findViewById(R.id.relative_icon);
        headHint = rootView.findViewById(R.id.img_head_hint);
        headImage = rootView.findViewById(R.id.img_head);
        authStateImage = rootView.findViewById(R.id.img_auth_state);
        vipTypeText = rootView.findViewById(R.id.tv_user_vip_typre);
        proceedingBillNumText = rootView.findViewById(R.id.tv_proceeding_bill_num);
        vipLayout = rootView.findViewById(R.id.relative_vip);
        hasNewVersionText = rootView.findViewById(R.id.tv_hasNewVerson);
        versionNameText = rootView.findViewById(R.id.tv_versonName);
        hdcPartText = rootView.findViewById(R.id.etms_hdc_part);
        phoneNumText = rootView.findViewById(R.id.the_phonenum);
        aboutText = rootView.findViewById(R.id.about_hdcoretms);
        lotteryTipsText = rootView.findViewById(R.id.tv_IsLotteryTips);
        shareMoneyLayout = rootView.findViewById(R.id.relative_sharemoney);

        // Session flag 0 and 1 choose different labels for the company row and the about row. Any
        // other value leaves the layout's default text.
        if (appStore.getSessionFlag() == 0) {
            hdcPartText.setText("企业通讯录");
            aboutText.setText("关于" + AppUtils.getAppDisplayName(appStore.getSessionFlag()));
        } else if (appStore.getSessionFlag() == 1) {
            hdcPartText.setText("合作公司");
            aboutText.setText("关于e-TMS");
        }
        toastLayout = rootView.findViewById(R.id.lay_yellowtoast);
        toastText = rootView.findViewById(R.id.tv_rmsg);
        toastButton = rootView.findViewById(R.id.tv_bindorguanzhu);

        // Every listener is this fragment, and onClick dispatches on the view id. A new clickable
        // view therefore needs both a line here and a case there.
        myOilText.setOnClickListener(this);
        myInfoText.setOnClickListener(this);
        myInfoLayout.setOnClickListener(this);
        walletText.setOnClickListener(this);
        billText.setOnClickListener(this);
        toolsLayout.setOnClickListener(this);
        settingText.setOnClickListener(this);
        corporationLayout.setOnClickListener(this);
        serviceCenterLayout.setOnClickListener(this);
        iconLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        exceptionLayout.setOnClickListener(this);
        carLayout.setOnClickListener(this);
        guideLayout.setOnClickListener(this);
        permissionLayout.setOnClickListener(this);
        statusVipImage.setOnClickListener(this);
        vipLayout.setOnClickListener(this);
        shareMoneyLayout.setOnClickListener(this);
        lotteryLayout.setOnClickListener(this);
    }

    /**
     * 根据本地缓存的用户信息刷新数据页面
     */
    private void refreshUserInfo() {
        // Paints only from the cached LogonBean, then calls refreshAuthState, which ends in
        // loadPersonalData. Each refresh therefore shows cached values at once and then issues one
        // request that repaints them with server values.
        Log.e("TANGJIAN", "MyInfoFragment initData");
        userStore.getLogonBean();
        // Only dtp 2 shows the car-management row; every other type hides it.
        userType = userStore.getLogonBean().getDtp();

        if (userType == 2) {
            carLayout.setVisibility(View.VISIBLE);
        } else {
            carLayout.setVisibility(View.GONE);
        }
        // The greeting is chosen by hour of day: 0–6 early morning, 7–11 morning, 12 noon, 13–18
        // afternoon, 19–23 evening. For example, 12:40 gives HOUR_OF_DAY 12, which shows the noon
        // greeting. The ranges cover 0 to 23, so exactly one branch fires.
        int timeHour = new GregorianCalendar().get(Calendar.HOUR_OF_DAY);
        LogonBean bean = userStore.getLogonBean();
        if (timeHour >= 0 && timeHour < 7) {
            welcomeText.setText("凌晨好，" + bean.getDriverName());
        } else if (timeHour >= 7 && timeHour < 12) {
            welcomeText.setText("上午好，" + bean.getDriverName());
        } else if (timeHour == 12) {
            welcomeText.setText("中午好，" + bean.getDriverName());
        } else if (timeHour >= 13 && timeHour < 19) {
            welcomeText.setText("下午好，" + bean.getDriverName());
        } else if (timeHour >= 19 && timeHour < 24) {
            welcomeText.setText("晚上好，" + bean.getDriverName());
        }

        // An empty gid skips the whole grade block. A non-empty gid is parsed as a decimal
        // integer, and gid 0 hides the grade row.
        if (!StringUtil.isEmpty(bean.getGid())) {
            int gid = Integer.parseInt(bean.getGid());
            if (gid == 0) {
                gradeLayout.setVisibility(View.GONE);
            } else {
                gradeLayout.setVisibility(View.VISIBLE);
            }
            // Only the first icon of the array is used. A null array leaves the previous grade
            // name and icon on screen.
            int[] modifyIcons = AppUtils.getRankIconResources(gid);
            if (modifyIcons != null) {
                gradeText.setText(bean.getGrade());
                gradeImage.setImageResource(modifyIcons[0]);
            }
            // Grades 0 to 9 show how much experience the next grade needs. For gid 3 the text
            // reads "距离" + next grade + "还需经验值" + value. Grade 10 shows a closing message, and any
            // other value keeps the old text.
            if (gid >= 0 && gid < 10) {
                gradeInfoText.setText("距离" + bean.getNextGrade() + "还需经验值" + bean.getUpgradeValue());
            } else if (gid == 10) {
                gradeInfoText.setText("感谢有你，一路同行");
            }
        }
        // The field is kept so loadPersonalData can skip reloading an unchanged avatar and toVip
        // can forward it.
        headUrl = bean.getHeadUrl();
        if (!StringUtil.isEmpty(headUrl)) {
            // 加载头像
            BitmapUtils loader = new BitmapUtils(activity);
            // The default head image shows while loading and on failure. Loaded images are cached
            // in memory and on disk.
            loader.configDefaultLoadingImage(R.mipmap.default_head).configDefaultLoadFailedImage(R.mipmap.default_head).configMemoryCacheEnabled(true).configDiskCacheEnabled(true);
            loader.display(headImage, headUrl);
            // The "add a photo" hint is hidden whenever an avatar URL exists and shown otherwise.
            headHint.setVisibility(View.GONE);
        } else {
            headHint.setVisibility(View.VISIBLE);
        }

        // The version label is the installed version name with a "V" prefix.
        versionNameText.setText("V" + AppUtils.getVersionName(activity));
        // 根据是否有新版本决定是否显示点点点
        if (appStore.getNewVersionCode() > AppUtils.getVersionCode()) {
            // A stored version code higher than the installed one shows the new-version dot. The
            // ACTION_HAS_NEW_VERSION broadcast can also show it.
            hasNewVersionText.setVisibility(View.VISIBLE);
        } else {
            hasNewVersionText.setVisibility(View.GONE);
        }

        // Chained last so the greeting and grade are painted before the audit badge and the
        // network load.
        refreshAuthState();
    }

    /**
     * 根据本地缓存的认证状态刷新页面的认证状态
     */
    private void refreshAuthState() {
        // The audit status maps to a badge: "1" certified, "0" under review, "2" and "3" failed.
        // "-1", null and any other value show not certified. The comparisons put the literal
        // first, so a null status does not throw.
        Log.e("TANGJIAN", "MyInfoFragment getAuthStatePic");
        String auditstatus = userStore.getLogonBean().getAuditStatus();// 获取司机的审核状态
        if ("1".equals(auditstatus)) {
            authStateImage.setImageResource(R.mipmap.yirenzheng);
        } else {
            if ("-1".equals(auditstatus)) {
                authStateImage.setImageResource(R.mipmap.weirenzheng);
            } else if ("2".equals(auditstatus)) {
                authStateImage.setImageResource(R.mipmap.shenheshibai);
            } else if ("0".equals(auditstatus)) {
                authStateImage.setImageResource(R.mipmap.shenhezhong);
            } else if ("3".equals(auditstatus)) {
                LogonBean logonBean = userStore.getLogonBean();
                userStore.setLogonBean(logonBean);
                authStateImage.setImageResource(R.mipmap.shenheshibai);
            } else {
                authStateImage.setImageResource(R.mipmap.weirenzheng);
            }
        }

        // Called at the end of every audit refresh, so the user_data_change broadcast also
        // triggers a full server reload.
        loadPersonalData();
    }

    /**
     * Requests the permission only when it is missing. The answer returns through
     * onRequestPermissionsResult, which forwards it to EasyPermissions.
     */
    private void requestPhonePermission() {
        String[] perms = {Manifest.permission.READ_PHONE_STATE};
        if (!EasyPermissions.hasPermissions(activity, perms)) {
            EasyPermissions.requestPermissions(this, "我们的app需要以下相关权限", 102, perms);
        }
    }

    /**
     * EventBus runs this on the main thread because of the onEventMainThread naming. The state
     * filter below keeps only replies to the request sent by showBindWeixinButton, which set state
     * "myinfofragment".
     */
    public void onEventMainThread(EventMessages.AuthEvent event) {

        // The cancel check runs before the action and state filter, so any AuthEvent carrying this
        // code shows the toast.
        if ("cancle".equals(event.getCode())) {
            ToastUtil.show("取消绑定");
            return;
        }

        // The action is dereferenced directly, so each AuthEvent reaching this point must carry a
        // non-null action.
        if (event.getAction().equals("com.beldalin.gps.ACTION_WX_LOGIN") && !StringUtil.isBlank(event.getState()) && event.getState().equals("myinfofragment")) {
            FinalHttp fh = new FinalHttp();
            AjaxParams params = new AjaxParams();
            // The bind request sends the device id, app version code, cached session token and the
            // OAuth code from WeChat.
            params.put("m", AppUtils.deviceId);
            params.put("vc", String.valueOf(AppUtils.getVersionCode()));
            params.put("tk", userStore.getLogonBean().getToken());
            params.put("code", event.getCode());
            // Shown before posting; both callback paths dismiss it.
            progressDialog.show();
            fh.post(bindWeixinUrl, params, new AjaxCallBack() {
                @Override
                public void onSuccess(Object o) {
                    // The raw response is cast to String and passed to handleResponse, a plain
                    // helper on this anonymous callback.
                    handleResponse((String) o);
                }

                @Override
                public void onFailure(Throwable t, String strMsg) {
                    super.onFailure(t, strMsg);
                    DialogUtil.dismissDialog(progressDialog);
                    ToastUtil.show("绑定失败");
                }

                public void handleResponse(String t) {
                    super.onSuccess(t);
                    DialogUtil.dismissDialog(progressDialog);
                    try {
                        // Binding succeeds only when "s" equals 1. getIntValue yields 0 for a
                        // missing field, which counts as failure.
                        int result = JSON.parseObject(t).getIntValue("s");
                        if (1 == result) {
                            ToastUtil.show("绑定成功");
                            // After a successful bind, the follow banner appears only when the
                            // last loaded gwx value is "1". In every other case the banner is
                            // hidden.
                            if ("1".equals(followWeixin)) {
                                toastLayout.setVisibility(View.VISIBLE);
                                toastText.setText(toastMessage);
                                toastButton.setText("去关注");
                                toastButton.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        if (!"ycyh_pro".contains("zj")) {
                                            Intent intent = new Intent(activity, GuanzhuActivity.class);
                                            startActivity(intent);
                                        }
                                    }
                                });
                            } else {
                                toastLayout.setVisibility(View.GONE);
                            }
                        } else {
                            ToastUtil.show("绑定失败");
                        }
                    } catch (JSONException e) {
                        // A malformed JSON body gets the same failure toast as a rejected bind.
                        ToastUtil.show("绑定失败");
                    }
                }
            });
        }
    }

    /**
     * 加载个人数据
     */
    private void loadPersonalData() {
        // While offline, posts the plain string "NET_STATE_CHANGED" on EventBus, shows a
        // network-error toast, and leaves the cached values on screen.
        Log.e("TANGJIAN", "MyInfoFragment getPersonalData");
        if (!NetworkStatus.isNetworkAvailable()) {
            EventBus.getDefault().post("NET_STATE_CHANGED");
            ToastUtil.showRes(R.string.net_error);
            return;
        }
        // Common request fields come from RequestParamsFactory; this request adds nothing of its
        // own.
        AjaxParams params = RequestParamsFactory.createAjaxParams();
        new FinalHttp().post(ApiUrls.PERSON_DATA, params, new AjaxCallBack() {

            @Override
            public void onSuccess(Object obj) {
                handleResponse((String) obj);
            }

            public void handleResponse(String t) {
                Log.e("TANGJIAN", "MyInfoFragment getPersonalData t:" + t);
                // The whole handler is inside one catch-all. A missing required field, a wrong
                // type or a null dereference shows data_error and stops the repaint partway,
                // keeping whatever views were already changed. Because setLogonBean runs near the
                // end, the cached bean is then left untouched.
                try {
                    JSONObject checkObj = null;
                    checkObj = JSONObject.parseObject(t);

                    // "s" of "1" repaints and caches, "0" toasts the server message "m" if it is
                    // non-empty, and "2" opens the session dialog. Any other value does nothing.
                    if ("1".equals(checkObj.getString("s"))) {
                        JSONObject jsonObject = checkObj.getJSONObject("da");
                        isVip = jsonObject.getString("isvip");
                        superVip = jsonObject.getString("surpervip");
                        superVipNo = jsonObject.getString("surpervipno");
                        isDeposit = jsonObject.getString("isdeposit");
                        profit = jsonObject.getString("profit");
                        userVipType = jsonObject.getIntValue("UserVipType");
                        // getInteger returns an Integer that is unboxed here, so a missing
                        // IsLotteryTips or IsLottery ends in the catch. By contrast, getIntValue
                        // on UserVipType defaults to 0.
                        lotteryTips = jsonObject.getInteger("IsLotteryTips");
                        lotteryEnabled = jsonObject.getInteger("IsLottery");
                        // Nickname is only overwritten when the key is present, so an earlier
                        // value survives a response without it.
                        if (jsonObject.containsKey("Nickname")) {
                            nickname = jsonObject.getString("Nickname");
                        }
                        // Non-1 values use INVISIBLE rather than GONE, so the hint's space stays
                        // reserved.
                        if (lotteryTips == 1) {
                            lotteryTipsText.setVisibility(View.VISIBLE);
                        } else {
                            lotteryTipsText.setVisibility(View.INVISIBLE);
                        }

                        vipCompText.setText(superVipNo);
                        // superVip is dereferenced directly, so a missing "surpervip" ends in the
                        // catch. Super VIP styling wins over isvip here, but the userVipType block
                        // below runs afterwards and can replace it. For example, surpervip "1"
                        // with UserVipType 2 first shows the super-VIP row, then hides it and
                        // switches to icon_vip_bg.
                        if (superVip.equals("1")) {
                            statusVipImage.setBackgroundResource(R.mipmap.icon_status_isvip);
                            myInfoLayout.setBackgroundResource(R.mipmap.yw_supervip_bg);
                            superVipImage.setBackgroundResource(R.mipmap.yw_supervip_round_bg);
                            superVipLayout.setVisibility(View.VISIBLE);
                        } else {
                            superVipLayout.setVisibility(View.GONE);
                            superVipImage.setBackgroundResource(R.mipmap.head_frame);
                            if ("1".equals(isVip)) {
                                statusVipImage.setBackgroundResource(R.mipmap.icon_status_isvip);
                                myInfoLayout.setBackgroundResource(R.mipmap.icon_vip_bg);
                            } else {
                                statusVipImage.setBackgroundResource(R.mipmap.icon_status_notvip);
                                myInfoLayout.setBackgroundResource(R.mipmap.bg_wode);
                            }
                        }
                        // Type 0 resets the background to the plain one even for VIP users. Types
                        // 1 to 4 show the membership label, hide the audit badge and hide the
                        // super-VIP row. Values above 4 keep the styling set above.
                        if (userVipType == 0) {
                            vipTypeText.setVisibility(View.GONE);
                            myInfoLayout.setBackgroundResource(R.mipmap.bg_wode);
                        } else if (userVipType == 1) {
                            vipTypeText.setVisibility(View.VISIBLE);
                            authStateImage.setVisibility(View.GONE);
                            vipTypeText.setText("押金用户");
                            vipTypeText.setBackgroundResource(R.mipmap.icon_status_deposit);
                            myInfoLayout.setBackgroundResource(R.mipmap.bg_wode);
                            superVipLayout.setVisibility(View.GONE);
                        } else if (userVipType == 2) {
                            vipTypeText.setVisibility(View.VISIBLE);
                            authStateImage.setVisibility(View.GONE);
                            vipTypeText.setText("次卡会员");
                            vipTypeText.setBackgroundResource(R.mipmap.icon_status_ccard);
                            myInfoLayout.setBackgroundResource(R.mipmap.icon_vip_bg);
                            superVipLayout.setVisibility(View.GONE);
                        } else if (userVipType == 3) {
                            vipTypeText.setVisibility(View.VISIBLE);
                            authStateImage.setVisibility(View.GONE);
                            vipTypeText.setText("季卡会员");
                            vipTypeText.setBackgroundResource(R.mipmap.icon_status_jcard);
                            myInfoLayout.setBackgroundResource(R.mipmap.icon_vip_bg);
                            superVipLayout.setVisibility(View.GONE);
                        } else if (userVipType == 4) {
                            vipTypeText.setVisibility(View.VISIBLE);
                            authStateImage.setVisibility(View.GONE);
                            vipTypeText.setText("协议会员");
                            vipTypeText.setBackgroundResource(R.mipmap.icon_status_protocol_vip);
                            myInfoLayout.setBackgroundResource(R.mipmap.yw_supervip_bg);
                            superVipLayout.setVisibility(View.GONE);
                        }

                        // dNa is the driver's display name. rCnt is the count of bills in progress
                        // and defaults to 0 when missing.
                        String dna = jsonObject.getString("dNa");
                        int rCnt = jsonObject.getIntValue("rCnt");

                        // The cached bean is changed in memory here and persisted once by
                        // setLogonBean below. An exception in between therefore leaves the stored
                        // copy unchanged.
                        LogonBean bean = userStore.getLogonBean();
                        bean.setDriverName(dna);
                        bean.setSurpervipno(superVipNo);
                        bean.setSurpervip(superVip);
                        bean.setIsvip(isVip);
                        bean.setIsdeposit(isDeposit);
                        bean.setProfit(profit);
                        bean.setUserVipType(userVipType);

                        // Same hour buckets as refreshUserInfo, but using the name just received
                        // from the server.
                        int timeHour = new GregorianCalendar().get(Calendar.HOUR_OF_DAY);
                        if (timeHour >= 0 && timeHour < 7) {
                            welcomeText.setText("凌晨好，" + dna);
                        } else if (timeHour >= 7 && timeHour < 12) {
                            welcomeText.setText("上午好，" + dna);
                        } else if (timeHour == 12) {
                            welcomeText.setText("中午好，" + dna);
                        } else if (timeHour >= 13 && timeHour < 19) {
                            welcomeText.setText("下午好，" + dna);
                        } else if (timeHour >= 19 && timeHour < 24) {
                            welcomeText.setText("晚上好，" + dna);
                        }

                        // The grade fields are cached in the bean only when icon resources exist
                        // for grdid; the progress text follows the same 0–9 and 10 rule as
                        // refreshUserInfo.
                        if (!StringUtil.isEmpty(jsonObject.getString("grdid"))) {
                            int gid = Integer.parseInt(jsonObject.getString("grdid"));
                            if (gid == 0) {
                                gradeLayout.setVisibility(View.GONE);
                            } else {
                                gradeLayout.setVisibility(View.VISIBLE);
                            }
                            int[] modifyIcons = AppUtils.getRankIconResources(gid);
                            if (modifyIcons != null) {
                                gradeText.setText(jsonObject.getString("grdna"));
                                gradeImage.setImageResource(modifyIcons[0]);
                                bean.setGid(jsonObject.getString("grdid"));
                                bean.setGrade(jsonObject.getString("grdna"));
                                bean.setGradeValue(jsonObject.getString("totexpce"));
                            }
                            if (gid >= 0 && gid < 10) {
                                gradeInfoText.setText("距离" + jsonObject.getString("nggrdna") + "还需经验值" + jsonObject.getString("ngexpce"));
                            } else if (gid == 10) {
                                gradeInfoText.setText("感谢有你，一路同行");
                            }
                        }
                        // The next-grade name and the experience still needed are cached even when
                        // grdid is empty.
                        bean.setNextGrade(jsonObject.getString("nggrdna"));
                        bean.setUpgradeValue(jsonObject.getString("ngexpce"));

                        toastMessage = jsonObject.getString("rmsg");
                        jsonObject.getString("rtype");

                        // Status is required, since it is unboxed from getInteger. It is stored in
                        // Hawk under "aStaKey" only for account types 1 and 2; other types keep
                        // the previously stored value.
                        int logicStatus = jsonObject.getInteger("Status");
                        int dtp = userStore.getLogonBean().getDtp();
                        if (dtp == 1) {
                            Hawk.put("aStaKey", Integer.valueOf(logicStatus));
                        } else if (dtp == 2) {
                            Hawk.put("aStaKey", Integer.valueOf(logicStatus));
                        }

                        // IdentityStatus is required in the same way and stored under
                        // "IdentityStatusKey" for types 1 and 2 only.
                        int identityStatus = jsonObject.getInteger("IdentityStatus");
                        if (dtp == 1) {
                            Hawk.put("IdentityStatusKey", Integer.valueOf(identityStatus));
                        } else if (dtp == 2) {
                            Hawk.put("IdentityStatusKey", Integer.valueOf(identityStatus));
                        }

                        boundWeixin = jsonObject.getString("bwx");// 是否绑定微信
                        followWeixin = jsonObject.getString("gwx");// 是否关注公众号
                        weChatName = jsonObject.getString("weChatName");

                        // The banner follows a priority. Status -2, -1 or 2 offers a re-audit that
                        // opens the personal detail screen. Otherwise IdentityStatus 0 or 3 offers
                        // face re-authentication. Otherwise bwx "0" offers binding, then gwx "0"
                        // offers following, and if none apply the banner is hidden. For example,
                        // Status 1, IdentityStatus 3 and bwx "0" shows re-authentication; binding
                        // is offered only after a successful liveness result (code 1007).
                        if (logicStatus == -2 || logicStatus == -1
                                || logicStatus == 2) {
                            toastLayout.setVisibility(View.VISIBLE);
                            toastText.setText(toastMessage);
                            toastButton.setText("重新审核");
                            toastButton.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(activity, E6ActivityPersonDetail.class);
                                    startActivity(intent);
                                }
                            });
                        } else if (identityStatus == 0 || identityStatus == 3) {
                            showReauthButton();
                        } else {
                            // 如果未绑定微信，则提示绑定
                            if ("0".equals(boundWeixin)) {
                                showBindWeixinButton();
                            }
                            // 如果未关注公众号，则提示关注
                            else if ("0".equals(followWeixin)) {
                                showUnfollowButton();
                            }else {
                                toastLayout.setVisibility(View.GONE);
                            }

                        }


                        // A count of 0 hides the badge; a count of 3 shows it with the text "3".
                        if (rCnt == 0) {
                            proceedingBillNumText.setVisibility(View.GONE);
                        } else {
                            proceedingBillNumText.setVisibility(View.VISIBLE);
                            proceedingBillNumText.setText(rCnt + "");
                        }

                        // The avatar is reloaded only when prUrl is non-empty and differs from
                        // headUrl. The new URL goes into the cached bean, while the headUrl field
                        // keeps its old value until the next refreshUserInfo reads the bean.
                        if (!StringUtil.isEmpty(jsonObject.getString("prUrl")) && (StringUtil.isEmpty(headUrl) || !headUrl.equals(jsonObject.getString("prUrl")))) {
                            // 加载头像
                            BitmapUtils loader = new BitmapUtils(activity);
                            loader.configDefaultLoadingImage(R.mipmap.default_head).configDefaultLoadFailedImage(R.mipmap.default_head).configMemoryCacheEnabled(true).configDiskCacheEnabled(true);
                            loader.display(headImage, jsonObject.getString("prUrl"));
                            headHint.setVisibility(View.GONE);
                            bean.setHeadUrl(jsonObject.getString("prUrl"));
                        }
                        // This single save persists every field set on the bean above.
                        userStore.setLogonBean(bean);
                        userStore.getIsvip(isVip);
                    } else if ("0".equals(checkObj.getString("s"))) {
                        if (!TextUtils.isEmpty(checkObj.getString("m"))) {
                            ToastUtil.show(checkObj.getString("m"));
                        }
                    } else if ("2".equals(checkObj.getString("s"))) {
                        // A session status opens the shared session dialog with the server's
                        // "auth" value.
                        SessionDialogHelper.getInstance().showSessionDialog(activity, checkObj.getString("auth"));
                    }
                } catch (Exception e) {
                    ToastUtil.showRes(R.string.data_error);
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                // On a transport failure only a toast is shown; the page keeps the cached values
                // painted by refreshUserInfo.
                ToastUtil.showRes(R.string.server_error);
            }
        });

    }

    /**
     * Shows the banner with a follow button that opens GuanzhuActivity. Each banner helper
     * replaces the button's listener, so the helper called last decides what a tap does.
     */
    private void showUnfollowButton() {
        if (!"ycyh_pro".contains("zj")) {
            toastLayout.setVisibility(View.VISIBLE);
            toastText.setText(toastMessage);
            toastButton.setText("去关注");
            toastButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, GuanzhuActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Sets up the face SDK before launching the liveness activity with request code 1007.
     * onActivityResult reads the "validate" extra to decide which banner follows.
     */
    private void showReauthButton() {
        toastLayout.setVisibility(View.VISIBLE);
        toastText.setText(toastMessage);
        toastButton.setText("重新认证");
        toastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SDK is configured on every tap, right before the liveness screen starts.
                FaceSdkSetup.configureFaceSdk();
                Intent intent = new Intent(activity, FaceLivenessExpActivity.class);
                intent.putExtra("from", "MyInfoFragment");
                startActivityForResult(intent, 1007);
            }
        });
    }

    /**
     * Shows the bind banner. A tap checks that WeChat is installed and new enough, then sends an
     * OAuth request whose reply arrives later as an AuthEvent.
     */
    private void showBindWeixinButton() {
        if (!"ycyh_pro".contains("zj")) {
            toastLayout.setVisibility(View.VISIBLE);
            toastText.setText(toastMessage);
            toastButton.setText("绑定");
            toastButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 做检查
                    if (!wxApi.isWXAppInstalled()) {
                        ToastUtil.show("未安装微信，请安装后再试");
                        return;
                    }
                    // Versions reporting a support level below this threshold get an upgrade toast
                    // and no request is sent.
                    if (wxApi.getWXAppSupportAPI() < 570425345) {
                        ToastUtil.show("您未安装最新版本微信，不支持微信支付，请安装或升级微信版本");
                        return;
                    }
                    // The state "myinfofragment" must match the string onEventMainThread checks,
                    // or the reply is ignored.
                    final SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "myinfofragment"; /* 用于保持请求和回调的状态，授权请求后原样带回给第三方 */
                    wxApi.sendReq(req);
                }
            });
        }
    }

    @Override
    public void onResume() {
        // Hidden fragments in a show/hide setup also receive onResume when the activity resumes,
        // so the hidden flag prevents refreshing an off-screen page.
        super.onResume();
        Log.e("TANGJIAN", "MyInfoFragment onResume isHidden:" + hidden);
        if (!hidden) {
            refreshUserInfo();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("TANGJIAN", "MyInfoFragment onHiddenChanged hidden:" + hidden);
        // The flag is recorded before refreshing, so a later onResume sees the current visibility.
        this.hidden = hidden;
        if (!hidden) {
            StatusBarHelper.instance.setStatusBarStyle(getActivity().getWindow(), false /*设置是否为暗色模式*/);
            refreshUserInfo();
        }
    }

    /**
     * 注册广播
     */
    private void registerReceiver() {

        // Plain action strings are registered on the host activity's receiver, so broadcasts from
        // any screen that uses these actions reach this page.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.beldalin.gps.user_data_change");
        filter.addAction("com.beldalin.gps.audsChanged");
        filter.addAction("com.beldalin.gps.NEW_GRADPRICE");
        filter.addAction("com.beldalin.gps.CHANGER_HEADER");
        filter.addAction("com.beldalin.gps.ORDER_REFRESH");
        filter.addAction("com.beldalin.gps.ACTION_HAS_NEW_VERSION");
        filter.addAction("SINGLE_SELECT_OK");
        filter.addAction("NEW_BILL_NUM");
        // ActionReceiver forwards each matching broadcast to the listener set below.
        receiver = new ActionReceiver();
        receiver.setReceiverListener(new ActionReceiver.CorpStatusListener() {

            @Override
            public void onReceiver(Context context, Intent intent) {
                String action = intent.getAction();
                // Four actions do a full refresh. user_data_change refreshes only the audit badge,
                // which still ends in a server load. CHANGER_HEADER reloads the avatar from the
                // cached bean without any request.
                if ("com.beldalin.gps.audsChanged".equals(action)) {
                    refreshUserInfo();
                } else if ("com.beldalin.gps.NEW_GRADPRICE".equals(action)) {
                    refreshUserInfo();
                } else if ("NEW_BILL_NUM".equals(action)) {
                    refreshUserInfo();
                } else if ("com.beldalin.gps.ORDER_REFRESH".equals(action)) {
                    refreshUserInfo();
                } else if ("com.beldalin.gps.user_data_change".equals(action)) {
                    refreshAuthState();
                } else if ("com.beldalin.gps.CHANGER_HEADER".equals(action)) {
                    // 更换头像
                    headUrl = userStore.getLogonBean().getHeadUrl();
                    if (!StringUtil.isEmpty(headUrl)) {
                        // 加载头像
                        BitmapUtils loader = new BitmapUtils(activity);
                        loader.configDefaultLoadingImage(R.mipmap.default_head).configDefaultLoadFailedImage(R.mipmap.default_head).configMemoryCacheEnabled(true).configDiskCacheEnabled(true);
                        loader.display(headImage, headUrl);
                        headHint.setVisibility(View.GONE);
                    }
                } else if ("SINGLE_SELECT_OK".equals(intent.getAction())
                        && "MyInfoFragment".equals(intent.getStringExtra("flag"))) {
                    // Album picks return by broadcast, not onActivityResult. Only broadcasts
                    // flagged "MyInfoFragment", the flag passed to
                    // PhotoSingleSelectActivity.start, are handled, and each selected photo opens
                    // the crop screen with request code 3.
                    List<Photo> photos = AlbumManager.getInstance().getSelectedPhotos();
                    int size = photos.size();
                    for (int i = 0; i < size; i++) {
                        String path = photos.get(i).getPath();
                        startActivityForResult(
                                new Intent(activity, ImageCropActivity.class).putExtra("photoPath", path).putExtra("isShowCompress", isShowCompress), 3);
                        AlbumManager.getInstance().release();
                    }

                } else if ("com.beldalin.gps.ACTION_HAS_NEW_VERSION".equals(action)) {
                    // 有新版本时显示点点点
                    hasNewVersionText.setVisibility(View.VISIBLE);
                }
            }

        });
        // onDestroy unregisters it using the same activity reference.
        activity.registerReceiver(receiver, filter);
    }

    @Override
    public void onClick(View v) {
        // A blank intent shared by the cases that only set a target class; other cases build their
        // own.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.relative_icon:
                // 修改头像
                showAvatarDialog();
                break;
            case R.id.img_status_vip:
                // VIP标志
                toVip();
                break;
            case R.id.relative_vip:
                // VIP
                toVip();
                break;
            case R.id.tv_myInfo:
                // 个人信息
                userType = userStore.getLogonBean().getDtp();
                if (2 == userType) {
                    startActivity(new Intent(activity, E6ActivityCheduiDetail.class));
                } else {
                    startActivity(new Intent(activity, E6ActivityPersonDetail.class).putExtra("PerDetailType", "4"));
                }
                break;
            case R.id.relative_myException:
                // The browser screen is opened with an empty URL and an empty title.
                intent = new Intent(activity, HdcBrowserActivity.class);
                intent.putExtra("webUrl", "");
                intent.putExtra("title", "");
                activity.startActivity(intent);
                break;
            case R.id.tv_myBill:
                // 我的运单
                intent.setClass(activity, NewMybillListActivity.class);
                startActivity(intent);
                break;
            case R.id.relative_contactServiceCenter:
                // 联系客服
                openCustomerService();
                break;

            case R.id.relative_tools:
                intent.setClass(activity, ToolsActivity.class);
                startActivity(intent);
                break;
            case R.id.relative_about:
                startActivity(new Intent(activity, E6ActivityAbout.class));
                break;
            case R.id.relative_myInfo:
                // 等级
                GradeActivity.start(activity, 1);
                break;
            case R.id.relative_myCar:
                // 管理车辆
                Intent intent4 = new Intent();
                intent4.setClass(activity, ChooseCarActivity.class);
                // The "from" extra tells the car picker it was opened from this page.
                intent4.putExtra("from", "myinfo");
                startActivity(intent4);
                break;
            case R.id.relative_myCorporation:
                // 合作公司
                startActivity(new Intent(activity, AttenCorpActivity.class));
                break;
            case R.id.relative_yindao:

                startActivity(new Intent(getActivity(), NoviceGuideActivity.class));
                break;

            case R.id.relative_lottery:
                // 抽奖
                if (lotteryEnabled != 1) {
                    ToastUtil.show("抽奖活动暂未开启，敬请期待！");
                    return;
                }
                startActivity(new Intent(getActivity(), LotteryActivity.class));
                break;

            case R.id.relative_sharemoney:

                intent = new Intent(activity, FenxiangH5Activity.class);
                // The share page URL carries the app version code and the session token as query
                // parameters.
                intent.putExtra("webUrl",
                        ApiUrls.getBaseUrl() + "/Share/MakeMoney?vc=" + AppUtils.getVersionCode() + "&tk="
                                + userStore.getLogonBean().getToken());
                intent.putExtra("title", "分享赚钱");
                startActivity(intent);
                break;

            case R.id.tv_myOil:

                // A per-account oil key is stored in Hawk under "oil_" plus the phone number. If
                // it is missing or empty the check screen opens; otherwise MyOilActivity receives
                // the key. Both slide in from the bottom.
                String appKey = (String) Hawk.get("oil_" + userStore.getPhoneNum());
                Log.e("TANGJIAN", "Myinfor appKey:" + appKey);
                if (TextUtils.isEmpty(appKey)) {
                    startActivity(new Intent(activity, E6OilCheckActivity.class));
                    // requireNonNull throws if the fragment has been detached by the time of the
                    // click.
                    Objects.requireNonNull(getActivity()).overridePendingTransition(R.anim.slide_in_bottom,
                            R.anim.hold);
                } else {
                    Intent appIntent = new Intent(activity, MyOilActivity.class);
                    appIntent.putExtra("appKey", appKey);
                    startActivity(appIntent);
                    Objects.requireNonNull(getActivity()).overridePendingTransition(R.anim.slide_in_bottom,
                            R.anim.hold);
                }
                break;
            // 限制后台设置
            case R.id.relative_setpermission:
                // Opens the system background or battery settings through the helper.
                BatteryWhitelistHelper.openBackgroundSettings();
                break;
            case R.id.tv_myWallet:
                startActivity(new Intent(activity, BalanceWalletActivity.class));
                break;
            case R.id.tv_setting:
                // 设置
                Intent settingIntent = new Intent(activity, E6ActivitySetting.class);
                // Binding, follow and nickname values are sent as loaded by the last successful
                // request, and are null before one succeeds.
                settingIntent.putExtra("bwx", boundWeixin);
                settingIntent.putExtra("gwx", followWeixin);
                settingIntent.putExtra("nickname", nickname);
                startActivity(settingIntent);
                break;
            default:
                break;
        }
    }

    /**
     * 进入VIP中心
     */
    public void toVip() {
        // The VIP centre gets the server isvip string, the cached driver name and the current
        // headUrl field.
        Intent intent = new Intent(activity, VipcenterActivity.class);
        intent.putExtra("isvip", isVip);
        intent.putExtra("dna", userStore.getLogonBean().getDriverName());
        intent.putExtra("headUrl", headUrl);
        startActivity(intent);
    }

    /**
     * 调用系统相机拍照
     */
    private void takePhoto() {
        // A camera app missing from the device, a storage path outside the FileProvider roots, or
        // any other exception here ends in the "no camera" toast.
        try {
            // 设置意图 开启一个相机
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 创建图片名称
            String fileName = "Img_" + System.currentTimeMillis() + ".jpg";
            // 设置拍照后存入的地址
            photoPath = StorageUtil.getStoragePath(activity) + File.separator + fileName;
            // The URI grant flags let the camera app write to the FileProvider URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(activity, AuthorityUtil.getFileProviderAuthority(activity), new File(photoPath)));
            // Request code 1; onActivityResult reads the photo from photoPath.
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            ToastUtil.show("找不到系统相机");
        }
    }

    public void openCustomerService() {
        // The customer-service page URL carries the session token, with AppId and userCode fixed
        // at 0.
        String userUrl = ApiUrls.getPubBaseUrl() + "/Servicepage/CustomerService?tk=" + userStore.getLogonBean().getToken() + "&AppId=0&userCode=0";
        // The page opens through BatteryWhitelistHelper.openWebPage with the title "客户服务".
        BatteryWhitelistHelper.openWebPage(getActivity(), userUrl, "客户服务");
    }

    /**
     * 显示头像选择对话框
     */
    private void showAvatarDialog() {
        // 显示头像选择对话框
        TakePhotoDialog dialog = avatarDialog = new TakePhotoDialog(activity);
        // The camera choice starts takePhoto, whose result returns to onActivityResult with code
        // 1.
        dialog.setPhotoCameraListener(new TakePhotoDialog.PhotoCameraListener() {

            @Override
            public void onPhotoCamera() {
                takePhoto();
            }
        });
        // The album choice opens the single-photo picker flagged "MyInfoFragment". Its result
        // comes back as the SINGLE_SELECT_OK broadcast handled in registerReceiver.
        dialog.setPhotoAlbumListener(new TakePhotoDialog.PhotoAlbumListener() {

            @Override
            public void onPhotoAlbum() {
                try {
                    PhotoSingleSelectActivity.start(activity, "MyInfoFragment");
                    activity.overridePendingTransition(R.anim.slide_in_right,
                            R.anim.hold);
                } catch (Exception e) {
                    ToastUtil.show("找不到系统相册");
                }
            }
        });
        dialog.setShowAlnoRel(false);
        // The new dialog replaces any earlier one in avatarDialog, so permission results go to the
        // most recent dialog.
        dialog.show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 1 is camera capture, 3 is the crop result, 999 is a path returned under
        // "water_camera_path", and 1007 is face liveness.
        if (requestCode == 1) {
            // 拍照
            if (resultCode != Activity.RESULT_OK) {
                // A cancelled or failed capture returns silently, leaving the avatar unchanged.
                return;
            }
            ToastUtil.show("拍照成功");

            // The captured file at photoPath goes to the crop screen with code 3, the same route
            // album picks take.
            startActivityForResult(
                    new Intent(activity, ImageCropActivity.class).putExtra("photoPath", photoPath).putExtra("isShowCompress", isShowCompress), 3);
        } else if (requestCode == 3) {
            // 返回裁切图片
            if (Activity.RESULT_OK == resultCode && data != null) {
                // Crop results carry the cropped file path under "head_path"; an empty path gets a
                // retry toast instead of an upload.
                String headPath = data.getStringExtra("head_path");
                if (!StringUtil.isEmpty(headPath)) {
                    uploadAvatar(headPath);
                } else {
                    ToastUtil.show("头像上传失败，请重试！");
                }
            }
        } else if (requestCode == 999) {
            if (Activity.RESULT_OK == resultCode) {
                // Code 999 reads its path from "water_camera_path" and uploads it like a cropped
                // avatar.
                String headPath = data.getStringExtra("water_camera_path");
                if (!StringUtil.isEmpty(headPath)) {
                    uploadAvatar(headPath);
                } else {
                    ToastUtil.show("上传失败，请重试！");
                }
            }
        } else if (requestCode == 1007) {
            if (resultCode == Activity.RESULT_OK) {
                // 活体检测成功
                Log.e("TANGJIAN", "活体检测成功");
                if (data != null) {
                    // A missing "validate" extra defaults to -1, which is treated as a failed
                    // check and shows the re-authentication banner again.
                    int validate = data.getIntExtra("validate", -1);
                    // 判断活体检测是否成功
                    if (1 == validate) {
                        // 如果未绑定微信，则直接提示绑定
                        if ("0".equals(boundWeixin)) {
                            // After a passed liveness check, the bind prompt takes priority over
                            // the follow prompt. If both are already done, the banner is left as
                            // it was.
                            showBindWeixinButton();
                        }
                        // 如果是未关注公众号的情况，则仍然提示关注
                        else if ("0".equals(followWeixin)) {
                            showUnfollowButton();
                        }
                    } else {
                        showReauthButton();
                    }
                }
            }

        }
    }

    /**
     * 上传头像
     *
     * @param path 头像本地路径
     */
    private void uploadAvatar(String path) {

        // First upload step: a multipart POST of the file. userID and userType are fixed at "0",
        // photoType is "111", and apptp is the session flag, for example "0" or "1".
        RequestParams params = new RequestParams();
        // 必填--用户ID
        params.addBodyParameter("userID", "0");
        // 必填--用户类型
        params.addBodyParameter("userType", "0");
        // 必填--图片类型代码
        params.addBodyParameter("photoType", "111");
        // 必填--上传的图片
        params.addBodyParameter("file", new File(path));
        params.addBodyParameter("apptp", appStore.getSessionFlag() + "");
        HttpUtils http = new HttpUtils();
        // Connectivity is checked only after the parameters are built; offline, nothing is sent
        // and a toast is shown.
        if (!NetworkStatus.isNetworkAvailable()) {
            ToastUtil.showRes(R.string.net_error);
            return;
        }
        // On success, the raw response and the local path go to onAvatarUploaded, which needs
        // both.
        http.send(HttpRequest.HttpMethod.POST, ApiUrls.UPLOAD_PHOTO_URL, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                onAvatarUploaded(responseInfo.result, path);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtil.show("上传头像失败，请重试！");
            }
        });
    }

    /**
     * 头像上传成功后
     *
     * @param response 相应信息
     */
    private void onAvatarUploaded(String response, final String path) {
        // Second upload step: registers the photo the first step stored. pTp "111" matches the
        // photoType sent by uploadAvatar, and the photoID and imgurl from the first response are
        // forwarded as pId and pUrl.
        RequestParams params = RequestParamsFactory.createRequestParams(activity);
        // PTp 图片类型代码
        params.addBodyParameter("pTp", "111");
        // STp 图片大小
        params.addBodyParameter("sTp", "2");
        params.addBodyParameter("tp", "0");

        try {
            JSONObject json = JSONObject.parseObject(response);
            params.addBodyParameter("pId", json.getString("photoID"));
            params.addBodyParameter("pUrl", json.getString("imgurl"));
            // The first step must report status "1"; otherwise the flow stops with a failure toast
            // before the second request.
            if (!"1".equals(json.getString("status"))) {
                ToastUtil.show("上传头像失败，请重试！");
                return;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        if (!NetworkStatus.isNetworkAvailable()) {
            ToastUtil.showRes(R.string.net_error);
            return;
        }
        HttpUtils http = new HttpUtils();
        // Posts the registration to uploadImageUrl with the common request parameters from
        // RequestParamsFactory.
        http.send(HttpRequest.HttpMethod.POST, uploadImageUrl, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject response = JSONObject.parseObject(responseInfo.result);
                    // On "s" == "1", the avatar is shown from the local cropped file, and that
                    // local path, not the server URL, is cached as headUrl. The next
                    // loadPersonalData then sees prUrl differ from this path and reloads the
                    // avatar from the server.
                    if ("1".equals(response.getString("s"))) {
                        ToastUtil.show("上传头像成功！");
                        // 加载头像
                        BitmapUtils loader = new BitmapUtils(activity);
                        loader.display(headImage, path);
                        headHint.setVisibility(View.GONE);
                        LogonBean bean = userStore.getLogonBean();
                        bean.setHeadUrl(path);
                        userStore.setLogonBean(bean);
                    } else {
                        ToastUtil.show("上传头像失败，请重试！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show("上传头像失败，请重试！");
                }

            }

            @Override
            public void onFailure(HttpException arg0, String msg) {
                ToastUtil.show("上传头像失败，请重试！");
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions receives the permission result and passes it to this fragment and, once
        // it has been created, to the avatar dialog, so either can react to it.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults,
                avatarDialog != null ? new Object[]{this, avatarDialog} : new Object[]{this});
    }

    /**
     * A grant needs no action here; any follow-up is left to the other receiver passed in
     * onRequestPermissionsResult.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    /**
     * A denial is ignored here; the page keeps working without the permission.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }
}
