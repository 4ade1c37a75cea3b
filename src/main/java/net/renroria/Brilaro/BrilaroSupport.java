/*
 * Sends user feedback, with an optional screenshot, to a server; shows dialogs with link buttons;
 * and reports send results back to native code. send, sendSilently and ShowMessage post messages
 * to a Handler made in initialize. For SEND, the Handler starts a thread that queues the upload
 * and send on the activity's task executor. takeScreenshot writes a JPEG to external storage and
 * records its date folder and file name in static fields. The send path uploads that file first,
 * then posts the feedback form with the screenshot view URL. The outcome lands in two volatile
 * flags, which update reads to call OnSendSuccess or OnSendFailed.
 */
package net.renroria.Brilaro;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import net.renroria.mobile.android.file.FileHandle;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.HttpRequestInterface;
import net.renroria.mobile.android.net.protocol.HttpPostRequest;
import net.renroria.mobile.android.net.protocol.HttpRequest;
import net.renroria.mobile.android.screenshot.ScreenshotInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BrilaroSupport {
    private static Handler m_handler;
    private static String absolutePath;

    /**
     * Written on HTTP callback threads and read by update, hence volatile; callbacks set m_result
     * before m_needNotify, so once update sees the flag, the result belongs to that send.
     */
    private static volatile boolean m_needNotify;
    private static volatile boolean m_result;

    private static final int SEND = 2;
    private static final int SHOW_MESSAGE = 3;
    private static String screenShotDate;
    /**
     * Set by takeScreenshot; used as the upload file name and by deleteScreenshot to find the
     * file.
     */
    private static String screenShotName;

    /**
     * Day, unpadded month and year: a month of March gives 3 rather than 03.
     */
    private final static SimpleDateFormat dateFormat = new SimpleDateFormat("dd-M-yyyy");
    
    private static Logger log;

    public static void initialize() {
	log = BrilaroActivity.getInstance().getLog();
	m_handler = new Handler() {
	    @Override
	    public void handleMessage(Message message) {

		switch (message.what) {
		case SHOW_MESSAGE:
		    final MessageData data = (MessageData) message.obj;
		    AlertDialog.Builder builder = new AlertDialog.Builder(BrilaroActivity.getInstance());
		    builder.setTitle("Mesaj");
		    builder.setMessage(data.text);
		    // A button is added only when its text is non-empty; a button with an empty link just
		    // closes the dialog.
		    if (data.leftButtonText.length() > 0) {
			builder.setNegativeButton(data.leftButtonText, new DialogInterface.OnClickListener() {

			    public void onClick(DialogInterface dialog, int which) {
				if (data.leftButtonLink.length() > 0) {
				    try {

					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.leftButtonLink));
					BrilaroActivity activity = BrilaroActivity.getInstance();
					activity.startActivity(intent);
				    } catch (Exception ex) {
				    }
				}
			    }
			});
		    }
		    if (data.rightButtonText.length() > 0) {
			builder.setPositiveButton(data.rightButtonText, new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int which) {
				if (data.rightButtonLink.length() > 0) {
				    try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.rightButtonLink));
					BrilaroActivity activity = BrilaroActivity.getInstance();
					activity.startActivity(intent);
				    } catch (Exception ex) {
				    }
				}
			    }
			});
		    }

		    builder.create().show();
		    break;

		case SEND:
		    final Data feedbackData = (Data) message.obj;
		    // The send leaves the Handler's thread on a new thread, which then queues the work on
		    // the task executor.
		    Thread thread = new Thread(new Runnable() {
			public void run() {
			    sendFeedbackMessage(feedbackData);
			}
		    });

		    thread.start();
		    break;
		}
	    }
	};
    }

    /**
     * Only failures while queuing the work reach this catch, and they set the notify flag even for
     * a silent send.
     */
    private static void sendFeedbackMessage(Data data) {
	try {
	    uploadScreenShotAndSendFeedBackAsync(data);
	} catch (Exception e) {
	    log.e("uploadScreenShotAndSendFeedBackAsync failed. ", e);
	    m_result = false;
	    m_needNotify = true;
	}
    }

    private static void sendHttpCall(final Data data, String screenShotDate, String screenShotName) {

	try {
	    BrilaroSupport.screenShotDate = screenShotDate;
	    BrilaroSupport.screenShotName = screenShotName;
	    String screenshotUrl = getScreenshotViewUrl(screenShotName, screenShotDate);

	    // Prepare message part of the feedback.
	    String versionText = "v." + getVersion() + " - " + Build.MANUFACTURER + " " + Build.MODEL + ", os: " + Build.VERSION.RELEASE + "\n";

	    String textMessage = versionText + data.message + "\n";
	    String textMessageForUser = textMessage;
	    // usrmsg carries the version line and user text, with a tournament tag added below; msg
	    // also carries the saved session data but never gets the tag.
	    textMessage += "\n" + net.renroria.Brilaro.util.sessionlogger.SessionLogManager.getSavedSessionData();
	    if (data.isTournament) {
		textMessageForUser = "[TURNUVA] " + textMessageForUser;
	    }

	    HttpPostRequest.HttpPostRequestBuilder httpPostRequestBuilder = new HttpPostRequest.HttpPostRequestBuilder(ConnectionManager.getFeedbackPostUrl());

	    httpPostRequestBuilder.addParameter_2("usrmsg", textMessageForUser);
	    httpPostRequestBuilder.addParameter_2("msg", textMessage);
	    httpPostRequestBuilder.addParameter_2("screenshot", screenshotUrl);
	    httpPostRequestBuilder.addParameter_2("email", data.email);

	    // data.url is a query string such as "a=1&b=2", added as parameters a=1 and b=2. A pair
	    // without "=" gives idx -1, so substring throws and the outer catch reports failure.
	    String[] pairs = data.url.split("&");
	    for (String pair : pairs) {
		int idx = pair.indexOf("=");
		httpPostRequestBuilder.addParameter_2(pair.substring(0, idx), pair.substring(idx + 1));
	    }

	    BrilaroActivity.getInstance().http.post(httpPostRequestBuilder.build(), new HttpRequestInterface.HttpRequestListener() {
		public void onHttpFailure(HttpRequest httpRequest, Throwable e) {
		    log.e("Problem occuered during feedback send process!!!", e);
		    m_result = false;
		    m_needNotify = data.notifyBack;
		}

		public void onHttpResponse(HttpRequest httpRequest, int statusCode, String response) {
		    log.d("feedback result : " + response);
		    // Success means the response body contains a '1' anywhere; the status code is not
		    // checked.
		    m_result = response.indexOf('1') != -1;
		    m_needNotify = data.notifyBack;
		}
	    });
	} catch (Exception e) {
	    log.e("Failed to execute sendHttpCall ", e);
	    m_result = false;
	    m_needNotify = data.notifyBack;
	}
    }

    private static String buildScreenShotLink(String screenshotUrl) {
	StringBuilder sb = new StringBuilder();
	sb.append("<a href='").append(screenshotUrl).append("'>Screenshot : ").append(screenshotUrl).append("</a>");
	return sb.toString();
    }

    private static String getVersion() {
	// Stays "unknown" if the package lookup fails.
	String version = "unknown";
	try {
	    PackageManager manager = BrilaroActivity.getInstance().getPackageManager();
	    PackageInfo info = manager.getPackageInfo(BrilaroActivity.getInstance().getPackageName(), 0);

	    version = info.versionName;
	} catch (Exception ex) {
	}

	return version;
    }

    private static List<net.renroria.mobile.android.notification.model.NotificationPhpCallObject.UserInfo> getFriendsObjectForNotification(JSONArray friends) {
	List<net.renroria.mobile.android.notification.model.NotificationPhpCallObject.UserInfo> userInfoList = new ArrayList<net.renroria.mobile.android.notification.model.NotificationPhpCallObject.UserInfo>();

	// A null array gives an empty list; each element must be a string holding a JSON object with
	// uid and chips.
	if (friends != null) {
	    for (int i = 0; i < friends.length(); i++) {
		try {
		    JSONObject friendInfoJson = new JSONObject(friends.getString(i));
		    userInfoList.add(new net.renroria.mobile.android.notification.model.NotificationPhpCallObject.UserInfo(friendInfoJson.getString("uid"), friendInfoJson
			    .getLong("chips")));
		} catch (JSONException e) {
		    // Entry lacks a valid uid or chips value; log it and skip.
		    log.w("BrilaroSupport.getFriendsObjectForNotification", e);
		}
	    }
	}

	return userInfoList;
    }

    private static String getScreenshotViewUrl(String fileName, String path) {
	// Builds base URL + date folder + "/" + file name; if either part is missing, only the base
	// view URL is returned.
	if (fileName != null && path != null) {
	    StringBuilder urlBuilder = new StringBuilder();
	    urlBuilder = urlBuilder.append(ConnectionManager.getScreenShotViewUrl()).append(path).append("/").append(fileName);
	    return urlBuilder.toString();
	} else {
	    return ConnectionManager.getScreenShotViewUrl();
	}
    }

    private static void uploadScreenShotAndSendFeedBackAsync(final Data data) {
	BrilaroActivity.getInstance().getTaskExecutor().execute(new Runnable() {
	    public void run() {
		uploadScreenShotAndSendFeedBack(data);
	    }
	});
    }
    
    private static String getScreenShotUploadUrl(String encodedPath) {
	// The path argument is ignored; the upload URL is the same for every screenshot.
	return ConnectionManager.getFeedbackScreenshotUrl();
    }

    private static String getSavedScreenshotFilePath() {
	// Holds the date folder set by takeScreenshot, or null after a send, after a delete or when no
	// capture happened. Encoding null throws; the catch logs it and null is returned, so the
	// feedback goes out without a screenshot.
	String encodedAbsolutePath = BrilaroSupport.absolutePath;

	try {
	    encodedAbsolutePath = URLEncoder.encode(encodedAbsolutePath, "UTF-8");
	} catch (Exception ex) {
	    log.e("Failed to encode screenshot file path " + encodedAbsolutePath, ex);
	}

	return encodedAbsolutePath;
    }
    
    private static void uploadScreenShotAndSendFeedBack(final Data data) {
	final String path = getSavedScreenshotFilePath();
	String screenShotUploadUrl = getScreenShotUploadUrl(path);
	// A null path means no capture is pending, so the feedback goes out at once without a
	// screenshot.
	if (path != null) {

	    BrilaroActivity.getInstance().getScreenshotInterface().uploadScreenshotFile(screenShotUploadUrl, screenShotName, "Filedata", Collections.<String, String> emptyMap(), new ScreenshotInterface.ScreenshotListener() {
		public void onScreenshotUploaded(List<String> fileName) {
		    log.d("Screenshot uploaded! File(s) : " + fileName);
		    try {
			// Cleared once the upload is done, so the same capture is not uploaded again with the
			// next feedback.
			absolutePath = null;
			if (fileName.size() > 0) {
			    String screenShotName = fileName.get(0);
			    // The date folder is passed unchanged after URL encoding, since digits and dashes
			    // do not change; the name the server returned replaces the local one.
			    BrilaroSupport.sendHttpCall(data, path, screenShotName);
			} else {
			    BrilaroSupport.sendHttpCall(data, null, null);
			}
		    } catch (Exception e) {
			log.e("onScreenshotUploaded caught exception ", e);
		    }
		}

	    });
	} else {
	    sendHttpCall(data, null, null);
	}

    }

    private static String getPathParameter() {
	// Today's date becomes the server-side folder for the screenshot.
	return dateFormat.format(Calendar.getInstance().getTime());
    }

    /**
     * Meant to be polled. Clears the flag, then reports the finished send to native code.
     */
    public static void update() {
	if (m_needNotify) {
	    // Cleared before the result is read, so a send that finishes meanwhile is reported next time.
	    m_needNotify = false;
	    if (m_result == true) {
		log.d("OnSendSuccess");
		OnSendSuccess();
	    } else {
		log.d("OnSendFailed");
		OnSendFailed();
	    }
	}
    }

    public static void send(String url, String message, String email, boolean isTournament) {
	Message handlerMessage = new Message();
	handlerMessage.what = SEND;
	Data data = new Data();
	data.url = url;
	data.message = message;
	data.email = email;
	// A result is reported through update only when notifyBack is true; sendSilently sets it
	// false.
	data.notifyBack = true;
	data.isTournament = isTournament;
	handlerMessage.obj = data;
	m_handler.sendMessage(handlerMessage);
    }

    public static void sendSilently(String url, String message, String email, boolean isTournament) {
	Message handlerMessage = new Message();
	handlerMessage.what = SEND;
	Data data = new Data();
	data.url = url;
	data.message = message;
	data.email = email;
	data.notifyBack = false;
	data.isTournament = isTournament;
	handlerMessage.obj = data;
	m_handler.sendMessage(handlerMessage);
    }

    public static void ShowMessage(String text, String leftButtonText, String leftButtonLink, String rightButtonText, String rightButtonLink) {
	Message message = new Message();
	message.what = SHOW_MESSAGE;
	MessageData msg = new MessageData();
	msg.text = text;
	msg.leftButtonText = leftButtonText;
	msg.leftButtonLink = leftButtonLink;
	msg.rightButtonText = rightButtonText;
	msg.rightButtonLink = rightButtonLink;
	message.obj = msg;
	m_handler.sendMessage(message);
    }

    native private static void OnSendSuccess();

    native private static void OnSendFailed();

    /**
     * Returns "" when the package is not found, whereas getVersion falls back to "unknown".
     */
    public static String GetVersionName() {
	try {
	    return BrilaroActivity.getInstance().getPackageManager().getPackageInfo(BrilaroActivity.getInstance().getPackageName(), 0).versionName;
	} catch (PackageManager.NameNotFoundException e) {
	    log.e("Failed to get version name. ", e);
	}

	return "";
    }

    public static void takeScreenshot() {
	final Bitmap screenshot = BrilaroActivity.getInstance().createBitmap();
	// The file is named from the current time in milliseconds, so each capture gets a new file.
	FileHandle externalFile = BrilaroActivity.getInstance().getFileModule().external(System.currentTimeMillis() + ".jpeg");

	OutputStream fstream = null;

	try {
	    fstream = new FileOutputStream(externalFile.file());

	    // JPEG quality 10 out of 100 keeps the upload small.
	    screenshot.compress(Bitmap.CompressFormat.JPEG, 10, fstream);

	    fstream.flush();

	    // Recorded only after the image is written, so a failed capture leaves the earlier values
	    // in place.
	    absolutePath = getPathParameter();
	    screenShotName = externalFile.file().getName();

	    log.d("Screenshot captured. " + absolutePath + "/" + screenShotName);
	} catch (Exception ex) {
	    log.e("Failed to take screenshot. ", ex);
	} finally {
	    if (fstream != null) {
		try {
		    fstream.close();
		} catch (IOException e) {
		}
	    }
	}
    }

    public static void deleteScreenshot() {
	// Nothing has been captured, so there is no file to delete.
	if (screenShotName == null) {
	    return;
	}
	// The capture is forgotten, so the next send goes without a screenshot.
	absolutePath = null;

	BrilaroActivity.getInstance().getTaskExecutor().execute(new Runnable() {
	    public void run() {
		try {
		    boolean result = BrilaroActivity.getInstance().getFileModule().external(screenShotName).delete();

		    log.d("Screenshot file " + screenShotName + ((result) ? "" : "NOT") + " deleted.");
		} catch (Exception e) {
		    log.e("Failed to delete screenshot. ", e);
		}
	    }
	});
    }

    /**
     * Text for one dialog with up to two buttons; the text fields must be non-null, since their
     * length is read.
     */
    private static class MessageData {
	public String text;
	public String leftButtonText;
	public String leftButtonLink;
	public String rightButtonText;
	public String rightButtonLink;
    }

    /**
     * One feedback request; url carries extra form parameters as a query string, and notifyBack
     * decides whether update reports the outcome.
     */
    private static class Data {
	public boolean notifyBack;
	public boolean isTournament;
	public String email;
	public String message;
	public String url;
    }
}
