/*
 * Runs a multi-step order flow for one product inside a single bottom sheet that is reused for
 * every step. showOrderDialog picks the first step the current state still needs: quantity,
 * customer ID or phone, shipping address, a pending inquiry, the order summary, and finally PIN
 * entry or payment. The listener objects it wires up are given this form, and the public fields
 * here are the state those steps share. Payment goes through payWithEmoney, which sends matching
 * flazz e-money products to a pre-inquiry and everything else to submitOrder. The static helpers
 * handle later server results: transaction details, courier choices and error messages.
 */
package app.bluetooth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.view.View;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.orderkuota.app.R;
import com.w38s.TransactionDetailsActivity;
import com.w38s.passcodeview.PassCodeView;

import app.adapter.MultiViewAdapter;
import app.callback4.ResponseCallback;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import app.inquiry.InquiryCallback;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar;
import app.listeners.DialogClickListener2;
import app.listeners.DialogShowListener;
import app.listeners.DialogShowListener4;
import app.listeners.DispatchClickListener;
import app.listeners.FormClickListener;
import app.listeners.MultiCallback;
import app.listeners.SheetShowListener2;
import app.listeners.SwitchClickListener;
import app.model3.Address;
import app.model3.AppStore;
import app.model3.CategoryItem;
import app.model3.CategoryList;
import app.model3.PaymentAccount;
import app.model3.PaymentInfo;
import app.model3.Product;
import app.model3.Profile;
import app.model3.Voucher;
import app.model3.VoucherProduct;
import app.network.ApiClient;
import app.network.AppDatabaseHelper;
import app.progress.ProgressDialog;
import app.progress.ProgressDialogBuilder;
import app.support.MultiPurposeTask;
import app.flow.ActionDispatcher;
import app.ui.ItemClickListener;
import app.ui.MultiActionClickListener;
import app.ui.SheetShowListener;
import app.util.ViewUtils;
import app.web2.PageWebViewClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance holds one order attempt. Setters, listeners and callbacks fill its fields, and
 * showOrderDialog reads them each time it is called to decide which sheet to show next.
 */
public final class PaymentForm {
  /**
   * The same sheet is reused for every step. Each step replaces its content view and its show and
   * dismiss listeners before calling show.
   */
  public final BottomSheetDialog dialog;
  public final Activity activity;
  /**
   * AppStore taken from the activity. It supplies preferences, remote config, the catalog lookups,
   * payment lists and the base request headers for every post.
   */
  public final AppStore apiClient;
  public int requestCode;
  public AlertDialog alertDialog;
  /**
   * Zero means no quantity has been chosen yet. submitOrder sends "1" in that case.
   */
  public int quantity;
  public Product selectedProduct;
  /**
   * Looked up from the product's productId in setProduct. It supplies the labels and the
   * usePhoneNumber and customerIdLabel flags that decide which inputs are required.
   */
  public CategoryItem productInfo;
  /**
   * The setters turn null into "", so an empty string means the value has not been entered.
   */
  public String customerId = "";
  public String phoneNumber = "";
  /**
   * Stays null until the shipping step is completed. For products whose shipping is non-zero, null
   * sends showOrderDialog to the address sheet.
   */
  public Address shippingAddress;
  /**
   * When set, showOrderDialog skips the summary and shows the inquiry loading sheet instead.
   */
  public JSONObject inquiryResponse;
  public ProgressDialog progressDialog;
  /**
   * Inflated by showInquiryLoading. showInquiryResult closes the sheet instead of filling it when
   * this is still null.
   */
  public View inquiryView;
  public Drawable endIconDrawable;
  /**
   * Fields reused from showCourierDialog: name is the courier name, phone holds the cost text,
   * email holds the estimate text and avatar holds the total payment text.
   */
  public Profile courier;
  /**
   * While this is true, the phone and customer ID sheet is never shown, even if those values are
   * empty.
   */
  public boolean inputSkipped = true;
  public ShippingFormCallback listener;
  /**
   * Null until entered. A null value is sent as an empty string. showPinDialog resets it to null.
   */
  public String pin;
  /**
   * When true, showOrderDialog bypasses the summary sheet and goes straight to PIN entry or
   * payment.
   */
  public boolean pinRequired;
  public int retryCount;
  public CustomPaymentDialog paymentDialog;
  public String paymentMethod;
  /**
   * When set, it is appended to the customer ID in the id_plgn field as "id@pluginId".
   */
  public String pluginId;
  /**
   * Reloaded from the "kode_promo" preference each time the summary sheet is built.
   */
  public String promoCode;
  /**
   * Chooses between the two paths in fetchTransactionDetails: when true the result is delivered,
   * when false the details are requested first.
   */
  public boolean detailsShown;
  public String note;
  public String customerName;
  public String savedPhone;
  public String ticketId;
  /**
   * Reset on every summary build. It is set to the first configured checker whose operator or
   * voucher matches the selected product.
   */
  public Voucher matchedChecker;
  public MaterialButton buyButton;
  public String cardNumber;
  public String option;
  public boolean fixedPayment;
  public boolean countdownFinished;
  /**
   * Holds at most one keyboard visibility registration. Every sheet that registers a new one
   * unregisters the old one first.
   */
  private Unregistrar keyboardUnregistrar;
  public androidx.credentials.playservices.controllers.GetRestoreCredential.RestoreCredentialDispatcher dispatcher;

  public PaymentForm(Activity activity) {
    this.dialog = new BottomSheetDialog(activity);
    this.activity = activity;
    this.apiClient = AppStore.instanceFromActivity(activity);
    // Zero here forces the quantity check in showOrderDialog to compare against the product's
    // minQty.
    this.quantity = 0;
  }

  /**
   * Must run before showOrderDialog, because every step reads productInfo.
   */
  public final void setProduct(Product product) {
    this.selectedProduct = product;
    this.productInfo = this.apiClient.getProduct(product.productId);
  }

  public final void setCustomerId(String customerId) {
    // Null is stored as "", so later isEmpty checks never dereference null.
    this.customerId = customerId != null ? customerId : "";
  }

  public final void setPhoneNumber(String phoneNumber) {
    // Inputs shorter than three characters are stored as they are, with no digit stripping.
    if (phoneNumber != null && phoneNumber.length() >= 3) {
      phoneNumber = phoneNumber.replaceAll("\\D", "");
      if (phoneNumber.startsWith("628")) {
        this.phoneNumber = "08" + phoneNumber.substring(3);
      } else {
        this.phoneNumber = phoneNumber;
      }
    } else {
      this.phoneNumber = phoneNumber != null ? phoneNumber : "";
    }
  }

  // Starts the same order flow again in a fresh form that keeps the current selections.
  public final void reopen() {
    // Closes this form's sheet and its keyboard listener before the new form shows its own sheet
    // on the same activity.
    this.dismissDialog();
    // The pin, promo code, inquiry state, saved name and phone are not copied. inputSkipped starts
    // at its default of true, so the new form skips the phone and customer ID sheet.
    PaymentForm form = new PaymentForm(this.activity);
    form.quantity = this.quantity;
    // Runs setProduct again so productInfo is freshly looked up for the new form.
    form.setProduct(this.selectedProduct);
    form.setCustomerId(this.customerId);
    form.setPhoneNumber(this.phoneNumber);
    form.courier = this.courier;
    form.shippingAddress = this.shippingAddress;
    form.listener = this.listener;
    form.paymentMethod = this.paymentMethod;
    form.showOrderDialog();
  }

  /**
   * The branches are checked in a fixed order and exactly one sheet or action runs per call.
   * Reordering them changes which step a partly filled form lands on.
   */
  public final void showOrderDialog() {
    Activity activity = this.activity;
    Product product = this.selectedProduct;
    int quantity = product.minQty;
    int quantity2 = this.quantity;
    BottomSheetDialog dialog = this.dialog;
    // Example: minQty 1, maxQty 10 and quantity 0 give 1 > 0, so the quantity sheet is shown. A
    // product whose maxQty is 1 or less never gets this sheet.
    if ((quantity > quantity2 || quantity2 > product.maxQty) && product.maxQty > 1) {
      View view = View.inflate(activity, R.layout.order_quantity_dialog, null);
      TextInputEditText textField = view.findViewById(R.id.quantity);
      textField.setText(String.valueOf(product.minQty));
      textField.setSelection(1);
      // A TextInputEditText sits in the TextInputLayout's inner frame, so two getParent calls
      // reach the layout that shows helper and error text.
      TextInputLayout layout = (TextInputLayout) textField.getParent().getParent();
      // Example: with min 1 and max 10, the {MIN} and {MAX} placeholders become 1 and 10. The same
      // text goes to the editor-action listener and to the button listener.
      String value = activity.getString(R.string.quantity_helper)
          .replace("{MIN}", String.valueOf(product.minQty))
          .replace("{MAX}", String.valueOf(product.maxQty));
      textField.setOnEditorActionListener(new QuantityEditorActionListener(this, textField, layout, value));
      FloatingActionButton button = view.findViewById(R.id.next);
      // -1 is 0xFFFFFFFF, which tints the button icon opaque white.
      button.setColorFilter(-1);
      // Drops any earlier keyboard registration so that only this sheet's button reacts to
      // keyboard visibility.
      unregisterKeyboardListener();
      this.keyboardUnregistrar = KeyboardVisibilityEvent.registerEventListener(activity, new FabVisibilityListener(button, 1));
      button.setOnClickListener(new MultiActionClickListener(this, textField, layout, value));
      dialog.setContentView(view);
      dialog.setOnShowListener(new SheetShowListener2(view, 9));
      dialog.show();
    } else if (!this.inputSkipped
        && (this.phoneNumber.isEmpty() && productInfo.usePhoneNumber
            || productInfo.customerIdLabel != null && this.customerId.isEmpty())
        && product.shipping == 0) {
      View view = View.inflate(activity, R.layout.order_phone_number_dialog, null);
      TextInputEditText textField = view.findViewById(R.id.customerId);
      String value = productInfo.customerIdType;
      // A customerIdType of "number" switches the field to a numeric keyboard. Any other value
      // leaves the layout's input type in place.
      if (value != null && value.equals("number")) {
        textField.setInputType(InputType.TYPE_CLASS_NUMBER);
      }

      TextInputLayout layout = (TextInputLayout) textField.getParent().getParent();
      value = productInfo.customerIdLabel;
      // The customer ID field is configured only when the category gives it a label.
      if (value != null) {
        layout.setHint(value);
        layout.setVisibility(View.VISIBLE);
        Drawable value2 = endIconDrawable;
        if (value2 != null) {
          layout.setEndIconDrawable(value2);
        }

        layout.setEndIconTintList(ContextCompat.getColorStateList(activity, R.color.colorPrimary));
      }

      TextInputEditText textField2 = view.findViewById(R.id.phoneNumber);
      TextInputLayout layout2 = (TextInputLayout) textField2.getParent().getParent();
      value = productInfo.phoneNumberLabel;
      if (value != null && !value.isEmpty()) {
        layout2.setHint(productInfo.phoneNumberLabel);
      }

      // Without a phone field, the customer ID field becomes the last input. Value 6 is
      // IME_ACTION_DONE, so the keyboard shows a done action there.
      if (!productInfo.usePhoneNumber) {
        layout2.setVisibility(View.GONE);
        if (productInfo.customerIdLabel != null) {
          textField.setImeOptions(6);
        }
      }

      // The end-icon actions are wired only when an outside listener exists to receive them.
      if (listener != null) {
        layout.setEndIconOnClickListener(new TextFieldActionListener(this, textField, 0));
        layout2.setEndIconOnClickListener(new TextFieldActionListener(this, textField2, 1));
      }

      // The last phone number saved in preferences is the fallback when no savedPhone was set on
      // the form.
      String lastPhone = apiClient.prefs.getString("last_phone", null);
      value = customerName;
      if (value != null) {
        textField.setText(value);
        textField.setSelection(customerName.length());
      }

      value = savedPhone;
      if (value != null) {
        textField2.setText(value);
        textField2.setSelection(savedPhone.length());
      } else if (lastPhone != null) {
        textField2.setText(lastPhone);
        textField2.setSelection(lastPhone.length());
      }

      textField2.setOnEditorActionListener(new PhoneEditorActionListener(this, textField, textField2, layout, layout2));
      FloatingActionButton fabNext = view.findViewById(R.id.next);
      fabNext.setColorFilter(-1);
      unregisterKeyboardListener();
      this.keyboardUnregistrar = KeyboardVisibilityEvent.registerEventListener(activity, new FabVisibilityListener(fabNext, 0));
      fabNext.setOnClickListener(new FormClickListener(this, textField, textField2, layout, layout2));
      dialog.setContentView(view);
      dialog.setOnShowListener(new SheetShowListener2(view, 7));
      dialog.show();
    } else if (product.shipping != 0 && shippingAddress == null) {
      View view = View.inflate(activity, R.layout.order_shipping_dialog, null);
      view.findViewById(R.id.close).setOnClickListener(new PinDialogClickListener(this, 0));
      TextInputEditText textField = view.findViewById(R.id.name);
      TextInputEditText textField2 = view.findViewById(R.id.phoneNumber);
      AutoCompleteTextView spinner = view.findViewById(R.id.provinsi);
      AutoCompleteTextView spinner2 = view.findViewById(R.id.kota);
      TextInputEditText textField3 = view.findViewById(R.id.kodePos);
      TextInputEditText textField4 = view.findViewById(R.id.alamat);
      MaterialCheckBox checkbox = view.findViewById(R.id.saveAddress);
      long count;
      // Counts saved rows in the shipping_address table. Try-with-resources closes the helper once
      // the count is read.
      try (SQLiteOpenHelper helper = new AppDatabaseHelper(activity)) {
        count = DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), "shipping_address");
      }

      // At 50 or more saved addresses, the save option is unchecked, disabled and hidden, so the
      // form cannot ask to store another.
      if (count >= 50L) {
        checkbox.setChecked(false);
        checkbox.setEnabled(false);
        checkbox.setVisibility(View.GONE);
      }

      // With no saved addresses, the option to pick one is hidden. Otherwise the picker listener
      // gets every field so it can fill them.
      if (count == 0L) {
        view.findViewById(R.id.selectAddress).setVisibility(View.GONE);
      } else {
        view.findViewById(R.id.selectAddress)
            .setOnClickListener(new DialogClickListener2(this, textField, textField2, spinner, spinner2, textField3, textField4, checkbox));
      }

      // The province names are added in the same order as regions, so a dropdown position matches
      // an index in regions. cityNames starts empty and is handed to the province listener.
      ArrayList regions = apiClient.getRegions();
      ArrayList provinceNames = new ArrayList<>();
      ArrayList cityNames = new ArrayList<>();

      for (int index = 0; index < regions.size(); ++index) {
        provinceNames.add(((CategoryList) regions.get(index)).name);
      }

      spinner.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, provinceNames));
      spinner.setOnItemClickListener(new CategoryItemClickListener(this, spinner2, textField3, cityNames, regions));
      spinner2.setOnItemClickListener(new ItemClickListener(this, textField3, 1));
      view.findViewById(R.id.next)
          .setOnClickListener(new AddressFormClickListener(spinner, spinner2, checkbox, textField, textField2, textField3, textField4, regions, this));
      dialog.setContentView(view);
      dialog.setOnShowListener(new SheetShowListener2(view, 8));
      dialog.show();
    } else if (this.inquiryResponse != null) {
      this.showInquiryLoading();
    } else if (!this.pinRequired) {
      // Builds the order summary. The promo code is reread from preferences each time.
      this.promoCode = this.apiClient.prefs.getString("kode_promo", "");
      View dialogView = View.inflate(activity, R.layout.order_details_dialog, null);
      TextView paymentAmount = dialogView.findViewById(R.id.paymentAmount);
      this.buyButton = dialogView.findViewById(R.id.buttonBuy);
      WebView webView = dialogView.findViewById(R.id.webView);
      ((ImageView) dialogView.findViewById(R.id.imageView)).setVisibility(View.GONE);
      ((TextView) dialogView.findViewById(R.id.productName)).setText(productInfo.name);
      ((TextView) dialogView.findViewById(R.id.providerName)).setText(product.providerName);
      ((TextView) dialogView.findViewById(R.id.labelProviderName)).setText(productInfo.providerLabel);
      ((TextView) dialogView.findViewById(R.id.voucher)).setText(product.name);
      ((TextView) dialogView.findViewById(R.id.labelVoucher)).setText(productInfo.voucherLabel);
      Product product2 = selectedProduct;
      String category = product2.productId;
      // Description HTML for this product's voucher. It is shown only when non-empty.
      String string = this.apiClient.getVoucherDescription(product2.id, category);
      this.matchedChecker = null;
      String customerId = this.customerId;
      // The checker lookup runs only when the customer ID or phone has at least nine characters.
      // For example, "08123456789" has eleven characters and qualifies.
      if (customerId != null && customerId.length() >= 9 || this.phoneNumber.length() >= 9) {
        Product value = selectedProduct;
        int flag = value.providerId;
        int flag2 = value.id;
        // The checker list is parsed once and cached on the AppStore. Later summaries reuse it,
        // even when it came out empty.
        if (this.apiClient.cachedList == null) {
          // Expects a "url" template and a "data" array of [id, operatorId, voucherId] rows. For
          // example, a row ["x", 3, 7] puts x, 3 and 7 into {ID}, {OP_ID} and {VO_ID} and stores
          // operator 3 and voucher 7.
          JSONObject config = (JSONObject) this.apiClient.getConfig(new JSONObject(), "checkers");
          ArrayList voucherList = new ArrayList<>();
          // Without both keys, or if "data" is not an array, an empty list is cached.
          if (config.has("url") && config.has("data")) {
            try {
              JSONArray value2 = config.getJSONArray("data");
              for (int index = 0; index < value2.length(); ++index) {
                // A malformed entry is skipped, the rest are still read.
                try {
                  JSONArray item = value2.getJSONArray(index);
                  Voucher checker = new Voucher();
                  checker.id = item.getString(0);
                  checker.url = config.getString("url").replace("{ID}", item.getString(0))
                      .replace("{OP_ID}", item.getString(1))
                      .replace("{VO_ID}", item.getString(2));
                  checker.operatorId = item.getInt(1);
                  checker.voucherId = item.getInt(2);
                  voucherList.add(checker);
                } catch (JSONException e) {
                }
              }
            } catch (JSONException e) {
            }
          }

          this.apiClient.cachedList = voucherList;
        }

        ArrayList cachedList = this.apiClient.cachedList;
        // The first entry whose operatorId equals the product's providerId, or whose voucherId
        // equals the product id, wins. If none matches, matchedChecker stays null.
        for (int index = 0; index < cachedList.size(); ++index) {
          Voucher entry = (Voucher) cachedList.get(index);
          if (flag == entry.operatorId || flag2 == entry.voucherId) {
            this.matchedChecker = entry;
            break;
          }
        }
      }

      if (string != null && !string.isEmpty()) {
        webView.setWebViewClient(new PageWebViewClient(this, 13));
        AppStore.loadHtmlContent(activity, webView, string, "#2F2F2F");
        dialogView.findViewById(R.id.descriptionLayout).setVisibility(View.VISIBLE);
      }

      // With a shipping address, the total shown comes from the courier's payment text rather than
      // from the product price.
      if (this.shippingAddress != null) {
        ((TextView) dialogView.findViewById(R.id.shippingReceiver)).setText(this.shippingAddress.name);
        ((TextView) dialogView.findViewById(R.id.shippingPhone)).setText(this.shippingAddress.phone);
        string = this.shippingAddress.address + " " + this.shippingAddress.city + " - " + this.shippingAddress.province + " " + this.shippingAddress.postalCode;
        ((TextView) dialogView.findViewById(R.id.shippingAddress)).setText(string);
        ((TextView) dialogView.findViewById(R.id.courierName)).setText(this.courier.name);
        ((TextView) dialogView.findViewById(R.id.courierCost)).setText(this.courier.phone);
        ((TextView) dialogView.findViewById(R.id.etd)).setText(this.courier.email.substring(5));
        paymentAmount.setText(this.courier.avatar);
      } else {
        dialogView.findViewById(R.id.shipment).setVisibility(View.GONE);
        paymentAmount.setText(product.priceStr);
      }

      if (product.shipping == 0) {
        if (productInfo.customerIdLabel != null) {
          ((TextView) dialogView.findViewById(R.id.customerId)).setText(this.customerId);
          ((TextView) dialogView.findViewById(R.id.labelCustomerId)).setText(productInfo.customerIdLabel);
        } else {
          // Value 8 is View.GONE. The helper takes id and visibility pairs and hides the row
          // together with its divider.
          ViewUtils.setVisibilities(dialogView, R.id.layoutCustomerId, 8, R.id.customerIdDivider, 8);
        }

        if (productInfo.usePhoneNumber) {
          string = productInfo.phoneNumberLabel;
          if (string != null && !string.isEmpty()) {
            ((TextView) dialogView.findViewById(R.id.phoneNumberLabel)).setText(productInfo.phoneNumberLabel);
          }

          ((TextView) dialogView.findViewById(R.id.phoneNumber)).setText(this.phoneNumber);
        } else {
          ViewUtils.setVisibilities(dialogView, R.id.layoutPhone, 8, R.id.phoneDivider, 8);
        }
      } else {
        // Shipped products show neither the customer ID row nor the phone row. The shipping block
        // identifies the recipient instead.
        ViewUtils.setVisibilities(dialogView, R.id.layoutCustomerId, 8, R.id.customerIdDivider, 8);
        ViewUtils.setVisibilities(dialogView, R.id.layoutPhone, 8, R.id.phoneDivider, 8);
      }

      // Example: price 15000 and quantity 3 show formatRupiah(15000) + " x 3 = " +
      // formatRupiah(45000). A quantity of 0 or 1 shows the product's own price text.
      if (this.quantity > 1) {
        string = AppStore.formatRupiah(product.price) + " x " + this.quantity + " = " + AppStore.formatRupiah(product.price * this.quantity);
        ((TextView) dialogView.findViewById(R.id.price)).setText(string);
      } else {
        ((TextView) dialogView.findViewById(R.id.price)).setText(product.priceStr);
      }

      ImageButton closeButton = dialogView.findViewById(R.id.close);
      closeButton.setOnClickListener(new PinDialogClickListener(this, 1));
      ProgressBar progressBar = dialogView.findViewById(R.id.progressBar);
      TextView promoText = (TextView) dialogView.findViewById(R.id.promoCode);
      string = this.promoCode;
      if (string != null && !string.isEmpty()) {
        promoText.setText(this.promoCode);
      } else {
        promoText.setText(R.string.none);
      }

      dialogView.findViewById(R.id.kodePromoLayout).setOnClickListener(new SwitchClickListener(this, promoText, 20));
      // A matched checker replaces the close button with a progress bar. The show listener
      // receives both views.
      if (this.matchedChecker != null) {
        closeButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
      }

      ArrayList paymentList = this.apiClient.getPayments();
      // With no payment list, the method is fixed to "balance" and the selector row is hidden.
      if (paymentList.isEmpty()) {
        this.paymentMethod = "balance";
        ViewUtils.setVisibilities(
          dialogView,
          R.id.selectedPaymentLayout,
          8,
          R.id.selectedPaymentDivider,
          8
        );
      } else {
        // The map is filled in both directions, id to code and code to id, so get("balance")
        // resolves whichever entry is keyed by "balance".
        HashMap paymentMap = new HashMap<>();
        ArrayList activePayments = new ArrayList<>();

        for (int idx = 0; idx < paymentList.size(); idx++) {
          PaymentInfo paymentInfo = (PaymentInfo) paymentList.get(idx);

          paymentMap.put(
            paymentInfo.id, paymentInfo.code
          );

          paymentMap.put(
            paymentInfo.code, paymentInfo.id
          );

          if (paymentInfo.active) {
            activePayments.add(
              paymentInfo.code
            );
          }
        }

        // "balance" is preselected whenever payment options exist. The click listener can change
        // it.
        paymentMethod = "balance";

        TextView selectedPaymentName =
          dialogView.findViewById(R.id.selectedPaymentName);

        selectedPaymentName.setText(
          (CharSequence) paymentMap.get("balance")
        );

        // When the only active option is the balance one, there is nothing to choose, so the
        // selector row is hidden.
        if (activePayments.size() == 1
            && ((String) activePayments.get(0)).equals(
            paymentMap.get("balance"))) {
          ViewUtils.setVisibilities(
            dialogView,
            R.id.selectedPaymentLayout,
            8,
            R.id.selectedPaymentDivider,
            8
          );
        } else {
          dialogView.findViewById(R.id.selectedPaymentLayout)
            .setOnClickListener(
              new DispatchClickListener(
                this,
                paymentList,
                selectedPaymentName,
                12
              )
            );
        }
      }

      // Buying is disabled while a required phone number or a labelled customer ID is still empty.
      if (productInfo.usePhoneNumber && phoneNumber.isEmpty()) {
        buyButton.setEnabled(false);
      } else if (productInfo.customerIdLabel != null && this.customerId.isEmpty()) {
        buyButton.setEnabled(false);
      }

      // The label is chosen by category prefix first, then by product name. A non-zero price with
      // a name not starting with "cek" or "bayar" keeps the layout's default text. Names starting
      // with "cek", or a zero price, get the check label.
      if (category.startsWith("rental") || category.startsWith("sewa")) {
        buyButton.setText(R.string.rent_now);
      } else if (category.startsWith("donasi")) {
        buyButton.setText(R.string.donation_now);
      } else if (!selectedProduct.name.toLowerCase().startsWith("cek")
          && selectedProduct.price != 0) {
        if (selectedProduct.name.toLowerCase().startsWith("bayar")) {
          buyButton.setText(R.string.bayar_now);
        }
      } else {
        buyButton.setText(R.string.cek_now);
      }

      buyButton.setOnClickListener(new PinDialogClickListener(this, 2));
      // With the "select_order_payment" config flag, a custom payment account may replace the
      // default method.
      if ((Boolean) this.apiClient.getConfig(Boolean.FALSE, "select_order_payment")) {
        LinearLayout paymentLayout = dialogView.findViewById(R.id.paymentLayout);
        ShimmerFrameLayout progressLayout =
          dialogView.findViewById(R.id.progressBar2);
        MaterialCardView paymentCard =
          dialogView.findViewById(R.id.payment);
        progressLayout.setVisibility(View.GONE);
        paymentCard.setVisibility(View.VISIBLE);
        paymentLayout.setVisibility(View.VISIBLE);

        PaymentAccount account =
          this.apiClient.getCustomPayment();
        // No custom account hides the payment block and keeps the method chosen earlier.
        if (account == null) {
          dialogView.findViewById(R.id.paymentLayout).setVisibility(View.GONE);
        } else {
          this.paymentMethod = account.id;

          Drawable logo =
            this.apiClient.loadAssetDrawable(account.logo);

          // A bundled asset drawable is used first. Otherwise Picasso loads the logo with a
          // placeholder while it downloads.
          if (logo != null) {
            ((ImageView) dialogView.findViewById(R.id.paymentLogo))
              .setImageDrawable(logo);
          } else {
            RequestCreator req =
              Picasso.get()
                .load(account.logo);

            req.placeholder(R.drawable.preload_circle);

            req.into(
              (ImageView) dialogView.findViewById(R.id.paymentLogo),
              null
            );
          }

          ((TextView) dialogView.findViewById(R.id.paymentName))
            .setText(account.name);

          // An empty balance hides the field. A balance starting with "Rp" is masked as "******".
          // Any other text is shown as it is.
          if (account.balance.isEmpty()) {
            dialogView.findViewById(R.id.balance).setVisibility(View.GONE);
          } else if (account.balance.startsWith("Rp")) {
            ((TextView) dialogView.findViewById(R.id.balance))
              .setText("******");
          } else {
            ((TextView) dialogView.findViewById(R.id.balance))
              .setText(account.balance);
          }

          // The custom payment dialog reports back through MultiCallback, and its dismiss listener
          // is tied to this form.
          this.paymentDialog =
            new CustomPaymentDialog(
              activity,
              new MultiCallback(this, 11)
            );

          this.paymentDialog.setOnDismissListener(
            new PinDialogDismissListener(this, 3)
          );

          dialogView.findViewById(R.id.payment).setOnClickListener(
            new PinDialogClickListener(this, 6)
          );
        }
      }

      dialog.setContentView(dialogView);
      dialog.setCancelable(true);
      dialog.setOnDismissListener(new PinDialogDismissListener(this, 1));

      dialog.setOnShowListener(
        new DialogShowListener(this, dialogView, progressBar, closeButton, 6)
      );

      dialog.show();
    } else {
      // Reached when pinRequired is true. A PIN is asked for only when none is set yet, the
      // "enable_pin_trx" flag is on and the price is positive. Otherwise payment starts at once.
      if (this.pin == null && (Boolean) this.apiClient.getConfig(Boolean.FALSE, "enable_pin_trx")
          && this.selectedProduct != null && this.selectedProduct.price > 0) {
        this.dismissDialog();
        this.showPinDialog();
      } else {
        this.payWithEmoney(selectedProduct.id);
      }
    }
  }

  /**
   * Keeps registrations from piling up across sheets, because each one holds a reference to a
   * button in an older view.
   */
  private void unregisterKeyboardListener() {
    if (this.keyboardUnregistrar != null) {
      this.keyboardUnregistrar.unregister();
      this.keyboardUnregistrar = null;
    }
  }

  /**
   * Always unregisters the keyboard listener, even when the sheet is already closed.
   */
  public final void dismissDialog() {
    unregisterKeyboardListener();
    BottomSheetDialog dialog = this.dialog;
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
  }

  /**
   * The flag is the voucher id; showOrderDialog passes selectedProduct.id. The e-money route is
   * tried only when a customer ID is present. Otherwise the order is submitted directly.
   */
  public final void payWithEmoney(int flag) {
    String value = this.customerId;
    if (value != null && !value.isEmpty()) {
      String category = this.productInfo.id;
      JSONArray value2 = new JSONArray();
      // Reads the "emoney_fo" app config, defaulting to an empty array, and keeps entries for this
      // category.
      ArrayList voucherProducts = VoucherProduct.filterByProduct(category, (JSONArray) this.apiClient.getAppConfig(value2, "emoney_fo"));
      if (!voucherProducts.isEmpty()) {
        int size = voucherProducts.size();
        for (int index = 0; index < size; index++) {
          VoucherProduct value3 = (VoucherProduct) voucherProducts.get(index);
          // The first entry with a matching provider decides. For example, vouchers ["12","15"]
          // and flag 15 match on "15". A first element of "all" matches any flag.
          if (value3.provider == selectedProduct.providerId) {
            String[] vouchers = value3.vouchers;
            if (vouchers.length > 0) {
              if (vouchers[0].equals("all")) {
                this.startFlazzInquiry(value3, flag);
                return;
              }
              if (Arrays.asList(value3.vouchers).contains(String.valueOf(flag))) {
                this.startFlazzInquiry(value3, flag);
                return;
              }
            }
          }
        }
      }
    }

    this.submitOrder(flag);
  }

  /**
   * Only entries whose card is "flazz" get the pre-inquiry. Any other card type submits the order
   * directly.
   */
  public final void startFlazzInquiry(VoucherProduct voucherProduct, int flag) {
    if (voucherProduct.card.equals("flazz")) {
      String value = this.customerId;
      String nominal = this.selectedProduct.name;
      String value2 = "";
      String value3;
      // For the open-amount product, the card number comes from the phone field and the amount
      // from the customer ID. Otherwise the amount is the digits in the product name times 1000,
      // so "Flazz 50" gives 50000.
      if (voucherProduct.bebasNominal == this.selectedProduct.id) {
        value = this.phoneNumber;
        value3 = this.customerId;
      } else {
        value3 = String.valueOf(Integer.parseInt(nominal.replaceAll("\\D", "")) * 1000);
      }

      // The card number is kept on the form for the steps that follow the inquiry.
      this.cardNumber = value;
      Activity activity = this.activity;
      PaymentCallback paymentCallback = new PaymentCallback(activity);
      String pin = this.pin;
      InquiryCallback callback = new InquiryCallback(this, 7);
      ProgressDialogBuilder builder = new ProgressDialogBuilder(activity);
      builder.message = activity.getString(R.string.please_wait_);
      builder.cancelable = false;
      ProgressDialog waitDialog = new ProgressDialog(builder);
      // The wait dialog is handed to the payment callback so the response handler can close it.
      paymentCallback.data = waitDialog;
      waitDialog.show();
      HashMap headers = AppStore.instanceFromActivity(activity).getRequestHeaders();
      headers.put("requests[etoll][action]", "pre_inquiry_topup");
      headers.put("requests[etoll][card_type]", "flazz");
      headers.put("requests[etoll][card_number]", value);
      headers.put("requests[etoll][amount]", value3);
      // An unset PIN is sent as an empty string.
      headers.put("pin", pin != null ? pin : value2);
      (new ApiClient(activity)).postForm(
        AppStore.apiUrl("get"),
        headers,
        new ActionDispatcher(paymentCallback, value, callback, value3, 24)
      );
    } else {
      this.submitOrder(flag);
    }
  }

  /**
   * Posts the order with the voucher id, contact, quantity, PIN, shipping, payment method and
   * promo code. ResponseCallback handles the reply.
   */
  public final void submitOrder(int flag) {
    AppStore store = this.apiClient;
    HashMap headers = store.getRequestHeaders();
    String accountId;
    if (this.customerId != null && !this.customerId.isEmpty()) {
      accountId = this.customerId;
    } else {
      accountId = "";
    }

    ProgressDialogBuilder builder = new ProgressDialogBuilder(this.activity);
    builder.message = this.activity.getString(R.string.processing);
    builder.cancelable = false;
    // Stored on the form because fetchTransactionDetails dismisses it later and reads it without a
    // null check.
    this.progressDialog = new ProgressDialog(builder);

    this.progressDialog.show();
    headers.put("voucher_id", String.valueOf(flag));

    // Example: customer ID "123" and pluginId "x" give "123@x". A missing customer ID gives "@x".
    headers.put(
      "id_plgn",
      this.pluginId != null
        ? accountId + "@" + this.pluginId
        : accountId
    );

    // The preference fallback applies only if phoneNumber was set to null directly, because the
    // setters never store null.
    headers.put(
      "phone",
      this.phoneNumber != null
        ? this.phoneNumber
        : store.prefs.getString("user_phone", "")
    );

    // An unchosen quantity of 0 is sent as "1".
    headers.put(
      "quantity",
      this.quantity == 0
        ? "1"
        : String.valueOf(this.quantity)
    );

    headers.put(
      "pin",
      this.pin != null
        ? this.pin
        : ""
    );

    // With a shipping address, its phone overwrites the contact phone written above.
    if (this.shippingAddress != null) {
      headers.put("phone", this.shippingAddress.phone);
      headers.put("shipping[name]", this.shippingAddress.name);
      headers.put("shipping[phone]", this.shippingAddress.phone);
      headers.put("shipping[province_id]", String.valueOf(this.shippingAddress.provinceId));
      headers.put("shipping[city_id]", String.valueOf(this.shippingAddress.cityId));
      headers.put("shipping[postal_code]", this.shippingAddress.postalCode);
      headers.put("shipping[address]", this.shippingAddress.address);
    }

    if (this.courier != null) {
      headers.put("shipping[courier_id]", this.courier.id);
    }

    headers.put(
      "payment",
      this.paymentMethod != null
        ? this.paymentMethod
        : ""
    );

    headers.put(
      "kode_promo",
      this.promoCode != null
        ? this.promoCode
        : ""
    );

    (new ApiClient(this.activity)).postForm(
      AppStore.apiUrl("order"),
      headers,
      new ResponseCallback(this, 6)
    );
  }

  /**
   * Shows the inquiry sheet with "---" for the price while the result loads. Clearing the dismiss
   * listener keeps the summary's dismiss handling from running for this sheet.
   */
  public final void showInquiryLoading() {
    Activity activity = this.activity;
    inquiryView = View.inflate(activity, R.layout.inquiry_details_dialog, null);
    TextView priceView = (TextView) inquiryView.findViewById(R.id.price);
    priceView.setText("---");
    BottomSheetDialog dialog = this.dialog;
    dialog.setContentView(inquiryView);
    dialog.setCancelable(false);
    dialog.setOnDismissListener(null);
    dialog.setOnShowListener(new SheetShowListener(this, 1));
    dialog.show();
  }

  /**
   * Clears any earlier PIN and progress dialog so the next submit starts fresh.
   */
  public final void showPinDialog() {
    this.progressDialog = null;
    this.pin = null;

    Activity activity = this.activity;
    View dialogView = View.inflate(activity, R.layout.otp_dialog, null);
    // Hides the first block (8 is GONE) and shows the digit grid (0 is VISIBLE).
    ViewUtils.setVisibilities(
      dialogView,
      R.id.layout,
      8,
      R.id.grid,
      0
    );

    ((TextView) dialogView.findViewById(R.id.title))
      .setText(R.string.pin_trx);

    ((TextView) dialogView.findViewById(R.id.message))
      .setText(R.string.pin_trx_message);

    PassCodeView passCodeView = dialogView.findViewById(R.id.pass_code_view);

    passCodeView.setTypeFace(
      Typeface.createFromAsset(
        activity.getAssets(),
        activity.getString(R.string.font)
      )
    );

    // Transaction PINs are four digits long.
    passCodeView.setDigitLength(4);

    BottomSheetDialog dialog = this.dialog;
    dialog.setCancelable(false);
    dialog.setContentView(dialogView);
    dialog.setOnDismissListener(new PinDialogDismissListener(this, 0));

    dialog.setOnShowListener(
      new DialogShowListener4(this, dialogView, passCodeView, 5)
    );

    dialog.show();
  }

  /**
   * Fills the sheet built by showInquiryLoading. A missing key in the response throws
   * JSONException to the caller.
   */
  public final void showInquiryResult(JSONObject json, String message) throws JSONException {
    if (this.inquiryView == null) {
      this.dismissDialog();
      return;
    }

    // The response phone goes through setPhoneNumber, so a "628" prefix is normalized to "08".
    this.setPhoneNumber(json.getString("phone"));
    String customerId = this.customerId;
    // The customer ID is replaced from the response only when one was already entered.
    if (customerId != null && !customerId.isEmpty()) {
      this.setCustomerId(json.getString("customer_id"));
    }

    if (message != null && !message.isEmpty()) {
      ((TextView) this.inquiryView.findViewById(R.id.message)).setText(message);
    }

    LinearLayout layout = this.inquiryView.findViewById(R.id.content);
    // Clears earlier rows so a repeated result does not add duplicates.
    layout.removeAllViews();
    JSONObject ppobProduct = json.getJSONObject("ppob_product");
    JSONObject contentDetails = json.getJSONObject("content_details");
    JSONObject body = contentDetails.getJSONObject("body");
    // Each key of content_details.body becomes a titled section. Its array holds [label, value]
    // pairs, one row each.
    Iterator<String> bodyKey = body.keys();

    while (bodyKey.hasNext()) {
      String key = bodyKey.next();
      View bodyView =
        View.inflate(this.activity, R.layout.transaction_details_content_body, null);
      ((TextView) bodyView.findViewById(R.id.text)).setText(key);
      LinearLayout dataLayout = bodyView.findViewById(R.id.content);
      MaterialCardView cardView = bodyView.findViewById(R.id.materialCardView);
      cardView.setCardElevation(0.0F);
      cardView.setRadius(0.0F);
      JSONArray infoArray = body.getJSONArray(key);

      for (int i = 0; i < infoArray.length(); ++i) {
        View rowView = View.inflate(this.activity, R.layout.transaction_details_content_list, null);
        ((TextView) rowView.findViewById(R.id.text)).setText(infoArray.getJSONArray(i).getString(0));
        ((TextView) rowView.findViewById(R.id.text2)).setText(infoArray.getJSONArray(i).getString(1));
        // The last row's margins are zeroed so the card has no extra gap below it.
        if (i == infoArray.length() - 1) {
          ((LinearLayout.LayoutParams)
              ((RelativeLayout) rowView.findViewById(R.id.text).getParent()).getLayoutParams())
              .setMargins(0, 0, 0, 0);
          ((LinearLayout.LayoutParams)
              ((RelativeLayout) rowView.findViewById(R.id.text2).getParent()).getLayoutParams())
              .setMargins(0, 0, 0, 0);
        }

        dataLayout.addView(rowView);
      }

      layout.addView(bodyView);
    }

    String price = ppobProduct.getString("price_str");
    ((TextView) this.inquiryView.findViewById(R.id.price)).setText(price.replace("Rp ", "Rp"));
    MaterialButton closeButton = this.inquiryView.findViewById(R.id.close);
    closeButton.setEnabled(true);
    closeButton
        .setBackgroundTintList(
            ColorStateList.valueOf(Color.parseColor("#d5e7e7")));
    closeButton.setTextColor(this.activity.getResources().getColor(R.color.colorPrimary));
    closeButton.setOnClickListener(new PinDialogClickListener(this, 5));
    MaterialButton confirmButton = this.inquiryView.findViewById(R.id.button);
    confirmButton.setEnabled(true);
    confirmButton
        .setBackgroundTintList(ColorStateList.valueOf(this.activity.getResources().getColor(R.color.colorPrimary)));
    confirmButton.setTextColor(this.activity.getResources().getColor(R.color.white));
    confirmButton.setOnClickListener(new SwitchClickListener(this, ppobProduct, 21));
    // When a PIN is already set, confirmation runs automatically without a second tap.
    if (this.pin != null) {
      confirmButton.performClick();
    }
  }

  /**
   * Requires progressDialog to be set, as submitOrder does, because it is read without a null
   * check. Creates the inquiry sheet if none exists yet.
   */
  public static void fetchTransactionDetails(PaymentForm paymentForm, JSONObject inquiryResponse, String message) throws JSONException {
    AppStore store = paymentForm.apiClient;
    Activity activity = paymentForm.activity;
    if (paymentForm.progressDialog.isShowing()) {
      paymentForm.progressDialog.dismiss();
    }

    if (paymentForm.inquiryView == null) {
      paymentForm.showInquiryLoading();
    }

    // On this path the sheet closes and the transaction id is delivered. It goes to
    // TransactionDetailsActivity, which replaces the current activity, or to the outside listener
    // when one is set.
    if (paymentForm.detailsShown) {
      paymentForm.dismissDialog();
      ShippingFormCallback listener = paymentForm.listener;
      if (listener == null) {
        Intent intent = new Intent(activity, TransactionDetailsActivity.class);
        intent.putExtra("id", inquiryResponse.getInt("id"));
        activity.startActivity(intent);
        activity.finish();
        paymentForm.detailsShown = true;
      } else {
        listener.onValueChanged(inquiryResponse.getInt("id"));
      }

    } else {
      // Otherwise the details are requested as an inquiry check. MultiPurposeTask receives the
      // form, the message and this response.
      HashMap requestHeaders = store.getRequestHeaders();
      requestHeaders.put("requests[transaction_details][id]", String.valueOf(inquiryResponse.getInt("id")));
      requestHeaders.put("requests[transaction_details][is_inquiry_check]", "1");
      (new ApiClient(activity)).postForm(AppStore.apiUrl("get"), requestHeaders, new MultiPurposeTask(paymentForm, message, inquiryResponse, 7));
    }
  }

  /**
   * A failing entry ends parsing but keeps the profiles read before it, because the try wraps the
   * whole loop.
   */
  public static void showCourierDialog(PaymentForm paymentForm, JSONArray jsonArray) {
    Context context = paymentForm.activity;
    String eta = context.getResources().getString(R.string._estimation_);
    ArrayList profiles = new ArrayList<>();

    int i = 0;
    try {
      for (; i < jsonArray.length(); ++i) {
        JSONObject json = jsonArray.getJSONObject(i);
        Profile profile = new Profile(0);
        profile.id = json.getString("id");
        profile.name = json.getString("name");
        // The integer reads check only that cost and payment_amount are numbers. A non-numeric
        // value ends the loop there.
        json.getInt("cost");
        profile.phone = json.getString("cost_str");
        // The etd value replaces {EST} in the estimate template and is stored in email.
        profile.email = eta.replace("{EST}", json.getString("etd"));
        json.getInt("payment_amount");
        profile.avatar = json.getString("payment_amount_str");
        profiles.add(profile);
      }
    } catch (JSONException e) {
    }

    View dialogView = View.inflate(context, R.layout.order_courier_dialog, null);
    RecyclerView recyclerView = dialogView.findViewById(R.id.recyclerView);
    // Orientation 1 is vertical, not reversed.
    recyclerView.setLayoutManager(new LinearLayoutManager(context, 1, false));
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    recyclerView.setAdapter(new MultiViewAdapter(paymentForm, profiles));
    MaterialAlertBuilder builder = new MaterialAlertBuilder(context);
    builder.setCancelable(true);
    builder.setView(dialogView);
    // The dialog is kept on the form, so code holding the form can reach it later.
    paymentForm.alertDialog = builder.create();
    paymentForm.alertDialog.show();
  }

  /**
   * Errors go to the outside listener when one is set. Otherwise an error dialog is shown on the
   * activity.
   */
  public static void showMessage(PaymentForm paymentForm, String message) {
    ShippingFormCallback listener = paymentForm.listener;
    if (listener == null) {
      ErrorDialog.show(paymentForm.activity, message);
    } else {
      listener.onTextChanged(message);
    }

  }
}
