/*
 * Base class for the Robolectric tests. Before each test it records the threshold defaults once
 * and installs a Picasso whose downloader fails every request; after each test it restores every
 * threshold and drops the remote file property. The helpers start activities and run the main
 * looper until it is idle, follow the intent an activity started, find overlay fragments by their
 * ViewTypes tag, lay out list rows, read the visible texts of a view tree and check the daily
 * alarm. remoteData writes JSON to a temporary file and points the system property at it.
 */
package com.dormerio.sfdetectives;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dormerio.sfdetectives.constants.ConstantsForActionsWithVideoViewsNumber;
import com.dormerio.sfdetectives.constants.ViewTypes;
import com.dormerio.sfdetectives.controllers_and_managers.SharedPrefManager;
import com.dormerio.sfdetectives.tools.notification.AlarmReceiver;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * The host's part for the tests and the start: an offline device (Picasso shows its
 * placeholder), remote data from a file given to the Firebase replacement, and helpers that
 * drive screens as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Static, so it is filled only in the first setUp of the JVM, before any test has changed a
     * value; after that it is only read, to put every constant back after each test, because the
     * enum values are shared state across tests.
     */
    private static final Map<ConstantsForActionsWithVideoViewsNumber, Integer> DEFAULTS =
            new EnumMap<>(ConstantsForActionsWithVideoViewsNumber.class);

    protected Application app;
    protected SharedPrefManager prefs;

    @Before
    public void setUpHost() throws Exception {
        app = RuntimeEnvironment.getApplication();
        prefs = new SharedPrefManager(app);
        if (DEFAULTS.isEmpty()) {
            for (ConstantsForActionsWithVideoViewsNumber c : ConstantsForActionsWithVideoViewsNumber.values()) {
                DEFAULTS.put(c, c.getValue());
            }
        }
        // Picasso.setSingletonInstance throws when a singleton already exists, so the private
        // field is cleared by reflection first; otherwise the second test in a JVM would fail
        // here.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        // Every load throws IOException, so image requests fail without network and image views
        // keep their placeholder.
        Picasso.setSingletonInstance(new Picasso.Builder(app).downloader(new Downloader() {
            @Override
            public Response load(Request request) throws IOException {
                throw new IOException("offline: " + request.url());
            }

            @Override
            public void shutdown() {
            }
        }).build());
    }

    @After
    public void tearDownHost() {
        DEFAULTS.forEach(ConstantsForActionsWithVideoViewsNumber::setValue);
        System.clearProperty("firebase.database.file");
    }

    /** Points the Firebase replacement at a database file holding this JSON. */
    protected void remoteData(String json) throws IOException {
        File file = File.createTempFile("firebase", ".json");
        file.deleteOnExit();
        // Single quotes become double quotes, so tests can write JSON in Java strings without
        // escaping; as a result, no JSON passed here can carry a literal apostrophe.
        Files.write(file.toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        System.setProperty("firebase.database.file", file.getPath());
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    protected <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        // setup() runs create, start, postCreate, resume and makes the activity visible; idle then
        // runs work posted meanwhile, such as fragment transactions.
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        idle();
        return activity;
    }

    protected <T extends Activity> T start(Class<T> activityClass) {
        return start(activityClass, new Intent(app, activityClass));
    }

    /** Starts the screen that the given one asked for, asserting its class. */
    protected <T extends Activity> T follow(Activity from, Class<T> expected) {
        // getNextStartedActivity also removes the intent, so a later call sees the one after it;
        // if nothing was started, next is null and the test errors on it.
        Intent next = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(expected.getName(), next.getComponent().getClassName());
        return start(expected, next);
    }

    protected static Fragment overlay(Activity activity, ViewTypes type) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(String.valueOf(type));
    }

    /**
     * A null fragment means no overlay of that type was added or it was removed; one that was
     * added but is hidden also counts as not shown.
     */
    protected static boolean shown(Activity activity, ViewTypes type) {
        Fragment fragment = overlay(activity, type);
        return fragment != null && fragment.isVisible();
    }

    protected static void click(Activity activity, ViewTypes type, int viewId) {
        overlay(activity, type).requireView().findViewById(viewId).performClick();
        idle();
    }

    protected static View row(RecyclerView list, int position) {
        // The list gets a real size so that view holders are bound: 1080 by 4000 pixels;
        // findViewHolderForAdapterPosition returns null for a position laid out beyond that
        // height.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts a row or screen part shows, in order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Walks depth-first. Only the TextView's own visibility is checked, so texts inside a
        // hidden ViewGroup still count; buttons are TextViews, so their labels are included too.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The daily 19:00 AlarmReceiver alarm is scheduled. */
    protected void assertDailyAlarm() {
        // Checks the type, the daily interval, the receiver and the local time 19:00, but not the
        // date, which depends on whether 19:00 had passed when the test ran.
        ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(19, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
    }
}
