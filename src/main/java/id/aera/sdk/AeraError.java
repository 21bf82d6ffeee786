package id.aera.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The immutable entity representing an error reported by the SDK.
 * In order to get details check fields reason and suggestion.
 *
 */
public final class AeraError implements Parcelable {

    /**
     * The high-level error code describing why operation has failed
     */
    public final AeraErrorCode code;

    /**
     * Reason for the error.
     */
    public final String reason;

    /**
     * Actionable suggestion of what the client app can do to fix the error.
     */
    public final String suggestion;

    /**
     * Set to an empty string by the two shorter constructors; only the four-argument constructor
     * stores a caller-supplied value.
     */
    public final String technicalReason;

    /**
     *
     * @param code details see AeraErrorCode.
     * @param reason implementor should explain the thrown error.
     */
    public AeraError(AeraErrorCode code, String reason) {
        this.code = code;
        this.reason = reason;
        suggestion = "";
        technicalReason = "";
    }

    /**
     *
     * @param code details see AeraErrorCode.
     * @param reason implementor should explain the thrown error.
     * @param suggestion please provide the recommendation what the client app should do.
     */
    public AeraError(AeraErrorCode code, String reason, String suggestion) {
        this.code = code;
        this.reason = reason;
        this.suggestion = suggestion;
        technicalReason = "";
    }

    public AeraError(AeraErrorCode code, String reason, String suggestion, String technicalReason) {
        this.code = code;
        this.reason = reason;
        this.suggestion = suggestion;
        this.technicalReason = technicalReason;
    }

    @Override
    public String toString() {
        return "AeraError{" +
                "code=" + code +
                ", reason='" + reason + '\'' +
                ", suggestion='" + suggestion + '\'' +
                ", technicalReason='" + technicalReason + '\'' +
                '}';
    }


    /**
     * Reads in the same order writeToParcel writes: code name, reason, suggestion, technical
     * reason. Reordering either side breaks the round trip.
     */
    public AeraError(Parcel parcel) {

        // valueOf throws if the stored name matches no current AeraErrorCode constant, for example
        // after a constant is renamed.
        code = AeraErrorCode.valueOf(parcel.readString());
        reason = parcel.readString();

        suggestion = parcel.readString();

        technicalReason = parcel.readString();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {

        // Writes the constant name, not the ordinal, so reordering AeraErrorCode constants keeps
        // old parcels readable. The code must not be null here.
        parcel.writeString(code.name());
        parcel.writeString(reason);
        parcel.writeString(suggestion);
        parcel.writeString(technicalReason);
    }

    /**
     * Parcelable requires this; each instance is rebuilt through the Parcel constructor.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public AeraError createFromParcel(Parcel parcel) {
            return new AeraError(parcel);
        }

        @Override
        public AeraError[] newArray(int i) {
            return new AeraError[i];
        }
    };
}
