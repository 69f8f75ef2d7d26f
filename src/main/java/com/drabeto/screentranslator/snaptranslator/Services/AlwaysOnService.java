/*
 * Foreground service that keeps itself running. onCreate stores the instance in a static field,
 * starts the service in the foreground with an ongoing notification, and registers a receiver for
 * nine action strings. When the service is destroyed while attached is true, it starts itself
 * again. It also restarts itself when its task is removed. Many of the static view and layout
 * fields are declared here but are not used by this code.
 */
package com.drabeto.screentranslator.snaptranslator.Services;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.drabeto.screentranslator.snaptranslator.R;

/**
 * The class is marked for API 21 and up, so callers must guard any start of it on older devices.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class AlwaysOnService extends Service {

    private static final String TAG = "AlwaysOn";

    String NOTI_ID = "ScreenRecorder";
    String channelName = "ScreenRecorderService";
    private static WindowManager mWindowManager;
    public static View mFloatingView;
    public static View mCloseView;
    /**
     * Static handle to the running instance, set in onCreate, so other code can reach the service
     * without binding.
     */
    public static AlwaysOnService alwaysOnService;

    private static WindowManager.LayoutParams params;
    private static WindowManager.LayoutParams closeparams;
    NotificationChannel channel;
    int initialX = 0;
    int initialY = 0;
    float initialTouchX = 0;
    float initialTouchY = 0;
    private static LinearLayout mainButton;
    private static LinearLayout mGlobalButton;
    private static LinearLayout mHomeButton;
    private static LinearLayout mClosingButton;
    private static boolean VISIBLE = false;
    public static ImageView mMainImage;
    private static final String SHARED_NAME = "SHARED_NAME";
    private static final String GLOBAL = "GLOBAL";
    private static final String SL = "SL";
    private static final String TL = "TL";
    private static SharedPreferences mSharedPreferences;
    private static Handler mHandler;
    static Notification notification;
    static NotificationManager manager;
    static RemoteViews notificationLayout;
    NotificationCompat.Builder notificationBuilder;
    public static int DISPLAY_HEIGHT = 1280;
    public static int DISPLAY_WIDTH = 720;
    public static int mScreenDensity;
    public static boolean FLOATINGFLAG = false;
    /**
     * Set true in onCreate. While it is true, onDestroy starts the service again, so it acts as
     * the stay-alive switch.
     */
    public static boolean attached;

    /**
     * Returns null, so the service cannot be bound and is only ever started.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Handles the same nine action strings that onCreate adds to the filter. The receiver only
     * sees actions named in that filter.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @SuppressLint("WrongConstant")
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "Record Screen":
                    break;
                case "Pause Screen":
                    break;
                case "Play Screen":
                    break;
                case "Stop Screen":
                    break;
                case "Draw Screen":
                    break;
                case "Camera Screen":
                    break;
                case "Screenshot Screen":

                    break;
                case "Settings Screen":
                    break;
                case "Exit Screen":
                    break;
            }
        }
    };

    /**
     * startMyOwnForeground runs before the receiver is registered. On API 26 and up, a service
     * started with startForegroundService must call startForeground soon after it starts, and this
     * order makes that the first work done.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onCreate() {
        super.onCreate();
        attached = true;
        alwaysOnService = AlwaysOnService.this;
        startMyOwnForeground();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Record Screen");
        intentFilter.addAction("Pause Screen");
        intentFilter.addAction("Play Screen");
        intentFilter.addAction("Stop Screen");
        intentFilter.addAction("Draw Screen");
        intentFilter.addAction("Camera Screen");
        intentFilter.addAction("Screenshot Screen");
        intentFilter.addAction("Settings Screen");
        intentFilter.addAction("Exit Screen");
        // Registered here and unregistered at the top of onDestroy. The two calls must stay
        // paired, because unregistering a receiver that was never registered throws
        // IllegalArgumentException.
        registerReceiver(broadcastReceiver, intentFilter);
    }


    @Override
    public void onDestroy() {
        unregisterReceiver(broadcastReceiver);
        if (attached) {
            // From API 26, starting a service while the app is in the background needs
            // startForegroundService. The new instance then meets the foreground requirement
            // through startMyOwnForeground in onCreate.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent intent = new Intent(getBaseContext(), AlwaysOnService.class);
                startForegroundService(intent);
            } else {
                Intent intent = new Intent(getBaseContext(), AlwaysOnService.class);
                startService(intent);
            }
        }
        super.onDestroy();
    }

    /**
     * Called when the user removes the app's task, for example by swiping it away in recents. The
     * service then asks to be started again.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Intent intent = new Intent(getApplicationContext(), AlwaysOnService.class);
        startService(intent);
    }


    /**
     * Sets up the notification the service must show while it runs in the foreground. The manager
     * is stored in a static field for later use.
     */
    private void startMyOwnForeground() {
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from API 26 on. The channel is created at IMPORTANCE_NONE, so
            // notifications posted to it are not shown to the user.
            channel = new NotificationChannel(NOTI_ID, channelName, NotificationManager.IMPORTANCE_NONE);
            channel.setLightColor(Color.BLUE);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            manager.createNotificationChannel(channel);
        }
        // Below API 26, the builder ignores the channel id.
        notificationBuilder = new NotificationCompat.Builder(this, NOTI_ID);
        notification = notificationBuilder.setOngoing(true).setSmallIcon(R.mipmap.ic_launcher).setContentTitle("AlwaysOn").setContentText("Service").build();
        // 121 is the id of the ongoing notification. startForeground does not accept 0 as an id.
        startForeground(121, notification);
    }


}
