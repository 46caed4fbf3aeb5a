package com.beldalin.gps.drivercommunity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.application.RequestParamsFactory;
import com.beldalin.gps.bean.LogonBean;
import com.beldalin.gps.bean.ReplyBean;
import com.beldalin.gps.dialog.SessionDialogHelper;
import com.beldalin.gps.util.GzipUtil;
import com.beldalin.gps.util.StringUtil;
import com.beldalin.gps.util.ToastUtil;
import com.ycyhe6gps.gps.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * The detail of one community post (extras tId, type, showType), opened from a row of the feed: the post
 * with its pictures, its praise and all its replies; 赞 and 回复 go to the feed's endpoints, and the new counts and
 * replies go back to the feed's row by the DYNAMIC_DETAIL_REP broadcast it waits for.
 */
public class DynamicDescActivity extends AppCompatActivity {
	private String tId;
	private String drId = "";
	private String drNm = "";
	private String pCt = "0";
	private String rpCt = "0";
	private String rep = "";
	private String isp = "0";
	private Button priseButton;
	private EditText replyText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dynamic_desc);
		((TextView) findViewById(R.id.tv_title)).setText("动态详情");
		findViewById(R.id.tv_back).setOnClickListener(v -> finish());
		tId = getIntent().getStringExtra("tId");
		priseButton = (Button) findViewById(R.id.btn_dynamic_prise);
		priseButton.setOnClickListener(this::praise);
		replyText = (EditText) findViewById(R.id.et_dynamic_reply);
		findViewById(R.id.btn_dynamic_reply).setOnClickListener(this::reply);
		AjaxParams params = RequestParamsFactory.createAjaxParams();
		params.put("tId", tId);
		post("/QueryDynamicDetail", params, json -> {
			JSONObject post = json.getJSONObject("da");
			drId = post.getString("drId");
			drNm = post.getString("drNm");
			((TextView) findViewById(R.id.tv_dynamic_author)).setText(drNm + " " + post.getString("regN") + "  " + post.getString("tmnew"));
			((TextView) findViewById(R.id.tv_dynamic_text)).setText(post.getString("rk"));
			rpCt = post.getString("rpCt");
			showPraise(post.getString("pCt"), post.getString("isp"));
			showReplies(post.getString("rep"));
			showPictures(post.getString("urls"));
		});
	}

	private void showPictures(String urls) {
		if (StringUtil.isEmpty(urls)) {
			return;
		}
		com.lidroid.xutils.BitmapUtils pictureLoader = new com.lidroid.xutils.BitmapUtils(this);
		pictureLoader.configDefaultLoadFailedImage(R.mipmap.sijibang_list_default).configDefaultLoadingImage(R.mipmap.sijibang_list_default);
		LinearLayout pictures = (LinearLayout) findViewById(R.id.lay_dynamic_pics);
		int size = (int) (96 * getResources().getDisplayMetrics().density);
		for (String url : urls.split("\\|")) {
			ImageView picture = new ImageView(this);
			picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
			pictures.addView(picture, new LinearLayout.LayoutParams(size, size));
			pictureLoader.display(picture, url);
		}
	}

	private void showPraise(String count, String praised) {
		pCt = count;
		isp = praised;
		priseButton.setText(("1".equals(praised) ? "已赞 " : "赞 ") + count);
		priseButton.setEnabled(!"1".equals(praised));
	}

	/** The replies, newest first: "name: text", or "name 回复 name: text" for a reply to a reply. */
	private void showReplies(String rep) {
		this.rep = StringUtil.isEmpty(rep) ? "" : rep;
		LinearLayout replies = (LinearLayout) findViewById(R.id.lay_dynamic_replies);
		replies.removeAllViews();
		JSONArray list = StringUtil.isEmpty(rep) ? new JSONArray() : JSON.parseArray(rep);
		for (int i = 0; i < list.size(); i++) {
			JSONObject reply = list.getJSONObject(i);
			TextView line = new TextView(this);
			line.setPadding(0, 8, 0, 8);
			line.setTextColor(0xFF333333);
			String to = StringUtil.isEmpty(reply.getString("tNm")) ? "" : " 回复 " + reply.getString("tNm");
			line.setText(reply.getString("fNm") + to + "：" + reply.getString("fk"));
			replies.addView(line);
		}
	}

	private void praise(View view) {
		AjaxParams params = RequestParamsFactory.createAjaxParams();
		params.put("tId", tId);
		params.put("drId", logonBean().getDriverID());
		params.put("tp", "1");
		post("/OperationRelated", params, json -> {
			showPraise(json.getString("da"), "1");
			tellFeed();
		});
	}

	private void reply(View view) {
		String text = replyText.getText().toString().trim();
		if (text.isEmpty()) {
			ToastUtil.show("请输入回复内容");
			return;
		}
		LogonBean me = logonBean();
		ReplyBean reply = new ReplyBean();
		reply.settId(tId);
		reply.setDytp(getIntent().getStringExtra("type"));
		reply.setId(tId);
		reply.setrTp("1");
		reply.setfId(me.getDriverID());
		reply.setfNm(me.getDriverName());
		reply.setfReg(me.getRegName());
		reply.setRepHitPerson(drNm);
		reply.setDrId(drId);
		reply.setRk(text);
		ReplySubmitter submitter = new ReplySubmitter(this);
		submitter.setSuccessCallback(result -> handle(result, json -> {
			replyText.setText("");
			rpCt = json.getString("rpc");
			showReplies(GzipUtil.decompress(json.getString("rep")));
			tellFeed();
		}));
		submitter.setFailureCallback(() -> ToastUtil.show(R.string.server_error));
		submitter.submitReply(reply, 1);
	}

	/** The feed's row of this post takes the counts, the praise and the replies as they are now. */
	private void tellFeed() {
		Bundle bundle = new Bundle();
		bundle.putString("tId", tId);
		bundle.putString("repDesc", rep);
		bundle.putString("isp", isp);
		bundle.putString("repCount", rpCt);
		bundle.putString("prisCount", pCt);
		bundle.putString("readCount", "-1");
		sendBroadcast(new Intent("com.beldalin.gps.DYNAMIC_DETAIL_REP").putExtras(bundle));
	}

	private LogonBean logonBean() {
		return new AppPreferences(this, new AppPreferences(this).getPhoneNum()).getLogonBean();
	}

	private void post(String path, AjaxParams params, final Done done) {
		new FinalHttp().post(ApiUrls.getAppV3Url() + path, params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				handle((String) t, done);
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				ToastUtil.show(R.string.server_error);
			}
		});
	}

	/** A reply with s 1 goes to done, s 2 opens the session dialog, any other toasts m. */
	private void handle(String result, Done done) {
		JSONObject json = JSON.parseObject(result);
		if ("1".equals(json.getString("s"))) {
			try {
				done.on(json);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if ("2".equals(json.getString("s"))) {
			SessionDialogHelper.getInstance().showSessionDialog(this, json.getString("auth"));
		} else {
			ToastUtil.show(json.getString("m"));
		}
	}

	private interface Done {
		void on(JSONObject json) throws Exception;
	}
}
