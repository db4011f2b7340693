/*
 * Reacts to the outcome of a home-screen request in one of two modes fixed at construction: mode 0
 * handles a privacy-policy request and every other mode handles the main home data load. Each
 * outcome path dismisses the progress dialog before doing anything else. For the home load,
 * onFailure2 parses the body as JSON and writes menus, points, config, account details and
 * payments into the activity's preferences and views. onSuccess2 only rebuilds the sidebar from
 * the copy saved under "sidebar_menu". For the policy request, the body's policy content is shown
 * in a dialog, and the configured privacy URL is opened as the fallback.
 */
package app.listeners;

import android.view.View;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.chip.Chip;
import com.orderkuota.app.R;
import com.w38s.HomeActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.callbacks.ActivityCallback;
import app.progress.ProgressDialog;
import app.listing.TopMenuView;
import app.network.BottomMenuHelper;
import app.network.ResultCallback;
import app.ui.ClickDispatcher;

public final class HomeResponseHandler implements ResultCallback {
   /**
    * Selects the branch in both outcome methods: 0 for the privacy-policy request, any other value
    * for the home data load.
    */
   public final int mode;
   public final ProgressDialog dialog;
   public final HomeActivity activity;

   public HomeResponseHandler(HomeActivity activity, ProgressDialog dialog, int mode) {
      this.mode = mode;
      this.dialog = dialog;
      this.activity = activity;
   }

   @Override
   public final void onSuccess2(String body) {
      switch(this.mode) {
      case 0:
         this.dialog.dismiss();
         // Opens the URL from config section "privacy-policy", key "privacy_url"; this path does
         // not parse the body.
         this.activity.appHelper.openUrl(this.activity.appHelper.getConfig("privacy-policy", "privacy_url").toString());
         break;
      default:
         ProgressDialog progressDialog = this.dialog;
         // Guarded so a dialog that is no longer showing is not dismissed again.
         if (progressDialog.isShowing()) {
            progressDialog.dismiss();
         }

         HomeActivity homeActivity = this.activity;
         // The body parameter is reused to hold the sidebar JSON saved by a home load under
         // "sidebar_menu"; when nothing is saved, the menu is left as it is.
         body = homeActivity.appHelper.preferences.getString("sidebar_menu", (String)null);
         if (body != null) {
            try {
               JSONObject sidebarMenu = new JSONObject(body);
               // clear_items counts as false when it is absent, and a malformed saved value is
               // ignored, which leaves the menu unchanged.
               com.w38s.HomeActivity.setMenuItems(homeActivity, sidebarMenu.getJSONArray("results"), sidebarMenu.has("clear_items") && sidebarMenu.getBoolean("clear_items"));
            } catch (JSONException ignored) {
            }
         }
      }

   }

   @Override
   public final void onFailure2(String body) {
      switch(this.mode) {
      case 0:
         HomeActivity home = this.activity;
         this.dialog.dismiss();

         JSONObject policyResponse;
         try {
            policyResponse = new JSONObject(body);
            boolean policySuccess = policyResponse.getBoolean("success");
            // A response whose success is false does nothing beyond closing the dialog. A missing
            // success key throws instead, and that falls through to opening the URL.
            if (!policySuccess) {
               return;
            }

            if (policyResponse.has("privacy_policy")) {
               com.w38s.HomeActivity.showPolicyDialog(home, policyResponse.getJSONObject("privacy_policy").getString("content"), false);
            } else {
               home.appHelper.openUrl(home.appHelper.getConfig("privacy-policy", "privacy_url").toString());
            }
         } catch (JSONException ignored) {
            // Any malformed body, or a policy object without "content", falls back to the
            // configured privacy URL.
            home.appHelper.openUrl(home.appHelper.getConfig("privacy-policy", "privacy_url").toString());
         }

         return;
      default:
         HomeActivity homeActivity = this.activity;
         ProgressDialog progressDialog = this.dialog;
         if (progressDialog.isShowing()) {
            progressDialog.dismiss();
         }

         try {
            JSONObject response = new JSONObject(body);
            boolean success = response.getBoolean("success");
            // An unsuccessful response leaves every cached value and view untouched.
            if (!success) {
               return;
            }

            boolean hasTopMenu = response.has("top_menu_v2");
            // The top menu is applied only when its own success flag is true. In every other case
            // the cached copy under "custom_top_menu_v2" is removed.
            if (hasTopMenu && response.getJSONObject("top_menu_v2").getBoolean("success")) {
               JSONObject topMenu = response.getJSONObject("top_menu_v2").getJSONObject("results");
               // An existing view is refreshed in place. Otherwise a new view is built and kept on
               // the activity only if binding succeeds, and a bind failure leaves the field null.
               if (homeActivity.customTopMenu != null) {
                  homeActivity.customTopMenu.refresh(topMenu);
               } else {
                  try {
                     TopMenuView topMenuView = new TopMenuView(homeActivity, new ActivityCallback(this, 20));
                     topMenuView.bind(topMenu);
                     homeActivity.customTopMenu = topMenuView;
                  } catch (JSONException menuError) {
                     homeActivity.customTopMenu = null;
                  }
               }

               // This is saved even when building a new view failed, because the inner catch lets
               // processing continue.
               homeActivity.appHelper.preferences.edit().putString("custom_top_menu_v2", topMenu.toString()).apply();
            } else {
               homeActivity.appHelper.preferences.edit().remove("custom_top_menu_v2").apply();
            }

            boolean hasPoint = response.has("point");
            if (hasPoint) {
               // Value, label and url are stored in a single edit. If any of them is missing, the
               // call throws and the rest of the update is aborted, including account details and
               // menus.
               homeActivity.appHelper.preferences.edit().putLong("point", response.getJSONObject("point").getJSONObject("results").getLong("point")).putString("point_label", response.getJSONObject("point").getJSONObject("results").getString("label")).putString("point_url", response.getJSONObject("point").getJSONObject("results").getString("url")).apply();
               if (homeActivity.pointMenuItem != null) {
                  View actionView = homeActivity.pointMenuItem.getActionView();
                  if (actionView != null) {
                     Chip pointChip = actionView.findViewById(R.id.chip);
                     pointChip.setText(response.getJSONObject("point").getJSONObject("results").getString("label"));
                     homeActivity.pointMenuItem.setVisible(true);
                     String pointUrl = response.getJSONObject("point").getJSONObject("results").getString("url");
                     // With an empty url the chip still shows the label, but no click handler is
                     // attached.
                     if (!pointUrl.isEmpty()) {
                        pointChip.setOnClickListener(new ClickDispatcher(this, pointUrl, 16));
                     }
                  }
               }
            }

            boolean hasConfig = response.has("config");
            if (hasConfig) {
               JSONObject config = response.getJSONObject("config").getJSONObject("results");
               // Config is overwritten only when it is present; an absent section keeps the
               // previously saved config.
               homeActivity.appHelper.preferences.edit().putString("config", config.toString()).apply();
            }

            // The account section is required: if it is missing, processing ends here, before
            // menus and payments are saved.
            JSONObject account = response.getJSONObject("account").getJSONObject("results");
            homeActivity.navHeaderName.setText(account.getString("name"));
            homeActivity.navHeaderEmail.setText(account.getString("phone"));
            // An empty or absent qrcode keeps the previously stored URL instead of clearing it.
            if (account.has("qrcode") && !account.getString("qrcode").isEmpty()) {
               homeActivity.appHelper.preferences.edit().putString("qrcode_url", account.getString("qrcode")).apply();
            }

            boolean hasBottomMenu = response.has("bottom_menu");
            // Notification and pending-transaction badges are set only when no custom bottom menu
            // is applied.
            if (hasBottomMenu && response.getJSONObject("bottom_menu").getBoolean("success")) {
               JSONObject bottomMenu = response.getJSONObject("bottom_menu").getJSONObject("results");
               homeActivity.appHelper.preferences.edit().putString("custom_bottom_menu", bottomMenu.toString()).apply();
               BottomMenuHelper.setupBottomNav(homeActivity, homeActivity.bottomNavigation, bottomMenu);
            } else {
               homeActivity.appHelper.preferences.edit().remove("custom_bottom_menu").apply();
               boolean hasUnreadCount = response.has("unread_notification_count");
               if (hasUnreadCount) {
                  int unreadCount = response.getJSONObject("unread_notification_count").getInt("result");
                  // A zero count leaves any existing badge as it was rather than clearing it.
                  if (unreadCount != 0) {
                     BadgeDrawable badge = homeActivity.bottomNavigation.getOrCreateBadge(R.id.navb_favorite);
                     badge.clearText();
                     badge.setNumber(unreadCount);
                  }
               }

               boolean hasPendingTrx = response.has("total_pending_trx");
               // For example, a result of 3 shows 3 on the transactions tab, while 0 or a negative
               // value leaves the badge untouched.
               if (hasPendingTrx && response.getJSONObject("total_pending_trx").getInt("result") > 0) {
                  BadgeDrawable pendingBadge = homeActivity.bottomNavigation.getOrCreateBadge(R.id.navb_transaksi);
                  pendingBadge.clearText();
                  pendingBadge.setNumber(response.getJSONObject("total_pending_trx").getInt("result"));
               }
            }

            JSONArray navigationItems = response.getJSONObject("navigation_menu").getJSONArray("results");
            // The whole navigation_menu object is saved under "sidebar_menu", and onSuccess2 reads
            // it back to rebuild the sidebar.
            homeActivity.appHelper.preferences.edit().putString("balance_str", account.getString("balance_str")).putString("qris_balance_str", account.getString("qris_balance_str")).putString("user_name", account.getString("name")).putString("user_email", account.getString("email")).putString("user_phone", account.getString("phone")).putString("sidebar_menu", response.getJSONObject("navigation_menu").toString()).apply();
            com.w38s.HomeActivity.setMenuItems(homeActivity, navigationItems, response.getJSONObject("navigation_menu").has("clear_items") && response.getJSONObject("navigation_menu").getBoolean("clear_items"));
            JSONArray payments = response.getJSONObject("payments").getJSONArray("results");
            // Payments are required; if they are missing, the call throws before the policy dialog
            // is considered.
            homeActivity.appHelper.savePayments(payments);
            boolean hasPrivacyPolicy = response.has("privacy_policy");
            if (hasPrivacyPolicy) {
               // The dialog is shown only after all other data is saved. This path passes true,
               // where the policy-request path passes false.
               com.w38s.HomeActivity.showPolicyDialog(homeActivity, response.getJSONObject("privacy_policy").getString("content"), true);
            }

            return;
         } catch (JSONException ignored) {
            return;
         }
      }
   }
}
