/*
 * One listener object serves the startup screen's window-inset and task callbacks. Inset changes
 * pad the given view at the bottom by the system bar inset while keeping the layout's other
 * paddings. A completed task routes through the activity's check. A failure or a kind 1 success
 * sets a white navigation bar up to API level 34 and then registers the push token, while a
 * success of any other kind only saves its string result.
 */
package app.listeners;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import android.os.Build;
import android.view.View;

import app.util.ViewUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.orderkuota.app.R;
import com.w38s.StartupActivity;

public final class StartupListener implements OnApplyWindowInsetsListener, OnSuccessListener, OnFailureListener, OnCompleteListener {

    public final int kind;
    public final StartupActivity activity;

    public StartupListener(StartupActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        int initialValue = StartupActivity.initialValue;
        Insets barInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());

        StartupActivity startupActivity = this.activity;
        // Left, top and right padding come from linearLayout rather than from view, so they match
        // only when view is that layout. For example, a bottom inset of 48 with layout padding
        // 16,16,16,0 gives 16,16,16,48.
        int leftPadding = startupActivity.linearLayout.getPaddingLeft();
        int topPadding = startupActivity.linearLayout.getPaddingTop();
        int rightPadding = startupActivity.linearLayout.getPaddingRight();

        view.setPadding(leftPadding, topPadding, rightPadding, barInsets.bottom);
        // The insets are returned unconsumed, so child views still receive them.
        return insets;
    }

    @Override
    public void onComplete(Task task) {
        // Runs for success and failure alike, because the task result is not inspected here.
        StartupActivity.checkTaskAndRoute(this.activity);
    }

    @Override
    public void onFailure(Exception e) {
        int initialValue = StartupActivity.initialValue;
        if (Build.VERSION.SDK_INT <= 34) {
            StartupActivity startupActivity = this.activity;
            startupActivity.getWindow().setNavigationBarColor(startupActivity.getResources().getColor(R.color.white));
        }
        this.activity.registerPushToken();
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public void onSuccess(Object result) {
        int kind = this.kind;
        StartupActivity activity = this.activity;
        // The cast assumes the task yields a String; any other result type throws
        // ClassCastException.
        String value = (String) result;

        switch (kind) {
            case 1: {
                int initialValue = StartupActivity.initialValue;
                activity.prefs.prefs.edit().putString("fcm_token", value).apply();
                // The token is written before the flag is set, and registration runs only after
                // both are stored.
                ViewUtils.putBoolean(activity.prefs.prefs, "fcm_29032021", true);
                if (Build.VERSION.SDK_INT <= 34) {
                    activity.getWindow().setNavigationBarColor(activity.getResources().getColor(R.color.white));
                }
                activity.registerPushToken();
                return;
            }
            default: {
                int initialValue = StartupActivity.initialValue;
                activity.prefs.prefs.edit().putString("fcm_id", value).apply();
            }
        }
    }
}
