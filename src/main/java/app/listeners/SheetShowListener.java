/*
 * Prepares a product-details bottom sheet each time it is shown, linking it to
 * ProductDetailsActivity. Both selector branches run the same steps: set the peek height to the
 * content view's height, store the sheet's NestedScrollView on the activity, attach a
 * scroll-change listener and a review-list scroll listener, and wire the close button. They differ
 * only in the codes passed to MultiTypeCallback, ReviewTask and ClickHandler: 12, 2 and 24 for
 * selector 0, and 13, 3 and 25 otherwise.
 */
package app.listeners;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.orderkuota.app.R;
import com.w38s.ProductDetailsActivity;

import app.callbacks.ClickHandler;
import app.callbacks2.ReviewTask;
import fb.ui.MultiTypeCallback;

public final class SheetShowListener implements DialogInterface.OnShowListener {
    public final int selector;
    public final ProductDetailsActivity activity;
    public final LinearLayoutManager manager;
    public final View view;

    public SheetShowListener(ProductDetailsActivity productDetailsActivity, View view, LinearLayoutManager linearLayoutManager, int i) {
        this.selector = i;
        this.view = view;
        this.manager = linearLayoutManager;
        this.activity = productDetailsActivity;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        switch (this.selector) {
            case 0:
                // design_bottom_sheet is the Material sheet container; if it is missing, only the
                // peek height step is skipped.
                FrameLayout frameLayout = (FrameLayout) ((BottomSheetDialog) dialogInterface).findViewById(R.id.design_bottom_sheet);
                if (frameLayout != null) {
                    BottomSheetBehavior.from(frameLayout).setPeekHeight(this.view.getHeight());
                }
                // The result is cast and used without a null check, so the content view must
                // contain both nestedScrollView and close.
                NestedScrollView nestedScrollView = (NestedScrollView) this.view.findViewById(R.id.nestedScrollView);
                ProductDetailsActivity productDetailsActivity = this.activity;
                // Replaces any scroll view stored on the activity by an earlier showing.
                productDetailsActivity.scrollView = nestedScrollView;
                nestedScrollView.setOnScrollChangeListener(new MultiTypeCallback(this, this.manager, 12));
                // addOnScrollListener adds rather than replaces, so every showing adds another
                // listener to reviewList.
                productDetailsActivity.reviewList.addOnScrollListener(new ReviewTask(this, 2));
                this.view.findViewById(R.id.close).setOnClickListener(new ClickHandler(this, 24));
                return;
            default:
                FrameLayout sheetLayout = (FrameLayout) ((BottomSheetDialog) dialogInterface).findViewById(R.id.design_bottom_sheet);
                if (sheetLayout != null) {
                    BottomSheetBehavior.from(sheetLayout).setPeekHeight(this.view.getHeight());
                }
                NestedScrollView sheetScrollView = (NestedScrollView) this.view.findViewById(R.id.nestedScrollView);
                ProductDetailsActivity detailsActivity = this.activity;
                detailsActivity.scrollView = sheetScrollView;
                sheetScrollView.setOnScrollChangeListener(new MultiTypeCallback(this, this.manager, 13));
                detailsActivity.reviewList.addOnScrollListener(new ReviewTask(this, 3));
                this.view.findViewById(R.id.close).setOnClickListener(new ClickHandler(this, 25));
                return;
        }
    }
}
