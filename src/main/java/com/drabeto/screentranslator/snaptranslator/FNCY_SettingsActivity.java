/*
 * Settings screen. It offers two on/off switches (auto copy, save history) and a preview-timeout
 * choice of 3, 5 or 7 seconds, all stored in the private "SHARED_NAME" preferences. It also offers
 * share, store-rating and privacy-policy links, and a native ad at the top. onCreate reads the
 * stored values to set the switch images and timeout label, and each change is written back at
 * once with commit. The timeout is picked from a full-screen popup list whose row position maps to
 * the stored seconds. The ad container stays hidden until initNativeAdvanceAds has bound the asset
 * views and loadNativeAds delivers an ad.
 */
package com.drabeto.screentranslator.snaptranslator;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.drabeto.screentranslator.snaptranslator.Adapters.FNCY_SettingsSpinnerRecyclerAdapter;
import com.drabeto.screentranslator.snaptranslator.Utils.Help;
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

public class FNCY_SettingsActivity extends AppCompatActivity {

    private ImageView mBack;
    private LinearLayout mSettingBox;
    private ImageView mAutoCopySwitch;
    private ImageView mSaveHistSwitch;
    private TextView mPreviewText;
    private ImageView mPreviewSpinner;

    private ArrayAdapter<String> mArrayAdapter;
    private ArrayList<String> mTimerList;

    private SharedPreferences mSharedPreference;
    /**
     * Preference file name and keys; renaming a key leaves values saved under the old key unread.
     */
    private String SHARED_NAME = "SHARED_NAME";
    private String SL = "SL";
    private String TL = "TL";
    private String SSL = "SSL";
    private String STL = "STL";
    private String ISL = "ISL";
    private String ITL = "ITL";
    private String AUTOCOPY = "AUTOCOPY";
    private String SAVEHISTORY = "SAVEHISTORY";
    /**
     * Stored as a string count of seconds: "3", "5" or "7"; a missing value reads as "3".
     */
    private String PREVIEWTIMEOUT = "PREVIEWTIMEOUT";

    private RelativeLayout mRate;
    private RelativeLayout mShare;
    private RelativeLayout mPrivacy;

    private ImageView mPrivacy_1;
    private ImageView mPrivacy_2;
    private ImageView mShare_1;
    private ImageView mShare_2;
    private ImageView mRate_1;
    private ImageView mRate_2;

    private AdLoader adLoader;
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();
    private FrameLayout flNativeAds;
    private UnifiedNativeAdView nativeAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must precede setContentView, or the feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Screen size is stored in Help's static fields before the Help.setSize calls that follow.
        Help.width = getResources().getDisplayMetrics().widthPixels;
        Help.height = getResources().getDisplayMetrics().heightPixels;

        setContentView(R.layout.fncy_activity_settings);

        mSharedPreference = getSharedPreferences(SHARED_NAME, MODE_PRIVATE);

        mBack = findViewById(R.id.back_button);
        Help.setSize(mBack, 90, 90, false);

        // Called after setContentView because it looks up the ad views in this layout.
        initNativeAdvanceAds();

        mSettingBox = findViewById(R.id.setting_box_1);
        Help.setSize(mSettingBox, 1014, 394, false);

        mAutoCopySwitch = findViewById(R.id.auto_copy_switch);
        Help.setSize(mAutoCopySwitch, 115, 52, false);
        // Switch images follow the stored value, which defaults to off when nothing has been
        // saved.
        if (mSharedPreference.getBoolean(AUTOCOPY, false)) {
            mAutoCopySwitch.setImageResource(R.drawable.settings_on);
        } else {
            mAutoCopySwitch.setImageResource(R.drawable.settings_off);
        }

        mSaveHistSwitch = findViewById(R.id.save_history_switch);
        Help.setSize(mSaveHistSwitch, 115, 52, false);
        if (mSharedPreference.getBoolean(SAVEHISTORY, false)) {
            mSaveHistSwitch.setImageResource(R.drawable.settings_on);
        } else {
            mSaveHistSwitch.setImageResource(R.drawable.settings_off);
        }

        // Labels whose positions 0, 1 and 2 match the "3", "5" and "7" values written in
        // onPreviewClick.
        mTimerList = new ArrayList<>();
        mTimerList.add("3S");
        mTimerList.add("5S");
        mTimerList.add("7S");

        mPreviewText = findViewById(R.id.preview_spinner_text);
        // For example, a stored "5" shows as "5S"; with nothing stored the label reads "3S".
        mPreviewText.setText(mSharedPreference.getString(PREVIEWTIMEOUT, "3") + "S");

        mPreviewSpinner = findViewById(R.id.preview_spinner);
        Help.setSize(mPreviewSpinner, 44, 30, false);

        // The toggle flips the stored value rather than the shown image, then commits
        // synchronously so the new value is saved before the click returns.
        mAutoCopySwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean enabled;
                if (mSharedPreference.getBoolean(AUTOCOPY, false)) {
                    enabled = false;
                    mAutoCopySwitch.setImageResource(R.drawable.settings_off);
                } else {
                    enabled = true;
                    mAutoCopySwitch.setImageResource(R.drawable.settings_on);
                }
                SharedPreferences.Editor mDataEditor = mSharedPreference.edit();
                mDataEditor.putBoolean(AUTOCOPY, enabled);
                mDataEditor.commit();
            }
        });

        mSaveHistSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean enabled;
                if (mSharedPreference.getBoolean(SAVEHISTORY, false)) {
                    enabled = false;
                    mSaveHistSwitch.setImageResource(R.drawable.settings_off);
                } else {
                    enabled = true;
                    mSaveHistSwitch.setImageResource(R.drawable.settings_on);
                }
                SharedPreferences.Editor mDataEditor = mSharedPreference.edit();
                mDataEditor.putBoolean(SAVEHISTORY, enabled);
                mDataEditor.commit();
            }
        });

        mPrivacy = findViewById(R.id.setting_privacy);
        Help.setSize(mPrivacy, 1014, 122, false);
        mPrivacy_1 = findViewById(R.id.settings_privacy_1);
        Help.setSize(mPrivacy_1, 387, 85, false);
        mPrivacy_2 = findViewById(R.id.settings_privacy_2);
        Help.setSize(mPrivacy_2, 90, 90, false);

        mShare = findViewById(R.id.setting_share);
        Help.setSize(mShare, 1014, 122, false);
        mShare_1 = findViewById(R.id.settings_share_1);
        Help.setSize(mShare_1, 387, 85, false);
        mShare_2 = findViewById(R.id.settings_share_2);
        Help.setSize(mShare_2, 90, 90, false);


        mRate = findViewById(R.id.setting_rate);
        Help.setSize(mRate, 1014, 122, false);
        mRate_1 = findViewById(R.id.settings_rate_1);
        Help.setSize(mRate_1, 387, 85, false);
        mRate_2 = findViewById(R.id.settings_rate_2);
        Help.setSize(mRate_2, 90, 90, false);
    }

    /**
     * Sends the app's store link as plain text, with a chooser so the user picks the app that
     * receives it.
     */
    public void onSettingsShareClick(View view) {
        String shareBody = "https://play.google.com/store/apps/details?id=" + getPackageName();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(shareIntent, "Share via"));
    }

    /**
     * Tries the market: scheme first; if no installed app handles it, startActivity throws
     * ActivityNotFoundException and the https store page is opened instead.
     */
    public void onSettingsRateClick(View view) {
        Intent rateIntent = new Intent(Intent.ACTION_VIEW);
        try {
            rateIntent.setData(Uri.parse("market://details?id=" + getPackageName()));
            startActivity(rateIntent);
        } catch (ActivityNotFoundException anfe) {
            rateIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
            startActivity(rateIntent);
        }
    }

    public void onSettingsPrivacyClick(View view) {
        Intent privacyIntent = new Intent(FNCY_SettingsActivity.this, FNCY_PrivacyPolicy.class);
        startActivity(privacyIntent);
    }

    /**
     * Opens a full-screen popup listing mTimerList. Picking a row dismisses the popup, stores the
     * matching seconds and updates the label. A touch anywhere on the popup's background dismisses
     * it without a change. The arrow image shows "up" while the popup is open and "down" after
     * either kind of close.
     */
    public void onPreviewClick(View v) {

        View popupView = getLayoutInflater().inflate(R.layout.fncy_settings_preview_spinner_popup, null);

        // Built with focusable false, so closing relies on the row and background touch handlers
        // below.
        final PopupWindow mPreviewPopup = new PopupWindow(popupView, ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT, false);

        final RecyclerView mRecyclerView = popupView.findViewById(R.id.preview_rv);
        Help.setSize(mRecyclerView, 222, 228, false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        FNCY_SettingsSpinnerRecyclerAdapter mAdapter = new FNCY_SettingsSpinnerRecyclerAdapter(getApplicationContext(), mTimerList, new FNCY_SettingsSpinnerRecyclerAdapter.AdapterClick() {
            @Override
            public void onPreviewClick(int position) {

                mPreviewPopup.dismiss();
                mPreviewSpinner.setImageResource(R.drawable.settings_down);

                SharedPreferences.Editor editor = mSharedPreference.edit();
                // Position 0 stores "3" and 1 stores "5"; any other position stores "7". For
                // example, tapping the second row saves "5" and the label becomes "5S".
                if (position == 0) {
                    editor.putString(PREVIEWTIMEOUT, "3");
                } else if (position == 1) {
                    editor.putString(PREVIEWTIMEOUT, "5");
                } else {
                    editor.putString(PREVIEWTIMEOUT, "7");
                }
                editor.commit();

                mPreviewText.setText(mTimerList.get(position));
            }
        });

        ConstraintLayout cl = popupView.findViewById(R.id.popup_main);
        // Returns true to consume the touch, so it closes the popup and nothing beneath receives
        // it.
        cl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mPreviewPopup.dismiss();
                mPreviewSpinner.setImageResource(R.drawable.settings_down);
                return true;
            }
        });

        // Posted to mSettingBox's queue, so showing the popup and attaching the adapter run later
        // on the UI thread rather than inside this click.
        mSettingBox.post(new Runnable() {
            @Override
            public void run() {
                mPreviewPopup.showAtLocation(popupView, Gravity.NO_GRAVITY, 0, 0);
                mPreviewSpinner.setImageResource(R.drawable.settings_up);
                mRecyclerView.setAdapter(mAdapter);
            }
        });
    }

    /**
     * Keeps the ad container hidden until an ad arrives. It registers each asset view with
     * nativeAdView, which populateNativeAdView relies on when it reads those views back, and then
     * starts loading.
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
     * Fills the registered headline, body and button views with the ad's text. An ad with no icon
     * gets an INVISIBLE icon view, so the layout keeps its space. setNativeAd comes last, after
     * every asset view is filled.
     */
    private void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        VideoController vc = nativeAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {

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

        adView.setNativeAd(nativeAd);
    }

    private void loadNativeAds() {

        // Video ads start with sound on.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(false).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        // The ad unit id comes from the native_setting string resource.
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.native_setting));

        adLoader = builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                // The container is shown and filled only when the loader reports that it is no
                // longer loading.
                if (!adLoader.isLoading()) {
                    flNativeAds.setVisibility(View.VISIBLE);
                    populateNativeAdView(unifiedNativeAd, nativeAdView);
                }
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("CANDLUM_MainActivity", "The previous native ad failed to load. Attempting to load another.");
            }
        }).withNativeAdOptions(adOptions).build();

        // The ad request is built by ConsentSDK.getAdRequest for this activity.
        adLoader.loadAd(ConsentSDK.getAdRequest(this));
    }

    public void onBackClick(View v) {
        // Behaves exactly like the system Back action.
        onBackPressed();
    }
}
