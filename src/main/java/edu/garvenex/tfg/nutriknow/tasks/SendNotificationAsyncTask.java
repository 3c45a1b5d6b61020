package edu.garvenex.tfg.nutriknow.tasks;

import android.app.Notification;
import android.content.Context;
import android.os.AsyncTask;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import edu.garvenex.tfg.nutriknow.R;

/**
 * Tells the user that a favourite product has changed. Executed with the install's token, the
 * product code and the product name; the notification goes on the channel that
 * CheckForChangesBackgroundTask creates, tagged with the token it is meant for.
 */
public class SendNotificationAsyncTask extends AsyncTask<String, Void, Void> {

    private static final String CHANNEL_ID = "channelId";

    private final Context context;

    public SendNotificationAsyncTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(String... params) {
        String token = params[0];
        String productCode = params[1];
        String productName = params[2];

        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.toolbar_logo)
                .setContentTitle(context.getString(R.string.notification_title))
                .setContentText(context.getString(R.string.notification_text, productName, productCode))
                .setAutoCancel(true)
                .build();
        NotificationManagerCompat.from(context).notify(token, productCode.hashCode(), notification);
        return null;
    }
}
