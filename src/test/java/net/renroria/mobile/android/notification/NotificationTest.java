/*
 * Exercises AndroidNotification under Robolectric in four areas: posting to its channel and
 * cancelling, passing a tapped notification's payload to the listener on resume, showing c2dm
 * pushes from the game server while leaving OneSignal ones alone, and the blue or pink layouts of
 * OneSignalNotificationExtender. display posts through displayNotification and finds the result by
 * its title. The tests then read what the NotificationManager holds, the PendingIntent's saved
 * intent and the RemoteViews.
 */
package net.renroria.mobile.android.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.widget.FrameLayout;
import android.view.View;
import android.widget.TextView;

import net.renroria.Brilaro.R;
import net.renroria.Brilaro.notification.OneSignalNotificationExtender;
import net.renroria.mobile.android.log.AndroidLogger;
import net.renroria.mobile.android.notification.model.NotificationModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AndroidLogger log = new AndroidLogger();
    /**
     * JUnit makes a new test instance per test, so each test starts with its own
     * AndroidNotification, which it gives a context and listener through init.
     */
    private final AndroidNotification notification = new AndroidNotification(log, null);
    private final List<String> opened = new ArrayList<>();
    private NotificationManager manager;

    @Before
    public void setUp() throws Exception {
        manager = app.getSystemService(NotificationManager.class);
        // The manifest's PEAK_GAME_ACTIVITY_CLASS is the main activity; the tap target here is a
        // plain activity.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("PEAK_GAME_ACTIVITY_CLASS", Activity.class.getName());
    }

    private StatusBarNotification[] shown() {
        return manager.getActiveNotifications();
    }

    private StatusBarNotification display(String id, String title, String text, boolean cancelOnResume) {
        // Counting before and after proves that displayNotification posted exactly one
        // notification.
        int before = shown().length;
        // The payload is a mutable map with TicketEventId set to the id; the listener sees it
        // printed as, for example, {TicketEventId=t1}.
        notification.displayNotification(new NotificationModel().id(id).title(title).message(text)
                .cancelOnResume(cancelOnResume), new HashMap<>(Collections.singletonMap("TicketEventId", id)));
        assertEquals(before + 1, shown().length);
        // The posted notification is found by its title; if two share a title, the first in the
        // manager's order is returned.
        for (StatusBarNotification posted : shown()) {
            if (title.equals(posted.getNotification().extras.getString(Notification.EXTRA_TITLE))) {
                return posted;
            }
        }
        throw new AssertionError("not shown: " + title);
    }

    @Test
    public void postedNotificationShowsOnTheChannelAndCancelRemovesIt() {
        // A null listener is enough when no tap is handled.
        notification.init(app, null);
        StatusBarNotification posted = display("n1", "Daily bonus", "Collect it now", false);
        Notification shown = posted.getNotification();
        // The channel id is fixed, and the channel must exist in the manager for Android 8 and
        // later to show the notification.
        assertEquals("meldelix_notifications_channel", shown.getChannelId());
        assertNotNull(manager.getNotificationChannel("meldelix_notifications_channel"));
        assertEquals("Collect it now", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.icon, shown.getSmallIcon().getResId());

        // Cancelling by the id the manager reports removes the only notification posted.
        notification.cancelNotification(posted.getId());
        assertEquals(0, shown().length);
    }

    @Test
    public void tapReachesTheListenerOnResumeAndQueuedNotificationsGo() {
        // An activity that is already running when the tap arrives; the expected true below shows
        // that AndroidNotification reports this case as coming from the background.
        Activity running = Robolectric.buildActivity(Activity.class).setup().get();
        notification.init(running, (payload, isAppInBackground) ->
                opened.add(payload.getPayload() + " " + isAppInBackground));
        StatusBarNotification tapped = display("t1", "Exchange open", "Swap chips", false);
        // cancelOnResume true marks this notification to be removed when onResume runs.
        display("t2", "Video ready", "Watch it", true);
        // The intent the PendingIntent would send, read back through Robolectric; it targets the
        // class named by the meta-data set in setUp.
        Intent tap = shadowOf(tapped.getNotification().contentIntent).getSavedIntent();
        assertEquals(Activity.class.getName(), tap.getComponent().getClassName());

        notification.onResume(tap);
        // Only t1's payload reaches the listener, once, with isAppInBackground true.
        assertEquals(Collections.singletonList("{TicketEventId=t1} true"), opened);
        // The one shown with cancelOnResume went on resume; the tapped one stays.
        assertEquals(1, shown().length);
        assertEquals(tapped.getId(), shown()[0].getId());

        // A game started by the tap itself was not in the background.
        opened.clear();
        // t3's intent becomes the launch intent of a new activity given to init, so init and
        // onResume see the same intent.
        Intent launch = shadowOf(display("t3", "Bonus", "Ready", false).getNotification().contentIntent).getSavedIntent();
        notification.init(Robolectric.buildActivity(Activity.class, launch).setup().get(), (payload, isAppInBackground) ->
                opened.add(payload.getPayload() + " " + isAppInBackground));
        notification.onResume(launch);
        assertEquals(Collections.singletonList("{TicketEventId=t3} false"), opened);

        opened.clear();
        // An intent without a payload calls no listener.
        notification.onResume(new Intent());
        assertTrue(opened.isEmpty());
    }

    @Test
    public void serverPushIsShownAndOneSignalPushIsLeftToOneSignal() {
        // A c2dm RECEIVE broadcast carrying title, message and notif_id.
        Intent serverPush = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("title", "Tournament").putExtra("message", "Starts in 5 minutes").putExtra("notif_id", "p9");
        app.sendOrderedBroadcast(serverPush, null);
        // Broadcast receivers run on the main looper, so idling it delivers the push before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shown().length);
        Notification shown = shown()[0].getNotification();
        assertEquals("Tournament", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Starts in 5 minutes", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The push extras land in a serializable map under PeakNotificationPayloadKey in the tap
        // intent.
        Map<?, ?> payload = (Map<?, ?>) shadowOf(shown.contentIntent).getSavedIntent().getSerializableExtra("PeakNotificationPayloadKey");
        assertEquals("p9", payload.get("notif_id"));

        // A push whose custom JSON has onesignal true in its a object is not posted by this
        // receiver, so the count stays 1.
        app.sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("title", "Offer")
                .putExtra("custom", "{\"i\":\"os1\",\"a\":{\"onesignal\":true}}"), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shown().length);
    }

    private Notification oneSignalPush(String id, String additionalData) {
        // The extender is created as a service and onHandleWork is called directly, with the
        // extras title, alert and custom, whose i is the id and whose a is the additional data.
        OneSignalNotificationExtender extender = Robolectric.buildService(OneSignalNotificationExtender.class).create().get();
        extender.onHandleWork(new Intent().putExtra("title", "Title " + id).putExtra("alert", "Text " + id)
                .putExtra("custom", "{\"i\":\"" + id + "\",\"a\":" + additionalData + "}"));
        for (StatusBarNotification posted : shown()) {
            // The extender is expected to post under the hash of the push id, for example
            // "blue".hashCode().
            if (posted.getId() == id.hashCode()) {
                return posted.getNotification();
            }
        }
        throw new AssertionError("not shown: " + id);
    }

    @Test
    public void oneSignalExtenderShowsTheBlueOrPinkLayoutAskedFor() {
        for (String colour : new String[]{"blue", "pink"}) {
            Notification shown = oneSignalPush(colour, "{\"customLayout\":\"" + colour + "\"}");
            assertEquals(colour.equals("blue") ? R.layout.blue_notification : R.layout.pink_notification,
                    shown.contentView.getLayoutId());
            // Inflating the RemoteViews into a throwaway parent lets the title and text views be
            // read.
            View view = shown.contentView.apply(app, new FrameLayout(app));
            assertEquals("Title " + colour, ((TextView) view.findViewById(R.id.push_title)).getText().toString());
            assertEquals("Text " + colour, ((TextView) view.findViewById(R.id.push_text)).getText().toString());
        }
        // Without a known layout OneSignal shows its own notification.
        String[][] plain = {{"green", "{\"customLayout\":\"green\"}"}, {"campaign", "{\"ref\":\"c1\"}"}};
        // An unknown layout name, and additional data without customLayout, both give a plain
        // notification with no custom content view.
        for (String[] push : plain) {
            Notification shown = oneSignalPush(push[0], push[1]);
            assertNull(shown.contentView);
            assertEquals("Title " + push[0], shown.extras.getString(Notification.EXTRA_TITLE));
        }
        // All four stay posted, two custom and two plain, each under its own id.
        assertEquals(4, shown().length);
    }
}
