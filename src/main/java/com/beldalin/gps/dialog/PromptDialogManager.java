/*
 * Process-wide singleton that shows login, certification and review prompts and acts on the user's
 * choice. The login and certification methods each create a new PromptDialog and store it in
 * promptDialog, and their handlers act on that field. userName is read from
 * AppPreferences.getShortName on the first call that finds it null and is reused after that. The
 * review popup is an InfoPopup kept across calls and rebuilt only for a different activity.
 */
package com.beldalin.gps.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;

import com.beldalin.gps.active.ApproveActivity;
import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.etms.popup.InfoPopup;
import com.beldalin.gps.jpush.JPushHelper;
import com.beldalin.gps.location.MyLocationService;
import com.beldalin.gps.main.MainActivity;
import com.beldalin.gps.person.E6ActivityPersonDetail;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.AppUtils;

public class PromptDialogManager{

	private static PromptDialogManager instance = null;
	private PromptDialog promptDialog;
	private AppPreferences certifySession;
	private AppPreferences loginSession;
	private String userName;
	private InfoPopup reviewDialog;
	private Activity reviewActivity;
	
	/**
	 * Created lazily; the null check is repeated inside the lock so two concurrent first calls
	 * still create one instance.
	 */
	public static PromptDialogManager getInstance(){
		if(instance == null){
			synchronized(PromptDialogManager.class){
				if(instance == null){
					instance = new PromptDialogManager();
				}
			}
		}
		return instance;
	}
	
	private PromptDialogManager() {
	}

	public void showLoginPrompt(Activity activity, final int type) {
		if (activity == null) {
			return;
		}
		loginSession = new AppPreferences(activity);
		// Cached for the singleton's lifetime; a later change to the stored short name is not
		// picked up here.
		if(userName == null){
			userName = loginSession.getShortName();
		}
		promptDialog = new PromptDialog(activity, "请登录", "登录认证" + AppUtils.getAppDisplayName(loginSession.getSessionFlag()) + "，" + userName + "帮您拿运单!", "登录", "取消");
		promptDialog.show();

		// Set after show, which works because PromptDialog reads its listeners only when a button
		// is clicked.
		promptDialog.setOnSubmitClickListener(() -> handleLoginChoice(type, activity));
		promptDialog.setOnCancelClickListener(() -> dismissLoginPrompt());
	}

	private void handleLoginChoice(int type, Activity activity) {
		promptDialog.dismiss();
		// type 0 closes the calling activity first. Every type then broadcasts toggleTab=toLogon.
		// Type 2 additionally logs the user out, e.g. type 1 only sends the broadcast.
		if (type == 0) {
			activity.finish();
		}
		//发送给guster让其跳转到登录
		Intent intent = new Intent("com.beldalin.gps.GUSTER_TAB").putExtra("toggleTab", "toLogon");
		activity.sendBroadcast(intent);
		if (type == 2 ) {
			activity.stopService(new Intent(activity, MyLocationService.class));//关闭定位服务
			AppPreferences session = new AppPreferences(activity);
			// The phone number is read to open the account-scoped preferences before clearUserInfo
			// runs, so the right account is cleared.
			AppPreferences accountSession = new AppPreferences(activity, session.getPhoneNum());
			accountSession.clearAccount();
			session.clearUserInfo();
			session.setPwd("");
			JPushHelper.stopPush(activity);
			// After local data and push are cleared, every tracked activity is finished and
			// MainActivity is started fresh.
			ActivityStack.getInstance().finishAll();
			Intent mIntent = new Intent();
			mIntent.setClass(activity, MainActivity.class);
			activity.startActivity(mIntent);
		}
	}

	private void dismissLoginPrompt() {
		promptDialog.dismiss();
	}

	public void showCertifyPrompt(Activity activity) {
		if (activity == null) {
			return;
		}
		if(userName == null){
			loginSession = new AppPreferences(activity);
			userName = loginSession.getShortName();
		}
		promptDialog = new PromptDialog(activity, "请认证", "成为认证用户," + userName + "帮您拿运单！玩转司机邦！", "去认证", "取消");
		promptDialog.show();

		promptDialog.setOnSubmitClickListener(() -> handleCertifyChoice(activity));
		promptDialog.setOnCancelClickListener(() -> dismissCertifyPrompt());
	}

	private void handleCertifyChoice(Activity activity) {
		promptDialog.dismiss();
		loginSession = new AppPreferences(activity);
		certifySession = new AppPreferences(activity, loginSession.getPhoneNum());
		// Audit status "-2" opens ApproveActivity with the stored dtp as its type; any other
		// status opens the person detail screen with PerDetailType "4".
		if("-2".equals(certifySession.getLogonBean().getAuditStatus())){
			Intent mIntent = new Intent(activity, ApproveActivity.class);
			mIntent.putExtra("from", "MyInfoFragment");
			mIntent.putExtra("type", certifySession.getLogonBean().getDtp());
			activity.startActivity(mIntent);
		} else {
			Intent mIntent = new Intent();
			mIntent.putExtra("PerDetailType", "4");
			mIntent.setClass(activity, E6ActivityPersonDetail.class);
			activity.startActivity(mIntent);
		}
	}

	private void dismissCertifyPrompt() {
		promptDialog.dismiss();
	}
	
	public void showReviewDialog(final Activity activity){
		if (activity == null) {
			return;
		}
		if(userName == null){
			loginSession = new AppPreferences(activity);
			userName = loginSession.getShortName();
		}
		// The popup's callback captures the activity it was built for, so it is rebuilt when none
		// exists or the caller differs.
		if(reviewDialog == null || reviewActivity != activity){
			reviewActivity = activity;
			reviewDialog = new InfoPopup(activity, userName + "正在抓紧为您审核资料，请耐心等待...", "取消", "查看", new InfoPopup.ResultCallback() {
				
				@Override
				public void failCallBack(String... msg) {
					
				}
				
				@Override
				public void callBack(String... msg) {
					reviewDialog.dismiss();
					Intent mIntent = new Intent();
					mIntent.putExtra("PerDetailType", "4");
					mIntent.setClass(activity, E6ActivityPersonDetail.class);
					activity.startActivity(mIntent);
				}
			});
		}
		// Shown centred on the activity's root decor view on every call, including when the popup
		// is reused.
		reviewDialog.showAtLocation(activity.getWindow().getDecorView().getRootView(), Gravity.CENTER, 0, 0);
	}
}
