/*
 * Builds its whole layout in code: a horizontal RecyclerView above a LinearLayout of indicator
 * dots. Setters only store values; build() turns them into a CarouselAdapter, a freshly attached
 * snap helper and redrawn dots. When scrolling stops, the scroll listener asks the snap helper for
 * the snapped child and updates currentItem and the dots from it. Auto play is one self-reposting
 * Runnable on a main-thread Handler. It is removed before every re-post and on detach, so at most
 * one step is ever pending.
 */
package com.w38s.carouselview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import qa.CarouselOffset;
import qa.IndicatorAnimation;
import ui.carousel2.CarouselAdapter;
import ui.carousel2.CenterSnapHelper;
import ui.carousel2.OnItemBindListener;

/**
 * Horizontal carousel: size items, each inflated from one layout resource and filled by the
 * carousel listener, with a row of page dots below (indicatorView). Configure with the setters,
 * then build(). In banner mode the items keep the size the listener gives them and snap to the
 * start or the centre (offset); otherwise each item is a page of its own. Auto play moves to the
 * next item every few seconds; scale on scroll shrinks items away from the centre.
 */
public class CarouselView extends LinearLayout {
    /**
     * Milliseconds between auto-play steps.
     */
    private static final long AUTO_PLAY_DELAY = 3500;

    public final RecyclerView recyclerView;
    public final LinearLayout indicatorView;
    /**
     * Read only in build(), so it must be set before build() is called.
     */
    public boolean bannerMode;

    private int size;
    private int resource;
    private OnItemBindListener listener;
    private IndicatorAnimation indicatorAnimation = IndicatorAnimation.THIN_WORM;
    private CarouselOffset offset = CarouselOffset.CENTER;
    private int spacing;
    private boolean autoPlay;
    private boolean scaleOnScroll;
    /**
     * Set by the idle-scroll listener, setCurrentItem and build(). Auto play advances from this
     * value.
     */
    private int currentItem;
    private SnapHelper snapHelper;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoPlayStep = new Runnable() {
        @Override
        public void run() {
            // The step wraps at the end: with size 4 and currentItem 3 it scrolls to 0. With size
            // 0 it skips scrolling but still reposts. currentItem itself changes only once the
            // scroll settles.
            if (size > 0) {
                recyclerView.smoothScrollToPosition((currentItem + 1) % size);
            }
            handler.postDelayed(this, AUTO_PLAY_DELAY);
        }
    };

    public CarouselView(Context context) {
        this(context, null);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Vertical, so the carousel sits above the dot row.
        setOrientation(VERTICAL);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        indicatorView = new LinearLayout(context);
        indicatorView.setOrientation(HORIZONTAL);
        indicatorView.setGravity(Gravity.CENTER);
        indicatorView.setPadding(0, dp(8), 0, dp(8));
        addView(indicatorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Before build() there is no snap helper, so idle events change nothing.
                    View snapped = snapHelper != null ? snapHelper.findSnapView(rv.getLayoutManager()) : null;
                    if (snapped != null) {
                        currentItem = rv.getChildAdapterPosition(snapped);
                        drawIndicator();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // Scales are recomputed on every scroll step, so items shrink and grow
                // continuously while dragging.
                if (scaleOnScroll) {
                    scaleChildren();
                }
            }
        });
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setResource(int resource) {
        this.resource = resource;
    }

    public void setCarouselViewListener(OnItemBindListener listener) {
        this.listener = listener;
    }

    public void setIndicatorAnimationType(IndicatorAnimation animation) {
        this.indicatorAnimation = animation;
    }

    public void setCarouselOffset(CarouselOffset offset) {
        this.offset = offset;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        // Any pending step is removed first, so repeated calls never stack timers. When the view
        // is not attached, onAttachedToWindow does the posting later.
        handler.removeCallbacks(autoPlayStep);
        if (autoPlay && isAttachedToWindow()) {
            handler.postDelayed(autoPlayStep, AUTO_PLAY_DELAY);
        }
    }

    public void setScaleOnScroll(boolean scaleOnScroll) {
        this.scaleOnScroll = scaleOnScroll;
    }

    public void setCurrentItem(int item) {
        // Out-of-range items are ignored, which means every call is ignored while size is 0.
        // scrollToPosition jumps without animation.
        if (item < 0 || item >= size) {
            return;
        }
        currentItem = item;
        recyclerView.scrollToPosition(item);
        drawIndicator();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Creates the items from the settings made so far. */
    public void build() {
        // The offset matters only in banner mode: the adapter receives bannerMode && center, and
        // the snap helper choice below depends on it.
        boolean center = offset == CarouselOffset.CENTER;
        recyclerView.setAdapter(new CarouselAdapter(listener, resource, size, recyclerView, spacing, bannerMode && center));
        // The old helper is detached first, because attaching a SnapHelper to a RecyclerView that
        // already has a fling listener throws IllegalStateException. Calling build() twice would
        // fail without this.
        if (snapHelper != null) {
            snapHelper.attachToRecyclerView(null);
        }
        // Not banner uses PagerSnapHelper, which moves one page per fling. Banner with CENTER uses
        // CenterSnapHelper. Banner with any other offset uses LinearSnapHelper.
        snapHelper = !bannerMode ? new PagerSnapHelper() : center ? new CenterSnapHelper() : new LinearSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        currentItem = 0;
        drawIndicator();
        if (scaleOnScroll) {
            // Posted so that scaling runs after layout, when child positions exist. scaleChildren
            // returns early while the width is still 0.
            recyclerView.post(this::scaleChildren);
        }
        // Restarts the auto-play timer from zero after a rebuild.
        setAutoPlay(autoPlay);
    }

    private void drawIndicator() {
        // All dots are rebuilt on every call, giving exactly size dots, with the current one wider
        // and darker.
        indicatorView.removeAllViews();
        for (int i = 0; i < size; i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(dp(3));
            shape.setColor(i == currentItem ? Color.DKGRAY : Color.LTGRAY);
            dot.setBackground(shape);
            // Thin worm: the current page is a longer bar.
            LayoutParams params = new LayoutParams(dp(i == currentItem ? 16 : 6), dp(6));
            params.setMargins(dp(3), 0, dp(3), 0);
            indicatorView.addView(dot, params);
        }
    }

    private void scaleChildren() {
        float middle = recyclerView.getWidth() / 2f;
        if (middle == 0) {
            return;
        }
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            float childMiddle = (child.getLeft() + child.getRight()) / 2f;
            // Example: width 1000 gives middle 500. A child centred at 500 keeps scale 1, one
            // centred at 250 gets 0.925, and one at 1000 or beyond is capped at distance 1, giving
            // 0.85.
            float distance = Math.min(1f, Math.abs(middle - childMiddle) / middle);
            float scale = 1f - 0.15f * distance;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes auto play after reattachment if it was enabled.
        setAutoPlay(autoPlay);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the step stops the handler from scrolling a detached view.
        handler.removeCallbacks(autoPlayStep);
        super.onDetachedFromWindow();
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }
}
