/*
 * Page-change listener that asks the given pager for a fresh measure and layout pass each time a
 * page is selected. Scroll progress and scroll state changes are ignored.
 */
package app.network;

import androidx.viewpager.widget.ViewPager;

import com.w38s.utils.WrapContentViewPager;

public final class PagerRelayoutListener implements ViewPager.OnPageChangeListener {
    public final WrapContentViewPager pager;

    public PagerRelayoutListener(WrapContentViewPager pager) {
        this.pager = pager;
    }

    @Override
    public final void onPageScrolled(int position, float offset, int scrolled) {

    }

    @Override
    public final void onPageSelected(int selected) {
        pager.requestLayout();
    }

    @Override
    public final void onPageScrollStateChanged(int scrollState) {

    }
}
