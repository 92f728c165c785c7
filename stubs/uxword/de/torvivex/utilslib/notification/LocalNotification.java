package de.torvivex.utilslib.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * Stand-in for the maker's local notification library: builds a notification and posts it with
 * the system's NotificationManager (on a channel of its own from Android 8 on).
 */
public class LocalNotification {

    private static final String CHANNEL_ID = "local_notifications";
    private static final int NOTIFICATION_ID = 1;

    private Context context;
    private Notification notification;

    private LocalNotification(Context context, Notification notification) {
        this.context = context;
        this.notification = notification;
    }

    public void show() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getApplicationInfo().loadLabel(context.getPackageManager());
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT));
        }
        manager.notify(NOTIFICATION_ID, notification);
    }

    public static class Builder {

        private Context context;
        private NotificationCompat.Builder builder;
        private int flags;

        public Builder(Context context) {
            this.context = context;
            this.builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        }

        public Builder withTitle(String title) {
            builder.setContentTitle(title);
            return this;
        }

        public Builder withMessage(String message) {
            builder.setContentText(message);
            return this;
        }

        public Builder withSmallIcon(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public Builder withContentIntent(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        /**
         * Adds a Notification.FLAG_* value to the built notification's flags.
         */
        public Builder withFlag(int flag) {
            flags |= flag;
            return this;
        }

        public LocalNotification build() {
            Notification notification = builder.build();
            notification.flags |= flags;
            return new LocalNotification(context, notification);
        }
    }
}
