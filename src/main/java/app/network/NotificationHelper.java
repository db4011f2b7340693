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

import g0.d_2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class NotificationHelper {

    /**
     * Channels need API 26, so nothing is created below it. Each channel is created only when
     * absent, and existing ones are left as they are. Their ids must match the channelID passed to
     * showNotification.
     */
    public static void createNotificationChannels(final W38sMessagingService context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationManager manager = context.getSystemService(NotificationManager.class);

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
        // Millisecond time truncated to int serves as the PendingIntent request code, so each
        // notification keeps its own intent.
        int notificationId = (int) System.currentTimeMillis();

        PendingIntent pendingIntent;
        // From API 31 a PendingIntent must declare its mutability.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(context, notificationId, intent, 0);
        }

        f0.r_2 notificationBuilder = new f0.r_2(context, channelID);
        notificationBuilder.s.icon = R.mipmap.ic_launcher;
        notificationBuilder.e = f0.r_2.b(title);
        notificationBuilder.f = f0.r_2.b(body);
        notificationBuilder.e(new f0.p_2(1));
        notificationBuilder.g = pendingIntent;
        notificationBuilder.c(true);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Notification baseNotification = notificationBuilder.s;
        baseNotification.sound = soundUri;
        // -1 is Notification.STREAM_DEFAULT.
        baseNotification.audioStreamType = -0x00000001;
        baseNotification.audioAttributes = f0.q_2.a(
            f0.q_2.d(
            f0.q_2.c(f0.q_2.b(), 0x00000004), 0x00000005)
        );

        notificationBuilder.j = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? NotificationManager.IMPORTANCE_HIGH : 1;

        f0.a0_2 notificationManager = new f0.a0_2(context);
        // The title match trims and ignores case, while the body checks below do neither.
        // Broadcasts are sent even when the notification cannot be posted.
        if (title.trim().equalsIgnoreCase("Scan QRIS Ajaib Berhasil")) {
            // The pattern is anchored, so it matches at most once. "QRIS Ajaib #12345 ..." sends
            // id 12345. Digits beyond Long.MAX_VALUE throw NumberFormatException.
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
            Intent homeTopupNotificationIntent = new Intent();
            homeTopupNotificationIntent.setAction("com.orderkuota.app.MADERA_TOPUP_NOTIFICATION");
            context.sendBroadcast(homeTopupNotificationIntent);
        }
        else if(body.startsWith("Pindah Saldo ke Orderkuota")) {
            // Sends the same action as the branch above.
            Intent homeTopupNotificationIntent = new Intent();
            homeTopupNotificationIntent.setAction("com.orderkuota.app.MADERA_TOPUP_NOTIFICATION");
            context.sendBroadcast(homeTopupNotificationIntent);
        }

        if(d_2.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
                == PackageManager.PERMISSION_GRANTED) {
            // This seconds-based id is separate from the request code. Two notifications in the
            // same second share it, and the later replaces the earlier.
            int postedId = (int) (System.currentTimeMillis() / 1000L);
            Notification notification = notificationBuilder.a();
            Bundle extras = notification.extras;
            // Notifications flagged for the side channel are queued there instead of being posted directly
            if (extras != null && extras.getBoolean("android.support.useSideChannel")) {
                f0.w_2 sideChannelTask = new f0.w_2(notificationManager.a.getPackageName(), postedId, notification);
                // f0.a0_2.g is created once under the f0.a0_2.f lock, so concurrent callers share
                // it.
                synchronized (f0.a0_2.f) {
                    if (f0.a0_2.g == null) {
                        f0.a0_2.g = new f0.z_2(notificationManager.a.getApplicationContext());
                    }
                    f0.a0_2.g.b.obtainMessage(0, sideChannelTask).sendToTarget();
                }
                // Removes any notification already posted under this id, since delivery goes
                // through the queue.
                notificationManager.b.cancel(null, postedId);
                return;
            }
            notificationManager.b.notify(null, postedId, notification);
        }
    }

}
