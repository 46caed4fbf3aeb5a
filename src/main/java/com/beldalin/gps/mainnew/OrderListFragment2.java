/*
 * Shows a paginated order list in an XListView that supports pull-to-refresh and load-more. The
 * list is fetched from the QryMyOrderList endpoint with a fixed sta of 1. loadData sets the page
 * number and posts the request through FinalHttp. Its callback turns each JSON item and its
 * waypoint array into beans and adds them to the shared bills list, which OrderListAdapter reads
 * directly. The load type decides whether the list is cleared, whether a new adapter is made or
 * the old one is notified, and whether a failed request rolls the page back. The footer stays
 * while fewer rows are loaded than the server's total, and an empty-list adapter replaces the real
 * one when there is nothing to show.
 */
package com.beldalin.gps.mainnew;

import android.app.Activity;
import android.app.Dialog;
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
import com.beldalin.gps.etms.view.XListView.OnXListViewListener;
import com.beldalin.gps.util.DialogUtil;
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

public class OrderListFragment2 extends Fragment implements OnXListViewListener {
	XListView listView;
	LinearLayout loadingLayout;
	/**
	 * totalCount is static, so every instance of this fragment shares it. It holds the total row
	 * count from the last successful response and gates load-more.
	 */
	private static int totalCount;
	private int currentPage;
	private View footerView;
	private OrderListAdapter adapter;
	private Activity activity;
	/**
	 * Tracks whether footerView is attached, so it is added once and removed once.
	 */
	Boolean footerShown = false;
	private int firstPage = 1;
	private int pageSize = 20;
	private String requestUrl = ApiUrls.getAppV5Url() + "/QryMyOrderList";
	private Dialog loadingDialog = null;
	private String logTag = "BaseActivity";
	/**
	 * This same list object is passed to OrderListAdapter, so adding to it or clearing it here
	 * changes what the adapter shows once notified.
	 */
	private List<NewMybillItemBean> bills = new ArrayList<NewMybillItemBean>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		View view = inflater.inflate(R.layout.fragment, null);
		listView = (XListView) view.findViewById(R.id.lv_newslist);
		loadingLayout = (LinearLayout) view.findViewById(R.id.lay_refresh);
		loadingDialog = DialogUtil.createLoadingDialog(activity, "正在加载数据，请稍后...", true);
		// The request starts before the listener and footer are set up. The callback arrives
		// later, after footerView has been inflated below.
		loadData(0);
		listView.setXListViewListener(this);
		footerView = activity.getLayoutInflater().inflate(
				R.layout.xlistview_footer, null);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resuming counts as becoming visible, so every resume reloads page one. On first
		// creation, page one is loaded both here and in onCreateView.
		onHiddenChanged(false);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden){
			loadData(0);
		}
	}

	// loadType: 0 首次加载, 1 下拉刷新, 2 加载下一页
	public void loadData(final int loadType) {
		// Type 2 increments currentPage before the request is sent; a failed load-more steps it
		// back.
		if (loadType == 2) {
			// Load-more asks for the next page, and any other type restarts from firstPage.
			currentPage++;
		} else {
			currentPage = firstPage;
		}
		AjaxParams params = RequestParamsFactory.createAjaxParams();
		params.put("sz", "" + pageSize);
		params.put("pg", "" + currentPage);
		// sz and pg carry the page size and page number, and the sta filter is always 1.
		params.put("sta", "1");
		LogUtil2.log("paramdata--->", params.toString());
		if (loadType == 0) {
			loadingLayout.setVisibility(View.VISIBLE);
		}
		// The dialog is shown for every load type and dismissed on each callback path.
		loadingDialog.show();
		FinalHttp fh = new FinalHttp();
		fh.post(requestUrl, params, new AjaxCallBack() {
			@Override
			public void onSuccess(Object t) {
				parseResponse((String) t);

			}

			public void parseResponse(String jsonData) {
				LogUtil2.log(logTag, jsonData);
				DialogUtil.dismissDialog(loadingDialog);
				listView.stopRefresh();
				// Only the initial load showed the loading layout, so only it hides it again.
				if (loadType == 0) {
					loadingLayout.setVisibility(View.GONE);
				}
				try {
					JSONObject resultJson = new JSONObject(jsonData);
					int s = resultJson.getInt("s");
					if (s == 1) {
						DialogUtil.dismissDialog(loadingDialog);
						// A missing tct counts as zero, which sends the response to the empty view
						// even if da has rows.
						if (resultJson.has("tct")) {
							totalCount = resultJson.getInt("tct");
						} else {
							totalCount = 0;
						}
						JSONArray data = null;
						// A missing or empty-string da leaves data null, so the check below also
						// takes its empty branch.
						if (!resultJson.has("da")
								|| "".equals(resultJson.getString("da"))) {
							showEmptyView();
							Toast.makeText(activity, "无数据!",Toast.LENGTH_LONG).show();
						} else {
							data = resultJson.getJSONArray("da");
						}
						if (totalCount == 0 || data == null || data.length() == 0) {
							showEmptyView();
							Toast.makeText(activity, "无数据!", Toast.LENGTH_LONG).show();
						} else {
							// The initial load and refresh replace the list, while load-more
							// appends to it.
							if (loadType == 1||loadType == 0) {
								bills.clear();
							}
							for (int i = 0; i < data.length(); i++) {
								JSONObject item = data.getJSONObject(i);
								NewMybillItemBean bill = new NewMybillItemBean();		
								if (item.has("id")) {
									bill.setOid(item.getString("id"));
								}
								if (item.has("shipno")) {
									bill.setOno(item.getString("shipno"));
								}
								// ost feeds both sta and orderStatus. The adapter parses sta as an
								// integer for the status icon and compares orderStatus as a string
								// for the rating button.
								if (item.has("ost")) {
									bill.setSta(item.getString("ost"));
								}

								if (item.has("vn")) {
									bill.setVn(item.getString("vn"));
								}
								if (item.has("trailervn")) {
									bill.setTrailervn(item.getString("trailervn"));
								}
								if (item.has("dtm")) {
									bill.setDt(item.getString("dtm"));
								}
								if (item.has("cpna")) {
									bill.setCpn(item.getString("cpna"));
								}
								if (item.has("nlcid")) {
									bill.setLcid(item.getString("nlcid"));
								}
								if (item.has("iss")) {
									bill.setIss(item.getString("iss"));
								}
								if (item.has("skpi")) {
									bill.setSkpi(item.getString("skpi"));
								}
								if (item.has("ost")) {
									bill.setOrderStatus(item
											.getString("ost"));
								}
								if (item.has("osc")) {
									bill.setOrderDriverScore(item
											.getString("osc"));
								}
								// "lcarr" and every field inside it are required. A missing key
								// throws JSONException; the catch below shows the rows read so far
								// with an error toast.
								JSONArray list = item.getJSONArray("lcarr");
								ArrayList<TujingdianBean> tujingList=new ArrayList<TujingdianBean>();
								for (int j = 0; j < list.length(); j++) {
									JSONObject tujing = list.getJSONObject(j);
									TujingdianBean tujingdian=new TujingdianBean();
									tujingdian.setId(tujing.getString("lcid"));
									tujingdian.setCn(tujing.getString("cn"));
									tujingdian.setSn(tujing.getString("sn"));
									
									tujingdian.setEdtstr(tujing.getString("edtstr"));
									tujingdian.setStastr(tujing.getString("stastr"));
									tujingdian.setSdtstr(tujing.getString("sdtstr"));
									// sdtstr fills both the sdtstr and sdt fields of the waypoint.
									tujingdian.setSdt(tujing.getString("sdtstr"));
									
									tujingdian.setAds(tujing.getString("ads"));
									tujingdian.setEnd(tujing.getString("end"));
									tujingdian.setSta(tujing.getString("sta"));
									tujingdian.setEvad(tujing.getString("evad"));
									tujingdian.setSvad(tujing.getString("svad"));
									tujingList.add(tujingdian);
								}
								bill.setList(tujingList);
								bills.add(bill);
							}
							
							// A new adapter is made when none exists, which includes after
							// showEmptyView cleared it. It uses list type 2, under which the
							// adapter never shows the rating button.
							if (loadType == 0 || adapter == null) {
								adapter = new OrderListAdapter(activity, bills,2);
								listView.setAdapter(adapter);
							} else if (loadType == 1
									|| loadType == 2) {
								adapter.notifyDataSetChanged();
							}
							int cc = adapter.getCount();
							// Completion compares the adapter's row count with totalCount.
							// Example: with tct 45 and a page size of 20, the footer shows after
							// 20 and 40 rows, and at 45 it is hidden and the done toast appears.
							if (cc == totalCount) {
								hideFooter();
								ToastUtil.show("数据全部加载完成", Toast.LENGTH_LONG);
							} else if (cc < totalCount) {
								showFooter();
							}
						}
					} else {
						// Any s other than 1 removes the footer and replaces the list with the
						// empty view.
						DialogUtil.dismissDialog(loadingDialog);
						hideFooter();
						showEmptyView();
					}
				} catch (JSONException e) {
					// stopRefresh and the loading layout were already handled at the top of
					// parseResponse; the rows read so far are shown with a message.
					DialogUtil.dismissDialog(loadingDialog);
					e.printStackTrace();
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					Toast.makeText(activity, "数据解析失败", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				DialogUtil.dismissDialog(loadingDialog);
				loadingLayout.setVisibility(View.GONE);
				listView.stopRefresh();
				if (loadType == 2) {
					// Undoes the increment made before the load-more request, so the next attempt
					// asks for the same page again.
					currentPage--;
				}
				Toast.makeText(activity, "网络异常,请检查网络连接或稍后再试",
						Toast.LENGTH_LONG).show();
			}
		});
	}



	@Override
	public void onRefresh() {
		loadData(1);
	}

	@Override
	public void onLoadMore() {
		LogUtil2.log("加载更多--->>", (adapter != null ? adapter.getCount() : 0)+"");
		// With no adapter, which is the case with the empty view or before any data, load-more
		// does nothing. Otherwise it requests another page only while the row count is below
		// totalCount.
		if (adapter != null) {
			int cc = adapter.getCount();
			if (cc < totalCount) {
				loadData(2);
			}
		}
	}

	public void showEmptyView() {
		List<String> irisNames = new ArrayList<String>();
		irisNames.add("暂无数据！");
		NoDataListAdapter adapter2 = new NoDataListAdapter(activity, irisNames);
		listView.setAdapter(adapter2);
		// Clearing adapter makes the next successful load build a fresh OrderListAdapter and keeps
		// onLoadMore from requesting pages.
		adapter = null;
	}

	public void showFooter() {
		// Guarded by footerShown, so repeated calls never add the footer twice.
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
}
