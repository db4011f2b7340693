/*
 * Finishes wiring a dialog once it is on screen, for one of four flows picked by kind: a QR-code
 * alert, a send-balance PIN sheet, a quick-order sheet and a cash-out PIN sheet. The constructor
 * takes an owner plus five flow-specific objects, and onShow casts them back to the types that
 * flow expects. A caller must therefore pass them in the order its branch reads them. The two PIN
 * branches size the bottom sheet and hook the PIN pad to a PinConfirmListener, which submits the
 * request once four digits are entered.
 */
package app.listeners;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.squareup.picasso.Picasso;
import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.bluetooth.DialogButtonListener;
import app.bluetooth.QuickOrderDialog;
import app.dialog.AlertBuilder;
import app.model3.CategoryItem;
import app.model3.Product;
import app.model3.Transaction;
import app.ui.ClickDispatcher;
import app.ui.ConfirmClickListener;
import cashout.CashOutSendFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.orderkuota.app.R;
import com.w38s.NorroTroActivity;
import com.w38s.SendBalanceActivity;
import com.w38s.passcodeview.PassCodeView;

public final class DialogShowListener2 implements DialogInterface.OnShowListener {
    /**
     * 0 is the QR alert, 1 send-balance and 2 quick order; any other value runs the cash-out
     * branch.
     */
    public final int kind;
    public final Object owner;
    public final View view;
    /**
     * extra1 to extra5 hold different types per kind; an object of the wrong type fails with
     * ClassCastException at its cast in onShow.
     */
    public final Object extra1;
    public final Object extra2;
    public final Object extra3;
    public final Object extra4;
    public final Object extra5;

    public DialogShowListener2(Object owner, View view, Object extra1, Object extra2, Object extra3, Object extra4, Object extra5, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.view = view;
        this.extra1 = extra1;
        this.extra2 = extra2;
        this.extra3 = extra3;
        this.extra4 = extra4;
        this.extra5 = extra5;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        int kind = this.kind;
        View view = this.view;
        Object extra5 = this.extra5;
        Object extra4 = this.extra4;
        Object extra3 = this.extra3;
        Object extra2 = this.extra2;
        Object extra1 = this.extra1;
        Object owner = this.owner;
        switch (kind) {
            case 0:
                NorroTroActivity norroTroActivity = (NorroTroActivity) owner;
                AlertDialog alertDialog = (AlertDialog) extra1;
                Transaction transaction = (Transaction) extra2;
                ImageView imageView = (ImageView) extra3;
                TextView textView = (TextView) extra4;
                Chip chip = (Chip) extra5;
                int defaultValue = NorroTroActivity.DEFAULT_VALUE;
                View view2 = this.view;
                view2.findViewById(R.id.close).setOnClickListener(new CloseClickListener(alertDialog, 1));
                // The QR image is fetched from the transaction's URL, and the AlertBuilder passed
                // as Picasso's callback gets the activity, text view, layout, dialog and chip to
                // work with when the load finishes.
                Picasso.get().load(transaction.qrcodeUrl).into(imageView, new AlertBuilder(norroTroActivity, textView, view2, alertDialog, chip, 8));
                break;
            case 1:
                SendBalanceActivity sendBalanceActivity = (SendBalanceActivity) owner;
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) extra1;
                PassCodeView passCodeView = (PassCodeView) extra2;
                String receiver = (String) extra3;
                String amount = (String) extra4;
                String note = (String) extra5;
                int sendBalanceDefaultValue = SendBalanceActivity.DEFAULT_VALUE;
                // design_bottom_sheet is the Material bottom sheet container, and the null check
                // skips sizing if it is absent. Setting the peek height to the content view's
                // current height makes the sheet open at that height rather than the default peek.
                FrameLayout frameLayout = (FrameLayout) ((BottomSheetDialog) dialogInterface).findViewById(R.id.design_bottom_sheet);
                if (frameLayout != null) {
                    BottomSheetBehavior.from(frameLayout).setPeekHeight(view.getHeight());
                }
                view.findViewById(R.id.backButton).setOnClickListener(new DialogDismissListener2(bottomSheetDialog, 4));
                view.findViewById(R.id.button).setOnClickListener(new ClickDispatcher(sendBalanceActivity, bottomSheetDialog, 27));
                // receiver, amount and note are handed on unchanged; the listener puts them into
                // the send-balance request when the fourth PIN digit arrives.
                passCodeView.setOnTextChangeListener(new PinConfirmListener(sendBalanceActivity, passCodeView, bottomSheetDialog, receiver, amount, note, 0));
                break;
            case 2:
                QuickOrderDialog quickOrderDialog = (QuickOrderDialog) owner;
                CategoryItem categoryItem = (CategoryItem) extra1;
                TextInputEditText textInputEditText = (TextInputEditText) extra2;
                TextInputLayout textInputLayout = (TextInputLayout) extra3;
                TextInputEditText textInputEditText2 = (TextInputEditText) extra4;
                TextInputLayout textInputLayout2 = (TextInputLayout) extra5;
                FrameLayout frameLayout2 = (FrameLayout) ((BottomSheetDialog) dialogInterface).findViewById(R.id.design_bottom_sheet);
                if (frameLayout2 != null) {
                    BottomSheetBehavior.from(frameLayout2).setPeekHeight(view.getHeight());
                }
                MaterialButton materialButton = (MaterialButton) view.findViewById(R.id.buttonBuy);
                Product product = quickOrderDialog.product;
                // Checks run in order and the first match wins, so slug tests beat name tests: a
                // product slugged "sewa-..." and named "Cek ..." still gets rent_now. A nonzero
                // price keeps the layout's label unless the name starts with "bayar". A zero price
                // that reaches the end gets cek_now. Example: name "Bayar Listrik", slug "pln",
                // price 0 gives cek_now, while the same product at price 5000 gives bayar_now.
                if (product.slug.startsWith("rental") || product.slug.startsWith("sewa")) {
                    materialButton.setText(R.string.rent_now);
                } else if (product.slug.startsWith("donasi")) {
                    materialButton.setText(R.string.donation_now);
                } else if (product.name.toLowerCase().startsWith("cek")) {
                    materialButton.setText(R.string.cek_now);
                } else if (product.price != 0) {
                    if (product.name.toLowerCase().startsWith("bayar")) {
                        materialButton.setText(R.string.bayar_now);
                    }
                } else {
                    materialButton.setText(R.string.cek_now);
                }
                // The buy button's listener gets the category and both input/layout pairs read
                // from the extras above.
                materialButton.setOnClickListener(new ConfirmClickListener(quickOrderDialog, categoryItem, textInputEditText, textInputLayout, textInputEditText2, textInputLayout2, 6));
                view.findViewById(R.id.close).setOnClickListener(new DialogButtonListener(quickOrderDialog, 0));
                break;
            default:
                // Cash-out flow; reached for every kind other than 0, 1 and 2.
                CashOutSendFragment cashOutSendFragment = (CashOutSendFragment) owner;
                BottomSheetDialog bottomSheetDialog2 = (BottomSheetDialog) extra1;
                PassCodeView passCodeView2 = (PassCodeView) extra2;
                String cashOutAmount = (String) extra3;
                String name = (String) extra4;
                String phone = (String) extra5;
                FrameLayout frameLayout3 = (FrameLayout) ((BottomSheetDialog) dialogInterface).findViewById(R.id.design_bottom_sheet);
                if (frameLayout3 != null) {
                    BottomSheetBehavior.from(frameLayout3).setPeekHeight(view.getHeight());
                }
                view.findViewById(R.id.backButton).setOnClickListener(new DialogDismissListener2(bottomSheetDialog2, 11));
                view.findViewById(R.id.button).setOnClickListener(new SwitchClickListener(cashOutSendFragment, bottomSheetDialog2, 22));
                // The cash-out values fill PinConfirmListener's receiver, amount and note slots in
                // that order. There, receiver carries the amount, amount carries the name and note
                // carries the phone, and kind 1 maps them to the cash-out request fields.
                passCodeView2.setOnTextChangeListener(new PinConfirmListener(cashOutSendFragment, passCodeView2, bottomSheetDialog2, cashOutAmount, name, phone, 1));
                break;
        }
    }
}
