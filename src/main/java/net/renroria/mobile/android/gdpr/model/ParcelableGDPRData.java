/*
 * Copies a GDPRData into a Parcelable form and rebuilds it from a parcel, writing and reading the
 * seven strings in one fixed order.
 */
package net.renroria.mobile.android.gdpr.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * GDPRData as it travels to GDPRActivity in an intent.
 */
public class ParcelableGDPRData extends GDPRData implements Parcelable {

    /**
     * Android finds this public static CREATOR field by name to unparcel the class, so it must
     * keep that name.
     */
    public static final Creator<ParcelableGDPRData> CREATOR = new Creator<ParcelableGDPRData>() {
        @Override
        public ParcelableGDPRData createFromParcel(Parcel in) {
            // Java evaluates the arguments left to right, so the seven reads match the write order
            // below field for field.
            return new ParcelableGDPRData(new GDPRData(in.readString(), in.readString(), in.readString(), in.readString(),
                    in.readString(), in.readString(), in.readString()));
        }

        @Override
        public ParcelableGDPRData[] newArray(int size) {
            return new ParcelableGDPRData[size];
        }
    };

    public ParcelableGDPRData(GDPRData data) {
        super(data.appId, data.meldelixId, data.authToken, data.csSiteUrl, data.privacySiteUrl, data.gdprPortalUrl,
                data.pinServiceUrl);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(appId);
        out.writeString(meldelixId);
        out.writeString(authToken);
        out.writeString(csSiteUrl);
        out.writeString(privacySiteUrl);
        out.writeString(gdprPortalUrl);
        out.writeString(pinServiceUrl);
    }
}
