/*
 * Robolectric tests for the Java side that the engine calls and that calls back into it: touch and
 * key input, the keyboards, sound, support feedback and dialogs, gift images, session logs and
 * Crashlytics, stored values, the browser and exit, the top list and the launch deep link. Each
 * test starts the game through GameHarness and calls static entry points. It then checks the
 * engine lines in EngineCalls, the requests in GameServer's log, or the Robolectric shadows. Work
 * done on the GL thread, executors or the server is waited for with `await` or `frameUntil`, never
 * assumed to have finished.
 */
package net.renroria.Brilaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import net.renroria.Brilaro.util.sessionlogger.SessionLogManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.json.JSONObject;

import engine.EngineCalls;
import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class PlatformTest {

    private static JNIView view(GameHarness game) {
        // The game's JNIView is the first child of the activity's content view.
        return (JNIView) ((ViewGroup) game.activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Reads a private field by reflection; pass null as `of` for a static field.
     */
    private static Object field(Class<?> owner, String name, Object of) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(of);
    }

    /** Waits up to 10 s for work on other threads (the GL thread, executors, the server). */
    private static void await(Callable<Boolean> condition) throws Exception {
        // Polls up to 200 times at 50 ms and then checks once more, so a condition that turns true
        // on the last try still passes.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.call());
    }

    private static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with no meta state.
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    @Test
    public void touchesAndKeysReachTheEngine() throws Exception {
        GameHarness game = GameHarness.launch();
        JNIView view = view(game);
        EngineCalls.clear();
        // The GL thread runs queued touches only when it can take this lock; meanwhile Android
        // reuses the dispatched event, as it does once dispatch returns.
        Object glThreads = field(GLSurfaceView.class, "sGLThreadManager", null);
        synchronized (glThreads) {
            MotionEvent down = touch(MotionEvent.ACTION_DOWN, 40.7f, 30.2f);
            view.dispatchTouchEvent(down);
            // Changing the event after dispatch while the GL thread is held proves the view copied
            // its coordinates. The engine hears "OnTouchBegan(40, 30)", with 40.7 and 30.2 cut to
            // whole numbers.
            down.setLocation(1, 1);
            MotionEvent move = touch(MotionEvent.ACTION_MOVE, 55f, 31f);
            view.dispatchTouchEvent(move);
            move.setLocation(2, 2);
        }
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 55f, 31f));
        // Cancel is reported as a second `OnTouchEnded()`, so the wait below looks for two ends.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_CANCEL, 0f, 0f));
        await(() -> EngineCalls.matching("OnTouchEnded").size() == 2);
        assertEquals(Arrays.asList("OnTouchBegan(40, 30)", "OnTouchMoved(55, 31)", "OnTouchEnded()", "OnTouchEnded()"),
                EngineCalls.matching("OnTouch"));

        EngineCalls.clear();
        // A long press reaches the engine on the GL thread too, never while it is held.
        synchronized (glThreads) {
            view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 12f, 90f));
            // One second on the main looper is long enough for the long press to fire, yet the
            // engine must hear nothing while the GL lock is held.
            shadowOf(game.activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(EngineCalls.matching("OnLongTouch").isEmpty());
        }
        await(() -> !EngineCalls.matching("OnLongTouch").isEmpty());
        assertEquals(Collections.singletonList("OnLongTouch(12, 90)"), EngineCalls.matching("OnLongTouch"));

        EngineCalls.clear();
        // Only key releases of keys with a character or a special meaning count; Back reaches the
        // engine before the IME sees it.
        for (int code : new int[] {KeyEvent.KEYCODE_Q, KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_BACK}) {
            view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        }
        // Across these six key releases Q gives one character, volume-up gives nothing, and three
        // releases give special codes 0, 1 and 2 in that order.
        view.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        game.frames(1);
        assertEquals(Collections.singletonList("OnKeyPressed(\"q\")"), EngineCalls.matching("OnKeyPressed"));
        assertEquals(Arrays.asList("OnSpecialKeyPressed(0)", "OnSpecialKeyPressed(1)", "OnSpecialKeyPressed(2)"),
                EngineCalls.matching("OnSpecialKeyPressed"));
    }

    @Test
    public void engineOpensAndClosesTheKeyboard() throws Exception {
        GameHarness game = GameHarness.launch();
        ShadowActivity activity = shadowOf(game.activity);
        JNIView.openIMEKeyboard("need help", InputActivity.KEYBOARD_SUPPORT, false);
        JNIView.openNumericKeyboard(300, 100, 5000);
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult numeric = activity.getNextStartedActivityForResult();
        ShadowActivity.IntentForResult text = activity.getNextStartedActivityForResult();
        // Both keyboards are started with request code 19. The text keyboard shows the text it was
        // given, and the numeric one shows its start value 300 and carries its maximum of 5000.
        assertEquals(19, text.requestCode);
        assertEquals(19, numeric.requestCode);
        assertEquals(InputActivity.class.getName(), text.intent.getComponent().getClassName());
        assertEquals(5000, numeric.intent.getIntExtra(InputActivity.MAX, 0));
        InputActivity input = Robolectric.buildActivity(InputActivity.class, text.intent).setup().get();
        assertEquals("need help", ((TextView) input.findViewById(R.id.textField)).getText().toString());
        InputActivity number = Robolectric.buildActivity(InputActivity.class, numeric.intent).setup().get();
        assertEquals("300", ((TextView) number.findViewById(R.id.textField)).getText().toString());

        JNIView.closeIMEKeyboard();
        ShadowLooper.idleMainLooper();

        InputMethodManager imm = (InputMethodManager) game.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        JNIView.setOnScreenKeyboardVisibility(true);
        ShadowLooper.idleMainLooper();
        // The on-screen keyboard state is applied on the main thread, so the looper is idled
        // before each check.
        assertTrue(shadowOf(imm).isSoftInputVisible());
        JNIView.setOnScreenKeyboardVisibility(false);
        ShadowLooper.idleMainLooper();
        assertFalse(shadowOf(imm).isSoftInputVisible());

        // The keyboard leaves the display's height visible, 300 pixels less than the window.
        View window = game.activity.getWindow().getDecorView();
        Rect visible = new Rect();
        window.getWindowVisibleDisplayFrame(visible);
        // The window is laid out 300 pixels taller than the visible frame, so the reported
        // keyboard height is 300.
        window.layout(0, 0, visible.width(), visible.height() + 300);
        EngineCalls.clear();
        JNIView.getKeyboardHeight();
        // The height is sent back to the engine on a frame, so frames are run until it arrives.
        assertTrue(game.frameUntil("sendKeyboardHeight("));
        assertEquals(Collections.singletonList("sendKeyboardHeight(300)"), EngineCalls.matching("sendKeyboardHeight("));
    }

    @Test
    public void soundsAndMusicPlayPauseAndStop() throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        // Every media source is given a length of 1000 ms; the listener records the players in the
        // order they are created.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        GameHarness game = GameHarness.launch();
        BrilaroSound.playClick();
        BrilaroSound.playWin();
        BrilaroSound.playSon5();
        BrilaroSound.stopSon5();
        // A second stop with nothing playing must not throw.
        BrilaroSound.stopSon5();
        BrilaroSound.vibrate();
        BrilaroSound.toggleMusic();
        BrilaroSound.playLobby();
        BrilaroSound.playLobby();
        ShadowLooper.idleMainLooper();
        SoundPool pool = (SoundPool) field(BrilaroSound.class, "m_soundPool", null);
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.click));
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.alkis));
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.son5));
        // Only the sounds that were requested reach the sound pool; "lost" was never asked for.
        assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.lost));
        assertEquals(300, shadowOf((Vibrator) game.activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals(MediaStore.INTENT_ACTION_MUSIC_PLAYER, shadowOf(game.activity).getNextStartedActivity().getAction());
        // By now two players exist and the latest one plays the lobby music; `toggleMusic` opened
        // the music player app.
        assertEquals(2, players.size());
        assertTrue(players.get(1).isPlaying());

        BrilaroSound.pauseLobby();
        BrilaroSound.resumeLobby();
        // Pause followed by resume creates a third player, which plays.
        assertEquals(3, players.size());
        assertTrue(players.get(2).isPlaying());
        BrilaroSound.stopLobby();
        ShadowLooper.idleMainLooper();
        BrilaroSound.resumeLobby();
        for (MediaPlayer player : players) {
            assertFalse(shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED);
        }
        // After `stopLobby` a resume creates no player and none is left playing.
        assertEquals(3, players.size());
    }

    @Test
    public void supportSendsFeedbackAndShowsMessages() throws Exception {
        GameHarness game = GameHarness.launch();
        // Cleared after launch so request indices count from here.
        GameServer.clearRequests();
        File storage = Environment.getExternalStorageDirectory();
        BrilaroSupport.takeScreenshot();
        // The capture lands as the only .jpeg file in external storage; deleting it happens on
        // another thread, so its removal is polled.
        File[] shots = storage.listFiles((dir, name) -> name.endsWith(".jpeg"));
        assertEquals(1, shots.length);
        assertTrue(shots[0].length() > 0);
        BrilaroSupport.deleteScreenshot();
        await(() -> !shots[0].exists());
        // The deleted capture is not sent; the server refuses feedback without an email to answer to.
        BrilaroSupport.send("uid=42", "No mail", "", false);
        assertTrue(game.frameUntil("OnSend"));
        assertEquals(Collections.singletonList("OnSendFailed()"), EngineCalls.matching("OnSend"));
        assertTrue(GameServer.requests("/feedbackScreenshot.php").isEmpty());
        // With the capture deleted no upload is made, and the `screenshot` field falls back to the
        // connection manager's view URL; the empty email makes the send fail.
        assertEquals(ConnectionManager.getScreenShotViewUrl(), GameServer.requests("/feedback.php").get(0).form.get("screenshot"));

        EngineCalls.clear();
        Thread.sleep(2);
        BrilaroSupport.takeScreenshot();
        String shot = storage.listFiles((dir, name) -> name.endsWith(".jpeg"))[0].getName();
        SessionLogManager.append("joined table 7");
        // The parameter string is split at `&` and then at the first `=`, so "note=a=b" gives
        // `note` the value "a=b".
        BrilaroSupport.send("uid=42&note=a=b", "Cards vanished", "p@example.org", true);
        assertTrue(game.frameUntil("OnSend"));
        assertEquals(Collections.singletonList("OnSendSuccess()"), EngineCalls.matching("OnSend"));
        GameServer.Request upload = GameServer.requests("/feedbackScreenshot.php").get(0);
        assertTrue(upload.files.get("Filedata").length > 0);
        assertEquals("android", upload.form.get("client_os"));
        GameServer.Request feedback = GameServer.requests("/feedback.php").get(1);
        assertTrue(feedback.form.get("usrmsg").startsWith("[TURNUVA] v.14.7.0 - "));
        assertTrue(feedback.form.get("usrmsg").endsWith("Cards vanished\n"));
        // `usrmsg` starts with a tag and the version and ends with the message. `msg` has the
        // message followed by a blank line and ends with the session log.
        assertTrue(feedback.form.get("msg").contains("Cards vanished\n\n"));
        assertTrue(feedback.form.get("msg").endsWith("joined table 7\n"));
        assertTrue(feedback.form.get("screenshot").endsWith("/" + shot));
        assertEquals("p@example.org", feedback.form.get("email"));
        assertEquals("42", feedback.form.get("uid"));
        assertEquals("a=b", feedback.form.get("note"));

        BrilaroSupport.sendSilently("uid=42", "Quiet", "p@example.org", false);
        ShadowLooper.idleMainLooper();
        await(() -> GameServer.requests("/feedback.php").size() == 3);
        game.frames(3);
        // The silent send still reaches `/feedback.php` as the third request, but the engine hears
        // no new `OnSend`.
        assertEquals(1, EngineCalls.matching("OnSend").size());

        BrilaroSupport.ShowMessage("New version", "", "", "Update", "https://store.example/brilaro");
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New version", shadowOf(dialog).getMessage().toString());
        // With the second and third texts empty the negative button is hidden; the positive button
        // opens the given link.
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent link = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(Uri.parse("https://store.example/brilaro"), link.getData());
        // The version name matches the one written into `usrmsg` above.
        assertEquals("14.7.0", BrilaroSupport.GetVersionName());
    }

    @Test
    public void giftImagesAreReadFromTheDeviceThenFromMemory() throws Exception {
        // With invalid image data refused, the text file named broken.png fails to decode instead
        // of becoming a blank bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        GameHarness game = GameHarness.launch();
        File storage = Environment.getExternalStorageDirectory();
        File gift = new File(storage, "gift_rose.png");
        ImageIO.write(new BufferedImage(12, 8, BufferedImage.TYPE_INT_ARGB), "png", gift);
        java.nio.file.Files.write(new File(storage, "broken.png").toPath(), "not an image".getBytes(StandardCharsets.UTF_8));

        // A name that is not on the device and one that is no image: the engine hears nothing.
        GiftImageProvider.requestGiftImage("gifts/missing.png", "missing.png");
        GiftImageProvider.requestGiftImage("gifts/broken.png", "broken.png");
        // About one second of frames with pauses gives any background load time to report before
        // the check that nothing arrived.
        for (int i = 0; i < 20; i++) {
            game.frames(1);
            Thread.sleep(50);
        }
        assertTrue(EngineCalls.matching("OnGiftImageLoaded").isEmpty());

        GiftImageProvider.requestGiftImage("gifts/gift_rose.png", "gift_rose.png");
        assertTrue(game.frameUntil("OnGiftImageLoaded"));
        assertTrue(gift.delete());
        // The file is deleted first, so this second load can only come from memory.
        GiftImageProvider.requestGiftImage("gifts/gift_rose.png", "gift_rose.png");
        await(() -> {
            game.frames(1);
            return EngineCalls.matching("OnGiftImageLoaded").size() == 2;
        });
        // 12 × 8 pixels at 4 bytes per pixel gives the 384 bytes reported.
        assertEquals(Collections.nCopies(2, "OnGiftImageLoaded(\"gifts/gift_rose.png\", 384 bytes, 12, 8)"),
                EngineCalls.matching("OnGiftImageLoaded"));
    }

    @Test
    public void sessionLogsAreKeptAndCrashReportsReachCrashlytics() throws Exception {
        GameHarness game = GameHarness.launch();
        assertTrue(game.frameUntil("setIabItems("));
        SessionLogManager.startSession();
        SessionLogManager.append("hand dealt");
        SessionLogManager.endSession();
        Thread.sleep(5);
        SessionLogManager.startSession();
        SessionLogManager.append("table closed".getBytes(StandardCharsets.UTF_8));
        // A null append must be ignored; the saved data holds both sessions' lines in order.
        SessionLogManager.append((byte[]) null);
        SessionLogManager.endSession();
        await(() -> SessionLogManager.getSavedSessionData().endsWith("hand dealt\ntable closed\n"));

        game.activity.getCrashlytics().setUserIdentifier("u42");
        IllegalStateException crash = new IllegalStateException("deck empty");
        game.activity.getCrashlytics().logException(crash);
        game.activity.getCrashlytics().logCustomEvent("gift_sent", Collections.singletonMap("to", "7"));
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        // Lines from the session log also appear in Crashlytics' log.
        assertTrue(crashlytics.getLogs().containsAll(Arrays.asList("hand dealt", "table closed")));
        assertEquals("u42", crashlytics.getUserId());
        assertTrue(crashlytics.getRecordedExceptions().contains(crash));
        // A custom event is logged to Firebase Analytics under its name together with its
        // parameter map.
        assertTrue(FirebaseAnalytics.getInstance(game.activity).getLoggedEvents().contains("gift_sent {to=7}"));
    }

    @Test
    public void storedValuesSurviveANewActivity() throws Exception {
        GameHarness game = GameHarness.launch();
        BrilaroActivity.SetIntParam("level", 7);
        BrilaroActivity.SetLongParam("bonus_at", 1700000000123L);
        BrilaroActivity.SetBoolParam("sound_on", true);
        // The first activity is destroyed before the second launch, so the values can only come
        // from storage.
        game.controller.pause().stop().destroy();

        GameHarness next = GameHarness.launch();
        assertEquals(7, BrilaroActivity.GetIntParam("level", 0));
        assertEquals(1700000000123L, BrilaroActivity.GetLongParam("bonus_at", 0));
        assertTrue(BrilaroActivity.GetBoolParam("sound_on", false));
        // A key that was never set returns the caller's default, here 3.
        assertEquals(3, BrilaroActivity.GetIntParam("unknown", 3));
        Context context = next.activity;
        assertEquals(7, BrilaroSharedPreferences.getPreferenceInt(context, "level"));
        assertTrue(BrilaroSharedPreferences.getPreferenceBool(context, "sound_on"));
        assertEquals("", BrilaroSharedPreferences.getPreferenceString(context, "name"));
        // The preference helpers read the same store; a missing string reads as "" and a null
        // context gives 0.
        assertEquals(0, BrilaroSharedPreferences.getPreferenceInt(null, "level"));
    }

    @Test
    public void browserOpensAndTheGameExits() throws Exception {
        GameHarness game = GameHarness.launch();
        BrilaroActivity.openWebBrowser("https://www.example.org/help");
        Intent browser = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://www.example.org/help"), browser.getData());

        JNIView.exitApplication();
        assertTrue(game.activity.isFinishing());
        // Clearing the finishing flag lets the same activity keep running for the Back check.
        shadowOf(game.activity).resetIsFinishing();
        assertTrue(game.frameUntil("setIabItems("));
        EngineCalls.clear();
        // Back asks the engine; its yes ends the game in place of that frame's step.
        game.activity.onBackPressed();
        game.frames(1);
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList("OnFinish()"), EngineCalls.lines());
        assertTrue(game.activity.isFinishing());
    }

    @Test
    public void topListIsFetchedFromTheServer() throws Exception {
        GameHarness game = GameHarness.launch();
        GameServer.clearRequests();
        JNIView.retrieveTop25ResponseString();
        assertTrue(game.frameUntil("OnTop25ResponseRetrieved("));
        String line = EngineCalls.matching("OnTop25ResponseRetrieved(").get(0);
        // The response JSON is the quoted argument, cut between the first and last double quote.
        JSONObject top = new JSONObject(line.substring(line.indexOf('"') + 1, line.lastIndexOf('"')));
        assertEquals("android", top.getString("client_os"));
        assertEquals(25, top.getJSONArray("top").length());
        assertEquals("GET", GameServer.requests("/top25.php").get(0).method);
    }

    @Test
    public void deepLinkOfTheLaunchReachesThePurchaseFlow() throws Exception {
        Intent link = GameHarness.launcherIntent().setAction(Intent.ACTION_VIEW)
                .setData(Uri.parse("brilaro://purchase?sku=chips_2&src=mail"));
        GameHarness game = GameHarness.launch(link);
        // The deep link's action here is "purchase", taken from the launch URI.
        assertEquals("purchase", game.activity.getDeepLink().getAction());
        // The purchase flow reads the deep link only for purchases from stage "4".
        BrilaroPurchase.PurchaseGooglePlay("chips_2", "42", "0", "0", "5", "2", "1000", "a", "t", "p", 3);
        BrilaroPurchase.PurchaseGooglePlay("chips_2", "42", "0", "0", "5", "4", "1000", "a", "t", "p", 3);
        List<String> starts = new ArrayList<>();
        for (String log : FirebaseCrashlytics.getInstance().getLogs()) {
            if (log.startsWith("Starting purchase chips_2")) {
                starts.add(log);
            }
        }
        assertFalse(starts.get(starts.size() - 2).contains("DLJ"));
        String read = starts.get(starts.size() - 1);
        // The JSON after "DLJ=" runs to the first `}`; it holds exactly the link's two query
        // parameters.
        JSONObject deepLink = new JSONObject(read.substring(read.indexOf("DLJ=") + 4, read.indexOf('}', read.indexOf("DLJ=")) + 1));
        assertEquals("chips_2", deepLink.getString("sku"));
        assertEquals("mail", deepLink.getString("src"));
        assertEquals(2, deepLink.length());
    }
}
