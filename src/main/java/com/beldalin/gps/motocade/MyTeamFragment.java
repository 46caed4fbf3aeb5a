/*
 * Fetches company records from the GetMyTeamNew endpoint with "tp" 1 and shows them in an
 * XListView, 20 rows per page. On view creation it first shows the page 1 reply saved in a local
 * file, then always requests page 1 again. Pull-to-refresh reloads page 1, and an idle scroll to
 * the bottom requests the next page. Both kinds of request feed parseResponse, which switches
 * between the data adapter, an empty adapter and a retry view, and keeps the footer and hasMore in
 * step with the server's total. A broadcast receiver registered in onCreate empties the cache and
 * starts a refresh when either of two corp-status actions arrives.
 */
package com.beldalin.gps.motocade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.application.RequestParamsFactory;
import com.beldalin.gps.dialog.SessionDialogHelper;
import com.beldalin.gps.jpush.ActionReceiver;
import com.beldalin.gps.util.LogUtil2;
import com.beldalin.gps.util.NoDataListAdapter;
import com.beldalin.gps.util.StringUtil;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.util.AppUtils;
import com.beldalin.gps.view.XListView;
import com.ycyhe6gps.gps.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MyTeamFragment extends Fragment implements XListView.XListViewListener {
    private View rootView;
    private XListView listView;
    private View footerView;
    private LinearLayout refreshLayout;
    private MotocadeAdapter teamAdapter;
    private NoDataListAdapter emptyAdapter;
    private Activity activity;
    private final String teamListUrl = ApiUrls.getAppV3Url() + "/GetMyTeamNew";
	/**
	 * Records whether footerView is attached, so that calling addFooter or removeFooter twice in a
	 * row does nothing the second time.
	 */
	private Boolean footerAdded = false;

	/**
	 * Set to false once the adapter holds at least totalCount rows; while it is false,
	 * onScrollStateChanged requests no further pages.
	 */
	private boolean hasMore = true;
	/**
	 * Set before a next-page request and cleared when that request succeeds or fails, so another
	 * idle scroll at the bottom cannot start a second request for the same page.
	 */
	private boolean loadingMore = false;
    /**
     * The row total reported as "tCt" in the latest status-1 reply; it is compared with the
     * adapter's count to decide the footer and hasMore.
     */
    private int totalCount;
    private AppPreferences userAccount;
    private AppPreferences loggedInUser;

    private ActionReceiver corpStatusReceiver;

    /**
     * Holds the raw text of the latest successful page 1 response.
     */
    private String cacheFileName = "hdc_company_cache.json";
    private String cachedJson = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_myteam, null);
        userAccount = new AppPreferences(activity);
        loggedInUser = new AppPreferences(activity,userAccount.getPhoneNum());
        activity = getActivity();
        footerView = inflater.inflate(R.layout.xlistview_footer, null);
        refreshLayout= (LinearLayout)rootView.findViewById(R.id.lay_refresh);
        
        listView = (XListView)rootView.findViewById(R.id.listview_activity_myteam);
        listView.setPageName("MyTeamFragment");
        teamAdapter = new MotocadeAdapter(activity, new ArrayList<Map<String,String>>(),1);
        emptyAdapter = new NoDataListAdapter(activity, "还未关注企业！", R.mipmap.no_qiye,null);
        // When the logon token equals this fixed string, the empty view is shown and the listener,
        // the cache and the network are all skipped, so neither pull-to-refresh nor paging is
        // wired up.
        if("XXXXXXXXXXXXXXXX".equals(loggedInUser.getLogonBean().getToken())){
        	listView.setAdapter(emptyAdapter);
        } else {
	        listView.setXListViewListener(this);
	        listView.setAdapter(teamAdapter);
	        // The cached text is parsed as a page 1 reply so that rows appear before the network
	        // answers; the progress layout is shown only when there is no cache.
	        cachedJson = AppUtils.readFile(activity, cacheFileName);
	        
	        if(! StringUtil.isEmpty(cachedJson)) {
	        	refreshLayout.setVisibility(View.GONE);
	        	parseResponse(cachedJson, true);
	        } else {
	        	refreshLayout.setVisibility(View.VISIBLE);
	        }
	        
	        // Page 1 is requested even after the cache was shown, and its reply replaces the
	        // cached rows.
	        loadTeams(true);
        }
        
        return rootView;
    }
        
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        //注册广播接收者
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.beldalin.gps.ATENT_CORP");
        filter.addAction("com.beldalin.gps.UNATENT_CORP");

        corpStatusReceiver =new ActionReceiver();
        corpStatusReceiver.setReceiverListener(new ActionReceiver.CorpStatusListener() {
            @Override
            public void onReceiver(Context context, Intent intent) {
                //收到关注企业的广播，清空本地缓存
                if("com.beldalin.gps.ATENT_CORP".equals(intent.getAction())){
                    AppUtils.writeFile(activity, cacheFileName,"");
                    hideRefreshLayout();
                    listView.startRefresh(); //刷新列表
                } else if("com.beldalin.gps.UNATENT_CORP".equals(intent.getAction())){
                    //收到取消关注企业的广播，清空本地缓存
                    AppUtils.writeFile(activity, cacheFileName, "");
                    hideRefreshLayout();
                    listView.startRefresh(); //刷新列表
                }

            }
        });

        // Registered against the activity here and unregistered in onDestroy, so the receiver
        // lives as long as the fragment instance.
        activity.registerReceiver(corpStatusReceiver,filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        activity.unregisterReceiver(corpStatusReceiver);
    }

    private void loadTeams(boolean reset) {
    	// The same token check as in onCreateView, so refresh and paging also fall back to the
    	// empty view.
    	if("XXXXXXXXXXXXXXXX".equals(loggedInUser.getLogonBean().getToken())){
        	listView.setAdapter(emptyAdapter);
        	return;
        }
    	  // The next page number comes from the rows already loaded: with 40 rows, page is 2 and
    	  // "pg" is sent as 3, while a reset always sends 1.
    	  int page = 0;
          if (!reset) {
              page = teamAdapter.getCount() / 20;
          }
        FinalHttp fh =  new FinalHttp(); 
        AjaxParams params = RequestParamsFactory.createAjaxParams();
        params.put("pg", Integer.toString(page + 1));
        // "sz" has to match the 20 used to compute the page above, or page numbers would not line
        // up with the rows loaded.
        params.put("sz", String.valueOf(20));
        params.put("tp", String.valueOf(1));

        fh.post(teamListUrl, params,new AjaxCallBack() {
            @Override
            public void onSuccess(Object t) {
                handleResponse((String)t);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                // The loadingMore flag is released here so paging can be retried. The retry view
                // replaces the list only for a reset that left no rows; otherwise the rows stay
                // and only a toast appears.
                super.onFailure(t, strMsg);
                if (!reset) {
                    loadingMore = false;
                }

                if(activity != null){
                    listView.stopRefresh();
                    refreshLayout.setVisibility(View.GONE);
                    if(reset && (teamAdapter == null || teamAdapter.getCount()<= 0)){
                        listView.setAdapter(new NoDataListAdapter(activity,
                                R.string.server_error,
                                R.mipmap.loading_failed, new NoDataListAdapter.RetryListener() {
                            @Override
                            public void onRetry() {
                                listView.startRefresh();
                            }
                        }));
                        teamAdapter.clearItems();
                    }
                    ToastUtil.show(R.string.server_error);
                }

            }

            // The cache is written by parseResponse, only for a successful page 1 response.
            public void handleResponse(String data) {
                LogUtil2.printLog("data-->>", data);
                super.onSuccess(data);
                if (!reset) {
                    loadingMore = false;
                }

                if (activity != null) {
                    parseResponse(data, reset);
                }

            }
        });
    }

    /**
     * Handles reply text from the network and from the cache alike: status "1" carries rows, "2"
     * opens the session dialog with the "auth" value, and any other status shows the "m" message.
     * The finally block stops the refresh animation and hides the progress layout whatever the
     * outcome.
     */
    private void parseResponse(String data, boolean reset) {
        try {
            JSONObject response = JSON.parseObject(data);
            if ("1".equals(response.getString("s"))) {//正常
                ArrayList<Map<String, String>> teamList = new ArrayList<Map<String, String>>();
                totalCount = response.getIntValue("tCt");
                if (totalCount > 0) {
                    JSONArray dataRec = response.getJSONArray("da");
                    for (int i = 0; i < dataRec.size(); i++) {
                        Map<String, String> team = new HashMap<String, String>();
                        JSONObject companyRec = dataRec.getJSONObject(i);
                        team.put("corpId", companyRec.getString("cmpId"));
                        team.put("corpName", companyRec.getString("cmpName"));
                        team.put("corpRoute", companyRec.getString("oNum"));
                        team.put("corpPhone", companyRec.getString("cmPhone"));
                        teamList.add(team);
                    }
                }
                // Only reset replies are written, so the file holds page 1; when the cached reply
                // is passed in from onCreateView, it is written back unchanged.
                if (reset){
                    AppUtils.writeFile(activity, cacheFileName, data);
                    if(totalCount>0){
                        //首次加载
                        teamAdapter.setItems(teamList);
                        // For example, a "tCt" of 45 with 20 rows loaded adds the footer, while a
                        // "tCt" of 20 with 20 rows removes it.
                        if(teamAdapter.getCount()<totalCount){
                            addFooter();
                        }else{
                            removeFooter();
                        }
                        listView.setAdapter(teamAdapter);

                    }else{
                        //请求返回数量为0
                        removeFooter();
                        listView.setAdapter(emptyAdapter);
                        teamAdapter.clearItems();
                    }
                }else {
                    //加载更多
                    teamAdapter.appendItems(teamList);
                    if(teamAdapter.getCount()==totalCount){
                        //数据全部加载完成后移除footer
                        removeFooter();
                        ToastUtil.show("数据全部加载完成");
                    }
                }

                // For example, with a total of 45, the third page brings the count to 45 and
                // hasMore becomes false.
                if (teamAdapter.getCount() >= totalCount) {
                    hasMore = false;
                } else {
                    hasMore = true;
                }
            }else if ("2".equals(response.getString("s"))) {
                SessionDialogHelper dialogHelper = SessionDialogHelper.getInstance();
                dialogHelper.showSessionDialog(activity, response.getString("auth"));
            } else {
                ToastUtil.show(response.getString("m"));
                if(reset) {
                    removeFooter();
                    listView.setAdapter(emptyAdapter);
                }
            }

        } catch (JSONException e) {
            // On malformed JSON the footer is removed, and a reset with no rows shows the retry
            // view; otherwise the list is left as it was.
            e.printStackTrace();
            removeFooter();
            if (reset && teamAdapter.getCount() <= 0) {
                listView.setAdapter(new NoDataListAdapter(activity,
                        R.string.server_error,
                        R.mipmap.loading_failed, new NoDataListAdapter.RetryListener() {
                    @Override
                    public void onRetry() {
                        listView.startRefresh();
                    }
                }));
            }
        } finally {
            listView.stopRefresh();
            refreshLayout.setVisibility(View.GONE);
        }
    }
    
    public void addFooter(){
		if(!footerAdded){
			// The footer is added as a non-selectable view with no data object.
			listView.addFooterView(footerView,null,false);
			footerAdded = true;
		}
	}
	
	public void removeFooter(){
		if(footerAdded){
			listView.removeFooterView(footerView);
			footerAdded = false;
		}
	} 
    
    private void hideRefreshLayout(){
        if(refreshLayout.getVisibility() == View.VISIBLE){
            refreshLayout.setVisibility(View.GONE);
        }
    }
	
	@Override
	public void onRefresh() {
        hideRefreshLayout();
        loadTeams(true);
	}

	@Override
	public void onScrollStateChanged(int scrollState) {
		// Scroll state 0 is treated as idle; a page is requested only when the last list position
		// is visible, more rows remain and no page request is pending.
		Boolean scrollEnd = (scrollState == 0 && listView.getLastVisiblePosition() == listView.getCount() - 1);
		if (scrollEnd && hasMore && !loadingMore) {
			loadingMore = true;
			loadTeams(false);
		}
	}

	@Override
	public void onScroll(int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
}
