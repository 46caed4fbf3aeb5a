/*
 * Base for the news list screens: it pages news of the subclass's getNewsType() from the
 * QryMediaNews endpoint into a list that feeds a NewsAdapter in an XListView. First load and
 * pull-to-refresh restart at page 1 and replace the list, while load more asks for the next page
 * and appends to it. pageNo and totalCount persist between calls, and a failed load more steps
 * pageNo back so the same page is requested again. A footer shows while fewer items are held than
 * the server's total, and tapping a row opens SmallPicActivity for that item.
 */
package com.beldalin.gps.newdriverbang;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.application.RequestParamsFactory;
import com.beldalin.gps.etms.view.XListView;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.LogUtil2;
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

/**
 * 新闻列表界面
 * 
 * 
 */
public abstract class NewsListFragment extends Fragment implements
		XListView.OnXListViewListener {
	XListView listView;
	LinearLayout refreshLayout;
	/**
	 * Guards addFooterView and removeFooterView so the footer is never added twice or removed when
	 * absent.
	 */
	Boolean footerShown = false;// 底部加载布局是否已添加
	private View footerView;
	private Activity activity;
	private int firstPage = 1;
	/**
	 * Page last requested; it is kept across calls so that load more can step forward from it.
	 */
	private int pageNo;
	private String url = ApiUrls.getBaseUrl() + "/AppV48/QryMediaNews";
	private NewsAdapter adapter;
	private Dialog loadingDialog = null;
	private String logTag = "BaseActivity";
	/**
	 * Shared by reference with the adapter, so clearing and appending here changes what the
	 * adapter shows.
	 */
	private List<NewsItem> newsItems = new ArrayList<NewsItem>();
	private int newsType=0;
	/**
	 * Total item count from the last successful response's "tct", or 0 when missing; it is
	 * compared with the adapter's count to decide the footer and whether to load more.
	 */
	private int totalCount;

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		View layout = inflater.inflate(R.layout.fragment, null);
		listView = (XListView) layout.findViewById(R.id.lv_newslist);
		refreshLayout = (LinearLayout) layout.findViewById(R.id.lay_refresh);
		// The loading dialog and refresh layout must exist before loadData(0), which shows both.
		loadingDialog = DialogUtil.createLoadingDialog(activity, "正在加载数据，请稍后...", true);
		loadData(0);
		listView.setXListViewListener(this);
		footerView = activity.getLayoutInflater().inflate(R.layout.xlistview_footer, null);
		listView.setOnItemClickListener((parent,  view,  position,  id)->{
			openNewsDetail(parent, view, position, id);
		});
		return layout;
	}

	private void openNewsDetail(AdapterView parent, View view, int position, long id) {
		// List positions run one ahead of newsItems, so position 0 and anything past the last
		// item, such as the footer, are ignored. Example: position 1 opens newsItems[0].
		if (position < 1 || position > newsItems.size()) {
			return;
		}
		int tid=newsItems.get(position - 1).getId();
		int type_=newsItems.get(position - 1).getType();
		Intent intent=new Intent(activity, SmallPicActivity.class);
		intent.putExtra("tid",tid);
		intent.putExtra("type",type_);
		startActivity(intent);

	}

	/**
	 * 加载数据
	 * 
	 * @param loadMode 0首次加载, 1刷新, 2加载更多
	 */

	public void loadData(final int loadMode) {
		// Re-read on each call so that the request always carries the subclass's type.
		newsType = getNewsType();
		if (loadMode == 2) {
			pageNo++;
		} else {
			// First load and refresh restart at page 1, whatever page was reached before.
			pageNo = firstPage;
		}
		AjaxParams params = RequestParamsFactory.createAjaxParams();
		params.put("natype", "" + newsType);// 新闻类型
		params.put("pg", "" + pageNo);// 页码
		LogUtil2.log("paramdata--->", params + "");
		if (loadMode == 0) {
			refreshLayout.setVisibility(View.VISIBLE);
		}
		loadingDialog.show();
		new FinalHttp().post(url, params, new AjaxCallBack() {

			@Override
			public void onSuccess(Object t) {
				handleResponse((String) t);
			}

			public void handleResponse(String t) {
				System.out.println("basefragment--->>" + t);
				LogUtil2.log(logTag, t);
				// Refresh is stopped as soon as a response arrives and before it is parsed, so it
				// also stops when parsing fails.
				listView.stopRefresh();
				if (loadMode == 0) {
					refreshLayout.setVisibility(View.GONE);
				}
				try {
					JSONObject result = new JSONObject(t);
					// An "s" of 1 means success; any other value goes to the error branch, and a
					// missing "s" throws JSONException.
					int s = result.getInt("s");// 获取状态码
					if (s == 1) {
						DialogUtil.dismissDialog(loadingDialog);
						if (result.has("tct")) {
							totalCount = result.getInt("tct");
						} else {
							totalCount = 0;
						}
						// 获取数据列表
						JSONArray jArray = null;
						if (result.has("da")
								&& !"".equals(result.getString("da"))) {
							jArray = result.getJSONArray("da");
						} else {
							// With no "da" array, jArray stays null, so the check below shows the
							// empty state and toast.
						}
						if ((totalCount == 0) || (jArray == null)
								|| (jArray.length() == 0)) {// --->返回数据为空，执行数据为空时的操作
							onNoData();
							// Duration 1 is Toast.LENGTH_LONG.
							Toast.makeText(activity, "无数据!", 1).show();
						} else {// 有数据
							// First load and refresh replace the items, while load more appends to
							// them.
							if ((loadMode == 1) || (loadMode == 0)) {
								newsItems.clear();
							}
							for (int i = 0; i < jArray.length(); i++) {
								NewsItem item = new NewsItem();
								JSONObject news = jArray.getJSONObject(i);
								if (news.has("ttp")){
									item.setType(news.getInt("ttp"));
								}
								if (news.has("tid")){
									item.setId(news.getInt("tid"));
								}
								if (news.has("tl")){
									item.setTitle(news.getString("tl"));
								}
								if (news.has("source")){
									item.setSource(news.getString("source"));
								}
								if (news.has("pic")){
									item.setPic(news.getString("pic"));
								}
								if (news.has("istop")){
									item.setTop(news.getInt("istop"));
								}
								if (news.has("isess")){
									item.setEssence(news.getInt("isess"));
								}
								if (news.has("viewnum")){
									item.setViewNum(news.getInt("viewnum"));
								}
								if (news.has("repnum")){
									item.setReplyNum(news.getInt("repnum"));
								}
								newsItems.add(item);
							}

							// The adapter is made by the first load that brings data.
							if (loadMode == 0 || adapter == null) {
								adapter = new NewsAdapter(activity, newsItems ,newsType);
								listView.setAdapter(adapter);
							}else if ((loadMode == 1) || (loadMode == 2)) {
								adapter.notifyDataSetChanged();
							}
							// Example: with a tct of 25 and 10 items per page, pages 1 and 2 give
							// 20 items and the footer shows. Page 3 brings the count to 25, which
							// hides the footer and shows the all-loaded toast. A count above tct
							// changes neither.
							int curDataCount = adapter.getCount();
							if (curDataCount == totalCount) {// 数据已全部加载,隐藏底部加载布局
								hideFooter();
								ToastUtil.show("数据全部加载完成", 1);
							} else if (curDataCount < totalCount) {
								showFooter();
							}
						}
					} else {
						if (loadMode == 2) {
							// Undoes the increment so the next load more asks for the same page
							// again.
							pageNo--;
						}
						DialogUtil.dismissDialog(loadingDialog);
						hideFooter();
						onNoData();

					}
				} catch (JSONException e) {
					if (loadMode == 2) {
						pageNo--;
					}
					DialogUtil.dismissDialog(loadingDialog);
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				// No data will come for this request, so a load more restores pageNo, and the
				// loading, refresh layout and pull state are all reset.
				if (loadMode == 2) {
					pageNo--;
				}
				DialogUtil.dismissDialog(loadingDialog);
				refreshLayout.setVisibility(View.GONE);
				listView.stopRefresh();
				Toast.makeText(activity, "网络异常,请检查网络连接或稍后再试", 1)
						.show();
			}
		});
	}

	@Override
	public void onRefresh() {
		loadData(1);
	}

	// 加载更多数据
	@Override
	public void onLoadMore() {
		LogUtil2.log("加载更多--->>", (adapter == null ? 0 : adapter.getCount()) + "");
		// Load more does nothing before the first data arrives and once all totalCount items are
		// held.
		if ((adapter != null) && (adapter.getCount() < totalCount)) {
			loadData(2);
		}
	}

	/**
	 * 底部展示正在加载布局
	 */
	public void showFooter() {
		if (!footerShown) {
			listView.addFooterView(footerView);
			footerShown = true;
		}

	}

	/**
	 * 底部隐藏正在加载布局
	 */
	public void hideFooter() {
		if (footerShown) {
			listView.removeFooterView(footerView);
			footerShown = false;
		}

	}

	/**
	 * 无数据时的操作(可在子类中重写)
	 */
	public void onNoData() {

	}
	//获取新闻类型
	public abstract int getNewsType();

}
