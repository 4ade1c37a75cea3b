package net.renroria.mobile.android.apptracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.Settings;

import com.adjust.sdk.Adjust;

import net.renroria.mobile.android.common.util.AndroidPreferences;
import net.renroria.mobile.android.common.uuid.UUidAndroid;
import net.renroria.mobile.android.log.AndroidLogger;
import net.renroria.mobile.android.net.protocol.ProtocolUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdjustAndroidTest {

    @Test
    public void purchaseAndLoginEventsReachAdjustAndFirstGameEndOnlyOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        AndroidPreferences preferences = new AndroidPreferences(new AndroidLogger());
        preferences.initialize(activity);
        UUidAndroid uuid = new UUidAndroid();
        uuid.setContext(activity);
        AdjustAndroid adjust = new AdjustAndroid(new AndroidLogger(), preferences, uuid);
        AdjustAndroid.initialize(activity, true, "app-token");
        int before = Adjust.trackedEvents().size();

        adjust.sendPurchaseEvent("u1", "rbc39l", "6jgm9c", 4.99, "EUR");
        assertTrue(adjust.sendEvent("adjust-1", AdjustInterface.EventType.GENERIC, "3qovhq"));
        assertTrue(adjust.sendEvent("u1", AdjustInterface.EventType.FIRST_GAME_END, "4keosu"));
        assertFalse(adjust.sendEvent("u1", AdjustInterface.EventType.FIRST_GAME_END, "4keosu"));
        assertFalse(adjust.sendEvent("u1", AdjustInterface.EventType.GENERIC, "bad"));

        String device = ProtocolUtil.md5("device-1");
        List<String> events = Adjust.trackedEvents().subList(before, Adjust.trackedEvents().size());
        assertEquals(3, events.size());
        assertEquals("6jgm9c 4.99 EUR {user_id=u1, device_id=" + device + "} {}", events.get(0));
        assertEquals("3qovhq null null {user_id=adjust-1, device_id=" + device + "} {}", events.get(1));
        assertTrue(events.get(2).startsWith("4keosu "));
    }
}
