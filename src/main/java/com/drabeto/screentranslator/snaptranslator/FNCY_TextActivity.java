/*
 * Lets the user type text and translate it between a chosen source and target language, with ads
 * shown around it. The chosen languages are stored as list indices under TSL and TTL in the
 * SHARED_NAME preferences. The two spinner popups write these indices, and every TranslateTask
 * reads them when it is built. A translation can start from the translate button, which covers the
 * window with a progress popup, or from the keyboard's Done action, which uses a blocking progress
 * dialog. Both paths write the result into mTranslatedTextView and copy it to the clipboard when
 * AUTOCOPY is on. onCreate loads an interstitial that onBackPressed shows, and it loads a banner
 * once the first layout pass has given its container a width.
 */
package com.drabeto.screentranslator.snaptranslator;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.bumptech.glide.Glide;
import com.drabeto.screentranslator.snaptranslator.Adapters.FNCY_SpinnerRecyclerAdapter;
import com.drabeto.screentranslator.snaptranslator.Utils.Help;
import com.drabeto.screentranslator.snaptranslator.Utils.LanguagePreference;
import com.drabeto.screentranslator.snaptranslator.Utils.TranslateTask;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

//TextTranslationActivity
public class FNCY_TextActivity extends AppCompatActivity {

    private static final String TAG = "TextActivity";

    private FloatingActionButton mButton;
    private boolean PERMISSION_FLAG = true;
    private int APP_OVERLAY_PERMISSION = 1000;
    private ImageView mTextTranslateButton, mCenterView, mSourceDown, mTargetDown, mCopy, mShare;
    private ArrayList<String> mSourceCode, mTargetCode, mSourceName, mTargetName;
    private ArrayAdapter<String> mSourceAdapter, mTargetAdapter;
    private TextView mSourceText, mTargetText, mSourceTextHeader, mTargetTextHeader;
    private LinearLayout mSourceSpinner, mTargetSpinner, mSourceBox, mTargetBox, mSpinnerBox, mTopLayout;
    private RelativeLayout mCopyShareLayout;
    private EditText mEditText, mTranslatedTextView;
    /**
     * Preference keys. TSL and TTL hold the selected language indices, and AUTOCOPY turns on
     * copying each successful result to the clipboard.
     */
    private String SHARED_NAME = "SHARED_NAME", SL = "SL", TL = "TL", TSL = "TSL", TTL = "TTL", SSL = "SSL", STL = "STL",
            ISL = "ISL", ITL = "ITL", AUTOCOPY = "AUTOCOPY", SAVEHISTORY = "SAVEHISTORY", PREVIEWTIMEOUT = "PREVIEWTIMEOUT";
    SharedPreferences mSharedPreferences;
    private final int REQUEST_PERMISSION_RESULT = 11111;
    /**
     * Makes sure the banner is requested only once, even though global layout callbacks fire on
     * every layout pass.
     */
    private boolean initialLayoutComplete = false;
    InterstitialAd interstitialAd;
    /**
     * A new instance is created on each loadBanner call and is held here.
     */
    private PublisherAdView admobadView;
    private FrameLayout adContainerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Help.width = getResources().getDisplayMetrics().widthPixels;
        Help.height = getResources().getDisplayMetrics().heightPixels;
        setContentView(R.layout.fncy_activity_text);

        adContainerView = findViewById(R.id.ad_view_container);
        // Since we're loading the banner based on the adContainerView size, we need to wait until this
        // view is laid out before we can get the width.
        loadInterstitial();
        adContainerView
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                if (!initialLayoutComplete) {
                                    initialLayoutComplete = true;
                                    loadBanner(getAdSize());
                                }
                            }
                        });
        // Must be fetched before the setText calls below, which read TSL and TTL.
        mSharedPreferences = getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);

        // The same stored index is used to look up both a name and a code in these lists, so each
        // name list has to line up with its code list.
        mSourceName = LanguagePreference.getSourceLangName();
        mTargetName = LanguagePreference.getTargetLangName();
        mSourceCode = LanguagePreference.getSourceLangCode();
        mTargetCode = LanguagePreference.getTargetLangCode();

        mTopLayout = findViewById(R.id.text_top_layout);
        Help.setSize(mTopLayout, 1080, 150, false);

        mSpinnerBox = findViewById(R.id.text_spinner_box);
        Help.setSize(mSpinnerBox, 1010, 120, false);

        mSourceDown = findViewById(R.id.text_source_dd_view);
        Help.setSize(mSourceDown, 44, 30, false);

        mTargetDown = findViewById(R.id.text_target_dd_view);
        Help.setSize(mTargetDown, 44, 30, false);

        mCenterView = findViewById(R.id.main_center_spinner_view);
        Help.setSize(mCenterView, 65, 54, false);

        mSourceText = findViewById(R.id.text_source_text_view);
        // With no stored choice, source index 0 and target index 19 are used. On a fresh install,
        // for example, the labels show mSourceName.get(0) and mTargetName.get(19).
        mSourceText.setText(mSourceName.get(mSharedPreferences.getInt(TSL, 0)));

        mTargetText = findViewById(R.id.text_target_text_view);
        mTargetText.setText(mTargetName.get(mSharedPreferences.getInt(TTL, 19)));

        mSourceSpinner = findViewById(R.id.text_source_spinner);
        mTargetSpinner = findViewById(R.id.text_target_spinner);

        mSourceBox = findViewById(R.id.text_source_box);
        Help.setSize(mSourceBox, 996, 606, false);

        mTargetBox = findViewById(R.id.text_target_box);
        Help.setSize(mTargetBox, 996, 606, false);

        mTextTranslateButton = findViewById(R.id.button_translate);
        Help.setSize(mTextTranslateButton, 280, 90, false);

        mSourceTextHeader = findViewById(R.id.source_text_header);
        Help.setSize(mSourceTextHeader, 350, 96, false);
        mSourceTextHeader.setText(mSourceName.get(mSharedPreferences.getInt(TSL, 0)));

        mTargetTextHeader = findViewById(R.id.target_text_header);
        Help.setSize(mTargetTextHeader, 350, 96, false);
        mTargetTextHeader.setText(mTargetName.get(mSharedPreferences.getInt(TTL, 19)));

        mCopyShareLayout = findViewById(R.id.copy_share_layout);
        Help.setSize(mCopyShareLayout, 925, 396, false);

        mCopy = findViewById(R.id.text_copy);
        Help.setSize(mCopy, 70, 70, false);
        // Stays hidden until a translation started from the translate button succeeds. The
        // Done-key path never reveals it.
        mCopy.setVisibility(View.GONE);

        mEditText = findViewById(R.id.translate_value);
        Help.setSize(mEditText, 925, 396, false);
        // Returning false at the end leaves the action unconsumed, so the keyboard's default Done
        // handling still runs after the task starts.
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // The dialog cannot be cancelled by Back or by an outside touch, so it closes
                    // only in one of the two callbacks.
                    final ProgressDialog progressDialog = new ProgressDialog(FNCY_TextActivity.this);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setCancelable(false);
                    progressDialog.setTitle("Please Wait...!!");
                    progressDialog.setMessage("Please Wait...!!");
                    progressDialog.show();
                    // The empty Rect is handed back in the callbacks and ignored here. The text is
                    // passed both to the constructor and to execute.
                    TranslateTask mTask = new TranslateTask(getApplicationContext(), new Rect(), mEditText.getText().toString(),
                            mSourceCode.get(mSharedPreferences.getInt(TSL, 0)), mTargetCode.get(mSharedPreferences.getInt(TTL, 19)),
                            new TranslateTask.OnResponseReceived() {
                                @Override
                                public void success(String result, Rect rect) {
                                    progressDialog.dismiss();
                                    // mTranslatedTextView is assigned later in onCreate, and
                                    // onCreate finishes before any editor action can fire.
                                    mTranslatedTextView.setText(result);
                                    if (mSharedPreferences.getBoolean(AUTOCOPY, false)) {
                                        ClipboardManager myClipboard;
                                        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                        ClipData myClip = ClipData.newPlainText("Text", result);
                                        myClipboard.setPrimaryClip(myClip);
                                    }
                                }

                                @Override
                                public void failed(String err, Rect rect) {
                                    progressDialog.dismiss();
                                    mTranslatedTextView.setText(err);
                                }

                            });
                    mTask.execute(mEditText.getText().toString());
                }
                return false;
            }
        });

        mTranslatedTextView = findViewById(R.id.translated_text);
        Help.setSize(mTranslatedTextView, 925, 396, false);
    }


    public void onTranslateClick(View v) {
        // Only an exactly empty string is rejected. Whitespace-only input such as " " still goes
        // to translation.
        if (mEditText.getText().toString().equals("")) {
            mEditText.setHint("first Type something here to translate");
            Toast.makeText(this, "nothing to translate", Toast.LENGTH_SHORT).show();
        } else {
            final View popup = getLayoutInflater().inflate(R.layout.fncy_progress_popup, null);
            // Full-window and not focusable. It is shown over the activity until a callback
            // dismisses it.
            final PopupWindow mProgressPopup = new PopupWindow(popup, RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT, false);
            ImageView progressLoader = popup.findViewById(R.id.progress_loader);
            Help.setSize(progressLoader, 100, 100, false);
            Glide.with(getApplicationContext()).load(R.raw.gif_1).into(progressLoader);
            TextView text = popup.findViewById(R.id.progress_text);
            text.setText("Translating...!!");
            LinearLayout mainLayout = popup.findViewById(R.id.progress_popup);
            Help.setSize(mainLayout, 877, 220, false);

            // The show call is posted to the UI thread's queue rather than made inline from the
            // click handler.
            mTopLayout.post(new Runnable() {
                public void run() {
                    // NO_GRAVITY at offset 0,0 with MATCH_PARENT size lays the popup over the whole
                    // window. Because it is not focusable, there is no outside-touch dismissal;
                    // only the callbacks close it.
                    mProgressPopup.showAtLocation(popup, Gravity.NO_GRAVITY, 0, 0);
                }
            });

            // The keyboard is hidden only when the input field holds focus.
            if (mEditText.isFocused()) Help.hideSoftKeyboard(this);
            // Uses the same index lookup as the Done path, with defaults 0 and 19.
            TranslateTask mTask = new TranslateTask(getApplicationContext(), new Rect(), mEditText.getText().toString(),
                    mSourceCode.get(mSharedPreferences.getInt(TSL, 0)), mTargetCode.get(mSharedPreferences.getInt(TTL, 19)),
                    new TranslateTask.OnResponseReceived() {
                        @Override
                        public void success(String result, Rect rect) {
                            mProgressPopup.dismiss();
                            mTranslatedTextView.setText(result);
                            if (mSharedPreferences.getBoolean(AUTOCOPY, false)) {
                                ClipboardManager myClipboard;
                                myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                ClipData myClip = ClipData.newPlainText("Text", result);
                                myClipboard.setPrimaryClip(myClip);
                            }
                            // Revealed only on success, so the copy button appears after the first
                            // good translation and stays visible afterwards.
                            mCopy.setVisibility(View.VISIBLE);

                        }

                        @Override
                        public void failed(String err, Rect rect) {
                            mProgressPopup.dismiss();
                            mTranslatedTextView.setText(err);
                            // A failure shows the error text in the result field and also as a
                            // toast.
                            Toast.makeText(FNCY_TextActivity.this, err, Toast.LENGTH_SHORT).show();
                        }

                    });
            mTask.execute(mEditText.getText().toString());
        }
    }

    public void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The ad is shown only if it has finished loading, and then the activity finishes when the
        // ad closes. Otherwise the activity finishes immediately with no ad.
        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    finish();
                }
            });
            interstitialAd.show();
        } else {
            finish();
        }
    }

    /**
     * Builds a new full-window language list each time it is opened. Picking a language closes it,
     * stores the index under TSL and updates both source labels. A touch on the popup background
     * closes it without any change.
     */
    public void onTextSourceSpinnerClick(View v) {
        final View popup = this.getLayoutInflater().inflate(R.layout.fncy_text_source_spinner_popup, null);
        final PopupWindow mSourcePopup = new PopupWindow(popup, ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT, false);
        ConstraintLayout popupMain = popup.findViewById(R.id.popup_main);
        final RecyclerView mRecyclerView = popup.findViewById(R.id.source_languages_rv);
        Help.setSize(mRecyclerView, 370, 884, false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        FNCY_SpinnerRecyclerAdapter mAdapter = new FNCY_SpinnerRecyclerAdapter(getApplicationContext(), mSourceName, new FNCY_SpinnerRecyclerAdapter.AdapterClick() {
            @Override
            public void onLanguageClick(int pos) {
                mSourcePopup.dismiss();
                SharedPreferences.Editor edit = mSharedPreferences.edit();
                edit.putInt(TSL, pos);
                // commit() writes synchronously, so the next TranslateTask built on either path
                // reads the new index.
                edit.commit();
                mSourceText.setText(mSourceName.get(pos));
                mSourceTextHeader.setText(mSourceName.get(pos));
            }
        });
        popupMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so it goes no further.
                mSourcePopup.dismiss();
                return true;
            }
        });
        mTopLayout.post(new Runnable() {
            public void run() {
                mSourcePopup.showAtLocation(popup, Gravity.NO_GRAVITY, 0, 0);
                // The adapter is attached in the same posted step, right after the popup is shown.
                mRecyclerView.setAdapter(mAdapter);
            }
        });
    }

    /**
     * Mirrors the source picker, but uses the target lists and the TTL key.
     */
    public void onTextTargetSpinnerClick(View v) {
        final View popup = this.getLayoutInflater().inflate(R.layout.fncy_text_target_spinner_popup, null);
        final PopupWindow mTargetPopup = new PopupWindow(popup, ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT, false);
        ConstraintLayout popupMain = popup.findViewById(R.id.popup_main);
        final RecyclerView mRecyclerView = popup.findViewById(R.id.target_languages_rv);
        Help.setSize(mRecyclerView, 370, 884, false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        FNCY_SpinnerRecyclerAdapter mAdapter = new FNCY_SpinnerRecyclerAdapter(getApplicationContext(), mTargetName, new FNCY_SpinnerRecyclerAdapter.AdapterClick() {
            @Override
            public void onLanguageClick(int pos) {
                mTargetPopup.dismiss();
                SharedPreferences.Editor edit = mSharedPreferences.edit();
                edit.putInt(TTL, pos);
                // Written synchronously, for the same reason as the source picker.
                edit.commit();
                mTargetText.setText(mTargetName.get(pos));
                mTargetTextHeader.setText(mTargetName.get(pos));
            }
        });
        popupMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the popup background closes it and consumes the touch.
                mTargetPopup.dismiss();
                return true;
            }
        });
        mTopLayout.post(new Runnable() {
            public void run() {
                mTargetPopup.showAtLocation(popup, Gravity.NO_GRAVITY, 0, 0);
                mRecyclerView.setAdapter(mAdapter);
            }
        });
    }


    /**
     * Copies whatever the result field currently holds, which after a failed translation is the
     * error text.
     */
    public void onCopyClick(View v) {
        ClipboardManager myClipboard;
        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData myClip = ClipData.newPlainText("Translator", mTranslatedTextView.getText().toString());
        myClipboard.setPrimaryClip(myClip);
    }

    /**
     * Uses the fullscreen_text ad unit, which is separate from the splash screen's unit.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.fullscreen_text));
        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
    }

    /**
     * The container is cleared before the new view is added, so only one banner view is ever
     * inside it.
     */
    private void loadBanner(AdSize size) {
        admobadView = new PublisherAdView(this);
        admobadView.setAdUnitId(getString(R.string.banner_id));
        admobadView.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_light)); // optional
        adContainerView.removeAllViews();
        adContainerView.addView(admobadView);
        admobadView.setAdSizes(size);
        PublisherAdRequest adRequest = new PublisherAdRequest.
                Builder().
                addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").
                build();
        // Loading starts after the size is set on the view.
        admobadView.loadAd(adRequest);
    }

    /**
     * Works out an adaptive banner width in dp from the container width. For a 1080 px container
     * at density 2.75, 1080 / 2.75 = 392.7, which is cast to 392 dp.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Get the scale for the current screen density.
        float density = outMetrics.density;

        // Get the container's layout's current width in pixels.
        float adWidthPixels = adContainerView.getWidth();

        // If the container hasn't been laid out, fall back to the screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Convert the ad's width from pixels to DP.
        int adWidth = (int) (adWidthPixels / density);
        // Returns the banner size for the current screen orientation at that dp width.
        return AdSize.getCurrentOrientationBannerAdSizeWithWidth(this, adWidth);
    }
}
