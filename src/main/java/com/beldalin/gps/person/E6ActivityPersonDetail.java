/*
 * Shows the signed-in driver's profile: name, phone, a row per vehicle, document expiry dates, a
 * credibility rating and a picture carousel, all filled by parseDriverData from one POST response.
 * The audit status and identity status in that response are saved in Hawk under "aStaKey" and
 * "IdentityStatusKey". refreshAuditStatus reads them to set the status label and the main button
 * text, and handleVerifyClick reads them to choose the approval form, the face liveness check or a
 * call-service dialog. The data reloads on the EventBus string "com.beldalin.gps.PERSON_DETAIL"
 * and on an OK result for request 1004. The "com.beldalin.gps.audsChanged" broadcast only
 * re-renders the status from the stored values.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.analytics.agent.PageTracker;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.beldalin.gps.active.ApproveActivity;
import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.application.RequestParamsFactory;
import com.beldalin.gps.bdface.FaceLivenessExpActivity;
import com.beldalin.gps.bdface.FaceSdkSetup;
import com.beldalin.gps.bean.LogonBean;
import com.beldalin.gps.bean.MyCarBean;
import com.beldalin.gps.dialog.PromptDialog;
import com.beldalin.gps.dialog.SessionDialogHelper;
import com.beldalin.gps.drivercommunity.ViewPagerActivity;
import com.beldalin.gps.jpush.ActionReceiver;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.AppUtils;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.ImageUtil;
import com.beldalin.gps.util.LogUtil2;
import com.beldalin.gps.util.StatusBarHelper;
import com.beldalin.gps.util.StringUtil;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.view.CycleViewPager;
import com.orhanobut.hawk.Hawk;
import com.ycyhe6gps.gps.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * One onClick serves both the main button and the title-bar button, dispatching on the view id.
 */
public class E6ActivityPersonDetail extends AppCompatActivity implements View.OnClickListener {

	@BindView(R.id.btn_comfirm)
	Button mBtnModifiedData;
	@BindView(R.id.tv_person_detail_username)
	TextView mTvUsername;
	@BindView(R.id.tv_person_detail_phone)
	TextView mTvPhone;
	@BindView(R.id.rb_person_detail_credibility)
	RatingBar mRbCredibility;
	@BindView(R.id.tv_person_detail_credibility)
	TextView mTvCredibility;
	@BindView(R.id.carnum_lay)
	LinearLayout carnum_lay;
	@BindView(R.id.img_person_main_auds)
	ImageView img_person_main_auds;//认证状态小图标
	@BindView(R.id.tv_person_audsate)
	TextView tv_person_audsate;//认证状态文字
	@BindView(R.id.linear_loading_failed)
	LinearLayout linear_loading_failed;
	@BindView(R.id.ll_car_info)
	LinearLayout ll_car_info;
	@BindView(R.id.layout_vechile_infor)
	LinearLayout layout_vechile_infor;
	@BindView(R.id.viewpager_pic)
	CycleViewPager viewPager_pic;
	@BindView(R.id.tv_driver_over_time_msg)
	TextView tv_driver_over_time_msg;
	@BindView(R.id.tv_cyzg_over_time_msg)
	TextView tv_cyzg_over_time_msg;
	@BindView(R.id.tv_qzx_over_time_msg)
	TextView tv_qzx_over_time_msg;
	@BindView(R.id.tv_xsz_over_time_msg)
	TextView tv_xsz_over_time_msg;
	@BindView(R.id.tv_dlysxkz_over_time_msg)
	TextView tv_dlysxkz_over_time_msg;
	@BindView(R.id.btn_titlebar_right)
	Button btn_titlebar_right;
	@BindView(R.id.sv_content)
	ScrollView sv_content;

	/**
	 * userInfo holds app-wide values such as the phone number and session flag. userSession is
	 * keyed by that phone and holds the LogonBean, so it can only be built after the phone is
	 * read.
	 */
	private AppPreferences userInfo;
	private AppPreferences userSession;
    /**
     * Passed to ImageUtil.recycleBitmaps in onDestroy.
     */
    private List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	private String personDataUrl = ApiUrls.getBaseUrl() + "/AppV48/GetPersonaldataAppV48";
	private Dialog loadingDialog;
	private Unbinder unbinder;

	private String driverName;
	private String driverPhone;
	/**
	 * Rebuilt on each successful load. picUrls keeps the carousel's order, so an item's stored
	 * index points back into it.
	 */
	private ArrayList<MyCarBean> carBeans = new ArrayList<>();
	/**
	 * Registered in initView and unregistered in onDestroy, so the two must stay paired.
	 */
	private ActionReceiver audsChangeReceiver;
	private ArrayList<String> picUrls = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e6_activity_person_detail);
		StatusBarHelper.instance.applyTransparentStatusBar(this,  findViewById(R.id.ly_tittle), true,getSupportActionBar());
		// Binding has to come before initView, which uses the bound views. initView in turn has to
		// run before loadPersonData, because it creates loadingDialog and userSession.
		unbinder = ButterKnife.bind(this);
		FaceSdkSetup.initSdk(this);
		ActivityStack.getInstance().addActivity(this);
		PageTracker.init(this);
		initView();
		loadPersonData();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		FaceSDKManager.release();
		if (unbinder != null) {
			unbinder.unbind();
		}
		DialogUtil.dismissDialog(loadingDialog);
		// Undoes the EventBus registration and the receiver registration made in initView.
		EventBus.getDefault().unregister(this);
		unregisterReceiver(audsChangeReceiver);
        ImageUtil.recycleBitmaps(bitmaps);
        ActivityStack.getInstance().removeActivity(this);
	}

    /**
     * EventBus delivers String events on the main thread to this method. Only the exact
     * PERSON_DETAIL string triggers a reload; any other string is ignored.
     */
    public void onEventMainThread(String event) {
        if ("com.beldalin.gps.PERSON_DETAIL".equals(event)) {
            loadPersonData();
        }
    }

	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPageEnd("E6ActivityPersonDetail");
		PageTracker.onPause(this);
		// Auto-scroll is stopped while paused and restarted in onResume.
		viewPager_pic.stopAutoScroll();
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onPageStart("E6ActivityPersonDetail");
		PageTracker.onResume(this);
		// Shows the locally stored phone at each resume. A finished load later overwrites it with
		// the server's "ph" value.
		if (userInfo == null) {
			userInfo = new AppPreferences(E6ActivityPersonDetail.this);
		}
		mTvPhone.setText(userInfo.getPhoneNum());
		viewPager_pic.startAutoScroll();
	}

	public void initView() {
		mBtnModifiedData.setOnClickListener(this);
		mBtnModifiedData.setText("认证");
		// Stays disabled until a response with "s" equal to "1" enables it in parseDriverData.
		mBtnModifiedData.setEnabled(false);
		userInfo = new AppPreferences(E6ActivityPersonDetail.this);
		String phone = userInfo.getPhoneNum();
		userSession = new AppPreferences(E6ActivityPersonDetail.this, phone);

		int screenWidth = AppUtils.getScreenWidth(this);
		// The carousel height is half the screen width, for example 1080 px wide gives 540 px
		// high.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, (int) (screenWidth * 0.5));
		viewPager_pic.setLayoutParams(params);

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.beldalin.gps.audsChanged");
		audsChangeReceiver = new ActionReceiver();
		audsChangeReceiver.setReceiverListener(new ActionReceiver.CorpStatusListener() {

			@Override
			public void onReceiver(Context context, Intent intent) {
				// Rechecks the action because the listener's callback is generic; only this action
				// re-renders the status.
				if ("com.beldalin.gps.audsChanged".equals(intent.getAction())) {
					refreshAuditStatus();
				}
			}
		});
		registerReceiver(audsChangeReceiver, filter);
		EventBus.getDefault().register(this);
		findViewById(R.id.linear_back).setOnClickListener(E6ActivityPersonDetail.this::onBackClick);
		((TextView) findViewById(R.id.tv_center)).setText("我的资料");
		// Renders the status from values stored by an earlier load, or from the -1 defaults,
		// before the network answer arrives.
		refreshAuditStatus();
		loadingDialog = DialogUtil.createLoadingDialog(this, getResources().getString(R.string.str_loading), false);
		btn_titlebar_right.setVisibility(View.VISIBLE);
		btn_titlebar_right.setText(getString(R.string.edit));
		btn_titlebar_right.setOnClickListener(this::onClick);
	}

	private void onBackClick(View view) {
		finish();
	}

	public void loadPersonData() {
		// The dialog is dismissed on both the success and failure paths.
		loadingDialog.show();
		FinalHttp fh = new FinalHttp();
		fh.post(personDataUrl, RequestParamsFactory.createAjaxParams(), new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				// The response is cast to String, which handleResponse passes to super.onSuccess
				// and then to the parser.
				handleResponse((String) t);
			}

			public void handleResponse(String t) {
				super.onSuccess(t);
				LogUtil2.log("cardata--->>>", t);
				Log.e("JOHNDOE", "onSuccess t:" + t);
				parseDriverData(t);
				// parseDriverData catches its own exceptions, so this dismissal still runs when
				// the data is malformed.
				DialogUtil.dismissDialog(loadingDialog);
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				DialogUtil.dismissDialog(loadingDialog);
				// A failed request swaps the content for the failure layout. Only a successful
				// parse swaps them back.
				sv_content.setVisibility(View.GONE);
				linear_loading_failed.setVisibility(View.VISIBLE);
			}

		});

	}

	public void parseDriverData(String data) {
		try {
			JSONObject object = JSON.parseObject(data);
			// "s" decides the branch: "1" renders the data, "2" shows the session dialog with
			// "auth", and anything else toasts "m". Any exception below is logged, and the
			// rendering stops at that point.
			if ("1".equals(object.getString("s"))) {
				mBtnModifiedData.setEnabled(true);
				JSONObject daObject = object.getJSONObject("da");
				LogonBean logonBean = userSession.getLogonBean();
				JSONArray vHeCarArray = object.getJSONArray("vInfo");
				// All three lists are cleared before refilling, so repeated loads replace the
				// vehicle rows and URLs instead of appending to them.
				carBeans.clear();
				carnum_lay.removeAllViews();
				picUrls.clear();
				for (int i = 0; i < vHeCarArray.size(); i++) {
					JSONObject da = vHeCarArray.getJSONObject(i);
					String vLn = da.getString("vLn");
					String vLd = da.getString("vLd");
					String vTId = da.getString("vTId");
					String vNo = da.getString("vNo");
					String vTp = da.getString("vTp");
					String vAudit = da.getString("vAudit");
					String vDefault = da.getString("vDefault");
					// Optional keys default as follows: vls to "", isdd, iscs and vstruct to 0,
					// and vwidth and vheight to "0".
					String vls = "";
					if (da.containsKey("vls")) {
						vls = da.getString("vls");
					}
					int isdd = 0;
					if (da.containsKey("isdd")) {
						isdd = da.getIntValue("isdd");
					}
					int iscs = 0;
					if (da.containsKey("iscs")) {
						iscs = da.getIntValue("iscs");
					}
					int vstruct = 0;
					if (da.containsKey("vstruct")) {
						vstruct = da.getIntValue("vstruct");
					}
					String vwidth = "0";
					if (da.containsKey("vwidth")) {
						vwidth = da.getString("vwidth");
					}
					String vheight = "0";
					if (da.containsKey("vheight")) {
						vheight = da.getString("vheight");
					}
					MyCarBean carBean = new MyCarBean();
					carBean.setvLn(vLn);
					carBean.setvLd(vLd);
					carBean.setvTId(vTId);
					carBean.setvNo(vNo);
					carBean.setvTp(vTp);
					carBean.setvAudit(vAudit);
					carBean.setvDefault(vDefault);
					carBean.setVls(vls);
					carBean.setIsdd(isdd);
					carBean.setIscs(iscs);
					carBean.setCarGouzao(vstruct + "");
					carBean.setCarWidth(vwidth);
					carBean.setCarHeight(vheight);
					carBeans.add(carBean);

					// Inflated without a parent and then appended to carnum_lay, giving one row
					// per vehicle in response order.
					View carView = getLayoutInflater()
                            .inflate(R.layout.car_listitem, null);
					TextView tv_person_detail_car_length = (TextView) carView
							.findViewById(R.id.tv_person_detail_car_length);
					TextView tv_person_detail_car_weight = (TextView) carView
							.findViewById(R.id.tv_person_detail_car_weight);
					TextView tv_person_detail_car_type = (TextView) carView
							.findViewById(R.id.tv_person_detail_car_type);
					TextView tv_vechile_info = (TextView) carView
							.findViewById(R.id.tv_vechile_info);
					TextView tv_person_detail_car_plate = (TextView) carView.findViewById(R.id.tv_person_detail_plate);
					if (!StringUtil.isEmpty(vLn)) {
						// The value is divided by 1000 and a trailing ".0" is dropped. For
						// example, "9600" gives 9.6 and shows "9.6米", while "5000" gives 5.0 and
						// shows "5米". An empty value leaves the layout's default text.
						float length = Float.valueOf(vLn) / 1000;
						String s = length + "";
						if (s.endsWith(".0")) {
							s = s.substring(0, s.length() - 2);
						}
						tv_person_detail_car_length.setText(s + "米");
					}
					if (!StringUtil.isEmpty(vLd)) {
						// The same rule applies to load: "12000" becomes 12.0 and shows "12吨".
						float weight = Float.valueOf(vLd) / 1000;
						String w = weight + "";
						if (w.endsWith(".0")) {
							w = w.substring(0, w.length() - 2);
						}
						tv_person_detail_car_weight.setText(w + "吨");
					}
					tv_person_detail_car_type
							.setText(da.getString("vTp"));
					tv_vechile_info.setText("车辆");
					tv_person_detail_car_plate.setText(da.getString("vNo"));
					carnum_lay.addView(carView);
				}

				driverName = daObject.getString("dNa");
				mTvUsername.setText(daObject.getString("dNa"));
				driverPhone = daObject.getString("ph");
				mTvPhone.setText(daObject.getString("ph"));
				// Each expiry date shows a placeholder when the field is empty or absent.
				tv_driver_over_time_msg.setText(TextUtils.isEmpty(daObject
						.getString("licetime")) ? "未输入" : daObject
						.getString("licetime"));
				tv_cyzg_over_time_msg
						.setText(TextUtils.isEmpty(daObject
								.getString("ficationet")) ? "未输入" : daObject
								.getString("ficationet"));
				tv_qzx_over_time_msg
						.setText(TextUtils.isEmpty(daObject
								.getString("insurancet")) ? "未输入" : daObject
								.getString("insurancet"));
				tv_xsz_over_time_msg
						.setText(TextUtils.isEmpty(daObject
								.getString("vehicletoed")) ? "未输入" : daObject
								.getString("vehicletoed"));
				tv_dlysxkz_over_time_msg
						.setText(TextUtils.isEmpty(daObject
								.getString("permitet")) ? "未输入" : daObject
								.getString("permitet"));

				// A whole score loses its ".0", so "4.0" becomes "4", which sets a rating of 4 and
				// the label "4分".
				String mAsc = daObject.getString("mASc");
				if (!StringUtil.isEmpty(mAsc)) {
					if (mAsc.endsWith(".0")) {
						mAsc = mAsc.replace(".0", "");
					}
					mRbCredibility.setRating(Float.valueOf(mAsc));
					mTvCredibility.setText(mAsc + "分");
				}

				// These Hawk entries are the shared state read by refreshAuditStatus and
				// handleVerifyClick. A missing "IdentityStatus" is stored as -1, and a missing
				// "IdentityStatusStr" as "".
				int aSta = daObject.getInteger("aSta");
				Hawk.put("aStaKey", aSta);
                int identityStatus = -1;
                if (daObject.containsKey("IdentityStatus")) {
                    identityStatus = daObject.getInteger("IdentityStatus");
                }
				Hawk.put("IdentityStatusKey", identityStatus);
				Hawk.put("IdentityStatusStrKey",daObject.containsKey("IdentityStatusStr")?daObject.getString("IdentityStatusStr"):"");
				Log.e("JOHNDOE", "getString driver IdentityStatus:"
						+ identityStatus + " auditStatus: " + aSta);

				String pArr = object.getString("pArr");
				// With no "pArr" only the carousel below is skipped. The grade fields, the content
				// and failure views, the saved logon bean and the status refresh are still updated.
				logonBean.setGid(daObject.getString("grdid"));
				logonBean.setGrade(daObject.getString("grdna"));
				logonBean.setGradeValue(daObject.getString("totexpce"));
				logonBean.setNextGrade(daObject.getString("nggrdna"));
				logonBean.setUpgradeValue(daObject.getString("ngexpce"));
				// The carousel is filled only when "pArr" is present and the audit status is 0 or
				// 1. Otherwise it keeps whatever state it had.
				if (!StringUtil.isEmpty(pArr) && (1 == aSta || aSta == 0)) {
					// Set before the items are built, so items without a loaded picture show this
					// default image.
					JSONArray array = object.getJSONArray("pArr");
					viewPager_pic.setDefaultItemPic(R.mipmap.home_default_ad);
					List<CycleViewPager.ImageInfo> infos = new ArrayList<CycleViewPager.ImageInfo>();
					for (int i = 0; i < array.size(); i++) {
						JSONObject jsonObject = array.getJSONObject(i);
						String pUrl = jsonObject.getString("pUrl");
						if (!StringUtil.isEmpty(pUrl)) {
							picUrls.add(pUrl);
							// The index in picUrls is stored as text in the item and parsed back on
							// click to choose the start page in the picture viewer.
							infos.add(new CycleViewPager.ImageInfo(pUrl, String.valueOf(picUrls.size() - 1)));
						}
					}
					// If no entry had a non-empty URL, the listener, data and visibility are all
					// left untouched.
					if (infos.size() > 0) {
						viewPager_pic.setOnItemClickListener(new CycleViewPager.ItemClickListener() {

							@Override
							public void click(CycleViewPager.ImageInfo info) {
								openPicViewer(Integer.parseInt(info.position));
							}
						});
						viewPager_pic.setData(infos);
						viewPager_pic.setVisibility(View.VISIBLE);
					}

				}

				// Shows the content, saves the updated LogonBean and re-renders the status from
				// the values just stored.
				sv_content.setVisibility(View.VISIBLE);
				linear_loading_failed.setVisibility(View.GONE);
				userSession.setLogonBean(logonBean);
				refreshAuditStatus();
			} else if ("2".equals(object.getString("s"))) {
				// For both the session-expired and the error responses, the carousel is hidden and
				// the rest of the screen is left as it was.
				viewPager_pic.setVisibility(View.GONE);
				SessionDialogHelper.getInstance().showSessionDialog(
						E6ActivityPersonDetail.this, object.getString("auth"));
			} else {
				viewPager_pic.setVisibility(View.GONE);
				ToastUtil.show(object.getString("m"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("JOHNDOE", "Exception e:" + e);
		}
	}

	private void openPicViewer(int position) {
		ViewPagerActivity.start(this, position, picUrls, false);
	}

	/**
	 * Rebuilds the status label and the main button text from the two Hawk values, with -1 when a
	 * value was never stored. The icon and text color are reset on every call. Audit values -2, -1
	 * and 2 count as wrong data, 0 as under review, 1 as approved with the text chosen by identity
	 * status, and 3 as frozen. Any other value keeps the previous label.
	 */
	public void refreshAuditStatus() {
		// 个人认证状态
		int auditStatus = Hawk.get("aStaKey", -1);
		int identityStatus = Hawk.get("IdentityStatusKey", -1);
		// 认证状态文字及小图标
		img_person_main_auds.setImageResource(R.mipmap.unauds_icon);
		tv_person_audsate.setTextColor(getResources().getColor(
				R.color.item_color));

		if (-2 == auditStatus || -1 == auditStatus || 2 == auditStatus) {
			tv_person_audsate.setText("资料有误");
			mBtnModifiedData.setText("重新审核");
		} else if (auditStatus == 0) {
			tv_person_audsate.setText("资料审核中");

			// Under audit 0, an identity status outside 0–3, such as the -1 default, leaves the
			// button text unchanged.
			if (identityStatus == 0 || identityStatus == 3) {
				mBtnModifiedData.setText("身份认证");
			} else if (identityStatus == 1 || identityStatus == 2) {
				mBtnModifiedData.setText("修改资料");
			}

		} else if (1 == auditStatus) {
			if (identityStatus == 0) {
				tv_person_audsate.setText("身份未认证");
				mBtnModifiedData.setText("身份认证");
			} else if (identityStatus == 1 || identityStatus == 2) {
				tv_person_audsate.setText("审核通过");
				mBtnModifiedData.setText("修改资料");
			} else if (identityStatus == 3) {
				tv_person_audsate.setText("身份认证失败");
				mBtnModifiedData.setText("重新认证");
			}
		} else if (3 == auditStatus) {
			tv_person_audsate.setText("账号被冻结");
			mBtnModifiedData.setText("修改资料");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_comfirm:
			handleVerifyClick();
			break;
		case R.id.btn_titlebar_right:
			goToApprove();
			break;
		default:
			break;
		}

	}

	/**
	 * Opens the approval form in edit mode with the name and phone from the last load. An OK
	 * result for 1004 triggers a reload in onActivityResult.
	 */
	private void goToApprove() {
		int dtp = userSession.getLogonBean().getDtp();
        startActivityForResult(new Intent(E6ActivityPersonDetail.this,
                ApproveActivity.class).putExtra("type", dtp).putExtra("edit", 1)
                .putExtra("nickName",driverName)
                .putExtra("phoneNumber", driverPhone), 1004);
		
	}

	/**
	 * Follows the same status table as refreshAuditStatus, so each button text matches its action.
	 * Wrong-data statuses open the approval form without edit extras. Identity 0 or 3 runs the
	 * liveness check as request 1003, after the face SDK is configured. Identity 1 or 2, and a
	 * frozen account, open a contact dialog. Unlisted combinations do nothing.
	 */
	private void handleVerifyClick() {
		int dtp = userSession.getLogonBean().getDtp();
		// 个人认证状态
		int auditStatus = Hawk.get("aStaKey", -1);
		// 身份认证状态
		int identityStatus = Hawk.get("IdentityStatusKey", -1);
		Log.e("JOHNDOE", "onClick driver IdentityStatus:" + identityStatus
				+ " auditStatus: " + auditStatus);
		if (-2 == auditStatus || -1 == auditStatus || 2 == auditStatus) {
			startActivityForResult(new Intent(E6ActivityPersonDetail.this, ApproveActivity.class).putExtra(
							"type", dtp), 1004);
		} else if (auditStatus == 0) {
			// The face SDK is configured before every launch of the liveness screen.
			if (identityStatus == 0) {
				FaceSdkSetup.configureFaceSdk();
				startActivityForResult(new Intent(E6ActivityPersonDetail.this,
								FaceLivenessExpActivity.class).putExtra("from",
								"MyInfoFragment"), 1003);
			} else if (identityStatus == 1) {
				showContactDialog("资料审核中，如需修改资料请拨打客服电话"
						+ AppUtils.getServicePhone(userInfo.getSessionFlag())
						+ "进行修改");
			} else if (identityStatus == 2) {
				showContactDialog("您已通过认证，如需重新认证请联系客服"
						+ AppUtils.getServicePhone(userInfo.getSessionFlag()) + "修改认证状态.");
			} else if (identityStatus == 3) {
				FaceSdkSetup.configureFaceSdk();
				startActivityForResult(new Intent(E6ActivityPersonDetail.this,
								FaceLivenessExpActivity.class).putExtra("from",
								"MyInfoFragment"), 1003);
			}
		} else if (1 == auditStatus) {
			if (identityStatus == 0) {
				FaceSdkSetup.configureFaceSdk();
				startActivityForResult(new Intent(E6ActivityPersonDetail.this,
								FaceLivenessExpActivity.class).putExtra("from",
								"MyInfoFragment"), 1003);
			} else if (identityStatus == 1) {
				showContactDialog("身份认证中，如需重新认证请拨打客服电话"
						+ AppUtils.getServicePhone(userInfo.getSessionFlag())
						+ "进行修改");
			} else if (identityStatus == 2) {
				showContactDialog("您已通过认证，如需重新认证请联系客服"
						+ AppUtils.getServicePhone(userInfo.getSessionFlag()) + "修改认证状态.");
			} else if (identityStatus == 3) {
				FaceSdkSetup.configureFaceSdk();
				startActivityForResult(new Intent(E6ActivityPersonDetail.this,
								FaceLivenessExpActivity.class).putExtra("from",
								"MyInfoFragment"), 1003);
			}
		} else if (3 == auditStatus) {
			showContactDialog("账号被冻结，请拨打客服电话"
					+ AppUtils.getServicePhone(userInfo.getSessionFlag()) + "询问详情");
		}

	}

	/**
	 * Builds a cancelable prompt whose confirm button places a call. The message passed in already
	 * contains the service number.
	 */
	private void showContactDialog(String message) {
		PromptDialog dialog = new PromptDialog(E6ActivityPersonDetail.this,
				"提示", message, "联系客服", "取消");
		dialog.setCancelable(true);
		dialog.setOnSubmitClickListener(new PromptDialog.OnSubmitClickListener() {

			@Override
			public void onSubmitClick() {
				// The call button dials the service number for the user's session flag, the
				// number the message names.
				String phoneNumber = String.valueOf(
						AppUtils.getServicePhone(userInfo.getSessionFlag()));
				AppUtils.reportGoodSource(
						"", "", E6ActivityPersonDetail.this, "", "", null);
				Intent phoneIntent = new Intent();
				// ACTION_CALL dials directly rather than opening the dialer, which needs the
				// CALL_PHONE permission on Android.
				phoneIntent.setAction(Intent.ACTION_CALL);
				phoneIntent.setData(Uri.parse("tel:"
						+ phoneNumber));
				startActivity(phoneIntent);
			}
		});
		dialog.show();
		// Called after show(), once the dialog is on screen.
		dialog.hidePhone();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A liveness result only updates local state: a "validate" of 1 stores identity status 2
		// and re-renders without a reload. Any other value, or missing data, changes nothing.
		if (requestCode == 1003 && resultCode == RESULT_OK) {
			Log.e("JOHNDOE", "活体认证检测成功");
			if (data != null) {
				int validate = data.getIntExtra("validate", -1);
				if (1 == validate) {
					Hawk.put("IdentityStatusKey", 2);
					refreshAuditStatus();
				}
			}
		} else if (requestCode == 1004 && resultCode == RESULT_OK) {
			// An approval submission that returns OK refetches everything, so the server's new
			// statuses replace the stored ones.
			loadPersonData();
		}
	}
}
