/*
 * Sends one piece of text to a web translation endpoint on a background thread and hands the
 * outcome back through OnResponseReceived, together with the Rect it was given. doInBackground
 * posts a request carrying the source and target codes and the URL-encoded text, then reads the
 * reply's first line. It joins the "trans" fields of its "sentences" array into one string. Caught
 * failures become strings starting "ERROR:". onPostExecute, which AsyncTask runs on the main
 * thread after the background step, maps those markers to failed() and anything else to success().
 */
package com.drabeto.screentranslator.snaptranslator.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import androidx.annotation.RequiresApi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONArray;
import org.json.JSONObject;

public class TranslateTask extends AsyncTask<String, String, String> {
    String SHARED_NAME = "SHARED_NAME";
    String SL = "SL";
    String TL = "TL";
    /**
     * Not used in the request. It is passed unchanged to whichever callback runs, so the receiver
     * can tell which region a result belongs to.
     */
    Rect rect;

    private String sourceText;
    private OnResponseReceived responseReceived;
    private static final String TAG = "TranslateTask";

    private String mSourceLang;
    private String mTargetLang;

    private String responseLine;
    SharedPreferences mSharedPreferences;

    public TranslateTask(Context context, Rect rect, String text, String sourceLanguage, String targetLanguage, OnResponseReceived responseReceived) {
        this.sourceText = text;
        this.responseReceived = responseReceived;
        mSharedPreferences = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);

        this.mSourceLang = sourceLanguage;
        this.mTargetLang = targetLanguage;
        this.rect = rect;

    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected String doInBackground(String... strings) {
        String result;

        try {
            result = "";

            DefaultHttpClient http = new DefaultHttpClient();
            http.getConnectionManager().getSchemeRegistry().register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

            HttpParams httpParams = http.getParams();
            // Both values are milliseconds: 15000 allows 15 seconds to connect and 10000 allows 10
            // seconds between reads. A timeout arrives as an IOException and is caught below.
            httpParams.setParameter("http.connection.timeout", 15000);
            httpParams.setParameter("http.socket.timeout", 10000);
            httpParams.setParameter("http.protocol.content-charset", "utf-8");

            HttpProtocolParams.setUserAgent(httpParams, "AndroidTranslate/2.5.3 2.5.3 (gzip)");

            try {
                Log.d(TAG, "doInBackground: 5");
                // The host comes from the system property "snaptranslator.translate_host" when it
                // is set, else from the default. Only the text is URL-encoded; mSourceLang and
                // mTargetLang are inserted as given. For example, the text "a b" is sent as
                // text=a+b.
                HttpPost request = new HttpPost(System.getProperty("snaptranslator.translate_host", "https://translate.google.com") + "/translate_a/t?client=at&sc=1&v=2.0" + "&sl=" + mSourceLang + "&tl=" + mTargetLang + "&ie=UTF-8&oe=UTF-8&text=" + URLEncoder.encode(sourceText, StandardCharsets.UTF_8.toString()));
                HttpResponse returned = http.execute(request);
                InputStream in = returned.getEntity().getContent();

                // The buffer size is 8 characters; readLine still returns the whole first line and
                // only reads it in small chunks.
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8), 8);
                // Only the first line of the response is read
                responseLine = reader.readLine();
            } catch (IOException e) {
                Log.d(TAG, "doInBackground: 1" + e);
                result = "ERROR:Response Error.";
                e.printStackTrace();
            }

            // responseLine is still null if the request threw or the body was empty. In that case
            // result keeps either the failed request's marker or "", and "" reaches success() as
            // an empty translation.
            if (responseLine != null) {
                try {
                    JSONObject json = new JSONObject(responseLine);

                    JSONArray sentences = json.getJSONArray("sentences");               // the translated text

                    StringBuilder sb = new StringBuilder();
                    Log.d(TAG, "doInBackground: w" + sentences.toString());
                    for (int i = 0; i < sentences.length(); i++) {

                        Log.d(TAG, "doInBackground: w" + sentences.toString());
                        // Entries carrying "translit" or "src_translit" are skipped, and only
                        // "trans" values are kept. For example, [{"trans":"Hola
                        // "},{"trans":"mundo"},{"translit":"x"}] gives "Hola mundo".
                        if (!sentences.getJSONObject(i).has("translit") && !sentences.getJSONObject(i).has("src_translit")) {
                            sb.append(sentences.getJSONObject(i).getString("trans"));
                        }
                    }
                    result = sb.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "doInBackground: " + e);
                    // When the reply is an HTML page instead of JSON, its first line holds that
                    // markup. This check tells that case apart from other parse errors.
                    if (responseLine.contains("<HTML><HEAD><meta http-equiv=\"content-type\" content=\"text/html;charset=utf-8\">")) {
                        result = "ERROR:Try Changing Network.";
                        Log.d(TAG, "doInBackground: Try Chaniging network");

                    } else {
                        result = "ERROR:JSON error.";
                        Log.d(TAG, "doInBackground: JSON error.");
                    }
                }
            }
        } catch (IllegalStateException e) {
            Log.d(TAG, "doInBackground: 2" + e.getMessage());
            e.printStackTrace();
            result = "ERROR:illegal";
        }

        return result;
    }

    @Override
    protected void onPostExecute(String s) {
        // Markers are matched with contains, in this order. "ERROR:Response Error." becomes "No
        // Internet Connection.", and both "ERROR:JSON error." and "ERROR:illegal" become "Retry.".
        if (s.contains("Unable to resolve host") || s.contains("ERROR:Response Error.")) {
            this.responseReceived.failed("No Internet Connection.", rect);
        } else if (s.contains("ERROR:Try Changing Network.")) {
            this.responseReceived.failed("Try Changing network.", rect);
        } else if (s.contains("ERROR:JSON error.")) {
            this.responseReceived.failed("Retry.", rect);
        } else if (s.contains("ERROR:illegal")) {
            this.responseReceived.failed("Retry.", rect);
        } else {
            this.responseReceived.success(s, rect);
        }
    }


    /**
     * Exactly one of these runs per execution, with the constructor's Rect. failed() gets a short
     * message for the user, not the raw marker.
     */
    public interface OnResponseReceived {
        void success(String text, Rect rect);

        void failed(String text, Rect rect);
    }
}
