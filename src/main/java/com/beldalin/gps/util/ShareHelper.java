/*
 * Sends share content to QQ, Qzone and WeChat through their SDKs, and saves a cropped screenshot
 * of the current activity to external storage. Each entry point records the target in the public
 * static shareType and the page URL in shareUrl, and qqListener and saveScreenshot call
 * ShareResultReporter.report after a success, once those fields are set. QQ shares build a Bundle
 * and post the SDK call to the main thread through one cached Tencent instance; WeChat shares
 * check the installed app and then build and send the request on an AsyncTask.
 */
package com.beldalin.gps.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.bean.ShareBean;
import com.beldalin.gps.dialog.PromptDialog;
import com.beldalin.gps.wxapi.pay.WxConfig;
import com.beldalin.gps.wxapi.share.ShareResultReporter;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.ycyhe6gps.gps.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ShareHelper {
    
    /**
     * Last activity passed to a QQ share or saveScreenshot; the posted QQ runnables read it when
     * they run, not when they were posted, so a later call in between changes which activity they
     * use.
     */
    private static Activity activity;
    private static final String shareLogPath = ApiUrls.getBaseUrl() + "/AppV48/RecordShareLog";
    //1 微信好友   2 朋友圈    3 qq好友 4qq空间 5图片分享
    public static int shareType;
    public static String shareUrl = "";
    /** Whether the WeChat share awaiting WeChat's answer was sent here (ShareHelper2's are logged by the browser). */
    public static boolean awaitingWeChat;
    private static PromptDialog tipDialog;
    /**
     * Created by the first QQ share from that activity's application context and then reused by
     * all later QQ shares.
     */
    public static Tencent tencentApi;
    /**
     * Only a completed share shows a toast and reports the result; errors and cancellations are
     * just logged.
     */
    public static IUiListener qqListener = new IUiListener(){

		@Override
		public void onError(UiError error) {
			Log.d("share", "----"+error.errorCode);
		    Log.d("share", "----"+error.errorDetail);
		    Log.d("share", "----"+error.errorMessage);
		}

		@Override
		public void onComplete(Object result) {
			ToastUtil.showToast("分享成功");
			ShareResultReporter.report();
		}

		@Override
		public void onCancel() {
			Log.d("share", "----cancel");
		}
    	
    };
    
    /**
     * QQ分享
     * @param activity
     * @param bean
     * @param pType
     */
    public static void shareToQQ(Activity activity, ShareBean bean, final int pType) {
    	ShareHelper.activity = activity;
        Log.d("share", "-----"+bean.getWebUrl());
        shareUrl = bean.getWebUrl();
        shareType = 4;
        final Bundle bundle = new Bundle();
        // pType 1 shares a link with title, summary and target URL, 5 shares an image, and any
        // other value leaves the Bundle empty.
        if(pType == 1){
            bundle.putInt("req_type", 1);
            bundle.putString("title", bean.getTitle());
            bundle.putString("summary", bean.getContent());
            // The ---addType marker is removed only from the URL sent to QQ; shareUrl keeps the
            // URL unchanged.
            bundle.putString("targetUrl", bean.getWebUrl().replace("---addType", ""));
            bundle.putString("imageUrl", ApiUrls.getShareImageUrl());
            
            ArrayList<String> imageUrl = new ArrayList<String>();//分享图片的URL或者本地路径
            imageUrl.add(TextUtils.isEmpty(bean.getImgUrl())?ApiUrls.getShareImageUrl():bean.getImgUrl());
            // Bundle keys are unique, so this list replaces the imageUrl string put a few lines
            // above; it holds the bean's image or, when that is empty, the default share image.
            bundle.putStringArrayList("imageUrl", imageUrl);
        }else if(pType == 5){
        	//分享图片
            bundle.putInt("req_type", 3);
            bundle.putString("summary", bean.getContent());
            ArrayList<String> imageUrl = new ArrayList<String>();//分享图片的URL或者本地路径
            imageUrl.add(TextUtils.isEmpty(bean.getImgUrl())?ApiUrls.getShareImageUrl():bean.getImgUrl());
            bundle.putStringArrayList("imageUrl", imageUrl);
        }
        if(tencentApi == null){
            tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext());
        }
        // The SDK call is posted to the main looper, so it runs on the main thread even when this
        // method is called from another thread, and only after the current message finishes.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            
            @Override
            public void run() {
                
                // Link shares (pType 1) go to the SDK's shareToQzone; every other pType, including
                // image shares, goes to publishToQzone.
                if (pType == 1) {
                    tencentApi.shareToQzone(ShareHelper.activity, bundle, qqListener);
                } else {
                    tencentApi.publishToQzone(ShareHelper.activity, bundle, qqListener);
                }
            }
        });
    }
    
    
    /**
     * QQ分享
     * @param activity
     * @param bean
     * @param qZoneType
     */
    public static void shareToQZone(Activity activity, ShareBean bean, int qZoneType) {
    	ShareHelper.activity = activity;
        Log.d("share", "-----"+bean.getWebUrl());
        shareUrl = bean.getWebUrl();
        shareType = 3;
        final Bundle bundle = new Bundle();
        // qZoneType is passed straight through as req_type; only 5, with a local image path, and
        // 1, with the default image and target URL, add extra keys.
        bundle.putInt("req_type", qZoneType);
        bundle.putString("title", bean.getTitle());
        bundle.putString("summary", bean.getContent());
        if(qZoneType == 5){
           bundle.putString("imageLocalUrl", bean.getImgUrl());
       }
       else if(qZoneType == 1){
    	   //分享链接
           bundle.putString("imageUrl", ApiUrls.getShareImageUrl());//分享图片的URL或者本地路径
           bundle.putString("targetUrl",bean.getWebUrl().replace("---addType", "") );
        }
      
        // Label QQ shows for returning to the app: the prefix 回到 followed by app_name.
        bundle.putString("appName", "回到"+ShareHelper.activity.getString(R.string.app_name)); //APP来源
        if(tencentApi == null){
            tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", ShareHelper.activity.getApplicationContext());
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            
            @Override
            public void run() {
                tencentApi.shareToQQ(ShareHelper.activity, bundle, qqListener);
            }
        });
    }
    
    /**
     * 微信分享
     */
    public static void shareToWeChat(final Activity activity, final ShareBean bean, final int scene, final int type) {
        // A new IWXAPI is created on every call; registration with WxConfig.APP_ID happens later
        // on the background thread, just before the request is sent.
        final IWXAPI iwxapi = WXAPIFactory.createWXAPI(activity, WxConfig.APP_ID);
        // Two checks come first, each showing a PromptDialog whose confirm button opens the WeChat
        // download page in a browser, then returning without sharing: WeChat not installed, then
        // WeChat too old for the API.
        if (!iwxapi.isWXAppInstalled()) {
            tipDialog = new PromptDialog(activity, "微信分享", "您没有安装微信，请您安装微信后再分享","立即下载",activity.getResources().getString(R.string.str_btn_cancle) );
            tipDialog.show();
            tipDialog.setOnSubmitClickListener(new PromptDialog.OnSubmitClickListener() {
                @Override
                public void onSubmitClick() {
                    tipDialog.dismiss();
                    
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW"); 
                    Uri content_url = Uri.parse("http://weixin.qq.com/"); 
                    intent.setData(content_url);
                    activity.startActivity(intent);
                }
            });
            
            tipDialog.setOnCancelClickListener(new PromptDialog.OnCancelClickListener() {
                @Override
                public void onCancleClick() {
                    tipDialog.dismiss();
                }
            });
            return;
        } else if (!iwxapi.isWXAppSupportAPI()) {
            tipDialog = new PromptDialog(activity, "微信分享", "您的微信版本太低不支持朋友圈分享,请更新到最新版本。","立即下载",activity.getResources().getString(R.string.str_btn_cancle) );
            tipDialog.show();
            tipDialog.setOnSubmitClickListener(new PromptDialog.OnSubmitClickListener() {
                @Override
                public void onSubmitClick() {
                    tipDialog.dismiss();
                    
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW"); 
                    Uri content_url = Uri.parse("http://weixin.qq.com/"); 
                    intent.setData(content_url);
                    activity.startActivity(intent);
                }
            });
            tipDialog.setOnCancelClickListener(new PromptDialog.OnCancelClickListener() {
                @Override
                public void onCancleClick() {
                    tipDialog.dismiss();
                }
            });
            return;
        }
        
        // Set only after both checks pass, so an exit through either dialog leaves it unchanged.
        awaitingWeChat = true;
        new AsyncTask<Integer, Void, Integer>() {
            protected Integer doInBackground(Integer... params) {
                iwxapi.registerApp(WxConfig.APP_ID);
                Bitmap thumb;
				
				// The thumbnail is decoded from the bean's image path; an empty path, an exception
				// or a null result (decodeFile returns null for an unreadable file) all fall back
				// to the app logo.
				if (!TextUtils.isEmpty(bean.getImgUrl())) {
                	try {
						BitmapFactory.Options options = new BitmapFactory.Options();
						thumb = BitmapFactory.decodeFile(bean.getImgUrl(), options);
					} catch (Exception e) {
						e.printStackTrace();
						thumb = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.logo);
					}
				}else{
					thumb = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.logo);
				}
				
                if(thumb == null){
					thumb = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.logo);
				}
                // shareUrl is written on the background thread, so it changes after the task
                // starts rather than when shareToWeChat returns.
                shareUrl = bean.getWebUrl();
                // scene 0 sends to a WeChat chat and scene 1 to Moments; type 1 sends a web page
                // with the thumbnail as PNG bytes, and any other type sends the bitmap itself as
                // an image. Any other scene sends nothing and leaves shareType as it was.
                if(scene == 0){//分享到朋友
                    shareType = 1;
                    if(type == 1){//分享链接
                        //0是分享到微信，1是分享到朋友圈
                        WXWebpageObject webpage = new WXWebpageObject();
                        webpage.webpageUrl = bean.getWebUrl().replace("---addType", "");
                        WXMediaMessage msg = new WXMediaMessage(webpage);
                        msg.title = bean.getTitle();
                        msg.description = bean.getContent();
                        msg.thumbData = ImageUtil.bitmapToPngBytes(thumb,true);
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = ImageUtil.appendTimestamp("webpage");
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        iwxapi.sendReq(req);
                    }else{
                        //分享图片
                        //初始化 一个WXImageObject对象
                        WXImageObject imgObj = new WXImageObject(thumb);
                        WXMediaMessage msg = new WXMediaMessage();
                        msg.mediaObject = imgObj;
                        msg.title = bean.getTitle();
                        msg.description = bean.getContent();
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = ImageUtil.appendTimestamp("img");
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        iwxapi.sendReq(req);
                    }
                }else if(scene == 1){//分享到朋友圈
                    shareType = 2;
                    if(type == 1){//分享链接
                        //0是分享到微信，1是分享到朋友圈
                        WXWebpageObject webpage = new WXWebpageObject();
                        webpage.webpageUrl = bean.getWebUrl().replace("---addType", "");
                        WXMediaMessage msg = new WXMediaMessage(webpage);
                        msg.title = bean.getTitle();
                        // For Moments link shares whose URL contains ShareDriverRegisterPage, the
                        // content text also becomes the title.
                        if(bean.getWebUrl().contains("ShareDriverRegisterPage")){
                            msg.title = bean.getContent();
                        }
                        msg.description = bean.getContent();
                        if(thumb != null){
                            msg.thumbData = ImageUtil.bitmapToPngBytes(thumb,true);
                        }
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = ImageUtil.appendTimestamp("webpage");
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        iwxapi.sendReq(req);
                    }else{
                        //分享图片
                        //初始化 一个WXImageObject对象
                        WXImageObject imgObj = new WXImageObject(thumb);
                        WXMediaMessage msg = new WXMediaMessage();
                        msg.mediaObject = imgObj;
                        msg.title = bean.getTitle();
                        msg.description = bean.getContent();
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = ImageUtil.appendTimestamp("img");
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        iwxapi.sendReq(req);
                    }
                }
                return null;
            }
        }.execute();
        
    }
    
    /**
     * 保存屏幕的截图  并提示保存
     * @param activity
     */
    public static void saveScreenshot(Activity activity, ShareBean bean) {
        
        // Sets the static activity because the crop below converts 50 dp with ShareHelper.activity
        // rather than the parameter.
        ShareHelper.activity = activity;
        try {
            Bitmap bmp = null;
            // The file name is the current time to the second, so two saves within the same second
            // hit the existing-file check below and show the failure toast.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
            
            String status = Environment.getExternalStorageState();
            // Without mounted external storage the method shows the failure toast and returns
            // before touching the view.
            if (!status.equals(Environment.MEDIA_MOUNTED)) {
                ToastUtil.showToast(activity.getResources().getString(R.string.hdc_save_image_fail_tips));
                return;
            }
            String storePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/ScreenShots";
            File appDir = new File(storePath);
            if (!appDir.exists()) {
                appDir.mkdirs();
            }
            String fileName = storePath + File.separator + dateFormat.format(new Date()) + ".jpg";
            // The decor view's drawing cache is the captured image; it is turned on and built
            // here, and each exit path below, including the catch, turns it off and destroys it.
            View view = activity.getWindow().getDecorView();
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            
            Bitmap b1 = view.getDrawingCache();
            if (b1 != null) {
                Rect frame = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                int statusBarHeight = frame.top;
                int width = activity.getWindowManager().getDefaultDisplay().getWidth();
                int height = activity.getWindowManager().getDefaultDisplay().getHeight();
                // The crop removes the status bar plus 50 dp as converted by AppUtils.dpToPx; for
                // example, with a 72 px status bar, 50 dp giving 150 px and a 1080 x 2160 display,
                // top is 222 and the saved image is 1080 x 1938.
                int top = statusBarHeight + AppUtils.dpToPx(ShareHelper.activity, 50.0F);
                bmp = Bitmap.createBitmap(b1, 0, top, width, height - top);
                if (bmp != null) {
                    File file = new File(fileName);
                    if (file.exists()) {
                        // This early return releases the drawing cache itself before leaving.
                        view.setDrawingCacheEnabled(false);
                        view.destroyDrawingCache();
                        ToastUtil.showToast(activity.getResources().getString(R.string.hdc_save_image_fail_tips));
                        return;
                    }
                    file.createNewFile();
                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                    // The data is written as JPEG, matching the .jpg name.
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    bos.flush();
                    bos.close();
                    // The media scanner broadcast makes the new file visible to gallery apps.
                    activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    
                    ToastUtil.showToast(activity.getResources().getString(R.string.hdc_save_image_tips)+file.getAbsolutePath());
                    
                   // Only a file that was written sets shareType 5 and reports the share.
                   shareType = 5;
                   shareUrl = bean.getWebUrl();
                   ShareResultReporter.report();
                   
                }
            }
            view.setDrawingCacheEnabled(false);
            view.destroyDrawingCache();
        } catch (Exception e) {
            // Any I/O or bitmap error turns off and destroys the drawing cache and shows the same
            // failure toast.
            e.printStackTrace();
            activity.getWindow().getDecorView().setDrawingCacheEnabled(false);
            activity.getWindow().getDecorView().destroyDrawingCache();
            ToastUtil.showToast(activity.getResources().getString(R.string.hdc_save_image_fail_tips));
        }
    }
}
