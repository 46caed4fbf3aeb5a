/*
 * Binds map POI search results into a list, one address line per item.
 */
package com.beldalin.gps.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ycyhe6gps.gps.R;

import java.util.List;

/**
 * 路线规划搜索适配器
 */

public class RoutePlanPoiSearchAdaper extends BaseQuickAdapter {


    public RoutePlanPoiSearchAdaper(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        // Every item in the list must be a PoiItem or this cast throws.
        bindPoi(holder, (com.amap.api.services.core.PoiItem) item);
    }

    protected void bindPoi(BaseViewHolder holder, com.amap.api.services.core.PoiItem poi) {
        // The row shows the title, then the city and district together in parentheses: "X(YZ)".
        holder.setText(R.id.tv_address, poi.getTitle() + "(" + poi.getCityName() + poi.getAdName() + ")");

    }

}
