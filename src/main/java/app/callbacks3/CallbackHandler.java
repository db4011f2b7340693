package app.callbacks3;

import javax.inject.Provider;
import okio.Options;
import okio.ByteString;
import okio.Buffer;
import com.squareup.picasso.Picasso;
import app.callbacks.ActivityCallback;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Choreographer;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.textfield.TextInputEditText;
import com.orderkuota.app.R;
import com.w38s.AccountActivity;
import com.w38s.CashOutDetailsActivity;
import com.w38s.ContactUsActivity;
import com.w38s.DepositDetailsActivity;
import com.w38s.EditProfileActivity;
import com.w38s.FaqActivity;
import com.w38s.HomeActivity;
import com.w38s.LoginActivity;
import com.w38s.OrderActivity;
import com.w38s.PasswordActivity;
import com.w38s.PreRegisterActivity;
import com.w38s.ProductDetailsActivity;
import com.w38s.SendMoneyActivity;
import com.w38s.SendMoneyDetailsActivity;
import com.w38s.StartupActivity;
import com.w38s.WebViewActivity;
import com.w38s.madera.TopUpOKActivity;

import app.ui.ImageLoadCallback2;
import app.web2.PageWebViewClient;
import app.callback.MultiCallback;
import app.topup2.TopUpOkFragment;
/* zxing PDF417 ModulusPoly copy (kind 2, built only by the app/galois copy), left to the library:
import app.galois.GaloisField;
*/

/* emoji2 / datatransport / Play / Lottie internals, left to the libraries:
import i1.v_2;
import i1.w_2;
*/

import app.model3.Account2;
import app.model3.Credential;
import app.model3.Invoice;
import app.model3.Product;
import app.model3.Transaction;

import app.listeners.BaseActivity;
import app.listeners.ButtonCountdownTimer;
import app.listeners.CachedEntry;
import app.listeners.DispatchClickListener;
import app.listeners.PreRegisterShowListener2;
import app.listeners.RequestContactListener;
import app.listeners.TwoFieldFiller;

import app.listing.FaqAdapter;
import app.listing.OnRowActionListener;
import app.listing.ProductAdapter;

import app.network.AppDatabaseHelper;
import app.network.AppToast;
import app.network.ResultCallback;

import app.bluetooth.ContactSelectionCallback;
import app.bluetooth.ErrorDialog;
import app.bluetooth.PaymentForm;

import app.callbacks5.CallbackDispatcher;

import app.image.TextBinder;

import app.progress.ProgressDialog;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/* emoji2 / datatransport / Play / Lottie internals, left to the libraries:
import x2.f0_2;
*/

/**
 * Each instance plays one role chosen by kind, and the types held in owner and target depend on
 * that kind. Kind 2 is a polynomial over a GaloisField, with its coefficients in target, highest
 * degree first. Kind 0 holds int values in target and their float positions in owner. Casting
 * owner or target under the wrong kind throws ClassCastException.
 */
public class CallbackHandler implements ResultCallback, com.squareup.picasso.Callback, OnRowActionListener, ContactSelectionCallback, TextBinder {
    public final int kind;
    public Object owner;
    public Object target;

    private void ignoreText(String text) {
    }

    /**
     * The string here is shown as error text or ignored; the JSON response is parsed in
     * onFailure2. Kinds not listed, including the WebViewActivity one, do nothing on this call.
     */
    @Override
    public void onSuccess2(String json) {
        switch (this.kind) {
            case 3:
                TopUpOkFragment c = (TopUpOkFragment) this.owner;
                // When c.getActivity() returns null, nothing is touched, including the progress bar and
                // isLoaded.
                if (c.getActivity() != null) {
                    c.progressBar.setVisibility(View.GONE);
                    c.isLoaded = false;
                    TopUpOkFragment.setPlaceholderText(c, (TextView) target, c.getString(R.string.dot3));
                    AppToast.showError(c.getContext(), json);
                    return;
                }
                return;
            case 4:
                TopUpOkFragment c2 = (TopUpOkFragment) this.owner;
                if (c2.getActivity() != null) {
                    ((ProgressDialog) target).dismiss();
                    ErrorDialog.show(c2.getContext(), json);
                    return;
                }
                return;
            case 12:
                CashOutDetailsActivity c3 = (CashOutDetailsActivity) this.owner;
                ((ProgressDialog) target).dismiss();
                try {
                    // Printing still goes ahead with a receipt from buildReceiptJson; only a
                    // failure to build that receipt is reported.
                    c3.details = CashOutDetailsActivity.buildReceiptJson(c3);
                    c3.printer.startScan();
                    return;
                } catch (JSONException e) {
                    AppToast.showError(c3.context, e.getMessage());
                    return;
                }
            case 13:
                ((ActivityCallback) target).onDetailsLoaded(null);
                return;
            case 14:
                ((ProgressDialog) target).dismiss();
                ErrorDialog.show(((ContactUsActivity) this.owner).context, json);
                return;
            case 15:
                ((ProgressDialog) target).dismiss();
                DepositDetailsActivity c4 = (DepositDetailsActivity) this.owner;
                AppToast.showError(c4.context, json);
                c4.getOnBackPressedDispatcher().onBackPressed();
                return;
            case 16:
                ((ProgressDialog) target).dismiss();
                // A null text dismisses the dialog without showing anything.
                if (json != null) {
                    ErrorDialog.show(((EditProfileActivity) this.owner).context, json);
                    return;
                }
                return;
            case 17:
                ((ProgressDialog) target).dismiss();
                BaseActivity c5 = (FaqActivity) this.owner;
                int defaultCode = FaqActivity.defaultCode;
                ErrorDialog.show(c5.context, json);
                return;
            case 19:
                LoginActivity c6 = (LoginActivity) this.owner;
                c6.progressDialog.dismiss();
                ErrorDialog.show(c6.context, json);
                return;
            case 21:
                ((ProgressDialog) target).dismiss();
                BaseActivity c7 = (PasswordActivity) this.owner;
                int unused = PasswordActivity.DEFAULT_FLAG;
                ErrorDialog.show(c7.context, json);
                return;
            case 22:
                PreRegisterShowListener2 c8 = (PreRegisterShowListener2) this.owner;
                c8.sheetView.findViewById(R.id.progressLayout).setVisibility(View.GONE);
                PreRegisterActivity c9 = c8.activity;
                // On this path the terms load from the session's "tos" web URL instead of inline
                // content.
                c9.webView.loadUrl(c9.session.resolveUrl("tos"));
                return;
            case 23:
                PreRegisterActivity c10 = (PreRegisterActivity) this.owner;
                c10.helper.dismiss();
                ErrorDialog.show(c10.context, json);
                return;
            case 25:
                SendMoneyDetailsActivity c11 = (SendMoneyDetailsActivity) this.owner;
                ((ProgressDialog) target).dismiss();
                try {
                    c11.receiptJson = SendMoneyDetailsActivity.buildReceipt(c11);
                    c11.bluetoothPrinter.print();
                    return;
                } catch (JSONException e2) {
                    AppToast.showError(c11.context, e2.getMessage());
                    return;
                }
            case 26:
                ((ProgressDialog) target).dismiss();
                AppToast.showError(((StartupActivity) this.owner).context, json);
                return;
            default:
                return;
        }
    }

    @Override
    public void onFailure2(String json) {
        switch (this.kind) {
            case 3:
                // For kind 3, target is the balance TextView.
                TextView field = (TextView) target;
                TopUpOkFragment c = (TopUpOkFragment) this.owner;
                if (c.getActivity() != null) {
                    // The loading state is reset before parsing, so every outcome, including a
                    // parse error, clears it.
                    c.isLoaded = false;
                    c.progressBar.setVisibility(View.GONE);
                    try {
                        JSONObject result = new JSONObject(json);
                        // The balance shows only when both the outer and the madera_account
                        // success flags are true. A missing madera_account shows the placeholder
                        // without a toast.
                        if (result.getBoolean("success")) {
                            if (result.has("madera_account")) {
                                JSONObject madera = result.getJSONObject("madera_account");
                                if (madera.getBoolean("success")) {
                                    TopUpOkFragment.setPlaceholderText(c, field, result.getJSONObject("madera_account").getJSONObject("results").getString("balance_str"));
                                } else {
                                    TopUpOkFragment.setPlaceholderText(c, field, c.getString(R.string.dot3));
                                    AppToast.showError(c.getContext(), result.getJSONObject("madera_account").getString("message"));
                                }
                            } else {
                                TopUpOkFragment.setPlaceholderText(c, field, c.getString(R.string.dot3));
                            }
                        } else {
                            TopUpOkFragment.setPlaceholderText(c, field, c.getString(R.string.dot3));
                            AppToast.showError(c.getContext(), result.getString("message"));
                        }
                        return;
                    } catch (JSONException e) {
                        TopUpOkFragment.setPlaceholderText(c, field, c.getString(R.string.dot3));
                        AppToast.showError(c.getContext(), e.getMessage());
                        return;
                    }
                } else {
                    return;
                }
            case 4:
                TopUpOkFragment c2 = (TopUpOkFragment) this.owner;
                if (c2.getActivity() != null) {
                    ((ProgressDialog) target).dismiss();
                    try {
                        JSONObject result2 = new JSONObject(json);
                        if (result2.getBoolean("success")) {
                            JSONObject madera2 = result2.getJSONObject("madera_ok_topup");
                            if (madera2.getBoolean("success")) {
                                // The amount is cleared and the history flag set only after a
                                // successful top-up, and both happen before the redirect opens.
                                c2.amountInput.setText("");
                                BaseActivity activity = (TopUpOKActivity) c2.requireActivity();
                                String url = madera2.getJSONObject("results").getString("redirect_url");
                                activity.session.prefs.edit().putBoolean("update_madera_topup_ok_history", true).apply();
                                activity.session.openUrl(url);
                                return;
                            }
                            ErrorDialog.show(c2.getContext(), madera2.getString("message"));
                            return;
                        }
                        ErrorDialog.show(c2.getContext(), result2.getString("message"));
                        return;
                    } catch (JSONException e2) {
                        ErrorDialog.show(c2.getContext(), e2.getMessage());
                        return;
                    }
                } else {
                    return;
                }
            case 12:
                CashOutDetailsActivity c3 = (CashOutDetailsActivity) this.owner;
                ((ProgressDialog) target).dismiss();
                try {
                    JSONObject result3 = new JSONObject(json);
                    if (result3.getBoolean("success")) {
                        // Server print details are used when present and successful. Otherwise
                        // buildReceiptJson supplies the receipt, so printing happens either way.
                        if (result3.has("cashout_print_details") && result3.getJSONObject("cashout_print_details").getBoolean("success")) {
                            c3.details = result3.getJSONObject("cashout_print_details").getJSONObject("results");
                        } else {
                            c3.details = CashOutDetailsActivity.buildReceiptJson(c3);
                        }
                    } else {
                        c3.details = CashOutDetailsActivity.buildReceiptJson(c3);
                    }
                    c3.printer.startScan();
                } catch (JSONException e3) {
                    // A malformed response still prints, using the locally built receipt. Only a
                    // failure of buildReceiptJson itself ends in a toast.
                    try {
                        c3.details = CashOutDetailsActivity.buildReceiptJson(c3);
                        c3.printer.startScan();
                    } catch (JSONException e4) {
                        AppToast.showError(c3.context, e4.getMessage());
                    }
                }
                return;
            case 13:
                BaseActivity cashOut = (CashOutDetailsActivity) this.owner;
                ActivityCallback callback = (ActivityCallback) target;
                // Every path, including a parse error, ends in an onDetailsLoaded call, where null
                // means no details.
                try {
                    JSONObject result4 = new JSONObject(json);
                    if (result4.getBoolean("success")) {
                        JSONObject results = result4.getJSONObject("cashout_details");
                        if (results.getBoolean("success")) {
                            // The template is stored before the results are parsed, so it is kept
                            // even if Transaction.parse then throws and the callback gets null.
                            cashOut.session.prefs.edit().putString("cashout_details_template", results.getJSONObject("template").toString()).apply();
                            callback.onDetailsLoaded(Transaction.parse(cashOut, results.getJSONObject("results")));
                        } else {
                            callback.onDetailsLoaded(null);
                        }
                    } else {
                        callback.onDetailsLoaded(null);
                    }
                    return;
                } catch (JSONException e5) {
                    callback.onDetailsLoaded(null);
                    return;
                }
            case 14:
                ContactUsActivity c4 = (ContactUsActivity) this.owner;
                ((ProgressDialog) target).dismiss();
                try {
                    JSONObject result5 = new JSONObject(json);
                    if (result5.getBoolean("success")) {
                        // A redirect answer skips the cooldown. Its message is optional and
                        // defaults to an empty toast.
                        if (result5.has("redirect")) {
                            String msg = "";
                            if (result5.has("message")) {
                                msg = result5.getString("message");
                            }
                            AppToast.showSuccess(c4.context, msg);
                            c4.session.openUrl(result5.getString("redirect"));
                            return;
                        }
                        c4.session.saveLastFeedback(System.currentTimeMillis() / 1000);
                        int cooldown = c4.resendCooldown;
                        c4.submitButton.setEnabled(false);
                        // The 1000L makes the product a long, so a large cooldown cannot overflow
                        // int. A resendCooldown of 60 seconds gives 60000 ms.
                        new ButtonCountdownTimer(c4, cooldown * 1000L, 0).start();
                        AppToast.showSuccess(c4.context, result5.getString("message"));
                        c4.getOnBackPressedDispatcher().onBackPressed();
                        return;
                    }
                    ErrorDialog.show(c4.context, result5.getString("message"));
                    return;
                } catch (JSONException e6) {
                    ErrorDialog.show(c4.context, e6.getMessage());
                    return;
                }
            case 15:
                DepositDetailsActivity c5 = (DepositDetailsActivity) this.owner;
                ((ProgressDialog) target).dismiss();
                try {
                    JSONObject result6 = new JSONObject(json);
                    if (result6.getBoolean("success")) {
                        JSONObject results2 = result6.getJSONObject("deposit_details");
                        if (results2.getBoolean("success")) {
                            c5.deposit = Invoice.parseInvoice(results2.getJSONObject("results"));
                            // A found deposit also needs a payments list. If it is missing, the
                            // catch branch shows an error and calls l().c(), even though deposit
                            // was already set.
                            c5.session.savePayments(result6.getJSONObject("payments").getJSONArray("results"));
                            c5.showDetails();
                            return;
                        }
                        // Every failure path in this kind shows a toast and then calls l().c().
                        AppToast.showError(c5.context, c5.getString(R.string.deposit_not_found));
                        c5.getOnBackPressedDispatcher().onBackPressed();
                        return;
                    }
                    AppToast.showError(c5.context, result6.getString("message"));
                    c5.getOnBackPressedDispatcher().onBackPressed();
                    return;
                } catch (JSONException e7) {
                    AppToast.showError(c5.context, e7.getMessage());
                    c5.getOnBackPressedDispatcher().onBackPressed();
                    return;
                }
            case 16:
                EditProfileActivity c6 = (EditProfileActivity) this.owner;
                ((ProgressDialog) target).dismiss();
                try {
                    JSONObject result7 = new JSONObject(json);
                    if (result7.getBoolean("success")) {
                        AppToast.showSuccess(c6.context, c6.getString(R.string.edit_profile_success));
                        Intent intent = new Intent(c6.context, AccountActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        c6.startActivity(intent);
                        c6.finish();
                        return;
                    }
                    ErrorDialog.show(c6.context, result7.getString("message"));
                    return;
                } catch (JSONException e8) {
                    ErrorDialog.show(c6.context, e8.getMessage());
                    return;
                }
            case 17:
                FaqActivity c7 = (FaqActivity) this.owner;
                ((ProgressDialog) target).dismiss();
                try {
                    JSONObject result8 = new JSONObject(json);
                    if (result8.getBoolean("success")) {
                        ArrayList credentials = new ArrayList();
                        JSONArray data = result8.getJSONObject("faqs").getJSONArray("results");
                        // FAQ entries map onto Credential, with the title in user and the content
                        // in secret.
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject item = data.getJSONObject(i);
                            Credential credential = new Credential();
                            // The id is read and discarded. An entry without an integer id still
                            // throws, so no adapter is set and an error dialog appears instead.
                            item.getInt("id");
                            credential.user = item.getString("title");
                            credential.secret = item.getString("content");
                            credentials.add(credential);
                        }
                        FaqAdapter faqAdapter = new FaqAdapter(credentials);
                        ((ExpandableListView) c7.findViewById(R.id.expandableListView)).setAdapter(faqAdapter);
                        return;
                    }
                    int defaultCode = FaqActivity.defaultCode;
                    ErrorDialog.show(c7.context, result8.getString("message"));
                    return;
                } catch (JSONException e9) {
                    int defaultCode2 = FaqActivity.defaultCode;
                    ErrorDialog.show(c7.context, e9.getMessage());
                    return;
                }
            case 19:
                LoginActivity c8 = (LoginActivity) this.owner;
                c8.progressDialog.dismiss();
                try {
                    JSONObject result9 = new JSONObject(json);
                    if (result9.getBoolean("success")) {
                        // For kind 19, target is the entered username. It is saved to the session
                        // and prefs only on success.
                        c8.session.username = (String) target;
                        c8.session.prefs.edit().putString("username", c8.session.username).apply();
                        JSONObject results3 = result9.getJSONObject("results");
                        String otp = results3.getString("otp");
                        String otp_value = null;
                        if (results3.has("otp_value")) {
                            otp_value = results3.getString("otp_value");
                        }
                        // An empty otp completes the login: cached content is removed, the token
                        // saved, the PIN cleared and StartupActivity started. A non-empty otp
                        // opens the code dialog, or counts as a wrong code if the code view is
                        // already open.
                        if (otp.isEmpty()) {
                            c8.session.prefs.edit().remove("tos_content").remove("privacy_content").remove("app_theme").remove("qrcode_url").putBoolean("print_show_form", true).apply();
                            c8.session.prefs.edit().remove("tos_content").remove("privacy_content").apply();
                            c8.session.saveToken(results3.getString("token"));
                            c8.session.clearPin();
                            if (c8.otpDialog != null && c8.otpDialog.isShowing()) {
                                c8.otpDialog.dismiss();
                            }
                            c8.startActivity(new Intent(c8.context, StartupActivity.class));
                            c8.finish();
                            return;
                        } else if (c8.passCodeView == null) {
                            LoginActivity.showOtpDialog(c8, otp, otp_value);
                            return;
                        } else {
                            AppToast.showError(c8.context, c8.getString(R.string.wrong_otp_code));
                            c8.passCodeView.setError(true);
                            return;
                        }
                    }
                    String message2 = result9.getString("message");
                    // The match is case-sensitive. Any failure message containing "OTP" opens the
                    // code dialog with no preset values.
                    if (message2.contains("OTP")) {
                        if (c8.passCodeView == null) {
                            LoginActivity.showOtpDialog(c8, null, null);
                            return;
                        } else {
                            AppToast.showError(c8.context, c8.getString(R.string.wrong_otp_code));
                            c8.passCodeView.setError(true);
                            return;
                        }
                    } else if (c8.passCodeView != null) {
                        AppToast.showError(c8.context, c8.getString(R.string.wrong_otp_code));
                        c8.passCodeView.setError(true);
                        return;
                    } else {
                        ErrorDialog.show(c8.context, message2);
                        return;
                    }
                } catch (JSONException e10) {
                    String message3 = e10.getMessage();
                    ErrorDialog.show(c8.context, message3);
                    return;
                }
            case 21:
                PasswordActivity c9 = (PasswordActivity) this.owner;
                ((ProgressDialog) target).dismiss();
                try {
                    JSONObject result10 = new JSONObject(json);
                    if (result10.getBoolean("success")) {
                        String message4 = result10.getString("message");
                        AppToast.showSuccess(c9.context, message4);
                        String str = c9.referrer;
                        // A null referrer goes to the login screen. "forgot_password" calls
                        // l().c() and finishes. Any other referrer only shows the toast and stays.
                        if (str == null) {
                            Intent intent2 = new Intent(c9.context, LoginActivity.class);
                            intent2.putExtra("animation", "right");
                            c9.startActivity(intent2);
                            c9.finish();
                            return;
                        } else if (str.equals("forgot_password")) {
                            c9.getOnBackPressedDispatcher().onBackPressed();
                            c9.finish();
                            return;
                        } else {
                            return;
                        }
                    }
                    int unused = PasswordActivity.DEFAULT_FLAG;
                    ErrorDialog.show(c9.context, result10.getString("message"));
                    return;
                } catch (JSONException e11) {
                    int unused2 = PasswordActivity.DEFAULT_FLAG;
                    ErrorDialog.show(c9.context, e11.getMessage());
                    return;
                }
            case 22:
                PreRegisterShowListener2 c10 = (PreRegisterShowListener2) this.owner;
                c10.sheetView.findViewById(R.id.progressLayout).setVisibility(View.GONE);
                PreRegisterActivity c11 = c10.activity;
                // The client and user agent are set before any load, so the inline page and the
                // URL fallback both use them.
                c11.webView.setWebViewClient(new PageWebViewClient(this, 4));
                c11.webView.getSettings().setUserAgentString("WebView");
                try {
                    JSONObject result11 = new JSONObject(json);
                    // The recaptcha key is stored before the terms are read. If the tos block is
                    // missing, the key is still kept and the URL fallback loads.
                    c11.lastInput = result11.getString("recaptcha_key");
                    String content = result11.getJSONObject("tos").getString("content");
                    // getString returns the text "null" for a JSON null, so that text is treated
                    // like empty content.
                    if (content.isEmpty() || content.equals("null")) {
                        c11.webView.loadUrl(c11.session.resolveUrl("tos"));
                        return;
                    }
                    // The server content goes between the body tags of a minimal page that adds a
                    // viewport tag and a stylesheet link.
                    String data2 = ("<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\"/><link rel=\"stylesheet\" href=\"https://stackpath.bootstrapcdn.com/bootstrap/3.4.1/css/bootstrap.min.css\" integrity=\"sha384-HSMxcRTRxnN+Bdg0JdbxYKrThecOKuH5zCYotlSAcp1+c8xmyTe9GYg1l9a69psu\" crossorigin=\"anonymous\"></head><body>" + content) + "</body></html>";
                    c11.webView.loadDataWithBaseURL(null, data2, "text/html", "UTF-8", null);
                    return;
                } catch (JSONException ignored) {
                    c11.webView.loadUrl(c11.session.resolveUrl("tos"));
                    return;
                }
            case 23:
                PreRegisterActivity c12 = (PreRegisterActivity) this.owner;
                c12.helper.dismiss();
                try {
                    JSONObject result12 = new JSONObject(json);
                    if (result12.getBoolean("success")) {
                        // For kind 23, target is the string passed on to showOtpDialog along with
                        // the returned message and token.
                        PreRegisterActivity.showOtpDialog(c12, (String) target, result12.getJSONObject("results").getString("message"), result12.getJSONObject("results").getString("token"));
                        return;
                    } else {
                        ErrorDialog.show(c12.context, result12.getString("message"));
                        return;
                    }
                } catch (JSONException e12) {
                    ErrorDialog.show(c12.context, e12.getMessage());
                    return;
                }
            case 25:
                SendMoneyDetailsActivity c13 = (SendMoneyDetailsActivity) this.owner;
                ((ProgressDialog) target).dismiss();
                try {
                    JSONObject result13 = new JSONObject(json);
                    // This follows kind 12: send_money results are used when present and
                    // successful, otherwise buildReceipt. A parse error still prints with
                    // buildReceipt.
                    if (!result13.getBoolean("success")) {
                        c13.receiptJson = SendMoneyDetailsActivity.buildReceipt(c13);
                    } else if (result13.getJSONObject("send_money").getBoolean("success")) {
                        c13.receiptJson = result13.getJSONObject("send_money").getJSONObject("results");
                    } else {
                        c13.receiptJson = SendMoneyDetailsActivity.buildReceipt(c13);
                    }
                    c13.bluetoothPrinter.print();
                    return;
                } catch (JSONException e13) {
                    try {
                        c13.receiptJson = SendMoneyDetailsActivity.buildReceipt(c13);
                        c13.bluetoothPrinter.print();
                    } catch (JSONException e14) {
                        AppToast.showError(c13.context, e14.getMessage());
                    }
                }
                return;
            case 26:
                BaseActivity c14 = (StartupActivity) this.owner;
                ((ProgressDialog) target).dismiss();
                try {
                    JSONObject result14 = new JSONObject(json);
                    if (result14.getBoolean("success")) {
                        AppToast.showSuccess(c14.context, result14.getString("message"));
                        return;
                    } else {
                        AppToast.showError(c14.context, result14.getString("message"));
                        return;
                    }
                } catch (JSONException e15) {
                    AppToast.showError(c14.context, e15.getMessage());
                    return;
                }
            default:
                // In the default kind, owner is a WebViewActivity and target is the key under
                // which the reference is stored in headers.
                WebViewActivity c15 = (WebViewActivity) this.owner;
                try {
                    JSONObject result15 = new JSONObject(json);
                    if (result15.getBoolean("success")) {
                        JSONObject results4 = result15.getJSONObject("madera_transfer_refno");
                        if (results4.getBoolean("success") && !results4.getString("result").isEmpty()) {
                            String ref = results4.getString("result");
                            String type = results4.getString("type");
                            // The value is the type, ":::" and the reference, so type "A" with
                            // reference "42" gives "A:::42". Any other outcome, including a parse
                            // error, leaves headers and the button unchanged.
                            c15.transferRefs.put((String) target, type + ":::" + ref);
                            c15.fab.setVisibility(View.VISIBLE);
                            c15.fab.setOnClickListener(new DispatchClickListener(this, type, ref, 4));
                            return;
                        }
                        return;
                    }
                    return;
                } catch (JSONException ignored) {
                    return;
                }
        }
    }

    @Override
    public void onDetail(int position) {
        HomeActivity c;
        // Product details open with the tapped adapter item in the "productModel" extra.
        Intent intent = new Intent((c = (HomeActivity) this.owner).context, ProductDetailsActivity.class);
        intent.putExtra("productModel", ((ProductAdapter) target).getItem(position));
        c.startActivity(intent);
    }

    /* emoji2 / datatransport / Play / Lottie internals, left to the libraries:
    @Override
    public boolean b(CharSequence seq, int s, int e, v_2 span) {
        // Spans with bit 4 set in span.c are not applied, yet true is still returned.
        if ((span.c & 4) > 0) {
            return true;
        }
        // The result object is created on the first applied span only. A CharSequence that is not
        // Spannable is first copied into a SpannableString.
        if (((i1.y_2) this.target) == null) {
            i1.y_2 spannable = new i1.y_2(seq instanceof Spannable ? (Spannable) seq : new SpannableString(seq));
            target = spannable;
        }
        w_2 spanSetObject = new w_2(span);
        ((i1.y_2) target).setSpan(spanSetObject, s, e, 33);
        return true;
    }
    */
    // b(...) and getResult() were androidx.emoji2 EmojiProcessor.EmojiProcessCallback internals, get() a
    // datatransport SQLiteEventStore factory, onComplete(Task) a Play listener-registry cleanup and
    // escapeJsonStrings Lottie's JsonReader.Options.of: library copies, left to the libraries.

    /**
     * Both polynomials must share one field, otherwise IllegalArgumentException is thrown. When
     * one operand is zero the other is returned itself, so the result can share its coefficient
     * array.
     */
    /* zxing PDF417 ModulusPoly copy (kind 2, built only by the app/galois copy), left to the library:
    public CallbackHandler add(CallbackHandler other) {
        GaloisField field = (GaloisField) this.owner;
        if (!field.equals((GaloisField) other.owner)) {
            throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
        }
        if (isZero()) {
            return other;
        }
        if (other.isZero()) {
            return this;
        }
        // The arrays are swapped so that smallerCoefficients is always the shorter one.
        int[] smallerCoefficients = (int[]) this.target;
        int[] largerCoefficients = (int[]) other.target;
        if (smallerCoefficients.length > largerCoefficients.length) {
            int[] temp = smallerCoefficients;
            smallerCoefficients = largerCoefficients;
            largerCoefficients = temp;
        }
        int[] sumDiff = new int[largerCoefficients.length];
        // Arrays are highest degree first, so they line up at their ends. Adding [1, 2, 3] and [4,
        // 5] copies 1, then computes field.add(4, 2) and field.add(5, 3).
        int lengthDiff = largerCoefficients.length - smallerCoefficients.length;
        System.arraycopy(largerCoefficients, 0, sumDiff, 0, lengthDiff);
        for (int i = lengthDiff; i < largerCoefficients.length; i++) {
            sumDiff[i] = field.add(smallerCoefficients[i - lengthDiff], largerCoefficients[i]);
        }
        // The constructor strips any leading zeros the sum produces.
        return new CallbackHandler(field, sumDiff);
    }
    */

    /**
     * a == 0 returns the constant term, which is the last element. a == 1 returns the field sum of
     * all coefficients. Any other value uses Horner's rule: for [2, 3, 5] the result is (2·a +
     * 3)·a + 5, computed with the field's add and multiply.
     */
    /* zxing PDF417 ModulusPoly copy (kind 2, built only by the app/galois copy), left to the library:
    public int evaluate(int a) {
        GaloisField gf = ((GaloisField) this.owner);
        int[] coefficients = (int[]) this.target;
        if (a == 0) {
            return getCoefficient(0);
        }
        if (a == 1) {
            int result = 0;
            for (int i : coefficients) {
                result = gf.add(result, i);
            }
            return result;
        }
        int result2 = coefficients[0];
        for (int index = 1; index < coefficients.length; index++) {
            result2 = gf.add(gf.multiply(a, result2), coefficients[index]);
        }
        return result2;
    }
    */

    /**
     * Degree counts from the end of the array: for [7, 0, 4], degree 0 is 4 and degree 2 is 7. A
     * degree below 0 or above getDegree() throws ArrayIndexOutOfBoundsException.
     */
    public int getCoefficient(int degree) {
        int[] coefficients = (int[]) this.target;
        return coefficients[coefficients.length - 1 - degree];
    }

    /**
     * The constructor's stripping of leading zeros makes this hold, and the zero polynomial [0]
     * has degree 0.
     */
    public int getDegree() {
        return ((int[]) this.target).length - 1;
    }

    @Override
    public void onContactToggled(Account2 contact) {
        switch (this.kind) {
            case 20:
                TextInputEditText phoneInput = (TextInputEditText) this.target;
                phoneInput.setText(contact.number);
                // The cursor moves to the end of the number only when the field has focus.
                if (phoneInput.isFocused()) {
                    phoneInput.setSelection(contact.number.length());
                    return;
                }
                return;
            default:
                ((RequestContactListener) this.target).onTextReceived(contact.number, null);
                return;
        }
    }



    @Override
    public void onError(Exception e) {
    }

    /* emoji2 / datatransport / Play / Lottie internals, left to the libraries:
    @Override
    public Object getResult() {
        return (i1.y_2) this.target;
    }
    */
    // getSource/configure and CallbackHandler(f0_2) (kind 11) were Lottie LottieValueCallback /
    // LottieFrameInfo internals; Lottie is not a dependency here and nothing outside the copies uses them.

    /* emoji2 / datatransport / Play / Lottie internals, left to the libraries:
    @Override
    public void onDone() {
    }

    */
    /**
     * The argument is not used, and owner is always returned.
     */
    /*
    public Object getSource(k3.b_2 args) {
        return (f0_2) this.owner;
    }

    */
    /**
     * All seven values are written into the k3.b_2 held in target, so the same object is
     * overwritten on each call.
     */
    /*
    public Object configure(float f1, float f2, Object obj, Object obj2, float f3, float f4, float f5) {
        k3.b_2 args = (k3.b_2) this.target;
        args.a = f1;
        args.b = f2;
        args.f = obj;
        args.g = obj2;
        args.c = f3;
        args.d = f4;
        args.e = f5;
        return getSource(args);
    }
    */

    /**
     * Only the leading coefficient is checked. This works because the constructor strips leading
     * zeros and turns an all-zero array into [0].
     */
    public boolean isZero() {
        return ((int[]) this.target)[0] == 0;
    }

    @Override
    public void onFieldsChanged(TextInputEditText nameInput, TextInputEditText phoneInput) {
        switch (this.kind) {
            // Kind 20 sends the fields to OrderActivity with 0 as the last TwoFieldFiller
            // argument. Every other kind sends them to SendMoneyActivity with 2.
            case 20:
                ((OrderActivity) this.owner).onContactRequested(new TwoFieldFiller(nameInput, phoneInput, 0));
                return;
            default:
                ((SendMoneyActivity) this.owner).onContactRequested(new TwoFieldFiller(nameInput, phoneInput, 2));
                return;
        }
    }

    /**
     * The argument is a scalar applied to every coefficient. 0 gives the field's zero polynomial,
     * and 1 returns this object itself.
     */
    /* zxing PDF417 ModulusPoly copy (kind 2, built only by the app/galois copy), left to the library:
    public CallbackHandler scale(int degree) {
        int[] coefficients = (int[]) this.target;
        GaloisField gf = ((GaloisField) this.owner);
        if (degree == 0) {
            return gf.zero;
        }
        if (degree == 1) {
            return this;
        }
        int[] product = new int[coefficients.length];
        for (int i = 0; i < coefficients.length; i++) {
            product[i] = gf.multiply(coefficients[i], degree);
        }
        return new CallbackHandler(gf, product);
    }
    */

    /**
     * Lengths 3 and 2 give a product of 4 coefficients. Each product[i + j] accumulates
     * field.multiply of the pair through field.add. A zero operand returns field.zero at once.
     */
    /* zxing PDF417 ModulusPoly copy (kind 2, built only by the app/galois copy), left to the library:
    public CallbackHandler multiply(CallbackHandler other) {
        GaloisField field = (GaloisField) this.owner;
        if (!field.equals((GaloisField) other.owner)) {
            throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
        }
        if (isZero() || other.isZero()) {
            return field.zero;
        }
        int[] leftCoefficients = (int[]) this.target;
        int lengthA = leftCoefficients.length;
        int[] rightCoefficients = (int[]) other.target;
        int lengthB = rightCoefficients.length;
        int[] product = new int[(lengthA + lengthB) - 1];
        for (int i = 0; i < lengthA; i++) {
            int coeffA = leftCoefficients[i];
            for (int j = 0; j < lengthB; j++) {
                product[i + j] = field.add(product[i + j], field.multiply(coeffA, rightCoefficients[j]));
            }
        }
        return new CallbackHandler(field, product);
    }
    */

    /* emoji2 / datatransport / Play / Lottie internals, left to the libraries:
    @Override
    public void onComplete(Task task) {
        j7.d_2 registry = (j7.d_2) this.target;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.owner;
        synchronized (registry.f) {
            registry.e.remove(taskCompletionSource);
        }
    }
    */

    @Override
    public void onSuccess() {
        ((ImageView) this.target).setVisibility(View.VISIBLE);
        ((TextView) this.owner).setVisibility(View.GONE);
    }

    /**
     * An empty payload restarts startup. The timestamp is in seconds, and 0 means no expiry. It
     * counts as expired only when strictly earlier than now: timestamp 1000 is still valid at
     * second 1000 and restarts at 1001.
     */
    public void checkOtpExpiry() {
        CachedEntry channelEntry = (CachedEntry) this.owner;
        if (((String) channelEntry.payload).isEmpty()) {
            ((CallbackDispatcher) this.target).noConnection();
            return;
        }
        long now = System.currentTimeMillis() / 1000;
        long expiry = channelEntry.timestamp;
        if (expiry != 0 && expiry < now) {
            ((CallbackDispatcher) this.target).noConnection();
        } else {
            Picasso.get().load((String) channelEntry.payload).fetch(new ImageLoadCallback2(this, 1));
        }
    }

    /**
     * Subtraction adds the negated coefficients. For the negation below, each coefficient must lie
     * in 0..928; it maps 0 to 0 and 5 to 924. When other is zero, this object itself is returned.
     */
    /* zxing PDF417 ModulusPoly copy (kind 2, built only by the app/galois copy), left to the library:
    public CallbackHandler subtract(CallbackHandler other) {
        if (!((GaloisField) this.owner).equals((GaloisField) other.owner)) {
            throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
        }
        if (other.isZero()) {
            return this;
        }
        GaloisField gf = (GaloisField) other.owner;
        int[] coefficients = (int[]) other.target;
        int count = coefficients.length;
        int[] negated = new int[count];
        for (int i = 0; i < count; i++) {
            int coefficient = coefficients[i];
            // additive inverse in the field of size 929
            negated[i] = (929 - coefficient) % 929;
        }
        return add(new CallbackHandler(gf, negated));
    }
    */

    @Override
    public void onCancel(int position) {
        // An order dialog opens for the tapped product with phone and customer id cleared. Its
        // listener is a kind 17 MultiCallback that refers back to this handler.
        PaymentForm flow = new PaymentForm((HomeActivity) this.owner);
        flow.setProduct(((ProductAdapter) this.target).getItem(position));
        flow.inputSkipped = false;
        flow.setPhoneNumber(null);
        flow.setCustomerId(null);
        flow.listener = new MultiCallback(this, 17);
        flow.showOrderDialog();
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 2:
                // Output runs from the highest degree down, and a coefficient of 1 is left out
                // except on the constant term. [3, 0, 1] gives "3x^2 + 1", and [1, 5] gives "x +
                // 5".
                StringBuilder builder = new StringBuilder(getDegree() * 8);
                for (int degree = getDegree(); degree >= 0; degree--) {
                    int coefficient = getCoefficient(degree);
                    if (coefficient != 0) {
                        if (coefficient < 0) {
                            builder.append(" - ");
                            coefficient = -coefficient;
                        } else if (builder.length() > 0) {
                            builder.append(" + ");
                        }
                        if (degree == 0 || coefficient != 1) {
                            builder.append(coefficient);
                        }
                        if (degree != 0) {
                            if (degree == 1) {
                                builder.append('x');
                            } else {
                                builder.append("x^");
                                builder.append(degree);
                            }
                        }
                    }
                }
                return builder.toString();
            default:
                return super.toString();
        }
    }

    @Override
    public void onRemove(int position) {
        ProductAdapter adapter = (ProductAdapter) this.target;
        Product product = adapter.getItem(position);
        try (SQLiteOpenHelper db = new AppDatabaseHelper(((HomeActivity) this.owner).context)) {
            SQLiteDatabase writableDatabase = db.getWritableDatabase();
            // The favorite flag flips in memory before the database write, and the row is keyed by
            // voucher_id taken from product.id.
            if (product.favorite) {
                product.favorite = false;
                String db_name = "favorites";
                String where = "voucher_id=" + product.id;
                writableDatabase.delete(db_name, where, null);
                AppToast.showInfo(((HomeActivity) this.owner).context, ((HomeActivity) this.owner).getString(R.string.deleted_from_favorites));
            } else {
                product.favorite = true;
                ContentValues values = new ContentValues();
                values.put("product_id", product.productId);
                values.put("provider_id", Integer.valueOf(product.providerId));
                values.put("voucher_id", Integer.valueOf(product.id));
                String db_name = "favorites";
                writableDatabase.insert(db_name, null, values);
                AppToast.showInfo(((HomeActivity) this.owner).context, ((HomeActivity) this.owner).getString(R.string.added_to_favorites));
            }
            // The adapter receives the changed product while the helper is still open;
            // try-with-resources closes it right after.
            adapter.replaceItem(position, product);
        }
    }

    /**
     * The first argument goes to target and the second to owner; the boolean is not stored.
     */
    public CallbackHandler(Object handler, Object owner, int kind, boolean target) {
        this.kind = kind;
        this.owner = owner;
        this.target = handler;
    }

    /**
     * Despite the parameter names, the first argument becomes owner and the second becomes target.
     */
    public CallbackHandler(Object target, Object handler, int kind) {
        this.kind = kind;
        this.target = handler;
        this.owner = target;
    }

    /**
     * An empty array throws IllegalArgumentException. An array with one element, or with a nonzero
     * first element, is kept as given rather than copied.
     */
    /* zxing PDF417 ModulusPoly copy (kind 2, built only by the app/galois copy), left to the library:
    public CallbackHandler(GaloisField field, int[] coefficients) {
        int length;
        this.kind = 2;
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        this.owner = field;
        if (coefficients.length <= 1 || coefficients[0] != 0) {
            this.target = coefficients;
            return;
        }
        // strip leading zero coefficients
        for (length = 1; length < coefficients.length && coefficients[length] == 0; length++) {
        }
        // An all-zero input becomes [0], so isZero and getDegree see a single form of zero.
        if (length == coefficients.length) {
            ((CallbackHandler) this).target = new int[]{0};
            return;
        }
        // For [0, 0, 7, 1] the scan stops at length 2 and [7, 1] is kept.
        int[] copy = new int[coefficients.length - length];
        ((CallbackHandler) this).target = copy;
        System.arraycopy(coefficients, length, copy, 0, copy.length);
    }
    */

    /* emoji2 / datatransport / Play / Lottie internals, left to the libraries:
    public CallbackHandler(f0_2 source) {
        this.kind = 11;
        this.target = new k3.b_2(0);
        this.owner = source;
    }
    */

    /**
     * keyframes supplies the int values stored in target, and values the float positions stored in
     * owner. values needs at least as many entries, and a null element fails on unboxing.
     */
    public CallbackHandler(ArrayList keyframes, ArrayList values) {
        this.kind = 0;
        int size = keyframes.size();
        this.target = new int[size];
        this.owner = new float[size];
        for (int i = 0; i < size; i++) {
            ((int[]) this.target)[i] = (Integer) keyframes.get(i);
            ((float[]) this.owner)[i] = (Float) values.get(i);
        }
    }

    /**
     * Two values sit at positions 0 and 1.
     */
    public CallbackHandler(int startValue, int endValue) {
        this.kind = 0;
        this.target = new int[]{startValue, endValue};
        this.owner = new float[]{0.0f, 1.0f};
    }

    /**
     * Kind 8 leaves owner and target null. Every kind other than 8 and 11 captures the calling
     * thread's Choreographer and Looper, so it must run on a thread with a Looper; otherwise
     * Choreographer.getInstance() throws.
     */
    public CallbackHandler(int initialValue) {
        this.kind = initialValue;
        switch (initialValue) {
            case 8:
                return;
            /* emoji2 / datatransport / Play / Lottie internals, left to the libraries:
            case 11:
                this.target = new k3.b_2(0);
                this.owner = null;
                return;
            */
            default:
                this.target = Choreographer.getInstance();
                this.owner = Looper.myLooper();
                return;
        }
    }

    /**
     * Three values sit at positions 0, 0.5 and 1.
     */
    public CallbackHandler(int startValue, int middleValue, int endValue) {
        this.kind = 0;
        this.target = new int[]{startValue, middleValue, endValue};
        this.owner = new float[]{0.0f, 0.5f, 1.0f};
    }

    /* emoji2 / datatransport / Play / Lottie internals, left to the libraries:
    public CallbackHandler(EditText editor) {
        this.kind = 10;
        this.target = editor;
        k1.i_2 watcher = new k1.i_2(editor);
        this.owner = watcher;
        editor.addTextChangedListener(watcher);
        // create the shared editable factory once
        if (k1.a_2.b == null) {
            Object lock = k1.a_2.a;
            // The null check repeats under the lock, so concurrent first calls create only one
            // factory.
            synchronized (lock) {
                if (k1.a_2.b == null) {
                    k1.a_2 factory = new k1.a_2();
                    // A failed class lookup is ignored; the factory is still created and
                    // installed, with c left unset.
                    try {
                        k1.a_2.c = Class.forName("android.text.DynamicLayout$ChangeWatcher", false, k1.a_2.class.getClassLoader());
                    } catch (Throwable ignored) {
                    }
                    k1.a_2.b = factory;
                }
            }
        }
        editor.setEditableFactory(k1.a_2.b);
    }
    */
    // CallbackHandler(EditText) was androidx.emoji2 EmojiEditTextHelper internals (EmojiTextWatcher and
    // EmojiEditableFactory); AppCompat installs the library's own.

    public CallbackHandler(CachedEntry entry) {
        this.kind = 27;
        this.owner = entry;
    }

    /* emoji2 / datatransport / Play / Lottie internals, left to the libraries:
    // Encodes each name as a quoted, escaped JSON string and builds the option set from them.
    public static CallbackHandler escapeJsonStrings(String... strings) {
        try {
            bd.m_2[] stringsArray = new bd.m_2[strings.length];
            bd.j_2 bufferedSource = new bd.j_2();
            for (int i = 0; i < strings.length; i++) {
                String input = strings[i];
                String[] escapeChars = i3.b_2.e;
                bufferedSource.F(34);
                int length = input.length();
                int lastEnd = 0;
                for (int j = 0; j < length; j++) {
                    char c = input.charAt(j);
                    String escaped;
                    // Characters below 128 use the escape table, where null means the character is
                    // copied as is. U+2028 and U+2029 are escaped, and every other character is
                    // copied. Each run of unescaped text is written in one K call starting at
                    // lastEnd.
                    if (c < 128) {
                        escaped = escapeChars[c];
                        if (escaped == null) {
                            continue;
                        }
                    } else if (c == 8232) {
                        escaped = "\\u2028";
                    } else if (c == 8233) {
                        escaped = "\\u2029";
                    } else {
                        continue;
                    }
                    if (lastEnd < j) {
                        bufferedSource.K(lastEnd, j, input);
                    }
                    bufferedSource.L(escaped);
                    lastEnd = j + 1;
                }
                if (lastEnd < length) {
                    bufferedSource.K(lastEnd, length, input);
                }
                bufferedSource.F(34);
                bufferedSource.readByte();
                stringsArray[i] = bufferedSource.f(bufferedSource.b);
            }
            // The input array is cloned, so later changes by the caller do not reach the stored
            // names.
            return new CallbackHandler((String[]) strings.clone(), bd.b_2.h(stringsArray), 6, false);
        } catch (IOException e) {
            // An IOException is rethrown as AssertionError, so callers handle no checked
            // exception.
            throw new AssertionError(e);
        }
    }
    */
}
