/*
 * Shows a privacy web page over a partly transparent dark layer with a centred spinner. onCreate
 * builds only the layout. The page is set up in onNewIntent, which Android calls when an existing
 * instance gets a new intent, not for the intent that created it. That method reads the type, data
 * bundle, PIN, language and banned flag from the extras, builds the URL with
 * GDPRView.prepareWebViewUrl and loads it in a new WebView. Every link is intercepted: one ending
 * in "?close" finishes the activity, and any other opens in an external viewer.
 */
package net.renroria.mobile.android.gdpr.view.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import net.renroria.mobile.android.gdpr.model.ParcelableGDPRData;
import net.renroria.mobile.android.gdpr.view.GDPRView;

public class GDPRActivity extends Activity {
    /**
     * Root view; it holds the spinner first and then each WebView added by onNewIntent.
     */
    private RelativeLayout layout;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The spinner must exist before createLayout runs, because createLayout adds it to the
        // layout.
        createProgressBar();
        createLayout();

        setContentView(layout);
    }

    private void createLayout() {
        layout = new RelativeLayout(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        layout.setLayoutParams(params);
        // An alpha of 70 out of 255 gives a mostly see-through black backdrop.
        layout.setBackgroundColor(Color.argb(70, 0, 0, 0));
        layout.addView(progressBar);
    }

    private void createProgressBar() {
        progressBar = new ProgressBar(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        progressBar.setLayoutParams(params);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // -1 is the default for a missing type; in that case the activity closes instead of
        // loading anything.
        int type = intent.getIntExtra("GDPR_TYPE", -1);
        if (type == -1) {
            this.finish();
            return;
        }

        Bundle bundle = intent.getBundleExtra("GDPR_DATA");
        // Expects the GDPR_DATA bundle extra to be present, since getBundleExtra returns null when
        // it is absent.
        ParcelableGDPRData gdprData = bundle.getParcelable("GDPR_DATA");
        String pin = intent.getStringExtra("GDPR_PIN");
        String language = intent.getStringExtra("GDPR_LANGUAGE");
        // False when the extra is absent.
        boolean isbannedUser = intent.getBooleanExtra("GDPR_BANNED_USER", false);

        final WebView webView = prepareWebView();

        String url = GDPRView.prepareWebViewUrl(gdprData, type, pin, language, isbannedUser);

        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.endsWith("?close")) {
                    GDPRActivity.this.finish();
                } else {
                    try {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // NEW_TASK is required because the activity is started from the
                        // application context rather than from an activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        GDPRActivity.this.getApplicationContext().startActivity(intent);
                    } catch (Exception e) {
                    }
                }
                // Returning true means the WebView never follows a link itself; each link either
                // closes the activity or goes to another app.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Removes the spinner once a page has loaded, leaving only the backdrop behind the
                // page.
                layout.removeView(progressBar);
            }
        };

        // Added after the spinner, so it draws on top; its transparent background lets the spinner
        // and backdrop show until the page paints.
        layout.addView(webView);
        webView.setWebViewClient(webViewClient);
        webView.loadUrl(url);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private WebView prepareWebView() {
        WebView webView = new WebView(this);
        // Starts at 5 percent zoom; with a wide viewport and overview mode, the page is then laid
        // out to the screen width.
        webView.setInitialScale(5);
        webView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        ));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Every load goes to the network and never uses the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        return webView;
    }
}
