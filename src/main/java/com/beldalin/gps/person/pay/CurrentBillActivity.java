/*
 * Shows one order's route, fee breakdown and deposit before payment, then hands the user on to the
 * deposit payment screen. On each onResume, when a network is available, it posts the bill number,
 * token and a type code to the order-data endpoint; parseBillResponse then fills the views,
 * rebuilds the moneyTypes list shared with BillFeeAdapter and starts a CountDown from the server's
 * remaining time. The expired flag and the agreement checkbox together gate the pay button;
 * expired is set by a zero or missing time or when the countdown ends. A voucher picked in
 * DaijinquanMVPActivity comes back through onActivityResult and is appended to the fee list only
 * when pay is pressed.
 */
package com.beldalin.gps.person.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.bean.MoneyTypeBean;
import com.beldalin.gps.dialog.SessionDialogHelper;
import com.beldalin.gps.etms.view.ExpandListView;
import com.beldalin.gps.mvp.daijinquan.DaijinquanMVPActivity;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.AppUtils;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.LogUtil2;
import com.beldalin.gps.util.NetworkStatus;
import com.beldalin.gps.util.StringUtil;
import com.beldalin.gps.util.StatusBarHelper;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.util.battery.BatteryWhitelistHelper;
import com.google.gson.Gson;
import com.ycyhe6gps.gps.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class CurrentBillActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.relative_back)
    RelativeLayout relative_back;

    @BindView(R.id.tv_from)
    TextView tv_from;
    @BindView(R.id.tv_to)
    TextView tv_to;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_start_time)
    TextView tv_start_time;
    @BindView(R.id.tv_goods_info)
    TextView tv_goods_info;
    @BindView(R.id.tv_corp_name)
    TextView tv_corp_name;
    @BindView(R.id.linear_bill_detail)
    LinearLayout linear_bill_detail;//订单详情
    @BindView(R.id.img_hide_or_show)
    ImageView img_hide_or_show;
    @BindView(R.id.tv_hide_or_show)
    TextView tv_hide_or_show;
    @BindView(R.id.linear_hide_or_show)
    LinearLayout linear_hide_or_show;
    @BindView(R.id.feiyong_list)
    ExpandListView feiyong_list;
    @BindView(R.id.tv_new_totalmoney)
    TextView tv_new_totalmoney;
    @BindView(R.id.tv_qiangdan_money)
    TextView tv_qiangdan_money;//抢单总费用
    @BindView(R.id.tv_baozhangjin)
    TextView tv_baozhangjin;//保证金
    @BindView(R.id.tv_daijinquan)
    TextView tv_daijinquan;//代金券
    @BindView(R.id.daijinquan_lay)
    LinearLayout daijinquan_lay;//选择代金券
    @BindView(R.id.img_isAgree)
    ImageView img_isAgree;//勾选同意
    @BindView(R.id.linear_xieyi)
    LinearLayout linear_xieyi;//《协议书》
    @BindView(R.id.btn_pay)
    Button btn_pay;//确认支付
    @BindView(R.id.tv_baozhangxieyi)
    TextView tv_baozhangxieyi;//底部协议
    @BindView(R.id.tv_left_minutes)
    TextView tv_left_minutes;//分钟
    @BindView(R.id.tv_left_seconds)
    TextView tv_left_seconds;//秒

    @BindView(R.id.sc_data)
    ScrollView sc_data;
    @BindView(R.id.tv_loading_failed_refresh)
    TextView tv_loading_failed_refresh;
    @BindView(R.id.linear_loading_failed)
    LinearLayout linear_loading_failed;

    private String billNo;// 运单号
    /**
     * Resolved once when the activity object is created; loadBillData posts to it on every load
     * and reload.
     */
    private String billDataUrl = ApiUrls.getBaseUrl() + "/AppV3Page/GetOrderAndRequirementData"; // 获取运单数据URL

    /**
     * Holds the voucher amount string returned by the picker; "0" means no voucher and "-1" means
     * none is available, as onActivityResult shows.
     */
    private String daijinquanMoney = "0";//代金券总金额
    /**
     * Zero means no voucher is chosen; the pay click adds a voucher fee row only when this is
     * non-zero.
     */
    private int selectedDaijinquanId = 0;//选择的代金券的id

    private BillFeeAdapter feeAdapter;//抢单详情adapter
    private String deposit;//保证金
    /**
     * Server's "pwdfre" value, forwarded unchanged to the payment screen; stays "0" until a
     * successful load.
     */
    private String passwordFree = "0";//支付密码是否免密

    /**
     * Read from the "type" extra in initViews; 2 makes the request send type "1", and any other
     * value sends "3".
     */
    private int billType = 1;// 运单类型

    private CountDown countDown;//倒计时
    /**
     * Set by a zero or missing "ltm" and by CountDown.onFinish; the agreement toggle reads it
     * before enabling pay.
     */
    private boolean expired;//订单已过期

    /**
     * Fee rows shown by BillFeeAdapter; the adapter holds this same list, so clearing or adding
     * here changes what it displays.
     */
    private ArrayList<MoneyTypeBean> moneyTypes = new ArrayList<MoneyTypeBean>();
    private AppPreferences userInfo;
    /**
     * Per-account preferences keyed by the phone number from userInfo; supplies the login token
     * for every request and agreement URL.
     */
    private AppPreferences userSession;

    private Activity mActivity;

    private Unbinder unbinder;
    private Dialog loadingDialog; // Loading...对话框

    /**
     * Views must be bound before initViews attaches listeners; initData then reads the bill
     * number, and the onResume that follows onCreate starts the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutInflater.from(this).inflate(R.layout.activity_current_bill, null));

        StatusBarHelper.instance.applyTransparentStatusBar(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());

        unbinder = ButterKnife.bind(this);
        ActivityStack.getInstance().addActivity(this);

        mActivity = this;

        initViews();
        initData();

    }

    /**
     * Reloads on every resume, including the return from the voucher picker, so the views and fee
     * list are rebuilt from the server each time.
     */
    @Override
    protected void onResume() {
        // 加载数据
        loadBillData();
        super.onResume();
    }

    /**
     * Only records the new bill number; the reload that uses it happens in the onResume that
     * follows.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // 获取运单号
        billNo = intent.getStringExtra("billNo");
    }

    /**
     * Unbinding nulls all bound views, which the HTTP callbacks detect through sc_data; cancelling
     * the timer stops onTick and onFinish from touching those nulled views.
     */
    @Override
    protected void onDestroy() {
        if (null != unbinder) {
            unbinder.unbind();
        }
        ActivityStack.getInstance().removeActivity(this);
        // 取消计时器
        if (null != countDown) {
            countDown.cancel();
        }
        super.onDestroy();
    }

    /**
     * 初始化控件属性(lis,ui)
     */
    private void initViews() {
        relative_back.setOnClickListener(this);
        linear_hide_or_show.setOnClickListener(this);
        img_isAgree.setOnClickListener(this);
        linear_xieyi.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
        tv_baozhangxieyi.setOnClickListener(this);
        tv_loading_failed_refresh.setOnClickListener(this);
        daijinquan_lay.setOnClickListener(this);

        // Defaults to 1, which loadBillData sends as request type "3".
        billType = getIntent().getIntExtra("type", 1);

        // 设置TextView部分文字颜色
        String str = tv_baozhangxieyi.getText().toString().trim();
        SpannableString spannableString = new SpannableString(str);
        // Colors the last five characters of the trimmed text; for a ten-character text the span
        // covers indexes 5 to 9.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.light_blue)), str.length() - 5, str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_baozhangxieyi.setText(spannableString);

        loadingDialog = DialogUtil.createLoadingDialog(this, getResources().getString(R.string.str_loading), false);

    }

    /**
     * 初始化数据（不是从网络获取）
     */
    private void initData() {
        billNo = getIntent().getStringExtra("billNo");
        userInfo = new AppPreferences(this);
        // Opened under the phone number so each account reads its own stored login.
        userSession = new AppPreferences(this, userInfo.getPhoneNum());
    }

    /**
     * 从网络获取运单数据,及界面数据初始化
     */
    private void loadBillData() {
        // Cleared before the request so rows from a previous load are not kept alongside the new
        // ones.
        moneyTypes.clear();

        // Without a network no request is made: an event string is broadcast and the failure panel
        // replaces the content; tapping refresh calls this method again.
        if (!NetworkStatus.isNetworkAvailable()) {
            EventBus.getDefault().post("NET_STATE_CHANGED");
            linear_loading_failed.setVisibility(View.VISIBLE);
            sc_data.setVisibility(View.GONE);
            return;
        }
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("tk", userSession.getLogonBean().getToken());
        ajaxParams.put("vc", String.valueOf(AppUtils.getVersionCode()));
        ajaxParams.put("sourceid", billNo);
        if (2 == billType) {
            ajaxParams.put("type", "1");
        } else {
            ajaxParams.put("type", "3");
        }

        loadingDialog.show();
        LogUtil2.log("支付运单详情--->", billDataUrl + " === sourceid=" + billNo);
        // The dialog shown just before is dismissed on every path of the callbacks below.
        new FinalHttp().post(billDataUrl, ajaxParams, new AjaxCallBack() {
            /**
             * 成功返回
             */
            @Override
            public void onSuccess(Object o) {
                // A null bound view means unbind has run in onDestroy, so the response is dropped
                // instead of writing to released views.
                if (sc_data == null)
                    return;
                parseBillResponse((String) o);
            }

            /**
             * 解析运单数据返回
             * @param response 运单数据
             */
            public void parseBillResponse(String response) {
                // Dismissed up front and again in finally, so each outcome of the status field "s"
                // closes the dialog: "1" fills the page, "0" shows the failure panel, "2" opens
                // the session dialog with the "auth" value, and any parse or field error lands in
                // the catch.
                DialogUtil.dismissDialog(loadingDialog);
                String isSuccess;
                try {
                    LogUtil2.log("currentbillactivity--->>", response);
                    JSONObject jsonObject = JSON.parseObject(response);
                    isSuccess = jsonObject.getString("s");
                    if ("1".equals(isSuccess)) {
                        // 获取成功
                        if (!StringUtil.isEmpty(jsonObject.getString("da"))) {
                            JSONObject jsonObject2 = jsonObject.getJSONObject("da");
                            Log.d("==pwdfre==", new Gson().toJson(jsonObject2));
                            // 出发地
                            tv_from.setText(jsonObject2.getString("fc"));
                            // 目的地
                            tv_to.setText(jsonObject2.getString("tc"));
                            // 价格
                            tv_price.setText(jsonObject2.getString("prc"));
                            // 开始时间
                            tv_start_time.setText(jsonObject2.getString("dtm"));
                            // 货物信息
                            String ginfo = jsonObject2.getString("gsinfo");
                            if (!StringUtil.isEmpty(ginfo)) {
                                tv_goods_info.setText(ginfo);
                            } else {
                                tv_goods_info.setText("无");
                            }

                            // A missing "sparr" makes size() throw, which the catch turns into the
                            // data-error toast and failure panel.
                            JSONArray sparr = jsonObject2.getJSONArray("sparr");

                            for (int i = 0; i < sparr.size(); i++) {
                                MoneyTypeBean moneyTypeBean = new MoneyTypeBean();// name,money
                                JSONObject jsonObj = sparr.getJSONObject(i);
                                moneyTypeBean.setMoneytype(jsonObj.getString("moneytype"));
                                moneyTypeBean.setMoney(jsonObj.getString("money"));
                                moneyTypes.add(moneyTypeBean);
                            }
                            // A new adapter is set on each load, over the same moneyTypes list
                            // that was cleared before the request.
                            feeAdapter = new BillFeeAdapter(mActivity, moneyTypes);
                            feiyong_list.setAdapter(feeAdapter);
                            // 支付密码是否免密
                            passwordFree = jsonObject2.getString("pwdfre");
                            Log.d("==pwdfre==", passwordFree + "");
                            // 保证金
                            deposit = jsonObject2.getString("sdpost");
                            // 底部保证金
                            tv_baozhangjin.setText(deposit + "元");
                            tv_new_totalmoney.setText("￥" + deposit);
                            // 货运公司
                            tv_corp_name.setText(jsonObject2.getString("cpna"));
                            // 头部总金额
                            tv_qiangdan_money.setText("￥" + deposit);
                            // 倒计时
                            if (!StringUtil.isEmpty(jsonObject2.getString("ltm"))) {
                                // The value is milliseconds, as CountDownTimer takes it: "90000"
                                // runs 90 seconds and the first tick shows 01:30. A non-numeric
                                // value throws into the catch.
                                if (Long.parseLong(jsonObject2.getString("ltm")) == 0) {
                                    expired = true;
                                    btn_pay.setEnabled(false);
                                    ToastUtil.show("订单已过期！");
                                } else {
                                    // Cancelling the previous timer keeps reloads on resume from
                                    // running two countdowns against the same views.
                                    if (null != countDown) {
                                        countDown.cancel();
                                    }
                                    countDown = new CountDown(Long.parseLong(jsonObject2.getString("ltm")), 1000);
                                    countDown.start();
                                }
                            } else {
                                // With no "ltm" the order is reported expired and cannot be paid.
                                expired = true;
                                btn_pay.setEnabled(false);
                                ToastUtil.show("订单已过期！");
                            }

                            // The content is revealed only after every field above has been read
                            // without throwing.
                            linear_loading_failed.setVisibility(View.GONE);
                            sc_data.setVisibility(View.VISIBLE);

                        } else {
                            ToastUtil.show("暂无运单详情");
                        }
                    } else {
                        if ("0".equals(jsonObject.getString("s"))) {
                            linear_loading_failed.setVisibility(View.VISIBLE);
                            sc_data.setVisibility(View.GONE);
                        } else if ("2".equals(jsonObject.getString("s"))) {
                            // 前往登录
                            SessionDialogHelper.getInstance().showSessionDialog(mActivity, jsonObject.getString("auth"));
                        }
                    }
                } catch (Exception e) {
                    ToastUtil.showRes(R.string.data_error);
                    linear_loading_failed.setVisibility(View.VISIBLE);
                    sc_data.setVisibility(View.GONE);
                } finally {
                    DialogUtil.dismissDialog(loadingDialog);
                }
            }

            /**
             * 访问失败返回
             */
            @Override
            public void onFailure(Throwable t, String strMsg) {
                // A network or HTTP failure shows the failure panel, where the refresh text
                // reloads.
                if (sc_data == null)
                    return;
                linear_loading_failed.setVisibility(View.VISIBLE);
                sc_data.setVisibility(View.GONE);

                DialogUtil.dismissDialog(loadingDialog);
            }
        });
    }

    /**
     * 运单更新倒计时时间
     * @param millisUntilFinished 剩余时长（毫秒）
     */
    private void updateCountdown(long millisUntilFinished) {
        // Integer division drops partial seconds: 125999 ms gives 125 s, shown as "02" and "05".
        // Minutes are not capped, so 6000000 ms shows "100".
        long second = millisUntilFinished / 1000;
        long minutes = second / 60;
        long seconds = second % 60;
        if (minutes < 10) {
            tv_left_minutes.setText("0" + minutes);
        } else {
            tv_left_minutes.setText("" + minutes);
        }
        if (seconds < 10) {
            tv_left_seconds.setText("0" + seconds);
        } else {
            tv_left_seconds.setText("" + seconds);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_pay:
                // 添加代金券到moneytypes
                if (selectedDaijinquanId != 0) {
                    MoneyTypeBean moneyTypeBean = new MoneyTypeBean();
                    moneyTypeBean.setMoneytype("代金券");
                    moneyTypeBean.setMoney(daijinquanMoney);
                    moneyTypes.add(moneyTypeBean);
                }
                // Hands over the bill, deposit, voucher choice, request type, fee rows and
                // password-free flag; this screen then closes, so going back from payment does not
                // return here.
                PayBaoZhangJinActivity.start(mActivity, billNo, deposit,
                        selectedDaijinquanId, daijinquanMoney, billType, moneyTypes, passwordFree);

                finish();
                break;
            case R.id.daijinquan_lay:
                // Passes the current selection so the picker can start from it; the result comes
                // back with request code 1.
                Intent intent1 = new Intent(this, DaijinquanMVPActivity.class);
                intent1.putExtra("checkedId", selectedDaijinquanId);
                intent1.putExtra("money", daijinquanMoney);
                intent1.putExtra("type", 4);
                intent1.putExtra("from", "CurrentBillActivity");
                startActivityForResult(intent1, 1);
                break;
            case R.id.img_isAgree:
                // The checkbox state lives in the view tag as a string; any tag other than "true",
                // including none, counts as unchecked, so the first tap checks it.
                if ("true".equals(img_isAgree.getTag())) {
                    img_isAgree.setTag("false");
                    img_isAgree.setImageResource(R.mipmap.unselected);
                    // The pay button is enabled only while the agreement is checked and the
                    // order has not expired.
                    btn_pay.setEnabled(false);
                } else {
                    img_isAgree.setTag("true");
                    img_isAgree.setImageResource(R.mipmap.selected);
                    btn_pay.setEnabled(!expired);
                }
                break;
            case R.id.linear_hide_or_show:
                // Tag "hide" means the detail is collapsed; any other tag, including none, is
                // treated as expanded, so the first tap collapses it.
                if ("hide".equals(linear_hide_or_show.getTag())) {
                    linear_hide_or_show.setTag("show");
                    linear_bill_detail.setVisibility(View.VISIBLE);
                    img_hide_or_show.setImageResource(R.mipmap.curr_bill_up);
                    tv_hide_or_show.setText("订单收缩");
                } else {
                    linear_hide_or_show.setTag("hide");
                    linear_bill_detail.setVisibility(View.GONE);
                    img_hide_or_show.setImageResource(R.mipmap.curr_bill_down);
                    tv_hide_or_show.setText("订单展开");
                }
                break;
            case R.id.linear_xieyi:
                // 服务协议
                String url = ApiUrls.getBaseUrl() + "/AppV3Page/AppRegisterAgreement" + "?vc="
                        + AppUtils.getVersionCode() + "&tk=" + userSession.getLogonBean().getToken();
                BatteryWhitelistHelper.openWebPage(mActivity, url, "协议书");
                break;
            case R.id.relative_back:
                finish();
                break;
            case R.id.tv_baozhangxieyi:
                // 服务协议
                String url1 = ApiUrls.getBaseUrl() + "/AppV3Page/AppRegisterAgreement" + "?vc="
                        + AppUtils.getVersionCode() + "&tk=" + userSession.getLogonBean().getToken();
                BatteryWhitelistHelper.openWebPage(mActivity, url1, "协议书");
                break;
            case R.id.tv_loading_failed_refresh:
                loadBillData();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed picker result leaves the current voucher choice untouched.
        if (resultCode != RESULT_OK)
            return;
        if (requestCode == 1) {
            // 代金券
            daijinquanMoney = data.getStringExtra("money");
            // A missing "djqid" reads as 0, which the pay click treats as no voucher.
            selectedDaijinquanId = data.getIntExtra("djqid", 0);
            // Example: money "5" shows "-5", "0" clears the text, and "-1" shows that no voucher
            // is available.
            if ("0".equals(daijinquanMoney)) {
                tv_daijinquan.setText("");
            } else if ("-1".equals(daijinquanMoney)) {
                tv_daijinquan.setText("无可用代金券");
            } else {
                tv_daijinquan.setText("-" + daijinquanMoney);
            }
        }
    }

    /**
     * 抢单费用详情adapter
     */
    class BillFeeAdapter extends BaseAdapter {
        /**
         * The same list object the activity fills, not a copy, so counts and rows follow its
         * current contents.
         */
        private List<MoneyTypeBean> moneyTypes;
        private Activity activity;

        public BillFeeAdapter(Activity activity, List<MoneyTypeBean> moneyTypes) {
            this.activity = activity;
            this.moneyTypes = moneyTypes;
        }

        @Override
        public int getCount() {
            return moneyTypes.size();
        }

        @Override
        public Object getItem(int position) {
            return moneyTypes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final MoneyTypeBean moneyType = moneyTypes.get(position);
            LogUtil2.log("view呵呵-->", moneyType.getMoneytype());

            ViewHolder holder;

            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.activity_current_item, null);
                holder = new ViewHolder();
                holder.signView = (TextView) convertView.findViewById(R.id.tv_fuhao);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.moneyView = (TextView) convertView.findViewById(R.id.tv_money);
                holder.shanpeiView = (TextView) convertView.findViewById(R.id.tv_new_shanpei);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Only the first row has no sign, so the list reads as a sum: rows 0, 1 and 2 show "",
            // "+" and "+".
            String sign = position > 0 ? "+" : "";

            holder.signView.setText(sign);
            holder.nameView.setText(moneyType.getMoneytype() + "：");
            holder.moneyView.setText("￥" + moneyType.getMoney());
            // Only the exceptional service fee row shows the link to the complaint agreement page;
            // the listener is set on every bind because row views are recycled.
            if ("异常服务费".equals(moneyType.getMoneytype())) {
                holder.shanpeiView.setVisibility(View.VISIBLE);
                holder.shanpeiView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = ApiUrls.getBaseUrl() + "/AppV3Page/AppComplaintAgreement";// 服务协议
                        BatteryWhitelistHelper.openWebPage(mActivity, url, "压车放空闪赔协议");
                    }
                });
            } else {
                // Hidden explicitly because a recycled row may have been an exceptional-fee row
                // before.
                holder.shanpeiView.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * Caches the four lookups per row view so recycled rows skip findViewById.
         */
        public class ViewHolder {
            TextView signView; // +
            TextView nameView; // 费用名称
            TextView moneyView; // ￥xxx
            TextView shanpeiView; // 异常服务费 闪赔协议

        }
    }

    /**
     * 倒计时
     * 将服务器给的“ltm”设置为倒计时，到点时灰掉“确认支付”按钮并提示“订单已过期”
     */
    private class CountDown extends CountDownTimer {

        /**
         * loadBillData passes a 1000 ms interval, so onTick refreshes the minute and second views
         * once a second.
         */
        public CountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            updateCountdown(millisUntilFinished);

        }

        @Override
        public void onFinish() {
            // Sets the display to 00:00 itself rather than relying on a final tick, then marks the
            // order expired and disables pay as a zero "ltm" does.
            tv_left_minutes.setText("00");
            tv_left_seconds.setText("00");
            expired = true;
            btn_pay.setEnabled(false);
            ToastUtil.show("订单已过期！");
        }

    }
}
