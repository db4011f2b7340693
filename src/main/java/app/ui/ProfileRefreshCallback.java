package app.ui;

import com.w38s.madera.ProfileActivity;

public final class ProfileRefreshCallback implements g2.j_2 {
    public final ProfileActivity activity;

    public ProfileRefreshCallback(ProfileActivity activity) {
        this.activity = activity;
    }

	/**
	 * Each e() call reloads the profile, always passing true.
	 */
	@Override
	public void e() {
		activity.loadProfile(true);
	}
}
