/*
 * Fragment that shows the deposit options: header texts, an icon, an HTML explanation in a web
 * view and a list of configs. Data arrives through setDataList, possibly before the view exists.
 * refreshViews fills whatever widgets are present, and initViews runs it again after onCreateView
 * so data that arrived early is still shown. Row taps, and default-selected rows while
 * DepositActivity.currentItem is 1, are reported through PayEventListener.onDepositClicked
 * together with the first Da entry. The web view is built in onCreateView, attached in showExplain
 * and destroyed when the view or the fragment goes away.
 */
package com.beldalin.gps.active.carinfo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldalin.gps.active.DepositActivity;
import com.beldalin.gps.active.listener.PayEventListener;
import com.beldalin.gps.application.PubParamsApplication;
import com.beldalin.gps.bean.QryDepositVipConfig;
import com.beldalin.gps.etms.view.ExpandListView;
import com.ycyhe6gps.gps.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 缴纳保证金 fragment
 */
public class DepositAgreementFragment extends Fragment implements View.OnClickListener {

    /**
     * getInstance returns this same fragment until onDestroy clears the field.
     */
    private static DepositAgreementFragment instance;
    private PayEventListener listener;
    private View rootView;
    private ExpandListView listView;
    private DepositConfigAdapter adapter;
    private TextView titleView;
    private TextView subtitleView;
    private TextView limitView;
    private TextView knowRuleView;
    private ImageView iconView;
    private FrameLayout webFrame;
    private WebView webView;

    /**
     * Header texts are kept in fields so they are still available once the views exist.
     */
    private String titleText, subtitleText, limitText;
    /**
     * Set to 1 when any config in any entry has defalutSelected 1, which makes the header icon
     * visible; otherwise it is 0 and the icon is made invisible.
     */
    private int showType;
    List<QryDepositVipConfig.Da> dataList = new ArrayList<>();
    /**
     * Holds the last HTML actually loaded, so showExplain can skip reloading identical content.
     */
    private String lastExplain = "";

    public void setListener(PayEventListener listener) {
        this.listener = listener;
    }

    public DepositAgreementFragment() {
    }

    /**
     * The field is read and set without locking, so callers are expected to stay on one thread.
     */
    public static DepositAgreementFragment getInstance() {
        if (null == instance) {
            instance = new DepositAgreementFragment();
        }
        return instance;
    }

    /**
     * Can be called before onCreateView: refreshViews skips widgets that are still null, and
     * initViews refreshes again later.
     */
    public void setDataList(List<QryDepositVipConfig.Da> dataList) {
        this.dataList = dataList;

        refreshViews();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private void refreshViews() {
        // A null or empty list leaves every widget and the adapter as they were.
        if (null != dataList && dataList.size() > 0) {
            List<QryDepositVipConfig.DepositConfig> configs = new ArrayList<>();
            showType = 0;
            // Configs from all non-null entries are joined into one list, while the header texts
            // keep the last entry's values. For example, two entries with 2 and 3 configs give the
            // adapter 5 rows, and the title shows the second entry's deposit.
            for (QryDepositVipConfig.Da vipData : dataList) {
                if (null != vipData) {
                    configs.addAll(vipData.getDepositConfig());
                    showExplain(vipData.getExplain());
                    titleText = "已缴押金：¥" + vipData.getDepositPrice();
                    limitText = "押金收益：¥" + vipData.getProfit();
                    for (QryDepositVipConfig.DepositConfig config : vipData.getDepositConfig())
                        if (config.getDefalutSelected() == 1) showType = 1;
                }
            }
            // The subtitle is hidden whenever data is present, even though its text is still set
            // below.
            if (subtitleView != null) {
                subtitleView.setVisibility(View.GONE);
            }
            if (limitView != null) {
                limitView.setText(limitText);
            }
            if (titleView != null) {
                titleView.setText(titleText);
            }
            if (subtitleView != null) {
                subtitleView.setText(subtitleText);
            }
            if (iconView != null) {
                if (1 == showType) {
                    iconView.setVisibility(View.VISIBLE);
                } else {
                    iconView.setVisibility(View.INVISIBLE);
                }
            }
            // Before onCreateView there is no adapter (and no context to build one): initViews refreshes again.
            if (adapter == null) {
                return;
            }
            adapter.setItems(configs);
            // Resetting the selection to -1 lets getView choose the default-selected row again for
            // the new items.
            adapter.setSelectedPosition(-1);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.e("getView", "onAttach");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("getView", "onResume");

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("getView", "onDestroyView");
        // The web view belongs to this view hierarchy; onCreateView builds and loads a new one.
        if (null != webView) {
            if (null != webFrame) {
                webFrame.removeView(webView);
            }
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        // Cleared so that the next showExplain loads into the new web view instead of skipping the
        // text as unchanged.
        lastExplain = "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("getView", "onDestroy");
        // After this, dataList is null, so refreshViews does nothing and click reports pass a null
        // Da.
        if (null != dataList) {
            dataList.clear();
            dataList = null;
        }
        // When onDestroyView has already run, webView is null and this block is skipped.
        if (null != webView) {
            if (null != webFrame) {
                webFrame.removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();

            webView.destroy();
        }
        listener = null;
        // Clearing the static field makes the next getInstance build a new fragment.
        instance = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_agreement_deposit, container, false);
        webFrame = rootView.findViewById(R.id.web_frame);

        // Falls back to the application context when the fragment has no context.
        webView = new WebView(getContext() != null ? getContext() : PubParamsApplication.getAppContext(), null);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(false);
        // initViews creates the adapter and calls refreshViews, so data set before the view
        // existed is shown now.
        initViews();
        return rootView;
    }

    /**
     * Empty or unchanged HTML is ignored. When webView is still null, lastExplain is not updated,
     * so the same text is loaded once the web view exists.
     */
    public void showExplain(String explain) {
        if (!TextUtils.isEmpty(explain) && !explain.equals(lastExplain)) {
            if (null != webView) {
                lastExplain = explain;
                webView.loadDataWithBaseURL(null, explain, "text/html", "UTF-8", null);
            }
            // the web view is attached only once; a second addView would throw
            if (null != webView && null == webView.getParent()) {
                webFrame.addView(webView);
            }
        }
    }

    private void initViews() {
        titleView = rootView.findViewById(R.id.tv_cp_ad_0);
        subtitleView = rootView.findViewById(R.id.tv_vip_90);
        limitView = rootView.findViewById(R.id.tv_vip_no_limit);
        iconView = rootView.findViewById(R.id.iv_default);

        knowRuleView = rootView.findViewById(R.id.tv_know_deposit_rule);
        // A tap on the rule text goes to onClick.
        knowRuleView.setOnClickListener(this);

        listView = rootView.findViewById(R.id.lv_pay);

        // Built only here, so the adapter is null until onCreateView, and refreshViews stops
        // before touching it.
        adapter = new DepositConfigAdapter(getContext());
        Log.e("getView", "new GvPayAdapter");
        // The adapter keeps the listener it has now; a later setListener changes only the
        // fragment's field, which item clicks use.
        adapter.setListener(listener);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) ->
                onDepositItemClick(parent, view, position, id)
        );
        refreshViews();
    }

    /**
     * Marks the tapped row as selected, redraws the list, and reports that row's config together
     * with the first Da entry, or null when there is no data.
     */
    private void onDepositItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (null != adapter) {
            adapter.setSelectedPosition(position);
            adapter.notifyDataSetChanged();
            Log.e("getView", "setOnItemClickListener notifyDataSetChanged");
            List<QryDepositVipConfig.DepositConfig> configs = adapter.getItems();
            if (null != configs) {
                QryDepositVipConfig.DepositConfig config = configs.get(position);
                if (null != listener) {
                    listener.onDepositClicked(null != dataList && 0 != dataList.size() ? dataList.get(0) : null, config);
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * The host activity is cast to DepositActivity, so this fragment must be hosted by one, or the
     * cast throws.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_know_deposit_rule:
                if (null != getActivity()) {
                    ((DepositActivity) getActivity()).showDepositRule();
                }
                break;
        }
    }

    /**
     * Rows for the deposit configs. selectedPosition is -1 until a row is tapped or getView picks
     * the default-selected row.
     */
    public class DepositConfigAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private int selectedPosition = -1;
        private List<QryDepositVipConfig.DepositConfig> items;
        private PayEventListener listener;

        private DepositConfigAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        private void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        private void setListener(PayEventListener listener) {
            this.listener = listener;
        }

        private List<QryDepositVipConfig.DepositConfig> getItems() {
            return items;
        }

        private void setItems(List<QryDepositVipConfig.DepositConfig> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list gives zero rows, so getView is never asked for a row when items is null.
            return null == items ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return null == items ? "" : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled through the holder stored in the view tag. Styling is applied in
         * order: default or plain background, then the owned icon, then selection colors and a
         * background that replaces the earlier one.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Log.e("getView", "getView");
            Log.e("getView", "DepositActivity.currentItem :" + DepositActivity.currentItem);
            DepositItemViewHolder h;
            if (null == convertView) {
                h = new DepositItemViewHolder();
                convertView = inflater.inflate(R.layout.item_pay_listview, null, false);
                h.vipView = convertView.findViewById(R.id.tv_ck_vip);
                h.rootLayout = convertView.findViewById(R.id.rl_ck);
                h.opView = convertView.findViewById(R.id.tv_ck_op);
                h.numView = convertView.findViewById(R.id.tv_ck_num);
                h.numLayout = convertView.findViewById(R.id.rl_number);
                h.iconView = convertView.findViewById(R.id.iv_default);

                convertView.setTag(h);
            } else {
                h = (DepositItemViewHolder) convertView.getTag();
            }
            QryDepositVipConfig.DepositConfig config = items.get(position);
            if (config != null) {
                int defalutSelected = config.getDefalutSelected();

                h.opView.setTextSize(25);
                h.opView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                h.opView.setText(config.getName());

                h.vipView.setText(config.getRemark());
                h.vipView.setTextSize(16);

                h.numView.setVisibility(View.VISIBLE);
                h.numView.setText("¥" + config.getPrice());

                if (1 == defalutSelected) {
                    h.rootLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_recharge_border_white));
                    h.iconView.setImageResource(R.mipmap.iv_default);
                    h.iconView.setVisibility(View.VISIBLE);
                    // A default-selected row becomes the selection when nothing is selected yet or
                    // when it is already selected. For items [A with flag 0, B with flag 1] and
                    // selectedPosition -1, drawing B sets selectedPosition to 1 and draws B as
                    // selected. While currentItem is 1, each redraw of that row reports it to the
                    // listener again.
                    if (selectedPosition == position
                            || -1 == selectedPosition) {
                        if (DepositActivity.currentItem == 1 && null != listener) {
                            listener.onDepositClicked(null != dataList && 0 != dataList.size() ? dataList.get(0) : null, config);
                        }
                        selectedPosition = position;
                    }
                } else {
                    h.iconView.setVisibility(View.INVISIBLE);
                    h.rootLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_pay_vip_item_color));
                }
                // An owned config replaces the icon with the purchased image and shows it even on
                // rows that are not default-selected.
                if (1 == config.getIsOwn()) {//已缴纳保证金
                    h.iconView.setImageResource(R.mipmap.buy_deposit);
                    h.iconView.setVisibility(View.VISIBLE);
                }
                // The selected row gets the active background and white text; every other row gets
                // the plain background with black name and price and red remark.
                if (selectedPosition == position) {
                    h.rootLayout.setBackgroundResource(R.mipmap.bg_vip_item_activied);
                    h.opView.setTextColor(0xffffffff);
                    h.vipView.setTextColor(0xffffffff);
                    h.numView.setTextColor(0xffffffff);
                } else {
                    h.rootLayout.setBackgroundResource(R.drawable.bg_pay_vip_item_color);
                    h.opView.setTextColor(0xff000000);
                    h.vipView.setTextColor(0xffff0000);
                    h.numView.setTextColor(0xff000000);
                }
            }
            return convertView;
        }

        private class DepositItemViewHolder {
            TextView vipView;
            TextView opView;
            TextView numView;
            RelativeLayout rootLayout;
            RelativeLayout numLayout;
            ImageView iconView;
        }
    }
}
