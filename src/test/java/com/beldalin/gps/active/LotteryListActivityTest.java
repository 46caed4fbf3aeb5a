package com.beldalin.gps.active;

import static com.beldalin.gps.Driver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.ListView;

import com.beldalin.gps.Driver;
import com.beldalin.gps.server.BackendServer;
import com.beldalin.gps.server.Store;
import com.ycyhe6gps.gps.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LotteryListActivityTest {

    /** The device calendar: rows kept per table (calendars, events, reminders). */
    public static class Calendar extends ContentProvider {
        static final Map<String, List<ContentValues>> tables = new HashMap<>();

        @Override
        public boolean onCreate() {
            tables.clear();
            return true;
        }

        private static List<ContentValues> table(Uri uri) {
            return tables.computeIfAbsent(uri.getPathSegments().get(0), k -> new ArrayList<>());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor c = new MatrixCursor(new String[]{"_id"});
            for (int i = 0; i < table(uri).size(); i++) {
                c.addRow(new Object[]{i + 1});
            }
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            table(uri).add(values);
            return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), table(uri).size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void theRemindButtonPutsTheDrawInTheCalendarThreeMinutesAheadAndTellsTheServer() throws Exception {
        Store store = BackendServer.start().store();
        store.reset();
        Robolectric.setupContentProvider(Calendar.class, "com.android.calendar");
        Driver.logIn("13800000001", "123456");
        LotteryListActivity list = Driver.open(LotteryListActivity.class);
        ListView lotteries = list.findViewById(R.id.lottery_list);
        waitFor(() -> lotteries.getAdapter().getCount() == 2);

        View row = lotteries.getAdapter().getView(0, null, lotteries);
        row.findViewById(R.id.btn_lottery_remind).performClick();
        ContentValues event = Calendar.tables.get("events").get(0);
        assertEquals(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse("2027/01/01 20:00:00").getTime(),
                (long) event.getAsLong(CalendarContract.Events.DTSTART));
        assertEquals(3, (int) Calendar.tables.get("reminders").get(0).getAsInteger(CalendarContract.Reminders.MINUTES));
        waitFor(() -> store.received("/AppV3/SetLuckDrawRemind").size() == 1);
        assertEquals("801", store.received("/AppV3/SetLuckDrawRemind").get(0).get("id"));
        assertFalse(lotteries.getAdapter().getView(0, null, lotteries).findViewById(R.id.btn_lottery_remind).isEnabled());
    }
}
