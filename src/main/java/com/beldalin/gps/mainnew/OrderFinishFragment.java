/*
 * Shows a paged list of orders requested with status value "2" from QryMyOrderList, twenty per
 * page, with pull-to-refresh and load-more driven by XListView. loadPage sends the request. Its
 * callback parses each order and its waypoint array into beans, then either rebuilds or notifies
 * the adapter, and shows or removes the load-more footer by comparing the adapter's count with the
 * server total. pageNo, totalCount, orderList, adapter and footerShown carry state between calls.
 * showEmptyView clears adapter, and while it is null, load-more does nothing.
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

public class OrderFinishFragment extends Fragment implements
		XListView.OnXListViewListener {
	XListView listView;
	LinearLayout loadingLayout;
	Boolean footerShown = false;
	/**
	 * Total reported by the last successful response ("tct"), or 0 when that key is absent. It is
	 * static, so every instance of this class shares it.
	 */
	private static int totalCount;
	private Activity activity;
	private int pageStart = 1; // 开始页码
	/**
	 * Page last requested. It is reset to pageStart for modes 0 and 1, moved up by one for mode 2,
	 * and moved back after a failed mode 2 request.
	 */
	private int pageNo;
	private int pageSize = 20; // 页面大小
	private OrderListAdapter adapter;
	private String requestUrl = ApiUrls.getAppV5Url() + "/QryMyOrderList";
	private View footerView;
	private Dialog loadingDialog = null;
	private String logTag = "BaseActivity";
	/**
	 * Backing list handed to OrderListAdapter. It is cleared on first load and refresh, and
	 * appended to on load-more.
	 */
	private List<NewMybillItemBean> orderList = new ArrayList<NewMybillItemBean>();
	private int extraCount = 5;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		View view = inflater.inflate(R.layout.fragment, null);
		listView = (XListView) view.findViewById(R.id.lv_newslist);
		loadingLayout = (LinearLayout) view.findViewById(R.id.lay_refresh);
		loadingDialog = DialogUtil.createLoadingDialog(activity, "正在加载数据，请稍后...", true);
		// The first page is fetched here, and onResume fetches it again through
		// onHiddenChanged(false).
		loadPage(0);
		listView.setXListViewListener(this);
		// The footer is inflated once and reused. It is attached only from the response callback,
		// through showFooter.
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
		// Every resume counts as becoming visible, so page one is reloaded each time.
		onHiddenChanged(false);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// 不是隐藏Fragment
		if (hidden != true) {
			loadPage(0);
		}
	}

	// mode: 0 = first load, 1 = refresh, 2 = load next page
	public void loadPage(final int mode) {
		// Example: after a first load, pageNo is 1. Two load-mores send pg 2 and then 3, and a
		// refresh sends pg 1 again.
		if (mode == 2) {
			pageNo += 1;
		} else {
			pageNo = pageStart;
		}
		AjaxParams params = RequestParamsFactory.createAjaxParams();
		params.put("sz", "" + pageSize);// 分页大小
		params.put("pg", "" + pageNo);// 分页索引
		params.put("sta", "2");
		LogUtil2.log("paramdata--->", params.toString());
		if (mode == 0)
			loadingLayout.setVisibility(View.VISIBLE);
		// Dismissed on both the success path and the failure path.
		loadingDialog.show();
		new FinalHttp().post(requestUrl, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				handleResponse(t);
			}

			public void handleResponse(String t) {
				System.out.println("finishfragment--->>"+t);
				LogUtil2.log(logTag, t);
				DialogUtil.dismissDialog(loadingDialog);
				listView.stopRefresh();
				if (mode == 0)
					loadingLayout.setVisibility(View.GONE);
				try {
					JSONObject jsonResult = new JSONObject(t);
					// Only s == 1 is success. Any other value removes the footer and shows the
					// empty message.
					if (jsonResult.getInt("s") == 1) {
						DialogUtil.dismissDialog(loadingDialog);
						if (jsonResult.has("tct")) {
							totalCount = jsonResult.getInt("tct");
						} else {
							totalCount = 0;
						}
						JSONArray jsonArray = null;
						if(jsonResult.has("da") && !"".equals(jsonResult.getString("da"))){
							jsonArray = jsonResult.getJSONArray("da");
						} else {
							showEmptyView();
							Toast.makeText(activity,"无数据!", Toast.LENGTH_LONG).show();
						}
						// When "da" is missing or empty the empty view and toast already fired
						// above.
						if (null == jsonArray) {
						} else if(0 == totalCount || jsonArray.length() == 0){
							showEmptyView();
							Toast.makeText(activity,"无数据!", Toast.LENGTH_LONG).show();
						} else {
							NewMybillItemBean mbib;
							JSONArray subArray;
							JSONObject subJsonObject;
							// First load and refresh replace the list, while mode 2 keeps earlier
							// pages and appends to them.
							if (mode == 1 || mode == 0) {
								orderList.clear();
							}
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject job = jsonArray.getJSONObject(i);
								mbib = new NewMybillItemBean();
								if(job.has("id"))mbib.setOid(job.getString("id"));
								if(job.has("shipno"))mbib.setOno(job.getString("shipno"));
								if(job.has("ost"))mbib.setSta(job.getString("ost"));
								if(job.has("vn"))mbib.setVn(job.getString("vn"));
								if(job.has("trailervn"))mbib.setTrailervn(job.getString("trailervn"));
								if(job.has("dtm"))mbib.setDt(job.getString("dtm"));
								if(job.has("cpna"))mbib.setCpn(job.getString("cpna"));
								if(job.has("nlcid"))mbib.setLcid(job.getString("nlcid"));
								if(job.has("iss"))mbib.setIss(job.getString("iss"));
								if(job.has("skpi"))mbib.setSkpi(job.getString("skpi"));
								if(job.has("ost"))mbib.setOrderStatus(job.getString("ost"));
								if(job.has("osc"))mbib.setOrderDriverScore(job.getString("osc"));
									// Unlike the order fields above, "lcarr" and every waypoint
									// key are read without a has check. A missing one throws
									// JSONException, which skips the rest of this page.
									subArray = job.getJSONArray("lcarr");
									ArrayList<TujingdianBean> subAL = new ArrayList<TujingdianBean>();
									for(int j = 0 ;j < subArray.length(); j++){
										subJsonObject = subArray.getJSONObject(j);
										TujingdianBean tjdb = new TujingdianBean();
										tjdb.setId(subJsonObject.getString("lcid"));
										tjdb.setCn(subJsonObject.getString("cn"));
										tjdb.setSn(subJsonObject.getString("sn"));
										tjdb.setSdtstr(subJsonObject.getString("sdtstr"));
										tjdb.setAds(subJsonObject.getString("ads"));
										tjdb.setEnd(subJsonObject.getString("end"));
										tjdb.setSta(subJsonObject.getString("sta"));
										tjdb.setEvad(subJsonObject.getString("evad"));
										tjdb.setSvad(subJsonObject.getString("svad"));
										tjdb.setEdtstr(subJsonObject.getString("edtstr"));
										tjdb.setStastr(subJsonObject.getString("stastr"));
										subAL.add(tjdb);
									}
									mbib.setList(subAL);
								orderList.add(mbib);
							}
							// The adapter is rebuilt on first load, or after showEmptyView has set
							// it to null. Otherwise the existing adapter is told that orderList
							// changed.
							if (mode == 0 || adapter == null) {
								adapter = new OrderListAdapter(activity,orderList,3);
								listView.setAdapter(adapter);
							} else if (mode == 1 || mode == 2) {
								adapter.notifyDataSetChanged();
							}
							int count = adapter.getCount();
							// Example: with tct 45, counts of 20 and 40 keep the footer. A count
							// of 45 removes it and shows the all-loaded toast. A count above the
							// total changes nothing.
							if (count == totalCount) {
								hideFooter();
								ToastUtil.show("数据全部加载完成", Toast.LENGTH_LONG);
							} else if (count < totalCount) {
								showFooter();
							}
						}
						
					} else {
						DialogUtil.dismissDialog(loadingDialog);
						hideFooter();
						showEmptyView();
					}
				} catch (JSONException e) {
					DialogUtil.dismissDialog(loadingDialog);
					e.printStackTrace();
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					Toast.makeText(activity, "数据异常,请稍后再试", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				DialogUtil.dismissDialog(loadingDialog);
				if (mode == 2) {
					// Stepping back lets the next load-more ask for the same page again.
					pageNo -= 1;
				}
				loadingLayout.setVisibility(View.GONE);
				listView.stopRefresh();
				Toast.makeText(activity, "网络异常,请检查网络连接或稍后再试", Toast.LENGTH_LONG)
						.show();
			}
		});
	}

	@Override
	public void onRefresh() {
		loadPage(1);
	}

	@Override
	public void onLoadMore() {
		// A null adapter means the empty view is showing, so there is nothing to extend.
		if (adapter == null) {
			return;
		} else {
			// Stops requesting once the adapter holds the server total.
			if (adapter.getCount() < totalCount) {
				loadPage(2);
			}
		}
	}

	/**
	 * Swaps in a one-row no-data adapter and drops the order adapter. The next successful load
	 * then builds a new one.
	 */
	public void showEmptyView() {
		List<String> al = new ArrayList<String>();
		al.add("暂无数据！");
		NoDataListAdapter nodataAdapter = new NoDataListAdapter(activity,al);
		listView.setAdapter(nodataAdapter);
		adapter = null;
	}

	public void showFooter() {
		// footerShown stops the footer from being added twice, or removed when it is not attached.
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
