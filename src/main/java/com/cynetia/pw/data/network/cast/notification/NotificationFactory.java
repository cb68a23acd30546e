/*
 * Builds the notification for CastTranscodeService, showing the app name, a serving message and a
 * Stop button that sends a stop action intent back to the service. The notification channel is
 * ensured before every build, because from Android O a notification needs a registered channel to
 * be shown.
 */
package com.cynetia.pw.data.network.cast.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.cynetia.pw.R;
import com.cynetia.pw.data.network.cast.services.CastTranscodeService;

public class NotificationFactory {

    private static PendingIntent createStopIntent(Context context) {
        Intent intent = new Intent(context, CastTranscodeService.class);
        intent.setAction("com.cynetia.pw.data.network.cast.services.action.STOP");
        // Request code 0 with the fixed action makes every call describe the same pending intent.
        return PendingIntent.getService(context, 0, intent, 0);
    }

    public static Notification createNotification(Context context) {
        // Called on every build; on versions before O the id is still passed but no channel is
        // created.
        String channel = ensureChannel(context);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channel);
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        mBuilder.setContentTitle(context.getString(R.string.app_name));
        mBuilder.setContentText(context.getText(R.string.serving_content_cast));

        mBuilder.addAction(R.drawable.ic_media_stop_light, context.getString(R.string.stop), createStopIntent(context));
        return mBuilder.build();
    }

    private static String ensureChannel(Context context) {
        String id = "CastTranscode";
        // Channels exist only from Android O; creating one with an id already registered adds no
        // second channel, so repeating this on each build is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getString(R.string.app_name);
            String description = context.getString(R.string.serving_content_cast);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            mChannel.setDescription(description);

            // Register the channel with the system
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            // A null manager skips registration, and the notification is still built with the id.
            if(notificationManager != null) notificationManager.createNotificationChannel(mChannel);
        }

        return id;
    }
}
