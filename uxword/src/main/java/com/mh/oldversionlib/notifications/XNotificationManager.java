/*
 * Shows a local notification that quizzes the user with a random clue. It reads the recent preview
 * index from the user settings and loads the puzzle indexes for it. It then picks a random puzzle
 * and a random entry, and formats the first push_notifications string with the clue and its answer
 * length. Subclasses choose the activity opened on tap. An IOException is printed and no
 * notification is shown.
 */
package com.mh.oldversionlib.notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.mh.mainlib.impl.DisplayText;
import com.mh.oldversionlib.R;
import com.mh.oldversionlib.impl.XUserLoader;
import com.mh.xwordlib.impl.XIndex;
import com.mh.xwordlib.impl.XIndexLoaderImpl;
import com.mh.xwordlib.impl.XWordLoaderImpl;
import com.mh.xwordlib.interfaces.XEntry;
import com.mh.xwordlib.interfaces.XWord;

import de.torvivex.utilslib.notification.LocalNotification;
import de.torvivex.utilslib.notification.LocalNotificationManager;

import java.io.IOException;
import java.util.List;
import java.util.Random;

public abstract class XNotificationManager extends LocalNotificationManager {

    @Override
    public void showNotification(Context context, Intent intent) {
        PendingIntent pendingIntent = getPendingIntent(context, classToLoad());
        String[] notificationsString = context.getResources().getStringArray(R.array.push_notifications);
        XIndex recentPreviewIndex=null;
        try {
            // XUserLoader.load may also delete the legacy user save when no current settings are
            // stored.
            recentPreviewIndex=new XUserLoader().load(context).getRecentPreviewIndex();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if(recentPreviewIndex!=null) {

            try {
                List<XIndex> indexes=new XIndexLoaderImpl(context).load(recentPreviewIndex);
                Random r = new Random();

                // Picks uniformly: with 3 indexes, nextInt(3) yields 0, 1 or 2.
                XIndex indexToShow=indexes.get(r.nextInt(indexes.size()));
                XWordLoaderImpl wordLoader=new XWordLoaderImpl(context);
                XWord xWord=wordLoader.load(indexToShow);

                int entryCount=xWord.entryCount();
                int entryPos=r.nextInt(entryCount);
                XEntry entry=xWord.entries().get(entryPos);
                String question= new DisplayText(entry.question()).toString();
                int length=entry.answer().length();
                // A question "Capital of France" with answer "PARIS" yields "Capital of France
                // (5)" in the format string's placeholder.
                showNotificationWith(context,context.getResources().getString(R.string.app_name),String.format(notificationsString[0],question+" ("+length+")"),R.drawable.icon_notification,pendingIntent);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * FLAG_AUTO_CANCEL dismisses the notification once it is tapped.
     */
    private void showNotificationWith(Context context,String headline,String content,int smallIcon,PendingIntent pendingIntent){
        new LocalNotification.Builder(context).withTitle(headline).
                withMessage(content)
                .withSmallIcon(smallIcon)
                .withContentIntent(pendingIntent)
                .withFlag(Notification.FLAG_AUTO_CANCEL)
                .build().show();
    }

    /**
     * Activity class the pending intent opens.
     */
    public abstract Class<?> classToLoad();
}
