/*
 * Shows a list of VIP card prices under a WebView, using the same shared-instance, stored-data and
 * HTML-replay pattern as the grid page. The WebView gets zoom settings chosen from the screen
 * density. bindData joins every plan's prices, keeps them in the fragment and hands them to
 * ListPayAdapter, which it creates if needed so data can arrive before the view does. initViews
 * reuses that adapter and wires taps, which report through PayEventListener.onPriceClicked.
 * Drawing a default row also reports its price while the activity's currentItem is 0. onDestroy
 * drops plans, prices, the listener and the shared instance.
 */
package com.beldalin.gps.active.carinfo;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldalin.gps.active.PayVipCardActivity;
import com.beldalin.gps.active.listener.PayEventListener;
import com.beldalin.gps.application.PubParamsApplication;
import com.beldalin.gps.bean.BuyVipConfig;
import com.ycyhe6gps.gps.R;

import java.util.ArrayList;
import java.util.List;

public class VipCardListFragment extends Fragment {
    /**
     * Shared fragment from getInstance. onDestroy resets it to null.
     */
    private static VipCardListFragment instance = null;
    /**
     * Plans from setVipConfigs, kept by reference and cleared and nulled in onDestroy.
     */
    List<BuyVipConfig.Da> vipConfigs = new ArrayList<>();
    private View rootView;
    private TextView remarkView;
    private TextView memberDayView;
    private TextView orderNumView;
    private String remark;
    private String memberDay;
    /**
     * The joined price list from the last bindData. The tap handler returns early while it is
     * null, that is, before any data or after onDestroy.
     */
    private List<BuyVipConfig.Price> prices;
    private ListView payList;
    private ListPayAdapter adapter;
    private int defaultSelected = 0;
    private ImageView defaultIcon;
    private FrameLayout webFrame;
    private WebView webView;

    /**
     * Read directly by the adapter's getView, so a listener change takes effect on the next
     * redraw.
     */
    private PayEventListener listener;

    private String lastHtml = "";

    public void setListener(PayEventListener listener) {
        this.listener = listener;
    }

    public static VipCardListFragment getInstance() {
        if (instance == null) {
            instance = new VipCardListFragment();
        }
        return instance;
    }

    /**
     * This runs the teardown directly, outside the fragment manager, when the fragment is not
     * attached. An attached fragment is torn down by its own onDestroy.
     */
    public static void releaseInstance() {
        if (instance != null && !instance.isAdded())
            instance.onDestroy();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_ji_card, container, false);
        webFrame = (FrameLayout) rootView.findViewById(R.id.web_frame);
        webView = new WebView(this.getContext() != null ? this.getContext() : PubParamsApplication.getAppContext(), null);
        webFrame.addView(webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        // Zoom is enabled on this page, unlike the grid page.
        webSettings.setBuiltInZoomControls(true);

        // Pick the default zoom from the screen density
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Mapping: 240 dpi gives FAR, 160 gives MEDIUM and 120 gives CLOSE. Any other density,
        // such as 320 or 480, keeps the MEDIUM set above.
        int densityDPI = dm.densityDpi;
        WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
        switch (densityDPI) {
            case 240:
                zoomDensity = WebSettings.ZoomDensity.FAR;
                break;
            case 160:
                zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                break;
            case 120:
                zoomDensity = WebSettings.ZoomDensity.CLOSE;
                break;
        }
        webSettings.setDefaultZoom(zoomDensity);
        webSettings.setSupportZoom(true);
        webSettings.setTextZoom(100);
        webSettings.setTextSize(WebSettings.TextSize.SMALLEST);
        // Views are bound before the stored HTML is replayed, and both need the inflated rootView.
        initViews();
        if (!TextUtils.isEmpty(lastHtml))
            webView.loadDataWithBaseURL(null, lastHtml, "text/html", "UTF-8", null);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each view creation makes its own WebView, so this one is stopped, detached and
        // destroyed. Nulling it lets onDestroy skip a second teardown.
        if (webView != null) {
            if (webFrame != null)
                webFrame.removeView(webView);
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, bindData returns early until setVipConfigs supplies a new list.
        if (vipConfigs != null) {
            vipConfigs.clear();
            vipConfigs = null;
        }
        if (prices != null) {
            prices.clear();
            prices = null;
        }
        if (webView != null) {
            if (webFrame != null)
                webFrame.removeView(webView);
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }
        this.listener = null;
        // The next getInstance call creates a fresh fragment.
        VipCardListFragment.instance = null;
    }

    /**
     * Empty or repeated HTML is skipped. lastHtml is updated even when the WebView does not exist
     * yet, and is loaded when the view is created.
     */
    public void loadHtml(String html) {
        if (TextUtils.isEmpty(html) || html.equals(lastHtml))
            return;
        lastHtml = html;
        if (webView != null) {
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        }
    }


    private void initViews() {
        remarkView = (TextView) rootView.findViewById(R.id.tv_cp_ad_0);
        memberDayView = (TextView) rootView.findViewById(R.id.tv_vip_90);
        orderNumView = (TextView) rootView.findViewById(R.id.tv_vip_no_limit);
        payList = (ListView) rootView.findViewById(R.id.lv_pay);
        defaultIcon = (ImageView) rootView.findViewById(R.id.iv_default);
        // An adapter created earlier by bindData is kept, so prices bound before this view
        // existed, or before a view was recreated, still show.
        if (adapter == null)
            adapter = new ListPayAdapter(getContext());
        payList.setAdapter(adapter);
        payList.setOnItemClickListener((parent, view, position, id) -> {
            if (adapter != null) {
                adapter.setSelectedIndex(position);//设置选中的position
                adapter.notifyDataSetChanged();
            } else
                return;
            // The fragment's prices is checked, but the adapter's list is read. After bindData
            // both refer to the same list.
            if (prices == null)
                return;
            List<BuyVipConfig.Price> list = adapter.getPrices();
            BuyVipConfig.Price price = list.get(position);
            if (listener != null) {
                listener.onPriceClicked(price);
            }
        });
    }


    public void setVipConfigs(List<BuyVipConfig.Da> gdPrices) {
        this.vipConfigs = gdPrices;
        this.bindData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("JOHNDOE", "hidden:" + hidden);
    }

    /**
     * Example: plans [P1 with prices a, b] and [P2 with price c] give rows a, b, c, and remark,
     * memberDay and defaultSelected come from P2. A null or empty plan list changes nothing.
     */
    private void bindData() {
        if (vipConfigs == null || vipConfigs.size() <= 0)
            return;
        List<BuyVipConfig.Price> listPrices = new ArrayList<>();
        for (BuyVipConfig.Da plan : vipConfigs) {
            if (plan == null)
                continue;

            remark = plan.getRemark();
            memberDay = plan.getMemberDay();
            String memberType = String.valueOf(plan.getMemberType());
            defaultSelected = plan.getDefaultSelected();
            listPrices.addAll(plan.getPrice());
        }
        this.prices = listPrices;
        // The list page hides the order-number line and shows the member-day line.
        if (orderNumView != null)
            orderNumView.setVisibility(View.GONE);
        if (memberDayView != null)
            memberDayView.setVisibility(View.VISIBLE);
        if (remarkView != null)
            remarkView.setText(remark);
        if (memberDayView != null)
            memberDayView.setText(memberDay);
        if (defaultIcon != null)
            if (defaultSelected == 1)
                defaultIcon.setVisibility(View.VISIBLE);
            else
                defaultIcon.setVisibility(View.INVISIBLE);

        // If data arrives before the view exists, the adapter is created here so the prices are
        // held. When the view is created later, initViews keeps this adapter.
        if (adapter == null) {
            // If creating the adapter throws, for example when no context is available yet, it
            // falls back to the activity and then to the application context.
            try {
                adapter = new ListPayAdapter(getContext());
            } catch (Exception e) {
                e.printStackTrace();
                if (getActivity() != null)
                    adapter = new ListPayAdapter(getActivity());
                else {
                    adapter = new ListPayAdapter(PubParamsApplication.getAppContext());
                }
            }
        }
        adapter.setPrices(listPrices);
        // Clearing the selection lets the first default row be selected and reported on the next
        // redraw.
        adapter.setSelectedIndex(-1);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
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
     * Draws one list row per Price and keeps the chosen row in selectedIndex, where -1 means none.
     */
    public class ListPayAdapter extends BaseAdapter {

        private List<BuyVipConfig.Price> prices;
        private int selectedIndex = -1;
        private Context context;
        private LayoutInflater inflater;

        public ListPayAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
        }


        public void setPrices(List<BuyVipConfig.Price> all) {
            this.prices = all;
        }

        @Override
        public int getCount() {
            return prices != null ? prices.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            // With no list, an empty string stands in for the item.
            return prices != null ? prices.get(i) : "";
        }

        public List<BuyVipConfig.Price> getPrices() {
            return prices;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            RelativeLayout itemLayout;
            TextView numText;
            TextView expiredDayText;
            TextView memberPriceText;
            ImageView defaultIcon;
            RelativeLayout numberLayout;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;

            // Rows are inflated once and keep their views in a ViewHolder tag. A recycled row
            // keeps its old styling until the branches below overwrite it.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_pay_listview, null);
                holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_ck);
                holder.numText = (TextView) convertView.findViewById(R.id.tv_ck_vip);
                holder.expiredDayText = (TextView) convertView.findViewById(R.id.tv_ck_op);
                holder.memberPriceText = (TextView) convertView.findViewById(R.id.tv_ck_num);
                holder.defaultIcon = (ImageView) convertView.findViewById(R.id.iv_default);
                holder.numberLayout = (RelativeLayout) convertView.findViewById(R.id.rl_number);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // prices is non-null here, because getCount returns 0 without a list.
            BuyVipConfig.Price price = prices.get(position);

            if (price != null) {
                int defaultSelected = price.getDefaultSelected();
                String op = "\u00a5" + price.getOriginalPrice();
                String mp = "\u00a5" + price.getMemberPrice();
                String num = price.getNumText();
                String days = price.getExpiredDay();
                // A row shows the expiry days, the number text and the member price with a yen
                // sign in front.
                holder.expiredDayText.setText(days);
                holder.numText.setText(num);
                holder.memberPriceText.setText(mp);
                if (defaultSelected == 1) {
                    holder.itemLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_recharge_border_white));
                    holder.defaultIcon.setVisibility(View.VISIBLE);
                    // The default item becomes the selection and is reported while this page is shown
                    if (-1 == selectedIndex || selectedIndex == position) {
                        // Reports only when currentItem is 0, the value for this page, and marks
                        // the row as selected. Example: with [a(default), b] and selectedIndex -1,
                        // drawing a sets selectedIndex to 0, and after a tap on b, a stays
                        // unselected.
                        if (PayVipCardActivity.currentItem == 0) {
                            if (listener != null)
                                listener.onPriceClicked(price);
                        }
                        selectedIndex = position;
                    }
                } else {
                    holder.itemLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_pay_vip_item_color));

                    holder.defaultIcon.setVisibility(View.INVISIBLE);
                }
                // The selected style overrides the default border and turns every text white.
                if (selectedIndex == position) {
                    holder.itemLayout.setBackgroundResource(R.mipmap.bg_vip_item_activied);
                    holder.expiredDayText.setTextColor(0xffffffff);
                    holder.numText.setTextColor(0xffffffff);
                    holder.memberPriceText.setTextColor(0xffffffff);
                } else {
                    // Non-default rows go back to the plain background, because a recycled view
                    // may still carry the selected one.
                    if (defaultSelected != 1)
                        holder.itemLayout.setBackgroundResource(R.drawable.bg_pay_vip_item_color);
                    holder.expiredDayText.setTextColor(0xff000000);
                    holder.numText.setTextColor(0xffff0000);
                    holder.memberPriceText.setTextColor(0xff000000);
                }
            }
            return convertView;
        }

    }


}
