/*
 * Sets up a dialog at the moment it appears, with the mode picking one of five setups: an
 * auto-login web page in an AlertDialog, or a bottom sheet for registration OTP entry, a pass-code
 * prompt, a category choice, or a cash-out send form. The constructor stores up to five loosely
 * typed objects, and onShow casts them back to the types that mode expects before wiring
 * listeners. Each bottom-sheet mode sizes the sheet's peek height to a content view. The OTP mode
 * also forces the keyboard open and restarts the resend countdown held on the activity.
 */
package app.listeners;

import androidx.appcompat.app.AlertDialog;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import app.adapter.MixedListAdapter;
import app.bluetooth.OtpDialog;
import app.callback3.MultiCallbackHandler;
import app.callbacks2.ChoiceDialog;
import app.ui.MultiActionClickListener;
import cashout.CashOutSendFragment;


import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.mukesh.OtpView;
import com.orderkuota.app.R;
import com.w38s.HomeActivity;
import com.w38s.RegisterActivity;
import com.w38s.passcodeview.PassCodeView;

import org.json.JSONException;
import org.json.JSONObject;

public final class DialogShowListener3 implements DialogInterface.OnShowListener {

    /**
     * Picks the branch in onShow. Values 0 to 3 have their own case, and any other value,
     * including the 4 set by the fragment constructor, runs the cash-out default.
     */
    public final int mode;
    public final Object owner;
    public final View view;
    public final KeyEvent.Callback callback;
    public final Object extra;
    public final Object text;

    /**
     * The object fields hold different types in each mode. In mode 1, callback is the sheet's
     * content view and extra is the BottomSheetDialog, while in mode 3 callback and extra are two
     * category buttons. If the mode and the stored types disagree, a cast in onShow throws
     * ClassCastException.
     */
    public DialogShowListener3(Object owner, View view, KeyEvent.Callback callback, Object extra, Object text, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.view = view;
        this.callback = callback;
        this.extra = extra;
        this.text = text;
    }

    /**
     * Cash-out form of the constructor. It fixes mode 4, which falls to the default branch, puts
     * the two edit fields in callback and extra, and puts the string in text.
     */
    public DialogShowListener3(CashOutSendFragment owner, View view, String text, TextInputEditText callback, TextInputEditText extra) {
        this((Object) owner, view, (KeyEvent.Callback) (Object) callback, (Object) extra, (Object) text, 4);
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        switch (this.mode) {
            case 0: {
                HomeActivity hm = (HomeActivity) this.owner;

                WebView webView = (WebView) this.view;
                final AlertDialog alertDialog = (AlertDialog) this.callback;
                ProgressBar pb = (ProgressBar) this.extra;
                String str = (String) this.text;
                // The client receives the activity, dialog, progress bar and web view so it can
                // react to page loading. It is set before loadUrl below, so the first load already
                // goes through it.
                webView.setWebViewClient(new WebPageClient(hm, alertDialog, pb, webView));
                WebSettings webSettings = ((WebView) webView).getSettings();
                webSettings.setJavaScriptEnabled(true);
                webSettings.setUserAgentString("WebView");
                ((WebView) webView).addJavascriptInterface(hm.jsBridge, "w38s");
                // Uses cached resources whenever they exist, even expired ones, and goes to the
                // network only on a cache miss.
                webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                webSettings.setDomStorageEnabled(true);
                webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
                webSettings.setUseWideViewPort(true);
                webSettings.setSaveFormData(true);
                ((WebView) webView).loadUrl(hm.appStore.toAutoLoginUrl(str));


                break;
            }

            case 1: {
                final RegisterActivity hm = (RegisterActivity) this.owner;

                OtpView editText = (OtpView) this.view;
                // This local view shadows the field. The peek height below uses the content view
                // stored in callback, while this.view holds the OTP input.
                final View view = (View) this.callback;
                final BottomSheetDialog dialog3 = (BottomSheetDialog) this.extra;
                String phone = (String) this.text;
                MaterialButton closeButton = hm.closeButton;
                MaterialButton resendButton = hm.resendButton;

                // The keyboard is forced open only when the dialog has a window. The OTP field
                // takes focus first so that typing goes to it.
                if (((BottomSheetDialog) dialogInterface).getWindow() != null) {
                    ((BottomSheetDialog) dialogInterface).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    editText.requestFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) hm.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                }

                FrameLayout bottomSheet = ((BottomSheetDialog)dialogInterface).findViewById(R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                    behavior.setPeekHeight(view.getHeight());
                }

                // When the OTP is complete, this listener receives the activity, sheet, field and
                // phone number to carry on registration.
                editText.setOtpCompletionListener(new RegisterOtpListener(hm, dialog3, editText, phone));

                closeButton.setOnClickListener(new DialogDismissListener2(dialog3,3));

                // Resend starts disabled each time the sheet appears.
                resendButton.setEnabled(false);
                resendButton.setOnClickListener(new DialogDismissListener(hm, dialog3, 2));

                // Any countdown the activity already holds is cancelled before a new one replaces
                // it, so the earlier timer does not keep running alongside the new one.
                if (hm.configStore != null) {
                    hm.configStore.cancel();
                }
                resendButton.setEnabled(false);
                hm.configStore = new ButtonCountdownTimer(hm);
                hm.configStore.start();


                break;

            }
            case 2: {
                MultiCallbackHandler calbacks = (MultiCallbackHandler) this.owner;
                BottomSheetDialog dialog = (BottomSheetDialog) this.callback;
                OtpDialog otpDialog = (OtpDialog) this.extra;
                PassCodeView v1 = (PassCodeView) this.text;
                // Unlike mode 1, this mode reads the view field for both the peek height and the
                // button lookups, so that field must be the sheet's content layout.
                FrameLayout bottomSheet = ((BottomSheetDialog)dialogInterface).findViewById(R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                    behavior.setPeekHeight(view.getHeight());
                }
                view.findViewById(R.id.backButton).setOnClickListener(new DialogDismissListener2(dialog,otpDialog));
                view.findViewById(R.id.button).setOnClickListener(new SwitchClickListener(calbacks, dialog, otpDialog));

                // Each change to the pass code goes to a dispatcher that also holds the sheet and
                // the OTP dialog. The 10 selects the dispatcher's mode.
                v1.setOnTextChangeListener(new androidx.credentials.playservices.controllers.GetRestoreCredential.RestoreCredentialDispatcher(v1, dialog, otpDialog, 10));

                break;
            }

            case 3: {
                ChoiceDialog choiceDialog = (ChoiceDialog) this.owner;
                MaterialButton pulsaCategoryButton =(MaterialButton) this.callback;
                MaterialButton pascabayarCategoryButton = (MaterialButton) this.extra;
                MixedListAdapter listAdapter = (MixedListAdapter) this.text;
                FrameLayout bottomSheet = ((BottomSheetDialog)dialogInterface).findViewById(R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                    behavior.setPeekHeight(view.getHeight());
                }

                pulsaCategoryButton.setOnClickListener(new CategoryClickHandler(choiceDialog,13));


                // If the data has no url key, the JSONException is caught and the second category
                // button gets no listener. The first button is already wired above.
                try {
                    String url = ((JSONObject) choiceDialog.data).getString("url");
                    pascabayarCategoryButton.setOnClickListener(new DispatchClickListener(choiceDialog, listAdapter, url,14));
                } catch (JSONException jSONException) {


                }

                break;
            }

            default: {
                CashOutSendFragment cashOutSendFragment = (CashOutSendFragment) this.owner;
                // In this mode the view field is the sheet's content layout. Its inner button
                // submits the text and both fields through MultiActionClickListener in mode 5.
                View loadRegisterButton = (View) this.view;
                String sallsa = (String) this.text;
                TextInputEditText textInputEditText = (TextInputEditText) this.callback;
                TextInputEditText quantityField = (TextInputEditText) this.extra;
                FrameLayout bottomSheet = ((BottomSheetDialog)dialogInterface).findViewById(R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                    behavior.setPeekHeight(loadRegisterButton.getHeight());
                }
                loadRegisterButton.findViewById(R.id.button).setOnClickListener(new MultiActionClickListener(cashOutSendFragment,sallsa,textInputEditText,quantityField,5));

                break;

            }

        }

    }

}
