/*
 * Starts the work that follows a login. It launches the DriverHelpService background service,
 * loads the theme lists, and uploads encrypted user info through LogInfoUploader with type 2. Both
 * checkers call it right after saving the parsed LogonBean.
 */
package com.beldalin.gps.logon;

import android.content.Context;
import android.content.Intent;

import com.beldalin.gps.drivercommunity.DriverHelpService;
import com.beldalin.gps.drivercommunity.active.ThemeListLoader;
import com.beldalin.gps.location.LogInfoUploader;
import com.beldalin.gps.util.AppUtils;

public class LogonServices {
    public static void startLogonServices(Context context){
        // 开启服务
        context.startService(new Intent(context,
                DriverHelpService.class));

        // 加载活动数据
        ThemeListLoader.loadThemes(context);

        //上传登陆信息
        LogInfoUploader.sendLog(context, 2, AppUtils.buildEncryptedUserInfo(context));
    }
}
