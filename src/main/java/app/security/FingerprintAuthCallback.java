/*
 * Relays platform fingerprint callbacks to the WeakAuthCallback stored as the payload of the
 * session's DropdownMenu. Errors and successes go to that callback's methods. Failure and help
 * events go straight to the owner it holds weakly, and they are dropped once that reference is
 * cleared. On success, the result's crypto object becomes an ActionDispatcher built from whichever
 * of its cipher, signature or mac is present.
 */
package app.security;

import android.hardware.fingerprint.FingerprintManager;

import androidx.lifecycle.MutableLiveData;

import app.etoll.EtollListener;
import app.fingerprint.FingerprintCompat;
import app.flow.ActionDispatcher;
import app.menu.DropdownMenu;
import app.support.ResultPair;
import app.support.WeakAuthCallback;

import java.lang.ref.Reference;
import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.Mac;

import app.support.u_2;

public final class FingerprintAuthCallback extends FingerprintManager.AuthenticationCallback {
    /**
     * Each event casts session.menu to DropdownMenu and its payload to WeakAuthCallback, so both
     * fields must hold those types.
     */
    public final EtollListener session;

    public FingerprintAuthCallback(EtollListener etollListener) {
        this.session = etollListener;
    }

    /**
     * Passes the platform's error code and message through unchanged.
     */
    @Override // android.hardware.fingerprint.FingerprintManager.AuthenticationCallback
    public final void onAuthenticationError(int i, CharSequence charSequence) {
        ((WeakAuthCallback) ((DropdownMenu) this.session.menu).payload).onAuthError(i, charSequence);
    }

    @Override // android.hardware.fingerprint.FingerprintManager.AuthenticationCallback
    public final void onAuthenticationFailed() {
        Reference reference = ((WeakAuthCallback) ((DropdownMenu) this.session.menu).payload).ownerRef;
        // Failed attempts are reported only while the owner is alive and its l flag is true.
        if (reference.get() != null && ((u_2) reference.get()).l) {
            u_2 biometricPrompt = (u_2) reference.get();
            // s, like r below, is created on first use, so the LiveData exists before it is handed
            // to u_2.h.
            if (biometricPrompt.s == null) {
                biometricPrompt.s = new MutableLiveData();
            }
            u_2.h(biometricPrompt.s, Boolean.TRUE);
        }
    }

    @Override // android.hardware.fingerprint.FingerprintManager.AuthenticationCallback
    public final void onAuthenticationHelp(int i, CharSequence charSequence) {
        Reference reference = ((WeakAuthCallback) ((DropdownMenu) this.session.menu).payload).ownerRef;
        // Help text is forwarded without the l check and needs only a live owner.
        if (reference.get() != null) {
            u_2 biometricPrompt = (u_2) reference.get();
            if (biometricPrompt.r == null) {
                biometricPrompt.r = new MutableLiveData();
            }
            u_2.h(biometricPrompt.r, charSequence);
        }
    }

    @Override // android.hardware.fingerprint.FingerprintManager.AuthenticationCallback
    public final void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult authenticationResult) {
        EtollListener etollListener = this.session;
        DropdownMenu cryptoObject = FingerprintCompat.unwrapCryptoObject(FingerprintCompat.getCryptoObject(authenticationResult));
        ActionDispatcher actionDispatcher = null;
        // The cipher is preferred over the signature, and the signature over the mac. If there is
        // no crypto object, or none of the three is set, the dispatcher stays null and null is
        // passed on inside the ResultPair.
        if (cryptoObject != null) {
            Cipher cipher = (Cipher) cryptoObject.cipher;
            if (cipher != null) {
                actionDispatcher = new ActionDispatcher(cipher);
            } else {
                Signature signature = (Signature) cryptoObject.signature;
                if (signature != null) {
                    actionDispatcher = new ActionDispatcher(signature);
                } else {
                    Mac mac = (Mac) cryptoObject.payload;
                    if (mac != null) {
                        actionDispatcher = new ActionDispatcher(mac);
                    }
                }
            }
        }
        ((WeakAuthCallback) ((DropdownMenu) etollListener.menu).payload).onAuthSucceeded(new ResultPair(actionDispatcher, 2));
    }
}
