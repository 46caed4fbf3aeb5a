package com.beldalin.gps.drivercommunity.active;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.application.RequestParamsFactory;
import com.beldalin.gps.util.AppUtils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * Loads the current community themes (activities) into the private file hdc_dynamic_active.json,
 * which the feed's tag row and the share templates read.
 */
public class ThemeListLoader {
	public static void loadThemes(final Context context) {
		new FinalHttp().post(ApiUrls.getBaseUrl() + "/AppV48/GetThemeList", RequestParamsFactory.createAjaxParams(),
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object o) {
						JSONObject result = JSON.parseObject((String) o);
						if (result != null && "1".equals(result.getString("s")) && result.getJSONArray("da") != null) {
							AppUtils.writeFile(context, "hdc_dynamic_active.json", result.getJSONArray("da").toJSONString());
						}
					}
				});
	}
}
