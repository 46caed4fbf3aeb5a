/*
 * Shows a paged list of unredeemed prize items fetched by HTTP POST, lets the user tick the ones
 * that can be chosen, and passes the chosen ids on when the user submits. onCreateView binds the
 * views and starts a refresh. onRefresh resets to page 1 and requests it, and scrolling to the end
 * of the list raises pageNo and requests the next page. The response handler clears or extends the
 * shared gifts list and recomputes hasSelectable and selectableCount. The row adapter, the
 * select-all toggle and updateSelection all read and write the same checked flags on those items.
 * With a padid argument the list is view-only: type 2 is requested, the bottom bar is hidden and
 * the row checkboxes are removed.
 */
package com.beldalin.gps.person.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.application.RequestParamsFactory;
import com.beldalin.gps.bean.UnGiftBean;
import com.beldalin.gps.dialog.PromptDialog;
import com.beldalin.gps.dialog.SessionDialogHelper;
import com.beldalin.gps.person.E6ActivityPersonDetail;
import com.beldalin.gps.util.AppUtils;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.ItemListAdapter;
import com.beldalin.gps.util.NoDataListAdapter;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.util.ViewHolder;
import com.beldalin.gps.view.XListView;
import com.analytics.agent.PageTracker;
import com.ycyhe6gps.gps.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class UnGiftFragment extends Fragment implements View.OnClickListener, XListView.XListViewListener {
	/**
	 * Read from the "padid" argument in onCreate. When it is non-empty the list is view-only and
	 * requests use type 2.
	 */
	private String padId;

	private AppPreferences userHelper;

	/**
	 * 1-based page sent as "pg". It is reset to 1 on refresh and raised before each next-page
	 * request.
	 */
	private int pageNo = 1;
	/**
	 * Not sent to the server. Paging only starts once the list holds at least this many items.
	 */
	private final int rows = 10;
	/**
	 * Server's "rct" value. A next page is requested only while gifts.size() is below it.
	 */
	private int totalCount = 0;
	private UnGiftAdapter adapter;
	private Dialog loadingDialog;

	private View footerView;
	/**
	 * Tracks whether footerView is currently attached, so showFooter and hideFooter can be called
	 * repeatedly without adding or removing it twice.
	 */
	private Boolean footerAdded = false;

	private String requestUrl = ApiUrls.getBaseUrl()
			+ "/AppV48/GetUnredeemPrizes";

	Unbinder unbinder;

	@BindView(R.id.lv_ungift)
	XListView lv_ungift;
	@BindView(R.id.iv_choose)
	ImageView iv_choose;
	@BindView(R.id.ll_choose)
	LinearLayout ll_choose;
	@BindView(R.id.tv_totalnum)
	TextView tv_totalnum;
	@BindView(R.id.btn_next_submit)
	Button btn_next_submit;
	@BindView(R.id.ll_bottom)
	LinearLayout ll_bottom;

	/**
	 * One list shared by every adapter instance. A first-page response clears it and later pages
	 * are appended to it.
	 */
	private List<UnGiftBean> gifts = new ArrayList<UnGiftBean>();

	private boolean allSelected = false;// 确定是否全选

	// 用来标识当前列表中是否有可以选择的礼品券
	private boolean hasSelectable = false;

	// 选多个以逗号分割后的字符串
	private String selectedIds;
	// 成功请求后得到，用于在点击全选时候改变全选的图标
	private int selectableCount = 0;



	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept for the audit dialog, which builds the support phone number from its session flag.
		userHelper = new AppPreferences(getActivity());
		if(getArguments()!=null){
			padId=getArguments().getString("padid");
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_un_gift, container,
				false);
		unbinder= ButterKnife.bind(this,view);
		lv_ungift.setPageName("UnGiftFragment");
		lv_ungift.setXListViewListener(this);
		// Inflated once here. It is attached only while a next page is loading.
		footerView = getActivity().getLayoutInflater().inflate(
				R.layout.xlistview_footer, null);

		loadingDialog = DialogUtil.createLoadingDialog(getActivity(),
				getString(R.string.str_loading), true);
		ll_choose.setOnClickListener(this);
		btn_next_submit.setOnClickListener(this);
		// Created before any data arrives so that adapter is never null. A non-empty first page
		// replaces it with a fresh instance over the same gifts list.
		adapter = new UnGiftAdapter(getActivity(), gifts,
				R.layout.activity_ungift_list_item);

		lv_ungift.startRefresh();

		return view;
	}

	/**
	 * The callback reads pageNo to decide whether to replace or append, so pageNo must already
	 * hold the requested page when this is called. Both the success and failure paths dismiss the
	 * loading dialog shown here.
	 */
	public void requestGifts(String tp, final String padid) {

		loadingDialog.show();
		AjaxParams params = RequestParamsFactory.createAjaxParams();
		params.put("type", tp);
		params.put("padid", padid);
		params.put("pg", String.valueOf(pageNo));
		FinalHttp fh = new FinalHttp();
		fh.post(requestUrl, params,
				new AjaxCallBack() {

					@Override
					public void onSuccess(Object t) {
						handleResponse((String) t);
					}

					public void handleResponse(String response) {
						super.onSuccess(response);
						DialogUtil.dismissDialog(loadingDialog);
						// The response can arrive after onDestroyView has unbound the views.
						// Stopping once lv_ungift is null avoids touching them.
						if (lv_ungift == null) {
							return;
						}
						JSONObject object = null;
						try {
							 object = JSON.parseObject(response);

							// Status "1" is data, "0" carries a message in "m", "2" opens the
							// session dialog with "auth", and any other value toasts "m".
							if (object.containsKey("s")&&"1".equals(object.getString("s"))) {
								// getInteger returns a boxed value, so a missing "rct" throws
								// while unboxing, which lands in the catch and shows the
								// data-error view.
								totalCount = object.getInteger("rct");
								List<UnGiftBean> list = JSON.parseArray(
										object.getString("da"), UnGiftBean.class);
								// 下拉刷新
								if (pageNo == 1) {
									gifts.clear();
									hasSelectable = false;

									// The bottom bar is hidden here only in selectable mode. With
									// a padid, onRefresh has already hidden it.
									if (list.size() < 1) {
										lv_ungift.setAdapter(new NoDataListAdapter(getActivity(),
												"暂无礼品券", R.mipmap.bill_no_data, null));
										if(TextUtils.isEmpty(padid)){
											ll_bottom.setVisibility(View.GONE);
										}
									} else {
										adapter = new UnGiftAdapter(getActivity(), gifts,
												R.layout.activity_ungift_list_item);
										lv_ungift.setAdapter(adapter);

										gifts.addAll(list);
										// Example: five items with tp 1, 0, 2, 0, 1 give
										// unselectCount 2 and selectableCount 3.
										int unselectCount = 0;
										for (UnGiftBean item : gifts) {
											if (item.getTp() != 0) {
												// hasSelectable is reset when the first page is
												// cleared and set to true here.
												hasSelectable = true;
											} else {
												unselectCount++;
											}
										}
										selectableCount = gifts.size() - unselectCount;

										adapter.notifyDataSetChanged();
										if(TextUtils.isEmpty(padid)){
											ll_bottom.setVisibility(View.VISIBLE);
										}
									}

								} else {
									// An empty later page only shows a toast and leaves the loaded
									// items in place.
									if (list.size() < 1) {
										ToastUtil.show("全部加载完毕");
									} else {
										gifts.addAll(list);
										// Only the new page's items are counted, adding to the
										// running total. Example: 3 selectable items plus a page
										// with 2 non-zero tp makes 5.
										for (UnGiftBean item : list) {
											if (item.getTp() != 0) {
												hasSelectable = true;
												selectableCount++;
											}
										}
										adapter.notifyDataSetChanged();
										// New items arrive unchecked, so a select-all made before
										// this page loaded is re-evaluated and shown as no longer
										// complete.
										updateSelection();
									}
								}

							} else if ("0".equals(object.getString("s"))){

								// With nothing on screen the message becomes the empty-list view.
								// Otherwise it is toasted so the loaded items stay visible.
								if (adapter == null || gifts.isEmpty()) {
									lv_ungift.setAdapter(new NoDataListAdapter(getActivity(),
											object.getString("m"), R.mipmap.bill_no_data, null));
								} else {
									ToastUtil.show(object.getString("m"));
								}
							} else if("2".equals(object.getString("s"))){
								SessionDialogHelper.getInstance().showSessionDialog(getActivity(),object.getString("auth"));
							}else{
								ToastUtil.show(object.getString("m"));
							}
						} catch (Exception e) {
							e.printStackTrace();
							lv_ungift.setAdapter(new NoDataListAdapter(getActivity(),
									R.string.data_error, R.mipmap.no_liping, null));
						} finally {
							lv_ungift.stopRefresh();
							hideFooter();
						}

						DialogUtil.dismissDialog(loadingDialog);
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						DialogUtil.dismissDialog(loadingDialog);
						// Rolls back the page that onScrollStateChanged advanced, so the next
						// scroll retries the same page. Page 1 is never decremented.
						if (pageNo > 1) {
							pageNo--;
						}
						if (lv_ungift == null) {
							return;
						}
						lv_ungift.stopRefresh();
						hideFooter();
						// Same rule as the status "0" branch: an error view when the list is
						// empty, a toast when items are already shown.
						if (adapter == null || gifts.isEmpty()) {
							lv_ungift.setAdapter(new NoDataListAdapter(getActivity(),
									R.string.server_error, R.mipmap.wifi, null));
						} else {
							ToastUtil.show(R.string.server_error);
						}
					}
				});

	}

	public void showFooter() {
		if (!footerAdded) {
			lv_ungift.addFooterView(footerView);
			footerAdded = true;
		}
	}

	public void hideFooter() {
		if (footerAdded) {
			lv_ungift.removeFooterView(footerView);
			footerAdded = false;
		}
	}

	@Override
	public void onRefresh() {
		// Resets paging and the select-all UI before requesting. The items' checked flags go away
		// when the first page clears gifts.
		pageNo = 1;

		allSelected = false;
		iv_choose.setImageResource(R.mipmap.unchecked);
		tv_totalnum.setText("0");
		// 设置按钮为不可点击的
		btn_next_submit.setEnabled(false);
		if(!TextUtils.isEmpty(padId)){
			ll_bottom.setVisibility(View.GONE);
			requestGifts("2",padId);//不能选择
		}else{
			requestGifts("1","");//可以选择
		}
		

	}

	@Override
	public void onScrollStateChanged(int scrollState) {
		// getCount() includes any header and footer rows, so this compares against the last
		// adapter position rather than the item count.
		Boolean scrollEnd = scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& lv_ungift.getLastVisiblePosition() == (lv_ungift
				.getCount() - 1);

		// Example: with 10 items loaded and an rct of 23, page 2 is requested. With 23 loaded,
		// nothing is requested.
		if (scrollEnd && gifts != null && gifts.size() >= rows
				&& gifts.size() < totalCount) {
			showFooter();
			// pageNo is incremented before the request. A failed request rolls it back.
			pageNo++;
			if(!TextUtils.isEmpty(padId)){
				requestGifts("2",padId);//不能选择
			}else{
				requestGifts("1","");//可以选择
			}

		}
	}

	@Override
	public void onScroll(int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {

	}

	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPageEnd("UnGiftFragment");

	}

	@Override
	public void onResume() {
		super.onResume();
		PageTracker.onPageStart("UnGiftFragment");
	}

	/**
	 * Binds one row per item. In selectable mode a tap on a row flips that item's checked flag and
	 * then recomputes the fragment's selection.
	 */
	class UnGiftAdapter extends ItemListAdapter<UnGiftBean> {

		private Activity activity;
		private List<UnGiftBean> items2;// 实际数据存放的集合

		public UnGiftAdapter(Activity context, List<UnGiftBean> items,
				int itemLayoutId) {
			super(context, items, itemLayoutId);
			activity = context;
			items2 = items;

		}

		@Override
		public void convert(ViewHolder holder, final UnGiftBean item) {

			TextView tv_name = (TextView) holder.getRootView().findViewById(
					R.id.tv_name);
			TextView tv_reason = (TextView) holder.getRootView().findViewById(
					R.id.tv_reason);
			TextView tv_time = (TextView) holder.getRootView().findViewById(
					R.id.tv_time);
			LinearLayout end_time_lay = (LinearLayout) holder.getRootView().findViewById(
					R.id.end_time_lay);
			TextView tv_endtime = (TextView) holder.getRootView().findViewById(
					R.id.tv_endtime);
			ImageView cb = (ImageView) holder.getRootView().findViewById(R.id.iv_choose);
			//判断是否为空
			if(item.getEtm()==null||"".equals(item.getEtm())){
				end_time_lay.setVisibility(View.GONE);
				tv_time.setText(item.getTm());
			}else{
				tv_time.setText(item.getTm());
				tv_endtime.setText(item.getEtm());
				end_time_lay.setVisibility(View.VISIBLE);
			}

			// 不可用的话，无对勾图标
			if (item.getTp() == 0) {
				cb.setVisibility(View.INVISIBLE);

			} else {
				cb.setVisibility(View.VISIBLE);
			}
			tv_reason.setText(item.getReason());
			tv_name.setText(item.getRedna());
			// In view-only mode the icon is removed and no click listener is set, overriding the
			// visibility chosen above.
			if (!TextUtils.isEmpty(padId)) {// 有padid，不作选中
				cb.setVisibility(View.GONE);
			} else {

				if (item.isChecked()) {
					cb.setImageResource(R.mipmap.check);
				} else {
					cb.setImageResource(R.mipmap.unchecked);
				}

				// The listener is set again on every bind, so a recycled row always toggles the
				// item it currently shows.
				holder.getRootView().setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (item.getTp() != 0) {
							if (item.isChecked()) {
								item.setChecked(false);

							} else {
								item.setChecked(true);
							}
							updateSelection();
						}
					}

				});
			}
		}
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Turning select-all on checks only items with a non-zero tp and forces tp 0 items
			// off, so checkedCount can match selectableCount.
			case R.id.ll_choose :// 全选
				if (!hasSelectable) {
					ToastUtil.show("无可选礼品券！");
				} else {
					if (allSelected) {
						allSelected = false;
						iv_choose.setImageResource(R.mipmap.unchecked);
						// Turning select-all off clears every flag, whatever its tp.
						for (UnGiftBean item : gifts) {
							item.setChecked(false);
						}
					} else {
						allSelected = true;
						iv_choose.setImageResource(R.mipmap.check);
						for (UnGiftBean item : gifts) {
							if(item.getTp() != 0){
								item.setChecked(true);
							}else{
								item.setChecked(false);
							}
						}
					}
					updateSelection();
				}
				break;
			// Both prompts are built first, then one is chosen by the stored audit status: "1"
			// opens the apply screen with the comma-joined selectedIds, "0" offers to dial
			// support, and any other value asks the user to verify.
			case R.id.btn_next_submit :
				//判断用户资料是是否审核
				final PromptDialog dialogNoVerify = new PromptDialog(getActivity(),
					"提示", "你还未认证通过，暂不能领取奖品，请上传照片行认证", "去认证", "取消");
				dialogNoVerify.setOnSubmitClickListener(new PromptDialog.OnSubmitClickListener() {
					@Override
					public void onSubmitClick() {
						Intent intent=new Intent();
						intent.setClass(getActivity(), E6ActivityPersonDetail.class);
						getActivity().startActivity(intent);
					}
				});
				final PromptDialog dialogVerifing = new PromptDialog(getActivity(),
					"提示", "资料审核中，如有疑问请拨打客服电话" + AppUtils
					.getServicePhone(userHelper.getSessionFlag()),
					"联系客服", "取消");
				dialogVerifing.setOnSubmitClickListener(new PromptDialog.OnSubmitClickListener() {
					@Override
					public void onSubmitClick() {
						AppUtils.reportGoodSource("", "", getActivity(), "", "", null);
						Intent intent=new Intent();
						intent.setAction(Intent.ACTION_DIAL);
						intent.setData(Uri.parse("tel:"+AppUtils.getServicePhone(userHelper.getSessionFlag())));
						getActivity().startActivity(intent);
					}
				});
				AppPreferences ap=new AppPreferences(getActivity());
				// The login details come from preferences keyed by the stored phone number, not
				// from the userHelper instance.
				AppPreferences apDetail = new AppPreferences(
						getActivity(), ap.getPhoneNum());
				String status = apDetail.getLogonBean().getAuditStatus();
				if("1".equals(status)){  //已经审核
					ApplyGiftActivity.start(getActivity(), selectedIds);
				}else if("0".equals(status)){ //审核中
					dialogVerifing.show();
				}else{   //未审核通过
					dialogNoVerify.show();
				}
				break;
		}
	}

	/**
	 * 更新选择
	 */
	private void updateSelection() {
		// Rebuilds the selection from the checked flags in list order and refreshes the rows so
		// their icons match. Submit is enabled only when at least one item is checked. Example:
		// checked redids 7 and 9 give "7,9" and a count of 2.
		StringBuffer sb = new StringBuffer();
		adapter.notifyDataSetChanged();
		int checkedCount = 0;
		for (UnGiftBean item : gifts) {
			if (item.isChecked()) {
				checkedCount++;
				// The buffer is empty only before the first id, so every later id gets a leading
				// comma.
				if (TextUtils.isEmpty(sb)) {
					sb.append(item.getRedid());
				} else {
					sb.append("," + item.getRedid());
				}
			}
		}
		selectedIds = sb.toString();
		if(checkedCount>0){
			btn_next_submit.setEnabled(true); // 激活底部按钮
		}else{
			btn_next_submit.setEnabled(false);
		}
		
		tv_totalnum.setText("" + checkedCount);
		// The list is marked as all selected only when there is something to select.
		if (selectableCount > 0 && checkedCount == selectableCount) {
			allSelected = true;
			iv_choose.setImageResource(R.mipmap.check);
		} else {
			allSelected = false;
			iv_choose.setImageResource(R.mipmap.unchecked);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unbinding nulls the bound views. The request callbacks check lv_ungift for null to
		// detect this.
		unbinder.unbind();
	}
}
