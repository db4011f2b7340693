/*
 * Turns the server's replies to the e-wallet requests into UI actions for the screen that started
 * each request. One instance is built per request with the screen (owner), a kind-specific extra
 * and the kind. onFailure2 parses the reply body and branches on kind, while onSuccess2 handles a
 * request that produced only an error text. Most branches first close the progress UI, then use
 * section() to check the outer and inner success flags, showing the server message and stopping on
 * either failure. They then open the returned redirect URL or fill the screen, and JSON errors are
 * shown as messages instead of being thrown.
 */
package app.web;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.orderkuota.app.R;
import com.w38s.madera.ScanQRISActivity;
import com.w38s.madera.TransferActivity;
import com.w38s.madera.TransferDetailsActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import app.bluetooth.ErrorDialog;
import app.callbacks.ActivityCallback;
import app.listeners.BaseActivity;
import app.model3.WithdrawalRecord;
import app.network.AppToast;
import app.network.ResultCallback;
import app.topup.TopUpMaderaFragment;
import fb.ui.HistoryFragment;

/**
 * Reply handler of the e-wallet requests, keyed by (owner, extra, kind). onFailure2 receives the
 * reply body, onSuccess2 the error text. Replies carry the outer "success"/"message" and one
 * section with its own "success"/"message" and "results"; a redirect_url is opened through the
 * app's URL routing.
 * 6 menu redirect (owner an activity, extra the progress dialog), 7 account balance on the QRIS
 * scan screen (extra the balance text), 8 QRIS payment (extra the progress dialog), 9 transfer
 * inquiry or send (extra the sent params), 10 transfer details (extra the screen's callback),
 * 25 cash-out token history redirect (extra the progress dialog), 29 top-up (extra the progress
 * dialog).
 */
public final class ApiCallback implements ResultCallback {
    /**
     * The screen that made the request; each branch casts it to the type its kind expects without
     * checking, so a kind paired with the wrong owner throws ClassCastException.
     */
    public final Object owner;
    /**
     * Kind-dependent payload; every kind that reaches dismissProgress must pass a DialogInterface
     * here.
     */
    public final Object extra;
    /**
     * Selects the branch in both callbacks; a kind with no case falls to the default, which does
     * nothing in onFailure2 but dismisses and shows an error in onSuccess2.
     */
    public final int kind;

    /**
     * Arguments are stored as given; their types are only checked by the casts when a callback
     * runs.
     */
    public ApiCallback(Object owner, Object extra, int kind) {
        this.owner = owner;
        this.extra = extra;
        this.kind = kind;
    }

    /**
     * Called before any parsing, so the dialog closes even when the body is not valid JSON.
     */
    private void dismissProgress() {
        DialogInterface dialog = (DialogInterface) extra;
        dialog.dismiss();
    }

    /** The named section of a successful reply, or null after showing the failure. */
    private JSONObject section(Activity activity, JSONObject reply, String name) throws JSONException {
        // The outer flag is checked first: a reply {"success":false,"message":"X"} shows X and
        // returns null without looking for the section.
        if (!reply.getBoolean("success")) {
            ErrorDialog.show(activity, reply.getString("message"));
            return null;
        }
        // A missing section makes getJSONObject throw JSONException, which every caller catches
        // and shows as a message.
        JSONObject section = reply.getJSONObject(name);
        // An inner failure shows the section's own message, not the outer one.
        if (!section.getBoolean("success")) {
            ErrorDialog.show(activity, section.getString("message"));
            return null;
        }
        return section;
    }

    // Reply body.
    @Override
    public void onFailure2(String body) {
        // Every case returns, so no branch runs into the next.
        switch (kind) {
            case 6: {
                BaseActivity activity = (BaseActivity) owner;
                dismissProgress();
                try {
                    JSONObject section = section(activity, new JSONObject(body), "madera_redirect");
                    if (section != null) {
                        // The redirect URL sits directly in the section here, not under results.
                        activity.prefs.openUrl(section.getString("redirect_url"));
                    }
                } catch (JSONException e) {
                    ErrorDialog.show(activity, e.getMessage());
                }
                return;
            }
            case 7: {
                ScanQRISActivity activity = (ScanQRISActivity) owner;
                TextView balanceView = (TextView) extra;
                // The loading indicator is hidden before parsing, so it goes away on every path.
                activity.loadingView.setVisibility(View.GONE);
                try {
                    JSONObject reply = new JSONObject(body);
                    // Both flags must be true; an outer success with a failed section takes the
                    // error path below.
                    if (reply.getBoolean("success") && reply.getJSONObject("madera_account").getBoolean("success")) {
                        // balance_str is shown exactly as the server formatted it.
                        balanceView.setText(reply.getJSONObject("madera_account").getJSONObject("results").getString("balance_str"));
                        return;
                    }
                    // A failed load may be retried by tapping again.
                    activity.accountLoaded = false;
                    // The section's message is preferred when the section exists, otherwise the
                    // outer message is used.
                    AppToast.showError(activity, reply.has("madera_account")
                            ? reply.getJSONObject("madera_account").getString("message") : reply.getString("message"));
                } catch (JSONException e) {
                    // A parse error also clears the flag, so the balance can be requested again.
                    activity.accountLoaded = false;
                    AppToast.showError(activity, e.getMessage());
                }
                return;
            }
            case 8: {
                ScanQRISActivity activity = (ScanQRISActivity) owner;
                dismissProgress();
                try {
                    JSONObject section = section(activity, new JSONObject(body), "madera_pay_qris");
                    if (section != null) {
                        // Unlike kind 6, the URL is read from the section's results object.
                        activity.prefs.openUrl(section.getJSONObject("results").getString("redirect_url"));
                    }
                } catch (JSONException e) {
                    ErrorDialog.show(activity, e.getMessage());
                }
                return;
            }
            case 9: {
                TransferActivity activity = (TransferActivity) owner;
                HashMap<String, String> params = (HashMap<String, String>) extra;
                // The dialog is dismissed only while it is showing.
                if (activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
                try {
                    JSONObject reply = new JSONObject(body);
                    // This kind checks the flags itself instead of calling section(), so failures
                    // go to the screen's own message dialog rather than ErrorDialog.
                    if (!reply.getBoolean("success")) {
                        activity.showMessageDialog(reply.getString("message"));
                        return;
                    }
                    JSONObject section = reply.getJSONObject("madera_transfer");
                    if (!section.getBoolean("success")) {
                        activity.showMessageDialog(section.getString("message"));
                        return;
                    }
                    JSONObject results = section.getJSONObject("results");
                    // The action sent with the request decides the path: "inquiry" takes the
                    // name-check flow, and any other value, including a missing key, is treated as
                    // a send.
                    if ("inquiry".equals(params.get("requests[madera_transfer][action]"))) {
                        // The account holder's name, or a rejection code.
                        TransferActivity.handleInquiryResponse(activity, params, results.getString("account_name"));
                        return;
                    }
                    // The bottom sheet may never have been created, hence the null check; it is
                    // closed before the payment page opens.
                    if (activity.bottomSheetDialog != null) {
                        activity.bottomSheetDialog.dismiss();
                    }
                    activity.prefs.openUrl(results.getString("redirect_url"));
                } catch (JSONException e) {
                    activity.showMessageDialog(e.getMessage());
                }
                return;
            }
            case 10: {
                TransferDetailsActivity activity = (TransferDetailsActivity) owner;
                ActivityCallback callback = (ActivityCallback) extra;
                try {
                    // No progress dialog is involved for this kind; the screen waits on the
                    // callback instead.
                    JSONObject section = section(activity, new JSONObject(body), "madera_transfer_details");
                    if (section == null) {
                        // A failed reply leaves the details screen, since there is nothing to
                        // show.
                        activity.getOnBackPressedDispatcher().onBackPressed();
                        return;
                    }
                    JSONObject results = section.getJSONObject("results");
                    // optJSONObject yields null when the reply has no print object, so the
                    // callback receives null in that case.
                    callback.onTransferLoaded(WithdrawalRecord.parse(results), results, results.optJSONObject("print"));
                } catch (JSONException e) {
                    AppToast.showError(activity, e.getMessage());
                    activity.getOnBackPressedDispatcher().onBackPressed();
                }
                return;
            }
            case 24: {
                fb.ui.CashOutFormFragment fragment = (fb.ui.CashOutFormFragment) owner;
                dismissProgress();
                // A fragment that is no longer attached gets neither parsing nor dialogs; only the
                // progress dialog was closed.
                if (fragment.getActivity() == null) {
                    return;
                }
                try {
                    JSONObject section = section(fragment.getActivity(), new JSONObject(body), "madera_cashout");
                    if (section != null) {
                        // Only uid is filled, so the history detail is opened with a minimal
                        // transaction after the terms are reloaded.
                        app.model2.Transaction transaction = new app.model2.Transaction();
                        transaction.uid = section.getJSONObject("results").getString("uid");
                        fragment.loadTerms();
                        ((com.w38s.madera.CashOutActivity) fragment.requireActivity()).showHistoryDetail(transaction);
                    }
                } catch (JSONException e) {
                    ErrorDialog.show(fragment.getActivity(), e.getMessage());
                }
                return;
            }
            case 25: {
                HistoryFragment fragment = (HistoryFragment) owner;
                dismissProgress();
                // Refresh and loading state are reset before the attachment check, so the list can
                // load again even if the reply arrives after detaching.
                fragment.refreshLayout.setRefreshing(false);
                fragment.isLoading = false;
                if (fragment.getActivity() == null) {
                    return;
                }
                try {
                    JSONObject section = section(fragment.getActivity(), new JSONObject(body), "madera_redirect");
                    if (section != null) {
                        // This kind opens the URL through the fragment's cashOutHelper rather than
                        // prefs.
                        fragment.cashOutHelper.openUrl(section.getString("redirect_url"));
                    }
                } catch (JSONException e) {
                    ErrorDialog.show(fragment.getActivity(), e.getMessage());
                }
                return;
            }
            case 29: {
                TopUpMaderaFragment fragment = (TopUpMaderaFragment) owner;
                dismissProgress();
                if (fragment.getActivity() == null) {
                    return;
                }
                try {
                    JSONObject section = section(fragment.getActivity(), new JSONObject(body), "madera_topup");
                    if (section != null) {
                        // The amount is cleared and the history flag set before the redirect opens.
                        fragment.amountInput.setText("");
                        // apply() writes the flag in the background, so the redirect below is not
                        // delayed by the write.
                        fragment.repository.prefs.edit().putBoolean("update_madera_topup_history", true).apply();
                        fragment.repository.openUrl(section.getJSONObject("results").getString("redirect_url"));
                    }
                } catch (JSONException e) {
                    ErrorDialog.show(fragment.getActivity(), e.getMessage());
                }
                return;
            }
            default:
                // Kinds without a case ignore the reply body.
                return;
        }
    }

    // Request error text.
    @Override
    public void onSuccess2(String message) {
        // Each case returns, so only the default reaches dismissProgress.
        switch (kind) {
            case 7: {
                ScanQRISActivity activity = (ScanQRISActivity) owner;
                activity.loadingView.setVisibility(View.GONE);
                activity.accountLoaded = false;
                ((TextView) extra).setText(R.string.dot3);
                AppToast.showError(activity, message);
                return;
            }
            case 9: {
                TransferActivity activity = (TransferActivity) owner;
                if (activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
                activity.showMessageDialog(message);
                return;
            }
            case 10: {
                TransferDetailsActivity activity = (TransferDetailsActivity) owner;
                AppToast.showError(activity, message);
                // As in the reply path, an error leaves the details screen.
                activity.getOnBackPressedDispatcher().onBackPressed();
                return;
            }
            case 25: {
                HistoryFragment fragment = (HistoryFragment) owner;
                dismissProgress();
                fragment.refreshLayout.setRefreshing(false);
                fragment.isLoading = false;
                // State is reset regardless; the error dialog is shown only while the fragment is
                // attached.
                if (fragment.getActivity() != null) {
                    ErrorDialog.show(fragment.getActivity(), message);
                }
                return;
            }
            default:
                // The default serves kinds 6, 8, 24 and 29: extra must be a dialog and owner
                // either an Activity or a Fragment, e.g. kind 29 passes a fragment, so
                // getActivity() supplies the dialog host.
                dismissProgress();
                ErrorDialog.show(owner instanceof Activity ? (Activity) owner : ((androidx.fragment.app.Fragment) owner).getActivity(), message);
                return;
        }
    }
}
