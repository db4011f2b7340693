package app.flow;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Edge-to-edge padding for a screen's bottom part (footer, pager, content): the view's bottom
 * padding grows by the navigation bar height, and with withKeyboard also by the open keyboard, so
 * its content stays clear of them. The padding the view had at first is kept as the base.
 */
public final class InsetsListener implements OnApplyWindowInsetsListener {
    public final View view;
    public final boolean withKeyboard;
    public final int basePaddingBottom;

    public InsetsListener(View view, boolean withKeyboard) {
        this.view = view;
        this.withKeyboard = withKeyboard;
        this.basePaddingBottom = view.getPaddingBottom();
    }

    @NonNull
    @Override
    public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
        int type = WindowInsetsCompat.Type.systemBars();
        if (withKeyboard) {
            type |= WindowInsetsCompat.Type.ime();
        }
        Insets bars = insets.getInsets(type);
        v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), basePaddingBottom + bars.bottom);
        return insets;
    }
}
