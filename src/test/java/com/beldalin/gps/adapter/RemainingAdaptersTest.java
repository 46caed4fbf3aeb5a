package com.beldalin.gps.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.services.core.PoiItem;
import com.beldalin.gps.Driver;
import com.beldalin.gps.bean.LogonBean;
import com.beldalin.gps.bean.LotteryPriceBean;
import com.beldalin.gps.bean.QryOwnDeposit;
import com.beldalin.gps.bean.SourceBean;
import com.beldalin.gps.bean.TimeLineBean;
import com.beldalin.gps.mainnew.NewGrabSureActivity;
import com.ycyhe6gps.gps.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/**
 * No screen of the code hosts these four adapters (the sources a driver is recommended, the deposit
 * members and lottery winners, the landing days, the route plan's POI search): their public calls
 * are shown here, each in a list on a plain screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RemainingAdaptersTest {
    private Activity activity;
    private RecyclerView list;

    @Before
    public void host() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
    }

    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int position) {
        Driver.waitFor(() -> list.getChildCount() > position);
        return list.getChildAt(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aMemberGrabsARecommendedVipSourceUntilItsCountdownEnds() {
        LogonBean member = new LogonBean();
        member.setIsvip("1");
        SourceBean.DaBean source = JSON.parseObject("{id:7,sdpost:3,fc:'北京',tc:'天津',isVip:1,isgrab:1,cdown:4000,isauto:2,istailboard:1}", SourceBean.DaBean.class);
        RecommendSourceAdapter adapter = new RecommendSourceAdapter(activity, member, R.layout.activity_grablist_itemnew, Arrays.asList(source), null);
        adapter.setServerTime(100);
        list.setAdapter(adapter);

        View row = row(0);
        assertEquals("北京", text(row, R.id.tv_from));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_tail_board).getVisibility());
        assertEquals("立即抢单", text(row, R.id.tv_sub));
        assertEquals("01:05:00", text(row, R.id.tv_hour) + ":" + text(row, R.id.tv_min) + ":" + text(row, R.id.tv_sec));

        row.findViewById(R.id.tv_sub).performClick();
        ShadowActivity.IntentForResult grab = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(NewGrabSureActivity.class.getName(), grab.intent.getComponent().getClassName());
        assertEquals("7", grab.intent.getStringExtra("goodid"));
        assertEquals(2, grab.intent.getIntExtra("type", 0));
        assertEquals(3, grab.requestCode);

        adapter.setServerTime(4000);
        Driver.waitFor(() -> "已结束".equals(text(row(0), R.id.tv_sub)));
        assertFalse(row(0).findViewById(R.id.tv_sub).isEnabled());
    }

    @Test
    public void aGrabbedVipSourceShowsGrabbedWhileItsCountdownRuns() {
        LogonBean member = new LogonBean();
        member.setIsvip("1");
        SourceBean.DaBean source = JSON.parseObject("{id:8,sdpost:3,fc:'北京',tc:'天津',isVip:1,isgrab:0,cdown:4000,isauto:2}", SourceBean.DaBean.class);
        RecommendSourceAdapter adapter = new RecommendSourceAdapter(activity, member, R.layout.activity_grablist_itemnew, Arrays.asList(source), null);
        adapter.setServerTime(100);
        list.setAdapter(adapter);

        View row = row(0);
        assertEquals("已抢单", text(row, R.id.tv_sub));
        assertEquals("01:05:00", text(row, R.id.tv_hour) + ":" + text(row, R.id.tv_min) + ":" + text(row, R.id.tv_sec));
    }

    @Test
    public void oneRecordListShowsLotteryWinnersStripedOrDepositMembers() {
        RecordListAdapter adapter = new RecordListAdapter(activity);
        adapter.setWinningList(JSON.parseArray("[{Name:'王师傅',Phone:'138****0001',WinningPrizeName:'油卡50元',WinningTime:'12-01'},"
                + "{Name:'李师傅',Phone:'138****0002',WinningPrizeName:'红包',WinningTime:'12-02'}]", LotteryPriceBean.WinningRecord.class));
        adapter.setMemberList(JSON.parseArray("[{MemberInfo:'张师傅',Phone:'139****0003',JoinTime:'2026-11-30'}]", QryOwnDeposit.MemberUserList.class));
        adapter.setShowWinning(true);
        list.setAdapter(adapter);

        assertEquals("李师傅", text(row(1), R.id.tv_ord_num));
        assertEquals("油卡50元", text(row(0), R.id.tv_num));
        int first = activity.getResources().getColor(R.color.lottery_record_one_bg_color);
        int second = activity.getResources().getColor(R.color.lottery_record_two_bg_color);
        assertEquals(first, ((ColorDrawable) row(0).findViewById(R.id.rl_recycleview_item).getBackground()).getColor());
        assertEquals(second, ((ColorDrawable) row(1).findViewById(R.id.rl_recycleview_item).getBackground()).getColor());

        adapter.setShowWinning(false);
        adapter.notifyDataSetChanged();
        Driver.waitFor(() -> list.getChildCount() == 1);
        assertEquals("张师傅", text(row(0), R.id.tv_ord_num));
        assertEquals("2026-11-30", text(row(0), R.id.tv_time));
        assertEquals(View.INVISIBLE, row(0).findViewById(R.id.tv_num).getVisibility());
    }

    @Test
    public void theLandingTimelineCountsOffersAndEndsWithoutALine() {
        LandingRecordAdapter adapter = new LandingRecordAdapter(activity);
        adapter.setRecords(JSON.parseArray("[{Name:'12月1日',IsOffer:1,OfferNum:3,DefaultSelected:1},{Name:'12月2日',IsOffer:0}]", TimeLineBean.LandingRecord.class));
        list.setAdapter(adapter);

        assertEquals("3", text(row(0), R.id.tv_lottery_times));
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.iv_lottery_line).getVisibility());
        assertEquals("12月2日", text(row(1), R.id.tv_lottery_date));
        assertEquals(View.INVISIBLE, row(1).findViewById(R.id.tv_lottery_times).getVisibility());
        assertEquals(View.GONE, row(1).findViewById(R.id.iv_lottery_line).getVisibility());
    }

    @Test
    public void aRoutePlanPoiRowShowsTheTitleWithItsCityAndDistrict() {
        PoiItem poi = new PoiItem("B000A83M61", null, "北京南站", "永外大街车站路12号");
        poi.setCityName("北京市");
        poi.setAdName("丰台区");
        list.setAdapter(new RoutePlanPoiSearchAdaper(R.layout.route_plan_poi_item, Arrays.asList(poi)));

        assertEquals("北京南站(北京市丰台区)", text(row(0), R.id.tv_address));
    }
}
