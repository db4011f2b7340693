/*
 * Mutable holder for a carousel's position, paging, visible range, timing and playback flags.
 * getState and getOrientation never return null: an unset value is replaced with NONE or
 * HORIZONTAL and stored.
 */
package ui.carousel;

import app.state.AnimationState;

public final class CarouselState {

    public AnimationState state;
    public Orientation orientation;
    public int position;
    public int offset;

    /**
     * selectedIndex starts at -1, outside any item index, and pageSize starts at 3.
     */
    public int selectedIndex = -1;
    public int pageSize = 3;

    public int itemCount;
    public int pageIndex;
    public int pageCount;

    public int startIndex, endIndex;
    public int firstVisible, lastVisible;
    public int maxSize;
    public int count;

    public float speed;

    public long startTime;
    public long duration;

    public int lastPosition;

    public boolean autoPlay;
    public boolean reverse;
    public boolean looping;
    public boolean enabled;

    public ActionClickListener listener;

    public final AnimationState getState() {
        if (state == null) state = AnimationState.NONE;
        return state;
    }

    public final Orientation getOrientation() {
        if (orientation == null) orientation = Orientation.HORIZONTAL;
        return orientation;
    }
}
