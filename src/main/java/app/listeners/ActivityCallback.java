package app.listeners;

import android.app.Activity;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.orderkuota.app.R;

/**
 * Back-press callback a screen registers on its OnBackPressedDispatcher in onCreate. Back first
 * closes an open navigation drawer; otherwise it closes the screen. kind tells the registering
 * screens apart; all of them close the same way.
 */
public class ActivityCallback extends OnBackPressedCallback {
    public final Activity owner;
    public final int kind;

    public ActivityCallback(Activity owner, int kind) {
        super(true);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void handleOnBackPressed() {
        close(owner);
    }

    public static void close(Activity activity) {
        View drawerView = activity.findViewById(R.id.drawer_layout);
        if (drawerView instanceof DrawerLayout && ((DrawerLayout) drawerView).isDrawerOpen(GravityCompat.START)) {
            ((DrawerLayout) drawerView).closeDrawer(GravityCompat.START);
            return;
        }
        activity.finish();
    }
}
