package app.qris.register;

import android.view.View;

import androidx.activity.ComponentActivity;

import com.w38s.qris.DetailsActivity;

/**
 * Clicks on the QRIS screens. Kind 0 is the toolbar navigation of the details and merchant
 * screens: it goes back. Kind 1 is the print button of the details screen: it starts the printer
 * scan, whose connection then prints the receipt.
 */
public final class NavigationClickListener implements View.OnClickListener {
    public final ComponentActivity activity;
    public final int kind;

    public NavigationClickListener(ComponentActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 1:
                ((DetailsActivity) activity).printer.startScan();
                return;
            default:
                activity.getOnBackPressedDispatcher().onBackPressed();
                return;
        }
    }
}
