package app.handler;

import com.orderkuota.app.R;

import app.flow.ActionDispatcher;
import app.network.ApiClient;
import app.network.ResultCallback;

/**
 * Posted by ActionDispatcher kind 0 when OkHttp reports a failed call. Kind 2 hands the
 * "error connecting" text to the request's callback on the UI thread (the same step as
 * TaskDispatcher kind 2).
 */
public final class ErrorRunnable implements Runnable {
    public final Object owner;
    public final Object callback;
    public final int kind;

    public ErrorRunnable(Object owner, Object callback, int kind) {
        this.owner = owner;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        ApiClient client = (ApiClient) ((ActionDispatcher) owner).fourth;
        ((ResultCallback) callback).onSuccess2(client.context.getString(R.string.error_connecting));
    }
}
