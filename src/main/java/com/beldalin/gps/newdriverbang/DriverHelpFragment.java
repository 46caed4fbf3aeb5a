/*
 * Shows a paged feed of community posts inside a fragment, with a grid of activity tags above the
 * posts and an action bar that slides out of view while the list scrolls. onCreateView binds the
 * views, initHeaderView wires the listeners and the loading dialog, and loginAndLoad refreshes the
 * stored login before initListAndReceiver shows the cached first page, starts a network refresh
 * and registers a broadcast receiver. That receiver patches single rows when other screens report
 * replies or praise. Paging runs through onRefresh and onScrollStateChanged, which share
 * pageIndex, totalPages and isLoadingMore. Row taps lead to praiseTheme, to sharing, or to
 * showReplyDialog and then sendReply, while onActivityResult feeds camera and crop results into
 * the two-step photo upload.
 */
package com.beldalin.gps.newdriverbang;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.active.LotteryListActivity;
import com.beldalin.gps.animation.ViewSwitchAnimator;
import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.application.ConfigPreferences;
import com.beldalin.gps.application.RequestParamsFactory;
import com.beldalin.gps.bean.ActiveBean;
import com.beldalin.gps.bean.ActiveShareBean;
import com.beldalin.gps.bean.DriverCommunityBean;
import com.beldalin.gps.bean.LogonBean;
import com.beldalin.gps.bean.ReplyBean;
import com.beldalin.gps.bean.ShareBean;
import com.beldalin.gps.dialog.PromptDialogManager;
import com.beldalin.gps.dialog.SessionDialogHelper;
import com.beldalin.gps.dialog.ShareMenuDialog;
import com.beldalin.gps.dictionaries.CarBrandDictionary;
import com.beldalin.gps.drivercommunity.DynamicDescActivity;
import com.beldalin.gps.drivercommunity.ImageGridAdapter;
import com.beldalin.gps.drivercommunity.PassedThemeListActivity;
import com.beldalin.gps.drivercommunity.PublishDynamicActivity;
import com.beldalin.gps.drivercommunity.ReplySubmitter;
import com.beldalin.gps.drivercommunity.active.DynamicActiveActivity;
import com.beldalin.gps.drivercommunity.active.ThemeListLoader;
import com.beldalin.gps.drivercommunity.friends.FriendsActivity;
import com.beldalin.gps.drivercommunity.photomultiselect.AlbumManager;
import com.beldalin.gps.drivercommunity.photomultiselect.Photo;
import com.beldalin.gps.logon.LogonRequest;
import com.beldalin.gps.person.GradeActivity;
import com.beldalin.gps.person.headphoto.ImageCropActivity;
import com.beldalin.gps.rank.GradeManager;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.AppUtils;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.GzipUtil;
import com.beldalin.gps.util.LoginPromptUtil;
import com.beldalin.gps.util.NetworkStatus;
import com.beldalin.gps.util.NoDataListAdapter;
import com.beldalin.gps.util.ShareHelper2;
import com.beldalin.gps.util.StringUtil;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.view.CircleImageView;
import com.beldalin.gps.view.EmojiSpanner;
import com.beldalin.gps.view.EmoticonView;
import com.beldalin.gps.view.MyGridView;
import com.beldalin.gps.view.XListView;
import com.ycyhe6gps.gps.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;

/**
 * The fragment is its own click listener for the header and action bar, and it is also the list's
 * refresh and scroll listener, so all feed loading starts from onRefresh or onScrollStateChanged.
 */
public class DriverHelpFragment extends Fragment implements OnClickListener, XListView.XListViewListener {
    private RelativeLayout headerLayout;
    private LinearLayout backLayout;
    private RelativeLayout moreLayout;
    private XListView listView;

    private LinearLayout operateLayout;
    private RelativeLayout lotteryLayout, postLayout, friendsLayout;

    /**
     * Built in onCreateView: showAnim slides the operate bar from one own-height below into place,
     * hideAnim slides it back down, and fillAfter keeps the bar where the animation ends.
     */
    private TranslateAnimation showAnim, hideAnim;
    private FrameLayout activeLayout;
    private MyGridView tagGrid;

    private ActiveTagAdapter activeAdapter;
    private Dialog loadingDialog;

    private ImageView keyboardToggle;
    private EmoticonView emoticonView;
    private EditText replyEditText;
    private Button replyButton;
    /**
     * Set just before code edits the reply text itself; the watcher's next onTextChanged sees it,
     * skips that one change and clears it, so a span the code inserted is not converted a second
     * time.
     */
    private boolean suppressTextWatcher;
    private InputMethodManager inputMethodManager;

    private View footerView;
    /**
     * True from showFooter until hideFooter; it blocks a second next-page request and keeps
     * animatePanel from moving the bar while the footer is shown.
     */
    private boolean isLoadingMore;

    private Activity activity;

    /**
     * Device-wide preferences; its phone number selects the per-user preference set below.
     */
    private AppPreferences appConfig;
    /**
     * Per-user preferences, opened by the phone number from appConfig; its logon bean supplies the
     * token, driver id and names used by every request and reply.
     */
    private AppPreferences userSession;

    /**
     * The same list instance is handed to DriverCommunityAdapter, so loads clear and refill it in
     * place and then notify; assigning a new list here would leave the adapter showing the old
     * one.
     */
    private List<DriverCommunityBean> driverList;
    private DriverCommunityAdapter adapter;
    /**
     * Sent as "ptp" on every feed request; the filter menu sets "0" to "3", and only "0" responses
     * are written to the cache file.
     */
    private String filterType = "0";
    /**
     * One-based number of the page last requested: onRefresh resets it to 1, onScrollStateChanged
     * raises it before a next-page request, and each failure path of requestPage lowers it again
     * so the same page is asked for next time.
     */
    private int pageIndex;
    /**
     * Read from "tPg" of a first-page response; while it is 0, pageIndex is never below it, so no
     * next page is requested.
     */
    private int totalPages;
    /**
     * Cap passed to AppUtils.buildHighlightText when a row's remark text is built.
     */
    private final int maxSummaryLength = 140;
    private BroadcastReceiver receiver;
    /**
     * Last state passed to animatePanel, 0 for shown and 1 for hidden; starting at -1 makes the
     * first call with either value run.
     */
    private int panelState = -1;
    private String queryUrl = ApiUrls.getAppV3Url() + "/QueryDynamicListNew";// 查看帮数据URL地址
    private String operateUrl = ApiUrls.getAppV3Url() + "/OperationRelated";// 点赞URL
    private String uploadUrl = ApiUrls.getAppV3Url() + "/UploadImageInfo";

    /**
     * Both values come from the "share" object of the cached or the first-page response; when
     * actionUrl is empty, rows fall back to a fixed web page as their share link.
     */
    private String actionUrl = "";// 分享URL
    private String shareTitle = "";// 分享时的标题
    /**
     * Passed to the crop screen when request code 2 returns OK.
     */
    private String photoPath;// 拍照后图片的地址

    /**
     * Holds the raw response of the last unfiltered first page, so loadCachedData can fill the
     * list before the network answers.
     */
    private String cacheFileName = "hdc_dynamic_cache.json";
    /**
     * True while the list is moving, false once it is idle; onScrollStateChanged keeps it current.
     */
    private boolean isScrolling = false;// 是否是滑动状态
    /**
     * Sent as "isShowCompress" to the crop screen for photos picked from the album.
     */
    private boolean isShowCompress = false;// 是否显示压缩

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_driver_help, null);
        // Cached once here; callbacks, adapters and receivers all reach the host through this
        // field.
        activity = getActivity();
        headerLayout = (RelativeLayout) view.findViewById(R.id.relative_header);
        backLayout = (LinearLayout) view.findViewById(R.id.linear_back);
        moreLayout = (RelativeLayout) view.findViewById(R.id.relative_more);
        listView = (XListView) view.findViewById(R.id.lv_content);
        operateLayout = (LinearLayout) view.findViewById(R.id.linear_operate);
        // Arguments are fromX, toX, fromY, toY relative to the view itself, so Y 1→0 moves the bar
        // up by its own height into place and 0→1 moves it back out.
        showAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        hideAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        showAnim.setDuration(300);
        hideAnim.setDuration(300);
        showAnim.setFillAfter(true);
        hideAnim.setFillAfter(true);
        lotteryLayout = (RelativeLayout) view.findViewById(R.id.relative_choujiang);
        postLayout = (RelativeLayout) view.findViewById(R.id.relative_fatie);
        friendsLayout = (RelativeLayout) view.findViewById(R.id.relative_shuren);

        // The layout's own header row is hidden; backLayout and moreLayout still get click
        // listeners in initHeaderView.
        headerLayout.setVisibility(View.GONE);
        ActivityStack.getInstance().add(activity);
        com.analytics.agent.PageTracker.init(activity);
        // Order matters: initHeaderView creates loadingDialog and footerView, and loginAndLoad
        // shows that dialog straight away.
        initHeaderView();
        loginAndLoad();
        return view;
    }

    @Override
    public void onResume() {
        // Page start and end are paired with onResume and onPause under the same page name the
        // list gets in initHeaderView.
        com.analytics.agent.PageTracker.onPageStart("DriverHelpActivity");
        com.analytics.agent.PageTracker.onResume(activity);
        super.onResume();
    }

    @Override
    public void onPause() {
        com.analytics.agent.PageTracker.onPageEnd("DriverHelpActivity");
        com.analytics.agent.PageTracker.onPause(activity);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // receiver stays null until the login request in loginAndLoad calls back, so the null
        // check covers a view destroyed before that.
        EventBus.getDefault().unregister(this);
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && Activity.RESULT_OK == resultCode) {
            listView.startRefresh();
        } else if (requestCode == 2 && Activity.RESULT_OK == resultCode) {
            ToastUtil.show("拍照成功");
            Intent cameraIntent = new Intent(activity, ImageCropActivity.class);
            cameraIntent.putExtra("photoPath", photoPath);
            startActivityForResult(cameraIntent, 3);
        } else if (requestCode == 3) {
            if (Activity.RESULT_OK == resultCode && data != null) {
                String imgPath = data.getStringExtra("head_path");
                if (!StringUtil.isEmpty(imgPath)) {
                    uploadHeadPhoto(imgPath);
                } else {
                    ToastUtil.show("头像上传失败，请重试！");
                }
            }
        } else if (requestCode == 999) {// 水印相机拍照返回
            if (Activity.RESULT_OK == resultCode) {
                String photoPath = data.getStringExtra("water_camera_path");
                if (!StringUtil.isEmpty(photoPath)) {
                    uploadHeadPhoto(photoPath);
                } else {
                    ToastUtil.show("上传失败，请重试！");
                }
            }
        }
        // A separate if, not part of the chain above, so results for codes 10104 and 10103 always
        // go to the share helper's listener.
        if (requestCode == 10104 || requestCode == 10103) {
            com.tencent.tauth.Tencent.handleResultData(data, ShareHelper2.qqListener);
        }
    }

    private void initHeaderView() {
        // The tag grid lives in a header view added with isSelectable false, so it takes no list
        // clicks, and list positions and getCount include it.
        View headView = activity.getLayoutInflater().inflate(R.layout.dynamic_active_viewpager, null);
        activeLayout = (FrameLayout) headView.findViewById(R.id.frame_active);
        tagGrid = (MyGridView) headView.findViewById(R.id.gv_tag);

        listView.addHeaderView(headView, null, false);
        // Inflated once here; showFooter and hideFooter add and remove this same view for each
        // next-page load.
        footerView = LayoutInflater.from(activity).inflate(R.layout.xlistview_footer, null);
        backLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        lotteryLayout.setOnClickListener(this);
        postLayout.setOnClickListener(this);
        friendsLayout.setOnClickListener(this);
        listView.setPageName("DriverHelpActivity");
        listView.setXListViewListener(this);
        // Created once and reused: loginAndLoad shows it, and both login callbacks dismiss it.
        loadingDialog = DialogUtil.createLoadingDialog(activity, "正在加载数据，请稍后...", true);
    }

    private void initListAndReceiver() {
        // List and adapter must exist before loadCachedData, which fills driverList and sets the
        // adapter back on the list.
        driverList = new ArrayList<>();
        adapter = new DriverCommunityAdapter(activity, driverList);
        listView.setAdapter(adapter);
        loadCachedData();
        listView.startRefresh();
        loadActiveTags();
        // Sent before the receiver below is registered, and its action is not in the filter, so
        // this fragment does not receive it.
        Intent intent = new Intent("com.beldalin.gps.DRIVER_RELATED_READ");
        activity.sendBroadcast(intent);
        // Every change the receiver makes is done on driverList followed by a notify or a refresh.
        // Some registered actions, such as "newrelated", "DRIVER_INTERACTION",
        // "DRIVER_HELP_NEWINTER" and "CHANGER_HEADER", reach it and change nothing.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("com.beldalin.gps.newrelated".equals(intent.getAction())) {

                } else if ("com.beldalin.gps.DRIVER_SHARE_DYNAMIC".equals(intent.getAction())) {
                    listView.startRefresh();
                } else if ("com.beldalin.gps.DYNAMIC_DETAIL_REP".equals(intent.getAction())) {
                    Bundle bundle = intent.getExtras();
                    updateThemeFromBundle(bundle);
                } else if ("com.beldalin.gps.DRIVER_HELP_REFRESH".equals(intent.getAction())) {
                    listView.startRefresh();
                } else if ("com.beldalin.gps.ACTIVE_THEME_COUNT".equals(intent.getAction())) {
                    loadActiveTags();
                } else if ("com.beldalin.gps.DRIVER_INTERACTION".equals(intent.getAction())) {

                } else if ("com.beldalin.gps.DRIVER_HELP_NEWINTER".equals(intent.getAction())) {

                } else if ("com.beldalin.gps.ACTION_THEME_REPLY".equals(intent.getAction())) {
                    // The first row whose tId matches takes the new reply count and reply JSON; an
                    // empty extra leaves that field unchanged, and the loop stops after the first
                    // match.
                    String tId = intent.getStringExtra("tId");
                    for (DriverCommunityBean bean : driverList) {
                        if (bean.gettId().equals(tId)) {
                            String repCount = intent.getStringExtra("replyCount");
                            if (!StringUtil.isEmpty(repCount)) {
                                bean.setRpCt(repCount);
                            }
                            String reps = intent.getStringExtra("rep");
                            if (!StringUtil.isEmpty(reps)) {
                                bean.setRep(reps);
                            }
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                } else if ("com.beldalin.gps.ACTION_THEME_PRISE".equals(intent.getAction())) {
                    // Same pattern for praise: the first matching row takes the new count and
                    // "isp" flag, and empty extras are skipped.
                    String tId = intent.getStringExtra("tId");
                    for (DriverCommunityBean bean : driverList) {
                        if (bean.gettId().equals(tId)) {
                            String priseCount = intent.getStringExtra("priseCount");
                            if (!StringUtil.isEmpty(priseCount)) {
                                bean.setpCt(priseCount);
                            }
                            String isp = intent.getStringExtra("isp");
                            if (!StringUtil.isEmpty(isp)) {
                                bean.setIsp(isp);
                            }
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                } else if ("SINGLE_SELECT_OK".equals(intent.getAction())) {
                    // Only picks made for this screen are handled; each selected photo opens the
                    // crop screen as request 3, whose result goes to uploadHeadPhoto.
                    if ("DriverHelpActivity".equals(intent.getStringExtra("flag"))) {
                        List<Photo> list = AlbumManager.getInstance().getSelectedPhotos();
                        int count = list.size();
                        for (int i = 0; i < count; i++) {
                            String photoPath = list.get(i).getPath();
                            Intent cameraIntent = new Intent(activity, ImageCropActivity.class);
                            cameraIntent.putExtra("photoPath", photoPath);
                            cameraIntent.putExtra("isShowCompress", isShowCompress);
                            startActivityForResult(cameraIntent, 3);
                            AlbumManager.getInstance().clearSelected();
                        }
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.beldalin.gps.newrelated");
        filter.addAction("com.beldalin.gps.DRIVER_SHARE_DYNAMIC");
        filter.addAction("com.beldalin.gps.DYNAMIC_DETAIL_REP");
        filter.addAction("com.beldalin.gps.CHANGER_HEADER");
        filter.addAction("com.beldalin.gps.DRIVER_HELP_REFRESH");
        filter.addAction("com.beldalin.gps.ACTIVE_THEME_COUNT");
        filter.addAction("com.beldalin.gps.DRIVER_INTERACTION");
        filter.addAction("com.beldalin.gps.DRIVER_HELP_NEWINTER");
        filter.addAction("com.beldalin.gps.ACTION_THEME_REPLY");
        filter.addAction("com.beldalin.gps.ACTION_THEME_PRISE");
        filter.addAction("SINGLE_SELECT_OK");
        // From API 33 a runtime receiver must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app and the system.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(receiver, filter);
        }
    }

    /**
     * Logs in again with the device id, phone number and stored token. Success and failure both
     * end in initListAndReceiver, so the feed loads even when login fails, using whatever logon
     * bean was stored.
     */
    private void loginAndLoad() {
        appConfig = new AppPreferences(activity);
        // Depends on appConfig being created on the line above, since the per-user set is keyed by
        // its phone number.
        userSession = new AppPreferences(activity, appConfig.getPhoneNum());
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        loadingDialog.show();
        LogonRequest.postRequest(activity, AppUtils.deviceId, appConfig.getPhoneNum(), userSession.getLogonBean().getToken(), new AjaxCallBack() {
            @Override
            public void onSuccess(Object t) {
                handleResponse((String) t);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                DialogUtil.dismissDialog(loadingDialog);
                initListAndReceiver();
            }

            private void handleResponse(String result) {
                DialogUtil.dismissDialog(loadingDialog);
                JSONObject json = JSON.parseObject(result);
                // Only "s" equal to 1 replaces the stored logon bean; any other status keeps the
                // previous one.
                if (json.getIntValue("s") == 1) {
                    LogonBean logonBean = LogonRequest.parseLogonBean(json.getJSONObject("da"));
                    userSession.setLogonBean(logonBean);
                }
                initListAndReceiver();
            }
        });
    }

    /**
     * Restores the cached feed: "share" is plain JSON, while "da" is a gzip-compressed string that
     * GzipUtil.decompress turns into the post array. Any failure, such as a missing file or bad
     * JSON, is printed and leaves the list as it was.
     */
    private void loadCachedData() {
        try {
            if (cacheFileName != null) {
                String cache = AppUtils.readFile(activity, cacheFileName);
                JSONObject cacheJson = JSONObject.parseObject(cache);
                JSONObject jsonShare = JSONObject.parseObject(cacheJson.getString("share"));
                shareTitle = jsonShare.getString("Title");
                actionUrl = jsonShare.getString("ActionUrl");
                String decompress = GzipUtil.decompress(cacheJson.getString("da"));
                List<DriverCommunityBean> resultList = JSONArray.parseArray(decompress, DriverCommunityBean.class);
                // An empty cached page swaps in a NoDataListAdapter; a non-empty one refills
                // driverList and restores the main adapter.
                if (resultList == null || resultList.size() == 0) {
                    listView.setAdapter(new NoDataListAdapter(activity, "暂无数据", R.mipmap.icon_nodata, null));
                } else {
                    driverList.clear();
                    driverList.addAll(resultList);
                    listView.setAdapter(adapter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads page 1 for the current filter. With no network it posts "NET_STATE_CHANGED" on the
     * event bus, shows a toast and stops the refresh spinner without sending a request.
     */
    private void requestFirstPage() {
        if (!NetworkStatus.isNetworkAvailable()) {
            EventBus.getDefault().post("NET_STATE_CHANGED");
            ToastUtil.show(R.string.net_error);
            listView.stopRefresh();
            return;
        }
        com.lidroid.xutils.HttpUtils httpUtils = new com.lidroid.xutils.HttpUtils();
        com.lidroid.xutils.http.RequestParams requestParams = RequestParamsFactory.createRequestParams(activity);
        requestParams.addBodyParameter("drId", userSession.getLogonBean().getDriverID());
        requestParams.addBodyParameter("tp", "0");
        requestParams.addBodyParameter("prv", "");
        // Page "1", size "10" and "spid" "0" ask for the top of the feed; requestPage sends the
        // last row's tId here instead.
        requestParams.addBodyParameter("pg", "1");
        requestParams.addBodyParameter("sz", "10");
        requestParams.addBodyParameter("spid", "0");
        requestParams.addBodyParameter("isios", "0");
        requestParams.addBodyParameter("ptp", filterType);
        httpUtils.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, queryUrl, requestParams, new com.lidroid.xutils.http.callback.RequestCallBack<String>() {
            @Override
            public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
                try {
                    JSONObject json = JSON.parseObject(responseInfo.result);
                    // Status "1" means data, "0" a data error, and "2" a session problem whose
                    // "auth" text goes to the session dialog.
                    if ("1".equals(json.getString("s"))) {
                        String decompress = GzipUtil.decompress(json.getString("da"));
                        // The cache is written only for the unfiltered feed, so loadCachedData
                        // shows the "all posts" view even after another filter was used.
                        if ("0".equals(filterType)) {
                            AppUtils.writeFile(activity, cacheFileName, responseInfo.result);
                        }
                        // A non-numeric "tPg" throws into the catch below, shows the data-error
                        // toast and keeps the old totalPages.
                        totalPages = Integer.parseInt(json.getString("tPg"));
                        JSONObject jsonShare = JSONObject.parseObject(json.getString("share"));
                        shareTitle = jsonShare.getString("Title");
                        actionUrl = jsonShare.getString("ActionUrl");
                        System.out.println("司机帮数据--->" + decompress);
                        List<DriverCommunityBean> resultList = JSONArray.parseArray(decompress, DriverCommunityBean.class);
                        // Each filter has its own empty message; for example filter "3" shows the
                        // no-featured-posts text. driverList keeps its old rows but is no longer
                        // the list's adapter.
                        if (resultList == null || resultList.size() == 0) {
                            String message = "";
                            if ("0".equals(filterType)) {
                                message = "没获取到司机邦的内容，请刷新重试~";
                            } else if ("1".equals(filterType)) {
                                message = "大哥，俺知道你行走江湖多年，结交兄弟无数，进入熟人圈和兄弟们打个招呼~";
                            } else if ("2".equals(filterType)) {
                                message = "大哥，俺知道你行走江湖多年，一定有好多趣事，发个帖分享给大家乐乐~";
                            } else if ("3".equals(filterType)) {
                                message = "大哥，你还没有精华帖哦~";
                            }
                            listView.setAdapter(new NoDataListAdapter(activity, message, R.mipmap.sijibang_nodata, null));
                        } else {
                            // Replaced in place so the adapter, which holds this same list, sees
                            // the new rows.
                            driverList.clear();
                            driverList.addAll(resultList);
                            listView.setAdapter(adapter);
                        }
                    } else if ("0".equals(json.getString("s"))) {
                        ToastUtil.show(R.string.data_error);
                    } else if ("2".equals(json.getString("s"))) {
                        SessionDialogHelper.getInstance().showSessionDialog(activity, json.getString("auth"));
                    }
                } catch (Exception e) {
                    ToastUtil.show(R.string.data_error);
                } finally {
                    listView.stopRefresh();
                }
            }

            @Override
            public void onFailure(com.lidroid.xutils.exception.HttpException e, String s) {
                ToastUtil.show(R.string.server_error);
                listView.stopRefresh();
            }
        });
    }

    /**
     * Loads one more page and appends it. Example: pageIndex is 2, a scroll raises it to 3, the
     * request fails, and it returns to 2 so the next scroll asks for page 3 again.
     */
    private void requestPage(int page) {
        if (!NetworkStatus.isNetworkAvailable()) {
            EventBus.getDefault().post("NET_STATE_CHANGED");
            ToastUtil.show(R.string.net_error);
            // hideFooter runs before returning so the footer does not stay and isLoadingMore is
            // cleared.
            hideFooter();
            pageIndex--;
            return;
        }
        com.lidroid.xutils.HttpUtils httpUtils = new com.lidroid.xutils.HttpUtils();
        com.lidroid.xutils.http.RequestParams requestParams = RequestParamsFactory.createRequestParams(activity);
        requestParams.addBodyParameter("drId", userSession.getLogonBean().getDriverID());
        requestParams.addBodyParameter("tp", "0");
        requestParams.addBodyParameter("prv", "");
        requestParams.addBodyParameter("pg", String.valueOf(page));
        requestParams.addBodyParameter("sz", "10");
        // The tId of the last row shown is sent as "spid"; with page 1 the first-page request
        // sends "0" instead.
        requestParams.addBodyParameter("spid", driverList.get(driverList.size() - 1).gettId());
        requestParams.addBodyParameter("isios", "0");
        requestParams.addBodyParameter("ptp", filterType);
        httpUtils.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, queryUrl, requestParams, new com.lidroid.xutils.http.callback.RequestCallBack<String>() {
            @Override
            public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
                try {
                    JSONObject json = JSON.parseObject(responseInfo.result);
                    if ("1".equals(json.getString("s"))) {
                        String decompress = GzipUtil.decompress(json.getString("da"));
                        List<DriverCommunityBean> resultList = JSONArray.parseArray(decompress, DriverCommunityBean.class);
                        // New rows are appended to the shared list, then the adapter is notified.
                        driverList.addAll(resultList);
                        adapter.notifyDataSetChanged();
                    } else if ("0".equals(json.getString("s"))) {
                        ToastUtil.show(R.string.data_error);
                        pageIndex--;
                    } else if ("2".equals(json.getString("s"))) {
                        SessionDialogHelper.getInstance().showSessionDialog(activity, json.getString("auth"));
                    }
                } catch (Exception e) {
                    ToastUtil.show(R.string.data_error);
                    pageIndex--;
                } finally {
                    // finally removes the footer for every outcome of a response, so isLoadingMore
                    // is cleared and later scrolls can load again.
                    hideFooter();
                }
            }

            @Override
            public void onFailure(com.lidroid.xutils.exception.HttpException e, String s) {
                ToastUtil.show(R.string.server_error);
                pageIndex--;
                hideFooter();
            }
        });
    }

    /**
     * Guarded by isLoadingMore so the footer is added once. INVISIBLE hides the operate bar but
     * keeps its space.
     */
    private void showFooter() {
        if (!isLoadingMore) {
            listView.addFooterView(footerView);
            operateLayout.setVisibility(View.INVISIBLE);
            isLoadingMore = true;
        }
    }

    /**
     * The flag must be cleared before animatePanel(0), because animatePanel returns at once while
     * isLoadingMore is true.
     */
    private void hideFooter() {
        if (isLoadingMore) {
            listView.removeFooterView(footerView);
            operateLayout.setVisibility(View.VISIBLE);
            isLoadingMore = false;
            animatePanel(0);
        }
    }

    /**
     * Lottery needs a non-empty registered name, otherwise a login prompt appears; posting opens
     * the publish screen as request 1, and the friends screen opens with no check.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relative_more:
                showFilterMenu(view);
                break;
            case R.id.relative_choujiang:
                if (userSession.getLogonBean().getRegName().length() > 0) {
                    startActivity(new Intent(getActivity(), LotteryListActivity.class));
                } else {
                    LoginPromptUtil.showPrompt(activity);
                }
                break;
            case R.id.relative_fatie:
                openPublish(0);
                break;
            case R.id.relative_shuren:
                Intent friendIntent = new Intent(activity, FriendsActivity.class);
                activity.startActivity(friendIntent);
                break;
        }
    }

    /**
     * Shows a full-screen filter menu. The transparent background together with outside-touch and
     * focus lets the popup close on outside taps, and a tap on its own backdrop closes it too.
     */
    private void showFilterMenu(View anchor) {
        View popupMenuView = LayoutInflater.from(activity).inflate(R.layout.sijibang_popup_menu, null);
        final PopupWindow popupWindow = new PopupWindow(popupMenuView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        RelativeLayout popupLayout = (RelativeLayout) popupMenuView.findViewById(R.id.relative_pop);
        TextView allItem = (TextView) popupMenuView.findViewById(R.id.tv_check_all);
        TextView familiarItem = (TextView) popupMenuView.findViewById(R.id.tv_check_familiar);
        TextView mineItem = (TextView) popupMenuView.findViewById(R.id.tv_check_mine);
        TextView jinghuaItem = (TextView) popupMenuView.findViewById(R.id.tv_check_jinghua);
        // The item for the current filterType is drawn in orange so the user sees which filter is
        // active.
        if ("0".equals(filterType)) {
            allItem.setTextColor(getResources().getColor(R.color.light_orange));
        } else if ("1".equals(filterType)) {
            familiarItem.setTextColor(getResources().getColor(R.color.light_orange));
        } else if ("2".equals(filterType)) {
            mineItem.setTextColor(getResources().getColor(R.color.light_orange));
        } else if ("3".equals(filterType)) {
            jinghuaItem.setTextColor(getResources().getColor(R.color.light_orange));
        }

        popupLayout.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        // 全部帖子
        allItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each item sets filterType before starting the refresh, so the new value goes out
                // as "ptp" on the next first-page request and on later pages.
                filterType = "0";
                listView.startRefresh();
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        // 熟人的帖子
        familiarItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                filterType = "1";
                listView.startRefresh();
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        // 跟我有关的帖子
        mineItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                filterType = "2";
                listView.startRefresh();
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        // 精华帖子
        jinghuaItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                filterType = "3";
                listView.startRefresh();
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        popupWindow.showAsDropDown(anchor);
    }

    /**
     * Passes the post type and this fragment's Class as "retClass"; request code 1 makes
     * onActivityResult refresh the list when the result is OK.
     */
    private void openPublish(int tp) {
        Intent intent = new Intent();
        intent.setClass(activity, PublishDynamicActivity.class);
        intent.putExtra("type", tp);
        intent.putExtra("retClass", getClass());
        startActivityForResult(intent, 1);
    }

    /**
     * Renders one post per row from the fragment's driverList and wires the praise, share, reply
     * and detail actions. The two image loaders cache on disk and in memory; avatars fall back to
     * the default head image and post pictures to the list placeholder.
     */
    @SuppressWarnings("rawtypes")
    class DriverCommunityAdapter extends BaseAdapter {
        private List<DriverCommunityBean> driverList;
        private com.lidroid.xutils.BitmapUtils headLoader;
        private com.lidroid.xutils.BitmapUtils pictureLoader;

        public DriverCommunityAdapter(Context context, List<DriverCommunityBean> driverList) {
            headLoader = new com.lidroid.xutils.BitmapUtils(activity);
            headLoader.configDiskCacheEnabled(true).configMemoryCacheEnabled(true).configDefaultLoadFailedImage(R.mipmap.default_head).configDefaultLoadingImage(R.mipmap.default_head).configDefaultAutoRotation(true);
            pictureLoader = new com.lidroid.xutils.BitmapUtils(activity);
            pictureLoader.configDiskCacheEnabled(true).configMemoryCacheEnabled(true).configDefaultLoadFailedImage(R.mipmap.sijibang_list_default).configDefaultLoadingImage(R.mipmap.sijibang_list_default).configDefaultAutoRotation(true);
            // Keeps the caller's list itself, not a copy, so the fragment's in-place updates show
            // after notifyDataSetChanged.
            this.driverList = driverList;
        }

        @Override
        public int getCount() {
            return driverList.size();
        }

        @Override
        public Object getItem(int position) {
            return driverList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = activity.getLayoutInflater().inflate(R.layout.helpdynamicitem, null);
                holder.headImage = (CircleImageView) convertView.findViewById(R.id.img_head);
                holder.authImage = (ImageView) convertView.findViewById(R.id.img_auth_state);
                holder.driverNameText = (TextView) convertView.findViewById(R.id.tv_drivername);
                holder.regNameText = (TextView) convertView.findViewById(R.id.tv_regname);
                holder.carBrandImage = (ImageView) convertView.findViewById(R.id.img_car_brand);
                holder.gradeImage = (ImageView) convertView.findViewById(R.id.img_grade);
                holder.vipImage = (ImageView) convertView.findViewById(R.id.img_isvip);
                holder.shurenText = (TextView) convertView.findViewById(R.id.tv_shuren);
                holder.countText = (TextView) convertView.findViewById(R.id.tv_count);
                holder.zhidingText = (TextView) convertView.findViewById(R.id.tv_zhiding);
                holder.jinghuaText = (TextView) convertView.findViewById(R.id.tv_jinghua);
                holder.jiangliText = (TextView) convertView.findViewById(R.id.tv_jiangli);
                holder.locIcon = (ImageView) convertView.findViewById(R.id.img_loc);
                holder.replyLine = convertView.findViewById(R.id.view_relply_line);
                holder.locText = (TextView) convertView.findViewById(R.id.tv_locationdes);
                holder.remarkText = (TextView) convertView.findViewById(R.id.tv_remark);
                holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
                holder.priseLayout = (FrameLayout) convertView.findViewById(R.id.lay_prise);
                holder.priseText = (TextView) convertView.findViewById(R.id.tv_prise);
                holder.shareText = (TextView) convertView.findViewById(R.id.tv_share);
                holder.replyText = (TextView) convertView.findViewById(R.id.tv_reply);
                holder.addOneText = (TextView) convertView.findViewById(R.id.tv_addone);
                holder.replyLayout = (LinearLayout) convertView.findViewById(R.id.layout_reply);
                holder.picGrid = (MyGridView) convertView.findViewById(R.id.gv_pics);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final DriverCommunityBean bean = driverList.get(position);

            String vipIndicator = bean.getIsvip();
            // The VIP badge shows only when "isvip" is "1".
            if ("1".equals(vipIndicator)) {
                holder.vipImage.setVisibility(View.VISIBLE);
                holder.vipImage.setImageResource(R.mipmap.icon_sijibang_vip);
            } else {
                holder.vipImage.setVisibility(View.GONE);
            }

            // Rows with "stp" equal to "2" get a fixed avatar from ConfigPreferences, a red name,
            // a special grade icon, and no car brand or familiar tag.
            if ("2".equals(bean.getStp())) {
                headLoader.display(holder.headImage, ConfigPreferences.getInstance().getDuoduoHead());
                holder.authImage.setImageResource(R.mipmap.audit_duoduo);
                holder.driverNameText.setTextColor(getResources().getColor(R.color.red_text));
                holder.carBrandImage.setVisibility(View.GONE);
                holder.shurenText.setVisibility(View.GONE);
                holder.gradeImage.setVisibility(View.VISIBLE);
                holder.gradeImage.setImageResource(R.mipmap.icon_tongshuai);
            } else {
                headLoader.display(holder.headImage, bean.getDpic());
                if (!StringUtil.isEmpty(bean.getGrdid())) {
                    // The grade id is parsed as an int; the resource pair is the grade icon at
                    // index 0 and the auth icon at index 1, and a null result hides both.
                    int[] resources = AppUtils.getRankIconResources(Integer.parseInt(bean.getGrdid()));
                    if (resources != null) {
                        holder.gradeImage.setImageResource(resources[0]);
                        holder.authImage.setImageResource(resources[1]);
                        holder.gradeImage.setVisibility(View.VISIBLE);
                    } else {
                        holder.authImage.setImageBitmap(null);
                        holder.gradeImage.setVisibility(View.GONE);
                    }
                } else {
                    holder.authImage.setImageBitmap(null);
                    holder.gradeImage.setVisibility(View.GONE);
                }
                // Name color is the VIP color when "isvip" is "1", otherwise light blue.
                int textRes = "1".equals(vipIndicator) ? R.color.vip_text_color : R.color.light_blue;
                holder.driverNameText.setTextColor(getResources().getColor(textRes));
                if (!StringUtil.isEmpty(bean.getVbid())) {
                    // A brand icon id of 0 means no icon is known for that brand id, so the image
                    // is hidden.
                    int carRes = CarBrandDictionary.getBrandIcon(Integer.parseInt(bean.getVbid()));
                    if (carRes != 0) {
                        holder.carBrandImage.setImageResource(carRes);
                        holder.carBrandImage.setVisibility(View.VISIBLE);
                    } else {
                        holder.carBrandImage.setVisibility(View.GONE);
                    }
                } else {
                    holder.carBrandImage.setVisibility(View.GONE);
                }

                // The familiar tag shows only when "isfr" is exactly "1".
                if (StringUtil.isEmpty(bean.getIsfr()) || !"1".equals(bean.getIsfr())) {
                    holder.shurenText.setVisibility(View.GONE);
                } else {
                    holder.shurenText.setVisibility(View.VISIBLE);
                }
            }

            // Hidden by default for each bind; the reply block further down shows it again when
            // the row has replies.
            holder.replyLine.setVisibility(View.GONE);
            holder.driverNameText.setText(bean.getDrNm());
            String regName = bean.getRegN();
            holder.regNameText.setText(regName);
            if ("1".equals(bean.getIstop())) {
                holder.zhidingText.setVisibility(View.VISIBLE);
            } else {
                holder.zhidingText.setVisibility(View.GONE);
            }

            if ("1".equals(bean.getIsess())) {
                holder.jinghuaText.setVisibility(View.VISIBLE);
            } else {
                holder.jinghuaText.setVisibility(View.GONE);
            }

            if ("1".equals(bean.getIsprz())) {
                holder.jiangliText.setVisibility(View.VISIBLE);
            } else {
                holder.jiangliText.setVisibility(View.GONE);
            }

            if (!StringUtil.isEmpty(bean.getRk())) {
                // The remark combines title and text, cut to maxSummaryLength; it is hidden when
                // "rk" is empty.
                holder.remarkText.setText(AppUtils.buildHighlightText(activity, bean.getTit(), bean.getRk(), maxSummaryLength));
                holder.remarkText.setVisibility(View.VISIBLE);
            } else {
                holder.remarkText.setVisibility(View.GONE);
            }

            holder.replyText.setText("回复  " + bean.getRpCt());
            // The praised label shows only when "isp" is "1" and the token differs from the fixed
            // string constant; disabling the layout blocks a second praise of the same row.
            if ("1".equals(bean.getIsp()) && !"XXXXXXXXXXXXXXXX".equals(userSession.getLogonBean().getToken())) {
                holder.priseText.setText("已赞" + bean.getpCt());
                holder.priseLayout.setEnabled(false);
            } else {
                holder.priseText.setText("赞" + bean.getpCt());
                holder.priseLayout.setEnabled(true);
            }
            // With "isl" "1" the location text shows and its icon appears only when "loc" is
            // non-empty; otherwise both are hidden.
            if ("1".equals(bean.getIsl())) {
                holder.locText.setVisibility(View.VISIBLE);
                if (!StringUtil.isEmpty(bean.getLoc())) {
                    holder.locIcon.setVisibility(View.VISIBLE);
                    holder.locText.setText(bean.getLoc());
                } else {
                    holder.locIcon.setVisibility(View.GONE);
                    holder.locText.setText("");
                }
            } else {
                holder.locIcon.setVisibility(View.GONE);
                holder.locText.setText(activity.getResources().getString(R.string.str_hideloc));
                holder.locText.setVisibility(View.GONE);
            }
            String ztcnt = bean.getZtcnt();
            // The read count hides when empty or "0"; for example "25" shows as "25人已阅".
            if (StringUtil.isEmpty(ztcnt) || "0".equals(ztcnt)) {
                holder.countText.setVisibility(View.GONE);
            } else {
                holder.countText.setText(ztcnt + "人已阅");
                holder.countText.setVisibility(View.VISIBLE);
            }
            holder.timeText.setText(bean.getTmnew());

            final ShareBean shareBean = new ShareBean();
            // With a share base URL the link is actionUrl plus "?tId=" and "&drId=" for the
            // current driver; with none it is a fixed page.
            String webUrl = StringUtil.isEmpty(actionUrl) ? "http://m.app.example/mobile.html" : actionUrl + "?tId=" + bean.gettId()
                    + "&drId=" + userSession.getLogonBean().getDriverID();
            // Each row gets lists of its own: its picture grid and its share keep them.
            final ArrayList<String> imageUrls = new ArrayList<>();
            final ArrayList<String> thumbUrls = new ArrayList<>();
            if (!StringUtil.isEmpty(bean.getUrl())) {
                // split takes a regex, so the bar is escaped; an unescaped "|" would split between
                // every character. For "a.jpg|b.jpg" both become thumbnails and "a.jpg" becomes
                // the share image.
                String[] stringUrl = bean.getUrl().split("\\|");
                for (int i = 0; i < stringUrl.length; i++) {
                    if (i == 0) {
                        shareBean.setImgUrl(stringUrl[i]);
                    }
                    String surl = stringUrl[i];
                    thumbUrls.add(surl);
                }
                // Full-size images come from "urls" and are read only when "url" is non-empty, so
                // a row with no thumbnails has both lists empty.
                stringUrl = bean.getUrls().split("\\|");
                for (int i = 0; i < stringUrl.length; i++) {
                    String surl = stringUrl[i];
                    imageUrls.add(surl);
                }
            }
            // The grid adapter is kept in the grid's tag so a recycled row reuses it; updateData
            // and setExtraUrls then load the current row's lists into it.
            ImageGridAdapter imageGridAdapter = (ImageGridAdapter) holder.picGrid.getTag();
            if (imageGridAdapter == null) {
                imageGridAdapter = new ImageGridAdapter(activity, imageUrls, thumbUrls);
                final View view = convertView;
                // Taps on empty grid space are forwarded to the row itself, which opens the post's
                // detail screen.
                imageGridAdapter.setClickListener(new ImageGridAdapter.EmptyClickCallback() {
                    @Override
                    public void onClick() {
                        view.performClick();
                    }
                });
                holder.picGrid.setTag(imageGridAdapter);
            }
            holder.picGrid.setAdapter(imageGridAdapter);
            imageGridAdapter.updateData(imageUrls);
            imageGridAdapter.setExtraUrls(thumbUrls);
            imageGridAdapter.notifyDataSetChanged();

            // A new ShareBean is built on each bind; the share click may later overwrite its URL,
            // title, content and image with a template.
            shareBean.setTitle(shareTitle);
            // Content is copied from whatever remarkText holds at this point in the bind.
            shareBean.setContent(holder.remarkText.getText().toString());
            shareBean.setWebUrl(webUrl);
            shareBean.setUrlList(imageUrls);

            // "rep" holds a JSON array of replies. The layout is cleared first because it is
            // recycled, and at most two replies are drawn: a list of 5 gives 2 TextViews, an empty
            // list hides the layout.
            if (!StringUtil.isEmpty(bean.getRep())) {
                try {
                    holder.replyLine.setVisibility(View.VISIBLE);
                    holder.replyLayout.setVisibility(View.VISIBLE);
                    holder.replyLayout.removeAllViews();
                    org.json.JSONArray replys = new org.json.JSONArray(bean.getRep());
                    int length = replys.length();
                    if (length == 0) {
                        holder.replyLayout.setVisibility(View.GONE);
                    } else {
                        holder.replyLayout.setVisibility(View.VISIBLE);
                    }
                    // Caps the replies drawn per row at two, whatever the array length.
                    int showCount = (length > 2) ? 2 : length;
                    for (int j = 0; j < showCount; j++) {
                        org.json.JSONObject jsonObject = replys.getJSONObject(j);
                        String stp = AppUtils.optJsonString(jsonObject, "stp");
                        final String rkId = AppUtils.optJsonString(jsonObject, "rkId");
                        final String fId = AppUtils.optJsonString(jsonObject, "fId");
                        final String fNm = AppUtils.optJsonString(jsonObject, "fNm");
                        String fReg = AppUtils.optJsonString(jsonObject, "fReg");
                        String fk = AppUtils.optJsonString(jsonObject, "fk");
                        fk = fk.trim();// 删除回复中的换行操作
                        String ttp = AppUtils.optJsonString(jsonObject, "tstp");
                        String tId = AppUtils.optJsonString(jsonObject, "ttId");
                        String tNm = AppUtils.optJsonString(jsonObject, "tNm");
                        String tReg = AppUtils.optJsonString(jsonObject, "tReg");
                        String isVip = AppUtils.optJsonString(jsonObject, "isVip");
                        TextView repTv = new TextView(activity);
                        repTv.setTextSize(13);
                        repTv.setPadding(10, 3, 10, 3);
                        repTv.setTextColor(activity.getResources().getColor(R.color.person_dsc_tv));
                        // The current driver's own replies are disabled with a plain white
                        // background, so tapping them opens no reply dialog; other replies get a
                        // pressable background.
                        if (AppUtils.isSelfDriver(activity, fId)) {
                            repTv.setEnabled(false);
                            repTv.setBackgroundColor(activity.getResources().getColor(R.color.white));
                        } else {
                            repTv.setEnabled(true);
                            repTv.setBackgroundResource(R.drawable.btn_dialog_color);
                        }
                        // A non-empty target name means a reply to another reply, shown as
                        // "from回复to：" followed by the reply text.
                        if (!StringUtil.isEmpty(tNm)) {// 说明是回复某人的回复
                            String fromName = fNm + " " + fReg;
                            if (AppUtils.isSelfDriver(activity, fId)) {
                                fromName = "我";
                            }
                            String toName = tNm + " " + tReg;
                            if (AppUtils.isSelfDriver(activity, tId)) {
                                toName = "我";
                            }
                            String reply = fromName + "回复" + toName + "：";
                            SpannableStringBuilder ssb = new SpannableStringBuilder(reply);
                            if ("2".equals(stp)) {
                                // The sender span covers [0, fromName.length()). Red is used when
                                // "stp" is "2", otherwise the VIP or light-blue color.
                                ssb.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.red_text)), 0,
                                        fromName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else {
                                int tcr = "1".equals(isVip) ? R.color.vip_text_color : R.color.light_blue;
                                ssb.setSpan(new ForegroundColorSpan(activity.getResources().getColor(tcr)), 0, fromName.length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            if ("2".equals(ttp)) {
                                // The target span starts two characters after the sender because
                                // "回复" is two characters; with fromName "我" it covers positions 3
                                // to 3 + toName.length().
                                ssb.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.red_text)), fromName.length() + 2,
                                        fromName.length() + 2 + toName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else {
                                // This color choice uses the same "isVip" value as the sender, not
                                // a separate flag for the target.
                                int tto = "1".equals(isVip) ? R.color.vip_text_color : R.color.light_blue;
                                ssb.setSpan(new ForegroundColorSpan(activity.getResources().getColor(tto)), fromName.length() + 2, fromName.length()
                                        + 2 + toName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            // If emoji conversion throws, the row shows only the colored names and
                            // the reply text is dropped.
                            try {
                                ssb.append(EmojiSpanner.getInstance(activity).toSpannable(fk));
                            } catch (Exception e) {
                            }
                            repTv.setText(ssb);
                            // Replying to a reply sends rTp "2", the reply's own id rkId, and the
                            // reply's author as the target.
                            repTv.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ReplyBean replyBean = new ReplyBean();
                                    replyBean.settId(bean.gettId());
                                    replyBean.setDytp(bean.getTp());
                                    replyBean.setId(rkId);
                                    replyBean.setrTp("2");// 回复人
                                    replyBean.setfId(userSession.getLogonBean().getDriverID());
                                    replyBean.setfNm(userSession.getLogonBean().getDriverName());
                                    replyBean.setfReg(userSession.getLogonBean().getRegName());
                                    replyBean.setRepHitPerson(fNm);
                                    replyBean.setRepId(fId);
                                    replyBean.setDrId(fId);
                                    showReplyDialog(replyBean, 1);
                                }
                            });
                        } else {// 回复主题
                            // A reply to the post itself shows "name：" in a single color over the
                            // whole prefix.
                            String fromName = fNm + " " + fReg;
                            if (AppUtils.isSelfDriver(activity, fId)) {
                                fromName = "我";
                            }
                            String reply = fromName + "：";
                            SpannableStringBuilder ssb = new SpannableStringBuilder(reply);
                            if ("2".equals(stp)) {
                                ssb.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.red_text)), 0, reply.length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else {
                                int tcr = "1".equals(isVip) ? R.color.vip_text_color : R.color.light_blue;
                                ssb.setSpan(new ForegroundColorSpan(activity.getResources().getColor(tcr)), 0, reply.length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            try {
                                ssb.append(EmojiSpanner.getInstance(activity).toSpannable(fk));
                            } catch (Exception e) {
                            }
                            repTv.setText(ssb);
                            repTv.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ReplyBean replyBean = new ReplyBean();
                                    replyBean.settId(bean.gettId());
                                    replyBean.setDytp(bean.getTp());
                                    replyBean.setId(rkId);
                                    replyBean.setrTp("2");// 回复人
                                    replyBean.setfId(userSession.getLogonBean().getDriverID());
                                    replyBean.setfNm(userSession.getLogonBean().getDriverName());
                                    replyBean.setfReg(userSession.getLogonBean().getRegName());
                                    replyBean.setRepHitPerson(fNm);
                                    replyBean.setRepId(fId);
                                    replyBean.setDrId(fId);
                                    showReplyDialog(replyBean, 1);
                                }
                            });
                        }
                        // Each reply becomes a new TextView added to the cleared layout in array
                        // order.
                        holder.replyLayout.addView(repTv);
                    }
                } catch (JSONException e) {
                    // Malformed reply JSON is printed; the layout keeps any replies added before
                    // the failure.
                    e.printStackTrace();
                }
            } else {
                holder.replyLine.setVisibility(View.GONE);
                holder.replyLayout.setVisibility(View.GONE);
            }
            // Tapping the grade icon opens the grade screen with mode 2.
            holder.gradeImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    GradeActivity.start(activity, 2);
                }
            });

            // Final copies so the anonymous praise listener can reach this row's views.
            final FrameLayout priseView = holder.priseLayout;
            final TextView addOneView = holder.addOneText;
            // Checks in order: registered name, token equal to the fixed constant, network, and
            // praising one's own post. Otherwise the layout is disabled, the "+1" animation plays,
            // and when it hides the count goes up locally, for example "7" to "8", before
            // praiseTheme sends the request.
            holder.priseLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (userSession.getLogonBean().getRegName().length() > 0) {
                        if ("XXXXXXXXXXXXXXXX".equals(userSession.getLogonBean().getToken())) {
                            PromptDialogManager.getInstance().showLoginPrompt(activity, 1);
                        } else if (!NetworkStatus.isNetworkAvailable()) {
                            ToastUtil.show(R.string.net_error);
                        } else if (AppUtils.isSelfDriver(activity, bean.getDrId())) {
                            ToastUtil.show(activity.getResources().getString(R.string.str_priseSelf));
                        } else {
                            priseView.setEnabled(false);
                            ViewSwitchAnimator showHideAnimator = new ViewSwitchAnimator(activity);
                            showHideAnimator.attachView(addOneView);
                            showHideAnimator.setHiddenListener(new ViewSwitchAnimator.OnHiddenListener() {
                                @Override
                                public void onHidden() {
                                    // The local increment is skipped when the count is empty, but
                                    // the request is still sent.
                                    if (!StringUtil.isEmpty(bean.getpCt())) {
                                        int prise = Integer.valueOf(bean.getpCt()) + 1;
                                        bean.setpCt(String.valueOf(prise));
                                        bean.setIsp("1");
                                        adapter.notifyDataSetChanged();
                                    }
                                    praiseTheme(bean.gettId(), priseView);
                                }
                            });
                            showHideAnimator.show();
                        }
                    } else {
                        LoginPromptUtil.showPrompt(activity);
                    }
                }
            });
            // With a theme id other than -1, a random share template may be picked; when one is
            // returned, its link, the title and content with "$drivername" replaced by the
            // author's name, and its logo replace this row's share data.
            holder.shareText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (userSession.getLogonBean().getRegName().length() > 0) {
                        if ("XXXXXXXXXXXXXXXX".equals(userSession.getLogonBean().getToken())) {
                            PromptDialogManager.getInstance().showLoginPrompt(activity, 1);
                        } else {
                            if (bean.getThemeid() != -1) {
                                ActiveShareBean pickShare = AppUtils.pickRandomUnusedShare(bean.getThemeid());
                                if (pickShare != null) {
                                    String newWebUrl = ApiUrls.getBaseUrl() + "/Share/ShareTheme?tempid=" + pickShare.getId() + "&themid="
                                            + bean.gettId();
                                    // This changes the row's captured ShareBean, so a later share
                                    // from the same bind reuses the template values.
                                    shareBean.setWebUrl(newWebUrl);
                                    String newTitle = pickShare.getTit().replace("$drivername", bean.getDrNm());
                                    String newContent = pickShare.getCt().replace("$drivername", bean.getDrNm());
                                    shareBean.setTitle(newTitle);
                                    shareBean.setContent(newContent);
                                    shareBean.setImgUrl(pickShare.getSlogo());
                                }
                            }
                            ShareMenuDialog.show(activity, shareBean);
                        }
                    } else {
                        LoginPromptUtil.showPrompt(activity);
                    }
                }
            });
            // Opens a reply to the post itself (rTp "1", id equal to the post tId, target the
            // author). disableClickTemporarily guards against double taps opening two dialogs.
            final TextView replyView = holder.replyText;
            holder.replyText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (userSession.getLogonBean().getRegName().length() > 0) {
                        AppUtils.disableClickTemporarily(replyView);
                        ReplyBean replyBean = new ReplyBean();
                        replyBean.settId(bean.gettId());
                        replyBean.setDytp(bean.getTp());
                        replyBean.setId(bean.gettId());
                        replyBean.setrTp("1");
                        replyBean.setfId(userSession.getLogonBean().getDriverID());
                        replyBean.setfNm(userSession.getLogonBean().getDriverName());
                        replyBean.setfReg(userSession.getLogonBean().getRegName());
                        replyBean.setRepHitPerson(bean.getDrNm());
                        replyBean.setDrId(bean.getDrId());
                        showReplyDialog(replyBean, 1);
                    } else {
                        LoginPromptUtil.showPrompt(activity);
                    }
                }
            });

            // The row opens the detail screen with the post id, its type and showType "0".
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (activity != null) {
                        Intent intent = new Intent();
                        intent.setClass(activity, DynamicDescActivity.class);
                        intent.putExtra("tId", bean.gettId());
                        intent.putExtra("type", bean.getTp());
                        intent.putExtra("showType", "0");
                        activity.startActivity(intent);
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Caches the row's child views so getView looks them up only when a row is first inflated.
     */
    class ViewHolder {
        CircleImageView headImage;
        ImageView authImage;
        TextView driverNameText;
        TextView regNameText;
        ImageView carBrandImage;
        ImageView gradeImage;
        ImageView vipImage;
        TextView shurenText;
        TextView countText;
        TextView zhidingText;
        TextView jinghuaText;
        TextView jiangliText;
        ImageView locIcon;
        TextView locText;
        TextView remarkText;
        TextView timeText;
        TextView priseText;
        TextView shareText;
        TextView replyText;
        TextView addOneText;
        MyGridView picGrid;
        FrameLayout priseLayout;
        LinearLayout replyLayout;
        View replyLine;
    }

    /**
     * Starts over at page 1 for the current filter and also reloads the theme list through
     * ThemeListLoader.
     */
    @Override
    public void onRefresh() {
        pageIndex = 1;
        requestFirstPage();
        ThemeListLoader.loadThemes(activity);
    }

    /**
     * Skips when the bar is already in the requested state or while a next page loads, because
     * showFooter has hidden the bar. clearAnimation lets a new slide replace one still running;
     * for example a scroll start slides the bar out and the next idle slides it back.
     */
    private void animatePanel(final int state) {
        if (panelState == state || isLoadingMore) {
            return;
        }

        panelState = state;
        if (state == 0) {
            operateLayout.clearAnimation();
            if (showAnim != null) {
                operateLayout.startAnimation(showAnim);
            }
        } else {
            operateLayout.clearAnimation();
            if (hideAnim != null) {
                operateLayout.startAnimation(hideAnim);
            }
        }
    }

    @Override
    public void onScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * A next page loads when the list is idle, more pages remain and the last visible position is
     * the last item (getCount includes header and footer). Example: totalPages 3, pageIndex 1,
     * idle at bottom → footer shown, pageIndex 2, page 2 requested.
     */
    @Override
    public void onScrollStateChanged(int scrollState) {
        boolean loadNextPage = false;
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (pageIndex < totalPages) {
                if (listView.getLastVisiblePosition() == listView.getCount() - 1) {
                    loadNextPage = true;
                }
            }
        }
        if (loadNextPage && adapter != null && !isLoadingMore) {
            showFooter();
            pageIndex++;
            requestPage(pageIndex);
        }
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            isScrolling = false;
            animatePanel(0);
            // On each idle state the adapter is notified, so rows rebind with the current data.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            isScrolling = true;
            animatePanel(1);
        }
    }

    /**
     * Builds a new full-screen reply dialog on every call and stores its views in fields that
     * sendReply reads. A token equal to the fixed constant shows a login prompt instead.
     */
    private void showReplyDialog(final ReplyBean replyBean, final int repType) {
        if ("XXXXXXXXXXXXXXXX".equals(userSession.getLogonBean().getToken())) {
            PromptDialogManager.getInstance().showLoginPrompt(activity, 1);
        } else {
            View view = activity.getLayoutInflater().inflate(R.layout.driver_reply, null);
            final Dialog repDialog = new Dialog(activity, R.style.repDialog);
            repDialog.setCanceledOnTouchOutside(true);
            repDialog.setCancelable(true);
            repDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            Window window = repDialog.getWindow();
            window.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);

            // These fields are replaced each time a dialog opens, so they always point at the
            // latest dialog's views.
            keyboardToggle = (ImageView) view.findViewById(R.id.img_show_keyboard);
            emoticonView = (EmoticonView) view.findViewById(R.id.ev_keyboard);
            replyEditText = (EditText) view.findViewById(R.id.et_reply);
            replyButton = (Button) view.findViewById(R.id.btn_reply);
            View replyView = view.findViewById(R.id.view_reply);

            keyboardToggle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Switches between the emoticon panel and the soft keyboard and swaps the
                    // toggle icon; failures from the input method are only printed.
                    if (emoticonView.getVisibility() == View.GONE) {
                        try {
                            inputMethodManager.hideSoftInputFromWindow(replyEditText.getWindowToken(), 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        keyboardToggle.setImageResource(R.mipmap.keyboard);
                        emoticonView.setVisibility(View.VISIBLE);
                    } else {
                        emoticonView.setVisibility(View.GONE);
                        keyboardToggle.setImageResource(R.mipmap.emoticon_enter);
                        try {
                            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            emoticonView.setOnEmoticonTapListener(new EmoticonView.OnEmoticonTapListener() {
                @Override
                public void onEmoticonTap(String key) {
                    try {
                        // Raised first so the text watcher ignores this insertion, which already
                        // carries its image span.
                        suppressTextWatcher = true;
                        Editable editable = replyEditText.getText();
                        int selectionEnd = replyEditText.getSelectionEnd();
                        String emojiText = EmojiSpanner.getInstance(activity).keyToText(key);
                        SpannableStringBuilder builder = new SpannableStringBuilder(emojiText);
                        // The drawable is found by the name "emoji_" plus the key and drawn at 50
                        // by 50 pixels; flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
                        int resId = activity.getResources().getIdentifier("emoji_" + key, "mipmap", activity.getPackageName());
                        Drawable drawable = activity.getResources().getDrawable(resId);
                        drawable.setBounds(0, 0, 50, 50);
                        builder.setSpan(new ImageSpan(drawable), 0, emojiText.length(), 33);
                        // Inserts at the cursor, or appends when the cursor is at the end, then
                        // moves the cursor past the new text.
                        if (selectionEnd < replyEditText.length()) {
                            editable.insert(selectionEnd, builder);
                        } else {
                            editable.append(builder);
                        }
                        replyEditText.setSelection(selectionEnd + emojiText.length());
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onDelete() {
                    // Key code 67 is KEYCODE_DEL; sending down and up removes one character or
                    // span before the cursor.
                    replyEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, 67));
                    replyEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, 67));
                }
            });
            // Closing the dialog resets the panel and icon so the next dialog opens with the
            // keyboard view.
            repDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    emoticonView.setVisibility(View.GONE);
                    keyboardToggle.setImageResource(R.mipmap.emoticon_enter);
                }
            });
            replyEditText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    emoticonView.setVisibility(View.GONE);
                    keyboardToggle.setImageResource(R.mipmap.emoticon_enter);
                    try {
                        inputMethodManager.showSoftInput(replyEditText, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            replyEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Only the newly inserted range [start, start + count) is examined, for
                    // example a pasted emoji code.
                    int i = start + count;
                    try {
                        String str = s.subSequence(start, i).toString();
                        if ((suppressTextWatcher) || (TextUtils.isEmpty(str))) {
                            suppressTextWatcher = false;
                            return;
                        }
                        SpannableStringBuilder ssb = new SpannableStringBuilder(str);
                        str = EmojiSpanner.getInstance(activity).textToKey(str);
                        // After textToKey, the key is taken between the first "]" and the last
                        // "["; a resource id of 0 means no such emoji, and the text stays plain.
                        int j = activity.getResources().getIdentifier("emoji_" + str.substring(str.indexOf("]") + 1, str.lastIndexOf("[")), "mipmap",
                                activity.getPackageName());
                        if (j == 0) {
                            return;
                        }
                        Drawable drawable = activity.getResources().getDrawable(j);
                        drawable.setBounds(0, 0, 50, 50);
                        ssb.setSpan(new ImageSpan(drawable), 0, i - start, 33);
                        // Set before replace because replace fires this watcher again for the same
                        // range.
                        suppressTextWatcher = true;
                        replyEditText.getText().replace(start, i, ssb);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The send button is enabled only when the trimmed text is non-empty.
                    if ("".equals(replyEditText.getText().toString().trim())) {
                        replyButton.setEnabled(false);
                    } else {
                        replyButton.setEnabled(true);
                    }
                }
            });
            replyButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (repDialog != null && repDialog.isShowing()) {
                        // The dialog closes first, then the trimmed text is sent with the reply
                        // bean and type given to this method.
                        repDialog.dismiss();
                    }
                    sendReply(replyBean, replyEditText.getText().toString().trim(), repType);
                }
            });
            // A tap on the dialog's backdrop hides the keyboard and closes the dialog without
            // sending.
            replyView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    inputMethodManager.hideSoftInputFromWindow(replyEditText.getWindowToken(), 0);
                    if (repDialog != null && repDialog.isShowing()) {
                        repDialog.dismiss();
                    }
                }
            });
            if (replyBean != null) {
                // When the reply target is the current driver, the method returns after wiring the
                // listeners, so no dialog is shown.
                if (AppUtils.isSelfDriver(activity, replyBean.getRepId())) {
                    return;
                }
                replyEditText.setHint("回复" + replyBean.getRepHitPerson());
                if (!repDialog.isShowing()) {
                    repDialog.show();
                }
                replyEditText.requestFocus();
                // The keyboard toggle is posted so it runs after the dialog has been shown and the
                // text field has taken focus.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        replyEditText.requestFocus();
                    }
                });
            }
        }
    }

    /**
     * Sends a reply with the user's stored location and shows a progress dialog. On status "1"
     * with "rep", the first row with a matching tId takes the new count "rpc" and the decompressed
     * replies; with no "rep" the list refreshes.
     */
    private void sendReply(final ReplyBean replyBean, String replyContent, int repType) {
        inputMethodManager.hideSoftInputFromWindow(replyEditText.getWindowToken(), 0);
        final Dialog progress = DialogUtil.createLoadingDialog(activity, "发送中", true);
        progress.show();
        ReplySubmitter submitter = new ReplySubmitter(activity);
        submitter.setSuccessCallback(new ReplySubmitter.SuccessCallback() {
            @Override
            public void onResult(String result) {
                DialogUtil.dismissDialog(progress);
                // The field is cleared and its hint reset whatever the response says.
                replyEditText.setText("");
                replyEditText.setHint("点击回复...");
                try {
                    JSONObject json = JSON.parseObject(result);
                    if ("1".equals(json.getString("s"))) {
                        if (!StringUtil.isEmpty(json.getString("rep"))) {
                            for (DriverCommunityBean bean : driverList) {
                                if (bean.gettId().equals(replyBean.gettId())) {
                                    bean.setRpCt(json.getString("rpc"));
                                    bean.setRep(GzipUtil.decompress(json.getString("rep")));
                                    adapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        } else {// 加载第一页的数据
                            listView.startRefresh();
                        }
                    } else if ("2".equals(json.getString("s"))) {
                        SessionDialogHelper.getInstance().showSessionDialog(activity, json.getString("auth"));
                    } else {
                        // Any other status shows the server's "m" message as a toast.
                        ToastUtil.show(json.getString("m"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        submitter.setFailureCallback(new ReplySubmitter.FailureCallback() {
            @Override
            public void onError() {
                DialogUtil.dismissDialog(progress);
                ToastUtil.show(R.string.server_error);
            }
        });
        // Location and text are added just before submitting, so the bean carries the latest
        // stored position.
        if (replyBean != null) {
            replyBean.setFlon(userSession.getLocBean().getLon());
            replyBean.setFlat(userSession.getLocBean().getLat());
            replyBean.setLoc(userSession.getLocBean().getAdress());
            replyBean.setRk(replyContent);
            submitter.submitReply(replyBean, repType);
        }
    }

    /**
     * Sends a praise (operation "tp" "1") for one post. Success with "da" sets that row's count to
     * the server value; "d" carries experience and level-up data for GradeManager.
     */
    private void praiseTheme(final String tId, final View priseView) {
        com.lidroid.xutils.HttpUtils httpUtils = new com.lidroid.xutils.HttpUtils();
        com.lidroid.xutils.http.RequestParams requestParams = RequestParamsFactory.createRequestParams(activity);
        requestParams.addBodyParameter("tId", tId);
        requestParams.addBodyParameter("drId", userSession.getLogonBean().getDriverID());
        requestParams.addBodyParameter("tp", "1");
        // Disabled again here in case the caller had not; status "0" or "2" and network failures
        // enable it again so the user can retry.
        priseView.setEnabled(false);
        httpUtils.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, operateUrl, requestParams, new com.lidroid.xutils.http.callback.RequestCallBack<String>() {
            @Override
            public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
                // Callbacks that arrive when activity is null are ignored.
                if (activity != null) {
                    try {
                        JSONObject json = JSON.parseObject(responseInfo.result);
                        if ("1".equals(json.getString("s"))) {
                            if (json.containsKey("da")) {
                                for (DriverCommunityBean bean : driverList) {
                                    if (tId.equals(bean.gettId())) {
                                        bean.setpCt(String.valueOf(json.getIntValue("da")));
                                        bean.setIsp("1");
                                        adapter.notifyDataSetChanged();
                                        break;
                                    }
                                }
                            }
                            JSONObject jsonObject = json.getJSONObject("d");
                            if (jsonObject != null) {
                                String expce = jsonObject.getString("expce");
                                String isupgrad = jsonObject.getString("isupgrad");
                                String gradid = jsonObject.getString("gradid");
                                String upmsg = jsonObject.getString("upmsg");
                                GradeManager.handleExperience(activity, expce, isupgrad, gradid, upmsg);
                            }
                        } else if ("2".equals(json.getString("s"))) {
                            priseView.setEnabled(true);
                            SessionDialogHelper.getInstance().showSessionDialog(activity, json.getString("auth"));
                        } else if ("0".equals(json.getString("s"))) {
                            priseView.setEnabled(true);
                            ToastUtil.show(json.getString("m"));
                        }
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(com.lidroid.xutils.exception.HttpException e, String s) {
                priseView.setEnabled(true);
            }
        });
    }

    /**
     * Reads activity tags from a local JSON file. An empty or unreadable file leaves the list
     * empty and hides the tag area; otherwise a new ActiveTagAdapter is set on each call.
     */
    private void loadActiveTags() {
        List<ActiveBean> activeList = new ArrayList<>();
        String taggleListJson = AppUtils.readFile(activity, "hdc_dynamic_active.json");
        if (!StringUtil.isEmpty(taggleListJson)) {
            try {
                activeList = JSON.parseArray(taggleListJson, ActiveBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (activeList.size() <= 0) {
            activeLayout.setVisibility(View.GONE);
        } else {
            activeLayout.setVisibility(View.VISIBLE);
            activeAdapter = new ActiveTagAdapter(activity, activeList);
            tagGrid.setAdapter(activeAdapter);
            activeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the activity tags plus a trailing "more" entry. The constructor appends that entry,
     * marked by mid -1, to the list it is given, so the caller's list grows by one.
     */
    class ActiveTagAdapter extends BaseAdapter {
        private List<ActiveBean> activeList;
        private Activity activity;

        public ActiveTagAdapter(Activity activity, List<ActiveBean> activeList) {
            this.activity = activity;
            this.activeList = activeList;
            ActiveBean activeBean = new ActiveBean();
            activeBean.setTl("更多精彩");
            activeBean.setMid(-1);
            activeList.add(activeBean);
        }

        @Override
        public int getCount() {
            return activeList.size();
        }

        @Override
        public Object getItem(int position) {
            return activeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.driver_help_tag_item, null);
            }
            final ActiveBean active = activeList.get(position);
            TextView titleText = (TextView) convertView.findViewById(R.id.tv_title);
            TextView tagText = (TextView) convertView.findViewById(R.id.tv_tag);
            View lineRightV = convertView.findViewById(R.id.line_right);
            View lineBottomV = convertView.findViewById(R.id.line_bottom);

            // Both branches set the title, so the "more" entry also shows its own title text.
            if (active.getMid() == -1) {
                titleText.setText(active.getTl());
            } else {
                titleText.setText(active.getTl());
            }
            // The mark label shows only when the mark is not blank.
            if (StringUtil.isBlank(active.getMark())) {
                tagText.setVisibility(View.GONE);
            } else {
                tagText.setVisibility(View.VISIBLE);
                tagText.setText(active.getMark());
            }

            // The bottom divider is hidden on the last two items for an even count and on the last
            // item for an odd one. Example: 5 items → positions 0–3 get a line, 4 none; 6 items →
            // 0–3 get a line, 4 and 5 none.
            if (activeList.size() % 2 == 0) {
                if (position < activeList.size() - 2) {
                    lineBottomV.setVisibility(View.VISIBLE);
                } else {
                    lineBottomV.setVisibility(View.GONE);
                }
            } else {
                if (position < activeList.size() - 1) {
                    lineBottomV.setVisibility(View.VISIBLE);
                } else {
                    lineBottomV.setVisibility(View.GONE);
                }
            }
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The "more" entry opens the list of past themes; any other tag opens its
                    // activity screen with its mid.
                    if (active.getMid() == -1) {
                        startActivity(new Intent(DriverHelpFragment.this.activity, PassedThemeListActivity.class));
                    } else {
                        Intent intent = new Intent(activity, DynamicActiveActivity.class);
                        intent.putExtra("mid", active.getMid());
                        activity.startActivity(intent);
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Applies a detail screen's changes to the first row with the same tId. "-1" counts and an
     * empty description mean unchanged; for example repCount "3" with prisCount "-1" changes
     * neither count.
     */
    private void updateThemeFromBundle(Bundle bundle) {
        String tId = bundle.getString("tId");
        String repDesc = bundle.getString("repDesc");
        String isp = bundle.getString("isp");
        String repCount = bundle.getString("repCount");
        String prisCount = bundle.getString("prisCount");
        String readCount = bundle.getString("readCount");
        for (DriverCommunityBean bean : driverList) {
            if (bean.gettId().equals(tId)) {
                // Reply and praise counts change only together, when neither is "-1".
                if (!"-1".equals(repCount) && !"-1".equals(prisCount)) {
                    bean.setRpCt(repCount);
                    bean.setpCt(prisCount);
                }
                if (!"".equals(repDesc)) {
                    bean.setRep(repDesc);
                }
                if (!StringUtil.isEmpty(isp)) {
                    bean.setIsp(isp);
                }
                if (!"-1".equals(readCount)) {
                    bean.setZtcnt(readCount);
                }
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * First step of the photo upload: sends the file as a multipart body, then hands the server's
     * JSON and the local path to submitHeadPhoto. The network check comes after the parameters are
     * built.
     */
    private void uploadHeadPhoto(final String path) {
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        params.addBodyParameter("userID", "0");
        params.addBodyParameter("userType", "0");
        // Photo type "111" here matches the "pTp" value sent in submitHeadPhoto.
        params.addBodyParameter("photoType", "111");
        params.addBodyParameter("file", new File(path));
        params.addBodyParameter("apptp", "" + appConfig.getSessionFlag());
        com.lidroid.xutils.HttpUtils httpUtils = new com.lidroid.xutils.HttpUtils();
        if (!NetworkStatus.isNetworkAvailable()) {
            ToastUtil.show(R.string.net_error);
            return;
        }
        httpUtils.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, ApiUrls.UPLOAD_PHOTO_URL, params, new com.lidroid.xutils.http.callback.RequestCallBack<String>() {
            @Override
            public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> info) {
                submitHeadPhoto(info.result, path);
            }

            @Override
            public void onFailure(com.lidroid.xutils.exception.HttpException e, String msg) {
                ToastUtil.show("上传头像失败，请重试！");
            }
        });
    }

    /**
     * Second step: registers the uploaded photo using "photoID" and "imgurl" from the first
     * response and stops with a toast when "status" is not "1".
     */
    private void submitHeadPhoto(String obj, final String path) {
        final com.lidroid.xutils.http.RequestParams requestParams = RequestParamsFactory.createRequestParams(activity);
        requestParams.addBodyParameter("pTp", "111");
        requestParams.addBodyParameter("sTp", "2");
        requestParams.addBodyParameter("tp", "0");

        try {
            JSONObject json = JSONObject.parseObject(obj);
            requestParams.addBodyParameter("pId", json.getString("photoID"));
            requestParams.addBodyParameter("pUrl", json.getString("imgurl"));
            if (!"1".equals(json.getString("status"))) {
                ToastUtil.show("上传头像失败，请重试！");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!NetworkStatus.isNetworkAvailable()) {
            ToastUtil.show(R.string.net_error);
            return;
        }
        com.lidroid.xutils.HttpUtils httpUtils = new com.lidroid.xutils.HttpUtils();
        httpUtils.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, uploadUrl, requestParams, new com.lidroid.xutils.http.callback.RequestCallBack<String>() {
            @Override
            public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> info) {
                try {
                    JSONObject json = JSONObject.parseObject(info.result);
                    if ("1".equals(json.getString("s"))) {
                        // On status "1" it broadcasts the header-change action and stores the
                        // local file path as the user's head URL in the saved logon bean.
                        activity.sendBroadcast(new Intent("com.beldalin.gps.CHANGER_HEADER"));
                        ToastUtil.show("上传头像成功！");
                        LogonBean userInfo = userSession.getLogonBean();
                        userInfo.setHeadUrl(path);
                        userSession.setLogonBean(userInfo);
                    } else {
                        ToastUtil.show("上传头像失败，请重试！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(com.lidroid.xutils.exception.HttpException e, String msg) {
                ToastUtil.show("上传头像失败，请重试！");
            }
        });
    }
}
