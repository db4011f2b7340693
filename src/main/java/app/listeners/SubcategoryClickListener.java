/*
 * Turns a click on any view into a back press routed through the SubcategoryActivity's
 * OnBackPressedDispatcher, so registered back callbacks run just as they would for the system back
 * button.
 */
package app.listeners;

import android.view.View;

import com.w38s.SubcategoryActivity;

public final class SubcategoryClickListener implements View.OnClickListener {
    public final int kind;
    public final SubcategoryActivity activity;

    public SubcategoryClickListener(SubcategoryActivity amDaftar, int i) {
        this.kind = i;
        this.activity = amDaftar;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        SubcategoryActivity subcategoryActivity = this.activity;
        // Case 0 and the default branch run the same back press, so every kind value gives the
        // same result.
        switch (i) {
            case 0:
                int i2 = SubcategoryActivity.NO_ID;
                subcategoryActivity.getOnBackPressedDispatcher().onBackPressed();
                return;
            default:
                int i3 = SubcategoryActivity.NO_ID;
                subcategoryActivity.getOnBackPressedDispatcher().onBackPressed();
                return;
        }
    }
}
