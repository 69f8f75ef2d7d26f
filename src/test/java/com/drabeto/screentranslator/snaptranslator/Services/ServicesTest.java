/*
 * Covers two background services. AlwaysOnService sets the static attached flag on create, runs in
 * the foreground with an "AlwaysOn" notification and registers an "Exit Screen" receiver. On
 * destroy it unregisters the receiver and starts itself again only while attached is still true.
 * FirebaseNotificationService is started with intents carrying the "gcm.notification" extras a
 * push message would have. Its notification appears asynchronously, so the test polls
 * NotificationManager.
 */
package com.drabeto.screentranslator.snaptranslator.Services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.drabeto.screentranslator.snaptranslator.TestSupport;
import com.drabeto.screentranslator.snaptranslator.FNCY_MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    @After
    public void tearDown() {
        // attached is static and set by onCreate, so it is cleared for the tests that follow.
        AlwaysOnService.attached = false;
    }

    @Test
    public void alwaysOnRunsInForegroundAndRestartsWhileAttached() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        ServiceController<AlwaysOnService> c = Robolectric.buildService(AlwaysOnService.class).create();
        assertTrue(AlwaysOnService.attached);
        Notification n = shadowOf(c.get()).getLastForegroundNotification();
        assertEquals("AlwaysOn", n.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(app.hasReceiverForIntent(new Intent("Exit Screen")));
        c.destroy();
        assertFalse(app.hasReceiverForIntent(new Intent("Exit Screen")));
        // The restart is only recorded as a started service, not run, so this intent is the
        // evidence of the restart.
        assertEquals(AlwaysOnService.class.getName(), app.getNextStartedService().getComponent().getClassName());
        // once detached it stays stopped
        c = Robolectric.buildService(AlwaysOnService.class).create();
        // Clearing attached before destroy stands for detachment, and no restart follows.
        AlwaysOnService.attached = false;
        c.destroy();
        assertNull(app.getNextStartedService());
    }

    @Test
    public void pushMessageShowsBigPictureNotificationOpeningMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A real 40x30 PNG in the cache directory supplies a file: URI the service can load the
        // picture from.
        File png = new File(app.getCacheDir(), "push.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent push = new Intent().putExtra("gcm.notification.title", "News").putExtra("gcm.notification.body", "Try it")
                .putExtra("gcm.notification.image", Uri.fromFile(png).toString());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // a message without a picture is still shown
        Robolectric.buildService(FirebaseNotificationService.class, new Intent().putExtra("gcm.notification.title", "Plain")).create().startCommand(0, 1);
        TestSupport.waitFor(() -> shadowOf(nm).getNotification(0) != null);
        assertEquals("Plain", shadowOf(nm).getNotification(0).extras.getString(Notification.EXTRA_TITLE));
        Robolectric.buildService(FirebaseNotificationService.class, push).create().startCommand(0, 1);
        TestSupport.waitFor(() -> "News".equals(shadowOf(nm).getNotification(0).extras.getString(Notification.EXTRA_TITLE)));
        Notification n = shadowOf(nm).getNotification(0);
        assertEquals("News", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Try it", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Bitmap picture = n.extras.getParcelable(Notification.EXTRA_PICTURE);
        // A width of 40 shows the big picture was decoded from the file written above.
        assertEquals(40, picture.getWidth());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(FNCY_MainActivity.class.getName(), open.getComponent().getClassName());
        // contentIntent must be an activity PendingIntent that opens the main screen.
        assertTrue(shadowOf(n.contentIntent).isActivityIntent());
    }
}
