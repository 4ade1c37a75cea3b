/*
 * Shows the page named by the POPUP_URL extra in a WebView and closes when the page navigates to a
 * URL ending in a close marker, first passing the POPUP_CHIPS count to the chip animation for the
 * refresh variant. A progress overlay hides once loading finishes, and certificate errors go to
 * the user in a dialog.
 */
package net.renroria.Brilaro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class SDPActivity extends Activity {
    private WebView webView;

    public static final String POPUP_URL    = "POPUP_URL";
    public static final String POPUP_CHIPS  = "POPUP_CHIPS";
    /**
     * setInitialScale reads this as a percentage, so the page starts at 5% zoom.
     */
    private static final int SCALE_PERCENT = 5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final WebChromeClient chromeClient = new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int progress){
                // The overlay becomes GONE the first time progress reaches 100 and nothing shows
                // it again, so later loads have no indicator.
                if(progress == 100){
                    findViewById(R.id.progressLayout).setVisibility(View.GONE);
                }
            }
        };

        Intent intent = getIntent();
        String url = intent.getStringExtra(POPUP_URL);
        // Defaults to 0 when the extra is missing; final so the WebViewClient below can pass it
        // on.
        final int popupChips = intent.getIntExtra(POPUP_CHIPS, 0);

        setContentView(R.layout.sdp_webview);
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(chromeClient);
        webView.getSettings().setUseWideViewPort(true);


        final WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for every URL keeps link navigation out of the WebView;
                // "...?close_refresh_chip" fails the "?close" test and reaches the second branch,
                // while URLs with neither ending are dropped.
                if (url.endsWith("?close")) {
                    finish();
                } else if (url.endsWith("?close_refresh_chip")) {
                    BrilaroPurchase.specialDayAnimRequired(popupChips);
                    finish();
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SDPActivity.this);
                builder.setTitle(R.string.ssl_header);
                builder.setMessage(R.string.ssl_text_brief);
                builder.setPositiveButton(R.string.ssl_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.proceed();
                    }
                });
                builder.setNegativeButton(R.string.ssl_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        };

        webView.loadUrl(url);
        // ARGB colour: black at alpha 0x88, so content behind shows through.
        webView.setBackgroundColor(0x88000000);
        webView.setWebViewClient(webViewClient);
        webView.setInitialScale(SCALE_PERCENT);
    }
}
