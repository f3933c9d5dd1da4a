package com.velradex.name.photo.art.editor;

/**
 * The backgrounds on the content server: per category 20 full images, named <cat>_background_11.jpg .. _30.jpg
 * (1-10 are bundled), and their thumbnails at the same index. The server is the app's content server; the system
 * property "backgrounds.url" (or setBaseUrl) points them at another one, e.g. the stand-in in stubs/contentserver.
 */
public class BackgroundUrls {
    public static final String CONTENT_SERVER = "https://content.velradex.com/name-photo-art-editor";

    public static String[] conceptUrls;
    public static String[] conceptIconUrls;
    public static String[] flowerUrls;
    public static String[] flowerIconUrls;
    public static String[] loveUrls;
    public static String[] loveIconUrls;
    public static String[] paintUrls;
    public static String[] paintIconUrls;
    public static String[] patternUrls;
    public static String[] patternIconUrls;

    static {
        setBaseUrl(System.getProperty("backgrounds.url", CONTENT_SERVER));
    }

    public static void setBaseUrl(String baseUrl) {
        conceptUrls = urls(baseUrl, "concept", "");
        conceptIconUrls = urls(baseUrl, "concept", "thumbs/");
        flowerUrls = urls(baseUrl, "flower", "");
        flowerIconUrls = urls(baseUrl, "flower", "thumbs/");
        loveUrls = urls(baseUrl, "love", "");
        loveIconUrls = urls(baseUrl, "love", "thumbs/");
        paintUrls = urls(baseUrl, "paint", "");
        paintIconUrls = urls(baseUrl, "paint", "thumbs/");
        patternUrls = urls(baseUrl, "pattern", "");
        patternIconUrls = urls(baseUrl, "pattern", "thumbs/");
    }

    private static String[] urls(String baseUrl, String category, String folder) {
        String[] urls = new String[20];
        for (int i = 0; i < urls.length; i++) {
            urls[i] = baseUrl + "/backgrounds/" + category + "/" + folder + category + "_background_" + (i + 11) + ".jpg";
        }
        return urls;
    }
}
