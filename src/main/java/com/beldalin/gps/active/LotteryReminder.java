/*
 * Puts a lottery-draw reminder in the device calendar and then reports it to the server.
 * setLotteryRemind checks the network and makes sure a calendar with contributor access or higher
 * exists, creating a local one if the first query finds none. It then inserts an event at the
 * parsed start time, attaches an alert reminder, notifies the listener, shows a toast and hands
 * off to syncRemindToServer. That method posts the id asynchronously and acts on the "s" field of
 * the JSON reply. Callers share one lazily created instance through getInstance.
 */
package com.beldalin.gps.active;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.application.RequestParamsFactory;
import com.beldalin.gps.dialog.SessionDialogHelper;
import com.beldalin.gps.util.AppUtils;
import com.beldalin.gps.util.NetworkStatus;
import com.beldalin.gps.util.ToastUtil;
import com.ycyhe6gps.gps.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class LotteryReminder {
    /**
     * Built once, when the class is initialized, so it keeps whatever base URL ApiUrls.getAppV3Url
     * returned at that moment.
     */
    private static final String REMIND_URL = ApiUrls.getAppV3Url() + "/SetLuckDrawRemind";

    private static LotteryReminder instance;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static LotteryReminder getInstance() {
        if (null == instance) {
            synchronized (LotteryReminder.class) {
                if (null == instance) {
                    instance = new LotteryReminder();
                }
            }
        }
        return instance;
    }

    /**
     * startDateTime must match the pattern yyyy/MM/dd HH:mm:ss, and listener must be non-null
     * because it is called on success. Only ParseException is caught here; any other exception,
     * such as a SecurityException from the calendar provider when calendar permissions are
     * missing, goes to the caller.
     */
    public void setLotteryRemind(Activity activity, String id, String startDateTime, AlarmListener listener) {
        AppPreferences preferences = new AppPreferences(activity);
        try {
            // When offline, the method returns before touching the calendar, so no event is
            // created and the server is never called.
            if (!NetworkStatus.isNetworkAvailable()) {
                ToastUtil.show("请检查网络后重试");
                return;
            }
            String calId = "";
            ContentResolver cr = activity.getApplicationContext().getContentResolver();
            Uri uri = Uri.parse("content://com.android.calendar/calendars");
            // The raw selection keeps calendars whose access level is at least
            // CAL_ACCESS_CONTRIBUTOR, which are the calendars that accept new events.
            Cursor userCursor = cr.query(uri, null, CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + ">=" + CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR, null, null);
            // If any writable calendar exists, its id is read here, but the value is overwritten by the
            // second query below.
            if (null != userCursor && userCursor.getCount() > 0) {
                userCursor.moveToLast();
                calId = userCursor.getString(userCursor.getColumnIndex(CalendarContract.Calendars._ID));
            } else {
                // No writable calendar was found, so a local one is created with owner access,
                // which makes it match the same selection when the second query runs.
                TimeZone timeZone = TimeZone.getDefault();
                ContentValues value = new ContentValues();
                value.put(CalendarContract.Calendars.ACCOUNT_NAME, "本地账户");
                value.put(CalendarContract.Calendars.NAME, "本地账户");
                value.put(CalendarContract.Calendars.OWNER_ACCOUNT, "本地账户");
                value.put(CalendarContract.Calendars.ACCOUNT_TYPE, "com.android.exchange");
                value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "本地账户");
                value.put(CalendarContract.Calendars.VISIBLE, 1);
                // calendar color  0xFFFF0000
                value.put(CalendarContract.Calendars.CALENDAR_COLOR, -65536);
                value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
                value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
                value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
                value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

                Uri calendarUri = Uri.parse("content://com.android.calendar/calendars");
                // The calendar provider accepts inserts into the calendars table only from a sync
                // adapter, so the URI carries CALLER_IS_SYNCADAPTER together with the account name
                // and type.
                calendarUri = calendarUri.buildUpon()
                        .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                        .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, "本地账户")
                        .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, "com.android.exchange").build();

                // The insert result is not checked here; the query below decides whether a usable
                // calendar now exists.
                activity.getApplicationContext().getContentResolver().insert(calendarUri, value);
            }
            if (null != userCursor) {
                userCursor.close();
            }
            // This second query sees either the calendars that already existed or the one just
            // inserted, and stops with a toast if it still finds none.
            cr = activity.getApplicationContext().getContentResolver();
            uri = Uri.parse("content://com.android.calendar/calendars");
            userCursor = cr.query(uri, null, CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + ">=" + CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR, null, null);
            if (null == userCursor || userCursor.getCount() <= 0) {
                if (null != userCursor) {
                    userCursor.close();
                }
                ToastUtil.show("添加日历账户失败,请重试");
                return;
            }

            // The event goes into the first matching row's calendar.
            userCursor.moveToFirst();
            calId = userCursor.getString(userCursor.getColumnIndex(CalendarContract.Calendars._ID));
            userCursor.close();

            // Parsing uses the default time zone. A string that does not match the pattern throws
            // ParseException after a calendar may already have been created.
            SimpleDateFormat dy = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            Date date = dy.parse(startDateTime);

            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.TITLE, AppUtils.getAppDisplayName(preferences.getSessionFlag()) + "抽奖提醒");
            values.put(CalendarContract.Events.DESCRIPTION, AppUtils.getAppDisplayName(preferences.getSessionFlag()) + "0元抽大奖活动马上要开始啦，赶紧打开"
                    + AppUtils.getAppDisplayName(preferences.getSessionFlag()) + "APP准备抽奖吧~");
            values.put(CalendarContract.Events.CALENDAR_ID, calId);
            System.out.println("calId: " + calId);
            values.put(CalendarContract.Events.EVENT_LOCATION, AppUtils.getAppDisplayName(preferences.getSessionFlag()) + "APP");
            // start and end are the same instant, so the event has zero duration and only marks
            // the draw time.
            Calendar mCalendar = Calendar.getInstance();
            mCalendar.setTime(date);
            long start = mCalendar.getTime().getTime();
            long end = mCalendar.getTime().getTime();
            values.put(CalendarContract.Events.DTSTART, start);
            values.put(CalendarContract.Events.DTEND, end);
            values.put(CalendarContract.Events.HAS_ALARM, 1);
            // The provider requires EVENT_TIMEZONE for events that are not all-day.
            values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());

            Uri newEvent = activity.getApplicationContext().getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
            if (null == newEvent) {
                ToastUtil.show("添加日历事件失败，请重试");
                return;
            }
            // The inserted event's id is the last segment of the returned URI; for example,
            // ".../events/42" gives 42.
            long eventId = Long.parseLong(newEvent.getLastPathSegment());

            ContentValues reminders = new ContentValues();
            reminders.put(CalendarContract.Reminders.EVENT_ID, eventId);
            // With METHOD_ALERT and 3 minutes, the alert fires three minutes before DTSTART, which
            // matches the success toast.
            reminders.put(CalendarContract.Reminders.MINUTES, 3);
            reminders.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            activity.getApplicationContext().getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminders);
            // Success is reported before the server request is sent, so the listener does not
            // depend on the server's answer.
            listener.onSetAlarmSuccess();
            ToastUtil.show("设置日历提醒成功，抽奖前3分钟提醒您。");
            syncRemindToServer(activity, id, listener);
        } catch (ParseException e) {
            e.printStackTrace();
            ToastUtil.show("添加日历事件失败，请重试");
        }
    }

    /**
     * The post is asynchronous, so its callbacks run after setLotteryRemind has returned. Their
     * only effects are the session dialog or toasts shown for the server's answer.
     */
    private void syncRemindToServer(Activity activity, String id, AlarmListener listener) {
        FinalHttp finalHttp = new FinalHttp();
        AjaxParams params = RequestParamsFactory.createAjaxParams();
        params.put("id", id);

        finalHttp.post(REMIND_URL, params, new AjaxCallBack() {
            @Override
            public void onSuccess(Object o) {
                // The reply body is cast to String and passed to handleResponse.
                handleResponse((String) o);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
            }

            // "s" equal to 1 needs no action, 2 opens the session dialog with the "auth" value,
            // and 0 shows the message in "m". Any exception while reading the reply, including one
            // from unparseable JSON, shows the generic failure toast.
            public void handleResponse(String t) {
                super.onSuccess(t);
                try {
                    JSONObject jsonObject = JSON.parseObject(t);
                    if (jsonObject.getIntValue("s") != 1) {
                        if (jsonObject.getIntValue("s") == 2) {
                            SessionDialogHelper.getInstance().showSessionDialog(activity, jsonObject.getString("auth"));
                        } else if (jsonObject.getIntValue("s") == 0) {
                            ToastUtil.show(jsonObject.getString("m"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(R.string.opt_failed);
                }
            }
        });
    }

    /**
     * Package-private, so only classes in this package can implement it. onSetAlarmSuccess runs
     * once the event and its reminder have been inserted.
     */
    interface AlarmListener {
        void onSetAlarmSuccess();
    }
}
