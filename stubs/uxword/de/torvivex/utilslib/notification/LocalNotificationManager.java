package de.torvivex.utilslib.notification;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the maker's local notification library: the receiver a scheduled broadcast
 * reaches, which leaves showing the notification to its subclass.
 */
public abstract class LocalNotificationManager extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        showNotification(context, intent);
    }

    public abstract void showNotification(Context context, Intent intent);

    /**
     * An intent that opens the given activity when the notification is tapped.
     */
    public PendingIntent getPendingIntent(Context context, Class<?> activity) {
        Intent intent = new Intent(context, activity);
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
