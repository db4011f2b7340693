/*
 * Finishes wiring a dialog or bottom sheet once it is on screen. The creator passes an owner
 * object, a view, an extra object and a mode number. onShow casts those three to the types that
 * mode expects and attaches click, check and text listeners to views inside the dialog.
 * Bottom-sheet modes also set the sheet's peek height to the content view's height. Because the
 * mode alone decides the casts, a mismatched owner, view or extra fails with ClassCastException
 * when the dialog is shown, not when the listener is built.
 */
package app.listeners;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.orderkuota.app.R;
import com.w38s.DepositDetailsActivity;
import com.w38s.RekapTransaksiActivity;
import com.w38s.TransactionDetailsActivity;
import com.w38s.passcodeview.PassCodeView;
import com.w38s.qris.QRISMerchantActivity;

import app.callbacks.InputWatcher;
import app.dispatch.ActionRunnable;
import fb.ui.MultiTypeCallback;
import app.adapter.DetailListAdapter;
import app.model3.Stock;
import app.notify.NotificationsFragment;
import app.bluetooth.PaymentForm;
import app.bluetooth.PinDialogClickListener;
import app.qris.register.QrisClickListener;
import app.ui.DatePickerClickListener;
import app.ui.DialogDismissListener;
import app.ui2.CheckedChangeAdapter;

public final class DialogShowListener4 implements DialogInterface.OnShowListener{

    /**
     * Holds a View when built by the first constructor and a BaseActivity when built by the
     * second; both fit KeyEvent.Callback. Each mode casts it back to what it needs.
     */
    public final KeyEvent.Callback view;
    public final Object owner;
    public final int mode;
    /**
     * Mode-specific payload: an AlertDialog, a checkbox, a button, an image view, a PassCodeView
     * or a Stock item, depending on the mode.
     */
    public final Object extra;

    public DialogShowListener4(final Object owner, final View view, final Object extra, final int mode){
        super();
        this.mode = mode;
        this.owner = owner;
        this.view = view;
        this.extra = extra;
    }

    /**
     * Fixed to mode 4. The dialog goes into extra and the activity into view, which is the slot
     * order case 4 reads back.
     */
    public DialogShowListener4(final DetailListAdapter listingController, final AlertDialog dialog, final BaseActivity activity){
        super();
        this.mode = 4;
        this.owner = listingController;
        this.extra = dialog;
        this.view = activity;
    }

    @Override
    public final void onShow(final DialogInterface dialog){
        // Modes 0 to 5 each set up one screen's dialog. Any other value is treated as a
        // NotificationsFragment sheet.
        switch(this.mode){
            case 0:
                final DepositDetailsActivity activity4 = (DepositDetailsActivity)this.owner;
                final View helpLayout = (View)this.view;
                final AlertDialog alertDialog = (AlertDialog)this.extra;
                final int defaultCode = DepositDetailsActivity.defaultCode;
                // The two help entries share one listener class and differ only by index 0 or 1.
                // Close uses CloseClickListener on the same AlertDialog.
                helpLayout.findViewById(R.id.help1).setOnClickListener(new DepositHelpClickListener(activity4, alertDialog, 0));
                helpLayout.findViewById(R.id.help2).setOnClickListener(new DepositHelpClickListener(activity4, alertDialog, 1));
                helpLayout.findViewById(R.id.close).setOnClickListener(new CloseClickListener(alertDialog, 0));
                break;
            case 1:
                final RekapTransaksiActivity activity5 = (RekapTransaksiActivity)this.owner;
                final View helpLayout2 = (View)this.view;
                final MaterialCheckBox materialCheckBox = (MaterialCheckBox)this.extra;
                final int defaultValue = RekapTransaksiActivity.DEFAULT_VALUE;
                // In this mode the shown dialog itself must be a BottomSheetDialog. If the
                // Material design_bottom_sheet frame is not found, the peek height is left
                // unchanged.
                final BottomSheetDialog bottomSheetDialog = (BottomSheetDialog)dialog;
                final FrameLayout sheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
                if(sheet != null){
                    final BottomSheetBehavior behavior = BottomSheetBehavior.from(sheet);
                    // A peek height equal to the content view's height lets the collapsed sheet
                    // show all of that content.
                    behavior.setPeekHeight(helpLayout2.getHeight());
                }
                final TextInputEditText startDateInput = helpLayout2.findViewById(R.id.sDate1);
                final TextInputEditText endDateInput = helpLayout2.findViewById(R.id.sDate2);
                // With no start date (null or empty), the end-date field starts disabled. Both
                // text watchers below receive endDateInput so they can act on it as the dates
                // change.
                if(activity5.filter.getStartDate() == null || activity5.filter.getStartDate().isEmpty()){
                    endDateInput.setEnabled(false);
                }
                // Pre-filled from the activity's current filter, so reopening the sheet shows the
                // previous choice.
                startDateInput.setText(activity5.filter.getStartDate());
                endDateInput.setText(activity5.filter.getEndDate());
                materialCheckBox.setChecked(activity5.filter.unsettledOnly);
                materialCheckBox.setOnCheckedChangeListener(new CheckedChangeAdapter(activity5, 1));
                // Both action buttons get the same listener class with the sheet dialog, told
                // apart by index 0 or 1.
                helpLayout2.findViewById(R.id.sButton1).setOnClickListener(new RekapFilterClickListener(activity5, dialog, 0));
                helpLayout2.findViewById(R.id.sButton2).setOnClickListener(new RekapFilterClickListener(activity5, dialog, 1));
                // Each date field opens a picker through DatePickerClickListener mode 5, titled
                // with the matching from/to string resource.
                startDateInput.setOnClickListener(new DatePickerClickListener(activity5, startDateInput, activity5.getResources().getString(R.string.from_date), 5));
                endDateInput.setOnClickListener(new DatePickerClickListener(activity5, endDateInput, activity5.getResources().getString(R.string.to_date), 5));
                startDateInput.addTextChangedListener(new InputWatcher(activity5, 1, endDateInput));
                endDateInput.addTextChangedListener(new InputWatcher(activity5, 2, endDateInput));
                break;
            case 2:
                final TransactionDetailsActivity activity6 = (TransactionDetailsActivity)this.owner;
                final MaterialButton cancelButton = (MaterialButton)this.view;
                final MaterialButton saveButton = (MaterialButton)this.extra;
                final int defaultFlag = TransactionDetailsActivity.DEFAULT_FLAG;
                // Cancel only dismisses. Save hands the dialog to SwitchClickListener mode 3.
                cancelButton.setOnClickListener(new DialogDismissListener(dialog, 8));
                saveButton.setOnClickListener(new SwitchClickListener(activity6, dialog, 3));
                break;
            case 3:
                final QRISMerchantActivity activity = (QRISMerchantActivity)this.owner;
                final View sheetContent = (View)this.view;
                final ImageView qrImageView = (ImageView)this.extra;
                final int defaultValue2 = QRISMerchantActivity.DEFAULT_CODE;
                final BottomSheetDialog bottomSheetDialog1 = (BottomSheetDialog)dialog;
                final FrameLayout sheet1 = bottomSheetDialog1.findViewById(R.id.design_bottom_sheet);
                if(sheet1 != null){
                    final BottomSheetBehavior behavior = BottomSheetBehavior.from(sheet1);
                    behavior.setPeekHeight(sheetContent.getHeight());
                }
                // Posted to the image view's queue, so the QR work runs later on the UI thread,
                // after onShow returns.
                qrImageView.post(new ActionRunnable(sheetContent, qrImageView, 27));
                sheetContent.findViewById(R.id.sButton1).setOnClickListener(new QrisClickListener(activity, 1));
                sheetContent.findViewById(R.id.sButton2).setOnClickListener(new SheetButtonListener(bottomSheetDialog1, 6));
                break;
            case 4:
                final DetailListAdapter listingController = (DetailListAdapter)this.owner;
                final AlertDialog alertDialog1 = (AlertDialog)this.extra;
                final BaseActivity activity3 = (BaseActivity)this.view;
                // This mode touches nothing inside the dialog. It only installs a
                // MultiTypeCallback on the adapter, built from the dialog and the activity.
                listingController.callback = new MultiTypeCallback(alertDialog1, activity3, 19);
                break;
            case 5:
                final PaymentForm orderFlow = (PaymentForm)this.owner;
                final View sheetContent2 = (View)this.view;
                final PassCodeView passCodeView = (PassCodeView)this.extra;
                // Same peek-height step as modes 1 and 3, casting the dialog inline.
                final FrameLayout sheet2 = ((BottomSheetDialog)dialog).findViewById(R.id.design_bottom_sheet);
                if(sheet2 != null){
                    final BottomSheetBehavior behavior = BottomSheetBehavior.from(sheet2);
                    behavior.setPeekHeight(sheetContent2.getHeight());
                }
                // Back and confirm buttons route to PinDialogClickListener with modes 3 and 4 on
                // the same PaymentForm.
                sheetContent2.findViewById(R.id.backButton).setOnClickListener(new PinDialogClickListener(orderFlow, 3));
                sheetContent2.findViewById(R.id.button).setOnClickListener(new PinDialogClickListener(orderFlow, 4));
                // Each change in the entered passcode is forwarded to MultiTypeCallback mode 22
                // along with the form and the view.
                passCodeView.setOnTextChangeListener(new MultiTypeCallback(orderFlow, passCodeView, 22));
                break;
            default:
                final NotificationsFragment notificationsFragment = (NotificationsFragment)this.owner;
                final View sheetContent3 = (View)this.view;
                final Stock notification = (Stock)this.extra;
                sheetContent3.findViewById(R.id.close).setOnClickListener(new DialogDismissListener(dialog, 15));
                // The Stock item shown in the sheet travels with the dialog to
                // DispatchClickListener mode 17.
                sheetContent3.findViewById(R.id.button).setOnClickListener(new DispatchClickListener(notificationsFragment, dialog, notification, 17));
                break;
        }
    }
}
