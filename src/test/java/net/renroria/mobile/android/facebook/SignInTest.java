package net.renroria.mobile.android.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import net.renroria.mobile.android.common.BaseModule;
import net.renroria.mobile.android.common.util.TaskExecutor;
import net.renroria.mobile.android.facebook.events.FacebookAuthenticationError;
import net.renroria.mobile.android.facebook.events.FacebookInitializeCompleted;
import net.renroria.mobile.android.facebook.events.FacebookLoginSuccessEvent;
import net.renroria.mobile.android.facebook.events.FacebookOperationCancelledEvent;
import net.renroria.mobile.android.facebook.provider.AndroidFacebookProfileDataProvider;
import net.renroria.mobile.android.facebook.provider.response.ProfileDataResponse;
import net.renroria.mobile.android.gpgs.login.GpgsLogin;
import net.renroria.mobile.android.gpgs.login.GpgsLoginInterface;
import net.renroria.mobile.android.log.AndroidLogger;
import net.renroria.mobile.android.net.Messenger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import dagger.ObjectGraph;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    public static class Events {
        final BlockingQueue<Object> received = new ArrayBlockingQueue<>(10);

        @Subscribe public void on(FacebookInitializeCompleted event) { received.add(event); }
        @Subscribe public void on(FacebookLoginSuccessEvent event) { received.add(event); }
        @Subscribe public void on(FacebookOperationCancelledEvent event) { received.add(event); }
        @Subscribe public void on(FacebookAuthenticationError event) { received.add(event); }
    }

    private final Events events = new Events();
    private Activity activity;
    private AndroidFacebook facebook;

    @Before
    public void setUp() {
        LoginManager.getInstance().logOut();
        AndroidLogger log = new AndroidLogger();
        ObjectGraph graph = ObjectGraph.create(new BaseModule());
        Bus bus = graph.get(Bus.class);
        bus.register(events);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        facebook = new AndroidFacebook.AndroidFacebookBuilder()
                .build(bus, log, new TaskExecutor(log), graph.get(Messenger.class).sessionLogger);
        facebook.initialize(activity);
    }

    private Object next() throws InterruptedException {
        return events.received.poll(10, TimeUnit.SECONDS);
    }

    /** The Facebook sign-in screen that login() started answers with this result. */
    private void answerSignIn(int resultCode, Intent data) {
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertTrue(signIn.intent.getStringArrayListExtra("permissions").contains("public_profile"));
        facebook.onActivityResult(signIn.requestCode, resultCode, data);
    }

    @Test
    public void loginSuccessCancelAndErrorReachTheBus() throws Exception {
        assertTrue(next() instanceof FacebookInitializeCompleted);

        facebook.login();
        answerSignIn(Activity.RESULT_OK, null);
        FacebookLoginSuccessEvent success = (FacebookLoginSuccessEvent) next();
        assertEquals(GraphRequest.LOCAL_USER_ID, success.getMe().getUserId());
        assertTrue(success.getFriends().isEmpty());
        assertTrue(facebook.isSessionValid());
        assertEquals(AccessToken.getCurrentAccessToken().getToken(), facebook.getMyAccessToken());

        // A valid token skips the sign-in screen and loads the data again.
        facebook.login();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(next() instanceof FacebookLoginSuccessEvent);

        facebook.logout();
        assertFalse(facebook.isSessionValid());
        facebook.login();
        answerSignIn(Activity.RESULT_CANCELED, null);
        assertTrue(next() instanceof FacebookOperationCancelledEvent);

        facebook.login();
        answerSignIn(Activity.RESULT_OK, new Intent().putExtra("error", "Network unreachable"));
        assertTrue(next() instanceof FacebookAuthenticationError);
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void graphMeRequestFillsTheProfile() throws Exception {
        facebook.login();
        answerSignIn(Activity.RESULT_OK, null);
        AndroidFacebookProfileDataProvider profiles = new AndroidFacebookProfileDataProvider();
        ProfileDataResponse me = profiles.getMyProfileData(AccessToken.getCurrentAccessToken());
        assertEquals(GraphRequest.LOCAL_USER_ID, me.getFacebookUser().getUserId());

        facebook.logout();
        ProfileDataResponse signedOut = profiles.getMyProfileData(AccessToken.getCurrentAccessToken());
        assertFalse(signedOut.isSuccessful());
        assertTrue(signedOut.getErrorMessage().contains("190"));
    }

    @Test
    public void playGamesLoginGivesThePlayerAndRefusesASecondRunningLogin() {
        List<String> results = new ArrayList<>();
        GpgsLoginInterface gpgs = new GpgsLogin();
        gpgs.initialize(activity, null, new AndroidLogger());
        class Callback implements GpgsLoginInterface.LoginCallback {
            final String name;
            Callback(String name) { this.name = name; }
            @Override public void onSuccess(String playerId) { results.add(name + " " + playerId); }
            @Override public void onError(ErrorType errorType, String message) { results.add(name + " " + errorType + " " + message); }
        }

        gpgs.login(new Callback("first"));
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        gpgs.login(new Callback("second"));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        gpgs.onActivityResult(signIn.requestCode, Activity.RESULT_OK, new Intent());
        assertEquals("second Other There is an active login request.", results.get(0));
        assertEquals("first g110000000000000000001", results.get(1));

        gpgs.login(new Callback("cancelled"));
        gpgs.onActivityResult(shadowOf(activity).getNextStartedActivityForResult().requestCode, Activity.RESULT_CANCELED, null);
        assertEquals("cancelled SignInFailed 12501: Sign in cancelled-12501", results.get(2));
        assertEquals(3, results.size());
    }
}
