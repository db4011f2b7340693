package androidx.credentials.playservices.controllers.GetRestoreCredential;

import android.os.CancellationSignal;

import com.google.android.gms.tasks.OnFailureListener;

import java.util.concurrent.Executor;

/* The credentials library's failure lambda (CredentialProviderGetDigitalCredentialController), kept out of compilation:
import attrs.CancelCallback;
import result.CredentialResult;
*/

/** Holds the contact dialog's views while the contacts load (RequestContactActivity, ActionRunnable kind 23). */
public final class b_2 {
    public final Object a;
    public final Object b;
    public final Object c;
    public final Object d;

    public b_2(final Object controller, final Object signal, final Object executor, final Object callback) {
        this.a = controller;
        this.b = signal;
        this.c = executor;
        this.d = callback;
    }

    /* The credentials library's failure lambda, kept out of compilation:
    @Override
    public void onFailure(final Exception ex) {
        CredentialProviderGetDigitalCredentialController.b((CredentialProviderGetDigitalCredentialController)this.a, (CancellationSignal)this.b, (Executor)this.c, (CredentialResult)this.d, ex);
    }
    */
}
