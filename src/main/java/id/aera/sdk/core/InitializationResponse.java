/*
 * A Parcelable holding either an authentication token or an error: success leaves error null, and
 * failure leaves the token null. It is written field by field into a Parcel and rebuilt by
 * CREATOR.
 */
package id.aera.sdk.core;

import android.os.Parcel;
import android.os.Parcelable;

import id.aera.sdk.AeraError;

/**
 * Result of InitializationActivity, carried under "initializationResponseBundleName": the
 * authentication token on success, the error on failure.
 */
public final class InitializationResponse implements Parcelable {

    public final String authenticationToken;
    public final AeraError error;

    private InitializationResponse(String authenticationToken, AeraError error) {
        this.authenticationToken = authenticationToken;
        this.error = error;
    }

    public static InitializationResponse success(String authenticationToken) {
        return new InitializationResponse(authenticationToken, null);
    }

    public static InitializationResponse failure(AeraError error) {
        return new InitializationResponse(null, error);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // createFromParcel reads in this same order, token string first and error second, so
        // changing one side without the other misreads the parcel.
        parcel.writeString(authenticationToken);
        parcel.writeParcelable(error, flags);
    }

    public static final Creator<InitializationResponse> CREATOR = new Creator<InitializationResponse>() {
        @Override
        public InitializationResponse createFromParcel(Parcel parcel) {
            // A null error written by writeParcelable reads back as null, so a success response
            // survives the round trip unchanged.
            return new InitializationResponse(parcel.readString(),
                    parcel.readParcelable(AeraError.class.getClassLoader()));
        }

        @Override
        public InitializationResponse[] newArray(int size) {
            return new InitializationResponse[size];
        }
    };
}
