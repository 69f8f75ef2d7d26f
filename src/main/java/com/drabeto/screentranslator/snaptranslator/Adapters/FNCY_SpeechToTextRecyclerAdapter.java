/*
 * Shows conversation entries as chat rows and lets the user hear or copy each row's translation.
 * getItemViewType decides from each SpeechToTextModel's STTType whether its row goes on the left
 * or the right. onCreateViewHolder inflates the matching layout, and onBindViewHolder fills in the
 * original and translated text. All rows share one TextToSpeech field, which is replaced on every
 * speak tap. Copying puts the translation shown in the row on the system clipboard.
 */
package com.drabeto.screentranslator.snaptranslator.Adapters;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.drabeto.screentranslator.snaptranslator.Models.SpeechToTextModel;
import com.drabeto.screentranslator.snaptranslator.R;
import com.drabeto.screentranslator.snaptranslator.Utils.Help;

import java.util.ArrayList;
import java.util.Locale;

public class FNCY_SpeechToTextRecyclerAdapter extends RecyclerView.Adapter<FNCY_SpeechToTextRecyclerAdapter.ViewHolder> {
    private static final String TAG = "MyTag";
    /**
     * View type codes returned by getItemViewType and tested in onCreateViewHolder; they only need
     * to differ from each other.
     */
    private static final int LEFT_SIDE_VIEW=0;
    private static final int RIGHT_SIDE_VIEW=1;
    /**
     * Shared by every holder, so a speak tap in any row shuts down the engine made by the previous
     * tap, even one in another row.
     */
    TextToSpeech textToSpeech;
    Context mContext;
    ArrayList<SpeechToTextModel> mDetails;

    public FNCY_SpeechToTextRecyclerAdapter(Context context, ArrayList<SpeechToTextModel> details) {
        this.mContext = context;
        this.mDetails = details;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than LEFT_SIDE_VIEW gets the right-side layout, so both layouts must
        // contain the view ids the holder looks up.
        if (viewType==LEFT_SIDE_VIEW){
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fncy_left_side_view, parent, false);
            return new ViewHolder(itemView);
        }
        else{
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fncy_right_side_view, parent, false);
            return new ViewHolder(itemView);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Only text is bound here; the click listeners set in the holder constructor read the row
        // position or the shown text when the click happens.
        holder.mOrigTv.setText(mDetails.get(position).getSTTOrig());
        holder.mTranslateTV.setText(mDetails.get(position).getSTTTrans());
    }

    @Override
    public int getItemCount() {
        return mDetails.size();
    }

    @Override
    public int getItemViewType(int position) {
        // STTType 1 goes right and every other value goes left; for example, a row with STTType 0
        // gets fncy_left_side_view.
        if (mDetails.get(position).getSTTType()==1){
            return RIGHT_SIDE_VIEW;
        }

        else {
            return LEFT_SIDE_VIEW;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView mOrigTv, mTranslateTV;
        ImageView mSpeak, mCopy;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            mOrigTv = itemView.findViewById(R.id.text_orig);
            mTranslateTV = itemView.findViewById(R.id.text_trans);
            mSpeak = itemView.findViewById(R.id.speak_button);
            Help.setSize(mSpeak, 70, 70, false);
            mCopy = itemView.findViewById(R.id.copy_button);
            Help.setSize(mCopy, 70, 70, false);

            // OnClick for speaking the translated text
            mSpeak.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The engine starts asynchronously, so language and text are applied only in
                    // onInit, once it reports something other than ERROR. The previous tap's
                    // engine is shut down first, and the row is taken at the tap.
                    if (textToSpeech != null) textToSpeech.shutdown();
                    final SpeechToTextModel row = mDetails.get(getAdapterPosition());
                    textToSpeech = new TextToSpeech(mContext, new TextToSpeech.OnInitListener() {

                        // Locale.forLanguageTag exists only from API 21, which is why onInit
                        // carries this annotation.
                        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                        @Override
                        public void onInit(int i) {
                            if (i != TextToSpeech.ERROR) {
                                // STTTargetCode is read as a language tag, e.g. "fr" gives French.
                                textToSpeech.setLanguage(Locale.forLanguageTag(row.getSTTTargetCode()));
                                // QUEUE_FLUSH drops anything still queued on this engine before
                                // speaking, and the null parameter map leaves the default speech
                                // settings.
                                textToSpeech.speak(row.getSTTTrans(), TextToSpeech.QUEUE_FLUSH, null);
                            }
                        }
                    });
                }
            });
            // OnClick for copying the translated text
            mCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The text comes from the TextView rather than the list, so it is whatever the
                    // last bind wrote into this holder.
                    ClipData clip = ClipData.newPlainText("Text", mTranslateTV.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(mContext, "Copied", Toast.LENGTH_SHORT).show();

                }
            });
        }
    }
}
