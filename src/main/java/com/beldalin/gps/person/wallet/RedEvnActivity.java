package com.beldalin.gps.person.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.application.ConfigPreferences;
import com.beldalin.gps.application.RequestParamsFactory;
import com.beldalin.gps.bean.ShareBean;
import com.beldalin.gps.dialog.PromptDialogManager;
import com.beldalin.gps.dialog.RedEnvelopeDialog;
import com.beldalin.gps.main.StartActivity;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.AppUtils;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.NoDataListAdapter;
import com.beldalin.gps.util.ShareHelper;
import com.beldalin.gps.util.StatusBarHelper;
import com.beldalin.gps.util.StringUtil;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.view.XListView;
import com.ycyhe6gps.gps.R;

import com.analytics.agent.PageTracker;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the red packet balance and a paged list of red packet records. It implements XListView's
 * listener so that pull-to-refresh reloads page 1 and scrolling to the bottom loads the next page.
 */
public class RedEvnActivity extends AppCompatActivity implements XListView.XListViewListener {

    private Activity activity;
    private Dialog loadingDialog;
    private XListView listView;
    private View footerView;
    /**
     * Tracks whether footerView is attached, so showFooter and hideFooter add or remove it at most
     * once each.
     */
    private Boolean footerShown = false;
    /**
     * Total record count from the server's "tCt" field. onLoadMore stops requesting pages once the
     * adapter holds this many rows.
     */
    private int totalCount = 0;
    private RecordAdapter recordAdapter;
    private AppPreferences userSession, driverSession;
    private String token;
    private String auditStatus;
    private String recordListUrl = ApiUrls.getAppV3Url()+"/GetRedpacketTradeListByUser";
    private TextView amountView;
    private Button getAmountButton;

    /**
     * These static values are read by onEventMainThread when the withdrawal event arrives, so they
     * must be set before that event is posted.
     */
    public static String shareText = "";
    public static String amount = "";
    public static String bankName = "";
    public static String cardNumber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.red_evn_dt);
        StatusBarHelper.instance.applyTransparentStatusBar(this,findViewById(R.id.ly_tittle),true,getSupportActionBar());
        activity = this;
        ActivityStack.getInstance().addActivity(this);
        PageTracker.init(this);
        userSession = new AppPreferences(RedEvnActivity.this);
        driverSession = new AppPreferences(RedEvnActivity.this,userSession.getPhoneNum());
        auditStatus = driverSession.getLogonBean().getAuditStatus();
        token = driverSession.getLogonBean().getToken();
        initViews();
        // The dialog must exist before loadRecords(1), because loadRecords calls show() on it
        // straight away.
        loadingDialog = DialogUtil.createLoadingDialog(activity, getString(R.string.str_loading), true);
        loadRecords(1);

        // Registration lets onEventMainThread receive String events posted on the default
        // EventBus.
        EventBus.getDefault().register(this);
    }

    /**
     * Called on the main thread for every String posted on the default EventBus; only
     * "hdc.red.pick.up.refresh" acts. It reloads page 1 for the new balance, then shows the
     * transfer notice. The notice's rule link shares shareText to WeChat and closes the dialog.
     */
    public void onEventMainThread(String event) {
        if ("hdc.red.pick.up.refresh".equals(event)) {
            loadRecords(1);
            // Shows only the card's last four characters, e.g. "1234567890123" gives "0123". A
            // cardNumber shorter than 4 characters makes substring throw
            // StringIndexOutOfBoundsException.
            String content = "您已成功转出￥" + amount + "元到"
                    + bankName + "（尾号："
                    + cardNumber.substring(cardNumber.length() - 4, cardNumber.length()) + "）储蓄卡，到账时间为：3个工作日内到账";
            final RedEnvelopeDialog dialog = new RedEnvelopeDialog(this);
            dialog.setContent(content);
            dialog.setCancelableFlag(true);
            dialog.setRuleClickListener(new RedEnvelopeDialog.RuleClickListener() {
                @Override
                public void onRuleClicked() {
                    shareRedPacket(shareText);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    public void initViews() {
        amountView = (TextView) findViewById(R.id.tv_red_pck_amt);
        getAmountButton = (Button) findViewById(R.id.btn_get_red_amt);
        listView = (XListView) findViewById(R.id.lst_red_pck_detail);
        initTitleBar();
        listView.setPageName("RedEvnActivity");
        listView.setXListViewListener(this);
        // Inflated once and reused; it is only attached while a next page is loading.
        footerView = getLayoutInflater().inflate(R.layout.xlistview_footer, null);
        getAmountButton.setOnClickListener(clickListener);
    }

    private void shareRedPacket(String shareText) {
        ShareBean shareBean = new ShareBean();
        shareBean.setTitle(AppUtils.getAppDisplayName(userSession.getSessionFlag()) + "红包提现");
        shareBean.setContent(shareText);
        shareBean.setWebUrl(ConfigPreferences.getInstance().getAndroidUrl());
        ShareHelper.shareToWeChat(RedEvnActivity.this, shareBean, 1, 1);
    }

    public void initTitleBar() {
        ((TextView) findViewById(R.id.tv_center)).setText("消费明细");
        ((LinearLayout) findViewById(R.id.linear_back)).setOnClickListener(v -> onBackClick(v));
    }

    private void onBackClick(View v) {
        // If this is the only activity on the stack, StartActivity is opened first so that going
        // back does not close the app.
        if (ActivityStack.getInstance().getActivityMap().size() <= 1) {
            startActivity(new Intent(activity, StartActivity.class));
            activity.finish();
        } else {
            activity.finish();
        }
    }

    public void showFooter() {
        if (!footerShown) {
            listView.addFooterView(footerView);
            footerShown = true;
        }
    }

    public void hideFooter() {
        if (footerShown) {
            listView.removeFooterView(footerView);
            footerShown = false;
        }
    }


    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_get_red_amt:
                    onGetAmountClick();
                    break;
            }
        }
    };

    /**
     * Only auditStatus "1" may withdraw. The amount is read back from the displayed balance minus
     * its "￥" prefix, e.g. "￥12.50" gives "12.50". That text must parse as a number, otherwise
     * parseDouble throws NumberFormatException.
     */
    public void onGetAmountClick() {
        if ("1".equals(auditStatus)) {
            String amount = amountView.getText().toString().replace("￥", "");
            // The minimum is inclusive, so exactly 10 may be withdrawn.
            if (Double.parseDouble(amount) >= 10) {
                Intent intent = new Intent();
                intent.putExtra("amt", amount);
                intent.putExtra("type", "200");
                intent.setClass(this, PickUpRedAmtActivity.class);
                startActivity(intent);
            } else {
                ToastUtil.show("低于10元不能提现");
            }
        } else {
            // A token equal to this fixed value gets the login prompt. Otherwise auditStatus "0"
            // gets the review dialog, and any other status gets the certify prompt.
            if ("XXXXXXXXXXXXXXXX".equals(token)) {
                PromptDialogManager.getInstance().showLoginPrompt(RedEvnActivity.this, 1);
            } else if ("0".equals(auditStatus)) {
                PromptDialogManager.getInstance().showReviewDialog(RedEvnActivity.this);
            } else {
                PromptDialogManager.getInstance().showCertifyPrompt(this);
            }
        }
    }


    /**
     * Loads page pg (1-based) of red packet records. Page 1 replaces the adapter and the balance;
     * later pages append to the existing adapter.
     */
    public void loadRecords(final int pg) {
        loadingDialog.show();
        AjaxParams params = RequestParamsFactory.createAjaxParams();
        params.put("drId", driverSession.getLogonBean().getDriverID());
        params.put("pg", String.valueOf(pg));
        // Page size 20 must match the divisor in onLoadMore, or page numbers will be computed
        // wrongly.
        params.put("sz", String.valueOf(20));
        FinalHttp fh = new FinalHttp();
        fh.post(recordListUrl, params, new AjaxCallBack() {
            @Override
            public void onSuccess(Object t) {
                handleResponse((String) t);
            }

            public void handleResponse(String t) {
                super.onSuccess(t);
                Log.e("ZHANGSAN", "消费明细查询接口返回数据：" + t);
                DialogUtil.dismissDialog(loadingDialog);
                try {
                    JSONObject object = new JSONObject(t);
                    // A missing "s" defaults to "0" and is treated as a failure, which shows the
                    // server's "m" message.
                    if ("1".equals(object.optString("s", "0"))) {
                        String amountStr = object.optString("rbl", "0");
                        String tCt = object.optString("tCt");
                        String tPc = object.optString("tPc");
                        totalCount = Integer.valueOf(tCt);

                        amountView.setText("￥" + amountStr);

                        RedPacketRecord record = null;
                        List<RedPacketRecord> records = new ArrayList<>();
                        // getString throws JSONException when "da" is absent, which lands in the
                        // catch and shows the data-error view.
                        String listArrays = object.getString("da");
                        if (StringUtil.isEmpty(listArrays)) {
                            listView.setAdapter(new NoDataListAdapter(activity, "多参与司机邦活动就能得红包", R.mipmap.no_red_bag, null));
                        } else {
                            JSONArray array = new JSONArray(listArrays);
                            int length = array.length();
                            if (length == 0) {
                                listView.setAdapter(new NoDataListAdapter(activity, "多参与司机邦活动就能得红包", R.mipmap.no_red_bag, null));
                            } else {
                                String type, itemNm, tm, amt, rk, stat,statStr;
                                for (int i = 0; i < length; i++) {
                                    JSONObject item = array.getJSONObject(i);
                                    // Every item field is read with getString, so one missing key
                                    // throws and abandons the whole page.
                                    type = item.getString("tp");
                                    itemNm = item.getString("tpNm");
                                    tm = item.getString("tm");
                                    amt = item.getString("amt");
                                    rk = item.getString("rk");
                                    stat = item.getString("stat");
                                    statStr = item.getString("statstr");

                                    record = new RedPacketRecord();
                                    record.setType(type);
                                    record.setAmount(amt);
                                    record.setRank(rk);
                                    record.setTime(tm);
                                    record.setTypeName(itemNm);
                                    record.setStatus(stat);
                                    record.setStatusText(statStr);
                                    // Later pages require recordAdapter to exist; onLoadMore only
                                    // asks for them when it is non-null.
                                    if (pg > 1) {
                                        recordAdapter.addRecord(record);
                                    } else {
                                        records.add(record);
                                    }
                                }
                                if (pg <= 1) {
                                    recordAdapter = new RecordAdapter(activity, records);
                                    listView.setAdapter(recordAdapter);
                                }
                            }
                        }
                        // Needed after appending to an adapter that is already attached. A newly
                        // set adapter would redraw anyway.
                        if (recordAdapter != null) {
                            recordAdapter.notifyDataSetChanged();
                        }

                    } else {
                        ToastUtil.show(object.optString("m", "红包记录获取失败"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    listView.setAdapter(new NoDataListAdapter(activity, R.string.data_error, R.mipmap.no_red_bag, null));
                } finally {
                    listView.stopRefresh();
                    hideFooter();
                }
                DialogUtil.dismissDialog(loadingDialog);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                listView.stopRefresh();
                hideFooter();
                super.onFailure(t, strMsg);
                // On network failure the list is replaced by an error view. Its retry restarts the
                // list's refresh.
                listView.setAdapter(new NoDataListAdapter(activity, R.string.server_error, R.mipmap.loading_failed, new NoDataListAdapter.RetryListener() {
                    @Override
                    public void onRetry() {
                        listView.startRefresh();
                    }
                }));
                DialogUtil.dismissDialog(loadingDialog);
            }
        });
    }

    /**
     * Adapter over a list of records. The list passed in is kept by reference and grown by
     * addRecord.
     */
    class RecordAdapter extends BaseAdapter {

        private Activity activity;
        private List<RedPacketRecord> records;

        public RecordAdapter(Activity activity, List<RedPacketRecord> records) {
            this.activity = activity;
            this.records = records;
        }

        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused. Every branch sets the visibility of both the placeholder and the
            // data layout, so a recycled row keeps no stale state.
            View view = convertView;
            if (view == null) {
                LayoutInflater inflater = activity.getLayoutInflater();
                view = inflater.inflate(R.layout.red_pck_item, null);
            }
            TextView v1 = (TextView)view.findViewById(R.id.tv_red_no_data);
            LinearLayout ly_data = (LinearLayout)view.findViewById(R.id.lay_red_item_data);
            // visible defaults to true and nothing here clears it, so in practice rows show data.
            if (!records.get(position).visible) {
                v1.setVisibility(View.VISIBLE);
                ly_data.setVisibility(View.GONE);
            } else {
                v1.setVisibility(View.GONE);
                ly_data.setVisibility(View.VISIBLE);
                TextView itemNm = (TextView)view.findViewById(R.id.tv_itemNm);
                itemNm.setText(records.get(position).getTypeName());
                TextView time = (TextView)view.findViewById(R.id.tv_time);
                time.setText(records.get(position).getTime());
                TextView amt = (TextView)view.findViewById(R.id.tv_amt);
                // Type "1" is shown as a gain with "+" in orange, type "2" as a deduction with "-"
                // in grey. Any other type shows the raw amount in black.
                if ("1".equals(records.get(position).getType())) {
                    amt.setText("+" + records.get(position).getAmount());
                    amt.setTextColor(Color.parseColor("#ff6825"));
                } else if ("2".equals(records.get(position).getType())) {
                    amt.setText("-" + records.get(position).getAmount());
                    amt.setTextColor(Color.parseColor("#999999"));
                } else {
                    amt.setText(records.get(position).getAmount());
                    amt.setTextColor(getResources().getColor(R.color.black_text));
                }

                TextView rk = (TextView)view.findViewById(R.id.tv_itemRk);
                rk.setText(records.get(position).getRank());
                TextView statView = (TextView)view.findViewById(R.id.tv_red_stat);
                String stat = records.get(position).getStatusText();
                // The status text is hidden when empty, null, or the literal "null", which
                // org.json returns from getString for a JSON null.
                if ("".equals(stat) || stat == null || "null".equals(stat)) {
                    statView.setVisibility(View.GONE);
                    statView.setText("");
                } else {
                    statView.setVisibility(View.VISIBLE);
                    statView.setText(stat);
                }
            }
            return view;
        }

        public void addRecord(RedPacketRecord record) {
            records.add(record);
        }
    }

    /**
     * Holds one record's fields as strings, exactly as received from the server.
     */
    class RedPacketRecord {
        private String type;
        private String rank;
        private String amount;
        private String time;
        private String status;
        private String typeName;
        private String statusText;
        private boolean visible = true;

        public String getStatusText() {
            return statusText;
        }

        public void setStatusText(String statusText) {
            this.statusText = statusText;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    @Override
    public void onRefresh() {
        loadRecords(1);
    }

    @Override
    public void onScrollStateChanged(int state) {
        // load the next page of 20 once the list is scrolled to its last row
        boolean reachBottom = state == 0 && listView.getLastVisiblePosition() == listView.getCount() - 1;
        // Only pages while fewer rows are loaded than the server reported in totalCount.
        if (reachBottom && recordAdapter != null && recordAdapter.getCount() < totalCount) {
            // The next page is derived from the rows already held, e.g. 40 rows / 20 + 1 = page 3.
            int pg = recordAdapter.getCount() / 20 + 1;
            showFooter();
            loadRecords(pg);
        }
    }

    @Override
    public void onScroll(int firstVisiableItem, int visibleCount, int totalCount) {

    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPageEnd("RedEvnActivity");
        PageTracker.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageStart("RedEvnActivity");
        PageTracker.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog so no window leaks if the activity dies while a request is in
        // flight.
        DialogUtil.dismissDialog(loadingDialog);
        EventBus.getDefault().unregister(this);
        ActivityStack.getInstance().finishActivity(this);
    }
}
