/*
 * Tells the notification manager it extends to use MainActivity as the class to load.
 */
package com.mh.uxword.notifications;

import com.mh.oldversionlib.notifications.XNotificationManager;
import com.mh.uxword.MainActivity;

public class MainActivityNotificationManager extends XNotificationManager {

    @Override
    public Class<?> classToLoad() {
        return MainActivity.class;
    }

}
