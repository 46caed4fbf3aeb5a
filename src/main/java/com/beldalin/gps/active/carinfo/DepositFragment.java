/*
 * Shows deposit plans in a grid, taken from a list of QryDepositVipConfig.Da groups. Header and
 * profit texts come from the groups and their HTML explanation is shown in a WebView, and the
 * chosen plan is reported through PayCallback. One shared instance is handed out by getInstance
 * and released in onDestroy. setVipGroups may arrive before or after the views exist: refreshGrid
 * updates whichever views are present, and initViews runs it again once they are built. While
 * rendering, the adapter also adopts the plan flagged as default and reports it when
 * DepositActivity.currentItem is 0.
 */
package com.beldalin.gps.active.carinfo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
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

import com.beldalin.gps.active.DepositActivity;
import com.beldalin.gps.active.listener.PayCallback;
import com.beldalin.gps.application.PubParamsApplication;
import com.beldalin.gps.bean.QryDepositVipConfig;
import com.ycyhe6gps.gps.R;

import java.util.ArrayList;
import java.util.List;

public class DepositFragment extends Fragment implements View.OnClickListener {
    private TextView knowRuleText;
    private PayCallback listener;
    private ImageView defaultImage;
    private TextView adText, vip90Text;
    private TextView vipNoLimitText;
    private int defaultImageState;
    private String headerText, limitText;
    private PayGridAdapter adapter;
    private GridView payGrid;
    private WebView wv;
    private FrameLayout fl;
    private View rootView;
    /**
     * Shared instance returned by getInstance. It is cleared in onDestroy, so the next call builds
     * a fresh fragment.
     */
    private static DepositFragment instance;
    List<QryDepositVipConfig.Da> vipGroups = new ArrayList<>();

    /**
     * The adapter copies the listener only when initViews creates it, so this has to be called
     * before onCreateView for grid selections to be reported.
     */
    public void setListener(PayCallback listener) {
        this.listener = listener;
    }

    public static DepositFragment getInstance() {
        if (instance == null)
            instance = new DepositFragment();
        return instance;
    }

    /**
     * Stores the list as given and refreshes at once. Before the views exist this only loads the
     * explanation and fills the text fields.
     */
    public void setVipGroups(List<QryDepositVipConfig.Da> vipGroups) {
        this.vipGroups = vipGroups;
        refreshGrid();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Flattens the configs of every non-null group into one list. The explanation, header and
     * profit text are taken from each group in turn, so the last group's values win. For example,
     * groups with 3 and 2 configs give 5 grid cells, with texts from the second group. A null or
     * empty list returns early and leaves the previous texts and cells in place.
     */
    private void refreshGrid() {
        if (vipGroups == null || vipGroups.size() <= 0)
            return;
        List<QryDepositVipConfig.DepositConfig> datas = new ArrayList<>();
        defaultImageState = 0;
        for (QryDepositVipConfig.Da vipGroup : vipGroups) {
            if (vipGroup == null) continue;
            datas.addAll(vipGroup.getDepositConfig());
            showExplain(vipGroup.getExplain());
            headerText = "已缴押金：¥" + vipGroup.getDepositPrice();
            limitText = "押金收益：¥" + vipGroup.getProfit();
            for (QryDepositVipConfig.DepositConfig config : vipGroup.getDepositConfig())
                if (config.getDefalutSelected() == 1) defaultImageState = 1;
        }
        if (adText != null)
            adText.setText(headerText);
        if (vipNoLimitText != null)
            vipNoLimitText.setText(limitText);
        if (vip90Text != null)
            vip90Text.setVisibility(View.GONE);
        if (defaultImage != null) {
            if (defaultImageState == 1) {
                defaultImage.setVisibility(View.VISIBLE);
            } else
                defaultImage.setVisibility(View.INVISIBLE);
        }
        // Before onCreateView there is no adapter (and no context to build one): initViews refreshes again.
        if (adapter == null)
            return;
        adapter.setConfigs(datas);
        // Clearing the selection to -1 lets getView adopt the default-flagged config again for the
        // new data.
        adapter.setSelectedPosition(-1);
        adapter.notifyDataSetChanged();
        Log.e("getView", "loadData notifyDataSetChanged");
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
        // The WebView is detached and destroyed with the view. Resetting s makes a recreated view
        // reload the explanation even when the HTML has not changed.
        if (wv != null) {
            if (fl != null) {
                fl.removeView(wv);
            }
            wv.stopLoading();
            wv.destroy();
            wv = null;
        }
        s = "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("getView", "onDestroy");
        // Clearing and nulling the groups here makes any later refreshGrid return at once.
        if (vipGroups != null) {
            vipGroups.clear();
            vipGroups = null;
        }
        if (wv != null) {
            if (fl != null) {
                fl.removeView(wv);
            }
            wv.stopLoading();
            wv.getSettings().setJavaScriptEnabled(false);
            wv.clearHistory();
            wv.clearView();
            wv.removeAllViews();
            wv.destroy();
        }

        this.listener = null;
        instance = null;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_normal_deposit, container, false);
        fl = rootView.findViewById(R.id.web_frame);
        // Falls back to the application context when the fragment has no context yet. The view is
        // built here but added to the frame only by showExplain.
        wv = new WebView(getContext() != null ? getContext() : PubParamsApplication.getAppContext(), null);
        WebSettings settings = wv.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(false);
        // Must follow the WebView setup: initViews calls refreshGrid, which reaches showExplain
        // and needs both wv and fl.
        initViews();
        return rootView;
    }

    /**
     * Last HTML loaded into the WebView, used to skip reloading the same content.
     */
    private String s = "";

    /**
     * Null or empty HTML is ignored. With no WebView yet, s is left unchanged, so the same string
     * is loaded on a later call.
     */
    public void showExplain(String data) {
        if (TextUtils.isEmpty(data))
            return;
        if (data.equals(s))
            return;

        if (wv != null) {
            s = data;
            // A null base URL means the HTML has no base for resolving relative links.
            wv.loadDataWithBaseURL(null, s, "text/html", "UTF-8", null);
            // the web view is attached only once; later calls just reload its content
            if (wv.getParent() == null) {
                fl.addView(wv);
            }
        }
    }

    private void initViews() {
        adText = (TextView) rootView.findViewById(R.id.tv_cp_ad_0);
        vip90Text = (TextView) rootView.findViewById(R.id.tv_vip_90);
        vipNoLimitText = (TextView) rootView.findViewById(R.id.tv_vip_no_limit);
        defaultImage = (ImageView) rootView.findViewById(R.id.iv_default);

        knowRuleText = (TextView) rootView.findViewById(R.id.tv_know_deposit_rule);
        // The fragment's own onClick handles this view, opening the deposit rule on the host
        // activity.
        knowRuleText.setOnClickListener(this);


        payGrid = (GridView) rootView.findViewById(R.id.gv_pay);

        // The adapter is built here because it needs a context for inflating its cells.
        adapter = new PayGridAdapter(getContext());
        Log.e("getView", "new GvPayAdapter");
        adapter.setListener(listener);
        payGrid.setAdapter(adapter);
        refreshGrid();
        // Marks the tapped cell as selected and redraws. It then reports that cell's config
        // together with the first group, or null when there are no groups.
        payGrid.setOnItemClickListener((parent, view, position, id) -> {
            if (adapter != null) {
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
                Log.e("getView", "setOnItemClickListener notifyDataSetChanged");

                List<QryDepositVipConfig.DepositConfig> data = adapter.getConfigs();
                if (data != null) {
                    QryDepositVipConfig.DepositConfig rc = data.get(position);
                    if (listener != null) {
                        listener.onDepositSelected(vipGroups != null && vipGroups.size() != 0 ? vipGroups.get(0) : null, rc);
                    }
                }
            }
        });
    }


    /**
     * An inner, non-static class, so getView can reach the fragment's vipGroups when reporting a
     * default selection.
     */
    public class PayGridAdapter extends BaseAdapter {

        private Context context;
        /**
         * -1 means nothing is selected yet. getView then adopts the first default-flagged config
         * it renders.
         */
        private int selectedPosition = -1;
        private PayCallback listener;
        private LayoutInflater inflater;
        private List<QryDepositVipConfig.DepositConfig> configs;

        private PayGridAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        private void setSelectedPosition(int selectedPosition) {

            this.selectedPosition = selectedPosition;
        }

        private void setListener(PayCallback listener) {
            this.listener = listener;
        }

        private List<QryDepositVipConfig.DepositConfig> getConfigs() {
            return configs;
        }

        private void setConfigs(List<QryDepositVipConfig.DepositConfig> configs) {
            this.configs = configs;
        }

        @Override
        public int getCount() {
            return configs != null ? configs.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Gives an empty string instead of a config when no list is set.
            return configs != null ? configs.get(position) : "";
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            Log.e("getView", "getView");
            Log.e("getView", "DepositActivity.currentItem :" + DepositActivity.currentItem);
            // Recycled cells reuse the child views stored in the tag, saving repeated lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_pay_gridview, null);
                holder.vipText = (TextView) convertView.findViewById(R.id.tv_ck_vip);
                holder.checkLayout = (RelativeLayout) convertView.findViewById(R.id.rl_ck);
                holder.opText = (TextView) convertView.findViewById(R.id.tv_ck_op);
                holder.numText = (TextView) convertView.findViewById(R.id.tv_ck_num);
                holder.numberLayout = (RelativeLayout) convertView.findViewById(R.id.rl_number);
                holder.defaultImage = (ImageView) convertView.findViewById(R.id.iv_default);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // getView is reached only when getCount is positive, so configs is set here.
            QryDepositVipConfig.DepositConfig rgc = configs.get(position);
            if (rgc != null) {
                int defalutSelected = rgc.getDefalutSelected();

                holder.opText.setTextSize(16);
                holder.opText.setText(rgc.getRemark());


                holder.vipText.setTextSize(25);
                holder.vipText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                holder.vipText.setText("¥" + rgc.getPrice());

                holder.numText.setVisibility(View.GONE);


                // When this cell is default-flagged and nothing else is selected, it becomes the
                // selection. For example, with selectedPosition -1 and position 2 flagged,
                // selectedPosition becomes 2, and the listener is told only when the activity's
                // current page is 0. Later cells are then compared against 2.
                if (defalutSelected == 1) {
                    holder.checkLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_recharge_border_white));
                    holder.defaultImage.setImageResource(R.mipmap.iv_default);
                    holder.defaultImage.setVisibility(View.VISIBLE);
                    if (selectedPosition == position || -1 == selectedPosition) {
                        if (DepositActivity.currentItem == 0) { //  如果是第一个Frgment，则默认选择推荐模板
                            if (listener != null) {
                                listener.onDepositSelected(vipGroups != null && vipGroups.size() != 0 ? vipGroups.get(0) : null, rgc);
                            }
                        }
                        selectedPosition = position;
                    }
                } else {
                    holder.defaultImage.setVisibility(View.INVISIBLE);
                    holder.checkLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_pay_vip_item_color));
                }


                // An owned plan swaps the badge for the purchased icon and shows it whatever the
                // default flag says.
                if (rgc.getIsOwn() == 1) {
                    holder.defaultImage.setImageResource(R.mipmap.buy_deposit);
                    holder.defaultImage.setVisibility(View.VISIBLE);
                }


                // Selection styling is applied last, so it overrides the background chosen by the
                // default-flag branch above.
                if (selectedPosition == position) {
                    holder.checkLayout.setBackgroundResource(R.mipmap.bg_pay_vip_ccard_item);
                    holder.opText.setTextColor(Color.WHITE);
                    holder.vipText.setTextColor(Color.WHITE);
                } else {

                    holder.checkLayout.setBackgroundResource(R.drawable.bg_pay_vip_item_color);
                    holder.opText.setTextColor(Color.BLACK);
                    holder.vipText.setTextColor(Color.RED);
                }
            }
            return convertView;
        }

        private class ViewHolder {
            TextView vipText;
            TextView opText;
            TextView numText;
            RelativeLayout numberLayout;
            RelativeLayout checkLayout;
            ImageView defaultImage;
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

    @Override
    public void onClick(View v) {
        // The cast assumes the host activity is a DepositActivity. The null check skips the call
        // once the fragment is detached.
        if (v.getId() == R.id.tv_know_deposit_rule) {
            if (getActivity() != null) {
                ((DepositActivity) getActivity()).showDepositRule();
            }
        }
    }

}
