package com.beldalin.gps.dictionaries;

import com.ycyhe6gps.gps.R;

/**
 * Truck brands by the id the server sends (vbid), and their icons.
 */
public class CarBrandDictionary {
    private static final int[] BRAND_ICONS = {
            R.mipmap.car_brand_jiefang, R.mipmap.car_brand_dongfeng, R.mipmap.car_brand_zhongqi,
            R.mipmap.car_brand_shanqi, R.mipmap.car_brand_futian, R.mipmap.car_brand_jianghuai};

    /** The icon of brand 1 to 6, or 0 when the brand has none. */
    public static int getBrandIcon(int brandId) {
        return brandId >= 1 && brandId <= BRAND_ICONS.length ? BRAND_ICONS[brandId - 1] : 0;
    }
}
