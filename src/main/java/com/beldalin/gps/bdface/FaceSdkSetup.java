package com.beldalin.gps.bdface;

import android.content.Context;

import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.beldalin.gps.application.PubParamsApplication;

/**
 * Sets up the Baidu face SDK: initSdk when a screen that may start the liveness check is created
 * (the screen releases it in onDestroy), configureFaceSdk just before FaceLivenessExpActivity starts.
 */
public class FaceSdkSetup {
	public static void initSdk(Context context) {
		FaceSDKManager.getInstance().initialize(context.getApplicationContext());
	}

	/** Hands the liveness actions to the SDK; with none chosen the user blinks and opens the mouth. */
	public static void configureFaceSdk() {
		if (PubParamsApplication.livenessTypes.isEmpty()) {
			PubParamsApplication.livenessTypes.add(LivenessTypeEnum.Eye);
			PubParamsApplication.livenessTypes.add(LivenessTypeEnum.Mouth);
		}
		FaceSDKManager.getInstance().setLivenessTypeList(PubParamsApplication.livenessTypes);
	}
}
