/*
 * Bundles several callback roles into one object, choosing the role by kind and reinterpreting
 * target and flag for each. onSuccess2 and onFailure2 update the profile, account or QR home
 * screen. onFailure2 parses the response text as JSON, writes values to the screens and to
 * SharedPreferences, and reports missing keys through the JSONException path. cancel and
 * isCancelled use flag as a one-way cancelled marker and target as a CancellationSignal. isRtlText
 * treats target as a text direction heuristic and flag as its fallback answer. playBeep treats
 * target as a Context for loading and playing a raw sound.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.CancellationSignal;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;


import com.orderkuota.app.R;
import com.w38s.AccountActivity;
import com.w38s.madera.ProfileActivity;
import com.w38s.qris.MainActivity;

import java.io.IOException;
import java.util.ArrayList;

import app.account.AccountSummary;
import app.callbacks.ClickHandler;
import app.bluetooth.MessagePopup;
import app.callbacks2.CallbackDispatcher;
import app.network.BottomMenuHelper;
import app.network.ResultCallback;
import app.common.Messages;
import app.holders.ValueHolder;
import app.listeners.MediaPlayerCompletionListener;
import app.listeners.MenuClickListener;
import app.listing.RekapAdapter;
import app.media.MediaErrorListener;
import app.model3.OrderRequest;
import app.model3.Receipt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import androidx.core.text.TextDirectionHeuristicCompat;

/**
 * Each kind selects a different behaviour, and target is cast to a different type in each branch.
 * A kind that does not match target's actual type fails with ClassCastException at first use. The
 * default constructor uses kind 6, the text-direction constructor 7, and the beep constructor 8. In onSuccess2 and onFailure2, every kind other than 0 and 4 is
 * treated as a MainActivity.
 */
public final class ResponseCallback implements ResultCallback {

    // Selects which of the merged behaviours this instance performs.
    public int kind;
    /**
     * Its meaning depends on the role. For kind 0 it chooses between a dialog and a message plus
     * progress dismissal. For kind 4 it enables loading the QR image. For the default kinds it
     * enables popups. In cancel it records cancellation, and in isRtlText it is the fallback
     * result.
     */
    public boolean flag;
    /**
     * Holds an activity, a CancellationSignal, a TextDirectionHeuristicCompat or a Context,
     * depending on which constructor and methods are used.
     */
    public Object target;

    /**
     * Leaves target null and flag false, so cancel() on such an instance only sets the flag and
     * notifies, with no signal to cancel.
     */
    public ResponseCallback() {
        this.kind = 6;
    }

    public ResponseCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public ResponseCallback(Object target, boolean flag, int kind) {
        this.kind = kind;
        this.flag = flag;
        this.target = target;
    }

    public ResponseCallback(Activity activity) {
        this.kind = 8;
        this.flag = true;
        // 3 is AudioManager.STREAM_MUSIC, so the hardware volume keys adjust media volume while
        // this activity is in front. Only the application context is kept, which is what playBeep
        // casts target to.
        activity.setVolumeControlStream(3);
        this.target = activity.getApplicationContext();
    }

    public ResponseCallback(Activity activity, boolean flag, ArrayList list) {
        this.kind = 9;
        this.target = activity;
        this.flag = flag;
    }

    public ResponseCallback(TextDirectionHeuristicCompat textDirection, boolean flag) {
        // Chains to the (Object, int) constructor with kind 7, then sets flag, which isRtlText
        // returns when no strong direction is found.
        this(textDirection, 7);
        this.flag = flag;
    }

    @Override
    public final void onSuccess2(String message) {
        switch (this.kind) {
            case 0: {
                ProfileActivity profileActivity = (ProfileActivity) this.target;
                // Refreshing is stopped in both branches, before the message is shown.
                profileActivity.swipeRefreshLayout.setRefreshing(false);
                if (!this.flag) {
                    Messages.show(profileActivity.activity, message);
                    profileActivity.getProgressDialog().dismiss();
                } else {
                    ProfileActivity.showDialog(profileActivity, null, null, message);
                }
                return;
            }
            case 4:
                // A null message shows no popup at all.
                if (message != null) {
                    MessagePopup.show(((AccountActivity) this.target).activity, message);
                }
                return;
            default: {
                MainActivity mainActivity = (MainActivity) this.target;
                mainActivity.loading = false;
                // When a loading dialog exists, both the shimmer update and the popup are skipped,
                // and only the loading flag is cleared.
                if (mainActivity.loadingDialog == null) {
                    mainActivity.shimmerLayout.stopShimmer();
                    mainActivity.shimmerLayout.setVisibility(View.GONE);
                    if (this.flag) {
                        MessagePopup.show(mainActivity.activity, message);
                    }
                }
                return;
            }
        }
    }

    @Override
    public final void onFailure2(String response) {
        switch (this.kind) {
            case 0: {
                boolean useDialog = this.flag;
                ProfileActivity profileActivity = (ProfileActivity) this.target;
                // The refresh indicator is stopped before parsing, so it also stops when the
                // response is malformed.
                profileActivity.swipeRefreshLayout.setRefreshing(false);
                try {
                    JSONObject result = new JSONObject(response);
                    // Success is checked at two levels. When either the top level or the
                    // madera_profile level reports failure, that level's "message" is shown,
                    // through a dialog or a message plus dismissal depending on flag.
                    if (result.getBoolean("success")) {
                        if (result.getJSONObject("madera_profile").getBoolean("success")) {
                            JSONObject profile = result.getJSONObject("madera_profile")
                                    .getJSONObject("results");
                            // The profile results are cached under "madera_profile" before
                            // binding. Swipe-to-refresh is then turned off, so a profile that
                            // loaded successfully cannot be refreshed again from this screen.
                            profileActivity.prefs.prefs.edit()
                                    .putString("madera_profile", profile.toString()).apply();
                            profileActivity.swipeRefreshLayout.setEnabled(false);
                            profileActivity.bindProfile(profile);
                        } else if (!useDialog) {
                            Messages.show(profileActivity.activity,
                                    result.getJSONObject("madera_profile").getString("message"));
                            profileActivity.getProgressDialog().dismiss();
                        } else {
                            ProfileActivity.showDialog(profileActivity, null, null,
                                    result.getJSONObject("madera_profile").getString("message"));
                        }
                    } else if (!useDialog) {
                        Messages.show(profileActivity.activity, result.getString("message"));
                        profileActivity.getProgressDialog().dismiss();
                    } else {
                        ProfileActivity.showDialog(profileActivity, null, null,
                                result.getString("message"));
                    }
                    return;
                } catch (JSONException e) {
                    if (!useDialog) {
                        Messages.show(profileActivity.activity, e.getMessage());
                        profileActivity.getProgressDialog().dismiss();
                        return;
                    }
                    ProfileActivity.showDialog(profileActivity, null, null, e.getMessage());
                    return;
                }
            }
            case 4: {
                AccountActivity accountActivity = (AccountActivity) this.target;
                try {
                    JSONObject result = new JSONObject(response);
                    if (result.getBoolean("success")) {
                        // The bottom menu is optional. When it is absent or unsuccessful, the
                        // stored "custom_bottom_menu" is removed, so an earlier menu is not kept.
                        if (result.has("bottom_menu") && result.getJSONObject("bottom_menu").getBoolean("success")) {
                            JSONObject bottomMenu = result.getJSONObject("bottom_menu").getJSONObject("results");
                            accountActivity.prefs.prefs.edit()
                                    .putString("custom_bottom_menu", bottomMenu.toString()).apply();
                            BottomMenuHelper.setup(accountActivity, accountActivity.bottomNavigation, bottomMenu);
                        } else {
                            accountActivity.prefs.prefs.edit().remove("custom_bottom_menu").apply();
                        }
                        JSONObject account = result.getJSONObject("account_details").getJSONObject("results");
                        accountActivity.account = new OrderRequest(0);
                        // Values read without being kept still have to be present in the response.
                        account.getInt("id");
                        account.getString("username");
                        accountActivity.account.name = account.getString("name");
                        accountActivity.account.email = account.getString("email");
                        accountActivity.account.gender = account.getString("gender");
                        accountActivity.account.phone = account.getString("phone");
                        accountActivity.account.address = account.getString("address");
                        account.getInt("balance");
                        account.getString("balance_str");
                        account.getString("status");
                        account.getString("type");
                        // A present but empty "qrcode" counts as absent and removes "qrcode_url".
                        // The URL is stored whatever flag is, but the click listener and image
                        // load happen only when flag is true.
                        if (account.has("qrcode") && !account.getString("qrcode").isEmpty()) {
                            account.getString("qrcode");
                            accountActivity.prefs.prefs.edit()
                                    .putString("qrcode_url", account.getString("qrcode")).apply();
                            if (this.flag) {
                                accountActivity.qrCodeView.setOnClickListener(new ClickHandler(this, 17));
                                String qrCodeUrl = account.getString("qrcode");
                                RequestCreator request = Picasso.get().load(qrCodeUrl);
                                request.placeholder(R.drawable.ic_qrcode);
                                // Picasso loads the image asynchronously, shows ic_qrcode until it
                                // arrives, and reports the outcome to CallbackDispatcher with code
                                // 11.
                                request.into(accountActivity.qrCodeView, new CallbackDispatcher(accountActivity, 11));
                            }
                        } else {
                            accountActivity.prefs.prefs.edit().remove("qrcode_url").apply();
                        }
                        // These reads only require the keys to exist. A missing one throws after
                        // the preferences above were already written and the account fields partly
                        // filled, and then nothing is shown except the error popup.
                        JSONObject data = account.getJSONObject("data");
                        data.getBoolean("phone_verified");
                        data.getBoolean("email_verified");
                        data.getBoolean("ktp_verified");
                        data.getString("otp");
                        data.getBoolean("login_notify");
                        data.getBoolean("order_verify_password");
                        account.getInt("total_trx");
                        account.getString("reg_date");
                        accountActivity.nameText.setText(account.getString("name"));
                        accountActivity.phoneText.setText(account.getString("phone"));
                        accountActivity.toolbarLayout.setTitle(account.getString("name"));
                        accountActivity.toolbar.setTitle(account.getString("name"));
                        accountActivity.summary = new AccountSummary();
                        // An unsuccessful preferences block leaves summary.preferences unset and
                        // keeps the "user_preference_updated" entry.
                        if (result.getJSONObject("preferences").getBoolean("success")) {
                            accountActivity.prefs.prefs.edit().remove("user_preference_updated").apply();
                            accountActivity.summary.preferences = result.getJSONObject("preferences")
                                    .getJSONObject("results").toString();
                        }
                        accountActivity.summary.balance = account.getString("balance_str");
                        accountActivity.summary.totalTransactions = account.getString("total_trx");
                        // "account_menu" must be present, or the summary is never shown.
                        accountActivity.summary.menu = result.getJSONObject("account_menu").getJSONArray("results");
                        accountActivity.showSummary();
                        accountActivity.accountData = new ValueHolder(10);
                        accountActivity.accountData.value = account;
                        // showAccount runs only after accountData holds the parsed account object.
                        accountActivity.showAccount();
                    } else {
                        MessagePopup.show(accountActivity.activity, result.getString("message"));
                    }
                } catch (JSONException e) {
                    MessagePopup.show(accountActivity.activity, e.getMessage());
                }
                return;
            }
            default: {
                MainActivity mainActivity = (MainActivity) this.target;
                // Unlike onSuccess2, the shimmer is stopped here before parsing, whatever the
                // outcome.
                mainActivity.loading = false;
                if (mainActivity.loadingDialog == null) {
                    mainActivity.shimmerLayout.stopShimmer();
                    mainActivity.shimmerLayout.setVisibility(View.GONE);
                }
                try {
                    JSONObject result = new JSONObject(response);
                    if (result.getBoolean("success")) {
                        JSONObject account = result.getJSONObject("account").getJSONObject("results");
                        mainActivity.balanceText.setText(account.getString("qris_balance_str"));
                        // A present but empty "qris" is treated like a missing one. The values
                        // below are queued on one editor and saved only by the apply after the
                        // menu handling, so a JSONException in between saves none of them.
                        if (account.has("qris") && !account.getString("qris").isEmpty()) {
                            mainActivity.qrLayout.setVisibility(View.VISIBLE);
                            SharedPreferences.Editor editor = mainActivity.prefs.prefs.edit();
                            editor.putString("qris_url", account.getString("qris"));
                            editor.putString("qris_name", account.getString("qris_name"));
                            editor.putString("qris_balance_str", account.getString("qris_balance_str"));
                            String qrisUrl = account.getString("qris");
                            String qrisName = account.getString("qris_name");
                            RequestCreator request = Picasso.get().load(qrisUrl);
                            request.placeholder(R.drawable.ic_qrcode);
                            // The image loads asynchronously into qrImage with a placeholder.
                            // ActionDispatcher receives the outcome along with the QRIS name.
                            request.into(mainActivity.qrImage, new callbacks.ActionDispatcher(mainActivity, qrisName, 6));
                            // When qris_menu is unsuccessful, info, menu and options are skipped,
                            // but the URL, name and balance are still saved.
                            if (result.getJSONObject("qris_menu").getBoolean("success")) {
                                JSONObject qrisMenu = result.getJSONObject("qris_menu").getJSONObject("results");
                                if (qrisMenu.has("info")) {
                                    JSONArray info = qrisMenu.getJSONArray("info");
                                    // The info array must have at least two entries: index 0 and
                                    // index 1 go to showInfo as its two texts, and a shorter array
                                    // throws JSONException.
                                    mainActivity.showInfo(info.getString(0), info.getString(1));
                                    editor.putString("qris_info", info.toString());
                                }
                                JSONArray menu = qrisMenu.getJSONArray("menu");
                                editor.putString("qris_menu", menu.toString());
                                mainActivity.downloadUrl = qrisMenu.getString("download");
                                // An empty "download" hides the button. Any other value shows it
                                // and is kept in downloadUrl.
                                if (!mainActivity.downloadUrl.isEmpty()) {
                                    mainActivity.downloadButton.setVisibility(View.VISIBLE);
                                } else {
                                    mainActivity.downloadButton.setVisibility(View.GONE);
                                }
                                // The options menu entries are added only once.
                                if (!mainActivity.optionsMenuLoaded) {
                                    mainActivity.optionsMenuLoaded = true;
                                    JSONArray options = qrisMenu.getJSONArray("options_menu");
                                    if (mainActivity.optionsMenu != null) {
                                        for (int i = 0; i < options.length(); i++) {
                                            // Each options entry is a two-element array, with the
                                            // title at 0 and the action string at 1.
                                            // Show-as-action 0 is SHOW_AS_ACTION_NEVER, so the
                                            // items go to the overflow menu.
                                            mainActivity.optionsMenuItem = mainActivity.optionsMenu
                                                    .add(options.getJSONArray(i).getString(0));
                                            mainActivity.optionsMenuItem.setShowAsAction(0);
                                            String action = options.getJSONArray(i).getString(1);
                                            mainActivity.optionsMenuItem
                                                    .setOnMenuItemClickListener(new MenuClickListener(this, action, 2));
                                        }
                                    }
                                }
                                RekapAdapter adapter = mainActivity.menuAdapter;
                                // The adapter is cleared and notified before refilling, so each
                                // response replaces the menu rather than appending to it. Every
                                // entry must have icon, title, description and url.
                                adapter.items.clear();
                                adapter.notifyDataSetChanged();
                                for (int i = 0; i < menu.length(); i++) {
                                    JSONObject entry = menu.getJSONObject(i);
                                    Receipt item = new Receipt();
                                    item.icon = entry.getString("icon");
                                    item.title = entry.getString("title");
                                    item.description = entry.getString("description");
                                    item.url = entry.getString("url");
                                    mainActivity.menuAdapter.addItem(item);
                                }
                            }
                            editor.apply();
                        } else {
                            // Only the URL and name are removed; any stored "qris_balance_str",
                            // "qris_info" and "qris_menu" stay.
                            mainActivity.prefs.prefs.edit().remove("qris_url").remove("qris_name").apply();
                        }
                    } else if (mainActivity.loadingDialog == null) {
                        MessagePopup.show(mainActivity.activity, result.getString("message"));
                    }
                } catch (JSONException e) {
                    // Parse errors are shown only when flag is set and no loading dialog is in
                    // use. Otherwise they are dropped silently.
                    if (this.flag && mainActivity.loadingDialog == null) {
                        MessagePopup.show(mainActivity.activity, e.getMessage());
                    }
                }
                return;
            }
        }
    }

    // The BottomSheetBehavior window-insets listener, the ToolbarActionBar menu presenter callback
    // and the SignInHubActivity loader observer that were merged into this class are library
    // internals; BottomSheetBehavior, ToolbarActionBar and SignInHubActivity install their own.

    public final void cancel() {
        CancellationSignal cancellationSignal;
        synchronized (this) {
            // Only the first call proceeds; later calls return at once because flag is already
            // true.
            if (this.flag) {
                return;
            }
            this.flag = true;
            cancellationSignal = (CancellationSignal) this.target;
        }
        if (cancellationSignal != null) {
            try {
                // Called outside the lock, so this object's monitor is not held while the signal
                // runs its cancel work.
                cancellationSignal.cancel();
            } catch (Throwable e) {
                synchronized (this) {
                    // Waiters on this object are woken even when cancel throws, and the exception
                    // is then rethrown.
                    notifyAll();
                }
                throw e;
            }
        }
        synchronized (this) {
            notifyAll();
        }
    }

    public final synchronized boolean isCancelled() {
        // Synchronized so that callers on other threads see the flag set inside cancel.
        return this.flag;
    }

    // Decides from the first strong directional character; falls back to the flag when none is found.
    public final boolean isRtlText(int count, CharSequence charSequence) {
        // count must lie between 0 and the sequence length. Only the first count characters are
        // examined.
        if (charSequence == null || count < 0
                || charSequence.length() - count < 0) {
            throw new IllegalArgumentException();
        }
        TextDirectionHeuristicCompat textDirection = (TextDirectionHeuristicCompat) this.target;
        if (textDirection == null) {
            // Without a heuristic, no scanning happens and the flag decides the result.
            return isCancelled();
        }
        // Uses 0 for right-to-left, 1 for left-to-right and 2 for undecided. The loop stops at the
        // first character that settles the state.
        int state = 2;
        for (int index = 0; index < count && state == 2; index++) {
            byte directionality = Character.getDirectionality(charSequence.charAt(index));
            switch (directionality) {
                // Directionality 0 is LEFT_TO_RIGHT, and 1 and 2 are RIGHT_TO_LEFT and
                // RIGHT_TO_LEFT_ARABIC.
                case 0:
                    state = 1;
                    break;
                case 1:
                case 2:
                    state = 0;
                    break;
                default:
                    switch (directionality) {
                        // 14 and 15 are the left-to-right embedding and override marks, and 16 and
                        // 17 are the right-to-left ones. Digits, spaces and punctuation leave the
                        // state undecided.
                        case 14:
                        case 15:
                            state = 1;
                            break;
                        case 16:
                        case 17:
                            state = 0;
                            break;
                        default:
                            state = 2;
                            break;
                    }
            }
        }
        if (state == 0) {
            return true;
        }
        // For example, "12 abc" settles on 'a' as left-to-right and returns false. A string of
        // only digits stays undecided and returns the flag.
        return state != 1 && isCancelled();
    }

    public final void playBeep() {
        MediaPlayer mediaPlayer = new MediaPlayer();
        // Music content attributes, with the volume set below to 0.1 of full on both channels.
        mediaPlayer.setAudioAttributes(
                new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
        mediaPlayer.setOnCompletionListener(new MediaPlayerCompletionListener(2));
        mediaPlayer.setOnErrorListener(new MediaErrorListener());
        try {
            // target must be a Context here, as stored by the Activity constructor.
            Context context = (Context) this.target;
            AssetFileDescriptor descriptor = context.getResources()
                    .openRawResourceFd(R.raw.zxing_beep);
            try {
                mediaPlayer.setDataSource(descriptor.getFileDescriptor(),
                        descriptor.getStartOffset(), descriptor.getLength());
            } finally {
                // The descriptor is closed whether or not setDataSource succeeds.
                descriptor.close();
            }
            mediaPlayer.setVolume(0.1F, 0.1F);
            // prepare is synchronous, so start follows only once the data source is ready.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            // Only IOException is caught. The player is then reset and released, so a failed setup
            // does not keep it.
            Log.w("q", e);
            mediaPlayer.reset();
            mediaPlayer.release();
        }
    }
}
