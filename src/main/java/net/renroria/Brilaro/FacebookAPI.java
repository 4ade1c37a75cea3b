/*
 * Delivers Facebook login outcomes to the engine in a fixed sequence. Bus handlers wrap each
 * outcome in a Runnable and queue it, and update() later replays the queue, so the JNILib calls
 * run on whichever thread calls update rather than the one that posted the event. initialize must
 * run before login, logout or the session getters, because all of them dereference the
 * AndroidFacebook it stores. The singleton is created lazily on the first getInstance.
 */
package net.renroria.Brilaro;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import net.renroria.mobile.android.facebook.AndroidFacebook;
import net.renroria.mobile.android.facebook.FacebookInterface;
import net.renroria.mobile.android.facebook.events.FacebookAuthenticationError;
import net.renroria.mobile.android.facebook.events.FacebookLoginFailureEvent;
import net.renroria.mobile.android.facebook.events.FacebookLoginSuccessEvent;
import net.renroria.mobile.android.facebook.events.FacebookOperationCancelledEvent;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The engine's side of Facebook. Login results arrive on the bus from any thread and reach the
 * engine in update(), which the renderer calls every frame.
 */
public class FacebookAPI {

    private static FacebookAPI instance;

    /**
     * A concurrent queue, because bus handlers add from one thread while update() polls from
     * another.
     */
    private final ConcurrentLinkedQueue<Runnable> results = new ConcurrentLinkedQueue<Runnable>();
    private AndroidFacebook facebook;

    public static FacebookAPI getInstance() {
        if (instance == null) {
            instance = new FacebookAPI();
        }
        return instance;
    }

    public void initialize(FacebookInterface facebookInterface, Bus bus) {
        facebook = (AndroidFacebook) facebookInterface;
        bus.register(this);
    }

    public static void login() {
        BrilaroActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Login is moved to the UI thread, while logout runs on the caller's thread.
                getInstance().facebook.login();
            }
        });
    }

    public static void logout() {
        getInstance().facebook.logout();
    }

    public void update() {
        Runnable result;
        // The loop drains until poll returns null, so results added during the drain also run in
        // this pass.
        while ((result = results.poll()) != null) {
            result.run();
        }
    }

    /** The logged-in user's Facebook id, or 0 without a valid session. */
    public long getFacebookUserId() {
        try {
            // For example, the id "123" gives 123. A non-numeric id gives 0 through the catch, the
            // same as having no session.
            return facebook.isSessionValid() ? Long.parseLong(facebook.getMyUserId()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The session's access token, or "" without a valid session. */
    public String getAccessToken() {
        return facebook.isSessionValid() ? facebook.getMyAccessToken() : "";
    }

    public boolean isGuest() {
        return !facebook.isSessionValid();
    }

    public void logoutForGDPR() {
        facebook.logout();
    }

    @Subscribe
    public void onLoginSuccess(final FacebookLoginSuccessEvent event) {
        // The token is read when the event arrives, not when update() replays it.
        final String accessToken = getAccessToken();
        results.add(new Runnable() {
            @Override
            public void run() {
                JNILib.OnFacebookLoginSuccess(event.getMe().getUserId(), accessToken);
            }
        });
    }

    @Subscribe
    public void onLoginFailure(FacebookLoginFailureEvent event) {
        // A login failure and an authentication error both reach the engine as
        // OnFacebookLoginFailed.
        addLoginFailed();
    }

    @Subscribe
    public void onAuthenticationError(FacebookAuthenticationError event) {
        addLoginFailed();
    }

    @Subscribe
    public void onLoginCancelled(FacebookOperationCancelledEvent event) {
        results.add(new Runnable() {
            @Override
            public void run() {
                JNILib.OnFacebookLoginCancelled();
            }
        });
    }

    private void addLoginFailed() {
        results.add(new Runnable() {
            @Override
            public void run() {
                JNILib.OnFacebookLoginFailed();
            }
        });
    }
}
