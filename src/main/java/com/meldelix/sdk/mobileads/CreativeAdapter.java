/*
 * Declares what a creative adapter must offer: validating and loading a creative, exposing its
 * view and content, showing it in an AdContainer or directly by slot name, and reacting to
 * visibility, reuse, caller-activity pause and resume, click and close events. It also reports
 * metadata such as network, line item, creative id, country, revenue, size and client id. The
 * revenue getters return a boxed Double and the banner size a boxed Long, so implementations may
 * return null.
 */
package com.meldelix.sdk.mobileads;

import android.content.Context;
import android.view.View;

import com.meldelix.sdk.mobileads.model.AdContent;
import com.meldelix.sdk.mobileads.model.LineItem;

public interface CreativeAdapter
{
    AdValidation validateAd();

    void loadAd(Context context);

    boolean isAdTranslucent();

    View getContent();

    AdContent getAdContent();

    boolean isSafeToRotate();

    boolean isSafeToReuse();

    void destroyAd();

    void onAdVisible();

    void onAdHidden();

    void onReusedAd(LineItem newLineItem);

    void onCallerActivityResume();

    void doExplicitClick();

    void onCallerActivityPause();

    void requestClose();

    int getClientId();

    void onCloseAllowedChanged();

    void showAd(AdContainer container);

    void showDirectAd(String slotName);

    String getAdUnitFormat();

    String getNetworkName();

    String getNetworkType();

    String getCreativeId();

    String getAdGroupId();

    String getAdGroupName();

    String getNetworkLineItemId();

    String getNetworkLineItemName();

    String getCountry();

    String getNetworkRequestID();

    Double getRevenue();

    String getPrecision();

    Double getPublisherRevenue();

    void clearRevenueData();

    boolean isDirect();

    void showToast(String message, int timeout);

    int getWidth();

    int getHeight();

    Long getBannerAdSize();
}
