package com.drabeto.screentranslator.snaptranslator.Apis;

public interface Api {
    /**
     * Must end with a slash: Retrofit resolves ApiService paths such as "image" against it. The
     * system property snaptranslator.ocr_url points it at another server.
     */
    String BASE_URL = System.getProperty("snaptranslator.ocr_url", "https://api.ocr.space/parse/");
}
