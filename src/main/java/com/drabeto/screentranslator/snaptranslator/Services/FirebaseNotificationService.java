/*
 * Receives Firebase Cloud Messaging messages and turns each one that has a notification part into
 * a system notification. The optional image URL is loaded as a Bitmap with Glide, and the
 * notification is built and posted in the Glide callback with the title and body captured from the
 * message. Tapping the notification opens FNCY_MainActivity in a new task. On API 26 and up, the
 * high-importance channel is created just before posting.
 */
package com.drabeto.screentranslator.snaptranslator.Services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.drabeto.screentranslator.snaptranslator.FNCY_MainActivity;
import com.drabeto.screentranslator.snaptranslator.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FirebaseNotificationService extends FirebaseMessagingService {
    private static final String TAG = "FirebaseService: ";
    /**
     * Used both as the channel id and as the builder's channel id, so the two always match.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "10001";

    public FirebaseNotificationService() {
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Messages that carry only data have no notification part and fall through without showing
        // anything.
        if (remoteMessage.getNotification() != null) {
            String mTitle = remoteMessage.getNotification().getTitle();
            String mMessage = remoteMessage.getNotification().getBody();


            // The notification is posted inside onResourceReady. If the image URL is missing or
            // the load fails, it is posted there without a picture.
            Glide.with(getApplicationContext())
                    .asBitmap().load(remoteMessage.getNotification().getImageUrl())
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@Nullable Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                            // This intent starts FNCY_MainActivity from a service, which is not an
                            // activity context.
                            Intent intent = new Intent(getApplicationContext(), FNCY_MainActivity.class);

                            // Starting an activity from outside an activity requires
                            // FLAG_ACTIVITY_NEW_TASK.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Request code 0 with FLAG_UPDATE_CURRENT means every notification
                            // reuses one PendingIntent, and each new one replaces the extras of
                            // the last.
                            PendingIntent resultIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID);

                            // The priority only matters below API 26.
                            // bigLargeIcon(null) hides the large icon when expanded.
                            builder.setSmallIcon(R.drawable.copy_unpress)
                                    .setContentTitle(mTitle)
                                    .setContentText(mMessage)
                                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                                    .setDefaults(Notification.DEFAULT_ALL)
                                    .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                                    .setStyle(new NotificationCompat.BigPictureStyle()
                                            .bigLargeIcon(null)
                                            .bigPicture(resource))
                                    .setContentIntent(resultIntent)
                                    .setAutoCancel(true).build();

                            NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

                            // A channel's importance, sound and vibration are fixed once it is
                            // first created. Later calls with the same id change only its name and
                            // description, so edits to these settings do not reach existing
                            // installs.
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){

                                NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
                                channel.enableLights(true);
                                channel.setImportance(NotificationManager.IMPORTANCE_HIGH);
                                channel.enableVibration(true);
                                channel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, null);
                                // The pattern alternates off and on times in milliseconds,
                                // starting with a delay: wait 100, vibrate 200, wait 300, vibrate
                                // 400, and so on.
                                channel.setVibrationPattern(new long[]{100,200,300,400,500,400,300,200,400});

                                builder.setChannelId(NOTIFICATION_CHANNEL_ID);
                                manager.createNotificationChannel(channel);
                            }

                            // The fixed id 0 means each new message replaces the previous
                            // notification instead of adding another.
                            manager.notify(0, builder.build());
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            onResourceReady(null, null);
                        }

                        // Left empty because no view holds the bitmap, so there is nothing to
                        // release when Glide clears the load.
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
        }

    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    /**
     * The token is only passed to the superclass here. Nothing in this class stores it or sends it
     * anywhere.
     */
    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
    }
}
