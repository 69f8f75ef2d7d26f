/*
 * Hosts the main screen of a screen translator. It sizes its views, shows the saved source and
 * target languages, and routes taps to the text, speech, camera, settings and exit screens. A
 * switch turns on a floating window owned by AccessService, which needs both the draw-over-apps
 * permission and the enabled accessibility service. onMainPermissionSwitchClick walks the user
 * through those settings, and onResume re-reads the live state to redraw the switch. Language
 * choices come from two popup lists whose picked index is stored in private SharedPreferences and
 * read back in onCreate, while a native ad loads into a hidden frame that is revealed only once it
 * arrives.
 */
package com.drabeto.screentranslator.snaptranslator;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.drabeto.screentranslator.snaptranslator.Adapters.FNCY_SpinnerRecyclerAdapter;
import com.drabeto.screentranslator.snaptranslator.Services.AccessService;
import com.drabeto.screentranslator.snaptranslator.Services.AlwaysOnService;
import com.drabeto.screentranslator.snaptranslator.Utils.Help;
import com.drabeto.screentranslator.snaptranslator.Utils.LanguagePreference;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.List;

/**
 * Every click handler here takes a View and is reached from the layout, and each one either opens
 * another screen or changes shared service state through AccessService statics.
 */
public class FNCY_MainActivity extends AppCompatActivity {
    private static final String TAG = "MainActivity";
    private LinearLayout mTop;
    private ImageView mBack, mSettings;
    private LinearLayout mPermissionBox;
    /**
     * Shows whether the floating window is on; it is redrawn by the switch handler and again in
     * every onResume.
     */
    public static ImageView mSwitch;
    private LinearLayout mSpinnerBox, mSourceSpinner, mTargetSpinner;
    private ImageView mSourceDown, mTargetDown, mCenterView;
    private TextView mSourceText, mTargetText, mPermissionTextview; // source, target lang textview
    private LinearLayout mBottom;
    private ImageView mHome, mText, mAudio, mCamera;
    /**
     * Request code sent with the overlay settings intent and checked in onActivityResult.
     */
    private int APP_OVERLAY_PERMISSION = 1000;
    private String SHARED_NAME = "SHARED_NAME";
    /**
     * Preference keys; SL and TL hold the chosen source and target positions as ints.
     */
    private String SL = "SL", TL = "TL", SSL = "SSL", STL = "STL", ISL = "ISL", ITL = "ITL"; // text codes
    private String AUTOCOPY = "AUTOCOPY"; //Auto-copy condition
    private String SAVEHISTORY = "SAVEHISTORY"; //Save History condition
    private String PREVIEWTIMEOUT = "PREVIEWTIMEOUT";
    SharedPreferences mSharedPreferences;
    private ArrayList<String> mSourceName, mTargetName, mSourceCode, mTargetCode; // source and language name and code Arraylist
    /**
     * Alternates the overlay request on one manufacturer's devices; it starts true, so the vendor
     * screen is offered first.
     */
    private boolean PERMISSION_FLAG = true;


    /**
     * Container for the native ad, kept gone until an ad has loaded.
     */
    private FrameLayout flNativeAds;
    private UnifiedNativeAdView nativeAdView;
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<UnifiedNativeAd>();
    /**
     * Held as a field so the load callback can ask it isLoading.
     */
    private AdLoader adLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flags and the no-title feature are applied before setContentView, because
        // requestWindowFeature throws once content has been added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //set no activity title
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //Keep Screen ON
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        //get display metrics width, height
        Help.width = getResources().getDisplayMetrics().widthPixels;
        // The screen size is stored in shared statics on Help, written here before any of the
        // Help.setSize calls that follow.
        Help.height = getResources().getDisplayMetrics().heightPixels;

        setContentView(R.layout.fncy_activity_main);
        // Runs right after setContentView because it looks up the ad views in this layout; before
        // it, findViewById would return null.
        initNativeAdvanceAds();

        // The popup handlers write the language indexes into this same file, so both places must
        // use SHARED_NAME for a choice to survive.
        mSharedPreferences = getSharedPreferences(SHARED_NAME, MODE_PRIVATE);

        // for Set top side
        mTop = findViewById(R.id.main_top_layout);
        Help.setSize(mTop, 1080, 150, false);

        // for back button
        mBack = findViewById(R.id.back_button);
        Help.setSize(mBack, 90, 90, false);

        // for settings button
        mSettings = findViewById(R.id.settings_button);
        Help.setSize(mSettings, 45, 47, false);


        mPermissionBox = findViewById(R.id.main_permission_box);
        Help.setSize(mPermissionBox, 956, 716, false);


        mSwitch = findViewById(R.id.main_permission_switch);
        Help.setSize(mSwitch, 263, 99, false);

        // for spinner box
        mSpinnerBox = findViewById(R.id.main_spinner_box);
        Help.setSize(mSpinnerBox, 920, 110, false);


        // for source drop down view
        mSourceDown = findViewById(R.id.main_source_dd_view);
        Help.setSize(mSourceDown, 44, 30, false);

        // for Target drop down view
        mTargetDown = findViewById(R.id.main_target_dd_view);
        Help.setSize(mTargetDown, 44, 30, false);

        // for center spinner vertical view
        mCenterView = findViewById(R.id.main_center_spinner_view);
        Help.setSize(mCenterView, 65, 54, false);


        //BOTTOM LAYOUT
        mBottom = findViewById(R.id.main_bottom_layout);
        Help.setSize(mBottom, 1080, 218, false);

        // for Home
        mHome = findViewById(R.id.main_home);
        Help.setSize(mHome, 229, 156, false);

        // for Text
        mText = findViewById(R.id.main_text);
        Help.setSize(mText, 229, 156, false);

        // for Audio
        mAudio = findViewById(R.id.main_audio);
        Help.setSize(mAudio, 229, 156, false);

        // for Camera
        mCamera = findViewById(R.id.main_camera);
        Help.setSize(mCamera, 229, 156, false);

        // Spinner text
        mSourceText = findViewById(R.id.main_source_text_view);
        mTargetText = findViewById(R.id.main_target_text_view);

        // for Permission
        mPermissionTextview = findViewById(R.id.main_permission_text_view);
        mPermissionTextview.setText("Now Translate All Texts Visible On Screen");

        // Source and target spinner box
        mSourceSpinner = findViewById(R.id.main_source_spinner);
        mTargetSpinner = findViewById(R.id.main_target_spinner);


        //List initialization
        mSourceName = LanguagePreference.getSourceLangName();
        mTargetName = LanguagePreference.getTargetLangName();
        mSourceCode = LanguagePreference.getSourceLangCode();
        mTargetCode = LanguagePreference.getTargetLangCode();

        // for display source and target languages textes
        mSourceText.setText(mSourceName.get(mSharedPreferences.getInt(SL, 0)));
        mTargetText.setText(mTargetName.get(mSharedPreferences.getInt(TL, 19)));


    }

    /**
     * Toggles the floating window. When it is showing, it is removed and the switch turns off.
     * Otherwise, on API 23 and up, the first missing requirement sends the user to its settings
     * screen: overlay permission first, then the accessibility service. Only when both are present
     * and the service instance exists is the window created. Below API 23, a tap while the window
     * is off does nothing.
     */
    public void onMainPermissionSwitchClick(View view) {
        if (AccessService.FLOATINGFLAG) {
            AccessService.removeFloatingWindow();
            mSwitch.setImageResource(R.drawable.main_off);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(getApplicationContext())) {
                    // Set off image to main switch
                    mSwitch.setImageResource(R.drawable.main_off);


                    // On this manufacturer's devices the overlay request alternates with each tap:
                    // with PERMISSION_FLAG true the vendor permission editor opens and the flag
                    // flips to false, and the next tap opens the standard overlay settings and
                    // flips it back.
                    if ("xiaomi".equals(Build.MANUFACTURER.toLowerCase())
                            && !Settings.canDrawOverlays(getApplicationContext())) {
                        if (PERMISSION_FLAG) {
                            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                            intent.setClassName("com.miui.securitycenter",
                                    "com.miui.permcenter.permissions.PermissionsEditorActivity");
                            intent.putExtra("extra_pkgname", getPackageName());
                            startActivity(intent);
                            PERMISSION_FLAG = false;
                        } else {
                            PERMISSION_FLAG = true;
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                    Uri.parse("package:" + getPackageName()));
                            startActivityForResult(intent, APP_OVERLAY_PERMISSION);
                        }
                    } else if (!Settings.canDrawOverlays(getApplicationContext())) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, APP_OVERLAY_PERMISSION);
                    }
                } else {
                    // Overlay is granted, so the next requirement is that this app's accessibility
                    // service is listed as enabled in system settings.
                    if (!isAccessibilitySettingsOn(getApplicationContext())) {
                        startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
                        mSwitch.setImageResource(R.drawable.main_off);
                    } else {
                        // The service can be listed as enabled while its static instance is still
                        // null; then the user is sent to accessibility settings again instead of
                        // creating the window.
                        if (AccessService.accessService != null) {
                            // This check keeps a repeated tap from creating a second floating
                            // window.
                            if (!AccessService.FLOATINGFLAG) {
                                AccessService.createFloatingWindow();
                                mSwitch.setImageResource(R.drawable.main_on);
                            }
                        } else {
                            startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
                            mSwitch.setImageResource(R.drawable.main_off);
                        }
                    }
                }
            }
        }
    }

    public void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * When the shared interstitial is ready, it is shown first and the exit screen opens only
     * after it closes. If no ad is ready, or any call on it throws (a null Help.interstitialAd
     * included), the exit screen opens directly. super.onBackPressed is not called, so this
     * activity is not finished here.
     */
    @Override
    public void onBackPressed() {
        try {
            if (Help.interstitialAd.isLoaded()) {
                // The listener is replaced on each back press, so only the latest one starts the
                // exit screen.
                Help.interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        startActivity(new Intent(getApplicationContext(), FNCY_ExitActivity.class));
                    }
                });
                Help.interstitialAd.show();
            } else {
                startActivity(new Intent(getApplicationContext(), FNCY_ExitActivity.class));
            }
        } catch (Exception ignored) {
            startActivity(new Intent(getApplicationContext(), FNCY_ExitActivity.class));
        }
    }

    public void onSettingsClick(View view) {
        startActivity(new Intent(getApplicationContext(), FNCY_SettingsActivity.class));
    }

    public void mMainTextClick(View view) {
        startActivity(new Intent(getApplicationContext(), FNCY_TextActivity.class));
    }

    /**
     * Opens speech input only when microphone permission is already held; otherwise it only raises
     * the system request, and the screen opens on a later tap once permission is granted. Request
     * code 111 is shared with the camera request.
     */
    public void mMainAudioClick(View view) {
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO) ==
                PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(getApplicationContext(), FNCY_SpeechToTextActivity.class));
        } else {
            ActivityCompat.requestPermissions(FNCY_MainActivity.this, new String[]{Manifest.permission.RECORD_AUDIO},
                    111);
        }

    }

    /**
     * Same pattern as the audio handler, but for the camera permission and the camera screen.
     */
    public void mMainCameraClick(View view) {
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(getApplicationContext(), FNCY_CameraActivity.class));
        } else {
            ActivityCompat.requestPermissions(FNCY_MainActivity.this, new String[]{Manifest.permission.CAMERA},
                    111);
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onResume() {
        super.onResume();


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(getApplicationContext())) {
            if (isAccessibilitySettingsOn(getApplicationContext())) {
                if (AccessService.accessService != null) {
                    if (!AccessService.FLOATINGFLAG) {
                        AccessService.createFloatingWindow();
                    }
                    mSwitch.setImageResource(R.drawable.main_on);
                } else {
                    mSwitch.setImageResource(R.drawable.main_off);
                }
            } else {
                mSwitch.setImageResource(R.drawable.main_off);
            }
        } else {
            mSwitch.setImageResource(R.drawable.main_off);
        }


        // Starts AlwaysOnService unless its static attached flag is set. From API 26 a service
        // started this way must be a foreground service, so startForegroundService is used, and
        // the service has to call startForeground shortly after.
        if (!AlwaysOnService.attached) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(new Intent(getBaseContext(), AlwaysOnService.class));
            } else
                startService(new Intent(getBaseContext(), AlwaysOnService.class));
        }



    }

    // To check if service is enabled


    private boolean isAccessibilitySettingsOn(Context mContext) {

        // Returns true only if accessibility is globally on (ACCESSIBILITY_ENABLED equal to 1) and
        // this app's entry appears in the enabled services list. If the global setting is missing,
        // the exception is logged and the value stays 0, giving false.
        int accessibilityEnabled = 0;
        // This has the form "package/canonical class name", which is how the entry is compared
        // against the colon-separated ENABLED_ACCESSIBILITY_SERVICES list, ignoring case. Here
        // that is
        // "com.drabeto.screentranslator.snaptranslator/com.drabeto.screentranslator.snaptranslator.Services.AccessService".
        final String service = getPackageName() + "/" + AccessService.class.getCanonicalName();
        try {
            accessibilityEnabled = Settings.Secure.getInt(
                    mContext.getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED);
            Log.v(TAG, "accessibilityEnabled = " + accessibilityEnabled);
        } catch (Settings.SettingNotFoundException e) {
            Log.e(TAG, "Error finding setting, default accessibility to not found: "
                    + e.getMessage());
        }
        // Splits the setting on ':'; for a value like "a/b:c/d" it yields "a/b" and then "c/d",
        // each compared with service.
        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');

        if (accessibilityEnabled == 1) {
            Log.v(TAG, "***ACCESSIBILITY IS ENABLED*** -----------------");
            String settingValue = Settings.Secure.getString(
                    mContext.getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            // Settings.Secure.getString returns null when the key is absent; that case skips the
            // loop and ends in false.
            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue);
                while (mStringColonSplitter.hasNext()) {
                    String accessibilityService = mStringColonSplitter.next();

                    Log.v(TAG, "-------------- > accessibilityService :: " + accessibilityService + " " + service);
                    if (accessibilityService.equalsIgnoreCase(service)) {
                        Log.v(TAG, "We've found the correct setting - accessibility is switched on!");
                        return true;
                    }
                }
            }
        } else {
            Log.v(TAG, "***ACCESSIBILITY IS DISABLED***");
        }

        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing is done for the overlay result here, because onResume runs when the settings
        // screen returns and redraws the switch from the new permission state.
        if (requestCode == APP_OVERLAY_PERMISSION) {

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Opens a full-screen popup listing source languages. Picking position p dismisses it, stores
     * p under SL and shows mSourceName.get(p), while touching the popup root just dismisses it.
     * The arrow icon turns to up while the popup is open and back to down on either way of
     * closing.
     */
    public void onMainSourceSpinnerClick(View view) {
        //inflate popup menu
        View popupView = getLayoutInflater().inflate(R.layout.fncy_text_source_spinner_popup, null);
        final int width = LinearLayout.LayoutParams.MATCH_PARENT;
        int height = LinearLayout.LayoutParams.MATCH_PARENT;
        // Passing false makes the popup non-focusable, so closing it relies on the list click or
        // the root touch listener below.
        final PopupWindow mSourcePopup = new PopupWindow(popupView, width, height, false);

        Guideline mGuide1 = popupView.findViewById(R.id.guide1);
        Guideline mGuide2 = popupView.findViewById(R.id.guide2);
        // guide1 is set to 0.07 here and to 0.93 in the target popup, while guide2 is 0.37 in
        // both.
        mGuide1.setGuidelinePercent(0.07f);
        mGuide2.setGuidelinePercent(0.37f);
        final RecyclerView mRecyclerView = popupView.findViewById(R.id.source_languages_rv);
        Help.setSize(mRecyclerView, 370, 884, false);
        mRecyclerView.setBackgroundResource(R.drawable.stt_source_popup_bg);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        final FNCY_SpinnerRecyclerAdapter mAdapter = new FNCY_SpinnerRecyclerAdapter(getApplicationContext(), mSourceName, new FNCY_SpinnerRecyclerAdapter.AdapterClick() {
            @Override
            public void onLanguageClick(int position) {
                mSourcePopup.dismiss();
                mSourceDown.setImageResource(R.drawable.down);
                SharedPreferences.Editor mEditor = mSharedPreferences.edit();
                mEditor.putInt(SL, position);
                // commit writes synchronously, so the index is saved before the handler returns,
                // and a later onCreate reads it under SL.
                mEditor.commit();
                mSourceText.setText(mSourceName.get(position));
            }
        });

        ConstraintLayout mConstraint = popupView.findViewById(R.id.popup_main);
        // The listener returns true, consuming the touch, and closes the popup without changing
        // the saved language.
        mConstraint.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mSourcePopup.dismiss();
                mSourceDown.setImageResource(R.drawable.down);
                return true;
            }
        });


        // The show, the up arrow and attaching the adapter all run together later from mBack's
        // message queue rather than inside this click.
        mBack.post(new Runnable() {
            @Override
            public void run() {
                mSourcePopup.showAtLocation(popupView, Gravity.NO_GRAVITY, 0, 0);
                mSourceDown.setImageResource(R.drawable.up);
                mRecyclerView.setAdapter(mAdapter);
            }
        });

    }

    /**
     * Mirrors the source popup for the target list: the picked position goes under TL and into
     * mTargetText, and the show is posted through mTargetSpinner.
     */
    public void onMainTargetSpinnerClick(View view) {
        // inflate popup menu
        View popupView = getLayoutInflater().inflate(R.layout.fncy_text_target_spinner_popup, null);
        final int width = LinearLayout.LayoutParams.MATCH_PARENT;
        int height = LinearLayout.LayoutParams.MATCH_PARENT;
        final PopupWindow mTargetPopup = new PopupWindow(popupView, width, height, false);

        Guideline mGuide1 = popupView.findViewById(R.id.guide1);
        Guideline mGuide2 = popupView.findViewById(R.id.guide2);
        mGuide1.setGuidelinePercent(0.93f);
        mGuide2.setGuidelinePercent(0.37f);
        final RecyclerView mRecyclerView = popupView.findViewById(R.id.target_languages_rv);
        Help.setSize(mRecyclerView, 370, 884, false);
        mRecyclerView.setBackgroundResource(R.drawable.stt_source_popup_bg);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        final FNCY_SpinnerRecyclerAdapter mAdapter = new FNCY_SpinnerRecyclerAdapter(getApplicationContext(), mTargetName, new FNCY_SpinnerRecyclerAdapter.AdapterClick() {
            @Override
            public void onLanguageClick(int position) {
                mTargetPopup.dismiss();
                mTargetDown.setImageResource(R.drawable.down);
                SharedPreferences.Editor mEditor = mSharedPreferences.edit();
                // Stored under TL, the key onCreate reads with its default of 19.
                mEditor.putInt(TL, position);
                mEditor.commit();
                mTargetText.setText(mTargetName.get(position));
            }
        });

        ConstraintLayout mConstraint = popupView.findViewById(R.id.popup_main);
        mConstraint.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mTargetPopup.dismiss();
                mTargetDown.setImageResource(R.drawable.down);
                return true;
            }
        });


        mTargetSpinner.post(new Runnable() {
            @Override
            public void run() {
                mTargetPopup.showAtLocation(popupView, Gravity.NO_GRAVITY, 0, 0);
                mTargetDown.setImageResource(R.drawable.up);
                mRecyclerView.setAdapter(mAdapter);
            }
        });
    }

    /**
     * Hides the ad frame and registers each asset view with the UnifiedNativeAdView, so the ads
     * SDK can tie clicks and tracking to them, then starts loading. The frame stays gone if no ad
     * ever arrives.
     */
    private void initNativeAdvanceAds() {

        flNativeAds = findViewById(R.id.flNativeAds);
        flNativeAds.setVisibility(View.GONE);
        nativeAdView = findViewById(R.id.ad_view);
        nativeAdView.setMediaView(nativeAdView.findViewById(R.id.ad_media));
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_icon));

        loadNativeAds();
    }

    /**
     * Copies the headline, body and call-to-action text into the registered views; the casts rely
     * on the layout using TextView and Button for them. When the ad has no icon, the icon view is
     * made invisible, which keeps its space in the layout.
     */
    private void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Create a new VideoLifecycleCallbacks object and pass it to the VideoController. The
        // VideoController will call methods on this object when events occur in the video
        // lifecycle.
        nativeAd.getVideoController().setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        NativeAd.Image icon = nativeAd.getIcon();

        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }




        // setNativeAd comes after the assets are filled, binding this ad to the view for
        // impressions and clicks.
        adView.setNativeAd(nativeAd);

    }




    /**
     * Requests native ads for the R.string.native_id unit, with video not muted at start, using
     * the request built by ConsentSDK.getAdRequest.
     */
    private void loadNativeAds() {


        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        adLoader = new AdLoader.Builder(this, getString(R.string.native_id)).forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(
                    UnifiedNativeAd unifiedNativeAd) {
                // A native ad loaded successfully, check if the ad loader has finished loading
                // and if so, show the ad.

                if (!adLoader.isLoading()) {

                    // Runs only once the loader reports it is no longer loading; the hidden frame
                    // then becomes visible and the ad is bound to nativeAdView.
                    flNativeAds.setVisibility(View.VISIBLE);
                    populateNativeAdView(unifiedNativeAd, nativeAdView);
                }
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failure is only logged: no new load is started here, and the ad frame stays
                // hidden.
                Log.e("CANDLUM_MainActivity", "The previous native ad failed to load. Attempting"
                        + " to load another.");
            }
        }).withNativeAdOptions(adOptions).build();

        // Load the native ad.
        adLoader.loadAd(ConsentSDK.getAdRequest(this));
    }




}
