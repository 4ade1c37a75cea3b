/*
 * Captures, stores, uploads and shares a PNG screenshot, and lists apps that can receive one.
 * takeScreenshot must run first: on the task executor it writes the bytes from the screenshot
 * source to a file in the app's external files directory, then records the file handle and Uri.
 * uploadScreenshot posts that file as multipart form data, and shareScreen attaches its Uri to a
 * send intent. initialize must supply the Activity before any method that uses it. Dialogs, toasts
 * and activity starts are posted to the UI thread, while file and network work runs on the
 * executor.
 */
package net.renroria.mobile.android.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.renroria.mobile.android.common.util.TaskExecutorInterface;
import net.renroria.mobile.android.file.FileHandle;
import net.renroria.mobile.android.localization.LanguageManager;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.screenshot.ScreenshotInterface;

public class AndroidShare implements ShareInterface {
    /**
     * Messages shown when saving fails, keyed by language code; getToastMessage falls back to the
     * "en" entry.
     */
    private static Map<String, String> toastMessageMap = new HashMap<String, String>();

    static {
        toastMessageMap.put("en", "There is not enough space to save photos.");
        toastMessageMap.put("es", "No hay suficiente espacio para guardar las fotos.");
        toastMessageMap.put("de", "Es ist nicht genügend Platz, um Fotos zu speichern.");
        toastMessageMap.put("it", "Non c'è abbastanza spazio per salvare foto.");
        toastMessageMap.put("fr", "Il n'y a pas assez d'espace pour enregistrer des photos.");
        toastMessageMap.put("pt", "Não há espaço suficiente para salvar fotos.");
        toastMessageMap.put("tr", "Fotoğraf kaydedecek yeterli alan yoktur.");
    }

    private ScreenshotInterface screenshot;
    private TaskExecutorInterface taskExecutorInterface;
    /**
     * Set by the background task in takeScreenshot and read by uploadScreenshot and shareScreen.
     */
    private FileHandle screenshotHandle;
    /**
     * Stays null until a save succeeds; while it is null, shareScreen only logs a warning.
     */
    private Uri screenshotUri;
    private Activity activity;
    private Logger logger;
    private LanguageManager languageManager;

    public AndroidShare(TaskExecutorInterface taskExecutorInterface, Logger logger, ScreenshotInterface screenshot, LanguageManager languageManager) {
        this.taskExecutorInterface = taskExecutorInterface;
        this.logger = logger;
        this.screenshot = screenshot;
        this.languageManager = languageManager;
    }

    public void initialize(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void uploadScreenshot(final String uploadUrl, final UploadScreenshotCallback callback) {
        // Runs the blocking OkHttp call on the executor, so both callback methods are invoked on
        // that thread, not the UI thread.
        taskExecutorInterface.execute(new Runnable() {
            @Override
            public void run() {
                // The saved file goes in a form part named "Filedata" with its file name and media
                // type image/png.
                MultipartBuilder multipartBuilder = new MultipartBuilder()
                        .type(MultipartBuilder.FORM)
                        .addFormDataPart("Filedata", screenshotHandle.file().getName(),
                                RequestBody.create(MediaType.parse("image/png"), screenshotHandle.file()));

                RequestBody postParameterRequestBody = multipartBuilder.build();

                Request request = new Request.Builder().url(uploadUrl).post(postParameterRequestBody).build();
                try {
                    OkHttpClient httpClient = new OkHttpClient();
                    Response response = httpClient.newCall(request).execute();
                    // Any HTTP status, error statuses included, reaches uploadComplete with the
                    // body text; only an IOException reaches uploadError.
                    callback.uploadComplete(response.body().string());
                } catch (IOException exc) {
                    logger.e("Error occurred while uploading screenshot : " + exc);
                    callback.uploadError(exc);
                }
            }
        });
    }

    @Override
    public void shareScreen(final String packageString, final String shareTitle, final String shareSubject) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (screenshotUri == null)
                    logger.w("There are no screenshots to share.");
                else {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareSubject);
                    shareIntent.setType("image/png");
                    // Limits the intent to the given package, so the system chooser is skipped and
                    // that app handles the send directly.
                    shareIntent.setPackage(packageString);

                    activity.startActivity(shareIntent);
                }
            }
        });
    }

    @Override
    public void openChooserDialog(final String dialogTitle, final ChooserDialog.DialogCallback callback, final String... packageFilter) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/png");

                // The dialog lists the apps allowed by the filter; dialogOpened fires right after
                // show, on the UI thread.
                ChooserDialog dialog = new ChooserDialog(activity, dialogTitle, shareIntent, callback, packageFilter);
                dialog.show();
                callback.dialogOpened();
            }
        });
    }


    @Override
    public void takeScreenshot(final ScreenshotCallback callback) {
        // The bytes are taken on the calling thread before the file write is handed to the
        // executor.
        final byte[] screenshotAsByteBuffer = screenshot.getScreenshotAsByteArray();
        // A null capture does nothing, and the callback is not called.
        if (screenshotAsByteBuffer != null) {

            taskExecutorInterface.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Every capture writes to the same file name, so only the latest
                        // screenshot is kept.
                        screenshotHandle = new FileHandle(new File(activity.getExternalFilesDir(null), "spades_screenshot.png"));
                        screenshotHandle.writeBytes(screenshotAsByteBuffer, false);

                        screenshotUri = Uri.fromFile(screenshotHandle.file());
                        callback.onComplete();
                    } catch (RuntimeException exc) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, getToastMessage(languageManager.getPreferredLanguage()), Toast.LENGTH_LONG).show();
                            }
                        });
                        logger.w("No space left on external storage : " + exc);
                    } finally {
                        // Runs after both success and failure, so the screenshot source is
                        // released once its bytes have been handled.
                        screenshot.dispose();
                    }
                }
            });
        }
    }

    @Override
    public void checkSystemForSharing(final IntentQueryCallback callback, final String... flavorFilter) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Without mounted external storage the screenshot can't be saved, so sharing is
                // reported as unavailable.
                if (!isExternalStorageWritable()) {
                    callback.queryComplete(false);
                    return;
                }

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/png");

                List<ResolveInfo> infoList;
                PackageManager packageManager = activity.getPackageManager();
                infoList = packageManager.queryIntentActivities(shareIntent, 0);

                // With a filter, the answer is true only if some resolved app's package is listed,
                // e.g. filter {"a.b"} and resolved packages {"x.y","a.b"} give true. With no
                // filter, it is true if any app handles an image/png send.
                if (flavorFilter.length > 0) {
                    for (ResolveInfo info : infoList) {
                        if (existsInFilter(info, flavorFilter)) {
                            callback.queryComplete(true);
                            return;
                        }
                    }
                    callback.queryComplete(false);
                } else {
                    callback.queryComplete(infoList.size() > 0);
                }
            }
        });
    }

    private boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    private String getToastMessage(String lang) {
        // An unknown or null language code falls back to English.
        return toastMessageMap.containsKey(lang) ? toastMessageMap.get(lang) : toastMessageMap.get("en");
    }

    private boolean existsInFilter(ResolveInfo info, String... flavorFilter) {
        for (int i = 0; i < flavorFilter.length; i++) {
            if (info.activityInfo.packageName.equals(flavorFilter[i])) {
                return true;
            }
        }
        return false;
    }
}
