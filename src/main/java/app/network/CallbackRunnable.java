/*
 * Runnable that carries one deferred action for a JsBridge, chosen by an integer mode. Modes 1 to
 * 5 show a success, error, warning, info or plain toast with the stored text on the bridge's
 * activity. Mode 0 and every other value store the text as the bridge's pending input and launch
 * its document launcher with scanner parameters, passing false for mode 0 and true otherwise.
 * Wrapping the call in a Runnable lets it be posted to another thread, such as the UI thread.
 */
package app.network;

import app.model3.AppStore;

public final class CallbackRunnable implements Runnable {
    public final JsBridge state;
    public final int                  mode;
    public final String               value;

    public CallbackRunnable(final JsBridge state, final String value, final int mode) {
        this.mode = mode;
        this.state = state;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0x00000000: {
                final JsBridge context = this.state;
                final String data = this.value;
                // A null value keeps any pending input left by an earlier call instead of clearing
                // it.
                if(data != null) {
                    context.pendingInput = data;
                }
                // With no launcher registered the input is still stored, but nothing opens.
                if (context.documentLauncher != null) {
                    context.documentLauncher.launch(
                    AppStore.scannerParams(false));
                }
                break;
            }

            case 0x00000001: {
                final JsBridge context = this.state;
                final String message = this.value;
                AppToast.showSuccess(context.activity, message);
                break;
            }

            case 0x00000002: {
                final JsBridge context = this.state;
                final String message = this.value;
                AppToast.showError(context.activity, message);
                break;
            }

            case 0x00000003: {
                final JsBridge context = this.state;
                final String message = this.value;
                AppToast.showWarning(context.activity, message);
                break;
            }

            case 0x00000004: {
                final JsBridge context = this.state;
                final String message = this.value;
                AppToast.showInfo(context.activity, message);
                break;
            }

            case 0x00000005: {
               final JsBridge context = this.state;
               final String message = this.value;
               AppToast.showDefault(context.activity, message);
               break;
            }

            // Any mode outside 0 to 5, for example 6 or -1, ends here; it differs from mode 0 only
            // in the flag passed to scannerParams.
            default: {
                final JsBridge context = this.state;
                final String data = this.value;
                if(data != null) {
                    context.pendingInput = data;
                }
                if (context.documentLauncher != null) {
                    context.documentLauncher.launch(
                    AppStore.scannerParams(true));
                }
                break;
            }
        }
    }
}
