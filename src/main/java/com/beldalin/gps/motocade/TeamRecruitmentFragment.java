/*
 * Fetches company records from the GetMyTeamNew endpoint with "tp" 2, filtered by the current city
 * name and by province ids given through setProvinces, and shows them 20 per page in an XListView.
 * Page 1 is cached in a file only until a province filter has been set, and onCreateView shows
 * that cache before it always requests page 1. Pull-to-refresh, a later setProvinces call and
 * either corp-status broadcast all reload page 1, while an idle scroll to the bottom requests the
 * next page. Each reply goes through parseResponse, which picks the data or empty adapter and
 * keeps the footer and hasMore in step with the server's total.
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
import com.beldalin.gps.bean.Province;
import com.beldalin.gps.dialog.SessionDialogHelper;
import com.beldalin.gps.jpush.ActionReceiver;
import com.beldalin.gps.util.NoDataListAdapter;
import com.beldalin.gps.util.StringUtil;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.util.AppUtils;
import com.beldalin.gps.view.XListView;
import com.ycyhe6gps.gps.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 招聘-招车
 */
public class TeamRecruitmentFragment extends Fragment implements XListView.XListViewListener {
    private XListView listView;
    private View footerView;

    private MotocadeAdapter teamAdapter;
    private NoDataListAdapter emptyAdapter;
    private LinearLayout refreshLayout;

    private final String teamListUrl = ApiUrls.getAppV3Url() + "/GetMyTeamNew";
    /**
     * Set to false once the adapter holds the server's total; onScrollStateChanged requests no
     * further pages while it is false.
     */
    private boolean hasMore = true;
    /**
     * Records whether footerView is attached, so that calling addFooter or removeFooter twice in a
     * row does nothing the second time.
     */
    private Boolean footerAdded = false;

    /**
     * The province filter given by the caller; when it is null or empty, the "tC" value sent is an
     * empty string.
     */
    private List<Province> provinces;
    private ActionReceiver corpStatusReceiver;
    private Activity activity;
    private AppPreferences userAccount;

    private String cacheFileName = "hdc_recruit_cache.json";
    private String cachedJson = "";
    /**
     * Becomes true on the first setProvinces call and is never reset here; after that, the cache
     * is neither shown on view creation nor written.
     */
    private Boolean dataLoaded = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_team_recruitment, null);
        footerView = inflater.inflate(R.layout.xlistview_footer, null);
        activity = getActivity();
        userAccount = new AppPreferences(activity);

        listView = (XListView) view.findViewById(R.id.listview_motocade);
        refreshLayout = (LinearLayout) view.findViewById(R.id.lay_refresh);
        listView.setPageName("TeamRecruitmentFragment");
        listView.setXListViewListener(this);
        teamAdapter = new MotocadeAdapter(activity, new ArrayList<Map<String, String>>(), 0);
        emptyAdapter = new NoDataListAdapter(activity,
                activity.getString(R.string.empty_text_teamrecruitment_listview), R.mipmap.no_crop, null);

        cachedJson = AppUtils.readFile(activity, cacheFileName);

        // The cache is shown only before any filter has been set, because the cached reply is an
        // unfiltered page 1.
        if(!dataLoaded && ! StringUtil.isEmpty(cachedJson)) {
            refreshLayout.setVisibility(View.GONE);
            parseResponse(cachedJson, true);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
        }

        // Page 1 is requested in every case, and its reply replaces any cached rows.
        loadRecruits(true);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        //注册广播接收者
        IntentFilter filter = new IntentFilter();
        // Both actions are handled the same way: the cache file is emptied and a list refresh is
        // started.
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

        // Registered against the activity here and unregistered in onDestroy.
        activity.registerReceiver(corpStatusReceiver,filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        activity.unregisterReceiver(corpStatusReceiver);
    }

    private void hideRefreshLayout(){
        if(refreshLayout.getVisibility() == View.VISIBLE){
            refreshLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the filter and marks that one was chosen. The list is asked to refresh only while the
     * fragment is added; otherwise the filter is picked up by the request that onCreateView makes.
     */
    public void setProvinces(List<Province> provinces) {
        dataLoaded = true;
        this.provinces = provinces;
        if (this.isAdded()) {
            listView.startRefresh();
        }
    }

    /**
     * Builds the "tC" request value from the province ids, and returns an empty string when there
     * is no filter.
     */
    public String getProvinceIds() {
        String provinceIds = "";

        if (provinces != null && !provinces.isEmpty()) {
            //不限
            if (provinces.size() == 1 && provinces.get(0).getProvinceId() == 0) {
                return "";
            }


            StringBuilder builder = new StringBuilder();

            for (Province province : provinces) {
                builder.append(province.getProvinceId());
                builder.append(",");
            }
            provinceIds = builder.toString();
            // Drops the trailing comma: ids 3 and 7 build "3,7," and return "3,7".
            provinceIds = provinceIds.substring(0, provinceIds.length() - 1);

        }

        return provinceIds;
    }

    private void loadRecruits(boolean reset) {
        int page = 0;
        // With 40 rows loaded, page is 2 and "pg" is sent as 3; a reset always sends 1.
        if (!reset) {
            page = teamAdapter.getCount() / 20;
        }
        FinalHttp fh = new FinalHttp();
        AjaxParams params = RequestParamsFactory.createAjaxParams();


        // "fC" carries the stored city name and "tC" the comma-joined province ids, so a filter
        // change only takes effect on the next request.
        params.put("fC", userAccount.getAppNowCityName());
        params.put("tC", getProvinceIds());
        params.put("pg", Integer.toString(page + 1));
        params.put("sz", String.valueOf(20));
        params.put("tp", String.valueOf(2));


        fh.post(teamListUrl, params, new AjaxCallBack() {
            @Override
            public void onSuccess(Object t) {
                handleResponse((String) t);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);

                // Hides the progress layout and stops the refresh, shows the empty adapter only
                // for a reset that left no rows, and always shows the toast. hasMore is left
                // unchanged, so a later idle scroll asks for the same page again.
                if(activity != null){
                    refreshLayout.setVisibility(View.GONE);
                    listView.stopRefresh();

                    if(reset && (teamAdapter == null || teamAdapter.getCount()<= 0)){
                        listView.setAdapter(emptyAdapter);
                        teamAdapter.clearItems();
                    }

                    ToastUtil.show(R.string.server_error);
                }

            }

            public void handleResponse(String data) {
                super.onSuccess(data);

                if(activity != null){
                    //用户未选择其他条件时才写入缓存
                    if (!dataLoaded && reset && isSuccessReply(data)) {
                        AppUtils.writeFile(activity, cacheFileName, data);
                    }

                    parseResponse(data,reset);
                }

            }
        });
    }

    /**
     * Returns true only for text that parses to an object whose "s" is "1"; a parse error counts
     * as false.
     */
    private boolean isSuccessReply(String data) {
        try {
            JSONObject response = JSON.parseObject(data);
            return response != null && "1".equals(response.getString("s"));
        } catch (JSONException e) {
            return false;
        }
    }

    public void addFooter() {
        if (!footerAdded) {
            listView.addFooterView(footerView, null, false);
            footerAdded = true;
        }
    }

    public void removeFooter() {
        if (footerAdded) {
            listView.removeFooterView(footerView);
            footerAdded = false;
        }
    }

    /**
     * Status "1" builds rows, with the route taken from "cmLines". Status "2" opens the session
     * dialog with "auth". Any other status shows "m", removes the footer and, on a reset, shows
     * the empty view. The finally block always stops the refresh and hides the progress layout.
     */
    private void parseResponse(String data, boolean reset) {
        try {
            JSONObject response = JSON.parseObject(data);
            if ("1".equals(response.getString("s"))) {//正常
                ArrayList<Map<String, String>> teamList = new ArrayList<>();
                int totalCount = response.getIntValue("tCt");
                if (totalCount > 0) {
                    JSONArray dataRec = response.getJSONArray("da");
                    for (int i = 0; i < dataRec.size(); i++) {
                        Map<String, String> team = new HashMap<>();
                        JSONObject companyRec = dataRec.getJSONObject(i);
                        team.put("corpId", companyRec.getString("cmpId"));
                        team.put("corpName", companyRec.getString("cmpName"));
                        team.put("corpRoute", companyRec.getString("cmLines"));
                        team.put("corpPhone", companyRec.getString("cmPhone"));
                        teamList.add(team);
                    }
                }

                if (reset) {
                    // On a reset, the choice is made by the number of rows received rather than by
                    // "tCt", so a positive total with an empty "da" array shows the empty view.
                    if (teamList.size() > 0) {
                        teamAdapter.setItems(teamList);

                        // For example, a "tCt" of 45 with 20 rows adds the footer, while a "tCt"
                        // of 20 with 20 rows removes it.
                        if (teamAdapter.getCount() < totalCount) {
                            addFooter();
                        } else {
                            removeFooter();
                        }
                        listView.setAdapter(teamAdapter);
                    } else {
                        listView.setAdapter(emptyAdapter);
                        teamAdapter.clearItems();
                        removeFooter();
                    }

                } else {
                    // Next-page rows are appended; the footer is removed and the completion toast
                    // shown only when the count equals the total exactly.
                    teamAdapter.appendItems(teamList);

                    if (teamAdapter.getCount() == totalCount) {
                        removeFooter();
                        ToastUtil.show("数据全部加载完成");
                    }
                }

                // For example, with a total of 45, the third page brings the count to 45 and sets
                // hasMore to false.
                hasMore = teamAdapter.getCount() < totalCount;

            } else if ("2".equals(response.getString("s"))) {
                SessionDialogHelper dialogHelper = SessionDialogHelper.getInstance();
                dialogHelper.showSessionDialog(activity, response.getString("auth"));
            } else {
                if (reset) {
                    listView.setAdapter(emptyAdapter);
                }

                removeFooter();
                ToastUtil.show(response.getString("m"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            removeFooter();
        } finally {
            listView.stopRefresh();
            refreshLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onRefresh() {
        hideRefreshLayout();
        loadRecruits(true);
    }

    @Override
    public void onScrollStateChanged(int scrollState) {
        // Scroll state 0 is treated as idle. The next page is requested only when the last list
        // position is visible and hasMore is true.
        Boolean scrollEnd = (scrollState == 0 && listView.getLastVisiblePosition() == listView.getCount() - 1);
        if (scrollEnd && hasMore) {
            loadRecruits(false);
        }
    }

    @Override
    public void onScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
