/*
 * A Parcelable holding either a Base64 signature or an error: success leaves error null, and
 * failure leaves the signature null. It is written field by field into a Parcel and rebuilt by
 * CREATOR.
 */
package id.aera.sdk.core;

import android.os.Parcel;
import android.os.Parcelable;

import id.aera.sdk.AeraError;

/**
 * Result of the signing screens, carried under "usageResponseBundleName": the Base64 signed and
 * encrypted TLV on success, the error on failure.
 */
public final class UsageResponse implements Parcelable {

    public final String b64Signature;
    public final AeraError error;

    private UsageResponse(String b64Signature, AeraError error) {
        this.b64Signature = b64Signature;
        this.error = error;
    }

    public static UsageResponse success(String b64Signature) {
        return new UsageResponse(b64Signature, null);
    }

    public static UsageResponse failure(AeraError error) {
        return new UsageResponse(null, error);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // createFromParcel reads in this same order, signature first and error second, so the two
        // sides must change together.
        parcel.writeString(b64Signature);
        parcel.writeParcelable(error, flags);
    }

    public static final Creator<UsageResponse> CREATOR = new Creator<UsageResponse>() {
        @Override
        public UsageResponse createFromParcel(Parcel parcel) {
            // A null error written by writeParcelable reads back as null, so a successful response
            // keeps error null.
            return new UsageResponse(parcel.readString(),
                    parcel.readParcelable(AeraError.class.getClassLoader()));
        }

        @Override
        public UsageResponse[] newArray(int size) {
            return new UsageResponse[size];
        }
    };
}
