/*
 * Swaps the home screen's tabbed content when a tab is chosen. The selected tab's position indexes
 * a JSON array whose objects each hold a "contents" array, which the activity renders into the
 * container with a slide animation. onTabUnselected records the tab being left in the activity,
 * and onTabSelected compares against it to choose the slide direction.
 */
package app.listeners;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.orderkuota.app.R;
import com.w38s.HomeActivity;

import org.json.JSONArray;
import org.json.JSONException;

import com.google.android.material.tabs.TabLayout;

public final class HomeBannerCallback implements TabLayout.OnTabSelectedListener {
    public final LinearLayout container;
    public final JSONArray contents;
    public final HomeActivity home;

    public HomeBannerCallback(HomeActivity homeActivity, LinearLayout linearLayout, JSONArray contents) {
        this.container = linearLayout;
        this.contents = contents;
        this.home = homeActivity;
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
        // TabLayout reports the old tab as unselected before it reports the new one as selected,
        // so this position is already stored when onTabSelected reads it.
        this.home.unusedSize = tab.getPosition();
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        HomeActivity homeActivity = this.home;
        LinearLayout linearLayout = this.container;
        try {
            // Views are cleared before the JSON lookup, so a missing key or out-of-range position
            // leaves the container empty once the exception is swallowed.
            linearLayout.removeAllViews();
            JSONArray jsonArray = this.contents.getJSONObject(tab.getPosition()).getJSONArray("contents");
            int defaultInt = HomeActivity.defaultInt;
            homeActivity.populateContents(linearLayout, jsonArray);
            // Moving right, for example from tab 0 to tab 2, gives trans_left_in; moving left,
            // such as from 2 to 1, gives trans_right_in.
            Animation animationLoadAnimation = homeActivity.unusedSize < tab.getPosition() ? AnimationUtils.loadAnimation(homeActivity.getApplicationContext(), R.anim.trans_left_in) : AnimationUtils.loadAnimation(homeActivity.getApplicationContext(), R.anim.trans_right_in);
            animationLoadAnimation.setDuration(200L);
            linearLayout.startAnimation(animationLoadAnimation);
        } catch (JSONException unused) {
        }
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }
}
