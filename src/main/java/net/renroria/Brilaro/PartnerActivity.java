/*
 * Shows a partner web page in a WebView, taking the URL and partner name from the intent extras,
 * and hides the progress layout once loading reaches 100. Every navigation the page starts is
 * intercepted. A URL ending in "?close" marks chips for refresh and finishes the activity. A URL
 * containing "code" sends a direct_sale count event and is loaded in place. Any other URL opens
 * its decoded redirect_url target in the external browser, or is ignored when there is none. SSL
 * errors cancel the load and show an explanatory dialog.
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

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import net.renroria.mobile.android.ztrack.IMeldelixAnalytics;
import net.renroria.mobile.android.ztrack.event.CountEvent;
import net.renroria.mobile.android.ztrack.event.model.Taxonomy;

public class PartnerActivity extends Activity {

	private WebView webView;
	/**
	 * A percent value for setInitialScale; it works together with the wide viewport set in
	 * onCreate.
	 */
	private static final int SCALE_PERCENT = 5;
	private static final String CODE = "code";
	private static final String CHIP = "chip";
	private static final String REDIRECT_URL = "redirect_url=";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	

		WebChromeClient webChromeClient = new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				if (progress == 100) {
					findViewById(R.id.progressLayout).setVisibility(View.GONE);
				}
			}

		};

		Intent intent = getIntent();
		final String partnerType = intent
				.getStringExtra("EXTRA_PARTNER_NAME");
		String url = intent.getStringExtra("EXTRA_PARTNER_URL");

		setContentView(R.layout.partner_webview);

		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(webChromeClient);

		webView.getSettings().setUseWideViewPort(true);

		WebViewClient client = new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The close check comes first, so a close URL that also contains "code" still just
				// closes.
				if (url.endsWith("?close")) {
					BrilaroPurchase.chipUpdateRequired();
					finish();
				} else if (url.contains(CODE)) {
					sendDirectSaleEvent(partnerType, url);
					webView.loadUrl(url);
				} else {
					String redirectUrl = getRedirectUrl(url);
					if (!redirectUrl.isEmpty()) {
						BrilaroActivity.openWebBrowser(redirectUrl);
					}
				}
				// Returning true in every branch stops the WebView loading the URL on its own;
				// only the code branch loads it, explicitly.
				return true;
			}

			public void onReceivedSslError(WebView view,
					final SslErrorHandler handler, SslError error) {
				// The load is aborted no matter what; the dialog only informs the user and offers
				// no way to proceed.
				handler.cancel();
				AlertDialog.Builder builder = new AlertDialog.Builder(
						PartnerActivity.this);
				builder.setTitle(R.string.ssl_header);
				builder.setMessage(R.string.ssl_text);
				builder.setPositiveButton(R.string.ssl_ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
		};

		webView.loadUrl(url);
		// ARGB value: half-transparent black behind the page.
		webView.setBackgroundColor(0x88000000);
		webView.setWebViewClient(client);
		webView.setInitialScale(SCALE_PERCENT);
	}

	/**
	 * Any failure skips the event without a trace. For example, a missing chip parameter gives "",
	 * so parseLong throws and nothing is sent.
	 */
	private void sendDirectSaleEvent(String partnerType, String url) {
		try {
			String code = getValueFromUrl(url, CODE);
			String chip = getValueFromUrl(url, CHIP);

			IMeldelixAnalytics zTrack = BrilaroActivity.getInstance().zTrack;
			Taxonomy taxonomy = new Taxonomy();
			taxonomy.kingdom("coupon");
			taxonomy.phylum(partnerType);
			taxonomy.family(code);
			taxonomy.genus(KontagentHelper.getGenus());
			long chipValue = Long.parseLong(chip);
			zTrack.sendCountEvent(new CountEvent("direct_sale", taxonomy,
					chipValue));
		} catch (Exception e) {

		}
	}

	/**
	 * Takes the text after the first '?' (the whole URL when there is none, since -1 + 1 is 0) and
	 * splits it on '&'. It returns the value of the first element that starts with the key and
	 * splits into exactly two parts on '='. For "?code=AB&chip=500" it gives "AB" for code and
	 * "500" for chip. "code=a=b" is skipped, and a longer name such as "codex=1" also matches. It
	 * returns "" when nothing matches.
	 */
	private static String getValueFromUrl(String url, String ValueKey) {
		String returnValue = "";

		String[] elements = url.substring(url.indexOf('?') + 1).split("&");
		for (int i = 0; i < elements.length; ++i) {
			String element = elements[i];

			if (element.startsWith(ValueKey)) {
				String[] elementArray = element.split("=");
				if (elementArray.length == 2) {
					returnValue = elementArray[1];
					break;
				}
			}
		}
		return returnValue;
	}
	/**
	 * Decodes the URL first, so a percent-encoded redirect_url parameter is found. A decode
	 * failure is logged and yields "", which the caller treats as no redirect.
	 */
	private static String getRedirectUrl(String url) {
		String decodedUrl = "";
		try {
			decodedUrl = URLDecoder.decode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			BrilaroActivity.getInstance().sessionLogger.append("Can not decode url. Url : "+url);
			return "";
		}

		String redirectUrl = "";

		String[] elements = decodedUrl.split(REDIRECT_URL);
		if (elements.length > 1) {
			redirectUrl = elements[1];
		}

		return redirectUrl;
	}
}
