/*
 * Collects the recipient details and three certificate images needed to apply for an invoice on a
 * set of orders, then hands them to InvoiceDetailsActivity. On start it posts to the
 * default-invoice endpoint and prefills the form and certificate images from the reply. A tap on a
 * certificate box stores its photo type in photoType and opens the picker dialog. The image comes
 * back either through onActivityResult (camera, request 1) or through the photoReceiver broadcast
 * (custom album), and both routes end in showPhoto. Each text or image change runs
 * refreshCommitState, which enables the commit button only when the form is complete.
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.application.BaseActivity2;
import com.beldalin.gps.application.RequestParamsFactory;
import com.beldalin.gps.bean.InvoiceDetailBean;
import com.beldalin.gps.bean.UploadPhotoBean;
import com.beldalin.gps.dialog.PhotoSelectDialog;
import com.beldalin.gps.dialog.PromptDialog;
import com.beldalin.gps.dialog.SessionDialogHelper;
import com.beldalin.gps.dictionaries.CountySelectActivity;
import com.beldalin.gps.drivercommunity.photomultiselect.AlbumManager;
import com.beldalin.gps.drivercommunity.photomultiselect.PhotoSingleSelectActivity;
import com.beldalin.gps.drivercommunity.photomultiselect.Photo;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.AppUtils;
import com.beldalin.gps.util.AuthorityUtil;
import com.beldalin.gps.util.ImageUtil;
import com.beldalin.gps.util.CallDialogUtil;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.StatusBarHelper;
import com.beldalin.gps.util.StorageUtil;
import com.beldalin.gps.util.StringUtil;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.view.RoundProgressBar;
import com.lidroid.xutils.BitmapUtils;
import com.analytics.agent.PageTracker;
import com.ycyhe6gps.gps.R;

import java.io.File;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 申请发票---填写信息的页面
 */
public class ApplyInvoiceActivity extends BaseActivity2 implements TextWatcher,
        OnClickListener {
    /**
     * Holds this instance for the listeners, dialogs, analytics and activity-stack calls; it is
     * set in onCreate before initViews or initData read it.
     */
    private Activity activity;
    /**
     * Order ids and total, taken from the launch extras or saved state and passed unchanged to
     * InvoiceDetailsActivity on commit.
     */
    private String oids;
    private String totalMoney;
    /**
     * Built once per instance from the base URL; loadDefaultInvoice posts to it.
     */
    private final String defaultInvoiceUrl = ApiUrls.getBaseUrl()
            + "/AppV48/GetInvorceDefault";

    /**
     * Puts the extras under the keys "oids" and "totalmon", the same keys onCreate and
     * onSaveInstanceState use.
     */
    public static void startFromOrders(Context context, String oids,
                                       String totalMoney) {
        Intent intent = new Intent(context,
                ApplyInvoiceActivity.class);
        intent.putExtra("oids", oids);
        intent.putExtra("totalmon", totalMoney);
        context.startActivity(intent);
    }

    /**
     * Set before the picker opens and read when the image comes back, so it decides which
     * certificate slot a returned image fills. It is saved with the instance state because the
     * screen can be recreated while the camera or album is open.
     */
    private int photoType;// 当前选择的证件类型
    private PhotoSelectDialog photoDialog;
    /**
     * Each bean holds either a server URL or a local photo path for one certificate;
     * refreshCommitState counts a slot as filled when either one is non-empty.
     */
    private UploadPhotoBean businessLicenseBean, taxCertBean, bankCertBean;
    private BroadcastReceiver photoReceiver;
    /**
     * Chosen in openCamera before launch, because the camera reply carries no path.
     */
    private String photoPath;// 相机拍的图的路径

    /**
     * Snapshot of the form taken by refreshCommitState; the commit handler sends these values, not
     * the live views.
     */
    private String name, phone, city, address;

    @BindView(R.id.ll_back)
    LinearLayout ll_back;
    @BindView(R.id.tv_contact)
    TextView tv_contact;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.tv_city)
    TextView tv_city;
    @BindView(R.id.et_addr)
    EditText et_addr;

    @BindView(R.id.img_yyzz)
    ImageView img_yyzz;
    @BindView(R.id.img_yyzz_status)
    ImageView img_yyzz_status;
    @BindView(R.id.tv_yyzz_hint)
    TextView tv_yyzz_hint;
    @BindView(R.id.ll_yyzz_status)
    LinearLayout ll_yyzz_status;
    @BindView(R.id.rl_yyzz)
    RelativeLayout rl_yyzz;
    @BindView(R.id.img_swdjz)
    ImageView img_swdjz;
    @BindView(R.id.img_swdjz_status)
    ImageView img_swdjz_status;
    @BindView(R.id.tv_swdjz_hint)
    TextView tv_swdjz_hint;
    @BindView(R.id.ll_swdjz_status)
    LinearLayout ll_swdjz_status;
    @BindView(R.id.rl_swdjz)
    RelativeLayout rl_swdjz;
    @BindView(R.id.ll_zhengJian)
    LinearLayout ll_zhengJian;
    @BindView(R.id.img_khxkz)
    ImageView img_khxkz;
    @BindView(R.id.img_khxkz_status)
    ImageView img_khxkz_status;
    @BindView(R.id.tv_khxkz_hint)
    TextView tv_khxkz_hint;
    @BindView(R.id.ll_khxkz_status)
    LinearLayout ll_khxkz_status;
    @BindView(R.id.rl_khxkz)
    RelativeLayout rl_khxkz;
    @BindView(R.id.ll_khxkz)
    LinearLayout ll_khxkz;

    @BindView(R.id.tv_commit)
    TextView tv_commit;

    // 加载的滚动条、布局
    @BindView(R.id.ll_content)
    LinearLayout ll_content;
    @BindView(R.id.pb_loading)
    RoundProgressBar pb_loading;
    @BindView(R.id.rl_progress)
    RelativeLayout rl_progress;

    /**
     * Kept so onDestroy can clear the bound view fields.
     */
    private Unbinder unbinder;
    private Dialog loadingDialog;

    private int requestState = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(
                R.layout.activity_applay_invoice, null);
        setContentView(view);

        StatusBarHelper.instance.applyTransparentStatusBar(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        unbinder = ButterKnife.bind(this);
        oids = getIntent().getStringExtra("oids");
        totalMoney = getIntent().getStringExtra("totalmon");
        // Saved state wins over the intent extras. photoPath and photoType are restored so that a
        // camera result delivered after recreation still lands in the right slot.
        if (savedInstanceState != null) {
            oids = savedInstanceState.getString("oids");
            totalMoney = savedInstanceState.getString("totalmon");
            photoPath = savedInstanceState.getString("photoPath");
            photoType = savedInstanceState.getInt("photoType");
        }
        activity = this;
        ActivityStack.getInstance().addActivity(activity);
        PageTracker.init(activity);
        // initViews must run before initData, because it creates loadingDialog, which
        // loadDefaultInvoice shows straight away.
        initViews();
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("oids", oids);
        outState.putString("totalmon", totalMoney);
        outState.putString("photoPath", photoPath);
        outState.putInt("photoType", photoType);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageStart("AplayInvoiceActivity");
        PageTracker.onResume(activity);
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPageEnd("AplayInvoiceActivity");
        PageTracker.onPause(activity);
    }

    @Override
    protected void onDestroy() {
        // The receiver is registered in initData; unregistering it here stops album and finish
        // broadcasts from reaching a destroyed screen.
        if (null != photoReceiver) {
            unregisterReceiver(photoReceiver);
        }
        AlbumManager.getInstance().release();
        ActivityStack.getInstance().finishActivity(activity);
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        showExitConfirm();
    }

    private void showExitConfirm() {
        // The screen finishes only when the user confirms; dismissing the prompt keeps the form as
        // it is.
        final PromptDialog prompt = new PromptDialog(activity, "提示", "确定要离开？");
        prompt.setOnSubmitClickListener(new PromptDialog.OnSubmitClickListener() {
            @Override
            public void onSubmitClick() {
                finish();
            }
        });
        prompt.show();
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        // 证件布局宽高
        final int w = (AppUtils.getScreenWidth(activity) - AppUtils.dpToPx(
                activity, 30f)) / 2;
        // The certificate row spans the screen width and is w tall, which is half of the screen
        // width minus 30dp. For example, a 1080px screen at density 3 gives (1080 - 90) / 2 =
        // 495px.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                AppUtils.getScreenWidth(activity), w);
        ll_zhengJian.setLayoutParams(lp);

        LinearLayout.LayoutParams zhengJianLayoutParams = ((LinearLayout.LayoutParams) ll_khxkz
                .getLayoutParams());
        // The same params object is reused for the bank permit row, with its bottom margin copied
        // from that row's existing top margin.
        lp.bottomMargin = zhengJianLayoutParams.topMargin;
        ll_khxkz.setLayoutParams(lp);

        ll_back.setOnClickListener(this);
        tv_contact.setOnClickListener(this);
        rl_yyzz.setOnClickListener(this);
        rl_swdjz.setOnClickListener(this);
        rl_khxkz.setOnClickListener(this);
        tv_city.setOnClickListener(this);
        tv_commit.setOnClickListener(this);
        et_name.addTextChangedListener(this);
        et_phone.addTextChangedListener(this);
        // tv_city is watched too, so setting the city text from the picker result also reruns
        // refreshCommitState.
        tv_city.addTextChangedListener(this);
        et_addr.addTextChangedListener(this);

        // 加载中布局事件拦截
        rl_progress.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming every touch keeps taps from reaching the form underneath while the
                // progress overlay is shown.
                return true;
            }
        });

        // 选择拍照/图库dialog
        photoDialog = new PhotoSelectDialog(this);
        photoDialog.setAlbumListener(new PhotoSelectDialog.AlbumListener() {
            @Override
            public void onAlbum() {
                try {
                    // The tag string must match the flag that the receiver in initData checks, or
                    // the chosen photo is ignored.
                    PhotoSingleSelectActivity.start(activity,
                            "AplayInvoiceActivity"); // 调用自定义相册

                    overridePendingTransition(
                            R.anim.slide_in_right,
                            R.anim.hold);
                } catch (Exception e) {
                    ToastUtil.showToast("找不到系统相册");
                }
            }
        });
        photoDialog.setCameraListener(new PhotoSelectDialog.CameraListener() {
            @Override
            public void onCamera() {
                openCamera();
            }
        });
        photoDialog.setCancelListener(new PhotoSelectDialog.CancelListener() {
            @Override
            public void onCancel() {
                photoDialog.dismiss();
            }
        });

        // 加载中布局
        loadingDialog = DialogUtil.createLoadingDialog(this,
                getResources().getString(R.string.str_loading), true);
    }

    /**
     * 从相机获取
     */
    private void openCamera() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 启动相机程序
            // 定义照片名称（以当前系统时间为文件名）
            String fileName = "Img_" + System.currentTimeMillis() + ".jpg";
            // The path is stored in photoPath before launch because the camera writes to this file
            // and returns no path; the request 1 branch of onActivityResult reads it back.
            photoPath = StorageUtil.getStoragePath(activity) + File.separator
                    + fileName;
            // 赋予读写权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // 把文件Uri传给Intent
            Uri photoUri = FileProvider.getUriForFile(activity,
                    AuthorityUtil.getFileProviderAuthority(activity),
                    new File(photoPath));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            // Request code 1 routes the result to the camera branch of onActivityResult.
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            // Any exception, such as no camera app or a FileProvider that cannot map the path,
            // ends here with only a toast.
            ToastUtil.showToast("找不到系统相机");
        }
    }

    private void initData() {
        // Each bean is tagged with the same type code that showPhoto switches on and that onClick
        // stores in photoType.
        businessLicenseBean = new UploadPhotoBean();
        businessLicenseBean.setPhotoType(61);
        taxCertBean = new UploadPhotoBean();
        taxCertBean.setPhotoType(10002);
        bankCertBean = new UploadPhotoBean();
        bankCertBean.setPhotoType(137);
        // Called after the beans exist, because the reply handler writes URLs into them.
        loadDefaultInvoice();
        // 选择图片返回
        // 自定义相册选择返回
        photoReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent intent) {
                // Album picks arrive as a SINGLE_SELECT_OK broadcast; the flag check ignores picks
                // made for other screens.
                if ("SINGLE_SELECT_OK".equals(intent.getAction())) {
                    if ("AplayInvoiceActivity".equals(intent.getStringExtra("flag"))) {
                        List<Photo> selectedPhotos = AlbumManager.getInstance().getSelectedPhotos();
                        int count = selectedPhotos.size();
                        // Each selected photo goes to showPhoto with the same photoType, so if
                        // several come back, the slot keeps the last one.
                        for (int i = 0; i < count; i++) {
                            Photo photo = selectedPhotos.get(i);
                            showPhoto(photo.getPath());
                        }
                    }
                } else if ("APPLY_INVOICE_OK".equals(intent.getAction())) {
                    ApplyInvoiceActivity.this.finish();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("SINGLE_SELECT_OK");
        filter.addAction("APPLY_INVOICE_OK");
        registerReceiver(photoReceiver, filter);
    }

    private void loadDefaultInvoice() {
        AjaxParams params = RequestParamsFactory.createAjaxParams();
        loadingDialog.show();
        FinalHttp fh = new FinalHttp();
        fh.configRequestExecutionRetryCount(2);
        fh.post(defaultInvoiceUrl, params, new AjaxCallBack() {

            @Override
            public void onSuccess(Object t) {
                parseResponse((String) t);
            }

            public void parseResponse(String string) {
                DialogUtil.dismissDialog(loadingDialog);
                try {
                    JSONObject js = JSON.parseObject(string);
                    // The field s selects the branch: 1 fills the form from da, 2 opens the
                    // session dialog with the auth value, and anything else shows the message m.
                    String status = js.getString("s");
                    if ("1".equals(status)) {
                        InvoiceDetailBean detail = JSONObject.parseObject(
                                js.getString("da"), InvoiceDetailBean.class);

                        // Server URLs count as filled certificates in refreshCommitState, so slots
                        // that already have an image on the server need no new upload.
                        businessLicenseBean.setUrl(detail.getBusurl());
                        taxCertBean.setUrl(detail.getTaxurl());
                        bankCertBean.setUrl(detail.getAccturl());
                        BitmapUtils mBitmapUtils = new BitmapUtils(
                                activity);
                        mBitmapUtils.display(img_yyzz, detail.getBusurl());
                        mBitmapUtils.display(img_swdjz, detail.getTaxurl());
                        mBitmapUtils.display(img_khxkz, detail.getAccturl());
                        // A slot's status overlay is hidden only when the server gave a URL for
                        // it; empty slots keep their prompt.
                        if (!TextUtils.isEmpty(detail.getBusurl())) {
                            ll_yyzz_status.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(detail.getTaxurl())) {
                            ll_swdjz_status.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(detail.getAccturl())) {
                            ll_khxkz_status.setVisibility(View.GONE);
                        }
                        et_name.setText(detail.getRecna());
                        et_phone.setText(detail.getRecph());
                        tv_city.setText(detail.getRecarea());
                        et_addr.setText(detail.getRecaddr());
                        // Rechecks once all fields and URLs are set, so the button reflects the
                        // prefilled state.
                        refreshCommitState();
                    } else if ("2".equals(status)) {
                        SessionDialogHelper.getInstance().showSessionDialog(
                                activity, js.getString("auth"));
                    } else {
                        ToastUtil.showToast(js.getString("m"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    DialogUtil.dismissDialog(loadingDialog);
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                // A network failure leaves the form empty and editable, with only a toast.
                DialogUtil.dismissDialog(loadingDialog);
                ToastUtil.showToast(R.string.server_error);
            }
        });
    }

    /**
     * 设置图片view
     */
    private void showPhoto(String photoPath) {
        // The image is decoded through ImageUtil with 400 by 400 for the preview only; the bean
        // keeps the file path, not the bitmap.
        Bitmap bm = ImageUtil.decodeSampledBitmap(photoPath, 400, 400);
        // photoType picks the slot. When no slot has been chosen (0, the default), nothing is
        // shown, but the commit state is still rechecked.
        switch (photoType) {
            case 61:// 营业执照
                img_yyzz.setImageBitmap(bm);
                img_yyzz_status.setVisibility(View.GONE);
                tv_yyzz_hint.setVisibility(View.GONE);
                // Clearing the URL makes the local file the slot's only source, replacing any
                // image the server supplied.
                businessLicenseBean.setUrl("");
                businessLicenseBean.setPhotoPath(photoPath);
                break;
            case 10002:// 税务登记证
                img_swdjz.setImageBitmap(bm);
                img_swdjz_status.setVisibility(View.GONE);
                tv_swdjz_hint.setVisibility(View.GONE);
                taxCertBean.setUrl("");
                taxCertBean.setPhotoPath(photoPath);
                break;
            case 137:// 开户许可证
                img_khxkz.setImageBitmap(bm);
                img_khxkz_status.setVisibility(View.GONE);
                tv_khxkz_hint.setVisibility(View.GONE);
                bankCertBean.setUrl("");
                bankCertBean.setPhotoPath(photoPath);
                break;
            default:
                break;
        }
        refreshCommitState();
    }

    /**
     * Also copies the four text fields into name, phone, city and address, which the commit
     * handler sends.
     */
    private void refreshCommitState() {
        name = et_name.getText().toString();
        phone = et_phone.getText().toString();
        city = tv_city.getText().toString();
        address = et_addr.getText().toString();
        // Disabled if any certificate has neither a URL nor a local path, or if any text field is
        // empty. For example, all text filled but only two certificates set still leaves the
        // button off.
        if ((TextUtils.isEmpty(businessLicenseBean.getUrl()) && TextUtils
                .isEmpty(businessLicenseBean.getPhotoPath()))
                || (TextUtils.isEmpty(taxCertBean.getUrl()) && TextUtils.isEmpty(taxCertBean.getPhotoPath()))
                || (TextUtils.isEmpty(bankCertBean.getUrl()) && TextUtils.isEmpty(bankCertBean.getPhotoPath()))
                || TextUtils.isEmpty(name)
                || TextUtils.isEmpty(phone)
                || TextUtils.isEmpty(city)
                || TextUtils.isEmpty(address)) {
            tv_commit.setEnabled(false);
        } else {
            tv_commit.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:// 后退
                showExitConfirm();
                break;
            case R.id.tv_contact:// 拨打热线
                CallDialogUtil.showCallDialog(activity, "联系客服",
                        this.getResources().getString(R.string.str_hotline),
                        this.getResources().getString(R.string.str_hotline));
                break;
            case R.id.rl_yyzz:// 营业执照
                // The type is stored before the dialog opens, so the returning image from the
                // camera or the album goes to this slot.
                photoType = 61;
                photoDialog.showSelectDialog(photoType);
                break;
            case R.id.rl_swdjz:// 税务登记证
                photoType = 10002;
                photoDialog.showSelectDialog(photoType);
                break;
            case R.id.rl_khxkz:// 开户许可证
                photoType = 137;
                photoDialog.showSelectDialog(photoType);
                break;
            case R.id.tv_city:// 地址
                Intent city = new Intent(activity, CountySelectActivity.class);
                city.putExtra("allName", "allName");
                // Request code 2 brings back cId and cName in onActivityResult.
                startActivityForResult(city, 2);
                break;
            case R.id.tv_commit:// 确定
                // Only the phone format is checked here; completeness is already enforced by
                // keeping the button disabled until refreshCommitState allows it.
                if (!StringUtil.isValidPhone(et_phone.getText().toString())) {
                    ToastUtil.showToast("请输入正确的手机号码");
                    return;
                }
                // this.city is needed because the Intent named city, declared in the tv_city case,
                // is still in scope here and hides the field.
                InvoiceDetailsActivity.startWithDetails(activity, oids,
                        totalMoney, name, phone, this.city, address,
                        businessLicenseBean, taxCertBean, bankCertBean);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The photo dialog asked for the camera through this screen; it opens the camera once granted.
        if (photoDialog != null) {
            photoDialog.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or county pick changes nothing on the form.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1) {// 拍照返回
            ToastUtil.showToast("拍照成功");
            showPhoto(photoPath);
        } else if (requestCode == 2) {// 行政区返回确定
            // The county id goes into the view tag and the name into the text; the text change
            // triggers refreshCommitState through the watcher.
            tv_city.setTag(data.getStringExtra("cId"));
            tv_city.setText(data.getStringExtra("cName"));
        }
    }

    /**
     * Only afterTextChanged does any work; this callback and onTextChanged are required by the
     * interface.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        refreshCommitState();
    }
}
