/*
 * A web view screen that loads the URL passed in the EXTRA_PEPSI_QUERY extra with JavaScript
 * enabled. It hides the progress overlay once loading reaches 100 percent. When the page navigates
 * to a URL ending in "?close", it calls BrilaroPurchase.closePepsiPopup and finishes.
 */
package net.renroria.Brilaro;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class PepsiActivity extends Activity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pepsi_webview);

        webView = (WebView) findViewById(R.id.webView);
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setWebChromeClient(webChromeClient);

        String url = getIntent().getStringExtra("EXTRA_PEPSI_QUERY");
        webView.getSettings().setUseWideViewPort(true);
        webView.loadUrl(url);
        // ARGB value with alpha 0x88, i.e. semi-transparent black.
        webView.setBackgroundColor(0x88000000);
        // The client and webChromeClient fields are initialized at construction, before onCreate,
        // so both are non-null here.
        webView.setWebViewClient(client);
    }

    WebViewClient client = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The match must be at the very end: a URL ending in "?close=1" does not close the
            // screen.
            if(url.endsWith("?close")) {
                BrilaroPurchase.closePepsiPopup();
                PepsiActivity.this.finish();
                // Returning true stops the web view from loading the close URL itself.
                return true;
            } else {
                return false;
            }
        }
    };

    WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if(newProgress == 100) {
                findViewById(R.id.progressLayout).setVisibility(View.GONE);
            }
        }
    };
}
