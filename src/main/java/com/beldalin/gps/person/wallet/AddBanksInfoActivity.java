/*
 * Shows a bank card passed in as JSON, lets the user pick a branch on a child screen, and then
 * submits the branch with a signed request. The card JSON from the "banks" extra is parsed into
 * the views by fillBankInfo and parsed again for the card number at submit time. The branch name
 * arrives only through onActivityResult, so it stays empty until a chooser result comes back. On a
 * success code the card, type, amount and TransNo extras are forwarded to
 * CheckHdbPwdYunfeiActivity, while a network failure closes the screen.
 */
package com.beldalin.gps.person.wallet;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.digest.DigestUtil;
import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.application.RequestParamsFactory;
import com.beldalin.gps.bean.HdbErrorCode;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.StatusBarHelper;
import com.beldalin.gps.util.ToastUtil;
import com.analytics.agent.PageTracker;
import com.ycyhe6gps.gps.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：补录支行信息
 */
public class AddBanksInfoActivity extends AppCompatActivity {
	/**
	 * Static, so the base URL is read once, when the class is first loaded.
	 */
	private static String editBranchUrl = ApiUrls.getBaseUrl() + "/Wallet/EditBranchNameInfo";
	private Unbinder unbinder;
	private Dialog loadingDialog;
	/**
	 * Parsed twice, once in fillBankInfo and again in doBext, and forwarded unchanged under the
	 * key "selBank".
	 */
	private String bankInfoJson;//银行卡信息
	/**
	 * pageType and packageAmount are only read from extras and handed on to the next screen.
	 */
	private String pageType;
	private String packageAmount;
	@BindView(R.id.et_bks_uname)
	EditText bksUnameEt;
	@BindView(R.id.et_unbks_bkNo)
	EditText bksBankNoEt;
	@BindView(R.id.et_bks_bkRnm)
	EditText bksBankRnameEt;
	@BindView(R.id.tv_bankRcode)
	TextView bankRcodeTv;
	@BindView(R.id.et_bks_bkCity)
	EditText bksBankCityEt;
	@BindView(R.id.tv_cityCode)
	TextView bankCityCodeTv;
	@BindView(R.id.et_bks_branch)
	EditText et_bks_branch;
	private String bankCity = "";
	private String bankRealName = "";
	/**
	 * Stays empty until a chooser result arrives, so submitting first sends an empty BranchName,
	 * which is also part of the signature.
	 */
	private String branchName = "";
	private String TransNo = "";
	private AppPreferences sessionHelper;
	/**
	 * Keyed by the phone number from sessionHelper, so it must be created after sessionHelper; it
	 * supplies the token used for signing.
	 */
	private AppPreferences walletSession;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_banks_info);
		StatusBarHelper.instance.applyTransparentStatusBar(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
		// Binding must come before fillBankInfo, which writes into the bound views.
		unbinder = ButterKnife.bind(this);
		ActivityStack.getInstance().addActivity(this);
		PageTracker.init(this);
		findViewById(R.id.linear_back).setOnClickListener(view -> onBackClick(view));
		((TextView) findViewById(R.id.tv_center)).setText("补充开户行");
		sessionHelper = new AppPreferences(AddBanksInfoActivity.this);
		walletSession = new AppPreferences(AddBanksInfoActivity.this, sessionHelper.getPhoneNum());
		bankInfoJson = getIntent().getStringExtra("banks");
		pageType = getIntent().getStringExtra("type");
		packageAmount = getIntent().getStringExtra("pckAmt");
		TransNo = getIntent().getStringExtra("TransNo");
		loadingDialog = DialogUtil.createLoadingDialog(this, "正在提交数据，请稍后...", true);
		fillBankInfo();
	}

	private void onBackClick(View view) {
		finish();
	}

	/**
	 * 填充银行卡信息
	 */
	public void fillBankInfo() {
		JSONObject ja;
		try {
			// A null string or a missing key throws JSONException, which is only printed; views
			// filled before the failing key keep their text and the rest stay empty.
			ja = new JSONObject(bankInfoJson);
			bankCity = ja.getString("bankCity");
			String bankCityCode = ja.getString("bankCityCode");
			String bankNo = ja.getString("bankNo");
			String bankRcode = ja.getString("bankRcode");
			bankRealName = ja.getString("bankRname");
			String userName = ja.getString("userName");
			bksUnameEt.setText(userName);
			// Inserts a space after every group of four digits that is followed by another digit,
			// so "12345678" becomes "1234 5678" with no trailing space.
			bksBankNoEt.setText(bankNo.replaceAll("(\\d{4})(?=\\d)", "$1 "));
			bksBankRnameEt.setText(bankRealName);
			bankRcodeTv.setText(bankRcode);
			bksBankCityEt.setText(bankCity);
			bankCityCodeTv.setText(bankCityCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public void doBext(View view) {
		try {
			// The card number is read again from the raw JSON, not from the spaced text in the
			// view.
			String bankNo = new JSONObject(bankInfoJson).getString("bankNo");
			AjaxParams ajaxParams = RequestParamsFactory.createAjaxParams();
			ajaxParams.put("BankAcctId", bankNo);
			ajaxParams.put("BranchName", branchName);
			// The digest covers token, card number, branch name and setting, concatenated in that
			// order, and any change to the order changes the signature.
			ajaxParams.put("SignData", DigestUtil.digest(walletSession.getLogonBean().getToken() + bankNo + branchName + ApiUrls.decryptedSetting));
			// Shown before the request is sent; both the success and failure paths dismiss it.
			loadingDialog.show();
			FinalHttp fh = new FinalHttp();
			fh.post(editBranchUrl, ajaxParams, new AjaxCallBack() {
				@Override
				public void onSuccess(Object o) {
					handleResponse((String) o);
				}

				@Override
				public void onFailure(Throwable t, String strMsg) {
					DialogUtil.dismissDialog(loadingDialog);
					ToastUtil.showToast("网络异常，请稍后再试");
					finish();
				}

				public void handleResponse(String response) {
					DialogUtil.dismissDialog(loadingDialog);
					try {
						JSONObject jsonObject = new JSONObject(response);
						if (jsonObject.has("RespCode")) {
							String respCode = jsonObject.getString("RespCode");
							// Only a matching success code moves on; any other code, or a missing
							// RespCode, shows ErrMsg and keeps the screen open.
							if (HdbErrorCode.SUCCESS.val().equals(respCode)) {
								Intent intent = new Intent();
								intent.putExtra("selBank", bankInfoJson);
								intent.putExtra("type", pageType);
								intent.putExtra("pckAmt", packageAmount);
								intent.putExtra("TransNo", TransNo);
								intent.setClass(AddBanksInfoActivity.this, CheckHdbPwdYunfeiActivity.class);
								startActivity(intent);
								finish();
							} else {
								ToastUtil.showToast(jsonObject.getString("ErrMsg"));
							}
						} else {
							ToastUtil.showToast(jsonObject.getString("ErrMsg"));
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						DialogUtil.dismissDialog(loadingDialog);
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 补充开户行
	 */
	public void toChooseBranch(View view) {
		Intent intent = new Intent(this, ChooseBranchBankListActivity.class);
		intent.putExtra("bankName", bankRealName);
		intent.putExtra("cityName", bankCity);
		// Request code 1 is not checked in onActivityResult.
		startActivityForResult(intent, 1);
	}

	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPageEnd("UnBindsBanksActivity");
		PageTracker.onPause(this);
	}

	//统计代码
	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onPageStart("UnBindsBanksActivity");
		PageTracker.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (unbinder != null) {
			unbinder.unbind();
		}
		// Removes this activity from the stack it joined in onCreate.
		ActivityStack.getInstance().finishActivity(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK updates the branch, so a cancelled chooser keeps any earlier choice.
		if (resultCode == RESULT_OK) {
			branchName = data.getStringExtra("branchname");
			et_bks_branch.setText(branchName);
		}
	}

	@OnClick({R.id.choose_branch_lay, R.id.btn_next, R.id.et_bks_branch})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choose_branch_lay:
			toChooseBranch(v);
			break;
		// Tapping the branch field opens the chooser just like the branch row does.
		case R.id.et_bks_branch:
			toChooseBranch(v);
			break;
		case R.id.btn_next:
			doBext(v);
			break;
		default:
			break;
		}
	}

}
