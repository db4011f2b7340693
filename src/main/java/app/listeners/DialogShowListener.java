/*
 * Fills in a dialog's contents at the moment it is shown, with one setup for each mode value. The
 * meaning of host, anchor, arg1 and arg2 depends on the mode, and each branch casts them to the
 * types it expects. Five of the nine branches set the bottom sheet's peek height to the anchor's
 * height, so the collapsed sheet is as tall as that view. Every branch then attaches click,
 * date-picker or text listeners that carry the host and dialog forward. Mode 6 can also post a
 * customer check through ApiClient and schedule a follow-up task three seconds later.
 */
package app.listeners;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import androidx.appcompat.app.AlertDialog;
import com.squareup.picasso.Picasso;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.orderkuota.app.R;
import com.w38s.BalanceActivity;
import com.w38s.HomeActivity;
import com.w38s.NorroTroActivity;
import com.w38s.RequestContactActivity;
import com.w38s.SendMoneyActivity;

import app.menu.DropdownMenu;
import app.flow.ActionDispatcher;
import app.bluetooth.PaymentForm;
import app.listing.ProductImageAdapter;
import app.model3.PaymentInfo;
import app.model3.Transaction;
import app.network.ApiClient;
import app.sendmoney.SendMoneyFragment;
import app.ui.ClickDispatcher;
import app.ui.ConfirmClickListener;
import app.ui.DatePickerClickListener;
import app.ui.DialogDismissListener;
import app.ui.PrintTask;
import app.web.InputTextWatcher;
import deposit.DepositFragment;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

public final class DialogShowListener implements DialogInterface.OnShowListener {
	public final int mode;
	/**
	 * The types depend on mode; each case in onShow shows what these values are cast to.
	 */
	public final Object host, arg1, arg2;
	/**
	 * In most modes this is the dialog's content view and is searched with findViewById, but in
	 * modes 3 and 5 it is itself a MaterialButton.
	 */
	public final View anchor;

	/**
	 * Nothing is checked here, so a value of the wrong type for the chosen mode only fails, with a
	 * ClassCastException, once onShow runs.
	 */
	public DialogShowListener(Object host, View anchor, Object arg1, Object arg2, int mode) {
		this.mode = mode;
		this.host = host;
		this.anchor = anchor;
		this.arg1 = arg1;
		this.arg2 = arg2;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		switch (mode) {
			// Balance filter sheet: the dates are prefilled from the activity's filterParams, and
			// sButton1 confirms with both dates plus the field and layout from arg1 and arg2.
			case 0:{
				BalanceActivity a0 = (BalanceActivity) host;
				TextInputEditText t0 = (TextInputEditText) arg1;
				TextInputLayout l0 = (TextInputLayout) arg2;
				FrameLayout bottomSheet = (FrameLayout) ((BottomSheetDialog) dialog).findViewById(R.id.design_bottom_sheet);
				// The sheet container may be missing, so the peek height is set only when it is
				// found.
				if(bottomSheet != null) BottomSheetBehavior.from(bottomSheet).setPeekHeight(anchor.getHeight());
				TextInputEditText i0 = anchor.findViewById(R.id.sDate1);
				TextInputEditText i1 = anchor.findViewById(R.id.sDate2);
				i0.setText(a0.filterParams.getFromDate());
				i1.setText(a0.filterParams.getToDate());
				i0.setOnClickListener(new DatePickerClickListener(a0, i0, a0.getResources().getString(R.string.from_date), 4));
				i1.setOnClickListener(new DatePickerClickListener(a0, i1, a0.getResources().getString(R.string.to_date), 4));
				anchor.findViewById(R.id.sButton1).setOnClickListener(new ConfirmClickListener(a0, i0, i1, t0, l0, dialog));
				anchor.findViewById(R.id.sButton2).setOnClickListener(new ClickDispatcher(a0, dialog, 12));
				// These watchers are added after the prefill above, so setting the initial dates
				// does not reach them, and only later changes to the fields do.
				i0.addTextChangedListener(new InputTextWatcher(a0,"s_from_date", 5, false));
				i1.addTextChangedListener(new InputTextWatcher(a0,"s_to_date", 5, false));
				break;
			}
			
			// Gives the image adapter a DropdownMenu bound to this dialog and to the list in arg2,
			// replacing any listener it held before.
			case 1:{
				HomeActivity a0 = (HomeActivity) host;
				ProductImageAdapter a1 = (ProductImageAdapter) arg1;
				ArrayList a2 = (ArrayList) arg2;
				FrameLayout bottomSheet = (FrameLayout) ((BottomSheetDialog) dialog).findViewById(R.id.design_bottom_sheet);
				if(bottomSheet != null) BottomSheetBehavior.from(bottomSheet).setPeekHeight(anchor.getHeight());
				a1.listener = new DropdownMenu(a0, (BottomSheetDialog) dialog, a2);
				anchor.findViewById(R.id.sClose).setOnClickListener(new DialogDismissListener(dialog, 2));
				break;
			}

			// Transaction image dialog: the asset lookup's result is loaded when it is non-null,
			// otherwise the trimmed imageUrl is loaded, and the DropdownMenu receives Picasso's
			// load callback.
			case 2:{
				NorroTroActivity a0 = (NorroTroActivity) host;
				AlertDialog a1 = (AlertDialog) arg1;
				Transaction a2 = (Transaction) arg2;
				anchor.findViewById(R.id.close).setOnClickListener(new CloseClickListener((a1), 2));
				ImageView qris = anchor.findViewById(R.id.image);
				String link = a0.prefs.getAssetUri(a2.imageUrl.trim());
				Picasso.get().load(link == null ? a2.imageUrl.trim() : link).into(qris, new DropdownMenu(a0, anchor, a1, 21));
				break;
			}
			// Here anchor is the button that closes the AlertDialog from arg1, and arg2 is the
			// button that hands that dialog to a ClickDispatcher.
			case 3:{
				RequestContactActivity a0 = (RequestContactActivity) host;
				MaterialButton a1 = (MaterialButton) anchor;
				AlertDialog a2 = (AlertDialog) arg1;
				MaterialButton a3 = (MaterialButton) arg2;
				a1.setOnClickListener(new CloseClickListener(a2, 3));
				a3.setOnClickListener(new ClickDispatcher(a0, a2, 25));
				break;
			}
			// Transfer filter sheet: the dates come from transferState, and a null bankName or
			// accountNumber is shown as an empty string.
			case 4:{
				SendMoneyActivity a0 = (SendMoneyActivity) host;
				TextInputEditText t0 = (TextInputEditText) arg1;
				TextInputEditText t1 = (TextInputEditText) arg2;	
				FrameLayout bottomSheet = (FrameLayout) ((BottomSheetDialog) dialog).findViewById(R.id.design_bottom_sheet);
				if(bottomSheet != null) BottomSheetBehavior.from(bottomSheet).setPeekHeight(anchor.getHeight());
				TextInputEditText i0 = anchor.findViewById(R.id.sDate1);
				TextInputEditText i1 = anchor.findViewById(R.id.sDate2);
				i0.setText(a0.transferState.getFromDate());
				i1.setText(a0.transferState.getToDate());
				String bank = a0.transferState.bankName;
				t0.setText(bank == null ? "" : bank);
				bank = a0.transferState.accountNumber;
				t1.setText(bank == null ? "" : bank);
				i0.setOnClickListener(new DatePickerClickListener(a0, i0, a0.getResources().getString(R.string.from_date), 6));
				i1.setOnClickListener(new DatePickerClickListener(a0, i1, a0.getResources().getString(R.string.to_date), 6));
				t0.setOnClickListener(new ClickDispatcher(a0, t0, 28));
				anchor.findViewById(R.id.sButton1).setOnClickListener(new ConfirmClickListener(a0, i0, i1, dialog, t0, t1));
				anchor.findViewById(R.id.sButton2).setOnClickListener(new ClickDispatcher(a0, dialog, 29));
				break;
			}
			// Here host and anchor are both buttons: host dismisses the dialog, and anchor passes
			// the dialog, the string in arg1 and the Context in arg2 to a DispatchClickListener.
			case 5:{
				MaterialButton a0 = (MaterialButton) host;
				MaterialButton a1 = (MaterialButton) anchor;
				String a2 = (String) arg1;
				Context a3 = (Context) arg2;
				a0.setOnClickListener(new DialogDismissListener(dialog, 12));
				a1.setOnClickListener(new DispatchClickListener(dialog, a2, a3, 10));
				break;
			}
			// Payment form sheet: a non-null note takes priority, so it is shown with the optional
			// ticketId, the progress bar is swapped for the image button, and matchedChecker is
			// cleared.
			case 6:{
				PaymentForm f0 = (PaymentForm) host;
				ProgressBar l0 = (ProgressBar) arg1;
				ImageButton i0 = (ImageButton) arg2;
				FrameLayout bottomSheet = (FrameLayout) ((BottomSheetDialog) dialog).findViewById(R.id.design_bottom_sheet);
				if(bottomSheet != null) BottomSheetBehavior.from(bottomSheet).setPeekHeight(anchor.getHeight());
				if(f0.note != null) {
					if(f0.ticketId != null) ((TextView)anchor.findViewById(R.id.detailLabel)).setText(f0.ticketId);
					((TextView) anchor.findViewById(R.id.info)).setText(f0.note);
					anchor.findViewById(R.id.details).setVisibility(View.VISIBLE);
					l0.setVisibility(View.GONE);
					i0.setVisibility(View.VISIBLE);
					f0.matchedChecker = null;
				}else if(f0.matchedChecker != null) {
					// A check is sent only when customerId has at least 8 characters, or when the
					// product uses a phone number of at least 8 characters. For example,
					// customerId "1234567" with usePhoneNumber false skips the request and just
					// shows the button.
					if((f0.customerId!= null && f0.customerId.length() >= 8) || (f0.productInfo.usePhoneNumber && f0.phoneNumber.length() >= 8)){
						HashMap p = f0.apiClient.getDefaultParams();
						p.put("id", f0.matchedChecker.id);
						p.put("customerId", f0.customerId == null ? "" : f0.customerId);
						p.put("phoneNumber", f0.phoneNumber);
						ApiClient _apiClient = new ApiClient(f0.activity);
						String verificationUrl;
						try {
							// The values are URL-encoded before they replace the {CUSTOMER_ID} and
							// {PHONE_NUMBER} placeholders, so a customerId of "12 34" becomes
							// "12+34" in the URL. The form body keeps the raw values.
							String encodedCustomerId = f0.customerId == null ? "" : URLEncoder.encode(f0.customerId, StandardCharsets.UTF_8.toString());
							String encodedPhoneNumber = URLEncoder.encode(f0.phoneNumber, StandardCharsets.UTF_8.toString());
							verificationUrl = f0.matchedChecker.url
								.replace("{CUSTOMER_ID}", encodedCustomerId)
								.replace("{PHONE_NUMBER}", encodedPhoneNumber);
							} catch (Exception e) {
								// If encoding throws, the placeholders get the raw values, with a
								// null customerId replaced by an empty string.
								verificationUrl = f0.matchedChecker.url.replace("{CUSTOMER_ID}", f0.customerId != null ? f0.customerId : "").replace("{PHONE_NUMBER}", f0.phoneNumber);
							}
						_apiClient.postForm(verificationUrl, p, new ActionDispatcher(f0, anchor, l0, i0, 25));
						// A PrintTask for the same views runs 3000 ms later on a Handler of the
						// calling thread, whether or not the response has arrived by then.
						new Handler().postDelayed(new PrintTask(f0, l0, i0, 20), 3000);
					} else {
						l0.setVisibility(View.GONE);
						i0.setVisibility(View.VISIBLE);
					}
				}
				// This runs after either branch: when a PIN is already set, the buy button is
				// clicked in code as soon as the sheet appears.
				if(f0.pin != null) f0.buyButton.performClick();
				break;
			}
			// Deposit sheet: the payment row hands this dialog to a SwitchClickListener, sButton1
			// dispatches the PaymentInfo together with the separate sheet from arg2, and sButton2
			// dismisses this dialog.
			case 7:{
				DepositFragment f0 = (DepositFragment) host;
				PaymentInfo p = (PaymentInfo) arg1;
				BottomSheetDialog bottomDialog = (BottomSheetDialog) arg2;
				FrameLayout bottomSheet = (FrameLayout) ((BottomSheetDialog) dialog).findViewById(R.id.design_bottom_sheet);
				if(bottomSheet != null) BottomSheetBehavior.from(bottomSheet).setPeekHeight(anchor.getHeight());
				anchor.findViewById(R.id.payment).setOnClickListener(new SwitchClickListener(f0, dialog, 23));
				anchor.findViewById(R.id.sButton1).setOnClickListener(new DispatchClickListener(f0, p, bottomDialog, 16));
				anchor.findViewById(R.id.sButton2).setOnClickListener(new DialogDismissListener(dialog, 14));
				break;
			}
			// Any other mode value lands here for the send-money dialog: arg1 is the AlertDialog
			// that the close view closes, and arg2 is the parameter map that the button passes on.
			default:{
				SendMoneyFragment f0 = (SendMoneyFragment) host;
				AlertDialog a1 = (AlertDialog) arg1;
				HashMap p  = (HashMap) arg2;
				anchor.findViewById(R.id.close).setOnClickListener(new CloseClickListener(a1, 4));
				anchor.findViewById(R.id.button).setOnClickListener(new DispatchClickListener(f0, a1, p, 18));
			}
		}
	}
}
