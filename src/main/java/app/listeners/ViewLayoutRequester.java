/*
 * Keeps a view's layout in step with the keyboard and system bars. On each keyboard show or hide
 * it requests a new layout of the stored view, whatever the kind. On insets dispatch it adds the
 * system-bar top inset to the top padding.
 */
package app.listeners;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import android.view.View;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;


public final class ViewLayoutRequester implements OnApplyWindowInsetsListener, KeyboardVisibilityEventListener {
    public final int kind;
    public final View view;

    public ViewLayoutRequester(View view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        switch (this.kind) {
            case 1:
                this.view.requestLayout();
                break;
            case 2:
                this.view.requestLayout();
                break;
            default:
                this.view.requestLayout();
                break;
        }
    }

    // Pads the view's top by the system bar insets
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // Padding is read from the stored view and written to the view the insets were dispatched
        // to; for example, top padding 8 and a 24 px status bar give 32.
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        View view2 = this.view;
        view.setPadding(view2.getPaddingLeft(), view2.getPaddingTop() + systemBars.top, view2.getPaddingRight(), view2.getPaddingBottom());
        // The insets are returned unchanged, without being consumed.
        return insets;
    }
}
