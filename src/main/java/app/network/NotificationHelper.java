/*
 * Sets up notification channels and posts incoming messages as notifications.
 * createNotificationChannels registers the transactions, promo and info channels on Android 8.0
 * and later, so showNotification can post to them by channel ID. showNotification builds a
 * high-priority, auto-cancelling notification that opens the given intent when tapped. It also
 * sends app broadcasts for a few recognised titles and bodies, and posts the notification only if
 * the POST_NOTIFICATIONS permission is granted.
 */
package app.network;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.orderkuota.app.R;
import com.w38s.services.W38sMessagingService;

import androidx.core.content.ContextCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class NotificationHelper {

    public static void createNotificationChannels(final W38sMessagingService context) {
        // Channels exist only from API 26; below that this method does nothing, and
        // NotificationCompat ignores the channel ID on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationManager manager = context.getSystemService(NotificationManager.class);

            // Each channel is created only when it is missing, so repeated calls neither duplicate
            // channels nor touch ones that already exist.
            if (manager.getNotificationChannel("transactions") == null) {
                final String title = context.getString(R.string.transactions_status);
                final NotificationChannel notificationChannel = new NotificationChannel("transactions", title,
                        NotificationManager.IMPORTANCE_HIGH);
                manager.createNotificationChannel(notificationChannel);
            }

            if (manager.getNotificationChannel("promo") == null) {
                final String title = context.getString(R.string.promotions);
                final NotificationChannel notificationChannel = new NotificationChannel("promo", title,
                        NotificationManager.IMPORTANCE_HIGH);
                manager.createNotificationChannel(notificationChannel);
            }

            if (manager.getNotificationChannel("info") == null) {
                final String title = context.getString(R.string.informations);
                final NotificationChannel notificationChannel = new NotificationChannel("info", title, NotificationManager.IMPORTANCE_HIGH);
                manager.createNotificationChannel(notificationChannel);
            }
        }
    }

    public static void showNotification(Context context, String title, String body, String channelID, Intent intent) {
        // The millisecond clock is cast to int, which keeps only its low 32 bits, so the value can
        // be negative and repeats roughly every 49.7 days. It serves as both the PendingIntent
        // request code and the notification id.
        int notificationId = (int) System.currentTimeMillis();

        PendingIntent pendingIntent;
        // From Android 12 a PendingIntent must state whether it is mutable, so FLAG_IMMUTABLE is
        // set there; older versions pass no flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(context, notificationId, intent, 0);
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelID);
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(body);
        notificationBuilder.setStyle(new NotificationCompat.BigTextStyle());
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setAutoCancel(true);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Sets the sound with Notification.STREAM_DEFAULT and sonification/notification audio attributes.
        notificationBuilder.setSound(soundUri);

        // On API 24 and later the NotificationManager importance constant is passed as the
        // priority, and older versions get 1. Priority only takes effect below API 26, where there
        // are no channels to set importance.
        notificationBuilder.setPriority(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? NotificationManager.IMPORTANCE_HIGH : 1);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // The title is trimmed and compared ignoring case, so leading spaces or other casing still
        // match.
        if (title.trim().equalsIgnoreCase("Scan QRIS Ajaib Berhasil")) {
            // The pattern is anchored to the start of the trimmed body, so the loop runs at most
            // once. For a body such as "QRIS Ajaib #123 ok", the match is "QRIS Ajaib #123",
            // stripping non-digits leaves "123", and 123L is sent as the id extra. A number too
            // long for a long throws NumberFormatException.
            final Pattern p = Pattern.compile("^QRIS Ajaib #\\d+");
            final Matcher m = p.matcher(body.trim());
            while (m.find()) {
                Intent norroTroNotificationIntent = new Intent();
                norroTroNotificationIntent.setAction("com.orderkuota.app.QRIS_AJAIB_NOTIFICATION");
                norroTroNotificationIntent.putExtra("id", Long.parseLong(m.group().replaceAll("\\D", "")));
                context.sendBroadcast(norroTroNotificationIntent);
            }
        }
        else if(body.startsWith("Pindah Saldo ke Madera")) {
            // Both balance-transfer bodies send the same MADERA_TOPUP_NOTIFICATION action. Unlike
            // the title check, these match the raw body prefix, so case and leading spaces matter.
            Intent homeTopupNotificationIntent = new Intent();
            homeTopupNotificationIntent.setAction("com.orderkuota.app.MADERA_TOPUP_NOTIFICATION");
            context.sendBroadcast(homeTopupNotificationIntent);
        }
        else if(body.startsWith("Pindah Saldo ke Orderkuota")) {
            Intent homeTopupNotificationIntent = new Intent();
            homeTopupNotificationIntent.setAction("com.orderkuota.app.MADERA_TOPUP_NOTIFICATION");
            context.sendBroadcast(homeTopupNotificationIntent);
        }

        // The broadcasts above go out whether or not the permission is granted; only posting the
        // notification depends on it.
        if(ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
                == PackageManager.PERMISSION_GRANTED) {
            // The posted id reuses the millisecond-based request code, so notifications posted
            // in the same second each keep their own entry.
            int postedId = notificationId;
            Notification notification = notificationBuilder.build();
            // Notifications flagged for the side channel are queued there by NotificationManagerCompat.
            notificationManager.notify(postedId, notification);
        }
    }

}
