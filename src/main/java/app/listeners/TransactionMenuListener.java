/*
 * Dispatches the transaction details menu items to the activity and also builds the print dialog.
 * Every branch reads or changes state on the shared activity, such as its printer helper,
 * permission launcher, PDF URL, selling price and preferences, and returns true to consume the
 * click. The print branch fills the dialog from the activity's saved prices and print preferences.
 * It then defers all confirmation handling to a show listener that receives the dialog and every
 * input.
 */
package app.listeners;

import androidx.appcompat.app.AlertDialog;
import android.Manifest;
import android.os.Build;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.orderkuota.app.R;
import com.w38s.TransactionDetailsActivity;

import app.bluetooth.MaterialAlertBuilder;
import app.ui.DialogDismissListener2;

/**
 * Handles the transaction-details menu items. The action code picks the item: 0 is cancel, 1 is
 * print receipt, 2 is share, 3 opens the PDF, and any other value opens the print dialog.
 */
public final class TransactionMenuListener implements MenuItem.OnMenuItemClickListener {

	public final int action;
	public final TransactionDetailsActivity activity;

	public TransactionMenuListener(TransactionDetailsActivity activity, int action) {
		this.action = action;
		this.activity = activity;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem menuItem) {
		int action = this.action;
		TransactionDetailsActivity activity = this.activity;
		switch (action) {
			case 0 -> {
				int i = TransactionDetailsActivity.DEFAULT_FLAG;
				MaterialAlertBuilder materialAlertBuilder = new MaterialAlertBuilder(activity.activity);
				materialAlertBuilder.setTitle(activity.getString(R.string.cancel_transaction));
				materialAlertBuilder.setMessage(activity.getString(R.string.cancel_transaction_message));
				// Only the "yes" button acts, through the listener's mode 6. "No" goes to the
				// dismiss listener.
				materialAlertBuilder.setPositiveButton(R.string.yes, new DialogActionListener(activity, 6));
				materialAlertBuilder.setNegativeButton(R.string.no, new DialogDismissListener2(12));
				materialAlertBuilder.show();
				return true;
			}
			case 1 -> {
				activity.printerHelper.print();
				return true;
			}
			case 2 -> {
				// The retry count is set before either path, so both the permission result and the
				// direct share see the same value.
				activity.retryCount = 2;
				// Below API 29, writing the PDF requires WRITE_EXTERNAL_STORAGE (0 is
				// PERMISSION_GRANTED), so a missing grant is requested first. From API 29 onwards
				// the check is skipped.
				if (Build.VERSION.SDK_INT < 29 && ContextCompat.checkSelfPermission(activity.activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0) {
					activity.pdfLauncher.launch(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
				} else {
					activity.showSharePdfDialog();
				}
				return true;
			}
			case 3 -> {
				int i = TransactionDetailsActivity.DEFAULT_FLAG;
				activity.appStore.openUrl(activity.pdfUrl);
				return true;
			}
		}
		final int i = TransactionDetailsActivity.DEFAULT_FLAG;
		final TransactionDetailsActivity transactionDetailsActivity = this.activity;
		View view = View.inflate(transactionDetailsActivity.activity, R.layout.print_share_dialog, null);

		TextInputEditText priceEditText = view.findViewById(R.id.price);
		AutoCompleteTextView paperSize = view.findViewById(R.id.paperSize);
		TextInputEditText header = view.findViewById(R.id.header);
		TextInputEditText footer = view.findViewById(R.id.footer);
		MaterialCheckBox checkbox = view.findViewById(R.id.checkbox);

		// The checkbox label is built by substituting the transaction's voucher code into the
		// {CODE} placeholder.
		checkbox.setText(transactionDetailsActivity.getString(R.string.xyz_save_sp)
				.replace("{CODE}", transactionDetailsActivity.transaction.voucherCode));

		// The save option is offered only when there is no payment object and the price has not
		// been edited.
		if (transactionDetailsActivity.payment != null || transactionDetailsActivity.priceEdited) {
			checkbox.setVisibility(View.GONE);
		} else {
			checkbox.setVisibility(View.VISIBLE);
		}

		RadioGroup statusGroup = view.findViewById(R.id.status);
		statusGroup.setVisibility(View.VISIBLE);

		// Only an exact "kasbon" status preselects kasbon. A null or any other status preselects
		// lunas.
		if (transactionDetailsActivity.voucherData.status != null
				&& transactionDetailsActivity.voucherData.status.equals("kasbon"))
			statusGroup.check(R.id.kasbon);
		else
			statusGroup.check(R.id.lunas);

		// When the "print_show_form" preference is on (the default), a "more" button is shown. Its
		// click listener receives the size, header and footer layouts, and the scrollbars are kept
		// visible for the longer form.
		if (transactionDetailsActivity.appStore.prefs.getBoolean("print_show_form", true)) {
			final TextInputLayout sizeLayout = ((TextInputLayout) paperSize.getParent().getParent());
			final TextInputLayout headerLayout = ((TextInputLayout) header.getParent().getParent());
			final TextInputLayout footerLayout = ((TextInputLayout) footer.getParent().getParent());

			MaterialButton more = view.findViewById(R.id.more);
			more.setVisibility(View.VISIBLE);
			more.setOnClickListener(new FormClickListener(transactionDetailsActivity, sizeLayout, more, headerLayout, footerLayout, 0));
			view.findViewById(R.id.nestedScrollView).setScrollbarFadingEnabled(false);
		}

		// An existing non-empty selling price is kept; otherwise the transaction price is used. It
		// is written back so that later reads on the activity see the value shown in the field.
		String sell = transactionDetailsActivity.sellingPrice != null && !transactionDetailsActivity.sellingPrice.isEmpty()
				? transactionDetailsActivity.sellingPrice
				: transactionDetailsActivity.transaction.price;
		transactionDetailsActivity.sellingPrice = sell;
		priceEditText.setText(sell);

		// Defaults are 58mm paper and empty header and footer. The dropdown offers only 58mm and
		// 80mm, but the saved text is shown as it is.
		String printSize = transactionDetailsActivity.appStore.prefs.getString("print_size", "58mm");
		String printHeader = transactionDetailsActivity.appStore.prefs.getString("print_header", "");
		String printFooter = transactionDetailsActivity.appStore.prefs.getString("print_footer", "");

		paperSize.setText(printSize);
		paperSize.setAdapter(new ArrayAdapter<>(transactionDetailsActivity.activity, android.R.layout.simple_spinner_dropdown_item, new String[]{"58mm", "80mm"}));
		header.setText(printHeader);
		footer.setText(printFooter);

		MaterialAlertBuilder dialogBuilder = new MaterialAlertBuilder(transactionDetailsActivity.activity);

		// Not cancelable, so the dialog closes only through its buttons or the code behind them.
		dialogBuilder.setCancelable(false);
		dialogBuilder.setView(view);
		dialogBuilder.setNegativeButton(R.string.cancel, new DialogDismissListener2(12));
		// The print button gets no listener here. The dialog and all its inputs go to the show
		// listener, which runs once the dialog and its buttons exist.
		dialogBuilder.setPositiveButton(R.string.print, null);
		final AlertDialog dialog = dialogBuilder.create();

		dialog.setOnShowListener(new TransactionDialogListener(transactionDetailsActivity, dialog, priceEditText, statusGroup, checkbox, paperSize, header, footer));
		dialog.show();
		return true;
	}
}
