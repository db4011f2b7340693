package androidx.credentials.playservices.controllers.GetRestoreCredential;

import android.os.CancellationSignal;

import com.google.android.gms.tasks.OnFailureListener;

import java.util.concurrent.Executor;

import attrs.CancelCallback;
import result.CredentialResult;

public final class b_2 implements OnFailureListener, CancelCallback {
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

    @Override
    public void onFailure(final Exception ex) {
        CredentialProviderGetDigitalCredentialController.b((CredentialProviderGetDigitalCredentialController)this.a, (CancellationSignal)this.b, (Executor)this.c, (CredentialResult)this.d, ex);
    }
}
