/*
 * Record of one speech-to-text entry: the original text, its translation, the source and target
 * language codes, an int type and a row id. It can be built with or without the id, and getValues
 * turns the five data fields into ContentValues for an Android SQLite insert or update.
 */
package com.drabeto.screentranslator.snaptranslator.Models;

import android.content.ContentValues;

public class SpeechToTextModel {
    /**
     * Set only by the six-argument constructor or by setColumnID. It stays 0 otherwise and is not
     * part of getValues.
     */
    private int columnID;
    String STTOrig, STTTrans, STTSourceCode, STTTargetCode;
    int STTType;

    public SpeechToTextModel() {
    }

    /**
     * Builds an entry with no row id, for example before it has been stored.
     */
    public SpeechToTextModel(String STTOrig, String STTTrans, String STTSourceCode, String STTTargetCode, int STTType) {
        this.STTOrig = STTOrig;
        this.STTTrans = STTTrans;
        this.STTSourceCode = STTSourceCode;
        this.STTTargetCode = STTTargetCode;
        this.STTType = STTType;
    }

    /**
     * Builds an entry that already has a row id, for example one read back from storage.
     */
    public SpeechToTextModel(int columnID, String STTOrig, String STTTrans, String STTSourceCode, String STTTargetCode, int STTType) {
        this.columnID = columnID;
        this.STTOrig = STTOrig;
        this.STTTrans = STTTrans;
        this.STTSourceCode = STTSourceCode;
        this.STTTargetCode = STTTargetCode;
        this.STTType = STTType;
    }

    public int getColumnID() {
        return columnID;
    }

    public void setColumnID(int columnID) {
        this.columnID = columnID;
    }

    public String getSTTOrig() {
        return STTOrig;
    }

    public void setSTTOrig(String STTOrig) {
        this.STTOrig = STTOrig;
    }

    public String getSTTTrans() {
        return STTTrans;
    }

    public void setSTTTrans(String STTTrans) {
        this.STTTrans = STTTrans;
    }

    public String getSTTSourceCode() {
        return STTSourceCode;
    }

    public void setSTTSourceCode(String STTSourceCode) {
        this.STTSourceCode = STTSourceCode;
    }

    public String getSTTTargetCode() {
        return STTTargetCode;
    }

    public void setSTTTargetCode(String STTTargetCode) {
        this.STTTargetCode = STTTargetCode;
    }

    public int getSTTType() {
        return STTType;
    }

    public void setSTTType(int STTType) {
        this.STTType = STTType;
    }

    /**
     * The keys match the field names, which are the column names used by the caller. The capacity
     * of 5 fits the five puts below. columnID is left out, so the map never carries the id.
     * STTType goes in as an Integer and the other four as Strings, and any of them may be null.
     */
    public ContentValues getValues() {
        ContentValues values = new ContentValues(5);
        values.put("STTOrig", this.STTOrig);
        values.put("STTTrans", this.STTTrans);
        values.put("STTSourceCode", this.STTSourceCode);
        values.put("STTTargetCode", this.STTTargetCode);
        values.put("STTType", this.STTType);
        return values;
    }
}
