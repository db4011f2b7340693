/*
 * Adapts a Play services OnSuccessListener to two controllers. On success, the result object and
 * the stored UnaryFunction go to CredentialProviderGetDigitalCredentialController.a when the kind
 * is 0, and to CredentialProviderGetRestoreCredentialController.b for any other kind, including
 * negative values.
 */
package androidx.credentials.playservices.controllers.GetRestoreCredential;

import com.google.android.gms.tasks.OnSuccessListener;

import app.callbacks4.UnaryFunction;

// a selects which controller handles the success result
public final class a_2 implements OnSuccessListener {
    public final int a;
    public final UnaryFunction b;

    public a_2(final UnaryFunction unaryFunction, final int kind) {
        this.a = kind;
        this.b = unaryFunction;
    }

    @Override
    public final void onSuccess(final Object o) {
        switch (this.a) {
            default: {
                CredentialProviderGetRestoreCredentialController.b(this.b, o);
                return;
            }
            case 0: {
                CredentialProviderGetDigitalCredentialController.a(this.b, o);
            }
        }
    }
}
