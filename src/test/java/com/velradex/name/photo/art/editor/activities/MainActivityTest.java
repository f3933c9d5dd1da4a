/*
 * Drives the launcher screen under Robolectric with no active network and checks where each of its
 * controls leads. Every test gets a fresh activity from launch. tap clicks a card, runs the main
 * looper for half a second so delayed or posted work completes, and pops the next recorded start.
 * The permission and exit tests then feed results back by hand, because Robolectric does not route
 * results between activities built separately.
 */
package com.velradex.name.photo.art.editor.activities;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import com.velradex.name.photo.art.editor.R;
import com.velradex.name.photo.art.editor.exitpage_new.ExitActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    /**
     * Runs before each test, so every test gets a fresh, fully resumed MainActivity.
     */
    @Before
    public void launch() {
        // offline, so the promoted-apps sync (a remote ad service) does not start
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Builds the same launcher intent the home screen would send.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup drives create, start, resume and visible, so the views exist and can be clicked.
        main = (MainActivity) Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    /**
     * Returns null when the click started nothing. getNextStartedActivity also removes the intent
     * it returns, so each tap in a row sees only its own start.
     */
    private Intent tap(int card) {
        main.findViewById(card).performClick();
        ShadowLooper.idleMainLooper(500, MILLISECONDS);
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Compares by class name because the intent carries a component, not a class. A null intent
     * ends the test with an exception rather than an assertion.
     */
    private static void assertOpens(Class<?> screen, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    @Test
    public void eachCardOpensItsScreen() {
        // With storage granted first, each card opens its screen directly instead of asking for
        // the permission.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertOpens(MyFirstTextEnterActivity.class, tap(R.id.text_styles_card_view));
        assertOpens(MyFirstPhotoTextActivity.class, tap(R.id.photo_txt_card_view));
        assertOpens(MyCreationsActivity.class, tap(R.id.creation_card_view_start));
        Intent backgrounds = tap(R.id.backgrounds_card_view);
        assertOpens(BackgroundsActivity.class, backgrounds);
        // The backgrounds screen is told how it was reached through two string extras, checked for
        // their exact values.
        assertEquals("forward", backgrounds.getStringExtra("check_bgs_way"));
        assertEquals("normal", backgrounds.getStringExtra("to_bgs_in_first"));
        // The more-apps card opens a store search by a market URI rather than an app screen.
        Intent store = tap(R.id.more_app_card_view);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("market://search?q="));
    }

    @Test
    public void withoutPermissionItIsAskedAndOnlyAGrantOpensThePendingScreen() {
        // Without the permission, the click is recorded as a permission request, which Robolectric
        // logs as a started activity with this action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, tap(R.id.creation_card_view_start).getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // A denial must start nothing, and the chosen screen stays pending.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(main).getNextStartedActivity());
        // A grant under the same request code opens the screen chosen before the request, so the
        // activity remembered it across the denial.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertOpens(MyCreationsActivity.class, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void titleFallbackDecodesAtTheSampleSizeAsked() {
        // A sample size of 4 keeps every fourth pixel, so 192 / 4 = 48.
        assertEquals(48, main.decodeScaledBitmap(4, R.drawable.main_page_title).getWidth()); // 192 pixels wide
    }

    @Test
    public void backOpensTheExitScreenAndItsConfirmClosesTheApp() {
        // Back does not finish the activity; it opens the exit screen for a result under request
        // code 40.
        main.onBackPressed();
        ShadowActivity.IntentForResult exitRequest = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(40, exitRequest.requestCode);
        assertOpens(ExitActivity.class, exitRequest.intent);
        // The exit screen is built from the very intent main sent.
        Activity exit = Robolectric.buildActivity(ExitActivity.class, exitRequest.intent).setup().get();
        exit.findViewById(R.id.exit_confirm_btn).performClick();
        // Confirming only sets the exit screen's result, and main is untouched until that result
        // arrives.
        assertFalse(main.isFinishing());
        // Hands the result code and data to main as onActivityResult would receive them. Only then
        // does main finish.
        shadowOf(main).receiveResult(exitRequest.intent, shadowOf(exit).getResultCode(), shadowOf(exit).getResultIntent());
        assertTrue(main.isFinishing());
    }
}
