/*
 * Stand-in for the Facebook SDK's WebDialog (com.facebook:facebook-common), used for the
 * "apprequests" dialog: shown, it sends the request to the recipients in "to" and completes with
 * the request id and the recipients as to[0], to[1], ...; with no recipients (the local user has
 * no friends to pick) or no signed-in user it completes without a request, as a cancel.
 */
package com.facebook.internal;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookException;

import java.util.UUID;

public class WebDialog extends Dialog {

    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    private final Bundle parameters;
    private final OnCompleteListener listener;

    private WebDialog(Context context, Bundle parameters, OnCompleteListener listener) {
        super(context);
        this.parameters = parameters;
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        Bundle result = new Bundle();
        String to = parameters.getString("to");
        if (to != null && AccessToken.getCurrentAccessToken() != null) {
            result.putString("request", UUID.randomUUID().toString());
            String[] recipients = to.split(",");
            for (int i = 0; i < recipients.length; i++) {
                result.putString("to[" + i + "]", recipients[i]);
            }
        }
        dismiss();
        if (listener != null) {
            // A cancel here gives an empty bundle and a null error. The real dialog reports a
            // cancel with a FacebookOperationCanceledException and no bundle.
            listener.onComplete(result, null);
        }
    }

    public static class Builder {
        private final Context context;
        private final Bundle parameters;
        private OnCompleteListener listener;

        public Builder(Context context, String action, Bundle parameters) {
            this.context = context;
            // The action is ignored, so every dialog behaves as "apprequests".
            this.parameters = parameters;
        }

        public Builder setOnCompleteListener(OnCompleteListener listener) {
            this.listener = listener;
            return this;
        }

        public WebDialog build() {
            return new WebDialog(context, parameters, listener);
        }
    }
}
