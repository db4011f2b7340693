/*
 * Routes clicks from many screens through one View.OnClickListener: each instance holds an integer
 * action code and two untyped objects, and onClick switches on that code, casting target and
 * payload to whatever that branch expects. The code that creates the listener must pair each code
 * with objects of the matching types, because a wrong pairing is only found at click time as a
 * ClassCastException. The branches start activities, open or dismiss dialogs, toggle preferences
 * or a local SQLite table, copy text to the clipboard, or check an entered amount before handing
 * it to ApiClient or a background thread. The listener keeps no state of its own beyond its three
 * final fields; every branch reads and writes public fields on the objects it was given.
 */
package app.listeners;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.orderkuota.app.R;
import com.w38s.BalanceActivity;
import com.w38s.BlogSinglePostActivity;
import com.w38s.FavoritesActivity;
import com.w38s.InfoActivity;
import com.w38s.SendMoneyActivity;
import com.w38s.SettingsActivity;
import com.w38s.ShippingAddressActivity;
import com.w38s.StartupActivity;
import com.w38s.TransactionDetailsActivity;
import com.w38s.TransactionsActivity;
import com.w38s.WebViewActivity;
import com.w38s.madera.QRISPaymentDetailsActivity;
import com.w38s.madera.TransferDetailsActivity;
import com.w38s.qris.HistoryActivity;
import com.w38s.qris.MainActivity;
import com.w38s.qris.RegisterActivity;
import com.w38s.qris.VerificationActivity;

import app.account2.AccountMenuFragment;
import app.bluetooth.BottomDialogBuilder;
import app.bluetooth.CustomPaymentDialog;
import app.bluetooth.ItemCallback;
import app.bluetooth.MaterialAlertBuilder;
import app.bluetooth.PaymentForm;
import app.bluetooth.OtpDialog;
import app.bluetooth.PaymentCallback;
import app.listing.BannerHolder2;
import app.listing.IconTextViewHolder;
import app.listing.MenuItem2;
import app.listing.OnSelectListener;
import app.listing.RekapAdapter;
import app.model3.AppStore;
import app.model3.Banner2;
import app.model3.CartItem;
import app.model3.OrderRecord;
import app.model3.PaymentAccount;
import app.network.ApiClient;
import app.network.AppDatabaseHelper;
import app.network.AppToast;
import app.qris.register.ImageLoadCallback;
import app.qris.register.MultiTypeAdapter;
import app.qris.register.ShowMessageRunnable;
import app.sendmoney.SendMoneyFragment;
import app.ui.DialogDismissListener2;
import cashout.CashOutSendFragment;
import deposit.DepositFragment;
import norrotro.QrisSendFragment;
import app.fragment.WithdrawFragment;
import app.progress.ProgressDialog;
import app.progress.ProgressDialogBuilder;

import java.util.Objects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one click action chosen by code, so a single listener class can serve many screens; the
 * code is fixed at construction and cannot change afterwards.
 */
public final class SwitchClickListener implements View.OnClickListener {
    /**
     * The main object a branch acts on, such as an activity, fragment, adapter, dialog or context;
     * each branch casts it to the one type it expects.
     */
    public final Object target;
    /**
     * The second object a branch needs, such as a dialog to dismiss, a view to update, a bitmap, a
     * URL or a JSON object; its expected type depends on the action.
     */
    public final Object payload;
    /**
     * Selects the branch in onClick; any code with no case of its own falls through to the default
     * branch, which expects a CallbackDispatcher target and a JSONObject payload.
     */
    public final int action;

    /**
     * General constructor: the caller must give objects whose runtime types match what the chosen
     * action's branch casts them to.
     */
    public SwitchClickListener(Object target, Object payload, int action) {
        this.action = action;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Always binds action 13, with the adapter as target and the menu item as payload.
     */
    public SwitchClickListener(MultiTypeAdapter adapter, int viewId, MenuItem2 item) {
        this.action = 13;
        this.target = adapter;
        this.payload = item;
    }

    /**
     * Always binds action 19, with the handler as target and the bottom sheet dialog as payload,
     * which that branch dismisses before opening settings.
     */
    public SwitchClickListener(app.callback3.MultiCallbackHandler handler, BottomSheetDialog dialog, OtpDialog otpDialog) {
        this.action = 19;
        this.target = handler;
        this.payload = dialog;
    }

    /**
     * Reads only the three final fields and the clicked view, so the same instance can handle
     * repeated clicks; each case ends in break so that only one branch runs.
     */
    @Override
    public final void onClick(View v) {

        // Each case below documents the target and payload types it casts to; the cast happens
        // before any other work, so a mismatch fails before anything visible changes.
        switch (this.action) {

            // Target is a StartupActivity and payload is a CachedEntry; both are handed to the
            // authentication callback and are not read here directly.
            case 0: {
                // show the biometric prompt used to unlock the app
                StartupActivity startupActivity = (StartupActivity) this.target;
                CachedEntry backendResponse = (CachedEntry) this.payload;
                int i10 = StartupActivity.initialValue;

                // The main-thread executor makes BiometricPrompt deliver the callback's success,
                // failure and error events on the UI thread.
                Executor mainExecutor = ContextCompat.getMainExecutor(startupActivity);
                // This callback receives the authentication results; it is built with the activity
                // and the cached response so it can carry on once the user is verified.
                StartupReadyAction biometricCallback = new StartupReadyAction(startupActivity, backendResponse);
                /* androidx.biometric BiometricPrompt.authenticate / Snackbar action internals, replaced by the public API:
                // A null executor throws before any prompt state is set on the view model.
                if (mainExecutor == null) {
                    throw new IllegalArgumentException("Executor must not be null.");
                }
                n1.r0_2 fragmentManager = startupActivity.o();
                q.u_2 viewModel = new androidx.lifecycle.ViewModelProvider(startupActivity).get(q.u_2.class);
                viewModel.b = mainExecutor;
                viewModel.c = biometricCallback;
                */
                String title = startupActivity.getString(R.string.pin_app);
                /* androidx.biometric BiometricPrompt.authenticate / Snackbar action internals, replaced by the public API:
                if (TextUtils.isEmpty(title)) {
                    throw new IllegalArgumentException("Title must be set and non-empty.");
                }
                boolean deviceCredentialAllowed = fd.a_2.d0(255);
                if (TextUtils.isEmpty("Cancel") && !deviceCredentialAllowed) {
                    throw new IllegalArgumentException("Negative text must be set and non-empty.");
                }
                // "Cancel" is a non-empty literal, so the first check above can never throw, and
                // this one throws whenever d0(255) returns true. The prompt can only start while
                // that call returns false.
                if (!TextUtils.isEmpty("Cancel") && deviceCredentialAllowed) {
                    throw new IllegalArgumentException("Negative text must not be set if device credential authentication is allowed.");
                }
                o2.b_2 promptInfo = new o2.b_2(title, 5);
                // A null fragment manager, or a call after onSaveInstanceState, only logs: no
                // prompt appears and the callback is never invoked.
                if (fragmentManager == null) {
                    Log.e("BiometricPromptCompat",
                            "Unable to start authentication. Client fragment manager was null.");
                } else if (fragmentManager.Q()) {
                    Log.e("BiometricPromptCompat",
                            "Unable to start authentication. Called after onSaveInstanceState().");
                } else {
                    // The fragment is looked up by its tag first, so repeated taps reuse one
                    // fragment instead of adding another.
                    q.m_2 biometricFragment = (q.m_2) fragmentManager.D("androidx.biometric.BiometricFragment");
                    if (biometricFragment == null) {
                        biometricFragment = new q.m_2();
                        n1.a_2 fragmentTransaction = new n1.a_2(fragmentManager);
                        fragmentTransaction.h(0, biometricFragment, "androidx.biometric.BiometricFragment", 1);
                        fragmentTransaction.f(true, true);
                        fragmentManager.z(true);
                        fragmentManager.E();
                    }
                    n1.c0_2 clientActivity = biometricFragment.l();
                    if (clientActivity == null) {
                        Log.e("BiometricFragment", "Not launching prompt. Client activity was null.");
                    } else {
                        q.u_2 fragmentViewModel = biometricFragment.g0_3;
                        fragmentViewModel.d = promptInfo;
                        fragmentViewModel.e = null;
                        if (biometricFragment.c0()) {
                            biometricFragment.g0_3.i = biometricFragment.r(R.string.confirm_device_credential_password);
                        } else {
                            biometricFragment.g0_3.i = null;
                        }
                        if (biometricFragment.c0() && q.p_2.k(clientActivity).f() != 0) {
                            biometricFragment.g0_3.l = true;
                            biometricFragment.e0();
                        } else if (biometricFragment.g0_3.n) {
                            // When flag n is set, the prompt is shown 600 ms later rather than at
                            // once.
                            biometricFragment.f0.postDelayed(new q.l_2(biometricFragment), 600L);
                        } else {
                            biometricFragment.j0();
                        }
                    }
                }
                */
                // BiometricPrompt checks the executor, title and negative text itself; a missing
                // or saved-state fragment manager only logs and shows no prompt.
                BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                        .setTitle(title)
                        .setNegativeButtonText("Cancel")
                        .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_WEAK)
                        .build();
                // The prompt is bound to the activity; BIOMETRIC_WEAK together with a negative
                // button keeps device-credential fallback off, a combination BiometricPrompt
                // requires when negative text is set.
                new BiometricPrompt(startupActivity, mainExecutor, biometricCallback).authenticate(promptInfo);
                break;
            }

            // Target is the TransactionDetailsActivity whose transaction is summarised, and
            // payload is the ClipboardManager that receives the text.
            case 1: {
                TransactionDetailsActivity transactionDetailsActivity = (TransactionDetailsActivity) this.target;
                ClipboardManager clipboardManager = (ClipboardManager) this.payload;
                int i10 = TransactionDetailsActivity.DEFAULT_FLAG;

                String productName = transactionDetailsActivity.transaction.productName;
                String destinationNumber = transactionDetailsActivity.transaction.customerId;
                // The destination shown is customerId, or the phone field when customerId is null
                // or empty.
                if (destinationNumber == null || destinationNumber.isEmpty()) {
                    destinationNumber = transactionDetailsActivity.transaction.phone;
                }
                // String.valueOf is used because id may be numeric, and the text is built from
                // fixed labels plus these values.
                String trxIdString = String.valueOf(transactionDetailsActivity.transaction.id);
                String str = "Rincian Transaksi\n\nID Trx : " + trxIdString + "\nProduk : " + productName + "\nTujuan : " + destinationNumber;
                // The serial number line is added only when sn is non-null and non-empty, so
                // pending transactions leave it out.
                String serialNumber = transactionDetailsActivity.transaction.sn;
                if (serialNumber != null && !serialNumber.isEmpty()) {
                    str = str + "\nSN : " + transactionDetailsActivity.transaction.sn;
                }
                String statusString = "\n\nStatus: ";
                // A failed, cancelled or refunded flag overrides everything else and gives the
                // fixed failure label; otherwise the first true flag among processing,
                // waitingPayment and success picks the label, and the raw status string is used
                // when none is set.
                if (!transactionDetailsActivity.transaction.failed && !transactionDetailsActivity.transaction.cancelled && !transactionDetailsActivity.transaction.refunded) {
                    if (transactionDetailsActivity.transaction.processing) {
                        statusString = statusString + "Dalam proses";
                    } else if (transactionDetailsActivity.transaction.waitingPayment) {
                        statusString = statusString + "Menunggu pembayaran";
                    } else if (transactionDetailsActivity.transaction.success) {
                        statusString = statusString + "Sukses";
                    } else {
                        statusString = statusString + transactionDetailsActivity.transaction.status;
                    }
                } else {
                    statusString = statusString + "Gagal";
                }
                String note = transactionDetailsActivity.transaction.note;
                // The note line is skipped when the note is null, empty or the literal text
                // "null".
                if (note != null && !note.isEmpty() && !transactionDetailsActivity.transaction.note.equals("null")) {
                    statusString = statusString + "\nKeterangan: " + transactionDetailsActivity.transaction.note;
                }
                // The clip label comes from the transaction_details string resource, while the
                // clip body is the summary followed by the status block, for example the header,
                // an ID line, a product line, a destination line, an optional SN line, then the
                // status and optional note lines.
                ClipData clipData = ClipData.newPlainText(transactionDetailsActivity.getString(R.string.transaction_details), str + statusString);
                clipboardManager.setPrimaryClip(clipData);
                AppToast.showDefault(transactionDetailsActivity.activity, "Rincian transaksi disalin!");
                break;
            }

            // Target is the collapsible View and payload is the ImageButton used as its expand
            // arrow.
            case 2: {
                View view = (View) this.target;
                View view2 = (ImageButton) this.payload;
                int i10 = TransactionDetailsActivity.DEFAULT_FLAG;

                // Only VISIBLE counts as expanded; an INVISIBLE or GONE view is treated as
                // collapsed and is shown on click.
                if (view.getVisibility() == View.VISIBLE) {
                    view.setVisibility(View.GONE);
                    view2.setRotation(0.0f);
                    break;
                } else {
                    // Rotating 180 degrees flips the arrow while the section is open; collapsing
                    // resets it to 0.
                    view2.setRotation(180.0f);
                    view.setVisibility(View.VISIBLE);
                    break;
                }
            }

            // Target is the TransactionDetailsActivity and payload is the dialog that offered the
            // edit option.
            case 3: {
                TransactionDetailsActivity transactionDetailsActivity = (TransactionDetailsActivity) this.target;
                DialogInterface dialogInterface = (DialogInterface) this.payload;
                int i10 = TransactionDetailsActivity.DEFAULT_FLAG;

                // The calling dialog is closed first so that the edit form does not stack on top
                // of it.
                dialogInterface.dismiss();
                // The testimonial form layout is reused for editing: its title becomes the edit
                // label and its send button is relabelled as save.
                View inflate = View.inflate(transactionDetailsActivity.activity, R.layout.form_testimonial_dialog, null);
                ((TextView) inflate.findViewById(R.id.title)).setText(R.string.edit_testimonial);
                TextInputEditText textInputEditText = (TextInputEditText) inflate.findViewById(R.id.message);
                textInputEditText.setText(transactionDetailsActivity.testimonial.message);
                // Places the cursor at the end of the existing text; this needs
                // testimonial.message to be non-null, since setText and length both read it.
                textInputEditText.setSelection(transactionDetailsActivity.testimonial.message.length());
                MaterialButton button = (MaterialButton) inflate.findViewById(R.id.close);
                MaterialButton button2 = (MaterialButton) inflate.findViewById(R.id.send);
                button2.setText(R.string.save);
                MaterialAlertBuilder materialAlertDialogBuilder = new MaterialAlertBuilder(transactionDetailsActivity.activity);
                materialAlertDialogBuilder.setView(inflate);
                // Not cancelable, so back presses and outside touches leave it open and only the
                // form's own buttons close it.
                materialAlertDialogBuilder.setCancelable(false);
                Dialog create = materialAlertDialogBuilder.create();
                // The close and send buttons are wired up when the dialog is shown, by
                // TransactionDialogShowListener with mode 1, which gets the buttons and the text
                // field.
                create.setOnShowListener(new TransactionDialogShowListener(transactionDetailsActivity, button, button2, textInputEditText, 1));
                create.show();

                break;
            }
            // Target is the TransactionDetailsActivity and payload is the favourite toggle button
            // whose icon reflects the saved state.
            case 4: {
                TransactionDetailsActivity transactionDetailsActivity = (TransactionDetailsActivity) this.target;
                ImageView imageView = (ImageButton) this.payload;
                int i10 = TransactionDetailsActivity.DEFAULT_FLAG;

                // initialize database helper
                try (AppDatabaseHelper databaseHelper = new AppDatabaseHelper(transactionDetailsActivity.activity)) {
                    // The try-with-resources closes the helper, and with it the database, when the
                    // branch ends, including when a query throws.
                    SQLiteDatabase database = databaseHelper.getWritableDatabase();

                    //find data
                    long rowCount = DatabaseUtils.queryNumEntries(database, "favorites", "voucher_id=" + transactionDetailsActivity.transaction.voucherId, null);
                    // Any matching row means the voucher is already a favourite, so this click
                    // removes it; zero rows means it is added.
                    if (rowCount != 0) {
                        //update image
                        imageView.setImageDrawable(ContextCompat.getDrawable(transactionDetailsActivity.activity, R.drawable.ic_favorite_border_black_18dp));
                        //delete data
                        database.delete("favorites", "voucher_id=" + transactionDetailsActivity.transaction.voucherId, null);
                        //toast
                        AppToast.showInfo(v.getContext(), v.getContext().getString(R.string.deleted_from_favorites));
                    } else {
                        //update image
                        imageView.setImageDrawable(ContextCompat.getDrawable(transactionDetailsActivity.activity, R.drawable.ic_favorite_primary_18dp));
                        //insert data
                        ContentValues contentValues = new ContentValues();
                        // Stores the product, provider and voucher ids so that later lookups by
                        // voucher_id find this row.
                        contentValues.put("product_id", transactionDetailsActivity.transaction.productId);
                        contentValues.put("provider_id", transactionDetailsActivity.transaction.providerId);
                        contentValues.put("voucher_id", transactionDetailsActivity.transaction.voucherId);
                        // Inserts one row; the count check above stops a second row for the same
                        // voucher on repeated clicks.
                        database.insert("favorites", null, contentValues);
                        //toast
                        AppToast.showInfo(v.getContext(), v.getContext().getString(R.string.added_to_favorites));
                    }
                }
                break;
            }
            // Target is the WebViewActivity and payload is a String array: element 0 picks the
            // details screen and element 1 is the id, so the array needs at least two elements.
            case 5: {
                WebViewActivity webViewActivity = (WebViewActivity) this.target;
                String[] data = (String[]) this.payload;
                int defaultFlags = WebViewActivity.defaultFlags;

                Intent intent;
                // Only the exact lowercase value "qris" opens QRISPaymentDetailsActivity; any
                // other value opens TransferDetailsActivity.
                if (data[0].equals("qris")) {
                    intent = new Intent(webViewActivity.activity, QRISPaymentDetailsActivity.class);
                } else {
                    intent = new Intent(webViewActivity.activity, TransferDetailsActivity.class);
                }
                // The id is upper-cased before it is passed, so "ab12" is sent as "AB12".
                intent.putExtra("id", data[1].toUpperCase());
                webViewActivity.startActivity(intent);
                break;
            }

            // Target is the WebViewActivity and payload is the URL to load in its WebView.
            case 6: {
                WebViewActivity webViewActivity = (WebViewActivity) this.target;
                String url = (String) this.payload;

                // An indeterminate progress bar is taken to mean a load is still running, so the
                // click only shows a wait toast and loads nothing.
                if (webViewActivity.progressBar.isIndeterminate()) {
                    Toast.makeText(webViewActivity.activity, webViewActivity.getResources().getString(R.string.please_wait_), Toast.LENGTH_SHORT).show();
                } else if (((ConnectivityManager) webViewActivity.activity.getSystemService("connectivity")).getActiveNetworkInfo() == null || !((ConnectivityManager) webViewActivity.activity.getSystemService("connectivity")).getActiveNetworkInfo().isAvailable() || !((ConnectivityManager) webViewActivity.activity.getSystemService("connectivity")).getActiveNetworkInfo().isConnected()) {
                    // Reached when there is no active network, or it is not available, or it is
                    // not connected; a toast is shown and the URL is not loaded.
                    Toast.makeText(webViewActivity.getApplicationContext(), webViewActivity.getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
                } else {
                    webViewActivity.webView.loadUrl(url);
                }
                break;
            }

            // Target is the HistoryActivity and payload is the filter dialog being closed.
            case 7: {
                HistoryActivity historyActivity = (HistoryActivity) this.target;
                DialogInterface dialogInterface = (DialogInterface) this.payload;
                int i10 = HistoryActivity.NO_FILTER;

                dialogInterface.dismiss();
                // Reuses the activity's own intent, so all its other extras are kept while the
                // animation and filter extras are replaced.
                Intent intent = historyActivity.getIntent();
                intent.putExtra("animation", "");
                // A new, empty CartItem stands for a cleared filter when the activity starts
                // again.
                intent.putExtra("filter", new CartItem());
                historyActivity.startActivity(intent);
                // Finishing after starting the new copy replaces the screen, so the back stack
                // does not hold the old filtered list.
                historyActivity.finish();
                break;
            }

            // Target is an ActionDispatcher whose payload is the MainActivity, and this listener's
            // payload is the String token to show.
            case 8: {
                callbacks.ActionDispatcher actionHandler = (callbacks.ActionDispatcher) this.target;
                String instanceIdToken = (String) this.payload;
                MainActivity mainActivity = (MainActivity) actionHandler.getPayload();
                int value = MainActivity.DEFAULT_VALUE;
                // The message is posted to the UI thread with the token and the flag true, so this
                // branch can be reached from any thread.
                mainActivity.runOnUiThread(new ShowMessageRunnable(mainActivity, instanceIdToken, true));
                break;
            }

            // Target is the RegisterActivity and payload is the dialog to close.
            case 9: {
                RegisterActivity registerActivity = (RegisterActivity) this.target;
                DialogInterface dialogInterface = (DialogInterface) this.payload;
                int r02 = RegisterActivity.DEFAULT;

                dialogInterface.dismiss();
                // Goes through the back-pressed dispatcher rather than finish(), so any registered
                // back callbacks run as they would for the system back button.
                registerActivity.getOnBackPressedDispatcher().onBackPressed();
                break;
            }

            // Target is an ImageLoadCallback whose activity shows the image, and payload is the
            // Bitmap to open in the zoomable viewer.
            case 10: {
                ImageLoadCallback imageLoadCallback = (ImageLoadCallback) this.target;
                Bitmap bitmap = (Bitmap) this.payload;

                VerificationActivity.showZoomableImage(imageLoadCallback.activity, bitmap);

                break;
            }

            // Same handling as action 10: the bitmap is opened in the zoomable viewer on the
            // callback's activity.
            case 11: {
                ImageLoadCallback imageLoadCallback = (ImageLoadCallback) this.target;
                Bitmap bitmap = (Bitmap) this.payload;

                VerificationActivity.showZoomableImage(imageLoadCallback.activity, bitmap);

                break;
            }

            // Same handling as actions 10 and 11.
            case 12: {
                ImageLoadCallback imageLoadCallback = (ImageLoadCallback) this.target;
                Bitmap bitmap = (Bitmap) this.payload;

                VerificationActivity.showZoomableImage(imageLoadCallback.activity, bitmap);

                break;
            }

            // Target is the MultiTypeAdapter, whose extra must be a MultiCallback wrapping an
            // AccountMenuFragment, and payload is the tapped menu item.
            case 13: {
                MultiTypeAdapter adapter = (MultiTypeAdapter) this.target;
                MenuItem2 menuItem = (MenuItem2) this.payload;
                AccountMenuFragment fragment = (AccountMenuFragment) ((MultiCallback) adapter.extra).target;

                // The switch on a String throws a NullPointerException when the action is null, so
                // every menu item needs a non-null action.
                String key = menuItem.action;
                switch (key) {
                    case "address":
                        fragment.startActivity(new Intent(fragment.getContext(), ShippingAddressActivity.class));
                        break;

                    case "balance":
                        fragment.startActivity(new Intent(fragment.getContext(), BalanceActivity.class));
                        break;

                    case "transaction":
                        fragment.startActivity(new Intent(fragment.getContext(), TransactionsActivity.class));
                        break;

                    case "favorite":
                        fragment.startActivity(new Intent(fragment.getContext(), FavoritesActivity.class));
                        break;

                    case "notification":
                        fragment.startActivity(new Intent(fragment.getContext(), InfoActivity.class));
                        break;

                    case "settings":
                        Intent intent = new Intent(fragment.getContext(), SettingsActivity.class);
                        // The cached menu JSON is passed to settings only when present; without
                        // it, SettingsActivity starts with no preferences extra.
                        if (fragment.cachedMenuJson != null) {
                            intent.putExtra("preferences", fragment.cachedMenuJson);
                        }
                        fragment.startActivity(intent);
                        break;

                    case "logout":
                        // requireContext throws if the fragment is no longer attached, which stops
                        // the confirm dialog from being built on a detached fragment.
                        Context context = fragment.requireContext();
                        MaterialAlertBuilder materialAlertDialogBuilder = new MaterialAlertBuilder(context);
                        String title = context.getResources().getString(R.string.confirm);
                        materialAlertDialogBuilder.setTitle(title);
                        materialAlertDialogBuilder.setMessageWithFont(context.getResources().getString(R.string.logout_confirm_message));
                        // Confirming hands the context to DialogActionListener with mode 12, which
                        // does the logout; the negative button uses dismiss listener mode 17 and
                        // only closes the dialog.
                        DialogActionListener yesListener = new DialogActionListener(context, 12);
                        materialAlertDialogBuilder.setPositiveButtonResource(android.R.string.yes, yesListener);
                        DialogDismissListener2 noListener = new DialogDismissListener2(17);
                        materialAlertDialogBuilder.setNegativeButtonResource(android.R.string.no, noListener);
                        materialAlertDialogBuilder.show();
                        break;
                    // Any action that is not one of the named keys is treated as a URL or link and
                    // opened through the fragment's AppStore.
                    default:
                        fragment.prefs.openUrl(menuItem.action);
                        break;
                }
                break;
            }

            // Target is a Context that can start activities, and payload is the OrderRecord whose
            // post is opened.
            case 14: {
                Context context = (Context) this.target;
                OrderRecord orderRecord = (OrderRecord) this.payload;

                // The post's id, title, author and date travel as extras, so the detail screen can
                // show its header before loading the rest.
                Intent intent = new Intent(context, BlogSinglePostActivity.class);
                intent.putExtra("id", orderRecord.id);
                intent.putExtra("title", orderRecord.title);
                intent.putExtra("author", orderRecord.author);
                intent.putExtra("date", orderRecord.date);
                context.startActivity(intent);
                break;
            }

            // Target is the RekapAdapter that owns the callback, and payload is the BannerHolder2
            // that was clicked.
            case 15: {
                RekapAdapter rekapAdapter = (RekapAdapter) this.target;
                RecyclerView.ViewHolder baseViewHolder = (BannerHolder2) this.payload;
                // The callback is read at click time, so a listener set after binding is still
                // used, and a null callback makes the click do nothing.
                OnSelectListener onSelectListener = (OnSelectListener) rekapAdapter.callback;
                if (onSelectListener != null) {
                    // The holder's current adapter position is used rather than a stored one, so
                    // the reported index stays right after items move; it is -1 when the holder is
                    // not bound.
                    onSelectListener.onSelected(baseViewHolder.getAdapterPosition());
                }

                break;
            }

            // Target is the IconTextViewHolder that was tapped and payload is the Banner2 whose
            // url is opened.
            case 16: {
                RecyclerView.ViewHolder baseViewHolder = (IconTextViewHolder) this.target;
                Banner2 banner = (Banner2) this.payload;
                AppStore preferences = AppStore.instanceFromContext(baseViewHolder.itemView.getContext());
                Context context = baseViewHolder.itemView.getContext();
                String url = banner.url;
                // The shared AppStore is pointed at the item view's context before openUrl, so any
                // screen it launches starts from that context.
                preferences.context = context;
                preferences.openUrl(url);

                break;
            }

            // Target is the BottomSheetDialog the item was chosen in, and payload is the
            // BottomDialogBuilder whose listener must be an ItemCallback.
            case 17: {
                BottomSheetDialog itemSelection = (BottomSheetDialog) this.target;
                BottomDialogBuilder payload = (BottomDialogBuilder) this.payload;
                ((ItemCallback) payload.listener).onItemSelected(itemSelection);
                break;
            }

            // Target is the CustomPaymentDialog whose accounts are redrawn, and payload is the eye
            // button whose icon shows the state.
            case 18: {
                CustomPaymentDialog customPaymentDialog = (CustomPaymentDialog) this.target;
                MaterialButton materialButton = (MaterialButton) this.payload;
                // Both loops walk this list and write the changed element back into the adapter's
                // own list before notifying each row.
                ArrayList<PaymentAccount> arrayList = customPaymentDialog.paymentAdapter.payments;
                SharedPreferences sharedPreferences = customPaymentDialog.preferences.prefs;
                AppStore uiProvider = customPaymentDialog.preferences;

                // The saved flag defaults to false, so the first click on a fresh install turns
                // balances on.
                if (sharedPreferences.getBoolean("show_cp_balance", false)) {
                    // The new state is saved before the rows are redrawn, so rows that bind during
                    // the loop already see it.
                    app.util.ViewUtils.saveBoolean(uiProvider.prefs, "show_cp_balance", false);

                    // Each account's enabled flag is cleared and each row is refreshed on its own,
                    // so only changed rows rebind and no whole-list refresh is needed.
                    for (int i10 = 0; i10 < arrayList.size(); i10++) {
                        PaymentAccount data = arrayList.get(i10);
                        data.enabled = false;
                        customPaymentDialog.paymentAdapter.payments.set(i10, data);
                        customPaymentDialog.paymentAdapter.notifyItemChanged(i10);
                    }

                    // After hiding, the icon shows an open eye, which offers to show again.
                    materialButton.setIconResource(R.drawable.outline_visibility_24);
                } else {
                    // Shows balances: every account becomes enabled and the icon switches to the
                    // crossed-out eye.
                    app.util.ViewUtils.saveBoolean(uiProvider.prefs, "show_cp_balance", true);

                    for (int i11 = 0; i11 < arrayList.size(); i11++) {
                        PaymentAccount data2 = arrayList.get(i11);
                        data2.enabled = true;
                        customPaymentDialog.paymentAdapter.payments.set(i11, data2);
                        customPaymentDialog.paymentAdapter.notifyItemChanged(i11);
                    }

                    materialButton.setIconResource(R.drawable.outline_visibility_off_24);
                }

                break;
            }

            // Target is a MultiCallbackHandler whose target must be an Activity, and payload is
            // the PIN bottom sheet.
            case 19: {
                app.callback3.MultiCallbackHandler multiCallbackHandler = (app.callback3.MultiCallbackHandler) this.target;
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) this.payload;

                // The sheet is dismissed before navigation so it is not left over the settings
                // screen when the user returns.
                bottomSheetDialog.dismiss();
                Activity activity = (Activity) multiCallbackHandler.target;
                // The forgot_pin extra tells SettingsActivity to open its PIN reset flow instead
                // of the plain settings list.
                activity.startActivity(new Intent(activity, SettingsActivity.class).putExtra("forgot_pin", true));

                break;
            }

            // Target is the PaymentForm holding the current promo code and dialog, and payload is
            // the TextView that shows the code once it is applied.
            case 20: {
                PaymentForm orderFlow = (PaymentForm) this.target;
                TextView textView = (TextView) this.payload;

                Activity activity = orderFlow.activity;
                View inflate = View.inflate(activity, R.layout.order_promo_dialog, null);
                TextInputEditText textInputEditText = (TextInputEditText) inflate.findViewById(R.id.promoCode);
                // An earlier code is prefilled so the user can edit it; a null or empty code
                // leaves the field blank.
                if (orderFlow.promoCode != null && !orderFlow.promoCode.isEmpty()) {
                    textInputEditText.setText(orderFlow.promoCode);
                }

                // AllCaps upper-cases typed and pasted text as it is entered, so "save10" is
                // stored as "SAVE10".
                textInputEditText.setFilters(new InputFilter[] {new InputFilter.AllCaps()});

                MaterialAlertBuilder materialAlertDialogBuilder = new MaterialAlertBuilder(activity);

                // Cancel only closes the dialog through dismiss listener mode 9, and the promo
                // code already saved is left unchanged.
                DialogDismissListener2 dialogDismissListener2 = new DialogDismissListener2(9);
                materialAlertDialogBuilder.setNegativeButtonResource(R.string.cancel, dialogDismissListener2);

                // PromoDialogListener with mode 1 gets the form, the field and the label, so on
                // confirm it can read the code and update the on-screen text.
                PromoDialogListener promoDialogListener = new PromoDialogListener(orderFlow, textInputEditText, textView, 1);
                materialAlertDialogBuilder.applyPositiveButton("Gunakan", promoDialogListener);

                // Unlike the testimonial form, this dialog can be closed by back press or an
                // outside tap, which also leaves the code unchanged.
                materialAlertDialogBuilder.setCancelable(true);
                materialAlertDialogBuilder.setView(inflate);
                // The dialog is stored on the form so that other code can dismiss it later, for
                // example after the code is checked.
                orderFlow.alertDialog = materialAlertDialogBuilder.create();
                orderFlow.alertDialog.show();

                break;
            }

            // Target is the PaymentForm and payload is the JSON object of the chosen payment
            // method, which must have an integer id.
            case 21: {
                PaymentForm orderFlow = (PaymentForm) this.target;
                JSONObject jSONObject = (JSONObject) this.payload;
                try {
                    // The PIN step runs only when no PIN has been entered yet and the
                    // enable_pin_trx config is true; a missing config counts as false and skips
                    // it.
                    if (orderFlow.pin == null && ((Boolean) orderFlow.apiClient.getConfig(Boolean.FALSE, "enable_pin_trx")).booleanValue()) {
                        orderFlow.dismissDialog();
                        orderFlow.showPinDialog();
                    } else {
                        // getInt throws JSONException when id is missing or not a number, which
                        // the catch below reports.
                        orderFlow.payWithEmoney(jSONObject.getInt("id"));
                    }
                } catch (JSONException e10) {
                    // On bad JSON the open dialog is closed and the exception message is shown, so
                    // no payment is started.
                    orderFlow.dismissDialog();
                    AppToast.showError(orderFlow.activity, e10.getMessage());
                }
                break;
            }
            // Target is the CashOutSendFragment and payload is the PIN bottom sheet shown during
            // cash-out.
            case 22: {
                CashOutSendFragment cashOutSendFragment = (CashOutSendFragment) this.target;
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) this.payload;

                // The dismiss listener is cleared first so that dismissing for navigation does not
                // run the sheet's normal on-dismiss handling.
                bottomSheetDialog.setOnDismissListener(null);
                bottomSheetDialog.dismiss();

                // Opens the PIN reset in settings through the hosting activity; requireActivity
                // throws if the fragment has been detached.
                cashOutSendFragment.requireActivity().startActivity(new Intent(cashOutSendFragment.requireContext(), SettingsActivity.class).putExtra("forgot_pin", true));

                break;
            }
            // Target is the DepositFragment and payload is the dialog whose confirm button was
            // pressed.
            case 23: {
                DepositFragment depositFragment = (DepositFragment) this.target;
                DialogInterface dialogInterface = (DialogInterface) this.payload;

                // performClick runs the submit button's listener at once, so the deposit submit
                // starts before the dialog closes.
                depositFragment.submitButton.performClick();
                dialogInterface.dismiss();
                break;
            }
            /* androidx.biometric BiometricPrompt.authenticate / Snackbar action internals, replaced by the public API:
            case 24: {
                x6.i_2 snackbar = (x6.k_2) this.target;
                View.OnClickListener onClickListener = (View.OnClickListener) this.payload;

                // The payload's own listener runs first with the clicked view, then b(1) is called
                // on the snackbar.
                onClickListener.onClick(v);
                snackbar.b(1);

                break;
            }
            */
            // Action 24 was Material's Snackbar.setAction click wrapper (run the listener, then
            // dismiss with DISMISS_EVENT_ACTION); Snackbar.setAction does that itself.
            case 25: {
                // Target is the QrisSendFragment with the allowed amount range, and payload is the
                // amount field.
                QrisSendFragment qrisSendFragment = (QrisSendFragment) this.target;
                EditText editText = (EditText) this.payload;

                // Fails fast when the field has no Editable; toString below reads it again.
                Objects.requireNonNull(editText.getText());
                // All non-digits are stripped, so a formatted amount such as "Rp 12.500" becomes
                // "12500".
                String replaceAll = editText.getText().toString().replaceAll("\\D", "");
                // The empty check comes first so parseLong never gets an empty string; a digit
                // string beyond the long range still throws NumberFormatException. For example,
                // with minAmount 10000, an entry of "5.000" becomes 5000, which fails the minimum
                // check.
                if (replaceAll.isEmpty() || Long.parseLong(replaceAll) < qrisSendFragment.minAmount) {
                    AppToast.showError(qrisSendFragment.requireContext(), qrisSendFragment.getString(R.string.amount_min_error).replace("{AMOUNT}", AppStore.formatRupiah(qrisSendFragment.minAmount)));
                } else if (Long.parseLong(replaceAll) > qrisSendFragment.maxAmount) {
                    AppToast.showError(qrisSendFragment.requireContext(), qrisSendFragment.getString(R.string.amount_max_error).replace("{AMOUNT}", AppStore.formatRupiah(qrisSendFragment.maxAmount)));
                } else {
                    ProgressDialogBuilder progressDialogBuilder = new ProgressDialogBuilder(qrisSendFragment.requireContext());
                    progressDialogBuilder.message = qrisSendFragment.requireContext().getString(R.string.processing);
                    progressDialogBuilder.cancelable = false;
                    // The progress dialog is not cancelable and is handed to the callback, which
                    // takes care of closing it when the request ends.
                    ProgressDialog createProgressDialog = app.util.ViewUtils.showProgress(progressDialogBuilder);
                    // The session's base params are extended with the amount under the request
                    // key, and the form is posted to the "get" endpoint.
                    HashMap<String, String> params = qrisSendFragment.sessionManager.getParams();
                    params.put("requests[qris_ajaib][amount]", replaceAll);
                    ApiClient apiClient = new ApiClient(qrisSendFragment.requireActivity());
                    // PaymentCallback mode 15 handles the response for this fragment; this
                    // listener takes no further part once the request is sent.
                    apiClient.postForm(AppStore.apiUrl("get"), params, new PaymentCallback(qrisSendFragment, createProgressDialog, 15));
                }
                break;
            }
            // Target is the WithdrawFragment holding the amount range and session, and payload is
            // the amount field; checks match action 25.
            case 26: {
                WithdrawFragment feeConfig = (WithdrawFragment) this.target;
                EditText editText2 = (EditText) this.payload;

                Objects.requireNonNull(editText2.getText());
                // Non-digits are stripped as in action 25, so "1.000.000" becomes "1000000".
                String replaceAll2 = editText2.getText().toString().replaceAll("\\D", "");
                if (replaceAll2.isEmpty() || Long.parseLong(replaceAll2) < feeConfig.minAmount) {
                    AppToast.showError(feeConfig.requireContext(), feeConfig.getString(R.string.amount_min_error).replace("{AMOUNT}", AppStore.formatRupiah(feeConfig.minAmount)));
                } else if (Long.parseLong(replaceAll2) > feeConfig.maxAmount) {
                    AppToast.showError(feeConfig.requireContext(), feeConfig.getString(R.string.amount_max_error).replace("{AMOUNT}", AppStore.formatRupiah(feeConfig.maxAmount)));
                } else {
                    // Cached merchant data is needed for both ways of building the code; when it
                    // is empty, only a retry message is shown and no request is made.
                    String string = feeConfig.sessionManager.prefs.getString("qris_merchant_data", "");
                    if (string.isEmpty()) {
                        AppToast.showError(feeConfig.requireContext(), "Mohon tunggu beberapa saat lagi");
                    } else {
                        ProgressDialogBuilder progressDialogBuilder2 = new ProgressDialogBuilder(feeConfig.requireContext());
                        progressDialogBuilder2.message = feeConfig.getString(R.string.please_wait_);
                        progressDialogBuilder2.cancelable = false;
                        ProgressDialog createProgressDialog2 = app.util.ViewUtils.showProgress(progressDialogBuilder2);
                        // The local_dynamic_qris_generator config defaults to true when it is
                        // missing, so the on-device path is taken unless the server turns it off.
                        if (((Boolean) feeConfig.sessionManager.getConfig(Boolean.TRUE, "local_dynamic_qris_generator")).booleanValue()) {
                            // generate the QRIS code on the device instead of requesting it from the server
                            new Thread(new ActionRunnable(feeConfig, string, replaceAll2, createProgressDialog2, 7)).start();
                        } else {
                            // Server path: the amount is sent under its own request key, and
                            // PaymentCallback mode 21 closes the progress dialog and handles the
                            // result.
                            HashMap<String, String> params2 = feeConfig.sessionManager.getParams();
                            params2.put("requests[qris_merchant][amount]", replaceAll2);
                            ApiClient apiClient2 = new ApiClient(feeConfig.requireActivity());
                            apiClient2.postForm(AppStore.apiUrl("get"), params2, new PaymentCallback(feeConfig, createProgressDialog2, 21));
                        }
                    }
                }

                break;
            }
            // Target is the SendMoneyFragment, whose host must be a SendMoneyActivity, and payload
            // is the account number TextInputLayout.
            case 27: {
                SendMoneyFragment sendMoneyFragment = (SendMoneyFragment) this.target;
                TextInputLayout textInputLayout = (TextInputLayout) this.payload;
                // The end icon is looked up by the Material id text_input_end_icon so the contact
                // menu can anchor at the icon itself.
                ImageButton endImageButton = (ImageButton) textInputLayout.findViewById(R.id.text_input_end_icon);
                // When the layout has no end icon, the whole input layout is used as the menu
                // anchor.
                if (endImageButton != null) {
                    ((SendMoneyActivity) sendMoneyFragment.requireActivity()).showContactMenu(endImageButton, sendMoneyFragment.accountNumberField);
                } else {
                    ((SendMoneyActivity) sendMoneyFragment.requireActivity()).showContactMenu(textInputLayout, sendMoneyFragment.accountNumberField);
                }

                break;
            }

            // Reached for every code without its own case; target must be a CallbackDispatcher
            // wrapping a SendMoneyFragment.
            default: {
                app.callback2.CallbackDispatcher callbackDispatcher = (app.callback2.CallbackDispatcher) this.target;
                JSONObject jSONObject2 = (JSONObject) this.payload;
                // Opens element 1 of the "button" array; a missing array, a short array or a
                // non-string value throws JSONException, which is caught, and the click then does
                // nothing.
                try {
                    ((SendMoneyFragment) callbackDispatcher.target).currencyFormatter.openUrl(jSONObject2.getJSONArray("button").getString(1));
                } catch (JSONException e11) {

                }
                // The empty catch means bad button data gives no message to the user.
                break;
            }
        }
    }
}
