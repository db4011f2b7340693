/*
 * Drives a quick order for one product in a bottom sheet. openOrder records the phone number and
 * customer id, then finds the product: the one already loaded, a voucher from AppStore, or an API
 * request behind a loading dialog whose result goes to PaymentCallback. showOrderDialog needs
 * product set; it looks up the product's category, fills price and description, configures the
 * customer id and phone fields from that category, and sets up payment either as a list of active
 * methods or as one custom payment account. The dialog field holds the sheet built by the latest
 * call.
 */
package app.bluetooth;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.orderkuota.app.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import fb.ui.MultiTypeCallback;
import app.listeners.DialogShowListener2;
import app.listeners.DispatchClickListener;
import app.model3.AppStore;
import app.model3.CategoryItem;
import app.model3.PaymentAccount;
import app.model3.PaymentInfo;
import app.model3.Product;
import app.progress.LoadingDialog;
import app.progress.LoadingDialogBuilder;
import app.ui.DismissHandler;
import app.network.ApiClient;
import app.network.AppToast;
import app.web2.PageWebViewClient;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.TintableCompoundDrawablesView;
import androidx.core.widget.TextViewCompat;

public final class QuickOrderDialog {
    public final JSONObject        params;
    public final int               productId;
    public final Activity          activity;
    public final AppStore          session;
    /**
     * Null until openOrder finds it; once set, later openOrder calls reuse it without another
     * lookup.
     */
    public Product                 product;
    /**
     * Kept across showOrderDialog calls; setupPaymentSelector picks a default only when it is
     * null, except for the balance fallback.
     */
    public PaymentInfo             selectedPayment;
    /** Payment lists keyed by "category_code"; the chosen entry carries "selected": true. */
    public JSONObject              payments = new JSONObject();
    public CustomPaymentDialog     paymentDropdown;
    /**
     * customerId and phoneNumber are written by openOrder and used to prefill the inputs.
     */
    public String                  customerId;
    public String                  phoneNumber;
    public AlertDialog                   pickerDialog;
    public BottomSheetDialog                  dialog;
    public AmountTextListener      optionsPicker;


    public QuickOrderDialog(Activity activity, int productId) {
        this.activity         = activity;
        this.session          = AppStore.instanceFromActivity(activity);
        this.productId        = productId;
        params                = new JSONObject();
    }


    public final void setupPaymentSelector(View v) {
        TextView selectedPaymentName = v.findViewById(R.id.selectedPaymentName);
        // The tint is applied only from API 23, where Activity.getColor(int) exists. Below API 24
        // it is applied only when the view is a TintableCompoundDrawablesView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ColorStateList colorStateList = ColorStateList.valueOf(activity.getColor(R.color.colorPrimary));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                TextViewCompat.setCompoundDrawableTintList(selectedPaymentName, colorStateList);
            } else if (selectedPaymentName instanceof TintableCompoundDrawablesView) {
                ((TintableCompoundDrawablesView) selectedPaymentName).setSupportCompoundDrawablesTintList(colorStateList);
            }
        }

        ArrayList<PaymentInfo> data = session.getPayments();
        ArrayList<PaymentInfo> paymentInfoList = new ArrayList<>();
        ArrayList<PaymentInfo> activePayments = new ArrayList<>();
        final int size = data.size();
        // Example: payments [A inactive, B active, C active] with nothing selected leaves B
        // selected and shown, and gives [B, C] to the picker.
        for (int index = 0; index < size; index++) {
            PaymentInfo item = data.get(index);
            if (item.active) {
                paymentInfoList.add(item);
                activePayments.add(item);
                if (selectedPayment == null) {
                    selectedPayment = item;
                    selectedPaymentName.setText(item.code);
                }
            }
        }

        // Shows a selection kept from an earlier call, which the loop does not display when it was
        // already set.
        if (selectedPayment != null) {
            selectedPaymentName.setText(selectedPayment.code);
        }

        // Without any active payment method the account balance is used.
        if (paymentInfoList.isEmpty()) {
            // The balance entry, id "balance", goes only into paymentInfoList and overrides any
            // earlier selection; activePayments stays empty for the picker.
            PaymentInfo balance = new PaymentInfo();
            balance.id = "balance";
            balance.code = activity.getString(R.string.account_balance);
            paymentInfoList.add(balance);
            selectedPayment = balance;
            selectedPaymentName.setText(activity.getString(R.string.account_balance));
        }

        // The click handler receives only the active methods, with code 15.
        v.findViewById(R.id.selectedPaymentLayout).setOnClickListener(new DispatchClickListener(this, activePayments, selectedPaymentName, 15));

    }
    public final void openOrder(String phoneNumber2, String customerId2) {
        phoneNumber = phoneNumber2;
        customerId  = customerId2;

        // A product already loaded skips both the voucher lookup and the network request.
        if (product != null) {
            showOrderDialog();
            return;
        }

        Product voucher = session.getVoucher(productId);
        product = voucher;
        // Only a product missing from AppStore's vouchers triggers the request below.
        if (voucher == null) {
            Activity activity2 = activity;

            LoadingDialogBuilder alert = new LoadingDialogBuilder(activity2);
            alert.message = activity2.getString(R.string.loading);
            alert.cancelable = false;
            final LoadingDialog loadingDialog = app.util.ViewUtils.createLoadingDialog(alert);

            HashMap<String, String> map = session.getRequestHeaders();
            map.put("requests[0]", "products");
            map.put("requests[product_details][id]", String.valueOf(productId));
            // The form starts from the session's request headers and asks for products plus the
            // details of productId; this method then returns without a sheet, and PaymentCallback
            // with code 6 receives the loading dialog.
            new ApiClient(activity2).postForm(AppStore.apiUrl("get"), map, new PaymentCallback(this, loadingDialog, 6));
            return;
        }
        showOrderDialog();
    }

    public final void showOrderDialog() {
        // Requires product to be non-null; a product whose category is unknown shows an error
        // toast and no sheet.
        CategoryItem categoryItem = session.getProduct(product.productId);

        Activity activity2 = activity;
        if (categoryItem == null) {
            AppToast.showError(activity2, "Kategori tidak ditemukan.");
            return;
        }

        View v = View.inflate(activity2, R.layout.quick_order_dialog2, null);
        ((TextView) v.findViewById(R.id.title)).setText(product.name);
        ((TextView) v.findViewById(R.id.price)).setText(product.priceStr);
        ((TextView) v.findViewById(R.id.paymentAmount)).setText(product.priceStr);

        String description = product.description;


        // Strips a single enclosing paragraph tag.
        if (description.startsWith("<p>") && description.endsWith("</p>")) {
            // Example: "<p>Hi</p>" becomes "Hi". product.description itself is overwritten, so
            // reopening sees the stripped text.
            product.description = description.substring(3, description.length() - 4);
        }

        // An empty description hides both the divider and the description view; otherwise the
        // WebView renders it with the colour argument #2F2F2F.
        if (product.description.isEmpty()) {
            v.findViewById(R.id.divider).setVisibility(View.GONE);
            v.findViewById(R.id.description).setVisibility(View.GONE);
        } else {
            WebView webView2 = v.findViewById(R.id.webView);
            webView2.setWebViewClient(new PageWebViewClient(this, 14));
            AppStore.loadHtmlContent(activity2, webView2, product.description, "#2F2F2F");
            v.findViewById(R.id.descriptionLayout).setVisibility(View.VISIBLE);
        }


        TextInputEditText customerIdInput = (TextInputEditText) v.findViewById(R.id.customerId);
        String inputType = categoryItem.customerIdType;
        if (inputType != null && inputType.equals("number")) {
            // Input type 2 is InputType.TYPE_CLASS_NUMBER, giving a numeric keyboard; any other
            // type keeps the layout's default.
            customerIdInput.setInputType(2);
        }
        // The edit text's grandparent is its TextInputLayout, since the Material library nests the
        // edit text inside a frame; the cast fails if the layout nests it differently.
        TextInputLayout customerIdLayout = (TextInputLayout) customerIdInput.getParent().getParent();
        customerIdLayout.setEndIconOnClickListener(new FieldClickListener(this, customerIdInput, 0));


        TextInputEditText phoneNumberInput = (TextInputEditText) v.findViewById(R.id.phoneNumber);
        TextInputLayout phoneNumberLayout = (TextInputLayout) phoneNumberInput.getParent().getParent();
        phoneNumberLayout.setEndIconOnClickListener(new FieldClickListener(this, phoneNumberInput, 1));



        String savedCustomerId = customerId;
        // Null or empty saved values leave the inputs as the layout defines them.
        if (savedCustomerId != null && !savedCustomerId.isEmpty()) {
            customerIdInput.setText(customerId);
        }
        String savedPhoneNumber = phoneNumber;
        if (savedPhoneNumber != null && !savedPhoneNumber.isEmpty()) {
            phoneNumberInput.setText(phoneNumber);
        }

        String hint = categoryItem.customerIdLabel;
        if (hint != null) {
            customerIdLayout.setHint(hint);
        } else {
            // A category with no customer id label hides that field entirely.
            customerIdLayout.setVisibility(View.GONE);
        }

        if (!categoryItem.usePhoneNumber) {
            phoneNumberLayout.setVisibility(View.GONE);
            ((LinearLayout.LayoutParams) customerIdLayout.getLayoutParams()).bottomMargin = 0;

        }
        // With select_order_payment on and a custom payment account present, that account becomes
        // the payment, changed through CustomPaymentDialog; in every other case
        // setupPaymentSelector lists the active methods.
        if ((Boolean) session.getConfig(Boolean.FALSE, "select_order_payment")) {
            PaymentAccount customPayment = session.getCustomPayment();
            if (customPayment == null) {
                setupPaymentSelector(v);
            } else {
                PaymentInfo info = new PaymentInfo();
                info.code = customPayment.name;
                info.id = customPayment.id;
                selectedPayment = info;
                TextView selectedPaymentName = (TextView) v.findViewById(R.id.selectedPaymentName);
                selectedPaymentName.setText(customPayment.name);
                // The dialog's callback gets the name view, closing the dialog runs DismissHandler
                // code 5, and a tap on the payment row goes to DialogButtonListener code 1.
                CustomPaymentDialog payAlert = new CustomPaymentDialog(activity2, new MultiTypeCallback(this, selectedPaymentName, 23));
                paymentDropdown = payAlert;
                payAlert.setOnDismissListener(new DismissHandler(this, 5));
                v.findViewById(R.id.selectedPaymentLayout).setOnClickListener(new DialogButtonListener(this, 1));
            }
        } else {
            setupPaymentSelector(v);
        }

        BottomSheetDialog bottomSheet = new BottomSheetDialog(activity2);
        dialog = bottomSheet;
        bottomSheet.setContentView(v);
        // The show listener is given the view, the category and both inputs with their layouts,
        // and runs once the sheet is shown.
        dialog.setOnShowListener(new DialogShowListener2(this, v, categoryItem, customerIdInput, customerIdLayout, phoneNumberInput, phoneNumberLayout, 2));
        dialog.show();
    }
}
