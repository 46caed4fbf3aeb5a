package com.beldalin.gps.etms.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldalin.gps.Driver;
import com.beldalin.gps.server.BackendServer;
import com.beldalin.gps.server.Store;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ycyhe6gps.gps.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * No screen of the code opens these popups: their public calls are shown on a plain screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PopupsTest {

    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theImageCaptchaIsFetchedForThePhoneAndTheTypedCodeHandedBack() {
        Store store = BackendServer.start().store();
        store.reset();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> codes = new ArrayList<>();
        VerifyCodePopup popup = new VerifyCodePopup(activity, "13800000001", codes::add);
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        View content = popup.getContentView();

        Driver.waitFor(() -> ((ImageView) content.findViewById(R.id.iv_verify_code)).getDrawable() != null);
        assertEquals("13800000001", store.received("/Public/VerifyCodeImage").get(0).get("key"));
        int fetched = store.received("/Public/VerifyCodeImage").size();
        content.findViewById(R.id.tv_change).performClick();
        Driver.waitFor(() -> store.received("/Public/VerifyCodeImage").size() > fetched);

        String code;
        synchronized (store) {
            code = store.find("captchas", "key", "13800000001").getString("code");
        }
        EditText input = (EditText) content.findViewById(R.id.et_verify_code);
        input.setText(code);
        content.findViewById(R.id.btn_send_verity_code).performClick();
        assertEquals(1, codes.size());
        assertEquals(code, codes.get(0));
        assertEquals("", input.getText().toString());
        assertFalse(popup.isShowing());

        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        input.setText("12");
        Driver.tap(Driver.withText(content, "关闭"));
        assertFalse(popup.isShowing());
        assertEquals("", input.getText().toString());
        assertEquals(1, codes.size());
    }

    @Test
    public void aMessageClosesAndARewardIsTakenOrClosed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        InfoPopup message = new InfoPopup(activity, "平台反馈");
        message.showAtLocation(screen, Gravity.CENTER, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // a message has no order to go and see
        assertFalse(message.getContentView().findViewById(R.id.tv_go_see).isShown());
        // nor a route or a payment: their rows stay hidden, with no empty lines
        for (int row : new int[] {R.id.tv_from, R.id.tv_to, R.id.tv_time, R.id.tv_meters, R.id.tv_pay_money_number, R.id.tv_payee}) {
            assertFalse(message.getContentView().getResources().getResourceEntryName(row),
                    message.getContentView().findViewById(row).isShown());
        }
        Driver.tap(Driver.withText(message.getContentView(), "关闭"));
        assertFalse(message.isShowing());

        List<String> taken = new ArrayList<>();
        InfoPopup reward = new InfoPopup(activity, new InfoPopup.ResultCallback() {
            @Override
            public void callBack(String... values) {
                taken.add("taken");
            }

            @Override
            public void failCallBack(String... values) {
            }
        });
        reward.showAtLocation(screen, Gravity.CENTER, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("a reward has no route", reward.getContentView().findViewById(R.id.tv_from).isShown());
        Driver.tap(Driver.withText(reward.getContentView().findViewById(R.id.rl_reward), "关闭"));
        assertFalse(reward.isShowing());
        assertTrue(taken.isEmpty());
        reward.showAtLocation(screen, Gravity.CENTER, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Driver.tap(Driver.withText(reward.getContentView().findViewById(R.id.rl_reward), "领取"));
        assertFalse(reward.isShowing());
        assertEquals(1, taken.size());
    }

    @Test
    public void theOperationResultShowsFailureOrSuccessAndClosesAfterTwoSeconds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OperationResultPopup popup = new OperationResultPopup(activity, false);
        TextView tip = (TextView) popup.getContentView().findViewById(R.id.tv_tip);
        assertEquals("操作失败", tip.getText().toString());
        popup.setSuccess(true);
        assertEquals("操作成功", tip.getText().toString());

        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertTrue(popup.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(popup.isShowing());
    }

    @Test
    public void aWeChatShareFromTheSharePopupIsLoggedOnceThoughWeChatAnswersDone() throws Exception {
        Store store = Driver.logInAfresh();
        WXAPIFactory.setWXAppInstalled(true, 0x22000001);
        WXAPIFactory.sentRequests.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InfoPopup popup = new InfoPopup(activity, activity, new InfoPopup.ResultCallback() {
            @Override
            public void callBack(String... values) {
            }

            @Override
            public void failCallBack(String... values) {
            }
        }, "北京", "上海", "http://api.freight.example:85/Share/Source?id=1001");
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // each target is picked by its word, in the code's order; the picked one's picture changes
        View share = popup.getContentView();
        assertEquals("opaque over the screen below", 0xFFFFFFFF, ((ColorDrawable) share.getBackground()).getColor());
        // the shared route shows its two places, and no time, distance or payment rows
        assertTrue(Driver.onScreen(Driver.withText(share, "北京")) && Driver.onScreen(Driver.withText(share, "上海")));
        for (int row : new int[] {R.id.tv_time, R.id.tv_meters, R.id.tv_pay_money_number, R.id.tv_payee}) {
            assertFalse(share.getResources().getResourceEntryName(row), share.findViewById(row).isShown());
        }
        String[] words = {"朋友圈", "QQ", "QQ空间", "微信"};
        int[] targets = {R.id.iv_wx_circle, R.id.iv_qq, R.id.iv_qq_qzone, R.id.iv_wx};
        int[] picked = {R.mipmap.wx_circle_selected, R.mipmap.qq_selected, R.mipmap.qq_qzone_selected, R.mipmap.wx_selected};
        for (int i = 0; i < words.length; i++) {
            Driver.tap(Driver.withText(share, words[i]));
            ImageView target = share.findViewById(targets[i]);
            assertEquals(words[i], picked[i], shadowOf(target.getDrawable()).getCreatedFromResId());
            assertTrue(words[i] + " stays", Driver.onScreen(Driver.withText(share, words[i])));
        }
        Driver.tap(popup.getContentView().findViewById(R.id.tv_next_see));
        Driver.waitFor(() -> !WXAPIFactory.sentRequests.isEmpty());
        Driver.answerWeChat(WXAPIFactory.sentRequests.get(0), new SendMessageToWX.Resp());

        Driver.waitFor(() -> !store.received("/AppV48/RecordShareLog").isEmpty());
        Thread.sleep(500); // a second log would be on its way by now
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, store.received("/AppV48/RecordShareLog").size());
        assertEquals("1", store.received("/AppV48/RecordShareLog").get(0).get("sharetp"));
    }
}
