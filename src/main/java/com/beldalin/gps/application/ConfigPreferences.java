/*
 * Stores configuration strings and flags received from the server in the private "ConfigInfoSP"
 * SharedPreferences file, through one eagerly created singleton. Each setter puts one key and
 * commits synchronously, and each getter reads that key with a default, mostly "". Three in-memory
 * values sit beside the file: the ShurenPeizhiBean refreshed from three keys, an active-share map
 * loaded lazily from "hdc_dynamic_active.json", and a share Bitmap. None of these three is written
 * to preferences. The instance is built when the class loads, so
 * PubParamsApplication.getAppContext() must already be set; onCreate of PubParamsApplication
 * assigns it.
 */
package com.beldalin.gps.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.bean.ActiveShareBean;
import com.beldalin.gps.bean.ShurenPeizhiBean;
import com.beldalin.gps.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 保存在手机本地的配置信息
 */

public class ConfigPreferences {

	/**
	 * One editor shared by most setters; puts collect on it until a commit, so any setter's commit
	 * also writes puts still pending from another.
	 */
	private SharedPreferences.Editor prefsEditor;
	private SharedPreferences prefs;
	private AppPreferences appInfoHelper;
	private static ConfigPreferences instance = new ConfigPreferences();
	/**
	 * A single cached bean; getShurenConfig overwrites its fields and returns the same object, so
	 * earlier holders see the new values too.
	 */
	private ShurenPeizhiBean prizeConfig;
	private Bitmap shareBitmap;

	private ConfigPreferences() {
		// Created once for the process by the static instance; a null app context at that point
		// makes this line throw.
		prefs = PubParamsApplication.getAppContext().getSharedPreferences("ConfigInfoSP", Context.MODE_PRIVATE);
		appInfoHelper = new AppPreferences(PubParamsApplication.getAppContext());
		prefsEditor = prefs.edit();
	}

	public static ConfigPreferences getInstance() {
		return instance;
	}


	/**
	 * 设置违章查询地址
	 *
	 * @param url
	 */
	public void setWeizhangQuery(String url) {
		prefsEditor.putString("weizhangchaxun", url);
		prefsEditor.commit();
	}


	/**
	 * 返回违章查询说明
	 *
	 * @return
	 */
	public String getWeizhangNotice() {
		return prefs.getString("weizhangshuoming", "");
	}

	/**
	 * 设置违章查询说明
	 *
	 * @param url
	 */
	public void setWeizhangNotice(String url) {
		prefsEditor.putString("weizhangshuoming", url);
		prefsEditor.commit();
	}


	/**
	 * 保存公里数检测
	 */
	public void setDistanceCheck(String distance) {
		prefsEditor.putString("distancecheck", distance);
		prefsEditor.commit();
	}

	public void setGtUrl(String gturl) {
		prefsEditor.putString("gturl", gturl);
		prefsEditor.commit();
	}

	/**
	 * 是否首次进入熟人圈，true 表示首次进入
	 *
	 * @return
	 */
	public boolean isFirstInShurenQuan() {
		// The default is true, so a fresh install or cleared data counts as a first entry until
		// markShurenQuanEntered stores false.
		return prefs.getBoolean("isfirstinshurenquan", true);
	}

	/**
	 * 标记已进入过熟人圈
	 */
	public void markShurenQuanEntered() {
		prefsEditor.putBoolean("isfirstinshurenquan", false);
		prefsEditor.commit();
	}

	public int getJiehuoStatus() {
		// -1 means no status has been stored yet.
		return prefs.getInt("jiehuostatus", -1);
	}

	public void setJiehuoStatus(int status) {
		prefsEditor.putInt("jiehuostatus", status);
		prefsEditor.commit();
	}

	public ShurenPeizhiBean getShurenConfig() {
		if (prizeConfig == null) {
			prizeConfig = new ShurenPeizhiBean();
		}
		// Reads the three keys on every call, so values saved after the bean was first built still
		// show up; a missing key gives "".
		prizeConfig.setPrizeName(prefs.getString("maxawd", ""));
		prizeConfig.setPrizePic(prefs.getString("bgurl", ""));
		prizeConfig.setPrizeRule(prefs.getString("invrules", ""));
		return prizeConfig;
	}

	/**
	 * 保存熟人圈的配置信息到SharePreferences
	 */
	public void saveShurenConfig(ShurenPeizhiBean config) {
		// Uses its own fresh editor, so the three keys are committed together; Android treats a
		// null value in putString as a remove, after which getShurenConfig reads "" for that key.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("maxawd", config.getPrizeName());
		editor.putString("bgurl", config.getPrizePic());
		editor.putString("invrules", config.getPrizeRule());
		editor.commit();
	}

	/**
	 * 多多头像
	 *
	 * @return
	 */
	public String getDuoduoHead() {
		return prefs.getString("duoduohead", "");
	}

	public void setDuoduoHead(String duoduoHead) {
		prefsEditor.putString("duoduohead", duoduoHead);
		prefsEditor.commit();
	}


	/**
	 * 获取 具体活动的分享图片地址
	 *
	 * @return
	 */
	public String getShurenSharePic() {
		return prefs.getString("shurenquansharepic", "");
	}

	/**
	 * 保存 具体活动的分享图片地址
	 *
	 * @param pic
	 */
	public void setShurenSharePic(String pic) {
		prefsEditor.putString("shurenquansharepic", pic);
		prefsEditor.commit();
	}

	/**
	 * 获取 抽奖分享图片地址
	 *
	 * @return
	 */
	public String getLotterySharePic() {
		return prefs.getString("lotterysharepic", "");
	}

	/**
	 * 保存 抽奖分享图片地址
	 *
	 * @param pic
	 */
	public void setLotterySharePic(String pic) {
		prefsEditor.putString("lotterysharepic", pic);
		prefsEditor.commit();
	}

	public String getAndroidUrl() {
		return prefs.getString("androidUrl", "");
	}

	public void setAndroidUrl(String url) {
		prefsEditor.putString("androidUrl", url);
		prefsEditor.commit();
	}

	public String getInvMessage() {
		// Until setInvMessage stores a value, the default text is rebuilt on each call from the
		// display name for the current session flag.
		return prefs.getString("invmsg", "我现在使用的" + AppUtils.getAppDisplayName(appInfoHelper.getSessionFlag()) + "配货软件真不错，免费找货，还能找乐子。你也赶紧下一个呗 m.freightapp.example");
	}

	public void setInvMessage(String msg) {
		prefsEditor.putString("invmsg", msg);
		prefsEditor.commit();
	}

	/**
	 * 获取小工具配置信息
	 *
	 * @return
	 */
	public String getSmallTools() {
		return prefs.getString("smallTools", "");
	}

	public void setSmallTools(String url) {
		prefsEditor.putString("smallTools", url);
		prefsEditor.commit();
	}


	public void setBannerSource(String url) {
		prefsEditor.putString("bannerSource", url);
		prefsEditor.commit();
	}

	public String getBannerSource() {
		return prefs.getString("bannerSource", "");
	}

	public void setToPayBillNo(String toPayBillNo) {
		prefsEditor.putString("toPayBillNo", toPayBillNo);
		prefsEditor.commit();
	}

	/**
	 * 从文件读取的动态活动分享配置缓存
	 */
	private Map<Integer, List<ActiveShareBean>> activeShareMap;

	/**
	 * Built once and then cached, because the map is created before parsing and stays non-null. A
	 * missing file or a parse error leaves it empty or partly filled until setActiveShareMap
	 * replaces it. Example: [{"mid":3,"tplist":"[...]"}] maps key 3 to the parsed list. A missing
	 * "mid" gives key 0 through getIntValue, an empty "tplist" gives an empty list, and a repeated
	 * mid keeps the later entry.
	 */
	public Map<Integer, List<ActiveShareBean>> getActiveShareMap() {
		if (activeShareMap == null) {
			try {
				activeShareMap = new HashMap<>();
				String fileString = AppUtils.readFile(PubParamsApplication.getAppContext(), "hdc_dynamic_active.json");
				if (!TextUtils.isEmpty(fileString)) {
					JSONArray jsonArray2 = JSON.parseArray(fileString);
					if (jsonArray2 != null) {
						for (int i = 0; i < jsonArray2.size(); i++) {
							JSONObject json = (JSONObject) jsonArray2.get(i);
							int mid = json.getIntValue("mid");
							String tpList = json.getString("tplist");
							List<ActiveShareBean> beanList = new ArrayList<>();
							if (!TextUtils.isEmpty(tpList)) {
								beanList = JSONArray.parseArray(json.getString("tplist"), ActiveShareBean.class);
							}
							activeShareMap.put(mid, beanList);
						}
					}
				}

			} catch (Exception e) {

			}
		}
		return activeShareMap;
	}

	/**
	 * Replaces the cache without touching the file; passing null makes the next getActiveShareMap
	 * read the file again.
	 */
	public void setActiveShareMap(Map<Integer, List<ActiveShareBean>> activeShareMap) {
		this.activeShareMap = activeShareMap;
	}

	/**
	 * 获取缓存的分享图片
	 * @return
	 */
	public Bitmap getShareBitmap() {
		return shareBitmap;
	}

	/**
	 * A non-null bitmap first drops the old reference through recycleShareBitmap; passing null
	 * just stores null.
	 */
	public void setShareBitmap(Bitmap shareBitmap) {
		if(shareBitmap!=null)
			recycleShareBitmap();
		this.shareBitmap = shareBitmap;
	}
	//释放当前图片的引用
	public void recycleShareBitmap(){
		// Only the field is cleared; the Bitmap object itself is not recycled here.
		if(shareBitmap!=null&&!shareBitmap.isRecycled()){
			shareBitmap = null;
		}
	}
}
