package app.ui3;

import androidx.core.widget.NestedScrollView;

public interface ScrollChangeListener {

    /**
     * Gets the scrolled view and only its vertical offset.
     */
    void onScrollChanged(NestedScrollView v, int scrollY);

}
