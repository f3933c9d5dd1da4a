/*
 * Tests cover the ad loader that fetches a two-app feed and saves the exit ads, and the exit
 * screen that lists saved or built-in apps. loadFeed serves the app list, the selection file and a
 * PNG for any other path on a loopback HTTP server. It points the loader's static URLs at that
 * server and runs the loader thread to completion. From the exit callback it reads the saved exit
 * ads through a second loader. The exit screen is then opened to check its rows, their store links
 * and the confirm button.
 */
package com.velradex.name.photo.art.editor.exitpage_new;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.velradex.name.photo.art.editor.R;
import com.velradex.name.photo.art.editor.exitpage_new.listener.AdsListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExitScreenTest {
    /**
     * Two apps whose icon links are resolved under the icon base URL.
     */
    private static final String ALL_APPS = "{\"version\":{\"number\":1},\"all_ads\":["
            + "{\"app_name\":\"Alpha\",\"app_icon_link\":\"1\",\"app_play_store_link\":\"market://details?id=a\",\"version_number\":1},"
            + "{\"app_name\":\"Beta\",\"app_icon_link\":\"2\",\"app_play_store_link\":\"market://details?id=b\",\"version_number\":1}]}";
    /**
     * The first test shows that exit number "2" selects Beta, the second app in the list.
     */
    private static final String SELECTED = "{\"exit_ads\":{\"app_numbers\":\"2\"},\"main_ads\":{\"app_numbers\":\"1\"}}";

    private static LinearLayout rows(Activity exit) {
        return exit.findViewById(R.id.exit_apps_layout);
    }

    private static String name(LinearLayout rows, int i) {
        return ((TextView) rows.getChildAt(i).findViewById(R.id.exit_app_name)).getText().toString();
    }

    // Serves the feed on loopback and runs a loader over it; returns the saved exit ads as they were when it told of them
    private static String loadFeed(String selected) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system choose a free port, which is read back to build the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            byte[] body = path.endsWith("allapps.txt") ? ALL_APPS.getBytes()
                    : path.endsWith("selected.txt") ? selected.getBytes() : png.toByteArray();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        AdsLoader.allAppsUrl = base + "allapps.txt";
        AdsLoader.selectedAppsUrl = base + "selected.txt";
        AdsLoader.iconBaseUrl = base + "pngs/";
        // A one-element array lets the callback write the result; it stays empty if
        // onExitAdsLoaded is never called.
        final String[] exitAdsWhenTold = {""};
        AdsLoader loader = new AdsLoader(RuntimeEnvironment.getApplication(), new AdsListener() {
            public void onExitAdsLoaded() { exitAdsWhenTold[0] = new AdsLoader(RuntimeEnvironment.getApplication(), null).readAdsFile(0); }
            public void onMainAdsLoaded() { }
        });
        loader.start();
        // The loader is a thread; join waits for its whole run before the server stops.
        loader.join();
        server.stop(0);
        return exitAdsWhenTold[0];
    }

    @Test
    public void feedSavesExitAdsThatExitScreenListsAndOpens() throws Exception {
        assertTrue(loadFeed(SELECTED).contains("Beta"));

        Activity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        LinearLayout rows = rows(exit);
        // Two apps are in the feed, but only the selected exit app becomes a row.
        assertEquals(1, rows.getChildCount());
        assertEquals("Beta", name(rows, 0));
        ImageView icon = rows.getChildAt(0).findViewById(R.id.exit_app_icon);
        // The icon is the 4x4 PNG the server returned.
        assertEquals(4, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
        rows.getChildAt(0).performClick();
        Intent store = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=b", store.getDataString());
    }

    @Test
    public void exitAdsSavedShortOfTheirNumbersAreFilledUp() throws Exception {
        loadFeed(SELECTED);
        File numbers = new File(Environment.getExternalStorageDirectory(), ".AdsData/scripts/vs_appsnumbers.txt");
        // Polls up to 100 times, 50 ms apart, for at most 5 s, until the saved numbers file is at
        // least as long as the selection text.
        for (int i = 0; i < 100 && numbers.length() < SELECTED.length(); i++) Thread.sleep(50); // saved on a thread of its own
        try (FileWriter out = new FileWriter(numbers)) {
            out.write(SELECTED.replace("\"2\"", "\"2,1\"")); // as if icon 1 had failed when exit ads 2,1 were first saved
        }
        // The feed now selects "2,1", the same numbers as the overwritten file, yet both apps must
        // be in the saved exit ads.
        String exitAds = loadFeed(SELECTED.replace("\"2\"", "\"2,1\""));
        assertTrue(exitAds.contains("Beta"));
        assertTrue(exitAds.contains("Alpha"));
    }

    @Test
    public void withoutSavedAdsListsBuiltInAppsAndConfirmFinishes() {
        Activity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        LinearLayout rows = rows(exit);
        // No feed is loaded in this test, and the rows match the loader's built-in name array one
        // for one.
        assertEquals(AdsLoader.appNames.length, rows.getChildCount());
        assertEquals(AdsLoader.appNames[8], name(rows, 8));
        rows.getChildAt(8).performClick();
        assertEquals(AdsLoader.storeLinks[8], shadowOf(exit).getNextStartedActivity().getDataString());
        exit.findViewById(R.id.exit_confirm_btn).performClick();
        assertTrue(exit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());
    }
}
