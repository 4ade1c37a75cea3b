/*
 * Wraps the Facebook Android SDK behind FacebookInterface and reports login, data and request
 * outcomes as events on an Otto bus rather than through return values. initialize stores the
 * activity and gives the lifecycle client a login callback. login then starts an SDK login,
 * reauthorizes, or goes straight to the data fetch. The fetch is a Bolts task chain on the
 * injected executor: the profile is loaded into me first, then friends, achievements and score run
 * in parallel and are merged into me and myFriends before a login-success event is posted. Game
 * requests appear as web dialogs on the UI thread, and their outcome is posted as a request-result
 * event.
 */
package net.renroria.mobile.android.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import bolts.Continuation;
import bolts.Task;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.internal.WebDialog;
import com.facebook.login.LoginResult;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import net.renroria.mobile.android.common.model.AchievementModel;
import net.renroria.mobile.android.common.util.TaskExecutorInterface;
import net.renroria.mobile.android.facebook.events.FacebookAuthenticationError;
import net.renroria.mobile.android.facebook.events.FacebookFriendsRefreshEvent;
import net.renroria.mobile.android.facebook.events.FacebookInitializeCompleted;
import net.renroria.mobile.android.facebook.events.FacebookLoginFailureEvent;
import net.renroria.mobile.android.facebook.events.FacebookLoginSuccessEvent;
import net.renroria.mobile.android.facebook.events.FacebookOperationCancelledEvent;
import net.renroria.mobile.android.facebook.events.FacebookRequestResultEvent;
import net.renroria.mobile.android.facebook.lifecycle.AndroidLifeCycleClient;
import net.renroria.mobile.android.facebook.lifecycle.LifeCycleClientInterface;
import net.renroria.mobile.android.facebook.model.FacebookUser;
import net.renroria.mobile.android.facebook.provider.AndroidFacebookFriendDataProvider;
import net.renroria.mobile.android.facebook.provider.AndroidFacebookGameDataProvider;
import net.renroria.mobile.android.facebook.provider.AndroidFacebookProfileDataProvider;
import net.renroria.mobile.android.facebook.provider.FacebookFriendDataProviderInterface;
import net.renroria.mobile.android.facebook.provider.FacebookGameDataProviderInterface;
import net.renroria.mobile.android.facebook.provider.FacebookProfileDataProviderInterface;
import net.renroria.mobile.android.facebook.provider.response.AchievementsResponse;
import net.renroria.mobile.android.facebook.provider.response.InstalledFriendsResponse;
import net.renroria.mobile.android.facebook.provider.response.ProfileDataResponse;
import net.renroria.mobile.android.facebook.provider.response.ScoreResponse;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.session.SessionLogger;
import net.renroria.mobile.android.util.TextUtils;

public class AndroidFacebook implements FacebookInterface {

    /**
     * Read permissions requested when there is no access token. Because public_profile is in the
     * list, a successful first login is classified as LOGIN by extractPermissionAction.
     */
    public static final List<String> LOGIN_PERMISSIONS = new ArrayList<String>() {{
        add(PermissionType.PUBLIC_PROFILE.toString());
        add(PermissionType.EMAIL.toString());
        add(PermissionType.USER_FRIENDS.toString());
    }};

    private final Bus eventBus;
    private final Logger logger;
    private final TaskExecutorInterface taskExecutor;

    /**
     * Null until a profile fetch succeeds; score and achievements are later written into this
     * object, and those two fetches read its user id.
     */
    private FacebookUser me;
    /**
     * Starts as an empty list, so a login event posted before any successful friends fetch carries
     * an empty list. A failed fetch leaves the previous value in place.
     */
    private List<FacebookUser> myFriends = Collections.emptyList();

    private LifeCycleClientInterface lifeCycleClient;
    /**
     * This field and the next are null after the constructor and are set only through the
     * package-private setters, which the builder calls.
     */
    private FacebookGameDataProviderInterface gameDataProvider;
    private FacebookFriendDataProviderInterface friendsDataProvider;
    private FacebookProfileDataProviderInterface profileDataProvider;
    /**
     * Set by initialize. sendApplicationRequest uses it for the UI thread and as the dialog owner,
     * so initialize must come first.
     */
    private Activity activity;

    private final SessionLogger sessionLogger;

    /**
     * Private, so code outside this class gets an instance through AndroidFacebookBuilder, which
     * also installs the friend and game providers.
     */
    private AndroidFacebook(Bus eventBus, Logger logger, TaskExecutorInterface taskExecutor, SessionLogger sessionLogger) {
        this.taskExecutor = taskExecutor;
        this.eventBus = eventBus;
        this.logger = logger;
        this.sessionLogger = sessionLogger;
        lifeCycleClient = new AndroidLifeCycleClient(logger);
        profileDataProvider = new AndroidFacebookProfileDataProvider();
    }

    public void initialize(Activity activity) {
        log("Initializing facebook SDK...");
        log("FacebookSdk.getGraphApiVersion() : " + FacebookSdk.getGraphApiVersion());
        log("FacebookSdk.getSdkVersion() : " + FacebookSdk.getSdkVersion());
        this.activity = activity;
        // The instance is registered on the bus before FacebookInitializeCompleted is posted.
        // Lifecycle setup receives the callback that routes SDK login results to the handlers
        // below.
        eventBus.register(this);
        lifeCycleClient.initialize(activity, createFacebookCallback());
        eventBus.post(new FacebookInitializeCompleted());
    }

    /**
     * Success is classified by the granted permissions, cancel posts a cancelled event, and an SDK
     * error posts an authentication error.
     */
    private FacebookCallback<LoginResult> createFacebookCallback() {
        return new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {
                onPermissionsGrantedSuccessfully(loginResult);
            }

            @Override
            public void onCancel() {
                onLoginCancel();
            }

            @Override
            public void onError(FacebookException exception) {
                onAuthenticationError(exception);
            }
        };
    }

    /**
     * Routes on the permissions the SDK just granted. A login grant runs the full data fetch, a
     * friends-only grant refetches the remaining data, and any other set is treated as an
     * authentication error.
     */
    private void onPermissionsGrantedSuccessfully(LoginResult loginResult) {
        log("onPermissionsGrantedSuccessfully : " + loginResult.getRecentlyGrantedPermissions());
        switch (extractPermissionAction(loginResult.getRecentlyGrantedPermissions())) {
            case LOGIN:
                onLoginSuccess();
                break;
            case FRIENDS:
                onPermissionsRefreshed();
                break;
            case ERROR:
            default:
                onAuthenticationError(new Exception("Unexpected granted permissions : " + loginResult.getRecentlyGrantedPermissions()));
                break;
        }
    }

    /* default */
    static PermissionAction extractPermissionAction(Set<String> permissions) {
        // public_profile is checked first, so it wins when both are present. For example,
        // {user_friends, public_profile} gives LOGIN, {user_friends} gives FRIENDS, and {email}
        // gives ERROR.
        if (permissions.contains(PermissionType.PUBLIC_PROFILE.toString())) {
            return PermissionAction.LOGIN;
        } else if (permissions.contains(PermissionType.USER_FRIENDS.toString())) {
            return PermissionAction.FRIENDS;
        } else {
            return PermissionAction.ERROR;
        }
    }

    /**
     * Refetches friends, achievements and score after a friends grant. The shared step already
     * posts a login-success event, so this path posts a login-success event and then a
     * friends-refresh event with the updated list. continueWith runs the post even if the combined
     * task failed.
     */
    private void onPermissionsRefreshed() {
        createRemainingDataTasks().continueWith(new Continuation<Void, Void>() {
            @Override
            public Void then(Task<Void> task) throws Exception {
                log("Friends retrieved!!!");
                eventBus.post(new FacebookFriendsRefreshEvent(myFriends));
                return null;
            }
        });
    }

    private void onLoginSuccess() {
        log("onLoginSuccess");
        startDataFetchFlow();
    }

    private void onLoginCancel() {
        log("onLoginCancel");
        eventBus.post(new FacebookOperationCancelledEvent());
    }

    /**
     * Takes any Exception so that the unexpected-permissions case above can reuse it. The cause is
     * only logged; the posted event carries no details.
     */
    private void onAuthenticationError(Exception exception) {
        logger.e("onAuthenticationError", exception);
        eventBus.post(new FacebookAuthenticationError());
    }

    /**
     * The current token picks one of three paths. With no token, an SDK login starts with
     * LOGIN_PERMISSIONS. An expired token or expired data access triggers reauthorization. A
     * usable token skips the SDK and fetches data directly.
     */
    public void login() {
        AccessToken currentAccessToken = lifeCycleClient.getAccessToken();
        if (currentAccessToken == null) {
            log("Login flow started!!!");
            lifeCycleClient.authenticateReadPermissions(LOGIN_PERMISSIONS);
        } else {
            log("currentAccessToken.expiryDate : " + currentAccessToken.getExpires());
            log("currentAccessToken.isExpired() : " + currentAccessToken.isExpired());
            log("currentAccessToken.dataAccessExpiryDate : " + currentAccessToken.getDataAccessExpirationTime());
            log("currentAccessToken.isDataAccessExpired() : " + currentAccessToken.isDataAccessExpired());
            if (currentAccessToken.isDataAccessExpired() || currentAccessToken.isExpired()) {
                log("reauthorize flow started!!!");
                lifeCycleClient.reauthorize();
            } else {
                log("startDataFetchFlow!!!");
                startDataFetchFlow();
            }
        }
    }

    /**
     * Runs the profile request on the injected executor with the current token. An unsuccessful
     * response is rethrown, so the task faults with the provider's exception instead of returning
     * a user.
     */
    private Task<FacebookUser> getMyProfileDataTask() {
        return Task.call(new Callable<FacebookUser>() {
            @Override
            public FacebookUser call() throws Exception {
                final ProfileDataResponse profileDataResponse = profileDataProvider.getMyProfileData(lifeCycleClient.getAccessToken());
                if (profileDataResponse.isSuccessful()) {
                    return profileDataResponse.getFacebookUser();
                } else {
                    throw profileDataResponse.getException();
                }
            }
        }, taskExecutor.getExecutorService());
    }

    /**
     * The order matters because the score and achievement requests read me's user id: the profile
     * fetch must finish and set me before createRemainingDataTasks starts.
     */
    private void startDataFetchFlow() {
        log("Granted permissions : " + lifeCycleClient.getActiveSessionPermissions());
        // Fetch profile data
        // Then fetch friend data, score data and achievement data
        // Then handle completed tasks
        // And last post the login success event
        getMyProfileDataTask()
                .continueWithTask(new Continuation<FacebookUser, Task<FacebookUser>>() {
                    // continueWithTask runs whether or not the profile fetch failed, so an error
                    // is logged and reported as a login failure here. Returning the same task
                    // keeps its error for the next step.
                    @Override
                    public Task<FacebookUser> then(Task<FacebookUser> task) throws Exception {
                        // Handle completed task first
                        processProfileDataFetchResult(task);
                        return task;
                    }
                }, taskExecutor.getExecutorService())
                .onSuccess(new Continuation<FacebookUser, Task<Void>>() {
                    // onSuccess skips this continuation when the profile task faulted. A failed
                    // profile fetch therefore posts only the login-failure event, and no data
                    // tasks start.
                    @Override
                    public Task<Void> then(Task<FacebookUser> task) throws Exception {
                        // Ignore profile task as it is already completed
                        // Then fetch friend data, score data, achievement data
                        return createRemainingDataTasks();
                    }
                }, taskExecutor.getExecutorService());
    }

    /**
     * Follows the same response-to-task pattern as the profile fetch, but a failure is also
     * written to the session log before its exception is rethrown.
     */
    private Task<List<FacebookUser>> getInstalledFriendsTask() {
        return Task.call(new Callable<List<FacebookUser>>() {
            @Override
            public List<FacebookUser> call() throws Exception {
                final InstalledFriendsResponse installedFriends = friendsDataProvider.getInstalledFriends(lifeCycleClient.getAccessToken());
                if (installedFriends.isSuccessful()) {
                    return installedFriends.getInstalledFriends();
                } else {
                    logError(installedFriends.getException(), "Installed friends task error : " + installedFriends.getErrorMessage());
                    throw installedFriends.getException();
                }
            }
        }, taskExecutor.getExecutorService());
    }

    /**
     * Reads me's user id when it runs on the executor, so me must already be set. A failed
     * response is logged and then faults the task.
     */
    private Task<Integer> getScoreTask() {
        return Task.call(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final ScoreResponse scoreResponse = gameDataProvider.getScore(lifeCycleClient.getAccessToken(), me.getUserId());
                if (scoreResponse.isSuccessful()) {
                    return scoreResponse.getScore();
                } else {
                    logError(scoreResponse.getException(), "Score task error : " + scoreResponse.getErrorMessage());
                    throw scoreResponse.getException();
                }
            }
        }, taskExecutor.getExecutorService());
    }

    /**
     * Has the same shape as getScoreTask, including the dependency on me. The returned list
     * becomes me's achievements only if the task succeeds.
     */
    private Task<List<AchievementModel>> getAchievementsTask() {
        return Task.call(new Callable<List<AchievementModel>>() {
            @Override
            public List<AchievementModel> call() throws Exception {
                final AchievementsResponse achievementsResponse = gameDataProvider.getAchievements(lifeCycleClient.getAccessToken(), me.getUserId());
                if (achievementsResponse.isSuccessful()) {
                    return achievementsResponse.getAchievements();
                } else {
                    logError(achievementsResponse.getException(), "Achievement task error : " + achievementsResponse.getErrorMessage());
                    throw achievementsResponse.getException();
                }
            }
        }, taskExecutor.getExecutorService());
    }

    // Fetch friend data ,highscore data and achievement data
    private Task<Void> createRemainingDataTasks() {
        // Each task starts as it is created, before any waiting, so the three requests run
        // concurrently on the executor.
        final List<Task<?>> tasksToWaitFor = new ArrayList<>();
        final Task<List<FacebookUser>> installedFriendsTask = getInstalledFriendsTask();
        final Task<List<AchievementModel>> achievementsTask = getAchievementsTask();
        final Task<Integer> scoreTask = getScoreTask();
        tasksToWaitFor.add(installedFriendsTask);
        tasksToWaitFor.add(achievementsTask);
        tasksToWaitFor.add(scoreTask);
        // whenAll completes once all three tasks finish, even if some fail, and continueWith runs
        // either way. Each process method applies only successful results, so the login-success
        // event is still posted when friends, score or achievements are missing.
        return Task.whenAll(tasksToWaitFor)
                .continueWith(new Continuation<Void, Void>() {
                    @Override
                    public Void then(Task<Void> task) throws Exception {
                        // Handle completed tasks and post the login success event
                        log("All data tasks completed!");
                        processInstalledFriendsTaskResult(installedFriendsTask);
                        processAchievementsTaskResult(achievementsTask);
                        processScoreTaskResult(scoreTask);
                        eventBus.post(new FacebookLoginSuccessEvent(me, myFriends));
                        return null;
                    }
                }, taskExecutor.getExecutorService());

    }

    /**
     * Writes the score into me only when the task succeeded; a failed task leaves the previous
     * score.
     */
    private void processScoreTaskResult(Task<Integer> scoreTask) {
        if (isTaskCompletedSuccessfully(scoreTask)) {
            me.setScore(scoreTask.getResult());
        }
    }

    /**
     * Like the score case, a failed achievements task leaves me's achievements as they were.
     */
    private void processAchievementsTaskResult(Task<List<AchievementModel>> achievementsTask) {
        if (isTaskCompletedSuccessfully(achievementsTask)) {
            me.setAchievements(achievementsTask.getResult());
        }
    }

    /**
     * On error, logs and posts a login-failure event with the error's message and leaves me
     * unchanged. Otherwise the fetched user replaces me.
     */
    private void processProfileDataFetchResult(Task<FacebookUser> profileDataTask) {
        if (profileDataTask.getError() != null) {
            logError(profileDataTask.getError(), "Profile data fetch error : " + profileDataTask.getError().getMessage());
            handleFacebookLoginFailure(profileDataTask.getError().getMessage());
        } else {
            me = profileDataTask.getResult();
        }
    }

    /**
     * On success, replaces myFriends. On error, only logs, so the earlier list goes out with the
     * event that follows.
     */
    private void processInstalledFriendsTaskResult(Task<List<FacebookUser>> installedFriendsTask) {
        if (isTaskCompletedSuccessfully(installedFriendsTask)) {
            myFriends = installedFriendsTask.getResult();
            log("Friends retrieved : " + myFriends);
        } else if (installedFriendsTask.getError() != null) {
            logger.e("Installed friends couldn't be fetched", installedFriendsTask.getError());
        }
    }

    /**
     * Takes a raw Task so that one helper serves every result type. A task counts as successful
     * only when it has completed without an error.
     */
    private static boolean isTaskCompletedSuccessfully(Task task) {
        return task.isCompleted() && task.getError() == null;
    }

    /**
     * Only signs out through the lifecycle client; me and myFriends keep their values.
     */
    public void logout() {
        lifeCycleClient.logOut();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        lifeCycleClient.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Requires a current access token, because the token returned by the lifecycle client is
     * dereferenced with no null check.
     */
    public String getMyAccessToken() {
        return lifeCycleClient.getAccessToken().getToken();
    }

    private void handleFacebookLoginFailure(String errorMessage) {
        eventBus.post(new FacebookLoginFailureEvent(errorMessage));
    }

    /**
     * Returns an empty string until a profile has been fetched into me.
     */
    public String getMyUserId() {
        if (me != null) {
            return me.getUserId();
        } else {
            return "";
        }
    }

    /**
     * Valid means a token exists and is not expired. Unlike login, this does not check data-access
     * expiry.
     */
    public boolean isSessionValid() {
        AccessToken accessToken = lifeCycleClient.getAccessToken();
        return accessToken != null && !accessToken.isExpired();
    }

    /**
     * Builds the apprequests parameters: title, message, frictionless set to 1, and a comma-joined
     * to entry when the joined string is non-null. The dialog is then created and shown through
     * the stored activity.
     */
    public void sendApplicationRequest(List<String> toUsers, String message, String title) {
        Bundle parameters = new Bundle();
        parameters.putString("title", title);
        parameters.putString("message", message);
        parameters.putString("frictionless", "1");

        String strToUsers = getListOfUsersAsString(toUsers);
        if (strToUsers != null) {
            parameters.putString("to", strToUsers);
        }

        // The WebDialog is built and shown on the activity's UI thread, with that activity set as
        // its owner.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebDialog gameRequestDialog = createRequestDialog(parameters);
                gameRequestDialog.setOwnerActivity(activity);
                gameRequestDialog.show();
            }
        });
    }

    private String getListOfUsersAsString(final List<String> userList) {
        return TextUtils.join(userList, ",");
    }

    private WebDialog createRequestDialog(final Bundle parameters) {
        // Bundle.getInt returns 0 when no int is stored under requestCode. The value is copied
        // onto every result event so receivers can match it.
        final int requestCode = parameters.getInt("requestCode");
        WebDialog.Builder builder = new WebDialog.Builder(activity, "apprequests", parameters);

        WebDialog.OnCompleteListener listener = new WebDialog.OnCompleteListener() {
            @Override public void onComplete(Bundle result, FacebookException error) {

                final FacebookRequestResultEvent gameRequestResultEvent;
                String errorMessage = null;

                // There are three outcomes. An SDK error gives ERROR with its message. A result
                // without a request id gives CANCELLED. Otherwise the event is SUCCESS with the
                // request id and the recipient ids parsed from the result.
                if (error != null) {
                    logError(error, "FacebookRequest error : " + error.getMessage());
                    errorMessage = error.getMessage();
                    gameRequestResultEvent = new FacebookRequestResultEvent(FacebookRequestResultEvent.ResultType.ERROR, errorMessage, null, null);
                } else {
                    log("FacebookRequest success : " + result);
                    FacebookRequestResultEvent.ResultType type = FacebookRequestResultEvent.ResultType.SUCCESS;
                    List<String> friendUsersIds = new ArrayList<>();

                    final String request = result.getString("request");
                    if (request == null) {
                        type = FacebookRequestResultEvent.ResultType.CANCELLED;
                        gameRequestResultEvent = new FacebookRequestResultEvent(type, null, null, request);
                    } else {
                        parseFriendUserIDs(result, friendUsersIds);
                        gameRequestResultEvent = new FacebookRequestResultEvent(type, null, friendUsersIds, request);
                    }
                }

                // Every branch above assigns the final event, so one event is stamped and posted
                // for each dialog completion.
                gameRequestResultEvent.setRequestCode(requestCode);
                eventBus.post(gameRequestResultEvent);
            }
        };
        builder.setOnCompleteListener(listener);
        return builder.build();
    }

    /**
     * Reads to[0], to[1] and so on until a key is missing; empty ids are skipped without stopping
     * the loop. For example, with to[0]=11, to[1]="", to[2]=22 and no to[3], four keys are read
     * and 11 and 22 are added.
     */
    private void parseFriendUserIDs(Bundle result, List<String> friendUsersIds) {
        int i = 0;
        String userID;
        do {
            userID = result.getString("to[" + i + "]");
            if (!TextUtils.isNullOrEmpty(userID)) {
                friendUsersIds.add(userID);
            }
            i++;
        } while (userID != null);
    }

    public FacebookUser getMe() {
        return me;
    }

    public Set<String> getActiveSessionPermissions() {
        return lifeCycleClient.getActiveSessionPermissions();
    }

    /* default */
    void setFriendsDataProvider(FacebookFriendDataProviderInterface friendsDataProvider) {
        // Package-private so the builder can supply the provider; it must be set before any
        // friends fetch.
        this.friendsDataProvider = friendsDataProvider;
    }

    /* default */
    void setGameDataProvider(FacebookGameDataProviderInterface gameDataProvider) {
        this.gameDataProvider = gameDataProvider;
    }

    /**
     * The session logger receives only the message text, while the logger gets both the message
     * and the exception.
     */
    private void logError(Exception exception, String message) {
        sessionLogger.append(message);
        log(message, exception);
    }

    private void log(String message) {
        logger.d(message);
    }

    private void log(String message, Throwable e) {
        logger.e(message, e);
    }

    /**
     * Creates a fully wired instance. The two flags default to false and are passed unchanged to
     * the game data provider, so set them before calling build.
     */
    public static class AndroidFacebookBuilder {
        boolean scoresEnabled;
        boolean achievementsEnabled;

        public AndroidFacebook build(Bus eventBus, Logger logger, TaskExecutorInterface taskExecutor, SessionLogger sessionLogger) {
            final AndroidFacebook androidFacebook = new AndroidFacebook(eventBus, logger, taskExecutor, sessionLogger);

            FacebookFriendDataProviderInterface friendsDataProvider = new AndroidFacebookFriendDataProvider(logger);
            // The game data provider takes achievementsEnabled before scoresEnabled.
            FacebookGameDataProviderInterface gameDataProvider = new AndroidFacebookGameDataProvider(logger, achievementsEnabled, scoresEnabled);

            androidFacebook.setFriendsDataProvider(friendsDataProvider);
            androidFacebook.setGameDataProvider(gameDataProvider);

            return androidFacebook;
        }
    }

}
