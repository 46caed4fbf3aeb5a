/*
 * Runs the home screen for transport orders: it asks the server for the user's current state,
 * shows one of several panels (unpaid, waiting for confirmation, in transit, order lists), and,
 * while an order is in transit, drives navigation, daka and location reporting. loadHomeStatus is
 * the hub: it takes one location fix, posts it, picks a panel from the "sta" code and calls
 * loadOrderDetail, which fills that panel and, for code 3, starts the periodic upload and sets up
 * the daka buttons. Navigation runs startNavigation → submitLocation → addGeoFence and
 * startNaviPage, and the fragment itself is the navigation callback, so onStartNavi,
 * onLocationChange and the custom bottom bar feed back into it. Shared flags (timerRunning,
 * locationTimerRunning, throttleRunning, dakaPending, handoverPending) and three Timer fields tie
 * these paths together; stopNaviTimers and onDestroy tear them down.
 */
package com.beldalin.gps.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import okhttp3.Request;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.fence.GeoFence;
import com.amap.api.fence.GeoFenceClient;
import com.amap.api.fence.GeoFenceListener;
import com.amap.api.location.DPoint;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.beldalin.gps.active.ConfigDaKaActivity;
import com.beldalin.gps.active.DepositActivity;
import com.beldalin.gps.person.HdcBrowserActivity;
import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.application.PubParamsApplication;
import com.beldalin.gps.bean.HomepageExceptionBean;
import com.beldalin.gps.bean.JiedanBean;
import com.beldalin.gps.bean.OrderDakaDetailBean;
import com.beldalin.gps.bean.TujingdianBean;
import com.beldalin.gps.bean.UpdateResultBean;
import com.beldalin.gps.dialog.RemarkDialog;
import com.beldalin.gps.dialog.SessionDialogHelper;
import com.beldalin.gps.etms.popup.ConfirmDialog;
import com.beldalin.gps.etms.popup.InfoPopup;
import com.beldalin.gps.etms.view.ExpandListView;
import com.beldalin.gps.location.LocationHelper;
import com.beldalin.gps.location.UploadLocationUtils;
import com.beldalin.gps.mainnew.CaptainPubOrderActivity;
import com.beldalin.gps.mainnew.DriverPubOrderActivity;
import com.beldalin.gps.mainnew.FenxiangH5Activity;
import com.beldalin.gps.mainnew.JiedanListActivity;
import com.beldalin.gps.mainnew.NewMybillListActivity;
import com.beldalin.gps.mainnew.NewOpenRedMoneyActivity;
import com.beldalin.gps.mainnew.ZhezhaoActivity;
import com.beldalin.gps.mvp.main.UpdateResultUtil;
import com.beldalin.gps.person.pay.CurrentBillActivity;
import com.beldalin.gps.rank.GradeManager;
import com.beldalin.gps.util.AppUtils;
import com.beldalin.gps.util.CoordUtil;
import com.beldalin.gps.util.DateFormats;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.EventMessages;
import com.beldalin.gps.util.HttpUtil2;
import com.beldalin.gps.util.LocationSettingDialog;
import com.beldalin.gps.util.NavigationChooser;
import com.beldalin.gps.util.NetworkStatus;
import com.beldalin.gps.util.ServiceUtil;
import com.beldalin.gps.util.StatusBarHelper;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.util.battery.BatteryWhitelistHelper;
import com.beldalin.gps.view.MoveTextview;
import com.beldalin.gps.vipcenter.VipcenterActivity;
import com.orhanobut.hawk.Hawk;
import com.ycyhe6gps.gps.R;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import alnorel.click.ClickFilter;

/**
 * The fragment is passed as the INaviInfoCallback to AmapNaviPage.showRouteActivity, so route-page
 * events (start, location change, bottom view) arrive in the overrides near the end of the class.
 * It is also the OnClickListener for almost every view in the layout and in the navigation bottom
 * bar, and onClick tells them apart by view id.
 */
public class HomepageFragment extends Fragment implements View.OnClickListener, INaviInfoCallback {
    private static final String LOG_TAG = "b";

    private View rootView;
    private Activity activity;
    /**
     * userConfig holds app-wide preferences; userInfo is scoped by the phone number read from
     * userConfig and supplies the login bean (token, dtp, head URL, names) that most requests and
     * URLs in this class are built from.
     */
    private AppPreferences userConfig, userInfo;
    private Dialog progressDialog;

    /**
     * title
     */
    private ConstraintLayout constraintMsgCenter;
    private RelativeLayout relativeMsgNum;
    private TextView tvMsgNum, tvMoreItem;
    private ImageView ivMsgLeft;

    /**
     * 接单状态
     */
    private LinearLayout layJiedan;
    private TextView tvCount;
    private LinearLayout layLook, layDetail;
    private LinearLayout layDriverNoData;
    private LinearLayout llOrder;
    private TextView tvToast;
    private LinearLayout layJiedanTime;

    /**
     * 运输中
     */
    private ScrollView scrollRunning;
    private LinearLayout layFleetRunning;
    private TextView tvLine, tvMeters, tvShixiao, tvRequirementRemark;
    private TextView tvOrderNo, tvLocation, tvLocationToast, tvSettings;
    private Button btnTrackDetail;
    private ListView trackListView;
    private String shippingNoteInfo;
    private JSONArray shippingNoteArray;
    private TrackAdapter trackAdapter;
    private LinearLayout llBottomBtn;
    private LinearLayout layToDetail;
    private LinearLayout layExceptionUpdate, layArrive, layStartHandover, layBillUpdate,
            layBottomBtn, llDaka, layHandoverCode, layDaka, layCall;
    private LinearLayout llNavigation;
    private TextView tvDakaText;
    private LinearLayout llLineNumber;
    private LinearLayout llTransportName;
    private TextView tvLineNumber;
    private TextView tvTransportName;

    /**
     * 待接单
     */
    private LinearLayout layWaitReceive;
    private TextView tvWaitOrderNo, tvWaitLine, tvWaitRegName, tvWaitShixiao;
    private TextView tvWaitPrepay, tvWaitCod, tvWaitReturnPay, tvWaitCard, tvWaitTotal,
            tvWaitCycle, tvWaitCreateTime;
    private ImageButton btnWaitConfirm;
    private TextView tvDispatch, tvWaitPhone;
    private Button btnWaitCancel;
    private TextView tvViewHistory;

    /**
     * 待支付
     */
    private LinearLayout layUnpaid;
    private TextView tvUnpaidOrderNo, tvUnpaidLine, tvUnpaidRegName, tvUnpaidShixiao, tvUnpaidPrice,
            tvUnpaidCycle, tvUnpaidTime, tvUnpaidTotal;
    private ImageButton btnUnpaidPay;
    private TextView tvCountdownMin, tvCountdownSec;

    /**
     * 定位
     */
    private LinearLayout layNoGps;
    private LinearLayout layHasGps;
    private ImageView ivLocation;

    private MoveTextview tvLeftTag;
    private TextView tvMyOrder;
    private TextView tvShareGoods;
    private LinearLayout layOrder;
    private LinearLayout llNoOrder;
    private ListView jiedanListView;
    private RelativeLayout depositRl;
    private RelativeLayout secondaryCardRl;
    private RelativeLayout quarterCardRl;

    /**
     * 导航底部自定义布局
     */
    TextView tvNaviExceptionUpload;
    TextView tvNaviDaka;
    private View bottomNavView;
    private ViewGroup viewGroup;
    private LayoutInflater layoutInflater;

    /**
     * Endpoints are built once from ApiUrls when the fragment is constructed. loadHomeStatus posts
     * to indexStatusUrl, loadOrderDetail to orderDetailUrl, loadWaitOrders to waitOrderUrl and the
     * row cancel button to cancelWaitUrl; confirmOrderUrl serves both accepting ("yn" "1") and
     * rejecting ("yn" "0") a waiting order.
     */
    private String indexStatusUrl = ApiUrls.getEtmsUrl() + "/GetIndexStatusInfo";
    private String orderDetailUrl = ApiUrls.getBaseUrl() + "/AppV3Page/GetOrderAndRequirementData";
    private String complaintUrl = ApiUrls.getBaseUrl() + "/AppV5/QryComplaintData";
    private String cancelWaitUrl = ApiUrls.getEtmsUrl() + "/CancleWaitOrder";
    private String confirmOrderUrl = ApiUrls.getEtmsUrl() + "/ConfirmOrder";
    private String waitOrderUrl = ApiUrls.getEtmsUrl() + "/GetWaitOrder";

    /**
     * Role from the login bean's dtp. Branches test for 1 and 2; any other value leaves the
     * role-specific views as they were.
     */
    private int userType = 1;//角色
    /**
     * Last "sta" code from the status reply; "3" also stores "1" under the per-phone isrunning key
     * in Hawk. waitStatus holds "ws" and decides whether lay_order opens the order list or a
     * publish page, and which panel tv_left_tag shows.
     */
    private String status;//接单状态
    private String waitStatus;
    private ArrayList<TujingdianBean> trackPoints = new ArrayList<>();
    /**
     * orderObjId comes from the status reply ("objid") and is the sourceid sent to the detail
     * request; orderId is the "id" returned by that detail and is what daka, bill upload,
     * exception upload and accept/reject send.
     */
    private String orderObjId = "";//当前运输单id
    private String orderId = "";
    /**
     * Remaining unpaid seconds taken from "tim"; countdownRunnable decrements it once per second
     * and reloads the status once it drops below 1.
     */
    private long countdownTotal = 0L;
    private String vehicleNo = "";
    /**
     * Current waypoint id ("nlcid"). daka, checkDistanceThenDaka and the lay_daka case look up the
     * track point whose id equals it to get the target coordinates.
     */
    private String lcid = "";
    private String shipNo = "";
    /**
     * Overwritten by submitDaka with the fix that was last sent to the daka endpoint.
     */
    private String lat = "0", lng = "0", addrStr = "0";
    private String fromCity = "";
    private String toCity = "";
    private String createTime = "";
    private String priceStr = "0";
    private String cityName = "";//城市名称
    private String sostr = "";
    private String socStr = "";
    private String reportedStr = "0";
    /**
     * Read from "nst" in the detail reply. 0 selects the arrive-button layout, other values the
     * daka/bill layout, and 1 or 3 let a pending daka reopen navigation; it is also sent as "type"
     * in submitDaka and passed to ConfigDaKaActivity.
     */
    private int nst;
    private String requirementStr;
    private String trajectoryUrl = "";//轨迹详情
    private BroadcastReceiver orderRefreshReceiver;
    private String handoverCode;
    private String reachHandoverCode;
    /**
     * "wdcid" from the status reply; the dispatch dialog passes it to openOrderDetail when the
     * user accepts.
     */
    private String dispatchCountId = "0";
    private ConfirmDialog dispatchDialog;
    private InfoPopup signDialog;
    private InfoPopup etmsDialog;
    /**
     * Only replaced when the detail reply has "rvordurl", so a value from an earlier order stays
     * otherwise; passed to showSignDialog.
     */
    private String rvordUrl;
    /**
     * Kept from the last status reply so showSignDialog can show the dispatch prompt after its own
     * popup is confirmed, without another request.
     */
    private int waitCount;
    private int sicCount;
    private String headUrl;
    private String contactPhone = "";//联系人电话
    private UpdateResultUtil updateResultUtil;
    private UpdateResultBean updateResultBean;
    private Map<String, Object> requestParams;
    private UploadLocationUtils uploadLocationUtils;
    /**
     * Set by submitLocation from ORDER_DAKA_DETAIL. msgHandler, reportNaviStart and
     * getCustomNaviBottomView read it, and the response handler assigns it before startNaviPage
     * opens the route page, so those callbacks see the current order.
     */
    private OrderDakaDetailBean orderDetail;
    private DPoint currentPoint;
    private GeoFenceClient geoFenceClient;
    private AMapNaviPath naviPath;
    private Timer naviTimer;
    private TimerTask naviTimerTask;
    /**
     * Custom id passed to addGeoFence for every fence this class creates.
     */
    private String geoFenceAction = "0";

    /**
     * Seconds elapsed since the wait-order list last loaded. Each row subtracts it from its own
     * "wt", so one shared counter drives every row's countdown; loadWaitOrders resets it to 0
     * before each request.
     */
    private int countdownSeconds = 0;
    private ArrayList<JiedanBean> jiedanList = new ArrayList<>();
    private JiedanAdapter jiedanAdapter;
    /**
     * Handler on which countdownRunnable re-posts itself; loadHomeStatus and onDestroy remove that
     * runnable from it.
     */
    private Handler locationHandler = new Handler();

    /**
     * Ticks once per second while the wait list has rows: each message adds one to
     * countdownSeconds and redraws the list, so every row's displayed time falls by one second.
     */
    @SuppressLint("HandlerLeak")
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            countdownSeconds = countdownSeconds + 1;
            // activity is null until onCreateView assigns it. Ticking is first started just before
            // jiedanAdapter is created in the same response handler, and the first tick arrives a
            // second later, so the adapter exists by then.
            if (activity != null) {
                jiedanAdapter.notifyDataSetChanged();
            }
            // The handler re-posts itself with no end condition. The loop stops only when
            // loadWaitOrders or onDestroy calls removeCallbacksAndMessages.
            countdownHandler.sendEmptyMessageDelayed(0, 1000);
        }
    };

    /**
     * Set when a daka started from the navigation bottom bar comes back (or its distance prompt is
     * cancelled). The next in-transit detail load with nst 1 or 3 then clicks llNavigation to
     * reopen navigation and clears it; lay_daka and a successful submitDaka also clear it.
     */
    private boolean dakaPending = false;
    /**
     * Marks that tv_btn_daka started the current daka. onActivityResult or the cancel button of
     * the far-away prompt turns it into dakaPending.
     */
    private boolean handoverPending = false;
    /**
     * True while naviTimer has a reminder scheduled. geoFenceReceiver does nothing then, so
     * repeated fence events do not stack reminders.
     */
    private boolean timerRunning = false;
    /**
     * Guard for startLocationUpload so only one 3-minute upload task is scheduled at a time;
     * message 2 clears it just before re-arming.
     */
    private boolean locationTimerRunning = false;
    /**
     * True for 5 minutes after a navigation location upload; uploadNaviLocation returns at once
     * while it is set.
     */
    private boolean throttleRunning = false;
    /**
     * Last value passed to onHiddenChanged. While true, onResume skips its reloads and
     * loadOrderDetail does not show the sign popup.
     */
    private boolean hiddenFlag = false;
    /**
     * Lets refreshGpsState restart the location service once; onHiddenChanged sets it again each
     * time the fragment becomes visible.
     */
    private boolean needGpsRefresh = true;

    // 待支付倒计时
    Runnable countdownRunnable = new Runnable() {
        // Shows the unpaid countdown as minutes and seconds. countdownTotal is in seconds; it is
        // multiplied by 1000 and formatted as a time of day, so 125 becomes 125000 ms →
        // "00:02:05", giving "02" and "05". Each run decrements the total and re-posts itself
        // after 1 s; once the total is below 1 it calls loadHomeStatus instead of re-posting.
        @Override
        public void run() {
            if (countdownTotal < 1) {
                loadHomeStatus();
                return;
            }
            long totalSeconds = countdownTotal * 1000;
            SimpleDateFormat formata = new SimpleDateFormat("HH:mm:ss");
            // Without the GMT+0 zone the formatter would add the device's offset to the duration:
            // on a UTC+8 device 125000 ms would format as "08:02:05".
            formata.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
            String hms = formata.format(totalSeconds);
            String stringHours = hms.split(":")[0];
            String stringMinutes = hms.split(":")[1];
            String stringSeans = hms.split(":")[2];
            tvCountdownMin.setText("" + stringMinutes);
            tvCountdownSec.setText("" + stringSeans);
            countdownTotal--;
            locationHandler.postDelayed(this, 1000);
        }
    };

    /**
     * Receives broadcasts from the fence that addGeoFence registers. The filter also includes
     * connectivity changes, which the action check drops. An "event" extra of 1 sends message 1 to
     * msgHandler unless a reminder is already scheduled.
     */
    private BroadcastReceiver geoFenceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.location.apis.geofence.broadcast")) {
                Bundle bundle = intent.getExtras();
                int status = bundle.getInt("event");
                Log.d(LOG_TAG, "status --> " + status);
                Log.d(LOG_TAG, "isTimerRunning --> " + timerRunning);
                if (status == 1) {
                    if (timerRunning) {
                        return;
                    }
                    Message message = Message.obtain();
                    message.what = 1;
                    msgHandler.sendMessage(message);
                }
            }
        }
    };

    /**
     * Runs on the main thread. Message 1 is the daka voice reminder: it speaks the order's
     * voicemsg and, if the order gives a positive timeinterval in minutes, schedules the next
     * reminder through startNaviTimer. Message 2 arrives after each periodic location upload and
     * re-arms startLocationUpload.
     */
    private Handler msgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    //语音播放
                    if (orderDetail != null) {
                        Log.d(LOG_TAG, "handler --> " + orderDetail.getDa().getVoicemsg());
                        if (!TextUtils.isEmpty(orderDetail.getDa().getVoicemsg())) {
                            AMapNavi.getInstance(PubParamsApplication.getAppContext()).playTTS(orderDetail.getDa().getVoicemsg(), true);
                        }
                        // Cleared before startNaviTimer sets it again, so with a zero interval the
                        // flag stays false and the next fence event may remind again.
                        timerRunning = false;
                        if (orderDetail.getDa().getTimeinterval() > 0) {
                            startNaviTimer(orderDetail.getDa().getTimeinterval());
                        }
                        break;
                    }
                    // Reached only when no order detail is loaded; the break inside the detail
                    // branch keeps that path from also playing this fixed prompt.
                    AMapNavi.getInstance(PubParamsApplication.getAppContext()).playTTS("记得打卡哦", true);
                    break;
                case 2:
                    // The guard is cleared first because startLocationUpload returns immediately
                    // while it is true; together these give an upload roughly every three minutes.
                    locationTimerRunning = false;
                    startLocationUpload();
                    break;
                default:
                    break;
            }
        }
    };

    private Timer locationTimer = null;
    private TimerTask locationTimerTask = null;
    private Timer throttleTimer = null;
    private TimerTask throttleTimerTask = null;
    private boolean locationUploading = false;

    /**
     * Order matters: activity must be assigned before initViews, which registers
     * orderRefreshReceiver on it, and progressDialog and userInfo are created afterwards but
     * before any request runs. The first-run guide "9" opens unless the Hawk GuideMapKey list for
     * this phone already contains "9"; the list is keyed by "phone_key", defaulting to the
     * logged-in phone.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_homepage_new, container, false);
        this.viewGroup = container;
        this.layoutInflater = inflater;
        //导航底部自定义view
        bottomNavView = inflater.inflate(R.layout.navigation_bottom_layout, container, false);
        StatusBarHelper.instance.applyTransparentStatusBar(getActivity(), rootView.findViewById(R.id.relative_titleBar), true, null);
        StatusBarHelper.instance.setStatusBarStyle(getActivity().getWindow(), false);
        // Registers the onEventMainThread subscribers below; onDestroy unregisters them.
        EventBus.getDefault().register(this);
        activity = getActivity();
        initViews(); //初始化各个控件
        progressDialog = DialogUtil.createLoadingDialog(getActivity(), "正在加载数据，请稍后...", true);
        userConfig = new AppPreferences(activity);//当前app的信息
        userInfo = new AppPreferences(activity, userConfig.getPhoneNum());//当前登录的用户信息
        userType = userInfo.getLogonBean().getDtp();
        headUrl = userInfo.getLogonBean().getHeadUrl();

        Map<String, List<String>> mapData = (Map<String, List<String>>) Hawk.get("GuideMapKey");
        List<String> listData = null;
        if (mapData != null) {
            listData = mapData.get(Hawk.get("phone_key", userInfo.getPhoneNum()));
        }
        if (mapData == null || listData == null || !listData.contains("9"))
            ZhezhaoActivity.start(getContext(), "9");

        // The navigation voice is set up here and again on resume, after a route is calculated,
        // when a daka page returns and before the route page opens, so the playTTS calls elsewhere
        // in the class can speak.
        initNaviVoice();
        return rootView;
    }

    /**
     * Called for each uploaded fix: a non-empty address shows the address row, anything else shows
     * the no-GPS hint with a permission message.
     */
    public void onEventMainThread(EventMessages.LocationUploadEvent event) {
        if (event.getAddress() != null && !"".equals(event.getAddress())) {
            layNoGps.setVisibility(View.GONE);
            layHasGps.setVisibility(View.VISIBLE);
            tvLocation.setText(event.getAddress());
        } else {
            tvLocationToast.setText("位置数据为空，请检查位置权限设置！");
            layNoGps.setVisibility(View.VISIBLE);
            layHasGps.setVisibility(View.GONE);
        }
    }

    /*****
     * 首页图标监听
     ******/
    public void onEventMainThread(EventMessages.LocationOpenEvent event) {
        // Switches the location icon between the two mipmaps; other actions leave it unchanged.
        if ("com.beldalin.gps.ACTION_LOC_OPEN".equals(event.getAction())) {
            ivLocation.setImageResource(R.mipmap.loc_from);
        } else if ("com.beldalin.gps.ACTION_LOC_CLOSE".equals(event.getAction())) {
            ivLocation.setImageResource(R.mipmap.location);
        }
    }


    /**
     * Reloads only when the fragment is not hidden; a hidden tab reloads from onHiddenChanged when
     * it is shown again.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("JOHNDOE", "HomePageFragmentNew onResume isHidden:" + hiddenFlag);
        if (!hiddenFlag) {
            initNaviVoice();
            loadHomeStatus();
            loadWaitOrders();
        }
    }

    /**
     * 初始化声音，用于语音播放
     */
    private void initNaviVoice() {
        AMapNavi.getInstance(PubParamsApplication.getAppContext()).setUseInnerVoice(true);
        AMapNavi.getInstance(PubParamsApplication.getAppContext()).startSpeak();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("JOHNDOE", "HomePageFragmentNew onHiddenChanged hidden:" + hidden);
        // hiddenFlag is recorded before the reload so loadOrderDetail sees the new value; becoming
        // visible also re-arms needGpsRefresh so refreshGpsState may restart the location service
        // once more.
        hiddenFlag = hidden;
        if (!hidden) {
            needGpsRefresh = true;
            StatusBarHelper.instance.setStatusBarStyle(getActivity().getWindow(), false);
            loadHomeStatus();
            loadWaitOrders();
        }
    }

    /**
     * Posts the token and version code to waitOrderUrl and rebuilds jiedanList from the "da"
     * array. The tick handler is stopped and countdownSeconds zeroed before the request and
     * restarted only when the reply has rows, so every row's "wt" is counted down from the moment
     * the reply arrived. A non-"1" status or a parse error ends in onFailure.
     */
    private void loadWaitOrders() {
        // Cleared before the request; the adapter holds this same list object, so after a failed
        // request the list redraws with no rows.
        jiedanList.clear();
        progressDialog.show();
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("tk", userInfo.getLogonBean().getToken());
        ajaxParams.put("vc", String.valueOf(AppUtils.getVersionCode()));
        countdownHandler.removeCallbacksAndMessages(null);
        countdownSeconds = 0;
        FinalHttp fh = new FinalHttp();
        fh.post(waitOrderUrl, ajaxParams, new AjaxCallBack() {

            @Override
            public void onSuccess(Object t) {
                handleResponse((String) t);
            }

            @Override
            public void onFailure(Throwable t, final String strMsg) {
                try {
                    // getActivity() returns null once the fragment is detached; requireNonNull
                    // then throws and the catch only prints it, so a reply that arrives after
                    // leaving the screen changes nothing.
                    Objects.requireNonNull(getActivity()).runOnUiThread(this::showServerError); // 显示出错信息
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            private void showServerError() {
                ToastUtil.showRes(R.string.server_error);
                DialogUtil.dismissDialog(progressDialog);
            }

            private void dismissLoading() {
                DialogUtil.dismissDialog(progressDialog);
            }

            public void handleResponse(String t) {
                try {
                    Objects.requireNonNull(getActivity()).runOnUiThread(this::dismissLoading);
                    JSONObject jsonObj = JSONObject.parseObject(t);
                    // "s" equal to "1" means success; any other value, including a missing one,
                    // goes to onFailure.
                    if ("1".equals(jsonObj.getString("s"))) {
                        JSONArray jsonArray = jsonObj.getJSONArray("da");
                        // With no rows the share button gets the cancel_shape background and
                        // updateEmptyState shows the empty placeholder; ticking is not restarted.
                        if (jsonArray.size() > 0) {
                            countdownHandler.removeCallbacksAndMessages(null);
                            countdownHandler.sendEmptyMessageDelayed(0, 1000);
                            jiedanList.clear();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                JiedanBean bean = new JiedanBean();
                                bean.setDid(jsonObject.getString("did"));
                                bean.setVid(jsonObject.getString("vid"));//车id
                                bean.setVn(jsonObject.getString("vn"));//车牌
                                bean.setVtn(jsonObject.getString("vt"));//车型描述
                                bean.setVl(jsonObject.getString("vl"));//车长
                                bean.setFna(jsonObject.getString("fna"));//起始地
                                bean.setTna(jsonObject.getString("tna"));//目的地
                                bean.setFkm(jsonObject.getString("fkm"));
                                bean.setTkm(jsonObject.getString("tkm"));
                                bean.setOp(jsonObject.getString("op"));
                                // Seconds left for this row at the time of the reply;
                                // JiedanAdapter subtracts countdownSeconds from it on every
                                // redraw.
                                bean.setWt(jsonObject.getLongValue("wt"));//剩余时间
                                bean.setReqnum(jsonObject.getInteger("reqnum"));
                                bean.setFromAreaId(jsonObject.getString("FromAreaId"));
                                bean.setToAreaId(jsonObject.getString("ToAreaId"));
                                jiedanList.add(bean);
                            }
                            // The adapter is created once and reused; setData passes the same list
                            // object, so notifyDataSetChanged is what makes the new rows appear.
                            if (jiedanAdapter == null) {
                                jiedanAdapter = new JiedanAdapter(activity, jiedanList);
                                jiedanListView.setAdapter(jiedanAdapter);
                            } else {
                                jiedanAdapter.setData(jiedanList);
                                jiedanAdapter.notifyDataSetChanged();
                            }
                            llNoOrder.setVisibility(View.GONE);
                            tvShareGoods.setBackground(ContextCompat.getDrawable(activity, R.drawable.btn_bot_blue));
                        } else {
                            tvShareGoods.setBackground(ContextCompat.getDrawable(activity, R.drawable.cancel_shape));
                            updateEmptyState();
                        }
                    } else {
                        // The server message "m" is passed along, but showServerError does not
                        // read strMsg, so the user sees the generic server-error text.
                        onFailure(new Exception(), jsonObj.getString("m"));
                    }
                } catch (Exception e) {
                    onFailure(new Exception(), "");
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Cancels all three timers with their guards, destroys the route page and navigation engine,
     * unsubscribes from EventBus, unregisters both receivers, removes the countdown callbacks and
     * the fence, and finally closes the loader. geoFenceReceiver is registered only once
     * addGeoFence has run, so its unregister is wrapped: Android throws IllegalArgumentException
     * for a receiver that was never registered.
     */
    @Override
    public void onDestroy() {
        timerRunning = false;
        if (naviTimer != null) {
            naviTimer.cancel();
            naviTimer = null;
        }
        if (locationTimer != null) {
            locationTimerRunning = false;
            locationUploading = false;
            locationTimer.cancel();
            // Timer.cancel discards any scheduled task, and a cancelled Timer cannot be reused, so
            // the field is nulled and startLocationUpload builds a new one next time.
            locationTimerTask = null;
            locationTimer = null;
        }
        if (throttleTimer != null) {
            throttleRunning = false;
            throttleTimer.cancel();
            throttleTimer = null;
        }

        AmapNaviPage.destroy();
        AMapNavi.getInstance(PubParamsApplication.getAppContext());
        AMapNavi.destroy();
        EventBus.getDefault().unregister(this);
        activity.unregisterReceiver(orderRefreshReceiver);
        try {
            activity.unregisterReceiver(geoFenceReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (countdownRunnable != null) {
            locationHandler.removeCallbacks(countdownRunnable);
        }
        countdownHandler.removeCallbacksAndMessages(null);
        if (geoFenceClient != null) {
            geoFenceClient.removeGeoFence();
        }
        // The loader is closed after super.onDestroy; cancel is only called while it is showing,
        // and the field is nulled so later callbacks find no dialog to reuse.
        super.onDestroy();
        if (progressDialog != null) {
            //关闭窗体
            if (progressDialog.isShowing())
                progressDialog.cancel();
            progressDialog = null;
        }
    }

    /**********************************************************************
     * 初始化所有控件, 设置监听
     **********************************************************************/
    private void initViews() {
        /** title */
        constraintMsgCenter = rootView.findViewById(R.id.relative_msg_center);
        // Every lookup assumes fragment_homepage_new contains the id; the listeners set further
        // down would fail on any field left null.
        relativeMsgNum = rootView.findViewById(R.id.relative_msg_num);
        tvMsgNum = rootView.findViewById(R.id.tv_msg_num);
        tvMoreItem = rootView.findViewById(R.id.tv_moreitem);
        ivMsgLeft = rootView.findViewById(R.id.img_title_left);

        /** 接单状态 */
        layJiedan = rootView.findViewById(R.id.lay_jiedan);
        tvCount = rootView.findViewById(R.id.tv_count);
        layLook = rootView.findViewById(R.id.lay_look);
        layDetail = rootView.findViewById(R.id.lay_detail);
        layDriverNoData = rootView.findViewById(R.id.lay_driver_nodata);
        llOrder = rootView.findViewById(R.id.ll_order);
        tvToast = rootView.findViewById(R.id.tv_toast);
        layJiedanTime = rootView.findViewById(R.id.lay_jiedan_time);

        /** 运输中 */
        scrollRunning = rootView.findViewById(R.id.scroll_yunshuzhong);
        layFleetRunning = rootView.findViewById(R.id.lay_yunshuzhong);
        tvLine = rootView.findViewById(R.id.tv_line);//起始地-目的地
        tvMeters = rootView.findViewById(R.id.tv_meters);
        tvShixiao = rootView.findViewById(R.id.tv_shixiao);
        tvRequirementRemark = rootView.findViewById(R.id.tv_xuqiu_remark);
        tvOrderNo = rootView.findViewById(R.id.tv_ysz_orderno);
        tvLocation = rootView.findViewById(R.id.tv_ysz_location);

        /** 定位 */
        layNoGps = rootView.findViewById(R.id.lay_not_gps);
        layHasGps = rootView.findViewById(R.id.lay_hava_gps);
        ivLocation = rootView.findViewById(R.id.iv_location);
        tvLocationToast = rootView.findViewById(R.id.tv_toast_location);

        tvSettings = rootView.findViewById(R.id.tv_ysz_shezhi);
        btnTrackDetail = rootView.findViewById(R.id.btn_guiji_detail);
        trackListView = rootView.findViewById(R.id.order_list);
        layToDetail = rootView.findViewById(R.id.lay_todetail);
        layExceptionUpdate = rootView.findViewById(R.id.lay_exceptionupdate);
        layArrive = rootView.findViewById(R.id.lay_arrivle);
        layStartHandover = rootView.findViewById(R.id.lay_startjiaojie);
        layBillUpdate = rootView.findViewById(R.id.lay_danjuupdate);
        layBottomBtn = rootView.findViewById(R.id.lay_bottombtn);
        llBottomBtn = rootView.findViewById(R.id.ll_lay_bottombtn);
        llDaka = rootView.findViewById(R.id.ll_daka);
        layHandoverCode = rootView.findViewById(R.id.lay_jiaojiema);
        layDaka = rootView.findViewById(R.id.lay_daka);
        llNavigation = rootView.findViewById(R.id.ll_navigation);
        layCall = rootView.findViewById(R.id.lay_call);
        // layCall gets its own lambda because the shared onClick switch has no case for lay_call.
        layCall.setOnClickListener(v -> onCallClick(v));
        tvDakaText = rootView.findViewById(R.id.tv_dakastr);

        /** 待接单 */
        layWaitReceive = rootView.findViewById(R.id.lay_daijiedan);
        tvWaitOrderNo = rootView.findViewById(R.id.tv_djd_orderno);
        tvWaitLine = rootView.findViewById(R.id.tv_djd_line);
        tvWaitRegName = rootView.findViewById(R.id.tv_djd_regname);
        tvWaitShixiao = rootView.findViewById(R.id.tv_djd_shixiao);
        tvWaitPrepay = rootView.findViewById(R.id.tv_djd_yufu);
        tvWaitCod = rootView.findViewById(R.id.tv_djd_daofu);
        tvWaitReturnPay = rootView.findViewById(R.id.tv_djd_huidanfu);
        tvWaitCard = rootView.findViewById(R.id.tv_djd_youka);
        tvWaitTotal = rootView.findViewById(R.id.tv_djd_totalmoney);
        tvWaitCycle = rootView.findViewById(R.id.tv_djd_zhouqi);
        tvWaitCreateTime = rootView.findViewById(R.id.tv_djd_zctime);
        btnWaitConfirm = rootView.findViewById(R.id.btn_djd_sure);
        tvDispatch = rootView.findViewById(R.id.tv_djd_diaodu);
        tvWaitPhone = rootView.findViewById(R.id.tv_djd_phone);
        btnWaitCancel = rootView.findViewById(R.id.btn_djd_cancle);
        tvViewHistory = rootView.findViewById(R.id.tv_lookjdls);

        /** 待支付 */
        layUnpaid = rootView.findViewById(R.id.lay_daizhifu);
        tvUnpaidOrderNo = rootView.findViewById(R.id.tv_dzf_orderno);
        tvUnpaidLine = rootView.findViewById(R.id.tv_dzf_line);
        tvUnpaidRegName = rootView.findViewById(R.id.tv_dzf_regname);
        tvUnpaidShixiao = rootView.findViewById(R.id.tv_dzf_shixiao);
        tvUnpaidPrice = rootView.findViewById(R.id.tv_dzf_price);
        tvUnpaidCycle = rootView.findViewById(R.id.tv_dzf_zhouqi);
        tvUnpaidTime = rootView.findViewById(R.id.tv_dzf_zhtime);
        tvUnpaidTotal = rootView.findViewById(R.id.tv_dzf_totalprice);
        btnUnpaidPay = rootView.findViewById(R.id.btn_dzf_surepay);
        tvCountdownMin = rootView.findViewById(R.id.tv_dzf_min);
        tvCountdownSec = rootView.findViewById(R.id.tv_dzf_sec);
        /*****接单相关控件*******/
        tvLeftTag = rootView.findViewById(R.id.tv_left_tag);
        tvMyOrder = rootView.findViewById(R.id.my_order_tv);
        tvShareGoods = rootView.findViewById(R.id.share_goods_tv);
        layOrder = rootView.findViewById(R.id.lay_order);
        llNoOrder = rootView.findViewById(R.id.ll_no_order);
        jiedanListView = rootView.findViewById(R.id.jiedan_listview);
        //快捷入口
        quarterCardRl = rootView.findViewById(R.id.quarter_card_rl);
        secondaryCardRl = rootView.findViewById(R.id.secondary_card_rl);
        depositRl = rootView.findViewById(R.id.deposit_user_rl);
        //线路编号
        llLineNumber = rootView.findViewById(R.id.ll_line_number);
        llTransportName = rootView.findViewById(R.id.ll_transport_name);
        tvLineNumber = rootView.findViewById(R.id.tv_line_number);
        tvTransportName = rootView.findViewById(R.id.tv_transport_name);
        /******************************/

        layJiedan.setVisibility(View.GONE);
        // Every state panel starts hidden; loadHomeStatus shows the one matching the server's
        // "sta" once the first reply arrives.
        layFleetRunning.setVisibility(View.GONE);
        scrollRunning.setVisibility(View.GONE);
        llBottomBtn.setVisibility(View.GONE);
        layWaitReceive.setVisibility(View.GONE);
        layUnpaid.setVisibility(View.GONE);

        // All of these route into onClick, which dispatches on the view id.
        ivMsgLeft.setOnClickListener(this);
        tvMoreItem.setOnClickListener(this);
        constraintMsgCenter.setOnClickListener(this);
        layLook.setOnClickListener(this);
        layDetail.setOnClickListener(this);
        tvOrderNo.setOnClickListener(this);
        btnTrackDetail.setOnClickListener(this);
        layExceptionUpdate.setOnClickListener(this);
        layArrive.setOnClickListener(this);
        layStartHandover.setOnClickListener(this);
        layBillUpdate.setOnClickListener(this);
        layHandoverCode.setOnClickListener(this);
        layDaka.setOnClickListener(this);
        llNavigation.setOnClickListener(this);
        tvViewHistory.setOnClickListener(this);
        tvMyOrder.setOnClickListener(this);
        tvShareGoods.setOnClickListener(this);
        tvSettings.setOnClickListener(this);
        btnWaitConfirm.setOnClickListener(this);
        btnWaitCancel.setOnClickListener(this);
        btnUnpaidPay.setOnClickListener(this);
        tvLeftTag.setOnClickListener(this);
        layToDetail.setOnClickListener(this);
        tvRequirementRemark.setOnClickListener(this);
        layOrder.setOnClickListener(this);
        llNoOrder.setOnClickListener(this);
        quarterCardRl.setOnClickListener(this);
        secondaryCardRl.setOnClickListener(this);
        depositRl.setOnClickListener(this);

        // Registered for three actions, but only CURRENT_BILL_MSG_REFRESH triggers a status
        // reload; the other two reach onReceive and are ignored. It stays registered on the
        // activity until onDestroy.
        orderRefreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("CURRENT_BILL_MSG_REFRESH".equals(intent.getAction()))
                    loadHomeStatus();
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.beldalin.gps.audsChanged");
        filter.addAction("PAY_SUCCESS");
        filter.addAction("CURRENT_BILL_MSG_REFRESH");
        activity.registerReceiver(orderRefreshReceiver, filter);
    }

    private void onCallClick(View v) {
        callPhone();
    }

    /**
     * Shows at most one prompt: unassigned vehicles (waitCount) take precedence, and unsigned
     * agreements (sicCount) are shown only when no vehicle waits; with both at zero nothing
     * happens, and nothing happens while the fragment is hidden. Both dialogs are kept in fields
     * so repeated status reloads reuse one window instead of stacking new ones.
     */
    private void showDispatchDialog(final int waitCount, final int sicCount) {
        if (isHidden())
            return;
        if (waitCount > 0) {
            String dispatchMsg = "您有" + waitCount + "车辆还未指派，请及时处理。";
            if (dispatchDialog == null) {
                dispatchDialog = new ConfirmDialog(activity, "车辆指派指示", dispatchMsg, "立即前往", "稍后指派");
                dispatchDialog.show();
            } else {
                dispatchDialog.setMessage(dispatchMsg);
                if (!dispatchDialog.isShowing()) {
                    dispatchDialog.show();
                }
            }
            // The callback is set again on every call, and it reads dispatchCountId when clicked,
            // so it opens the latest "wdcid".
            dispatchDialog.setSubmitCallback(new ConfirmDialog.SubmitCallback() {
                @Override
                public void onSubmitClick() {
                    BatteryWhitelistHelper.openOrderDetail(activity, dispatchCountId);
                }
            });
        } else if (sicCount > 0) {
            String signMsg = "您有" + sicCount + "个货物运输协议未签署,请尽快签署并补充收款账号,以免影响您的运费结算.";
            if (signDialog == null) {
                signDialog = new InfoPopup(getActivity(), signMsg, "稍后签署", "立即签署", new InfoPopup.ResultCallback() {
                    @Override
                    public void callBack(String... objects) {
                        // Built at click time, so it carries the token that is current when the
                        // user taps, not when the popup was created.
                        String signUrl = ApiUrls.getBaseUrl() + "/Contract/SignContractPage?vc=" + AppUtils.getVersionCode() + "&tk=" + userInfo.getLogonBean().getToken();
                        BatteryWhitelistHelper.openWebPage(activity, signUrl, "协议签署");
                    }

                    @Override
                    public void failCallBack(String... objects) {

                    }
                });
            }
            signDialog.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        }
    }

    /******
     * 加载运输单数据
     ******/
    private void loadOrderDetail(final int orderStatus, String sourceId) {
        // Fetches the order behind sourceId and fills the panel for orderStatus, which mirrors the
        // "sta" codes loadHomeStatus passes (1, 2 or 3). Without network it posts
        // NET_STATE_CHANGED and returns before showing the loader. Otherwise it takes one fix,
        // posts it, stores the shared order fields (orderId, lcid, nst, shipNo, priceStr, cities,
        // URLs) that the click handlers later send, and updates the status-specific views.
        if (!NetworkStatus.isNetworkAvailable()) {
            EventBus.getDefault().post("NET_STATE_CHANGED");
            ToastUtil.showRes(R.string.net_error);
            return;
        }

        trackPoints.clear();
        progressDialog.show();
        // The GPS service state is checked on each detail load, so the location icon and the
        // service restart follow every status refresh.
        refreshGpsState();
        final LocationHelper locationHelper = new LocationHelper(activity.getApplicationContext());
        locationHelper.startLocation();
        // The listener stops location on its first fix, so each call sends exactly one detail
        // request.
        locationHelper.setLocationListener(location -> {
            locationHelper.stopLocation(); //取消掉监听
            String strLat = location.getLatitude() + "";
            String strLon = location.getLongitude() + "";
            String strAddr = location.getAddrStr();
            AjaxParams ajaxParams = new AjaxParams();
            ajaxParams.put("tk", userInfo.getLogonBean().getToken());
            ajaxParams.put("vc", String.valueOf(AppUtils.getVersionCode()));
            ajaxParams.put("sourceid", sourceId);//sourceid = 单号
            // The request type is the fixed "3" for every orderStatus; orderStatus only decides
            // how the reply is shown.
            ajaxParams.put("type", "3");
            ajaxParams.put("lat", strLat);
            ajaxParams.put("lon", strLon);
            Log.d(LOG_TAG, "-----> " + ajaxParams.toString());
            FinalHttp fh = new FinalHttp();
            fh.post(orderDetailUrl, ajaxParams, new AjaxCallBack() {

                @Override
                public void onSuccess(Object t) {
                    handleResponse((String) t);
                }

                @Override
                public void onFailure(Throwable t, final String strMsg) {
                    try {
                        Objects.requireNonNull(getActivity()).runOnUiThread(this::showServerError); // 显示出错信息
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                private void showServerError() {
                    ToastUtil.showRes(R.string.server_error);
                    DialogUtil.dismissDialog(progressDialog);
                }

                public void handleResponse(String t) {
                    try {
                        Objects.requireNonNull(getActivity()).runOnUiThread(this::dismissLoading);
                        Log.d(LOG_TAG, "onSuccess -- > " + t);
                        JSONObject jsonObj = JSONObject.parseObject(t);
                        if ("1".equals(jsonObj.getString("s"))) {
                            JSONObject jsonObject = jsonObj.getJSONObject("da");
                            shipNo = jsonObject.getString("shipno");
                            // Joins route, goods, weight and one more field; for "fc" "A", "tc"
                            // "B", "gn" "Steel", "wt" "20" and "dryn" "X" the line reads
                            // "A-B,Steel20吨,X".
                            String strLine = jsonObject.getString("fc") + "-" + jsonObject.getString("tc") + "," +
                                    jsonObject.getString("gn") + jsonObject.getString("wt") + "吨," +
                                    jsonObject.getString("dryn");
                            String totalDays = jsonObject.getString("tlStr");
                            String sdm = jsonObject.getString("sdm");
                            String tpm = jsonObject.getString("tpm");
                            String rpm = jsonObject.getString("rpm");
                            String scm = jsonObject.getString("scm");
                            String pd = jsonObject.getString("pd");
                            requirementStr = jsonObject.getString("reqstr");
                            priceStr = jsonObject.getString("prc");
                            trajectoryUrl = jsonObject.getString("trajectoryurl");
                            lcid = jsonObject.getString("nlcid");
                            orderId = jsonObject.getString("id");
                            fromCity = jsonObject.getString("fc");
                            toCity = jsonObject.getString("tc");
                            createTime = jsonObject.getString("dtm");
                            vehicleNo = jsonObject.getString("vn");

                            // Both fields are replaced only when present, so a value from an
                            // earlier order stays if the new reply omits the key.
                            if (jsonObject.containsKey("reported"))
                                reportedStr = jsonObject.getString("reported");
                            if (jsonObject.containsKey("rvordurl"))
                                rvordUrl = jsonObject.getString("rvordurl");
                            //orderStatus ==  1 待支付
                            if (1 == orderStatus) {
                                tvLeftTag.setVisibility(View.GONE);
                                tvUnpaidOrderNo.setText(shipNo);
                                tvUnpaidLine.setText(strLine);
                                tvUnpaidRegName.setText(vehicleNo);
                                tvUnpaidShixiao.setText(totalDays);
                                tvUnpaidPrice.setText(priceStr);
                                tvUnpaidCycle.setText(pd + "天");
                                tvUnpaidTime.setText(createTime);
                                tvUnpaidTotal.setText("￥" + jsonObject.getString("sdpost"));

                                layOrder.setVisibility(View.GONE);
                            } else if (3 == orderStatus) {
                                // The popup is keyed by shipNo, so it appears once per shipping
                                // number; it is skipped while the fragment is hidden.
                                if (!hiddenFlag) {
                                    showSignDialog(shipNo, fromCity, toCity, rvordUrl);
                                }

                                tvLeftTag.setVisibility(View.GONE);
                                tvLeftTag.setTag("进入接单");
                                tvLeftTag.setBackgroundResource(R.mipmap.icon_home_tojiedan);
                                tvOrderNo.setText(shipNo);
                                tvLine.setText(fromCity + "-" + toCity);
                                tvRequirementRemark.setText("需求备注：" + requirementStr);
                                tvMeters.setText(jsonObject.getString("dist"));
                                tvShixiao.setText(totalDays);

                                // Starts the 3-minute upload loop (ignored if already running) and
                                // separately takes one immediate fix, uploads it with second
                                // argument 0 (the navigation path passes 1) and shows its address.
                                startLocationUpload();
                                final LocationHelper locationHelper = new LocationHelper(activity.getApplicationContext());
                                locationHelper.startLocation();
                                locationHelper.setLocationListener(new BDLocationListener() {
                                    @Override
                                    public void onReceiveLocation(BDLocation location) {
                                        locationHelper.stopLocation(); //取消掉监听
                                        String strLat = location.getLatitude() + "";
                                        String strLon = location.getLongitude() + "";
                                        Log.d("jdoe_loc", "onReceiveLocation   1  theLat " + strLat);
                                        Log.d("jdoe_loc", "onReceiveLocation   1  theLon " + strLon);
                                        uploadLocationUtils.uploadLocation(location, 0);

                                        String str = location.getAddrStr();
                                        if (str != null && !"".equals(str)) {
                                            layNoGps.setVisibility(View.GONE);
                                            layHasGps.setVisibility(View.VISIBLE);
                                            tvLocation.setText(str);
                                        } else {
                                            tvLocationToast.setText("无法获取详细位置,请检查后台定位权限!");
                                            layNoGps.setVisibility(View.VISIBLE);
                                            layHasGps.setVisibility(View.GONE);
                                        }
                                    }
                                });
                                // A missing "lcarr" makes the loop below throw, which the outer
                                // catch sends to onFailure, leaving the transit panel partly
                                // filled.
                                JSONArray jsonArrayCarr = jsonObject.getJSONArray("lcarr");
                                trackPoints.clear();
                                for (int i = 0; i < jsonArrayCarr.size(); i++) {
                                    JSONObject jsonObjectCarr = jsonArrayCarr.getJSONObject(i);
                                    TujingdianBean bean = new TujingdianBean();
                                    bean.setId(jsonObjectCarr.getString("lcid"));
                                    bean.setCn(jsonObjectCarr.getString("cn"));
                                    bean.setSn(jsonObjectCarr.getString("sn"));
                                    bean.setEdt(jsonObjectCarr.getString("edtstr"));
                                    bean.setSdt(jsonObjectCarr.getString("sdtstr"));
                                    bean.setAds(jsonObjectCarr.getString("ads"));
                                    bean.setEnd(jsonObjectCarr.getString("end"));
                                    bean.setSta(jsonObjectCarr.getString("sta"));
                                    bean.setLat(jsonObjectCarr.getString("lat"));
                                    bean.setLon(jsonObjectCarr.getString("lon"));
                                    bean.setSplantstr(jsonObjectCarr.getString("splantstr"));
                                    bean.setEplantstr(jsonObjectCarr.getString("eplantstr"));
                                    bean.setIsendenable(jsonObjectCarr.getString("isendenable"));
                                    bean.setIsstaenable(jsonObjectCarr.getString("isstaenable"));
                                    bean.setEndstr(jsonObjectCarr.getString("endstr"));
                                    bean.setStastr(jsonObjectCarr.getString("stastr"));
                                    // "ctarr" is scanned once per waypoint, keeping only entries
                                    // whose "lcid" equals the waypoint's id; 3 waypoints and 5
                                    // entries mean 15 comparisons. Without "ctarr" the waypoint's
                                    // exception list is never set.
                                    if (jsonObject.containsKey("ctarr")) {
                                        JSONArray array = jsonObject.getJSONArray("ctarr");
                                        ArrayList<HomepageExceptionBean> beanArrayList = new ArrayList<>();
                                        for (int j = 0; j < array.size(); j++) {
                                            JSONObject arrayJSONObject = array.getJSONObject(j);
                                            HomepageExceptionBean exceptionBean = new HomepageExceptionBean();
                                            exceptionBean.setOid(arrayJSONObject.getString("oid"));
                                            exceptionBean.setLcid(arrayJSONObject.getString("lcid"));
                                            exceptionBean.setDtstr(arrayJSONObject.getString("dtstr"));
                                            exceptionBean.setTypename(arrayJSONObject.getString("typename"));//typename 异常类型
                                            exceptionBean.setSta(arrayJSONObject.getString("sta"));

                                            if (bean.getId().equals(exceptionBean.getLcid())) {

                                                beanArrayList.add(exceptionBean);
                                            }
                                        }
                                        bean.setExceptionList(beanArrayList);
                                    }
                                    trackPoints.add(bean);
                                }

                                // Adapter reuse as in loadWaitOrders: trackPoints is the same list
                                // object, so the refresh is what redraws it.
                                if (trackAdapter == null) {
                                    trackAdapter = new TrackAdapter(activity, trackPoints);
                                    trackListView.setAdapter(trackAdapter);
                                } else {
                                    trackAdapter.setData(trackPoints);
                                    trackAdapter.notifyDataSetChanged();
                                }

                                // The daka label is replaced only with a non-empty server text;
                                // otherwise the previous label stays.
                                if (jsonObject.containsKey("cardsignbtnstr")) {
                                    String s = jsonObject.getString("cardsignbtnstr");
                                    if (s != null && !"".equals(s)) {
                                        tvDakaText.setText(s);
                                    }
                                }

                                handoverCode = jsonObject.getString("cardsignhandovercode");
                                reachHandoverCode = jsonObject.getString("reachhandovercode");
                                nst = jsonObject.getIntValue("nst");

                                String issfCardSign = jsonObject.getString("issfcardsign");
                                contactPhone = jsonObject.containsKey("contactPhone") ? jsonObject.getString("contactPhone") : "";

                                if ("ycyh_pro".contains("zj")) {
                                    shippingNoteArray = jsonObject.getJSONArray("ShippingNoteInfo");
                                    shippingNoteInfo = TextUtils.isEmpty(shippingNoteArray.toString()) ? "" : shippingNoteArray.toString();
                                }
                                // Each optional row is shown only when its key exists and has a
                                // non-empty value, and hidden in both other cases so an earlier
                                // order's value does not linger.
                                if (jsonObject.containsKey("linecode")) {
                                    if (!TextUtils.isEmpty(jsonObject.getString("linecode"))) {
                                        llLineNumber.setVisibility(View.VISIBLE);
                                        tvLineNumber.setText(jsonObject.getString("linecode"));
                                    } else {
                                        llLineNumber.setVisibility(View.GONE);
                                    }
                                } else {
                                    llLineNumber.setVisibility(View.GONE);
                                }
                                if (jsonObject.containsKey("transportname")) {
                                    if (!TextUtils.isEmpty(jsonObject.getString("transportname"))) {
                                        llTransportName.setVisibility(View.VISIBLE);
                                        tvTransportName.setText(jsonObject.getString("transportname"));
                                    } else {
                                        llTransportName.setVisibility(View.GONE);
                                    }
                                } else {
                                    llTransportName.setVisibility(View.GONE);
                                }
                                // Button layout from issfcardsign and nst. With "1": nst 0 shows
                                // arrive and call; other nst show handover, bill, exception, daka
                                // and the handover code. Otherwise: nst 0 shows arrive alone;
                                // other nst show bill, exception and daka without handover or its
                                // code. The bottom bar is visible and lay_order hidden in all four
                                // cases.
                                if ("1".equals(issfCardSign)) {
                                    if (nst == 0) {
                                        layArrive.setVisibility(View.VISIBLE);
                                        layStartHandover.setVisibility(View.GONE);
                                        layBottomBtn.setVisibility(View.VISIBLE);
                                        llDaka.setVisibility(View.GONE);
                                        layOrder.setVisibility(View.GONE);
                                        layBillUpdate.setVisibility(View.GONE);
                                        layExceptionUpdate.setVisibility(View.GONE);
                                        layCall.setVisibility(View.VISIBLE);
                                    } else {
                                        layArrive.setVisibility(View.GONE);
                                        layStartHandover.setVisibility(View.VISIBLE);
                                        layBillUpdate.setVisibility(View.VISIBLE);
                                        layExceptionUpdate.setVisibility(View.VISIBLE);
                                        layBottomBtn.setVisibility(View.VISIBLE);
                                        llDaka.setVisibility(View.VISIBLE);
                                        layOrder.setVisibility(View.GONE);
                                        layHandoverCode.setVisibility(View.VISIBLE);
                                        layCall.setVisibility(View.GONE);
                                    }
                                } else {
                                    layCall.setVisibility(View.GONE);
                                    if (nst == 0) {
                                        layArrive.setVisibility(View.VISIBLE);
                                        layBottomBtn.setVisibility(View.VISIBLE);
                                        llDaka.setVisibility(View.GONE);
                                        layOrder.setVisibility(View.GONE);
                                        layStartHandover.setVisibility(View.GONE);
                                        layBillUpdate.setVisibility(View.GONE);
                                        layExceptionUpdate.setVisibility(View.GONE);
                                        layCall.setVisibility(View.GONE);
                                    } else {
                                        layArrive.setVisibility(View.GONE);
                                        layStartHandover.setVisibility(View.GONE);
                                        layBillUpdate.setVisibility(View.VISIBLE);
                                        layExceptionUpdate.setVisibility(View.VISIBLE);
                                        layBottomBtn.setVisibility(View.VISIBLE);
                                        llDaka.setVisibility(View.VISIBLE);
                                        layOrder.setVisibility(View.GONE);
                                        layHandoverCode.setVisibility(View.GONE);
                                        layCall.setVisibility(View.GONE);
                                    }
                                }
                            } else if (2 == orderStatus) {
                                tvLeftTag.setVisibility(View.GONE);
                                tvWaitOrderNo.setText(shipNo);
                                tvWaitLine.setText(strLine);
                                tvWaitRegName.setText(userInfo.getLogonBean().getRegName());
                                tvWaitShixiao.setText(totalDays);
                                tvWaitPrepay.setText("￥" + sdm);
                                tvWaitCod.setText("￥" + tpm);
                                tvWaitReturnPay.setText("￥" + rpm);
                                tvWaitCard.setText("￥" + scm);
                                tvWaitTotal.setText(priceStr);
                                tvWaitCycle.setText(pd);
                                tvWaitCreateTime.setText(createTime);
                                tvDispatch.setText("调度：" + jsonObject.getString("lpn"));
                                tvWaitPhone.setText(jsonObject.getString("lp"));
                            }

                            // 切换标签可见时显示引导页
                            if (tvLeftTag.getVisibility() == View.VISIBLE) {
                                if ("进入接单".equals(tvLeftTag.getTag().toString())) {
                                    Map<String, List<String>> mapData = (Map<String, List<String>>) Hawk.get("GuideMapKey");
                                    List<String> listData = null;
                                    if (mapData != null) {
                                        listData = mapData.get(Hawk.get("phone_key", userInfo.getPhoneNum()));
                                    }
                                    if (mapData == null || listData == null || !listData.contains("4")) {
                                        ZhezhaoActivity.start(getContext(), "4");
                                        layOrder.setVisibility(View.GONE);
                                    }

                                } else if ("进入运输任务".equals(tvLeftTag.getTag().toString())) {
                                    Map<String, List<String>> mapData = (Map<String, List<String>>) Hawk.get("GuideMapKey");
                                    List<String> listData = null;
                                    if (mapData != null) {
                                        listData = mapData.get(Hawk.get("phone_key", userInfo.getPhoneNum()));
                                    }
                                    if (mapData == null || listData == null || !listData.contains("6")) {
                                        ZhezhaoActivity.start(getContext(), "6");
                                        layOrder.setVisibility(View.GONE);
                                    }
                                }
                            }

                            Log.d(LOG_TAG, "sta --> " + orderStatus);
                            // Any non-transit detail removes a queued reminder and closes
                            // navigation, fence and timers through stopNaviTimers.
                            if (orderStatus != 3) {
                                Log.d(LOG_TAG, "handler != null --> " + (msgHandler != null));
                                Log.d(LOG_TAG, "handler.hasMessages(1) --> " + msgHandler.hasMessages(1));
                                if (msgHandler != null) {
                                    if (msgHandler.hasMessages(1)) {
                                        msgHandler.removeMessages(1);
                                    }
                                }

                                stopNaviTimers();
                            }

                            // Completes the handover flow: after a bottom-bar daka came back, the
                            // next transit reload with nst 1 or 3 clicks llNavigation, which runs
                            // startNavigation for the next point.
                            if (orderStatus == 3 && (nst == 1 || nst == 3)) {
                                if (dakaPending) {
                                    dakaPending = false;
                                    llNavigation.performClick();
                                }
                            }
                        } else if ("2".equals(jsonObj.getString("s"))) {
                            SessionDialogHelper.getInstance().showSessionDialog(activity, jsonObj.getString("auth"));
                        }
                    } catch (Exception e) {
                        onFailure(e, e.toString());
                    }
                }

                private void dismissLoading() {
                    DialogUtil.dismissDialog(progressDialog);
                }
            });
        });
    }

    /**
     * Shows the InfoPopup once per key: if userInfo has no stored value for key (the shipping
     * number), the popup opens, and confirming stores the key and then shows the dispatch prompt.
     * When the key is already stored it goes straight to showDispatchDialog. loadHomeStatus skips
     * its own dispatch prompt for status "3", so in transit the prompt is reached only through
     * here.
     */
    private void showSignDialog(final String key, String text, String content, String button) {
        if (TextUtils.isEmpty(userInfo.getStoredValue(key))) {
            if (etmsDialog == null) {
                etmsDialog = new InfoPopup(getActivity(), getActivity(), new InfoPopup.ResultCallback() {
                    @Override
                    public void callBack(String... objects) {
                        // Nulled so the next shipping number builds a fresh popup with its own
                        // texts and key.
                        etmsDialog = null;
                        userInfo.saveKeyValue(key);
                        showDispatchDialog(waitCount, sicCount);
                    }

                    @Override
                    public void failCallBack(String... objects) {

                    }
                }, text, content, button);
            }

            // Anchored on llDaka, which is on screen during transit; MainActivity is told a dialog
            // is showing.
            if (!etmsDialog.isShowing()) {
                etmsDialog.showAtLocation(llDaka, Gravity.CENTER, 0, 0);
                etmsDialog.performWxShare();
                if (getActivity() != null && getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).setDialogShowing(true);
                }
            }
        } else {
            showDispatchDialog(waitCount, sicCount);
        }
    }

    /******
     * 监测GPS是否开启
     ******/
    public void refreshGpsState() {
        // Checks whether "MyLocationService" is running. If not, the icon shows the off state,
        // initGpsConnect on MainActivity is called once per needGpsRefresh arming, and a result
        // bean is reported through UpdateResultUtil; inside this branch serviceRunning is false,
        // so the bean always carries 0.
        boolean serviceRunning = ServiceUtil.isServiceRunning(getActivity(), "MyLocationService");
        Log.d("jdoe_loc", needGpsRefresh + "--------------------" + serviceRunning);
        if (!serviceRunning) {
            ivLocation.setImageResource(R.mipmap.location);
            if (needGpsRefresh) {
                needGpsRefresh = false;
                //重新开启Gps定位服务
                ((MainActivity) getActivity()).initGpsConnect();
            }
            if (updateResultUtil == null) {
                updateResultUtil = new UpdateResultUtil(null);
            }
            updateResultBean = new UpdateResultBean(0, serviceRunning ? 1 : 0, -1, -1, -1,
                    DateFormats.getCurrentTime(), "HomePageFragmentNew initGpsService --> erviceRunning " + serviceRunning);
            updateResultUtil.updateResult(updateResultBean, null);

        } else {
            ivLocation.setImageResource(R.mipmap.loc_from);
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and needs no call permission; an
     * empty contactPhone only shows a toast.
     */
    private void callPhone() {
        if (TextUtils.isEmpty(contactPhone)) {
            ToastUtil.show("号码不能为空！");
            return;
        }
        String url = "tel:" + contactPhone;

        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /************
     * 加载状态
     ***********/
    private void loadHomeStatus() {
        // Central refresh: stops the unpaid countdown, takes one fix and posts it to
        // indexStatusUrl. The reply sets the message badge, the Hawk running flag, the dispatch
        // prompt, the visible panel and the loadOrderDetail call that follows. Called from resume,
        // visibility changes, the countdown end, the bill broadcast, a list row whose time ran
        // out, and after daka, accept and reject.
        if (countdownRunnable != null) {
            locationHandler.removeCallbacks(countdownRunnable);
        }
        progressDialog.show();
        final LocationHelper locationHelper = new LocationHelper(activity.getApplicationContext());
        locationHelper.setLocationListener(location -> {
            locationHelper.stopLocation();
            // The loader is dismissed as soon as the fix arrives, so the status request itself
            // runs without it.
            DialogUtil.dismissDialog(progressDialog);
            String strLat = location.getLatitude() + "";
            String strLon = location.getLongitude() + "";
            String strAddr = location.getAddrStr();
            // cityName feeds tvCount; the checks below treat both null and the string "null" as no
            // city and show only the nationwide text.
            cityName = location.getCity();
            AjaxParams ajaxParams = new AjaxParams();
            ajaxParams.put("tk", userInfo.getLogonBean().getToken());
            ajaxParams.put("vc", String.valueOf(AppUtils.getVersionCode()));
            ajaxParams.put("lat", strLat);
            ajaxParams.put("lon", strLon);

            FinalHttp fh = new FinalHttp();
            fh.post(indexStatusUrl, ajaxParams, new AjaxCallBack() {

                @Override
                public void onSuccess(Object t) {
                    handleResponse((String) t);
                }

                @Override
                public void onFailure(Throwable t, final String strMsg) {
                    try {
                        Objects.requireNonNull(getActivity()).runOnUiThread(this::showServerError); // 显示出错信息
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                private void showServerError() {
                    ToastUtil.showRes(R.string.server_error);
                    DialogUtil.dismissDialog(progressDialog);
                }

                public void handleResponse(String t) {
                    Log.e("JOHNDOE", "HomePageFragmentNew initData onSuccess t:" + t);
                    try {
                        Objects.requireNonNull(getActivity()).runOnUiThread(this::dismissLoading);
                        JSONObject jsonObj = JSONObject.parseObject(t);
                        if ("1".equals(jsonObj.getString("s"))) {
                            JSONObject jsonObject = jsonObj.getJSONObject("da");
                            // A missing or non-numeric "tim" throws here; the catch sends it to
                            // onFailure and nothing else in the reply is applied.
                            countdownTotal = Long.parseLong(jsonObject.getString("tim"));
                            orderObjId = jsonObject.getString("objid");//当前运输单id
                            int msgc = Integer.parseInt(jsonObject.getString("msgc"));
                            if (msgc > 0) {
                                tvMsgNum.setText("" + msgc);
                                relativeMsgNum.setVisibility(View.VISIBLE);
                            } else {
                                relativeMsgNum.setVisibility(View.GONE);
                            }
                            waitStatus = jsonObject.getString("ws");
                            status = jsonObject.getString("sta");
                            // Stored under the phone number followed by "isrunning": "1" while in
                            // transit, "0" for every other code.
                            Hawk.put(userConfig.getPhoneNum() + "isrunning", status.equals("3") ? "1" : "0");
                            tvLeftTag.setVisibility(View.GONE);

                            waitCount = jsonObject.getIntValue("wdc");//未指派车辆数量
                            sicCount = jsonObject.getIntValue("sic");//未签订运输协议数量
                            dispatchCountId = jsonObject.getString("wdcid");

                            // The dispatch prompt is not shown here in transit; showSignDialog
                            // shows it there once its popup is handled.
                            if (!"3".equals(status)) {//运输中不显示未签订运输协议
                                showDispatchDialog(waitCount, sicCount);
                            }
                            // Both upload timers are cancelled on every successful reply; only the
                            // transit path restarts uploading, through loadOrderDetail.
                            if (locationTimer != null) {
                                locationTimerRunning = false;
                                locationUploading = false;
                                locationTimer.cancel();
                                locationTimerTask = null;
                                locationTimer = null;
                            }
                            if (throttleTimer != null) {
                                throttleRunning = false;
                                throttleTimer.cancel();
                                throttleTimer = null;
                            }
                            // "1": unpaid panel. With "tim" "90" the first tick, one second later,
                            // shows "01" and "30", then the value falls by one each second.
                            if ("1".equals(status)) {
                                layJiedan.setVisibility(View.GONE);
                                layFleetRunning.setVisibility(View.GONE);
                                scrollRunning.setVisibility(View.GONE);
                                llBottomBtn.setVisibility(View.GONE);
                                layBottomBtn.setVisibility(View.GONE);
                                layOrder.setVisibility(View.GONE);
                                layWaitReceive.setVisibility(View.GONE);
                                layUnpaid.setVisibility(View.VISIBLE);//待支付
                                layCall.setVisibility(View.GONE);
                                loadOrderDetail(1, orderObjId);
                                if (countdownTotal > 0) {
                                    // Removing first keeps a single loop; two loops would each
                                    // decrement countdownTotal, making the display fall two
                                    // seconds per second.
                                    locationHandler.removeCallbacks(countdownRunnable);
                                    locationHandler.postDelayed(countdownRunnable, 1000);
                                }
                            } else if ("3".equals(status)) {
                                layJiedan.setVisibility(View.GONE);
                                layFleetRunning.setVisibility(View.VISIBLE);
                                scrollRunning.setVisibility(View.VISIBLE);
                                llBottomBtn.setVisibility(View.VISIBLE);
                                layBottomBtn.setVisibility(View.GONE);
                                layOrder.setVisibility(View.VISIBLE);
                                layWaitReceive.setVisibility(View.GONE);
                                layUnpaid.setVisibility(View.GONE);
                                layCall.setVisibility(View.GONE);
                                if ("1".equals(waitStatus)) {
                                    layDriverNoData.setVisibility(View.GONE);
                                    llOrder.setVisibility(View.VISIBLE);
                                    jiedanListView.setVisibility(View.VISIBLE);
                                    sostr = jsonObject.getString("sostr");//运输中数量
                                    showRunningText(sostr);
                                    // userType 2 replaces the count text with "oc", or with the
                                    // no-vehicle text when "oc" is "0" or empty.
                                    if (1 == userType) {
                                        layDetail.setVisibility(View.GONE);
                                        sostr = jsonObject.getString("sostr");
                                        showRunningText(sostr);
                                    } else if (2 == userType) {
                                        layDetail.setVisibility(View.VISIBLE);
                                        String oc = jsonObject.getString("oc");
                                        if ("0".equals(oc) || "".equals(oc)) {
                                            tvToast.setText("当前暂无运输车辆");
                                        } else {
                                            showRunningText(oc);
                                        }
                                        String wc = jsonObject.getString("wc");
                                    }
                                    String soc = jsonObject.getString("soc");
                                    if (cityName == null || "null".equals(cityName)) {
                                        tvCount.setText("发往全国" + soc + "条");
                                    } else {
                                        tvCount.setText(cityName + "发往全国" + soc + "条");
                                    }
                                } else {
                                    if (1 == userType) {
                                        layDetail.setVisibility(View.GONE);
                                    } else if (2 == userType) {
                                        layDetail.setVisibility(View.VISIBLE);
                                        sostr = jsonObject.getString("oc");
                                        if ("0".equals(sostr) || "".equals(sostr)) {
                                            tvToast.setText("当前暂无运输车辆");
                                        } else {
                                            showRunningText(sostr);
                                        }
                                    }

                                    layJiedanTime.setVisibility(View.GONE);
                                    socStr = jsonObject.getString("soc");
                                    if (cityName == null || "null".equals(cityName)) {
                                        tvCount.setText("发往全国" + socStr + "条");
                                    } else {
                                        tvCount.setText(cityName + "发往全国" + socStr + "条");
                                    }
                                    layDriverNoData.setVisibility(View.GONE);
                                    llOrder.setVisibility(View.VISIBLE);
                                    jiedanListView.setVisibility(View.VISIBLE);
                                    layOrder.setVisibility(View.VISIBLE);
                                }
                                // Starts the transit detail, which also starts location upload and
                                // may show the sign popup.
                                loadOrderDetail(3, orderObjId);//进入运输中状态
                            } else if ("2".equals(status)) {
                                layJiedan.setVisibility(View.GONE);
                                layFleetRunning.setVisibility(View.GONE);
                                scrollRunning.setVisibility(View.GONE);
                                llBottomBtn.setVisibility(View.GONE);
                                layBottomBtn.setVisibility(View.GONE);
                                layOrder.setVisibility(View.VISIBLE);
                                layWaitReceive.setVisibility(View.VISIBLE);//待接单
                                layUnpaid.setVisibility(View.GONE);
                                layCall.setVisibility(View.GONE);
                                loadOrderDetail(2, orderObjId);
                            } else if ("4".equals(status)) {
                                layJiedan.setVisibility(View.VISIBLE);
                                layFleetRunning.setVisibility(View.GONE);
                                scrollRunning.setVisibility(View.GONE);
                                llBottomBtn.setVisibility(View.GONE);
                                layBottomBtn.setVisibility(View.GONE);
                                layWaitReceive.setVisibility(View.GONE);
                                layUnpaid.setVisibility(View.GONE);
                                layDriverNoData.setVisibility(View.GONE);
                                llOrder.setVisibility(View.VISIBLE);
                                jiedanListView.setVisibility(View.VISIBLE);
                                layCall.setVisibility(View.GONE);

                                sostr = jsonObject.getString("sostr");
                                showRunningText(sostr);
                                if (1 == userType) {
                                    layOrder.setVisibility(View.GONE);
                                    layDetail.setVisibility(View.GONE);
                                    sostr = jsonObject.getString("sostr");
                                    showRunningText(sostr);
                                } else if (2 == userType) {
                                    layOrder.setVisibility(View.VISIBLE);
                                    layDetail.setVisibility(View.VISIBLE);
                                    String oc = jsonObject.getString("oc");
                                    if ("0".equals(oc) || "".equals(oc)) {
                                        tvToast.setText("当前暂无运输车辆");
                                    } else {
                                        showRunningText(oc);
                                    }
                                    String wc = jsonObject.getString("wc");
                                }
                                String soc = jsonObject.getString("soc");
                                if (cityName == null || "null".equals(cityName)) {
                                    tvCount.setText("发往全国" + soc + "条");
                                } else {
                                    tvCount.setText(cityName + "发往全国" + soc + "条");
                                }
                            } else if ("5".equals(status)) {
                                layJiedan.setVisibility(View.VISIBLE);
                                layFleetRunning.setVisibility(View.GONE);
                                scrollRunning.setVisibility(View.GONE);
                                llBottomBtn.setVisibility(View.GONE);
                                layOrder.setVisibility(View.VISIBLE);
                                layWaitReceive.setVisibility(View.GONE);
                                layUnpaid.setVisibility(View.GONE);
                                if (1 == userType) {
                                    layDetail.setVisibility(View.GONE);
                                } else if (2 == userType) {
                                    layDetail.setVisibility(View.VISIBLE);
                                    sostr = jsonObject.getString("oc");
                                    if ("0".equals(sostr) || "".equals(sostr)) {
                                        tvToast.setText("当前暂无运输车辆");
                                    } else {
                                        showRunningText(sostr);
                                    }
                                }

                                layJiedanTime.setVisibility(View.GONE);
                                socStr = jsonObject.getString("soc");
                                if (cityName == null || "null".equals(cityName)) {
                                    tvCount.setText("发往全国" + socStr + "条");
                                } else {
                                    tvCount.setText(cityName + "发往全国" + socStr + "条");
                                }
                                layDriverNoData.setVisibility(View.GONE);
                                llOrder.setVisibility(View.VISIBLE);
                                jiedanListView.setVisibility(View.VISIBLE);
                            }

                            // Applied on every successful reply whatever the status code.
                            String expce = jsonObject.getString("expce");
                            String isUpgrade = jsonObject.getString("isupgrad");
                            String gradeId = jsonObject.getString("gradid");
                            String upMsg = jsonObject.getString("upmsg");

                            GradeManager.handleExperience(activity, expce, isUpgrade, gradeId, upMsg);

                        } else if ("2".equals(jsonObj.getString("s"))) {
                            SessionDialogHelper.getInstance().showSessionDialog(activity, jsonObj.getString("auth"));
                        } else {
                            onFailure(new Exception(), jsonObj.getString("m"));
                        }
                    } catch (Exception e) {
                        onFailure(e, e.toString());
                    }
                }

                private void dismissLoading() {
                    DialogUtil.dismissDialog(progressDialog);
                }
            });
        });
        locationHelper.startLocation();
    }

    /**
     * Writes "运输中车辆" + count + "趟" into tvToast; a count of "2" reads 运输中车辆2趟. A null count
     * throws, which the status handler's catch sends to onFailure.
     */
    private void showRunningText(String textInfo) {
        String text = new String(textInfo);
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        AbsoluteSizeSpan redSpan = new AbsoluteSizeSpan(18);
        builder.setSpan(redSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF0000"));
        builder.setSpan(colorSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvToast.setText("运输中车辆" + text + "趟");
    }

    /**
     * 改变空数据时显示图片
     **/
    private void updateEmptyState() {
        // Shows the order area and picks between the list and the empty placeholder by the current
        // list size.
        layOrder.setVisibility(View.VISIBLE);
        if (jiedanList.size() == 0) {
            jiedanListView.setVisibility(View.GONE);
            llNoOrder.setVisibility(View.VISIBLE);
        } else {
            jiedanListView.setVisibility(View.VISIBLE);
            llNoOrder.setVisibility(View.GONE);
        }
    }

    // 点击事件监听
    @Override
    public void onClick(View view) {
        // One switch for views in the main layout, the navigation bottom bar (tv_btn_daka,
        // tv_btn_exception_upload) and the shortcut cards; ids with no case reach default and do
        // nothing.
        switch (view.getId()) {
            case R.id.img_title_left: {
                Intent intent = new Intent(activity, HdcBrowserActivity.class);

                intent.putExtra("webUrl", ApiUrls.getBaseUrl() + "/AppV3Page/RedPacket?vc="
                        + AppUtils.getVersionCode() + "&tk=" + userInfo.getLogonBean().getToken());
                intent.putExtra("title", "领取红包");
                startActivity(intent);
                break;
            }
            case R.id.tv_btn_daka:
                // Closes navigation first. If the arrive button is showing (loadOrderDetail shows
                // it when nst is 0) the daka is submitted directly with sourceactive 2; otherwise
                // ConfigDaKaActivity opens with 2 after a distance check.
                handoverPending = true;
                stopNaviTimers();
                if (layArrive.getVisibility() == View.VISIBLE) {
                    daka(2);//到场打卡
                } else {
                    checkDistanceThenDaka(2);
                }
                break;
            case R.id.tv_btn_exception_upload: {
                //异常上报
                String s = ApiUrls.getBaseUrl() + "/AppV3Page/AddComplaint?orderId=" + orderId +
                        "&vc=" + AppUtils.getVersionCode() + "&tk=" + userInfo.getLogonBean().getToken() + "&lcid=" + lcid;
                // Both exception cases open the same page with the current orderId and lcid.
                BatteryWhitelistHelper.openWebPage(activity, s, "异常上报");
                break;
            }
            case R.id.lay_exceptionupdate: {
                //异常上报
                String s = ApiUrls.getBaseUrl() + "/AppV3Page/AddComplaint?orderId=" + orderId +
                        "&vc=" + AppUtils.getVersionCode() + "&tk=" + userInfo.getLogonBean().getToken() + "&lcid=" + lcid;
                BatteryWhitelistHelper.openWebPage(activity, s, "异常上报");
                break;
            }
            case R.id.tv_xuqiu_remark:
                // No dialog when the remark is null or empty.
                if (requirementStr != null && !"".equals(requirementStr)) {
                    new RemarkDialog(activity, "备注详情", requirementStr).show();
                }
                break;
            case R.id.tv_ysz_orderno:
                BatteryWhitelistHelper.openOrderDetail(activity, orderId);
                break;
            case R.id.relative_msg_center:
                startActivity(new Intent(activity, MyMessageActivity.class));
                break;
            case R.id.tv_moreitem:
                startActivity(new Intent(activity, MyMessageActivity.class));
                break;
            case R.id.lay_look:
                if ((MainActivity) activity != null) {
                    ((MainActivity) activity).switchTab(0);
                }
                break;
            case R.id.lay_detail:
                startActivity(new Intent(activity, NewMybillListActivity.class));
                break;
            case R.id.btn_guiji_detail:
                // trajectoryUrl is "" until a transit detail has loaded.
                BatteryWhitelistHelper.openWebPage(activity, trajectoryUrl, "轨迹详情");
                break;
            case R.id.ll_navigation:
                startNavigation();
                break;
            case R.id.lay_arrivle:
                daka(1);//到场打卡
                break;
            case R.id.lay_daka: {
                // The debounce key lay_daka is also used by daka and checkDistanceThenDaka, so all
                // three daka paths share one fast-click window.
                if (ClickFilter.isFastClick(R.id.lay_daka)) {
                    return;
                }
                dakaPending = false;
                TujingdianBean bean = new TujingdianBean();
                // The last point whose id equals lcid wins; with no match the freshly built bean
                // is used.
                for (int i = 0; i < trackPoints.size(); i++) {
                    if (trackPoints.get(i).getId().equals(lcid)) {
                        bean = trackPoints.get(i);
                    }
                }
                bean.getAds();
                final String pointLat = bean.getLat();
                final String pointLon = bean.getLon();
                if (pointLat != null && pointLon != null && !"".equals(pointLat) && !"".equals(pointLon)) {
                    final LocationHelper locationHelper = new LocationHelper(activity.getApplicationContext());
                    locationHelper.startLocation();
                    locationHelper.setLocationListener(new BDLocationListener() {
                        @Override
                        public void onReceiveLocation(BDLocation location) {
                            locationHelper.stopLocation();
                            double d = AppUtils.calcDistance(location.getLongitude(), location.getLatitude(), Double.parseDouble(pointLon), Double.parseDouble(pointLat));
                            System.out.println("距离1-->>" + d);
                            // More than 1000 from the waypoint, as returned by
                            // AppUtils.calcDistance, needs a confirmation; otherwise the daka page
                            // opens straight away.
                            if (d > 1000) {
                                ConfirmDialog confirmDialog = new ConfirmDialog(activity,
                                        getString(R.string.daka_toast_title),
                                        getString(R.string.daka_toast_content),
                                        "继续执行",
                                        "取消");
                                confirmDialog.show();
                                confirmDialog.setSubmitCallback(new ConfirmDialog.SubmitCallback() {
                                    @Override
                                    public void onSubmitClick() {
                                        openDakaPage(1);
                                    }
                                });
                            } else {
                                openDakaPage(1);
                            }
                        }
                    });
                } else {
                    // Without waypoint coordinates no fix is taken and the page opens directly.
                    openDakaPage(1);
                }
                break;
            }
            case R.id.lay_startjiaojie:
                //交接码
                BatteryWhitelistHelper.openWebPage(activity, reachHandoverCode, "到场交接码");
                break;
            case R.id.lay_danjuupdate: {
                //单据上传
                String url3 = ApiUrls.getBaseUrl() + "/AppV3Page/OrderPicUpload?orderId=" + orderId +
                        "&orderNo=" + shipNo + "&fromCity=" + fromCity + "&toCity=" + toCity +
                        "&createTime=" + createTime + "&vc=" + AppUtils.getVersionCode() + "&tk=" + userInfo.getLogonBean().getToken();
                // Only orderId and the token are from this class's state; the other parameters
                // come from the last detail reply.
                BatteryWhitelistHelper.openWebPage(activity, url3, "单据上传");
                break;
            }
            case R.id.tv_lookjdls: {
                String url = ApiUrls.getBaseUrl() + "/AppV3Page/ReceiveHistoryPage?vc=" + AppUtils.getVersionCode() + "&tk=" + userInfo.getLogonBean().getToken();
                BatteryWhitelistHelper.openWebPage(activity, url, "接单历史");
                break;
            }
            case R.id.lay_jiaojiema:
                BatteryWhitelistHelper.openWebPage(activity, handoverCode, "打卡交接码");
                break;
            case R.id.my_order_tv: {
                String urls = ApiUrls.getBaseUrl() + "/AppV3Page/ReceiveHistoryPage?vc=" + AppUtils.getVersionCode() + "&tk=" + userInfo.getLogonBean().getToken();
                BatteryWhitelistHelper.openWebPage(activity, urls, "接单历史");
                break;
            }
            //分享货源
            case R.id.share_goods_tv:
                // Sharing is allowed only while the wait list has rows.
                if (jiedanList != null && jiedanList.size() > 0) {
                    Intent intent2 = new Intent(activity, FenxiangH5Activity.class);
                    intent2.putExtra("webUrl", ApiUrls.getBaseUrl() + "/Share/WaitToBeLoaded?vc=" + AppUtils.getVersionCode() + "&tk=" + userInfo.getLogonBean().getToken());
                    intent2.putExtra("title", "分享待货");
                    startActivity(intent2);
                } else {
                    ToastUtil.show("当前无待货信息，不能分享哦~");
                }
                break;
            // Toggles between the transit panel and the order list by the tag text: "进入运输任务" shows
            // transit and flips the tag to "进入接单", and the reverse flips it back. Guide "4" or "6"
            // opens the first time each side is shown for this phone.
            case R.id.tv_left_tag:
                System.out.println("呵呵-->" + tvLeftTag.getTag().toString() + "===nst" + nst);
                if ("进入运输任务".equals(tvLeftTag.getTag().toString())) {
                    layFleetRunning.setVisibility(View.VISIBLE);
                    scrollRunning.setVisibility(View.VISIBLE);
                    llBottomBtn.setVisibility(View.VISIBLE);
                    if (nst == 0) {
                        layOrder.setVisibility(View.GONE);
                        layBottomBtn.setVisibility(View.VISIBLE);
                        llNavigation.setVisibility(View.VISIBLE);
                    } else {
                        layBottomBtn.setVisibility(View.VISIBLE);
                        llNavigation.setVisibility(View.VISIBLE);
                        layOrder.setVisibility(View.GONE);
                        layCall.setVisibility(View.GONE);
                    }
                    layJiedan.setVisibility(View.GONE);
                    tvLeftTag.setTag("进入接单");
                    tvLeftTag.setBackgroundResource(R.mipmap.icon_home_tojiedan);

                    Map<String, List<String>> mapData = (Map<String, List<String>>) Hawk.get("GuideMapKey");
                    List<String> listData = null;
                    if (mapData != null) {
                        listData = mapData.get(Hawk.get("phone_key", userInfo.getPhoneNum()));
                    }
                    if (mapData != null && listData != null && listData.contains("4"))
                        return;

                    ZhezhaoActivity.start(getContext(), "4");
                } else if ("进入接单".equals(tvLeftTag.getTag().toString())) {
                    tvLeftTag.setTag("进入运输任务");
                    tvLeftTag.setBackgroundResource(R.mipmap.icon_home_toyunshuzhong);
                    // waitStatus "1" shows the order list with lay_order only for roles other than
                    // 1; otherwise the order area and list are shown, with guide "6" on first use.
                    if ("1".equals(waitStatus)) {
                        layJiedan.setVisibility(View.VISIBLE);
                        layFleetRunning.setVisibility(View.GONE);
                        scrollRunning.setVisibility(View.GONE);
                        llBottomBtn.setVisibility(View.GONE);
                        layBottomBtn.setVisibility(View.GONE);
                        layWaitReceive.setVisibility(View.GONE);
                        layUnpaid.setVisibility(View.GONE);
                        layCall.setVisibility(View.GONE);
                        if (userType == 1) {
                            layOrder.setVisibility(View.GONE);
                        } else {
                            layOrder.setVisibility(View.VISIBLE);
                        }
                    } else {
                        Map<String, List<String>> mapData = (Map<String, List<String>>) Hawk.get("GuideMapKey");
                        List<String> listData = null;
                        if (mapData != null) {
                            listData = mapData.get(Hawk.get("phone_key", userInfo.getPhoneNum()));
                        }
                        if (mapData == null || listData == null || !listData.contains("6"))
                            ZhezhaoActivity.start(getContext(), "6");
                        layDriverNoData.setVisibility(View.GONE);
                        llOrder.setVisibility(View.VISIBLE);
                        jiedanListView.setVisibility(View.VISIBLE);
                        layFleetRunning.setVisibility(View.GONE);
                        scrollRunning.setVisibility(View.GONE);
                        llBottomBtn.setVisibility(View.GONE);
                        layBottomBtn.setVisibility(View.GONE);
                        layOrder.setVisibility(View.VISIBLE);
                        layJiedan.setVisibility(View.VISIBLE);
                        layWaitReceive.setVisibility(View.GONE);
                        layUnpaid.setVisibility(View.GONE);
                        layCall.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.lay_order:
                // With waitStatus "1" the order list opens; otherwise a publish page for the role,
                // with the current price. onActivityResult does not handle request code 6.
                if ("1".equals(waitStatus)) {
                    startActivity(new Intent(activity, JiedanListActivity.class));
                } else {
                    if (1 == userType) {
                        Intent intent = new Intent(activity, DriverPubOrderActivity.class);
                        intent.putExtra("price", priceStr);
                        startActivityForResult(intent, 6);
                    } else if (2 == userType) {
                        Intent intent = new Intent(activity, CaptainPubOrderActivity.class);
                        intent.putExtra("price", priceStr);
                        startActivityForResult(intent, 6);
                    }
                }
                break;
            case R.id.lay_todetail:
                BatteryWhitelistHelper.openOrderDetail(activity, orderObjId);
                break;
            case R.id.btn_dzf_surepay: {
                // onActivityResult does not handle request code 4; the status refreshes through
                // the bill broadcast or the next reload.
                Intent intent = new Intent(activity, CurrentBillActivity.class);
                intent.putExtra("billNo", orderId);
                startActivityForResult(intent, 4);
                break;
            }

            //待接单数据，有确认和放弃功能
            case R.id.btn_djd_sure: {
                // Accepts the waiting order: network check, one fix, then a post with "yn" "1". On
                // success userType 1 reloads the status and userType 2 opens the bill list.
                if (!NetworkStatus.isNetworkAvailable()) {
                    EventBus.getDefault().post("NET_STATE_CHANGED");
                    ToastUtil.showRes(R.string.net_error);
                    return;
                }

                progressDialog.show();
                final LocationHelper locationHelper = new LocationHelper(activity.getApplicationContext());
                locationHelper.startLocation(); //开始监听
                locationHelper.setLocationListener(new BDLocationListener() {
                    @Override
                    public void onReceiveLocation(BDLocation location) {
                        locationHelper.stopLocation(); //取消掉监听
                        String strLat = location.getLatitude() + "";
                        String strLon = location.getLongitude() + "";
                        String strAddr = location.getAddrStr();

                        AjaxParams ajaxParams = new AjaxParams();
                        ajaxParams.put("tk", userInfo.getLogonBean().getToken());
                        ajaxParams.put("vc", String.valueOf(AppUtils.getVersionCode()));
                        ajaxParams.put("oid", orderId);
                        ajaxParams.put("yn", "1");
                        ajaxParams.put("lat", strLat);
                        ajaxParams.put("lon", strLon);
                        ajaxParams.put("addr", strAddr);

                        FinalHttp fh = new FinalHttp();
                        fh.post(confirmOrderUrl, ajaxParams, new AjaxCallBack() {

                            @Override
                            public void onSuccess(Object t) {
                                handleResponse((String) t);
                            }

                            @Override
                            public void onFailure(Throwable t, final String strMsg) {
                                try {
                                    Objects.requireNonNull(getActivity()).runOnUiThread(this::showServerError); // 显示出错信息
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            private void showServerError() {
                                ToastUtil.showRes(R.string.server_error);
                                DialogUtil.dismissDialog(progressDialog);
                            }

                            private void dismissLoading() {
                                DialogUtil.dismissDialog(progressDialog);
                            }

                            public void handleResponse(String t) {
                                try {
                                    Objects.requireNonNull(getActivity()).runOnUiThread(this::dismissLoading);
                                    JSONObject jsonObj = JSONObject.parseObject(t);
                                    if ("1".equals(jsonObj.getString("s"))) {
                                        if (1 == userType) {
                                            loadHomeStatus();
                                        } else if (2 == userType) {
                                            Intent billIntent = new Intent(activity, NewMybillListActivity.class);
                                            startActivity(billIntent);
                                        }
                                    } else {
                                        onFailure(new Exception(), jsonObj.getString("m"));
                                    }
                                } catch (Exception e) {
                                    onFailure(e, e.toString());
                                }
                            }
                        });
                    }
                });
                break;
            }
            case R.id.btn_djd_cancle: {
                // Rejecting asks for confirmation first, then sends the same request with "yn" "0"
                // and reloads the status on success.
                ConfirmDialog confirmDialog = new ConfirmDialog(activity, "取消接单确认", "是否确认取消接单？", "确认取消", "取消");
                confirmDialog.show();
                confirmDialog.setSubmitCallback(new ConfirmDialog.SubmitCallback() {
                    @Override
                    public void onSubmitClick() {
                        if (!NetworkStatus.isNetworkAvailable()) {
                            EventBus.getDefault().post("NET_STATE_CHANGED");
                            ToastUtil.showRes(R.string.net_error);
                            return;
                        }

                        progressDialog.show();
                        final LocationHelper locationHelper = new LocationHelper(activity.getApplicationContext());
                        locationHelper.startLocation(); //开始监听
                        locationHelper.setLocationListener(new BDLocationListener() {
                            @Override
                            public void onReceiveLocation(BDLocation location) {
                                locationHelper.stopLocation(); //取消掉监听
                                String strLat = location.getLatitude() + "";
                                String strLon = location.getLongitude() + "";
                                String strAddr = location.getAddrStr();

                                AjaxParams ajaxParams = new AjaxParams();
                                ajaxParams.put("tk", userInfo.getLogonBean().getToken());
                                ajaxParams.put("vc", String.valueOf(AppUtils.getVersionCode()));
                                ajaxParams.put("oid", orderId);
                                ajaxParams.put("yn", "0");
                                ajaxParams.put("lat", strLat);
                                ajaxParams.put("lon", strLon);
                                ajaxParams.put("addr", strAddr);

                                FinalHttp fh = new FinalHttp();
                                fh.post(confirmOrderUrl, ajaxParams, new AjaxCallBack() {

                                    @Override
                                    public void onSuccess(Object t) {
                                        handleResponse((String) t);
                                    }

                                    @Override
                                    public void onFailure(Throwable t, final String strMsg) {
                                        try {
                                            Objects.requireNonNull(getActivity()).runOnUiThread(this::showServerError); // 显示出错信息
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    private void showServerError() {
                                        ToastUtil.showRes(R.string.server_error);
                                        DialogUtil.dismissDialog(progressDialog);
                                    }

                                    private void dismissLoading() {
                                        DialogUtil.dismissDialog(progressDialog);
                                    }

                                    public void handleResponse(String t) {
                                        try {
                                            Objects.requireNonNull(getActivity()).runOnUiThread(this::dismissLoading);
                                            JSONObject jsonObj = JSONObject.parseObject(t);
                                            if ("1".equals(jsonObj.getString("s"))) {
                                                loadHomeStatus();
                                            } else {
                                                onFailure(new Exception(), jsonObj.getString("m"));
                                            }
                                        } catch (Exception e) {
                                            onFailure(e, e.toString());
                                        }
                                    }
                                });
                            }
                        });
                    }
                });
                break;
            }
            case R.id.tv_ysz_shezhi:
                new LocationSettingDialog(getContext()).show();
                break;
            //快捷入口
            case R.id.quarter_card_rl:
                // The shortcut cards pass 3 and 2 as "isvip" to the VIP page.
                toVip(3);
                break;
            case R.id.secondary_card_rl:
                toVip(2);
                break;
            case R.id.deposit_user_rl:
                startActivity(new Intent(activity, DepositActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * The loader shown here is dismissed by startNaviPage or by the error paths in submitLocation.
     */
    private void startNavigation() {
        if (progressDialog != null)
            progressDialog.show();
        final LocationHelper locationHelper = new LocationHelper(activity.getApplicationContext());
        locationHelper.startLocation(); //开始监听
        locationHelper.setLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                locationHelper.stopLocation(); //取消掉监听
                submitLocation(location);
            }
        });
    }

    /**
     * Requests the daka detail for orderId with the current fix. On "s" 1 the first "lcarr" point
     * is converted with CoordUtil.toAmapPoint, and that converted point is used for both the 1000
     * m fence and the route target. The token comes from Hawk "token_key", not from the login
     * bean.
     */
    private void submitLocation(BDLocation location) {
        requestParams = new HashMap<>();
        if (TextUtils.isEmpty(orderId)) {
            ToastUtil.show("单号异常，请重新获取数据");
            return;
        }
        requestParams.put("sourceid", orderId);
        String token = (String) Hawk.get("token_key");
        // The token is masked in the log: only "empty" or "***" is written.
        Log.e("uncaughtException", "ReqParams getParams token:" + (TextUtils.isEmpty(token) ? "empty" : "***"));
        requestParams.put("tk", token);

        requestParams.put("vc", String.valueOf(AppUtils.getVersionCode()));
        requestParams.put("lat", location.getLatitude());
        requestParams.put("lon", location.getLongitude());

        HttpUtil2.post(ApiUrls.ORDER_DAKA_DETAIL, requestParams, new HttpUtil2.ResponseCallback<OrderDakaDetailBean>() {
            @Override
            public void onResponse(OrderDakaDetailBean response) {
                handleResponse(response);
            }

            @Override
            public void onError(Request request, Exception error) {
                DialogUtil.dismissDialog(progressDialog);
                ToastUtil.show("请重新获取数据");
            }

            public void handleResponse(OrderDakaDetailBean orderDakaDetailBean) {
                // Assigned before the status check, so even a failed reply replaces the previous
                // detail.
                orderDetail = orderDakaDetailBean;
                if (orderDakaDetailBean.getS() == 1) {
                    currentPoint = CoordUtil.toAmapPoint(PubParamsApplication.getAppContext(),
                            new DPoint(
                                    orderDakaDetailBean.getDa().getLcarr().get(0).getLat(),
                                    orderDakaDetailBean.getDa().getLcarr().get(0).getLon()
                            ));
                    addGeoFence(currentPoint);
                    startNaviPage(currentPoint, orderDakaDetailBean);
                } else {
                    DialogUtil.dismissDialog(progressDialog);
                    ToastUtil.show(orderDakaDetailBean.getM());
                }
            }
        });
    }

    /**
     * Passes the card type, the driver name and the stored head URL to the VIP page.
     */
    public void toVip(int vipType) {
        Intent intent = new Intent(activity, VipcenterActivity.class);
        intent.putExtra("isvip", vipType);
        intent.putExtra("dna", userInfo.getLogonBean().getDriverName());
        intent.putExtra("headUrl", headUrl);
        startActivity(intent);
    }

    /**
     * Submits an arrive-type daka straight to the server without ConfigDaKaActivity. It debounces
     * on the shared lay_daka key, checks the network, takes the target from the track point
     * matching lcid, then takes one fix. A missing target or a distance over 1000 needs the
     * confirm dialog before submitDaka; otherwise it submits at once.
     */
    private void daka(final int sourceActive) {
        if (ClickFilter.isFastClick(R.id.lay_daka)) {
            return;
        }

        if (!NetworkStatus.isNetworkAvailable()) {
            EventBus.getDefault().post("NET_STATE_CHANGED");
            ToastUtil.showRes(R.string.net_error);
            return;
        }
        TujingdianBean bean = new TujingdianBean();
        for (int i = 0; i < trackPoints.size(); i++) {
            if (trackPoints.get(i).getId().equals(lcid)) {
                bean = trackPoints.get(i);
            }
        }
        final String lat = bean.getLat();//纬度
        final String lon = bean.getLon();//经度

        final LocationHelper locationHelper = new LocationHelper(activity.getApplicationContext());
        locationHelper.startLocation(); //开始监听
        locationHelper.setLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(final BDLocation location) {
                locationHelper.stopLocation(); //取消掉监听
                if (lat != null && lon != null && !"".equals(lat) && !"".equals(lon)) {
                    double d = AppUtils.calcDistance(location.getLongitude(), location.getLatitude(), Double.parseDouble(lon), Double.parseDouble(lat));
                    System.out.println("距离1-->>" + d);
                    if (d > 1000) {
                        final ConfirmDialog confirmDialog = new ConfirmDialog(activity,
                                getString(R.string.daka_toast_title),
                                getString(R.string.daka_toast_content),
                                "继续执行",
                                "取消");
                        confirmDialog.show();
                        confirmDialog.setSubmitCallback(new ConfirmDialog.SubmitCallback() {
                            @Override
                            public void onSubmitClick() {
                                confirmDialog.dismiss();
                                submitDaka(location, sourceActive);
                            }
                        });
                    } else {
                        submitDaka(location, sourceActive);
                    }
                } else {
                    final ConfirmDialog confirmDialog = new ConfirmDialog(activity,
                            getString(R.string.daka_toast_title),
                            getString(R.string.daka_toast_content),
                            "继续执行",
                            "取消");
                    confirmDialog.show();
                    confirmDialog.setSubmitCallback(new ConfirmDialog.SubmitCallback() {
                        @Override
                        public void onSubmitClick() {
                            confirmDialog.dismiss();
                            submitDaka(location, sourceActive);
                        }
                    });
                }
            }
        });
    }

    /**
     * Sends the fix with the order, the waypoint and nst as "type"; the fix is also stored in the
     * lat, lng and addrStr fields. The token comes from Hawk "token_key" and the phone from a new
     * no-argument AppPreferences, which shadows the userInfo field inside this method. On success
     * it speaks any voicemsg, closes navigation, clears dakaPending and reloads the status.
     */
    private void submitDaka(BDLocation location, final int sourceActive) {
        lat = location.getLatitude() + "";
        lng = location.getLongitude() + "";
        addrStr = location.getAddrStr();
        AppPreferences userInfo = new AppPreferences();
        AjaxParams ajaxParams = new AjaxParams();

        ajaxParams.put("tk", (String) Hawk.get("token_key"));
        ajaxParams.put("m", AppUtils.deviceId);
        ajaxParams.put("p", userInfo.getPhoneNum());
        ajaxParams.put("vc", String.valueOf(AppUtils.getVersionCode()));
        ajaxParams.put("oid", orderId);
        ajaxParams.put("type", nst + "");
        ajaxParams.put("lcid", lcid);
        ajaxParams.put("lat", lat);
        ajaxParams.put("lon", lng);
        ajaxParams.put("addr", addrStr);
        ajaxParams.put("activity", "transport");
        ajaxParams.put("sourceactive", sourceActive + "");
        FinalHttp fh = new FinalHttp();
        Log.e("JOHNDOE", "到场打卡参数-->" + ajaxParams.toString());
        fh.post(ApiUrls.ARRIVE_DAKA, ajaxParams,
                new AjaxCallBack() {

                    @Override
                    public void onSuccess(Object t) {
                        handleResponse((String) t);
                    }

                    @Override
                    public void onFailure(Throwable t, final String strMsg) {
                        try {
                            Objects.requireNonNull(getActivity()).runOnUiThread(this::showServerError); // 显示出错信息
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    private void showServerError() {
                        ToastUtil.showRes(R.string.server_error);
                        DialogUtil.dismissDialog(progressDialog);
                    }

                    private void dismissLoading() {
                        DialogUtil.dismissDialog(progressDialog);
                    }

                    public void handleResponse(String t) {
                        try {
                            Objects.requireNonNull(getActivity()).runOnUiThread(this::dismissLoading);
                            JSONObject jsonObj = JSONObject.parseObject(t);
                            if ("1".equals(jsonObj.getString("s"))) {
                                JSONObject jsonObject = jsonObj.getJSONObject("da");
                                if (jsonObject != null) {
                                    if (jsonObject.containsKey("voicemsg") && !TextUtils.isEmpty(jsonObject.getString("voicemsg"))) {
                                        AMapNavi.getInstance(PubParamsApplication.getAppContext())
                                                .playTTS(jsonObject.getString("voicemsg"), true);
                                    }
                                }
                                stopNaviTimers();
                                dakaPending = false;

                                ToastUtil.show("打卡成功！");
                                loadHomeStatus();
                            } else {
                                onFailure(new Exception(), jsonObj.getString("m"));
                            }
                        } catch (Exception e) {
                            onFailure(e, e.toString());
                        }
                    }
                });
    }

    /**
     * Only request 1 (ConfigDaKaActivity) with RESULT_OK is handled. A returning daka re-enables
     * voice, turns handoverPending into dakaPending so the next transit reload reopens navigation,
     * speaks the returned voicemsg, closes navigation, and opens NewOpenRedMoneyActivity when
     * "randomid" is neither empty nor "0".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {//打卡回调
                if (data != null) {
                    String tp = data.getStringExtra("tp");
                    String randomId = data.getStringExtra("randomid");//红包id
                    initNaviVoice();
                    if (handoverPending) {
                        dakaPending = true;
                        handoverPending = false;
                    }
                    String voiceMsg = data.getStringExtra("voicemsg");
                    if (!TextUtils.isEmpty(voiceMsg)) {
                        AMapNavi.getInstance(PubParamsApplication.getAppContext())
                                .playTTS(voiceMsg, true);
                    }
                    stopNaviTimers();
                    if (randomId != null && !"".equals(randomId) && !"0".equals(randomId)) {
                        Intent intent = new Intent(activity, NewOpenRedMoneyActivity.class);
                        intent.putExtra("tp", tp);
                        intent.putExtra("randomid", randomId);
                        startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * Called by the route page on each navigation fix; uploadNaviLocation throttles it.
     */
    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {
        //上传经纬度
        uploadNaviLocation(aMapNaviLocation);
    }

    // 导航中定位上传，每5分钟最多一次
    private void uploadNaviLocation(AMapNaviLocation aMapNaviLocation) {
        // At most one upload per 5 minutes: startThrottleTimer sets throttleRunning and its 300000
        // ms task clears it. The navigation fix is converted to Baidu coordinates with CoordUtil
        // and copied with type, accuracy and speed into a BDLocation, then uploaded with second
        // argument 1. The throttle starts even for a null location, so a null update also blocks
        // uploads for the window.
        if (throttleRunning) {
            return;
        }
        if (aMapNaviLocation != null) {
            if (uploadLocationUtils == null) {
                uploadLocationUtils = UploadLocationUtils.getInstance();
            }
            BDLocation location = new BDLocation();
            LatLng latLng = CoordUtil.toBaiduLatLng(getActivity(), new NaviLatLng(aMapNaviLocation.getCoord().getLatitude(), aMapNaviLocation.getCoord().getLongitude()));
            location.setLatitude(latLng.latitude);
            location.setLongitude(latLng.longitude);
            location.setLocType(aMapNaviLocation.getLocationType());
            location.setRadius(aMapNaviLocation.getAccuracy());
            location.setSpeed(aMapNaviLocation.getSpeed());
            uploadLocationUtils.uploadLocation(location, 1);
        }
        startThrottleTimer();
    }

    /**
     * The route is read from the navigation engine when navigation starts; without a path nothing
     * is reported.
     */
    @Override
    public void onStartNavi(int i) {
        Log.d(LOG_TAG, "onStartNavi " + i);
        naviPath = AMapNavi.getInstance(PubParamsApplication.getAppContext()).getNaviPath();
        if (naviPath != null) {
            Log.d(LOG_TAG, "mAmapNaviPath --> " + naviPath.toString());
            reportNaviStart(naviPath);
        }
    }

    /**
     * Reports the start of navigation, sending the route's end point converted to Baidu
     * coordinates, the order id, "ost" as type and the first waypoint's lcid. It needs a non-empty
     * orderId and a loaded orderDetail; the response is only logged.
     */
    private void reportNaviStart(AMapNaviPath mAmapNaviPath) {
        NaviLatLng naviLatLng = mAmapNaviPath.getEndPoint();
        requestParams = new HashMap<>();
        if (TextUtils.isEmpty(orderId)) {
            ToastUtil.show("单号异常，请重新获取数据");
            return;
        }
        String token = (String) Hawk.get("token_key");
        Log.e("uncaughtException", "ReqParams getParams token:" + (TextUtils.isEmpty(token) ? "empty" : "***"));
        requestParams.put("tk", token);

        requestParams.put("vc", String.valueOf(AppUtils.getVersionCode()));
        requestParams.put("addr", "");
        if (orderDetail == null) {
            Log.d(LOG_TAG, "orderDakaDetailBean == null ? ---> " + (orderDetail == null));
            return;
        }
        requestParams.put("oid", orderDetail.getDa().getId());
        requestParams.put("type", orderDetail.getDa().getOst());
        requestParams.put("lcid", orderDetail.getDa().getLcarr().get(0).getLcid());
        LatLng latLng = CoordUtil.toBaiduLatLng(PubParamsApplication.getAppContext(), naviLatLng);
        requestParams.put("lat", latLng.latitude);
        requestParams.put("lon", latLng.longitude);
        Log.d(LOG_TAG, "params --> " + requestParams.toString());

        HttpUtil2.post(ApiUrls.NAVI_START_REPORT, requestParams, new HttpUtil2.ResponseCallback<String>() {
            @Override
            public void onResponse(String response) {
                handleResponse(response);
            }

            @Override
            public void onError(Request request, Exception error) {
                Log.d(LOG_TAG, " onError ---> " + error.toString());
            }

            public void handleResponse(String result) {
                Log.d(LOG_TAG, " onSuccess ---> " + result);
            }
        });
    }

    /**
     * Required by INaviInfoCallback; this class does not react to broadcast mode changes.
     */
    @Override
    public void onBroadcastModeChanged(int i) {

    }

    /**
     * Voice is set up again once a route is ready so the navigation prompts and this class's
     * reminders can speak.
     */
    @Override
    public void onCalculateRouteSuccess(int[] ints) {
        initNaviVoice();
    }

    @Override
    public void onCalculateRouteFailure(int i) {

    }

    @Override
    public void onStopSpeaking() {

    }

    @Override
    public void onExitPage(int i) {
        Log.d(LOG_TAG, "onExitPage");
    }

    @Override
    public void onStrategyChanged(int i) {

    }

    @Nullable
    @Override
    public View getCustomMiddleView() {
        return null;
    }

    @Nullable
    @Override
    public View getCustomNaviView() {
        return null;
    }

    @Nullable
    @Override
    public View getCustomNaviBottomView() {
        // Label fallback: with no order detail, or an empty cardsignbtnstr, the daka button reads
        // "打卡"; otherwise it shows the server's text.
        return createNaviBottomView("异常上报", orderDetail != null ? TextUtils.isEmpty(orderDetail.getDa().getCardsignbtnstr()) ? "打卡" : orderDetail.getDa().getCardsignbtnstr() : "打卡");
    }

    /**
     * 导航页底部的异常上报和打卡按钮
     */
    private View createNaviBottomView(String exceptionText, String dakaText) {
        // Depends on the inflater and container saved in onCreateView; without them it returns
        // null. A fresh bar is inflated on each call, and both buttons feed this fragment's
        // onClick, matched there by tv_btn_exception_upload and tv_btn_daka.
        if (layoutInflater != null && viewGroup != null) {
            bottomNavView = layoutInflater.inflate(R.layout.navigation_bottom_layout, viewGroup, false);
            tvNaviExceptionUpload = bottomNavView.findViewById(R.id.tv_btn_exception_upload);
            tvNaviDaka = bottomNavView.findViewById(R.id.tv_btn_daka);
            tvNaviDaka.setText(dakaText);
            tvNaviExceptionUpload.setOnClickListener(this::onClick);
            tvNaviDaka.setOnClickListener(this::onClick);
            return bottomNavView;
        }
        return null;
    }

    /**
     * Same distance check as the lay_daka case, but it forwards sourceActive and, when the
     * far-away dialog is cancelled, turns handoverPending into dakaPending so the next transit
     * reload still reopens navigation. Without target coordinates it opens the daka page without
     * taking a fix.
     */
    private void checkDistanceThenDaka(final int sourceActive) {
        if (ClickFilter.isFastClick(R.id.lay_daka)) {
            return;
        }
        TujingdianBean bean = new TujingdianBean();
        for (int i = 0; i < trackPoints.size(); i++) {
            if (trackPoints.get(i).getId().equals(lcid)) {
                bean = trackPoints.get(i);
            }
        }
        bean.getAds();
        final String pointLat = bean.getLat();
        final String pointLon = bean.getLon();
        if (pointLat != null && pointLon != null && !"".equals(pointLat) && !"".equals(pointLon)) {
            final LocationHelper locationHelper = new LocationHelper(activity.getApplicationContext());
            locationHelper.startLocation();
            locationHelper.setLocationListener(new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    locationHelper.stopLocation();
                    double d = AppUtils.calcDistance(location.getLongitude(), location.getLatitude(), Double.parseDouble(pointLon), Double.parseDouble(pointLat));
                    System.out.println("距离1-->>" + d);
                    if (d > 1000) {
                        ConfirmDialog confirmDialog = new ConfirmDialog(activity,
                                getString(R.string.daka_toast_title),
                                getString(R.string.daka_toast_content),
                                "继续执行",
                                "取消");
                        confirmDialog.show();
                        confirmDialog.setSubmitCallback(new ConfirmDialog.SubmitCallback() {
                            @Override
                            public void onSubmitClick() {
                                openDakaPage(sourceActive);
                            }
                        });
                        confirmDialog.setCancelCallback(new ConfirmDialog.CancelCallback() {
                            @Override
                            public void onCancelClick() {
                                if (handoverPending) {
                                    dakaPending = true;
                                    handoverPending = false;
                                }
                            }
                        });
                    } else {
                        openDakaPage(sourceActive);
                    }
                }
            });
        } else {
            openDakaPage(sourceActive);
        }
    }

    /**
     * Request code 1 ties this page to onActivityResult; nst, lcid, sourceactive and the reported
     * flag are passed as extras.
     */
    private void openDakaPage(int sourceActive) {
        Intent intent = new Intent(activity, ConfigDaKaActivity.class);
        intent.putExtra("orderID", orderId);
        intent.putExtra("nst", nst);
        intent.putExtra("nlc", lcid);
        intent.putExtra("sourceactive", "" + sourceActive);
        intent.putExtra("reported", reportedStr);
        if ("ycyh_pro".contains("zj")) {
            intent.putExtra("shippingNoteInfos", shippingNoteInfo);
        }
        startActivityForResult(intent, 1);
    }

    /**
     * 关闭导航页、电子围栏和导航相关定时器
     */
    private void stopNaviTimers() {
        // Closes the route page and destroys AmapNaviPage, removes the fence, and cancels the
        // reminder and throttle timers with their flags. The 3-minute upload timer is left
        // running; loadHomeStatus and onDestroy cancel that one.
        AmapNaviPage.getInstance().exitRouteActivity();
        AmapNaviPage.getInstance().onRouteActivityDestroyed();
        AmapNaviPage.getInstance();
        AmapNaviPage.destroy();
        if (geoFenceClient != null) {
            geoFenceClient.removeGeoFence();
        }
        timerRunning = false;
        if (naviTimer != null) {
            naviTimer.cancel();
            naviTimer = null;
        }
        if (throttleTimer != null) {
            throttleRunning = false;
            throttleTimer.cancel();
            throttleTimer = null;
        }
    }

    /**
     * Takes one fix and shows its address, or the background-permission hint when the address is
     * empty, without uploading it.
     */
    public void refreshLocationText() {
        final LocationHelper locationHelper = new LocationHelper(activity.getApplicationContext());
        locationHelper.startLocation();
        locationHelper.setLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                locationHelper.stopLocation();
                String strLat = location.getLatitude() + "";
                String strLon = location.getLongitude() + "";
                String str = location.getAddrStr();
                if (str != null && !"".equals(str)) {
                    layNoGps.setVisibility(View.GONE);
                    layHasGps.setVisibility(View.VISIBLE);
                    tvLocation.setText(str);
                } else {
                    tvLocationToast.setText("无法获取详细位置,请检查后台定位权限!");
                    layNoGps.setVisibility(View.VISIBLE);
                    layHasGps.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 间隔指定分钟后再次语音提醒打卡
     */
    private void startNaviTimer(int minutes) {
        // One-shot reminder after the given minutes, e.g. 5 → 5 × 60 × 1000 = 300000 ms; message 1
        // schedules the next one. A new Timer is created when the field is null, which is needed
        // because a cancelled Timer rejects new tasks.
        naviTimerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.what = 1;
                msgHandler.sendMessage(message);
            }
        };
        if (naviTimer == null) {
            naviTimer = new Timer();
        }
        timerRunning = true;
        naviTimer.schedule(naviTimerTask, minutes * 60 * 1000);
    }

    /**
     * The destination Poi uses the first waypoint's "ads" and the converted point; the loader is
     * dismissed before opening, and errors from showRouteActivity are only printed.
     */
    private void startNaviPage(DPoint point, OrderDakaDetailBean bean) {
        AmapNaviParams params = new AmapNaviParams(null, null,
                new Poi(bean.getDa().getLcarr().get(0).getAds(),
                        new com.amap.api.maps.model.LatLng(point.getLatitude(), point.getLongitude()), ""), AmapNaviType.DRIVER);
        params.setUseInnerVoice(true);
        initNaviVoice();
        DialogUtil.dismissDialog(progressDialog);
        try {
            AmapNaviPage.getInstance().showRouteActivity(getActivity(), params, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 以目的地为中心添加1000米的电子围栏
     */
    private void addGeoFence(DPoint point) {
        // Replaces any earlier fence with a new client and a 1000 m fence around the point, tagged
        // with geoFenceAction. Events come back as broadcasts with the geofence action, which
        // geoFenceReceiver handles; the receiver is registered on the activity each time this
        // runs.
        if (geoFenceClient != null) {
            geoFenceClient.removeGeoFence();
        }
        geoFenceClient = new GeoFenceClient(PubParamsApplication.getAppContext());
        geoFenceClient.setActivateAction(3);
        DPoint centerPoint = new DPoint(point.getLatitude(), point.getLongitude());
        geoFenceClient.addGeoFence(centerPoint, 1000.0F, geoFenceAction);
        GeoFenceListener fenceListener = new GeoFenceListener() {
            @Override
            public void onGeoFenceCreateFinished(List<GeoFence> list, int errorCode, String customId) {
            }
        };
        geoFenceClient.setGeoFenceListener(fenceListener);
        geoFenceClient.createPendingIntent("com.location.apis.geofence.broadcast");
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("com.location.apis.geofence.broadcast");
        getActivity().registerReceiver(geoFenceReceiver, filter);
        AMapNavi.getInstance(PubParamsApplication.getAppContext());
    }

    /**
     * 3分钟后上传一次定位
     */
    private void startLocationUpload() {
        // Schedules one upload 180000 ms (3 minutes) later; the task takes a fix, uploads it with
        // second argument 0 and sends message 2, which clears the guard and calls this method
        // again, giving an upload about every three minutes plus the time to get a fix.
        if (locationTimerRunning) {
            return;
        }
        locationTimerRunning = true;
        if (uploadLocationUtils == null) {
            uploadLocationUtils = UploadLocationUtils.getInstance();
        }
        locationTimerTask = new TimerTask() {
            @Override
            public void run() {
                final LocationHelper locationHelper = new LocationHelper(activity.getApplicationContext());
                locationHelper.startLocation();
                locationHelper.setLocationListener(new BDLocationListener() {
                    @Override
                    public void onReceiveLocation(BDLocation location) {
                        locationHelper.stopLocation();
                        uploadLocationUtils.uploadLocation(location, 0);
                        msgHandler.sendEmptyMessage(2);
                    }
                });
            }
        };
        if (locationTimer == null) {
            locationTimer = new Timer();
        }
        locationTimer.schedule(locationTimerTask, 180000L);
    }

    /**
     * One window of 300000 ms (5 minutes): the flag is set now and cleared by the task. A second
     * call while the window is open returns without scheduling.
     */
    private void startThrottleTimer() {
        if (throttleRunning) {
            return;
        }
        throttleTimerTask = new TimerTask() {
            @Override
            public void run() {
                throttleRunning = false;
            }
        };
        throttleRunning = true;
        if (throttleTimer == null) {
            throttleTimer = new Timer();
        }
        throttleTimer.schedule(throttleTimerTask, 300000L);
    }

    /**
     * Required by INaviInfoCallback; arrival, waypoint, text and display events are not used by
     * this class.
     */
    @Override
    public void onArriveDestination(boolean b) {

    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onGetNavigationText(String s) {

    }

    @Override
    public void onScaleAutoChanged(boolean b) {

    }

    @Override
    public void onReCalculateRoute(int i) {

    }

    @Override
    public void onDayAndNightModeChanged(int i) {

    }

    @Override
    public void onNaviDirectionChanged(int i) {

    }

    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onMapTypeChanged(int i) {

    }

    /**
     * Rows for the wait-order list. It holds the same list object as jiedanList, so clearing or
     * refilling that list changes what the adapter returns; setData only swaps the reference.
     */
    private class JiedanAdapter extends BaseAdapter {
        private Activity activity;
        private List<JiedanBean> items;

        public JiedanAdapter(Activity activity, List<JiedanBean> items) {
            this.activity = activity;
            this.items = items;
        }

        public void setData(List<JiedanBean> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.activity_jiedan_listitem, null);
                holder = new ViewHolder();
                holder.layTitleItem = convertView.findViewById(R.id.lay_title_item);
                holder.tvCount = convertView.findViewById(R.id.tv_count);
                holder.tvCarInfo = convertView.findViewById(R.id.tv_car_info);
                holder.tvLines = convertView.findViewById(R.id.tv_lines);
                holder.tvEnd = convertView.findViewById(R.id.tv_end);
                holder.tvPrice = convertView.findViewById(R.id.tv_jiedanjia);
                holder.tvHour = convertView.findViewById(R.id.tv_hour);
                holder.tvMin = convertView.findViewById(R.id.tv_min);
                holder.tvSec = convertView.findViewById(R.id.tv_sec);
                holder.llCancel = convertView.findViewById(R.id.ll_cancle);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final JiedanBean bean = items.get(position);
            if (bean != null) {
                // Vehicle line: vn "X", vt "Y" and vl "9.6" give "X,Y,9.6米".
                final String vehicle = bean.getVn() + "," + bean.getVtn() + "," + bean.getVl() + "米";
                holder.tvCarInfo.setText(vehicle);
                // A reqnum of 0 shows the nearby-goods label; otherwise the matched count is
                // appended to the label.
                if (bean.getReqnum() == 0) {
                    holder.tvCount.setText("附近货源");
                } else {
                    holder.tvCount.setText("匹配货源" + bean.getReqnum());
                }

                String lines = bean.getFna() + "(" + bean.getFkm() + "km)";
                holder.tvLines.setText(lines);
                holder.tvEnd.setText(bean.getTna() + "(" + bean.getTkm() + "km)");
                holder.tvPrice.setText("￥" + bean.getOp());
                long secondsLeft = bean.getWt() - countdownSeconds;
                if (secondsLeft > 0) {
                    // Remaining time as hh:mm:ss. For example, 3725 s gives 01:02:05. The hours
                    // wrap at 24.
                    long hour = (secondsLeft / 3600) % 24;
                    long minute = (secondsLeft / 60) % 60;
                    long second = (secondsLeft / 1) % 60;
                    if (hour < 10) {
                        holder.tvHour.setText("0" + hour);
                    } else {
                        holder.tvHour.setText(hour + "");
                    }
                    if (minute < 10) {
                        holder.tvMin.setText("0" + minute);
                    } else {
                        holder.tvMin.setText(minute + "");
                    }

                    if (second < 10) {
                        holder.tvSec.setText("0" + second);
                    } else {
                        holder.tvSec.setText(second + "");
                    }
                } else {
                    // A row whose remaining time is 0 or less triggers a full status reload every
                    // time it is drawn.
                    loadHomeStatus();
                }
                holder.layTitleItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With matches the tab opens filtered by this row's origin and destination
                        // and their area ids; without, it opens unfiltered.
                        if (items.get(position).getReqnum() > 0) {
                            ((MainActivity) getActivity()).switchTabWithLine(0, items.get(position).getFna(), items.get(position).getTna(),
                                    items.get(position).getFromAreaId(), items.get(position).getToAreaId());
                        } else {
                            ((MainActivity) getActivity()).switchTab(0);
                        }
                    }
                });
                holder.llCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancels this row's waiting order by "did" after confirmation; on success
                        // the whole list is reloaded, which also restarts the countdown.
                        ConfirmDialog confirmDialog = new ConfirmDialog(activity, "取消接单", "是否确认取消接单？", "确认", "取消");
                        confirmDialog.show();
                        confirmDialog.setSubmitCallback(new ConfirmDialog.SubmitCallback() {
                            @Override
                            public void onSubmitClick() {
                                if (!NetworkStatus.isNetworkAvailable()) {
                                    EventBus.getDefault().post("NET_STATE_CHANGED");
                                    ToastUtil.showRes(R.string.net_error);
                                    return;
                                }

                                progressDialog.show();
                                AjaxParams ajaxParams = new AjaxParams();
                                ajaxParams.put("tk", userInfo.getLogonBean().getToken());
                                ajaxParams.put("vc", String.valueOf(AppUtils.getVersionCode()));
                                ajaxParams.put("did", bean.getDid());

                                FinalHttp fh = new FinalHttp();
                                fh.post(cancelWaitUrl, ajaxParams, new AjaxCallBack() {

                                    @Override
                                    public void onSuccess(Object t) {
                                        handleResponse((String) t);
                                    }

                                    @Override
                                    public void onFailure(Throwable t, final String strMsg) {
                                        try {
                                            Objects.requireNonNull(getActivity()).runOnUiThread(this::showServerError); // 显示出错信息
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    private void showServerError() {
                                        ToastUtil.showRes(R.string.server_error);
                                        DialogUtil.dismissDialog(progressDialog);
                                    }

                                    private void dismissLoading() {
                                        DialogUtil.dismissDialog(progressDialog);
                                    }

                                    public void handleResponse(String t) {
                                        try {
                                            Objects.requireNonNull(getActivity()).runOnUiThread(this::dismissLoading);
                                            JSONObject jsonObj = JSONObject.parseObject(t);
                                            if ("1".equals(jsonObj.getString("s"))) {
                                                loadWaitOrders();
                                            } else {
                                                onFailure(new Exception(), jsonObj.getString("m"));
                                            }
                                        } catch (Exception e) {
                                            onFailure(e, e.toString());
                                        }
                                    }
                                });
                            }
                        });
                    }
                });
            }
            return convertView;
        }

        public class ViewHolder {
            LinearLayout layTitleItem;
            TextView tvCount;
            TextView tvCarInfo;
            TextView tvLines;
            TextView tvEnd;
            TextView tvPrice;
            TextView tvHour;
            TextView tvMin;
            TextView tvSec;
            LinearLayout llCancel;
        }
    }

    /**
     * Rows for the route waypoints shown in transit. The first row gets the start icon and the
     * last the end icon, with a single row counting as first; each row shows two plan/actual time
     * pairs and its exception list.
     */
    class TrackAdapter extends BaseAdapter {
        private Activity activity;
        private List<TujingdianBean> items;

        public TrackAdapter(Activity activity, List<TujingdianBean> items) {
            this.activity = activity;
            this.items = items;
        }

        public void setData(List<TujingdianBean> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TrackItemHolder holder;
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.homepage_orderlist, null);
                // The holder's constructor also binds the exception list and sets itself as the
                // tag, so the setTag below stores the same holder again.
                holder = new TrackItemHolder(convertView);
                holder.imgStartLeft = convertView.findViewById(R.id.img_homedaka_left1);
                holder.imgEndLeft = convertView.findViewById(R.id.img_homedaka_left2);
                holder.tvAddress = convertView.findViewById(R.id.tv_address);
                holder.tvLocation = convertView.findViewById(R.id.tv_location);
                holder.tvFirstPlanTime = convertView.findViewById(R.id.tv_first_plantime);
                holder.tvFirstRealTime = convertView.findViewById(R.id.tv_first_realtime);
                holder.btnFirst = convertView.findViewById(R.id.btn_first);
                holder.tvSecondPlanTime = convertView.findViewById(R.id.tv_second_plantime);
                holder.tvSecondRealTime = convertView.findViewById(R.id.tv_second_realtime);
                holder.btnSecond = convertView.findViewById(R.id.btn_second);
                holder.imgCircleType = convertView.findViewById(R.id.img_circle_type);
                convertView.setTag(holder);
            } else {
                holder = (TrackItemHolder) convertView.getTag();
            }
            if (position == 0) {
                holder.imgCircleType.setBackgroundResource(R.mipmap.icon_home_start);
            } else if ((getCount() - 1) == position) {
                holder.imgCircleType.setBackgroundResource(R.mipmap.icon_home_end);
            } else {
                holder.imgCircleType.setBackgroundResource(R.mipmap.icon_home_tujing);
            }
            final TujingdianBean bean = items.get(position);
            holder.tvAddress.setText(bean.getAds());
            final String address = bean.getAds();//地址
            final String lat = bean.getLat();//纬度
            // Coordinates decide whether a navigation chooser listener is attached; the entry is
            // hidden in both branches.
            final String lon = bean.getLon();//经度
            // 定位入口隐藏
            if (lat != null && lon != null && !"".equals(lat) && !"".equals(lon)) {
                holder.tvLocation.setVisibility(View.GONE);
                holder.tvLocation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new NavigationChooser(HomepageFragment.this.activity, layBottomBtn,
                                "" + Double.parseDouble(lat),
                                "" + Double.parseDouble(lon),
                                address
                        );
                    }
                });
            } else {
                holder.tvLocation.setVisibility(View.GONE);
            }


            // The first pair uses eplantstr, edt, endstr and isendenable; the second uses
            // splantstr, sdt, stastr and isstaenable.
            String startPlanTime = bean.getEplantstr();
            if (startPlanTime != null && !"".equals(startPlanTime)) {
                holder.tvFirstPlanTime.setText(startPlanTime);
            } else {
                holder.tvFirstPlanTime.setText(" -- ");
            }
            String startRealTime = bean.getEdt();
            if (startRealTime != null && !"".equals(startRealTime)) {
                holder.tvFirstRealTime.setText("实际：" + startRealTime);
                holder.imgStartLeft.setVisibility(View.VISIBLE);
            } else {
                holder.tvFirstRealTime.setText("实际：-- ");
                holder.imgStartLeft.setVisibility(View.INVISIBLE);
            }

            holder.btnFirst.setText(bean.getEndstr());
            // Buttons are enabled only when the server sends "1"; any other value, including null,
            // disables them.
            if ("1".equals(bean.getIsendenable())) {
                holder.btnFirst.setEnabled(true);
            } else {
                holder.btnFirst.setEnabled(false);
            }
            holder.btnFirst.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            String endPlanTime = bean.getSplantstr();
            if (endPlanTime != null && !"".equals(endPlanTime)) {
                holder.tvSecondPlanTime.setText(endPlanTime);
            } else {
                holder.tvSecondPlanTime.setText(" -- ");
            }
            String endRealTime = bean.getSdt();
            if (endRealTime != null && !"".equals(endRealTime)) {
                holder.tvSecondRealTime.setText("实际：" + endRealTime);
                holder.imgEndLeft.setVisibility(View.VISIBLE);
            } else {
                holder.tvSecondRealTime.setText("实际：-- ");
                holder.imgEndLeft.setVisibility(View.INVISIBLE);
            }
            holder.btnSecond.setText(bean.getStastr());
            if ("1".equals(bean.getIsstaenable())) {
                holder.btnSecond.setEnabled(true);
            } else {
                holder.btnSecond.setEnabled(false);
            }

            holder.btnSecond.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });


            //异常信息
            ArrayList<HomepageExceptionBean> exceptionBeans = bean.getExceptionList();
            // The list was set in loadOrderDetail by matching "ctarr" entries to this waypoint; it
            // is unset when the reply had no "ctarr".
            holder.exceptionAdapter.setData(exceptionBeans);
            holder.exceptionAdapter.notifyDataSetChanged();


            return convertView;
        }

        /**
         * Creating the exception adapter captures orderObjId and the token at holder creation;
         * recycled rows keep those values.
         */
        class TrackItemHolder {
            ImageView imgStartLeft;
            ImageView imgEndLeft;
            TextView tvAddress;
            TextView tvLocation;
            TextView tvFirstPlanTime;
            TextView tvFirstRealTime;
            TextView btnFirst;
            TextView tvSecondPlanTime;
            TextView tvSecondRealTime;
            TextView btnSecond;
            ImageView imgCircleType;//途经点类型图标
            ExpandListView exceptionList;
            ExceptionAdapter exceptionAdapter;

            /**
             * The exception adapter is bound here once per inflated row; getView only swaps its
             * data.
             */
            public TrackItemHolder(View view) {
                exceptionList = view.findViewById(R.id.exception_list);//异常信息
                exceptionAdapter = new ExceptionAdapter(HomepageFragment.this.activity, orderObjId, userInfo.getLogonBean().getToken());
                exceptionList.setAdapter(exceptionAdapter);//绑定数据
                view.setTag(this);
            }
        }
    }
}
