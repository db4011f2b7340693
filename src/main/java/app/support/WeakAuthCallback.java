/*
 * Passes authentication callbacks to an AuthPromptState that is held only weakly, and drops each
 * event once that state is gone. Errors become an AuthError only while the state awaits a result
 * and is not ignoring callbacks. Successes are posted to the state's authResult LiveData, after an
 * unknown type of -1 is resolved from the allowed authenticators.
 */
package app.support;

import androidx.lifecycle.MutableLiveData;

import auth.AuthenticatorUtil;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class WeakAuthCallback extends AuthCallback {
    public final WeakReference ownerRef;

    public WeakAuthCallback(AuthPromptState promptState) {
        ownerRef = new WeakReference<>(promptState);
    }

    @Override
    public final void onAuthError(int i, CharSequence charSequence) {
        final Reference reference = this.ownerRef;
        if (reference.get() != null && !((AuthPromptState) reference.get()).ignoringCallbacks && ((AuthPromptState) reference.get()).awaitingResult) {
            ((AuthPromptState) reference.get()).setError(new AuthError(i, charSequence));
        }
    }

    @Override
    public final void onAuthSucceeded(final ResultPair result) {
        final Reference reference = this.ownerRef;
        if (reference.get() == null || !((AuthPromptState) reference.get()).awaitingResult) {
            return;
        }
        final int authType = result.flags;
        ResultPair adjusted = result;
        if (authType == -1) {
            int authenticators = ((AuthPromptState) reference.get()).getAllowedAuthenticators();
            int credentialBits = authenticators & 32767;
            // Only the low 15 bits count. With authenticators 0, credentialBits is 0, so the type
            // stays -1 and the credential check is never called.
            final boolean bl = credentialBits != 0 && !AuthenticatorUtil.isDeviceCredentialAllowed(authenticators);
            adjusted = new ResultPair(result.payload, bl?2:-1);
        }
        final AuthPromptState promptState = (AuthPromptState) reference.get();
        // Created lazily on the first success.
        if (promptState.authResult == null) {
            promptState.authResult = new MutableLiveData();
        }
        AuthPromptState.updateValue(promptState.authResult, adjusted);
    }
}
