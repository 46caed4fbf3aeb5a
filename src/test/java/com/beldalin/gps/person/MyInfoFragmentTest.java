package com.beldalin.gps.person;

import com.beldalin.gps.Driver;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.main.MainActivity;
import com.beldalin.gps.server.BackendServer;
import com.ycyhe6gps.gps.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyInfoFragmentTest {
    private MainActivity main;

    @Before
    public void setUp() {
        Driver.logInAfresh();
        main = Driver.open(MainActivity.class);
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JSONObject personal() {
        return BackendServer.start().store().data().getJSONObject("personal").getJSONObject("10001");
    }

    /** Opens the me tab (again) and returns the banner's button text once the personal data is in. */
    private String bannerAfterShowingTheTab(String expected) {
        main.findViewById(R.id.tab_source).performClick();
        main.findViewById(R.id.tab_mine).performClick();
        TextView button = main.findViewById(R.id.tv_bindorguanzhu);
        Driver.waitUntil(() -> expected.contentEquals(button.getText()));
        return button.getText().toString();
    }

    @Test
    public void theMeTabShowsTheDriversGradeAndOffersToBindWeChat() {
        assertEquals("绑定", bannerAfterShowingTheTab("绑定"));
        assertEquals("铜牌司机", ((TextView) main.findViewById(R.id.tv_grade)).getText().toString());
        assertTrue(((TextView) main.findViewById(R.id.tv_welcome_info)).getText().toString().endsWith("张师傅"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.lay_yellowtoast).getVisibility());
        // no super VIP: the block of the super-VIP number is hidden, and no empty band stands in its place
        assertFalse(main.findViewById(R.id.tv_vipcompt).isShown());
        // a grade-0 driver: the grade block goes with its name and progress, so no band stands above 我的钱包
        personal().put("grdid", "0");
        main.findViewById(R.id.tab_source).performClick();
        main.findViewById(R.id.tab_mine).performClick();
        Driver.waitFor(() -> main.findViewById(R.id.ll_mygrad).getVisibility() == View.GONE);
        assertFalse(main.findViewById(R.id.tv_grade).isShown());
        assertFalse(main.findViewById(R.id.tv_grade_info).isShown());
    }

    @Test
    public void theBannerShowsOnePromptInOrderAuditIdentityWeChatFollow() {
        personal().put("Status", -1);
        personal().put("IdentityStatus", 0);
        assertEquals("重新审核", bannerAfterShowingTheTab("重新审核"));
        personal().put("Status", 1);
        assertEquals("重新认证", bannerAfterShowingTheTab("重新认证"));
        personal().put("IdentityStatus", 1);
        personal().put("bwx", "1");
        assertEquals("去关注", bannerAfterShowingTheTab("去关注"));
        personal().put("gwx", "1");
        main.findViewById(R.id.tab_source).performClick();
        main.findViewById(R.id.tab_mine).performClick();
        Driver.waitUntil(() -> main.findViewById(R.id.lay_yellowtoast).getVisibility() == View.GONE);
        assertEquals(View.GONE, main.findViewById(R.id.lay_yellowtoast).getVisibility());
        assertFalse(main.findViewById(R.id.tv_bindorguanzhu).isShown());
    }

    @Test
    public void theGreetingOpensMyGradeWithTheExperienceAndTheNextGrade() {
        bannerAfterShowingTheTab("绑定");
        Driver.tap(main.findViewById(R.id.relative_myInfo));
        Intent next = shadowOf(main).getNextStartedActivity();
        GradeActivity grade = Robolectric.buildActivity(GradeActivity.class, next).setup().get();
        TextView nextGrade = grade.findViewById(R.id.tv_next_grade);
        assertTrue(Driver.waitUntil(() -> "银牌司机".contentEquals(nextGrade.getText())));
        // each figure stands by the caption of what it is
        View page = grade.getWindow().getDecorView();
        assertEquals("120", ((TextView) Driver.beside(page, "当前经验值", R.id.tv_current_value)).getText().toString());
        assertEquals("银牌司机", ((TextView) Driver.beside(page, "下一等级", R.id.tv_next_grade)).getText().toString());
        assertEquals("80", ((TextView) Driver.beside(page, "升级还需经验值", R.id.tv_upgrade_value)).getText().toString());
        assertTrue(Driver.onScreen(Driver.withText(page, "升级还需经验值")));
        Driver.tap(grade.findViewById(R.id.relative_back));
        assertTrue(grade.isFinishing());

        // grade 10, the top grade: it says so, and no progress toward a next grade shows
        personal().put("grdid", "10");
        Driver.tap(main.findViewById(R.id.relative_myInfo));
        GradeActivity top = Robolectric.buildActivity(GradeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Driver.waitFor(() -> top.findViewById(R.id.linear_grade_info).getVisibility() == View.GONE);
        View topWord = Driver.withText(top.getWindow().getDecorView(), "您已是最高等级");
        assertTrue("no 您已是最高等级", topWord != null && Driver.onScreen(topWord));
        assertFalse(top.findViewById(R.id.tv_next_grade).isShown());
    }
}
