/*
 * Shows the paged history of redeemed gifts in an XListView. A pull refresh resets to page 1, and
 * loadGifts posts the page number to the history endpoint. The response callback then replaces the
 * list, appends to it, or shows a no-data placeholder or a message. Scrolling to the end requests
 * the next page and shows the footer view; footerShown stays true until the response hides the
 * footer, so scrolling starts only one page request at a time. The shared gifts list feeds
 * GiftVoucherAdapter, which picks one of two row variants for each item by its padid.
 */
package com.beldalin.gps.person.wallet;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.OnScrollListener;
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
import com.beldalin.gps.bean.HasGiftBean;
import com.beldalin.gps.dialog.SessionDialogHelper;
import com.beldalin.gps.util.ItemListAdapter;
import com.beldalin.gps.util.LogUtil2;
import com.beldalin.gps.util.NetworkStatus;
import com.beldalin.gps.util.NoDataListAdapter;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.util.ViewHolder;
import com.beldalin.gps.view.XListView;
import com.ycyhe6gps.gps.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class HasGiftFragment extends Fragment implements XListView.XListViewListener{


    /**
     * Set by HasGiftFragment_ViewBinding when the view is bound and set back to null by unbind,
     * which is why the network callbacks and the refresh receiver check it for null.
     */
    @BindView(R.id.lv_hasgift)
   XListView lv_hasgift;
    private HasGiftFragment.GiftVoucherAdapter adapter;

    /**
     * True while the footer is attached; it also blocks further load-more requests until the
     * current page's response or failure hides the footer.
     */
    private Boolean footerShown = false;

    /**
     * Total record count taken from "rct" in each successful response; load-more stops once
     * gifts.size() reaches it. Holds 1 until the first response arrives.
     */
    private int totalCount = 1;// 总列表数
    /**
     * 1-based page sent as "pg". It is reset to 1 on refresh, incremented before each load-more,
     * and stepped back when that request fails.
     */
    private int pageNumber = 1;// 当前页

    /**
     * Holds every page loaded so far. The same list is passed to each GiftVoucherAdapter, so page
     * 1 clears it and later pages append to it.
     */
    private List<HasGiftBean> gifts = new ArrayList<>();
    private String historyUrl = ApiUrls.getBaseUrl() + "/AppV48/GetRedeemPrizesHistory";
    
    Unbinder binder;
    private View footerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the receiver outlives each view; it
        // relies on the lv_hasgift null check while no view is bound.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_REFRESH_HASGIFT");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver, intentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_has_gift, container, false);
        binder= ButterKnife.bind(this,rootView);
        lv_hasgift.setPageName("HasGiftFragment");
        lv_hasgift.setXListViewListener(this);
        // Inflated once and reused; showFooter and hideFooter add and remove this same instance.
        footerView = getActivity().getLayoutInflater().inflate(R.layout.xlistview_footer, null);
        adapter = new GiftVoucherAdapter(getActivity(), gifts, R.layout.gift_voucher_item);
        // Called only after the listener is set on the list.
        lv_hasgift.startRefresh();
        return rootView;
    }



    @Override
    public void onRefresh() {
        // A refresh always restarts from the first page; handleResponse then clears gifts before
        // adding the new results.
        pageNumber = 1;
        loadGifts();
    }

    @Override
    public void onScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }


    /**
     * 加载已兑换礼品
     */
    protected void loadGifts() {
        // No request is sent without a network, but stopRefresh is still called so the refresh
        // already under way on the list is ended.
        if (!NetworkStatus.isNetworkAvailable()) {
            ToastUtil.showRes(R.string.net_error);
            lv_hasgift.stopRefresh();
            return;
        }
        FinalHttp fh = new FinalHttp();
        // Timeout of 10 seconds (10 * 1000 ms).
        fh.configTimeout(10 * 1000);
        AjaxParams params = RequestParamsFactory.createAjaxParams();
        params.put("pg", String.valueOf(pageNumber));
        fh.post(historyUrl, params, new AjaxCallBack() {
            @Override
            public void onSuccess(Object t) {
                // The view was unbound in onDestroyView while the request ran. Only the footer
                // flag is reset, so a later view can request more pages again.
                if (lv_hasgift == null) {
                    footerShown = false;
                    return;
                }
                handleResponse((String) t);
            }

            public void handleResponse(String t) {
                try {
                    LogUtil2.print("已兑换列表-->", t);
                    JSONObject js = JSON.parseObject(t);
                    // Status "1" carries the total in "rct" and this page's items as a JSON array
                    // in "da". Status "0" and unknown statuses carry a message in "m", and status
                    // "2" carries an "auth" value that is handed to the session dialog.
                    if (js.containsKey("s") && "1".equals(js.getString("s"))) {
                        totalCount = js.getInteger("rct");
                        List<HasGiftBean> gifttemp = JSON.parseArray(js.getString("da"), HasGiftBean.class);
                        // 第一次刷新
                        if (pageNumber == 1 ) {
                            // 当刷新的时候需要清除所有数据
                            gifts.clear();
                            // An empty first page replaces the list content with a placeholder
                            // adapter, and the divider height is set to 0 for it.
                            if(gifttemp.size()<1){
                                lv_hasgift.setAdapter(new NoDataListAdapter(getActivity(), "暂无礼品券", R.mipmap.bill_no_data, null));
                                lv_hasgift.setDividerHeight(0);
                            }else {

                                gifts.addAll(gifttemp);
                                // A fresh adapter is set on every first-page load, replacing
                                // either the previous adapter or the no-data placeholder.
                                adapter = new GiftVoucherAdapter(getActivity(), gifts, R.layout.gift_voucher_item);
                                lv_hasgift.setAdapter(adapter);
                            }
                        } else {
                            // An empty later page means no more items; the items already shown are
                            // left as they are.
                            if(gifttemp.size()<1){
                                ToastUtil.show("全部加载完毕");
                            }else {
                                gifts.addAll(gifttemp);
                                // Later pages reuse the current adapter, which was built on this
                                // same gifts list, so notifying it is enough to show the appended
                                // items.
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else if ("0".equals(js.getString("s"))) {
                        // The placeholder is used only when nothing is listed yet; otherwise the
                        // message appears as a toast and the loaded items stay visible.
                        if (adapter == null || gifts.isEmpty()) {
                            lv_hasgift.setAdapter(new NoDataListAdapter(getActivity(), js.getString("m"), R.mipmap.bill_no_data, null));
                            lv_hasgift.setDividerHeight(0);
                        } else {
                            ToastUtil.show(js.getString("m"));
                        }
                    } else if ("2".equals(js.getString("s"))) {
                        SessionDialogHelper.getInstance().showSessionDialog(getActivity(), js.getString("auth"));
                    } else {
                        ToastUtil.show(js.getString("m"));
                    }
                } catch (Exception e) {
                    // Any parse or cast error, such as a body that is not JSON, lands here and
                    // shows the generic data-error toast.
                    e.printStackTrace();
                    ToastUtil.showRes(R.string.data_error);
                } finally {
                    // 停止加载更多
                    hideFooter();
                    // Together with hideFooter above, this runs on every outcome, including the
                    // catch path, so neither the footer flag nor the list's refresh is left set.
                    lv_hasgift.stopRefresh();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                // Undoes the increment made by onScrollStateChanged so the next scroll retries the
                // same page. For example, a failed page 3 returns pageNumber to 2, and the next
                // load-more asks for page 3 again. Page 1 stays at 1.
                if (pageNumber > 1) {
                    pageNumber--;
                }
                if (lv_hasgift == null) {
                    footerShown = false;
                    return;
                }
                lv_hasgift.stopRefresh();
                hideFooter();
                // Same rule as status "0": the server-error placeholder appears when nothing is
                // listed, and a toast appears otherwise.
                if (adapter == null || gifts.isEmpty()) {
                    lv_hasgift.setAdapter(new NoDataListAdapter(getActivity(), R.string.server_error, R.mipmap.wifi, null));
                    lv_hasgift.setDividerHeight(0);
                } else {
                    ToastUtil.showRes(R.string.server_error);
                }
            }
            
        });

    }

    @Override
    public void onScrollStateChanged(int scrollState) {
        // Load-more is considered only when scrolling has stopped and the last position is
        // visible.
        boolean scollEnd = false;
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            // 如果最后一个可见条目 = item数量 - 1
            if (lv_hasgift.getLastVisiblePosition() == lv_hasgift.getCount() - 1) {
                scollEnd = true;
            }
        }

        if (scollEnd) {
            // 已加载条目不足10条时不加载更多
            if (gifts == null || gifts.size() < 10) {
                return;
            }
            // 当列表内条目数量小于总条数
            if (gifts.size() < totalCount && !footerShown) {
                // 显示加载更多
                showFooter();
                // showFooter has just set footerShown, so further scroll-ends are ignored until
                // this request's response hides the footer. Example: with totalCount 25 and 20
                // items loaded, pageNumber goes from 2 to 3 and page 3 is requested.
                pageNumber++;
                loadGifts();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page end here and page start in onResume are reported under the same name.
        PageTracker.onPageEnd("HasGiftFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageStart("HasGiftFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onActivityCreated.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
    }

    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The null check skips broadcasts that arrive while the view is unbound.
            if ("ACTION_REFRESH_HASGIFT".equals(action) && lv_hasgift != null) {
                lv_hasgift.startRefresh();
            }
        }
    };


    /**
     * Row adapter for HasGiftBean items. Each row view contains both a newlay and an oldlay group,
     * and convert shows one and hides the other.
     */
    class GiftVoucherAdapter extends ItemListAdapter<HasGiftBean> {

        private Activity activity;
        @SuppressWarnings("unused")
        private List<HasGiftBean> gifts;

        public GiftVoucherAdapter(Activity context, List<HasGiftBean> datas, int layoutId) {
            super(context, datas, layoutId);
            this.activity = context;
            this.gifts = datas;
        }

        @Override
        public void convert(ViewHolder vh, final HasGiftBean hasGiftBean) {
            // 新布局
            LinearLayout newlay = (LinearLayout) vh.getRootView().findViewById(R.id.newlay);
            LinearLayout oldlay = (LinearLayout) vh.getRootView().findViewById(R.id.oldlay);

            LogUtil2.print("thetp-->>",hasGiftBean.getTp());

            // padid "0" selects the newlay variant, which has no click action; any other value
            // shows oldlay and opens the detail screen for that padid.
            if("0".equals(hasGiftBean.getPadid())){  // padid 为 0 时显示新布局，否则显示旧布局

                newlay.setVisibility(View.VISIBLE);
                oldlay.setVisibility(View.GONE);
                // Clears any listener that the oldlay branch left on this row view.
                vh.getRootView().setOnClickListener(null);

                TextView tv_name = (TextView)vh.getRootView().findViewById(R.id.tv_name);
                TextView tv_time = (TextView)vh.getRootView().findViewById(R.id.tv_time1);
                LinearLayout end_time_lay = (LinearLayout)vh.getRootView().findViewById(R.id.end_time_lay);
                TextView tv_endtime = (TextView)vh.getRootView().findViewById(R.id.tv_endtime);
                TextView tv_status = (TextView)vh.getRootView().findViewById(R.id.tv_status_new);

                // Status codes 1 to 5 map to fixed labels; any other value leaves tv_status with
                // the text it already had.
                switch(hasGiftBean.getStatus()){
                    case "1":
                        tv_status.setText("待处理");
                        break;
                    case "2":
                        tv_status.setText("已发出");
                        break;
                    case "3":
                        tv_status.setText("已收货");
                        break;
                    case "4":
                        tv_status.setText("已使用");
                        break;
                    case "5":
                        tv_status.setText("已过期");
                        break;
                }

                String etm = hasGiftBean.getEtm();  // 判断是否需要显示过期时间。
                // A null or empty etm hides the whole end-time row; the time from getTm is shown
                // in either case.
                if(etm!=null&&!"".equals(etm)){
                    tv_time.setText(hasGiftBean.getTm());
                    tv_endtime.setText(etm);
                    end_time_lay.setVisibility(View.VISIBLE);
                }else{
                    tv_time.setText(hasGiftBean.getTm());
                    end_time_lay.setVisibility(View.GONE);
                }
                tv_name.setText(hasGiftBean.getRedna());

            }else{
                newlay.setVisibility(View.GONE);
                oldlay.setVisibility(View.VISIBLE);

                TextView tv_time = (TextView)vh.getRootView().findViewById(R.id.tv_time);
                TextView tv_num = (TextView)vh.getRootView().findViewById(R.id.tv_number);
                TextView tv_status = (TextView)vh.getRootView().findViewById(R.id.tv_status);

                tv_time.setText(hasGiftBean.getTm());
                tv_num.setText(hasGiftBean.getNum()+"件奖品");
                switch(hasGiftBean.getStatus()){
                    case "1":
                        tv_status.setText("待处理");
                        break;
                    case "2":
                        tv_status.setText("已发出");
                        break;
                    case "3":
                        tv_status.setText("已收货");
                        break;
                    case "4":
                        tv_status.setText("已使用");
                        break;
                    case "5":
                        tv_status.setText("已过期");
                        break;
                }


                // Only oldlay rows get a click action, which passes this item's padid and the
                // current activity to GiftDetailsActivity.start.
                vh.getRootView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {      // padid 非 0 时进入礼品详情
                        if(!"0".equals(hasGiftBean.getPadid())){
                            GiftDetailsActivity.start(getActivity(),hasGiftBean.getPadid());
                        }
                    }
                });

            }


        }
    }
    /** 显示加载更多 */
    public void showFooter() {
        // The flag keeps the single footerView from being added twice.
        if (!footerShown) {
            lv_hasgift.addFooterView(footerView);
            footerShown = true;
        }
    }

    /** 隐藏加载更多 */
    public void hideFooter() {
        // Removing the footer only when it is shown keeps the flag and the list's footer in step.
        if (footerShown) {
            lv_hasgift.removeFooterView(footerView);
            footerShown = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets lv_hasgift to null; the network callbacks and the refresh receiver check
        // for this before touching the list.
        binder.unbind();
    }
}
