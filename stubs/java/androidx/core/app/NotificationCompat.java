// Stand-in for androidx.core NotificationCompat (not served here): hands on to Notification.Builder.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

@SuppressWarnings("deprecation")
public class NotificationCompat {
    public static final int PRIORITY_HIGH = Notification.PRIORITY_HIGH;

    public static class Builder {
        private final Notification.Builder b;

        public Builder(Context context, String channelId) {
            // This platform constructor exists only from API 26, while the library's builder also
            // runs on older releases and ignores the channel there.
            b = new Notification.Builder(context, channelId);
        }

        public Builder setOngoing(boolean ongoing) { b.setOngoing(ongoing); return this; }
        public Builder setSmallIcon(int icon) { b.setSmallIcon(icon); return this; }
        public Builder setContentTitle(CharSequence title) { b.setContentTitle(title); return this; }
        public Builder setContentText(CharSequence text) { b.setContentText(text); return this; }
        public Builder setPriority(int priority) { b.setPriority(priority); return this; }
        public Builder setDefaults(int defaults) { b.setDefaults(defaults); return this; }
        public Builder setSound(Uri sound) { b.setSound(sound); return this; }
        public Builder setStyle(BigPictureStyle style) { b.setStyle(style.s); return this; }
        public Builder setContentIntent(PendingIntent intent) { b.setContentIntent(intent); return this; }
        public Builder setAutoCancel(boolean autoCancel) { b.setAutoCancel(autoCancel); return this; }
        public Builder setChannelId(String channelId) { b.setChannelId(channelId); return this; }

        public Notification build() {
            return b.build();
        }
    }

    public static class BigPictureStyle {
        final Notification.BigPictureStyle s = new Notification.BigPictureStyle();

        public BigPictureStyle bigPicture(Bitmap picture) { s.bigPicture(picture); return this; }
        public BigPictureStyle bigLargeIcon(Bitmap icon) { s.bigLargeIcon(icon); return this; }
    }
}
