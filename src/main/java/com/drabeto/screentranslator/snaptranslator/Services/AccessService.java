/*
 * Runs an accessibility service that keeps a list of text-bearing nodes from the active window and
 * shows a draggable floating button over other apps, then translates screen text into small
 * overlay windows. Each accessibility event rescans the window through findTextViewNode into
 * textNodeInfo. Dragging the button makes updateView move it and record a sample point (x1, y1).
 * mRunnable polls that point every 100 ms and, once it stops changing, starts a Translate thread
 * that hit-tests the nodes and posts createTextWindow to the main thread, which runs a
 * TranslateTask and shows the result. The static accessService, mWindowManager and params are
 * shared by every path, so onServiceConnected must run before createFloatingWindow, onGlobal or
 * Translate.
 */
package com.drabeto.screentranslator.snaptranslator.Services;

import android.accessibilityservice.AccessibilityService;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.drabeto.screentranslator.snaptranslator.FNCY_MainActivity;
import com.drabeto.screentranslator.snaptranslator.FNCY_SettingsActivity;
import com.drabeto.screentranslator.snaptranslator.R;
import com.drabeto.screentranslator.snaptranslator.Utils.Help;
import com.drabeto.screentranslator.snaptranslator.Utils.LanguagePreference;
import com.drabeto.screentranslator.snaptranslator.Utils.TranslateTask;

import java.util.ArrayList;

/**
 * Acts as the click and touch listener for its own floating controls, so one instance receives
 * taps on the menu buttons and drags of the main button.
 */
public class AccessService extends AccessibilityService implements View.OnClickListener,View.OnTouchListener {

    /**
     * Assigned in onServiceConnected; every overlay added, moved or removed in this class goes
     * through it.
     */
    static WindowManager mWindowManager;
    /**
     * Layout of the floating button window; onTouch and updateView change x and y in place and
     * push them with updateViewLayout.
     */
    private static WindowManager.LayoutParams params, closeparams;
    private static ImageView mainButton, mCancelButton, mHomeButton, mSettingButton, mGlobalButton;
    public static ImageView mMainImage, mCloseImage;
    public static LinearLayout mLayout1, mLayout2, mLayoutR1;
    public static View mFloatingView, mCloseView;
    /**
     * Set to true while a CheckTextViewTask scan runs and to false when its result is stored.
     */
    public static boolean flag = true;
    private static SharedPreferences mSharedPreferences;
    private static String SHARED_NAME = "SHARED_NAME";
    /**
     * Holds the connected service so the static methods and nested classes can reach its instance
     * state; it stays null until onServiceConnected runs.
     */
    public static AccessService accessService;
    public static String TAG = "AccessService";
    private String TAG1 = "Checking";
    /**
     * x1 and y1 are the sample point written by updateView while dragging; x and y are the last
     * copy of it that mRunnable has seen, used to tell whether the button has stopped moving.
     */
    private int x, y, x1, y1;
    public static int mScreenDensity;

    /* status variables*/
    public static Rect rect = new Rect(0, 0, 0, 0);

    public static Handler mButtonHandler = new Handler();

    public static boolean FLOATINGFLAG = false;
    private static boolean VISIBLE = false;

    //for displays
    public static int DISPLAY_WIDTH = 720;
    /**
     * Defaults only; onServiceConnected replaces both with the real pixel size of the display.
     */
    public static int DISPLAY_HEIGHT = 1280;

    // preferences
    private static String
            PREVIEWTIMEOUT = "PREVIEWTIMEOUT",
            SAVEHISTORY = "SAVEHISTORY",
            SSL = "SSL",
            STL = "STL",
            SL = "SL",
            TL = "TL",
            ISL = "ISL",
            ITL = "ITL",
            GLOBAL = "GLOBAL",
            AUTOCOPY = "AUTOCOPY";

    /**
     * Language code lists; createTextWindow indexes them with the positions stored under SL and
     * TL.
     */
    ArrayList<String> mSourceCode;
    ArrayList<String> mTargetCode;

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();

        // Published first because createFloatingWindow and the other static helpers read
        // accessService.
        accessService = this;
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        // getting and setting Display Width and Height
        DisplayMetrics mDisplayMetrics = getResources().getDisplayMetrics();
        mScreenDensity = mDisplayMetrics.densityDpi;
        DISPLAY_HEIGHT = mDisplayMetrics.heightPixels;
        DISPLAY_WIDTH = mDisplayMetrics.widthPixels;

        // The language lists must be loaded before any translation, since createTextWindow calls
        // get on them.
        mSourceCode = LanguagePreference.getSourceLangCode();
        mTargetCode = LanguagePreference.getTargetLangCode();

        createFloatingWindow();
    }

    /**
     * Scan buffer that findTextViewNode appends to and returns; once a scan result is assigned,
     * textNodeInfo refers to this same list.
     */
    ArrayList<AccessibilityNodeInfo> list = new ArrayList<>();
    ArrayList<View> mViewList = new ArrayList<>();

    ArrayList<AccessibilityNodeInfo> textNodeInfo = new ArrayList<>();

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {

        if (!list.isEmpty())
            list.clear();

        if (!textNodeInfo.isEmpty())
            textNodeInfo.clear();

        textNodeInfo = findTextViewNode(this.getRootInActiveWindow());

        mSharedPreferences = getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Translates every known text node at once; it rescans only when the list is empty, then opens
     * one translation window per node at that node's screen bounds.
     */
    public static void onGlobal() {
        if (accessService.textNodeInfo.isEmpty())
            accessService.textNodeInfo = accessService.findTextViewNode(accessService.getRootInActiveWindow());

        try {
            for (AccessibilityNodeInfo node : accessService.textNodeInfo) {
                Rect rect = new Rect();

                // A null entry ends the whole pass with return, so nodes after it are not shown.
                if (node == null)
                    return;

                node.getBoundsInScreen(rect);

                // Nodes without text throw here; the surrounding catch ends the loop silently,
                // leaving the windows already opened in place.
                String text = node.getText().toString();

                if (!rect.isEmpty())
                    if (text != null)
                        accessService.createTextWindow(rect, text);
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onInterrupt() {
    }

    // Find and Save TextViews node from screen
    public ArrayList<AccessibilityNodeInfo> findTextViewNode(AccessibilityNodeInfo info) {

        if (info == null)
            return list;


        try {

            if (info.getText() != null) {
                if (!list.isEmpty()) {
                    int i = 0;
                    while (i < list.size()) {
                        if (list.get(i).getText().equals(info.getText())) {
                            list.remove(i);
                            break;
                        }
                        i++;
                    }
                    list.add(info);
                } else
                    list.add(info);
            }
        } catch (Exception e) {
            Log.d(TAG, "findTextViewNode: Exception: " + e.getMessage());
        }

        // Recursion results are ignored because every level appends to the same list field.
        for (int i = 0; i < info.getChildCount(); i++)
            findTextViewNode(info.getChild(i));
        return list;
    }

    //Give translations when hit test
    public static class Translate extends Thread {
        int x, y;

        public Translate(int x1, int y1) {
            this.x = x1;
            this.y = y1;
        }

        public void run() {

            if (accessService == null) {
                Log.d(TAG, "onTranslate: accessService null");
                return;
            }

            // Walks a copy, since the main thread clears and refills the list on each event.
            for (final AccessibilityNodeInfo node : new ArrayList<>(accessService.textNodeInfo)) {

                try {
                    final Rect rect1 = new Rect();

                    node.getBoundsInScreen(rect1);

                    // Strict bounds test: a point exactly on a node's edge does not count as
                    // inside it.
                    if (x > rect1.left && x < (rect1.left + rect1.width()) && y > rect1.top && y < (rect1.top + rect1.height())) {

                        // Remembers the hit area so mRunnable does not translate the same node
                        // again while the button stays over it.
                        accessService.rect = rect1;
                        final String text = node.getText().toString();

                        // Window operations must run on the main thread, so only the window
                        // creation is posted there.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                accessService.createTextWindow(rect1, text);
                            }
                        });
                    }
                } catch (Exception e) {
                    Log.d(TAG, "onTranslate: TranslateException: " + e.getMessage());
                }
            }
        }
    }

    //Show translated text in floating window
    public void createTextWindow(final Rect rect, String msg) {

        mSharedPreferences = getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);

        final View mView = LayoutInflater.from(this).inflate(R.layout.fncy_floating_text_view, null);

        final WindowManager.LayoutParams params;
        // From API 26 overlays must use TYPE_APPLICATION_OVERLAY; older releases use
        // TYPE_SYSTEM_ALERT. The flags keep focus and touches outside the overlay with the app
        // underneath while still reporting outside touches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    PixelFormat.TRANSLUCENT);
        } else {
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    PixelFormat.TRANSLUCENT);
        }

        params.gravity = Gravity.TOP| Gravity.LEFT;
        params.x = rect.left;
        params.y = rect.top;
        // Ten pixels wider than the source text, so a node 200 px wide gives a 210 px overlay.
        params.width = rect.width() + 10;


        mWindowManager.addView(mView, params);

        final ProgressBar mProgressbar = mView.findViewById(R.id.text_progress);
        Help.setSize(mProgressbar, 70, 70, false);
        mProgressbar.setVisibility(View.VISIBLE);

        final TextView mText = mView.findViewById(R.id.floating_textview);
        mText.setVisibility(View.GONE);

        final ImageView mCopyButton = mView.findViewById(R.id.copy_button);
        Help.setSize(mCopyButton, 70, 70, false);
        mCopyButton.setVisibility(View.GONE);

        mCopyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Translator",
                        mText.getText().toString());
                clipboard.setPrimaryClip(clip);

                Toast.makeText(AccessService.this, "Copied", Toast.LENGTH_SHORT).show();
            }
        });

        mSharedPreferences = getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);

        TranslateTask task;
        // Uses the stored language positions, 0 for the source and 19 for the target when nothing
        // is saved, as indexes into the lists loaded in onServiceConnected.
        task = new TranslateTask(accessService, rect, msg,
                mSourceCode.get(mSharedPreferences.getInt(SL, 0)),
                mTargetCode.get(mSharedPreferences.getInt(TL, 19)),
                new TranslateTask.OnResponseReceived() {
                    @Override
                    public void success(String response, Rect rect) {

                        mProgressbar.setVisibility(View.GONE);
                        mText.setVisibility(View.VISIBLE);
                        mText.setText(response);

                        mCopyButton.setVisibility(View.VISIBLE);

                        mView.postDelayed(new Runnable() {
                            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                            @Override
                            public void run() {
                                if (mView.isAttachedToWindow())
                                    mWindowManager.removeViewImmediate(mView);
                            }
                        }, (Integer.parseInt(mSharedPreferences.getString(PREVIEWTIMEOUT, "3")) * 1000));
                    }

                    @Override
                    public void failed(String response, Rect rect) {
                        Toast.makeText(accessService, response, Toast.LENGTH_SHORT).show();
                        mWindowManager.removeViewImmediate(mView);
                    }
                });
        task.execute();

        // A touch closes the overlay only after the result is visible, so touches during loading
        // leave it open.
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (mText.getVisibility() == View.VISIBLE)
                    mWindowManager.removeViewImmediate(v);

                return false;
            }
        });
    }

    //Show floating window on start
    public static void createFloatingWindow() {

        VISIBLE = false;

        mSharedPreferences = accessService.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);

        mFloatingView = LayoutInflater.from(accessService).inflate(R.layout.fncy_floating_layout, null);

        // TYPE_APPLICATION_OVERLAY from API 26 and TYPE_PHONE before; FLAG_NOT_FOCUSABLE keeps
        // keyboard input with the app below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        } else {
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        }

        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = 0;
        params.y = DISPLAY_HEIGHT / 2;

        mWindowManager.addView(mFloatingView, params);

        //mainButton
        mainButton = mFloatingView.findViewById(R.id.mainButton);

        //close Image
        mCloseImage = mFloatingView.findViewById(R.id.closeButton);
        mCloseImage.setOnClickListener(accessService);

        //Setting size of mainbutton
        Help.setSize(mainButton, 99, 99, false);
        Help.setSize(mCloseImage, 99, 99, false);

        // Anchors the button column to the left edge of the panel and places the menu and cancel
        // button after it, matching the left-edge layout that onTouch restores when the button
        // snaps left.
        mLayoutR1 = mFloatingView.findViewById(R.id.layout3);
        ConstraintLayout.LayoutParams params1 = (ConstraintLayout.LayoutParams) mLayoutR1.getLayoutParams();
        params1.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        params1.rightToRight = ConstraintLayout.LayoutParams.UNSET;
        mLayoutR1.setLayoutParams(params1);

        mLayout1 = mFloatingView.findViewById(R.id.layout1);
        mLayout2 = mFloatingView.findViewById(R.id.layout2);

        params1 = (ConstraintLayout.LayoutParams) mLayout2.getLayoutParams();
        params1.leftToRight = R.id.layout3;
        params1.rightToLeft = ConstraintLayout.LayoutParams.UNSET;
        params1.leftMargin = 50;
        params1.rightMargin = ConstraintLayout.LayoutParams.UNSET;
        mLayout2.setLayoutParams(params1);

        mCancelButton = mFloatingView.findViewById(R.id.cancel_floating_btn);
        params1 = (ConstraintLayout.LayoutParams) mCancelButton.getLayoutParams();
        params1.leftToRight = R.id.layout3;
        params1.rightToLeft = ConstraintLayout.LayoutParams.UNSET;
        params1.leftMargin = 50;
        params1.rightMargin = ConstraintLayout.LayoutParams.UNSET;
        mCancelButton.setLayoutParams(params1);

        mHomeButton = mFloatingView.findViewById(R.id.home_floating_btn);
        Help.setSize(mHomeButton, 105, 105, false);
        mHomeButton.setOnClickListener(accessService);

        mSettingButton = mFloatingView.findViewById(R.id.setting_floating_btn);
        Help.setSize(mSettingButton, 105, 105, false);
        mSettingButton.setOnClickListener(accessService);

        mGlobalButton = mFloatingView.findViewById(R.id.global_floating_btn);
        Help.setSize(mGlobalButton, 105, 105, false);
        mGlobalButton.setOnClickListener(accessService);

        //mCancelButton
        Help.setSize(mCancelButton, 105, 105, false);
        mCancelButton.setOnClickListener(accessService);

        // The view height is only known after layout, so the window is re-centred once it has been
        // measured; on a 1920 px display with a 200 px view, y becomes 960 - 100 = 860.
        mFloatingView.post(new Runnable() {
            @Override
            public void run() {
                params.x = 0;
                params.y = DISPLAY_HEIGHT / 2 - mFloatingView.getHeight() / 2;
                mWindowManager.updateViewLayout(mFloatingView, params);
            }
        });

        mainButton.setOnTouchListener(accessService);

        // Marks the floating window as present; removeFloatingWindow clears it again.
        FLOATINGFLAG = true;
    }

    @Override
    //Handling Click
    @SuppressLint("WrongConstant")
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.closeButton: {
                showButtons();
                break;
            }
            case R.id.home_floating_btn: {
                showButtons();
                accessService.startActivity(new Intent(accessService, FNCY_MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            }
            case R.id.setting_floating_btn: {
                showButtons();
                accessService.startActivity(new Intent(getApplicationContext(), FNCY_SettingsActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            }
            case R.id.global_floating_btn: {
                // Translation windows are opened before the menu collapses.
                onGlobal();
                showButtons();
                break;
            }
            case R.id.cancel_floating_btn: {
                // Removes the floating window and sets the main screen's switch image to the off
                // state.
                removeFloatingWindow();
                FNCY_MainActivity.mSwitch.setImageResource(R.drawable.main_off);
                break;
            }
            default:
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void showButtons() {
        if (mFloatingView.isAttachedToWindow()) {
            if (VISIBLE) {
                VISIBLE = false;

                mLayout1.setVisibility(View.GONE);
                mLayout2.setVisibility(View.GONE);
                mCancelButton.setVisibility(View.GONE);
                mGlobalButton.setVisibility(View.GONE);

                mainButton.setVisibility(View.VISIBLE);
                mCloseImage.setVisibility(View.GONE);
                mButtonHandler.removeCallbacks(mButtonRunnable);

            } else {
                mLayout1.setVisibility(View.VISIBLE);
                mLayout2.setVisibility(View.VISIBLE);
                mCancelButton.setVisibility(View.VISIBLE);
                mGlobalButton.setVisibility(View.VISIBLE);

                mCloseImage.setVisibility(View.VISIBLE);
                mainButton.setVisibility(View.GONE);

                VISIBLE = true;
                // Hide the buttons again after 3 seconds
                mButtonHandler.postDelayed(mButtonRunnable, 3000);
            }

        }
    }

    // Translates the text under the button once it stops moving
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (x == x1 && y == y1) {

                Log.d(TAG1, "run: true");

                // Nothing is translated while no text nodes are known.
                if (!accessService.textNodeInfo.isEmpty())
                    if (rect != null) {
                        if (!((x > rect.left && x < rect.left + rect.width()) && (y > rect.top && y < rect.top + rect.height())))
                            new Translate(x, y).start();
                    } else
                        new Translate(x, y).start();

            } else {
                x = x1;
                y = y1;
            }

            mHandler.postDelayed(this, 100);
        }
    };

    /**
     * Delayed collapse scheduled by showButtons; it acts only if the menu is still expanded and
     * the window still attached, so a manual collapse first makes it do nothing.
     */
    Runnable mButtonRunnable = new Runnable() {
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public void run() {
            if (VISIBLE) {
                if (mFloatingView.isAttachedToWindow()) {
                    mLayout1.setVisibility(View.GONE);
                    mLayout2.setVisibility(View.GONE);
                    mCancelButton.setVisibility(View.GONE);
                    mGlobalButton.setVisibility(View.GONE);

                    mainButton.setVisibility(View.VISIBLE);
                    mCloseImage.setVisibility(View.GONE);

                    VISIBLE = false;
                }
            }
        }
    };

    /**
     * Window position and raw finger position captured at ACTION_DOWN, used to measure how far the
     * finger travelled.
     */
    int initialX = 0;
    int initialY = 0;
    float initialTouchX = 0;
    float initialTouchY = 0;
    /**
     * Drives the repeated mRunnable polling during a press.
     */
    Handler mHandler = new Handler();

    //Touch Event
    @SuppressLint("WrongConstant")
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public boolean onTouch(View v, MotionEvent ev) {

        mSharedPreferences = getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                Log.d(TAG, "onTouch: down");
                initialX = params.x;
                initialY = params.y;

                // Seeds the stillness check with the window origin; the first mRunnable run 200 ms
                // later compares it with the sample point written by updateView.
                x = initialX;
                y = initialY;

                initialTouchX = ev.getRawX();
                initialTouchY = ev.getRawY();

                mHandler.postDelayed(mRunnable, 200);

                return true;
            }
            case MotionEvent.ACTION_UP: {
                Log.d(TAG, "onTouch: up");

                // Clearing the last area lets the next hold translate the same text again.
                rect = null;
                mHandler.removeCallbacks(mRunnable);

                if (params.x < 0)
                    params.x = 0;
                if (params.y < 0)
                    params.y = 0;

                int xDiff = (int) (ev.getRawX() - initialTouchX);
                int yDiff = (int) (ev.getRawY() - initialTouchY);

                // A movement under 10 px on both axes counts as a tap and toggles the menu; for
                // example, a release 6 px right and 4 px down opens or closes it.
                if (xDiff < 10 && xDiff > -10 && yDiff < 10 && yDiff > -10) {
                    showButtons();
                }

                // Snaps the button to the nearer side: a window at or left of the screen's middle
                // goes to x = 0 with the menu laid out to its right; otherwise it goes to the
                // right edge with the menu mirrored to the left.
                if (params.x <= (getResources().getDisplayMetrics().widthPixels / 2)) {
                    params.x = 0;

                    ConstraintLayout.LayoutParams params1 = (ConstraintLayout.LayoutParams) mLayoutR1.getLayoutParams();
                    params1.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                    params1.rightToRight = ConstraintLayout.LayoutParams.UNSET;
                    mLayoutR1.setLayoutParams(params1);

                    params1 = (ConstraintLayout.LayoutParams) mLayout2.getLayoutParams();
                    params1.leftToRight = R.id.layout3;
                    params1.rightToLeft = ConstraintLayout.LayoutParams.UNSET;
                    params1.leftMargin = 50;
                    params1.rightMargin = ConstraintLayout.LayoutParams.UNSET;
                    mLayout2.setLayoutParams(params1);

                    params1 = (ConstraintLayout.LayoutParams) mCancelButton.getLayoutParams();
                    params1.leftToRight = R.id.layout3;
                    params1.rightToLeft = ConstraintLayout.LayoutParams.UNSET;
                    params1.leftMargin = 50;
                    params1.rightMargin = ConstraintLayout.LayoutParams.UNSET;
                    mCancelButton.setLayoutParams(params1);

                    updateView(params.x, params.y, true);
                } else {
                    // Right edge position: on a 1080 px wide screen with a 160 px view, x becomes
                    // 920.
                    params.x = getResources().getDisplayMetrics().widthPixels - mFloatingView.getWidth();

                    ConstraintLayout.LayoutParams params1 = (ConstraintLayout.LayoutParams) mLayoutR1.getLayoutParams();
                    params1.leftToLeft = ConstraintLayout.LayoutParams.UNSET;
                    params1.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
                    mLayoutR1.setLayoutParams(params1);

                    params1 = (ConstraintLayout.LayoutParams) mLayout2.getLayoutParams();
                    params1.leftToRight = ConstraintLayout.LayoutParams.UNSET;
                    params1.rightToLeft = R.id.layout3;
                    params1.leftMargin = ConstraintLayout.LayoutParams.UNSET;
                    params1.rightMargin = 50;
                    mLayout2.setLayoutParams(params1);

                    params1 = (ConstraintLayout.LayoutParams) mCancelButton.getLayoutParams();
                    params1.leftToRight = ConstraintLayout.LayoutParams.UNSET;
                    params1.rightToLeft = R.id.layout3;
                    params1.leftMargin = ConstraintLayout.LayoutParams.UNSET;
                    params1.rightMargin = 50;
                    mCancelButton.setLayoutParams(params1);

                    updateView(params.x, params.y, true);
                }

                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                Log.d(TAG, "onTouch: move");

                // Places the window so its top-left sits one view width left of and one view
                // height above the finger.
                int dX = (int) ev.getRawX() - mFloatingView.getWidth();
                int dY = (int) ev.getRawY() - mFloatingView.getHeight();

                // While the GLOBAL preference is true, dragging does not move the button.
                if (!mSharedPreferences.getBoolean(GLOBAL, false))
                    updateView(dX, dY, true);


                return true;
            }
            default:
                break;
        }
        return false;
    }

    // update View
    private void updateView(int x, int y, boolean updateValues) {
        if (updateValues) {
            //Right edge: only vertical movement, unless at the bottom
            if (x >= getResources().getDisplayMetrics().widthPixels - mFloatingView.getWidth()) {
                if (y < getResources().getDisplayMetrics().heightPixels - mFloatingView.getHeight())
                    params.y = y;
            }
            else {
                //Bottom
                if (y >= getResources().getDisplayMetrics().heightPixels - mFloatingView.getHeight())
                    params.x = x;
                    //Middle and Top
                else {
                    params.x = x;
                    params.y = y;
                }
            }

            mWindowManager.updateViewLayout(mFloatingView, params);
            // The sample point is recomputed only when the old one lies 15 px or more from the new
            // window origin on either axis.
            int mX = x1 - params.x, mY = y1 - params.y;
            if (mX >= 15 || mX <= -15 || mY >= 15 || mY <= -15) {

                // The sample point sits at width/4 + width/8 and height/4 + height/8 inside the
                // window; for a 160 by 160 view that is 40 + 20 = 60 px on each axis.
                x1 = params.x + mFloatingView.getWidth() / 4 + mFloatingView.getWidth() / 4 / 2;
                y1 = params.y + mFloatingView.getHeight() / 4 + mFloatingView.getHeight() / 4 / 2;
            }
        }
    }

    /**
     * Requires the floating view to be attached, since removeViewImmediate is called without a
     * check; the lifecycle callbacks below check before calling it.
     */
    public static void removeFloatingWindow() {
        mWindowManager.removeViewImmediate(mFloatingView);
        FLOATINGFLAG = false;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public boolean onUnbind(Intent intent) {
        // The null and attachment checks let this run when the windows were never created or were
        // already removed.
        if (mFloatingView != null && mFloatingView.isAttachedToWindow() && mWindowManager != null)
            removeFloatingWindow();
        if (mCloseView != null && mCloseView.isAttachedToWindow() && mWindowManager != null)
            mWindowManager.removeViewImmediate(mCloseView);
        return super.onUnbind(intent);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onDestroy() {
        // Same cleanup as onUnbind, so whichever of the two callbacks runs first removes the
        // windows and the other finds nothing attached.
        if (mFloatingView != null && mFloatingView.isAttachedToWindow() && mWindowManager != null)
            removeFloatingWindow();
        if (mCloseView != null && mCloseView.isAttachedToWindow() && mWindowManager != null)
            mWindowManager.removeViewImmediate(mCloseView);
        super.onDestroy();
    }

    /**
     * Rescans the active window for text nodes in the background: onPreExecute clears the old
     * results on the main thread, doInBackground refills them, and onPostExecute stores the list
     * and lowers flag.
     */
    public static class CheckTextViewTask extends AsyncTask<String, String, ArrayList<AccessibilityNodeInfo>> {

        int y;
        AccessibilityNodeInfo accessibilityNodeInfo;

        public CheckTextViewTask(AccessibilityNodeInfo accessibilityNodeInfo) {
            this.accessibilityNodeInfo = accessibilityNodeInfo;
        }

        @Override
        protected void onPreExecute() {
            flag = true;
            // The old scan is dropped before the new one refills the shared list, which
            // doInBackground hands back.
            if (!accessService.list.isEmpty())
                accessService.list.clear();

            if (!accessService.textNodeInfo.isEmpty())
                accessService.textNodeInfo.clear();
        }

        @Override
        public ArrayList<AccessibilityNodeInfo> doInBackground(String... strings) {

            if (accessService == null) {
                Log.d(TAG, "onTranslate: accessService null");
                return null;
            }

            // Returns the shared buffer itself, so the stored result and list are the same object.
            return accessService.findTextViewNode(accessService.getRootInActiveWindow());
        }

        @Override
        protected void onPostExecute(ArrayList<AccessibilityNodeInfo> s) {
            // A null result from a missing service is stored as is.
            accessService.textNodeInfo = s;
            flag = false;
        }
    }
}
