package com.drabeto.screentranslator.snaptranslator.Apis;

public interface Api {
    /**
     * Must end with a slash: Retrofit resolves ApiService paths such as "image" against it.
     */
    String BASE_URL = "https://api.ocr.space/parse/";
}
