package com.beldalin.gps.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.dialog.ModifyPwdActivty;
import com.beldalin.gps.server.BackendServer;
import com.ycyhe6gps.gps.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PersonScreensTest {

    @Before
    public void setUp() {
        BackendServer.start().store().reset();
        assertTrue(Driver.logIn("13800000001", "123456"));
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theAccountScreenChangesThePasswordAndOnlyTheNewOneLogsIn() {
        UserAccActivity account = Driver.open(UserAccActivity.class);
        account.findViewById(R.id.lay_modify_pwd).performClick();
        Intent next = shadowOf(account).getNextStartedActivity();
        assertEquals(ModifyPwdActivty.class.getName(), next.getComponent().getClassName());
        ModifyPwdActivty modify = Robolectric.buildActivity(ModifyPwdActivty.class, next).setup().get();
        ((EditText) modify.findViewById(R.id.et_oldpwd)).setText("123456");
        ((EditText) modify.findViewById(R.id.et_newpwd)).setText("654321");
        assertTrue(modify.findViewById(R.id.btn_right).isEnabled());
        modify.findViewById(R.id.btn_right).performClick();
        assertTrue(Driver.waitUntil(modify::isFinishing));

        assertFalse(Driver.logIn("13800000001", "123456"));
        assertTrue(Driver.logIn("13800000001", "654321"));
    }

    @Test
    public void feedbackIsSentOnlyWithText() {
        FeedBackActivity feedback = Driver.open(FeedBackActivity.class);
        assertFalse(feedback.findViewById(R.id.btn_comfirm).isEnabled());
        ((EditText) feedback.findViewById(R.id.et_activity_feedback)).setText("装货地址不准");
        assertEquals("6/80", ((android.widget.TextView) feedback.findViewById(R.id.tv_activity_feedback_chat_num_indicator)).getText().toString());
        assertTrue(feedback.findViewById(R.id.btn_comfirm).isEnabled());
        feedback.findViewById(R.id.btn_comfirm).performClick();
        assertTrue(Driver.waitUntil(feedback::isFinishing));
        List<Object> stored = BackendServer.start().store().list("feedbacks");
        assertEquals("装货地址不准", ((JSONObject) stored.get(0)).getString("rmk"));

        FeedBackActivity again = Driver.open(FeedBackActivity.class);
        ((EditText) again.findViewById(R.id.et_activity_feedback)).setText("再说一句");
        ((EditText) again.findViewById(R.id.et_activity_feedback)).setText("");
        assertFalse(again.findViewById(R.id.btn_comfirm).isEnabled());
    }

    @Test
    public void theSameVersionIsCurrentAndANewerOneOffersTheUpdate() {
        E6ActivityAbout about = Driver.open(E6ActivityAbout.class);
        about.findViewById(R.id.btn_comfirm).performClick();
        assertTrue(Driver.waitUntil(() -> "当前已是最新版本！".equals(ShadowToast.getTextOfLatestToast())));

        BackendServer.start().store().data().getJSONObject("appVersion").put("sVersion", "2");
        about.findViewById(R.id.btn_comfirm).performClick();
        assertTrue(Driver.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("修复已知问题\n", ((android.widget.TextView) update.findViewById(R.id.tv_content)).getText().toString());
    }
}
