/*
 * Runs the change-password screen. The old password is checked against the one stored in
 * AppPreferences. That check drives an inline error label and whether the confirm button is
 * enabled. The new password is length-checked before it is posted. onCreate binds views and
 * configures the buttons, then initListeners sets label-aligned padding and text watchers. onClick
 * routes taps to toggleVisibility, finish or attemptUpdatePwd. attemptUpdatePwd stores the new
 * password in pendingPwd before posting, so handleUpdateResponse can save it locally once the
 * server reports success. The activity is added to ActivityStack on create and removed on destroy,
 * and page start/end is reported to PageTracker.
 */
package com.beldalin.gps.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.application.RequestParamsFactory;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.AppUtils;
import com.beldalin.gps.util.CryptoUtil;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.StatusBarHelper;
import com.beldalin.gps.util.StringUtil;
import com.beldalin.gps.util.ToastUtil;
import com.ycyhe6gps.gps.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import com.analytics.agent.PageTracker;

public class ModifyPwdActivty extends AppCompatActivity implements View.OnFocusChangeListener {

	@BindView(R.id.et_oldpwd)
	EditText et_oldpwd;
	@BindView(R.id.tv_oldpwd)
	TextView tv_oldpwd;
	@BindView(R.id.img_visible1)
	ImageView img_visible1;
	@BindView(R.id.tv_pwd_error)
	TextView tv_pwd_error;
	@BindView(R.id.lay_pwd_error)
	LinearLayout lay_pwd_error;
	@BindView(R.id.et_newpwd)
	EditText et_newpwd;
	@BindView(R.id.tv_newpwd)
	TextView tv_newpwd;
	@BindView(R.id.img_visible2)
	ImageView img_visible2;
	@BindView(R.id.btn_left)
	Button btn_left;
	@BindView(R.id.btn_center)
	Button btn_center;
	@BindView(R.id.btn_right)
	Button btn_right;

	private Activity activity;

	private TextView titleView;

	private Dialog loadingDialog;
	private AppPreferences userSession;
	private Unbinder unbinder;

	/**
	 * Built once when the activity is constructed, from the base returned by
	 * ApiUrls.getAppV3Url().
	 */
	private String updatePwdUrl = ApiUrls.getAppV3Url() + "/UpdatePwd";
	/**
	 * Trimmed new password held between the request and its response; it is written to userSession
	 * only when the response status is "1".
	 */
	private String pendingPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutInflater.from(this).inflate(R.layout.modifypwd, null));
		StatusBarHelper.instance.applyTransparentStatusBar(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
		// The binding must happen before the button calls below, because the @BindView fields stay
		// null until then.
		unbinder = ButterKnife.bind(this);
		ActivityStack.getInstance().add(this);
		PageTracker.init(this);
		activity = this;
		btn_left.setVisibility(View.GONE);
		btn_center.setBackgroundResource(R.drawable.btn_exit_red);
		btn_center.setText(getString(R.string.str_btn_cancle));
		// Confirm starts disabled; PasswordTextWatcher enables it only once the old password
		// matches the stored one and the new one is non-empty.
		btn_right.setEnabled(false);
		btn_right.setText(getString(R.string.str_btn_confirm));

		findViewById(R.id.linear_back).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				finish();
			}
		});

		titleView = (TextView) findViewById(R.id.tv_center);
		titleView.setText("修改密码");
		// A single loading dialog is created here and reused for every update attempt.
		loadingDialog = DialogUtil.createLoadingDialog(activity, "正在修改,请稍候", true);
		initListeners();
	}

	private void initListeners() {
		// userSession must exist before the focus listener and text watchers are attached, since
		// both read the stored password from it.
		userSession = new AppPreferences(activity);
		et_oldpwd.setOnFocusChangeListener(this);
		AppUtils.alignPaddingToWidth(tv_newpwd, et_newpwd);
		// The label width is only known after layout, so this one-shot listener removes itself and
		// then pads the field and error text by that width. The typed text therefore starts to the
		// right of the label.
		tv_oldpwd.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				ViewTreeObserver obs = tv_oldpwd.getViewTreeObserver();
				obs.removeGlobalOnLayoutListener(this);
				et_oldpwd.setPadding(tv_oldpwd.getWidth(), 0, 0, 0);
				tv_pwd_error.setPadding(tv_oldpwd.getWidth(), 5, 0, 5);
			}
		});
		// Both fields share the same watcher logic, because an edit to either one can change
		// whether confirm is allowed.
		et_oldpwd.addTextChangedListener(new PasswordTextWatcher());
		et_newpwd.addTextChangedListener(new PasswordTextWatcher());
	}


	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		int viewID = v.getId();
		switch (viewID) {
			case R.id.et_oldpwd:
				if (hasFocus) {
					AppUtils.moveCursorToEnd(et_oldpwd);
				} else {
					// Compares the untrimmed text, unlike the watcher. An empty field or an exact
					// match keeps the error hidden; any other text shows it when focus leaves.
					String pwd = et_oldpwd.getText().toString();
					if (StringUtil.isEmpty(pwd) || userSession.getPwd().equals(pwd)) {
						tv_pwd_error.setVisibility(View.INVISIBLE);
					} else {
						tv_pwd_error.setVisibility(View.VISIBLE);
					}
				}
				break;
		}
	}

	private void attemptUpdatePwd() {
		String oldPwd = et_oldpwd.getText().toString().trim();
		String newPwd = et_newpwd.getText().toString().trim();
		// Accepted lengths are 6 to 16 inclusive after trimming: "12345" gets the toast, while
		// "1234567890123456" is sent.
		if (newPwd.length() >= 6 && newPwd.length() <= 16) {
			AjaxParams params = RequestParamsFactory.createAjaxParams();
			// Both passwords pass through CryptoUtil.encrypt before being added as the opwd/npwd
			// request parameters.
			params.put("opwd", CryptoUtil.encrypt(oldPwd));
			params.put("npwd", CryptoUtil.encrypt(newPwd));
			// Assigned before the post so the success callback sees the value belonging to this
			// request.
			pendingPwd = newPwd;
			loadingDialog.show();
			FinalHttp fh = new FinalHttp();
			fh.post(updatePwdUrl, params, new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					// The response is handled before the dialog is dismissed; on status "1" the
					// handler also finishes the activity.
					handleUpdateResponse(t);
                    DialogUtil.dismissDialog(loadingDialog);
				}

				@Override
				public void onFailure(Throwable t, String strMsg) {
					super.onFailure(t, strMsg);
                    DialogUtil.dismissDialog(loadingDialog);
                    // On network failure nothing is saved locally; only the server_error toast is
                    // shown.
                    ToastUtil.showToast(R.string.server_error);
				}

			});
		} else {
			ToastUtil.showToast("请输入6~16位新密码");
		}
	}

	/**
	 * 设置是否显示密码
	 */
	private void toggleVisibility(View v) {
		if (v.getId() == R.id.img_visible1) {
			// The current transformation decides the toggle: revealed text (HideReturns) becomes
			// masked with the hide icon, otherwise it is revealed with the show icon. The cursor
			// is then placed at the end.
			if (et_oldpwd.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
				img_visible1.setImageResource(R.mipmap.pwd_hide);
				et_oldpwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
			} else {
				img_visible1.setImageResource(R.mipmap.pwd_show);
				et_oldpwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}
			AppUtils.moveCursorToEnd(et_oldpwd);
		}
		if (v.getId() == R.id.img_visible2) {
			if (et_newpwd.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
				img_visible2.setImageResource(R.mipmap.pwd_hide);
				et_newpwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
			} else {
				img_visible2.setImageResource(R.mipmap.pwd_show);
				et_newpwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}
			AppUtils.moveCursorToEnd(et_newpwd);
		}
	}

	class PasswordTextWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String oldPwd = et_oldpwd.getText().toString().trim();
			String newPwd = et_newpwd.getText().toString().trim();
			// Enabled only when the trimmed old password equals the stored one and the trimmed new
			// password is not empty, e.g. stored "abc", old "abc", new "x" enables.
			if (userSession.getPwd().equals(oldPwd) && !"".equals(newPwd)) {
				btn_right.setEnabled(true);
			} else {
				btn_right.setEnabled(false);
			}
		}
	}


	private void handleUpdateResponse(String resultBody) {
		try {
			JSONObject resultJson = JSON.parseObject(resultBody);
			// Status "s" selects the branch. "1" saves pendingPwd, shows message "m" and closes.
			// "2" passes the "auth" value to SessionDialogHelper. Anything else just shows "m".
			// Unparseable JSON shows server_error.
			if ("1".equals(resultJson.getString("s"))) {
				userSession.setPwd(pendingPwd);
				ToastUtil.showToast(resultJson.getString("m"));
				finish();
			} else if("2".equals(resultJson.getString("s"))) {
				SessionDialogHelper.getInstance().showSessionDialog(activity, resultJson.getString("auth"));
			} else {
				ToastUtil.showToast(resultJson.getString("m"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtil.showToast(R.string.server_error);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The page name must match the one passed to onPageStart in onResume so PageTracker pairs
		// the two calls.
		PageTracker.onPageEnd("ModifyPwdDialog");
		PageTracker.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onPageStart("ModifyPwdDialog");
		PageTracker.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Guarded because unbinder is only set if onCreate reached the bind call.
		if (unbinder != null) {
			unbinder.unbind();
		}
		ActivityStack.getInstance().remove(this);
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        switch(keyCode) {
            // The back key finishes the screen, and the event is still passed on to super.
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode,event);
    }

    /**
     * Covers the two visibility icons, the cancel button (btn_center) and the confirm button
     * (btn_right); btn_left is hidden and has no handler.
     */
    @OnClick({R.id.img_visible1, R.id.img_visible2, R.id.btn_center, R.id.btn_right})
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.img_visible1:
			case R.id.img_visible2:
				toggleVisibility(v);
				break;
			case R.id.btn_center:
				finish();
				break;
			case R.id.btn_right:
				attemptUpdatePwd();
				break;
		}
	}

}
