package com.beldalin.gps.rank;

import android.app.Activity;

import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.bean.LogonBean;
import com.beldalin.gps.dialog.PromptDialog;
import com.beldalin.gps.person.GradeActivity;
import com.beldalin.gps.util.StringUtil;
import com.beldalin.gps.util.ToastUtil;

/**
 * Handles the grade fields a server reply carries after an action: the experience gained
 * (expce), whether the driver went up a grade (isupgrad "1"), the new grade id and its message.
 */
public class GradeManager {

    public static void handleExperience(final Activity activity, String expce, String isupgrad, String gradid, String upmsg) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (!StringUtil.isEmpty(expce) && !"0".equals(expce)) {
            ToastUtil.show("经验+" + expce);
        }
        if (!"1".equals(isupgrad)) {
            return;
        }
        if (!StringUtil.isEmpty(gradid)) {
            // 保存新的等级，我的等级页面按它显示图标
            AppPreferences userHelper = new AppPreferences(activity, new AppPreferences(activity).getPhoneNum());
            LogonBean bean = userHelper.getLogonBean();
            bean.setGid(gradid);
            userHelper.setLogonBean(bean);
        }
        PromptDialog dialog = new PromptDialog(activity, "恭喜升级", StringUtil.isEmpty(upmsg) ? "您的等级已提升" : upmsg, "查看等级", "知道了");
        dialog.setOnSubmitClickListener(new PromptDialog.OnSubmitClickListener() {
            @Override
            public void onSubmitClick() {
                GradeActivity.start(activity, 1);
            }
        });
        dialog.show();
    }
}
