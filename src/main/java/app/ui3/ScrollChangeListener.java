package app.ui3;

import androidx.core.widget.NestedScrollView;

/**
 * Adapts NestedScrollView's five-argument scroll callback to a two-argument one, passing only the
 * view and the new vertical offset.
 */
public interface ScrollChangeListener extends NestedScrollView.OnScrollChangeListener {

    void onScrollChanged(NestedScrollView v, int scrollY);

    @Override
    default void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        onScrollChanged(v, scrollY);
    }

}
