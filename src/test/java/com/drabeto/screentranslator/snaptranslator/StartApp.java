/*
 * Runs the app the way a device would and saves a screenshot of each screen, rather than testing
 * anything. Starting from the splash, each pass builds the activity named by the last started
 * intent's component, idles the main looper, and draws the decor view into a bitmap saved as a
 * PNG. It then idles three more seconds so any timers can start the next activity, and takes the
 * next started intent as the next screen. The loop ends when nothing with a component was started
 * or after five screens.
 */
package com.drabeto.screentranslator.snaptranslator;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start, not a test (run it with: mvn test -Dtest=StartApp). It does the host's part:
 * launches the splash with camera, audio and storage granted, lets its timer run, starts each
 * activity that the app starts, as the system would, and writes a PNG of every screen shown to
 * target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dir = new File("target/screens");
        // mkdirs returns false if the directory already exists, which is why its result is
        // ignored.
        dir.mkdirs();
        Intent next = new Intent(app, FNCY_SplashActivity.class);
        // The limit of 5 stops activities that keep starting each other from looping forever.
        for (int i = 0; next != null && i < 5; i++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // Half a second lets posted layout work run before the frame is captured.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            View root = activity.getWindow().getDecorView();
            // With the qualifiers above (360x640dp at xxhdpi, density 3) the decor view measures
            // 1080x1920 px. createBitmap throws if either size is zero.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // Names sort in screen order, for example "0-FNCY_SplashActivity.png".
            File png = new File(dir, i + "-" + activity.getClass().getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen: " + png);
            // Three seconds lets the splash timer fire and start the next activity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            next = shadowOf(app).getNextStartedActivity();
            while (next != null && next.getComponent() == null) next = shadowOf(app).getNextStartedActivity();
        }
    }
}
