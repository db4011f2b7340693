package app.network;

import app.dispatch2.PageChangeListener;

import com.w38s.utils.WrapContentViewPager;

public final class PagerRelayoutListener implements PageChangeListener {
    public final WrapContentViewPager pager;

    public PagerRelayoutListener(WrapContentViewPager pager) {
        this.pager = pager;
    }

    @Override
    public final void onPageScrolled(float offset, int scrolled) {

    }

    @Override
    public final void onPageSelected(int selected) {
        pager.requestLayout();
    }

    @Override
    public final void onPageScrollStateChanged(int scrollState) {

    }
}
