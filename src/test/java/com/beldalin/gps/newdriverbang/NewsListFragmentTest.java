package com.beldalin.gps.newdriverbang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.beldalin.gps.Driver;
import com.beldalin.gps.server.BackendServer;
import com.ycyhe6gps.gps.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NewsListFragmentTest {
    private NewsListFragment news;
    private ListView list;

    @Before
    public void openTheFirstNewsTab() {
        Driver.logInAfresh();
        NewDriverBangAcitivity activity = Robolectric.buildActivity(NewDriverBangAcitivity.class).setup().get();
        ((TopTitleHorizontalScrollView) activity.findViewById(R.id.top_title)).getTitleView(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        news = (NewsListFragment) activity.getFragmentManager().findFragmentById(R.id.driver_bang_container);
        list = activity.findViewById(R.id.lv_newslist);
        Driver.waitFor(() -> rows() == 10);
    }

    private int rows() {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void theNewsPageToTheServersTotalAndThenStop() {
        news.onLoadMore();
        Driver.waitFor(() -> rows() == 13);
        assertEquals("数据全部加载完成", ShadowToast.getTextOfLatestToast());
        news.onLoadMore();
        shadowOf(Looper.getMainLooper()).idle();
        List<Map<String, String>> asked = BackendServer.start().store().received("/AppV48/QryMediaNews");
        assertEquals(2, asked.size());
        assertEquals("2", asked.get(1).get("pg"));
    }

    @Test
    public void aTapOnTheLoadingFooterOpensNothing() {
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        Driver.tap(list.getChildAt(list.getCount() - 1 - list.getFirstVisiblePosition()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(shadowOf((Activity) list.getContext()).getNextStartedActivity());
    }

    @Test
    public void aRefreshWithoutTheServerSaysTheNetworkFailedAndKeepsTheRows() {
        BackendServer.stop();
        news.onRefresh();
        Driver.waitFor(() -> "网络异常,请检查网络连接或稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, rows());
    }

    @Test
    public void aTappedPieceOpensWithItsReadingCounted() {
        // piece 13, marked top and essence, shows both words; piece 12 under it is plain and shows neither
        android.view.View marked = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        android.view.View plain = list.getChildAt(list.getHeaderViewsCount() + 1 - list.getFirstVisiblePosition());
        for (String word : new String[] {"置顶", "精华"}) {
            assertTrue(word, Driver.withText(marked, word) != null && Driver.onScreen(Driver.withText(marked, word)));
            assertTrue(word, Driver.withText(plain, word) == null || !Driver.withText(plain, word).isShown());
        }
        Driver.tap(list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // a list takes a tap once the press is over
        Intent opened = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(13, opened.getIntExtra("tid", 0));
        SmallPicActivity piece = Robolectric.buildActivity(SmallPicActivity.class, opened).setup().get();
        TextView source = piece.findViewById(R.id.tv_news_source);
        Driver.waitFor(() -> source.length() > 0);
        assertEquals("资讯13：柴油价格调整", ((TextView) piece.findViewById(R.id.tv_news_title)).getText().toString());
        assertEquals("货车帮    阅读 131", source.getText().toString());
        assertEquals(131, BackendServer.start().store().find("news", "tid", "13").getIntValue("viewnum"));
    }
}
