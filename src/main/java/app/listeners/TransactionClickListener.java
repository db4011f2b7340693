/*
 * Handles taps on the transaction details screen, with the action picked by the mode given at
 * construction. Depending on mode it requests bank payment instructions or opens the payment
 * dialog, a help dialog, or a link from the testimonial data. Other modes show a delivery-tracking
 * WebView, a review view or form, the selling-price dialog, or a reorder form prefilled from the
 * transaction. Requests post the base auth params through the activity's client and hand a
 * progress dialog to their response handler.
 */
package app.listeners;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.orderkuota.app.R;
import com.w38s.TransactionDetailsActivity;

import app.bluetooth.MaterialAlertBuilder;
import app.bluetooth.PaymentForm;
import app.network.ApiClient;
import app.network.AppToast;
import app.model3.AppStore;
import app.dispatch3.CallbackDispatcher;
import app.progress.ProgressDialogBuilder;
import app.progress.ProgressDialog;
import app.util.ViewUtils;

import java.util.HashMap;

import org.json.JSONException;

public final class TransactionClickListener implements View.OnClickListener {

    private final int mode;
    private final TransactionDetailsActivity activity;

    public TransactionClickListener(TransactionDetailsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        final int m = mode;
        final TransactionDetailsActivity act = activity;

        // Several modes share a branch: 2, 5 and any unknown mode show help; 3 and 7 open the
        // testimonial link; 8 to 11 show the selling-price dialog.
        switch (m) {
            case 0:
                String pay = act.transaction.paymentMethod;
                int matchIndex = -1;
                // Maps the seven supported bank methods to 0..6; the index only tells the next
                // switch whether the method is supported, and any other method keeps -1.
                switch (pay) {
                    case "bank_bca":
                        matchIndex = 0;
                        break;
                    case "bank_bni":
                        matchIndex = 1;
                        break;
                    case "bank_bri":
                        matchIndex = 2;
                        break;
                    case "bank_mandiri":
                        matchIndex = 3;
                        break;
                    case "bank_jatim":
                        matchIndex = 4;
                        break;
                    case "bank_danamon":
                        matchIndex = 5;
                        break;
                    case "bank_muamalat":
                        matchIndex = 6;
                        break;
                    default:
                        break;
                }

                // All supported banks share one request: for method bank_bni and id 42 the path is
                // /payment/bank_bni/trx/42?format=json. AppStore.resolveUrl turns that path into
                // the full URL, and TransactionResponseHandler mode 0 gets the progress dialog.
                switch (matchIndex) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6: {
                        ProgressDialogBuilder builder = new ProgressDialogBuilder(act.activity);
                        builder.message = act.getString(R.string.please_wait_);
                        builder.cancelable = false;
                        ProgressDialog progress = ViewUtils.showProgress(builder);
                        HashMap<String, String> params = act.appStore.baseParams();
                        ApiClient api = act.requestClient;
                        StringBuilder url = new StringBuilder();
                        url.append("/payment/");
                        url.append(act.transaction.paymentMethod);
                        url.append("/trx/");
                        url.append(act.transaction.id);
                        url.append("?format=json");
                        String full = AppStore.resolveUrl(url.toString());
                        TransactionResponseHandler handler = new TransactionResponseHandler(act, progress, 0);
                        api.postForm(full, params, handler);
                        return;
                    }
                    default:
                        // Unsupported methods get a fixed short error code in a toast and no
                        // request is sent.
                        AppToast.showError(act.activity, "ERR RCPTH");
                        return;
                }

            case 1:
                int flag1 = TransactionDetailsActivity.DEFAULT_FLAG;
                try {
                    // A JSONException from show() is caught and reported to the user as an error
                    // toast.
                    act.paymentDialog.show();
                } catch (JSONException e) {
                    AppToast.showError(act.activity, e.getMessage());
                }
                return;

            case 2:
            case 5:
                int flag2 = TransactionDetailsActivity.DEFAULT_FLAG;
                act.showHelpDialog();
                return;

            case 3:
            case 7:
                int flag3 = TransactionDetailsActivity.DEFAULT_FLAG;
                host(act);
                return;

            // Delivery tracking loads a page in a WebView inside a bottom sheet. The user agent is
            // set to the literal "WebView", and navigation goes through UrlBlockingWebClient mode
            // 0. For id 42 and awbNumber AWB1 the relative path is status-pengiriman/trx/42/AWB1.
            case 4:
                int flag4 = TransactionDetailsActivity.DEFAULT_FLAG;
                View root = View.inflate(act.activity, R.layout.delivery_status_dialog, null);
                WebView webView = root.findViewById(R.id.webView);
                WebSettings settings = webView.getSettings();
                settings.setUserAgentString("WebView");
                webView.setWebViewClient(new UrlBlockingWebClient(0));

                StringBuilder b = new StringBuilder();
                b.append("status-pengiriman/trx/");
                b.append(act.transaction.id);
                b.append("/");
                b.append(act.transaction.awbNumber);
                String finalUrl = AppStore.resolveUrl(b.toString());
                webView.loadUrl(finalUrl);

                BottomSheetDialog sheet = new BottomSheetDialog(act.activity);
                sheet.setContentView(root);
                // SheetShowListener2 mode 5 is given the inflated root and runs when the sheet
                // appears.
                sheet.setOnShowListener(new SheetShowListener2(root, 5));
                sheet.show();
                return;

            // With an existing testimonial, it is shown read-only with close and edit buttons;
            // otherwise a form for writing one is shown.
            case 6:
                TransactionDetailsActivity txAct = act;
                if (txAct.testimonial != null) {
                    View dialogView = View.inflate(txAct.activity, R.layout.transaction_review_dialog, null);
                    TextView user = dialogView.findViewById(R.id.user);
                    TextView phone = dialogView.findViewById(R.id.phoneNumber);
                    TextView date = dialogView.findViewById(R.id.date);
                    TextView msg = dialogView.findViewById(R.id.message);
                    user.setText(txAct.testimonial.name);
                    phone.setText(txAct.testimonial.phone);
                    date.setText(txAct.testimonial.date);
                    msg.setText(txAct.testimonial.message);
                    MaterialButton closeBtn = dialogView.findViewById(R.id.close);
                    MaterialButton editBtn = dialogView.findViewById(R.id.edit);
                    // now is in whole seconds, so the testimonial timestamp is compared in
                    // seconds, and 172800 s is 48 hours. With timestamp 1000 the deadline is
                    // 173800: at now 173800 editing is still offered, and at 173801 the edit
                    // button is hidden.
                    long now = System.currentTimeMillis() / 1000L;
                    if (reviewExpired(txAct.testimonial.timestamp + 172800, now)) {
                        editBtn.setVisibility(View.GONE);
                    }
                    MaterialAlertBuilder ab = new MaterialAlertBuilder(txAct.activity);
                    ab.setView(dialogView);
                    Dialog dlg = ab.create();
                    // DialogShowListener4 mode 2 receives the activity and both buttons and runs
                    // once the dialog is shown.
                    dlg.setOnShowListener(new DialogShowListener4(txAct, closeBtn, editBtn, 2));
                    dlg.show();
                } else {
                    View dialogView = View.inflate(txAct.activity, R.layout.form_testimonial_dialog, null);
                    TextInputEditText msg = dialogView.findViewById(R.id.message);
                    MaterialButton closeBtn = dialogView.findViewById(R.id.close);
                    MaterialButton sendBtn = dialogView.findViewById(R.id.send);
                    MaterialAlertBuilder ab = new MaterialAlertBuilder(txAct.activity);
                    ab.setView(dialogView);
                    // Back presses and outside taps do not close the form, so a typed message is
                    // not dropped by accident.
                    ab.setCancelable(false);
                    Dialog dlg = ab.create();
                    dlg.setOnShowListener(new TransactionDialogShowListener(txAct, closeBtn, sendBtn, msg, 0));
                    dlg.show();
                }
                return;

            case 8:
            case 9:
            case 10:
            case 11:
                int flag8 = TransactionDetailsActivity.DEFAULT_FLAG;
                act.showSellingPriceDialog();
                return;

            // Assumes helpDialog was created earlier, since it is used here without a null check.
            case 12:
                act.helpDialog.dismiss();
                return;

            // Reorder: a PaymentForm is filled from the activity's payment product and this
            // transaction's phone and customer id, and CallbackDispatcher mode 23 becomes its
            // listener before the order dialog opens.
            case 13:
                int flag13 = TransactionDetailsActivity.DEFAULT_FLAG;
                PaymentForm flow = new PaymentForm(act);
                flow.setProduct(act.payment);
                flow.setPhoneNumber(act.transaction.phone);
                flow.setCustomerId(act.transaction.customerId);
                flow.listener = new CallbackDispatcher((Object) act, 23);
                flow.showOrderDialog();
                return;

            // Any mode outside 0 to 13 shows help, like modes 2 and 5.
            default:
                int flagDef = TransactionDetailsActivity.DEFAULT_FLAG;
                act.showHelpDialog();
        }
    }

    /**
     * Opens the link at index 1 of testimonialData; if that entry is missing, the JSONException is
     * reported as an error toast and nothing opens.
     */
    private static void host(TransactionDetailsActivity act) {
        try {
            String sub = act.testimonialData.getString(1);
            act.appStore.openUrl(sub);
        } catch (JSONException e) {
            AppToast.showError(act.activity, e.getMessage());
        }
    }

    /**
     * Strictly less: at the exact deadline second the review counts as not expired yet.
     */
    private static boolean reviewExpired(long deadline, long now) {
        return deadline < now;
    }
}
