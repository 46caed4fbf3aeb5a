/*
 * Shows the fleet captain's profile screen. loadData posts to the captain-data endpoint, and
 * parseDriverInfo fills the text views and stores the status codes aSta and IdentityStatus in
 * Hawk. updateAuditStatus turns those stored codes into the status label and the main button text.
 * The Hawk values are the shared state: onClick reads the same keys to decide whether the button
 * opens ApproveActivity, opens the face liveness screen, or shows a dialog that calls the service
 * number. A broadcast, an EventBus string event and results from the started screens all lead back
 * to a reload or a redraw, and initViews must run before loadData because it creates loadingDialog
 * and driverSession.
 */
package com.beldalin.gps.person;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.beldalin.gps.active.ApproveActivity;
import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.application.RequestParamsFactory;
import com.beldalin.gps.bdface.FaceLivenessExpActivity;
import com.beldalin.gps.bdface.FaceSdkSetup;
import com.beldalin.gps.bean.CityBean;
import com.beldalin.gps.bean.LogonBean;
import com.beldalin.gps.dialog.PromptDialog;
import com.beldalin.gps.dialog.SessionDialogHelper;
import com.beldalin.gps.jpush.ActionReceiver;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.AppUtils;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.ImageUtil;
import com.beldalin.gps.util.LogUtil2;
import com.beldalin.gps.util.StatusBarHelper;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.view.CycleViewPager;
import com.orhanobut.hawk.Hawk;
import com.analytics.agent.PageTracker;
import com.ycyhe6gps.gps.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class E6ActivityCheduiDetail extends AppCompatActivity implements View.OnClickListener {


    private String vTp;//车型id
    private String vTpName;//车型名称
    private String vLn;//车队运营线路id
    private String vLnName;//运营线路名称
    private String nickName;//昵称
    @BindView(R.id.viewpager_pic)
    CycleViewPager viewPager_pic;
    @BindView(R.id.tv_person_detail_username)
    TextView mTvUsername;
    @BindView(R.id.img_person_main_auds)
    ImageView img_person_main_auds;
    @BindView(R.id.tv_person_audsate)
    TextView tv_person_audsate;
    @BindView(R.id.btn_comfirm)
    Button mBtnModifiedData;
    @BindView(R.id.sv_content)
    ScrollView sv_content;
    @BindView(R.id.tv_corp_name)
    TextView tv_corp_name;
    @BindView(R.id.tv_corp_address)
    TextView tv_corp_address;
    @BindView(R.id.tv_main_cartype)
    TextView tv_main_cartype;
    @BindView(R.id.tv_main_line)
    TextView tv_main_line;
    private Dialog loadingDialog;
    private String corpName;//车队名称
    private String corpAddress;//车队地址
    private String runlines;//运营线路id
    private String runlinesName;//运营线路名称
    private String ph;//联系电话
    private String cid;//城市id
    private String cna;//城市名
    @BindView(R.id.btn_titlebar_right)
    Button btn_titlebar_right;
    private ActionReceiver audsReceiver;
    private AppPreferences appPrefs;
    private Unbinder unbinder;
    private List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Endpoint posted to by loadData; the URL is built from ApiUrls.getBaseUrl() once, when the
     * activity instance is constructed.
     */
    private String captainDataUrl = ApiUrls.getBaseUrl() + "/AppV48/GetCaptainData";//获取车队长资料
    /**
     * Preferences keyed by the logged-in phone number, created in initViews; its LogonBean
     * supplies dtp, which is sent as the type extra to ApproveActivity.
     */
    private AppPreferences driverSession;

    private ArrayList<String> pictureUrls = new ArrayList<>();
    /**
     * Each entry maps "fromcity" and "tocity" to a CityBean built from one element of the
     * response's Lines array; parseDriverInfo appends one entry per element on every successful
     * load.
     */
    private ArrayList<Map<String, CityBean>> lines = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e6_activity_chedui_detail);

        StatusBarHelper.instance.applyTransparentStatusBar(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        // Binding must happen before initViews, which touches the bound buttons and the view
        // pager.
        unbinder = ButterKnife.bind(this);
        // The SDK set up here is released in onDestroy.
        FaceSdkSetup.initSdk(this);
        ActivityStack.getInstance().addActivity(this);
        PageTracker.init(this);

        // initViews creates loadingDialog and driverSession, which loadData and parseDriverInfo
        // use, so it has to run first.
        initViews();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FaceSDKManager.release();
        if (unbinder != null) {
            unbinder.unbind();
        }
        DialogUtil.dismissDialog(loadingDialog);
        // Pairs with the register call in initViews; without it EventBus would keep a reference to
        // the finished activity.
        EventBus.getDefault().unregister(this);
        // Pairs with registerReceiver in initViews.
        unregisterReceiver(audsReceiver);
        ImageUtil.recycleBitmaps(bitmaps);
        ActivityStack.getInstance().removeActivity(this);
    }

    /**
     * EventBus calls this on the main thread for posted String events; only the CHEDUI_DETAIL
     * string triggers a reload, and any other string is ignored.
     */
    public void onEventMainThread(String event) {
        if ("com.beldalin.gps.CHEDUI_DETAIL".equals(event)) {
            loadData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPageEnd("E6ActivityCheduiDetail");
        PageTracker.onPause(this);
        // Paired with startAutoScroll() in onResume. The view pager is stopped while the screen is hidden.
        viewPager_pic.stopAutoScroll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageStart("E6ActivityCheduiDetail");
        PageTracker.onResume(this);

        // initViews normally sets appPrefs already; this guard recreates it only if it is still
        // null.
        if (appPrefs == null) {
            appPrefs = new AppPreferences(this);
        }
        viewPager_pic.startAutoScroll();
    }


    /**
     * 初始化视图
     */
    public void initViews() {
        mBtnModifiedData.setOnClickListener(this);
        mBtnModifiedData.setText("认证");
        // The button stays disabled until the server returns s equal to "1", so the status branch
        // of onClick cannot run before one successful load.
        mBtnModifiedData.setEnabled(false);
        appPrefs = new AppPreferences(this);
        String phoneNumber = appPrefs.getPhoneNum();
        // Preferences scoped to the phone number read from the shared preferences just above.
        driverSession = new AppPreferences(this, phoneNumber);

        //图片比例
        int screenWidth = AppUtils.getScreenWidth(this);
        // The pager is half as tall as the screen is wide; for example, a width of 1080 px gives a
        // height of 540 px.
        int screenHeight = (int) (screenWidth * 0.5);

        viewPager_pic.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenHeight));

        //监听审核状态变化
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.beldalin.gps.audsChanged");
        audsReceiver = new ActionReceiver();
        // Forwards to onAudsChanged, which redraws from the values already in Hawk and does not
        // reload from the server.
        audsReceiver.setReceiverListener((context, intent) -> onAudsChanged(context, intent));
        registerReceiver(audsReceiver, filter);

        EventBus.getDefault().register(this);

        findViewById(R.id.linear_back).setOnClickListener(view -> onBackClick(view));
        ((TextView) findViewById(R.id.tv_center)).setText("我的资料");

        // Until loadData finishes, this draws whatever Hawk holds from earlier. With nothing
        // stored, aSta defaults to -1 and the label shows the error text.
        updateAuditStatus();

        btn_titlebar_right.setVisibility(View.VISIBLE);
        btn_titlebar_right.setText(getString(R.string.edit));
        btn_titlebar_right.setOnClickListener(this);

        // Dismissed by both callbacks in loadData and again in onDestroy.
        loadingDialog = DialogUtil.createLoadingDialog(this, getResources().getString(R.string.str_loading), false);
    }


    // 审核状态改变
    private void onAudsChanged(Context context, Intent intent) {
        if ("com.beldalin.gps.audsChanged".equals(intent.getAction())) {
            updateAuditStatus();
        }
    }

    // 返回按钮点击
    private void onBackClick(View view) {
        finish();
    }

    /**
     * 加载数据
     */
    public void loadData() {
        // Shown before the request starts; the success path dismisses it after parsing, and the
        // failure path dismisses it at once.
        loadingDialog.show();
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.post(captainDataUrl, RequestParamsFactory.createAjaxParams(), new AjaxCallBack() {
            @Override
            public void onSuccess(Object res) {
                // The response is cast to String; handleResponse logs it, parses it and only then
                // dismisses the dialog.
                handleResponse((String) res);
            }

            public void handleResponse(String res) {
                super.onSuccess(res);
                LogUtil2.log("cardata--->>>", res);
                parseDriverInfo(res);
                DialogUtil.dismissDialog(loadingDialog);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                DialogUtil.dismissDialog(loadingDialog);
                // Guards against a failure arriving after onDestroy has unbound the views.
                if (sv_content != null) {
                    // On failure the whole profile area is hidden, so no partly filled fields are
                    // shown.
                    sv_content.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 解析数据
     */
    public void parseDriverInfo(String json) {
        // Any exception while parsing, such as a missing da object or Lines array, is caught and
        // printed, and the views after the failing step stay unchanged.
        try {
            JSONObject object = JSON.parseObject(json);
            // s is the result code: "1" fills the screen, "2" shows the session dialog with the
            // auth value, and anything else hides the picture pager and shows the m message as a
            // toast.
            if ("1".equals(object.getString("s"))) {
                mBtnModifiedData.setEnabled(true);
                JSONObject jo = object.getJSONObject("da");

                LogonBean logonBean = driverSession.getLogonBean();
                nickName = jo.getString("dNa");//昵称
                corpName = jo.getString("corpNa");//车队名称
                corpAddress = jo.getString("corpAddr");//车队地址
                vTp = jo.getString("vTp");//车型id
                vTpName = jo.getString("vTpName");//车型名称
                vLn = jo.getString("vLn");//车队运营线路id
                vLnName = jo.getString("vLnName");//运营线路名称
                runlines = jo.getString("runlines");//运营线路id
                runlinesName = jo.getString("runlinesName");//运营线路名称
                ph = jo.getString("ph");//联系电话
                cid = jo.getString("cid");//城市id
                cna = jo.getString("cna");//城市名
                //线路
                JSONArray linesArray = jo.getJSONArray("Lines");
                if (linesArray.size() > 0) {
                    for (int i = 0; i < linesArray.size(); i++) {
                        JSONObject lineObject = linesArray.getJSONObject(i);
                        Map<String, CityBean> map = new HashMap<>();
                        CityBean cityBean1 = new CityBean();
                        // Each line element yields two CityBeans, one from the fCid and fCty
                        // fields and one from the tCid and tCty fields.
                        cityBean1.setId(lineObject.getString("fCid"));
                        cityBean1.setName(lineObject.getString("fCty"));

                        CityBean cityBean2 = new CityBean();
                        cityBean2.setId(lineObject.getString("tCid"));
                        cityBean2.setName(lineObject.getString("tCty"));

                        map.put("fromcity", cityBean1);
                        map.put("tocity", cityBean2);
                        lines.add(map);
                    }
                }
                mTvUsername.setText(nickName);//姓名
                // getInteger returns a boxed value that is unboxed here, so a missing aSta throws
                // and the rest of the parse is skipped by the catch.
                int auditStatus = jo.getInteger("aSta");
                // Kept in Hawk so that updateAuditStatus, onClick and onActivityResult read the
                // same value later, even after a restart.
                Hawk.put("aStaKey", auditStatus);
                //人脸识别验证状态
                int identityStatus = -1;
                if (jo.containsKey("IdentityStatus")) {
                    identityStatus = jo.getInteger("IdentityStatus");
                }
                Hawk.put("IdentityStatusKey", identityStatus);

                String IdentityStatusStr = "";
                if (jo.containsKey("IdentityStatusStr")) {
                    IdentityStatusStr = jo.getString("IdentityStatusStr");
                }
                Hawk.put("IdentityStatusStrKey", IdentityStatusStr);

                Log.e("DEVUSER", "getString manager IdentityStatus:" + identityStatus + " auditStatus: " + auditStatus);

                tv_corp_name.setText(corpName);//车队名称
                tv_corp_address.setText(corpAddress);//车队地址
                String lsha = "";
                //车型
                if (!"".equals(vLnName) && vLnName != null && !("null").equals(vLnName)) {
                    lsha = vLnName + ";";
                }
                tv_main_cartype.setText(lsha + vTpName);
                tv_main_line.setText(runlinesName);//运营线路

                // The content becomes visible only on success; onFailure hides it.
                sv_content.setVisibility(View.VISIBLE);
                //保存司机sharePreference
                driverSession.setLogonBean(logonBean);
                //审核状态
                updateAuditStatus();
            } else if ("2".equals(object.getString("s"))) {
                viewPager_pic.setVisibility(View.GONE);
                // The dialog receives the auth value from the response.
                SessionDialogHelper.getInstance().showSessionDialog(this, object.getString("auth"));
            } else {
                viewPager_pic.setVisibility(View.GONE);
                ToastUtil.show(object.getString("m"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 审核状态
     */

    public void updateAuditStatus() {
        // Both codes come from Hawk rather than from the last response, so the receiver,
        // onActivityResult and parseDriverInfo all redraw through the same logic.
        int aSta = Hawk.get("aStaKey", -1);
        int manager = Hawk.get("IdentityStatusKey", -1);//人脸识别验证状态
        // The icon and colour are reset on every call and no branch changes them, so only the two
        // texts vary.
        img_person_main_auds.setImageResource(R.mipmap.unauds_icon);
        tv_person_audsate.setTextColor(getResources().getColor(R.color.item_color));
        Log.e("DEVUSER", "updataAuditStatus manager IdentityStatus:" + manager + " auditStatus: " + aSta);
        // -2, -1 and 2 share the error text and the re-review button.
        if (-2 == aSta || -1 == aSta || 2 == aSta) {
            tv_person_audsate.setText("资料有误");
            mBtnModifiedData.setText("重新审核");
        } else if (0 == aSta) {
            tv_person_audsate.setText("资料审核中");
            // With aSta 0, any manager value outside 0 to 3 leaves the button text from the
            // previous call.
            if (manager == 0 || manager == 3) {
                mBtnModifiedData.setText("身份认证");
            } else if (manager == 1 || manager == 2) {
                mBtnModifiedData.setText("修改资料");
            }
        } else if (1 == aSta) {
            if (manager == 0) {
                tv_person_audsate.setText("身份未认证");
                mBtnModifiedData.setText("身份认证");
            } else if (manager == 1 || manager == 2) {
                tv_person_audsate.setText("审核通过");
                mBtnModifiedData.setText("修改资料");
            } else if (manager == 3) {
                tv_person_audsate.setText("身份认证失败");
                mBtnModifiedData.setText("重新认证");
            }
        } else if (3 == aSta) {
            tv_person_audsate.setText("账号被冻结");
            mBtnModifiedData.setText("修改资料");
        }
    }

    /**
     * 按钮点击
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_comfirm:
                LogonBean driverSessionLogonBean = driverSession.getLogonBean();
                int dtp = driverSessionLogonBean.getDtp();
                // Reads the same Hawk keys as updateAuditStatus, so the action follows the same
                // codes that chose the button text.
                int aSta = Hawk.get("aStaKey", -1);
                int manager = Hawk.get("IdentityStatusKey", -1);
                Log.e("DEVUSER", "onClick driver IdentityStatus:" + manager + " auditStatus: " + aSta);
                if (-2 == aSta || -1 == aSta || 2 == aSta) {
                    // A successful 1004 result makes onActivityResult reload from the server.
                    startActivityForResult(new Intent(this, ApproveActivity.class).putExtra("type", dtp), 1004);
                } else if (0 == aSta) {
                    if (manager == 0) {
                        // The SDK is configured before each launch of the liveness screen;
                        // onActivityResult handles its 1003 result.
                        FaceSdkSetup.configureFaceSdk();
                        startActivityForResult(new Intent(this, FaceLivenessExpActivity.class).putExtra("from", "MyInfoFragment"), 1003);
                    } else if (manager == 1) {
                        // The service number depends on the session flag, and the dialog's submit
                        // button dials the same number.
                        showCallDialog("资料审核中，如需修改资料请拨打客服电话" + AppUtils.getServicePhone(appPrefs.getSessionFlag()) + "进行修改");
                    } else if (manager == 2) {
                        showCallDialog("您已通过认证，如需重新认证请联系客服" + AppUtils.getServicePhone(appPrefs.getSessionFlag()) + "修改认证状态.");
                    } else if (manager == 3) {
                        FaceSdkSetup.configureFaceSdk();
                        startActivityForResult(new Intent(this, FaceLivenessExpActivity.class).putExtra("from", "MyInfoFragment"), 1003);
                    }
                } else if (1 == aSta) {
                    if (manager == 0) {
                        FaceSdkSetup.configureFaceSdk();
                        startActivityForResult(new Intent(this, FaceLivenessExpActivity.class).putExtra("from", "MyInfoFragment"), 1003);
                    } else if (manager == 1) {
                        showCallDialog("身份认证中，如需重新认证请拨打客服电话" + AppUtils.getServicePhone(appPrefs.getSessionFlag()) + "进行修改");
                    } else if (manager == 2) {
                        showCallDialog("您已通过认证，如需重新认证请联系客服" + AppUtils.getServicePhone(appPrefs.getSessionFlag()) + "修改认证状态.");
                    } else if (manager == 3) {
                        FaceSdkSetup.configureFaceSdk();
                        startActivityForResult(new Intent(this, FaceLivenessExpActivity.class).putExtra("from", "MyInfoFragment"), 1003);
                    }
                } else if (3 == aSta) {
                    // For a frozen account, every manager value leads to the same call dialog.
                    showCallDialog("账号被冻结，请拨打客服电话" + AppUtils.getServicePhone(appPrefs.getSessionFlag()) + "询问详情");
                }
                break;

            case R.id.btn_titlebar_right:
                //编辑司机
                startEdit();
                break;
        }
    }


    /**
     * 开启编辑
     */
    private void startEdit() {
        LogonBean driverSessionLogonBean = driverSession.getLogonBean();
        int dtp = driverSessionLogonBean.getDtp();
        // Unlike the main button's 1004 launch, this one adds edit=1 with the current nickname and
        // phone, which stay null until a load has succeeded.
        startActivityForResult(new Intent(this, ApproveActivity.class).putExtra("type", dtp).putExtra("edit", 1).putExtra("nickName", nickName).putExtra("phoneNumber", ph), 1004);
    }

    /**
     * 拨打电话dialog
     */
    private void showCallDialog(String title) {
        // The arguments are, in order, the title, the message, the submit label and the cancel
        // label.
        PromptDialog promptDialog = new PromptDialog(this, "提示", title, "联系客服", "取消");
        promptDialog.setCancelable(Boolean.valueOf(true));
        promptDialog.setOnSubmitClickListener(new PromptDialog.OnSubmitClickListener() {
            @Override
            public void onSubmitClick() {
                // The number is looked up again when the button is pressed, using the same session
                // flag that built the message text.
                String mCallNumber = String.valueOf(AppUtils.getServicePhone(appPrefs.getSessionFlag()));//拨打电话的电话号码
                AppUtils.reportGoodSource("", "", E6ActivityCheduiDetail.this, "", "", null);
                Intent intent = new Intent();//拨打电话，通过隐式意图，到系统应用电话应用
                // ACTION_CALL dials directly and needs the CALL_PHONE permission; without it,
                // startActivity throws a SecurityException.
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + mCallNumber));
                startActivity(intent);
            }
        });
        promptDialog.show();
        promptDialog.hidePhone();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result carrying validate equal to 1 changes state; any other result from the
        // liveness screen leaves the stored status as it was.
        if (requestCode == 1003 && resultCode == RESULT_OK) {
            Log.e("DEVUSER", "活体认证检测成功");
            if (data != null && 1 == (data.getIntExtra("validate", -1))) {
                //检测通过
                Hawk.put("IdentityStatusKey", 2);
                //更新状态
                updateAuditStatus();
            }
        } else if (requestCode == 1004 && resultCode == RESULT_OK) {
            // A successful result from ApproveActivity, from either the status button or the edit
            // button, reloads the profile from the server.
            loadData();
        }
    }


}
