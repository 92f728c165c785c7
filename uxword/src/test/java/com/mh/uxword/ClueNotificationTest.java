/*
 * Robolectric test that starts the app and fires the alarm it scheduled, then checks the
 * notification that results. The title must be the app name. The text must be one of the clue
 * lines built from every puzzle of the English easy set. The content intent must start
 * MainActivity.
 */
package com.mh.uxword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.mh.mainlib.impl.DisplayText;
import com.mh.oldversionlib.R;
import com.mh.xwordlib.impl.XIndex;
import com.mh.xwordlib.impl.XIndexLoaderImpl;
import com.mh.xwordlib.impl.XWordLoaderImpl;
import com.mh.xwordlib.interfaces.XEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.HashSet;
import java.util.Set;

/** B9: the daily alarm's broadcast posts a clue of the recent set that opens the app. */
@RunWith(RobolectricTestRunner.class)
public class ClueNotificationTest {

    @Test
    public void dailyAlarmPostsClueThatOpensApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Launch.start runs AsyncTasks inline and idles the main looper, so the daily alarm is
        // already scheduled when it returns.
        Launch.start();
        ShadowAlarmManager alarms = Shadow.extract(app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // Sending the alarm's PendingIntent delivers its broadcast, and settle lets the work it
        // queues post the notification before the manager is read.
        alarm.operation.send();
        Launch.settle();

        ShadowNotificationManager notifications = Shadow.extract(app.getSystemService(Context.NOTIFICATION_SERVICE));
        Notification n = notifications.getAllNotifications().get(0);
        assertEquals(app.getString(R.string.app_name), n.extras.getString(Notification.EXTRA_TITLE));
        // Holds every text the notification could show: the first push_notifications template with
        // %s replaced by the clue lines and the answer length. For example, a five-letter answer
        // ends in (5).
        Set<String> clues = new HashSet<>();
        XIndex set = new XIndex(1, 0); // English, easy: a first start's set
        for (XIndex index : new XIndexLoaderImpl(app).load(set)) {
            for (Object e : new XWordLoaderImpl(app).load(index).entries()) {
                XEntry entry = (XEntry) e;
                clues.add(app.getResources().getStringArray(R.array.push_notifications)[0]
                        .replace("%s", new DisplayText(entry.question()) + " (" + entry.answer().length() + ")"));
            }
        }
        String text = n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        // Passing the text as the message prints the actual notification text when it is not among
        // the candidates.
        assertTrue(text, clues.contains(text));

        // Firing the content intent and settling lets the started activity be read back from the
        // shadow application.
        n.contentIntent.send();
        Launch.settle();
        ShadowApplication shadowApp = Shadow.extract(app);
        assertEquals(MainActivity.class.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());
    }
}
