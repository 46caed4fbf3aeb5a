/*
 * Screen where the user types free-text feedback and posts it to a server. onCreate inflates the
 * layout, binds the views and attaches a text watcher. The watcher keeps the commit button enabled
 * only for non-blank input and shows a running character count. Clicking commit posts the raw text
 * as "rmk" and reads a JSON reply. The activity registers with ActivityStack on create and removes
 * itself on destroy, and it reports page start and end to PageTracker on resume and pause.
 */
package com.beldalin.gps.person;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.application.RequestParamsFactory;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.StatusBarHelper;
import com.beldalin.gps.util.ToastUtil;
import com.analytics.agent.PageTracker;
import com.ycyhe6gps.gps.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends AppCompatActivity {
	@BindView(R.id.linear_back) LinearLayout linear_back;
	@BindView(R.id.tv_center) TextView tv_center;

	@BindView(R.id.et_activity_feedback)
	EditText etFeedback;
	@BindView(R.id.tv_activity_feedback_chat_num_indicator)
	TextView tvIndicator;
	@BindView(R.id.btn_comfirm)
	Button btnCommit;
	private final int maxLength = 80;
	private Unbinder unbinder;

	private final String saveFeedbackUrl = ApiUrls.getAppV3Url() + "/SaveFeedBack";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutInflater.from(this).inflate(R.layout.activity_feedback, null));
		StatusBarHelper.instance.applyTransparentStatusBar(
				this,
				findViewById(R.id.titlebar_activity_feedback),
				true,
				getSupportActionBar()
		);
		// Must follow setContentView, because binding looks up views in the inflated layout.
		// unbinder is kept so onDestroy can release the bindings.
		unbinder = ButterKnife.bind(this);
		PageTracker.init(this);

		tv_center.setText(R.string.str_person_suggest);

		etFeedback.addTextChangedListener(textWatcher);
		// Matches what the watcher would show for empty input.
		tvIndicator.setText("0/80");

		btnCommit.setText(getResources().getString(R.string.commit));
		// Starts disabled because the box is empty; afterTextChanged is the only place that
		// enables it.
		btnCommit.setEnabled(false);
		ActivityStack.getInstance().addActivity(this);
	}

	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Text of spaces only leaves commit disabled.
			if ("".equals(etFeedback.getText().toString().trim())) {
				btnCommit.setEnabled(false);
			} else {
				btnCommit.setEnabled(true);
			}
			// Counts untrimmed characters, so "ab " shows 3/80 even though the commit check
			// ignores the trailing space.
			int curLen = etFeedback.getText().toString().length();
			tvIndicator.setText(curLen + "/80");

		}
	};

	private void submitFeedback(){
		// Sent exactly as typed, including any leading or trailing spaces that the enable check
		// trimmed away.
		String txt = etFeedback.getText().toString();
		FinalHttp fh = new FinalHttp();
		AjaxParams params = RequestParamsFactory.createAjaxParams();
		params.put("rmk", txt);
		fh.post(saveFeedbackUrl, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String s) {
				handleResponse(s);
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				ToastUtil.showToast(R.string.server_error);
			}

			public void handleResponse(String result) {
				// An "s" of 1 shows a toast and closes the screen. Any other value shows the
				// server's "m" text, or opt_failed when "m" is absent. A body that is not a JSON
				// object also shows opt_failed.
				super.onSuccess(result);
				try {
					JSONObject rtnObj = new JSONObject(result);
					if (rtnObj.optInt("s") == 1) {
						ToastUtil.showToast(R.string.commit_finish);
						finish();
					} else {
						ToastUtil.showToast(rtnObj.optString("m",getString(R.string.opt_failed)));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showToast(R.string.opt_failed);
				}
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (unbinder != null) {
			// Clears the bound view fields and click listeners after the base class teardown.
			unbinder.unbind();
		}
		ActivityStack.getInstance().removeActivity(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPageEnd("FeedBackActivity");
		PageTracker.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onPageStart("FeedBackActivity");
		PageTracker.onResume(this);
	}

	/**
	 * The binding class wires both ids to this method; any other id does nothing.
	 */
	@OnClick({R.id.btn_comfirm,R.id.linear_back})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_comfirm:
				submitFeedback();
				break;
			case R.id.linear_back:
				finish();
				break;
		}
	}
}
