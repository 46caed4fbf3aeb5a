/*
 * Shows the deposit options of one VIP package as list rows and picks one of them as the
 * selection. getView draws each row from the package's deposit configs. The first default-flagged
 * row drawn while nothing is selected becomes selectedPosition and is reported to the listener
 * read at construction. selectedPosition starts at -1 and only getView changes it, so the listener
 * must be registered in the holder before the adapter is built.
 */
package com.beldalin.gps.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldalin.gps.active.listener.DepositSelectionHolder;
import com.beldalin.gps.bean.QryDepositVipConfig;
import com.ycyhe6gps.gps.R;

import java.util.List;

public class DepositVipAdapter extends BaseAdapter {

    private QryDepositVipConfig.Da selectedPackage;
    private LayoutInflater inflater;
    private List<QryDepositVipConfig.DepositConfig> configs;
    private DepositSelectionHolder.DepositSelectedListener listener;
    /**
     * Index of the selected row, or -1 until a row flagged as default has been drawn.
     */
    private int selectedPosition = -1;

    /**
     * The deposits of one package; the chosen one is handed on to the listener the deposit screen
     * keeps in DepositSelectionHolder.
     */
    public DepositVipAdapter(Context context, QryDepositVipConfig.Da selectedPackage) {
        this.inflater = LayoutInflater.from(context);
        this.selectedPackage = selectedPackage;
        this.configs = selectedPackage.getDepositConfig();
        // The listener is read once here, so one registered later is never seen by this adapter.
        this.listener = DepositSelectionHolder.getInstance().getListener();
    }

    public QryDepositVipConfig.Da getSelectedPackage() {
        return selectedPackage;
    }

    @Override
    public int getCount() {
        return configs != null ? configs.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // With no config list this returns an empty string rather than null.
        return configs != null ? configs.get(position) : "";
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row gets a new holder stored as its tag, and a recycled row gets its holder back
        // from that tag.
        DepositItemHolder h = null;
        if (convertView == null) {
            h = new DepositItemHolder();
            convertView = inflater.inflate(R.layout.item_pt_yajin, null);
            h.nameText = (TextView) convertView.findViewById(R.id.tv_pt_name);
            h.remarkText = (TextView) convertView.findViewById(R.id.tv_pt_rm);
            h.priceText = (TextView) convertView.findViewById(R.id.tv_pt_price);
            h.container = (LinearLayout) convertView.findViewById(R.id.ll_sjyj_2);
            h.defaultIcon = (ImageView) convertView.findViewById(R.id.iv_default);
            h.payedIcon = (ImageView) convertView.findViewById(R.id.iv_payed);
            convertView.setTag(h);
        } else {
            h = (DepositItemHolder) convertView.getTag();
        }
        if (configs != null) {
            QryDepositVipConfig.DepositConfig config = configs.get(position);
            if (config != null) {
                int isOwn = config.getIsOwn();
                int defalutSelected = config.getDefalutSelected();
                // Fires when the row is the default and either nothing is selected yet or this row
                // already is. With defaults at rows 1 and 3, drawing row 1 first sets
                // selectedPosition to 1, and row 3 is then skipped. Each redraw of row 1 calls the
                // listener again.
                if (defalutSelected == 1 && (selectedPosition == position || selectedPosition == -1)) {
                    h.container.setBackgroundColor(Color.BLUE);
                    h.defaultIcon.setVisibility(View.VISIBLE);
                    if (listener != null) {
                        listener.onDepositSelected(selectedPackage, config);
                    }
                    selectedPosition = position;
                }
                if (defalutSelected == 1) {
                    //默认选项
                    h.defaultIcon.setVisibility(View.VISIBLE);
                } else {
                    h.defaultIcon.setVisibility(View.INVISIBLE);
                }
                // An isOwn value other than 0 or 1 leaves the payed icon as the recycled row had
                // it.
                if (isOwn == 1) {
                    //已经支付
                    h.payedIcon.setVisibility(View.VISIBLE);
                } else if (isOwn == 0) {
                    h.payedIcon.setVisibility(View.INVISIBLE);
                }
                h.nameText.setText(config.getName());
                h.remarkText.setText(config.getRemark());
                h.priceText.setText("¥" + config.getPrice());
            }
        }

        // Runs for every row, even one without a config, so a recycled row never keeps another
        // row's highlight; it also replaces the colour set above.
        if (selectedPosition == position) {
            h.container.setBackgroundResource(R.mipmap.deposit_activited);
        } else {
            h.container.setBackgroundResource(R.mipmap.deposit_no_activited);
        }
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class DepositItemHolder {
        TextView nameText;//item名字
        TextView remarkText;
        TextView priceText;
        LinearLayout container;
        ImageView defaultIcon;
        ImageView payedIcon;
    }
}
