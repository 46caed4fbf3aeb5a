/*
 * Binds subscribed routes into list rows showing the two cities, vehicle type and length, and an
 * on/off switch with a matching title. Delete and edit taps go through the adapter's item-child
 * click listener. A switch tap reports the line's id and its wanted new state through
 * SubscribeCallback.
 */
package com.beldalin.gps.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.beldalin.gps.bean.SubscibeBean;
import com.ycyhe6gps.gps.R;

import java.util.List;

/**
 * 订阅线路列表的适配器
 */

public class SubscriptionLineAdapter extends BaseQuickAdapter {
    private Activity activity;
    private SubscribeCallback callback;

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindSubscribe(holder, (SubscibeBean.DaBean) item);
    }

    public SubscriptionLineAdapter(Activity activity, int layoutResId, @Nullable List data,SubscribeCallback callback) {
        super(layoutResId, data);
        this.activity = activity;
        this.callback = callback;
    }

    protected void bindSubscribe(BaseViewHolder holder, SubscibeBean.DaBean subscribe) {
        holder.setText(R.id.tv_from, subscribe.getFromCityName());
        holder.setText(R.id.tv_to, subscribe.getToCityName());
        holder.setText(R.id.tv_car_type, subscribe.getVehicleTypeName());
        holder.setText(R.id.tv_car_lengths, subscribe.getVehicleLengthId() + "米");
        holder.setText(R.id.tv_subscribe_title,
                subscribe.getSubscribeStatus() == 1 ? activity.getResources().getString(R.string.sub_open) : activity.getResources().getString(R.string.sub_close));
        // Only a status of 1 counts as on; any other value shows the switch off and the closed
        // title.
        holder.setChecked(R.id.switch_subscribe, subscribe.getSubscribeStatus() == 1 ? true : false);
        holder.addOnClickListener(R.id.iv_delete);
        holder.addOnClickListener(R.id.tv_edit_line);

        holder.getView(R.id.switch_subscribe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the opposite of the stored status: status 1 sends false, anything else
                // sends true. The bean is not changed here, so a rebind shows the switch from
                // getSubscribeStatus() until the data itself is updated.
                callback.callback(subscribe.getIdStr(), subscribe.getSubscribeStatus() == 1 ? false : true);
            }
        });

    }

    public interface SubscribeCallback {
        void callback(String idStr, boolean b);
    }
}
