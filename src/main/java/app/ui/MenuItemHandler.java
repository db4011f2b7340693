/*
 * Routes a clicked menu item to one screen action chosen by actionId, using target as the activity
 * that owns the menu. Each branch casts target to the one activity type it works with, so a
 * handler built with the wrong activity for its id throws ClassCastException on the first click.
 * The branches cover the following: preparing the QRIS payment details view and posting a delayed
 * print task; launching the scanner; opening an edit dialog for a transfer's total and note;
 * opening the transfer screen; confirming delete-all on favourites or shipping addresses; and
 * going back to the home screen. Every branch returns true, so the click is always reported as
 * handled.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.orderkuota.app.R;
import com.w38s.BalanceActivity;
import com.w38s.FavoritesActivity;
import com.w38s.HomeActivity;
import com.w38s.ShippingAddressActivity;
import com.w38s.SubcategoryActivity;
import com.w38s.TransferActivity;
import com.w38s.WebViewActivity;
import com.w38s.madera.QRISPaymentDetailsActivity;
import com.w38s.madera.ScanQRISActivity;
import com.w38s.madera.TransferDetailsActivity;

import app.model3.AppStore;
import app.model3.WithdrawalRecord;

import app.bluetooth.MaterialAlertBuilder;
import androidx.core.content.ContextCompat;
import androidx.activity.result.ActivityResultLauncher;

public final class MenuItemHandler implements MenuItem.OnMenuItemClickListener {

    /**
     * Fixed at construction. Ids 0 to 6 have their own branch, and any other value falls to the
     * default branch, which expects a WebViewActivity.
     */
    public final int actionId;
    /**
     * Typed only as BaseActivity here. Each branch narrows it to the concrete activity it needs.
     */
    public final app.listeners.BaseActivity target;

    public MenuItemHandler(app.listeners.BaseActivity target, int actionId) {
        this.actionId = actionId;
        this.target = target;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        switch (this.actionId) {
            case 0:
                QRISPaymentDetailsActivity qRISPaymentDetailsActivity = (QRISPaymentDetailsActivity) this.target;
                // The toolbar and footer are hidden and the title text is shown before the print
                // task is posted, so the layout handed to PrintTask already has this visibility.
                qRISPaymentDetailsActivity.toolbar.setVisibility(View.GONE);
                qRISPaymentDetailsActivity.findViewById(R.id.footer).setVisibility(View.GONE);
                qRISPaymentDetailsActivity.toolbarTitle.setVisibility(View.VISIBLE);
                TextView textView = (TextView) qRISPaymentDetailsActivity.findViewById(R.id.message);
                // The message view keeps its space only when it has text, so an empty message
                // leaves no gap in the printed layout.
                if (!textView.getText().toString().isEmpty()) {
                    textView.setVisibility(View.VISIBLE);
                } else {
                    textView.setVisibility(View.GONE);
                }
                ((NestedScrollView) qRISPaymentDetailsActivity.findViewById(R.id.nestedScrollView)).fullScroll(33);
                // The 200 ms delay lets the visibility and scroll changes above be laid out before
                // PrintTask reads the layout. The no-argument Handler posts to the looper of the
                // calling thread, here the UI thread that delivered the click.
                new Handler().postDelayed(new PrintTask(qRISPaymentDetailsActivity, (LinearLayout) qRISPaymentDetailsActivity.findViewById(R.id.layout), textView, 0), 200L);
                return true;
            case 1:
                ScanQRISActivity scanQRISActivity = (ScanQRISActivity) this.target;
                int scanFlag = ScanQRISActivity.DEFAULT_FLAG;
                ActivityResultLauncher scanLauncher = scanQRISActivity.scanLauncher;
                // The scan result returns through whatever callback scanLauncher was registered
                // with on the activity, not through this handler.
                scanLauncher.launch(AppStore.scannerParams(true));
                return true;
            case 2:
                TransferDetailsActivity transferDetailsActivity = (TransferDetailsActivity) this.target;
                int transferFlag = TransferDetailsActivity.DEFAULT_FLAG;
                // Reuses the print/share dialog layout as an edit dialog. The paper size, footer
                // and checkbox fields are hidden below, and the header field is relabelled as the
                // note.
                View dialogView = View.inflate(transferDetailsActivity.activity, R.layout.print_share_dialog, null);
                ((TextView) dialogView.findViewById(R.id.title)).setText(R.string.edit);
                ImageView imageView = (ImageView) dialogView.findViewById(R.id.icon);
                Context context = transferDetailsActivity.activity;
                imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_baseline_edit_24));
                // The new input and its layout are stored on the activity, replacing any from an
                // earlier dialog, because the text watcher added below receives the activity
                // rather than the view.
                transferDetailsActivity.amountInput = (TextInputEditText) dialogView.findViewById(R.id.price);
                // A Material TextInputLayout wraps its EditText in an inner frame, so the layout
                // is the edit text's grandparent; the same lookup is used for the other fields
                // below.
                transferDetailsActivity.amountLayout = (TextInputLayout) transferDetailsActivity.amountInput.getParent().getParent();
                // 8194 is TYPE_CLASS_NUMBER combined with TYPE_NUMBER_FLAG_DECIMAL, so the
                // keyboard offers digits and a decimal point.
                transferDetailsActivity.amountInput.setInputType(8194);
                transferDetailsActivity.amountInput.addTextChangedListener(new AmountTextWatcher2(transferDetailsActivity, 1));
                TextView textView2 = transferDetailsActivity.amountInput;
                WithdrawalRecord withdrawalRecord = transferDetailsActivity.transaction;
                // Prefills the sum of amount and fee, not the amount alone. For example, an amount
                // of 50000 with a fee of 2500 shows 52500, in the String.valueOf form of the sum's
                // type.
                textView2.setText(String.valueOf(withdrawalRecord.amount + withdrawalRecord.fee));
                transferDetailsActivity.amountInput.setSelectAllOnFocus(true);
                transferDetailsActivity.amountLayout.setHint(transferDetailsActivity.getString(R.string.fee_service));
                TextInputLayout textInputLayout = (TextInputLayout) dialogView.findViewById(R.id.paperSize).getParent().getParent();
                textInputLayout.setVisibility(View.GONE);
                TextInputEditText textInputEditText = (TextInputEditText) dialogView.findViewById(R.id.header);
                String str = transferDetailsActivity.transaction.note;
                // A null note leaves the field as the layout defines it instead of writing "null".
                if (str != null) {
                    textInputEditText.setText(str);
                }
                TextInputLayout textInputLayout2 = (TextInputLayout) textInputEditText.getParent().getParent();
                textInputLayout2.setHint(R.string.keterangan);
                textInputLayout2.setHelperText("Contoh: Bayar Hutang");
                textInputLayout2.setHelperTextEnabled(true);
                textInputLayout2.setVisibility(View.VISIBLE);
                ((TextInputLayout) dialogView.findViewById(R.id.footer).getParent().getParent()).setVisibility(View.GONE);
                View checkbox = dialogView.findViewById(R.id.checkbox);
                checkbox.setVisibility(View.GONE);
                MaterialAlertBuilder materialAlertBuilder = new MaterialAlertBuilder(transferDetailsActivity.activity);
                materialAlertBuilder.setCancelable(true);
                materialAlertBuilder.setView(dialogView);
                materialAlertBuilder.setNegativeButtonResource(R.string.cancel, new DialogDismissListener2(0));
                // The save listener gets the note field directly, while the amount is reachable
                // through the activity's amountInput field set above.
                materialAlertBuilder.setPositiveButtonResource(R.string.save, new DialogActionListener(transferDetailsActivity, textInputEditText, 0));
                materialAlertBuilder.show();
                return true;
            case 3:
                BalanceActivity balanceActivity = (BalanceActivity) this.target;
                int balanceFlag = BalanceActivity.DEFAULT_FLAG;
                balanceActivity.startActivity(new Intent(balanceActivity.activity, TransferActivity.class));
                return true;
            case 4:
                FavoritesActivity favoritesActivity = (FavoritesActivity) this.target;
                int startIndex = FavoritesActivity.START_INDEX;
                MaterialAlertBuilder materialAlertBuilder2 = new MaterialAlertBuilder(favoritesActivity.activity);
                materialAlertBuilder2.setTitleResource(R.string.delete_all);
                materialAlertBuilder2.setMessageWithFont(favoritesActivity.getString(R.string.clear_favorite_message));
                materialAlertBuilder2.setNegativeButtonResource(R.string.no, new DialogDismissListener2(1));
                // Only the positive button deletes, through DialogActionListener with code 0; the
                // negative button just dismisses.
                materialAlertBuilder2.setPositiveButtonResource(R.string.yes, new app.listeners.DialogActionListener(favoritesActivity, 0));
                materialAlertBuilder2.show();
                return true;
            case 5:
                ShippingAddressActivity shippingAddressActivity = (ShippingAddressActivity) this.target;
                int initialValue = ShippingAddressActivity.initialValue;
                MaterialAlertBuilder materialAlertBuilder3 = new MaterialAlertBuilder(shippingAddressActivity.activity);
                materialAlertBuilder3.setTitleResource(R.string.delete_all);
                materialAlertBuilder3.setMessageWithFont(shippingAddressActivity.getString(R.string.confirm_message_1));
                // The same delete-all confirmation as for favourites, but with listener code 5 on
                // the shipping address activity.
                materialAlertBuilder3.setPositiveButtonResource(R.string.yes, new app.listeners.DialogActionListener(shippingAddressActivity, 5));
                materialAlertBuilder3.setNegativeButtonResource(R.string.no, new DialogDismissListener2(10));
                materialAlertBuilder3.show();
                return true;
            case 6:
                SubcategoryActivity subcategoryActivity = (SubcategoryActivity) this.target;
                int defaultCode = SubcategoryActivity.DEFAULT_CODE;
                // HomeActivity is started and this screen is then finished, so pressing back from
                // home does not return here.
                subcategoryActivity.startActivity(new Intent(subcategoryActivity.activity, HomeActivity.class));
                subcategoryActivity.finish();
                return true;
            default:
                WebViewActivity webViewActivity = (WebViewActivity) this.target;
                int defaultFlags = WebViewActivity.defaultFlags;
                // Any actionId outside 0 to 6 ends here and performs the same home-and-finish step
                // for a WebViewActivity.
                webViewActivity.startActivity(new Intent(webViewActivity.activity, HomeActivity.class));
                webViewActivity.finish();
                return true;
        }
    }
}
