/*
 * Gson model for a JSON reply that holds an array under the key "ParsedResults", where each
 * element carries one "ParsedText" string. Gson fills the list with InnerResponse items, and
 * callers read each recognised text through getParsedText.
 */
package com.drabeto.screentranslator.snaptranslator.Models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FNCY_ImageResponse {
    /**
     * One entry of the "ParsedResults" array. Only its "ParsedText" field is mapped.
     */
    public class InnerResponse{
        @SerializedName("ParsedText")
        String ParsedText;

        public InnerResponse(String parsedText) {
            ParsedText = parsedText;
        }

        public String getParsedText() {
            return ParsedText;
        }

        public void setParsedText(String parsedText) {
            ParsedText = parsedText;
        }
    }
    /**
     * The Java field name differs from the JSON key, so the annotation alone ties this list to
     * "ParsedResults".
     */
    @SerializedName("ParsedResults")
   ArrayList<InnerResponse> ParsedResult = new ArrayList<>();

    public FNCY_ImageResponse(ArrayList<InnerResponse> parsedResult) {
        ParsedResult = parsedResult;
    }

    public ArrayList<InnerResponse> getParsedResult() {
        return ParsedResult;
    }

    public void setParsedResult(ArrayList<InnerResponse> parsedResult) {
        ParsedResult = parsedResult;
    }
}
