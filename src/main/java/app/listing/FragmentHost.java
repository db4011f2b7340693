/*
 * Drives a ViewPager2 from two parallel lists: page fragments and their tab titles, paired by
 * index. ViewPager2 reads the page count and each page from the fragment list. The tab labels are
 * read from the title list at the same position. The static detachView helper moves an already
 * built view into a page's container.
 */
package app.listing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

/**
 * ViewPager2 adapter of the tabbed screens: pages are the fragments added in order, each with the
 * title its tab shows.
 */
public class FragmentHost extends FragmentStateAdapter {

    public final ArrayList<Fragment> fragments = new ArrayList<>();
    public final ArrayList<String> titles = new ArrayList<>();

    /**
     * Reads the title at the given index, the same as getTitle, and throws
     * IndexOutOfBoundsException outside 0..size-1.
     */
    public final String getPageTitle(int position) {
        return titles.get(position);
    }

    public FragmentHost(@NonNull FragmentActivity activity) {
        super(activity);
    }

    public FragmentHost(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    /**
     * Appending to both lists together keeps titles[i] naming fragments[i]. Adding to either
     * public list directly would break that pairing.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    public String getTitle(int position) {
        return titles.get(position);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the stored instance, not a new fragment, so every request for a position gets
        // the same object.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    /** Moves a page's view into its container, taking it out of any previous parent. */
    public static void detachView(View view, FrameLayout container) {
        // If the view already sits in this container, nothing is changed and the view is not added
        // twice.
        if (view.getParent() == container) {
            return;
        }
        // Clearing first leaves the container holding only this one view.
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        // addView throws IllegalStateException for a view that still has a parent, so the view is
        // removed from its old parent first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
    }
}
