/*
 * Shows a paged list of invoice history records loaded by HTTP POST, with pull-to-refresh and
 * load-more on an XListView. onRefresh resets pageNo to 1; reaching the end of the list adds a
 * footer, raises pageNo and loads the next page. The response callback replaces or extends the
 * invoices list shared with the adapter, and moves pageNo back by one when a later page fails. A
 * broadcast with action REFRESH_INVOICE_HISTORY restarts the refresh, and tapping a row opens
 * InvoiceDetailsActivity for that invoice's id.
 */
package com.beldalin.gps.person.invoice;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.analytics.agent.PageTracker;
import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.application.RequestParamsFactory;
import com.beldalin.gps.bean.InvoiceBean;
import com.beldalin.gps.dialog.SessionDialogHelper;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.ItemListAdapter;
import com.beldalin.gps.util.NetworkStatus;
import com.beldalin.gps.util.NoDataListAdapter;
import com.beldalin.gps.util.StatusBarHelper;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.util.ViewHolder;
import com.beldalin.gps.view.XListView;
import com.ycyhe6gps.gps.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class InvoiceHistoryAcitivity extends AppCompatActivity implements View.OnClickListener, XListView.XListViewListener {

    @BindView(R.id.ll_back)
    LinearLayout ll_back;

    @BindView(R.id.lv_list)
    XListView lv_list;

    private Activity activity;
    private Unbinder unbinder;
    private LayoutInflater inflater;
    private View footerView;
    private InvoiceHistoryAdapter adapter;
    /**
     * The adapter holds this same list, so addAll followed by notifyDataSetChanged is enough to
     * show new rows.
     */
    private List<InvoiceBean> invoices = new ArrayList<>();
    /**
     * One-based page number sent as the "pg" parameter; it is raised before a load-more request
     * and lowered again when that request fails.
     */
    private int pageNo = 1;
    /**
     * Whether the footer is attached; onScrollStateChanged also treats it as a sign that a page
     * load is already running.
     */
    private boolean footerAdded = false;

    /**
     * Built once, when the field is initialised, from the base URL available at that moment.
     */
    private String historyUrl = ApiUrls.getBaseUrl() + "/AppV48/GetInvoicedHistory";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_invoice_history, null);
        setContentView(contentView);
        StatusBarHelper.instance.applyTransparentStatusBar(this, findViewById(R.id.rl_title), true, getSupportActionBar());

        unbinder = ButterKnife.bind(this);
        activity = this;
        ActivityStack.getInstance().addActivity(this);
        PageTracker.init(this);
        ll_back.setOnClickListener(this);
        lv_list.setPageName("InvoiceHistoryAcitivity");

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footerView = inflater.inflate(R.layout.xlistview_footer, null);
        adapter = new InvoiceHistoryAdapter(this, invoices, R.layout.activity_invoice_history_listitem);
        lv_list.setAdapter(adapter);
        lv_list.setXListViewListener(this);
        lv_list.startRefresh();

        //注册广播
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("REFRESH_INVOICE_HISTORY");
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(refreshReceiver, localIntentFilter);
    }

    protected void loadInvoices() {
        if (!NetworkStatus.isNetworkAvailable()) {
            ToastUtil.show(R.string.net_error);
            lv_list.stopRefresh();
            return;
        }

        FinalHttp http = new FinalHttp();
        http.configTimeout(10000);
        AjaxParams params = RequestParamsFactory.createAjaxParams();
        params.put("pg", String.valueOf(pageNo));
        // Captures the page this request asks for, so the callbacks can tell whether pageNo has
        // changed since, for example after a refresh reset it to 1.
        final int requestPage = pageNo;
        http.post(historyUrl, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                // A response for a page other than the current one is dropped before it can touch
                // the list, the footer or the refresh state.
                if (requestPage != pageNo) {
                    return;
                }

                JSONObject obj;
                try {
                    obj = JSON.parseObject(response);
                    if (obj.containsKey("s") && "1".equals(obj.getString("s"))) {
                        List<InvoiceBean> invoiceList = JSON.parseArray(obj.getString("da"), InvoiceBean.class);

                        // Page 1 replaces the whole list, and later pages append to it; an empty
                        // later page only shows a toast.
                        if (pageNo == 1) {
                            invoices.clear();
                            if (invoiceList.size() < 1) {
                                // An empty first page swaps in a placeholder adapter, while the
                                // adapter field still refers to the previous adapter.
                                lv_list.setAdapter(new NoDataListAdapter(activity, "暂无数据", R.mipmap.bill_no_data, null));
                            } else {
                                // A fresh adapter is set because a placeholder may have replaced
                                // it on the list during an earlier refresh.
                                adapter = new InvoiceHistoryAdapter(activity, invoices, R.layout.activity_invoice_history_listitem);
                                lv_list.setAdapter(adapter);
                                invoices.addAll(invoiceList);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            if (invoiceList.size() < 1) {
                                ToastUtil.show("全部加载完毕");
                            } else {
                                invoices.addAll(invoiceList);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else if ("0".equals(obj.getString("s"))) {
                        // Rolls back the page raised for load-more. For example, if a request for
                        // page 3 returns "0", pageNo goes back to 2, so the next scroll to the end
                        // asks for page 3 again.
                        if (pageNo > 1) pageNo -= 1;
                        // A placeholder with a retry action appears only when no rows are shown;
                        // otherwise a toast keeps the existing rows visible.
                        if (adapter == null || invoices.isEmpty()) {
                            lv_list.setAdapter(new NoDataListAdapter(activity, obj.getString("m"), R.mipmap.wifi, new NoDataListAdapter.RetryListener() {
                                @Override
                                public void onRetry() {
                                    lv_list.startRefresh();
                                }
                            }));
                        } else {
                            ToastUtil.show(obj.getString("m"));
                        }
                    } else if ("2".equals(obj.getString("s"))) {
                        if (pageNo > 1) pageNo -= 1;
                        SessionDialogHelper.getInstance().showSessionDialog(activity, obj.getString("auth"));
                    } else {
                        if (pageNo > 1) pageNo -= 1;
                        ToastUtil.show(obj.getString("m"));
                    }
                } catch (Exception e) {
                    // Parse errors, such as a null response body or malformed "da", also roll back
                    // pageNo and show a generic data error.
                    if (pageNo > 1) pageNo -= 1;
                    e.printStackTrace();
                    ToastUtil.show(R.string.data_error);
                } finally {
                    // Runs after every branch of parsing, including the exception path, so the
                    // footer and the refresh spinner are always cleared for a current response.
                    removeFooter();
                    lv_list.stopRefresh();
                }
            }

            @Override
            public void onFailure(Throwable e, String strMsg) {
                // pageNo is lowered only if it still equals the failed page and that page came
                // from load-more; page 1 is never lowered.
                if (requestPage > 1 && requestPage == pageNo) pageNo -= 1;
                lv_list.stopRefresh();
                removeFooter();
                if (adapter == null || invoices.isEmpty()) {
                    lv_list.setAdapter(new NoDataListAdapter(activity, R.string.server_error, R.mipmap.wifi, new NoDataListAdapter.RetryListener() {
                        @Override
                        public void onRetry() {
                            lv_list.startRefresh();
                        }
                    }));
                } else {
                    ToastUtil.show(R.string.server_error);
                }
            }
        });
    }

    /**
     * Idempotent: the footerAdded flag stops the same footer view from being attached twice.
     */
    private void addFooter() {
        if (!footerAdded) {
            lv_list.addFooterView(footerView);
            footerAdded = true;
        }
    }

    private void removeFooter() {
        if (footerAdded) {
            lv_list.removeFooterView(footerView);
            footerAdded = false;
        }
    }

    @Override
    public void onRefresh() {
        // A refresh always starts again from page 1, and the page-1 branch of the response clears
        // the old rows.
        pageNo = 1;
        loadInvoices();
    }

    @Override
    public void onScrollStateChanged(int scrollState) {
        // True only when scrolling has stopped and the last row of the list is visible.
        Boolean scrollEnd = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && lv_list.getLastVisiblePosition() == lv_list.getCount() - 1;
        adapter.getCount();

        // Loads more only when no load is in flight and at least 10 rows are loaded; a first page
        // shorter than 10 rows never triggers paging.
        if (!footerAdded && scrollEnd && adapter != null && invoices.size() >= 10) {
            addFooter();
            pageNo += 1;
            loadInvoices();
        }
    }

    @Override
    public void onScroll(int i, int i1, int i2) {

    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPageEnd("InvoiceHistoryAcitivity");
        PageTracker.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageStart("InvoiceHistoryAcitivity");
        PageTracker.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        unregisterReceiver(refreshReceiver);
        // Removes this activity from the app's activity stack, undoing the addActivity call made
        // in onCreate.
        ActivityStack.getInstance().finishActivity(this);
    }

    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("REFRESH_INVOICE_HISTORY".equals(intent.getAction())) {
                lv_list.startRefresh();
            }
        }
    };

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    /**
     * Fills each row from one InvoiceBean, using the item layout given to the constructor.
     */
    class InvoiceHistoryAdapter extends ItemListAdapter<InvoiceBean> {

        private Context context;
        private List<InvoiceBean> items;

        public InvoiceHistoryAdapter(Context context, List<InvoiceBean> items, int itemViewResid) {
            super(context, items, itemViewResid);
            this.context = context;
            this.items = items;
        }

        @Override
        public void convert(ViewHolder holder, final InvoiceBean bean) {
            TextView tv_totalmon = (TextView) holder.findView(R.id.tv_totalmon);
            TextView tv_time = (TextView) holder.findView(R.id.tv_time);
            TextView tv_status = (TextView) holder.findView(R.id.tv_status);

            tv_time.setText(bean.getTm());
            tv_totalmon.setText(bean.getInvmy());
            // Integer.parseInt throws NumberFormatException for a non-numeric status. Codes
            // outside 1 to 5 set no text at all, and codes 3 and 5 show the same label.
            switch (Integer.parseInt(bean.getStatus())) {
                case 1:
                    tv_status.setText("待审核");
                    break;
                case 2:
                    tv_status.setText("审核不通过");
                    break;
                case 3:
                    tv_status.setText("待开票");
                    break;
                case 4:
                    tv_status.setText("已发出");
                    break;
                case 5:
                    tv_status.setText("待开票");
                    break;
            }
            // The click listener is set again on every convert call, so a reused row view opens
            // the invoice it currently shows.
            holder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InvoiceDetailsActivity.start(activity, bean.getInvid());
                }
            });
        }
    }
}
