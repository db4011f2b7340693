/*
 * Handles taps on the product details screen, with the action chosen by the mode fixed at
 * construction. Depending on the mode, a tap opens a paged reviews or transactions bottom sheet,
 * goes back, or starts the order screen with or without a provider. Other modes open the product's
 * URL with phone, customer and voucher query parameters, or show a payment order form. The sheet
 * modes reset the activity's shared paging state and point its list fields at the newly inflated
 * sheet's views before loading starts and the sheet is shown.
 */
package app.listeners;

import androidx.recyclerview.widget.DefaultItemAnimator;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.orderkuota.app.R;
import com.w38s.OrderActivity;
import com.w38s.ProductDetailsActivity;

import app.adapter.DetailListAdapter;
import app.bluetooth.PaymentForm;
import app.callbacks2.CallbackDispatcher;

public final class ProductButtonClickListener implements View.OnClickListener {
   /**
    * 0 opens reviews, 1 and 2 go back, 3 opens the order screen, 4 opens it with a provider, 5
    * opens the external URL, 6 shows the order form, and any other value opens transactions.
    */
   public final int mode;
   public final ProductDetailsActivity activity;

   public ProductButtonClickListener(ProductDetailsActivity activity, int mode) {
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      int currentMode = this.mode;
      ProductDetailsActivity productActivity = this.activity;
      String value;
      switch(currentMode) {
      case 0:
         // Mode 0 opens the reviews sheet, and only when the product has reviews.
         if (productActivity.totalReviews != 0) {
            // Paging restarts at page 1 with no load in progress, and the total and last page are
            // zeroed for the new sheet.
            productActivity.page = 1;
            productActivity.loading = false;
            productActivity.totalPages = 0;
            productActivity.lastPage = 0;
            View reviewsView = View.inflate(productActivity.context, R.layout.product_reviews_dialog, null);
            // The activity's progress, spinner and list fields are replaced by the new sheet's
            // views, so they no longer refer to any earlier sheet.
            productActivity.nameLayout = (RelativeLayout)reviewsView.findViewById(R.id.progressLayout);
            productActivity.progressBar = (ProgressBar)reviewsView.findViewById(R.id.progressBar);
            productActivity.reviewList = (RecyclerView)reviewsView.findViewById(R.id.recyclerView);
            LinearLayoutManager reviewsManager = new LinearLayoutManager(productActivity.reviewList.getContext());
            productActivity.reviewList.setLayoutManager(reviewsManager);
            productActivity.reviewList.setItemAnimator(new DefaultItemAnimator());
            // Reviews use adapter type 5, stored in transactionAdapter; transactions use type 4,
            // stored in reviewAdapter.
            productActivity.transactionAdapter = new DetailListAdapter(5);
            productActivity.reviewList.setAdapter(productActivity.transactionAdapter);
            // Loading starts once the list, adapter and progress views are assigned, and before
            // the sheet is created and shown.
            productActivity.loadReviews();
            productActivity.dialog = new BottomSheetDialog(productActivity.context);
            productActivity.dialog.setContentView(reviewsView);
            productActivity.dialog.setCancelable(true);
            // The show listener gets the sheet view and its layout manager; flag 1 here marks
            // reviews, while the transactions sheet passes 0.
            productActivity.dialog.setOnShowListener(new SheetShowListener(productActivity, reviewsView, reviewsManager, 1));
            productActivity.dialog.show();
         }
         break;
      case 1: {
         int count = ProductDetailsActivity.activeCount;
         // Modes 1 and 2 behave alike. They go through the back dispatcher, so any registered back
         // callbacks run rather than the activity being finished directly.
         productActivity.getOnBackPressedDispatcher().onBackPressed();
         break;
      }
      case 2: {
         int count = ProductDetailsActivity.activeCount;
         productActivity.getOnBackPressedDispatcher().onBackPressed();
         break;
      }
      case 3: {
         int count = ProductDetailsActivity.activeCount;
         Intent orderIntent = new Intent(productActivity.context, OrderActivity.class);
         // The product id is passed as "id"; mode 4 also adds the provider id as "provider_id".
         orderIntent.putExtra("id", productActivity.product.productId);
         productActivity.startActivity(orderIntent);
         break;
      }
      case 4: {
         int count = ProductDetailsActivity.activeCount;
         Intent providerIntent = new Intent(productActivity.context, OrderActivity.class);
         providerIntent.putExtra("id", productActivity.product.productId);
         providerIntent.putExtra("provider_id", productActivity.product.providerId);
         productActivity.startActivity(providerIntent);
         break;
      }
      case 5:
         // If the URL already has a query, parameters are joined with "&", otherwise with "?". For
         // example, "shop/item?a=1" with phone "0812", a null customer id and voucher 7 becomes
         // "shop/item?a=1&phone=0812&customer_id=&voucher_id=7".
         if (productActivity.product.url.contains("?")) {
            StringBuilder builder = (new StringBuilder()).append(productActivity.product.url).append("&phone=");
            // A null phone or customer id becomes an empty value, not the text "null". Both values
            // are URL-encoded, while voucherId is appended as it is.
            if (productActivity.phone == null) {
               value = "";
            } else {
               value = productActivity.phone;
            }

            builder = builder.append(Uri.encode(value)).append("&customer_id=");
            String customerId;
            if (productActivity.customerId == null) {
               customerId = "";
            } else {
               customerId = productActivity.customerId;
            }

            value = builder.append(Uri.encode(customerId)).append("&voucher_id=").append(productActivity.product.voucherId).toString();
         } else {
            StringBuilder queryBuilder = (new StringBuilder()).append(productActivity.product.url).append("?phone=");
            if (productActivity.phone == null) {
               value = "";
            } else {
               value = productActivity.phone;
            }

            queryBuilder = queryBuilder.append(Uri.encode(value)).append("&customer_id=");
            String customer;
            if (productActivity.customerId == null) {
               customer = "";
            } else {
               customer = productActivity.customerId;
            }

            value = queryBuilder.append(Uri.encode(customer)).append("&voucher_id=").append(productActivity.product.voucherId).toString();
         }

         productActivity.appHelper.openUrl(value);
         break;
      case 6: {
         int count = ProductDetailsActivity.activeCount;
         // The form starts from the product, with the activity's current customer id as
         // customerName and its phone as savedPhone.
         PaymentForm orderFlow = new PaymentForm(productActivity);
         orderFlow.setProduct(productActivity.product);
         orderFlow.customerName = productActivity.customerId;
         orderFlow.savedPhone = productActivity.phone;
         orderFlow.inputSkipped = false;
         // The form's results go back to the activity through a CallbackDispatcher built with code
         // 17.
         orderFlow.listener = new CallbackDispatcher(productActivity, 17);
         orderFlow.showOrderDialog();
         break;
      }
      default:
         // The transactions sheet opens only when the product has sold. It reuses the same
         // paging fields as the reviews sheet, so both are reset here.
         if (productActivity.totalTransactions != 0) {
            productActivity.page = 1;
            productActivity.loading = false;
            productActivity.totalPages = 0;
            productActivity.lastPage = 0;
            // The view parameter is reused to hold the inflated transactions sheet.
            view = View.inflate(productActivity.context, R.layout.product_transactions_dialog, null);
            productActivity.nameLayout = (RelativeLayout)view.findViewById(R.id.progressLayout);
            productActivity.progressBar = (ProgressBar)view.findViewById(R.id.progressBar);
            productActivity.reviewList = (RecyclerView)view.findViewById(R.id.recyclerView);
            LinearLayoutManager transactionsManager = new LinearLayoutManager(productActivity.reviewList.getContext());
            productActivity.reviewList.setLayoutManager(transactionsManager);
            productActivity.reviewList.setItemAnimator(new DefaultItemAnimator());
            productActivity.reviewAdapter = new DetailListAdapter(4);
            productActivity.reviewList.setAdapter(productActivity.reviewAdapter);
            productActivity.loadTransactions();
            productActivity.dialog = new BottomSheetDialog(productActivity.context);
            productActivity.dialog.setContentView(view);
            productActivity.dialog.setCancelable(true);
            // Flag 0 marks the transactions sheet, where the reviews sheet passes 1.
            productActivity.dialog.setOnShowListener(new SheetShowListener(productActivity, view, transactionsManager, 0));
            productActivity.dialog.show();
         }
      }

   }
}
