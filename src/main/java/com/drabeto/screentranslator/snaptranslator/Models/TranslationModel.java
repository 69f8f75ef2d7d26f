/*
 * Gson model for a translation reply. It holds a "sentences" array, a "src" value and a
 * "confidence" value, and each sentence carries its translated text, its original text and a
 * "backend" string. Callers walk getmSentences and join the mTrans values to get the full
 * translation.
 */
package com.drabeto.screentranslator.snaptranslator.Models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TranslationModel {

    /**
     * Gson fills this from the "sentences" array, one InnerModel per element in the order they
     * arrive.
     */
    @SerializedName("sentences")
    ArrayList<InnerModel> mSentences;

    @SerializedName("src")
    String mSrc;

    /**
     * Declared as a String, so a numeric confidence is held as text.
     */
    @SerializedName("confidence")
    String mConfidence;

    public TranslationModel(ArrayList<InnerModel> mSentences, String mSrc, String mConfidence) {
        this.mSentences = mSentences;
        this.mSrc = mSrc;
        this.mConfidence = mConfidence;
    }

    public ArrayList<InnerModel> getmSentences() {
        return mSentences;
    }

    public void setmSentences(ArrayList<InnerModel> mSentences) {
        this.mSentences = mSentences;
    }

    public String getmSrc() {
        return mSrc;
    }

    public void setmSrc(String mSrc) {
        this.mSrc = mSrc;
    }

    public String getmConfidence() {
        return mConfidence;
    }

    public void setmConfidence(String mConfidence) {
        this.mConfidence = mConfidence;
    }

    /**
     * InnerModel has no toString of its own, so each list element prints as its class name and
     * hash code, not as its text.
     */
    @Override
    public String toString() {
        return "TranslationModel{" +
                "mSentences=" + mSentences +
                ", mSrc='" + mSrc + '\'' +
                ", mConfidence='" + mConfidence + '\'' +
                '}';
    }

    /**
     * One translated segment: mTrans is the translated text, mOrig is the source text it came
     * from, and mBackend is kept as a raw string.
     */
    public class InnerModel {
        @SerializedName("trans")
        String mTrans;

        @SerializedName("orig")
        String mOrig;

        @SerializedName("backend")
        String mBackend;

        public InnerModel(String mTrans, String mOrig, String mBackend) {
            this.mTrans = mTrans;
            this.mOrig = mOrig;
            this.mBackend = mBackend;
        }

        public String getmTrans() {
            return mTrans;
        }

        public void setmTrans(String mTrans) {
            this.mTrans = mTrans;
        }

        public String getmOrig() {
            return mOrig;
        }

        public void setmOrig(String mOrig) {
            this.mOrig = mOrig;
        }

        public String getmBackend() {
            return mBackend;
        }

        public void setmBackend(String mBackend) {
            this.mBackend = mBackend;
        }
    }
}
