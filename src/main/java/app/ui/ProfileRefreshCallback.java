/*
 * Reloads the profile, with the flag set to true, each time the user pulls to refresh on the
 * profile screen's swipe layout.
 */
package app.ui;

import com.w38s.madera.ProfileActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class ProfileRefreshCallback implements SwipeRefreshLayout.OnRefreshListener {
    public final ProfileActivity activity;

    public ProfileRefreshCallback(ProfileActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onRefresh() {
		activity.loadProfile(true);
	}
}
