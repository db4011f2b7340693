package responses;

import app.network.ResultCallback;

/** API callback whose reply is not used. */
public final class EmptyCallback implements ResultCallback {
    @Override
    public void onSuccess2(String data) {
    }

    @Override
    public void onFailure2(String data) {
    }
}
