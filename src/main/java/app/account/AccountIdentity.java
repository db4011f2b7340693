/*
 * Holds a trimmed account identifier and a credential as an immutable value that compares both
 * fields and writes them to a Parcel as numbered fields.
 */
package app.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.d0_2;

import di.dispatch.FeatureFlags;

import parcel.ParcelableBase;

import java.util.Arrays;

public final class AccountIdentity extends ParcelableBase {

    public static final Parcelable.Creator<AccountIdentity> CREATOR = new PaymentPickerDialog(7);
    public final String identifier;
    public final String credential;

    public AccountIdentity(String identifier, String credential) {
        d0_2.h(identifier, "Account identifier cannot be null");
        // Only the trimmed identifier is stored, so " bob " and "bob" give equal objects when
        // their credentials match.
        String trimmed = identifier.trim();
        d0_2.e(trimmed, "Account identifier cannot be empty");
        this.identifier = trimmed;
        d0_2.d(credential);
        this.credential = credential;
    }


    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof AccountIdentity)) {
            return false;
        }
        AccountIdentity other = (AccountIdentity) obj;
        return d0_2.j(identifier, other.identifier)
                && d0_2.j(credential, other.credential);
    }


    @Override
    public final int hashCode() {
        // Hashes the same two fields that equals compares, so equal objects get equal hash codes.
        return Arrays.hashCode(new Object[]{identifier, credential});
    }


    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The header from beginHeader is passed to finishHeader after both fields are written;
        // numbers 1 and 2 tag identifier and credential.
        int header = FeatureFlags.beginHeader(20293, parcel);
        FeatureFlags.writeString(parcel, 1, identifier, false);
        FeatureFlags.writeString(parcel, 2, credential, false);
        FeatureFlags.finishHeader(header, parcel);
    }
}
