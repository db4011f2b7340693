/*
 * Turns incoming push data messages into either a plain notification or, for payment messages that
 * carry an amount, a broadcast plus a list of prepared audio players. onMessageReceived builds a
 * launch intent whose action and data extras come from the first matching key. It then looks for
 * an amount in the nts field or in the body text. The amount path stores the notification
 * arguments and the players on the instance and hands playback to a runnable on a new thread.
 * onNewToken and onCreate only store the push token and create notification channels.
 */
package com.w38s.services;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.w38s.StartupActivity;

import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.model3.AppStore;

import app.listeners.MediaPlayerCompletionListener;
import app.listeners.MediaPlayerState;
import app.listeners.TaskRunnable;

import app.network.AppUtils;
import app.network.NotificationHelper;
import app.network.PageMarker;

public class W38sMessagingService extends FirebaseMessagingService {
	public static final int DEFAULT_FLAG = 0;
	/** The same zero default under the name the player listener uses. */
	public static final int DEFAULT_VALUE = DEFAULT_FLAG;
	/**
	 * Each message that takes the sound path resets these; every list entry is a MediaPlayerState
	 * that pairs a player with a position value.
	 */
	public int playerIndex = 0;
	public ArrayList players;
	/**
	 * These hold the notification arguments of the latest sound-path message, so a second such
	 * message overwrites the first.
	 */
	public String pendingTitle, pendingBody, pendingChannelId;
	public Intent pendingIntent;
	@Override
	public final void onMessageReceived(RemoteMessage remoteMessage) {
		Map<String, String> data = remoteMessage.getData();
		// An absent key gives null here, and the check below then drops the message.
		String title = data.containsKey("title") ? (String) data.get("title") : null;
		String body = data.containsKey("body") ? (String) data.get("body") : null;
		String channelId = data.containsKey("channel_id") ? (String) data.get("channel_id") : null;
		// Title, body and channel_id are all required; a message missing any of them shows
		// nothing.
		if (title != null && body != null && channelId != null) {
			Intent intent = new Intent(this, StartupActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
			// Only the first matching key is used, in this order, so a message with both
			// transaction_id and webview opens transaction details. Only the two transaction keys
			// also send the transaction-details broadcast.
			if (data.containsKey("transaction_id")) {
				intent.putExtra("action", "transaction_details");
				intent.putExtra("data", (String) data.get("transaction_id"));
				Intent brdcsIntent = new Intent();
				brdcsIntent.setAction("com.orderkuota.app.TRX_DETAILS_NOTIFICATION");
				this.sendBroadcast(brdcsIntent);
			} else if (data.containsKey("trxID")) {
				intent.putExtra("action", "transaction_details");
				intent.putExtra("data", (String) data.get("trxID"));
				Intent brdcsIntent = new Intent();
				brdcsIntent.setAction("com.orderkuota.app.TRX_DETAILS_NOTIFICATION");
				this.sendBroadcast(brdcsIntent);
			} else if (data.containsKey("deposit_id")) {
				intent.putExtra("action", "deposit_details");
				intent.putExtra("data", (String) data.get("deposit_id"));
			} else if (data.containsKey("webview")) {
				intent.putExtra("action", "webview");
				intent.putExtra("data", (String) data.get("webview"));
			} else if (data.containsKey("popup_webview")) {
				intent.putExtra("action", "popup_webview");
				intent.putExtra("data", (String) data.get("popup_webview"));
			} else if (data.containsKey("popup")) {
				intent.putExtra("action", "popup");
				intent.putExtra("data", (String) data.get("popup"));
			}
			// An explicit nts value wins; the body is parsed only when nts is absent and the
			// webview URL points at the mutation page.
			String amount = (String) data.get("nts");
			if (amount == null) {
				String url = (String) data.get("webview");
				// && binds tighter than ||, so a URL passes on the fixed prefix alone, or when its
				// host is the base host and it starts with the base host's mutation path.
				if (url != null && (url.startsWith("https://app.example/akun/qris/mutasi") || AppStore.isBaseUrlHost(Uri.parse(url).getHost()) && url.startsWith(AppStore.getBaseHost() + "/akun/qris/mutasi"))) {
					// Example: the body "via shop Rp 25.000 masuk" gives group 3 "25.000". The
					// pattern is anchored, so any text before "via" or "dari" prevents a match.
					Pattern pattern = Pattern.compile("^(via|dari) (.*?)Rp ([0-9.]+)(.*?)", Pattern.CASE_INSENSITIVE);
					Matcher matcher = pattern.matcher(body);
					if (matcher.find()) {
						amount = matcher.group(3);
					}
				}
			}
			// The sound path needs at least one digit in the amount and the qris_amount_sound
			// preference, which counts as on unless it is stored as false.
			if (amount != null && !amount.replaceAll("\\D", "").isEmpty() && AppStore.instanceFromContext(this.getApplicationContext()).prefs.getBoolean("qris_amount_sound", true)) {
				pendingTitle = title;
				pendingBody = body;
				pendingChannelId = channelId;
				pendingIntent = intent;
				// Non-digits are stripped, so "25.000" becomes 25000; an amount with no digit
				// takes the plain notification branch instead.
				long amountInt = Long.parseLong(amount.replaceAll("\\D", ""));
				Intent brdcsIntent = new Intent();
				brdcsIntent.setAction("com.orderkuota.app.QRIS_MERCHANT_NOTIFICATION");
				// The amount goes out as a long extra, for example 25000 for "25.000".
				brdcsIntent.putExtra("amount", amountInt);
				this.sendBroadcast(brdcsIntent);
				ArrayList sounds = AppUtils.getNumberSounds(amountInt);
				if (!sounds.isEmpty()) {
					players = new ArrayList();
					playerIndex = 0;
					for (int i = 0; i < sounds.size(); i++) {
						// Each PageMarker's index is passed to MediaPlayer.create as the resource
						// id, and its timestamp is kept as the position of the player state.
						MediaPlayer player = MediaPlayer.create(this.getApplicationContext(), ((PageMarker) sounds.get(i)).index);
						player.setAudioStreamType(AudioManager.STREAM_MUSIC);
						player.setOnCompletionListener(new MediaPlayerCompletionListener(1));
						MediaPlayerState playerState = new MediaPlayerState();
						playerState.player = player;
						playerState.position = ((PageMarker) sounds.get(i)).timestamp;
						players.add(playerState);
					}
					// Playback is left to the runnable on a new thread. When no sound is returned,
					// the else branch shows the notification at once from the pending fields.
					new Thread(new TaskRunnable(this, 7)).start();
				} else {
					NotificationHelper.showNotification(this, pendingTitle, pendingBody, pendingChannelId, pendingIntent);
				}
			} else {
				NotificationHelper.showNotification(this, title, body, channelId, intent);
			}
		}
	}
	@Override
	public final void onNewToken(String token) {
		// The token is only stored in preferences under fcm_token; nothing here sends it anywhere.
		AppStore.instanceFromContext(this.getApplicationContext()).prefs.edit().putString("fcm_token", token).apply();
	}
	@Override
	public final void onCreate() {
		super.onCreate();
		// Channels are created when the service is created, before any message can be posted to
		// them.
		NotificationHelper.createNotificationChannels(this);
	}
}
