/*
 * Shows a paged list of themes fetched by POST from GetPassedThemeList, with pull-to-refresh and
 * load-more driven by XListView callbacks. onRefresh resets page to 1, and onScrollStateChanged
 * bumps page when the last row is idle on screen and fewer rows are loaded than the server's
 * total. Both paths go through loadData, whose callback parses the JSON and then rebuilds, appends
 * to, or replaces the list adapter. The page, loading flag, themes list and totalCount are shared
 * by these callbacks, and tapping a row opens DynamicActiveActivity for that item's mid.
 */
package com.beldalin.gps.drivercommunity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.application.RequestParamsFactory;
import com.beldalin.gps.bean.ActiveBean;
import com.beldalin.gps.dialog.SessionDialogHelper;
import com.beldalin.gps.drivercommunity.active.DynamicActiveActivity;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.NoDataListAdapter;
import com.beldalin.gps.util.StatusBarHelper;
import com.beldalin.gps.util.StringUtil;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.view.XListView;
import com.lidroid.xutils.BitmapUtils;
import com.analytics.agent.PageTracker;
import com.ycyhe6gps.gps.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class PassedThemeListActivity extends AppCompatActivity implements XListView.XListViewListener {

    @BindView(R.id.ll_back)
    LinearLayout ll_back;
    @BindView(R.id.lv_list)
    XListView lv_list;
    private Unbinder unbinder;

    private Activity activity;
    /**
     * Page number of the most recent request; reset to 1 on refresh, incremented before each
     * load-more request and stepped back when that request fails.
     */
    private int page = 1;
    private ThemeListAdapter adapter;
    /**
     * Set only by showFooter and cleared only by hideFooter, so it is true exactly while
     * footerView is attached; onScrollStateChanged starts no new page while it is true.
     */
    private boolean loading = false; // 是否正在加载
    /**
     * Backing list shared with every ThemeListAdapter created here; a page-1 reply clears it and
     * wraps it in a new adapter, while later pages append to it.
     */
    private List<ActiveBean> themes = new ArrayList<>();
    private LayoutInflater inflater;
    private View footerView;
    /**
     * Endpoint for every request in loadData; the base part comes from ApiUrls when the activity
     * object is constructed.
     */
    private String url = ApiUrls.getBaseUrl() + "/AppV48/GetPassedThemeList";

    /**
     * Total row count from the tct field of the last successful reply; load-more runs only while
     * fewer rows than this are loaded.
     */
    private int totalCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = LayoutInflater.from(this).inflate(R.layout.activity_passed_theme_list, null);
        setContentView(rootView);
        StatusBarHelper.instance.applyTransparentStatusBar(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        // Binding must come before any use of ll_back or lv_list, which stay null until
        // ButterKnife fills them.
        unbinder = ButterKnife.bind(this);
        activity = this;
        ActivityStack.getInstance().addActivity(this);
        PageTracker.init(this);
        lv_list.setPageName("PassedThemeListActivity");
        lv_list.setXListViewListener(this);
        // The adapter wraps themes directly, so rows added to that list appear after
        // notifyDataSetChanged.
        adapter = new ThemeListAdapter(themes);
        lv_list.setAdapter(adapter);
        lv_list.startRefresh();

        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The footer is inflated once, and showFooter and hideFooter add and remove that same
        // instance; ThemeListAdapter.getView also relies on this inflater.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footerView = inflater.inflate(R.layout.xlistview_footer, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPageEnd("PassedThemeListActivity");
        PageTracker.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageStart("PassedThemeListActivity");
        PageTracker.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind nulls ll_back and lv_list, and the network callbacks test lv_list for null to
        // drop replies that arrive after this point.
        if (unbinder != null) {
            unbinder.unbind();
        }
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    public void onRefresh() {
        // A refresh always asks for page 1, whose reply clears themes and replaces the adapter.
        page = 1;
        loadData();
    }

    @Override
    public void onScrollStateChanged(int i) {
        // True only when scrolling has stopped and the last visible position equals the list
        // view's last index.
        Boolean isLastVisible = i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lv_list.getLastVisiblePosition() == lv_list.getCount() - 1; // 当前最后一个可视Item时加载
        // Local count of loaded rows, shadowing the field; this.totalCount is the server total.
        // With 20 rows loaded and a total of 45, the check passes and page 2 is requested; with 45
        // of 45, nothing happens.
        int totalCount = adapter.getCount(); // 已加载条数

        if (!loading && isLastVisible && adapter != null && totalCount < this.totalCount) {
            showFooter();
            // The page is bumped before the request is sent; loadData keeps the page it asked
            // for, since the field can change before the reply.
            page++;
            loadData();
        }
    }

    protected void loadData() {
        FinalHttp http = new FinalHttp();
        http.configTimeout(15 * 1000);

        final AjaxParams params = RequestParamsFactory.createAjaxParams();
        // The server receives the page number as idx, and a refresh sends 1.
        params.put("idx", String.valueOf(page));
        // Captured so the callback knows which page it answered, even if a refresh or another
        // scroll changes page in the meantime.
        final int requestPage = page;

        http.post(url, params, new AjaxCallBack() {
            @Override
            public void onSuccess(Object o) {
                // lv_list is null once onDestroy has unbound the views, so a late reply is
                // ignored.
                if (lv_list == null)
                    return;
                parseResponse((String)o);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                // Undoes the bump from onScrollStateChanged only if nothing has moved page since.
                // For example, a failed page-3 request returns page to 2, but if a refresh already
                // set page to 1, it stays 1.
                if (page == requestPage && page > 1)
                    page--;
                if (lv_list == null)
                    return;
                lv_list.stopRefresh();
                hideFooter();
                // With no rows loaded, the whole list becomes an error placeholder; otherwise the
                // loaded rows stay and only a toast appears.
                if (adapter == null || adapter.getItems().isEmpty()) {
                    lv_list.setDividerHeight(0);
                    lv_list.setAdapter(new NoDataListAdapter(activity, R.string.server_error, R.mipmap.wifi, null));
                } else
                    ToastUtil.show(R.string.server_error);
            }

            public void parseResponse(String response) {
                try {
                    JSONObject mJsonObject = JSON.parseObject(response);
                    // The s field selects the outcome: 1 fills the list, 0 shows the m message, 2
                    // opens the session dialog with auth, and any other value just toasts m.
                    if (mJsonObject.containsKey("s") && "1".equals(mJsonObject.getString("s"))) {
                        // A missing or non-numeric tct throws and lands in the catch below,
                        // leaving the rows as they were.
                        totalCount = Integer.parseInt(mJsonObject.getString("tct"));

                        // A zero total or an empty da swaps in a no-data placeholder adapter,
                        // while the adapter field keeps its old ThemeListAdapter for later empty
                        // checks.
                        if (totalCount == 0 || StringUtil.isEmpty(mJsonObject.getString("da"))) {
                            lv_list.setDividerHeight(0);
                            lv_list.setAdapter(new NoDataListAdapter(activity, "暂无数据", R.mipmap.nograd, null));
                        } else {
                            // Only a reply to a page-1 request drops the old rows and attaches a
                            // fresh adapter, which also replaces any placeholder set earlier.
                            if (requestPage == 1) {
                                themes.clear();
                                adapter = new ThemeListAdapter(themes);
                                lv_list.setAdapter(adapter);
                            }
                            // Later pages append, so page 2 after 20 rows leaves those 20 plus the
                            // new rows in themes.
                            List<ActiveBean> listItems = JSON.parseArray(mJsonObject.getString("da"), ActiveBean.class);
                            themes.addAll(listItems);
                            // Divider height goes back to 1 because the placeholder paths set it
                            // to 0.
                            lv_list.setDividerHeight(1);
                            adapter.notifyDataSetChanged();
                        }
                    } else if ("0".equals(mJsonObject.getString("s"))) {
                        // Same rule as onFailure: a placeholder carrying the server message when
                        // no rows are loaded, a toast otherwise.
                        if (adapter == null || adapter.getItems().isEmpty()) {
                            lv_list.setDividerHeight(0);
                            lv_list.setAdapter(new NoDataListAdapter(activity, mJsonObject.getString("m"), R.mipmap.wifi, null));
                        } else
                            ToastUtil.show(mJsonObject.getString("m"));
                    } else if ("2".equals(mJsonObject.getString("s")))
                        SessionDialogHelper.getInstance().showSessionDialog(activity, mJsonObject.getString("auth"));
                    else
                        ToastUtil.show(mJsonObject.getString("m"));
                } catch (Exception e) {
                    // Any parse failure, including a response that is not a JSON object, ends here
                    // with a data-error toast.
                    e.printStackTrace();
                    ToastUtil.show(R.string.data_error);
                } finally {
                    // Runs on every outcome, so the footer is detached and loading cleared even
                    // after an error, and the next scroll can request again.
                    hideFooter();
                    lv_list.stopRefresh();
                }
            }
        });
    }

    /**
     * The loading check keeps the footer from being added twice.
     */
    private void showFooter() {
        if (!loading) {
            lv_list.addFooterView(footerView);
            loading = true;
        }
    }

    /**
     * Removing only while loading is set means replies with no footer attached, such as a refresh,
     * leave the list's footers alone.
     */
    private void hideFooter() {
        if (loading) {
            lv_list.removeFooterView(footerView);
            loading = false;
        }
    }

    @Override
    public void onScroll(int i, int i1, int i2) {

    }

    /**
     * Adapter over the shared themes list. Each row shows getTl, getRk, a count label built from
     * getCnt and the getSpic image, and a tap opens that item.
     */
    class ThemeListAdapter extends BaseAdapter {
        private List<ActiveBean> items;
        public List<ActiveBean> getItems() {
            return items;
        }

        public ThemeListAdapter(List<ActiveBean> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position, so ids do not follow an item across a refresh.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ThemeViewHolder holder;
            // A recycled row reuses the child views cached in its ThemeViewHolder tag instead of
            // finding them again.
            if (convertView == null) {
                holder = new ThemeViewHolder();
                convertView = inflater.inflate(R.layout.passed_theme_list_item, null);

                holder.image = (ImageView) convertView.findViewById(R.id.iv_image);
                holder.title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.content = (TextView) convertView.findViewById(R.id.tv_content);
                holder.count = (TextView) convertView.findViewById(R.id.tv_count);

                convertView.setTag(holder);
            } else
                holder = (ThemeViewHolder) convertView.getTag();

            final ActiveBean activeBean = items.get(position);
            holder.title.setText(activeBean.getTl());
            holder.content.setText(activeBean.getRk());
            holder.count.setText("参与人数：" + activeBean.getCnt() + "人");

            // Each call configures a loader that shows the default list image both while the
            // picture loads and if loading fails.
            BitmapUtils spicBitmapUtils = new BitmapUtils(activity); // 活动列表图片加载
            spicBitmapUtils.configDiskCacheEnabled(true).configMemoryCacheEnabled(true).configDefaultLoadFailedImage(R.mipmap.sijibang_list_default).configDefaultLoadingImage(R.mipmap.sijibang_list_default).configDefaultAutoRotation(true);
            spicBitmapUtils.display(holder.image, activeBean.getSpic());

            // The listener is set on every call, so a recycled row opens the item now at this
            // position rather than the one it first showed.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(PassedThemeListActivity.this, DynamicActiveActivity.class);
                    intent.putExtra("mid", activeBean.getMid());
                    startActivity(intent);
                }
            });

            return convertView;
        }
    }

    class ThemeViewHolder {
        ImageView image;
        TextView title;
        TextView content;
        TextView count;
    }
}
