package com.beldalin.gps.mvp.myoil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.beldalin.gps.Driver;
import com.beldalin.gps.bean.MyOilList;
import com.beldalin.gps.server.Store;
import com.ycyhe6gps.gps.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyOilActivityTest {

    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theTwoTabsListTheStationsAndTheCardsByOrganisation() throws Exception {
        Store store = Driver.signIn();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOilActivity.class).putExtra("appKey", "oil-10001");
        MyOilActivity activity = Robolectric.buildActivity(MyOilActivity.class, intent).setup().get();
        assertEquals("油站列表", ((TextView) activity.findViewById(R.id.tv_oil_list)).getText().toString());
        assertEquals("油卡列表", ((TextView) activity.findViewById(R.id.tv_oil_card_list)).getText().toString());
        activity.findViewById(R.id.tv_oil_card_list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ExpandableListView cards = (ExpandableListView) activity.findViewById(R.id.elv_oil_card);
        ListView stations = (ListView) activity.findViewById(R.id.lv_oil_station);
        for (int i = 0; i < 200 && (cards.getExpandableListAdapter().getGroupCount() < 2 || stations.getAdapter().getCount() < 2); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, ((android.support.v4.view.ViewPager) activity.findViewById(R.id.vp_content)).getCurrentItem());
        assertEquals(2, cards.getExpandableListAdapter().getGroupCount());
        assertEquals("万金油", ((MyOilList.Da) cards.getExpandableListAdapter().getGroup(0)).getOrgName());
        assertEquals("WJY0001", ((MyOilList.OrgOilList) cards.getExpandableListAdapter().getChild(0, 0)).getOilCardNo());
        assertEquals(2, stations.getAdapter().getCount());
        // the first card stands under its organisation on the first screen, the logo at a picture's size
        Driver.waitFor(() -> cards.getChildCount() > 1);
        View firstCard = cards.getChildAt(1);
        assertEquals("油卡编号：WJY0001", ((TextView) firstCard.findViewById(R.id.oil_num_tv)).getText().toString());
        assertTrue(firstCard.getBottom() < cards.getHeight() / 2);
        assertTrue(cards.getChildAt(0).findViewById(R.id.oil_parent_img).getWidth() < cards.getWidth() / 4);
        assertEquals("oil-10001", store.received("/AppV3/MyOilList").get(0).get("appKey"));
    }

    @Test
    public void backClosesTheOilScreen() {
        Driver.signIn();
        MyOilActivity activity = Driver.open(MyOilActivity.class);
        Driver.tap(activity.findViewById(R.id.lay_back));
        assertTrue(activity.isFinishing());
    }
}
