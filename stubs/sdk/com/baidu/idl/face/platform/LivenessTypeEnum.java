// Stand-in for the Baidu face liveness SDK (com.baidu.idl.face.platform): the liveness actions asked of the user.
package com.baidu.idl.face.platform;

public enum LivenessTypeEnum {
    Eye, Mouth, HeadUp, HeadDown, HeadLeft, HeadRight
}
