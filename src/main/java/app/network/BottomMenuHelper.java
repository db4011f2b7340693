/*
 * Configures a five-item bottom navigation bar from a JSON descriptor and maps account-menu labels
 * to drawable icons. setupBottomNav, and its alias setup, checks the "menu" array and applies the
 * "tint_icon" flag. It then loads one bold typeface and passes it, with each of the first five
 * entries, to configureMenuItem, which sets the title, badge, placeholder and remote icon, and
 * click listener on a fixed menu id. Last, it resolves each entry's url through AppStore and
 * checks the item whose target activity class matches the calling activity. iconForLabel is the
 * only non-static method, and it loads drawables through the context chosen in the constructor.
 */
package app.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.widget.ImageView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.orderkuota.app.R;

import app.model3.AppStore;

import app.listeners.MenuClickListener;

import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;

import callbacks.ActionDispatcher;



import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.google.android.material.badge.BadgeDrawable;

/**
 * Utility class that configures the bottom navigation bar and resolves
 * per-label icons for account-menu entries.
 */
public final class BottomMenuHelper {

    /**
     * iconForLabel loads its drawables through this context, and the constructor's mode decides
     * which context it holds.
     */
    public final Context context;

    // -----------------------------------------------------------------------
    // Constructors
    // -----------------------------------------------------------------------

    /** Mode 1 keeps the application context; any other mode keeps the given context. */
    public BottomMenuHelper(final Context ctx, final int mode) {
        // Each branch assigns the final field once and returns: mode 1 stores the application
        // context, while mode 0 or 2 keeps ctx itself.
        switch (mode) {
            case 1:
                this.context = ctx.getApplicationContext();
                return;
            default:
                this.context = ctx;
                return;
        }
    }

    // -----------------------------------------------------------------------
    // Public static API
    // -----------------------------------------------------------------------

    /**
     * Configures the bottom navigation bar from the provided JSON menu
     * descriptor.  A minimum of 5 items is required; if fewer are present the
     * method returns without modifying the navigation bar.
     *
     * @param activity    the hosting activity (used for font loading and intent
     *                    resolution)
     * @param navView     the bottom navigation view to configure
     * @param dataJson    JSON object that must contain a {@code "menu"} array
     *                    and a {@code "tint_icon"} boolean controlling icon
     *                    tinting
     */
    public static void setupBottomNav(final Activity activity,
                                      final BottomNavigationView navView,
                                      final JSONObject dataJson) throws JSONException {
        // getJSONArray throws JSONException when "menu" is absent or not an array, so a malformed
        // descriptor stops the method before any view is touched.
        JSONArray menuItems = dataJson.getJSONArray("menu");
        // Only entries 0 to 4 are ever read: with four entries nothing changes, and with seven the
        // last two are ignored.
        if (menuItems.length() < 5) {
            return;
        }

        // A missing "tint_icon" throws here; when it is false, clearing the tint list leaves the
        // icons in their own colours.
        if (!dataJson.getBoolean("tint_icon")) {
            navView.setItemIconTintList(null);
        }

        // One typeface is created from the asset path named by the font_bold string, and all five
        // titles share it.
        Typeface boldTypeface = Typeface.createFromAsset(
                activity.getAssets(),
                activity.getString(R.string.font_bold));

        // These calls pair array position with menu id, so entry 0 drives navb_home and entry 4
        // drives navb_akun.
        configureMenuItem(activity, navView, R.id.navb_home,      boldTypeface, menuItems, 0);
        configureMenuItem(activity, navView, R.id.navb_transaksi, boldTypeface, menuItems, 1);
        configureMenuItem(activity, navView, R.id.navb_saldo,     boldTypeface, menuItems, 2);
        configureMenuItem(activity, navView, R.id.navb_favorite,  boldTypeface, menuItems, 3);
        configureMenuItem(activity, navView, R.id.navb_akun,      boldTypeface, menuItems, 4);

        String activityClassName = activity.getClass().getName();
        JSONArray array = dataJson.getJSONArray("menu");

        // The index stays -1 unless some entry's url opens the current activity. The loop breaks
        // at the first match, so if entries 1 and 3 both resolve to this activity, index 1 wins.
        int matchedIndex = -1;
        for (int i = 0; i < 5; i++) {
            JSONObject menuItem = array.getJSONObject(i);
            AppStore appStore = AppStore.instanceFromContext(activity);
            // The url is passed as both arguments; a null intent means the entry is skipped.
            Intent intent = appStore.resolveIntent(
                    menuItem.getString("url"),
                    menuItem.getString("url"));
            if (intent != null) {
                String resolvedClass = intent.getComponent().getClassName();
                if (resolvedClass.equals(activityClassName)) {
                    matchedIndex = i;
                    break;
                }
            }
        }

        // getItem selects by position in the menu, not by id; with no match, the navb_akun item is
        // checked by id instead.
        if (matchedIndex > -1) {
            navView.getMenu().getItem(matchedIndex).setChecked(true);
        } else {
            navView.getMenu().findItem(R.id.navb_akun).setChecked(true);
        }
    }

    /** Same as setupBottomNav. */
    public static void setup(final Activity activity, final BottomNavigationView navView, final JSONObject dataJson) throws JSONException {
        setupBottomNav(activity, navView, dataJson);
    }

    /**
     * Resolves a drawable icon for the given menu label.  Unrecognised labels
     * get a generic label icon, or {@code null} when {@code strict} is set.
     */
    public Drawable iconForLabel(final String rawLabel,
                                 final boolean strict) {
        // Tests run on the lowercased label and the first one that succeeds wins, so order settles
        // overlaps: "Rekap Transfer" hits the transfer test before the rekap test and gets
        // ic_transfer. A null label throws NullPointerException here.
        String label = rawLabel.toLowerCase();
        Context ctx = context;
        int iconRes;

        if (label.contains("downline")) {
            iconRes = R.drawable.ic_group_black_24dp;
        } else if (label.contains("whatsapp")) {
            iconRes = R.drawable.ic_whatsapp;
        } else if (label.contains("telegram")) {
            iconRes = R.drawable.ic_telegram;
        } else if (label.contains("reseller")) {
            iconRes = R.drawable.ic_reseller;
        } else if (label.contains("bantuan")) {
            iconRes = R.drawable.ic_help_outline_black_24dp;
        } else if (label.contains("ketentuan")) {
            iconRes = R.drawable.ic_error_outline_black_24dp;
        } else if (label.contains("transfer")) {
            iconRes = R.drawable.ic_transfer;
        } else if (!label.contains("rekap") && !label.contains("chart")) {
            if (label.contains("setting") || label.contains("pengaturan")) {
                iconRes = R.drawable.ic_settings_black_24dp;
            } else if (label.contains("send") || label.contains("kirim")) {
                iconRes = R.drawable.ic_send;
            } else if (label.contains("sms")) {
                iconRes = R.drawable.ic_sms;
            } else if (label.contains("facebook")) {
                iconRes = R.drawable.ic_facebook;
            } else if (label.contains("instagram")) {
                iconRes = R.drawable.ic_instagram;
            } else if (!label.contains("android") && !label.contains("apk")) {
                if (!label.contains("video") && !label.contains("vidio") && !label.contains("youtube")) {
                    if (!label.contains("ticket") && !label.contains("tiket")) {
                        if (label.contains("harga")) {
                            iconRes = R.drawable.ic_local_offer_black_24dp;
                        } else if (label.contains("deposit")) {
                            iconRes = R.drawable.ic_deposit;
                        } else if (label.equals("bank")) {
                            iconRes = R.drawable.ic_account_balance_black_24dp;
                        } else if (label.equals("download")) {
                            iconRes = R.drawable.ic_baseline_arrow_circle_down_24;
                        } else if (label.equals("money")) {
                            iconRes = R.drawable.ic_baseline_money_24;
                        } else if (label.contains(" line")) {
                            iconRes = R.drawable.ic_line;
                        } else if (label.contains("twitter")) {
                            iconRes = R.drawable.ic_twitter;
                        } else if (label.contains("library_books")) {
                            iconRes = R.drawable.ic_baseline_library_books_24;
                        } else if (label.contains("storefront")) {
                            iconRes = R.drawable.ic_baseline_storefront_24;
                        } else if (label.contains("store")) {
                            iconRes = R.drawable.ic_baseline_store_24;
                        } else if (label.equals("list")) {
                            iconRes = R.drawable.ic_baseline_list_24;
                        } else if (label.equals("verifikasi")) {
                            iconRes = R.drawable.ic_verified_user_black_24dp;
                        } else if (label.equals("add business")) {
                            iconRes = R.drawable.ic_baseline_add_business_24;
                        } else if (label.equals("assignment")) {
                            iconRes = R.drawable.ic_baseline_assignment_24;
                        } else if (label.equalsIgnoreCase("Transaksi & Tagihan Massal")
                                || label.equalsIgnoreCase("cetak voucher massal")) {
                            iconRes = R.drawable.ic_baseline_format_list_numbered_24;
                        } else if (label.equalsIgnoreCase("File Branding Outlet")) {
                            iconRes = R.drawable.ic_baseline_save_alt_24;
                        } else if (!strict) {
                            iconRes = R.drawable.ic_label_outline_black_24dp;
                        } else {
                            return null;
                        }
                    } else {
                        iconRes = R.drawable.ic_ticket;
                    }
                } else {
                    iconRes = R.drawable.ic_play_circle_outline_black_24dp;
                }
            } else {
                iconRes = R.drawable.ic_android;
            }
        } else {
            iconRes = R.drawable.ic_baseline_insert_chart_outlined_24;
        }

        // The resource is resolved against the stored context, so in mode 1 it comes from the
        // application context.
        return ContextCompat.getDrawable(ctx, iconRes);
    }

    /**
     * Applies title, badge, icon and click handling from one JSON menu entry
     * to the given bottom navigation item.
     */
    public static void configureMenuItem(final Activity activity,
                                         final BottomNavigationView navView,
                                         final int menuItemId,
                                         final Typeface boldTypeface,
                                         final JSONArray menuArray,
                                         final int arrayIndex) throws JSONException {
        // This throws JSONException if the index is out of range or the entry is not an object;
        // "text", "badge" and "icon" below are each required the same way.
        JSONObject itemData = menuArray.getJSONObject(arrayIndex);
        MenuItem menuItem = navView.getMenu().findItem(menuItemId);
        // A placeholder is shown until the asynchronous icon load below completes.
        menuItem.setIcon(R.drawable.preload_circle);

        SpannableString spannableTitle = new SpannableString(itemData.getString("text"));
        // The span covers the whole title, so every character renders in the bold typeface.
        spannableTitle.setSpan(new CustomTypefaceSpan(boldTypeface), 0,
                spannableTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        menuItem.setTitle(spannableTitle);

        // The badge is reused across calls, so its number is cleared first to drop a stale count.
        BadgeDrawable badge = navView.getOrCreateBadge(menuItemId);
        badge.clearNumber();

        String badgeText = itemData.getString("badge");
        // The badge text gives three states: "" hides the badge, "12" shows the number 12, and
        // "new" shows a visible badge with no number. A digit string beyond int range, such as
        // "99999999999", passes the regex but makes parseInt throw NumberFormatException.
        if (!badgeText.isEmpty()) {
            if (badgeText.matches("[0-9]+")) {
                badge.setNumber(Integer.parseInt(itemData.getString("badge")));
            } else {
                badge.clearNumber();
            }
            badge.setVisible(true);
        } else {
            badge.setVisible(false);
            badge.clearNumber();
        }

        // This ImageView is never added to a layout and only serves as the load target; the
        // ActionDispatcher callback receives both this view and the menu item.
        ImageView iconDummyView = new ImageView(activity);
        Picasso imageLoader = Picasso.get();
        imageLoader.load(itemData.getString("icon")).into(iconDummyView,
                new ActionDispatcher(menuItem, iconDummyView, 21, false));

        // Home and account get no listener here, so only the three middle items route clicks
        // through MenuClickListener with their JSON entry.
        boolean isHomeOrAccount = menuItemId == R.id.navb_home
                || menuItemId == R.id.navb_akun;
        if (!isHomeOrAccount) {
            menuItem.setOnMenuItemClickListener(new MenuClickListener(activity, itemData, 4));
        }
    }
}
