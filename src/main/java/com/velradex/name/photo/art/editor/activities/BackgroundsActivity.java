/*
 * Shows a two-column grid of backgrounds in five sections (concept, flower, love, paint, pattern)
 * after a gallery and colour row, with native ad rows at fixed positions, and passes the chosen
 * background on. Per section, a load…Files method lists images already saved on external storage,
 * a load…Assets method lists remote icons not yet saved, and a rebuild…Section method joins
 * built-in ids, saved paths, icons and ad placeholders into one list. onCreate concatenates the
 * sections into adapterItems, which BackgroundsAdapter reads by absolute position. Tapping an icon
 * runs ImageDownloadTask, which saves the image and then rebuilds and splices that section back
 * in.
 */
package com.velradex.name.photo.art.editor.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.velradex.name.photo.art.editor.ArtResourceIds;
import com.velradex.name.photo.art.editor.BackgroundUrls;
import com.velradex.name.photo.art.editor.R;
import com.velradex.name.photo.art.editor.h.AdManager;
import com.velradex.name.photo.art.editor.bgAnimation.FloatingMenu;
import com.velradex.name.photo.art.editor.bgAnimation.listener.OnIndexedClickListener;
import com.velradex.name.photo.art.editor.bgAnimation.listener.OnIndexedLongClickListener;
import com.velradex.name.photo.art.editor.bgAnimation.MenuObject;
import com.velradex.name.photo.art.editor.bgAnimation.MenuParams;
import com.velradex.name.photo.art.editor.colorPicker.ColorPickerDialog;
import com.velradex.name.photo.art.editor.customGalleryFiles.MyPhotoCustomGalleryActivity;
import com.velradex.name.photo.art.editor.font_loading.LoadingDialog;
import com.velradex.name.photo.art.editor.g.NativeAdHolder;
import com.velradex.name.photo.art.editor.helper.AdHelper;
import com.velradex.name.photo.art.editor.utils.ConnectionChecker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The activity itself receives the floating menu's clicks, so onIndexedClick can turn a menu index
 * straight into a scroll target in the grid; long clicks arrive through the second interface and
 * are ignored.
 */
public class BackgroundsActivity extends AppCompatActivity implements
    OnIndexedClickListener,
    OnIndexedLongClickListener
{
    private android.support.v7.widget.RecyclerView recyclerView;

    /**
     * Flat list the adapter reads: the five section lists back to back, in display order. Entries
     * are empty strings for header and gallery rows, resource ids, file paths or icon URLs for
     * tiles, and null or a UnifiedNativeAd for ad rows; every *AdSlot and *End field is a position
     * in this list.
     */
    private ArrayList<Object> adapterItems;
    /**
     * Kept index for index with adapterItems, built from the section key lists in the same order,
     * with 0 wherever the items list has an ad row, so both lists always have the same length
     * after each rebuild.
     */
    private ArrayList<Object> adapterKeys = new ArrayList<Object>();

    /**
     * Concept section in display order: three empty-string rows (position 0 header, 1 gallery and
     * colour row, 2 concept header), then built-in ids, saved paths and remote icon URLs, with
     * null ad placeholders inserted at the concept ad slot indexes.
     */
    private ArrayList<Object> conceptItems;
    private ArrayList<Object> conceptKeys = new ArrayList<Object>();

    /**
     * Each later section starts with a single empty-string header row, then has the same content
     * order as the concept section, with ad placeholders at the section-relative altAdSlot
     * indexes.
     */
    private ArrayList<Object> flowerItems;
    private ArrayList<Object> flowerKeys = new ArrayList<Object>();

    private ArrayList<Object> loveItems;
    private ArrayList<Object> loveKeys = new ArrayList<Object>();

    private ArrayList<Object> paintItems;
    private ArrayList<Object> paintKeys = new ArrayList<Object>();

    private ArrayList<Object> patternItems;
    private ArrayList<Object> patternKeys = new ArrayList<Object>();

    /**
     * Icon URLs of remote images whose full image is not yet on disk; the Urls list beside each
     * holds the full-image URL at the same index, and the rebuild method zips the two into the
     * section's URL map.
     */
    private ArrayList<String> conceptNames;
    private ArrayList<String> conceptUrls;

    private ArrayList<String> flowerNames;
    private ArrayList<String> flowerUrls;

    private ArrayList<String> loveNames;
    private ArrayList<String> loveUrls;

    private ArrayList<String> paintNames;
    private ArrayList<String> paintUrls;

    private ArrayList<String> patternNames;
    private ArrayList<String> patternUrls;

    /**
     * Absolute paths of images already saved in each section's folder; in the section lists they
     * follow the built-in ids, and together with them form the part of a section that can be
     * chosen without a download.
     */
    private ArrayList<String> conceptPaths;
    private ArrayList<String> flowerPaths;
    private ArrayList<String> lovePaths;
    private ArrayList<String> paintPaths;
    private ArrayList<String> patternPaths;

    private BackgroundsAdapter adapter;
    /**
     * Per-section folders on external storage, created in onCreate; a section's downloads are
     * written into its folder and read back by that section's load…Files and load…Assets methods.
     */
    File conceptDir;
    File flowerDir;
    File loveDir;
    File paintDir;
    File patternDir;
    /**
     * Folder the running ImageDownloadTask writes into; the tile click sets it to the tapped
     * section's folder just before execute, and the worker thread reads it when saving.
     */
    private File downloadDir;
    /**
     * File written by the last download, or null when no bitmap was decoded; onDownloadFinished
     * stops early when it is null, and showDownloadedDialog previews it and looks its path up in
     * the section's path list.
     */
    private File savedFile;
    /**
     * The "MyPref" preferences holding the five newFrame… flags; a true flag puts the 'new' badge
     * on the last local tile of that section.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Section the caller wants to land on, from the "to_bgs_in_first" extra; only
     * scrollToInitialPosition reads it.
     */
    private String initialBgType;
    /**
     * "forward" starts MyFavouriteTextActivity with the choice, "reverse" returns it through
     * setResult and finishes; any other value makes a selection lead nowhere. Read from the
     * "check_bgs_way" extra, so callers are expected to pass it.
     */
    private String direction;
    /**
     * One past the last local (built-in or saved) tile of each section, as an absolute position
     * that counts the ad rows among those tiles; recomputed in bindBackground and in the offline
     * branch of getItemViewType, and used to tell local tiles from remote icons.
     */
    private int conceptEnd;
    private int flowerEnd;
    private int loveEnd;
    private int paintEnd;
    private int patternEnd;
    /**
     * Zero-based index of the chosen tile among its section's local backgrounds (built-ins first,
     * then saved files); the tile click computes it and the ad-closed callback reads it later.
     */
    private int userBgPosition;
    /**
     * Screen width in pixels; tiles and the download preview are sized to half of it, one tile per
     * grid column.
     */
    private int screenWidth;
    private FragmentManager fragmentManager;
    private AdManager billingManager;
    /**
     * Preloaded ad source from AdManager; when it is non-null every section gets ad placeholders
     * whatever the connectivity, and its getNativeAd() fills them before fresh ads arrive.
     */
    private NativeAdHolder purchaseHelper;
    /**
     * Counts failed ad loads across all slots together; loadNativeAd retries only while it is
     * below 20 and nothing lowers it, so after twenty failures in this activity no failed slot is
     * asked again.
     */
    private int adRetries;
    /**
     * Spinner shown by onPreExecute and dismissed by onDownloadFinished, so it covers each
     * download from start to end.
     */
    private LoadingDialog progressDialog;
    /**
     * One Dialog reused for every finished download; showDownloadedDialog replaces its content
     * view each time it is shown.
     */
    private Dialog downloadDialog;
    /**
     * Loaded afresh in each showDownloadedDialog and shared by the OK and Cancel views; its end
     * listener reads dialogResult to decide what to do.
     */
    private Animation bounceAnimation;
    /**
     * Loaded on each tap of the colour or gallery card, so the listener attached after starting it
     * belongs to that tap's animation.
     */
    private Animation colorAnimation;
    private Animation galleryAnimation;
    /**
     * Maps each remote icon URL shown in a section to its full-image URL; ImageDownloadTask looks
     * up the tapped icon's URL here to know what to fetch.
     */
    HashMap<String, String> conceptUrlMap;
    HashMap<String, String> flowerUrlMap;
    HashMap<String, String> loveUrlMap;
    HashMap<String, String> paintUrlMap;
    HashMap<String, String> patternUrlMap;
    /**
     * Number of ad rows among a section's saved files: 0 for up to 2 files, 1 for 3 to 8, 2 for 9
     * to 14, 3 beyond; added into the *End values when the list has ad rows.
     */
    int conceptSlots;
    int flowerSlots;
    int loveSlots;
    int paintSlots;
    int patternSlots;
    int sectionGap;
    /**
     * Section-relative ad indexes (7, 14, 21, 28 from onCreate) used when inserting placeholders
     * into the flower, love, paint and pattern lists, whose index 0 is the header row.
     */
    private int altAdSlot1;
    private int altAdSlot2;
    private int altAdSlot3;
    private int altAdSlot4;
    /**
     * Each set to 1 in onCreate and added once to the matching *End value in the layout with ad
     * rows, on top of the ad rows counted by the *Slots field.
     */
    int conceptBias;
    /**
     * Absolute positions of the concept ad rows (9, 16, 23, 30); the concept list starts at
     * position 0, so they are also the indexes used when inserting into conceptItems.
     */
    private int conceptAdSlot1;
    private int conceptAdSlot2;
    private int conceptAdSlot3;
    private int conceptAdSlot4;
    int flowerBias;
    /**
     * Absolute positions of the flower ad rows (44, 51, 58, 65); they match the relative altAdSlot
     * indexes when the concept list holds 37 entries, e.g. 37 + 7 = 44, and each later block is 35
     * further on.
     */
    private int flowerAdSlot1;
    private int flowerAdSlot2;
    private int flowerAdSlot3;
    private int flowerAdSlot4;
    int loveBias;
    /**
     * Love ad rows at 79, 86, 93, 100, i.e. 35 after the flower block, matching a flower section
     * of 35 entries.
     */
    private int loveAdSlot1;
    private int loveAdSlot2;
    private int loveAdSlot3;
    private int loveAdSlot4;
    int paintBias;
    /**
     * Paint ad rows at 114 to 135, 35 after the love block.
     */
    private int paintAdSlot1;
    private int paintAdSlot2;
    private int paintAdSlot3;
    private int paintAdSlot4;
    int patternBias;
    /**
     * Pattern ad rows at 149 to 170, 35 after the paint block.
     */
    private int patternAdSlot1;
    private int patternAdSlot2;
    private int patternAdSlot3;
    private int patternAdSlot4;
    /**
     * Set in the constructor to 11 and 2; both enter every *End formula and the test 5 * (concept
     * icon URL count + 11) + 2 that bindBackground, the click handler and getItemViewType compare
     * getItemCount against.
     */
    private int fixedSlotCount;
    private int headerSlotCount;
    /**
     * Compile-time constants because they serve as case labels in the bounce listener's switch;
     * dialogResult holds one of them after a dialog button is tapped.
     */
    final private  int dialogOkCode=1840;
    final private  int dialogCancelCode=1842;
    /**
     * Starts at 0 and is set only by the dialog buttons, so the bounce listener never sees 0 after
     * a tap.
     */
    private int dialogResult;
    /**
     * Request code 7620 from the constructor, passed to startActivityForResult for the gallery and
     * matched in onActivityResult.
     */
    private int galleryRequestCode;
    /**
     * Colour the picker opens with; starts red and then keeps the last picked colour for later
     * openings in this activity.
     */
    private int selectedColor;
    private FloatingMenu floatingMenu;
    /**
     * Compile-time constants used as case labels in onIndexedClick and as small offsets (1 to 5)
     * in the position arithmetic of the click and bind code.
     */
    private final int choice1 = 1;
    private final int choice2 = 2;
    private final int choice3 = 3;
    private final int choice4 = 4;
    private final int choice5 = 5;
    private final int choice6 = 6;


    /**
     * Sets the layout constants and the default colour; everything that needs a Context waits for
     * onCreate.
     */
    public BackgroundsActivity() {
        this.fixedSlotCount = 11;
        this.headerSlotCount = 2;
        this.galleryRequestCode=7620;
        this.selectedColor= Color.RED;
    }

    /**
     * Builds the floating menu once in onCreate; onOptionsItemSelected shows it later. The
     * activity receives both click callbacks, and the index passed to them is the entry's place in
     * the list from getMenuObjects.
     */
    private void setupFloatingMenu(){
        MenuParams menuParams = new MenuParams();
        // Menu rows take the toolbar height dimension, converted to whole pixels by truncation.
        menuParams.setMenuHeight((int)getResources().getDimension(R.dimen.tool_bar_height));
        menuParams.setMenuObjects(getMenuObjects());
        menuParams.setAnimated(false);
        this.floatingMenu = FloatingMenu.create(menuParams);
        this.floatingMenu.setOnIndexedClickListener(this);
        this.floatingMenu.setOnIndexedLongClickListener(this);
    }

    /**
     * Returns seven entries whose order fixes the indexes seen in onIndexedClick: 0 close (no
     * action), 1 gallery and colour, 2 concept, 3 flower, 4 love, 5 paint, 6 pattern.
     */
    private List<MenuObject> getMenuObjects() {

        List<MenuObject> menuObjects = new ArrayList<MenuObject>();

        MenuObject close = new MenuObject();
        close.setIconResource(R.mipmap.cancel_icon);

        MenuObject galleryMenu = new MenuObject("Gallery Color");
        galleryMenu.setIconResource(R.mipmap.gallery_color_icon);

        MenuObject concept = new MenuObject("Concept");
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.concept_icon);
        concept.setIconBitmap(bitmap);

        MenuObject flower = new MenuObject("Flower");
        BitmapDrawable bd = new BitmapDrawable(getResources(),BitmapFactory.decodeResource(getResources(), R.mipmap.flower_icon));
        flower.setIconDrawable(bd);

        MenuObject love = new MenuObject("Love");
        love.setIconResource(R.mipmap.love_icon);

        MenuObject paint = new MenuObject("Paint");
        paint.setIconResource(R.mipmap.paint_icon);

        MenuObject pattern = new MenuObject("Pattern");
        pattern.setIconResource(R.mipmap.pattern_icon);

        // Changing this order changes which scroll target each index in onIndexedClick reaches.
        menuObjects.add(close);
        menuObjects.add(galleryMenu);
        menuObjects.add(concept);
        menuObjects.add(flower);
        menuObjects.add(love);
        menuObjects.add(paint);
        menuObjects.add(pattern);
        return menuObjects;
    }

    /**
     * Only in "reverse" mode, waits 100 ms and then posts a second 100 ms delay before scrolling
     * to the section named by initialBgType. Colour and gallery go to 0, concept to its header at
     * 2, the others to six rows past their section start; an unknown type scrolls nowhere.
     */
    private void scrollToInitialPosition()
    {
        // Comparing the literal-side value would also work, but here direction must be non-null,
        // which holds whenever the caller passed the "check_bgs_way" extra.
        if (this.direction.equals("reverse")) {
            new Handler().postDelayed(new Runnable() {

                public void run() {
                    switch (initialBgType) {
                        default: {
                            break;
                        }
                        // Section sizes are read when the inner runnable runs, so any list change
                        // between posting and running is reflected in the target.
                        case "pattern_bg": {
                            new Handler().postDelayed(new Runnable() {

                                public void run() {
                                    // The pattern section starts at the sum of the four earlier
                                    // sizes; e.g. with 37 concept entries and three sections of
                                    // 35, that is 142 and the target is 148.
                                    recyclerView.scrollToPosition(6 + conceptItems.size()
                                            + flowerItems.size()
                                            + loveItems.size()
                                            + paintItems.size());
                                }
                            }, 100L);
                            break;
                        }
                        case "paint_bg": {
                            new Handler().postDelayed(new Runnable() {

                                public void run() {
                                    recyclerView.scrollToPosition(6 + conceptItems.size()
                                            + flowerItems.size()
                                            + loveItems.size());
                                }
                            }, 100L);
                            break;
                        }
                        case "love_bg": {
                            new Handler().postDelayed(new Runnable() {

                                public void run() {
                                    recyclerView.scrollToPosition(6 + conceptItems.size()
                                            + flowerItems.size());
                                }
                            }, 100L);
                            break;
                        }
                        case "flower_bg": {
                            new Handler().postDelayed(new Runnable() {

                                public void run() {
                                    // Flower starts at conceptItems.size(); with 37 concept
                                    // entries the target is 43.
                                    recyclerView.scrollToPosition((6 + conceptItems.size()));
                                }
                            }, 100L);
                            break;
                        }
                        // The concept header sits at position 2, after the gallery header and
                        // gallery row.
                        case "concept_bg": {
                            new Handler().postDelayed(new Runnable() {

                                public void run() {
                                    recyclerView.scrollToPosition(2);
                                }
                            }, 100L);
                            break;
                        }
                        // Colour and gallery both live in the row at position 1, so scrolling to
                        // the top shows them.
                        case "color_selection": {
                            new Handler().postDelayed(new Runnable() {

                                public void run() {
                                    recyclerView.scrollToPosition(0);
                                }
                            }, 100L);
                            break;
                        }
                        case "gallery_bg": {
                            new Handler().postDelayed(new Runnable() {

                                public void run() {
                                    recyclerView.scrollToPosition(0);
                                }
                            }, 100L);
                            break;
                        }
                    }
                }
            }, 100L);
        }
    }

    /**
     * Decodes with the given inSampleSize and, on OutOfMemoryError, calls itself with the size
     * raised by 2, so attempts run 2, 4, 6 and on until a decode ends without that error; a decode
     * that fails another way returns null.
     */
    private Bitmap decodeSampled(int sampleSize, InputStream inputStream) {
        Bitmap bitmap;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A larger sample size makes the decoder produce a smaller bitmap, which is what lets
            // a retry succeed where the full size did not fit in memory.
            options.inSampleSize = sampleSize;
            bitmap = BitmapFactory.decodeStream(inputStream, null, options);
        }
        catch (OutOfMemoryError e) {
            // Retries read from the same stream object passed in.
            bitmap = this.decodeSampled(sampleSize + 2, inputStream);
        }
        return bitmap;
    }

    /**
     * Registers each asset view of the inflated ad layout with the UnifiedNativeAdView, fills them
     * from the ad, hides views whose asset is missing, and calls setNativeAd after all views are
     * set. Any exception, such as a view missing from the layout, is printed and the ad stays
     * unbound.
     */
    private void bindNativeAd(UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView unifiedNativeAdView) {
        try {
            MediaView mediaView = (MediaView) unifiedNativeAdView.findViewById(R.id.ad_media);
            unifiedNativeAdView.setMediaView(mediaView);
            unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline));
            unifiedNativeAdView.setBodyView(unifiedNativeAdView.findViewById(R.id.ad_body));
            unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.ad_call_to_action));
            unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_app_icon));
            unifiedNativeAdView.setStarRatingView(unifiedNativeAdView.findViewById(R.id.ad_stars));
            ((TextView) unifiedNativeAdView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
            // Body, call to action, icon and star rating are optional in an ad, so each view is
            // hidden when its asset is null and made visible otherwise; the headline is set
            // without such a check.
            if (unifiedNativeAd.getBody() == null) {
                unifiedNativeAdView.getBodyView().setVisibility(View.GONE);
            }
            else {
                unifiedNativeAdView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) unifiedNativeAdView.getBodyView()).setText(unifiedNativeAd.getBody());
            }
            if (unifiedNativeAd.getCallToAction() == null) {
                unifiedNativeAdView.getCallToActionView().setVisibility(View.GONE);
            }
            else {
                unifiedNativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
                ((Button) unifiedNativeAdView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
            }
            if (unifiedNativeAd.getIcon() == null) {
                unifiedNativeAdView.getIconView().setVisibility(View.GONE);
            }
            else {
                ((ImageView) unifiedNativeAdView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
                unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
            }
            if (unifiedNativeAd.getStarRating() == null) {
                unifiedNativeAdView.getStarRatingView().setVisibility(View.GONE);
            }
            else {
                ((RatingBar) unifiedNativeAdView.getStarRatingView()).setRating(unifiedNativeAd.getStarRating().floatValue());
                unifiedNativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
            }
            // The media view adds its content as child views later; each ImageView child gets
            // adjustViewBounds so it keeps the image's aspect ratio inside the media view.
            mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {

                public void onChildViewAdded(View parent, View child) {
                    if (child instanceof ImageView) {
                        ((ImageView) child).setAdjustViewBounds(true);
                    }
                }

                public void onChildViewRemoved(View parent, View child) {
                }
            });
            // Called last, once every asset view is registered and filled.
            unifiedNativeAdView.setNativeAd(unifiedNativeAd);
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Shows the saved image in downloadDialog with OK and Cancel views. Each view records
     * dialogResult and plays the shared bounce animation; the action happens when the animation
     * ends. OK selects the image at userPosition for the editor or as the result and dismisses;
     * Cancel only dismisses.
     */
    private void showDownloadedDialog(final BackgroundType type, final ArrayList<String> paths, final String bgName){

            LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.downloaded_bg_dialog_layout, null);
            // A new view replaces the previous content, so the views and listeners below belong to
            // this download only.
            this.downloadDialog.setContentView(view);

            // Reloaded per dialog so the listener set below replaces any from an earlier dialog.
            this.bounceAnimation = AnimationUtils.loadAnimation(this,R.anim.bounce_animation);

            if (this.downloadDialog.getWindow() != null) {
                // Fullscreen flag, match-parent width and a transparent window background let the
                // dialog layout fill the width without the default window background.
                this.downloadDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                this.downloadDialog.getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
                this.downloadDialog.getWindow().setBackgroundDrawableResource(R.color.transparent_color);
            }

            final ImageView imageView = (ImageView) view.findViewById(R.id.iv_dialog_img_down);
            final TextView cancelView = (TextView) view.findViewById(R.id.tv_dialog_cancel);
            final TextView okView = (TextView) view.findViewById(R.id.tv_dialog_ok);

            // savedFile is non-null here because onDownloadFinished returns before calling this
            // when it is null; the whole file is decoded on the main thread for the preview.
            final Bitmap bitmap = BitmapFactory.decodeFile(savedFile.getPath());
            imageView.setImageBitmap(bitmap);
            // Index handed on: the length of the built-in concept id array plus the saved file's
            // index in the given paths list, following the built-ins-then-saved order of the
            // section lists. E.g. with 10 ids and the file third in paths, userPosition is 12.
            final int userPosition = ArtResourceIds.nameConceptBackgroundIds.length+paths.indexOf(savedFile.getPath());

            // Square preview of half the screen width, replacing the params from the layout.
            imageView.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(screenWidth / 2, screenWidth / 2));

            // Tapping OK records the OK code and starts the bounce; the editor or result step
            // waits for the animation end.
            okView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Both views share one Animation, so the other view's is cleared first;
                    // dialogResult is set before starting so the end listener knows which view was
                    // tapped.
                    cancelView.clearAnimation();
                    dialogResult =dialogOkCode;
                    okView.startAnimation(bounceAnimation);
                }
            });


            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    okView.clearAnimation();
                    dialogResult =dialogCancelCode;
                    cancelView.startAnimation(bounceAnimation);
                }
            });


            // One listener serves both views, since it is attached to the shared animation; it
            // switches on dialogResult rather than on the view.
            bounceAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Cases are the constant codes; the default branch returns without dismissing.
                    switch (dialogResult){

                        case dialogOkCode:

                            // "forward" opens the editor with the section name and index;
                            // "reverse" puts the same data under different extra names, sets
                            // RESULT_OK and finishes this activity.
                            if (direction.equals("forward")){

                                Intent intent = new Intent(BackgroundsActivity.this, MyFavouriteTextActivity.class);
                                intent.putExtra("coming_from_act", "bg_selection_act");
                                intent.putExtra("selctd_bg_type", bgName);
                                intent.putExtra("user_bg_position", userPosition);
                                startActivity(intent);
                            }

                            else if(direction.equals("reverse")){
                                // Reverse mode returns to the activity that started this one for a
                                // result instead of opening a new editor.
                                Intent intent = new Intent();
                                intent.putExtra("selected_bg_type_reverse", bgName);
                                intent.putExtra("background_pos_reverse", userPosition);
                                setResult(RESULT_OK, intent);
                                finish();
                            }

                            break;

                        // Cancel only falls through to the dismiss below.
                        case dialogCancelCode:

                            break;

                        default:
                            return;
                    }

                    downloadDialog.dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            // Shown after the content and listeners are in place, so a tap cannot arrive before
            // they are set.
            this.downloadDialog.show();
    }

    /**
     * Puts the preloaded ad from purchaseHelper into one ad slot and redraws that row, so the slot
     * shows an ad before loadNativeAd delivers a fresh one. adapter must exist; a null helper or a
     * position past the list end throws and is only printed.
     */
    private void refreshItemAt(int position) {
        try {
            // set replaces the placeholder, so no other position moves.
            this.adapterItems.set(position, this.purchaseHelper.getNativeAd());
            this.adapter.notifyItemChanged(position);
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Requests one native ad for the given absolute position and, when it arrives, stores it there
     * in adapterItems and redraws that row. The position is fixed at call time, so an ad arriving
     * after a rebuild lands at that same index.
     */
    private void loadNativeAd(final int position) {
        try {
            AdLoader.Builder builder = new AdLoader.Builder(this, this.getString(R.string.recycler_view_native));
            // The listener runs when the ad arrives, possibly after the list has been rebuilt
            // around it.
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    // Replaces the entry in place, so the list length and every other position
                    // stay unchanged.
                    adapterItems.set(position, unifiedNativeAd);
                    adapter.notifyItemChanged(position);
                }
            });
            // Video ads start muted.
            VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
            builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoOptions).build());
            builder.withAdListener(new AdListener() {

                // The retry calls loadNativeAd again for the same position with a new loader;
                // adRetries++ compares before incrementing, so values 0 to 19 pass and twenty
                // retries happen in all.
                public void onAdFailedToLoad(int errorCode) {
                    // a failed slot is asked again, as many times in all as the list has ad slots
                    if (adRetries++ < 20)
                        loadNativeAd(position);
                }
            }).build().loadAd(new AdRequest.Builder().addTestDevice(this.getString(R.string.test_device)).build());
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Rebuilds conceptPaths from the concept folder: only names starting with
     * "concept_background_" and ending in jpg or png count, each stored as folder + "/" + name in
     * the order the listing returns. A missing or empty folder leaves the list empty. Must run
     * before rebuildConceptSection, which reads the list.
     */
    private void loadConceptFiles() {
        try {
            this.conceptPaths = new ArrayList<String>();
            this.conceptPaths.clear();
            // listFiles tells whether the folder exists and has entries; the filtered names come
            // from a second listing.
            File[] files = this.conceptDir.listFiles();
            if (files != null && files.length != 0) {
                // The filter keeps only files this section's downloads are named like; other files
                // in the folder are not shown as tiles.
                String[] names = this.conceptDir.list(new FilenameFilter() {

                    public boolean accept(File dir, String name) {
                        return name.startsWith("concept_background_") && (name.endsWith("jpg") || name.endsWith("png"));
                    }
                });
                if (names != null) {
                    for (int i = 0; i < names.length; ++i) {
                        this.conceptPaths.add(this.conceptDir + "/" + names[i]);
                    }
                }
                // Returns with whatever was collected; an exception leaves the list partly filled.
                return;
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }

    /**
     * Builds the remote part of the concept section: for each entry of BackgroundUrls.conceptUrls
     * whose last path segment matches no file name in the folder, the icon URL at the same index
     * goes to conceptNames and the full URL to conceptUrls. The icon and full-URL arrays are read
     * index for index, so they must line up.
     */
    private void loadConceptAssets() {
        try {
            this.conceptNames = new ArrayList<String>();
            this.conceptNames.clear();
            this.conceptUrls = new ArrayList<String>();
            this.conceptUrls.clear();
            File[] files = this.conceptDir.listFiles();
            // A folder that cannot be listed leaves both lists empty, so the section shows no
            // remote icons.
            if (files == null) return;
            // An empty folder skips the comparison and keeps every remote entry below.
            if (files.length != 0) {
                for (int i = 0; i < BackgroundUrls.conceptUrls.length; ++i) {
                    boolean found = false;
                    for (int j = 0; j < files.length; ++j) {
                        // substring(1 + lastIndexOf('/')) is the URL's file name; the downloader
                        // saves under the same last segment, which is how a finished download
                        // drops out of this list. E.g. a URL ending in /concept_background_5.jpg
                        // is dropped once that file exists.
                        if (!BackgroundUrls.conceptUrls[i].substring(1 + BackgroundUrls.conceptUrls[i].lastIndexOf("/")).equals(files[j].getName())) continue;
                        found = true;
                        break;
                    }
                    // Only entries with no file on disk remain as downloadable icons.
                    if (!found) {
                        this.conceptNames.add(BackgroundUrls.conceptIconUrls[i]);
                        this.conceptUrls.add(BackgroundUrls.conceptUrls[i]);
                    }
                }
                return;
            }
            // With nothing downloaded yet, all remote entries are shown.
            Collections.addAll(this.conceptNames, BackgroundUrls.conceptIconUrls);
            Collections.addAll(this.conceptUrls, BackgroundUrls.conceptUrls);
            return;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }

    /**
     * Same as loadConceptFiles for the flower folder and the "flower_background_" prefix,
     * refilling flowerPaths.
     */
    private void loadFlowerFiles() {
        try {
            this.flowerPaths = new ArrayList<String>();
            this.flowerPaths.clear();
            File[] files = this.flowerDir.listFiles();
            if (files != null && files.length != 0) {
                String[] names = this.flowerDir.list(new FilenameFilter() {

                    public boolean accept(File dir, String name) {
                        return name.startsWith("flower_background_") && (name.endsWith("jpg") || name.endsWith("png"));
                    }
                });
                if (names != null) {
                    for (int i = 0; i < names.length; ++i) {
                        this.flowerPaths.add(this.flowerDir + "/" + names[i]);
                    }
                }
                return;
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }

    /**
     * Same as loadConceptAssets for BackgroundUrls.flowerUrls and flowerIconUrls against the
     * flower folder.
     */
    private void loadFlowerAssets() {
        try {
            this.flowerNames = new ArrayList<String>();
            this.flowerNames.clear();
            this.flowerUrls = new ArrayList<String>();
            this.flowerUrls.clear();
            File[] files = this.flowerDir.listFiles();
            if (files == null) return;
            if (files.length != 0) {
                for (int i = 0; i < BackgroundUrls.flowerUrls.length; ++i) {
                    boolean found = false;
                    for (int j = 0; j < files.length; ++j) {
                        if (!BackgroundUrls.flowerUrls[i].substring(1 + BackgroundUrls.flowerUrls[i].lastIndexOf("/")).equals(files[j].getName())) continue;
                        found = true;
                        break;
                    }
                    if (!found) {
                        this.flowerNames.add(BackgroundUrls.flowerIconUrls[i]);
                        this.flowerUrls.add(BackgroundUrls.flowerUrls[i]);
                    }
                }
                return;
            }
            Collections.addAll(this.flowerNames, BackgroundUrls.flowerIconUrls);
            Collections.addAll(this.flowerUrls, BackgroundUrls.flowerUrls);
            return;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }

    /**
     * Same as loadConceptFiles for the love folder and the "love_background_" prefix, refilling
     * lovePaths.
     */
    private void loadLoveFiles() {
        try {
            this.lovePaths = new ArrayList<String>();
            this.lovePaths.clear();
            File[] files = this.loveDir.listFiles();
            if (files != null && files.length != 0) {
                String[] names = this.loveDir.list(new FilenameFilter() {

                    public boolean accept(File dir, String name) {
                        return name.startsWith("love_background_") && (name.endsWith("jpg") || name.endsWith("png"));
                    }
                });
                if (names != null) {
                    for (int i = 0; i < names.length; ++i) {
                        this.lovePaths.add(this.loveDir + "/" + names[i]);
                    }
                }
                return;
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }

    /**
     * Same as loadConceptAssets for the love URL arrays against the love folder.
     */
    private void loadLoveAssets() {
        try {
            this.loveNames = new ArrayList<String>();
            this.loveNames.clear();
            this.loveUrls = new ArrayList<String>();
            this.loveUrls.clear();
            File[] files = this.loveDir.listFiles();
            if (files == null) return;
            if (files.length != 0) {
                for (int i = 0; i < BackgroundUrls.loveUrls.length; ++i) {
                    boolean found = false;
                    for (int j = 0; j < files.length; ++j) {
                        if (!BackgroundUrls.loveUrls[i].substring(1 + BackgroundUrls.loveUrls[i].lastIndexOf("/")).equals(files[j].getName())) continue;
                        found = true;
                        break;
                    }
                    if (!found) {
                        this.loveNames.add(BackgroundUrls.loveIconUrls[i]);
                        this.loveUrls.add(BackgroundUrls.loveUrls[i]);
                    }
                }
                return;
            }
            Collections.addAll(this.loveNames, BackgroundUrls.loveIconUrls);
            Collections.addAll(this.loveUrls, BackgroundUrls.loveUrls);
            return;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }

    /**
     * Same as loadConceptFiles for the paint folder and the "paint_background_" prefix, refilling
     * paintPaths.
     */
    private void loadPaintFiles() {
        try {
            this.paintPaths = new ArrayList<String>();
            this.paintPaths.clear();
            File[] files = this.paintDir.listFiles();
            if (files != null && files.length != 0) {
                String[] names = this.paintDir.list(new FilenameFilter() {

                    public boolean accept(File dir, String name) {
                        return name.startsWith("paint_background_") && (name.endsWith("jpg") || name.endsWith("png"));
                    }
                });
                if (names != null) {
                    for (int i = 0; i < names.length; ++i) {
                        this.paintPaths.add(this.paintDir + "/" + names[i]);
                    }
                }
                return;
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }

    /**
     * Same as loadConceptAssets for the paint URL arrays against the paint folder.
     */
    private void loadPaintAssets() {
        try {
            this.paintNames = new ArrayList<String>();
            this.paintNames.clear();
            this.paintUrls = new ArrayList<String>();
            this.paintUrls.clear();
            File[] files = this.paintDir.listFiles();
            if (files == null) return;
            if (files.length != 0) {
                for (int i = 0; i < BackgroundUrls.paintUrls.length; ++i) {
                    boolean found = false;
                    for (int j = 0; j < files.length; ++j) {
                        if (!BackgroundUrls.paintUrls[i].substring(1 + BackgroundUrls.paintUrls[i].lastIndexOf("/")).equals(files[j].getName())) continue;
                        found = true;
                        break;
                    }
                    if (!found) {
                        this.paintNames.add(BackgroundUrls.paintIconUrls[i]);
                        this.paintUrls.add(BackgroundUrls.paintUrls[i]);
                    }
                }
                return;
            }
            Collections.addAll(this.paintNames, BackgroundUrls.paintIconUrls);
            Collections.addAll(this.paintUrls, BackgroundUrls.paintUrls);
            return;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }

    /**
     * Same as loadConceptFiles for the pattern folder and the "pattern_background_" prefix,
     * refilling patternPaths.
     */
    private void loadPatternFiles() {
        try {
            this.patternPaths = new ArrayList<String>();
            this.patternPaths.clear();
            File[] files = this.patternDir.listFiles();
            if (files != null && files.length != 0) {
                String[] names = this.patternDir.list(new FilenameFilter() {

                    public boolean accept(File dir, String name) {
                        return name.startsWith("pattern_background_") && (name.endsWith("jpg") || name.endsWith("png"));
                    }
                });
                if (names != null) {
                    for (int i = 0; i < names.length; ++i) {
                        this.patternPaths.add(this.patternDir + "/" + names[i]);
                    }
                }
                return;
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }

    /**
     * Same as loadConceptAssets for the pattern URL arrays against the pattern folder.
     */
    private void loadPatternAssets() {
        try {
            this.patternNames = new ArrayList<String>();
            this.patternNames.clear();
            this.patternUrls = new ArrayList<String>();
            this.patternUrls.clear();
            File[] files = this.patternDir.listFiles();
            if (files == null) return;
            if (files.length != 0) {
                for (int i = 0; i < BackgroundUrls.patternUrls.length; ++i) {
                    boolean found = false;
                    for (int j = 0; j < files.length; ++j) {
                        if (!BackgroundUrls.patternUrls[i].substring(1 + BackgroundUrls.patternUrls[i].lastIndexOf("/")).equals(files[j].getName())) continue;
                        found = true;
                        break;
                    }
                    if (!found) {
                        this.patternNames.add(BackgroundUrls.patternIconUrls[i]);
                        this.patternUrls.add(BackgroundUrls.patternUrls[i]);
                    }
                }
                return;
            }
            Collections.addAll(this.patternNames, BackgroundUrls.patternIconUrls);
            Collections.addAll(this.patternUrls, BackgroundUrls.patternUrls);
            return;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }

    /**
     * Rebuilds conceptItems and conceptKeys from scratch, then recounts conceptSlots and refills
     * conceptUrlMap; loadConceptFiles and loadConceptAssets must have run first. An exception,
     * such as an ad index beyond the list length, is printed and the steps after it are skipped.
     */
    private void rebuildConceptSection() {
        try
        {
            this.conceptItems.clear();
            this.conceptKeys.clear();

            // These three rows are positions 0 (gallery header), 1 (gallery and colour row) and 2
            // (concept header); getItemViewType and bindHeader rely on these fixed positions.
            this.conceptItems.add("");
            this.conceptItems.add("");
            this.conceptItems.add("");

            this.conceptKeys.add("");
            this.conceptKeys.add("");
            this.conceptKeys.add("");

            // Built-in resource ids come first; the click handler counts local tiles in this
            // order.
            Collections.addAll(this.conceptItems, ArtResourceIds.nameConceptBackgroundIds);

            // Saved files follow the built-ins, so together they form the local range that ends at
            // conceptEnd.
            for (int i = 0; i < conceptPaths.size(); ++i)
            {
                this.conceptItems.add(conceptPaths.get(i));
            }

            // Remote icon URLs come last, after every local tile of the section.
            for (int i = 0; i < conceptNames.size(); ++i)
            {
                this.conceptItems.add(conceptNames.get(i));
            }

            Collections.addAll(conceptKeys, ArtResourceIds.nameConceptBackgroundIds);
            for (int i = 0; i < conceptPaths.size(); ++i)
            {
                this.conceptKeys.add(conceptPaths.get(i));
            }

            for (int i = 0; i < conceptNames.size(); ++i)
            {
                this.conceptKeys.add(conceptNames.get(i));
            }

            // Ad placeholders go in when a preloaded ad exists or the device is online; inserting
            // in ascending order puts each null at its final index, since an insert shifts only
            // entries after it. E.g. 9 then 16: the second null lands at 16 counting the first.
            if (this.purchaseHelper != null)
            {
                this.conceptItems.add(conceptAdSlot1, null);
                this.conceptItems.add(conceptAdSlot2, null);
                this.conceptItems.add(conceptAdSlot3, null);
                this.conceptItems.add(conceptAdSlot4, null);

                // Keys get 0 at the same indexes so they stay aligned with items.
                this.conceptKeys.add(conceptAdSlot1, 0);
                this.conceptKeys.add(conceptAdSlot2, 0);
                this.conceptKeys.add(conceptAdSlot3, 0);
                this.conceptKeys.add(conceptAdSlot4, 0);


            } else if (ConnectionChecker.isConnected(this.getApplicationContext()))
            {
                // Same insertion as above, taken when there is no preloaded ad but the device is
                // online.
                this.conceptItems.add(conceptAdSlot1, null);
                this.conceptItems.add(conceptAdSlot2, null);
                this.conceptItems.add(conceptAdSlot3, null);
                this.conceptItems.add(conceptAdSlot4, null);

                this.conceptKeys.add(conceptAdSlot1, 0);
                this.conceptKeys.add(conceptAdSlot2, 0);
                this.conceptKeys.add(conceptAdSlot3, 0);
                this.conceptKeys.add(conceptAdSlot4, 0);

            }

            // The limits 2, 8 and 14 are where saved files reach the next ad row, the rows being
            // seven apart: 3 files give 1, 9 give 2, 15 give 3. A null list keeps the old count.
            if (this.conceptPaths == null) {}
            else if (this.conceptPaths.size() <= choice2) {
                this.conceptSlots = 0;
            }
            else if (this.conceptPaths.size() <= 8) {
                this.conceptSlots = 1;
            }
            else if (this.conceptPaths.size() <= 14) {
                this.conceptSlots = 2;
            }
            else {
                this.conceptSlots = 3;
            }
            // Rebuilt from the parallel name and URL lists; a missing URL index is printed and
            // that entry skipped instead of ending the loop.
            this.conceptUrlMap.clear();

            for (int i = 0; i < this.conceptNames.size(); ++i) {
                try
                {
                    this.conceptUrlMap.put(this.conceptNames.get(i), this.conceptUrls.get(i));
                }
                catch (IndexOutOfBoundsException e) { e.printStackTrace(); }
            }
        } catch (Exception exception) { exception.printStackTrace(); }
    }

    /**
     * Same as rebuildConceptSection for flowers, except the list starts with one header row and
     * ads go in at the relative altAdSlot indexes; onCreate and onDownloadFinished splice the
     * result into adapterItems at the section's start.
     */
    private void rebuildFlowerSection() {
        try {
            this.flowerItems.clear();
            this.flowerKeys.clear();
            // The single header row becomes position conceptItems.size() in adapterItems, where
            // getItemViewType and bindHeader expect the flower header.
            this.flowerItems.add("");
            this.flowerKeys.add("");
            Collections.addAll(this.flowerItems, ArtResourceIds.flowerBackgroundIds);
            for (int i = 0; i < this.flowerPaths.size(); ++i) {
                this.flowerItems.add(this.flowerPaths.get(i));
            }
            for (int i = 0; i < this.flowerNames.size(); ++i) {
                this.flowerItems.add(this.flowerNames.get(i));
            }
            Collections.addAll(this.flowerKeys, ArtResourceIds.flowerBackgroundIds);
            for (int i = 0; i < this.flowerPaths.size(); ++i) {
                this.flowerKeys.add(this.flowerPaths.get(i));
            }
            for (int i = 0; i < this.flowerNames.size(); ++i) {
                this.flowerKeys.add(this.flowerNames.get(i));
            }
            // Relative indexes 7, 14, 21, 28 count from this section's header, so the same values
            // serve all four later sections.
            if (this.purchaseHelper != null) {
                this.flowerItems.add(altAdSlot1, null);
                this.flowerItems.add(altAdSlot2, null);
                this.flowerItems.add(altAdSlot3, null);
                this.flowerItems.add(altAdSlot4, null);

                this.flowerKeys.add(altAdSlot1, 0);
                this.flowerKeys.add(altAdSlot2, 0);
                this.flowerKeys.add(altAdSlot3, 0);
                this.flowerKeys.add(altAdSlot4, 0);

            }
            else if (ConnectionChecker.isConnected(this.getApplicationContext())) {
                this.flowerItems.add(altAdSlot1, null);
                this.flowerItems.add(altAdSlot2, null);
                this.flowerItems.add(altAdSlot3, null);
                this.flowerItems.add(altAdSlot4, null);

                this.flowerKeys.add(altAdSlot1, 0);
                this.flowerKeys.add(altAdSlot2, 0);
                this.flowerKeys.add(altAdSlot3, 0);
                this.flowerKeys.add(altAdSlot4, 0);

            }
            // Same slot count thresholds as the concept section.
            if (this.flowerPaths == null) {}
            else if (this.flowerPaths.size() <= choice2) {
                this.flowerSlots = 0;
            }
            else if (this.flowerPaths.size() <= 8) {
                this.flowerSlots = 1;
            }
            else if (this.flowerPaths.size() <= 14) {
                this.flowerSlots = 2;
            }
            else {
                this.flowerSlots = 3;
            }
            this.flowerUrlMap.clear();
            for (int i = 0; i < this.flowerNames.size(); ++i) {
                try {
                    this.flowerUrlMap.put(this.flowerNames.get(i), this.flowerUrls.get(i));
                }
                catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Same as rebuildFlowerSection for the love lists, using the same relative ad indexes and
     * loveUrlMap.
     */
    private void rebuildLoveSection() {
        try {
            this.loveItems.clear();
            this.loveKeys.clear();
            this.loveItems.add("");
            this.loveKeys.add("");
            Collections.addAll(this.loveItems, ArtResourceIds.loveBackgroundIds);
            for (int i = 0; i < this.lovePaths.size(); ++i) {
                this.loveItems.add(this.lovePaths.get(i));
            }
            for (int i = 0; i < this.loveNames.size(); ++i) {
                this.loveItems.add(this.loveNames.get(i));
            }
            Collections.addAll(this.loveKeys, ArtResourceIds.loveBackgroundIds);
            for (int i = 0; i < this.lovePaths.size(); ++i) {
                this.loveKeys.add(this.lovePaths.get(i));
            }
            for (int i = 0; i < this.loveNames.size(); ++i) {
                this.loveKeys.add(this.loveNames.get(i));
            }
            if (this.purchaseHelper != null) {

                this.loveItems.add(altAdSlot1, null);
                this.loveItems.add(altAdSlot2, null);
                this.loveItems.add(altAdSlot3, null);
                this.loveItems.add(altAdSlot4, null);

                this.loveKeys.add(altAdSlot1, 0);
                this.loveKeys.add(altAdSlot2, 0);
                this.loveKeys.add(altAdSlot3, 0);
                this.loveKeys.add(altAdSlot4, 0);

            }
            else if (ConnectionChecker.isConnected(this.getApplicationContext())) {
                this.loveItems.add(altAdSlot1, null);
                this.loveItems.add(altAdSlot2, null);
                this.loveItems.add(altAdSlot3, null);
                this.loveItems.add(altAdSlot4, null);

                this.loveKeys.add(altAdSlot1, 0);
                this.loveKeys.add(altAdSlot2, 0);
                this.loveKeys.add(altAdSlot3, 0);
                this.loveKeys.add(altAdSlot4, 0);

            }
            if (this.lovePaths == null) {}
            else if (this.lovePaths.size() <= choice2) {
                this.loveSlots = 0;
            }
            else if (this.lovePaths.size() <= 8) {
                this.loveSlots = 1;
            }
            else if (this.lovePaths.size() <= 14) {
                this.loveSlots = 2;
            }
            else {
                this.loveSlots = 3;
            }
            this.loveUrlMap.clear();
            for (int i = 0; i < this.loveNames.size(); ++i) {
                try {
                    this.loveUrlMap.put(this.loveNames.get(i), this.loveUrls.get(i));
                }
                catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Same as rebuildFlowerSection for the paint lists, built from the waterPaintBackgroundIds
     * resource array.
     */
    private void rebuildPaintSection() {
        try {
            this.paintItems.clear();
            this.paintKeys.clear();
            this.paintItems.add("");
            this.paintKeys.add("");
            Collections.addAll(this.paintItems, ArtResourceIds.waterPaintBackgroundIds);
            for (int i = 0; i < this.paintPaths.size(); ++i) {
                this.paintItems.add(this.paintPaths.get(i));
            }
            for (int i = 0; i < this.paintNames.size(); ++i) {
                this.paintItems.add(this.paintNames.get(i));
            }
            Collections.addAll(this.paintKeys, ArtResourceIds.waterPaintBackgroundIds);
            for (int i = 0; i < this.paintPaths.size(); ++i) {
                this.paintKeys.add(this.paintPaths.get(i));
            }
            for (int i = 0; i < this.paintNames.size(); ++i) {
                this.paintKeys.add(this.paintNames.get(i));
            }
            if (this.purchaseHelper != null) {

                this.paintItems.add(altAdSlot1, null);
                this.paintItems.add(altAdSlot2, null);
                this.paintItems.add(altAdSlot3, null);
                this.paintItems.add(altAdSlot4, null);

                this.paintKeys.add(altAdSlot1, 0);
                this.paintKeys.add(altAdSlot2, 0);
                this.paintKeys.add(altAdSlot3, 0);
                this.paintKeys.add(altAdSlot4, 0);

            }
            else if (ConnectionChecker.isConnected(this.getApplicationContext())) {
                this.paintItems.add(altAdSlot1, null);
                this.paintItems.add(altAdSlot2, null);
                this.paintItems.add(altAdSlot3, null);
                this.paintItems.add(altAdSlot4, null);

                this.paintKeys.add(altAdSlot1, 0);
                this.paintKeys.add(altAdSlot2, 0);
                this.paintKeys.add(altAdSlot3, 0);
                this.paintKeys.add(altAdSlot4, 0);

            }

            if (this.paintPaths == null) {}
            else if (this.paintPaths.size() <= choice2) {
                this.paintSlots = 0;
            }
            else if (this.paintPaths.size() <= 8) {
                this.paintSlots = 1;
            }
            else if (this.paintPaths.size() <= 14) {
                this.paintSlots = 2;
            }
            else {
                this.paintSlots = 3;
            }
            this.paintUrlMap.clear();
            for (int i = 0; i < this.paintNames.size(); ++i) {
                try {
                    this.paintUrlMap.put(this.paintNames.get(i), this.paintUrls.get(i));
                }
                catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Same as rebuildFlowerSection for the pattern lists and patternUrlMap.
     */
    private void rebuildPatternSection() {
        try {
            this.patternItems.clear();
            this.patternKeys.clear();
            this.patternItems.add("");
            this.patternKeys.add("");
            Collections.addAll(this.patternItems, ArtResourceIds.patternBackgroundIds);
            for (int i = 0; i < this.patternPaths.size(); ++i) {
                this.patternItems.add(this.patternPaths.get(i));
            }
            for (int i = 0; i < this.patternNames.size(); ++i) {
                this.patternItems.add(this.patternNames.get(i));
            }
            Collections.addAll(this.patternKeys, ArtResourceIds.patternBackgroundIds);
            for (int i = 0; i < this.patternPaths.size(); ++i) {
                this.patternKeys.add(this.patternPaths.get(i));
            }
            for (int i = 0; i < this.patternNames.size(); ++i) {
                this.patternKeys.add(this.patternNames.get(i));
            }
            if (this.purchaseHelper != null) {

                this.patternItems.add(altAdSlot1, null);
                this.patternItems.add(altAdSlot2, null);
                this.patternItems.add(altAdSlot3, null);
                this.patternItems.add(altAdSlot4, null);

                this.patternKeys.add(altAdSlot1, 0);
                this.patternKeys.add(altAdSlot2, 0);
                this.patternKeys.add(altAdSlot3, 0);
                this.patternKeys.add(altAdSlot4, 0);
            }
            else if (ConnectionChecker.isConnected(this.getApplicationContext())) {
                this.patternItems.add(altAdSlot1, null);
                this.patternItems.add(altAdSlot2, null);
                this.patternItems.add(altAdSlot3, null);
                this.patternItems.add(altAdSlot4, null);

                this.patternKeys.add(altAdSlot1, 0);
                this.patternKeys.add(altAdSlot2, 0);
                this.patternKeys.add(altAdSlot3, 0);
                this.patternKeys.add(altAdSlot4, 0);
            }
            if (this.patternPaths == null) {}
            else if (this.patternPaths.size() <= choice2) {
                this.patternSlots = 0;
            }
            else if (this.patternPaths.size() <= 8) {
                this.patternSlots = 1;
            }
            else if (this.patternPaths.size() <= 14) {
                this.patternSlots = 2;
            }
            else {
                this.patternSlots = 3;
            }
            this.patternUrlMap.clear();
            for (int i = 0; i < this.patternNames.size(); ++i) {
                try {
                    this.patternUrlMap.put(this.patternNames.get(i), this.patternUrls.get(i));
                }
                catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Installs the toolbar as the action bar with the up button but without the built-in title,
     * draws the back icon, sends navigation taps to onBackPressed, and writes the title into a
     * separate TextView.
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.tool_bar_bg);
        final TextView textView = (TextView) this.findViewById(R.id.text_view_toolbar_title);
        this.setSupportActionBar(toolbar);
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setHomeButtonEnabled(true);
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        toolbar.setNavigationIcon(R.drawable.ic_back_icon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                onBackPressed();
            }
        });
        textView.setText("Backgrounds");
    }

    /**
     * Converts density-independent pixels with densityDpi / 160, truncating toward zero; e.g. 250
     * dp at 480 dpi gives 250 * 3 = 750 px.
     */
    public int dpToPx(float dp, Context context) {
        return (int)(dp * (context.getResources().getDisplayMetrics().densityDpi / 160.0f));
    }


    /**
     * Reads adapterItems by absolute position. View types: 0 gallery and colour row, 1 ad row, 2
     * header, 3 background tile; getItemViewType picks the type from fixed positions, section
     * sizes and ad slot fields, and onBindViewHolder dispatches on the holder class made for it.
     */
    private class BackgroundsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Header and ad rows are inflated with no parent, tiles and the gallery row with the
         * RecyclerView as parent but not attached; a type outside 0 to 3 returns null.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            RecyclerView.ViewHolder holder = null;
            if (viewType == 2) {
                View view = LayoutInflater.from(BackgroundsActivity.this).inflate(R.layout.header_view, null);
                holder = new HeaderHolder(view);
            } else if (viewType == 1) {
                View view = LayoutInflater.from(BackgroundsActivity.this).inflate(R.layout.ad_layout, null);
                holder = new AdHolder(view);
            } else if (viewType == 3) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.all_bgs_recycle_item_layout, viewGroup, false);
                holder = new BackgroundHolder(view);
            } else {
                if (viewType == 0) {
                    View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gallery_color_picker_view, viewGroup, false);
                    holder = new GalleryColorHolder(view);
                }
                return holder;
            }
            return holder;
        }

        /**
         * Dispatches by holder class; an exception from any bind is printed so it does not
         * propagate into the RecyclerView.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            try
            {
                if (holder instanceof HeaderHolder)
                {
                    ((HeaderHolder) holder).bindHeader(position);
                }
                else if (holder instanceof AdHolder)
                {
                    ((AdHolder) holder).bindAd(position);
                }
                else if (holder instanceof BackgroundHolder)
                {
                    ((BackgroundHolder) holder).bindBackground(position);
                } else
                {
                    if (holder instanceof GalleryColorHolder)
                    {
                        ((GalleryColorHolder) holder).bindClickListeners();
                    }
                }
            } catch (Exception e) { e.printStackTrace(); }
        }

        /**
         * The adapter holds no list of its own; changes to adapterItems appear only after a notify
         * call.
         */
        @Override
        public int getItemCount() {
            return BackgroundsActivity.this.adapterItems.size();
        }



        /**
         * One holder class for all four layouts: the constructor looks up every view any layout
         * might have, and those absent from the inflated layout stay null. The subclasses add
         * nothing; they exist so onBindViewHolder can tell the row kind by instanceof.
         */
        class BaseHolder extends RecyclerView.ViewHolder {
            CardView colorPickerCard;
            CardView galleryCard;
            private FrameLayout adPlaceholder;
            private TextView headerText;
            private ImageView allImgsView;
            private ImageView downloadIcon;
            private CardView allImgsCard;
            private CardView newTextCard;

            BaseHolder(View view) {
                super(view);
                this.headerText = (TextView) view.findViewById(R.id.textHeader);
                this.adPlaceholder = (FrameLayout) view.findViewById(R.id.popup_adplaceholder);
                this.allImgsCard = (CardView) view.findViewById(R.id.all_imgs_card);
                this.newTextCard = (CardView) view.findViewById(R.id.new_text_card);
                this.allImgsView = (ImageView) view.findViewById(R.id.iv_all_imgs);
                this.downloadIcon = (ImageView) view.findViewById(R.id.img_view_down);
                this.galleryCard = (CardView) view.findViewById(R.id.galleryCardView);
                this.colorPickerCard = (CardView) view.findViewById(R.id.colorPickerCardView);
            }


            /**
             * Wires the two cards of the gallery and colour row. Each tap plays the bounce
             * animation and acts only when it ends: the gallery card opens the custom gallery for
             * a result, the colour card opens the colour picker.
             */
            public void bindClickListeners(){

                galleryCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // A fresh animation per tap, so the listener attached below belongs to
                        // this tap only.
                        galleryAnimation = AnimationUtils.loadAnimation(BackgroundsActivity.this,R.anim.bounce_animation);
                        galleryCard.startAnimation(galleryAnimation);

                        galleryAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // The "blur" extra is passed as true; onActivityResult later reads
                                // the picked path from
                                // MyPhotoCustomGalleryActivity.selectedImagePath.
                                Intent intent = new Intent(getApplicationContext(), MyPhotoCustomGalleryActivity.class);
                                intent.putExtra("blur",true);
                                BackgroundsActivity.this.startActivityForResult(intent, galleryRequestCode);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }
                });

                colorPickerCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        colorAnimation = AnimationUtils.loadAnimation(BackgroundsActivity.this,R.anim.bounce_animation);
                        colorPickerCard.startAnimation(colorAnimation);

                        colorAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                try
                                {
                                    // The picker opens on the last chosen colour; on a pick,
                                    // "forward" starts the editor with type "color_selection" and
                                    // the colour value, "reverse" returns the same under the
                                    // reverse extra names and finishes.
                                    ColorPickerDialog dialog=new ColorPickerDialog(BackgroundsActivity.this, selectedColor, false,
                                            new ColorPickerDialog.OnColorPickedListener() {
                                                @Override
                                                public void onColorPicked(ColorPickerDialog dialog, int color)
                                                {
                                                    // Stored first so the next opening of the picker
                                                    // starts from this colour.
                                                    selectedColor=color;
                                                    if (direction.equals("forward"))
                                                    {
                                                        Intent intent = new Intent(BackgroundsActivity.this, MyFavouriteTextActivity.class);
                                                        intent.putExtra("coming_from_act", "bg_selection_act");
                                                        intent.putExtra("selctd_bg_type", "color_selection");
                                                        intent.putExtra("bg_color_val", selectedColor);
                                                        BackgroundsActivity.this.startActivity(intent);
                                                    }

                                                    else if (direction.equals("reverse"))
                                                    {
                                                        Intent intent = new Intent();
                                                        intent.putExtra("selected_bg_type_reverse", "color_selection");
                                                        intent.putExtra("color_value_reverse", selectedColor);
                                                        BackgroundsActivity.this.setResult(RESULT_OK, intent);
                                                        finish();
                                                    }

                                                }
                                            });
                                    dialog.show();
                                }
                                catch (Exception e) { e.printStackTrace(); }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }
                });
            }

            /**
             * Shows the UnifiedNativeAd stored at this position in a freshly inflated ad layout
             * inside the placeholder, full width and 250 dp tall. A null entry, an ad not yet
             * delivered, returns early and leaves the placeholder as it was; a non-ad entry fails
             * the cast and is printed.
             */
            public void bindAd(final int position)
            {
                try
                {
                    // Height is converted from 250 dp here, so the row height follows screen
                    // density.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                            (RelativeLayout.LayoutParams.MATCH_PARENT, dpToPx(250.0f, BackgroundsActivity.this.getApplicationContext()));
                    try
                    {
                        UnifiedNativeAd unifiedNativeAd = (UnifiedNativeAd) adapterItems.get(position);
                        // Null placeholders come from the rebuild methods and stay until
                        // refreshItemAt or loadNativeAd fills them.
                        if (unifiedNativeAd == null) return;

                        try
                        {
                            View view = BackgroundsActivity.this.getLayoutInflater().inflate(R.layout.ad_unified, null);
                            UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) view.findViewById(R.id.ad);
                            bindNativeAd(unifiedNativeAd, unifiedNativeAdView);
                            // Old ad views are removed first because holders are reused across ad
                            // positions.
                            this.adPlaceholder.removeAllViews();
                            this.adPlaceholder.addView(view);
                            this.adPlaceholder.setLayoutParams(layoutParams);
                            this.adPlaceholder.invalidate();
                            return;
                        }
                        catch (Exception exception) { exception.printStackTrace(); return; }
                    }
                    catch (Exception exception) { exception.printStackTrace(); return; }
                }
                catch (Exception exception) { exception.printStackTrace(); }
            }

            /**
             * Loads the tile image, sets its badges and its click handler. The image source is
             * whatever adapterItems holds, a resource id, a file path or an icon URL, passed
             * straight to Glide. Before that it recomputes the five *End values that the badge and
             * click code compare against.
             */
            public void bindBackground(final int position) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth / 2, screenWidth / 2);
                this.allImgsView.setLayoutParams(layoutParams);
                this.allImgsView.setScaleType(ImageView.ScaleType.FIT_XY);
                // Ad-free list: no *Slots or *Bias, since no ad rows sit among the tiles;
                // conceptEnd = 2 + 11 + saved files, e.g. 16 with 3 saved concept files.
                if (BackgroundsAdapter.this.getItemCount() == 5 * ( BackgroundUrls.conceptIconUrls.length + fixedSlotCount) + headerSlotCount) {
                    if (conceptPaths != null) {
                        conceptEnd = headerSlotCount + (fixedSlotCount + conceptPaths.size());
                    }
                    else {
                        conceptEnd = headerSlotCount + fixedSlotCount;
                    }
                    if (flowerPaths != null) {
                        // Later sections start at the sum of the earlier section sizes; flowerEnd
                        // = conceptItems.size() + 11 + saved flower files.
                        flowerEnd = conceptItems.size() + (fixedSlotCount + flowerPaths.size());
                    }
                    else {
                        flowerEnd = fixedSlotCount + conceptItems.size();
                    }
                    if (lovePaths != null) {
                        loveEnd = flowerItems.size() + (conceptItems.size() + (fixedSlotCount + lovePaths.size()));
                    }
                    else {
                        loveEnd = flowerItems.size() + (fixedSlotCount + conceptItems.size());
                    }
                    if (paintPaths != null) {
                        paintEnd = loveItems.size() + (flowerItems.size() + (conceptItems.size() + (fixedSlotCount + paintPaths.size())));
                    }
                    else {
                        paintEnd = loveItems.size() + (fixedSlotCount + (flowerItems.size() + conceptItems.size()));
                    }
                    if (patternPaths != null) {
                        patternEnd = paintItems.size() + (loveItems.size() + (flowerItems.size() + (conceptItems.size() + (fixedSlotCount + patternPaths.size()))));
                    }
                    else {
                        patternEnd = paintItems.size() + (loveItems.size() + (flowerItems.size() + (fixedSlotCount + conceptItems.size())));
                    }
                }
                else {
                    // With ad rows present, the ad rows among saved files and the fixed bias are
                    // added; e.g. 9 saved concept files give 2 + 11 + 9 + 2 + 1 = 25.
                    if (conceptPaths != null) {
                        conceptEnd = headerSlotCount + fixedSlotCount + conceptPaths.size() + conceptSlots + conceptBias;

                    }
                    else {
                        conceptEnd = headerSlotCount + fixedSlotCount + conceptSlots + conceptBias;
                    }
                    if (flowerPaths != null) {
                        // Same pattern offset by the concept section's size, e.g. 37 + 11 + 3 + 1
                        // + 1 = 53 with 3 saved flower files.
                        flowerEnd = conceptItems.size() + fixedSlotCount + flowerPaths.size() + flowerSlots + flowerBias;
                    }
                    else {
                        flowerEnd = conceptItems.size() + fixedSlotCount + flowerSlots + flowerBias;
                    }
                    if (lovePaths != null) {
                        loveEnd = flowerItems.size() + conceptItems.size() + fixedSlotCount + lovePaths.size() + loveSlots + loveBias;
                    }
                    else {
                        loveEnd = flowerItems.size() + conceptItems.size() + fixedSlotCount + loveSlots + loveBias;
                    }
                    if (paintPaths != null) {
                        paintEnd = loveItems.size() + flowerItems.size() + conceptItems.size() + fixedSlotCount + paintPaths.size() + paintSlots + paintBias;
                    }
                    else {
                        paintEnd = loveItems.size() + flowerItems.size() + conceptItems.size() + fixedSlotCount + paintSlots + paintBias;
                    }
                    if (patternPaths != null) {
                        patternEnd = paintItems.size() + loveItems.size() + flowerItems.size() + conceptItems.size() + fixedSlotCount + patternPaths.size() + patternSlots + patternBias;
                    }
                    else {
                        patternEnd = paintItems.size() + loveItems.size() + flowerItems.size() + conceptItems.size() + fixedSlotCount + patternSlots + patternBias;
                    }
                }
                // thumbnail(0.1f) shows a tenth-size version while the full image loads; the
                // placeholder covers the time before either is ready.
                Glide.with(BackgroundsActivity.this).load(BackgroundsActivity.this.adapterItems.get(position)).thumbnail(0.1f).skipMemoryCache(false).placeholder(R.drawable.loading_image).into(this.allImgsView);
                // Local concept tiles: no download icon, and the 'new' badge only on the last
                // local tile when the concept flag is set, which onDownloadFinished does after a
                // save.
                if (position < BackgroundsActivity.this.conceptEnd) {
                    this.downloadIcon.setVisibility(View.GONE);
                    this.newTextCard.setVisibility(View.GONE);
                    // The badge is hidden first in every case, so a recycled holder never keeps a
                    // badge from another position.
                    if (prefs.getBoolean("newFrameConcept", false)) {
                        if (position != BackgroundsActivity.this.conceptEnd - choice1) {
                            this.newTextCard.setVisibility(View.GONE);
                        }
                        else {
                            this.newTextCard.setVisibility(View.VISIBLE);
                        }
                    }
                }
                else if (position > BackgroundsActivity.this.conceptItems.size() - choice1 && position < BackgroundsActivity.this.flowerEnd) {
                    // The flower range starts right after the concept section; its header position
                    // never reaches here because headers use another holder type.
                    this.downloadIcon.setVisibility(View.GONE);
                    this.newTextCard.setVisibility(View.GONE);
                    if (BackgroundsActivity.this.prefs.getBoolean("newFrameFlower", false)) {
                        if (position != BackgroundsActivity.this.flowerEnd - choice1) {
                            this.newTextCard.setVisibility(View.GONE);
                        }
                        else {
                            this.newTextCard.setVisibility(View.VISIBLE);
                        }
                    }
                }
                else if (position > BackgroundsActivity.this.conceptItems.size() + BackgroundsActivity.this.flowerItems.size() - choice1 && position < BackgroundsActivity.this.loveEnd) {
                    // Love local range: after the concept and flower sections, below loveEnd.
                    this.downloadIcon.setVisibility(View.GONE);
                    this.newTextCard.setVisibility(View.GONE);
                    if (BackgroundsActivity.this.prefs.getBoolean("newFrameLove", false)) {
                        if (position != BackgroundsActivity.this.loveEnd - choice1) {
                            this.newTextCard.setVisibility(View.GONE);
                        }
                        else {
                            this.newTextCard.setVisibility(View.VISIBLE);
                        }
                    }
                }
                else if (position > BackgroundsActivity.this.conceptItems.size() + BackgroundsActivity.this.flowerItems.size() + BackgroundsActivity.this.loveItems.size() - choice1 && position < BackgroundsActivity.this.paintEnd) {
                    // Paint local range: after the first three sections, below paintEnd.
                    this.downloadIcon.setVisibility(View.GONE);
                    this.newTextCard.setVisibility(View.GONE);
                    if (BackgroundsActivity.this.prefs.getBoolean("newFramePaint", false)) {
                        if (position != BackgroundsActivity.this.paintEnd - choice1) {
                            this.newTextCard.setVisibility(View.GONE);
                        }
                        else {
                            this.newTextCard.setVisibility(View.VISIBLE);
                        }
                    }
                }
                else if (position > BackgroundsActivity.this.conceptItems.size() + BackgroundsActivity.this.flowerItems.size() + BackgroundsActivity.this.loveItems.size() + BackgroundsActivity.this.paintItems.size() - choice1 && position < BackgroundsActivity.this.patternEnd) {
                    // Pattern local range: after the first four sections, below patternEnd.
                    this.downloadIcon.setVisibility(View.GONE);
                    this.newTextCard.setVisibility(View.GONE);
                    if (BackgroundsActivity.this.prefs.getBoolean("newFramePattern", false)) {
                        if (position != BackgroundsActivity.this.patternEnd - choice1) {
                            this.newTextCard.setVisibility(View.GONE);
                        }
                        else {
                            this.newTextCard.setVisibility(View.VISIBLE);
                        }
                    }
                }
                else {
                    // Anything left is a remote icon, marked with the download icon and never
                    // badged.
                    this.downloadIcon.setVisibility(View.VISIBLE);
                    this.newTextCard.setVisibility(View.GONE);
                }
                // Tests run in list order: below a section's *End the tile is local and is
                // selected; below the running total of section sizes it is a remote icon and is
                // downloaded; otherwise the next section is tried.
                this.allImgsCard.setOnClickListener(new View.OnClickListener() {

                    public void onClick(final View view) {
                        // Local concept tile: itemIndex subtracts one more for each concept ad row
                        // before the position, then userBgPosition subtracts the two rows before
                        // the first tile. E.g. position 10, past the ad at 9: 10 − 2 = 8, then 8 −
                        // 2 = 6.
                        if (position < BackgroundsActivity.this.conceptEnd) {
                            int itemIndex = 0;
                            // With no ad rows, the three leading rows are removed in two steps, 1
                            // here and headerSlotCount below.
                            if (BackgroundsActivity.this.adapter.getItemCount() == 5 * ( BackgroundUrls.conceptIconUrls.length + fixedSlotCount) + headerSlotCount) {
                                itemIndex = position - choice1;
                            }
                            else if (position < BackgroundsActivity.this.conceptAdSlot1) {
                                itemIndex = position - choice1;
                            }
                            else if (position < BackgroundsActivity.this.conceptAdSlot2) {
                                itemIndex = position - choice2;
                            }
                            else if (position < BackgroundsActivity.this.conceptAdSlot3) {
                                itemIndex = position - choice3;
                            }
                            else if (position < BackgroundsActivity.this.conceptAdSlot4) {
                                itemIndex = position - choice4;
                            }
                            else {
                                itemIndex = position - (1 + choice4);
                            }
                            // headerSlotCount removes the remaining leading rows, leaving a
                            // zero-based index among the section's local tiles.
                            userBgPosition = itemIndex - BackgroundsActivity.this.headerSlotCount;
                            newTextCard.setVisibility(View.GONE);
                            // Selecting a concept tile clears its 'new' flag so the badge does not
                            // return on the next bind.
                            prefsEditor.putBoolean("newFrameConcept", false);
                            prefsEditor.apply();

                            // The selection is sent only when AdHelper.showAd reports onAdClosed;
                            // userBgPosition is read at that moment.
                            AdHelper.AdCallback adCallback=new AdHelper.AdCallback() {
                                @Override
                                public void onAdClosed() {
                                    if (direction.equals("forward"))
                                    {
                                        Intent intent = new Intent(BackgroundsActivity.this, MyFavouriteTextActivity.class);
                                        intent.putExtra("coming_from_act", "bg_selection_act");
                                        intent.putExtra("selctd_bg_type", "concept_bg");
                                        intent.putExtra("user_bg_position", userBgPosition);
                                        BackgroundsActivity.this.startActivity(intent);
                                    }
                                    else if(direction.equals("reverse"))
                                    {
                                        Intent intent = new Intent();
                                        intent.putExtra("selected_bg_type_reverse","concept_bg");
                                        intent.putExtra("background_pos_reverse",userBgPosition);
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                }
                            };
                            AdHelper.showAd(BackgroundsActivity.this, adCallback, 0);
                            return;
                        }
                        int itemIndex;
                        Dialog dialog;
                        // Remote concept icon: needs a connection; the item's toString is the icon
                        // URL, which conceptUrlMap turns into the full-image URL inside the task.
                        // Offline, a no-title dialog from check_internet_dialog_layout is shown
                        // instead.
                        if (position < BackgroundsActivity.this.conceptItems.size()) {
                            if (ConnectionChecker.isConnected(BackgroundsActivity.this)) {
                                BackgroundsActivity.this.prefsEditor.putBoolean("newFrameConcept", false);
                                BackgroundsActivity.this.prefsEditor.apply();
                                try {
                                    // downloadDir must be set before execute, because the task's
                                    // worker thread reads it when saving.
                                    BackgroundsActivity.this.downloadDir = new File(Environment.getExternalStorageDirectory().toString() + "/Name And Photo Art Editor/.Concept Images");
                                    if (!BackgroundsActivity.this.downloadDir.exists()) {
                                        BackgroundsActivity.this.downloadDir.mkdirs();
                                    }
                                    // execute takes an empty argument array; the URL and map come
                                    // through the constructor.
                                    new ImageDownloadTask(BackgroundType.CONCEPT_BGS, BackgroundsActivity.this.adapterItems.get(position).toString(), BackgroundsActivity.this.conceptUrlMap, "concept_bg").execute(new String[0]);
                                }
                                catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                            }
                            else {
                                // Built fresh per offline tap with a transparent window
                                // background; it is not kept anywhere.
                                dialog = new Dialog(BackgroundsActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(((LayoutInflater) BackgroundsActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.check_internet_dialog_layout, null));
                                dialog.getWindow().setBackgroundDrawableResource(R.color.Transparent);
                                dialog.show();
                            }
                            return;
                        }
                        else if (position < BackgroundsActivity.this.flowerEnd) {
                            // Same offset steps as for concept, against the flower ad rows;
                            // subtracting conceptItems.size() then makes the index
                            // section-relative. E.g. with 37 concept entries, position 46 past the
                            // ad at 44 gives 46 − 2 − 37 = 7.
                            itemIndex = 0;
                            if (BackgroundsActivity.this.adapter.getItemCount() == 5 * ( BackgroundUrls.conceptIconUrls.length + fixedSlotCount) + headerSlotCount) {
                                itemIndex = position - choice1;
                            }
                            else if (position < BackgroundsActivity.this.flowerAdSlot1) {
                                itemIndex = position - choice1;
                            }
                            else if (position < BackgroundsActivity.this.flowerAdSlot2) {
                                itemIndex = position - choice2;
                            }
                            else if (position < BackgroundsActivity.this.flowerAdSlot3) {
                                itemIndex = position - choice3;
                            }
                            else if (position < BackgroundsActivity.this.flowerAdSlot4) {
                                itemIndex = position - choice4;
                            }
                            else {
                                itemIndex = position - (1 + choice4);
                            }
                            // Subtracting the concept section's size leaves the header row counted
                            // once, matching the single choice1 subtracted in the ad-free branch.
                            userBgPosition = itemIndex - conceptItems.size();
                            newTextCard.setVisibility(View.GONE);
                            prefsEditor.putBoolean("newFrameFlower", false);
                            prefsEditor.apply();

                            AdHelper.AdCallback adCallback=new AdHelper.AdCallback() {
                                @Override
                                public void onAdClosed() {
                                    if (direction.equals("forward"))
                                    {
                                        Intent intent = new Intent(BackgroundsActivity.this, MyFavouriteTextActivity.class);
                                        intent.putExtra("coming_from_act", "bg_selection_act");
                                        intent.putExtra("selctd_bg_type", "flower_bg");
                                        intent.putExtra("user_bg_position", userBgPosition);
                                        BackgroundsActivity.this.startActivity(intent);
                                    }
                                    else if(direction.equals("reverse"))
                                    {
                                        Intent intent = new Intent();
                                        intent.putExtra("selected_bg_type_reverse","flower_bg");
                                        intent.putExtra("background_pos_reverse",userBgPosition);
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                }
                            };
                            // Same deferred selection as for concept, with type "flower_bg".
                            AdHelper.showAd(BackgroundsActivity.this, adCallback, 0);


                            return;
                        }
                        else if (position < BackgroundsActivity.this.conceptItems.size() + BackgroundsActivity.this.flowerItems.size()) {
                            // Remote flower icon: downloads into the flower folder through
                            // flowerUrlMap when online, otherwise shows the no-connection dialog.
                            if (ConnectionChecker.isConnected(BackgroundsActivity.this)) {
                                BackgroundsActivity.this.prefsEditor.putBoolean("newFrameFlower", false);
                                BackgroundsActivity.this.prefsEditor.apply();
                                try {
                                    BackgroundsActivity.this.downloadDir = new File(Environment.getExternalStorageDirectory().toString() + "/Name And Photo Art Editor/.Flower Images");
                                    if (!BackgroundsActivity.this.downloadDir.exists()) {
                                        BackgroundsActivity.this.downloadDir.mkdirs();
                                    }
                                    new ImageDownloadTask(BackgroundType.FLOWER_BGS, BackgroundsActivity.this.adapterItems.get(position).toString(), BackgroundsActivity.this.flowerUrlMap, "flower_bg").execute(new String[0]);
                                }
                                catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                            }
                            else {
                                dialog = new Dialog(BackgroundsActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(((LayoutInflater) BackgroundsActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.check_internet_dialog_layout, null));
                                dialog.getWindow().setBackgroundDrawableResource(R.color.Transparent);
                                dialog.show();
                            }
                            return;
                        }
                        else if (position < BackgroundsActivity.this.loveEnd) {
                            // Love local tile: same offset steps against the love ad rows.
                            itemIndex = 0;
                            if (BackgroundsActivity.this.adapter.getItemCount() == 5 * ( BackgroundUrls.conceptIconUrls.length + fixedSlotCount) + headerSlotCount) {
                                itemIndex = position - choice1;
                            }
                            else if (position < BackgroundsActivity.this.loveAdSlot1) {
                                itemIndex = position - choice1;
                            }
                            else if (position < BackgroundsActivity.this.loveAdSlot2) {
                                itemIndex = position - choice2;
                            }
                            else if (position < BackgroundsActivity.this.loveAdSlot3) {
                                itemIndex = position - choice3;
                            }
                            else if (position < BackgroundsActivity.this.loveAdSlot4) {
                                itemIndex = position - choice4;
                            }
                            else {
                                itemIndex = position - (1 + choice4);
                            }
                            // Subtracting the concept and flower section sizes leaves the
                            // love-section index.
                            userBgPosition = itemIndex - conceptItems.size() - flowerItems.size();
                            newTextCard.setVisibility(View.GONE);
                            prefsEditor.putBoolean("newFrameLove", false);
                            prefsEditor.apply();


                            AdHelper.AdCallback adCallback=new AdHelper.AdCallback() {
                                @Override
                                public void onAdClosed() {
                                    if (direction.equals("forward"))
                                    {
                                        Intent intent = new Intent(BackgroundsActivity.this, MyFavouriteTextActivity.class);
                                        intent.putExtra("coming_from_act", "bg_selection_act");
                                        intent.putExtra("selctd_bg_type", "love_bg");
                                        intent.putExtra("user_bg_position", userBgPosition);
                                        BackgroundsActivity.this.startActivity(intent);
                                    }
                                    else if(direction.equals("reverse")){
                                        Intent intent = new Intent();
                                        intent.putExtra("selected_bg_type_reverse","love_bg");
                                        intent.putExtra("background_pos_reverse",userBgPosition);
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                }

                            };
                            AdHelper.showAd(BackgroundsActivity.this, adCallback, 0);

                            return;
                        }
                        else if (position < BackgroundsActivity.this.conceptItems.size() + BackgroundsActivity.this.flowerItems.size() + BackgroundsActivity.this.loveItems.size()) {
                            // Remote love icon: downloads into the love folder through loveUrlMap
                            // when online.
                            if (ConnectionChecker.isConnected(BackgroundsActivity.this)) {
                                BackgroundsActivity.this.prefsEditor.putBoolean("newFrameLove", false);
                                BackgroundsActivity.this.prefsEditor.apply();
                                try {
                                    BackgroundsActivity.this.downloadDir = new File(Environment.getExternalStorageDirectory().toString() + "/Name And Photo Art Editor/.Love Images");
                                    if (!BackgroundsActivity.this.downloadDir.exists()) {
                                        BackgroundsActivity.this.downloadDir.mkdirs();
                                    }
                                    new ImageDownloadTask(BackgroundType.LOVE_BGS, BackgroundsActivity.this.adapterItems.get(position).toString(), BackgroundsActivity.this.loveUrlMap, "love_bg").execute(new String[0]);
                                }
                                catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                            }
                            else {
                                dialog = new Dialog(BackgroundsActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(((LayoutInflater) BackgroundsActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.check_internet_dialog_layout, null));
                                dialog.getWindow().setBackgroundDrawableResource(R.color.Transparent);
                                dialog.show();
                            }
                            return;
                        }
                        else if (position < BackgroundsActivity.this.paintEnd) {
                            // Paint local tile: same offset steps against the paint ad rows.
                            itemIndex = 0;
                            if (BackgroundsActivity.this.adapter.getItemCount() == 5 * ( BackgroundUrls.conceptIconUrls.length + fixedSlotCount) + headerSlotCount) {
                                itemIndex = position - choice1;
                            }
                            else if (position < BackgroundsActivity.this.paintAdSlot1) {
                                itemIndex = position - choice1;
                            }
                            else if (position < BackgroundsActivity.this.paintAdSlot2) {
                                itemIndex = position - choice2;
                            }
                            else if (position < BackgroundsActivity.this.paintAdSlot3) {
                                itemIndex = position - choice3;
                            }
                            else if (position < BackgroundsActivity.this.paintAdSlot4) {
                                itemIndex = position - choice4;
                            }
                            else {
                                itemIndex = position - (1 + choice4);
                            }
                            // Subtracting the three earlier section sizes leaves the paint-section
                            // index.
                            userBgPosition = itemIndex - conceptItems.size() - flowerItems.size() - loveItems.size();
                            newTextCard.setVisibility(View.GONE);
                            prefsEditor.putBoolean("newFramePaint", false);
                            prefsEditor.apply();

                            AdHelper.AdCallback adCallback=new AdHelper.AdCallback() {
                                @Override
                                public void onAdClosed() {
                                    if (direction.equals("forward"))
                                    {
                                        Intent intent = new Intent(BackgroundsActivity.this, MyFavouriteTextActivity.class);
                                        intent.putExtra("coming_from_act", "bg_selection_act");
                                        intent.putExtra("selctd_bg_type", "paint_bg");
                                        intent.putExtra("user_bg_position", userBgPosition);
                                        BackgroundsActivity.this.startActivity(intent);
                                    }
                                    else if(direction.equals("reverse")){
                                        Intent intent = new Intent();
                                        intent.putExtra("selected_bg_type_reverse","paint_bg");
                                        intent.putExtra("background_pos_reverse",userBgPosition);
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                }
                            };
                            AdHelper.showAd(BackgroundsActivity.this, adCallback, 0);


                            return;
                        }
                        else if (position < BackgroundsActivity.this.conceptItems.size() + BackgroundsActivity.this.flowerItems.size() + BackgroundsActivity.this.loveItems.size() + BackgroundsActivity.this.paintItems.size()) {
                            if (ConnectionChecker.isConnected(BackgroundsActivity.this)) {
                                BackgroundsActivity.this.prefsEditor.putBoolean("newFramePaint", false);
                                BackgroundsActivity.this.prefsEditor.apply();
                                try {
                                    BackgroundsActivity.this.downloadDir = new File(Environment.getExternalStorageDirectory().toString() + "/Name And Photo Art Editor/.Paint Images");
                                    if (!BackgroundsActivity.this.downloadDir.exists()) {
                                        BackgroundsActivity.this.downloadDir.mkdirs();
                                    }
                                    new ImageDownloadTask(BackgroundType.PAINT_BGS, BackgroundsActivity.this.adapterItems.get(position).toString(), BackgroundsActivity.this.paintUrlMap, "paint_bg").execute(new String[0]);
                                }
                                catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                            }
                            else {
                                dialog = new Dialog(BackgroundsActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(((LayoutInflater) BackgroundsActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.check_internet_dialog_layout, null));
                                dialog.getWindow().setBackgroundDrawableResource(R.color.Transparent);
                                dialog.show();
                            }
                            return;
                        }
                        else if (position < BackgroundsActivity.this.patternEnd) {
                            // Pattern local tile: same offset steps against the pattern ad rows.
                            itemIndex = 0;
                            if (BackgroundsActivity.this.adapter.getItemCount() == 5 * ( BackgroundUrls.conceptIconUrls.length + fixedSlotCount) + headerSlotCount) {
                                itemIndex = position - choice1;
                            }
                            else if (position < BackgroundsActivity.this.patternAdSlot1) {
                                itemIndex = position - choice1;
                            }
                            else if (position < BackgroundsActivity.this.patternAdSlot2) {
                                itemIndex = position - choice2;
                            }
                            else if (position < BackgroundsActivity.this.patternAdSlot3) {
                                itemIndex = position - choice3;
                            }
                            else if (position < BackgroundsActivity.this.patternAdSlot4) {
                                itemIndex = position - choice4;
                            }
                            else {
                                itemIndex = position - (1 + choice4);
                            }
                            // Subtracting the four earlier section sizes leaves the
                            // pattern-section index.
                            userBgPosition = itemIndex - conceptItems.size() - flowerItems.size() - loveItems.size() - paintItems.size();
                            newTextCard.setVisibility(View.GONE);
                            prefsEditor.putBoolean("newFramePattern", false);
                            prefsEditor.apply();


                            AdHelper.AdCallback adCallback=new AdHelper.AdCallback() {
                                @Override
                                public void onAdClosed() {
                                    if (direction.equals("forward"))
                                    {
                                        Intent intent = new Intent(BackgroundsActivity.this, MyFavouriteTextActivity.class);
                                        intent.putExtra("coming_from_act", "bg_selection_act");
                                        intent.putExtra("selctd_bg_type", "pattern_bg");
                                        intent.putExtra("user_bg_position", userBgPosition);
                                        BackgroundsActivity.this.startActivity(intent);
                                    }
                                    else if(direction.equals("reverse")){
                                        Intent intent = new Intent();
                                        intent.putExtra("selected_bg_type_reverse","pattern_bg");
                                        intent.putExtra("background_pos_reverse",userBgPosition);
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                }

                            };
                            AdHelper.showAd(BackgroundsActivity.this, adCallback, 0);


                            return;
                        }
                        else if (position < BackgroundsActivity.this.conceptItems.size() + BackgroundsActivity.this.flowerItems.size() + BackgroundsActivity.this.loveItems.size() + BackgroundsActivity.this.paintItems.size() + BackgroundsActivity.this.patternItems.size()) {
                            // The last range ends at the list end; remote pattern icons download
                            // into the pattern folder through patternUrlMap.
                            if (ConnectionChecker.isConnected(BackgroundsActivity.this)) {
                                BackgroundsActivity.this.prefsEditor.putBoolean("newFramePattern", false);
                                BackgroundsActivity.this.prefsEditor.apply();
                                try {
                                    BackgroundsActivity.this.downloadDir = new File(Environment.getExternalStorageDirectory().toString() + "/Name And Photo Art Editor/.Pattern Images");
                                    if (!BackgroundsActivity.this.downloadDir.exists()) {
                                        BackgroundsActivity.this.downloadDir.mkdirs();
                                    }
                                    new ImageDownloadTask(BackgroundType.PATTERN_BGS, BackgroundsActivity.this.adapterItems.get(position).toString(), BackgroundsActivity.this.patternUrlMap, "pattern_bg").execute(new String[0]);
                                }
                                catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                            }
                            else {
                                dialog = new Dialog(BackgroundsActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(((LayoutInflater) BackgroundsActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.check_internet_dialog_layout, null));
                                dialog.getWindow().setBackgroundDrawableResource(R.color.Transparent);
                                dialog.show();
                            }
                        }
                    }
                });
            }

            /**
             * Chooses the header text by position: 0 gallery and colour, 2 concept, and each later
             * section's start, the sum of the sizes before it. Any other header position falls to
             * the pattern title, the one header start left.
             */
            public void bindHeader(int position) {
                TextView textView;
                if (position == 0) {
                    textView = this.headerText;
                    Resources resources = BackgroundsActivity.this.getResources();
                    textView.setText(resources.getString(R.string.gallery_color));
                    return;
                }
                if (position == 2) {
                    textView = this.headerText;
                    Resources resources = BackgroundsActivity.this.getResources();
                    textView.setText(resources.getString(R.string.concept_backgrounds));
                    return;
                }
                // The flower header sits where the concept section ends.
                if (position == BackgroundsActivity.this.conceptItems.size()) {
                    textView = this.headerText;
                    Resources resources = BackgroundsActivity.this.getResources();
                    textView.setText(resources.getString(R.string.flower_backgrounds));
                    return;
                }
                if (position == BackgroundsActivity.this.conceptItems.size() + BackgroundsActivity.this.flowerItems.size()) {
                    textView = this.headerText;
                    Resources resources = BackgroundsActivity.this.getResources();
                    textView.setText(resources.getString(R.string.love_backgrounds));
                    return;
                }
                if (position == BackgroundsActivity.this.conceptItems.size() + BackgroundsActivity.this.flowerItems.size() + BackgroundsActivity.this.loveItems.size()) {
                    textView = this.headerText;
                    Resources resources = BackgroundsActivity.this.getResources();
                    textView.setText(resources.getString(R.string.paint_backgrounds));
                    return;
                }
                // Reached for the pattern section's start, at the sum of the first four section
                // sizes.
                this.headerText.setText(BackgroundsActivity.this.getResources().getString(R.string.pattern_backgrounds));
            }
        }


        /**
         * Marker subclasses: each lets onBindViewHolder pick the bind method by instanceof while
         * BaseHolder does the view lookups.
         */
        private class GalleryColorHolder extends BaseHolder {
            public GalleryColorHolder(View view) {
                super(view);
            }
        }

        private class AdHolder extends BaseHolder {
            public AdHolder(View view) {
                super(view);
            }
        }

        private class BackgroundHolder extends BaseHolder {
            public BackgroundHolder(View view) {
                super(view);
            }
        }

        private class HeaderHolder extends BaseHolder {
            public HeaderHolder(View view) {
                super(view);

            }
        }


        /**
         * Classifies a position: 2 for headers at 0, 2 and each section start, 0 for the gallery
         * row at 1, 1 for any of the twenty ad positions, 3 otherwise. Which branch applies
         * depends on purchaseHelper and connectivity, and two branches also change state,
         * including from the span lookup.
         */
        @Override
        public int getItemViewType(int n) {
            // With a preloaded ad source the ad rows were inserted at build time, so the fixed ad
            // positions are reported as ads directly.
            if (BackgroundsActivity.this.purchaseHelper != null) {
                // Header checks come first, so a position that is both a section start and an ad
                // position counts as a header.
                if (n == 0 || n == 2 || n == BackgroundsActivity.this.conceptItems.size() ||
                    n == BackgroundsActivity.this.conceptItems.size() + BackgroundsActivity.this.flowerItems.size() ||
                    n == BackgroundsActivity.this.conceptItems.size()
                    + BackgroundsActivity.this.flowerItems.size()
                    + BackgroundsActivity.this.loveItems.size() ||
                    n == BackgroundsActivity.this.conceptItems.size() +
                        BackgroundsActivity.this.flowerItems.size() +
                        BackgroundsActivity.this.loveItems.size() +
                        BackgroundsActivity.this.paintItems.size()) {
                        return 2;
                }
                // Position 1 is the gallery and colour row in every branch.
                if (n == 1) {
                    return 0;
                } else if (n == BackgroundsActivity.this.conceptAdSlot1 || n ==
                            BackgroundsActivity.this.conceptAdSlot2 || n ==
                            BackgroundsActivity.this.conceptAdSlot3 || n ==
                            BackgroundsActivity.this.conceptAdSlot4 ||
                        n == BackgroundsActivity.this.flowerAdSlot1 ||
                            n == BackgroundsActivity.this.flowerAdSlot2 || n ==
                            BackgroundsActivity.this.flowerAdSlot3 || n ==
                            BackgroundsActivity.this.flowerAdSlot4 ||
                        n == BackgroundsActivity.this.loveAdSlot1 ||
                            n == BackgroundsActivity.this.loveAdSlot2 || n ==
                            BackgroundsActivity.this.loveAdSlot3 || n ==
                            BackgroundsActivity.this.loveAdSlot4 ||
                        n == BackgroundsActivity.this.paintAdSlot1 ||
                         n == BackgroundsActivity.this.paintAdSlot2 || n ==
                            BackgroundsActivity.this.paintAdSlot3 || n ==
                            BackgroundsActivity.this.paintAdSlot4 ||
                        n == BackgroundsActivity.this.patternAdSlot1 ||
                            n == BackgroundsActivity.this.patternAdSlot2 ||
                            n == BackgroundsActivity.this.patternAdSlot3 ||
                            n == BackgroundsActivity.this.patternAdSlot4) {
                                return 1;
                } else {
                    return 3;
                }
            } else if (ConnectionChecker.isConnected(BackgroundsActivity.this.getApplicationContext())) {
                // the list was built without ad slots; insert them now and load the ads
                if (this.getItemCount() == 5 * ( BackgroundUrls.conceptIconUrls.length + fixedSlotCount) + headerSlotCount) {
                    conceptItems.add(conceptAdSlot1, null);
                    conceptItems.add(conceptAdSlot2, null);
                    conceptItems.add(conceptAdSlot3, null);
                    conceptItems.add(conceptAdSlot4, null);

                    conceptKeys.add(conceptAdSlot1, 0);
                    conceptKeys.add(conceptAdSlot2, 0);
                    conceptKeys.add(conceptAdSlot3, 0);
                    conceptKeys.add(conceptAdSlot4, 0);

                    flowerItems.add(altAdSlot1, null);
                    flowerItems.add(altAdSlot2, null);
                    flowerItems.add(altAdSlot3, null);
                    flowerItems.add(altAdSlot4, null);

                    flowerKeys.add(altAdSlot1, 0);
                    flowerKeys.add(altAdSlot2, 0);
                    flowerKeys.add(altAdSlot3, 0);
                    flowerKeys.add(altAdSlot4, 0);

                    loveItems.add(altAdSlot1, null);
                    loveItems.add(altAdSlot2, null);
                    loveItems.add(altAdSlot3, null);
                    loveItems.add(altAdSlot4, null);

                    loveKeys.add(altAdSlot1, 0);
                    loveKeys.add(altAdSlot2, 0);
                    loveKeys.add(altAdSlot3, 0);
                    loveKeys.add(altAdSlot4, 0);

                    paintItems.add(altAdSlot1, null);
                    paintItems.add(altAdSlot2, null);
                    paintItems.add(altAdSlot3, null);
                    paintItems.add(altAdSlot4, null);

                    paintKeys.add(altAdSlot1, 0);
                    paintKeys.add(altAdSlot2, 0);
                    paintKeys.add(altAdSlot3, 0);
                    paintKeys.add(altAdSlot4, 0);

                    patternItems.add(altAdSlot1, null);
                    patternItems.add(altAdSlot2, null);
                    patternItems.add(altAdSlot3, null);
                    patternItems.add(altAdSlot4, null);

                    patternKeys.add(altAdSlot1, 0);
                    patternKeys.add(altAdSlot2, 0);
                    patternKeys.add(altAdSlot3, 0);
                    patternKeys.add(altAdSlot4, 0);

                    // The flat lists are rebuilt from scratch because the section lists now carry
                    // the inserted ad rows.
                    adapterItems.clear();
                    adapterKeys.clear();

                    for (int i = 0; i < conceptItems.size(); i++) { adapterItems.add(conceptItems.get(i)); }
                    for (int i = 0; i < flowerItems.size(); i++) { adapterItems.add(flowerItems.get(i)); }
                    for (int i = 0; i < loveItems.size(); i++) { adapterItems.add(loveItems.get(i)); }
                    for (int i = 0; i < paintItems.size(); i++) { adapterItems.add(paintItems.get(i)); }
                    for (int i = 0; i < patternItems.size(); i++) { adapterItems.add(patternItems.get(i)); }



                    for (int i=0; i<conceptKeys.size(); i++) { adapterKeys.add(conceptKeys.get(i));}
                    for (int i=0; i<flowerKeys.size(); i++) { adapterKeys.add(flowerKeys.get(i));}
                    for (int i=0; i<loveKeys.size(); i++) { adapterKeys.add(loveKeys.get(i));}
                    for (int i=0; i<paintKeys.size(); i++) { adapterKeys.add(paintKeys.get(i));}
                    for (int i=0; i<patternKeys.size(); i++) { adapterKeys.add(patternKeys.get(i));}

                    // this runs while the list lays out, so the list is told of the new slots once the pass is over
                    recyclerView.post(new Runnable() {
                        public void run() { adapter.notifyDataSetChanged(); }
                    });

                    // Fresh ads are requested for all twenty positions, which now hold null
                    // placeholders.
                    loadNativeAd(conceptAdSlot1);
                    loadNativeAd(conceptAdSlot2);
                    loadNativeAd(conceptAdSlot3);
                    loadNativeAd(conceptAdSlot4);
                    loadNativeAd(flowerAdSlot1);
                    loadNativeAd(flowerAdSlot2);
                    loadNativeAd(flowerAdSlot3);
                    loadNativeAd(flowerAdSlot4);
                    loadNativeAd(loveAdSlot1);
                    loadNativeAd(loveAdSlot2);
                    loadNativeAd(loveAdSlot3);
                    loadNativeAd(loveAdSlot4);
                    loadNativeAd(paintAdSlot1);
                    loadNativeAd(paintAdSlot2);
                    loadNativeAd(paintAdSlot3);
                    loadNativeAd(paintAdSlot4);
                    loadNativeAd(patternAdSlot1);
                    loadNativeAd(patternAdSlot2);
                    loadNativeAd(patternAdSlot3);
                    loadNativeAd(patternAdSlot4);
                }
                // After the possible insertion, classification works the same as in the
                // preloaded-ad branch.
                if (n == 0 || n == 2 || n == BackgroundsActivity.this.conceptItems.size() || n == BackgroundsActivity.this.conceptItems.size() + BackgroundsActivity.this.flowerItems.size() || n == BackgroundsActivity.this.conceptItems.size() + BackgroundsActivity.this.flowerItems.size() + BackgroundsActivity.this.loveItems.size() || n == BackgroundsActivity.this.conceptItems.size() + BackgroundsActivity.this.flowerItems.size() + BackgroundsActivity.this.loveItems.size() + BackgroundsActivity.this.paintItems.size()) {
                    return 2;
                }
                if (n == 1) {
                    return 0;
                }
                // The twenty fixed positions are ad rows here because the list now carries them.
                if (n == BackgroundsActivity.this.conceptAdSlot1 || n == BackgroundsActivity.this.conceptAdSlot2 || n == BackgroundsActivity.this.conceptAdSlot3 || n == BackgroundsActivity.this.conceptAdSlot4 || n == BackgroundsActivity.this.flowerAdSlot1 || n == BackgroundsActivity.this.flowerAdSlot2 || n == BackgroundsActivity.this.flowerAdSlot3 || n == BackgroundsActivity.this.flowerAdSlot4 || n == BackgroundsActivity.this.loveAdSlot1 || n == BackgroundsActivity.this.loveAdSlot2 || n == BackgroundsActivity.this.loveAdSlot3 || n == BackgroundsActivity.this.loveAdSlot4 || n == BackgroundsActivity.this.paintAdSlot1 || n == BackgroundsActivity.this.paintAdSlot2 || n == BackgroundsActivity.this.paintAdSlot3 || n == BackgroundsActivity.this.paintAdSlot4 || n == BackgroundsActivity.this.patternAdSlot1 || n == BackgroundsActivity.this.patternAdSlot2 || n == BackgroundsActivity.this.patternAdSlot3 || n == BackgroundsActivity.this.patternAdSlot4) {
                    return 1;
                }
                return 3;
            } else if (!ConnectionChecker.isConnected(BackgroundsActivity.this.getApplicationContext())) {
                // Offline with an ad-free list: the *End values drop *Slots and *Bias, and no
                // position is reported as an ad, so ad positions show as plain tiles.
                if (this.getItemCount() == 5 * ( BackgroundUrls.conceptIconUrls.length + fixedSlotCount) + headerSlotCount) {
                    if (BackgroundsActivity.this.conceptPaths != null) {
                        BackgroundsActivity.this.conceptEnd = headerSlotCount + (fixedSlotCount + conceptPaths.size());
                    }
                    else {
                        BackgroundsActivity.this.conceptEnd = headerSlotCount + fixedSlotCount;
                    }
                    if (BackgroundsActivity.this.flowerPaths != null) {
                        BackgroundsActivity.this.flowerEnd = conceptItems.size() + (fixedSlotCount + flowerPaths.size());
                    }
                    else {
                        BackgroundsActivity.this.flowerEnd = fixedSlotCount + conceptItems.size();
                    }
                    if (BackgroundsActivity.this.lovePaths != null) {
                        BackgroundsActivity.this.loveEnd = conceptItems.size() + flowerItems.size() + fixedSlotCount + lovePaths.size();
                    }
                    else {
                        BackgroundsActivity.this.loveEnd = fixedSlotCount + (conceptItems.size() + flowerItems.size());
                    }
                    if (BackgroundsActivity.this.paintPaths != null) {
                        BackgroundsActivity.this.paintEnd = conceptItems.size() + flowerItems.size() + loveItems.size() + fixedSlotCount + paintPaths.size();
                    }
                    else {
                        BackgroundsActivity.this.paintEnd = fixedSlotCount + (loveItems.size() + conceptItems.size() + flowerItems.size());
                    }
                    if (BackgroundsActivity.this.patternPaths != null) {
                        BackgroundsActivity.this.patternEnd = conceptItems.size() + flowerItems.size() + loveItems.size() + paintItems.size() + fixedSlotCount + patternPaths.size();
                    }
                    else {
                        BackgroundsActivity.this.patternEnd = conceptItems.size() + flowerItems.size() + loveItems.size() + paintItems.size() + fixedSlotCount;
                    }
                    // Only headers and the gallery row are special here; every other position is a
                    // tile.
                    if (n == 0 || n == 2 || n == BackgroundsActivity.this.conceptItems.size() || n == BackgroundsActivity.this.conceptItems.size() + BackgroundsActivity.this.flowerItems.size() || n == BackgroundsActivity.this.conceptItems.size() + BackgroundsActivity.this.flowerItems.size() + BackgroundsActivity.this.loveItems.size() || n == BackgroundsActivity.this.conceptItems.size() + BackgroundsActivity.this.flowerItems.size() + BackgroundsActivity.this.loveItems.size() + BackgroundsActivity.this.paintItems.size()) {
                        return 2;
                    }
                    if (n == 1) {
                        return 0;
                    }
                    return 3;
                }
                // Offline but the list already has ad rows: the ad-aware *End values apply and the
                // ad positions keep type 1 so rows stay in place.
                if (BackgroundsActivity.this.conceptPaths != null) {
                    BackgroundsActivity.this.conceptEnd = headerSlotCount + fixedSlotCount + conceptPaths.size() + conceptSlots + conceptBias;
                }
                else {
                    BackgroundsActivity.this.conceptEnd = headerSlotCount + fixedSlotCount + conceptSlots + conceptBias;
                }
                if (BackgroundsActivity.this.flowerPaths != null) {
                    BackgroundsActivity.this.flowerEnd = conceptItems.size() + fixedSlotCount + flowerPaths.size() + flowerSlots + flowerBias;
                }
                else {
                    BackgroundsActivity.this.flowerEnd = conceptItems.size() + fixedSlotCount + flowerSlots + flowerBias;
                }
                if (BackgroundsActivity.this.lovePaths != null) {
                    BackgroundsActivity.this.loveEnd = conceptItems.size() + flowerItems.size() + fixedSlotCount + lovePaths.size() + loveSlots + loveBias;
                }
                else {
                    BackgroundsActivity.this.loveEnd = conceptItems.size() + flowerItems.size() + fixedSlotCount + loveSlots + loveBias;
                }
                if (BackgroundsActivity.this.paintPaths != null) {
                    BackgroundsActivity.this.paintEnd = conceptItems.size() + flowerItems.size() + loveItems.size() + fixedSlotCount + paintPaths.size() + paintSlots + paintBias;
                }
                else {
                    BackgroundsActivity.this.paintEnd = conceptItems.size() + flowerItems.size() + loveItems.size() + fixedSlotCount + paintSlots + paintBias;
                }
                if (BackgroundsActivity.this.patternPaths != null) {
                    BackgroundsActivity.this.patternEnd = conceptItems.size() + flowerItems.size() + loveItems.size() + paintItems.size() + fixedSlotCount + patternPaths.size() + patternSlots + patternBias;
                }
                else {
                    BackgroundsActivity.this.patternEnd = conceptItems.size() + flowerItems.size() + loveItems.size() + paintItems.size() + fixedSlotCount + patternSlots + patternBias;
                }
                if (n == 0 || n == 2 || n == BackgroundsActivity.this.conceptItems.size() || n == BackgroundsActivity.this.conceptItems.size() + BackgroundsActivity.this.flowerItems.size() || n == BackgroundsActivity.this.conceptItems.size() + BackgroundsActivity.this.flowerItems.size() + BackgroundsActivity.this.loveItems.size() || n == BackgroundsActivity.this.conceptItems.size() + BackgroundsActivity.this.flowerItems.size() + BackgroundsActivity.this.loveItems.size() + BackgroundsActivity.this.paintItems.size()) {
                    return 2;
                }
                if (n == 1) {
                    return 0;
                }
                // Ad rows stay typed as ads even offline, since their placeholders occupy these
                // positions.
                if (n == BackgroundsActivity.this.conceptAdSlot1 || n == BackgroundsActivity.this.conceptAdSlot2 || n == BackgroundsActivity.this.conceptAdSlot3 || n == BackgroundsActivity.this.conceptAdSlot4 || n == BackgroundsActivity.this.flowerAdSlot1 || n == BackgroundsActivity.this.flowerAdSlot2 || n == BackgroundsActivity.this.flowerAdSlot3 || n == BackgroundsActivity.this.flowerAdSlot4 || n == BackgroundsActivity.this.loveAdSlot1 || n == BackgroundsActivity.this.loveAdSlot2 || n == BackgroundsActivity.this.loveAdSlot3 || n == BackgroundsActivity.this.loveAdSlot4 || n == BackgroundsActivity.this.paintAdSlot1 || n == BackgroundsActivity.this.paintAdSlot2 || n == BackgroundsActivity.this.paintAdSlot3 || n == BackgroundsActivity.this.paintAdSlot4 || n == BackgroundsActivity.this.patternAdSlot1 || n == BackgroundsActivity.this.patternAdSlot2 || n == BackgroundsActivity.this.patternAdSlot3 || n == BackgroundsActivity.this.patternAdSlot4) {
                    return 1;
                }
                return 3;
            } else {
                if (n == 0 || n == 2 || n == BackgroundsActivity.this.conceptItems.size() || n == BackgroundsActivity.this.conceptItems.size() + BackgroundsActivity.this.flowerItems.size() || n == BackgroundsActivity.this.conceptItems.size() + BackgroundsActivity.this.flowerItems.size() + BackgroundsActivity.this.loveItems.size() || n == BackgroundsActivity.this.conceptItems.size() + BackgroundsActivity.this.flowerItems.size() + BackgroundsActivity.this.loveItems.size() + BackgroundsActivity.this.paintItems.size()) {
                    return 2;
                }
                if (n == 1) {
                    return 0;
                }
                return 3;
            }
        }
    }



    /**
     * Downloads one full image on a worker thread, saves it as JPEG into downloadDir, and back on
     * the main thread rebuilds the tapped section so the image moves from remote icons to local
     * tiles, then offers it in the dialog. It shares downloadDir and savedFile with the activity.
     */
    private class ImageDownloadTask extends AsyncTask<String, Void, String> {
            private String imgUrl;
            private HashMap<String, String> urlMap;
            private BackgroundType bgType;
            private String bgName;

        /**
         * imgUrl is the tapped icon URL, used as the key into urlMap; bgName is the type string
         * passed on to the editor.
         */
        ImageDownloadTask(BackgroundType bgType, String imgUrl, HashMap<String, String> urlMap, String bgName) {

            this.bgType = bgType;
            this.bgName=bgName;
            this.imgUrl = imgUrl;
            this.urlMap = urlMap;
        }


        /**
         * Fetches the full URL mapped from the icon URL, decodes it and writes it as quality-90
         * JPEG under the URL path's last segment in downloadDir. A failed connection leaves the
         * stream null and is only printed. Returns null in every case; the outcome travels through
         * savedFile.
         */
        protected String downloadImage(String... params) {
            Bitmap bitmap;
            URL url = null;
            InputStream inputStream = null;
            try {
                // The mapped full-image URL, not the icon URL, is fetched.
                url = new URL(this.urlMap.get(this.imgUrl));
                HttpURLConnection httpURLConnection = (HttpURLConnection)url.openConnection();
                httpURLConnection.setDoInput(true);
                httpURLConnection.connect();
                // On an IOException above the stream stays null, and the steps below run with it.
                inputStream = httpURLConnection.getInputStream();
            }
            catch (IOException exception) {
                exception.printStackTrace();
            }
            try {
                // Falls back to decodeSampled on OutOfMemoryError, starting at sample size 2.
                bitmap = BitmapFactory.decodeStream(inputStream);
            }
            catch (OutOfMemoryError outOfMemoryError) {
                bitmap = BackgroundsActivity.this.decodeSampled(2, inputStream);
            }
            try {
                try {
                    String urlPath = url != null ? url.getPath() : null;
                    // fileName keeps the leading '/', and File(dir, child) joins it under
                    // downloadDir, so the saved name equals the URL's last segment, the name the
                    // load…Assets methods compare against.
                    String fileName = urlPath != null ? urlPath.substring(urlPath.lastIndexOf('/')) : null;
                    File file = fileName != null ? new File(BackgroundsActivity.this.downloadDir, fileName) : null;
                    // savedFile is null whenever no bitmap was decoded, which makes
                    // onDownloadFinished skip the rebuild and the dialog.
                    BackgroundsActivity.this.savedFile = bitmap != null ? file : null;
                    FileOutputStream fileOutputStream = file != null && bitmap != null ? new FileOutputStream(file) : null;
                    if (bitmap != null) {
                        // Written as JPEG at quality 90 whatever the source format, under the
                        // URL's own name and extension.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
                    }
                    if (fileOutputStream != null) {
                        fileOutputStream.flush();
                        fileOutputStream.close();
                    }
                    // Registers the file with the media scanner under the MIME type image/jpg.
                    MediaScannerConnection.scanFile(BackgroundsActivity.this, new String[]{file.getPath()}, new String[]{"image/jpg"}, null);
                    if (inputStream == null) return null;
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                    if (inputStream == null) return null;
                }
            }
            catch (Throwable throwable) {
                // Anything not caught above closes the stream first and is then rethrown, ending
                // the task with that error.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    }
                    catch (IOException exception) {
                        exception.printStackTrace();
                    }
                }
                throw throwable;
            }
            // On the normal path the stream is closed here; a null stream already returned above.
            try {
                inputStream.close();
                return null;
            }
            catch (IOException exception) {
                exception.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the main thread after the download. Without a saved file it only dismisses the
         * spinner. Otherwise, for the section of bgType, it removes the old entries from
         * adapterItems and adapterKeys, reloads and rebuilds the section, inserts it back at the
         * same start, flags it new, redraws, scrolls, refills its ad rows and shows the dialog.
         */
        protected void onDownloadFinished(String result) {
            super.onPostExecute(result);
            // The spinner is dismissed before the savedFile check, so it closes on failure too.
            BackgroundsActivity.this.progressDialog.dismiss();
            if (BackgroundsActivity.this.savedFile == null) return;
            try {
                // default returns; PAINT_BGS breaks out of the switch and is handled by the code
                // after it.
                switch (this.bgType) {
                    default: {
                        return;
                    }
                    case LOVE_BGS: {
                        // The love section starts at the total size of the sections before it;
                        // those sizes do not change here.
                        int sectionStart = conceptItems.size() + flowerItems.size();
                        // Removal counts use the sizes before rebuilding, since rebuildLoveSection
                        // clears and refills the lists; removing at one index repeatedly drops the
                        // entries one after another as later ones shift down.
                        for (int i = 0; i < BackgroundsActivity.this.loveItems.size(); ++i) {
                            BackgroundsActivity.this.adapterItems.remove(sectionStart);
                        }
                        for (int i = 0; i < BackgroundsActivity.this.loveKeys.size(); ++i) {
                            BackgroundsActivity.this.adapterKeys.remove(sectionStart);
                        }
                        // Files, then icons, then rebuild: the rebuild reads the two fresh lists.
                        BackgroundsActivity.this.loadLoveFiles();
                        BackgroundsActivity.this.loadLoveAssets();
                        BackgroundsActivity.this.rebuildLoveSection();
                        // Inserting at start + i puts the rebuilt section in the same place; if
                        // its length changed, every later position shifts by the difference.
                        for (int i = 0; i < BackgroundsActivity.this.loveItems.size(); ++i) {
                            BackgroundsActivity.this.adapterItems.add(i + sectionStart, BackgroundsActivity.this.loveItems.get(i));
                        }
                        for (int i = 0; i < BackgroundsActivity.this.loveKeys.size(); ++i) {
                            BackgroundsActivity.this.adapterKeys.add(i + sectionStart, BackgroundsActivity.this.loveKeys.get(i));
                        }

                        // Read by bindBackground to badge the last local tile of this section.
                        BackgroundsActivity.this.prefsEditor.putBoolean("newFrameLove", true);
                        BackgroundsActivity.this.prefsEditor.apply();
                        BackgroundsActivity.this.adapter.notifyDataSetChanged();
                        // loveEnd here is the value last computed during binding, before the
                        // redraw requested above has run.
                        BackgroundsActivity.this.recyclerView.scrollToPosition(loveEnd - choice1);
                        // After the rebuild this section's ad rows hold null again, so they are
                        // refilled from the preloaded ad and then reloaded.
                        if (BackgroundsActivity.this.purchaseHelper != null) {
                            BackgroundsActivity.this.refreshItemAt(loveAdSlot1);
                            BackgroundsActivity.this.refreshItemAt(loveAdSlot2);
                            BackgroundsActivity.this.refreshItemAt(loveAdSlot3);
                            BackgroundsActivity.this.refreshItemAt(loveAdSlot4);
                            BackgroundsActivity.this.loadNativeAd(loveAdSlot1);
                            BackgroundsActivity.this.loadNativeAd(loveAdSlot2);
                            BackgroundsActivity.this.loadNativeAd(loveAdSlot3);
                            BackgroundsActivity.this.loadNativeAd(loveAdSlot4);
                        }
                        else if (ConnectionChecker.isConnected(BackgroundsActivity.this.getApplicationContext())) {
                            // No preloaded ad: fresh requests only, and only when online, matching
                            // the condition under which the rebuild inserted the rows.
                            BackgroundsActivity.this.loadNativeAd(loveAdSlot1);
                            BackgroundsActivity.this.loadNativeAd(loveAdSlot2);
                            BackgroundsActivity.this.loadNativeAd(loveAdSlot3);
                            BackgroundsActivity.this.loadNativeAd(loveAdSlot4);
                        }
                        // lovePaths now contains the new file, which showDownloadedDialog looks up
                        // to compute the editor index.
                        showDownloadedDialog(bgType, lovePaths, bgName);
                        return;
                    }
                    case PATTERN_BGS: {
                        // Pattern section starts after the four earlier sections; same remove,
                        // rebuild, reinsert sequence as for love.
                        int sectionStart = conceptItems.size() + flowerItems.size() + loveItems.size() + paintItems.size();
                        for (int i = 0; i < BackgroundsActivity.this.patternItems.size(); ++i) {
                            BackgroundsActivity.this.adapterItems.remove(sectionStart);
                        }
                        for (int i = 0; i < BackgroundsActivity.this.patternKeys.size(); ++i) {
                            BackgroundsActivity.this.adapterKeys.remove(sectionStart);
                        }
                        BackgroundsActivity.this.loadPatternFiles();
                        BackgroundsActivity.this.loadPatternAssets();
                        BackgroundsActivity.this.rebuildPatternSection();
                        for (int i = 0; i < BackgroundsActivity.this.patternItems.size(); ++i) {
                            BackgroundsActivity.this.adapterItems.add(i + sectionStart, BackgroundsActivity.this.patternItems.get(i));
                        }
                        for (int i = 0; i < BackgroundsActivity.this.patternKeys.size(); ++i) {
                            BackgroundsActivity.this.adapterKeys.add(i + sectionStart, BackgroundsActivity.this.patternKeys.get(i));
                        }
                        BackgroundsActivity.this.prefsEditor.putBoolean("newFramePattern", true);
                        BackgroundsActivity.this.prefsEditor.apply();
                        BackgroundsActivity.this.adapter.notifyDataSetChanged();
                        BackgroundsActivity.this.recyclerView.scrollToPosition(patternEnd - choice1);
                        if (BackgroundsActivity.this.purchaseHelper != null) {
                            BackgroundsActivity.this.refreshItemAt(patternAdSlot1);
                            BackgroundsActivity.this.refreshItemAt(patternAdSlot2);
                            BackgroundsActivity.this.refreshItemAt(patternAdSlot3);
                            BackgroundsActivity.this.refreshItemAt(patternAdSlot4);
                            BackgroundsActivity.this.loadNativeAd(patternAdSlot1);
                            BackgroundsActivity.this.loadNativeAd(patternAdSlot2);
                            BackgroundsActivity.this.loadNativeAd(patternAdSlot3);
                            BackgroundsActivity.this.loadNativeAd(patternAdSlot4);
                        }
                        else if (ConnectionChecker.isConnected(BackgroundsActivity.this.getApplicationContext())) {
                            BackgroundsActivity.this.loadNativeAd(patternAdSlot1);
                            BackgroundsActivity.this.loadNativeAd(patternAdSlot2);
                            BackgroundsActivity.this.loadNativeAd(patternAdSlot3);
                            BackgroundsActivity.this.loadNativeAd(patternAdSlot4);
                        }
                        showDownloadedDialog(bgType, patternPaths, bgName);
                        return;
                    }
                    case FLOWER_BGS: {
                        // Flower section starts right after the concept section.
                        int sectionStart = conceptItems.size();
                        for (int i = 0; i < BackgroundsActivity.this.flowerItems.size(); ++i) {
                            BackgroundsActivity.this.adapterItems.remove(sectionStart);
                        }
                        for (int i = 0; i < BackgroundsActivity.this.flowerKeys.size(); ++i) {
                            BackgroundsActivity.this.adapterKeys.remove(sectionStart);
                        }
                        BackgroundsActivity.this.loadFlowerFiles();
                        BackgroundsActivity.this.loadFlowerAssets();
                        BackgroundsActivity.this.rebuildFlowerSection();
                        for (int i = 0; i < BackgroundsActivity.this.flowerItems.size(); ++i) {
                            BackgroundsActivity.this.adapterItems.add(i + sectionStart, BackgroundsActivity.this.flowerItems.get(i));
                        }
                        for (int i = 0; i < BackgroundsActivity.this.flowerKeys.size(); ++i) {
                            BackgroundsActivity.this.adapterKeys.add(i + sectionStart, BackgroundsActivity.this.flowerKeys.get(i));
                        }
                        BackgroundsActivity.this.prefsEditor.putBoolean("newFrameFlower", true);
                        BackgroundsActivity.this.prefsEditor.apply();
                        BackgroundsActivity.this.adapter.notifyDataSetChanged();
                        BackgroundsActivity.this.recyclerView.scrollToPosition(flowerEnd - choice1);
                        if (BackgroundsActivity.this.purchaseHelper != null) {
                            BackgroundsActivity.this.refreshItemAt(flowerAdSlot1);
                            BackgroundsActivity.this.refreshItemAt(flowerAdSlot2);
                            BackgroundsActivity.this.refreshItemAt(flowerAdSlot3);
                            BackgroundsActivity.this.refreshItemAt(flowerAdSlot4);
                            BackgroundsActivity.this.loadNativeAd(flowerAdSlot1);
                            BackgroundsActivity.this.loadNativeAd(flowerAdSlot2);
                            BackgroundsActivity.this.loadNativeAd(flowerAdSlot3);
                            BackgroundsActivity.this.loadNativeAd(flowerAdSlot4);
                        }
                        else if (ConnectionChecker.isConnected(BackgroundsActivity.this.getApplicationContext())) {
                            BackgroundsActivity.this.loadNativeAd(flowerAdSlot1);
                            BackgroundsActivity.this.loadNativeAd(flowerAdSlot2);
                            BackgroundsActivity.this.loadNativeAd(flowerAdSlot3);
                            BackgroundsActivity.this.loadNativeAd(flowerAdSlot4);
                        }
                        showDownloadedDialog(bgType, flowerPaths, bgName);
                        return;
                    }
                    case CONCEPT_BGS: {
                        // The concept section starts at 0, so its entries are removed from and
                        // reinserted at the front.
                        for (int i = 0; i < BackgroundsActivity.this.conceptItems.size(); ++i) {
                            BackgroundsActivity.this.adapterItems.remove(0);
                        }
                        for (int i = 0; i < BackgroundsActivity.this.conceptKeys.size(); ++i) {
                            BackgroundsActivity.this.adapterKeys.remove(0);
                        }
                        BackgroundsActivity.this.loadConceptFiles();
                        BackgroundsActivity.this.loadConceptAssets();
                        BackgroundsActivity.this.rebuildConceptSection();
                        for (int i = 0; i < BackgroundsActivity.this.conceptItems.size(); ++i) {
                            BackgroundsActivity.this.adapterItems.add(i, BackgroundsActivity.this.conceptItems.get(i));
                        }
                        for (int i = 0; i < BackgroundsActivity.this.conceptKeys.size(); ++i) {
                            BackgroundsActivity.this.adapterKeys.add(i, BackgroundsActivity.this.conceptKeys.get(i));
                        }

                        BackgroundsActivity.this.prefsEditor.putBoolean("newFrameConcept", true);
                        BackgroundsActivity.this.prefsEditor.apply();
                        BackgroundsActivity.this.adapter.notifyDataSetChanged();
                        // Scrolls using conceptEnd as last computed during binding.
                        BackgroundsActivity.this.recyclerView.scrollToPosition(conceptEnd - choice1);
                        if (BackgroundsActivity.this.purchaseHelper != null) {
                            BackgroundsActivity.this.refreshItemAt(conceptAdSlot1);
                            BackgroundsActivity.this.refreshItemAt(conceptAdSlot2);
                            BackgroundsActivity.this.refreshItemAt(conceptAdSlot3);
                            BackgroundsActivity.this.refreshItemAt(conceptAdSlot4);
                            BackgroundsActivity.this.loadNativeAd(conceptAdSlot1);
                            BackgroundsActivity.this.loadNativeAd(conceptAdSlot2);
                            BackgroundsActivity.this.loadNativeAd(conceptAdSlot3);
                            BackgroundsActivity.this.loadNativeAd(conceptAdSlot4);
                        }
                        else if (ConnectionChecker.isConnected(BackgroundsActivity.this.getApplicationContext())) {
                            BackgroundsActivity.this.loadNativeAd(conceptAdSlot1);
                            BackgroundsActivity.this.loadNativeAd(conceptAdSlot2);
                            BackgroundsActivity.this.loadNativeAd(conceptAdSlot3);
                            BackgroundsActivity.this.loadNativeAd(conceptAdSlot4);
                        }
                        showDownloadedDialog(bgType, BackgroundsActivity.this.conceptPaths, bgName);
                        return;
                    }
                    // Paint falls out of the switch to the block below.
                    case PAINT_BGS:
                        break;
                }
                // Paint section starts after concept, flower and love; the same sequence as the
                // other cases.
                int sectionStart = conceptItems.size() + flowerItems.size() + loveItems.size();
                for (int i = 0; i < BackgroundsActivity.this.paintItems.size(); ++i) {
                    BackgroundsActivity.this.adapterItems.remove(sectionStart);
                }
                for (int i = 0; i < BackgroundsActivity.this.paintKeys.size(); ++i) {
                    BackgroundsActivity.this.adapterKeys.remove(sectionStart);
                }
                BackgroundsActivity.this.loadPaintFiles();
                BackgroundsActivity.this.loadPaintAssets();
                BackgroundsActivity.this.rebuildPaintSection();
                for (int i = 0; i < BackgroundsActivity.this.paintItems.size(); ++i) {
                    BackgroundsActivity.this.adapterItems.add(i + sectionStart, BackgroundsActivity.this.paintItems.get(i));
                }
                for (int i = 0; i < BackgroundsActivity.this.paintKeys.size(); ++i) {
                    BackgroundsActivity.this.adapterKeys.add(i + sectionStart, BackgroundsActivity.this.paintKeys.get(i));
                }

                BackgroundsActivity.this.prefsEditor.putBoolean("newFramePaint", true);
                BackgroundsActivity.this.prefsEditor.apply();
                BackgroundsActivity.this.adapter.notifyDataSetChanged();
                BackgroundsActivity.this.recyclerView.scrollToPosition(paintEnd - choice1);
                if (BackgroundsActivity.this.purchaseHelper != null) {
                    BackgroundsActivity.this.refreshItemAt(paintAdSlot1);
                    BackgroundsActivity.this.refreshItemAt(paintAdSlot2);
                    BackgroundsActivity.this.refreshItemAt(paintAdSlot3);
                    BackgroundsActivity.this.refreshItemAt(paintAdSlot4);
                    BackgroundsActivity.this.loadNativeAd(paintAdSlot1);
                    BackgroundsActivity.this.loadNativeAd(paintAdSlot2);
                    BackgroundsActivity.this.loadNativeAd(paintAdSlot3);
                    BackgroundsActivity.this.loadNativeAd(paintAdSlot4);
                }
                else if (ConnectionChecker.isConnected(BackgroundsActivity.this.getApplicationContext())) {
                    BackgroundsActivity.this.loadNativeAd(paintAdSlot1);
                    BackgroundsActivity.this.loadNativeAd(paintAdSlot2);
                    BackgroundsActivity.this.loadNativeAd(paintAdSlot3);
                    BackgroundsActivity.this.loadNativeAd(paintAdSlot4);
                }
                // paintPaths now holds the new file, used for the editor index in the dialog.
                showDownloadedDialog(bgType, paintPaths, bgName);
                return;



            } catch (Exception exception) {
                exception.printStackTrace();
                return;
            }
        }

        /**
         * Runs downloadImage on the task's worker thread.
         */
        @Override
        protected String doInBackground(String... params) {
            return this.downloadImage(params);
        }

        /**
         * Main-thread completion; onDownloadFinished also calls super.onPostExecute.
         */
        @Override
        protected void onPostExecute(String result) {
            this.onDownloadFinished(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the spinner on the main thread before the worker starts.
            BackgroundsActivity.this.progressDialog.show();
        }
    }

    /**
     * Names the section a download belongs to; onDownloadFinished switches on it to choose which
     * lists, ad rows and path list to use.
     */
    private enum BackgroundType {
        CONCEPT_BGS,
        FLOWER_BGS,
        LOVE_BGS,
        PAINT_BGS,
        PATTERN_BGS
    }


    /**
     * Maps floating-menu indexes to list positions after a 100 ms delay: 1 to the gallery row at
     * 0, 2 to the concept header at 2, and 3 to 6 to six rows past the start of the flower, love,
     * paint and pattern sections. Index 0, the close entry, has no case.
     */
    @Override
    public void onIndexedClick(View view, int position) {

        switch (position){

            case choice1:
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Index 1 is the gallery and colour entry, whose row sits at the top.
                        recyclerView.scrollToPosition(0);
                    }
                }, 100L);
                break;

            case choice2:
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        recyclerView.scrollToPosition(2);
                    }
                }, 100L);
                break;

            case choice3:
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Flower target: e.g. 6 + 37 = 43 with 37 concept entries.
                        recyclerView.scrollToPosition(6 + conceptItems.size());
                    }
                }, 100L);
                break;

            case choice4:
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        recyclerView.scrollToPosition(6 + conceptItems.size()+ flowerItems.size());
                    }
                }, 100L);
                break;

            case choice5:
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        recyclerView.scrollToPosition(6 + conceptItems.size()+ flowerItems.size()+loveItems.size());
                    }
                }, 100L);
                break;

            case choice6:
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        recyclerView.scrollToPosition(6 + conceptItems.size()+ flowerItems.size()+loveItems.size()+paintItems.size());
                    }
                }, 100L);
                break;

        }
    }

    /**
     * Long clicks on the floating menu are received and ignored.
     */
    @Override
    public void onIndexedLongClick(View view, int position) {

    }


    /**
     * Handles only a successful gallery pick: decodes the path the gallery stored in its static
     * selectedImagePath, re-encodes it to a fixed cache file and passes that path on as
     * "gallery_bg". A path that does not decode ends the method without any message.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes and cancelled picks pass through with only the superclass handling.
        if((resultCode == RESULT_OK) && (requestCode == galleryRequestCode))
        {
            Bitmap bitmap=BitmapFactory.decodeFile(MyPhotoCustomGalleryActivity.selectedImagePath);
            if (bitmap == null) return;
            // One fixed file name in the cache folder, so each pick overwrites the previous one.
            File   imgPathFilename=new File(BackgroundsActivity.this.getCacheDir(),".croped_bg.jpg");

            // try-with-resources closes the stream even when compress or the hand-off throws.
            try (FileOutputStream fileOutputStream=new FileOutputStream(imgPathFilename))
            {
                bitmap.compress(Bitmap.CompressFormat.JPEG,90,fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();


                // "forward" opens the editor with the cached file's path; "reverse" returns that
                // path and finishes.
                if (direction.equals("forward"))
                {
                    Intent intent = new Intent(BackgroundsActivity.this, MyFavouriteTextActivity.class);
                    intent.putExtra("coming_from_act", "bg_selection_act");
                    intent.putExtra("selctd_bg_type", "gallery_bg");
                    intent.putExtra("bg_gal_path", imgPathFilename.getAbsolutePath());
                    BackgroundsActivity.this.startActivity(intent);
                }
                else if(direction.equals("reverse"))
                {
                    Intent intent = new Intent();
                    intent.putExtra("selected_bg_type_reverse", "gallery_bg");
                    intent.putExtra("gal_img_path_reverse", imgPathFilename.getAbsolutePath());
                    BackgroundsActivity.this.setResult(RESULT_OK, intent);
                    finish();
                }

            }
            catch (IOException e){e.printStackTrace();}
        }

    }


    /**
     * Order matters: prefs, folders and section lists must exist before the load and rebuild
     * calls; the adapter must exist before refreshItemAt, which notifies it; and it must be on the
     * RecyclerView before scrollToInitialPosition posts its scrolls.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Fullscreen window flag, the same flag the download dialog sets on its window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_backgrounds);

        // Kept for onOptionsItemSelected, which looks up and shows the floating menu through it.
        this.fragmentManager=BackgroundsActivity.this.getSupportFragmentManager();
        setupToolbar();
        setupFloatingMenu();

        // Asks the shared AdManager for the preloaded native ad holder; when it is null, ad rows
        // appear only if the device is online.
        this.billingManager = AdManager.getInstance();
        this.purchaseHelper = billingManager.getRecyclerNativeAd();

        this.recyclerView=(RecyclerView)BackgroundsActivity.this.findViewById(R.id.recyclerView);
        // The editor is taken once here and again below; both point at the same "MyPref" file.
        this.prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        this.prefsEditor = this.prefs.edit();

        this.sectionGap = 7;

        this.conceptBias = 1;
        this.flowerBias = 1;
        this.loveBias = 1;
        this.paintBias = 1;
        this.patternBias = 1;

        // Relative ad indexes inside the flower, love, paint and pattern lists, counted from each
        // list's header row.
        this.altAdSlot1 = 7;
        this.altAdSlot2 = 14;
        this.altAdSlot3 = 21;
        this.altAdSlot4 = 28;



        // The concept list starts at position 0, so these are both list indexes and absolute
        // positions.
        this.conceptAdSlot1 = 9;
        this.conceptAdSlot2 = 16;
        this.conceptAdSlot3 = 23;
        this.conceptAdSlot4 = 30;

        // Each later block is 35 further on: 44, 79, 114, 149 for the first row of each section.
        this.flowerAdSlot1 = 44;
        this.flowerAdSlot2 = 51;
        this.flowerAdSlot3 = 58;
        this.flowerAdSlot4 = 65;

        this.loveAdSlot1 = 79;
        this.loveAdSlot2 = 86;
        this.loveAdSlot3 = 93;
        this.loveAdSlot4 = 100;


        this.paintAdSlot1 = 114;
        this.paintAdSlot2 = 121;
        this.paintAdSlot3 = 128;
        this.paintAdSlot4 = 135;

        this.patternAdSlot1 = 149;
        this.patternAdSlot2 = 156;
        this.patternAdSlot3 = 163;
        this.patternAdSlot4 = 170;


        // Read once; a rotation recreates the activity and reads it again.
        this.screenWidth = this.getResources().getDisplayMetrics().widthPixels;

        final Intent intent = this.getIntent();
        // Without extras, direction and initialBgType stay null.
        if (intent.getExtras() != null) {
            this.direction = intent.getExtras().getString("check_bgs_way");
            this.initialBgType = intent.getExtras().getString("to_bgs_in_first");

        }

        this.prefs = this.getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        this.prefsEditor = this.prefs.edit();
        // Clears all five 'new' badges on entry, so a badge shows only for a download made while
        // this screen is open.
        this.prefsEditor.putBoolean("newFrameConcept", false);
        this.prefsEditor.putBoolean("newFrameFlower", false);
        this.prefsEditor.putBoolean("newFrameLove", false);
        this.prefsEditor.putBoolean("newFramePaint", false);
        this.prefsEditor.putBoolean("newFramePattern", false);
        this.prefsEditor.apply();


        // Built once; ImageDownloadTask shows and dismisses it around each download.
        this.progressDialog = LoadingDialog.create(this)
                .setStyle(LoadingDialog.Style.SPIN_INDETERMINATE)
                .setBackgroundColor(ContextCompat.getColor(this, R.color.activity_bg_color))
                .setLabel("Downloading Image...").setAnimationSpeed(2);
        // Section folders on external storage, created if missing; a folder that cannot be listed
        // makes the load…Assets methods show no remote icons.
        this.conceptDir = new File(Environment.getExternalStorageDirectory().toString() + "/Name And Photo Art Editor/.Concept Images");
        this.flowerDir = new File(Environment.getExternalStorageDirectory().toString() + "/Name And Photo Art Editor/.Flower Images");
        this.loveDir = new File(Environment.getExternalStorageDirectory().toString() + "/Name And Photo Art Editor/.Love Images");
        this.paintDir = new File(Environment.getExternalStorageDirectory().toString() + "/Name And Photo Art Editor/.Paint Images");
        this.patternDir = new File(Environment.getExternalStorageDirectory().toString() + "/Name And Photo Art Editor/.Pattern Images");
        if (!this.conceptDir.exists()) {
            this.conceptDir.mkdirs();
        }
        if (!this.flowerDir.exists()) {
            this.flowerDir.mkdirs();
        }
        if (!this.loveDir.exists()) {
            this.loveDir.mkdirs();
        }
        if (!this.paintDir.exists()) {
            this.paintDir.mkdirs();
        }
        if (!this.patternDir.exists()) {
            this.patternDir.mkdirs();
        }
        // The section lists are created here and only cleared later, so the rebuild methods can
        // rely on them being non-null.
        this.adapterItems = new ArrayList<Object>();
        this.conceptItems = new ArrayList<Object>();
        this.flowerItems = new ArrayList<Object>();
        this.loveItems = new ArrayList<Object>();
        this.paintItems = new ArrayList<Object>();
        this.patternItems = new ArrayList<Object>();
        this.conceptUrlMap = new HashMap<String, String>();
        this.flowerUrlMap = new HashMap<String, String>();
        this.loveUrlMap = new HashMap<String, String>();
        this.paintUrlMap = new HashMap<String, String>();
        this.patternUrlMap = new HashMap<String, String>();
        // Each section's files and assets are loaded before any rebuild, since the rebuilds only
        // read the lists these calls create.
        this.loadConceptFiles();
        this.loadConceptAssets();
        this.loadFlowerFiles();
        this.loadFlowerAssets();
        this.loadLoveFiles();
        this.loadLoveAssets();
        this.loadPaintFiles();
        this.loadPaintAssets();
        this.loadPatternFiles();
        this.loadPatternAssets();
        this.rebuildConceptSection();
        this.rebuildFlowerSection();
        this.rebuildLoveSection();
        this.rebuildPaintSection();
        this.rebuildPatternSection();
        // adapterItems is the five sections concatenated in display order, so section starts are
        // the running sums of section sizes.
        this.adapterItems.clear();
        this.adapterKeys.clear();
        for (int i = 0; i < conceptItems.size(); i++) { this.adapterItems.add(conceptItems.get(i));}
        for (int i = 0; i < flowerItems.size(); i++){ this.adapterItems.add(flowerItems.get(i));}
        for (int i = 0; i < loveItems.size(); i++){ this.adapterItems.add(loveItems.get(i));}
        for (int i = 0; i < paintItems.size(); i++){ this.adapterItems.add(paintItems.get(i));}
        for (int i = 0; i < patternItems.size(); i++){ this.adapterItems.add(patternItems.get(i));}

        // Keys follow the same order, staying aligned index for index with the items.
        for (int i = 0; i < conceptKeys.size(); i++) { this.adapterKeys.add(conceptKeys.get(i));}
        for (int i = 0; i < flowerKeys.size(); i++){ this.adapterKeys.add(flowerKeys.get(i));}
        for (int i = 0; i < loveKeys.size(); i++){ this.adapterKeys.add(loveKeys.get(i));}
        for (int i = 0; i < paintKeys.size(); i++){ this.adapterKeys.add(paintKeys.get(i));}
        for (int i = 0; i < patternKeys.size(); i++){ this.adapterKeys.add(patternKeys.get(i));}

        // Created before refreshItemAt, whose notifyItemChanged needs it.
        adapter = new BackgroundsAdapter();
        // Fills every ad row with the preloaded ad at once; the fresh requests below replace them
        // as they arrive.
        if (this.purchaseHelper != null) {
            this.refreshItemAt(this.conceptAdSlot1);
            this.refreshItemAt(this.conceptAdSlot2);
            this.refreshItemAt(this.conceptAdSlot3);
            this.refreshItemAt(this.conceptAdSlot4);
            this.refreshItemAt(this.flowerAdSlot1);
            this.refreshItemAt(this.flowerAdSlot2);
            this.refreshItemAt(this.flowerAdSlot3);
            this.refreshItemAt(this.flowerAdSlot4);
            this.refreshItemAt(this.loveAdSlot1);
            this.refreshItemAt(this.loveAdSlot2);
            this.refreshItemAt(this.loveAdSlot3);
            this.refreshItemAt(this.loveAdSlot4);
            this.refreshItemAt(this.paintAdSlot1);
            this.refreshItemAt(this.paintAdSlot2);
            this.refreshItemAt(this.paintAdSlot3);
            this.refreshItemAt(this.paintAdSlot4);
            this.refreshItemAt(this.patternAdSlot1);
            this.refreshItemAt(this.patternAdSlot2);
            this.refreshItemAt(this.patternAdSlot3);
            this.refreshItemAt(this.patternAdSlot4);
        }

        // Same condition under which the rebuilds inserted ad rows, so these positions hold
        // placeholders.
        if (this.purchaseHelper != null || ConnectionChecker.isConnected(this.getApplicationContext())) {
            this.loadNativeAd(this.conceptAdSlot1);
            this.loadNativeAd(this.conceptAdSlot2);
            this.loadNativeAd(this.conceptAdSlot3);
            this.loadNativeAd(this.conceptAdSlot4);
            this.loadNativeAd(this.flowerAdSlot1);
            this.loadNativeAd(this.flowerAdSlot2);
            this.loadNativeAd(this.flowerAdSlot3);
            this.loadNativeAd(this.flowerAdSlot4);
            this.loadNativeAd(this.loveAdSlot1);
            this.loadNativeAd(this.loveAdSlot2);
            this.loadNativeAd(this.loveAdSlot3);
            this.loadNativeAd(this.loveAdSlot4);
            this.loadNativeAd(this.paintAdSlot1);
            this.loadNativeAd(this.paintAdSlot2);
            this.loadNativeAd(this.paintAdSlot3);
            this.loadNativeAd(this.paintAdSlot4);
            this.loadNativeAd(this.patternAdSlot1);
            this.loadNativeAd(this.patternAdSlot2);
            this.loadNativeAd(this.patternAdSlot3);
            this.loadNativeAd(this.patternAdSlot4);
        }

        recyclerView.setHasFixedSize(true);
        // Two columns: headers, the gallery row and ads span both, tiles take one, giving two
        // tiles per row.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                // Calls getItemViewType, so the span lookup can trigger the ad insertion and *End
                // recalculation that method performs.
                switch (BackgroundsActivity.this.adapter.getItemViewType(position)) {
                    case 0:
                    case 1:
                    case 2:
                        return 2;
                    case 3:
                        return 1;
                }
                return -1;
            }
        });
        this.recyclerView.setLayoutManager(gridLayoutManager);
        this.recyclerView.setAdapter(this.adapter);
        // One dialog reused for every download result; back cancels it.
        this.downloadDialog = new Dialog(this);
        this.downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.downloadDialog.setCancelable(true);
        // Runs last, once the adapter and layout manager are in place.
        this.scrollToInitialPosition();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_main_bg, menu);
        return true;
    }

    /**
     * Shows the floating menu only if no fragment with its tag is present, so repeated taps do not
     * stack copies.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        final int itemId = menuItem.getItemId();

        if(itemId == R.id.context_menu && this.fragmentManager.findFragmentByTag(FloatingMenu.MENU_TAG) ==null)
        {
            this.floatingMenu.show(this.fragmentManager, FloatingMenu.MENU_TAG);
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
