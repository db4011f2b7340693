package handlers;

import com.squareup.picasso.Callback;
import com.w38s.AccountActivity;

/** Picasso callback of the account screen's QR image (kind 11); the image view shows the result. */
public final class CallbackDispatcher implements Callback {
    public final AccountActivity activity;
    public final int kind;

    public CallbackDispatcher(AccountActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(Exception e) {
    }
}
