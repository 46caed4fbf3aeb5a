/*
 * Sends app status reports to the upload endpoint and keeps reports that could not be sent in a
 * local FinalDb table so they can be sent later. updateResult checks the network first. Offline,
 * it stores the report. Online, it replays the stored reports (unless a replay is already running)
 * and then posts the new one. uploadResult fills the shared mParams map and reports each outcome
 * through CallBack, keyed by the report's collecttime. Error replies, empty replies, replies whose
 * status is not "1" and parse failures all store the report again. A null reply only reports
 * failure. Both queryResultLocal and saveResultLocal create the db handle the first time it is
 * needed.
 */
package com.beldalin.gps.mvp.main;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import okhttp3.Request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.application.PubParamsApplication;
import com.beldalin.gps.bean.UpdateResultBean;
import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.util.AppUtils;
import com.beldalin.gps.util.HttpUtil2;
import com.beldalin.gps.util.NetworkStatus;
import com.beldalin.gps.util.StringUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.tsz.afinal.FinalDb;

public class UpdateResultUtil {

    /**
     * Created on first use against the location_mark_db database; shared by the save, replay and
     * delete paths.
     */
    private FinalDb db = null;
    private static final String LOCATION_MARK_DB = "location_mark_db";
    /**
     * Holds the row most recently picked up by the replay loop in queryResultLocal.
     */
    private UpdateResultBean updateResultBean = null;
    /**
     * True while a replay of stored reports is waiting for replies; it keeps updateResult from
     * starting a second replay over the same rows.
     */
    private boolean isLoadLocal = false;
    private int index = 0;
    /**
     * One map is reused for every upload, and each call overwrites all ten keys before posting.
     */
    protected Map<String, Object> mParams;
    /**
     * May be null; uploadResult then sends the build brand and SDK level in place of the device
     * id.
     */
    private Activity activity;

    public UpdateResultUtil(Activity activity) {
        this.activity = activity;
    }


    /**
     * Entry point for a new report. The bean must not be null, because its toString is called at
     * once.
     */
    public void updateResult(UpdateResultBean updateResultBean, final CallBack callBack) {
        System.out.println("updateResult 1-->" + updateResultBean.toString());
        if (NetworkStatus.isNetworkAvailable() != false) {
            // Stored reports go out before the new one, but their replies arrive asynchronously,
            // so they may finish in any order.
            if (isLoadLocal == false) {
                queryResultLocal();
            }
            uploadResult(updateResultBean, callBack);
        } else {
            saveResultLocal(updateResultBean);
        }
    }

    /**
     * Posts one report and turns every reply into callBack(success, collecttime), storing the
     * report locally on most failures.
     */
    private void uploadResult(final UpdateResultBean updateResultBean, final CallBack callBack) {
        // A remark containing "onCreate" or "main" is reported as successful before the upload.
        // Such callers can then get a second call once the real reply arrives.
        if (!TextUtils.isEmpty(updateResultBean.getRemark()) && (updateResultBean.getRemark().contains("onCreate")// 界面初始化回调
                || updateResultBean.getRemark().contains("main"))
                && null != callBack) {
            callBack.callBack(true, updateResultBean.getCollecttime());
        }
        if (mParams == null) {
            mParams = new HashMap<String, Object>();
        }
        AppPreferences appPreferences = new AppPreferences();
        String phoneModel = null;
        // Without an activity the phone model looks like "Google---28" for brand Google on SDK 28;
        // with one it is the device id.
        if (null == activity) {
            phoneModel = Build.BRAND + "---" + Build.VERSION.SDK_INT;
        } else {
            phoneModel = AppUtils.loadDeviceId(activity);
        }
        mParams.put("phonemodel", phoneModel);
        mParams.put("phone", appPreferences.getPhoneNum());
        mParams.put("appversion", String.valueOf(AppUtils.getVersionCode()));
        mParams.put("appstatus", updateResultBean.getAppstatus());
        mParams.put("locationservicestatus", updateResultBean.getLocationservicestatus());
        mParams.put("locationpermissionstatus", updateResultBean.getLocationpermissionstatus());
        mParams.put("iswhitelist", updateResultBean.getIswhitelist());
        mParams.put("jumpmanager", updateResultBean.getJumpmanager());
        mParams.put("remark", updateResultBean.getRemark());
        mParams.put("collecttime", updateResultBean.getCollecttime());
        System.out.println("updateResult -->" + mParams.toString());
        HttpUtil2.post(ApiUrls.uploadResultUrl, mParams, new HttpUtil2.ResponseCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                // A network or HTTP error keeps the report for a later replay and tells the caller
                // it failed.
                saveResultLocal(updateResultBean);
                if (null != callBack) {
                    callBack.callBack(false, updateResultBean.getCollecttime());
                }
            }

            @Override
            public void onResponse(String s) {
                // A null reply reports failure but, unlike the other failure paths, does not store
                // the report.
                if (null != s) {
                    System.out.println("updateResult -->" + s.toString());
                    try {
                        if (StringUtil.isEmpty(s)) {
                            saveResultLocal(updateResultBean);
                            if (null != callBack) {
                                callBack.callBack(false, updateResultBean.getCollecttime());
                            }
                        } else {
                            JSONObject jsonObject = JSON.parseObject(s);
                            // Only a JSON reply whose "s" field is the string "1" counts as
                            // success; any other value keeps the report locally.
                            if ("1".equals(jsonObject.getString("s"))) {
                                if (null != callBack) {
                                    callBack.callBack(true, updateResultBean.getCollecttime());
                                }
                            } else {
                                saveResultLocal(updateResultBean);
                                if (null != callBack) {
                                    callBack.callBack(false, updateResultBean.getCollecttime());
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        saveResultLocal(updateResultBean);
                        if (null != callBack) {
                            callBack.callBack(false, updateResultBean.getCollecttime());
                        }
                    }
                } else if (null != callBack) {
                    callBack.callBack(false, updateResultBean.getCollecttime());
                }
            }
        });

    }


    /**
     * Replays every stored report through uploadResult and deletes each row whose upload
     * succeeded. Rows that fail stay in the table.
     */
    private void queryResultLocal() {
        if (null == db) {
            db = FinalDb.create(PubParamsApplication.getAppContext(), LOCATION_MARK_DB);
        }
        try {
            final List<UpdateResultBean> list = db.findAll(UpdateResultBean.class);
            final Set<String> replied = new HashSet<String>();
            for (int i = 0; i < list.size(); i++) {
                // Replies, failed ones included, are collected by collecttime, so isLoadLocal is
                // cleared once a reply has arrived for every stored report. An empty table leaves
                // isLoadLocal false.
                index = i;
                isLoadLocal = true;
                updateResultBean = list.get(i);
                // When a replayed upload fails, uploadResult calls saveResultLocal. That finds the
                // row already stored under the same collecttime, so no duplicate is written.
                uploadResult(updateResultBean, new CallBack() {
                    @Override
                    public void callBack(boolean isSuccessful, String collecttime) {
                        if (true == isSuccessful) {
                            // Rows are matched by collecttime alone, so all stored rows sharing
                            // that time are removed together.
                            db.deleteByWhere(UpdateResultBean.class, "collecttime= '" + escapeSql(collecttime) + "'");
                        }
                        replied.add(collecttime);
                        if (replied.size() >= list.size()) {
                            isLoadLocal = false;
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("queryResultLocal -->" + "Exception" + "  " + e.toString());
        }
    }


    /**
     * Stores a report unless a row with the same collecttime already exists. Errors are only
     * printed, so a failed save is silent to the caller.
     */
    public void saveResultLocal(UpdateResultBean updateResultBean) {
        System.out.println("saveResultLocal -->" + updateResultBean.toString());
        List<UpdateResultBean> list = null;
        try {
            if (null == db) {
                db = FinalDb.create(PubParamsApplication.getAppContext(), LOCATION_MARK_DB);
            }
            String collecttime = updateResultBean.getCollecttime();
            list = db.findAllByWhere(UpdateResultBean.class, "collecttime= '" + escapeSql(collecttime) + "'");
            // Loaded before any deletion, so the remark loops below work on a snapshot taken
            // before this save.
            List<UpdateResultBean> stored = db.findAll(UpdateResultBean.class);
            // Saving happens only when the lookup found nothing; the remark loops below then drop
            // the older stored rows of the same kind, so only the newest one is kept.
            if (null == list || list.size() < 1) {
                // Only the first matching remark marker applies. A report with none of the four
                // markers is saved without deleting anything.
                if (remarkContains(updateResultBean, "onTrimMemory 系统资源匮乏，应用程序进入后台")) {
                    for (UpdateResultBean bean : stored) {
                        if (remarkContains(bean, "onTrimMemory 系统资源匮乏，应用程序进入后台")) {
                            db.delete(bean);
                        }
                    }
                } else if (remarkContains(updateResultBean, "已经开启了通知权限")) {
                    for (UpdateResultBean bean : stored) {
                        if (remarkContains(bean, "已经开启了通知权限")) {
                            db.delete(bean);
                        }
                    }
                } else if (remarkContains(updateResultBean, "back2App")) {
                    for (UpdateResultBean bean : stored) {
                        if (remarkContains(bean, "back2App")) {
                            db.delete(bean);
                        }
                    }
                } else if (remarkContains(updateResultBean, "leaveApp")) {
                    for (UpdateResultBean bean : stored) {
                        if (remarkContains(bean, "leaveApp")) {
                            db.delete(bean);
                        }
                    }
                }
                // Runs only when no row with this collecttime was found.
                db.save(updateResultBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null remark counts as not containing the key.
     */
    private static boolean remarkContains(UpdateResultBean bean, String key) {
        return bean.getRemark() != null && bean.getRemark().contains(key);
    }

    // Doubles single quotes so the value cannot break out of a quoted SQL literal
    private static String escapeSql(String value) {
        // For example, a collecttime of a'b becomes a''b, which gives the clause collecttime=
        // 'a''b'.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * collecttime tells the caller which report the result belongs to.
     */
    public interface CallBack {
        void callBack(boolean isSuccessful, String collecttime);
    }

}
