/*
 * Opens GDPRActivity and hands it the GDPR page to show, and maps the same values to the portal
 * address the page loads. start launches the activity with no page. Each show method launches it
 * again with the page type, the GDPR data, the PIN, the language and the banned flag as extras.
 * prepareWebViewUrl turns a type and those values into the URL.
 */
package net.renroria.mobile.android.gdpr.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import net.renroria.mobile.android.gdpr.model.GDPRData;
import net.renroria.mobile.android.gdpr.model.ParcelableGDPRData;
import net.renroria.mobile.android.gdpr.view.android.GDPRActivity;

/**
 * Shows the GDPR pages of the privacy portal in GDPRActivity: start opens the activity (overlay
 * and spinner), and each show* hands it the page to load through onNewIntent.
 */
public class GDPRView implements GDPRViewInterface {

    /**
     * These page types are sent as GDPR_TYPE and matched again in prepareWebViewUrl. Any value
     * other than 1 or 2 gets the data-request page.
     */
    public static final int TYPE_DATA_REQUEST = 0;
    public static final int TYPE_SUSPENDED = 1;
    public static final int TYPE_TO_BE_DELETED = 2;

    /**
     * Set by initialize and used by start and every show method, so initialize must run before any
     * of them.
     */
    private Context context;

    public void initialize(Context context) {
        this.context = context;
    }

    @Override
    public void start() {
        context.startActivity(createIntent());
    }

    @Override
    public void showDataRequestUI(GDPRData gdprData, String pin, String language) {
        show(TYPE_DATA_REQUEST, gdprData, pin, language, false);
    }

    @Override
    public void showDataRequestUIForBannedUser(GDPRData gdprData, String pin, String language) {
        show(TYPE_DATA_REQUEST, gdprData, pin, language, true);
    }

    @Override
    public void showSuspendedUI(GDPRData gdprData, String language) {
        // The suspended page takes no PIN, so an empty one goes into the extras and the URL.
        show(TYPE_SUSPENDED, gdprData, "", language, false);
    }

    @Override
    public void showToBeDeletedUI(GDPRData gdprData, String pin, String language) {
        show(TYPE_TO_BE_DELETED, gdprData, pin, language, false);
    }

    private void show(int type, GDPRData gdprData, String pin, String language, boolean bannedUser) {
        Bundle bundle = new Bundle();
        // The data rides inside a Bundle that is itself the GDPR_DATA extra, so a reader takes the
        // Bundle first and then the parcelable under the same key.
        bundle.putParcelable("GDPR_DATA", new ParcelableGDPRData(gdprData));
        // These extra keys are the contract with whatever reads the intent, so a key renamed here
        // must be renamed there too.
        Intent intent = createIntent()
                .putExtra("GDPR_TYPE", type)
                .putExtra("GDPR_DATA", bundle)
                .putExtra("GDPR_PIN", pin)
                .putExtra("GDPR_LANGUAGE", language)
                .putExtra("GDPR_BANNED_USER", bannedUser);
        context.startActivity(intent);
    }

    private Intent createIntent() {
        Intent intent = new Intent(context, GDPRActivity.class);
        // With this flag, a GDPRActivity already at the top gets the intent through onNewIntent
        // instead of a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    /**
     * The portal page of the type for the player, for example
     * {portal}#/app/{appId}/player/{zid}/gdpr/data-request?playerPin=1234&language=en&bannedUser=false.
     */
    public static String prepareWebViewUrl(ParcelableGDPRData gdprData, int type, String pin, String language, boolean bannedUser) {
        String page = type == TYPE_SUSPENDED ? "suspended" : type == TYPE_TO_BE_DELETED ? "to-be-deleted" : "data-request";
        // The ids, PIN and language are URI-encoded, so a language of "pt BR" becomes pt%20BR. The
        // portal URL goes in as given.
        return String.format("%s#/app/%s/player/%s/gdpr/%s?playerPin=%s&language=%s&bannedUser=%s",
                gdprData.gdprPortalUrl, Uri.encode(gdprData.appId), Uri.encode(gdprData.meldelixId), page,
                Uri.encode(pin), Uri.encode(language), bannedUser);
    }
}
