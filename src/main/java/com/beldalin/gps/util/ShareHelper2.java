/*
 * Starts shares of a web page to a WeChat chat or the timeline, to QQ and to Qzone, and logs
 * shares to the server. Each share method stores the activity, URL and a numeric share type in
 * static fields. uploadShareLog later sends that URL and type and hands any experience and upgrade
 * data from the reply to GradeManager, so it reports whichever share set the fields last. The QQ
 * paths pass a Bundle to one lazily created Tencent instance on the main looper. The WeChat path
 * first checks the installed app, then builds and sends its message in an AsyncTask.
 */
package com.beldalin.gps.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.application.RequestParamsFactory;
import com.beldalin.gps.bean.ShareBean;
import com.beldalin.gps.dialog.PromptDialog;
import com.beldalin.gps.rank.GradeManager;
import com.beldalin.gps.wxapi.pay.WxConfig;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.ycyhe6gps.gps.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class ShareHelper2 {

    /**
     * Static share state shared by all methods and overwritten by each call; shareType is 1 for a
     * WeChat chat, 2 for the timeline, 3 for QQ and 4 for Qzone.
     */
    public static Activity activity;
    public static int shareType;
    public static String shareUrl = "";
    private static PromptDialog shareDialog;
    /**
     * Built once when the class loads, from the base URL returned at that moment.
     */
    private static final String recordShareLogUrl = ApiUrls.getBaseUrl() + "/AppV48/RecordShareLog";

    public static Tencent tencentInstance;
    /**
     * The one listener passed to both the QQ and the Qzone share calls.
     */
    public static IUiListener qqListener = new IUiListener() {
        @Override
        public void onError(UiError uiError) {
        }

        @Override
        public void onComplete(Object o) {

        }

        @Override
        public void onCancel() {
        }
    };


    /**
     * Must run after a share method has set activity, shareUrl and shareType, since it reads them
     * without checks; activity also supplies the base request parameters.
     */
    public static void uploadShareLog() {
        com.lidroid.xutils.HttpUtils http = new com.lidroid.xutils.HttpUtils();
        com.lidroid.xutils.http.RequestParams requestParams = RequestParamsFactory.createRequestParams(activity);
        requestParams.addBodyParameter("shareurl", shareUrl);
        requestParams.addBodyParameter("sharetp", shareType + "");
        http.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, recordShareLogUrl, requestParams, new com.lidroid.xutils.http.callback.RequestCallBack<String>() {
            @Override
            public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
                try {
                    // Only a reply holding a "da" object leads to grading; a body that does not
                    // parse to a JSON object throws here and is only logged.
                    JSONObject da = JSON.parseObject(responseInfo.result).getJSONObject("da");
                    if (da != null) {
                        String expce = da.getString("expce");
                        String isupgrad = da.getString("isupgrad");
                        String gradid = da.getString("gradid");
                        String upmsg = da.getString("upmsg");
                        GradeManager.handleExperience(activity, expce, isupgrad, gradid, upmsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(com.lidroid.xutils.exception.HttpException e, String s) {

            }
        });
    }

    /**
     * 空间分享
     */
    public static void shareToQzone(final Activity activity, ShareBean shareBean) {
        // The statics are set before the share starts, so a later uploadShareLog reports this
        // Qzone share as type 4.
        ShareHelper2.activity = activity;
        ToastUtil.show("空间分享");
        shareUrl = shareBean.getWebUrl();
        shareType = 4;
        final Bundle mBundle = new Bundle();
        mBundle.putString("title", shareBean.getTitle());// 标题
        mBundle.putString("summary", shareBean.getContent());// 摘要
        // An empty web URL falls back to a fixed landing page, but shareUrl above keeps the empty
        // value for the log.
        if (StringUtil.isEmpty(shareBean.getWebUrl())) {
            mBundle.putString("targetUrl", "http://m.sharesite.example/mobile.html");
        } else {
            mBundle.putString("targetUrl", shareBean.getWebUrl());
        }
        // A non-null URL list is used as it is, even if empty; otherwise the list holds the single
        // image URL, or the app URL when that is empty.
        if (shareBean.getUrlList() != null) {
            mBundle.putStringArrayList("imageUrl", shareBean.getUrlList());
        } else {
            ArrayList<String> picUrls = new ArrayList<>();
            if (!TextUtils.isEmpty(shareBean.getImgUrl())) {
                picUrls.add(shareBean.getImgUrl());
            } else {
                picUrls.add(ApiUrls.getAppV48Url());
            }
            mBundle.putStringArrayList("imageUrl", picUrls);
        }
        // Created on the first QQ or Qzone share and reused by both methods afterwards.
        if (tencentInstance == null) {
            tencentInstance = Tencent.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext());
        }
        // The share call is posted to a main-thread Handler rather than run directly; the listener ignores
        // every result.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                tencentInstance.shareToQzone(activity, mBundle, qqListener);
            }
        });
    }

    public static void shareToQQ(final Activity activity, ShareBean shareBean) {
        ShareHelper2.activity = activity;
        shareUrl = shareBean.getWebUrl();
        shareType = 3;
        final Bundle mBundle = new Bundle();
        mBundle.putInt("req_type", 1);
        mBundle.putString("title", shareBean.getTitle());// 标题
        mBundle.putString("summary", shareBean.getContent());// 摘要
        if (StringUtil.isEmpty(shareBean.getWebUrl())) {
            mBundle.putString("targetUrl", "http://m.sharesite.example/mobile.html");
        } else {
            mBundle.putString("targetUrl", shareBean.getWebUrl());
        }
        // Unlike Qzone, QQ takes one image URL string, with the app URL used when the image URL is
        // empty.
        if (!StringUtil.isEmpty(shareBean.getImgUrl())) {
            mBundle.putString("imageUrl", shareBean.getImgUrl());
        } else {
            mBundle.putString("imageUrl", ApiUrls.getAppV48Url());
        }
        mBundle.putString("appName", "回到" + activity.getString(R.string.app_name));
        if (tencentInstance == null) {
            tencentInstance = Tencent.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext());
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                tencentInstance.shareToQQ(activity, mBundle, qqListener);
            }
        });
    }

    /**
     * 微信分享
     */
    public static void shareToWeChat(@NonNull final Activity activity, @NonNull final ShareBean shareBean, final int type) {
        // A new API object is made on each call; both checks below must pass before anything is
        // sent.
        final IWXAPI iwxapi = WXAPIFactory.createWXAPI(activity, WxConfig.APP_ID);// 第二个参数是指你应用在微信开放平台上的

        // Both failed checks show the same download prompt with different texts; its confirm
        // button opens the WeChat website through ACTION_VIEW, and either button dismisses it.
        if (!iwxapi.isWXAppInstalled()) {
            shareDialog = new PromptDialog(activity, "微信分享", "您没有安装微信，请您安装微信后再分享",
                    "立即下载", activity.getResources().getString(R.string.str_btn_cancle));
            shareDialog.show();
            // The listeners read the static shareDialog, so they dismiss whichever dialog was
            // created last.
            shareDialog.setOnSubmitClickListener(new PromptDialog.OnSubmitClickListener() {
                @Override
                public void onSubmitClick() {
                    shareDialog.dismiss();
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse("http://weixin.qq.com/");
                    intent.setData(content_url);
                    activity.startActivity(intent);
                }
            });
            shareDialog.setOnCancelClickListener(new PromptDialog.OnCancelClickListener() {
                @Override
                public void onCancleClick() {
                    shareDialog.dismiss();
                }
            });
        } else if (!iwxapi.isWXAppSupportAPI()) {
            shareDialog = new PromptDialog(activity, "微信分享", "您的微信版本太低不支持朋友圈分享,请更新到最新版本。",
                    "立即下载", activity.getResources().getString(R.string.str_btn_cancle));
            shareDialog.show();
            shareDialog.setOnSubmitClickListener(new PromptDialog.OnSubmitClickListener() {
                @Override
                public void onSubmitClick() {
                    shareDialog.dismiss();
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse("http://weixin.qq.com/");
                    intent.setData(content_url);
                    activity.startActivity(intent);
                }
            });
            shareDialog.setOnCancelClickListener(new PromptDialog.OnCancelClickListener() {
                @Override
                public void onCancleClick() {
                    shareDialog.dismiss();
                }
            });
        } else {
            // Runs in the background because the thumbnail may need a network download; the
            // returned value is always null.
            AsyncTask<Integer, Void, Integer> task = new AsyncTask<Integer, Void, Integer>() {
                @Override
                protected Integer doInBackground(Integer... params) {
                    // Registration is repeated on every share, just before the request is built.
                    iwxapi.registerApp(WxConfig.APP_ID);
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = shareBean.getWebUrl();
                    WXMediaMessage wxMBean = new WXMediaMessage(webpage);
                    // Type 1 targets the timeline and uses the content text as title; any other
                    // value targets a chat and uses the real title.
                    if (1 == type) {
                        // 朋友圈
                        wxMBean.title = shareBean.getContent();
                    } else {
                        // 好友会话
                        wxMBean.title = shareBean.getTitle();
                    }
                    wxMBean.mediaObject = webpage;
                    wxMBean.description = shareBean.getContent();
                    // 生成缩略图
                    if (!TextUtils.isEmpty(shareBean.getImgUrl())) {
                        HttpURLConnection connection = null;
                        InputStream input = null;
                        try {
                            URL url = new URL(shareBean.getImgUrl());
                            connection = (HttpURLConnection) url.openConnection();
                            connection.setDoInput(true);
                            connection.connect();
                            input = connection.getInputStream();
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            Bitmap logoBmp = BitmapFactory.decodeStream(input, null, options);//返回指定（分享）图片
                            Bitmap thumbBmp;
                            // Images larger than 120 in either side are scaled to 120x120; smaller
                            // ones are sent at original size.
                            if (options.outHeight > 120 || options.outWidth > 120) {
                                // The target size ignores aspect ratio: a 300x150 image becomes
                                // 120x120.
                                thumbBmp = Bitmap.createScaledBitmap(logoBmp, 120, 120, true);
                                wxMBean.setThumbImage(thumbBmp);
                                thumbBmp.recycle();
                            } else {
                                wxMBean.setThumbImage(logoBmp);
                            }
                            // If decoding yields null, this recycle or the scaling call throws,
                            // and the catch swaps in the app logo.
                            logoBmp.recycle();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any failure in download or decode ends with the bundled logo as the
                            // thumbnail.
                            wxMBean.setThumbImage(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.logo));
                        } finally {
                            if (input != null) {
                                try {
                                    input.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (connection != null) {
                                connection.disconnect();
                            }
                        }
                    } else {
                        wxMBean.setThumbImage(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.logo));
                    }
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The current time in milliseconds serves as the transaction id, so two shares
                    // in the same millisecond would share an id.
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = wxMBean;
                    // The statics are set here, only after both checks have passed, so a share
                    // stopped by the prompts leaves the earlier values in place.
                    ShareHelper2.activity = activity;
                    ShareHelper2.shareUrl = shareBean.getWebUrl();
                    ShareHelper.awaitingWeChat = false;
                    if (1 == type) {
                        shareType = 2;
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;// 朋友圈
                    } else {
                        shareType = 1;
                        req.scene = SendMessageToWX.Req.WXSceneSession;// 好友会话
                    }
                    iwxapi.sendReq(req);
                    return null;
                }
            };
            task.execute();
        }
    }
}
