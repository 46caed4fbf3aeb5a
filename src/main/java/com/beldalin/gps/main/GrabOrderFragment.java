/*
 * Shows a driver's freight-source list in three modes (national, subscribed lines, VIP), filtered
 * by origin city, destination city, vehicle type and vehicle length, and lets the driver grab or
 * quote each order. A list refresh reads the filter tags, waits for one location fix, posts the
 * page request and rebuilds rows of string maps that GrabOrderAdapter renders. A one-second
 * handler tick shared with the adapter turns each row's server countdown into a live timer. Member
 * state comes from loadPersonData and decides whether grabbing opens the grab page or an upgrade
 * prompt. queryType, pageIndex, requesting and firstLoad coordinate tab clicks, paging and
 * lifecycle reloads.
 */
package com.beldalin.gps.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.analytics.agent.PageTracker;
import com.baidu.location.BDLocation;
import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.application.PubParamsApplication;
import com.beldalin.gps.application.RequestParamsFactory;
import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.bean.CarModel;
import com.beldalin.gps.bean.CheckDriverBean;
import com.beldalin.gps.bean.LogonBean;
import com.beldalin.gps.dialog.CarModelDialog;
import com.beldalin.gps.dialog.SessionDialogHelper;
import com.beldalin.gps.dictionaries.ProvinceSelectActivity;
import com.beldalin.gps.etms.popup.ConfirmDialog;
import com.beldalin.gps.etms.popup.InfoPopup;
import com.beldalin.gps.graborder.QuoteHistoryActivity;
import com.beldalin.gps.graborder.ShippingQuoteActivity;
import com.beldalin.gps.location.LocationHelper;
import com.beldalin.gps.mainnew.LoginRedMoneyActivity;
import com.beldalin.gps.mainnew.NewGrabSureActivity;
import com.beldalin.gps.mvp.orderdetail.GrabOrderDetailMVPActivity;
import com.beldalin.gps.mvp.subscriptionline.SubsciptionLineListActivity;
import com.beldalin.gps.rank.SurperVipWelcomeActivity;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.NetworkStatus;
import com.beldalin.gps.util.NoDataListAdapter;
import com.beldalin.gps.util.PickerData;
import com.beldalin.gps.util.StatusBarHelper;
import com.beldalin.gps.util.StringUtil;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.view.XListView;
import com.beldalin.gps.vipcenter.VipcenterActivity;
import com.orhanobut.hawk.Hawk;
import com.ycyhe6gps.gps.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class GrabOrderFragment extends Fragment implements View.OnClickListener, XListView.XListViewListener {

    /**
     * Set in onCreateView before findViews runs, because findViews and every request callback use
     * it as the Context.
     */
    private Activity activity;
    private LinearLayout backLayout;
    private TextView regNameText, auditHintText, auditHint2Text;
    private LinearLayout warmLayout, fromCityLayout, toCityLayout, carTypeLayout, carLengthLayout;
    private ImageView fromCityArrow, toCityArrow, carTypeArrow, carLengthArrow, visibleImage, historyImage;
    private TextView fromCityText, toCityText, carTypeText, carLengthText, noticeText, historyText;
    private XListView listView;
    private GrabOrderAdapter adapter;
    /**
     * Backing rows shared by reference with GrabOrderAdapter; each map holds one order's fields as
     * strings keyed by the server's short field names.
     */
    private List<Map<String, String>> dataList = new ArrayList<>();
    /**
     * 1-based page number; onRefresh resets it to 1 and onScrollStateChanged advances it before
     * each next-page request.
     */
    private int pageIndex = 1;
    /**
     * Total row count reported by the server in rdct; paging stops once the adapter holds this
     * many rows.
     */
    private int totalCount;
    /**
     * True while the loading footer is attached; it also keeps a second next-page request from
     * starting while one is in flight.
     */
    private boolean footerAdded = false;
    private LayoutInflater inflater;
    private View footerView;
    private String grabUrl = ApiUrls.getAppV3Url() + "/OperateGrabOrder",
            vehicleUrl = ApiUrls.getBaseUrl() + "/AppV3Page/GetMyVehicleList",
            walletUrl = ApiUrls.getAppV5Url() + "/MyWallet";
    private AppPreferences userPrefs, loginPrefs;
    /**
     * Seconds elapsed since the current first page arrived; getView subtracts it from each row's
     * cdown to draw the countdown.
     */
    private int timeSeconds = 0;
    private Dialog loadingDialog;
    private ArrayList<CheckDriverBean> checkDrivers = new ArrayList<>();
    private ArrayList<String> cityNames = new ArrayList<>();
    private Dialog pickerDialog;
    private Animation rotateUp, rotateDown;
    private CarModelDialog carTypePicker, lengthPicker;

    // 当前货源类型：0全国 1订阅 2VIP
    private int queryType = 0;
    /**
     * When true and queryType is 2, the list request sends isUseVip=1; each time the fragment is
     * shown it goes back to false unless the VIP tab is chosen.
     */
    private boolean lookingVip = false;
    /**
     * isvip value from the last person-data response, "0" until one arrives; checkMemberAndGrab
     * treats "1" as a member.
     */
    private String vipState = "0";
    private String headUrl = "";
    private boolean unusedFlag = false;
    private InfoPopup feedbackPopup;
    /**
     * UserVipType from person data; a value of 1 also counts as a member in checkMemberAndGrab.
     */
    private int userVipType = 0;

    private View rootView;
    boolean firstLoad = true;
    /**
     * Set just before a list request is posted and cleared when it finishes, so the three source
     * tabs ignore clicks while a page loads.
     */
    private boolean requesting = false;
    private boolean skipResumeRefresh = false; // 从城市选择页返回时跳过onResume中的刷新
    private TextView qgSourceText, dySourceText, vipSourceText, goDyxlText;

    // 点击订单列表标记来源
    private int orderSource;

    /**
     * Each message increments timeSeconds, redraws the visible rows and posts the next tick one
     * second later, forming a single self-repeating chain. loadSupplyList removes the chain before
     * each request and restarts it only when rows arrive; onDestroy removes it for good.
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            timeSeconds++;
            adapter.notifyDataSetChanged();
            sendEmptyMessageDelayed(0, 1000);
        }
    };

    /**
     * Only when getUseHdc() returns 1 is the header banner shown, and tapping it opens the dialer
     * prefilled with the hotline string resource; otherwise the banner keeps its layout
     * visibility.
     */
    private void setupHotline() {
        if (userPrefs.getUseHdc() == 1) {
            warmLayout.setVisibility(View.VISIBLE);
            auditHintText.setText("抢单遇到问题？");
            auditHint2Text.setText("联系客服");
            warmLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.DIAL");
                    intent.setData(Uri.parse("tel:" + getResources().getString(R.string.str_hotline)));
                    getActivity().startActivity(intent);
                }
            });
        }
    }

    /*微客抢单广播*/
    private BroadcastReceiver grabReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Any broadcast with this action reloads the list from the top through
            // stopListRefresh.
            if ("com.beldalin.gps.gradOrder".equals(action))
                stopListRefresh();
        }
    };

    /**
     * findViews must run before bindClickListeners and checkSurperVip because it fills the view
     * fields and loginPrefs they use. The person-data call passes true, so it only refreshes
     * member state and does not switch to the VIP list.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fm_grab_order, container, false);
        StatusBarHelper.instance.applyTransparentStatusBar(getActivity(), rootView.findViewById(R.id.ly_tittle), true, null);
        StatusBarHelper.instance.setStatusBarStyle(getActivity().getWindow(), true);
        activity = getActivity();
        findViews();
        bindClickListeners();
        checkSurperVip();
        requestRedPacket();
        loadPersonData(true);
        // 清空本地保存的货源地址
        PubParamsApplication.getDaoSession().getHonoreeDao().deleteAll();
        return rootView;
    }

    /**
     * Id returned by the red-packet request; only a value above 0 opens the red-packet page.
     */
    private int redPacketId = 0;

    /**
     * 请求红包接口
     */
    private void requestRedPacket() {
        // On a response with s equal to "1", the da field is parsed again as its own JSON object
        // to read RedPacketId. A JSON parse error is passed to onFailure, which only logs it.
        FinalHttp fh = new FinalHttp();
        AjaxParams params = RequestParamsFactory.createAjaxParams();
        fh.get(ApiUrls.GET_RED_PACKET, params, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    if ("1".equals(jsonObject.getString("s"))) {
                        String da = jsonObject.getString("da");
                        JSONObject jsonObjectDa = new JSONObject(da);
                        redPacketId = jsonObjectDa.getInt("RedPacketId");
                        if (redPacketId > 0) {
                            openRedPacketPage();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Routes parse errors to the same logging path as network failures, so a
                    // malformed response never opens the red-packet page.
                    onFailure(e, e.toString());
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                Log.e("DEVLOG", "t： " + t);
                Log.e("DEVLOG", "strMsg： " + strMsg);
            }
        });
    }

    /**
     * 弹出红包领取页面
     */
    private void openRedPacketPage() {
        // Passes the id read by requestRedPacket and marks the caller as "home" for the opened
        // page.
        Intent intentRedPacket = new Intent(getContext(), LoginRedMoneyActivity.class);
        intentRedPacket.putExtra("RedPacketId", redPacketId);
        intentRedPacket.putExtra("from", "home");
        startActivity(intentRedPacket);
    }

    /**
     * Every listed view is handled by this fragment's onClick, which branches on the view id.
     */
    private void bindClickListeners() {
        backLayout.setOnClickListener(this);
        fromCityLayout.setOnClickListener(this);
        toCityLayout.setOnClickListener(this);
        carTypeLayout.setOnClickListener(this);
        carLengthLayout.setOnClickListener(this);
        visibleImage.setOnClickListener(this);
        historyImage.setOnClickListener(this);
        qgSourceText.setOnClickListener(this);
        dySourceText.setOnClickListener(this);
        vipSourceText.setOnClickListener(this);
        goDyxlText.setOnClickListener(this);
    }

    /**
     * Besides binding views, sets up the preferences, EventBus and broadcast registrations, the
     * adapter, the arrow animations and the loading dialog. EventBus is unregistered in
     * onDestroyView and the receiver in onDestroy.
     */
    private void findViews() {
        backLayout = rootView.findViewById(R.id.ll_back);
        regNameText = rootView.findViewById(R.id.tv_regName);
        warmLayout = rootView.findViewById(R.id.title_warm_lay);
        auditHintText = rootView.findViewById(R.id.tv_audit_hint);
        auditHint2Text = rootView.findViewById(R.id.tv_audit_hint2);
        // 初始化四区域布局与箭头
        fromCityLayout = rootView.findViewById(R.id.ll_fromcity);
        toCityLayout = rootView.findViewById(R.id.ll_tocity);
        carTypeLayout = rootView.findViewById(R.id.ll_carType);
        carLengthLayout = rootView.findViewById(R.id.ll_carLength);
        fromCityArrow = rootView.findViewById(R.id.iv_fromcity);
        toCityArrow = rootView.findViewById(R.id.iv_tocity);
        carTypeArrow = rootView.findViewById(R.id.iv_carType);
        carLengthArrow = rootView.findViewById(R.id.iv_carLength);
        fromCityText = rootView.findViewById(R.id.tv_fromcity);
        toCityText = rootView.findViewById(R.id.tv_tocity);
        carTypeText = rootView.findViewById(R.id.tv_carType);
        carLengthText = rootView.findViewById(R.id.tv_carLength);
        noticeText = rootView.findViewById(R.id.tv_notice);
        visibleImage = rootView.findViewById(R.id.img_visible);
        historyText = rootView.findViewById(R.id.tv_baojia_history);
        historyImage = rootView.findViewById(R.id.iv_history);
        listView = rootView.findViewById(R.id.lv_supply_hall);
        qgSourceText = rootView.findViewById(R.id.tv_qg_source);
        dySourceText = rootView.findViewById(R.id.tv_dy_source);
        vipSourceText = rootView.findViewById(R.id.tv_vip_source);
        goDyxlText = rootView.findViewById(R.id.tv_go_dyxl);

        // Records the host activity in the app's activity stack; onDestroy removes it again.
        ActivityStack.getInstance().addActivity(getActivity());
        PageTracker.init(getActivity());
        regNameText.setText(getString(R.string.goodslist));

        // loginPrefs is keyed by the phone number read from the default userPrefs, so it holds
        // per-user login data such as the LogonBean.
        userPrefs = new AppPreferences(getActivity());
        loginPrefs = new AppPreferences(getActivity(), userPrefs.getPhoneNum());
        setupHotline();
        listView.setPageName("GrabOrderFragment");
        // 注册EventBus
        EventBus.getDefault().register(this);
        // 读取指引页标记信息
        // Map<String,List<String>>参数:第一个参数指标记指引图的key，第二个参数指手机号的key
        Map<String, List<String>> temp = (Map<String, List<String>>) Hawk.get("GuideMapKey");
        List<String> list = null;

        if (temp != null) {
            list = temp.get(Hawk.get("phone_key", loginPrefs.getPhoneNum()));
        }

        // 判断标记信息,是否已显示识别指引页面
        if (temp != null && list != null && list.contains("1") && list.contains("2")) { // 已显示了
        }
        // 初始化整个布局
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated once and reused; showFooter and hideFooter only attach and detach this same
        // view.
        footerView = inflater.inflate(R.layout.xlistview_footer, null);
        // The offline notice starts visible only when there is no network; onEventMainThread and
        // refreshData update it later.
        if (NetworkStatus.isNetworkAvailable()) {
            noticeText.setVisibility(View.GONE);
            noticeText.setClickable(false);
        } else {
            noticeText.setVisibility(View.VISIBLE);
            noticeText.bringToFront();
        }
        // One dialog instance is created here and handed to each adapter that is built.
        pickerDialog = new Dialog(activity, R.style.dialog);
        adapter = new GrabOrderAdapter(activity, dataList, pickerDialog);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);

        // rotateUp turns an arrow from 0 to 180 degrees around its centre and rotateDown turns it
        // back; setFillAfter keeps the end angle, so open pickers show a flipped arrow until they
        // close.
        rotateUp = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUp.setDuration(300);
        rotateUp.setFillAfter(true);
        rotateDown = new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDown.setDuration(300);
        rotateDown.setFillAfter(true);

        // Registered against the host activity so the grab broadcast can reload the list while
        // this view exists.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.beldalin.gps.gradOrder");
        activity.registerReceiver(grabReceiver, intentFilter);

        // Built once here; no code in this class shows or dismisses it.
        loadingDialog = DialogUtil.createLoadingDialog(activity, "正在加载数据，请稍后...", true);
    }

    /**
     * EventBus delivers plain String events here on the main thread: network changes toggle the
     * offline notice, and the two city-selection closed events turn the matching arrow back down.
     */
    public void onEventMainThread(String s) {
        if ("NET_STATE_CHANGED".equals(s)) {
            if (!NetworkStatus.isNetworkAvailable()) {
                noticeText.setVisibility(View.VISIBLE);
                noticeText.bringToFront();
                noticeText.setClickable(false);
            } else {
                noticeText.setVisibility(View.GONE);
            }
        } else if ("FROMCITY_SELECT_CLOSED".equals(s)) {
            fromCityArrow.startAnimation(rotateDown);
        } else if ("TOCITY_SELECT_CLOSED".equals(s)) {
            toCityArrow.startAnimation(rotateDown);
        }
    }

    /**
     * 至尊会员欢迎页自动弹出
     */
    private void checkSurperVip() {
        // Opens the super-VIP welcome page only when the stored LogonBean's surpervip is "1",
        // passing its number and head image URL. getSurpervip() must not return null, since equals
        // is called on it.
        LogonBean logonBean = loginPrefs.getLogonBean();
        if (logonBean.getSurpervip().equals("1")) {
            Intent intent = new Intent(getActivity(), SurperVipWelcomeActivity.class);
            intent.putExtra("surpervipno", logonBean.getSurpervipno());
            intent.putExtra("headurl", logonBean.getHeadUrl());
            startActivity(intent);
        }
    }

    /**
     * Builds one page request from the current filters and pageIndex, then hands off to
     * loadSupplyList once a location fix arrives. Each filter TextView must already carry a tag,
     * since toString() is called on every tag.
     */
    protected void refreshData() {
        // On the first page the elapsed counter restarts at zero because the response replaces
        // every row with fresh cdown values. It must be zeroed before rows are rebuilt, otherwise
        // countdowns would start short.
        if (pageIndex == 1) {
            timeSeconds = 0;
        }
        if (NetworkStatus.isNetworkAvailable()) {
            noticeText.setVisibility(View.GONE);
        }
        // The tags hold the ids sent to the server, while the text shows names; for example, the
        // length picker sets text "9.6米" and tag "9.6", or text "不限" and tag "0".
        final String fromCity = fromCityText.getTag().toString();
        final String toCity = toCityText.getTag().toString();
        final String carType = carTypeText.getTag().toString();
        final String carLength = carLengthText.getTag().toString();

        // 定位完成后再请求货源列表
        final LocationHelper helper = new LocationHelper(activity.getApplicationContext());
        // A new LocationHelper is made per refresh; the first fix calls loadSupplyList, which
        // stops location updates straight away, so each refresh sends its request once.
        helper.startLocation();
        helper.setLocationListener(location -> loadSupplyList(helper, fromCity, toCity, carType, carLength, location));
    }

    /**
     * Posts the list request with the filters, position and page, then on success either appends
     * rows, replaces the list with an empty-state adapter or reports the server message. The
     * finally block and onFailure both clear requesting and stop the pull-to-refresh spinner.
     */
    private void loadSupplyList(LocationHelper helper, String fromCity, String toCity, String carType, String carLength, BDLocation location) {
        // Stopping first means further fixes do not call this method again for the same refresh.
        helper.stopLocation();
        String latitude = "" + location.getLatitude();
        String longitude = "" + location.getLongitude();

        FinalHttp fh = new FinalHttp();
        fh.configTimeout(15000);
        AjaxParams params = RequestParamsFactory.createAjaxParams();
        params.put("fc", fromCity);
        params.put("tc", toCity);
        params.put("vt", carType);
        params.put("vl", carLength);

        // National (0) and VIP (2) share one endpoint and page key pg; subscription (1) uses its
        // own endpoint and the key pageindex.
        if (queryType == 0 || queryType == 2) {
            Log.e("DEVLOG", "search lookVip:" + lookingVip);
            if (queryType == 2 && lookingVip) {
                params.put("isUseVip", "1");
            } else {
                params.put("isUseVip", "0");
                params.put("SourceActive ", "1");
            }
            params.put("lat", latitude);
            params.put("lon", longitude);
            params.put("pg", String.valueOf(pageIndex));
        } else if (queryType == 1) {
            params.put("lat", latitude);
            params.put("lon", longitude);
            params.put("pageindex", String.valueOf(pageIndex));
        }
        System.out.println(queryType + " 货源列表-->" + params.toString());
        // Clears any running countdown chain so only one exists after this response; if no rows
        // come back the timer stays stopped.
        timerHandler.removeCallbacksAndMessages(null);
        requesting = true;
        // The timeout set above is 15000 ms; queryType picks SUBSCRIPTION_SOURCE_LIST for 1 and
        // SOURCE_LIST for 0 and 2.
        fh.post(queryType == 1 ? ApiUrls.SUBSCRIPTION_SOURCE_LIST : ApiUrls.SOURCE_LIST, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                Log.e("DEVLOG", "GrabOrderFragment search onSuccess t:" + t);
                try {
                    com.alibaba.fastjson.JSONObject jsobj = JSON.parseObject(t);
                    if (jsobj.containsKey("s") && "1".equals(jsobj.getString("s"))) {
                        // rdct must be a numeric string; anything else throws and lands in the
                        // catch, which shows the data-error toast.
                        totalCount = Integer.parseInt(jsobj.getString("rdct"));
                        JSONArray array = JSON.parseArray(jsobj.getString("da"));
                        // Rows are built only when the count is non-zero and da is not blank;
                        // otherwise an empty-state adapter replaces the list.
                        if (totalCount != 0 && !StringUtil.isBlank(jsobj.getString("da"))) {
                            // A first page discards old rows. A fresh GrabOrderAdapter is set
                            // because the list may currently show a NoDataListAdapter from an
                            // earlier empty or failed result.
                            if (pageIndex == 1) {
                                dataList.clear();
                                if (adapter != null) {
                                    adapter = new GrabOrderAdapter(activity, dataList, pickerDialog);
                                    listView.setAdapter(adapter);
                                }
                            }
                            // Starts the one-second countdown chain again, which was removed
                            // before the request.
                            timerHandler.sendEmptyMessageDelayed(0, 1000);
                            for (int i = 0; i < array.size(); i++) {
                                com.alibaba.fastjson.JSONObject object = array.getJSONObject(i);
                                Map<String, String> hashMap = new HashMap<>();
                                hashMap.put("id", object.getString("id"));
                                hashMap.put("fc", object.getString("fc"));
                                hashMap.put("tc", object.getString("tc"));
                                hashMap.put("tcaddr", object.getString("tcaddr"));
                                hashMap.put("fcaddr", object.getString("fcaddr"));
                                hashMap.put("gn", object.getString("gn"));
                                hashMap.put("gw", object.getString("gw"));
                                hashMap.put("vt", object.getString("vt"));
                                hashMap.put("vl", object.getString("vl"));
                                hashMap.put("dt", object.getString("dt"));
                                hashMap.put("cpna", object.getString("cpna"));
                                hashMap.put("rmk", object.getString("rmk"));
                                hashMap.put("ln", object.getString("ln"));
                                hashMap.put("lp", object.getString("lp"));
                                hashMap.put("prc", object.getString("prc"));
                                hashMap.put("sendmoney", object.getString("sendmoney"));
                                hashMap.put("sendoilcard", object.getString("sendoilcard"));
                                hashMap.put("topay", object.getString("topay"));
                                hashMap.put("receiptmoney", object.getString("receiptmoney"));

                                // cdown 为空时记为0
                                if (object.getString("cdown") == null || "".equals(object.getString("cdown")) || "null".equals(object.getString("cdown"))) {
                                    // A missing cdown is stored as "0", so getView shows 00:00:00
                                    // and marks the order ended.
                                    hashMap.put("cdown", "0");
                                } else if (pageIndex == 1) {
                                    hashMap.put("cdown", object.getString("cdown"));
                                } else {
                                    // Later pages keep the first page's elapsed counter, so their
                                    // cdown is counted from the same start.
                                    hashMap.put("cdown", String.valueOf(Long.valueOf(object.getString("cdown")) + timeSeconds));
                                }
                                hashMap.put("dpic", object.getString("dpic"));
                                hashMap.put("isoffer", object.getString("isoffer"));
                                hashMap.put("offertp", object.getString("offertp"));
                                hashMap.put("isgrab", object.getString("isgrab"));
                                hashMap.put("isauto", object.getString("isauto"));
                                hashMap.put("sdpost", object.getString("sdpost"));
                                hashMap.put("tag", object.getString("tag"));
                                hashMap.put("distkmstr", object.getString("distkmstr"));
                                hashMap.put("isVip", object.getString("isVip"));
                                hashMap.put("rewardstr", object.getString("rewardstr"));
                                hashMap.put("istailboard", object.getString("istailboard"));
                                hashMap.put("tailboardStr", object.getString("tailboardStr"));
                                dataList.add(hashMap);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // For subscription, the response's ln value decides the empty message:
                            // blank or at most 0 prompts adding lines, while a positive count
                            // offers a jump to the national tab via qgSourceText.performClick().
                            if (queryType == 1) {
                                String lineNum = jsobj.getString("ln");
                                // ln must be blank or an integer string; Integer.valueOf throws on
                                // other text and the catch shows the data-error toast.
                                if (StringUtil.isBlank(lineNum) || Integer.valueOf(lineNum) <= 0) {
                                    listView.setAdapter(new NoDataListAdapter(activity, "你还没有订阅线路，点击下方按钮添加订阅线路", R.mipmap.sub_no_source1, "前往订阅路线", new NoDataListAdapter.RetryListener() {
                                        @Override
                                        public void onRetry() {
                                            getActivity().startActivity(new Intent(getActivity(), SubsciptionLineListActivity.class));
                                        }
                                    }));
                                } else {
                                    listView.setAdapter(new NoDataListAdapter(activity, "线路订阅暂无货源，请移步全国货源", R.mipmap.sub_no_source, "前往全国货源", new NoDataListAdapter.RetryListener() {
                                        @Override
                                        public void onRetry() {
                                            qgSourceText.performClick();
                                        }
                                    }));
                                }
                            } else {
                                listView.setAdapter(new NoDataListAdapter(activity, "这里没有货源，换个城市试试", R.mipmap.nograd, null));
                            }
                        }
                    } else if ("0".equals(jsobj.getString("s"))) {
                        // A failure message fills the list area only when no rows are shown yet;
                        // with rows already listed, it is shown as a toast so the rows stay
                        // visible.
                        if (adapter == null || adapter.getData().isEmpty()) {
                            listView.setAdapter(new NoDataListAdapter(activity, jsobj.getString("m"), R.mipmap.wifi, new NoDataListAdapter.RetryListener() {
                                @Override
                                public void onRetry() {
                                    stopListRefresh();
                                }
                            }));
                        } else {
                            ToastUtil.show(jsobj.getString("m"));
                        }
                    } else if ("2".equals(jsobj.getString("s"))) {
                        // Status "2" hands the auth value to the shared session dialog.
                        SessionDialogHelper.getInstance().showSessionDialog(activity, jsobj.getString("auth"));
                    } else {
                        ToastUtil.show(jsobj.getString("m"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showRes(R.string.data_error);
                } finally {
                    // Runs on every success path, including parse errors, so the footer is removed
                    // and the tab and paging guards reopen.
                    hideFooter();
                    listView.stopRefresh();
                    requesting = false;
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                listView.stopRefresh();
                hideFooter();
                if (adapter == null || adapter.getData().isEmpty()) {
                    listView.setAdapter(new NoDataListAdapter(activity, R.string.server_error, R.mipmap.wifi, new NoDataListAdapter.RetryListener() {
                        @Override
                        public void onRetry() {
                            stopListRefresh();
                        }
                    }));
                } else {
                    ToastUtil.showRes(R.string.server_error);
                }
                requesting = false;
            }
        });
    }

    /**
     * Refreshes member state (isvip, isdeposit, profit, prUrl) into the stored LogonBean and
     * preferences. When isVip is false, the list then switches to the VIP source on the UI thread;
     * when true, only the stored state changes.
     */
    private void loadPersonData(boolean isVip) {
        AjaxParams params = RequestParamsFactory.createAjaxParams();
        FinalHttp fh = new FinalHttp();
        fh.post(ApiUrls.PERSON_DATA, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                Log.e("DEVLOG", "GrabOrderFragment initPersonData onSuccess t--->>" + t);
                try {
                    com.alibaba.fastjson.JSONObject object = com.alibaba.fastjson.JSONObject.parseObject(t);
                    if ("1".equals(object.getString("s"))) {
                        com.alibaba.fastjson.JSONObject dataObject = object.getJSONObject("da");
                        vipState = dataObject.getString("isvip");
                        String isdeposit = dataObject.getString("isdeposit");
                        userVipType = dataObject.getIntValue("UserVipType");
                        String profit = dataObject.getString("profit");
                        LogonBean bean = loginPrefs.getLogonBean();
                        bean.setIsvip(vipState);
                        bean.setIsdeposit(isdeposit);
                        bean.setProfit(profit);
                        // After this block headUrl always equals prUrl: a blank value takes prUrl,
                        // a different one is replaced, and an equal one stays as it is.
                        if (!StringUtil.isBlank(headUrl)) {
                            if (!headUrl.equals(dataObject.getString("prUrl"))) {
                                headUrl = dataObject.getString("prUrl");
                            }
                        } else {
                            headUrl = dataObject.getString("prUrl");
                        }
                        loginPrefs.setLogonBean(bean);
                        loginPrefs.setIsvip(vipState);
                        // requireNonNull throws if the fragment is no longer attached when the
                        // response arrives; the catch below only prints the stack trace.
                        Objects.requireNonNull(getActivity()).runOnUiThread(() -> applyResult(isVip));
                    } else if ("0".equals(object.getString("s"))) {
                        if (!TextUtils.isEmpty(object.getString("m")))
                            ToastUtil.show(object.getString("m"));
                    } else if ("2".equals(object.getString("s"))) {
                        SessionDialogHelper.getInstance().showSessionDialog(activity, object.getString("auth"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Called with the argument given to loadPersonData: false comes from the VIP tab click
            // and switches lists, while true comes from onCreateView and does nothing.
            private void applyResult(boolean isVip) {
                if (!isVip) {
                    switchToVipList();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                ToastUtil.showRes(R.string.server_error);
            }
        });
    }

    /**
     * Attaches the footer at most once; footerAdded keeps addFooterView from being called twice on
     * the same view.
     */
    private void showFooter() {
        if (!footerAdded) {
            listView.addFooterView(footerView);
            footerAdded = true;
        }
    }

    private void hideFooter() {
        if (footerAdded) {
            listView.removeFooterView(footerView);
            footerAdded = false;
        }
    }

    /**
     * Pull-to-refresh always restarts from page 1, which also makes loadSupplyList clear the rows
     * and reset timeSeconds.
     */
    @Override
    public void onRefresh() {
        pageIndex = 1;
        Log.e("DEVLOG", "onRefresh");
        refreshData();
    }

    /**
     * Requests the next page when scrolling stops with the last row visible, no page is already
     * loading and fewer rows than totalCount are held. Example: 20 rows shown and totalCount 45
     * gives a request for page 2 with the footer attached.
     */
    @Override
    public void onScrollStateChanged(int position) {// 分页加载
        Boolean flag = false;
        // getCount includes header and footer views, so this compares against the last list
        // position rather than the last data row.
        if (position == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && listView.getLastVisiblePosition() == (listView.getCount() - 1)) {
            flag = true;
        }
        int count = adapter.getCount();
        // footerAdded acts as the in-flight marker here; hideFooter clears it when the page
        // request ends.
        if (!footerAdded && flag && adapter != null && count < totalCount) {
            showFooter();
            pageIndex = pageIndex + 1;
            refreshData();
        }
    }

    @Override
    public void onScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onStop() {// 结束后
        super.onStop();
    }

    /**
     * Unregisters EventBus to match the registration in findViews.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        lookingVip = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        lookingVip = false;
    }

    /**
     * Caches an item row's child views so a recycled row skips the findViewById lookups.
     */
    class GrabItemHolder {
        TextView typeText, fromText, toText, goodsText, timeText, metersText, timeTitleText, hourText, minText, secText, companyText, goodsWeightText, carText, needLabel, maohaoText, maohao1Text, baojiaText, rewardText, tailBoardText;
        LinearLayout itemLayout, commonLayout, baojiaLayout, timeAllLayout, timeAll1Layout;
        RelativeLayout btnLayout;
        View lineView;
        Button subButton;
        ImageView vipImage, subImage;
    }

    /**
     * Renders dataList rows: route, goods, vehicle, price, tags, a grab or quote button whose
     * state depends on the row flags, and a live countdown from cdown minus timeSeconds.
     */
    class GrabOrderAdapter extends BaseAdapter {
        private List<Map<String, String>> mData;
        private Activity mActivity;

        /**
         * Keeps the caller's list itself, so clearing or filling dataList changes what this
         * adapter shows once it is notified.
         */
        public GrabOrderAdapter(Activity act, List<Map<String, String>> data, Dialog myDialog) {
            mActivity = act;
            mData = data;
        }

        public List<Map<String, String>> getData() {
            return mData;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        public void clearData() {
            mData.clear();
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int i) {
            return mData.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @SuppressLint("ResourceType")
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled row keeps old visibility, enabled state and text, so every branch below
            // sets these values again for the current row.
            GrabItemHolder holder;
            if (view == null) {
                holder = new GrabItemHolder();
                view = mActivity.getLayoutInflater().inflate(R.layout.activity_grablist_itemnew, null);
                holder.itemLayout = (LinearLayout) view.findViewById(R.id.ll_item);
                holder.fromText = (TextView) view.findViewById(R.id.tv_from);
                holder.toText = (TextView) view.findViewById(R.id.tv_to);
                holder.goodsText = (TextView) view.findViewById(R.id.tv_goods);
                holder.goodsWeightText = (TextView) view.findViewById(R.id.tv_goodsWeight);
                holder.carText = (TextView) view.findViewById(R.id.tv_car);
                holder.needLabel = (TextView) view.findViewById(R.id.lb_need);
                holder.timeText = (TextView) view.findViewById(R.id.tv_time);
                holder.subImage = (ImageView) view.findViewById(R.id.img_sub);
                holder.timeTitleText = (TextView) view.findViewById(R.id.tv_time_title);
                holder.hourText = (TextView) view.findViewById(R.id.tv_hour);
                holder.minText = (TextView) view.findViewById(R.id.tv_min);
                holder.secText = (TextView) view.findViewById(R.id.tv_sec);
                holder.commonLayout = (LinearLayout) view.findViewById(R.id.the_common_lay);
                holder.btnLayout = (RelativeLayout) view.findViewById(R.id.the_btn_lay);
                holder.vipImage = (ImageView) view.findViewById(R.id.img_isvip);
                holder.timeAllLayout = (LinearLayout) view.findViewById(R.id.layout_time_all);
                holder.timeAll1Layout = (LinearLayout) view.findViewById(R.id.layout_time_all1);
                holder.maohaoText = view.findViewById(R.id.tv_maohao);
                holder.maohao1Text = view.findViewById(R.id.tv_maohao1);
                holder.typeText = view.findViewById(R.id.tv_type);
                holder.companyText = view.findViewById(R.id.tv_company);
                holder.metersText = view.findViewById(R.id.tv_meters);
                holder.subButton = view.findViewById(R.id.tv_sub);
                holder.baojiaText = view.findViewById(R.id.tv_baojia);
                holder.baojiaLayout = view.findViewById(R.id.lay_baojia);
                holder.lineView = view.findViewById(R.id.line);
                holder.rewardText = view.findViewById(R.id.reward_tv);
                holder.tailBoardText = view.findViewById(R.id.tv_tail_board);
                view.setTag(holder);
            } else {
                holder = (GrabItemHolder) view.getTag();
            }
            Map<String, String> map = mData.get(i);
            final String isVip = map.get("isVip"),
                    dpic = map.get("dpic"),
                    isOffer = map.get("isoffer"),
                    offerType = map.get("offertp"),
                    isAuto = map.get("isauto");
            holder.fromText.setText(map.get("fc"));
            holder.toText.setText(map.get("tc"));

            // Only istailboard "1" shows the tail-board label; any other value, null included,
            // hides it.
            if ("1".equals(map.get("istailboard")))
                holder.tailBoardText.setVisibility(View.VISIBLE);
            else
                holder.tailBoardText.setVisibility(View.GONE);

            if (map.get("rewardstr") == null || "".equals(map.get("rewardstr"))) {
                holder.rewardText.setVisibility(View.GONE);
            } else {
                holder.rewardText.setVisibility(View.VISIBLE);
                holder.rewardText.setText(map.get("rewardstr"));
            }

            // An empty distkmstr hides the distance; a null value falls to the else branch and
            // sets null text.
            String kms = map.get("distkmstr");
            if ("".equals(kms)) {
                holder.metersText.setVisibility(View.GONE);
            } else {
                holder.metersText.setVisibility(View.VISIBLE);
                holder.metersText.setText(kms);
            }

            StringBuilder tagBuilder = new StringBuilder();
            String tagJson = map.get("tag");
            // The tag text is parsed as a JSON array and its items are joined with spaces. When
            // tag is null or empty, typeText is hidden.
            if (tagJson != null && !"".equals(tagJson) && tagJson.length() > 0) {
                // The tag text must be a JSON array string, for example ["a","b"], which is shown
                // as "a b"; an empty array hides typeText.
                JSONArray jsonArray = JSONArray.parseArray(tagJson);
                if (jsonArray.size() > 0) {
                    for (int t = 0; t < jsonArray.size(); t++) {
                        if (t > 0) {
                            tagBuilder.append(" ");
                        }
                        tagBuilder.append(jsonArray.get(t));
                    }
                    holder.typeText.setVisibility(View.VISIBLE);
                    holder.typeText.setText(tagBuilder.toString());
                } else {
                    holder.typeText.setVisibility(View.GONE);
                }
            } else {
                holder.typeText.setVisibility(View.GONE);
            }

            // goodInf and carLenVl are final locals; carlen adds " " and vt after the length only
            // when vt is not empty, e.g. vl "9.6" with vt "A" gives "9.6 A".
            final String price_str = map.get("prc");
            holder.baojiaText.setText(price_str);
            final String goodName = map.get("gn"), goodWeight = map.get("gw");
            final String goodInf = goodName + goodWeight;
            holder.goodsWeightText.setText(goodWeight);
            holder.goodsText.setText(goodName);
            String carlen = map.get("vl");

            if (StringUtil.isEmpty(map.get("vt"))) {
                carlen += "";
            } else {
                carlen += " " + map.get("vt");
            }
            final String carLenVl = carlen;
            holder.timeText.setText(map.get("dt"));
            holder.baojiaLayout.setVisibility(View.GONE);
            holder.lineView.setVisibility(View.GONE);
            // 复用的条目可能已被置为不可点击
            holder.subButton.setEnabled(true);
            //状态判断
            if (isVip.equals("1")) {
                if (map.get("isgrab").equals("1")) {
                    //避免出现非常规状态
                    if (map.get("cdown") == null && "".equals(map.get("cdown")) && "null".equals(map.get("cdown"))) {
                        holder.subButton.setText("已结束");
                        holder.subButton.setEnabled(false);
                        holder.subButton.setBackgroundResource(R.drawable.btn_grey);
                        holder.baojiaLayout.setVisibility(View.VISIBLE);
                        holder.lineView.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(carLenVl.trim())) {
                            holder.carText.setText(carLenVl);
                        } else {
                            holder.carText.setText(carLenVl);
                        }
                    } else {
                        holder.subButton.setText("立即抢单");
                        holder.subButton.setBackgroundResource(R.drawable.btn_orange);
                        holder.baojiaLayout.setVisibility(View.VISIBLE);
                        holder.lineView.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(carLenVl.trim())) {
                            holder.carText.setText(carLenVl);
                        } else {
                            holder.carText.setText(carLenVl);
                        }
                    }
                } else {
                    holder.subButton.setText("已抢单");
                    holder.subButton.setEnabled(false);
                    holder.subButton.setBackgroundResource(R.drawable.btn_grey);
                    holder.baojiaLayout.setVisibility(View.VISIBLE);
                    holder.lineView.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(carLenVl.trim())) {
                        holder.carText.setText(carLenVl);
                    } else {
                        holder.carText.setText(carLenVl);
                    }
                }
            } else {
                if (isOffer.equals("0")) {
                    //避免出现非常规状态
                    if (map.get("cdown") == null && "".equals(map.get("cdown")) && "null".equals(map.get("cdown"))) {
                        holder.subButton.setText("已结束");
                        holder.subButton.setEnabled(false);
                        holder.subButton.setBackgroundResource(R.drawable.btn_grey);
                        if (TextUtils.isEmpty(carLenVl.trim())) {
                            holder.carText.setText(carLenVl);
                        } else {
                            holder.carText.setText(carLenVl);
                        }
                    } else {
                        holder.subButton.setText("立即报价");
                        holder.subButton.setBackgroundResource(R.drawable.btn_blue);
                        if (TextUtils.isEmpty(carLenVl.trim())) {
                            holder.carText.setText(carLenVl);
                        } else {
                            holder.carText.setText(carLenVl);
                        }
                    }
                } else {
                    holder.subButton.setText("已报价");
                    holder.subButton.setEnabled(false);
                    holder.subButton.setBackgroundResource(R.drawable.btn_grey);
                    if (TextUtils.isEmpty(carLenVl.trim())) {
                        holder.carText.setText(carLenVl);
                    } else {
                        holder.carText.setText(carLenVl);
                    }
                }
            }
            // The action depends on isauto: "1" shows a reminder-settings dialog that finishes the
            // host activity on submit, "2" goes through the member check, and "0" uses the member
            // check when offertp is "1" or otherwise opens the quote page.
            holder.subButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("1".equals(isAuto)) {
                        ConfirmDialog confirmDialog = new ConfirmDialog(mActivity, "设置接单提醒", mActivity.getResources().getString(R.string.setcontent), "去设置", "取消");
                        confirmDialog.show();
                        confirmDialog.setSubmitCallback(new ConfirmDialog.SubmitCallback() {
                            @Override
                            public void onSubmitClick() {
                                mActivity.finish();
                            }
                        });
                    } else if ("2".equals(isAuto)) { // 需要判断会员状态
                        checkMemberAndGrab(map.get("id"), map.get("sdpost"));
                    } else if ("0".equals(isAuto)) {
                        if ("1".equals(offerType)) {
                            checkMemberAndGrab(map.get("id"), map.get("sdpost"));
                        } else {
                            // Request code 6 makes onActivityResult reload the list when the quote
                            // page returns RESULT_OK.
                            Intent intent = new Intent(mActivity, ShippingQuoteActivity.class);
                            intent.putExtra("RId", map.get("id"));
                            intent.putExtra("lp", map.get("lp"));
                            intent.putExtra("SourceActive", "1");
                            startActivityForResult(intent, 6);
                        }
                    }
                }
            });
            // The info popup is created on first tap and the same instance is shown for every
            // later row.
            holder.typeText.setOnClickListener(new View.OnClickListener() {// 弹出说明弹窗
                @Override
                public void onClick(View view) {
                    if (feedbackPopup == null) {
                        feedbackPopup = new InfoPopup(getActivity(), getActivity().getResources().getString(R.string.ptfk));
                    }
                    feedbackPopup.showAtLocation(view, Gravity.CENTER, 0, 0);
                }
            });
            // Remaining seconds are the stored cdown minus the shared elapsed counter. For
            // example, cdown 3725 with timeSeconds 5 gives 3720, shown as 01:02:00.
            long downTime = 0;
            // 更改状态
            if (map.get("cdown") == null || "".equals(map.get("cdown")) || "null".equals(map.get("cdown"))) {
                downTime = 0;
            } else {
                downTime = Long.valueOf(map.get("cdown")) - timeSeconds;
            }
            // isgrab must be an integer string here or Integer.valueOf throws.
            int isGrab = Integer.valueOf(map.get("isgrab"));
            long day, hour, min, sec;
            // Only a positive remaining time on an order whose isgrab is not 0 shows a running
            // blue timer; otherwise the red 00:00:00 branch disables the button as ended,
            // overriding the state set above.
            if (downTime > 0 && isGrab != 0) {
                // Hours are not reduced modulo 24, so 90000 seconds shows 25 hours, 0 minutes, 0
                // seconds; day is computed but not shown.
                day = downTime / (24 * 60 * 60); //以天数为单位取整
                hour = downTime / (60 * 60); //以小时为单位取整
                min = downTime / 60 % 60; //以分钟为单位取余
                sec = downTime / 1 % 60; //以秒为单位取余
                if (hour < 10) {
                    holder.hourText.setText("0" + hour);
                } else {
                    holder.hourText.setText("" + hour);
                }
                if (min < 10) {
                    holder.minText.setText("0" + min);
                } else {
                    holder.minText.setText("" + min);
                }
                if (sec < 10) {
                    holder.secText.setText("0" + sec);
                } else {
                    holder.secText.setText("" + sec);
                }
                holder.timeTitleText.setTextColor(mActivity.getResources().getColor(R.color.color_36a1df));
                holder.hourText.setTextColor(mActivity.getResources().getColor(R.color.color_36a1df));
                holder.minText.setTextColor(mActivity.getResources().getColor(R.color.color_36a1df));
                holder.secText.setTextColor(mActivity.getResources().getColor(R.color.color_36a1df));
                holder.maohaoText.setTextColor(mActivity.getResources().getColor(R.color.color_36a1df));
                holder.maohao1Text.setTextColor(mActivity.getResources().getColor(R.color.color_36a1df));
            } else {
                // Forcing the button to disabled and "已结束" here applies even to rows the status
                // block above left enabled.
                holder.hourText.setText("00");
                holder.minText.setText("00");
                holder.secText.setText("00");
                holder.timeTitleText.setTextColor(mActivity.getResources().getColor(R.color.color_df3636));

                holder.hourText.setTextColor(mActivity.getResources().getColor(R.color.color_df3636));
                holder.minText.setTextColor(mActivity.getResources().getColor(R.color.color_df3636));
                holder.secText.setTextColor(mActivity.getResources().getColor(R.color.color_df3636));
                holder.maohaoText.setTextColor(mActivity.getResources().getColor(R.color.color_df3636));
                holder.maohao1Text.setTextColor(mActivity.getResources().getColor(R.color.color_df3636));
                holder.subButton.setEnabled(false);
                holder.subButton.setBackgroundResource(R.drawable.btn_grey);
                holder.subButton.setText("已结束");
            }
            holder.btnLayout.setVisibility(View.VISIBLE);
            // The detail page gets the order id and a source code derived from the tab at click
            // time: 6 for national, 7 for subscription, 8 for VIP.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {// 进入详情页
                    switch (queryType) {
                        case 0:// 全国
                            orderSource = 6;
                            break;
                        case 1:// 订阅
                            orderSource = 7;
                            break;
                        case 2:// VIP
                            orderSource = 8;
                            break;
                        default:
                            break;
                    }
                    Intent intent = new Intent(mActivity, GrabOrderDetailMVPActivity.class);
                    intent.putExtra("oid", map.get("id"));
                    intent.putExtra("SourceActive", String.valueOf(orderSource));
                    mActivity.startActivity(intent);
                }
            });
            return view;
        }
    }

    /**
     * Marks the VIP-filtered search, triggers a list reload, clears the shown rows, then sets
     * queryType to 2 and highlights the VIP tab.
     */
    private void switchToVipList() {
        Log.e("DEVLOG", "lookVip UserVipType:" + userVipType);
        lookingVip = true;
        stopListRefresh();
        if (dataList.size() != 0) {
            dataList.clear();
            if (adapter != null) {
                adapter.clearData();
            }
        }
        queryType = 2;
        updateTabColors();
    }

    /**
     * Despite the name, this starts the list's refresh via startRefresh; it is the shared way
     * filters, results and broadcasts reload the list, and it does nothing before listView exists.
     */
    private void stopListRefresh() {
        if (listView != null) {
            listView.startRefresh();// 自动刷新
        }
    }

    /**
     * Opens the quote history page without a request code, so returning from it does not reload
     * the list.
     */
    private void openQuoteHistory() {
        Intent intent = new Intent(activity, QuoteHistoryActivity.class);
        startActivity(intent);
    }

    /**
     * 打开城市选择页
     *
     * @param view 触发的布局view，用于区分是出发城市还是到达城市
     */
    private void openCityPicker(View view) {
        // Request codes 1 (origin) and 2 (destination) tell onActivityResult which city text and
        // tag to fill; both also ask the picker for the all-province option.
        int reqCode = 0;
        Intent i = new Intent();
        i.setClass(getActivity(), ProvinceSelectActivity.class);
        i.putExtra("retClass", getClass());
        switch (view.getId()) {
            case R.id.ll_fromcity:
                fromCityArrow.startAnimation(rotateUp);
                i.putExtra("allPC", "allPC");
                i.putExtra("reqcode", 1);
                reqCode = 1;
                break;
            case R.id.ll_tocity:
                toCityArrow.startAnimation(rotateUp);
                reqCode = 2;
                i.putExtra("allPC", "allPC");
                i.putExtra("reqcode", 2);
                break;
        }
        // Set so the coming onResume skips its full reload; the city result itself reloads the
        // list in onActivityResult when it is RESULT_OK.
        skipResumeRefresh = true;
        startActivityForResult(i, reqCode);
    }

    /**
     * The type picker is built once and reused, keeping its item listener; only the dismiss
     * listener is set again on each open.
     */
    private void showCarTypePicker() {
        carTypeArrow.startAnimation(rotateUp);
        // A chosen CarModel sets the text to its name and the tag to its id, then reloads the
        // list.
        if (carTypePicker == null) {
            carTypePicker = new CarModelDialog(getActivity(), PickerData.getCarTypes(2), 2);
            carTypePicker.setItemListener(new CarModelDialog.ItemSelectListener() {
                @Override
                public void onItemSelect(Object item) {
                    if (item instanceof CarModel) {
                        CarModel m = (CarModel) item;
                        if (m != null) {
                            carTypeText.setText(m.getName());
                            carTypeText.setTag(m.getId());
                            stopListRefresh();
                        }
                    }
                }
            });
        }
        // Turns the arrow back down however the dialog closes, with or without a selection.
        carTypePicker.setDismissListener(new CarModelDialog.DismissListener() {
            @Override
            public void onDismissed() {
                carTypeArrow.startAnimation(rotateDown);
            }
        });
        carTypePicker.show();
    }

    /**
     * A new length picker is built on every open, so it does not keep state from the last time.
     */
    private void showCarLengthPicker() {
        carLengthArrow.startAnimation(rotateUp);
        lengthPicker = new CarModelDialog(getActivity(), PickerData.getCarLengths(2), 2);
        lengthPicker.setItemListener(new CarModelDialog.ItemSelectListener() {
            @Override
            public void onItemSelect(Object item) {
                if (item instanceof String) {
                    // The "不限" option sends tag "0"; other options send the plain number and show
                    // it with "米" appended.
                    if ("不限".equals(item.toString())) {
                        carLengthText.setText(item.toString());
                        carLengthText.setTag("0");
                    } else {
                        carLengthText.setText(item.toString() + "米");
                        carLengthText.setTag(item.toString());
                    }
                    stopListRefresh();
                }
            }
        });
        // A typed length is trimmed for both the text and the tag, e.g. " 7.2 " becomes text
        // "7.2米" and tag "7.2".
        lengthPicker.setSubmitListener(new CarModelDialog.LengthListener() {
            @Override
            public void onLengthSubmitted(String length) {
                carLengthText.setText(length.trim() + "米");
                carLengthText.setTag(length.trim());
                stopListRefresh();
            }
        });
        lengthPicker.setDismissListener(new CarModelDialog.DismissListener() {
            @Override
            public void onDismissed() {
                carLengthArrow.startAnimation(rotateDown);
            }
        });
        lengthPicker.show();
    }

    /**
     * Results other than RESULT_OK are ignored, so a cancelled city pick leaves the filters and
     * list unchanged. For codes 1 and 2 the result Intent must be non-null, since it is read for
     * cName and cId.
     */
    @Override
    public void onActivityResult(int reqCode, int resCode, Intent data) {
        if (resCode != Activity.RESULT_OK) {
            return;
        }
        switch (reqCode) {
            case 1:
                System.out.println("哈哈1" + data.getStringExtra("cName") + "===" + data.getStringExtra("cId"));
                fromCityText.setText(data.getStringExtra("cName"));
                fromCityText.setTag(data.getStringExtra("cId"));
                stopListRefresh();
                break;
            case 2:
                System.out.println("哈哈2" + data.getStringExtra("cName") + "===" + data.getStringExtra("cId"));
                toCityText.setText(data.getStringExtra("cName"));
                toCityText.setTag(data.getStringExtra("cId"));
                stopListRefresh();
                break;
            // Code 3 comes from the grab page and 6 from the quote page; both reload the list so
            // the row states are current.
            case 3:
            case 6:
                stopListRefresh();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPageEnd("GrabOrderFragment");
        PageTracker.onPause(getActivity());
    }

    /**
     * When the fragment is visible and not returning from the city picker, it reruns the tab
     * selection with firstLoad forced true, so the national tab reloads even if it is already
     * selected.
     */
    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageStart("GrabOrderFragment");
        PageTracker.onResume(getActivity());
        Log.e("DEVLOG", "GrabOrderFragment onResume isHidden:" + hidden);
        if (!hidden) {
            // skipResumeRefresh is consumed once here, so only the resume right after
            // openCityPicker is skipped.
            if (!skipResumeRefresh) {
                firstLoad = true;
                onHiddenChanged(false);
            } else {
                skipResumeRefresh = false;
            }
        }
    }

    /**
     * Last value passed to onHiddenChanged; onResume reads it so a hidden fragment does not
     * reload.
     */
    private boolean hidden = false;

    /**
     * On becoming visible, restyles the status bar, resets lookingVip and picks a tab from the
     * childPage argument: "qg" also restores cities from the arguments, "dy" and "vip" click their
     * tabs, and a missing or empty value picks the national tab. The selection goes through
     * performClick, so the requesting guard in onClick still applies.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("DEVLOG", "GrabOrderFragment onHiddenChanged hidden:" + hidden);
        this.hidden = hidden;
        if (!hidden) {
            StatusBarHelper.instance.setStatusBarStyle(getActivity().getWindow(), true);
            lookingVip = false;
            // The arguments are read on every show, so the same childPage keeps selecting its tab
            // each time the fragment becomes visible.
            Bundle args = getArguments();
            if (args != null) {
                String where = args.getString("childPage");
                if (!TextUtils.isEmpty(where)) {
                    if (where.equals("qg")) {
                        restoreCityFromArgs(args);
                        qgSourceText.performClick();
                    } else if (where.equals("dy")) {
                        dySourceText.performClick();
                    } else if (where.equals("vip")) {
                        lookingVip = true;
                        vipSourceText.performClick();
                    }
                } else {
                    qgSourceText.performClick();
                }
            } else {
                qgSourceText.performClick();
            }
        }
    }

    /**
     * Applies cities only when hasCity is true; then fc, fcId, tc and tcId must all be present,
     * since toString() is called on each.
     */
    private void restoreCityFromArgs(Bundle args) {
        if (args.getBoolean("hasCity", false)) {
            fromCityText.setText(args.getString("fc").toString());
            fromCityText.setTag(args.getString("fcId").toString());
            toCityText.setText(args.getString("tc").toString());
            toCityText.setTag(args.getString("tcId").toString());
        }
    }

    /**
     * The timer messages are removed first so no tick calls notifyDataSetChanged after teardown;
     * the receiver registered in findViews is unregistered here.
     */
    @Override
    public void onDestroy() {
        timerHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        getActivity().unregisterReceiver(grabReceiver);
        ActivityStack.getInstance().removeActivity(getActivity());
    }

    /**
     * Routes the filter areas to their pickers and the three source tabs to list reloads; each tab
     * click returns at once while a request is running.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_fromcity:
            case R.id.ll_tocity:
                openCityPicker(v);
                break;
            case R.id.iv_history:
                openQuoteHistory();// 跳转到报价历史记录
                break;
            case R.id.ll_carType:
                showCarTypePicker();
                break;
            case R.id.ll_carLength:
                showCarLengthPicker();
                break;
            case R.id.tv_qg_source:
                // Switching to national clears the rows, sets queryType 0, recolors the tabs and
                // starts a refresh.
                if (requesting) return;
                // Clicking the national tab again is a no-op unless firstLoad forces a reload
                // after a resume or for a line opened from the home tab.
                if (queryType == 0 && !firstLoad) {
                    break;
                }
                // Cleared here so later clicks on the already selected national tab do nothing
                // until onResume sets it again.
                firstLoad = false;
                if (dataList.size() != 0) {
                    dataList.clear();
                    if (adapter != null) {
                        adapter.clearData();
                    }
                }
                queryType = 0;
                updateTabColors();
                listView.startRefresh();
                break;
            case R.id.tv_dy_source:
                if (requesting) return;
                // Clicking the subscription tab while it is selected does nothing; otherwise rows
                // are cleared and a subscription page is requested.
                if (queryType != 1) {
                    if (dataList.size() != 0) {
                        dataList.clear();
                        if (adapter != null) {
                            adapter.clearData();
                        }
                    }
                    queryType = 1;
                    updateTabColors();
                    listView.startRefresh();
                }
                break;
            case R.id.tv_vip_source:
                if (requesting) return;
                // The VIP tab first fetches person data with false, whose success switches the
                // list to VIP; a failed fetch leaves the current tab selected.
                if (queryType != 2) {
                    loadPersonData(false);
                }
                break;
            case R.id.tv_go_dyxl:
                startActivity(new Intent(getActivity(), SubsciptionLineListActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Highlights the tab matching queryType in blue and greys the other two; other values leave
     * the colors unchanged.
     */
    private void updateTabColors() {
        switch (queryType) {
            case 0:
                qgSourceText.setTextColor(getResources().getColor(R.color.color_36a1df));
                dySourceText.setTextColor(getResources().getColor(R.color.color_cccccc));
                vipSourceText.setTextColor(getResources().getColor(R.color.color_cccccc));
                break;
            case 1:
                qgSourceText.setTextColor(getResources().getColor(R.color.color_cccccc));
                dySourceText.setTextColor(getResources().getColor(R.color.color_36a1df));
                vipSourceText.setTextColor(getResources().getColor(R.color.color_cccccc));
                break;
            case 2:
                qgSourceText.setTextColor(getResources().getColor(R.color.color_cccccc));
                dySourceText.setTextColor(getResources().getColor(R.color.color_cccccc));
                vipSourceText.setTextColor(getResources().getColor(R.color.color_36a1df));
                break;
            default:
                break;
        }
    }

    /**
     * Only logs the attach; the activity field is set in onCreateView instead.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.e("DEVLOG", "GrabOrderFragment onAttach");
    }

    // 检查会员状态并跳转
    private void checkMemberAndGrab(String id, String sdpost) {
        // Membership is vipState "1" or userVipType 1, both loaded by loadPersonData; before any
        // response they stay "0" and 0, so the upgrade prompt is shown. Members open the grab page
        // with request code 3, whose OK result reloads the list.
        if ("1".equals(vipState) || 1 == userVipType) {
            // 已开通会员，跳转到抢单页
            Intent intent = new Intent(getActivity(), NewGrabSureActivity.class);
            intent.putExtra("goodid", id);
            intent.putExtra("type", 2);
            startActivityForResult(intent, 3);
        } else {
            // 未开通会员，弹出开通会员对话框
            ConfirmDialog dialog = new ConfirmDialog(activity, "开通提示", "目前您还不是会员，点击“开通会员”可进入会员开通页面。", "开通会员", "取消");
            dialog.show();
            dialog.setSubmitCallback(() -> openVipCenter(dialog));
        }
    }

    // 跳转会员中心
    private void openVipCenter(ConfirmDialog dialog) {
        // Passes the current member flag, the stored driver name and headUrl to the member centre,
        // then closes the prompt.
        Intent intent = new Intent(activity, VipcenterActivity.class);
        intent.putExtra("isvip", vipState);
        intent.putExtra("dna", loginPrefs.getLogonBean().getDriverName());
        intent.putExtra("headUrl", headUrl);
        startActivity(intent);
        dialog.dismiss();
        // 清空列表并切换到VIP货源
        if (dataList.size() != 0) {
            dataList.clear();
            if (adapter != null) {
                adapter.clearData();
            }
        }
        // Sets the VIP tab and its colors without starting a request, so the list stays empty
        // until the next refresh.
        queryType = 2;
        updateTabColors();
    }
}
