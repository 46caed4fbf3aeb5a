/*
 * Shows the details of one prize redemption, picked by a "padid" extra: its status, apply time,
 * recipient, address, item count and a list of shipments, each of which opens a tracking web page.
 * onCreate restores padId, binds the views, calls initViews and then loadDetail, which posts padid
 * and fills the views from the "da" object when "s" is "1". The confirm button is shown only for
 * status "2". It asks through a PromptDialog, and confirmReceipt then posts the receipt, sends a
 * local refresh broadcast and calls loadDetail again. Both requests share loadingDialog. An "s" of
 * "2" passes the "auth" value to the session dialog.
 */
package com.beldalin.gps.person.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.analytics.agent.PageTracker;
import com.beldalin.gps.person.HdcBrowserActivity;
import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.application.RequestParamsFactory;
import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.dialog.PromptDialog;
import com.beldalin.gps.dialog.SessionDialogHelper;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.AppUtils;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.StatusBarHelper;
import com.beldalin.gps.util.ToastUtil;
import com.ycyhe6gps.gps.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class GiftDetailsActivity extends AppCompatActivity implements View.OnClickListener {


    @BindView(R.id.tv_back)
    TextView tv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_status)
    TextView tv_status;
    @BindView(R.id.ll_exp)
    LinearLayout ll_exp;
    @BindView(R.id.tv_applytime)
    TextView tv_applytime;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_addr)
    TextView tv_addr;
    @BindView(R.id.tv_goodsnum)
    TextView tv_goodsnum;
    @BindView(R.id.rl_goods)
    RelativeLayout rl_goods;
    @BindView(R.id.tv_commit)
    TextView tv_commit;
    @BindView(R.id.ll_commit)
    LinearLayout ll_commit;

    private Unbinder unbinder;

    /**
     * Redemption id sent as "padid" by both requests and handed on to GiftVoucherActivity.
     * onSaveInstanceState keeps it across recreation.
     */
    private String padId;

    /**
     * Both URLs are built when the instance is constructed, so they use whatever base URL ApiUrls
     * returns at that moment.
     */
    private final String detailUrl = ApiUrls.getBaseUrl() + "/AppV48/GetRedeemPrizesDetial";
    private final String receiptUrl = ApiUrls.getBaseUrl() + "/AppV48/ReceiptGoods";

    private Activity activity;
    private Dialog loadingDialog;
    /**
     * userSession supplies the phone number. tokenSession is opened under that phone number and
     * supplies the login token placed in the tracking URL.
     */
    private AppPreferences userSession, tokenSession;

    /**
     * Puts padId under "padid", the same key that onCreate and onSaveInstanceState use.
     */
    public static void start(Context context, String padId) {
        Intent intent = new Intent(context, GiftDetailsActivity.class);
        intent.putExtra("padid", padId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater lif = LayoutInflater.from(this);
        setContentView(lif.inflate(R.layout.activity_gift_details, null));

        StatusBarHelper.instance.applyTransparentStatusBar(this, findViewById(R.id.title), true, getSupportActionBar());
        unbinder = ButterKnife.bind(this);

        padId = getIntent().getStringExtra("padid");
        // On recreation the saved value replaces the intent value. A bundle without the key would
        // set padId to null.
        if (savedInstanceState != null) {
            padId = savedInstanceState.getString("padid");
        }
        activity = this;
        // Paired with finishActivity in onDestroy. GiftVoucherActivity's back handling counts the
        // entries in this stack.
        ActivityStack.getInstance().addActivity(activity);

        PageTracker.init(activity);
        userSession = new AppPreferences(this);
        // Preferences scoped to the current account
        tokenSession = new AppPreferences(this, userSession.getPhoneNum());

        // initViews must come first, because loadDetail calls show() on loadingDialog, which is
        // only created there.
        initViews();
        loadDetail();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("padid", padId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are paired by class name, so each resume/pause cycle reports one page
        // visit.
        PageTracker.onPageStart(this.getClass().getSimpleName());
        PageTracker.onResume(activity);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.onPageEnd(this.getClass().getSimpleName());
        PageTracker.onPause(activity);
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        ActivityStack.getInstance().finishActivity(activity);
        super.onDestroy();
    }

    private void initViews() {
        tv_title.setText("兑换历史");
        tv_back.setOnClickListener(this);
        rl_goods.setOnClickListener(this);
        tv_commit.setOnClickListener(this);

        // Created once and reused by both requests, so it must exist before loadDetail or
        // confirmReceipt runs.
        loadingDialog = DialogUtil.createLoadingDialog(this, getResources()
                .getString(R.string.str_loading), true);

    }

    /**
     * Fetches the redemption and rebuilds the view. It runs from onCreate and again after a
     * successful receipt confirmation, so every view it sets must be reset here rather than only
     * in initViews.
     */
    private void loadDetail() {
        AjaxParams params = RequestParamsFactory.createAjaxParams();
        params.put("padid", padId);
        loadingDialog.show();
        new FinalHttp().post(detailUrl, params, new AjaxCallBack() {
            @Override
            public void onSuccess(Object o) {
                // The response body is cast to String, so a non-string payload throws here, before
                // the parse method's try block.
                parseDetailResponse((String) o);
            }

            public void parseDetailResponse(String t) {
                // The dialog is dismissed before parsing. The finally block repeats this so it
                // also closes when parsing throws.
                DialogUtil.dismissDialog(loadingDialog);
                try {
                    JSONObject jobj = JSON.parseObject(t);
                    // Status codes: "1" fills the views, "2" opens the session dialog with "auth",
                    // and any other value shows the server message "m".
                    if ("1".equals(jobj.getString("s"))) {
                        JSONObject da = jobj.getJSONObject("da");

                        // Hidden before the switch so that only status "2" shows the confirm bar.
                        // After a confirmed receipt the reload reports "3" and the bar disappears.
                        ll_commit.setVisibility(View.GONE);

                        String status = da.getString("status");

                        // A status other than "1" to "3" leaves the status text as it was. A
                        // missing status makes the switch throw, and the catch then leaves the
                        // later fields unfilled.
                        switch (status) {
                            case "1":
                                tv_status.setText("待处理");
                                break;
                            case "2":
                                tv_status.setText("已发出");
                                ll_commit.setVisibility(View.VISIBLE);
                                break;
                            case "3":
                                tv_status.setText("已收货");
                                break;
                        }
                        tv_applytime.setText(da.getString("tm"));
                        // Name and phone are joined with no separator, as are area and street in
                        // the next line.
                        tv_name.setText(da.getString("recna") + da.getString("recph"));
                        tv_addr.setText(da.getString("recarea") + da.getString("recaddr"));
                        // For example, a "num" of "3" gives "(3件奖品)".
                        tv_goodsnum.setText("(" + da.getString("num") + "件奖品)");

                        // Hiding and clearing before rebuilding keeps a reload from stacking
                        // duplicate shipment rows. The list stays hidden when "express" is missing
                        // or empty.
                        ll_exp.setVisibility(View.GONE);
                        ll_exp.removeAllViews();
                        JSONArray jarray = da.getJSONArray("express");

                        if (jarray != null && jarray.size() > 0) {
                            ll_exp.setVisibility(View.VISIBLE);
                            LayoutInflater inflater = activity.getLayoutInflater();
                            for (int i = 0; i < jarray.size(); i++) {
                                View view = inflater.inflate(R.layout.express_item, null);
                                TextView tv_expname = view.findViewById(R.id.tv_expname);
                                TextView tv_expno = view.findViewById(R.id.tv_expno);
                                TextView tv_goods = view.findViewById(R.id.tv_goods);

                                // Declared final so the row's click listener can read it when
                                // tapped.
                                final JSONObject expressItem = jarray.getJSONObject(i);

                                tv_expno.setText(expressItem.getString("trackno"));
                                tv_expname.setText(expressItem.getString("expressna"));
                                tv_goods.setText(expressItem.getString("goods"));

                                view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Builds the tracking page URL when the row is tapped. The
                                        // carrier, tracking number and goods are each passed
                                        // through Uri.encode, then the device id, phone, current
                                        // login token and version code are appended. The page
                                        // opens in HdcBrowserActivity with its own title.
                                        startActivity(new Intent(activity, HdcBrowserActivity.class)
                                                .putExtra("webUrl",ApiUrls.getBaseUrl() + "/Tools/ExpressDelivery?expressna="+Uri.encode(expressItem.getString("expressna"))+"&trackno="+
                                                            Uri.encode(expressItem.getString("trackno"))+"&goodsna="+Uri.encode(expressItem.getString("goods"))+ "&m=" + AppUtils.deviceId +
                                                            "&p=" + userSession.getPhoneNum() + "&tk=" + tokenSession.getLogonBean().getToken() + "&vc=" + AppUtils.getVersionCode())
                                                .putExtra("title","物流详情"));
                                    }
                                });

                                ll_exp.addView(view);

                            }
                        }

                    } else if ("2".equals(jobj.getString("s"))) {
                        SessionDialogHelper.getInstance().showSessionDialog(
                                activity, jobj.getString("auth"));
                    } else {
                        ToastUtil.show(jobj.getString("m"));
                    }
                } catch (Exception e) {
                    // Parse errors are only printed here, with no toast, unlike the receipt
                    // handler.
                    e.printStackTrace();
                } finally {
                    DialogUtil.dismissDialog(loadingDialog);
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                // A network failure closes the dialog and shows a generic server error. The views
                // keep their earlier content.
                DialogUtil.dismissDialog(loadingDialog);
                ToastUtil.show(R.string.server_error);
            }
        });
    }

    /**
     * Reached only from the PromptDialog submit button, so the user has confirmed before the
     * request is sent.
     */
    private void confirmReceipt(){
        loadingDialog.show();
        FinalHttp fh = new FinalHttp();
        AjaxParams params = RequestParamsFactory.createAjaxParams();
        params.put("padid", padId);

        fh.post(receiptUrl, params, new AjaxCallBack() {
            @Override
            public void onSuccess(Object o) {
                parseReceiptResponse((String) o);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                ToastUtil.show(R.string.server_error);
                DialogUtil.dismissDialog(loadingDialog);
            }

            public void parseReceiptResponse(String result) {
                DialogUtil.dismissDialog(loadingDialog);
                try {
                    JSONObject jObject = JSON.parseObject(result);
                    if ("1".equals(jObject.getString("s"))) {
                        ToastUtil.show("提交成功");
                        // The receipt is acknowledged through a local broadcast for screens
                        // listening on "ACTION_REFRESH_HASGIFT". Reloading then updates the status
                        // and hides the confirm bar.
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("ACTION_REFRESH_HASGIFT"));
                        loadDetail();
                    } else if ("2".equals(jObject.getString("s"))) {
                        SessionDialogHelper.getInstance().showSessionDialog(activity, jObject.getString("auth"));
                    } else {
                        ToastUtil.show(jObject.getString("m"));
                    }
                } catch (Exception e) {
                    // Unlike loadDetail, a parse failure here is shown to the user as a data
                    // error.
                    ToastUtil.show(R.string.data_error);
                } finally {
                    DialogUtil.dismissDialog(loadingDialog);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
            case R.id.rl_goods:
                // Opens the voucher screen for this padId. A non-empty id there hides the tabs and
                // shows only the unredeemed list.
                GiftVoucherActivity.start(activity, padId);
                break;
            case R.id.tv_commit:
                // The dialog only triggers confirmReceipt on submit. Dismissing it sends nothing.
                PromptDialog dialog = new PromptDialog(activity, "确认收货", "收到奖品验收无问题后，请进行确认收货");
                dialog.setOnSubmitClickListener(new PromptDialog.OnSubmitClickListener() {
                    @Override
                    public void onSubmitClick() {
                        confirmReceipt();
                    }
                });
                dialog.show();
                break;
        }
    }
}
