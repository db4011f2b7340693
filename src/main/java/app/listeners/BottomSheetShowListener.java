/*
 * Finishes setting up a bottom-sheet dialog once it is shown, for one of three screens chosen by
 * kind: deposit details (0), registration (1) and transaction details (any other value). Each
 * branch sets the sheet's peek height to the measured content height, then wires a close control
 * and an action button. The constructor takes loosely typed views and an Object payload, so the
 * meaning of each field depends on kind, and each branch casts them to what it expects. A caller
 * passing the wrong types for its kind gets a ClassCastException at show time.
 */
package app.listeners;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.orderkuota.app.R;
import com.w38s.DepositDetailsActivity;
import com.w38s.RegisterActivity;
import com.w38s.TransactionDetailsActivity;

/**
 * Listener for bottom sheet show events in various activities.
 */
public final class BottomSheetShowListener implements DialogInterface.OnShowListener {
    /**
     * Selects the branch: 0 and 1 are explicit, and all other values take the transaction-details
     * path.
     */
    public final int kind;
    /**
     * Cast in each branch to the concrete activity for its kind.
     */
    public final BaseActivity host;
    public final View sheetContent;
    public final View actionView;
    /**
     * A String for kind 0 and the default branch, where it is passed to DialogClickListener2. For
     * kind 1 it is an ImageView, the first card's icon.
     */
    public final Object payload;
    public final TextView nameField;
    public final View typeField;
    public final View addressField;
    public final TextView postalField;
    /**
     * A TextInputEditText in the form branches. In kind 1 it is the BottomSheetDialog that both
     * the close and next buttons act on.
     */
    public final KeyEvent.Callback extraField;

    public BottomSheetShowListener(BaseActivity host,
                                   View sheetContent,
                                   View actionView,
                                   Object payload,
                                   TextView nameField,
                                   View typeField,
                                   View addressField,
                                   TextView postalField,
                                   KeyEvent.Callback extraField,
                                   int kind) {
        this.kind = kind;
        this.host = host;
        this.sheetContent = sheetContent;
        this.actionView = actionView;
        this.payload = payload;
        this.nameField = nameField;
        this.typeField = typeField;
        this.addressField = addressField;
        this.postalField = postalField;
        this.extraField = extraField;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        int kind = this.kind;
        View actionView = this.actionView;
        Object payload = this.payload;
        View sheetContent = this.sheetContent;
        BaseActivity host = this.host;
        TextView nameField = this.nameField;
        View typeField = this.typeField;
        View addressField = this.addressField;
        TextView postalField = this.postalField;
        KeyEvent.Callback extraField = this.extraField;

        switch (kind) {
            case 0:
                DepositDetailsActivity depositActivity = (DepositDetailsActivity) host;
                int defaultCode = DepositDetailsActivity.defaultCode;
                final BottomSheetDialog depositDialog = (BottomSheetDialog) dialogInterface;
                // The sheet container is found by the Material design_bottom_sheet id; if it is
                // absent, the peek height is left unchanged. The content height is only measured
                // after layout, which is why it is read in onShow and not before showing.
                final FrameLayout depositSheet = (FrameLayout) depositDialog.findViewById(R.id.design_bottom_sheet);
                if (depositSheet != null) {
                    BottomSheetBehavior.from(depositSheet).setPeekHeight(sheetContent.getHeight());
                }
                // Close uses app.ui.DialogDismissListener with kind 1 on this dialog. It is not
                // the DialogDismissListener of this package used in the registration branch.
                sheetContent.findViewById(R.id.close).setOnClickListener(new app.ui.DialogDismissListener(depositDialog, 1));
                MaterialButton depositAction = (MaterialButton) actionView;
                // The action button receives every form field plus the dialog interface, with kind
                // 0, so its handler can read the inputs and act on the dialog.
                depositAction.setOnClickListener(new DialogClickListener2(depositActivity, (String) payload,
                        (AutoCompleteTextView) nameField,
                        (TextInputEditText) typeField,
                        (TextInputEditText) addressField,
                        (TextInputEditText) postalField,
                        (TextInputEditText) extraField,
                        dialogInterface, 0));
                break;
            case 1:
                RegisterActivity registerActivity = (RegisterActivity) host;
                // In this branch the fields take other roles: actionView and typeField are the two
                // option cards, and payload and addressField are their icons.
                final MaterialCardView positiveCard = (MaterialCardView) actionView;
                final ImageView positiveIcon = (ImageView) payload;
                final MaterialCardView negativeCard = (MaterialCardView) typeField;
                final ImageView negativeIcon = (ImageView) addressField;
                final BottomSheetDialog packagesDialog = (BottomSheetDialog) extraField;
                int defaultValue = RegisterActivity.DEFAULT_VALUE;
                final BottomSheetDialog currentDialog = (BottomSheetDialog) dialogInterface;
                final FrameLayout packagesSheet = (FrameLayout) currentDialog.findViewById(R.id.design_bottom_sheet);
                if (packagesSheet != null) {
                    BottomSheetBehavior.from(packagesSheet).setPeekHeight(sheetContent.getHeight());
                }
                // The summary text and the next button are looked up inside the sheet content, not
                // passed in.
                TextView summaryView = (TextView) sheetContent.findViewById(R.id.info);
                MaterialButton nextButton = (MaterialButton) sheetContent.findViewById(R.id.button);
                // Starts disabled. The preselection below runs through
                // VerificationMethodListener, which is given this button.
                nextButton.setEnabled(false);

                // Both cards get a VerificationMethodListener that shares the same views and
                // differs only by kind 0 or 1, so a click on either card can update the shared
                // summary and button.
                positiveCard.setOnClickListener(new VerificationMethodListener(registerActivity,
                        nextButton, summaryView, positiveCard, positiveIcon, nameField, negativeCard, negativeIcon, postalField, 0));
                negativeCard.setOnClickListener(new VerificationMethodListener(registerActivity,
                        nextButton, summaryView, positiveCard, positiveIcon, nameField, negativeCard, negativeIcon, postalField, 1));
                // Simulates a tap on the first card so it starts selected. This must come after
                // the listeners are set, or the click would do nothing.
                positiveCard.performClick();

                // Close and next both act on packagesDialog, not on the dialog being shown, and
                // are told apart by kinds 0 and 1.
                sheetContent.findViewById(R.id.close).setOnClickListener(new DialogDismissListener(registerActivity, packagesDialog, 0));
                nextButton.setOnClickListener(new DialogDismissListener(registerActivity, packagesDialog, 1));
                break;
            default:
                TransactionDetailsActivity transactionActivity = (TransactionDetailsActivity) host;
                int defaultFlag = TransactionDetailsActivity.DEFAULT_FLAG;
                final BottomSheetDialog billDialog = (BottomSheetDialog) dialogInterface;
                final FrameLayout billSheet = (FrameLayout) billDialog.findViewById(R.id.design_bottom_sheet);
                if (billSheet != null) {
                    BottomSheetBehavior.from(billSheet).setPeekHeight(sheetContent.getHeight());
                }
                // Uses kind 5 of app.ui.DialogDismissListener, where the deposit branch uses 1.
                sheetContent.findViewById(R.id.close).setOnClickListener(new app.ui.DialogDismissListener(billDialog, 5));
                MaterialButton billAction = (MaterialButton) actionView;
                // Same wiring as the deposit branch, but with DialogClickListener2 kind 2.
                billAction.setOnClickListener(new DialogClickListener2(transactionActivity, (String) payload,
                        (AutoCompleteTextView) nameField,
                        (TextInputEditText) typeField,
                        (TextInputEditText) addressField,
                        (TextInputEditText) postalField,
                        (TextInputEditText) extraField,
                        dialogInterface, 2));
                break;
        }
    }
}
