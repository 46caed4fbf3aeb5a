/*
 * Shows a grid of VIP card prices under a WebView for HTML content, through one shared fragment
 * instance that is created lazily. Plans come in through setVipConfigs and HTML through loadHtml,
 * either before or after onCreateView. Both are kept in fields and replayed once the view is
 * built: onCreateView reloads lastHtml, and initViews ends by calling bindData. bindData joins the
 * price lists of all plans into one list for GridPayAdapter, and the adapter's selectedIndex holds
 * the chosen cell. A tap, or the drawing of a default cell, passes the chosen price to the
 * PayCallback. onDestroy drops the data and resets the shared instance, so getInstance then builds
 * a new fragment.
 */
package com.beldalin.gps.active.carinfo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldalin.gps.active.PayVipCardActivity;
import com.beldalin.gps.active.listener.PayCallback;
import com.beldalin.gps.application.PubParamsApplication;
import com.beldalin.gps.bean.BuyVipConfig;
import com.ycyhe6gps.gps.R;

import java.util.ArrayList;
import java.util.List;

public class VipCardGridFragment extends Fragment {
    /**
     * Shared fragment returned by getInstance. onDestroy sets it back to null.
     */
    private static VipCardGridFragment instance = null;
    /**
     * Plans set by setVipConfigs. The list is kept by reference, and onDestroy clears and nulls
     * it, after which bindData returns at once.
     */
    List<BuyVipConfig.Da> vipConfigs = new ArrayList();
    private TextView memberDayView;
    private TextView orderNumView;
    private GridView payGrid;
    private GridPayAdapter adapter;
    private View rootView;
    private FrameLayout webFrame;
    private WebView webView;

    private TextView remarkView;
    private String remark;
    private String memberDay;
    private String orderNum;
    /**
     * HTML from the last accepted loadHtml call. It starts empty, so the first non-empty HTML is
     * never taken as a repeat.
     */
    private String lastHtml="";
    /**
     * A value of 1 shows the header default icon. It is taken from the last non-null plan that
     * bindData visits.
     */
    private int defaultSelected;
    private ImageView defaultIcon;
    /**
     * Copied into the adapter only in initViews, so a listener set after the view exists reaches
     * taps but not the reports made while drawing default cells.
     */
    private PayCallback listener;
    public void setListener(PayCallback listener){
        this.listener=listener;
    }
    /**
     * Returns the shared fragment, and creates a new one on the first call or after onDestroy has
     * cleared it.
     */
    public static VipCardGridFragment getInstance() {
        if (instance == null) {
            instance = new VipCardGridFragment();
        }
        return instance;
    }

    /**
     * This calls onDestroy directly instead of going through the fragment manager, when the
     * fragment is not attached. An attached fragment is torn down by its own onDestroy.
     */
    public static void releaseInstance(){
        if(instance!=null && !instance.isAdded())
            instance.onDestroy();
    }


    /**
     * Stores the list and redraws at once if the views exist. Otherwise initViews binds it later.
     */
    public void setVipConfigs(List<BuyVipConfig.Da> gdPrices) {
        this.vipConfigs = gdPrices;
        this.bindData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Example: plans P1 with prices [a, b] and P2 with [c] give a grid of a, b, c, while remark,
     * memberDay, orderNum and defaultSelected all come from P2, because each plan overwrites them.
     * A null or empty list leaves both fields and views as they were.
     */
    private void bindData() {
        if(vipConfigs==null||vipConfigs.size()<=0)
            return;
        List<BuyVipConfig.Price> prices = new ArrayList<>();
        for (BuyVipConfig.Da plan : vipConfigs) {
            if (plan == null)
                continue;

            remark = plan.getRemark();
            memberDay = plan.getMemberDay();
            orderNum = plan.getOrderNum();
            defaultSelected = plan.getDefaultSelected();
            prices.addAll(plan.getPrice());
        }
        // The grid page hides the member-day line, though its text is still set below.
        if (memberDayView != null)
            memberDayView.setVisibility(View.GONE);
        if (orderNumView != null)
            orderNumView.setText(orderNum);
        if (remarkView != null)
            remarkView.setText(remark);
        if (memberDayView != null)
            memberDayView.setText(memberDay);
        if(defaultIcon!=null)
            if (defaultSelected == 1)
                defaultIcon.setVisibility(View.VISIBLE);
            else
                defaultIcon.setVisibility(View.INVISIBLE);

        // Before onCreateView runs, the adapter is null, so data set at that point only fills the
        // fields. initViews binds it to the grid once the view exists.
        if(adapter!=null){
            adapter.setPrices(prices);
            // Resetting to -1 clears any earlier selection, so the next redraw lets the first
            // default cell become selected again.
            adapter.setSelectedIndex(-1);
            adapter.notifyDataSetChanged();
            Log.e("getView","loadData notifyDataSetChanged");

        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.e("getView","onAttach");

    }

    public VipCardGridFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("getView","onResume");

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("getView","onDestroyView");
        // onCreateView builds a new WebView each time, so the old one is detached and destroyed
        // here. Nulling it makes onDestroy skip the WebView teardown.
        if (webView != null) {
            if (webFrame != null)
                webFrame.removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("getView", "onDestroy");
        if (vipConfigs != null) {
            vipConfigs.clear();
            vipConfigs = null;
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
        this.listener=null;
        // Clearing the shared reference makes the next getInstance call build a new fragment
        // instead of returning this destroyed one.
        VipCardGridFragment.instance=null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_ci_card, container, false);
        webFrame = (FrameLayout) rootView.findViewById(R.id.web_frame);
        // Falls back to the application context when the fragment has no context, such as when it
        // is not attached.
        webView = new WebView(this.getContext() != null ? this.getContext() : PubParamsApplication.getAppContext(), null);
        webFrame.addView(webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(false);
        // Replays HTML that loadHtml stored before this WebView existed.
        if (!TextUtils.isEmpty(lastHtml))
            webView.loadDataWithBaseURL(null, lastHtml, "text/html", "UTF-8", null);
        // initViews has to run after inflation because it looks up every view from rootView.
        initViews();
        return rootView;
    }

    /**
     * Empty HTML, or HTML equal to the last load, is ignored so the page is not reloaded. Because
     * lastHtml is set before the null check, HTML sent before the view exists is remembered and
     * shown once the view is created.
     */
    public void loadHtml(String html) {
        // The equality check keeps a repeated call from reloading the page and resetting its
        // scroll and state.
        if (TextUtils.isEmpty(html)||html.equals(lastHtml))
            return;
        lastHtml=html;
        if (webView != null) {
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        }
    }


    /**
     * Each view creation makes a new adapter, and the closing bindData refills it from the stored
     * plans.
     */
    private void initViews() {
        remarkView = (TextView) rootView.findViewById(R.id.tv_cp_ad_0);
        memberDayView = (TextView) rootView.findViewById(R.id.tv_vip_90);
        orderNumView = (TextView) rootView.findViewById(R.id.tv_vip_no_limit);
        defaultIcon = (ImageView) rootView.findViewById(R.id.iv_default);
        payGrid = (GridView) rootView.findViewById(R.id.gv_pay);
        adapter = new GridPayAdapter(getContext());
        Log.e("getView","new GvPayAdapter");
        // The listener is copied at this moment. Later setListener calls change only the
        // fragment's field.
        adapter.setListener(listener);
        payGrid.setAdapter(adapter);

        // A tap moves the selection to the tapped cell, redraws so the colours follow it, and then
        // reports the price.
        payGrid.setOnItemClickListener((parent, view, position, id) -> {
            if (adapter != null) {
                adapter.setSelectedIndex(position);
                adapter.notifyDataSetChanged();
                Log.e("getView", "setOnItemClickListener notifyDataSetChanged");

                List<BuyVipConfig.Price> prices = adapter.getPrices();
                if (prices == null)
                    return;
                // The position comes from a grid whose count is prices.size(), so it is within
                // range of this list.
                BuyVipConfig.Price price = prices.get(position);
                if (listener != null) {
                    listener.onPriceSelected(price);
                }
            }
        });
        bindData();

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
     * Overwrites the text that bindData set. It is not stored, so the next bindData restores
     * orderNum, and nothing happens before the view exists.
     */
    public void setOrderNumText(String orderNum) {
        if (this.orderNumView != null) {
            orderNumView.setText(orderNum);
        }
    }


    /**
     * Draws one grid cell per Price. A selectedIndex of -1 means no cell has been chosen yet.
     */
    public class GridPayAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater inflater;
        private List<BuyVipConfig.Price> prices;
        private int selectedIndex = -1;
        private PayCallback listener;

        private GridPayAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        private void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
        }

        private void setListener(PayCallback listener) {
            this.listener = listener;
        }

        private List<BuyVipConfig.Price> getPrices() {
            return prices;
        }

        private void setPrices(List<BuyVipConfig.Price> prices) {
            this.prices = prices;
        }

        @Override
        public int getCount() {
            return prices != null ? prices.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // With no list, an empty string stands in for the item.
            return prices != null ? prices.get(position) : "";
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Log.e("getView", "getView");
            Log.e("getView", "PayVipCardActivity.currentItem :" + PayVipCardActivity.currentItem);

            ViewHolder holder;
            // New cells are inflated once and keep their child views in a ViewHolder tag. Recycled
            // cells reuse that holder, so each branch below must reset every style it can change.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_pay_gridview, null);
                holder.memberPriceText = (TextView) convertView.findViewById(R.id.tv_ck_vip);
                holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_ck);
                holder.originalPriceText = (TextView) convertView.findViewById(R.id.tv_ck_op);
                holder.numText = (TextView) convertView.findViewById(R.id.tv_ck_num);
                holder.numberLayout = (RelativeLayout) convertView.findViewById(R.id.rl_number);
                holder.defaultIcon = (ImageView) convertView.findViewById(R.id.iv_default);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // prices is non-null here, because getCount returns 0 without a list and the grid then
            // asks for no cells.
            BuyVipConfig.Price price = prices.get(position);

            if (price != null) {
                int defaultSelected = price.getDefaultSelected();
                // Prices are shown with a yen sign in front. For example, 30 becomes ¥30.
                String op = "\u00a5" + price.getOriginalPrice();
                String mp = "\u00a5" + price.getMemberPrice();
                String num = price.getNumText();
                String days = price.getExpiredDay();
                holder.originalPriceText.setText(op);
                // Strikes through the original price so it reads as the pre-discount amount.
                holder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG| Paint.ANTI_ALIAS_FLAG);
                holder.memberPriceText.setText(mp);
                // The numText value X is shown as "/X" after the member price.
                holder.numText.setText("/"+num);
                if (defaultSelected == 1) {
                    holder.itemLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_recharge_border_white));

                    holder.defaultIcon.setVisibility(View.VISIBLE);
                    // The default item becomes the selection and is reported while this page is shown
                    if (selectedIndex == position || -1 == selectedIndex) {
                        // getView runs on every redraw, so this can report the same default price
                        // many times. Example: with [a, b(default), c] and selectedIndex -1,
                        // drawing b sets selectedIndex to 1, and after a tap on c (index 2)
                        // drawing b no longer reports or reselects.
                        if (PayVipCardActivity.currentItem == 1) {
                            if(listener!=null)
                                listener.onPriceSelected(price);
                        }
                        selectedIndex = position;
                    }

                } else {
                    holder.defaultIcon.setVisibility(View.INVISIBLE);
                    holder.itemLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_pay_vip_item_color));

                }
                // The selected style replaces whatever background was set above, including the
                // default border.
                if (selectedIndex == position) {
                    holder.itemLayout.setBackgroundResource(R.mipmap.bg_pay_vip_ccard_item);
                    holder.originalPriceText.setTextColor(0xffffffff);
                    holder.memberPriceText.setTextColor(0xffffffff);
                    holder.numText.setTextColor(0xffffffff);
                } else {
                    // A default cell keeps the border set above. Other cells are reset because a
                    // recycled view may still carry the selected background.
                    if (defaultSelected != 1)
                        holder.itemLayout.setBackgroundResource(R.drawable.bg_pay_vip_item_color);
                    holder.originalPriceText.setTextColor(0xff000000);
                    holder.memberPriceText.setTextColor(0xffff0000);
                    holder.numText.setTextColor(0xff000000);
                }
            }
            return convertView;
        }


            private class ViewHolder {
                RelativeLayout itemLayout;
                TextView memberPriceText;
                TextView originalPriceText;
                TextView numText;
                RelativeLayout numberLayout;
                ImageView defaultIcon;
            }


    }
}
