/*
 * Runs a two-way spoken translation screen. Each mic button starts the platform speech recognizer
 * in one of two chosen languages, and the top transcript goes through TranslateTask in the
 * opposite direction. Each result, or the error text on failure, is appended to an in-memory
 * history list shown in a RecyclerView; it can also be stored through FNCY_DatabaseSource and
 * copied to the clipboard, depending on preference flags. The two languages are kept as indexes
 * into parallel code and name lists in a private SharedPreferences file, and are changed through
 * full-screen popup pickers. Leaving the screen shows an interstitial ad first when one has
 * loaded.
 */
package com.drabeto.screentranslator.snaptranslator;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.drabeto.screentranslator.snaptranslator.Adapters.FNCY_SpeechToTextRecyclerAdapter;
import com.drabeto.screentranslator.snaptranslator.Adapters.FNCY_SpinnerRecyclerAdapter;
import com.drabeto.screentranslator.snaptranslator.Database.FNCY_DatabaseSource;
import com.drabeto.screentranslator.snaptranslator.Models.SpeechToTextModel;
import com.drabeto.screentranslator.snaptranslator.Utils.Help;
import com.drabeto.screentranslator.snaptranslator.Utils.LanguagePreference;
import com.drabeto.screentranslator.snaptranslator.Utils.TranslateTask;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class FNCY_SpeechToTextActivity extends AppCompatActivity {

    private static final String TAG = "SpeechToText";

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult;
     * it is separate from the recognizer request codes 100 and 101.
     */
    private int RecordAudioRequestCode = 1000;
    /**
     * Opened in onCreate and opened again in onActivityResult on the same private file, so every
     * read sees the language indexes saved by the pickers.
     */
    private SharedPreferences mSharedPreferences;
    private String SHARED_NAME = "SHARED_NAME";
    /**
     * Keys in the preferences file. SSL and STL hold integer positions into mLangCode and
     * mLangName. AUTOCOPY and SAVEHISTORY are booleans read with a default of false, so both
     * features stay off until set to true.
     */
    private String SL = "SL", TL = "TL", SSL = "SSL", STL = "STL", ISL = "ISL", ITL = "ITL", AUTOCOPY = "AUTOCOPY", SAVEHISTORY = "SAVEHISTORY", PREVIEWTIMEOUT = "PREVIEWTIMEOUT";
    InterstitialAd interstitialAd;

    /**
     * Parallel lists: the same index gives a language's code in mLangCode and its display name in
     * mLangName. The stored SSL and STL indexes must stay in range of both.
     */
    private ArrayList<String> mLangCode;
    private ArrayList<String> mLangName;

    private ImageView mLeftMic, mRightMic, mSourceDD, mTargetDD, mBack, mClear;

    private LinearLayout mSourceSpinner, mTargetSpinner, mBottomLayout, mTopLayout,
            mSpinnerBox;

    private ArrayAdapter<String> mSourceAdapter, mTargetAdapter;
    private TextView mSourceText, mTargetText;

    private RecyclerView mRecyclerView;
    private FNCY_SpeechToTextRecyclerAdapter mFNCYSpeechToTextRecyclerAdapter;
    private FNCY_DatabaseSource mFNCYDatabaseSource;
    /**
     * History shown by the list. It starts with the rows read from the database, and each new
     * translation is appended in memory whether or not it is also saved.
     */
    private ArrayList<SpeechToTextModel> mResults;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fullscreen and no-title are set before setContentView, because requestWindowFeature must
        // run before content is added or the platform throws.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Screen size in pixels is stored on Help before the Help.setSize calls below run.
        Help.width = getResources().getDisplayMetrics().widthPixels;
        Help.height = getResources().getDisplayMetrics().heightPixels;

        setContentView(R.layout.fncy_activity_speech_to_text);

        // The ad starts loading at creation so it may be ready by the time the user leaves through
        // onBackPressed.
        loadInterstitial();

        mSharedPreferences = getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);

        // The database is opened before onRead fills mResults, and it is opened again in onResume
        // and closed in onPause.
        mFNCYDatabaseSource = new FNCY_DatabaseSource(getApplicationContext());
        mFNCYDatabaseSource.open();
        mResults = mFNCYDatabaseSource.onRead();

        mTopLayout = findViewById(R.id.stt_top_layout);
        Help.setSize(mTopLayout, 1080, 150, false);

        mBack = findViewById(R.id.back_button);
        Help.setSize(mBack, 90, 90, false);

        mClear = findViewById(R.id.clear_data);
        Help.setSize(mClear, 42, 47, false);

        mBottomLayout = findViewById(R.id.stt_bottom_layout);
        Help.setSize(mBottomLayout, 1080, 285, false);

        mSpinnerBox = findViewById(R.id.stt_spinner_box);
        Help.setSize(mSpinnerBox, 1010, 140, false);

        mLeftMic = findViewById(R.id.left_mic);
        Help.setSize(mLeftMic, 100, 100, false);

        mRightMic = findViewById(R.id.right_mic);
        Help.setSize(mRightMic, 100, 100, false);

        mSourceDD = findViewById(R.id.stt_source_dd_view);
        Help.setSize(mSourceDD, 44, 30, false);

        mTargetDD = findViewById(R.id.stt_target_dd_view);
        Help.setSize(mTargetDD, 44, 30, false);

        mLangCode = LanguagePreference.getTargetLangCode();
        mLangName = LanguagePreference.getTargetLangName();

        mSourceText = findViewById(R.id.stt_source_text_view);
        // Index 19 is the fallback in every SSL and STL read in this class, so both labels and
        // both recognizer languages agree before any language is picked.
        mSourceText.setText(mLangName.get(mSharedPreferences.getInt(SSL, 19)));

        mTargetText = findViewById(R.id.stt_target_text_view);
        mTargetText.setText(mLangName.get(mSharedPreferences.getInt(STL, 19)));

        mRecyclerView = findViewById(R.id.speechtotext_rv);
        mFNCYSpeechToTextRecyclerAdapter = new FNCY_SpeechToTextRecyclerAdapter(getApplicationContext(), mResults);

        // Stacking from the end keeps the newest entries, which are appended at the end of
        // mResults, in view at the bottom.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setStackFromEnd(true);

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mFNCYSpeechToTextRecyclerAdapter);


        mTargetSpinner = findViewById(R.id.stt_target_spinner);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mFNCYDatabaseSource.open();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mFNCYDatabaseSource.close();
    }

    /**
     * Below API 23 nothing is requested, since RECORD_AUDIO is then granted at install time.
     */
    private void checkPermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(FNCY_SpeechToTextActivity.this, new String[]
                    {Manifest.permission.RECORD_AUDIO}, RecordAudioRequestCode);
        }
    }

    @Override
    public void onBackPressed() {
        // If an ad is ready, finishing waits until the ad is closed. Otherwise the activity
        // finishes at once.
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

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array means the request was interrupted, so it is ignored. A grant
        // only shows a toast; the user must tap the mic again to start recognition.
        if (requestCode == RecordAudioRequestCode && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                Toast.makeText(FNCY_SpeechToTextActivity.this, "Permission Granted", Toast.LENGTH_SHORT).show();
        }
    }

    //==============================================ON-CLICK==============================================
    public void onRightAudioClick(View view) {

        // Without the audio permission the tap only asks for it and does not start listening.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            checkPermission();
        } else {
            Intent recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            // The right mic listens in the target language (STL). Request code 100 routes the
            // result to the target-to-source branch of onActivityResult.
            recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, mLangCode.get(mSharedPreferences.getInt(STL, 19)));
            recognizerIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Need to speak");
            startActivityForResult(recognizerIntent, 100);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onLeftAudioClick(View view) {

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            checkPermission();
        } else {
            Intent recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, mLangCode.get(mSharedPreferences.getInt(SSL, 19)));
            recognizerIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Need to speak");
            // Request code 101 marks a source-language (SSL) recognition, which is translated into
            // the target language.
            startActivityForResult(recognizerIntent, 101);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or empty recognitions are ignored, and nothing is added to the list.
        if (resultCode == RESULT_OK && data != null) {

            // The file is fetched again here, and the indexes are read again inside the callbacks,
            // so stored entries use whatever SSL and STL hold when the translation returns.
            mSharedPreferences = getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);

            // 100: spoken in the target language, translated back to the source language
            if (requestCode == 100) {

                // The recognizer lists its candidates best first, so only element 0 is translated
                // and stored.
                final ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                Log.d(TAG, "onResults: text: " + results.get(0));

                // Arguments run text, from-code, to-code: here STL then SSL, so the spoken
                // target-language text is translated back into the source language. The empty Rect
                // is only passed through to the callbacks.
                new TranslateTask(getApplicationContext(), new Rect(), results.get(0), mLangCode.get(mSharedPreferences.getInt(STL, 19)), mLangCode.get(mSharedPreferences.getInt(SSL, 19)),
                        new TranslateTask.OnResponseReceived() {
                            @Override
                            public void success(String translatedText, Rect rect) {
                                // The last constructor argument, 1, tags entries from the right
                                // mic; left-mic entries use 0.
                                if (mSharedPreferences.getBoolean(SAVEHISTORY, false)) {
                                    mFNCYDatabaseSource.onInsert(new SpeechToTextModel(results.get(0), translatedText, mLangCode.get(mSharedPreferences.getInt(STL, 19)), mLangCode.get(mSharedPreferences.getInt(SSL, 19)), 1));
                                }

                                // Only successful translations are copied to the clipboard; the
                                // failed branch never copies the error text.
                                if (mSharedPreferences.getBoolean(AUTOCOPY, false)) {
                                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                    ClipData clip = ClipData.newPlainText("Text", translatedText);
                                    clipboard.setPrimaryClip(clip);
                                }
                                // The row is added to mResults even when SAVEHISTORY is false, so
                                // it is shown for this session but absent after the list is read
                                // again from the database.
                                mResults.add(new SpeechToTextModel(results.get(0), translatedText, mLangCode.get(mSharedPreferences.getInt(STL, 19)), mLangCode.get(mSharedPreferences.getInt(SSL, 19)), 1));
                                // A new adapter is built over the same mResults list and attached
                                // again, which redraws the whole list including the new row.
                                mFNCYSpeechToTextRecyclerAdapter = new FNCY_SpeechToTextRecyclerAdapter(getApplicationContext(), mResults);
                                mRecyclerView.setAdapter(mFNCYSpeechToTextRecyclerAdapter);
                                mFNCYSpeechToTextRecyclerAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void failed(String errorMessage, Rect rect) {
                                // On failure the error message takes the place of the translation,
                                // in both the database row and the visible list.
                                if (mSharedPreferences.getBoolean(SAVEHISTORY, false)) {
                                    mFNCYDatabaseSource.onInsert(new SpeechToTextModel(results.get(0), errorMessage, mLangCode.get(mSharedPreferences.getInt(STL, 19)), mLangCode.get(mSharedPreferences.getInt(SSL, 19)), 1));
                                }
                                mResults.add(new SpeechToTextModel(results.get(0), errorMessage, mLangCode.get(mSharedPreferences.getInt(STL, 19)), mLangCode.get(mSharedPreferences.getInt(SSL, 19)), 1));
                                mFNCYSpeechToTextRecyclerAdapter = new FNCY_SpeechToTextRecyclerAdapter(getApplicationContext(), mResults);
                                mRecyclerView.setAdapter(mFNCYSpeechToTextRecyclerAdapter);
                                mFNCYSpeechToTextRecyclerAdapter.notifyDataSetChanged();
                            }
                        }).execute();
            }

            // 101: spoken in the source language, translated to the target language
            if (requestCode == 101) {

                final ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                // Mirror of the 100 branch with the languages swapped: SSL speech is translated to
                // STL, and entries carry the tag 0.
                new TranslateTask(getApplicationContext(), new Rect(), results.get(0), mLangCode.get(mSharedPreferences.getInt(SSL, 19)), mLangCode.get(mSharedPreferences.getInt(STL, 19)),
                        new TranslateTask.OnResponseReceived() {
                            @Override
                            public void success(String translatedText, Rect rect) {
                                if (mSharedPreferences.getBoolean(SAVEHISTORY, false)) {
                                    mFNCYDatabaseSource.onInsert(new SpeechToTextModel(results.get(0), translatedText, mLangCode.get(mSharedPreferences.getInt(SSL, 19)), mLangCode.get(mSharedPreferences.getInt(STL, 19)), 0));
                                }

                                if (mSharedPreferences.getBoolean(AUTOCOPY, false)) {
                                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                    ClipData clip = ClipData.newPlainText("Text", translatedText);
                                    clipboard.setPrimaryClip(clip);
                                }
                                mResults.add(new SpeechToTextModel(results.get(0), translatedText, mLangCode.get(mSharedPreferences.getInt(SSL, 19)), mLangCode.get(mSharedPreferences.getInt(STL, 19)), 0));
                                mFNCYSpeechToTextRecyclerAdapter = new FNCY_SpeechToTextRecyclerAdapter(getApplicationContext(), mResults);
                                mRecyclerView.setAdapter(mFNCYSpeechToTextRecyclerAdapter);
                                mFNCYSpeechToTextRecyclerAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void failed(String errorMessage, Rect rect) {
                                if (mSharedPreferences.getBoolean(SAVEHISTORY, false)) {
                                    mFNCYDatabaseSource.onInsert(new SpeechToTextModel(results.get(0), errorMessage, mLangCode.get(mSharedPreferences.getInt(SSL, 19)), mLangCode.get(mSharedPreferences.getInt(STL, 19)), 0));
                                }
                                mResults.add(new SpeechToTextModel(results.get(0), errorMessage, mLangCode.get(mSharedPreferences.getInt(SSL, 19)), mLangCode.get(mSharedPreferences.getInt(STL, 19)), 0));
                                mFNCYSpeechToTextRecyclerAdapter = new FNCY_SpeechToTextRecyclerAdapter(getApplicationContext(), mResults);
                                mRecyclerView.setAdapter(mFNCYSpeechToTextRecyclerAdapter);
                                mFNCYSpeechToTextRecyclerAdapter.notifyDataSetChanged();
                            }
                        }).execute();
            }
        }
    }

    public void onBackClick(View view) {
        onBackPressed();
    }

    public void onClearAllClick(View view) {

        // The database history is emptied, then onRead repopulates mResults so the list shows
        // exactly what the database still holds.
        mFNCYDatabaseSource.onClearHistory();
        mResults.clear();
        mResults = mFNCYDatabaseSource.onRead();
        mFNCYSpeechToTextRecyclerAdapter = new FNCY_SpeechToTextRecyclerAdapter(getApplicationContext(), mResults);
        mRecyclerView.setAdapter(mFNCYSpeechToTextRecyclerAdapter);
    }

    public void onSTTSourceSpinnerClick(View view) {

        final View popupView = getLayoutInflater().inflate(R.layout.fncy_text_source_spinner_popup, null);

        // A full-screen popup that is not focusable. Touches outside the list land on popup_main,
        // which closes it.
        final PopupWindow mSourcePopup = new PopupWindow(
                popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, false);

        Guideline guideline, guideline2;
        guideline = popupView.findViewById(R.id.guide1);
        // guide1 at 7% for the source picker and at 93% for the target picker; guide2 sits at 52%
        // in both.
        guideline.setGuidelinePercent(0.07f);

        guideline2 = popupView.findViewById(R.id.guide2);
        guideline2.setGuidelinePercent(0.52f);

        final RecyclerView mRecyclerView = popupView.findViewById(R.id.source_languages_rv);
        Help.setSize(mRecyclerView, 370, 884, false);
        mRecyclerView.setBackgroundResource(R.drawable.stt_source_popup_bg);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The picker lists mLangName, so the clicked position is the same index used in mLangCode.
        final FNCY_SpinnerRecyclerAdapter mAdapter = new FNCY_SpinnerRecyclerAdapter(getApplicationContext(), mLangName, new FNCY_SpinnerRecyclerAdapter.AdapterClick() {
            @Override
            public void onLanguageClick(int position) {

                mSourcePopup.dismiss();
                mSourceDD.setImageResource(R.drawable.down);

                SharedPreferences.Editor editor = mSharedPreferences.edit();
                // commit writes synchronously, so the next recognizer tap already reads the new
                // SSL index.
                editor.putInt(SSL, position);
                editor.commit();

                mSourceText.setText(mLangName.get(position));
            }
        });

        final ConstraintLayout mPopupLayout = popupView.findViewById(R.id.popup_main);

        // Any touch on the backdrop closes the picker without a change and resets the arrow;
        // returning true consumes the event.
        mPopupLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                mSourcePopup.dismiss();
                mSourceDD.setImageResource(R.drawable.down);

                return true;
            }
        });

        // Showing is posted on mTopLayout so it runs from the view's message queue once that view
        // is attached. The arrow flips to up and the adapter is attached only when the popup
        // actually appears.
        mTopLayout.post(new Runnable() {
            @Override
            public void run() {
                mSourcePopup.showAtLocation(popupView, Gravity.NO_GRAVITY, 0, 0);
                mSourceDD.setImageResource(R.drawable.up);
                mRecyclerView.setAdapter(mAdapter);
            }
        });
    }

    public void onSTTTargetSpinnerClick(View view) {

        final View popupView = getLayoutInflater().inflate(R.layout.fncy_text_target_spinner_popup, null);

        final PopupWindow mTargetPopup = new PopupWindow(
                popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, false);

        Guideline guideline, guideline2;
        guideline = popupView.findViewById(R.id.guide1);
        // Same picker as the source one, but its guide1 sits at 93%, and a choice is written to
        // STL and shown in mTargetText.
        guideline.setGuidelinePercent(0.93f);

        guideline2 = popupView.findViewById(R.id.guide2);
        guideline2.setGuidelinePercent(0.52f);

        final RecyclerView mRecyclerView = popupView.findViewById(R.id.target_languages_rv);
        Help.setSize(mRecyclerView, 370, 884, false);
        mRecyclerView.setBackgroundResource(R.drawable.stt_source_popup_bg);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        final FNCY_SpinnerRecyclerAdapter mAdapter = new FNCY_SpinnerRecyclerAdapter(getApplicationContext(), mLangName, new FNCY_SpinnerRecyclerAdapter.AdapterClick() {
            @Override
            public void onLanguageClick(int position) {

                mTargetPopup.dismiss();
                mTargetDD.setImageResource(R.drawable.down);

                SharedPreferences.Editor editor = mSharedPreferences.edit();
                editor.putInt(STL, position);
                editor.commit();

                mTargetText.setText(mLangName.get(position));
            }
        });

        final ConstraintLayout mPopupLayout = popupView.findViewById(R.id.popup_main);

        // Backdrop touches close the target picker without changing STL.
        mPopupLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mTargetPopup.dismiss();
                mTargetDD.setImageResource(R.drawable.down);

                return true;
            }
        });

        mTopLayout.post(new Runnable() {
            @Override
            public void run() {
                mTargetPopup.showAtLocation(popupView, Gravity.NO_GRAVITY, 0, 0);
                mTargetDD.setImageResource(R.drawable.up);
                mRecyclerView.setAdapter(mAdapter);
            }
        });
    }

    /**
     * Builds the interstitial with the unit id from the fullscreen_voice string, using an ad
     * request obtained from ConsentSDK; onBackPressed checks isLoaded before showing it.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(FNCY_SpeechToTextActivity.this);
        interstitialAd.setAdUnitId(getString(R.string.fullscreen_voice));
        interstitialAd.loadAd(ConsentSDK.getAdRequest(FNCY_SpeechToTextActivity.this));
    }
}
