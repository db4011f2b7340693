package di.dispatch;

import android.view.MenuItem;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.NonNull;

import com.google.android.material.navigation.NavigationView;

/**
 * Listeners of the home screen that hold nothing; kind picks the role: 1 navigation-item
 * listener (the screen sets itself as the listener right after), 2 result of the in-app update
 * flow (the update state listener follows the download, so the result is not read).
 */
public final class DialogBuilder implements NavigationView.OnNavigationItemSelectedListener, ActivityResultCallback<ActivityResult> {
    public final int kind;

    public DialogBuilder(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        return false;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
    }
}
