/*
 * Runs the screen for sending a transfer to a bank account: picking a bank, entering an account
 * number and amount, checking the account, then confirming in a detail sheet. onCreate wires each
 * control to numbered listener codes, and onCreateOptionsMenu makes the first "get" call whose
 * callback fills the shared fields (bankList, maxAmount, the messages, inquiryEnabled).
 * requestInquiry sends the bank, account number and amount through sendRequest.
 * handleInquiryResponse then either shows an error message or opens the detail sheet, which
 * bindDetailDialog fills once it is shown. updateInfoViews resets the form and applies the loaded
 * messages and the enabled flag to the views.
 */
package com.w38s.madera;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.alert.AlertAction;
import app.callback.MultiCallback;
import app.dialog.AlertBuilder;
import app.dispatch.MenuActionListener;
import app.listing.ContactAdapter;
import app.model3.Account2;
import app.model3.AppStore;
import app.network.ApiClient;
import app.progress.ProgressDialog;
import app.progress.ProgressDialogBuilder;
import app.ui.AmountTextWatcher;
import app.ui.ClickDispatcher;
import app.ui.DialogShowListener2;
import app.ui.FilterTextWatcher;
import app.ui.HomeTabMediator;
import app.ui.LinkTouchListener;
import app.ui.MultiActionClickListener;
import app.ui.TransferClickListener;
import app.ui.TransferPickListener;
import app.util.ViewUtils;
import app.web.ApiCallback;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.orderkuota.app.R;
import com.w38s.RequestContactActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class TransferActivity extends RequestContactActivity {
	public static final int DEFAULT_FLAG = 0;
	public MenuItem progressMenuItem;
	public TextView balanceView;
	public AutoCompleteTextView bankInput;
	public MaterialButton submitButton;
	public TextInputEditText accountNumberInput;
	public EditText amountInput;
	/**
	 * Boxed values filled from the server response; addAmount unboxes maxAmount, so it must be set
	 * before the quick-add buttons are used.
	 */
	public Long minAmount,maxAmount,availableBalance;
	public ApiClient requestClient;
	public ProgressDialog progressDialog;
	public BottomSheetDialog bottomSheetDialog;
	public long pendingAmount;
	/**
	 * A null inquiryToken keeps the submit button disabled (see updateSubmitButton); bankCode
	 * holds the key of the chosen entry in bankList.
	 */
	public String inquiryToken, bankCode;
	/**
	 * Keyed by bank code; each usable value is an object with at least "status", "name" and "fee",
	 * read by the list and detail dialogs.
	 */
	public JSONObject bankList;
	public HomeTabMediator inquiryStatus;
	public boolean inquiryEnabled;
	public String infoMessage;
	public String statusMessage;
	public String helpMessage;
	public String accountNumber;
	public String accountHolder;
	public long balance;
	public String referenceNumber;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set content view
		setContentView(R.layout.madera_transfer_activity);

		Toolbar toolbar = findViewById(R.id.toolbar);
		// Created before any listener is attached, because onCreateOptionsMenu and sendRequest
		// post through this client.
		requestClient = new ApiClient(this);
		setSupportActionBar(toolbar);

		getOnBackPressedDispatcher().addCallback(new MenuActionListener(this, 11));
		toolbar.setNavigationOnClickListener(new TransferClickListener(this, DEFAULT_FLAG));
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
		bankInput = findViewById(R.id.bank);
		accountNumberInput = findViewById(R.id.accountNumber);
		amountInput = findViewById(R.id.amount);
		submitButton = findViewById(R.id.button);

		balanceView = findViewById(R.id.balance);
		// Stays disabled until updateInfoViews sees inquiryEnabled set.
		balanceView.setEnabled(false);
		balanceView.setOnClickListener(new TransferClickListener(this, 3));
		// The same watcher class serves both fields, told apart by the code 0 or 1.
		accountNumberInput.addTextChangedListener(new AmountTextWatcher(this, 0));
		amountInput.addTextChangedListener(new AmountTextWatcher(this, 1));
		bankInput.setOnClickListener(new TransferClickListener(this, 4));
		((TextInputLayout) bankInput.getParent().getParent()).setEndIconOnClickListener(new TransferClickListener(this, 5));
		((TextInputLayout) accountNumberInput.getParent().getParent()).setEndIconOnClickListener(new TransferClickListener(this, 6));
		findViewById(R.id.add10).setOnClickListener(new TransferClickListener(this, 7));
		findViewById(R.id.add50).setOnClickListener(new TransferClickListener(this, 8));
		findViewById(R.id.add100).setOnClickListener(new TransferClickListener(this, 9));
		findViewById(R.id.add200).setOnClickListener(new TransferClickListener(this, 10));
		submitButton.setOnClickListener(new TransferClickListener(this, 11));
	}

	/**
	 * Adds a quick-add step to the typed amount and caps the result at maxAmount, for example
	 * "40.000" plus 50000 gives 90000, or 75000 if maxAmount is 75000.
	 */
	public final void addAmount(long add) {
		if(amountInput != null) {
			// An empty field takes the step as is, with no maxAmount check on this path.
			if(amountInput.getText() == null || amountInput.getText().toString().isEmpty()) {
				amountInput.setText(String.valueOf(add));
			} else {
				// Non-digits such as grouping dots are stripped before parsing, so a formatted
				// amount still adds up.
				long now = Long.parseLong(amountInput.getText().toString().replaceAll("\\D", "")) + add;
				if(now > maxAmount) {
					amountInput.setText(String.valueOf(maxAmount));
				} else {
					amountInput.setText(String.valueOf(now));
				}
			}
		}
	}

	/**
	 * Enables submit only when an inquiry token exists, the account number is not blank and the
	 * amount is not empty; clearing the token is enough to block submission.
	 */
	public final void updateSubmitButton() {
		submitButton.setEnabled(
			inquiryToken != null &&
				accountNumberInput.getText() != null &&
				!ViewUtils.isBlank(accountNumberInput) &&
				!amountInput.getText().toString().isEmpty()
		);
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// A menu item used only as a spinner while the first data load runs.
		progressMenuItem = menu.add(R.string.dot3);
		progressMenuItem.setActionView(R.layout.madera_progress_bar);
		// 2 is MenuItem.SHOW_AS_ACTION_ALWAYS, so the spinner sits in the toolbar, not the
		// overflow menu.
		progressMenuItem.setShowAsActionFlags(2);
		progressMenuItem.setVisible(true);

		progressMenuItem.setVisible(true);

		// The request starts from the stored request headers and adds the "get" action; the
		// MultiCallback with code 4 handles the reply.
		HashMap<String, String> parts = prefs.getRequestHeaders();
		parts.put("requests[madera_transfer][action]", "get");

		requestClient.postForm(AppStore.apiUrl("get"), parts, new MultiCallback(this, 4));

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Shows one progress dialog and posts params to the "get" endpoint; the params map is handed
	 * to ApiCallback so the reply handler can read back what was sent.
	 */
	public final void sendRequest(HashMap<String, String> params, boolean useExtra) {
		// The dialog is built once and reused across requests, and it cannot be cancelled by the
		// user.
		if (progressDialog == null) {
			ProgressDialogBuilder builder = new ProgressDialogBuilder(activity);
			builder.message = getString(R.string.please_wait_);
			builder.cancelable = false;
			progressDialog = new ProgressDialog(builder);
		}

		// Guards against calling show twice when a second request starts while the dialog is still
		// visible.
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}

		if (useExtra) {
			// A get_account_inquiry value already in params is kept; "1" is added only when the
			// key is missing.
			if (!params.containsKey("requests[madera_transfer][get_account_inquiry]")) {
				params.put("requests[madera_transfer][get_account_inquiry]", "1");
			}
		}

		requestClient.postForm(AppStore.apiUrl("get"), params, new ApiCallback(this, params, 9));
	}

	/**
	 * sender is the bank code and receiver the account number; the amount goes in through
	 * buildParams and the other two are added afterwards.
	 */
	public final void requestInquiry(String sender, String receiver, String amount) {
		HashMap<String, String> params = ViewUtils.buildParams(
			prefs,
			"requests[madera_transfer][action]", "inquiry",
			"requests[madera_transfer][amount]", amount
		);

		params.put("requests[madera_transfer][bank]", sender);
		params.put("requests[madera_transfer][account_number]", receiver);

		// Passing false leaves out the get_account_inquiry flag.
		sendRequest(params, false);
	}

	/**
	 * Builds a searchable bottom sheet of banks from bankList and throws JSONException if an entry
	 * lacks the read keys.
	 */
	public final void showBankListDialog() throws JSONException {
		View view = View.inflate(activity, R.layout.contact_list_dialog, null);
		Toolbar toolbar = view.findViewById(R.id.toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
		if (toolbar.getNavigationIcon() != null) {
			toolbar.getNavigationIcon().setTint(getResources().getColor(R.color.black2white));
		}
		final EditText searchInput = view.findViewById(R.id.search);
		searchInput.setHint(R.string.search_bank);
		final RecyclerView recycledList = view.findViewById(R.id.recyclerView);

		ArrayList<Account2> bankListArray = new ArrayList<>();
		// Order follows the JSONObject key order; values that are not objects are skipped.
		Iterator<String> it = bankList.keys();
		while (it.hasNext()) {
			String now = it.next();
			if (bankList.get(now) instanceof JSONObject) {
				// Only entries whose status is exactly "OPERATIONAL" are listed, so a bank with
				// any other status cannot be picked.
				if (bankList.getJSONObject(now).getString("status").equals("OPERATIONAL")) {
					Account2 account = new Account2();
					// The bankList key becomes the item code, which a pick hands back through
					// TransferPickListener.
					account.code = now;
					account.name = bankList.getJSONObject(now).getString("name");
					// Every listed bank gets the same fixed description and icon.
					account.description = "Biaya layanan sesuai ketentuan";
					account.iconRes = R.drawable.ic_baseline_account_balance_24;
					bankListArray.add(account);
				}
			}
		}

		final ContactAdapter contactsAdapter = new ContactAdapter(bankListArray, new TransferPickListener(this));
		// Code 0 makes the watcher filter the adapter's list as the search text changes.
		searchInput.addTextChangedListener(new FilterTextWatcher(contactsAdapter, 0));

		recycledList.setLayoutManager(new LinearLayoutManager(this));
		recycledList.setItemAnimator(new DefaultItemAnimator());
		recycledList.setAdapter(contactsAdapter);

		// Replaces the reference in bottomSheetDialog, so later code that closes it acts on this
		// sheet.
		bottomSheetDialog = new BottomSheetDialog(activity);
		bottomSheetDialog.setContentView(view);
		bottomSheetDialog.setCancelable(true);
		bottomSheetDialog.setOnShowListener(new DialogShowListener2(view, toolbar, 0));
		bottomSheetDialog.show();
	}

	/**
	 * amount must be a plain digit string, since Long.parseLong throws on grouping marks; sender
	 * must be a key of bankList holding "name" and "fee".
	 */
	public final void showTransferDetailDialog(final String sender, String receiver, String accountHolder, String amount) throws JSONException {
		View view = View.inflate(activity, R.layout.madera_transfer_detail_dialog, null);
		TextView transferAmount = view.findViewById(R.id.amount);
		transferAmount.setText(AppStore.formatRupiah(Long.parseLong(amount)));
		TextView bankName = view.findViewById(R.id.bank);
		bankName.setText(bankList.getJSONObject(sender).getString("name"));
		TextView accountNumberLabel = view.findViewById(R.id.accountNumber);
		accountNumberLabel.setText(new StringBuilder().append(receiver).append("\n").append(accountHolder).toString());

		// The fee is read here but shown only later, when bindDetailDialog adds it to the amount.
		long fee = bankList.getJSONObject(sender).getLong("fee");

		bottomSheetDialog = new BottomSheetDialog(this);
		bottomSheetDialog.setContentView(view);
		bottomSheetDialog.setCancelable(true);
		// Binding waits for the show event so the inflated view has been measured.
		bottomSheetDialog.setOnShowListener(dialog -> {
			bindDetailDialog(
					TransferActivity.this,
					view,
					fee,
					sender,
					receiver,
					amount,
					dialog
			);
		});
		bottomSheetDialog.show();
	}

	/**
	 * A message-only alert with one positive action and no title or negative button.
	 */
	public final void showMessageDialog(String message){
		AlertBuilder builder = new AlertBuilder(this);
		builder.positiveAction = new AlertAction(2);
		builder.negativeAction = null;
		builder.title = null;
		builder.message = message;
		builder.build().show();
	}

	/**
	 * Treats three fixed codes as errors and any other response as the account holder's name.
	 */
	public static void handleInquiryResponse(TransferActivity _this, HashMap<String, String> sentParams, String response) throws JSONException {
		switch (response) {
			case "SUSPECTED_ACCOUNT":
			case "INVALID_ACCOUNT_NUMBER":
			case "BLACK_LISTED":
				// Underscores become spaces for display, so "INVALID_ACCOUNT_NUMBER" reads
				// "INVALID ACCOUNT NUMBER".
				_this.showMessageDialog(response.replaceAll("_", " "));
				break;
			default:
				// The bank, account and amount come from the map sent with the inquiry, not from
				// the current inputs, so later edits do not change the sheet.
				_this.showTransferDetailDialog(
					sentParams.get("requests[madera_transfer][bank]"),
					sentParams.get("requests[madera_transfer][account_number]"),
					response,
					sentParams.get("requests[madera_transfer][amount]")
				);
		}
	}

	/**
	 * Runs from the dialog's show listener, so the view is laid out and view.getHeight() is real
	 * rather than 0. A null inquiryStatus shows the amount + fee sum in place of the
	 * info button. For example, 100000 and 2500 display as 102500 through prefs.fromRp.
	 */
	public static void bindDetailDialog(TransferActivity _this, View view, long fee, String sender, String receiver, String amount, DialogInterface dialog) {
		FrameLayout bottomSheet = ((BottomSheetDialog) dialog).findViewById(R.id.design_bottom_sheet);
		if (bottomSheet != null) {
			BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
			// The peek height equals the content height, so the sheet opens showing the whole view
			// rather than only part of it.
			behavior.setPeekHeight(view.getHeight());
		}

		TextView feeView = view.findViewById(R.id.fee);
		MaterialButton infoButton = view.findViewById(R.id.info);
		if(_this.inquiryStatus == null) {
			feeView.setText(AppStore.formatRupiah(Long.parseLong(amount) + fee));
			feeView.setVisibility(View.VISIBLE);
			infoButton.setVisibility(View.GONE);
		} else {
			feeView.setVisibility(View.GONE);
			infoButton.setVisibility(View.VISIBLE);
			infoButton.setText((String) _this.inquiryStatus.tabLayout);
			if(!_this.inquiryStatus.attached) {
				infoButton.setIcon(null);
			}
			// The viewPager string wins over adapter; when both are empty the info button stays
			// visible but has no click handler.
			if(!((String) _this.inquiryStatus.viewPager).isEmpty()) {
				infoButton.setOnClickListener(new TransferClickListener(_this, 1));
			}else if(!((String) _this.inquiryStatus.adapter).isEmpty()) { // is Html
				View dialogView = View.inflate(_this.activity, R.layout.dialog_text_view, null);
				TextView textView = dialogView.findViewById(R.id.text);
				// Flag 0 is Html.FROM_HTML_MODE_LEGACY on API 24 and up; older versions use the
				// one-argument form.
				textView.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
					? (Html.fromHtml((String) _this.inquiryStatus.adapter, 0))
					: (Html.fromHtml((String) _this.inquiryStatus.adapter)));

				textView.setOnTouchListener(new LinkTouchListener(_this.prefs, textView, 2));
				infoButton.setOnClickListener(new ClickDispatcher(_this, dialogView, 8));
			}
		}

		view.findViewById(R.id.close).setOnClickListener(new TransferClickListener(_this, 2));
		// The confirm button carries the sender, receiver and amount through to the multi-action
		// listener with code 1.
		view.findViewById(R.id.button).setOnClickListener(new MultiActionClickListener(_this, sender, receiver, amount, 1));
	}

	/**
	 * Clears the inquiry token and bank text, so the user must pick a bank again before submit can
	 * be enabled.
	 */
	public static void updateInfoViews(TransferActivity _this){
		_this.inquiryToken = null;
		_this.bankInput.setText("");

		// Null and empty messages are treated alike and hide their block.
		if(_this.infoMessage != null && !_this.infoMessage.isEmpty()) {
			TextView info = _this.findViewById(R.id.message);
			info.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? (Html.fromHtml(_this.infoMessage, 0)) : (Html.fromHtml(_this.infoMessage)));
			info.setOnTouchListener(new LinkTouchListener(_this.prefs, info, 2));

			_this.findViewById(R.id.layoutInfo).setVisibility(View.VISIBLE);
		}else{
			_this.findViewById(R.id.layoutInfo).setVisibility(View.GONE);
		}

		if (_this.helpMessage != null && !_this.helpMessage.isEmpty()) {
			TextView help = _this.findViewById(R.id.info);
			help.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(_this.helpMessage, 0) : Html.fromHtml(_this.helpMessage));
			help.setOnTouchListener(new LinkTouchListener(_this.prefs, help, 2));

			_this.findViewById(R.id.help).setVisibility(View.VISIBLE);
		} else {
			_this.findViewById(R.id.help).setVisibility(View.GONE);
		}

		// One flag turns the balance view, the card and the bank field on or off together.
		if (_this.inquiryEnabled) {
			_this.balanceView.setEnabled(true);
			_this.findViewById(R.id.materialCardView).setVisibility(View.VISIBLE);
			((TextInputLayout) _this.bankInput.getParent().getParent()).setEnabled(true);
		} else {
			_this.balanceView.setEnabled(false);
			((TextInputLayout) _this.bankInput.getParent().getParent()).setEnabled(false);
			_this.findViewById(R.id.materialCardView).setVisibility(View.GONE);
		}
	}

}
