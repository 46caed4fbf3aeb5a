package com.beldalin.gps.motocade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.graphics.ColorUtils;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.beldalin.gps.Driver;
import com.beldalin.gps.dictionaries.ProvinceSelectActivity;
import com.beldalin.gps.server.BackendServer;
import com.beldalin.gps.util.NoDataListAdapter;
import com.beldalin.gps.view.XListView;
import com.orhanobut.hawk.Hawk;
import com.ycyhe6gps.gps.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MotocadeScreensTest {

    @Before
    public void setUp() {
        Driver.logInAfresh();
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
        BackendServer.start();
    }

    @Test
    public void followedCompaniesListsOnlyTheOnesTheDriverFollows() {
        XListView list = Robolectric.buildActivity(AttenCorpActivity.class).setup().get()
                .findViewById(R.id.listview_activity_myteam);
        assertTrue(Driver.waitUntil(() -> rows(list) == 2));
        assertEquals("1", BackendServer.start().store().received("/AppV3/GetMyTeamNew").get(0).get("tp"));

        com.alibaba.fastjson.JSONObject follow = new com.alibaba.fastjson.JSONObject();
        follow.put("dID", "10001");
        follow.put("cmpId", "502");
        BackendServer.start().store().list("corpFollows").add(follow);
        list.getContext().sendBroadcast(new Intent("com.beldalin.gps.ATENT_CORP"));
        assertTrue(Driver.waitUntil(() -> rows(list) == 3));

        Driver.tap(list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.lay_phone));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        View submit = dialog.findViewById(R.id.btn_submit_1);
        (submit != null && submit.isShown() ? submit : dialog.findViewById(R.id.btn_submit)).performClick();
        Intent dial = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertTrue(dial.getData().toString().startsWith("tel:139000005"));
    }

    @Test
    public void followedCompaniesOfAGuestAskNothingAndShowTheEmptyView() {
        Hawk.put("token_key", "XXXXXXXXXXXXXXXX");
        XListView list = Robolectric.buildActivity(AttenCorpActivity.class).setup().get()
                .findViewById(R.id.listview_activity_myteam);
        Driver.waitUntil(() -> !BackendServer.start().store().received("/AppV3/GetMyTeamNew").isEmpty());
        assertTrue(list.getAdapter() instanceof NoDataListAdapter
                || unwrap(list) instanceof NoDataListAdapter);
        assertTrue(BackendServer.start().store().received("/AppV3/GetMyTeamNew").isEmpty());
    }

    @Test
    public void aProvinceFilterNarrowsTheRecommendedCompanies() {
        RecomCorpActivity screen = Robolectric.buildActivity(RecomCorpActivity.class).setup().get();
        XListView list = screen.findViewById(R.id.listview_motocade);
        assertTrue(Driver.waitUntil(() -> rows(list) == 3));

        screen.findViewById(R.id.btn_titlebar_right).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivity();
        ProvinceSelectActivity select = Robolectric.buildActivity(ProvinceSelectActivity.class, picker).setup().get();
        ListView provinces = select.findViewById(R.id.lv_province);
        provinces.setItemChecked(3, true);
        select.findViewById(R.id.btn_province_ok).performClick();
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertTrue(Driver.waitUntil(() -> rows(list) == 1));
        assertEquals("130000", BackendServer.start().store().received("/AppV3/GetMyTeamNew").get(1).get("tC"));
    }

    @Test
    public void evaluationsPageToTheEnd() {
        Intent intent = new Intent().putExtra("teamId", "501").putExtra("avgScore", "4.5");
        TeamEvaluateActivity screen = Robolectric.buildActivity(TeamEvaluateActivity.class,
                intent.setClassName("com.ycyhe6gps.gps", TeamEvaluateActivity.class.getName())).setup().get();
        XListView list = screen.findViewById(android.R.id.list);
        TextView count = screen.findViewById(R.id.tv_evaluate_list_totalcount);
        assertTrue(Driver.waitUntil(() -> rows(list) == 20));
        assertEquals("已有  25 次评价", count.getText().toString());
        assertTrue("readable on what the screen draws behind it", contrast(count) >= 3);

        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(Driver.waitUntil(() -> rows(list) == 25));
        assertEquals("2", BackendServer.start().store().received("/AppV3/GetTeamEvaluateList").get(1).get("pg"));
    }

    @Test
    public void aFleetsDetailsOpenItsEvaluationsWithTheAverageScore() {
        TeamDetailActivity screen = Robolectric.buildActivity(TeamDetailActivity.class,
                new Intent().putExtra("corpId", "501")).setup().get();
        Driver.waitFor(() -> !BackendServer.start().store().received("/AppV3/GetTeamEvaluateList").isEmpty());
        double sum = 0;
        int n = 0;
        for (Object o : BackendServer.start().store().list("teamEvaluates")) {
            if ("501".equals(((com.alibaba.fastjson.JSONObject) o).getString("vtId"))) {
                sum += ((com.alibaba.fastjson.JSONObject) o).getDoubleValue("sc");
                n++;
            }
        }
        double average = sum / n;
        Driver.waitFor(() -> {
            screen.findViewById(R.id.tv_team_evaluate).performClick();
            Intent evaluations = shadowOf(screen).getNextStartedActivity();
            return Math.abs(Float.parseFloat(evaluations.getStringExtra("avgScore")) - average) < 0.001
                    && "501".equals(evaluations.getStringExtra("teamId"));
        });
    }

    /** From the followed list's 推荐企业, the row of the recommended list (seed: 501, 502, 503) opens its fleet. */
    private TeamDetailActivity openRecommended(AttenCorpActivity followedScreen, int row) {
        Driver.tap(followedScreen.findViewById(R.id.btn_titlebar_right));
        RecomCorpActivity screen = Robolectric.buildActivity(RecomCorpActivity.class,
                shadowOf(followedScreen).getNextStartedActivity()).setup().get();
        XListView list = screen.findViewById(R.id.listview_motocade);
        assertTrue(Driver.waitUntil(() -> rows(list) == 3));
        Driver.tap(list.getChildAt(list.getHeaderViewsCount() + row - list.getFirstVisiblePosition()));
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals("RecrTeam", detail.getStringExtra("intenType"));
        return Robolectric.buildActivity(TeamDetailActivity.class, detail).setup().get();
    }

    @Test
    public void followingARecommendedFleetListsItAmongTheFollowedAndUnfollowingDropsIt() {
        AttenCorpActivity followedScreen = Robolectric.buildActivity(AttenCorpActivity.class).setup().get();
        XListView followed = followedScreen.findViewById(R.id.listview_activity_myteam);
        assertTrue(Driver.waitUntil(() -> rows(followed) == 2));
        TeamDetailActivity detail = openRecommended(followedScreen, 1);
        TextView attention = detail.findViewById(R.id.btn_attention);
        Driver.tap(attention);
        assertTrue(Driver.waitUntil(() -> rows(followed) == 3));
        assertEquals("取消关注", attention.getText().toString());

        Driver.tap(attention);
        assertTrue(Driver.waitUntil(() -> rows(followed) == 2));
        assertEquals("关注", attention.getText().toString());
    }

    @Test
    public void followingAFleetFollowedAlreadyIsRefused() {
        AttenCorpActivity followedScreen = Robolectric.buildActivity(AttenCorpActivity.class).setup().get();
        TeamDetailActivity detail = openRecommended(followedScreen, 0);
        Driver.tap(detail.findViewById(R.id.btn_attention));
        assertTrue(Driver.waitUntil(() -> "已关注该企业".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(2, BackendServer.start().store().list("corpFollows").size());
    }

    @Test
    public void recommendedCompaniesOfAnExpiredSessionOpenTheSessionDialog() {
        Hawk.put("token_key", "expired-token");
        Robolectric.buildActivity(RecomCorpActivity.class).setup();
        assertTrue(Driver.waitUntil(() -> ShadowDialog.getLatestDialog() != null));
    }

    @Test
    public void evaluationsWithoutTheServerToastTheServerError() {
        BackendServer.stop();
        Intent intent = new Intent().putExtra("teamId", "501");
        TeamEvaluateActivity screen = Robolectric.buildActivity(TeamEvaluateActivity.class,
                intent.setClassName("com.ycyhe6gps.gps", TeamEvaluateActivity.class.getName())).setup().get();
        assertTrue(Driver.waitUntil(() -> screen.getString(R.string.server_error).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, rows(screen.findViewById(android.R.id.list)));
    }

    /** The contrast of the text's first colour against the nearest colour drawn behind the view. */
    private static double contrast(TextView view) {
        int text = ((Spanned) view.getText()).getSpans(0, 1, ForegroundColorSpan.class)[0].getForegroundColor();
        View behind = view;
        while (!(behind.getBackground() instanceof ColorDrawable)) {
            behind = (View) behind.getParent();
        }
        return ColorUtils.calculateContrast(text, ((ColorDrawable) behind.getBackground()).getColor());
    }

    private static Object unwrap(XListView list) {
        return list.getAdapter() instanceof android.widget.HeaderViewListAdapter
                ? ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
    }

    private static int rows(XListView list) {
        Object adapter = unwrap(list);
        return adapter instanceof NoDataListAdapter || adapter == null ? -1 : ((android.widget.Adapter) adapter).getCount();
    }
}
