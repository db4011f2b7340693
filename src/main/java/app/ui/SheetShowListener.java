/*
 * Sets a bottom sheet's peek height when it is shown and, outside index 0, shows a stored inquiry
 * response again. Index 0 measures holder.anchorView; any other index measures the form's
 * inquiryView and passes a non-null inquiryResponse to showInquiryResult with an empty string.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.orderkuota.app.R;
import com.w38s.madera.CashOutActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.bluetooth.PaymentForm;
import app.sheet.DialogHolder;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Index 0 expects a DialogHolder as target, and every other index expects an PaymentForm.
 */
public final class SheetShowListener implements DialogInterface.OnShowListener {
    /**
     * Cast in onShow as the class comment describes; a mismatched type throws ClassCastException
     * there.
     */
    public final Object target;
    public final int caseIndex;

    public SheetShowListener(Object target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        int selected = caseIndex;
        Object target = this.target;
        switch (selected) {
            case 0:
                {
                    final DialogHolder holder = (DialogHolder) target;
                    final int constant = CashOutActivity.DEFAULT_CODE;
                    FrameLayout layout =
                            (FrameLayout) ((BottomSheetDialog) dialogInterface).findViewById(R.id.design_bottom_sheet);
                    if (layout != null) {
                        BottomSheetBehavior.from(layout).setPeekHeight(holder.anchorView.getHeight());
                    }
                    break;
                    }
            default:
                {
                    final PaymentForm orderFlow = (PaymentForm) target;
                    JSONObject json;

                    FrameLayout layout =
                            (FrameLayout) ((BottomSheetDialog) dialogInterface).findViewById(R.id.design_bottom_sheet);
                    if (layout != null) {
                        // The view's height at show time is used, which is 0 if it has not been
                        // laid out yet.
                        BottomSheetBehavior.from(layout).setPeekHeight(orderFlow.inquiryView.getHeight());
                    }
                    json = orderFlow.inquiryResponse;

                    // A null response leaves only the peek height set. Otherwise showInquiryResult
                    // runs on every show with the same stored object; the return and the break
                    // both end onShow, so success and failure finish alike.
                    if (json != null) {
                        try {
                            orderFlow.showInquiryResult(json, "");
                            return;

                        } catch (JSONException ex) {
                            // malformed response is ignored
                            return;
                        }
                    }
                    break;
                    }
        }
    }
}
