package com.zenbefen.android.factory.interfaces;

/**
 * What a detail page hands to the page in its WebView as the JavaScript object "news": the
 * article's texts, and the taps on its pictures, links and videos.
 */
public interface NewsDetailJSCallback {

    void openImageUrl(String url);

    /**
     * openImageUrl opens one picture; openImageUrls is given the tapped address among several
     * pictures.
     */
    void openImageUrls(String url);

    void goToLink(String url);

    void openVideoUrl(String url);

    /**
     * The page's script calls these getters by name as news.getTitle() and the like, so renaming
     * one breaks the script.
     */
    String getTitle();

    String getTime();

    String getBrief();

    String getSource();

    String getBody();
}
