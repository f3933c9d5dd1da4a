/*
 * Drives BackgroundsActivity under Robolectric against a ContentServer started in the test, whose
 * base URL is fed into BackgroundUrls before every test so thumbnails and downloads reach it. The
 * tests cover tapping bundled tiles in both directions and downloading a thumbnail into the
 * concept folder on external storage. They also cover a failed and an offline download, the ad
 * slots that appear online, an undecodable gallery pick and the floating menu's section jump.
 * Downloads take real time, so those tests sleep while idling the main looper.
 */
package com.velradex.name.photo.art.editor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velradex.name.photo.art.editor.BackgroundUrls;
import com.velradex.name.photo.art.editor.R;
import com.velradex.name.photo.art.editor.bgAnimation.FloatingMenu;
import com.velradex.name.photo.art.editor.customGalleryFiles.MyPhotoCustomGalleryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundsActivityTest {
    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = new ContentServer(0);
        // setBaseUrl rebuilds all ten URL arrays from the server's base URL, before any activity
        // is built.
        BackgroundUrls.setBaseUrl(server.getBaseUrl());
    }

    @After
    public void stopServer() {
        // Stopping after each test lets the next one start its own server.
        server.stop();
    }

    /**
     * check_bgs_way is forward, where a tap opens the editor, or reverse, where it returns a
     * result. The tests pass normal or flower_bg as to_bgs_in_first.
     */
    private BackgroundsActivity open(String way, String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BackgroundsActivity.class)
                .putExtra("check_bgs_way", way).putExtra("to_bgs_in_first", type);
        BackgroundsActivity activity = Robolectric.buildActivity(BackgroundsActivity.class, intent).setup().get();
        // 300 ms of looper time lets posted work after setup finish before tiles are read.
        idle(300);
        return activity;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static View tile(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Off-screen positions have no view holder, so the list is scrolled there and laid out
        // first.
        list.scrollToPosition(position);
        idle(10);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    // List positions online: 0 gallery header, 1 gallery/colour row, 2 concept header, 3.. 10 bundled, 20 thumbnails,
    // ad slots 9/16/23/30; flower header 37 (bundled 38.., ad 44). Offline: no ad slots, first concept thumbnail 13.
    @Test
    public void forwardTapOpensEditorWithCategoryAndPosition() {
        BackgroundsActivity activity = open("forward", "normal");
        // Position 4 is the second bundled concept image, so the editor gets index 1.
        tile(activity, 4).findViewById(R.id.all_imgs_card).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyFavouriteTextActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("bg_selection_act", next.getStringExtra("coming_from_act"));
        assertEquals("concept_bg", next.getStringExtra("selctd_bg_type"));
        assertEquals(1, next.getIntExtra("user_bg_position", -1));
    }

    @Test
    public void reverseTapReturnsCategoryAndPosition() {
        BackgroundsActivity activity = open("reverse", "flower_bg");
        // Position 39 is the second bundled flower image after the header at 37, giving index 1.
        tile(activity, 39).findViewById(R.id.all_imgs_card).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("flower_bg", shadowOf(activity).getResultIntent().getStringExtra("selected_bg_type_reverse"));
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("background_pos_reverse", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thumbnailTapDownloadsSavesAndListsIt() throws Exception {
        BackgroundsActivity activity = open("forward", "normal");
        // Online, positions 3 to 8 are bundled, 9 is an ad slot and 10 to 13 are bundled, so 14 is
        // the first thumbnail, background 11.
        View thumb = tile(activity, 14);
        assertEquals(View.VISIBLE, thumb.findViewById(R.id.img_view_down).getVisibility());
        Dialog dialog = download(activity, 14);
        File saved = new File(Environment.getExternalStorageDirectory(), "Name And Photo Art Editor/.Concept Images/concept_background_11.jpg");
        assertTrue(saved.length() > 0);
        // After saving, the same position shows the saved file marked new instead of a
        // downloadable thumbnail.
        View listed = tile(activity, 14);
        assertEquals(View.GONE, listed.findViewById(R.id.img_view_down).getVisibility());
        assertEquals(View.VISIBLE, listed.findViewById(R.id.new_text_card).getVisibility());
        // The downloaded dialog is still showing after the list refreshes.
        assertTrue(dialog.isShowing());
    }

    // Taps a thumbnail and waits for the downloaded dialog
    private static Dialog download(Activity activity, int position) throws Exception {
        tile(activity, position).findViewById(R.id.all_imgs_card).performClick();
        // Waits up to 100 rounds of 50 ms real time, about 5 s, idling the looper each round. The
        // dialog only counts once it has tv_dialog_ok, which tells the downloaded dialog from the
        // progress one.
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok) != null); i++) {
            Thread.sleep(50);
            idle(10);
        }
        return ShadowDialog.getLatestDialog();
    }

    // File.list() has no order, so the two downloads run both ways round: whatever the order, one run lists the file
    // just saved first. Tiles: 13 at 17, then 11 at 15; 11 at 14, then 13 still at 17.
    @Test
    public void secondDownloadShowsAndOpensTheFileJustSaved() throws Exception {
        secondDownloadIsShownAndOpened(17, 13, 15, 11);
        secondDownloadIsShownAndOpened(14, 11, 17, 13);
    }

    private void secondDownloadIsShownAndOpened(int firstTile, int first, int secondTile, int second) throws Exception {
        BackgroundsActivity activity = open("forward", "normal");
        File concepts = new File(Environment.getExternalStorageDirectory(), "Name And Photo Art Editor/.Concept Images");
        // Cancelling must start nothing, since the next started activity read below is taken to be
        // the editor.
        download(activity, firstTile).findViewById(R.id.tv_dialog_cancel).performClick();
        idle(300);
        Bitmap red = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888); // tells the first download from the second
        red.eraseColor(Color.RED);
        // Overwrites the first file with a red image, so a dialog or editor showing the first file
        // instead of the second fails sameAs.
        try (FileOutputStream out = new FileOutputStream(new File(concepts, "concept_background_" + first + ".jpg"))) {
            red.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Dialog dialog = download(activity, secondTile);
        Bitmap saved = BitmapFactory.decodeFile(new File(concepts, "concept_background_" + second + ".jpg").getPath());
        assertTrue(saved.sameAs(((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.iv_dialog_img_down)).getDrawable()).getBitmap()));
        dialog.findViewById(R.id.tv_dialog_ok).performClick();
        idle(300);
        // The editor is built from the intent the ok tap started, and it must show the same pixels
        // as the saved file.
        MyFavouriteTextActivity editor = Robolectric.buildActivity(MyFavouriteTextActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertTrue(saved.sameAs(((BitmapDrawable) ((ImageView) editor.findViewById(R.id.img_view_bg)).getDrawable()).getBitmap()));
        // Empties the folder so the second run, and later tests, start with nothing saved.
        for (File file : concepts.listFiles()) {
            file.delete();
        }
    }

    @Test
    public void failedDownloadSavesNothingAndKeepsThumbnail() throws Exception {
        BackgroundsActivity activity = open("forward", "normal");
        // The list is already loaded; with the server gone, the thumbnail request fails.
        server.stop();
        tile(activity, 14).findViewById(R.id.all_imgs_card).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // Waits up to about 5 s for the progress dialog to close.
        for (int i = 0; i < 100 && progress.isShowing(); i++) {
            Thread.sleep(50);
            idle(10);
        }
        assertFalse(progress.isShowing());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Name And Photo Art Editor/.Concept Images/concept_background_11.jpg").exists());
        // The tile stays a downloadable thumbnail.
        assertEquals(View.VISIBLE, tile(activity, 14).findViewById(R.id.img_view_down).getVisibility());
    }

    @Test
    public void offlineThumbnailTapShowsNoInternetDialog() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Set before open, so the list is built offline without ad slots and 13 is the first
        // thumbnail.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        BackgroundsActivity activity = open("forward", "normal");
        tile(activity, 13).findViewById(R.id.all_imgs_card).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, "No internet connection", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Name And Photo Art Editor/.Concept Images/concept_background_11.jpg").exists());
    }

    @Test
    public void goingOnlineAddsAdSlotsAfterTheLayoutPass() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be turned back on after the list is built offline.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        BackgroundsActivity activity = open("forward", "normal");
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // The test expects the ad slots to appear only after this relayout.
        activity.findViewById(R.id.recyclerView).requestLayout();
        idle(10);
        tile(activity, 4).findViewById(R.id.all_imgs_card).performClick();
        // Position 4 still maps to bundled index 1, since the first ad slot comes after it, at 9.
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("user_bg_position", -1));
        // View type 1 at position 9 is taken as the ad slot.
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemViewType(9));
    }

    @Test
    public void undecodableGalleryPickIsIgnored() throws Exception {
        BackgroundsActivity activity = open("forward", "normal");
        tile(activity, 1).findViewById(R.id.galleryCardView).performClick();
        // A second of looper time passes before the gallery intent is read.
        idle(1000);
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        File notImage = new File(activity.getCacheDir(), "not_an_image.jpg");
        try (FileOutputStream out = new FileOutputStream(notImage)) {
            out.write("not an image".getBytes());
        }
        // The gallery's static path is pointed at a file of plain text bytes, which cannot be
        // decoded as an image.
        MyPhotoCustomGalleryActivity.selectedImagePath = notImage.getPath();
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent());
        // Nothing may be started, and the screen stays open.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void floatingMenuJumpsToSection() {
        BackgroundsActivity activity = open("forward", "normal");
        // The toolbar item opens the FloatingMenu, which is then found by its tag.
        shadowOf(activity).clickMenuItem(R.id.context_menu);
        idle(10);
        // Path to the tapped entry: root FrameLayout, then child 0 the wrapper, child 1 the item
        // column, and child 3 the fourth entry.
        ViewGroup menu = (ViewGroup) ((Fragment) activity.getSupportFragmentManager().findFragmentByTag(FloatingMenu.MENU_TAG)).getView();
        ((ViewGroup) ((ViewGroup) menu.getChildAt(0)).getChildAt(1)).getChildAt(3).performClick(); // Flower
        idle(300);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(43, ((GridLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition()); // flower header + 6
        // The tap also dismissed the menu.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(FloatingMenu.MENU_TAG));
    }
}
