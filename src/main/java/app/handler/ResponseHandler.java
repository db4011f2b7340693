/*
 * Routes JSON replies from network calls back into the screen, fragment or UI object held in
 * `target`, with `kind` choosing which branch of `onFailure2` and `onSuccess2` runs. The reply
 * text enters `onFailure2`, is parsed with org.json, and its values are written straight into
 * public fields and static accessors of the target before its views are updated. `onSuccess2`
 * receives a plain message and only shows it as an error, hiding loaders and, for transactions,
 * leaving the screen. The same class also wraps an AlertDialog.Builder for dialog building and a
 * BottomSheetBehavior for an accessibility command, again through `target` and `code`.
 */
package app.handler;

import app.callbacks.ActivityCallback;
import app.callbacks.DispatchRunnable;

import app.adapter.MultiViewAdapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;


import app.ui.AppReceiver;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.orderkuota.app.R;
import com.w38s.OrderActivity;
import com.w38s.ProductDetailsActivity;
import com.w38s.TransactionDetailsActivity;

import app.callbacks2.ChoiceDialog;
/* ZXing DataBlock copy type of the constructors commented out below:
import app.callbacks2.DataItem;
*/

import app.notify.NotificationsFragment;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Timer;

import fb.ui.MultiTypeCallback;

import app.model3.OrderRequest;
import app.model3.Address;
import app.model3.AppStore;
import app.model3.Courier;
import app.model3.Product;
import app.model3.TransactionDetail2;
import app.model3.Stock;
import app.model3.Testimonial;
import app.model3.ProductDetail;

import app.listeners.ActivityTimerTask;
import app.listeners.TaskRunnable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.AppToast;
import app.network.ResultCallback;

import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.core.content.ContextCompat;

public class ResponseHandler implements AccessibilityViewCommand, ResultCallback {

    // selects which of the merged behaviours this instance performs
    public int kind;

    /**
     * What `code` means depends on `kind`: a delay in milliseconds for kind 4, the product id used
     * as a cache key for kind 5, the follow-up action for kind 6, an adapter position for the
     * default branch, a dialog theme for kind 1, or a bottom sheet state for `perform`.
     */
    public int code;

    /**
     * Holds the object the handler acts on, and each branch casts it to the type it expects. A
     * `kind` that does not match the type stored here fails with ClassCastException at the first
     * cast.
     */
    public Object target;

    /**
     * Generic constructor used for reply handling. The caller must pair `kind` with a matching
     * `target` type: OrderActivity for 4, ProductDetailsActivity for 5, TransactionDetailsActivity
     * for 6, and NotificationsFragment for any other value.
     */
    public ResponseHandler(Object object, int code, int kind) {
        this.kind = kind;
        this.target = object;
        this.code = code;
    }

    private final void discardResponse(String response) {
    }

    @Override
    public void onFailure2(String response) {
        // Despite its name, this method gets the raw reply body and parses it. Each case returns
        // at its end, so only one branch runs per reply.
        switch (this.kind) {
            case 4: {
                // Kind 4 loads validators and vouchers for the order screen's current category.
                OrderActivity activity = (OrderActivity) this.target;
                try {
                    JSONObject result = new JSONObject(response);
                    if (result.getBoolean("success")) {
                        // Validators go in three places: the activity field, the in-memory store
                        // and shared preferences as JSON text. A later read from preferences then
                        // sees the same array the activity holds now.
                        if (result.has("validators")) {
                            JSONArray validators = result.getJSONObject("validators").getJSONArray("results");
                            activity.validators = validators;
                            AppStore store = activity.prefs;
                            store.validators = validators;
                            // `apply()` writes asynchronously, so the in-memory copies set just
                            // above are what the current screen reads right away.
                            store.prefs.edit().putString("validators", validators.toString()).apply();
                        }
                        if (result.has("vouchers")) {
                            // The vouchers are saved first and then read back through
                            // `getVouchers`, so `products` comes from the stored copy of this
                            // category, filtered by provider.
                            activity.prefs.saveVouchers(activity.category.id, result.getJSONObject("vouchers").getJSONArray("results"));
                            activity.products = activity.filterByProvider(activity.prefs.getVouchers(activity.category.id));
                            // The shimmer is not hidden on this path. The follow-up runnable (id
                            // 25) runs after `code` milliseconds, so `code` is a delay here; for
                            // example, code 300 defers it by 0.3 s.
                            new Handler().postDelayed(new DispatchRunnable(this, 25), this.code);
                        } else {
                            // A successful reply without vouchers has nothing more to load, so the
                            // loading placeholder is stopped here.
                            activity.shimmer.setVisibility(View.GONE);
                            activity.shimmer.stopShimmer();
                        }
                    } else {
                        // A reply with success false carries a `message` that is shown to the
                        // user. If `message` is missing, getString throws and the catch below
                        // reports that instead.
                        activity.shimmer.setVisibility(View.GONE);
                        activity.shimmer.stopShimmer();
                        AppToast.showError(activity.activity, result.getString("message"));
                    }
                } catch (JSONException e) {
                    // Parse errors also stop the shimmer, so the screen never stays in the loading
                    // state after a bad reply.
                    activity.shimmer.setVisibility(View.GONE);
                    activity.shimmer.stopShimmer();
                    AppToast.showError(activity.activity, e.getMessage());
                }
                return;
            }
            case 5: {
                // Kind 5 fills the product details screen. The progress bar is hidden before
                // parsing, so it goes away whatever the outcome.
                ProductDetailsActivity activity = (ProductDetailsActivity) this.target;
                activity.findViewById(R.id.progressBar).setVisibility(View.GONE);
                try {
                    JSONObject result = new JSONObject(response);
                    if (result.getBoolean("success")) {
                        // Both the outer `success` and the nested `product_details.success` must
                        // be true. If either is false, the matching message is shown and the
                        // screen is closed through the back dispatcher.
                        if (result.getJSONObject("product_details").getBoolean("success")) {
                            JSONObject product = result.getJSONObject("product_details").getJSONObject("results");
                            // An existing `productModel` is kept as it is. Only when none was set
                            // is one parsed from this reply and bound, so a model already on the
                            // screen is not rebound.
                            if (activity.productModel == null) {
                                activity.productModel = Product.parse(product);
                                if (product.has("order_page_url")) {
                                    activity.productModel.url = product.getString("order_page_url");
                                }
                                activity.bindProduct();
                            }
                            // `shipping_from` is required, since getString throws when it is
                            // absent, but an empty value simply leaves the shipping row hidden.
                            // For a non-empty value, `{CITY}` in the template is replaced; for
                            // example, "from {CITY}" with "X" gives "from X".
                            if (!product.getString("shipping_from").isEmpty()) {
                                TextView shippingAddress = (TextView) activity.findViewById(R.id.shippingAddress);
                                shippingAddress.setText(activity.getString(R.string.shipping_from).replace("{CITY}", product.getString("shipping_from")));
                                ((RelativeLayout) shippingAddress.getParent()).setVisibility(View.VISIBLE);
                            }
                            // The carousel is set up the same way on both paths; only the view
                            // listener differs.
                            activity.carouselView.setResource(R.layout.product_details_carousel_item);
                            activity.carouselView.setAutoPlay(false);
                            activity.carouselView.indicatorView.setVisibility(View.GONE);
                            activity.carouselView.setIndicatorAnimationType(qa.IndicatorAnimation.THIN_WORM);
                            activity.carouselView.setCarouselOffset(qa.CarouselOffset.CENTER);
                            JSONArray images = product.getJSONArray("images");
                            // The images themselves are shown only when the preference allows it
                            // and at least one exists. Otherwise the carousel is still built, with
                            // the image count as its size (possibly 0), and item views come from
                            // the handler callback with id 27.
                            if (activity.prefs.showImages() && images.length() > 0) {
                                activity.carouselView.setSize(images.length());
                                activity.carouselView.setCarouselViewListener(new MultiTypeCallback(new app.image2.ActivityHolder(activity), images, 11));
                                activity.carouselView.build();
                                activity.carouselView.setVisibility(View.VISIBLE);
                            } else {
                                activity.carouselView.setSize(images.length());
                                activity.carouselView.setCarouselViewListener(new ActivityCallback(this, 27));
                                activity.carouselView.build();
                                activity.carouselView.setVisibility(View.VISIBLE);
                            }
                            // The counts are stored on the activity as well as displayed, so other
                            // code on the screen can read the same numbers.
                            activity.totalTransactions = product.getInt("total_transactions");
                            activity.totalReviews = product.getInt("total_reviews");
                            ((TextView) activity.findViewById(R.id.sold)).setText(String.valueOf(activity.totalTransactions));
                            ((TextView) activity.findViewById(R.id.review)).setText(String.valueOf(activity.totalReviews));
                            // A non-empty description is cached under this handler's `code` as a
                            // string key; for example, code 42 stores it under "42". So for kind
                            // 5, `code` must be the product id.
                            if (!product.getString("description").isEmpty()) {
                                HashMap descriptions = new HashMap();
                                descriptions.put(String.valueOf(this.code), product.getString("description"));
                                activity.prefs.saveVoucherDescriptions(descriptions);
                                View description = (LinearLayout) activity.findViewById(R.id.description);
                                // The web view is loaded only while the description block is still
                                // hidden. The first reply that has a description fills it, and
                                // later replies only refresh the cache.
                                if (description.getVisibility() == View.GONE) {
                                    description.setVisibility(View.VISIBLE);
                                    // The description is placed unescaped inside a minimal HTML
                                    // page with a mobile viewport and an external stylesheet, so
                                    // its markup is rendered as HTML.
                                    String html = "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\"/><link rel=\"stylesheet\" href=\"https://stackpath.bootstrapcdn.com/bootstrap/3.4.1/css/bootstrap.min.css\" integrity=\"sha384-HSMxcRTRxnN+Bdg0JdbxYKrThecOKuH5zCYotlSAcp1+c8xmyTe9GYg1l9a69psu\" crossorigin=\"anonymous\"></head><body>"
                                            + product.getString("description") + "</body></html>";
                                    activity.webView.loadData(html, "text/html", "UTF-8");
                                }
                            }
                        } else {
                            // When the nested product lookup fails, the nested message is shown
                            // and the screen closes.
                            AppToast.showError(activity.activity, result.getJSONObject("product_details").getString("message"));
                            activity.getOnBackPressedDispatcher().onBackPressed();
                        }
                    } else {
                        AppToast.showError(activity.activity, result.getString("message"));
                        activity.getOnBackPressedDispatcher().onBackPressed();
                    }
                } catch (JSONException e) {
                    // Unlike the other failure paths in this case, a parse error only shows the
                    // message and leaves the screen open.
                    AppToast.showError(activity.activity, e.getMessage());
                }
                return;
            }
            case 6:
                // Kind 6 hands the whole reply to `parseTransactionDetails`, which fills the
                // transaction screen and sets up any follow-up.
                parseTransactionDetails(response);
                return;
            default: {
                // For notifications, `code` is the adapter position of the item the request was
                // about.
                int position = this.code;
                NotificationsFragment fragment = (NotificationsFragment) this.target;
                // A fragment with no activity is detached, so the reply is dropped rather than
                // touching a list that is no longer shown.
                if (fragment.getActivity() != null) {
                    try {
                        if (new JSONObject(response).getBoolean("success")) {
                            // The item at `position` must be a Stock. It is marked available,
                            // stored back at the same index, and only that row is redrawn with
                            // notifyItemChanged.
                            Stock item = (Stock) fragment.adapter.items.get(position);
                            item.available = true;
                            MultiViewAdapter adapter = fragment.adapter;
                            adapter.items.set(position, item);
                            adapter.notifyItemChanged(position);
                        }
                    } catch (JSONException ignored) {
                    }
                }
                return;
            }
        }
    }

    @Override
    public void onSuccess2(String message) {
        // Receives a plain message rather than a JSON body, and every handled kind shows it as an
        // error toast.
        switch (this.kind) {
            case 4: {
                OrderActivity activity = (OrderActivity) this.target;
                // Kind 4 stops the shimmer here as well, so a failed request does not leave the
                // loading placeholder running.
                activity.shimmer.setVisibility(View.GONE);
                activity.shimmer.stopShimmer();
                AppToast.showError(activity.activity, message);
                return;
            }
            case 5: {
                ProductDetailsActivity activity = (ProductDetailsActivity) this.target;
                activity.findViewById(R.id.progressBar).setVisibility(View.GONE);
                AppToast.showError(activity.activity, message);
                return;
            }
            case 6: {
                // Kind 6 has nothing to show without details, so after the message the screen is
                // closed through the back dispatcher.
                TransactionDetailsActivity activity = (TransactionDetailsActivity) this.target;
                AppToast.showError(activity.activity, message);
                activity.getOnBackPressedDispatcher().onBackPressed();
                return;
            }
            // Other kinds ignore the message, which includes the notifications case.
            default:
                return;
        }
    }

    /**
     * The first missing key or wrong type anywhere in the reply throws JSONException. That lands
     * in the catch at the end, which shows the message and calls activity.getOnBackPressedDispatcher().onBackPressed(), so a partial
     * reply never reaches renderTransactionView.
     */
    private final void parseTransactionDetails(String response) {
        // Every value read here is written onto the TransactionDetailsActivity, mostly through its
        // static accessors. `renderTransactionView` is called only after all of them are set.
        TransactionDetailsActivity activity = (TransactionDetailsActivity) this.target;
        try {
            JSONObject result = new JSONObject(response);
            if (result.getBoolean("success")) {
                JSONObject account = result.getJSONObject("account").getJSONObject("results");
                // A fresh account object replaces any earlier one, and only name, email and phone
                // are copied into it.
                TransactionDetailsActivity.setAccount(activity, new OrderRequest());
                // required fields whose values are not kept
                account.getInt("id");
                account.getString("username");
                TransactionDetailsActivity.getAccount(activity).setName(account.getString("name"));
                TransactionDetailsActivity.getAccount(activity).setEmail(account.getString("email"));
                TransactionDetailsActivity.getAccount(activity).setPhone(account.getString("phone"));
                account.getInt("balance");
                account.getString("balance_str");
                JSONObject transactionDetails = result.getJSONObject("transaction_details");
                // `transaction_details` has its own success flag. When it is false, the not-found
                // message is shown further down instead of the server message.
                if (transactionDetails.getBoolean("success")) {
                    if (result.has("print_logo")) {
                        // The print-logo flag comes from the reply when present; otherwise it
                        // falls back to the stored config, which defaults to false.
                        activity.printLogo = result.getJSONObject("print_logo").getBoolean("result");
                    } else {
                        activity.printLogo = (Boolean) activity.prefs.getConfig(Boolean.FALSE, "print_logo");
                    }
                    JSONObject transaction = transactionDetails.getJSONObject("results");
                    if (transaction.has("cc_button")) {
                        TransactionDetailsActivity.setCcButtons(activity, transaction.getJSONArray("cc_button"));
                    }
                    JSONObject payment = transaction.getJSONObject("payment");
                    JSONObject product = transaction.getJSONObject("product");
                    JSONObject provider = transaction.getJSONObject("provider");
                    JSONObject voucher = transaction.getJSONObject("voucher");
                    // The choice dialog is created only when `product_choices` exists and its
                    // `items` array is non-empty. A null reference is passed as an empty string.
                    if (transaction.has("product_choices")
                            && transaction.getJSONObject("product_choices").getJSONArray("items").length() > 0) {
                        String reference = activity.reference;
                        TransactionDetailsActivity.setChoiceDialog(activity,
                                new ChoiceDialog(activity, transaction.getInt("id"), transaction.getJSONObject("product_choices"),
                                        reference == null ? "" : reference));
                    }
                    JSONArray help = transaction.getJSONArray("help");
                    // A new list replaces any earlier help items, and each entry of `help` is
                    // copied in order. An empty array leaves the list empty.
                    TransactionDetailsActivity.setHelpItems(activity, new ArrayList<>());
                    for (int i = 0; i < help.length(); i++) {
                        TransactionDetailsActivity.getHelpItems(activity).add(help.getString(i));
                    }
                    // `is_ppob` is optional; when it is absent the flag is false.
                    TransactionDetailsActivity.setPpob(activity, transaction.has("is_ppob") && transaction.getBoolean("is_ppob"));
                    // The testimonial is read only when its `results` value is a JSON object. Any
                    // other value, such as an empty array, leaves no testimonial set.
                    if (result.getJSONObject("testimonial").getBoolean("success")
                            && result.getJSONObject("testimonial").get("results") instanceof JSONObject) {
                        JSONObject testimonial = result.getJSONObject("testimonial").getJSONObject("results");
                        TransactionDetailsActivity.setTestimonial(activity, new Testimonial());
                        testimonial.getInt("id");
                        TransactionDetailsActivity.getTestimonial(activity).setName(testimonial.getString("name"));
                        TransactionDetailsActivity.getTestimonial(activity).setPhone(testimonial.getString("phone"));
                        testimonial.getBoolean("is_published");
                        TransactionDetailsActivity.getTestimonial(activity).setMessage(testimonial.getString("message"));
                        TransactionDetailsActivity.getTestimonial(activity).setTimestamp(testimonial.getInt("timestamp"));
                        TransactionDetailsActivity.getTestimonial(activity).setDate(testimonial.getString("date"));
                    }
                    // The product must already be stored locally under the reply's product id.
                    // When it is not, the screen shows a generic error, closes and returns before
                    // any transaction object is built.
                    TransactionDetailsActivity.setProduct(activity, activity.prefs.getProduct(product.getString("id")));
                    if (TransactionDetailsActivity.getProduct(activity) == null) {
                        AppToast.showError(activity.activity, activity.getString(R.string.error));
                        activity.getOnBackPressedDispatcher().onBackPressed();
                        return;
                    }
                    TransactionDetailsActivity.setTransaction(activity, new ProductDetail());
                    if (transaction.has("is_flag_secure")) {
                        TransactionDetailsActivity.getTransaction(activity).setFlagSecure(transaction.getBoolean("is_flag_secure"));
                    }
                    TransactionDetailsActivity.getTransaction(activity).setId(transaction.getInt("id"));
                    String image = transaction.getString("image");
                    // An empty `image` falls back to a local asset path built from the product id.
                    // For example, id "p1" gives "/assets/p1.png", which AppStore.resolveUrl turns
                    // into a full address.
                    if (image.isEmpty()) {
                        ProductDetail current = TransactionDetailsActivity.getTransaction(activity);
                        String path = "/assets/" + product.getString("id") + ".png";
                        current.image = AppStore.resolveUrl(path);
                    } else {
                        TransactionDetailsActivity.getTransaction(activity).image = image;
                    }
                    if (transaction.has("download_pdf")) {
                        TransactionDetailsActivity.setPdfUrl(activity, transaction.getString("download_pdf"));
                    }
                    TransactionDetailsActivity.getTransaction(activity).setProductId(product.getString("id"));
                    TransactionDetailsActivity.getTransaction(activity).setProductName(product.getString("name"));
                    TransactionDetailsActivity.getTransaction(activity).setProviderId(provider.getInt("id"));
                    TransactionDetailsActivity.getTransaction(activity).setProviderName(provider.getString("name"));
                    TransactionDetailsActivity.getTransaction(activity).setVoucherId(voucher.getInt("id"));
                    TransactionDetailsActivity.getTransaction(activity).setVoucherName(voucher.getString("name"));
                    if (voucher.has("code")) {
                        TransactionDetailsActivity.getTransaction(activity).setVoucherCode(voucher.getString("code"));
                    }
                    TransactionDetailsActivity.getTransaction(activity).weight = transaction.getString("weight");
                    TransactionDetailsActivity.getTransaction(activity).setPaymentId(payment.getString("id"));
                    TransactionDetailsActivity.getTransaction(activity).setPaymentLogo(payment.getString("logo"));
                    TransactionDetailsActivity.getTransaction(activity).setPaymentName(payment.getString("name"));
                    TransactionDetailsActivity.getTransaction(activity).setCustomerId(transaction.getString("customer_id"));
                    TransactionDetailsActivity.getTransaction(activity).setPhone(transaction.getString("phone"));
                    TransactionDetailsActivity.getTransaction(activity).setQuantity(transaction.getInt("quantity"));
                    TransactionDetailsActivity.getTransaction(activity).weight = transaction.getString("weight");
                    TransactionDetailsActivity.getTransaction(activity).setOriginalAmount(transaction.getString("original_amount"));
                    TransactionDetailsActivity.getTransaction(activity).setPriceStr(transaction.getString("price_str"));
                    TransactionDetailsActivity.getTransaction(activity).setDate(transaction.getString("date"));
                    TransactionDetailsActivity.getTransaction(activity).setStatus(transaction.getString("status"));
                    TransactionDetailsActivity.getTransaction(activity).setSn(transaction.getString("sn"));
                    if (transaction.has("order_via")) {
                        transaction.getString("order_via");
                    }
                    // `statusInfo` takes the first key present among `status_info`, `gg` and
                    // `error`. When none is present it is not assigned here.
                    if (transaction.has("status_info")) {
                        TransactionDetailsActivity.getTransaction(activity).statusInfo = transaction.getString("status_info");
                    } else if (transaction.has("gg")) {
                        TransactionDetailsActivity.getTransaction(activity).statusInfo = transaction.getString("gg");
                    } else if (transaction.has("error")) {
                        TransactionDetailsActivity.getTransaction(activity).statusInfo = transaction.getString("error");
                    }
                    // These five flags and `expired_time` are required; a missing key throws and
                    // sends the whole parse to the catch.
                    TransactionDetailsActivity.getTransaction(activity).setExpiredTime(transaction.getString("expired_time"));
                    TransactionDetailsActivity.getTransaction(activity).setSuccess(transaction.getBoolean("is_success"));
                    TransactionDetailsActivity.getTransaction(activity).setInProcess(transaction.getBoolean("is_in_process"));
                    TransactionDetailsActivity.getTransaction(activity).setWaitingPayment(transaction.getBoolean("is_waiting_payment"));
                    TransactionDetailsActivity.getTransaction(activity).setRefund(transaction.getBoolean("is_refund"));
                    TransactionDetailsActivity.getTransaction(activity).setExpired(transaction.getBoolean("is_expired"));
                    if (transaction.has("bank_account")) {
                        // The bank account map is created only when the reply has one. Otherwise
                        // the activity keeps whatever `bankAccount` it already held.
                        TransactionDetailsActivity.setBankAccount(activity, new androidx.collection.ArrayMap());
                        activity.bankAccount.put("account", transaction.getJSONObject("bank_account").getString("account"));
                        activity.bankAccount.put("name", transaction.getJSONObject("bank_account").getString("name"));
                    }
                    // The `shipping` key must exist, because `get` throws when a key is missing,
                    // but only an object value is parsed. A null or other value leaves the
                    // shipping fields unset, and later code treats that as a non-shipped product.
                    if (transaction.get("shipping") instanceof JSONObject) {
                        JSONObject shipping = transaction.getJSONObject("shipping");
                        JSONObject from = shipping.getJSONObject("from");
                        Address origin = new Address();
                        // The origin keeps only province and city with their ids; name, phone and
                        // address are read only for the destination.
                        origin.provinceId = from.getInt("province_id");
                        origin.province = from.getString("province");
                        origin.cityId = from.getInt("city_id");
                        origin.city = from.getString("city");
                        TransactionDetailsActivity.getTransaction(activity).setShippingFrom(origin);
                        JSONObject to = shipping.getJSONObject("to");
                        Address destination = new Address();
                        destination.setName(to.getString("name"));
                        destination.setPhone(to.getString("phone"));
                        destination.provinceId = to.getInt("province_id");
                        destination.province = to.getString("province");
                        destination.cityId = to.getInt("city_id");
                        destination.city = to.getString("city");
                        destination.setPostalCode(to.getString("postal_code"));
                        destination.setAddress(to.getString("address"));
                        TransactionDetailsActivity.getTransaction(activity).setShippingTo(destination);
                        JSONObject courierJson = shipping.getJSONObject("courier");
                        Courier courier = new Courier();
                        courier.setId(courierJson.getString("id"));
                        courier.setName(courierJson.getString("name"));
                        courier.setCost(courierJson.getString("cost"));
                        courier.setEtd(courierJson.getString("etd"));
                        TransactionDetailsActivity.getTransaction(activity).setCourier(courier);
                        TransactionDetailsActivity.getTransaction(activity).setAwbNumber(shipping.getString("awb_number"));
                        TransactionDetailsActivity.getTransaction(activity).setDeliveryStatus(shipping.getString("delivery_status"));
                    }
                    // A PPOB product's description is cached under its numeric id as a string,
                    // then the product itself is parsed for the screen.
                    if (transaction.has("ppob_product")) {
                        JSONObject ppobProduct = transaction.getJSONObject("ppob_product");
                        HashMap descriptions = new HashMap();
                        descriptions.put(String.valueOf(ppobProduct.getInt("id")), ppobProduct.getString("description"));
                        activity.prefs.saveVoucherDescriptions(descriptions);
                        TransactionDetailsActivity.setPpobProduct(activity, Product.parse(ppobProduct));
                    }
                    if (transaction.has("receipt")) {
                        // A server-supplied receipt is used as is. Each `body` entry must be an
                        // array with at least two strings, and only the first two become a
                        // label/value row.
                        JSONObject receipt = transaction.getJSONObject("receipt");
                        ArrayList rows = new ArrayList();
                        JSONArray body = receipt.getJSONArray("body");
                        for (int i = 0; i < body.length(); i++) {
                            String[] row = new String[2];
                            JSONArray cells = body.getJSONArray(i);
                            row[0] = cells.getString(0);
                            row[1] = cells.getString(1);
                            rows.add(row);
                        }
                        activity.receiptData = new TransactionDetail2();
                        TransactionDetailsActivity.getReceipt(activity).date = receipt.getString("date");
                        TransactionDetailsActivity.getReceipt(activity).title = receipt.getString("title");
                        TransactionDetailsActivity.getReceipt(activity).subtitle = receipt.getString("subtitle");
                        TransactionDetailsActivity.getReceipt(activity).rows = rows;
                        // `sn` is used only when it is an array with at least two entries: label,
                        // value, and an optional third entry for the mode. An array of exactly 3
                        // uses its third entry as the mode, while 2 or more than 3 entries give
                        // "normal".
                        if (receipt.has("sn") && receipt.get("sn") instanceof JSONArray
                                && receipt.getJSONArray("sn").length() >= 2) {
                            TransactionDetailsActivity.getReceipt(activity).snLabel = receipt.getJSONArray("sn").getString(0);
                            TransactionDetailsActivity.getReceipt(activity).snValue = receipt.getJSONArray("sn").getString(1);
                            if (receipt.getJSONArray("sn").length() == 3) {
                                TransactionDetailsActivity.getReceipt(activity).snMode = receipt.getJSONArray("sn").getString(2);
                            } else {
                                TransactionDetailsActivity.getReceipt(activity).snMode = "normal";
                            }
                        } else {
                            // Without a usable `sn` array, the label depends on the product id:
                            // "token_pln" gets the token label and any other id the serial-number
                            // label, with the transaction's `sn` as the value.
                            TransactionDetailsActivity.getReceipt(activity).snLabel = TransactionDetailsActivity.getTransaction(activity).productId.equals("token_pln")
                                    ? activity.getString(R.string._token_) : activity.getString(R.string._serial_number_);
                            TransactionDetailsActivity.getReceipt(activity).snValue = TransactionDetailsActivity.getTransaction(activity).sn;
                            TransactionDetailsActivity.getReceipt(activity).snMode = "normal";
                        }
                        TransactionDetailsActivity.getReceipt(activity).footer = receipt.getString("footer");
                    } else {
                        // Without a receipt in the reply, one is built locally from the
                        // transaction that was just parsed. Its rows depend on whether shipping
                        // data exists.
                        ArrayList rows = new ArrayList();
                        rows.add(new String[]{activity.getString(R.string.id),
                                String.valueOf(TransactionDetailsActivity.getTransaction(activity).getId())});
                        rows.add(new String[]{activity.getString(R.string.product),
                                String.valueOf(TransactionDetailsActivity.getTransaction(activity).productName)});
                        if (TransactionDetailsActivity.getTransaction(activity).getShippingFrom() == null) {
                            // The customer-id row is added only when the id is non-empty and the
                            // product defines a label for it.
                            if (!TransactionDetailsActivity.getTransaction(activity).customerId.isEmpty()
                                    && TransactionDetailsActivity.getProduct(activity).customerIdLabel != null) {
                                rows.add(new String[]{TransactionDetailsActivity.getProduct(activity).customerIdLabel,
                                        String.valueOf(TransactionDetailsActivity.getTransaction(activity).customerId)});
                            }
                            rows.add(new String[]{activity.getString(R.string.phone_number),
                                    TransactionDetailsActivity.getTransaction(activity).phone});
                            // The price cell is the literal "{HARGA}" rather than the amount. The
                            // same placeholder text appears in the shipping branch's total row.
                            rows.add(new String[]{activity.getString(R.string.price), "{HARGA}"});
                        } else {
                            rows.add(new String[]{activity.getString(R.string.price), TransactionDetailsActivity.getTransaction(activity).priceStr});
                            rows.add(new String[]{activity.getString(R.string.recipient),
                                    TransactionDetailsActivity.getTransaction(activity).getShippingTo().name});
                            rows.add(new String[]{activity.getString(R.string.phone_number),
                                    TransactionDetailsActivity.getTransaction(activity).getShippingTo().phone});
                            String[] addressRow = new String[2];
                            // The address line is "address city - province postalCode". For
                            // example, "A", "C", "P" and "123" give "A C - P 123".
                            String address = TransactionDetailsActivity.getTransaction(activity).getShippingTo().address + " "
                                    + TransactionDetailsActivity.getTransaction(activity).getShippingTo().city + " - "
                                    + TransactionDetailsActivity.getTransaction(activity).getShippingTo().province + " "
                                    + TransactionDetailsActivity.getTransaction(activity).getShippingTo().postalCode;
                            addressRow[0] = activity.getString(R.string.address);
                            addressRow[1] = address;
                            rows.add(addressRow);
                            rows.add(new String[]{activity.getString(R.string.weight), TransactionDetailsActivity.getTransaction(activity).weight});
                            rows.add(new String[]{activity.getString(R.string.quantity),
                                    String.valueOf(TransactionDetailsActivity.getTransaction(activity).quantity)});
                            rows.add(new String[]{activity.getString(R.string.delivery_service),
                                    TransactionDetailsActivity.getTransaction(activity).getCourier().name});
                            rows.add(new String[]{activity.getString(R.string.shipping_amount),
                                    TransactionDetailsActivity.getTransaction(activity).getCourier().cost});
                            rows.add(new String[]{"Total Pembayaran", "{HARGA}"});
                        }
                        activity.receiptData = new TransactionDetail2();
                        TransactionDetailsActivity.getReceipt(activity).date = TransactionDetailsActivity.getTransaction(activity).date;
                        TransactionDetailsActivity.getReceipt(activity).title = activity.getString(R.string.print_header);
                        TransactionDetailsActivity.getReceipt(activity).subtitle = "";
                        TransactionDetailsActivity.getReceipt(activity).rows = rows;
                        // Shipped goods have no serial number on the receipt, so the label and
                        // value are empty there.
                        if (TransactionDetailsActivity.getTransaction(activity).getShippingFrom() == null) {
                            // A successful transaction with a serial number always uses the
                            // serial-number label, even for "token_pln". Otherwise the label
                            // follows the product id, as in the reply-supplied case above.
                            if (TransactionDetailsActivity.getTransaction(activity).success && !TransactionDetailsActivity.getTransaction(activity).sn.isEmpty()) {
                                TransactionDetailsActivity.getReceipt(activity).snLabel = activity.getString(R.string._serial_number_);
                            } else {
                                TransactionDetailsActivity.getReceipt(activity).snLabel = TransactionDetailsActivity.getTransaction(activity).productId
                                        .equals("token_pln") ? activity.getString(R.string._token_)
                                        : activity.getString(R.string._serial_number_);
                            }
                            TransactionDetailsActivity.getReceipt(activity).snValue = TransactionDetailsActivity.getTransaction(activity).sn;
                        } else {
                            TransactionDetailsActivity.getReceipt(activity).snLabel = "";
                            TransactionDetailsActivity.getReceipt(activity).snValue = "";
                        }
                        TransactionDetailsActivity.getReceipt(activity).snMode = "normal";
                        TransactionDetailsActivity.getReceipt(activity).footer = activity.getString(R.string.print_footer);
                    }
                    // Screen content from the reply is used unchanged. Otherwise `details` is
                    // built with the same layout: `show_buy_button`, a `top` array of [label,
                    // value] pairs, and a `body` object that maps section titles to arrays of
                    // pairs.
                    if (transaction.has("content_details")) {
                        activity.details = transaction.getJSONObject("content_details");
                    } else {
                        (activity.details = new JSONObject()).put("show_buy_button", true);
                        // The `top` section always holds three pairs, in this order: status, date,
                        // category.
                        activity.details.put("top",
                                new JSONArray()
                                .put(new JSONArray().put(activity.getResources().getString(R.string.status))
                                .put(TransactionDetailsActivity.getTransaction(activity).getStatus()))
                                .put(new JSONArray().put(activity.getResources().getString(R.string.date))
                                .put(TransactionDetailsActivity.getTransaction(activity).date))
                                .put(new JSONArray().put(activity.getResources().getString(R.string.category))
                                .put(TransactionDetailsActivity.getTransaction(activity).getCategory())));
                        JSONObject content = new JSONObject();
                        JSONArray paymentRows = new JSONArray();
                        paymentRows.put(new JSONArray().put(TransactionDetailsActivity.getProduct(activity).getProductLabel())
                                .put(TransactionDetailsActivity.getTransaction(activity).productName));
                        // An empty customer id adds no row. A non-empty one uses the product's
                        // label, or a fixed fallback label when the product has none.
                        if (!TransactionDetailsActivity.getTransaction(activity).customerId.isEmpty()) {
                            paymentRows.put(new JSONArray()
                                    .put(TransactionDetailsActivity.getProduct(activity).customerIdLabel != null ? TransactionDetailsActivity.getProduct(activity).customerIdLabel
                                    : "No. Pelanggan").put(TransactionDetailsActivity.getTransaction(activity).customerId));
                        }
                        if (TransactionDetailsActivity.getTransaction(activity).getShippingFrom() == null) {
                            paymentRows.put(new JSONArray().put(activity.getResources().getString(R.string.phone_number))
                                    .put(TransactionDetailsActivity.getTransaction(activity).phone));
                        }
                        if (TransactionDetailsActivity.getTransaction(activity).success && !TransactionDetailsActivity.getTransaction(activity).sn.isEmpty()) {
                            paymentRows.put(new JSONArray().put("Serial Number").put(TransactionDetailsActivity.getTransaction(activity).sn));
                        }
                        // Shipped goods list quantity, weight and the server's price string. Other
                        // products use `getPrice()` instead.
                        if (TransactionDetailsActivity.getTransaction(activity).getShippingFrom() != null) {
                            paymentRows.put(new JSONArray().put(activity.getResources().getString(R.string.quantity))
                                    .put(TransactionDetailsActivity.getTransaction(activity).quantity));
                            paymentRows.put(new JSONArray().put(activity.getResources().getString(R.string.weight))
                                    .put(TransactionDetailsActivity.getTransaction(activity).weight));
                            paymentRows.put(new JSONArray().put(activity.getResources().getString(R.string.price))
                                    .put(TransactionDetailsActivity.getTransaction(activity).priceStr));
                        } else {
                            paymentRows.put(new JSONArray().put(activity.getResources().getString(R.string.price))
                                    .put(TransactionDetailsActivity.getTransaction(activity).getPrice()));
                        }
                        content.put("Rincian Pembayaran", paymentRows);
                        // The recipient and shipping sections are added only when shipping data
                        // exists, so `body` has one section for other products and three for
                        // shipped goods.
                        if (TransactionDetailsActivity.getTransaction(activity).getShippingFrom() != null) {
                            JSONArray recipientRows = new JSONArray();
                            recipientRows.put(new JSONArray().put(activity.getResources().getString(R.string.name))
                                    .put(TransactionDetailsActivity.getTransaction(activity).getShippingTo().name));
                            recipientRows.put(new JSONArray().put(activity.getResources().getString(R.string.phone_number))
                                    .put(TransactionDetailsActivity.getTransaction(activity).getShippingTo().phone));
                            String address = TransactionDetailsActivity.getTransaction(activity).getShippingTo().address + " "
                                    + TransactionDetailsActivity.getTransaction(activity).getShippingTo().city + " - "
                                    + TransactionDetailsActivity.getTransaction(activity).getShippingTo().province + " "
                                    + TransactionDetailsActivity.getTransaction(activity).getShippingTo().postalCode;
                            recipientRows.put(new JSONArray().put(activity.getResources().getString(R.string.address)).put(address));
                            content.put("Rincian Penerima", recipientRows);
                            JSONArray shippingRows = new JSONArray();
                            String origin = TransactionDetailsActivity.getTransaction(activity).getShippingFrom().city + " - "
                                    + TransactionDetailsActivity.getTransaction(activity).getShippingFrom().province;
                            shippingRows.put(new JSONArray().put(activity.getResources().getString(R.string.send_from)).put(origin));
                            shippingRows.put(new JSONArray().put(activity.getResources().getString(R.string.delivery_service))
                                    .put(TransactionDetailsActivity.getTransaction(activity).getCourier().name));
                            shippingRows.put(new JSONArray().put(activity.getResources().getString(R.string.shipping_amount))
                                    .put(TransactionDetailsActivity.getTransaction(activity).getCourier().cost));
                            // `{EST}` in the estimation template is replaced by the courier's etd
                            // text; for example, "{EST} days" with "2-3" gives "2-3 days".
                            String estimation = activity.getString(R.string.estimation_)
                                    .replace("{EST}", TransactionDetailsActivity.getTransaction(activity).getCourier().getEtd());
                            shippingRows.put(new JSONArray().put(activity.getResources().getString(R.string.estimation)).put(estimation));
                            shippingRows.put(new JSONArray().put(activity.getResources().getString(R.string.awb_number))
                                    .put(TransactionDetailsActivity.getTransaction(activity).getAwbNumber()));
                            shippingRows.put(new JSONArray().put(activity.getResources().getString(R.string.delivery_status))
                                    .put(TransactionDetailsActivity.getTransaction(activity).getDeliveryStatus()));
                            content.put("Rincian Pengiriman", shippingRows);
                        }
                        activity.details.put("body", content);
                    }
                    // The selling price comes from `selling_price` if present. Failing that, it is
                    // `price` plus `income`. Failing that, it is the digits of `price_str` plus
                    // `income`: for example, "Rp 10.000" becomes 10000, and with income 500 gives
                    // 10500.
                    if (transaction.has("selling_price")) {
                        TransactionDetailsActivity.getSellingInfo(activity).price = transaction.getLong("selling_price");
                    } else if (transaction.has("price")) {
                        TransactionDetailsActivity.getSellingInfo(activity).price = transaction.getLong("price")
                                + transaction.getLong("income");
                    } else {
                        TransactionDetailsActivity.getSellingInfo(activity).price = Long.parseLong(transaction.getString("price_str")
                                .replaceAll("\\D", "")) + transaction.getLong("income");
                    }
                    long sellingPrice = TransactionDetailsActivity.getSellingInfo(activity).getPrice();
                    // The formatted amount has any ",00" removed, so whole amounts show without
                    // decimals.
                    TransactionDetailsActivity.setSellingPrice(activity, AppStore.formatRupiah(sellingPrice).replace(",00", ""));
                    if (transaction.has("get_sp_url")) {
                        TransactionDetailsActivity.getSellingInfo(activity).setGetUrl(transaction.getString("get_sp_url"));
                        // With a getter URL and zero income, the stored selling price is loaded
                        // right away. `income` must exist whenever `get_sp_url` does, or getLong
                        // throws.
                        if (transaction.getLong("income") == 0L) {
                            TransactionDetailsActivity.loadSellingPrice(activity);
                        }
                    }
                    if (transaction.has("set_sp_url")) {
                        TransactionDetailsActivity.getSellingInfo(activity).setSetUrl(transaction.getString("set_sp_url"));
                    }
                    if (transaction.has("selling_status")) {
                        TransactionDetailsActivity.getSellingInfo(activity).setStatus(transaction.getString("selling_status"));
                    }
                    // The view is rendered before any polling starts, so the pending setup below
                    // works on a screen that is already shown.
                    TransactionDetailsActivity.renderTransactionView(activity);
                    // For a pending transaction, a broadcast receiver for the details action is
                    // registered as exported and kept on the activity. A timer then fires every
                    // 15000 ms, starting 15 s from now, and a one-shot task runs after 180000 ms,
                    // which is 3 minutes.
                    if (TransactionDetailsActivity.getTransaction(activity).isPending()) {
                        AppReceiver receiver = activity.receiver = new AppReceiver(this, 6);
                        ContextCompat.registerReceiver(activity.activity, receiver,
                                new IntentFilter("com.example.app.TRX_DETAILS_NOTIFICATION"), ContextCompat.RECEIVER_EXPORTED);
                        TransactionDetailsActivity.setCountdownTimer(activity, new Timer());
                        TransactionDetailsActivity.getCountdownTimer(activity).scheduleAtFixedRate(new ActivityTimerTask(this, 1), 15000L, 15000L);
                        TransactionDetailsActivity.clearRequesting(activity);
                        new Handler().postDelayed(new TaskRunnable(this, 3), 180000L);
                    }
                    // For kind 6, `code` picks a follow-up once parsing succeeds: 3 reconnects the
                    // printer and returns, 2 shares the receipt with the stored header and footer
                    // (empty when unset), and any other value does nothing more.
                    int action = this.code;
                    if (action == 3) {
                        TransactionDetailsActivity.connectPrinterAgain(activity);
                        return;
                    }
                    if (action == 2) {
                        TransactionDetailsActivity.shareReceipt(activity, activity.prefs.getPrefs().getString("print_header", ""),
                                activity.prefs.getPrefs().getString("print_footer", ""));
                    }
                    return;
                }
                AppToast.showError(activity.activity, activity.getString(R.string.transaction_not_found));
                activity.getOnBackPressedDispatcher().onBackPressed();
                return;
            }
            // Reached when the outer `success` is false; the server's message is shown and the
            // screen closes.
            AppToast.showError(activity.activity, result.getString("message"));
            activity.getOnBackPressedDispatcher().onBackPressed();
        } catch (JSONException e) {
            // Any missing key or wrong type ends here, so a malformed reply always closes the
            // screen after showing the parser's message.
            AppToast.showError(activity.activity, e.getMessage());
            activity.getOnBackPressedDispatcher().onBackPressed();
        }
    }

    /**
     * Builds the dialog from the AlertDialog.Builder held in target, whose theme is code.
     */
    public AlertDialog buildDialog() {
        return ((AlertDialog.Builder) this.target).create();
    }

    /**
     * Only the int-only constructor can leave `target` null, for every kind except 8.
     */
    public boolean hasTarget() {
        return this.target != null;
    }

    /**
     * Moves the bottom sheet held in `target` to the state stored in `code`. Returning true
     * reports the accessibility action as handled.
     */
    @Override
    public boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
        ((BottomSheetBehavior) this.target).setState(this.code);
        return true;
    }

    /**
     * Adds a positive button to the builder in `target`, so it appears on dialogs built after this
     * call.
     */
    public void setButton(CharSequence text, DialogInterface.OnClickListener listener) {
        ((AlertDialog.Builder) this.target).setPositiveButton(text, listener);
    }

    public void setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener listener) {
        ((AlertDialog.Builder) this.target).setMultiChoiceItems(items, checkedItems, listener);
    }

    public void setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
        ((AlertDialog.Builder) this.target).setSingleChoiceItems(items, checkedItem, listener);
    }

    /**
     * Each call creates a new dialog from the same builder and shows it, so calling twice opens
     * two dialogs.
     */
    public AlertDialog show() {
        AlertDialog dialog = this.buildDialog();
        dialog.show();
        return dialog;
    }

    /**
     * Builds a handler with no caller-given target. Kind 8 gets code 1 and an immutable
     * one-element list holding null; every other kind gets code 0xFF (255) and a null target.
     */
    public ResponseHandler(int kind) {
        super();
        this.kind = kind;
        switch (kind) {
            case 8:
                this.code = 1;
                this.target = Collections.singletonList(((Object) null));
                break;
            default:
                this.code = 0xFF;
                this.target = null;
        }
    }

    // ZXing DataBlock / Version.ECBlocks copy (zxing core internals): out of the build.
    /*
    public ResponseHandler(int code, DataItem item) {
        super();
        this.kind = 10;
        this.code = code;
        this.target = new DataItem[]{item};
    }
    */

    /**
     * Kind 10 with two items always uses code 62.
     */
    // ZXing DataBlock / Version.ECBlocks copy (zxing core internals): out of the build.
    /*
    public ResponseHandler(DataItem first, DataItem second) {
        super();
        this.kind = 10;
        this.code = 62;
        this.target = new DataItem[]{first, second};
    }
    */

    // ZXing DataBlock / Version.ECBlocks copy (zxing core internals): out of the build.
    /*
    public ResponseHandler(int code, DataItem[] items) {
        super();
        this.kind = 3;
        this.code = code;
        this.target = items;
    }
    */

    /**
     * Theme 0 makes AlertDialog.Builder resolve the default dialog theme of the context.
     */
    public ResponseHandler(Context context) {
        this(context, 0);
    }

    /**
     * The builder resolves the theme, while code keeps the theme exactly as passed.
     */
    public ResponseHandler(Context context, int theme) {
        // Kind 1 marks a dialog-builder handler. `buildDialog`, `show` and the setters cast
        // `target` to AlertDialog.Builder.
        super();
        this.kind = 1;
        this.target = new AlertDialog.Builder(context, theme);
        this.code = theme;
    }

    /**
     * Also kind 8 but with code 0, unlike the int-only constructor's code 1 for that kind. The
     * given list is stored as the target itself, not copied.
     */
    public ResponseHandler(ArrayList list) {
        super();
        this.kind = 8;
        this.code = 0;
        this.target = list;
    }
}
