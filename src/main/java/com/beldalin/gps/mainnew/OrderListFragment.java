/*
 * Loads and shows the order list requested with the status filter "0", 20 rows per page from the
 * QryMyOrderList endpoint, behind a pull-to-refresh XListView. loadOrders takes a type (0 first
 * load, 1 pull-down, 2 load-more) that sets the page number and whether orderList is cleared. The
 * response callback turns each order and its "lcarr" stops into beans, then either builds an
 * OrderListAdapter in mode 0 or redraws the existing one. The static totalCount, the adapter field
 * and footerAdded decide when the load-more footer appears and when onLoadMore sends a request. No
 * loading dialog is used; progress shows only through refreshLayout on first load and the list's
 * stopLoading calls.
 */
package com.beldalin.gps.mainnew;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.application.RequestParamsFactory;
import com.beldalin.gps.bean.NewMybillItemBean;
import com.beldalin.gps.bean.TujingdianBean;
import com.beldalin.gps.etms.view.XListView;
import com.beldalin.gps.util.LogUtil2;
import com.beldalin.gps.util.NoDataListAdapter;
import com.beldalin.gps.util.ToastUtil;
import com.ycyhe6gps.gps.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListFragment extends Fragment implements XListView.OnXListViewListener {
    XListView listView;
    LinearLayout refreshLayout;
    Boolean footerAdded = false;
    private Activity activity;
    private View footerView;
    private OrderListAdapter adapter;
    /**
     * pageNo is the page last requested; types 0 and 1 reset it to startPage, and pageSize is sent
     * as "sz" on every request.
     */
    private int pageNo, startPage = 1, pageSize = 20;
    /**
     * Static, so every instance of this class shares the last "tct" read; a missing "tct" sets it
     * to 0, which the parser treats as no data.
     */
    private static int totalCount;
    private String url = ApiUrls.getAppV5Url() + "/QryMyOrderList";
    private String logTag = "BaseActivity";
    /**
     * The list passed to each OrderListAdapter built here; types 0 and 1 clear it before parsing,
     * and type 2 appends to it.
     */
    private List<NewMybillItemBean> orderList = new ArrayList<NewMybillItemBean>();

    /**
     * The first load is sent before the listener is set and before footerView is inflated;
     * onResume then calls onHiddenChanged(false), which sends another type 0 load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        activity = getActivity();
        View view = inflater.inflate(R.layout.fragment, null);
        listView = (XListView) view.findViewById(R.id.lv_newslist);
        refreshLayout = (LinearLayout) view.findViewById(R.id.lay_refresh);
        loadOrders(0);// 默认进来时不进行刷新处理.加载数据.
        listView.setXListViewListener(this);// xlistview控件的的刷新监听事件.
        footerView = activity.getLayoutInflater().inflate(R.layout.xlistview_footer, null);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        onHiddenChanged(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadOrders(0);
        }
    }

    /**
     * 加载订单列表
     *
     * @param type 0 初次加载, 1 下拉刷新, 2 上拉加载更多
     */
    public void loadOrders(final int type) {
        // Type 2 advances the page before the request; a failed load-more steps pageNo back.
        if (type == 2) {// 上拉加载更多的时候，页数加一
            pageNo++;
        } else {
            pageNo = startPage;
        }
        // The base parameters get page size, page number and status "0"; for example, after a
        // first load, two load-mores ask for pg 2 and then pg 3, each with sz 20.
        AjaxParams paramdata = RequestParamsFactory.createAjaxParams();
        paramdata.put("sz", pageSize + "");
        paramdata.put("pg", pageNo + "");
        paramdata.put("sta", "0");

        LogUtil2.log("paramdata--->", paramdata.toString());
        // Only the first load shows refreshLayout; refresh and load-more end their progress
        // through listView.stopLoading in both callbacks.
        if (type == 0) {
            refreshLayout.setVisibility(View.VISIBLE);// 初始加载时显示
        }
        FinalHttp fh = new FinalHttp();
        fh.post(url, paramdata, new AjaxCallBack<String>() {
            public void onSuccess(String t) {
                handleResponse(t);
            }

            public void handleResponse(String t) {
                System.out.println("allfragment--->>" + t);
                LogUtil2.log(logTag, t);
                listView.stopLoading();// 停止加载.
                if (type == 0) {
                    refreshLayout.setVisibility(View.GONE);
                }
                try {
                    JSONObject jsonObject = null;
                    JSONArray orderarr = null;
                    JSONArray locationarr = null;
                    jsonObject = new JSONObject(t);
                    // A missing "s" throws into the catch below with the parse-failure toast; any
                    // code other than 1 drops the footer and shows the no-data view.
                    int errcode = jsonObject.getInt("s");// 结果码
                    if (errcode == 1) {
                        if (jsonObject.has("tct")) {
                            totalCount = jsonObject.getInt("tct");
                        } else {
                            totalCount = 0;
                        }
                        // A missing or empty-string "da" shows the empty view here and stops.
                        if (!jsonObject.has("da") || "".equals(jsonObject.getString("da"))) {// 为空则显示无数据
                            showEmpty();
                            Toast.makeText(activity, "无数据!", Toast.LENGTH_LONG).show();
                            // Returning here skips the second empty check below, so the no-data
                            // toast appears once per response.
                            return;
                        } else {
                            orderarr = jsonObject.getJSONArray("da");
                        }
                        // Any empty result, including an empty load-more page, swaps the whole
                        // list for the no-data view and nulls the adapter; for example, with 40
                        // rows shown, an empty third page replaces them.
                        if (totalCount == 0 || orderarr == null || orderarr.length() == 0) {
                            showEmpty();
                            Toast.makeText(activity, "无数据!", Toast.LENGTH_LONG).show();
                        } else {
                            // Types 0 and 1 rebuild from page 1, so old rows are dropped; type 2
                            // keeps them and appends.
                            if (type == 1 || type == 0) {
                                orderList.clear();
                            }
                            JSONObject order = null;
                            for (int i = 0; i < orderarr.length(); i++) {// 遍历订单列表
                                order = orderarr.getJSONObject(i);
                                NewMybillItemBean item = new NewMybillItemBean();
                                // Every order field is optional and copied only when present;
                                // "ost" fills both the sta and orderStatus fields.
                                if (order.has("id")) {
                                    item.setOid(order.getString("id"));
                                }
                                if (order.has("shipno")) {
                                    item.setOno(order.getString("shipno"));
                                }
                                if (order.has("ost")) {
                                    item.setSta(order.getString("ost"));
                                }
                                if (order.has("trailervn")) {
                                    item.setTrailervn(order.getString("trailervn"));
                                }
                                if (order.has("vn")) {
                                    item.setVn(order.getString("vn"));
                                }

                                if (order.has("dtm")) {
                                    item.setDt(order.getString("dtm"));
                                }
                                if (order.has("cpna")) {
                                    item.setCpn(order.getString("cpna"));
                                }
                                if (order.has("nlcid")) {
                                    item.setLcid(order.getString("nlcid"));
                                }
                                if (order.has("iss")) {
                                    item.setIss(order.getString("iss"));
                                }
                                if (order.has("skpi")) {
                                    item.setSkpi(order.getString("skpi"));
                                }
                                if (order.has("ost")) {
                                    item.setOrderStatus(order.getString("ost"));
                                }
                                if (order.has("osc")) {
                                    item.setOrderDriverScore(order.getString("osc"));
                                }
                                // 获取途经点数组
                                locationarr = order.getJSONArray("lcarr");
                                // 遍历订单物流地点列表
                                ArrayList<TujingdianBean> tjdlist = new ArrayList<>();
                                // Unlike the order fields, "lcarr" and every stop key below are
                                // required: a missing key throws and sends the whole page into the
                                // catch.
                                JSONObject location = null;
                                for (int j = 0; j < locationarr.length(); j++) {
                                    location = locationarr.getJSONObject(j);
                                    TujingdianBean tjd = new TujingdianBean();
                                    tjd.setId(location.getString("lcid"));
                                    tjd.setCn(location.getString("cn"));
                                    tjd.setSn(location.getString("sn"));
                                    tjd.setEdtstr(location.getString("edtstr"));
                                    tjd.setSdtstr(location.getString("sdtstr"));
                                    tjd.setAds(location.getString("ads"));
                                    tjd.setEnd(location.getString("end"));
                                    tjd.setSta(location.getString("sta"));
                                    tjd.setEvad(location.getString("evad"));
                                    tjd.setSvad(location.getString("svad"));
                                    tjd.setStastr(location.getString("stastr"));
                                    tjdlist.add(tjd);
                                }
                                item.setList(tjdlist);
                                orderList.add(item);
                            }
                            // 初始化显示适配器
                            if (type == 0 || adapter == null) {
                                // A new adapter is built on first load, or after showEmpty left
                                // the field null, since the list view then holds the no-data
                                // adapter.
                                adapter = new OrderListAdapter(activity, orderList, 0);
                                listView.setAdapter(adapter);
                            } else if (type == 1 || type == 2) {
                                adapter.notifyDataSetChanged();
                            }

                            // Example with tct 45 and 20 rows per page: a count of 20 or 40 adds
                            // the footer, 45 removes it and shows the all-loaded toast, and a
                            // count above tct changes nothing.
                            int currentItemCount = adapter.getCount();
                            if (currentItemCount == totalCount) {
                                removeFooter();
                                ToastUtil.show("数据全部加载完成", Toast.LENGTH_LONG);
                            } else if (currentItemCount < totalCount) {
                                addFooter();//显示加载更多
                            }
                        }
                    } else {
                        removeFooter();
                        showEmpty();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // orderList may already be cleared or hold part of the page when a key is
                    // missing, so an existing adapter is told to redraw what remains.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    Toast.makeText(activity, "数据解析失败", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                // 不管网络请求有没有回调成功,只要走fail方法,就隐藏正在加载的动画.
                refreshLayout.setVisibility(View.GONE);
                listView.stopLoading();// 停止加载.
                if (type == 2) {
                    // Undoes the increment made before the request, so the next load-more asks for
                    // the same page again.
                    pageNo--;
                }
                Toast.makeText(activity, "网络异常,请检查网络连接或稍后再试", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onRefresh() {// 顶部刷新
        loadOrders(1);
    }

    @Override
    public void onLoadMore() {// 底部刷新
        // Skipped while the no-data view is shown (adapter null) or once the adapter's count
        // reaches tct, so scrolling past the end sends no request.
        if (adapter != null && adapter.getCount() < totalCount) {
            loadOrders(2);
        }
    }

    /**
     * 显示空界面，即listView全无界面
     */
    public void showEmpty() {
        List<String> list = new ArrayList<String>();
        list.add("暂无数据！");
        NoDataListAdapter empty = new NoDataListAdapter(activity, list);
        listView.setAdapter(empty);
        // Nulling the adapter makes the next successful load build a fresh OrderListAdapter and
        // blocks onLoadMore until then.
        adapter = null;
    }

    /*
     * 添加底部加载提示信息
     */
    public void addFooter() {
        // footerAdded keeps the footer from being added twice, since addFooter runs after every
        // page that leaves the count below tct.
        if (!footerAdded) {
            listView.addFooterView(footerView);
            footerAdded = true;
        }
    }

    /*
     * 移除底部加载提示信息
     */
    public void removeFooter() {
        // Does nothing when no footer is attached, so the error path can call it in any state.
        if (footerAdded) {
            listView.removeFooterView(footerView);
            footerAdded = false;
        }
    }
}
