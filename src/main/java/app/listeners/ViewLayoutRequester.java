package app.listeners;

import android.view.View;

import r0.i1_2;
import r0.p_2;
import i0.c_2;

public final class ViewLayoutRequester implements p_2, zc.c_2 {
    public final int kind;
    public final View view;

    public ViewLayoutRequester(View view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void a(boolean visible) {
        // Every kind requests layout the same way; kind does not change the result.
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
    public i1_2 i(View view, i1_2 insets) {
        c_2 systemBars = insets.a.f(7);
        View view2 = this.view;
        // Padding is read from the stored view but applied to the view passed in. Left, right and
        // bottom keep their current values.
        view.setPadding(view2.getPaddingLeft(), view2.getPaddingTop() + systemBars.b, view2.getPaddingRight(), view2.getPaddingBottom());
        return insets;
    }
}
