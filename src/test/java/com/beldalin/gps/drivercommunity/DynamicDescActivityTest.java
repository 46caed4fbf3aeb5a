package com.beldalin.gps.drivercommunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.Driver;
import com.beldalin.gps.bean.DriverCommunityBean;
import com.beldalin.gps.newdriverbang.NewDriverBangAcitivity;
import com.beldalin.gps.server.Store;
import com.ycyhe6gps.gps.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A post's detail, opened by tapping its row in the community feed. */
@RunWith(RobolectricTestRunner.class)
public class DynamicDescActivityTest {
    private Store store;
    private NewDriverBangAcitivity feed;

    @Before
    public void openFeed() {
        store = Driver.logInAfresh();
        feed = Driver.open(NewDriverBangAcitivity.class);
        ListView list = feed.findViewById(R.id.lv_content);
        Driver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 10);
    }

    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The feed's row of post tId. */
    private DriverCommunityBean row(String tId) {
        ListView list = feed.findViewById(R.id.lv_content);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof DriverCommunityBean && tId.equals(((DriverCommunityBean) item).gettId())) {
                return (DriverCommunityBean) item;
            }
        }
        throw new AssertionError("no row " + tId);
    }

    /** Taps the row of post tId in the feed and opens the detail it starts. */
    private DynamicDescActivity open(String tId) {
        ListView list = feed.findViewById(R.id.lv_content);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == row(tId)) {
                list.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                Driver.tap(list.getChildAt(i - list.getFirstVisiblePosition()).findViewById(R.id.tv_remark));
            }
        }
        Intent opened = shadowOf(feed).getNextStartedActivity();
        assertEquals(tId, opened.getStringExtra("tId"));
        DynamicDescActivity detail = Robolectric.buildActivity(DynamicDescActivity.class, opened).setup().get();
        Driver.waitFor(() -> ((TextView) detail.findViewById(R.id.tv_dynamic_text)).length() > 0);
        return detail;
    }

    @Test
    public void aPostIsPraisedAndRepliedToOnItsDetail() {
        DynamicDescActivity detail = open("11");
        LinearLayout replies = detail.findViewById(R.id.lay_dynamic_replies);
        assertEquals("李师傅：天津港东边有个停车场", ((TextView) replies.getChildAt(0)).getText().toString());

        Driver.tap(detail.findViewById(R.id.btn_dynamic_prise));
        Driver.waitFor(() -> "已赞 1".equals(((TextView) detail.findViewById(R.id.btn_dynamic_prise)).getText().toString()));
        assertTrue(store.find("posts", "tId", "11").getJSONArray("praisers").contains("10001"));

        ((EditText) detail.findViewById(R.id.et_dynamic_reply)).setText("谢谢，找到了");
        Driver.tap(detail.findViewById(R.id.btn_dynamic_reply));
        Driver.waitFor(() -> replies.getChildCount() == 2);
        assertEquals("张师傅：谢谢，找到了", ((TextView) replies.getChildAt(0)).getText().toString());
        JSONObject reply = store.find("posts", "tId", "11").getJSONArray("replies").getJSONObject(0);
        assertEquals("10001", reply.getString("fId"));
        // The feed's row shows what the detail changed.
        assertEquals("1", row("11").getpCt());
        assertEquals("1", row("11").getIsp());
        assertEquals("2", row("11").getRpCt());
        assertTrue(row("11").getRep().contains("谢谢，找到了"));
    }

    @Test
    public void oneCannotPraiseOnesOwnPostNorSendABlankReply() {
        DynamicDescActivity detail = open("3");
        Driver.tap(detail.findViewById(R.id.btn_dynamic_prise));
        Driver.waitFor(() -> "不能给自己点赞".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("赞 0", ((TextView) detail.findViewById(R.id.btn_dynamic_prise)).getText().toString());

        ((EditText) detail.findViewById(R.id.et_dynamic_reply)).setText("   ");
        Driver.tap(detail.findViewById(R.id.btn_dynamic_reply));
        assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
        assertTrue(store.received("/AppV3/ReplyDynamic").isEmpty());
    }
}
