/*
 * Shows a cropped picture named by the "uri" extra, uploads that file to an OCR service with
 * Retrofit, then translates the first block of recognised text with TranslateTask and shows the
 * result. The saved ISL and ITL positions in SharedPreferences pick both the language names on
 * screen and the codes sent, so the spinner popups only need to write a new position back. The
 * parsed OCR result is kept in a field, so a language change can translate again without another
 * upload. A failed scan or upload opens an alert whose retry sends the same file again and whose
 * other button closes the activity.
 */
package com.drabeto.screentranslator.snaptranslator;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.drabeto.screentranslator.snaptranslator.Adapters.FNCY_SpinnerRecyclerAdapter;
import com.drabeto.screentranslator.snaptranslator.Apis.Api;
import com.drabeto.screentranslator.snaptranslator.Apis.ApiService;
import com.drabeto.screentranslator.snaptranslator.Models.FNCY_ImageResponse;
import com.drabeto.screentranslator.snaptranslator.Utils.Help;
import com.drabeto.screentranslator.snaptranslator.Utils.LanguagePreference;
import com.drabeto.screentranslator.snaptranslator.Utils.TranslateTask;
import com.google.android.gms.ads.AdListener;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * A simple {@link AppCompatActivity} subclass.
 */
public class FNCY_CropResultActivity extends AppCompatActivity {
    private static final String TAG = "ResultActivity";
    private Uri uri;
    private ImageView mResultView, mBack, mDone, mChange, mTranslation, mSourceDD, mTargetDD, mCopy;
    private LinearLayout mMenuLayout, mChangeLangLayout, mTranslationLayout, mSpinnerBox, mSourceSpinner, mTargetSpinner;
    private TextView mTextView, mSourceText, mTargetText;
    private Retrofit mRetrofit;
    private ArrayAdapter<String> mSourceAdapter, mTargetAdapter;
    /**
     * These lists come from LanguagePreference and are only read by position. Source-side lists
     * share the ISL index, and target-side lists share the ITL index.
     */
    private ArrayList<String> mSourceLangCode, mTargetLangCode,mSourceImageTranslateCode, mLangName,mTargetLangName;
    private File imageFile;
    private SharedPreferences mSharedPreferences;
    /**
     * ISL and ITL hold list positions, not language codes, so a reordered language list changes
     * what a saved value means.
     */
    private String SHARED_NAME = "SHARED_NAME", SL = "SL", TL = "TL", SSL = "SSL", STL = "STL", ISL = "ISL", ITL = "ITL",
            AUTOCOPY = "AUTOCOPY", SAVEHISTORY = "SAVEHISTORY", PREVIEWTIMEOUT = "PREVIEWTIMEOUT";

    /**
     * Holds the parsed entries of the last successful OCR response, and only entry 0 is ever
     * translated. It stays empty until a response with at least one entry arrives, and onDoneClick
     * and the target spinner check for that before translating.
     */
    private ArrayList<FNCY_ImageResponse.InnerResponse> result = new ArrayList<>();

    /**
     * Sets up the window and views, then starts the upload at once, so OCR begins as soon as the
     * screen opens. Translation follows from the response callback, not from here.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature must come before setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Keeps the display awake while the upload and translation run.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The screen size is stored before any Help.setSize call, which reads Help.width.
        Help.width = getResources().getDisplayMetrics().widthPixels;
        Help.height = getResources().getDisplayMetrics().heightPixels;

        setContentView(R.layout.fncy_activity_crop_result);

        // The crop screen passes the picture location as a string extra, which is parsed back into
        // a Uri here.
        uri = Uri.parse(getIntent().getStringExtra("uri"));

        mSourceLangCode = LanguagePreference.getImageSourceLangCode();
        mTargetLangCode = LanguagePreference.getTargetLangCode();
        mSourceImageTranslateCode = LanguagePreference.getImageSourceTransCode();
        mLangName = LanguagePreference.getImageSourceLangName();
        mTargetLangName = LanguagePreference.getTargetLangName();

        mSharedPreferences = getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);

        mBack = findViewById(R.id.back_button);
        Help.setSize(mBack,90,90,false);
        mDone = findViewById(R.id.done_button);
        Help.setSize(mDone,54,50,false);
        mChange = findViewById(R.id.change_lang_button);
        Help.setSize(mChange,444,104,false);
        mTranslation = findViewById(R.id.see_translation_button);
        Help.setSize(mTranslation,444,104,false);
        mResultView = findViewById(R.id.result_image);
        Help.setSize(mResultView,1004,1291,false);
        mMenuLayout = findViewById(R.id.menu_layout);
        Help.setSize(mMenuLayout,1056,192,false);
        mChangeLangLayout = findViewById(R.id.layout_language);
        Help.setSize(mChangeLangLayout,1080,285,false);
        // The language panel starts hidden and the translation panel starts shown, so the
        // translated text appears without a tap once it arrives.
        mChangeLangLayout.setVisibility(View.GONE);
        mTranslationLayout = findViewById(R.id.layout_translation);
        // The translation panel is sized from the real screen width, so on a 1080-pixel-wide
        // screen the call receives 1080 and 540.
        Help.setSize(mTranslationLayout,Help.width,Help.width/2,false);
        mTranslationLayout.setVisibility(View.VISIBLE);
        mSpinnerBox = findViewById(R.id.crop_spinner_box);
        Help.setSize(mSpinnerBox,1010,140,false);
        mSourceDD = findViewById(R.id.crop_source_dd_view);
        Help.setSize(mSourceDD,44,30,false);
        mTargetDD = findViewById(R.id.crop_target_dd_view);
        Help.setSize(mTargetDD,44,30,false);
        mSourceText = findViewById(R.id.crop_source_text_view);
        // The default positions 8 for ISL and 19 for ITL are repeated wherever these keys are
        // read. They must match each other, or the name shown and the code sent will differ before
        // the user has ever picked a language.
        mSourceText.setText(mLangName.get(mSharedPreferences.getInt(ISL, 8)));
        mTargetText = findViewById(R.id.crop_target_text_view);
        mTargetText.setText(mTargetLangName.get(mSharedPreferences.getInt(ITL, 19)));
        mSourceSpinner = findViewById(R.id.crop_source_spinner);
        mTargetSpinner = findViewById(R.id.crop_target_spinner);
        mTextView = findViewById(R.id.translated_text_view);
        mCopy = findViewById(R.id.copy_button);
        Help.setSize(mCopy,118,118,false);

        // Glide neither reads nor writes its disk cache for this picture, so each load decodes the
        // file as it is now, and dontTransform shows it without a scaling transform.
        Glide.with(getApplicationContext())
                .load(uri)
                .apply(new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .dontTransform())
                .into(mResultView);

        // Only the path part of the uri is used, so it has to name a file on local storage.
        // Otherwise imageFile.exists() is false in sendPost and only a toast appears.
        imageFile = new File(uri.getPath());

        sendPost(imageFile);
    }

    /**
     * Builds a new progress popup and a new Retrofit client on every call, because showAlert's
     * retry calls this again. The popup is dismissed on each response and failure branch before an
     * alert or translation is shown.
     */
    @SuppressLint("RestrictedApi")
    private void sendPost(File imageFile) {

        View popup = getLayoutInflater().inflate(R.layout.fncy_progress_popup, null);

        final PopupWindow mProgressPopup = new PopupWindow(popup, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, false);

        ImageView progressLoader = popup.findViewById(R.id.progress_loader);
        Help.setSize(progressLoader,100,100,false);
        Glide.with(getApplicationContext()).load(R.raw.gif_1).into(progressLoader);

        LinearLayout layout = popup.findViewById(R.id.progress_popup);
        Help.setSize(layout,877,220,false);

        // The preferences are fetched again so the language read below reflects any ISL change
        // made before a retry.
        mSharedPreferences = getSharedPreferences(SHARED_NAME, MODE_PRIVATE);

        if (imageFile.exists()) {
            // The popup is shown from a posted runnable because sendPost first runs from onCreate,
            // before the window is attached. Showing a PopupWindow straight away there would fail
            // for lack of a window token. It is posted only here, where the picture is sent.
            mBack.post(new Runnable() {
                public void run() {
                    mProgressPopup.showAtLocation(popup, Gravity.NO_GRAVITY, 0, 0);
                }
            });

            // The service interface is created per call. Callbacks from enqueue arrive on the
            // Android main thread, which lets them touch views directly.
            Retrofit retrofit = new Retrofit.Builder().baseUrl(Api.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            ApiService apiService = retrofit.create(ApiService.class);

            // The OCR language comes from mSourceLangCode at the saved ISL position, the same
            // index that picks the name shown in mSourceText. mSourceLangCode,
            // mSourceImageTranslateCode and mLangName must stay index-aligned, and ISL must be a
            // valid index in all three.
            RequestBody language = RequestBody.create(MediaType.parse("multipart/form-data"), mSourceLangCode.get(mSharedPreferences.getInt(ISL, 8)));
            // The overlay, checkScan and checkText parts are always sent as the text "false", and
            // fileType as "jpg", whatever the real file type is.
            RequestBody overlay = RequestBody.create(MediaType.parse("multipart/form-data"), "false");
            RequestBody file = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile);
            // The picture travels in the form field named "url" under the file's own name. The
            // other parts are plain text values.
            MultipartBody.Part filePart = MultipartBody.Part.createFormData("url", imageFile.getName(), file);
            RequestBody checkScan = RequestBody.create(MediaType.parse("multipart/form-data"), "false");
            RequestBody checkText = RequestBody.create(MediaType.parse("multipart/form-data"), "false");
            RequestBody fileType = RequestBody.create(MediaType.parse("multipart/form-data"), "jpg");
            apiService.sendPost(language, overlay, checkScan,checkText,fileType,filePart).enqueue(new Callback<FNCY_ImageResponse>() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onResponse(@NonNull Call<FNCY_ImageResponse> call, @NonNull Response<FNCY_ImageResponse> response) {
                    // A response is used only when it is successful, has a body, and has a
                    // non-null, non-empty parsed result list. An HTTP error or an empty list both
                    // fall to the alert branch below.
                    if (response.isSuccessful() && response.body() != null && response.body().getParsedResult() != null && !response.body().getParsedResult().isEmpty()) {
                        Log.d(TAG, "onResponse: success");
                        result.clear();
                        // The field is replaced by the response list, so later translations read
                        // the text from this scan.
                        result = response.body().getParsedResult();
                        mProgressPopup.dismiss();
                        // An empty or missing parsed text counts as a failed scan and shows the
                        // retry alert instead of starting a translation.
                        if (result.get(0).getParsedText() != null && !result.get(0).getParsedText().equals("")) {
                            onTranslate(result.get(0).getParsedText());
                        } else {
                            showAlert();
                        }
                        Log.d(TAG, "onResponse: response body: " + result.get(0).getParsedText());
                    } else {
                        mProgressPopup.dismiss();
                        showAlert();
                    }
                }

                @SuppressLint("SetTextI18n")
                @Override
                public void onFailure(@NonNull Call<FNCY_ImageResponse> call, @NonNull Throwable t) {
                    // A network or conversion failure takes the same path as a bad response: the
                    // spinner closes and the retry alert opens.
                    Log.d(TAG, "onFailure: failed");
                    mProgressPopup.dismiss();
                    showAlert();
                }
            });
        } else {
            // When the file is missing, no popup is shown and nothing is uploaded. The screen
            // stays on the picture with no translation and no retry alert.
            Toast.makeText(FNCY_CropResultActivity.this, "File Not Found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Translates the given text from the ISL language to the ITL language and shows a progress
     * popup while it runs. It is called after OCR, from onDoneClick, and after a new target
     * language is picked, each time with the first parsed text.
     */
    @SuppressLint({"ClickableViewAccessibility", "RestrictedApi"})
    private void onTranslate(String text) {
        View popup = getLayoutInflater().inflate(R.layout.fncy_progress_popup, null);

        final PopupWindow mProgressPopup = new PopupWindow(popup, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, false);

        ImageView progressLoader = popup.findViewById(R.id.progress_loader);
        Help.setSize(progressLoader,100,100,false);
        Glide.with(getApplicationContext()).load(R.raw.gif_1).into(progressLoader);
        TextView progressText = popup.findViewById(R.id.progress_text);
        // The same progress layout as the upload is reused, but here its label is changed to show
        // the translating state.
        progressText.setText("Translating...!!");

        LinearLayout layout = popup.findViewById(R.id.progress_popup);
        Help.setSize(layout,877,220,false);

        mBack.post(new Runnable() {
            public void run() {
                mProgressPopup.showAtLocation(popup, Gravity.NO_GRAVITY, 0, 0);
            }
        });
        // The empty Rect is only handed to TranslateTask. Both callbacks receive a Rect back and
        // ignore it.
        Rect rect = new Rect();
        // The source code comes from mSourceImageTranslateCode, not from the OCR code list, at the
        // same ISL position. Both source lists must therefore have an entry at every position the
        // source spinner can save.
        new TranslateTask(getApplicationContext(), rect, text,mSourceImageTranslateCode.get(mSharedPreferences.getInt(ISL, 8)), mTargetLangCode.get(mSharedPreferences.getInt(ITL, 19)), new TranslateTask.OnResponseReceived() {
            @SuppressLint("SetTextI18n")
            @Override
            public void success(String resultText, Rect rect) {
                // On success the translation panel is forced open and the language panel closed,
                // so the button images are set to match that state.
                mTranslationLayout.setVisibility(View.VISIBLE);
                mTranslation.setImageResource(R.drawable.translation_press);
                mChangeLangLayout.setVisibility(View.GONE);
                mChange.setImageResource(R.drawable.change_language_unpress);
                mTextView.setText(resultText);
                // AUTOCOPY defaults to false, so the result is copied only after that setting has
                // been saved as true.
                if(mSharedPreferences.getBoolean(AUTOCOPY, false)){
                    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("Text", resultText));
                }
                mProgressPopup.dismiss();
            }

            @Override
            public void failed(String msg, Rect rect) {
                // On failure the message is both toasted and written into the translation text
                // view. A later copy tap would therefore copy the error message.
                mTranslationLayout.setVisibility(View.VISIBLE);
                mChangeLangLayout.setVisibility(View.GONE);
                mChange.setImageResource(R.drawable.change_language_unpress);
                mTranslation.setImageResource(R.drawable.translation_press);
                Toast.makeText(FNCY_CropResultActivity.this, msg, Toast.LENGTH_SHORT).show();
                mTextView.setText(msg);
                mProgressPopup.dismiss();
            }
        }).execute();
    }

    /**
     * Toggles the language panel. Opening it closes the translation panel, but closing it leaves
     * both panels hidden, so the two panels are never both visible.
     */
    public void onChangeLang(View view) {
        if (mChangeLangLayout.getVisibility() == View.VISIBLE) {
            mChangeLangLayout.setVisibility(View.GONE);
            mChange.setImageResource(R.drawable.change_language_unpress);
        } else {
            mTranslationLayout.setVisibility(View.GONE);
            mTranslation.setImageResource(R.drawable.translation_unpress);
            mChangeLangLayout.setVisibility(View.VISIBLE);
            mChange.setImageResource(R.drawable.change_language_press);
        }
    }

    /**
     * The mirror of onChangeLang for the translation panel. Each press swaps both buttons' pressed
     * images so they match the visible panel.
     */
    public void onSeeTranslation(View view) {
        if (mTranslationLayout.getVisibility()==View.VISIBLE) {
            mTranslationLayout.setVisibility(View.GONE);
            mTranslation.setImageResource(R.drawable.translation_unpress);
        } else {
            mTranslationLayout.setVisibility(View.VISIBLE);
            mChangeLangLayout.setVisibility(View.GONE);
            mChange.setImageResource(R.drawable.change_language_unpress);
            mTranslation.setImageResource(R.drawable.translation_press);
        }
    }

    /**
     * Copies whatever mTextView holds at the moment of the tap, which may be empty before a
     * translation arrives or a failure message after one fails.
     */
    public void onCopyClick(View view) {
        ClipboardManager clipboardManager= (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText("Translator",mTextView.getText().toString()));
    }

    /**
     * Each call inflates a separate alert popup, which is dismissed only by one of its two
     * buttons.
     */
    @SuppressLint("RestrictedApi")
    public void showAlert() {
        View popup = getLayoutInflater().inflate(R.layout.fncy_alert_popup, null);

        final PopupWindow groupPopup = new PopupWindow(popup, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, false);

        ImageView retryButton= popup.findViewById(R.id.retry_button);

        Help.setSize(retryButton,330,87,false);

        // Retry re-sends the file kept in imageFile, using the ISL position saved at that moment,
        // so a source language picked in between affects the new OCR request.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendPost(imageFile);
                groupPopup.dismiss();
            }
        });

        ImageView cancelButton= popup.findViewById(R.id.recapture_button);

        Help.setSize(cancelButton,330,87,false);

        // The other button ends the activity without sending anything more.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                groupPopup.dismiss();
                finish();
            }
        });


        LinearLayout layout = popup.findViewById(R.id.alert_popup);
        Help.setSize(layout,809,580,false);

        // Posted like the progress popups, so the alert can also be raised while the progress
        // popup is being dismissed in the same callback.
        mBack.post(new Runnable() {
            public void run() {
                groupPopup.showAtLocation(popup, Gravity.NO_GRAVITY, 0, 0);
            }
        });

    }

    /**
     * Sends the on-screen back button through the same ad-aware path as the system back key.
     */
    public void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Every branch ends in finish(): right away when no ad is loaded or an exception is thrown, or
     * after the ad closes when one is shown.
     */
    @Override
    public void onBackPressed() {
        try {
            // The close listener is attached before show(), so finish() runs when the user
            // dismisses the ad.
            if (Help.interstitialAd.isLoaded()) {
                Help.interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        finish();
                    }
                });
                Help.interstitialAd.show();
            } else {
                finish();
            }
        } catch (Exception ex) {
            finish();
        }
    }

    /**
     * Applies a source language picked in the panel. It re-translates the text already recognised
     * rather than uploading again, so the OCR request keeps the language it was sent with.
     */
    public void onDoneClick(View view) {
        mMenuLayout.setVisibility(View.VISIBLE);
        mChangeLangLayout.setVisibility(View.GONE);
        // Does nothing before a successful OCR response, because result is empty until then.
        if (!result.isEmpty() && result.get(0).getParsedText() != null) {
            onTranslate(result.get(0).getParsedText());
        }
    }

    /**
     * Opens a full-screen list of source language names. A pick only saves the position and
     * updates the label; translation waits for onDoneClick.
     */
    @SuppressLint({"RestrictedApi", "ClickableViewAccessibility"})
    public void onCropSourceSpinnerClick(View view) {

        View popup = getLayoutInflater().inflate(R.layout.fncy_text_source_spinner_popup, null);

        final PopupWindow mSourcePopup = new PopupWindow(popup, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, false);

        // guide1 sits at 7% here and at 93% in the target popup, while guide2 is at 42% in both.
        Guideline guideline1 = popup.findViewById(R.id.guide1);
        guideline1.setGuidelinePercent(0.07f);

        Guideline guideline2 = popup.findViewById(R.id.guide2);
        guideline2.setGuidelinePercent(0.42f);

        final RecyclerView mRecyclerView;
        mRecyclerView = popup.findViewById(R.id.source_languages_rv);
        Help.setSize(mRecyclerView,370,884,false);
        mRecyclerView.setBackgroundResource(R.drawable.stt_source_popup_bg);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        final FNCY_SpinnerRecyclerAdapter mAdapter;

        // The adapter shows mLangName, so a clicked position is an index into that list and the
        // two other source lists that share ISL.
        mAdapter = new FNCY_SpinnerRecyclerAdapter(getApplicationContext(), mLangName, new FNCY_SpinnerRecyclerAdapter.AdapterClick() {
            @Override
            public void onLanguageClick(final int selectedLanguagePosition) {
                mSourcePopup.dismiss();
                mSourceDD.setImageResource(R.drawable.down);
                // commit() writes synchronously, so sendPost and onTranslate read the new ISL
                // straight after.
                SharedPreferences.Editor editor = mSharedPreferences.edit();
                editor.putInt(ISL, selectedLanguagePosition);
                editor.commit();
                mSourceText.setText(mLangName.get(selectedLanguagePosition));
            }
        });

        ConstraintLayout spinnerLayout = popup.findViewById(R.id.popup_main);
        // Any touch on the popup's root layout closes the popup without a change and resets the
        // arrow. Returning true consumes the touch.
        spinnerLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mSourcePopup.dismiss();
                mSourceDD.setImageResource(R.drawable.down);
                return true;
            }
        });
        // The adapter is attached only after the popup is shown, together with flipping the arrow
        // image up.
        mBack.post(new Runnable() {
            public void run() {
                mSourcePopup.showAtLocation(popup, Gravity.NO_GRAVITY, 0, 0);
                mSourceDD.setImageResource(R.drawable.up);
                mRecyclerView.setAdapter(mAdapter);
            }
        });
    }

    /**
     * Opens the target language list. Unlike the source list, a pick that changes the saved
     * position translates again at once.
     */
    @SuppressLint({"RestrictedApi", "ClickableViewAccessibility"})
    public void onCropTargetSpinnerClick(View view) {
        View popup = getLayoutInflater().inflate(R.layout.fncy_text_target_spinner_popup, null);

        final PopupWindow mTargetPopup = new PopupWindow(popup, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, false);

        Guideline guideline1 = popup.findViewById(R.id.guide1);
        guideline1.setGuidelinePercent(0.93f);

        Guideline guideline2 = popup.findViewById(R.id.guide2);
        guideline2.setGuidelinePercent(0.42f);

        final RecyclerView mRecyclerView;
        mRecyclerView = popup.findViewById(R.id.target_languages_rv);
        Help.setSize(mRecyclerView,370,884,false);
        mRecyclerView.setBackgroundResource(R.drawable.stt_source_popup_bg);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        final FNCY_SpinnerRecyclerAdapter mAdapter;

        // Positions here index mTargetLangName and mTargetLangCode, which share ITL.
        mAdapter = new FNCY_SpinnerRecyclerAdapter(getApplicationContext(), mTargetLangName, new FNCY_SpinnerRecyclerAdapter.AdapterClick() {
            @Override
            public void onLanguageClick(final int selectedLanguagePosition) {
                mTargetPopup.dismiss();
                mTargetDD.setImageResource(R.drawable.down);
                mTargetText.setText(mTargetLangName.get(selectedLanguagePosition));
                // Picking the language already saved, for example 19 when nothing has been chosen
                // yet, only updates the label and starts no new translation.
                if (mSharedPreferences.getInt(ITL,19) != selectedLanguagePosition) {
                    SharedPreferences.Editor editor = mSharedPreferences.edit();
                    editor.putInt(ITL, selectedLanguagePosition);
                    editor.commit();
                    mMenuLayout.setVisibility(View.VISIBLE);
                    mChangeLangLayout.setVisibility(View.GONE);
                    // As in onDoneClick, re-translation needs a stored OCR result, so a pick made
                    // before the upload finishes is only saved.
                    if (!result.isEmpty() && result.get(0).getParsedText() != null) {
                        onTranslate(result.get(0).getParsedText());
                    }
                }
            }
        });

        ConstraintLayout spinnerLayout = popup.findViewById(R.id.popup_main);
        spinnerLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mTargetPopup.dismiss();
                mTargetDD.setImageResource(R.drawable.down);
                return true;
            }
        });
        // Shown through a post on mBack like every other popup here, with the arrow set to up and
        // the list filled once the popup is on screen.
        mBack.post(new Runnable() {
            public void run() {
                mTargetPopup.showAtLocation(popup, Gravity.NO_GRAVITY, 0, 0);
                mTargetDD.setImageResource(R.drawable.up);
                mRecyclerView.setAdapter(mAdapter);
            }
        });
    }
}
