/*
 * Shows one invoice, either as a new application built from intent extras or as an existing
 * invoice loaded from the server, and manages its three licence photos. The mode depends only on
 * whether invoiceId is empty, and that value steers showInvoiceInfo, onPhotoSelected and the
 * success path of uploadPhoto. Photos arrive from the album (through a broadcast) or the camera
 * (through onActivityResult), and both go to onPhotoSelected, which picks the bean by the
 * photoType field set in onClick. Uploads copy a downscaled image to a temporary file and post it.
 * After that, the new-application flow calls submitApply once every bean has a URL, while the
 * existing-invoice flow calls submitPhotoChange for each photo.
 */
package com.beldalin.gps.person.invoice;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.analytics.agent.PageTracker;
import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.application.RequestParamsFactory;
import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.bean.InvoiceDetailBean;
import com.beldalin.gps.bean.UploadPhotoBean;
import com.beldalin.gps.dialog.PhotoSelectDialog;
import com.beldalin.gps.dialog.SessionDialogHelper;
import com.beldalin.gps.drivercommunity.photomultiselect.AlbumManager;
import com.beldalin.gps.drivercommunity.photomultiselect.Photo;
import com.beldalin.gps.drivercommunity.photomultiselect.PhotoSingleSelectActivity;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.AppUtils;
import com.beldalin.gps.util.AuthorityUtil;
import com.beldalin.gps.util.CallDialogUtil;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.ImageUtil;
import com.beldalin.gps.util.NetworkStatus;
import com.beldalin.gps.util.StatusBarHelper;
import com.beldalin.gps.util.StorageUtil;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.view.RoundProgressBar;
import com.lidroid.xutils.BitmapUtils;
import com.beldalin.gps.person.HdcBrowserActivity;
import com.ycyhe6gps.gps.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * One onClick serves every view registered in initViews, dispatching on the view id.
 */
public class InvoiceDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set to this in onCreate and used as the Context inside anonymous callbacks and for
     * ActivityStack registration and removal.
     */
    private Activity activity;
    private Unbinder unbinder;

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_status)
    TextView tv_status;
    @BindView(R.id.tv_totalmon)
    TextView tv_totalmon;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_addr)
    TextView tv_addr;
    @BindView(R.id.tv_expmsg)
    TextView tv_expmsg;
    @BindView(R.id.tv_exptime)
    TextView tv_exptime;
    @BindView(R.id.tv_applytime)
    TextView tv_applytime;
    @BindView(R.id.tv_billnum)
    TextView tv_billnum;
    @BindView(R.id.tv_billtime)
    TextView tv_billtime;
    @BindView(R.id.tv_hotline)
    TextView tv_hotline;
    @BindView(R.id.tv_back)
    TextView tv_back;
    @BindView(R.id.tv_commit)
    TextView tv_commit;
    @BindView(R.id.tv_yyzz_hint)
    TextView tv_yyzz_hint;
    @BindView(R.id.tv_swdjz_hint)
    TextView tv_swdjz_hint;
    @BindView(R.id.tv_khxkz_hint)
    TextView tv_khxkz_hint;

    @BindView(R.id.rl_exp)
    RelativeLayout rl_exp;
    @BindView(R.id.rl_bills)
    RelativeLayout rl_bills;
    @BindView(R.id.rl_yyzz)
    RelativeLayout rl_yyzz;
    @BindView(R.id.rl_swdjz)
    RelativeLayout rl_swdjz;
    @BindView(R.id.rl_khxkz)
    RelativeLayout rl_khxkz;
    @BindView(R.id.rl_progress)
    RelativeLayout rl_progress;

    @BindView(R.id.ll_applytime)
    LinearLayout ll_applytime;
    @BindView(R.id.ll_commit)
    LinearLayout ll_commit;
    @BindView(R.id.ll_hotline)
    LinearLayout ll_hotline;
    @BindView(R.id.ll_zhengJian)
    LinearLayout ll_zhengJian;
    @BindView(R.id.ll_yyzz_status)
    LinearLayout ll_yyzz_status;
    @BindView(R.id.ll_swdjz_status)
    LinearLayout ll_swdjz_status;
    @BindView(R.id.ll_khxkz_status)
    LinearLayout ll_khxkz_status;
    @BindView(R.id.ll_khxkz)
    LinearLayout ll_khxkz;

    @BindView(R.id.img_yyzz)
    ImageView img_yyzz;
    @BindView(R.id.img_swdjz)
    ImageView img_swdjz;
    @BindView(R.id.img_khxkz)
    ImageView img_khxkz;
    @BindView(R.id.img_yyzz_status)
    ImageView img_yyzz_status;
    @BindView(R.id.img_swdjz_status)
    ImageView img_swdjz_status;
    @BindView(R.id.img_khxkz_status)
    ImageView img_khxkz_status;

    @BindView(R.id.pb_loading)
    RoundProgressBar pb_loading;

    /**
     * Read from the "invid" extra, or from saved state when one exists.
     */
    private String invoiceId;//发票id，为空为申请流程
    /**
     * Filled from the detail response and compared with the status returned by submitPhotoChange,
     * so the label and history broadcast change only when the server reports a different status.
     */
    private String invoiceStatus;//发票状态

    /**
     * These order and recipient values come from startWithDetails extras, are shown by
     * showInvoiceInfo in the new-application branch, and are posted by submitApply.
     */
    private String orderIds;//运单id
    private String totalMoney;//发票金额
    private String recipientName;
    private String recipientPhone;
    private String recipientArea;
    private String recipientAddress;

    /**
     * Each bean holds a photo type code, an optional local path and a server URL. An empty URL is
     * what onClick and uploadPhoto treat as "still needs uploading".
     */
    private UploadPhotoBean businessLicense;
    private UploadPhotoBean taxLicense;
    private UploadPhotoBean accountLicense;

    /**
     * Used as the divisor in onLoading. It is reset and recounted on commit; detail-mode single
     * uploads leave it at its last value.
     */
    private int pendingUploads = 1;//待上传的图片数
    /**
     * Accumulated by onLoading and reset to 0 before each upload batch.
     */
    private int uploadProgress = 0;//上传的百分比

    /**
     * Created in initViews, so initViews must run before any request that shows it.
     */
    private Dialog loadingDialog;
    /**
     * Both come from the detail response, are posted by loadExpressTrack, and are URI-encoded into
     * the logistics page link in onClick.
     */
    private String trackNo;
    private String expressCompany;

    /**
     * Set in onClick just before the picker opens, and read later by onPhotoSelected to decide
     * which bean and image the chosen file belongs to.
     */
    private int photoType;
    /**
     * Written by openCamera before launching the camera, and read back in onActivityResult as the
     * file the camera wrote.
     */
    private String cameraImagePath;
    private PhotoSelectDialog photoPickDialog;//照片选择弹出框
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver selectReceiver;//选择图片后的广播

    /**
     * Mirrors whether the rl_progress overlay is showing. While it is true, submitApply and
     * submitPhotoChange skip the loading dialog so the two indicators don't stack.
     */
    private boolean isLoading;

    /**
     * These endpoints are built from ApiUrls.getBaseUrl() once per instance, when the activity
     * object is constructed.
     */
    private final String invoiceDetailUrl = ApiUrls.getBaseUrl()
            + "/AppV48/GetInvoiceDetial";//查询发票详情
    private final String applyInvoiceUrl = ApiUrls.getBaseUrl()
            + "/AppV48/ApplyForInvorice";//申请开发票
    private final String expressUrl = ApiUrls.getBaseUrl()
            + "/Tools/ExpressDeliveryAPI";//查询物流信息
    private final String changePictureUrl = ApiUrls.getBaseUrl()
            + "/AppV48/InvoicePictureChange";//修改证照图片

    /**
     * appInfo supplies the phone number, and userInfo (keyed by that number) supplies the logon
     * token for the logistics link.
     */
    private AppPreferences appInfo;
    private AppPreferences userInfo;

    /**
     * Opens an existing invoice: only "invid" is set, so onCreate finds invoiceId non-empty and
     * loads the details.
     */
    public static void start(Context context, String invid) {
        Intent itt = new Intent(context, InvoiceDetailsActivity.class);
        itt.putExtra("invid", invid);
        context.startActivity(itt);
    }

    /**
     * Opens the new-application flow. There is no "invid", and the bundle keys here must match the
     * ones onCreate reads, otherwise fields arrive null.
     */
    public static void startWithDetails(Context context, String oids,String totalMon,String recNa,
            String recPh,String recAea,String recAddr, UploadPhotoBean yyzz, UploadPhotoBean swdjz,UploadPhotoBean khxkz) {
        Intent itt = new Intent(context, InvoiceDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("oids", oids);
        bundle.putString("totalmon", totalMon);
        bundle.putString("recna", recNa);
        bundle.putString("recph", recPh);
        bundle.putString("recarea", recAea);
        bundle.putString("recaddr", recAddr);
        bundle.putParcelable("yyzzBean",yyzz);
        bundle.putParcelable("swdjzBean",swdjz);
        bundle.putParcelable("khxkzBean",khxkz);
        itt.putExtras(bundle);
        context.startActivity(itt);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks up every @BindView
        // id in the content view.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_invoice_details, null);
        setContentView(view);
        StatusBarHelper.instance.applyTransparentStatusBar(this, findViewById(R.id.title), true,
                getSupportActionBar());
        unbinder = ButterKnife.bind(this);

        // Intent extras are read first. Absent keys give null; absent beans are replaced with
        // defaults below.
        invoiceId = getIntent().getStringExtra("invid");
        orderIds = getIntent().getStringExtra("oids");
        totalMoney = getIntent().getStringExtra("totalmon");
        recipientName = getIntent().getStringExtra("recna");
        recipientPhone = getIntent().getStringExtra("recph");
        recipientArea = getIntent().getStringExtra("recarea");
        recipientAddress = getIntent().getStringExtra("recaddr");
        businessLicense = getIntent().getParcelableExtra("yyzzBean");
        taxLicense = getIntent().getParcelableExtra("swdjzBean");
        accountLicense = getIntent().getParcelableExtra("khxkzBean");

        // After process recreation the saved bundle overrides the extras, using the same keys
        // written in onSaveInstanceState.
        if (savedInstanceState != null) {
            invoiceId = savedInstanceState.getString("invid");
            orderIds = savedInstanceState.getString("oids");
            totalMoney = savedInstanceState.getString("totalmon");
            recipientName = savedInstanceState.getString("recna");
            recipientPhone = savedInstanceState.getString("recph");
            recipientArea = savedInstanceState.getString("recarea");
            recipientAddress = savedInstanceState.getString("recaddr");
            businessLicense = savedInstanceState.getParcelable("yyzzBean");
            taxLicense = savedInstanceState.getParcelable("swdjzBean");
            accountLicense = savedInstanceState.getParcelable("khxkzBean");
        }

        // Missing beans get a fresh instance carrying the photo type code onPhotoSelected and
        // onClick use for that licence. Later code calls these beans without null checks.
        if (businessLicense == null) {
            businessLicense = new UploadPhotoBean();
            businessLicense.setPhotoType(61);
        }
        if (taxLicense == null) {
            taxLicense = new UploadPhotoBean();
            taxLicense.setPhotoType(10002);
        }
        if (accountLicense == null) {
            accountLicense = new UploadPhotoBean();
            accountLicense.setPhotoType(137);
        }

        activity = this;
        ActivityStack.getInstance().addActivity(activity);
        PageTracker.init(activity);

        // The album screen reports selections by broadcast rather than by activity result.
        selectReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if("SINGLE_SELECT_OK".equals(intent.getAction())){
                    // Broadcasts from other screens using the same action are ignored. The flag
                    // must equal the string this screen passes to PhotoSingleSelectActivity.start.
                    if(!"InvoiceDetailsActivity".equals(intent.getStringExtra("flag"))){
                        return;
                    }
                    // Every selected photo is fed to onPhotoSelected with the current photoType,
                    // so with several selections the last one decides the shown image and bean
                    // path.
                    List<Photo> selectList = AlbumManager.getInstance().getSelectedPhotos();
                    int size = selectList.size();
                    for(int i = 0; i < size; i++) {
                        Photo photo = selectList.get(i);
                        onPhotoSelected(photo.getPath());
                    }
                }
            }
        };
        IntentFilter selectIF = new IntentFilter();
        selectIF.addAction("SINGLE_SELECT_OK");
        registerReceiver(selectReceiver,selectIF);

        appInfo = new AppPreferences(this);
        // userInfo is keyed by the phone number stored in appInfo, so appInfo must be created
        // first.
        userInfo = new AppPreferences(this, appInfo.getPhoneNum());

        // initViews must precede showInvoiceInfo, because fetchInvoiceDetail calls
        // loadingDialog.show(), which is created there.
        initViews();

        showInvoiceInfo();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keys mirror those read in onCreate. cameraImagePath and photoType are not stored here.
        outState.putString("invid", invoiceId);
        outState.putString("oids", orderIds);
        outState.putString("totalmon", totalMoney);
        outState.putString("recna", recipientName);
        outState.putString("recph", recipientPhone);
        outState.putString("recarea", recipientArea);
        outState.putString("recaddr", recipientAddress);
        outState.putParcelable("yyzzBean", businessLicense);
        outState.putParcelable("swdjzBean", taxLicense);
        outState.putParcelable("khxkzBean", accountLicense);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageStart("InvoiceDetailsActivity");
        PageTracker.onResume(activity);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.onPageEnd("InvoiceDetailsActivity");
        PageTracker.onPause(activity);
    }

    @Override
    protected void onDestroy() {
        // Unregistering pairs with registerReceiver in onCreate, and the album selection is
        // released here.
        if (selectReceiver != null) {
            unregisterReceiver(selectReceiver);
        }
        AlbumManager.getInstance().release();

        if (unbinder != null) {
            unbinder.unbind();
        }
        // Removes this screen from the ActivityStack it joined in onCreate.
        ActivityStack.getInstance().finishActivity(activity);
        super.onDestroy();
    }

    private void initViews() {
        // Sizes the row to half of (screen width minus 30dp). For example, a 1080px screen at
        // density 3 gives (1080 - 90) / 2 = 495px high.
        int losdSize = (AppUtils.getScreenWidth(activity) - AppUtils.dpToPx(activity, 30.0F)) / 2;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.getScreenWidth(
                activity), losdSize);
        ll_zhengJian.setLayoutParams(params);
        // The same params object goes to ll_khxkz with a bottom margin equal to that view's own
        // top margin, so its height matches ll_zhengJian.
        params.bottomMargin = ((LinearLayout.LayoutParams) ll_khxkz.getLayoutParams()).topMargin;
        ll_khxkz.setLayoutParams(params);

        tv_title.setText("发票信息");
        tv_back.setOnClickListener(this);

        tv_hotline.setOnClickListener(this);
        rl_yyzz.setOnClickListener(this);
        rl_swdjz.setOnClickListener(this);
        rl_khxkz.setOnClickListener(this);
        rl_exp.setOnClickListener(this);
        rl_bills.setOnClickListener(this);
        tv_commit.setOnClickListener(this);

        // swallow touches while the upload progress overlay is shown
        rl_progress.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        // The picker only routes to the album, the camera or dismissal. The actual selection
        // result comes back through selectReceiver or onActivityResult.
        photoPickDialog = new PhotoSelectDialog(this);

        photoPickDialog.setAlbumListener(new PhotoSelectDialog.AlbumListener() {
            @Override
            public void onAlbum() {
                try {
                    // The flag string is echoed back in the selection broadcast and checked by
                    // selectReceiver.
                    PhotoSingleSelectActivity.start(activity,
                            "InvoiceDetailsActivity");
                    overridePendingTransition(R.anim.slide_in_right,
                            R.anim.hold);
                } catch (Exception e) {
                    // Any failure to launch the album is reported as a toast instead of crashing.
                    ToastUtil.show("找不到系统相册");
                }
            }
        });

        photoPickDialog.setCameraListener(new PhotoSelectDialog.CameraListener() {

            @Override
            public void onCamera() {
                openCamera();
            }
        });
        photoPickDialog.setCancelListener(new PhotoSelectDialog.CancelListener() {

            @Override
            public void onCancel() {
                photoPickDialog.dismiss();
            }
        });

        // Shared by fetchInvoiceDetail, submitApply and submitPhotoChange.
        loadingDialog = DialogUtil.createLoadingDialog(this, "图片上传中，请稍候...", true);
    }

    /**
     * Launches the camera to write a full-size image into app storage through a FileProvider URI.
     * Request code 1 must match the check in onActivityResult.
     */
    private void openCamera() {
        try {
            Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The timestamped name gives each capture a distinct file.
            String fileName = "Img_" + System.currentTimeMillis() + ".jpg";
            cameraImagePath = StorageUtil.getStoragePath(activity) + File.separator + fileName;
            // The grant flags let the camera app read and write the content URI it is handed.
            intentCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri imageUri = FileProvider.getUriForFile(
                    activity, AuthorityUtil.getFileProviderAuthority(activity),
                    new File(cameraImagePath));
            intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intentCamera, 1);
        } catch (Exception e) {
            // A missing camera, or a failure building the URI, ends in a toast, and
            // cameraImagePath keeps the new path.
            ToastUtil.show("找不到系统相机");
        }
    }

    private void showInvoiceInfo() {
        // An empty invoiceId means a new application: tracking, status, apply time, bill and
        // hotline rows are hidden, the commit row is shown, and the licence tiles are disabled so
        // the photos passed in cannot be changed here.
        if (TextUtils.isEmpty(invoiceId)) {
            //新申请
            rl_exp.setVisibility(View.GONE);
            tv_status.setVisibility(View.GONE);
            ll_applytime.setVisibility(View.GONE);
            rl_bills.setVisibility(View.GONE);
            ll_hotline.setVisibility(View.GONE);
            ll_commit.setVisibility(View.VISIBLE);
            rl_yyzz.setEnabled(false);
            rl_swdjz.setEnabled(false);
            rl_khxkz.setEnabled(false);

            // The recipient name and phone are joined with four spaces, and area and address are
            // joined with nothing between them.
            tv_totalmon.setText(totalMoney);
            tv_name.setText(recipientName + "    " + recipientPhone);
            tv_addr.setText(recipientArea + recipientAddress);

            // A local path is preferred over the server URL, so a photo picked on the previous
            // screen shows before it has been uploaded.
            BitmapUtils bu = new BitmapUtils(activity);
            if(!TextUtils.isEmpty(businessLicense.getPhotoPath())){
                bu.display(img_yyzz, businessLicense.getPhotoPath());
            } else {
                bu.display(img_yyzz, businessLicense.getUrl());
            }
            if(!TextUtils.isEmpty(taxLicense.getPhotoPath())){
                bu.display(img_swdjz, taxLicense.getPhotoPath());
            } else {
                bu.display(img_swdjz, taxLicense.getUrl());
            }
            if(!TextUtils.isEmpty(accountLicense.getPhotoPath())){
                bu.display(img_khxkz, accountLicense.getPhotoPath());
            } else {
                bu.display(img_khxkz, accountLicense.getUrl());
            }
        } else {
            fetchInvoiceDetail();
        }
    }

    /**
     * Posts invid, then fills the screen from the "da" object of the response.
     */
    private void fetchInvoiceDetail() {
        AjaxParams aparams = RequestParamsFactory.createAjaxParams();
        aparams.put("invid", invoiceId);
        loadingDialog.show();
        new FinalHttp().post(invoiceDetailUrl, aparams, new AjaxCallBack() {

            @Override
            public void onSuccess(Object t) {
                handleResponse((String) t);
            }

            public void handleResponse(String strResult) {
                // The dialog is dismissed both here and in finally, so it closes whether parsing
                // succeeds or throws.
                DialogUtil.dismissDialog(loadingDialog);
                try {
                    JSONObject object = JSON.parseObject(strResult);
                    // Response code "s": "1" means success, "2" opens the session dialog with the
                    // "auth" value, and anything else shows message "m".
                    if ("1".equals(object.getString("s"))) {
                        InvoiceDetailBean bean = JSONObject.parseObject(object.getString("da"),
                                InvoiceDetailBean.class);
                        expressCompany = bean.getExpressna();
                        trackNo = bean.getTrackno();
                        tv_applytime.setText(bean.getTm());
                        tv_totalmon.setText(bean.getInvmy());
                        tv_name.setText(bean.getRecna() + bean.getRecph());
                        tv_addr.setText(bean.getRecarea() + bean.getRecaddr());
                        // Server URLs are stored on the beans so a later commit sees them as
                        // already uploaded.
                        businessLicense.setUrl(bean.getBusurl());
                        taxLicense.setUrl(bean.getTaxurl());
                        accountLicense.setUrl(bean.getAccturl());

                        BitmapUtils bu = new BitmapUtils(activity);
                        bu.display(img_yyzz, bean.getBusurl());
                        bu.display(img_swdjz, bean.getTaxurl());
                        bu.display(img_khxkz, bean.getAccturl());
                        // Per-licence audit value: "0" hides the badge, "1" shows an approved
                        // badge and locks the tile, "2" shows a rejected badge and leaves the tile
                        // editable for re-upload.
                        switch (bean.getBusauth()) {
                            case "0":
                                ll_yyzz_status.setVisibility(View.GONE);
                                break;
                            case "1":
                                rl_yyzz.setEnabled(false);
                                ll_yyzz_status.setVisibility(View.VISIBLE);
                                tv_yyzz_hint.setText("已通过");
                                img_yyzz_status.setImageResource(R.mipmap.auth_ok);
                                break;
                            case "2":
                                ll_yyzz_status.setVisibility(View.VISIBLE);
                                tv_yyzz_hint.setText("未通过");
                                img_yyzz_status.setImageResource(R.mipmap.audit_failed);
                                break;
                            default:
                                break;
                        }
                        switch (bean.getTaxauth()) {
                            case "0":
                                ll_swdjz_status.setVisibility(View.GONE);
                                break;
                            case "1":
                                rl_swdjz.setEnabled(false);
                                ll_swdjz_status.setVisibility(View.VISIBLE);
                                tv_swdjz_hint.setText("已通过");
                                img_swdjz_status.setImageResource(R.mipmap.auth_ok);
                                break;
                            case "2":
                                ll_swdjz_status.setVisibility(View.VISIBLE);
                                tv_swdjz_hint.setText("未通过");
                                img_swdjz_status.setImageResource(R.mipmap.audit_failed);
                                break;
                            default:
                                break;
                        }
                        switch (bean.getAcctauth()) {
                            case "0":
                                ll_khxkz_status.setVisibility(View.GONE);
                                break;
                            case "1":
                                rl_khxkz.setEnabled(false);
                                ll_khxkz_status.setVisibility(View.VISIBLE);
                                tv_khxkz_hint.setText("已通过");
                                img_khxkz_status.setImageResource(R.mipmap.auth_ok);
                                break;
                            case "2":
                                ll_khxkz_status.setVisibility(View.VISIBLE);
                                tv_khxkz_hint.setText("未通过");
                                img_khxkz_status.setImageResource(R.mipmap.audit_failed);
                                break;
                            default:
                                break;
                        }

                        tv_billnum.setText(bean.getOdrnum());
                        tv_billtime.setText(bean.getTmlt());
                        invoiceStatus = bean.getStatus();
                        // This runs after the three audit switches, so status "1" overrides them:
                        // it hides every badge and re-enables all three tiles.
                        switch (invoiceStatus) {
                            case "1":
                                tv_status.setText("待审核");
                                ll_yyzz_status.setVisibility(View.GONE);
                                ll_swdjz_status.setVisibility(View.GONE);
                                ll_khxkz_status.setVisibility(View.GONE);
                                rl_yyzz.setEnabled(true);
                                rl_swdjz.setEnabled(true);
                                rl_khxkz.setEnabled(true);
                                break;
                            case "2":
                                tv_status.setText("审核不通过");
                                break;
                            case "3":
                                tv_status.setText("待开票");
                                break;
                            case "4":
                                tv_status.setText("已发出");
                                // The tracking row and lookup appear only when the response
                                // carried a tracking number.
                                if (!TextUtils.isEmpty(trackNo)) {
                                    rl_exp.setVisibility(View.VISIBLE);
                                    loadExpressTrack();
                                }
                                break;
                            case "5":
                                tv_status.setText("待开票");
                                break;
                            default:
                                break;
                        }
                    } else if ("2".equals(object.getString("s"))) {
                        SessionDialogHelper.getInstance().showSessionDialog(activity,
                                object.getString("auth"));
                    } else {
                        ToastUtil.show(object.getString("m"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    DialogUtil.dismissDialog(loadingDialog);
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                DialogUtil.dismissDialog(loadingDialog);
                ToastUtil.show(R.string.server_error);
            }
        });
    }

    /**
     * Previews the chosen image, clears the bean's server URL so it counts as not uploaded, and
     * stores the local path. Unknown photoType values do nothing.
     */
    private void onPhotoSelected(String imagePath) {
        // The preview is decoded with 400 by 400 bounds to keep memory small. The upload decodes
        // separately in uploadPhoto.
        Bitmap scale = ImageUtil.decodeSampledBitmap(imagePath, 400, 400);
        switch (photoType) {
            case 61:
                img_yyzz.setImageBitmap(scale);
                img_yyzz_status.setVisibility(View.GONE);
                tv_yyzz_hint.setVisibility(View.GONE);
                businessLicense.setUrl("");
                businessLicense.setPhotoPath(imagePath);
                // In detail mode each replaced photo is uploaded at once. In a new application it
                // waits for the commit click.
                if(!TextUtils.isEmpty(invoiceId)){
                    ll_yyzz_status.setVisibility(View.GONE);
                    uploadProgress = 0;
                    uploadPhoto(businessLicense);
                }
                break;
            case 10002:
                img_swdjz.setImageBitmap(scale);
                img_swdjz_status.setVisibility(View.GONE);
                tv_swdjz_hint.setVisibility(View.GONE);
                taxLicense.setUrl("");
                taxLicense.setPhotoPath(imagePath);
                if(!TextUtils.isEmpty(invoiceId)){
                    ll_swdjz_status.setVisibility(View.GONE);
                    uploadProgress = 0;
                    uploadPhoto(taxLicense);
                }
                break;
            case 137:
                img_khxkz.setImageBitmap(scale);
                img_khxkz_status.setVisibility(View.GONE);
                tv_khxkz_hint.setVisibility(View.GONE);
                accountLicense.setUrl("");
                accountLicense.setPhotoPath(imagePath);
                if(!TextUtils.isEmpty(invoiceId)){
                    ll_khxkz_status.setVisibility(View.GONE);
                    uploadProgress = 0;
                    uploadPhoto(accountLicense);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the three licence URLs and the recipient and order fields as a new invoice
     * application. It is called from onClick when every bean already has a URL, or from
     * uploadPhoto after the last upload fills one in.
     */
    private void submitApply() {
        // While the upload overlay is up, it already blocks the screen, so the dialog is not
        // added.
        if(!isLoading) {
            loadingDialog.show();
        }
        FinalHttp fh = new FinalHttp();
        AjaxParams aparams = RequestParamsFactory.createAjaxParams();
        aparams.put("busurl", businessLicense.getUrl());
        aparams.put("taxurl", taxLicense.getUrl());
        aparams.put("accturl", accountLicense.getUrl());
        aparams.put("recna",recipientName);
        aparams.put("recph",recipientPhone);
        aparams.put("recarea",recipientArea);
        aparams.put("recaddr",recipientAddress);
        aparams.put("oids", orderIds);
        fh.post(applyInvoiceUrl, aparams, new AjaxCallBack() {

            @Override
            public void onSuccess(Object t) {
                handleResponse((String) t);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                ToastUtil.show(R.string.server_error);
                setLoading(false);
                DialogUtil.dismissDialog(loadingDialog);
            }

            public void handleResponse(String strResult) {
                DialogUtil.dismissDialog(loadingDialog);
                try {
                    JSONObject object = JSON.parseObject(strResult);
                    // On success the result screen is opened, other screens are told via
                    // "APPLY_INVOICE_OK", and this one finishes.
                    if ("1".equals(object.getString("s"))) {
                        startActivity(
                                new Intent(activity, InvoiceOkActivity.class).putExtra("type", "1"));
                        sendBroadcast(new Intent("APPLY_INVOICE_OK"));
                        finish();
                    } else if ("2".equals(object.getString("s"))) {
                        SessionDialogHelper.getInstance().showSessionDialog(activity,
                                object.getString("auth"));
                    } else {
                        ToastUtil.show(object.getString("m"));
                    }
                } catch (Exception e) {
                    ToastUtil.show(R.string.data_error);
                } finally {
                    // The overlay and dialog are cleared in every outcome, including a parse
                    // exception.
                    setLoading(false);
                    DialogUtil.dismissDialog(loadingDialog);
                }
            }
        });
    }

    /**
     * Posts the carrier and tracking number and writes the current location and time into the
     * tracking row. It runs only from the status "4" branch of the detail response.
     */
    private void loadExpressTrack() {
        FinalHttp fh = new FinalHttp();
        AjaxParams apParams = RequestParamsFactory.createAjaxParams();
        apParams.put("expressna", expressCompany);
        apParams.put("trackno", trackNo);
        fh.post(expressUrl, apParams, new AjaxCallBack() {

            @Override
            public void onSuccess(Object t) {
                handleResponse((String) t);
            }

            @Override
            public void onFailure(Throwable t, String errorNo) {
                ToastUtil.show(R.string.server_error);
            }

            public void handleResponse(String strResult) {
                try {
                    JSONObject object = JSON.parseObject(strResult);
                    if ("1".equals(object.getString("s"))) {
                        // The fields are read from the top level of the response, not from a
                        // nested "da" object.
                        tv_expmsg.setText(object.getString("expcurloc"));
                        tv_exptime.setText(object.getString("excurtm"));
                    } else if ("2".equals(object.getString("s"))) {
                        SessionDialogHelper.getInstance().showSessionDialog(activity,
                                object.getString("auth"));
                    } else {
                        ToastUtil.show(object.getString("m"));
                    }
                } catch (Exception e) {
                    ToastUtil.show(R.string.data_error);
                }
            }
        });
    }

    /**
     * Back finishes; bills, tracking and hotline open other screens; the three tiles arm photoType
     * and open the picker; commit uploads or submits.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.rl_bills:
                // Passes "2" and the current invoiceId to the invoice screen.
                InvoiceAcitivity.start(activity, "2", invoiceId);
                break;
            case R.id.rl_exp:
                // Builds the logistics page link. Only the carrier and tracking number are
                // URI-encoded; device id, phone, token and version code are appended as they are.
                startActivity(new Intent(activity, HdcBrowserActivity.class)
                        .putExtra("webUrl", ApiUrls.getBaseUrl()
                                + "/Tools/ExpressDelivery?"
                                + "expressna=" + Uri.encode(expressCompany) + "&trackno="
                                + Uri.encode(trackNo) + "&m=" + AppUtils.deviceId + "&p="
                                + appInfo.getPhoneNum() + "&tk="
                                + userInfo.getLogonBean().getToken() + "&vc="
                                + AppUtils.getVersionCode())
                        .putExtra("title", "物流详情"));
                break;
            case R.id.rl_yyzz:
                // photoType must be set before the picker opens, because the result arrives
                // asynchronously and onPhotoSelected reads it then.
                photoType = 61;
                photoPickDialog.showSelectDialog(61);
                break;
            case R.id.rl_swdjz:
                photoType = 10002;
                photoPickDialog.showSelectDialog(10002);
                break;
            case R.id.rl_khxkz:
                photoType = 137;
                photoPickDialog.showSelectDialog(137);
                break;
            case R.id.tv_commit:
                AppUtils.disableClickTemporarily(v);
                // Without a network the commit stops before any counters change.
                if (!NetworkStatus.isNetworkAvailable()) {
                    ToastUtil.show(R.string.net_error);
                    return;
                }
                // Counts beans lacking a URL. For example, if only the tax bean has a URL,
                // pendingUploads becomes 2 and two uploads start in parallel.
                pendingUploads = 0;
                uploadProgress = 0;
                if(TextUtils.isEmpty(businessLicense.getUrl())){
                    pendingUploads++;
                }
                if(TextUtils.isEmpty(taxLicense.getUrl())){
                    pendingUploads++;
                }
                if(TextUtils.isEmpty(accountLicense.getUrl())){
                    pendingUploads++;
                }
                // Each started upload, on success, checks whether all three URLs are present, so
                // the upload that finishes last triggers submitApply.
                if(pendingUploads > 0){
                    if(TextUtils.isEmpty(businessLicense.getUrl())) {
                        uploadPhoto(businessLicense);
                    }
                    if(TextUtils.isEmpty(taxLicense.getUrl())) {
                        uploadPhoto(taxLicense);
                    }
                    if(TextUtils.isEmpty(accountLicense.getUrl())) {
                        uploadPhoto(accountLicense);
                    }
                } else {
                    // All three photos already have server URLs, so the application is submitted
                    // directly.
                    submitApply();
                }
                break;
            case R.id.tv_hotline:
                CallDialogUtil.showCallDialog(activity, "联系客服",
                        getResources().getString(R.string.str_hotline), getResources().getString(R.string.str_hotline));
                break;
            default:
                break;
        }
    }

    /**
     * Shows or hides the touch-blocking progress overlay. Hiding also resets the bar to 0, so the
     * next upload starts from empty.
     */
    private void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
        if(isLoading) {
            rl_progress.setVisibility(View.VISIBLE);
        } else {
            rl_progress.setVisibility(View.GONE);
            pb_loading.setProgress(0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The photo dialog asked for the camera through this screen; it opens the camera once granted.
        if (photoPickDialog != null) {
            photoPickDialog.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Only request code 1, the camera launch in openCamera, with RESULT_OK, is handled. The
     * captured file is read from cameraImagePath.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 1) {
            return;
        }
        if(resultCode != RESULT_OK)
            return;
        ToastUtil.show("拍照成功");
        onPhotoSelected(cameraImagePath);
    }

    /**
     * Shows the overlay, writes a downscaled copy of the bean's local image to a temporary file,
     * and posts it as multipart. The temporary file is deleted on both success and failure
     * callbacks.
     */
    private void uploadPhoto(final UploadPhotoBean photoBean) {
        setLoading(true);

        final com.lidroid.xutils.http.RequestParams requestParams = new com.lidroid.xutils.http.RequestParams();
        // userID and userType are sent as fixed "0" values alongside the version code and the
        // bean's photo type.
        requestParams.addBodyParameter("userID", "0");
        requestParams.addBodyParameter("userType", "0");
        requestParams.addBodyParameter("vc",
                String.valueOf(AppUtils.getVersionCode()));
        requestParams.addBodyParameter("photoType",
                String.valueOf(photoBean.getPhotoType()));

        // The image is re-encoded within 720 by 1280 bounds before upload, independently of the
        // 400 by 400 preview.
        InputStream stream = ImageUtil.decodeSampledStream(photoBean.getPhotoPath(), 720.0F, 1280.0F);
        final File tmpFile = new File(StorageUtil.getStoragePath(activity),
                "tmp_" + System.currentTimeMillis());
        try {
            if (!tmpFile.exists()){
                tmpFile.createNewFile();
            }
            // The stream is copied into the temporary file in 4096-byte chunks until read returns
            // -1.
            FileOutputStream fos = new FileOutputStream(tmpFile);
            byte[] buffer = new byte[4096];
            int rc = 0;
            while((rc = stream.read(buffer)) != -1) {
                fos.write(buffer, 0, rc);
            }
            stream.close();
            fos.close();
        } catch (Exception e) {
            if (tmpFile.exists()){
                tmpFile.delete();
            }
            setLoading(false);
            return;
        }
        // The temporary file, not the original photo, is what the request uploads.
        requestParams.addBodyParameter("file", tmpFile);
        com.lidroid.xutils.HttpUtils httpUtils = new com.lidroid.xutils.HttpUtils();
        httpUtils.send(
                com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST,
                ApiUrls.UPLOAD_PHOTO_URL,
                requestParams,
                new com.lidroid.xutils.http.callback.RequestCallBack<String>() {

                    @Override
                    public void onSuccess(
                            com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
                        // The temporary file is removed as soon as the response arrives, before
                        // parsing.
                        if (tmpFile != null && tmpFile.exists()){
                            tmpFile.delete();
                        }
                        JSONObject object = null;
                        try {
                            object = JSON.parseObject(responseInfo.result);
                        } catch (Exception e) {
                        }
                        // Success here means a top-level "status" of "1". A non-empty "imgurl"
                        // becomes the bean's URL.
                        if (object != null && object.containsKey("status")
                                && "1".equals(object.getString("status"))) {
                            if (!TextUtils.isEmpty(object.getString("imgurl"))) {
                                photoBean.setUrl(object.getString("imgurl"));
                            }
                            // In a new application, submitApply runs only once all three beans
                            // hold URLs. In detail mode each successful upload is reported to the
                            // invoice on its own.
                            if(TextUtils.isEmpty(invoiceId)) {
                                if (!TextUtils.isEmpty(businessLicense.getUrl())
                                        && !TextUtils.isEmpty(taxLicense.getUrl())
                                        && !TextUtils.isEmpty(accountLicense.getUrl())) {
                                    submitApply();
                                }
                            } else {
                                submitPhotoChange(photoBean);
                            }
                        }
                        // 上传未成功(无imgurl): 取下遮罩, 免得界面一直锁住
                        if (TextUtils.isEmpty(photoBean.getUrl())) {
                            setLoading(false);
                            ToastUtil.show("图片上传失败");
                        }
                    }

                    @Override
                    public void onLoading(long total, long current,
                            boolean isUploading) {
                        // Only upload progress is counted; download progress is ignored.
                        if (!isUploading) {
                            return;
                        }
                        // Each upload's share is scaled by the number of parallel uploads. For
                        // example, with pendingUploads 3 and 50 of 100 bytes sent, currentProgress
                        // is 50*100/100/3 = 16, and uploadProgress becomes old*2/3 + 16.
                        int currentProgress = (int) (current * 100 / total / pendingUploads);
                        if(pendingUploads > 1) {
                            uploadProgress = uploadProgress * (pendingUploads - 1) / pendingUploads + currentProgress;
                        } else {
                            uploadProgress = currentProgress;
                        }
                        pb_loading.setProgress(uploadProgress);
                    }

                    @Override
                    public void onFailure(com.lidroid.xutils.exception.HttpException arg0,
                            String arg1) {
                        // An HTTP failure deletes the temporary file and drops the overlay. The
                        // bean's URL stays empty, so a later commit retries it.
                        if (tmpFile != null && tmpFile.exists()){
                            tmpFile.delete();
                        }
                        setLoading(false);
                    }
                });
    }

    /**
     * Tells the server which licence of this invoice now points at the new URL. The response may
     * carry a new invoice status, which is applied to the label.
     */
    private void submitPhotoChange(final UploadPhotoBean photoBean) {
        AjaxParams aparams = RequestParamsFactory.createAjaxParams();
        aparams.put("invid", invoiceId);
        aparams.put("type", "" + photoBean.getPhotoType());
        aparams.put("url", photoBean.getUrl());
        // The upload overlay is normally still up at this point, so the dialog is usually skipped.
        if(!isLoading) {
            loadingDialog.show();
        }
        FinalHttp fh = new FinalHttp();
        // This request is configured for up to 3 automatic retries, unlike the other requests in
        // this class.
        fh.configRequestExecutionRetryCount(3);
        fh.post(changePictureUrl, aparams, new AjaxCallBack() {
            @Override
            public void onSuccess(Object t) {
                handleResponse((String) t);
            }

            public void handleResponse(String strResult) {
                try {
                    JSONObject object = JSON.parseObject(strResult);
                    if ("1".equals(object.getString("s"))) {
                        ToastUtil.show("图片上传成功");
                        String status = object.getString("status");
                        // Only a changed status updates the label, broadcasts
                        // "REFRESH_INVOICE_HISTORY" and is stored. Values outside "1" to "4" leave
                        // the label text as it was but are still stored.
                        if(!invoiceStatus.equals(status)) {
                            switch (status) {
                                case "1":
                                    tv_status.setText("待审核");
                                    break;
                                case "2":
                                    tv_status.setText("审核不通过");
                                    break;
                                case "3":
                                    tv_status.setText("待开票");
                                    break;
                                case "4":
                                    tv_status.setText("已发出");
                                    break;
                                default:
                                    break;
                            }
                            sendBroadcast(new Intent("REFRESH_INVOICE_HISTORY"));
                            invoiceStatus = status;
                        }
                    } else if ("2".equals(object.getString("s"))) {
                        SessionDialogHelper.getInstance().showSessionDialog(activity,
                                object.getString("auth"));
                    } else {
                        ToastUtil.show(object.getString("m"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Clearing the overlay here ends the detail-mode upload that started it in
                    // uploadPhoto.
                    setLoading(false);
                    DialogUtil.dismissDialog(loadingDialog);
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                setLoading(false);
                DialogUtil.dismissDialog(loadingDialog);
                ToastUtil.show(R.string.server_error);
            }
        });
    }
}
