/*
 * Runs a data-privacy flow that joins a view and a PIN source. authenticated stores the session
 * data and resets the PIN source. Each request method then starts the view and shows a screen
 * built from the stored data and the current language. Three of the four request methods first
 * fetch a PIN asynchronously, and if that fetch fails they show the same screen with an empty PIN.
 * authenticated must run before any request method, because those methods read fields of the
 * stored data. The language is "EN" until setLanguage changes it.
 */
package net.renroria.mobile.android.gdpr;

import android.content.Context;

import net.renroria.mobile.android.gdpr.model.GDPRData;
import net.renroria.mobile.android.gdpr.pin.GDPRPinInterface;
import net.renroria.mobile.android.gdpr.view.GDPRView;
import net.renroria.mobile.android.gdpr.view.GDPRViewInterface;

public class GDPRService implements GDPRServiceInterface {
    private GDPRViewInterface gdprView;
    private GDPRPinInterface gdprPin;
    private String language;
    /**
     * Null until authenticated runs; every request method reads fields from it.
     */
    private GDPRData gdprData;

    public GDPRService(GDPRPinInterface gdprPin, GDPRViewInterface gdprView) {
        // Default language passed to every screen until setLanguage replaces it.
        this.language = "EN";
        this.gdprPin = gdprPin;
        this.gdprView = gdprView;
    }

    public void initialize(Context context) {
        ((GDPRView) this.gdprView).initialize(context);
    }

    public void authenticated(GDPRData gdprData) {
        this.gdprData = gdprData;
        // Runs on each new authentication, so the PIN source is reset before the next get uses the
        // new token.
        this.gdprPin.reset();
    }

    public void dataRequested() {
        // The view is started at once; the screen itself appears only when one of the PIN
        // callbacks fires.
        this.gdprView.start();
        this.gdprPin.get(this.gdprData.pinServiceUrl, this.gdprData.appId, this.gdprData.meldelixId, this.gdprData.authToken, new GDPRPinInterface.PinCallback() {
            public void onPinReceived(String pin) {
                GDPRService.this.gdprView.showDataRequestUI(GDPRService.this.gdprData, pin, GDPRService.this.language);
            }

            public void onPinIssue() {
                // A failed PIN fetch still shows the request screen, just with an empty PIN
                // string.
                GDPRService.this.gdprView.showDataRequestUI(GDPRService.this.gdprData, "", GDPRService.this.language);
            }
        });
    }

    public void dataRequestedForBannedUser() {
        this.gdprView.start();
        this.gdprPin.get(this.gdprData.pinServiceUrl, this.gdprData.appId, this.gdprData.meldelixId, this.gdprData.authToken, new GDPRPinInterface.PinCallback() {
            public void onPinReceived(String pin) {
                GDPRService.this.gdprView.showDataRequestUIForBannedUser(GDPRService.this.gdprData, pin, GDPRService.this.language);
            }

            public void onPinIssue() {
                GDPRService.this.gdprView.showDataRequestUIForBannedUser(GDPRService.this.gdprData, "", GDPRService.this.language);
            }
        });
    }

    public void suspended() {
        this.gdprView.start();
        // Unlike the other flows, no PIN is fetched here, so the screen is shown synchronously.
        this.gdprView.showSuspendedUI(this.gdprData, this.language);
    }

    public void toBeDeleted() {
        this.gdprView.start();
        this.gdprPin.get(this.gdprData.pinServiceUrl, this.gdprData.appId, this.gdprData.meldelixId, this.gdprData.authToken, new GDPRPinInterface.PinCallback() {
            @Override
            public void onPinReceived(String pin) {
                GDPRService.this.gdprView.showToBeDeletedUI(GDPRService.this.gdprData, pin, GDPRService.this.language);
            }

            public void onPinIssue() {
                // Same fallback as the other flows: the screen opens with an empty PIN.
                GDPRService.this.gdprView.showToBeDeletedUI(GDPRService.this.gdprData, "", GDPRService.this.language);
            }
        });
    }

    public void setLanguage(String language) {
        // Pending PIN callbacks read this field when they fire, so a change also affects screens
        // whose PIN request is still in flight.
        this.language = language;
    }
}
