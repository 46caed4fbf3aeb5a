/*
 * Shows a web page in a WebView and links it to native screens and services through a JavaScript
 * bridge registered as "HDC". Page calls arrive on the bridge, save callback names in fields, and
 * start pickers, scanners or other activities. Their results come back through onActivityResult, a
 * broadcast receiver or EventBus, and are pushed into the page as javascript: URLs. Work done off
 * the UI thread, such as bridge calls, location fixes and photo uploads, reaches the views through
 * uiHandler messages or runOnUiThread. The title passed in the intent also picks extra title-bar
 * buttons, and failed loads swap the web layout for an error layout with a refresh control.
 */
package com.beldalin.gps.person;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.util.TimeUtil;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.beldalin.gps.active.ApproveActivity;
import com.beldalin.gps.active.BalanceWalletActivity;
import com.beldalin.gps.active.ScanBaseActivity;
import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.application.ConfigPreferences;
import com.beldalin.gps.bean.CarBean;
import com.beldalin.gps.bean.H5CallBackBean;
import com.beldalin.gps.bean.ShareBean;
import com.beldalin.gps.dialog.SessionDialogHelper;
import com.beldalin.gps.dialog.ShareDialog;
import com.beldalin.gps.dialog.TakePhotoDialog;
import com.beldalin.gps.dialog.ShareMenuDialog;
import com.beldalin.gps.drivercommunity.photomultiselect.PhotoItem;
import com.beldalin.gps.drivercommunity.photomultiselect.PhotoSelectManager;
import com.beldalin.gps.drivercommunity.photomultiselect.PhotoSingleSelectActivity;
import com.beldalin.gps.mvp.orderdetail.GrabOrderDetailMVPActivity;
import com.beldalin.gps.guide.NoviceGuideActivity;
import com.beldalin.gps.location.LocationHelper;
import com.beldalin.gps.main.MainActivity;
import com.beldalin.gps.main.StartActivity;
import com.beldalin.gps.mainnew.ChooseCarActivity;
import com.beldalin.gps.mainnew.NewOpenRedMoneyActivity;
import com.beldalin.gps.newdriverbang.NewDriverBangAcitivity;
import com.beldalin.gps.person.wallet.BindsBanksActivity;
import com.beldalin.gps.person.wallet.MaintainBindsBanks;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.AuthorityUtil;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.EventMessages;
import com.beldalin.gps.util.ImageUtil;
import com.beldalin.gps.util.LogUtil2;
import com.beldalin.gps.util.NetworkStatus;
import com.beldalin.gps.util.ProgressMultipartEntity;
import com.beldalin.gps.util.ShareHelper;
import com.beldalin.gps.util.PermissionRequester;
import com.beldalin.gps.util.StringUtil;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.util.AlnoRelLauncher;
import com.beldalin.gps.util.CallDialogUtil;
import com.beldalin.gps.util.CacheUtil;
import com.beldalin.gps.util.ShareHelper2;
import com.beldalin.gps.util.AppUtils;
import com.beldalin.gps.util.StatusBarHelper;
import com.beldalin.gps.view.MoveTextview;
import com.beldalin.gps.vipcenter.VipcenterActivity;
import com.beldalin.gps.wxapi.pay.WxConfig;
import com.analytics.agent.PageTracker;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.ycyhe6gps.gps.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

public class HdcBrowserActivity extends AppCompatActivity {

    /**
     * Tag handed to PageTracker in both onPause and onResume, so page start and end events pair up
     * under the same name.
     */
    private static String u = "HdcBrowserActivity";

    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.ll_error)
    LinearLayout ll_error;
    @BindView(R.id.ll_web)
    LinearLayout ll_web;
    @BindView(R.id.tv_refresh)
    TextView tv_refresh;
    @BindView(R.id.btn_yindao)
    MoveTextview btn_yindao;

    private Activity activity;
    private String webUrl = "";
    private String title = "";
    private AppPreferences appSession;
    private AppPreferences userSession;
    private Button rightButton;
    private Dialog alertDialog;
    private com.beldalin.gps.dialog.PromptDialog confirmDialog;
    private WebSettings webSettings;
    private TextView titleView;
    private LinearLayout backLayout;
    /**
     * Receiver for the photo selector's "SINGLE_SELECT_OK" and "MULTI_SELECT_OK" broadcasts; it is
     * registered at the end of onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver selectResultReceiver;
    /**
     * Path of the file the camera is told to write to; openCamera sets it and the request-8 branch
     * of onActivityResult reads it back, so it must not change between the two.
     */
    protected String imagePath;
    private TakePhotoDialog photoOptionDialog;
    /**
     * Endpoint that every PhotoUpLoadAsyncTask posts its multipart body to.
     */
    private String uploadUrl = ApiUrls.getPhotoUploadUrl() + "/appupload";
    /**
     * Holds the first argument of the page's last UpLoadPhoto or ChooseUpLoadPhoto call; it goes
     * back to the page as the photo type in SelPCallback and is sent with each camera upload.
     */
    private String photoCallback = "";
    /**
     * Name of the page function that receives the JSON array built after a successful upload,
     * called from uiHandler message 888.
     */
    private String photoJsCallback = "";
    private Unbinder unbinder;
    IWXAPI wxApi;

    /**
     * Endpoint that receives the WeChat authorization code, together with device id, version code
     * and token, in onEventMainThread.
     */
    private String bindWeixinUrl = ApiUrls.getAppV3Url() + "/BindDriverWeiXinByCode";
    private Dialog bindingDialog;
    /**
     * Last code returned by the scanner (request 10010); getQrcode hands it to the page, and it
     * stays empty until a scan finishes.
     */
    private String scanCode = "";
    /**
     * Page function names saved by OpenChoosePayer and OpenChooseCar; onActivityResult calls them
     * only when they are non-empty, so a result arriving before either call is never sent to the
     * page.
     */
    private String bankJsCallback = "";
    private String carJsCallback = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hdcbrowser);
        StatusBarHelper.instance.applyTransparentStatusBar(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        // ButterKnife.bind must run before any bound view (webview, tv_refresh, ll_web, ll_error)
        // is touched further down.
        unbinder  = ButterKnife.bind(this);
        PageTracker.init(this);
        // Adds this screen to the shared ActivityStack, whose size the back handlers check to
        // decide whether to open StartActivity.
        ActivityStack.getInstance().addActivity(this);
        activity = this;
        //在类里面进行注册
        EventBus.getDefault().register(this);
        // The WeChat API object is created and registered here so that OpenWeixinLogon can send an
        // authorization request later.
        wxApi = WXAPIFactory.createWXAPI(this, WxConfig.APP_ID, true);
        wxApi.registerApp(WxConfig.APP_ID);
        // Built once and shown while the authorization code is posted to bindWeixinUrl; both the
        // failure and the success callback dismiss it.
        bindingDialog=DialogUtil.createLoadingDialog(activity,"正在绑定微信，请稍后...",false);
        // webUrl and title come from the starting intent; the screens this class opens itself,
        // such as GotoH5 and the title-bar buttons, always set both extras.
        this.webUrl = getIntent().getStringExtra("webUrl");
        this.title = getIntent().getStringExtra("title");
        this.appSession = new AppPreferences(this);
        // User-scoped preferences keyed by the phone number read from the app-wide preferences;
        // the token, driver id and names used throughout this class come from its logon bean.
        this.userSession = new AppPreferences(this, appSession.getPhoneNum());
        this.rightButton = (Button) this.findViewById(R.id.btn_titlebar_right);
        this.backLayout = (LinearLayout) this.findViewById(R.id.linear_back);
        titleView = (TextView) this.findViewById(R.id.tv_center);
        titleView.setText(title);

        // At most one branch applies: the title matching the str_red_grad string gets a share
        // button, and the other two fixed titles get a button that opens another instance of this
        // activity, at the notice URL from ConfigPreferences or at the PayOrderDetail page, each
        // with the user token as tk. Other titles leave the button as the layout defines it.
        if (getString(R.string.str_red_grad).equals(title)) {
            rightButton.setText("分享");
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setOnClickListener(v -> showShare(v));
        }else if ("违章查询".equals(title)){
            rightButton.setText("说明");
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.disableClickTemporarily(v);
                    Intent intent = new Intent(activity, HdcBrowserActivity.class);
                    intent.putExtra("webUrl", ConfigPreferences.getInstance().getWeizhangNotice() + "?tk=" + userSession.getLogonBean().getToken());
                    intent.putExtra("title", "违章说明");
                    activity.startActivity(intent);
                }
            });
        }else if ("未结运费".equals(title)){
            rightButton.setText("申请记录");
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.disableClickTemporarily(v);
                    Intent intent = new Intent(activity, HdcBrowserActivity.class);
                    intent.putExtra("webUrl", ApiUrls.getBaseUrl() + "/PayOrderDetail/Index?tk=" + userSession.getLogonBean().getToken());
                    intent.putExtra("title", "申请记录");
                    activity.startActivity(intent);
                }
            });
        }
        // For this one title the soft keyboard is kept hidden when the window opens.
        if ("运费报价".equals(title)) {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        this.backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the stack holds at most one activity, closing would leave the app, so
                // StartActivity is opened first; otherwise the screen simply finishes.
                if (ActivityStack.getInstance().getActivityMap().size() <= 1) {
                    startActivity(new Intent(activity, StartActivity.class));
                    finish();
                } else {
                    finish();
                }
            }
        });
        LogUtil2.logInfo(activity, "url：" + webUrl);
        this.webSettings = webview.getSettings();
        // JavaScript must be on for both the page and the "HDC" bridge; caching is off so every
        // visit fetches fresh content, and DOM storage plus geolocation are enabled for pages that
        // use them.
        this.webSettings.setJavaScriptEnabled(true);
        this.webSettings.setAllowFileAccess(true);
        this.webSettings.setSupportZoom(true);
        this.webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        this.webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        this.webSettings.setUseWideViewPort(true);// 设置此属性，可任意比例缩放
        // Together with the wide viewport, overview mode scales the page to the screen width when
        // it first loads.
        this.webSettings.setLoadWithOverviewMode(true);
        this.webSettings.setSavePassword(true);
        this.webSettings.setSaveFormData(true);

        this.webSettings.setGeolocationEnabled(true);
        this.webSettings.setGeolocationDatabasePath("/data/data/com.beldalin.gps/databases/");
        this.webSettings.setDomStorageEnabled(true);
        this.webview.requestFocusFromTouch();
        this.webview.setFocusable(true);
        this.webview.requestFocus();
        this.webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // MyWebViewClient handles navigation and empty-load detection, while MyWebChromeClient
        // forwards progress and replaces the default JavaScript alert and confirm dialogs.
        this.webview.setWebViewClient(new MyWebViewClient());
        this.webview.setWebChromeClient(new MyWebChromeClient());
        // Exposes every @JavascriptInterface method of the inner class to page scripts as
        // window.HDC.
        this.webview.addJavascriptInterface(new HdcBrowserActivity.JavaScriptInterface(), "HDC");
        // The page loads only with a non-empty URL and an available network; otherwise the error
        // layout shows at once and the refresh button later performs the first load.
        if (!StringUtil.isEmpty(webUrl) && NetworkStatus.isNetworkAvailable()) {
            this.webview.loadUrl(webUrl);
            android.util.Log.e("TANGJIAN", "loadUrl webUrl:" + webUrl);
        } else {
            this.ll_web.setVisibility(View.GONE);
            this.ll_error.setVisibility(View.VISIBLE);
        }

        tv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ll_error != null) {
                    ll_error.setVisibility(View.GONE);
                }

                if (ll_web != null) {
                    ll_web.setVisibility(View.VISIBLE);
                }

                // If the first load was skipped, for example because the device was offline, the
                // WebView has no URL and reload would have nothing to reload, so webUrl is loaded
                // directly; otherwise the current page is reloaded.
                if (TextUtils.isEmpty(webview.getUrl())) {
                    webview.loadUrl(webUrl);
                } else {
                    webview.reload();
                }
            }
        });

        IntentFilter f = new IntentFilter();
        f.addAction("SINGLE_SELECT_OK");
        f.addAction("MULTI_SELECT_OK");
        this.selectResultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent i) {
                List<PhotoItem> allPhotos = PhotoSelectManager.getInstance().getSelectedPhotos();
                // Acts only on broadcasts tagged with this activity's flag and with at least one
                // selected photo; a single-select result always passes, while a multi-select
                // result passes only when the title equals one fixed title or contains a fixed
                // substring.
                if ("HdcBrowserActivity".equals(i.getStringExtra("flag")) && !allPhotos.isEmpty() && ("SINGLE_SELECT_OK".equals(i.getAction()) || "单据上传".equals(title) || (title != null && title.contains("上报")))) {
                    // The page is first told how many photos are coming and the type of the first,
                    // e.g. two photos of type "a" give SelPCallback('2','a'); each photo then gets
                    // its own upload task, and each success calls photoJsCallback once.
                    webview.loadUrl("javascript:SelPCallback('" + allPhotos.size() + "','" + allPhotos.get(0).getPhotoType() + "')");
                    for (int j = 0; j < allPhotos.size(); j++) {
                        PhotoItem photoModel = allPhotos.get(j);
                        String imagePath = photoModel.getImagePath();
                        String photoType = photoModel.getPhotoType();
                        ImageUtil.decodeSampledBitmap(imagePath, 200, 200);
                        PhotoUpLoadAsyncTask task = new PhotoUpLoadAsyncTask(activity, imagePath, photoType);
                        task.execute();
                    }
                }
            }
        };
        registerReceiver(selectResultReceiver, f);

    }


    /**
     * Shares the ShareBean stored in app preferences through the share menu dialog, after
     * appending the driver id to its web URL and wrapping its image URL in a one-element list.
     */
    private void showShare(View view) {
        AppUtils.disableClickTemporarily(view);

        ShareBean shareBean = this.appSession.getShareBean();
        shareBean.setTitle(shareBean.getTitle());
        shareBean.setContent(shareBean.getContent());
        // The driver id is appended with no separator, e.g. a stored URL ending in "id=" and
        // driver id 42 give a URL ending in "id=42".
        shareBean.setWebUrl(shareBean.getWebUrl() + userSession.getLogonBean().getDriverID());
        shareBean.setImgUrl(shareBean.getImgUrl());
        ArrayList<String> urlList = new ArrayList<>();
        urlList.add(shareBean.getImgUrl());
        shareBean.setUrlList(urlList);

        ShareMenuDialog.show(activity, shareBean);
    }

    /**
     * Compares the host of a navigated URL with the host of the starting URL, ignoring letter
     * case; a URL with no host, such as a mailto: link, or a null webUrl counts as a different
     * host, which makes shouldOverrideUrlLoading hand it to another app.
     */
    private boolean isSameHost(String url) {
        String host = Uri.parse(url).getHost();
        return host != null && webUrl != null && host.equalsIgnoreCase(Uri.parse(webUrl).getHost());
    }

    /**
     * Builds a fresh photo option dialog without showing it; callers show it afterwards. dynamic
     * "0" enables all three options, otherwise each option is enabled when dynamic contains its
     * digit, "1" camera, "2" album, "3" the AlnoRel option, so "13" shows the camera and AlnoRel
     * options and hides the album.
     */
    private void showPhotoPicker(final String imagePath, String dynamic) {
        this.photoOptionDialog = new TakePhotoDialog(activity);
        if ("0".equals(dynamic)) {
            this.photoOptionDialog.setShowCamera(true);
            this.photoOptionDialog.setShowAlbum(true);
            this.photoOptionDialog.setShowAlnoRel(true);
        } else {
            if(dynamic.contains("1")){
                this.photoOptionDialog.setShowCamera(true);
            }else{
                this.photoOptionDialog.setShowCamera(false);
            }
            if(dynamic.contains("2")){
                this.photoOptionDialog.setShowAlbum(true);
            }else{
                this.photoOptionDialog.setShowAlbum(false);
            }
            if(dynamic.contains("3")){
                this.photoOptionDialog.setShowAlnoRel(true);
            }else{
                this.photoOptionDialog.setShowAlnoRel(false);
            }
        }

        // Album opens the single-photo selector, camera goes through openCamera, the third option
        // calls AlnoRelLauncher, and cancel dismisses the dialog.
        photoOptionDialog.setPhotoAlbumListener(() -> openPhotoSelect(imagePath));
        photoOptionDialog.setPhotoCameraListener(() -> onCameraChosen());
        photoOptionDialog.setAlnoRelListener(() -> openSupport());
        photoOptionDialog.setCancelListener(() -> dismissPhotoOptions());

    }

    /**
     * The selector is tagged "HdcBrowserActivity" so that its result broadcast passes the flag
     * check in selectResultReceiver; if it cannot start, a toast is shown instead.
     */
    private void openPhotoSelect(String imgPath) {
        try {
            PhotoSingleSelectActivity.start(activity, "HdcBrowserActivity", imgPath);
            overridePendingTransition(R.anim.slide_in_right,
                    R.anim.hold);
        } catch (Exception e) {
            ToastUtil.show("找不到系统相册");
        }
    }

    private void onCameraChosen() {
        this.openCamera();
    }

    private void openSupport() {
        AlnoRelLauncher.startCameraWithLocation(activity);
    }

    private void dismissPhotoOptions() {
        this.photoOptionDialog.dismiss();
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        // Builds a timestamped JPEG path in an HDCImg folder of external storage, creating the
        // folder when missing, stores it in imagePath and asks the camera app to write there
        // through a FileProvider URI with read and write grants; the result returns with request
        // code 8, e.g. timestamp T gives the file HDCImg/Img_T.jpg.
        try {
            String path = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
            Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String fileName = "Img_" + TimeUtil.getTimeStamp() + ".jpg";
            File destDir = new File(path, "HDCImg");
            if (!destDir.exists()) {
                destDir.mkdirs();
            }
            this.imagePath = path + File.separator + "HDCImg" + File.separator
                    + fileName;

            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(this, AuthorityUtil.getFileProviderAuthority(this), new File(this.imagePath));
            i.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(i, 8);
        } catch (Exception e) {
            ToastUtil.show("找不到系统相机");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPageEnd(u);
        PageTracker.onPause(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageStart(u);
        PageTracker.onResume(this);

    }

    /**
     * 回调网页给调用端返回数据
     */
    private void callJsCallback(H5CallBackBean bean) {
        // Runs the page function named in the bean with its JSON as the single argument, e.g. name
        // "onLoc" and JSON {"lat":"1"} give javascript:onLoc({"lat":"1"}); a null bean or an empty
        // name does nothing.
        try {
            if (bean != null && bean.getCallbackName() != null && !"".equals(bean.getCallbackName())) {
                webview.loadUrl("javascript:" + bean.getCallbackName() + "(" + bean.getCallbackJson() + ")");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 监听webview后退按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history; only when there is no earlier page does it close
        // the screen, opening StartActivity when at most one activity is tracked.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.webview != null && this.webview.canGoBack()) {
                webview.goBack();
                return true;
            }
            if (ActivityStack.getInstance().getActivityMap().size() <= 1) {
                startActivity(new Intent(activity, StartActivity.class));
                finish();
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Webview回退界面
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    /**
     * Webview界面销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is stopped and destroyed before dialogs are dismissed, and the receiver and
        // EventBus registration made in onCreate are undone here so neither keeps delivering to a
        // finished screen.
        if (this.webview != null) {
            this.webview.clearFormData();
            this.webview.clearCache(false);
            this.webview.clearHistory();
            this.webview.stopLoading();
            this.webview.destroy();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (this.alertDialog != null && this.alertDialog.isShowing()) {
            this.alertDialog.dismiss();
            this.alertDialog = null;
        }
        if (this.confirmDialog != null) {
            this.confirmDialog.dismiss();
            this.confirmDialog = null;
        }
        unregisterReceiver(selectResultReceiver);
        //关闭EventBus
        EventBus.getDefault().unregister(this);
        ActivityStack.getInstance().finishActivity(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The photo dialog asked for the camera through this screen; it opens the camera once granted.
        if (photoOptionDialog != null) {
            photoOptionDialog.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Results for request codes 10103 and 10104 are handed to the Tencent SDK with
        // ShareHelper.qqListener.
        if ((requestCode == 10104 || requestCode == 10103) && intent != null) {
            Tencent.handleResultData(intent, ShareHelper.qqListener);
        }
        // Request 99 comes from ShowNewReward; the page is reloaded whatever the result code.
        if(requestCode==99){
            webview.reload();
        }
        if (requestCode == 10010 && intent != null) {
            scanCode = intent.getStringExtra("code");
            // escape the scanned text so it stays inside the JS string literal
            String escapedCode = scanCode == null ? null : scanCode.replace("\\", "\\\\").replace("'", "\\'");
            webview.loadUrl("javascript:ReceiptConfirmIndex.GetBarCode('" + escapedCode + "')");
        }
        // Request 8 is the camera started by openCamera. The page is told one photo is coming,
        // then the saved file is decoded at half the screen size only as a readiness check; if
        // that fails, a loading dialog shows for 2000 ms and decoding is tried once more, and a
        // second failure drops the photo without any message.
        if (requestCode == 8 && resultCode == RESULT_OK) {
            ToastUtil.show("拍照成功");
            final String photoType = this.photoCallback;
            webview.loadUrl("javascript:SelPCallback('1','" + photoType + "')");
            Bitmap bitmap = ImageUtil.decodeSampledBitmap(this.imagePath, AppUtils.getHalfWidth(this), AppUtils.getHalfHeight(this));
            if (bitmap == null) {
                final Dialog loadingDialog = DialogUtil.createLoadingDialog(this, "请稍候", true);
                loadingDialog.show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.dismissDialog(loadingDialog);
                        Bitmap bitmap = ImageUtil.decodeSampledBitmap(HdcBrowserActivity.this.imagePath, AppUtils.getHalfWidth(activity), AppUtils.getHalfHeight(activity));
                        if (bitmap == null) {
                            return;
                        }
                        PhotoUpLoadAsyncTask task = new PhotoUpLoadAsyncTask(activity, HdcBrowserActivity.this.imagePath, photoType);
                        task.execute();
                    }
                }, 2000);
            } else {
                PhotoUpLoadAsyncTask task = new PhotoUpLoadAsyncTask(activity, this.imagePath, photoType);
                task.execute();
            }
        }else if(requestCode== 999 && RESULT_OK == resultCode){
            final String photoType = this.photoCallback;
            if (webview != null) {
                webview.loadUrl("javascript:SelPCallback('1','" + photoType + "')");
            }
            if(intent != null) {
                final String filePath = intent.getStringExtra("water_camera_path");
                PhotoUpLoadAsyncTask task = new PhotoUpLoadAsyncTask(activity, filePath, photoType);
                task.execute();
            }
        } else if (requestCode == 10011 && RESULT_OK == resultCode) {
            if (intent != null) {
                String bankName = intent.getStringExtra("BankName");
                String bankAcctName = intent.getStringExtra("BankAcctName");
                String branchName = intent.getStringExtra("BranchName");
                String bankAcctID = intent.getStringExtra("BankAcctId");
                String bankPhone = intent.getStringExtra("BankPhone");
                String bankIdCard = intent.getStringExtra("BankIdCard");
                LogUtil2.print("选择银行卡返回数据H5-->", bankName + "==" + bankAcctName + "==" + branchName + "==" + bankAcctID + "==" + bankPhone + "==" + bankIdCard);
                if (!"".equals(bankJsCallback) && webview != null) {
                    webview.loadUrl("javascript:" + bankJsCallback + "('" + bankName + "','" + bankAcctName + "','" + branchName + "','" + bankAcctID + "','" + bankPhone + "','" + bankIdCard + "')");
                }
            }
        }else if (requestCode == 10012 && RESULT_OK == resultCode) {
            if (intent != null) {
                CarBean carbean = (CarBean) intent.getSerializableExtra("carbean");
                if(carbean!=null){
                    String driverId =carbean.getDriverId();
                    String driverName = carbean.getDriverName();
                    String vehicleId = carbean.getVehicleId();
                    String vehicleNo = carbean.getVehicleNo();
                    String vehicleTypeHdc = carbean.getVehicleTypeHdc();
                    String vehicleLength = carbean.getVehicleLength();
                    String phone1 = carbean.getPhone1();

                    if (!"".equals(carJsCallback) && webview != null) {
                        webview.loadUrl("javascript:" + carJsCallback + "('" + driverId + "','" + driverName + "','" + vehicleId + "','" + vehicleNo + "','" + vehicleTypeHdc + "','" + vehicleLength + "','"+phone1+"')");
                    }
                }
            }
        }
    }

    @OnClick(R.id.btn_yindao)
    public void onClick() {
        startActivity(new Intent(this, NoviceGuideActivity.class));
    }

    /**
     * Uploads one image: writes a reduced copy into a temporary file, posts it as multipart form
     * data to uploadUrl and, on a "1" status, hands the page a JSON array describing the stored
     * photo. selectResultReceiver and the camera branches of onActivityResult each create one task
     * per photo.
     */
    class PhotoUpLoadAsyncTask extends AsyncTask<String, Integer, String> {
        private Activity context;
        private String imagePath;
        private String photoType;
        /**
         * Full multipart length, set just before the request runs; progress percentages divide the
         * sent byte count by it.
         */
        private long totalSize;

        public PhotoUpLoadAsyncTask(Activity context, String imagePath, String photoType) {
            this.context = context;
            this.imagePath = imagePath;
            this.photoType = photoType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Default result, returned when the request throws or the status is not 200; its
            // status "0" leads onPostExecute to the failure toast.
            String resu = "{'status':'0','message':'" + getResources().getString(R.string.server_error) + "'}";
            HttpClient httpClient = new DefaultHttpClient();
            // Both connecting and waiting for data give up after 30 000 ms.
            httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 30 * 1000);
            httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 30 * 1000);
            HttpPost httpPost = new HttpPost(HdcBrowserActivity.this.uploadUrl);
            OutputStream outputStream = null;
            File file = null;
            try {
                // 自定义的单文件的请求
                ProgressMultipartEntity multipartEntity = new ProgressMultipartEntity(new ProgressMultipartEntity.ProgressListener() {
                    @Override
                    public void transferred(long num) {
                        // e.g. 512 of 2048 bytes sent publishes 25.
                        publishProgress((int) ((num / (float) totalSize) * 100));
                    }
                });
                String path = CacheUtil.getUploadDir(context);
                // The temp name keeps the source file's extension, e.g. photo.png becomes
                // temp_<timestamp>.png inside the upload directory.
                file = new File(path, "temp_" + TimeUtil.getTimeStamp() + "." + CacheUtil.getFileExtension(imagePath));
                if (!file.exists()) {
                    file.createNewFile();
                }
                // The image is read through ImageUtil.decodeSampledStream with limits 600 and 800;
                // when no stream comes back, the file stays empty but is still posted.
                InputStream is = ImageUtil.decodeSampledStream(imagePath, 600.0F, 800.0F);
                outputStream = new FileOutputStream(file);
                if (is != null) {
                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = is.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, length);
                    }
                }

                // 文件参数
                FileBody bin = new FileBody(file);
                // The form parts are picStream with the file, userID and userType both fixed to
                // "0", and photoType from the caller.
                multipartEntity.addPart("picStream", bin);
                multipartEntity.addPart("userID", new StringBody("0"));
                multipartEntity.addPart("userType", new StringBody("0"));

                multipartEntity.addPart("photoType", new StringBody(photoType));
                this.totalSize = multipartEntity.getContentLength();
                httpPost.setEntity(multipartEntity);
                HttpResponse response = httpClient.execute(httpPost);

                // Only a 200 response replaces the default result; any other status keeps the
                // failure JSON.
                if (response.getStatusLine().getStatusCode() == 200) {
                    resu = EntityUtils.toString(response.getEntity());
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The temporary file is deleted in finally, whether or not the upload succeeded.
                CacheUtil.closeQuietly(outputStream);
                if (file != null && file.exists()) {
                    file.delete();
                }
            }
            return resu;
        }


        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        /**
         * Runs on the UI thread; a "1" status yields one object with photoId, pictureUrl and type
         * in a JSON array, sent through uiHandler message 888 to photoJsCallback. Any other
         * status, or text that does not parse as JSON, shows the same failure toast, so the page
         * gets no callback for a failed upload.
         */
        @Override
        protected void onPostExecute(String results) {
            super.onPostExecute(results);
            JSONObject json;
            try {
                json = JSON.parseObject(results);
                String statusCode = json.getString("status");
                if ("1".equals(statusCode)) {
                    String photoID = json.getString("photoID");
                    String imgUrl = json.getString("imgurl");
                    System.out.println("h5图片上传-->" + results);
                    JSONObject object = new JSONObject();
                    object.put("photoId", photoID);
                    object.put("pictureUrl", imgUrl);
                    object.put("type", photoType);
                    JSONArray arr = new JSONArray();
                    arr.add(object);
                    Message msg = uiHandler.obtainMessage();
                    msg.what = 888;
                    msg.obj = arr.toJSONString();
                    HdcBrowserActivity.this.uiHandler.sendMessage(msg);
                } else {
                    ToastUtil.show("上传失败，请重新上传");
                }
            } catch (JSONException e) {
                ToastUtil.show("上传失败，请重新上传");
                e.printStackTrace();
            }
        }

        @Override
        protected void onCancelled() {
        }
    }


    /**
     * Page scripts call these methods on a WebView background thread, not the UI thread, so the
     * ones that touch views go through runOnUiThread or uiHandler. Several only start activities
     * whose results come back in onActivityResult.
     */
    public class JavaScriptInterface {
        @JavascriptInterface
        public String getToken() {
            // Returns the logged-in user's token, the same value used as tk in the URLs built in
            // onCreate.
            return userSession.getLogonBean().getToken();
        }

        @JavascriptInterface
        public String getVersonCode() {
            return String.valueOf(AppUtils.getVersionCode());
        }

        @JavascriptInterface
        public String getIMEI() {
            return AppUtils.deviceId;
        }

        @JavascriptInterface
        public String getPhoneNum() {
            return appSession.getPhoneNum();
        }

        /**
         * Builds a ShareBean from the four arguments and posts it as message 2, so the share
         * dialog opens on the UI thread.
         */
        @JavascriptInterface
        public void showShareDialog(String title, String content, String webUrl, String imgUrl) {
            LogUtil2.print("H5调用分享-->", title + "==" + content + "==" + webUrl + "==" + imgUrl);
            Message msg = uiHandler.obtainMessage();
            ShareBean shareBean = new ShareBean();
            shareBean.setTitle(title);
            shareBean.setContent(content);
            shareBean.setWebUrl(webUrl);
            shareBean.setImgUrl(imgUrl);
            ArrayList<String> urlList = new ArrayList<>();
            urlList.add(imgUrl);
            shareBean.setUrlList(urlList);
            msg.obj = shareBean;
            msg.what = 2;
            uiHandler.sendMessage(msg);
        }

        /**
         * Closes the screen directly, without the StartActivity check the back handlers make.
         */
        @JavascriptInterface
        public void BackPress() {
            activity.finish();

        }

        @JavascriptInterface
        public void SetTitle(String title) {
            runOnUiThread(() -> titleView.setText(title));
        }

        /**
         * Opens the reward screen with request code 99; whenever it returns, onActivityResult
         * reloads this page.
         */
        @JavascriptInterface
        public void ShowNewReward(String randomId) {
            Intent intent = new Intent(activity, NewOpenRedMoneyActivity.class);
            intent.putExtra("randomid", randomId);
            intent.putExtra("tp",1);
            startActivityForResult(intent,99);
        }

        /**
         * Saves the photo type and page callback for the later upload, then builds and shows the
         * picker with all options ("0") on the UI thread.
         */
        @JavascriptInterface
        public void UpLoadPhoto(String imgPath,String jsCallback) {
            photoCallback = imgPath;
            photoJsCallback = jsCallback;
            runOnUiThread(() -> {
            showPhotoPicker(imgPath,"0");
            photoOptionDialog.show();
            });
        }

        /**
         * Same as UpLoadPhoto, except that dynamic picks which options appear, as described at
         * showPhotoPicker.
         */
        @JavascriptInterface
        public void ChooseUpLoadPhoto(String imgPath,String jsCallback,String dynamic) {
            photoCallback = imgPath;
            photoJsCallback = jsCallback;
            runOnUiThread(() -> {
            showPhotoPicker(imgPath,dynamic);
            photoOptionDialog.show();
            });
        }

        /**
         * Each check stops with a toast before any request is sent; onEventMainThread handles the
         * login action that carries the returned code and binds it on the server.
         */
        @JavascriptInterface
        public void OpenWeixinLogon() {
            if (!wxApi.isWXAppInstalled()) {
                ToastUtil.show("未安装微信，请安装后支付");
                return;
            }
            int wxSdkVersion = wxApi.getWXAppSupportAPI();
            if (wxSdkVersion < 0x22000001) {
                ToastUtil.show("您未安装最新版本微信，不支持微信支付，请安装或升级微信版本");
                return;
            }
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "hdcbrowseractivity";
            wxApi.sendReq(req);
        }

        /**
         * Starts a location request and answers only the first fix: the listener stops location,
         * builds lat, lon and address as strings and sends them as message 999, so callJsCallback
         * runs the named page function on the UI thread.
         */
        @JavascriptInterface
        public void GetAddress(String callBackFunc) {
            final LocationHelper location = new LocationHelper(getApplicationContext());
            location.startLocation();
            location.setLocationListener(new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    location.stopLocation();
                    try {
                        String latitude = bdLocation.getLatitude()+"";
                        String longitude =bdLocation.getLongitude()+"";
                        String address =bdLocation.getAddrStr();
                        LogUtil2.print("h5位置信息-->",latitude+"=="+longitude+"=="+address);
                        Message msg = uiHandler.obtainMessage();
                        msg.what=999;
                        JSONObject json = new JSONObject();
                        json.put("lat", latitude);
                        json.put("lon",longitude);
                        json.put("address",address);
                        H5CallBackBean callBackBean = new H5CallBackBean();
                        callBackBean.setCallbackJson(json.toString());
                        callBackBean.setCallbackName(callBackFunc);
                        msg.obj=callBackBean;
                        uiHandler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * Shows the confirm-to-call dialog on the UI thread, with the number exactly as given.
         */
        @JavascriptInterface
        public void call(String phone) {
            runOnUiThread(() -> CallDialogUtil.showCallDialog(activity, "拨打电话", "联系电话：" + phone, phone));
        }

        /**
         * Keeps only digits before dialing, e.g. "12-34 56" becomes "123456", then starts the call
         * with ACTION_CALL rather than the dial screen.
         */
        @JavascriptInterface
        public void CallPhone(String phone){
            String number = Pattern.compile("[^0-9]").matcher(phone).replaceAll("");
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.show("电话号码为空，请联系客服");
                return;
            }
            AppUtils.reportGoodSource("", "", HdcBrowserActivity.this, "", "", null);
            Intent callIntent = new Intent();
            callIntent.setAction("android.intent.action.CALL");
            callIntent.setData(Uri.parse("tel:"+number));
            activity.startActivity(callIntent);
        }

        /**
         * Maps a target code to a screen, "1" MainActivity and "2" NewDriverBangAcitivity; any
         * other code, "3" included, sets no component and returns before paramJson is parsed. Each
         * top-level key of paramJson becomes a string extra, e.g. {"id":5} gives extra id = "5".
         */
        @JavascriptInterface
        public void GotoNative(String targetClassStr,String paramJson) {
            Intent intent = new Intent();
            if("1".equals(targetClassStr)){
                intent.setClass(activity, MainActivity.class);
            }else if("2".equals(targetClassStr)){
                intent.setClass(activity, NewDriverBangAcitivity.class);
            }else if("3".equals(targetClassStr)){
            }
            if (intent.getComponent() == null) {
                return;
            }
            JSONObject obj = JSONObject.parseObject(paramJson);
            Set<String> key = obj.keySet();
            for (Iterator it = key.iterator(); it.hasNext();) {
                String k = (String) it.next();
                intent.putExtra(k,obj.get(k).toString());
            }
            activity.startActivity(intent);
        }
        /**
         * Opens another instance of this activity at a path relative to the base URL, e.g. path
         * "/X" gives base URL + "/X"; the title goes along and picks the title-bar button in
         * onCreate.
         */
        @JavascriptInterface
        public void GotoH5(String targetClassStr,String titleStr) {
            Intent intent;
            if(titleStr.contains("评价")){
                intent = new Intent(activity, HdcBrowserActivity.class);
            }else {
                intent = new Intent(activity, HdcBrowserActivity.class);
            }
            intent.putExtra("webUrl", ApiUrls.getBaseUrl()+targetClassStr);
            intent.putExtra("title", titleStr);
            activity.startActivity(intent);
        }
        /**
         * Like GotoH5, but the first argument is used as the complete URL.
         */
        @JavascriptInterface
        public void GotoH5FullUrl(String targetClassStr,String titleStr) {
            Intent intent;
            if(titleStr.contains("评价")){
                intent = new Intent(activity, HdcBrowserActivity.class);
            }else {
                intent = new Intent(activity, HdcBrowserActivity.class);
            }
            intent.putExtra("webUrl", targetClassStr);
            intent.putExtra("title", titleStr);
            activity.startActivity(intent);
        }

        /**
         * Opens the scanner with request code 10010; the returned code is pushed to
         * ReceiptConfirmIndex.GetBarCode and kept for getQrcode.
         */
        @JavascriptInterface
        public void  openCapture(){
            Intent intent =new Intent(activity, ScanBaseActivity.class);
            intent.putExtra("from", "fache");
            startActivityForResult(intent, 10010);
        }

        @JavascriptInterface
        public String  getQrcode(){
            return scanCode;
        }

        /**
         * Opens the VIP centre with isvip "0" and the driver name and head image URL from the
         * logon bean.
         */
        @JavascriptInterface
        public void  openVipcenter(){
            Intent intent =new Intent(activity, VipcenterActivity.class);
            intent.putExtra("isvip", "0");
            intent.putExtra("dna", userSession.getLogonBean().getDriverName());
            intent.putExtra("headUrl", userSession.getLogonBean().getHeadUrl());
            startActivity(intent);
        }


        /**
         * Shows the session dialog on the UI thread with an empty message.
         */
        @JavascriptInterface
        public void  TokenExpired(){
            runOnUiThread(() -> SessionDialogHelper.getInstance().showSessionDialog(activity, ""));

        }

        /**
         * Posts the string on the default EventBus, where subscribers taking a String receive it.
         */
        @JavascriptInterface
        public void GrabRedBag() {
            //发消息，订单页抢红包成功后刷新
            EventBus.getDefault().post("hdc.red.pick.up.refresh");
        }

        @JavascriptInterface
        public void toMyWallet(){
            Intent intent =new Intent();
            intent.setClass(activity, BalanceWalletActivity.class);
            startActivity(intent);
        }

        /**
         * Opens the order detail screen for the given order id, passed as the "oid" extra.
         */
        @JavascriptInterface
        public void toGraborderDetail(String oid){
            System.out.println("H5跳转需求==="+oid);
            Intent intent = new Intent(activity, GrabOrderDetailMVPActivity.class);
            intent.putExtra("oid", oid);
            startActivity(intent);
        }

        /**
         * Opens the approval screen with the source tag and the user's dtp value from the logon
         * bean.
         */
        @JavascriptInterface
        public void toAttention(){
            Intent intent = new Intent(activity, ApproveActivity.class);
            intent.putExtra("from", "MyInfoFragment");
            intent.putExtra("type", userSession.getLogonBean().getDtp());
            startActivity(intent);
        }

        @JavascriptInterface
        public void toBindCard(){
            Intent intent =new Intent();
            intent.putExtra("type","2");
            intent.setClass(activity, BindsBanksActivity.class);
            startActivity(intent);
        }
        /**
         * Saves the page function that receives the chosen card, then opens the card list with
         * request code 10011.
         */
        @JavascriptInterface
        public void OpenChoosePayer(String jsCallback){
            LogUtil2.print("选择银行卡H5-->",jsCallback);
            bankJsCallback = jsCallback;
            Intent intent = new Intent();
            intent.setClass(activity, MaintainBindsBanks.class);
            intent.putExtra("from", "hdcbrowser");
            startActivityForResult(intent, 10011);
        }
        /**
         * Saves the page function that receives the chosen car, then opens the car list with
         * request code 10012.
         */
        @JavascriptInterface
        public void OpenChooseCar(String jsCallback){
            carJsCallback = jsCallback;
            Intent intent = new Intent();
            intent.setClass(activity, ChooseCarActivity.class);
            intent.putExtra("from", "hdcbrowser");
            startActivityForResult(intent, 10012);
        }
        @JavascriptInterface
        public void SetPermission(){
            new PermissionRequester(HdcBrowserActivity.this).request();
        }

        /**
         * Shows, on the UI thread, a dialog that cannot be cancelled, with the given header and
         * content and one confirm button; confirming broadcasts BILL_COMPLAIN_OK with billNo and
         * closes this screen.
         */
        @JavascriptInterface
        public void complainOk(String header,String content,final String billNo){
            runOnUiThread(() -> {
            LayoutInflater inflater = activity.getLayoutInflater();
            View hdcView = inflater.inflate(R.layout.hdcdialog, null);
            final Dialog complainOKDialog = new Dialog(activity, R.style.dialog);
            complainOKDialog.setCancelable(false);
            complainOKDialog.setContentView(hdcView, new LinearLayoutCompat.LayoutParams(
                    LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.MATCH_PARENT));
            FrameLayout frameDialog = (FrameLayout) hdcView.findViewById(R.id.framedialog);
            // The dialog frame is four fifths of the screen width, e.g. 864 pixels on a screen
            // 1080 pixels wide.
            frameDialog.setLayoutParams(new FrameLayout.LayoutParams( AppUtils.getScreenWidth(activity)*4/5, FrameLayout.LayoutParams.MATCH_PARENT));

            TextView header_text = (TextView) hdcView.findViewById(R.id.tv_header);
            header_text.setText(header);

            TextView content_text = (TextView)hdcView.findViewById(R.id.tv_content);
            content_text.setText(content);

            Button cancle = (Button)hdcView.findViewById(R.id.btn_cancle);
            cancle.setVisibility(View.GONE);
            TextView divider = (TextView) hdcView.findViewById(R.id.tv_divider);
            divider.setVisibility(View.GONE);
            Button ensure = (Button)hdcView.findViewById(R.id.btn_submit);
            ensure.setText(getString(R.string.str_btn_confirm));
            ensure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    complainOKDialog.dismiss();
                    sendBroadcast(new Intent("BILL_COMPLAIN_OK").putExtra("billNo",billNo));
                    finish();
                }
            });
            complainOKDialog.show();
            });
        }

    }

    /**
     * Detects pages that load nothing and keeps navigation inside the WebView only for the
     * starting host.
     */
    class MyWebViewClient extends WebViewClient {
        /**
         * Set when any resource loads after a page starts and cleared by onPageStarted;
         * onPageFinished and onReceivedError read it to tell a page that loaded something from one
         * that loaded nothing.
         */
        boolean mIsLoadResource;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            android.util.Log.e("TANGJIAN", u + " onPageStarted url:  " + url);
            this.mIsLoadResource = false;
            if (progressbar != null) {
                progressbar.setVisibility(View.VISIBLE);
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (progressbar != null) {
                progressbar.setVisibility(View.GONE);
            }
            android.util.Log.e("TANGJIAN", u + " onPageFinished mIsLoadResource:" + this.mIsLoadResource);
            // Except for starting URLs containing "Wallet", a finished page during which no
            // resource loaded counts as failed: loading stops and message 3 shows the error
            // layout. The flag is then cleared for the next page.
            if (webUrl != null && !webUrl.contains("Wallet")) {
                if (!this.mIsLoadResource) {
                    view.stopLoading();
                    uiHandler.sendEmptyMessage(3);
                }
                this.mIsLoadResource = false;
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // URLs containing "tel:" open the call dialog with that prefix removed and return
            // false; other hosts go to an outside app through ACTION_VIEW; same-host URLs are
            // loaded here with the flag set first.
            if (url.contains("tel:")) {
                CallDialogUtil.showCallDialog(activity, "拨打电话", "联系电话：" + url.replace("tel:", ""), url.replace("tel:", ""));
            } else if (!isSameHost(url)) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else {
                super.shouldOverrideUrlLoading(view, url);
                this.mIsLoadResource = true;
                view.loadUrl(url);
                // Re-applies the title from the intent, not the page's own title, whenever the
                // WebView reports a non-empty one.
                if (!StringUtil.isEmpty(view.getTitle())) {
                    titleView.setText(title);
                }
                return true;
            }
            return false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            android.util.Log.e("TANGJIAN", u + " onReceivedError errorCode:" + errorCode);
            android.util.Log.e("TANGJIAN", "onReceivedError description:" + description);
            android.util.Log.e("TANGJIAN", "onReceivedError failingUrl:" + failingUrl);
            // On a load error the page is stopped and cleared; the error layout appears only if no
            // resource had loaded since the page started.
            view.stopLoading();
            view.clearView();
            if (!this.mIsLoadResource) {
                uiHandler.sendEmptyMessage(3);
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            android.util.Log.e("TANGJIAN", u + " onLoadResource url:" + url);
            this.mIsLoadResource = true;
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view,
                                              HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }
    }

    /**
     * Forwards load progress to the progress bar and draws page alert and confirm dialogs with the
     * app's own layouts.
     */
    class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress goes through uiHandler message 1 rather than touching the bar here.
            Message msg = uiHandler.obtainMessage();
            msg.what = 1;
            msg.obj = newProgress;
            uiHandler.sendMessage(msg);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            super.onJsAlert(view, url, message, result);
            // Only one alert dialog exists at a time; an alert arriving while one is visible is
            // not shown. Confirming dismisses the dialog, clears the field so the next alert
            // builds a new one, and releases the script with result.confirm().
            if (alertDialog == null || !alertDialog.isShowing()) {
                LayoutInflater inflater = activity.getLayoutInflater();
                View hdcView = inflater.inflate(R.layout.hdcdialog, null);
                alertDialog = new Dialog(activity, R.style.dialog);
                alertDialog.setCancelable(false);
                alertDialog.setContentView(hdcView, new LinearLayoutCompat.LayoutParams(
                        LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.MATCH_PARENT));
                FrameLayout frameDialog = (FrameLayout) hdcView.findViewById(R.id.framedialog);
                frameDialog.setLayoutParams(new FrameLayout.LayoutParams( AppUtils.getScreenWidth(activity)*4/5, FrameLayout.LayoutParams.MATCH_PARENT));

                TextView header = (TextView) hdcView.findViewById(R.id.tv_header);
                header.setText(view.getTitle());

                TextView content = (TextView)hdcView.findViewById(R.id.tv_content);

                Button cancle = (Button)hdcView.findViewById(R.id.btn_cancle);
                cancle.setVisibility(View.GONE);
                TextView divider = (TextView) hdcView.findViewById(R.id.tv_divider);
                divider.setVisibility(View.GONE);
                Button ensure = (Button)hdcView.findViewById(R.id.btn_submit);
                ensure.setText(getString(R.string.str_btn_confirm));
                ensure.setOnClickListener(v -> {
                    alertDialog.dismiss();
                    alertDialog = null;
                    result.confirm();
                });
                content.setText(message);
                alertDialog.show();
            }
            // Returning true keeps the WebView from showing its own alert.
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            super.onJsConfirm(view, url, message, result);
            // Each confirm call builds a new PromptDialog and keeps it in confirmDialog so
            // onDestroy can dismiss it; submit and cancel map to result.confirm() and
            // result.cancel().
            confirmDialog = new com.beldalin.gps.dialog.PromptDialog(activity, view.getTitle(), message);
            confirmDialog.setOnSubmitClickListener(() -> {
                    result.confirm();
            });
            confirmDialog.setOnCancelClickListener(() -> {
                    result.cancel();
            });
            confirmDialog.show();
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, final String defaultValue, final JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }

    /**
     * Created during field setup on the main thread, so its messages run there. Message codes: 1
     * progress, 2 share dialog, 3 error layout, 999 page callback from a location fix, 888 upload
     * result to photoJsCallback.
     */
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                int progressValue = 0;
                if (msg.obj != null) {
                    // The boxed progress value is unboxed; a null obj sets the bar to 0.
                    progressValue = (int) msg.obj;
                }
                if (progressbar != null) {
                    progressbar.setProgress(progressValue);
                }
            } else if (msg.what == 2) {
                ShareBean shareBean = (ShareBean) msg.obj;
                ShareDialog.show(activity, shareBean, 1);
            } else if (msg.what == 3) {
                if (ll_web != null) {
                    ll_web.setVisibility(View.GONE);
                }
                if (ll_error != null) {
                    ll_error.setVisibility(View.VISIBLE);
                }
            }else if (msg.what == 999) {
                try {
                    H5CallBackBean bean=(H5CallBackBean) msg.obj;
                    if(bean!=null) {
                            callJsCallback(bean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if(msg.what== 888){
                // The JSON array text is wrapped in single quotes, so the page receives it as one
                // string argument.
                webview.loadUrl("javascript:" + photoJsCallback + "('" + msg.obj.toString() + "')");
            }
        }
    };

    /**
     * 登录事件
     */
    public void onEventMainThread(EventMessages.AuthEvent event) {
        // EventBus calls onEventMainThread on the main thread. The share action is checked first
        // and uploads a share log; otherwise a "cancle" code resets the page with setStatus('0')
        // whatever the action; otherwise the login action posts the code to the server.
        String code = event.getCode();
        if (event.getAction().equals("com.beldalin.gps.ACTION_WX_SHARE")) {
            //微信分享
            ShareHelper2.activity = HdcBrowserActivity.this;
            ShareHelper2.uploadShareLog();
        } else if ("cancle".equals(code)) {
            webview.loadUrl("javascript:setStatus('0')");
        } else if (event.getAction().equals("com.beldalin.gps.ACTION_WX_LOGIN")) {
            //微信授权登录
            FinalHttp fh = new FinalHttp();
            // The bind request carries device id m, version code vc, token tk and the code; the
            // loading dialog shows until either callback runs.
            AjaxParams ap = new AjaxParams();
            ap.put("m", AppUtils.deviceId);
            ap.put("vc", String.valueOf(AppUtils.getVersionCode()));
            ap.put("tk", userSession.getLogonBean().getToken());
            ap.put("code",event.getCode());
            bindingDialog.show();
            fh.post(bindWeixinUrl, ap, new AjaxCallBack<String>() {
                @Override
                public void onFailure(Throwable t, String strMsg) {
                    super.onFailure(t, strMsg);
                    DialogUtil.dismissDialog(bindingDialog);
                    webview.loadUrl("javascript:setStatus('0')");
                }

                @Override
                public void onSuccess(String strMsg) {
                    super.onSuccess(strMsg);
                    DialogUtil.dismissDialog(bindingDialog);
                    try {
                        JSONObject jsonObject = JSON.parseObject(strMsg);
                        // The integer field "s" goes to setStatus, e.g. {"s":1} gives
                        // setStatus('1'); a missing field reads as 0, and a network failure or
                        // text that is not JSON also gives '0'.
                        int status = jsonObject.getIntValue("s");
                        webview.loadUrl("javascript:setStatus('" + status + "')");
                    } catch (JSONException e) {
                        webview.loadUrl("javascript:setStatus('0')");
                    }
                }
            });
        }
    }
}
