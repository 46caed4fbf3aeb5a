// Stand-in for the Baidu face liveness SDK (com.baidu.idl.face.platform). Face liveness is not rebuilt:
// it keeps the context and the liveness actions it is given, and holds no resources to release.
package com.baidu.idl.face.platform;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class FaceSDKManager {
    private static final FaceSDKManager INSTANCE = new FaceSDKManager();
    private Context context;
    private List<LivenessTypeEnum> livenessTypeList = new ArrayList<>();

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        this.context = context;
    }

    public void setLivenessTypeList(List<LivenessTypeEnum> livenessTypeList) {
        this.livenessTypeList = new ArrayList<>(livenessTypeList);
    }

    public static void release() {
    }
}
