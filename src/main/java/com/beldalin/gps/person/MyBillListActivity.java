/*
 * Shows the user's waybill list under a header with counts and earnings. The list is filled first
 * from a cached server response, then from page 1 of the history endpoint, and later pages are
 * appended as the list is scrolled to its end. requestBills replaces the list and saves the raw
 * response that loadCachedBills reads at startup. loadMoreBills appends a page and advances
 * mCurPage. mCurPage, tPg and isFooterShow together decide when another page is fetched, and the
 * footer also keeps load-more requests from overlapping. An intent extra can switch both requests
 * to a team endpoint, and an order-refresh broadcast restarts the list's refresh.
 */
package com.beldalin.gps.person;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.application.RequestParamsFactory;
import com.beldalin.gps.bean.MyBillBean;
import com.beldalin.gps.dialog.SessionDialogHelper;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.CacheUtil;
import com.beldalin.gps.util.NetworkStatus;
import com.beldalin.gps.util.NoDataListAdapter;
import com.beldalin.gps.util.ItemListAdapter;
import com.beldalin.gps.util.StatusBarHelper;
import com.beldalin.gps.util.StringUtil;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.util.ViewHolder;
import com.beldalin.gps.util.battery.BatteryWhitelistHelper;
import com.beldalin.gps.view.XListView;
import com.analytics.agent.PageTracker;
import com.ycyhe6gps.gps.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/****
 * 我的运单
 */
public class MyBillListActivity extends AppCompatActivity implements
        OnClickListener, XListView.XListViewListener {
    /**
     * The same object as this, kept for use inside the anonymous callbacks and the adapter.
     */
    private Activity activity;
    // 返回
    private RelativeLayout back;
    //运单总数
    private TextView tv_bill_number;
    //运单金额
    private TextView tv_bill_money;
    //运单信息
    private List<MyBillBean> billList;
    private XListView lv_bill;
    private MyBillAdapter mAdapter;
    /**
     * Inflated once in initViews and then only attached or detached by showFooter and hideFooter.
     */
    private View mfooterView;
    /**
     * 当前页
     */
    private int mCurPage;
    /**
     * 总页数
     */
    private int tPg;

    private BroadcastReceiver receiver;

    /**
     * True while mfooterView is attached, which is also while a load-more request is pending.
     * onScrollStateChanged will not start another request until hideFooter clears it.
     */
    private boolean isFooterShow;
    /**
     * Used instead of historyOrderUrl when filterByTeam is set. Both requests send the same tp, pg
     * and sz parameters, and the same code parses the responses.
     */
    private final String orderByTeamUrl = ApiUrls.getAppV3Url() + "/GetOrderHisByTeam";
    private final String historyOrderUrl = ApiUrls.getAppV3Url() + "/GetHistoryOrder";

    /**
     * Read once in initData. teamId is read from the intent only when this is true, and it is then
     * sent as vtId.
     */
    private boolean filterByTeam = false;
    private String teamId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View layout = LayoutInflater.from(this).inflate(R.layout.activity_my_bill_list, null);
        this.setContentView(layout);
        StatusBarHelper.instance.applyTransparentStatusBar(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        ActivityStack.getInstance().addActivity(this);
        // Matching PageTracker calls are made in onResume and onPause with the same "MyBillActivity" tag.
        PageTracker.init(this);
        activity = this;
        initViews();
        initData();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.beldalin.gps.ORDER_REFRESH");
        // Any ORDER_REFRESH broadcast received while the activity exists restarts the list's
        // refresh. It is registered here and unregistered in onDestroy.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                lv_bill.startRefresh();
            }
        };
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onResume() {

        super.onResume();
        PageTracker.onPageStart("MyBillActivity");
        PageTracker.onResume(this);

    }

    @Override
    public void onPause() {

        super.onPause();
        PageTracker.onPageEnd("MyBillActivity");
        PageTracker.onPause(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(receiver);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        back = findViewById(R.id.relative_back);
        tv_bill_number = findViewById(R.id.tv_bill_num);
        tv_bill_money = findViewById(R.id.tv_bill_money);
        lv_bill = findViewById(R.id.lv_bill);
        mfooterView = getLayoutInflater().inflate(R.layout.xlistview_footer,
                null);
        back.setOnClickListener(this);

        // The list reports refresh and scroll events back to this activity through the
        // XListViewListener methods below.
        lv_bill.setPageName("MyBillActivity");
        lv_bill.setXListViewListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // This must be set before any request is made, because both request methods pick their URL
        // and the vtId parameter from it.
        filterByTeam = getIntent().getBooleanExtra("filterByTeam", false);
        if (filterByTeam) {
            teamId = getIntent().getStringExtra("teamId");
        }
        billList = new ArrayList<>();
        // The adapter is built over billList itself, so rows change by editing that list and then
        // calling notifyDataSetChanged or setAdapter.
        mAdapter = new MyBillAdapter(activity, billList, R.layout.my_bill_item);
        lv_bill.setAdapter(mAdapter);
        // Cached data is shown first so the screen is not empty while startRefresh fetches page 1.
        loadCachedBills();
        lv_bill.startRefresh();
    }

    /**
     * Reads the last body that requestBills stored under "myBillList" and fills the header and
     * list with the same fields a live response uses. An empty cache skips everything, and any
     * parsing exception is swallowed, which leaves the list as it was.
     */
    private void loadCachedBills() {
        try {
            String cacheData = CacheUtil.getCache(activity, "myBillList");
            if (!StringUtil.isEmpty(cacheData)) {
                JSONObject jsonObject = JSONObject.parseObject(cacheData);
                // tPg also comes from the cache, so it bounds paging until a fresh response
                // replaces it.
                tPg = Integer.parseInt(jsonObject.getString("tPg"));
                tv_bill_number.setText("共" + jsonObject.getString("tCt") + "笔，完成"
                        + jsonObject.getString("fCt") + "笔");
                tv_bill_money.setText("赚了" + jsonObject.getString("icm")
                        + "元");
                List<MyBillBean> d = JSONArray.parseArray(jsonObject.getString("da"), MyBillBean.class);
                billList.clear();
                billList.addAll(d);
                mAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
    }


    /**
     * 请求网络数据
     */
    private void requestBills() {
        // Without a network the refresh indicator is stopped here, because no callback will arrive
        // to stop it.
        if (!NetworkStatus.isNetworkAvailable()) {
            EventBus.getDefault().post("NET_STATE_CHANGED");
            ToastUtil.showRes(R.string.net_error);
            lv_bill.stopRefresh();
            return;
        }
        FinalHttp fh = new FinalHttp();
        AjaxParams params = RequestParamsFactory.createAjaxParams();
        // Always asks for page 1 with 20 rows; deeper pages come only from loadMoreBills.
        params.put("tp", "0");
        params.put("pg", "1");
        params.put("sz", String.valueOf(20));
        if (filterByTeam) {
            params.put("vtId", teamId);
        }
        // Every path through handleResponse and onFailure ends by calling stopRefresh, so the pull
        // indicator never stays on.
        fh.post(filterByTeam ? orderByTeamUrl : historyOrderUrl, params, new AjaxCallBack() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((String) o);
            }

            public void handleResponse(String t) {
                try {
                    JSONObject jsonObject = JSONObject.parseObject(t);
                    String s = jsonObject.getString("s");
                    // Only status "1" updates the cache and the screen. Status "0" shows the
                    // server's "m" text when it is present, "2" passes "auth" to the session
                    // dialog, and any other value changes nothing.
                    if ("1".equals(s)) {
                        // The raw body is cached only after a "1" status, so loadCachedBills never
                        // reads a response with another status.
                        CacheUtil.saveCache(activity, "myBillList", t);
                        tPg = Integer.parseInt(jsonObject.getString("tPg"));
                        tv_bill_number.setText("共" + jsonObject.getString("tCt")
                                + "笔，完成" + jsonObject.getString("fCt") + "笔");
                        tv_bill_money.setText("赚了" + jsonObject.getString("icm")
                                + "元");
                        List<MyBillBean> d = JSONArray.parseArray(jsonObject.getString("da"), MyBillBean.class);
                        if (d == null || d.size() == 0) {
                            // An empty page swaps in a placeholder adapter, and billList is left
                            // unchanged.
                            lv_bill.setAdapter(new NoDataListAdapter(activity,
                                    "暂无运单", R.mipmap.no_my_bill, null));
                        } else {
                            billList.clear();
                            billList.addAll(d);
                            // setAdapter is used instead of notifyDataSetChanged because an
                            // earlier empty response may have left the placeholder adapter
                            // installed.
                            lv_bill.setAdapter(mAdapter);
                        }
                    } else if ("0".equals(s)) {
                        if (!TextUtils.isEmpty(jsonObject.getString("m"))) {
                            ToastUtil.show(jsonObject.getString("m"));
                        }
                    } else if ("2".equals(s)) {
                        SessionDialogHelper.getInstance().showSessionDialog(activity, jsonObject.getString("auth"));
                    }
                } catch (Exception e) {
                    ToastUtil.showRes(R.string.data_error);
                } finally {
                    lv_bill.stopRefresh();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                ToastUtil.showRes(R.string.server_error);
                lv_bill.stopRefresh();
            }
        });

    }

    /**
     * 加载更多
     */
    private void loadMoreBills(final int pageIndex) {
        // hideFooter both removes the footer and clears isFooterShow, which lets a later scroll
        // request this page again.
        if (!NetworkStatus.isNetworkAvailable()) {
            EventBus.getDefault().post("NET_STATE_CHANGED");
            ToastUtil.showRes(R.string.net_error);
            hideFooter();
            return;
        }
        FinalHttp fh = new FinalHttp();
        AjaxParams params = RequestParamsFactory.createAjaxParams();
        params.put("tp", "0");
        params.put("pg", String.valueOf(pageIndex));
        params.put("sz", String.valueOf(20));
        if (filterByTeam) {
            params.put("vtId", teamId);
        }
        fh.post(filterByTeam ? orderByTeamUrl : historyOrderUrl, params, new AjaxCallBack() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((String) o);
            }

            public void handleResponse(String t) {
                try {

                    JSONObject jsonObject = JSONObject.parseObject(t);
                    String s = jsonObject.getString("s");
                    if ("1".equals(s)) {
                        List<MyBillBean> d = JSONArray.parseArray(jsonObject.getString("da"), MyBillBean.class);
                        billList.addAll(d);
                        // mCurPage moves only on a "1" response. For example, with tPg 3 and
                        // mCurPage 1, page 2 is requested, and mCurPage becomes 2 only after page
                        // 2 arrives. If it fails, the next qualifying scroll asks for page 2
                        // again.
                        mCurPage = pageIndex;
                        mAdapter.notifyDataSetChanged();
                    } else if ("0".equals(s)) {
                        if (!TextUtils.isEmpty(jsonObject.getString("m"))) {
                            ToastUtil.show(jsonObject.getString("m"));
                        }
                    } else if ("2".equals(s)) {
                        SessionDialogHelper.getInstance().showSessionDialog(activity, jsonObject.getString("auth"));
                    }
                } catch (Exception e) {
                    ToastUtil.showRes(R.string.data_error);
                } finally {
                    // The footer is removed whatever the outcome, and that is what allows the next
                    // page request to start.
                    hideFooter();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                ToastUtil.showRes(R.string.server_error);
                hideFooter();
            }
        });
    }

    // 显示底部刷新条
    public void showFooter() {
        // The guard keeps the same footer view from being added twice.
        if (!isFooterShow) {
            lv_bill.addFooterView(mfooterView);
            isFooterShow = true;
        }
    }

    // 隐藏底部刷新条
    public void hideFooter() {
        // Does nothing when the footer is not attached, so every completion path can call it
        // without checking first.
        if (isFooterShow) {
            lv_bill.removeFooterView(mfooterView);
            isFooterShow = false;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 返回
            case R.id.relative_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Resets paging so that load-more resumes from page 2 once the refreshed page 1 arrives.
        mCurPage = 1;
        requestBills();
    }

    @Override
    public void onScrollStateChanged(int i) {
        // The next page starts only when scrolling has stopped on the last row, no load is in
        // flight and pages remain. For example, with tPg 3 and mCurPage 3 nothing is fetched.
        if (Boolean.valueOf(i == OnScrollListener.SCROLL_STATE_IDLE
                && lv_bill.getLastVisiblePosition() == lv_bill
                .getCount() - 1) && mAdapter != null && !isFooterShow && mCurPage < tPg) {
            showFooter();
            loadMoreBills(mCurPage + 1);
        }

    }

    @Override
    public void onScroll(int i, int i1, int i2) {
    }

    /**
     * Fills one my_bill_item row per MyBillBean in convert, and sets each row's badge, end-time
     * label, texts and tap action.
     */
    private class MyBillAdapter extends ItemListAdapter<MyBillBean> {

        public MyBillAdapter(Context context, List<MyBillBean> list,
                             int layoutId) {
            super(context, list, layoutId);
        }

        @Override
        public void convert(final ViewHolder holder, final MyBillBean bill) {
            TextView tv_end_time_hint = holder.findView(R.id.tv_end_time_hint);
            ImageView img_status = holder.findView(R.id.img_status);
            int status = Integer.parseInt(bill.getSta());
            // Status codes are grouped only by the badge they show. Codes 4, 5 and 6 also get
            // their own end-time label, and any code not listed gets the proceeding_bill badge.
            switch (status) {
                case 3:
                case 7:
                case 21:
                    img_status.setImageResource(R.mipmap.complete_bill);
                    img_status.setVisibility(View.VISIBLE);
                    tv_end_time_hint.setText("完成时间");
                    break;
                // Every case sets tv_end_time_hint, so a recycled row never keeps the hint text
                // from a status bound earlier.
                case 9:
                    img_status.setImageResource(R.mipmap.daihuidan_bill);
                    img_status.setVisibility(View.VISIBLE);
                    tv_end_time_hint.setText("完成时间");
                    break;
                case 4:
                case 5:
                case 6:
                    img_status.setImageResource(R.mipmap.return_bill);
                    img_status.setVisibility(View.VISIBLE);
                    tv_end_time_hint.setText("中止时间");
                    break;
                case 20:
                    img_status.setImageResource(R.mipmap.daijiekuan_bill);
                    img_status.setVisibility(View.VISIBLE);
                    tv_end_time_hint.setText("完成时间");
                    break;
                default:
                    img_status.setImageResource(R.mipmap.proceeding_bill);
                    img_status.setVisibility(View.VISIBLE);
                    tv_end_time_hint.setText("完成时间");
                    break;
            }
            TextView tv_from = holder.findView(R.id.tv_from);
            TextView tv_to = holder.findView(R.id.tv_to);
            TextView tv_price = holder.findView(R.id.tv_price);
            TextView tv_start_time = holder.findView(R.id.tv_start_time);
            TextView tv_end_time = holder.findView(R.id.tv_end_time);
            LinearLayout linear_end_time = holder
                    .findView(R.id.linear_end_time);
            // The place names are trimmed before display, while the price and start time are shown
            // exactly as the bean holds them.
            tv_from.setText(bill.getfC().trim());
            tv_to.setText(bill.gettC().trim());
            tv_price.setText(bill.getPrcv4());
            tv_start_time.setText(bill.getsTm());
            // Both branches set the visibility, so a recycled row never keeps the end-time line of
            // an earlier bill.
            if (!StringUtil.isEmpty(bill.geteTm())) {
                linear_end_time.setVisibility(View.VISIBLE);
                tv_end_time.setText(bill.geteTm());
            } else {
                linear_end_time.setVisibility(View.GONE);
            }
            // A new listener is set on every bind and captures the current bill, so a recycled row
            // opens the order it now shows.
            holder.getRootView().setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    BatteryWhitelistHelper.openOrderDetail(activity, bill.getoId());
                }
            });

        }
    }

}
