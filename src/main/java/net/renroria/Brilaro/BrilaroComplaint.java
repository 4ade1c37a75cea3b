/*
 * Sends a player report as a form POST to the profile report endpoint on the base host, signed
 * with an MD5 hash of the sender id, a fixed key and a timestamp. The reply text is trimmed and
 * matched against known codes: only "1" counts as success, the two error codes are logged, and any
 * other text, a null reply or a network failure gives false. The outcome is handed back through
 * JNIHandler.postRunnable to JNILib.sendComplaintMessageCallback, so native code gets exactly one
 * callback per request.
 */
package net.renroria.Brilaro;

import android.util.Log;

import java.math.BigInteger;
import java.security.MessageDigest;

import net.renroria.mobile.android.net.HttpRequestInterface;
import net.renroria.mobile.android.net.protocol.HttpPostRequest;
import net.renroria.mobile.android.net.protocol.HttpRequest;

public class BrilaroComplaint {
    private static final String TAG = "BrilaroComplaint";
    private static final String RESULT_ERR1 = "ERR1"; // Uid alınamadı
    private static final String RESULT_ERR2 = "ERR2"; // access_token ile myUserId parametresi uyuşmuyor
    private static final String RESULT_SUCCESS = "1"; // başarılı
    private static final String HASH_KEY = "HASH_KEY_PLACEHOLDER";

    public static void sendComplaintMessage(String myUserId, String userId, String categoryId, String messageText, String chatStr) {
        Log.d(TAG, "entered SendComplaintMessage");
        // Millisecond time as a decimal string. The same string is sent as "t" and fed into the
        // hash, so the two must stay identical.
        String timestamp = System.currentTimeMillis() + "";
        HttpPostRequest.HttpPostRequestBuilder messageProtocolBuider = new HttpPostRequest.HttpPostRequestBuilder(getReportUrl());
        messageProtocolBuider.addParameter("myUserId", myUserId);
        messageProtocolBuider.addParameter("userId", userId);
        messageProtocolBuider.addParameter("categoryId", categoryId);
        messageProtocolBuider.addParameter("messageText", messageText);
        messageProtocolBuider.addParameter("chatStr", chatStr);
        messageProtocolBuider.addParameter("t", timestamp);
        messageProtocolBuider.addParameter("hash", generateHash(myUserId, timestamp));
        HttpPostRequest request = messageProtocolBuider.build();
        BrilaroActivity.getInstance().http.post(request, new HttpRequestInterface.HttpRequestListener() {

            @Override
            public void onHttpResponse(HttpRequest httpRequest, int statusCode, String statusText) {
                Log.d("HHeader", "complaint response : " + statusText);
                boolean success = false;
                // The third callback argument is treated as the reply body; null skips matching
                // and reports failure.
                if (statusText != null) {
                    if (statusText.trim().contentEquals(RESULT_SUCCESS)) {
                        success = true;
                    } else if (statusText.trim().contentEquals(RESULT_ERR1)) {
                        Log.d(TAG, "sendComplaintMessage returned error: Uid alinamadi.");
                    } else if (statusText.trim().contentEquals(RESULT_ERR2)) {
                        Log.d(TAG, "sendComplaintMessage returned error: access_token ile myUserId parametresi uyuşmuyor.");
                    }
                }
                sendComplaintMessageCallback(success);
            }

            @Override
            public void onHttpFailure(HttpRequest httpRequest, Throwable exception) {
                sendComplaintMessageCallback(false);
            }
        });
    }
    /**
     * The flag is final so the anonymous Runnable can capture it.
     */
    private static void sendComplaintMessageCallback(final boolean messageSent){
        JNIHandler.postRunnable(new Runnable() {
            @Override
            public void run() {
                JNILib.sendComplaintMessageCallback(messageSent);
            }
        });
    }

    /**
     * Hashes myUserId, then the key, then the timestamp, as UTF-8 bytes. The 16-byte digest is
     * read as a positive BigInteger, so toString(16) drops leading zero digits. Example: a digest
     * whose first byte is 0x0a yields a string starting with "a" and only 31 characters long.
     */
    private static String generateHash(String myUserId, String timestamp) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.update((myUserId + HASH_KEY + timestamp).getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] messageDigest = digest.digest();
        BigInteger number = new BigInteger(1, messageDigest);
        return number.toString(16);
    }
    private static String getReportUrl(){
        return "https://" + ConnectionManager.BASE_HOST + "/profileReport.php";
    }
}
