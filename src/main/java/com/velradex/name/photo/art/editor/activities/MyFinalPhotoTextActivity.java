/*
 * Runs the final editing screen: a square capture area holding a background image, a border
 * overlay and movable sticker views, with a bottom bar that opens panels and child screens. Every
 * bar button starts the shared bounce animation and stores its action in pendingActionId. The
 * bounce listener then performs that action, but if a side panel is open it first starts that
 * panel's exit animation and records a TransitionState or MorePanelState, and the exit listener
 * hides the panel and continues the action. Child screens report back through onActivityResult,
 * where each handler matches only its own request code, and several results are read from static
 * fields of other activities rather than from the returned intent. Saving draws the capture area
 * into a bitmap on the UI thread, writes it as a JPEG on an AsyncTask worker, then shows an ad and
 * opens the share screen with the saved path.
 */
package com.velradex.name.photo.art.editor.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.velradex.name.photo.art.editor.ArtResourceIds;
import com.velradex.name.photo.art.editor.BorderTypes;
import com.velradex.name.photo.art.editor.EditorState;
import com.velradex.name.photo.art.editor.R;
import com.velradex.name.photo.art.editor.adapter.BackgroundsAdapter;
import com.velradex.name.photo.art.editor.adapter.BorderAdapter;
import com.velradex.name.photo.art.editor.colorPicker.ColorPickerDialog;
import com.velradex.name.photo.art.editor.customGalleryFiles.MyPhotoCustomGalleryActivity;
import com.velradex.name.photo.art.editor.helper.AdHelper;
import com.velradex.name.photo.art.editor.views.StickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.util.ArrayList;

/**
 * Implements the background-list and border-list callbacks, so the two adapters built in onCreate
 * report taps straight back into this activity.
 */
public class MyFinalPhotoTextActivity extends AppCompatActivity implements BackgroundsAdapter.OnBackgroundClickListener, BorderAdapter.BorderSelectListener {

    // ---- Activity result requests ----
    private int normalTextRequest = 666;
    /**
     * Request codes for startActivityForResult. onActivityResult compares the incoming code
     * against each of them, so they must stay distinct from one another, from backgroundsRequest
     * and customGalleryRequest, and from the literal codes 763 and 184 used for the chained crop
     * screens.
     */
    private int secondPhotoRequest = 447;
    private int stickersRequest = 433;
    private int galleryCropRequest = 235;
    private int handCropRequest = 346;

    // ---- Main buttons bottom bar ----
    private final int bgsButtonId = 9880;
    /**
     * Action ids written to pendingActionId by the click listeners. They are final compile-time
     * constants because they serve as case labels in the bounce listener's switch, and their only
     * requirement is that no two are equal.
     */
    private final int addTextButtonId = 9882;
    private final int addImageButtonId = 9884;
    private final int borderButtonId = 9886;
    private final int stickersButtonId = 9888;
    private final int normalTextButtonId = 9892;
    private final int saveButtonId = 9894;
    private final int moreBgsButtonId = 9895;
    private final int changeGalleryButtonId = 9896;
    private final int moreGalleryButtonId = 9897;
    private final int changeColorButtonId = 9820;
    private final int moreColorButtonId = 9822;
    /**
     * Holds the action of the most recent tap and is read only when bounceAnim ends. A second tap
     * during a bounce therefore replaces the action that will run.
     */
    private int pendingActionId;
    /**
     * Read by the slideOutRightAnim listener to decide which panel to hide and what to open next
     * once the borders panel or the background list has slid away.
     */
    private TransitionState pendingTransition;
    /**
     * Plays the same role as pendingTransition, but for the slideDownAnim listener, which closes
     * the gallery and color panels.
     */
    private MorePanelState pendingPanelState;

    // ---- Borders and Backgrounds ----
    private ImageView photoBgView, photoBorderView;
    private ImageButton bgsButton, stickersButton, addImageButton,
            addTextButton, borderButton, normalTextButton, saveButton;
    private LinearLayout moreGalleryLayout, moreColorLayout;
    private RelativeLayout bordersLayout, changeBgsLayout, captureLayout;
    private CardView moreGalleryCard, changeGalleryCard, moreBgsCard, changeColorBgCard, moreColorCard;
    private RecyclerView bgsRecycler;
    /**
     * Each animation object is shared by several views. The listeners on bounceAnim,
     * slideOutRightAnim and slideDownAnim decide what to do from the pending fields, not from
     * which view played the animation.
     */
    private Animation bounceAnim, slideOutRightAnim, slideInLeftAnim, slideUpAnim, slideDownAnim;
    /**
     * Request codes for the background picker screen and the custom gallery. Their results are
     * handled by handleBackgroundsResult and handleCustomGalleryResult respectively.
     */
    private int backgroundsRequest = 1256;
    private int customGalleryRequest = 2845;
    /**
     * Written on the worker thread by SaveScreenshotTask and read in onPostExecute and the share
     * callback. It is null when the last save failed.
     */
    private String savedImagePath;
    /**
     * Built-in backgrounds of the current category. Positions at or beyond its length refer to
     * customBgPaths instead (see showBackgroundAt).
     */
    private Integer[] bgResourceIds;
    /**
     * One of "gallery_bg", "color_selection", "concept_bg", "flower_bg", "love_bg", "paint_bg" or
     * "pattern_bg". It chooses which panel showMoreBgsPanel toggles and is passed to the
     * background picker.
     */
    private String currentBgType;
    /**
     * customBgPaths holds the extra file-based backgrounds of the current category and is refilled
     * whenever the category changes. Each of the other lists keeps the result of the last load for
     * its own category.
     */
    private ArrayList<String> customBgPaths,
            conceptImages, flowerImages, loveImages, paintImages, patternImages;

    // ---- Color Picker ----
    private int selectedColor = Color.RED;

    // ---- Frame Crop Dialog ----
    private int frameCropChoice;
    /**
     * Created once in onCreate; showFrameCropDialog replaces its content view each time the dialog
     * is shown.
     */
    private Dialog frameCropDialog;
    /**
     * Values for frameCropChoice; they only need to differ, because they serve as case labels in
     * the dialog's bounce listener.
     */
    private final int handCropMode = 2120;
    private final int frameCropMode = 2122;
    /**
     * Loaded again on every showFrameCropDialog call, so each listener belongs to the cards of
     * that showing of the dialog.
     */
    private Animation frameCropBounceAnim;

    // ---- Static reference to current sticker ----
    private static StickerView currentSticker;


    // =========================================================================
    // BACKGROUND SELECTION CALLBACKS
    // =========================================================================

    @Override
    public void onBackgroundSelected(int position) {
        // The position covers both lists: below bgResourceIds.length it is a built-in resource,
        // and past that it is an entry of customBgPaths.
        showBackgroundAt(position);
    }

    // =========================================================================
    // BORDER SELECTION CALLBACK
    // =========================================================================

    @Override
    public void setShadowImage(int borderIndex) {
        // Index 0 is the no-border entry and clears the overlay. Any other index n maps to
        // borderIds[n - 1]; for example, index 3 shows borderIds[2].
        if (borderIndex == 0) {
            photoBorderView.setImageResource(0);
            return;
        }
        // If the full-size decode runs out of memory, the border is decoded again at inSampleSize
        // 2, which halves the width and the height.
        try {
            photoBorderView.setImageResource(ArtResourceIds.borderIds[borderIndex - 1]);
        } catch (OutOfMemoryError e) {
            photoBorderView.setImageBitmap(decodeSampledResource(2, ArtResourceIds.borderIds[borderIndex - 1]));
            e.printStackTrace();
        }
    }

    // =========================================================================
    // ACTIVITY RESULT HANDLING
    // =========================================================================

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The super call comes first so fragments still receive their results. After it, cancelled
        // or failed results are dropped before any handler runs.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;

        // Every handler returns at once unless the request code is its own, so calling them all in
        // order acts only on the matching one. The outer catch keeps a failing handler from
        // crashing the screen, but it also skips the handlers after it.
        try {
            handleNormalTextResult(requestCode);
            handleSecondPhotoResult(requestCode);
            handleStickersResult(requestCode, data);
            handleGalleryCropResult(requestCode);
            handleFrameCropResult(requestCode, data);
            handleHandCropResult(requestCode);
            handleBackgroundsResult(requestCode, data);
            handleCustomGalleryResult(requestCode);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleNormalTextResult(int requestCode) {
        // The text image does not come back in the intent; it is read from the static
        // capturedBitmap that MyNormalTextActivity leaves behind.
        if (requestCode != normalTextRequest) return;
        try {
            // A resource id of 0 means no drawable, so the sticker shows only the bitmap and is
            // routed to setTextBitmap by its source tag.
            addStickerView(0, MyNormalTextActivity.capturedBitmap, "fromNormalText_sticker");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleSecondPhotoResult(int requestCode) {
        // Like the normal-text path, the photo-text image is taken from a static field of
        // MySecondPhotoTextActivity, not from the result intent.
        if (requestCode != secondPhotoRequest) return;
        try {
            addStickerView(0, MySecondPhotoTextActivity.photoTextBitmap, "fromPhoto");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleStickersResult(int requestCode, Intent data) {
        // With no extras there is nothing to add. The returned value goes to addStickerView as
        // stickerResId and then to setImageResource, so it must be a drawable resource id; -1
        // marks a missing value.
        if (requestCode != stickersRequest || data == null) return;
        Bundle bundle = data.getExtras();
        if (bundle == null) return;

        int stickerIndex = bundle.getInt("sticker_selected", -1);
        if (stickerIndex != -1) {
            addStickerView(stickerIndex, null, "normalFontText_sticker");
        }
    }

    private void handleGalleryCropResult(int requestCode) {
        // First step of the frame crop: once the gallery pick succeeds, FrameCropActivity is
        // started with code 763, and its result reaches handleFrameCropResult.
        if (requestCode != galleryCropRequest) return;
        startActivityForResult(new Intent(this, FrameCropActivity.class), 763);
    }

    private void handleFrameCropResult(int requestCode, Intent data) {
        if (requestCode != 763) return;
        // Unlike the other handlers, this one checks data for null itself, because the chained
        // result may come back without an intent.
        Bundle bundle = data != null ? data.getExtras() : null;
        if (bundle == null) return;

        String cropPath = bundle.getString("final_result");
        // If the path is missing or cannot be decoded, decodeFile yields null and addStickerView
        // skips setting a bitmap, which leaves an empty sticker.
        addStickerView(0, BitmapFactory.decodeFile(cropPath), "from_hand_frame_crop");
    }

    private void handleHandCropResult(int requestCode) {
        // A successful gallery pick for the hand crop starts HandCropActivity with code 184. For
        // code 346 the next check then returns, and only the later 184 result adds the sticker
        // from the static croppedBitmap.
        if (requestCode == handCropRequest) {
            startActivityForResult(new Intent(this, HandCropActivity.class), 184);
        }
        if (requestCode != 184) return;
        addStickerView(0, HandCropActivity.croppedBitmap, "from_hand_frame_crop");
    }

    private void handleBackgroundsResult(int requestCode, Intent data) {
        // The picker answers with a type plus a type-specific value: a file path, a color or a
        // list position.
        if (requestCode != backgroundsRequest || data == null) return;
        Bundle bundle = data.getExtras();
        if (bundle == null) return;

        String bgType = bundle.getString("selected_bg_type_reverse");
        if (bgType == null) return;

        // A type not listed here leaves the background, the adapter and currentBgType unchanged.
        switch (bgType) {
            case "gallery_bg":
                // Gallery backgrounds come as a file path, so bgResourceIds and the adapter are
                // kept as they are.
                showBackgroundFromPath(bundle.getString("gal_img_path_reverse"));
                currentBgType = bgType;
                break;

            case "color_selection":
                // Color backgrounds clear the image layer so the picked color fills the view.
                showBackgroundColor(bundle.getInt("color_value_reverse"));
                currentBgType = bgType;
                break;

            // Switching category replaces the resource array and reloads the category's files into
            // customBgPaths before showBackgroundAt runs, because positions past the array length
            // read that list. A new adapter is then built with the selected position.
            case "concept_bg":
                int conceptPos = bundle.getInt("background_pos_reverse");
                bgResourceIds = ArtResourceIds.nameConceptBackgroundIds;
                customBgPaths.clear();
                customBgPaths.addAll(loadConceptImages());
                showBackgroundAt(conceptPos);
                bgsRecycler.setAdapter(new BackgroundsAdapter(this, bgResourceIds, customBgPaths, conceptPos, "concept_bg"));
                currentBgType = bgType;
                break;

            // Same steps as the concept case, using the flower resource array and the flower
            // folder.
            case "flower_bg":
                int flowerPos = bundle.getInt("background_pos_reverse");
                bgResourceIds = ArtResourceIds.flowerBackgroundIds;
                customBgPaths.clear();
                customBgPaths.addAll(loadFlowerImages());
                showBackgroundAt(flowerPos);
                bgsRecycler.setAdapter(new BackgroundsAdapter(this, bgResourceIds, customBgPaths, flowerPos, "flower_bg"));
                currentBgType = bgType;
                break;

            // Same steps as the concept case, using the love resources and folder.
            case "love_bg":
                int lovePos = bundle.getInt("background_pos_reverse");
                bgResourceIds = ArtResourceIds.loveBackgroundIds;
                customBgPaths.clear();
                customBgPaths.addAll(loadLoveImages());
                showBackgroundAt(lovePos);
                bgsRecycler.setAdapter(new BackgroundsAdapter(this, bgResourceIds, customBgPaths, lovePos, "love_bg"));
                currentBgType = bgType;
                break;

            // Same steps as the concept case, using the water-paint resources and the paint
            // folder.
            case "paint_bg":
                int paintPos = bundle.getInt("background_pos_reverse");
                bgResourceIds = ArtResourceIds.waterPaintBackgroundIds;
                customBgPaths.clear();
                customBgPaths.addAll(loadPaintImages());
                showBackgroundAt(paintPos);
                bgsRecycler.setAdapter(new BackgroundsAdapter(this, bgResourceIds, customBgPaths, paintPos, "paint_bg"));
                currentBgType = bgType;
                break;

            // Same steps as the concept case, using the pattern resources and folder.
            case "pattern_bg":
                int patternPos = bundle.getInt("background_pos_reverse");
                bgResourceIds = ArtResourceIds.patternBackgroundIds;
                customBgPaths.clear();
                customBgPaths.addAll(loadPatternImages());
                showBackgroundAt(patternPos);
                bgsRecycler.setAdapter(new BackgroundsAdapter(this, bgResourceIds, customBgPaths, patternPos, "pattern_bg"));
                currentBgType = bgType;
                break;
        }
    }

    private void handleCustomGalleryResult(int requestCode) {
        if (requestCode != customGalleryRequest) return;
        // The custom gallery returns its pick through the static selectedImagePath rather than the
        // intent, and the type becomes "gallery_bg" so the gallery panel is the one toggled next.
        showBackgroundFromPath(MyPhotoCustomGalleryActivity.selectedImagePath);
        currentBgType = "gallery_bg";
    }

    // =========================================================================
    // MORE BACKGROUNDS PANEL
    // =========================================================================

    /**
     * Toggles the panel that belongs to the currently selected background type:
     * the gallery panel, the color panel or the background list.
     */
    private void showMoreBgsPanel() {
        // Maps the type string to a panel index. The gallery and color types each have a panel;
        // the five list categories all share the background-list panel. An unlisted type leaves
        // -1, which matches no case below, so nothing happens.
        int index = -1;
        switch (currentBgType) {
            case "gallery_bg":
                index = 0;
                break;
            case "color_selection":
                index = 1;
                break;
            case "concept_bg":
                index = 2;
                break;
            case "flower_bg":
                index = 3;
                break;
            case "love_bg":
                index = 4;
                break;
            case "paint_bg":
                index = 5;
                break;
            case "pattern_bg":
                index = 6;
                break;
        }
        switch (index) {
            case 0:
                // A visible panel is slid down instead of hidden at once; the slideDownAnim
                // listener hides it when it reads SHOW_PHOTO_BG_GALLERY.
                if (moreGalleryLayout.getVisibility() == View.VISIBLE) {
                    pendingPanelState = MorePanelState.SHOW_PHOTO_BG_GALLERY;
                    moreGalleryLayout.startAnimation(slideDownAnim);
                    return;
                }
                // The view is set visible right after the slide-up starts, so the animation plays
                // on a shown view.
                moreGalleryLayout.startAnimation(slideUpAnim);
                moreGalleryLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                if (moreColorLayout.getVisibility() == View.VISIBLE) {
                    pendingPanelState = MorePanelState.SHOW_PHOTO_BG_COLOR;
                    moreColorLayout.startAnimation(slideDownAnim);
                    return;
                }
                moreColorLayout.startAnimation(slideUpAnim);
                moreColorLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                // All list categories share changeBgsLayout. A second tap slides it out, and
                // SHOW_BG_CHANGE_PHOTO tells the slide-out listener only to hide it.
                if (changeBgsLayout.getVisibility() == View.VISIBLE) {
                    pendingTransition = TransitionState.SHOW_BG_CHANGE_PHOTO;
                    changeBgsLayout.startAnimation(slideOutRightAnim);
                    return;
                }
                changeBgsLayout.startAnimation(slideInLeftAnim);
                changeBgsLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    // =========================================================================
    // ACTIVITY LIFECYCLE
    // =========================================================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar before the layout is set, so the layout is measured full screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_my_final_photo_text);

        // The list must exist before any load*Images call or BackgroundsAdapter receives it below.
        customBgPaths = new ArrayList<>();
        customBgPaths.clear();

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        // Stays -1 unless the launching intent carries a concept position; it is passed to the
        // background adapter as the selected position.
        int backgroundIndex = -1;

        photoBgView = findViewById(R.id.img_view_photo_bg);
        photoBorderView = findViewById(R.id.img_view_photo_border);

        Intent incomingIntent = getIntent();
        // Only the concept category is set up from the launching intent. With any other type, or
        // none, bgResourceIds and currentBgType are not set here.
        if (incomingIntent.getExtras() != null) {
            String bgType = incomingIntent.getExtras().getString("photo_selected_bg_type");
            if (bgType != null && bgType.equals("concept_bg")) {
                bgResourceIds = ArtResourceIds.nameConceptBackgroundIds;
                customBgPaths.clear();
                customBgPaths.addAll(loadConceptImages());
                backgroundIndex = incomingIntent.getExtras().getInt("photo_background_pos");
                showBackgroundAt(backgroundIndex);
                currentBgType = bgType;
            }
        }

        // Each animation is loaded once, and the listeners added further down are attached to
        // these shared instances.
        bounceAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);
        slideOutRightAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_out_right);
        slideInLeftAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left);
        slideUpAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        slideDownAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down_2);

        bgsButton = findViewById(R.id.img_btn_photo_bgs);
        stickersButton = findViewById(R.id.img_btn_photo_stickers);
        addImageButton = findViewById(R.id.img_btn_photo_add_img);
        addTextButton = findViewById(R.id.img_btn_photo_add_text);
        borderButton = findViewById(R.id.img_btn_photo_border);
        normalTextButton = findViewById(R.id.img_btn_photo_nrml_text);
        saveButton = findViewById(R.id.img_btn_photo_save);

        captureLayout = findViewById(R.id.capture_photo_rel_layout);
        changeBgsLayout = findViewById(R.id.change_photo_bgs_rel);
        bordersLayout = findViewById(R.id.borders_photo_recycle_rel);

        moreGalleryLayout = findViewById(R.id.gallery_more_photo_bgs_lin);
        moreColorLayout = findViewById(R.id.color_picker_more_bgs_photo_lin);

        LinearLayout moreBgsButton = findViewById(R.id.more_bgs_photo_inner_lin);
        bgsRecycler = findViewById(R.id.bgs_change_photo_recycler);
        RecyclerView borderRecycler = findViewById(R.id.border_photo_recycle);

        moreBgsCard = findViewById(R.id.more_bgs_photo_card);
        moreColorCard = findViewById(R.id.more_bgs_color_photo_card);
        changeColorBgCard = findViewById(R.id.color_change_bg_photo_card);
        moreGalleryCard = findViewById(R.id.more_bgs_gallery_photo_card);
        changeGalleryCard = findViewById(R.id.gallery_change_photo_card);

        // Square button one fifth of the screen width; on a screen 1080 px wide the button is 216
        // × 216 px.
        int buttonSize = screenWidth / 5;
        moreBgsButton.setLayoutParams(new RelativeLayout.LayoutParams(buttonSize, buttonSize));

        // The first sticker is the combined image left in a static field by
        // MySinglePhotoTextActivity, added before the user does anything.
        addStickerView(0, MySinglePhotoTextActivity.combinedBitmap, "fromPhoto");

        LinearLayoutManager bgsLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        bgsRecycler.setLayoutManager(bgsLayoutManager);
        borderRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // Reuses the concept category and the position read from the intent; the border list
        // starts at position 0.
        BackgroundsAdapter bgsAdapter = new BackgroundsAdapter(this, bgResourceIds, customBgPaths, backgroundIndex, "concept_bg");
        bgsRecycler.setAdapter(bgsAdapter);
        borderRecycler.setAdapter(new BorderAdapter(this, ArtResourceIds.borderIconIds, BorderTypes.BORDERS, 0));

        // ============================
        // BUTTON CLICK LISTENERS
        // ============================

        bgsButton.setOnClickListener(new View.OnClickListener() {
            // Every click listener below follows the same pattern: stop running bounces, record
            // the action id, start the bounce. The action itself runs in the bounceAnim listener
            // once the bounce ends.
            @Override
            public void onClick(View view) {
                // Clears the animation on every button and card, so only the tapped view bounces.
                clearButtonAnimations();
                pendingActionId = bgsButtonId;
                bgsButton.startAnimation(bounceAnim);
            }
        });

        stickersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearButtonAnimations();
                pendingActionId = stickersButtonId;
                stickersButton.startAnimation(bounceAnim);
            }
        });

        addImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearButtonAnimations();
                pendingActionId = addImageButtonId;
                addImageButton.startAnimation(bounceAnim);
            }
        });

        addTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearButtonAnimations();
                pendingActionId = addTextButtonId;
                addTextButton.startAnimation(bounceAnim);
            }
        });

        normalTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearButtonAnimations();
                pendingActionId = normalTextButtonId;
                normalTextButton.startAnimation(bounceAnim);
            }
        });

        borderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearButtonAnimations();
                pendingActionId = borderButtonId;
                borderButton.startAnimation(bounceAnim);
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearButtonAnimations();
                pendingActionId = saveButtonId;
                saveButton.startAnimation(bounceAnim);
            }
        });

        moreBgsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearButtonAnimations();
                pendingActionId = moreBgsButtonId;
                moreBgsCard.startAnimation(bounceAnim);
            }
        });

        changeGalleryCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearButtonAnimations();
                pendingActionId = changeGalleryButtonId;
                changeGalleryCard.startAnimation(bounceAnim);
            }
        });

        changeColorBgCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearButtonAnimations();
                pendingActionId = changeColorButtonId;
                changeColorBgCard.startAnimation(bounceAnim);
            }
        });

        moreGalleryCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearButtonAnimations();
                pendingActionId = moreGalleryButtonId;
                moreGalleryCard.startAnimation(bounceAnim);
            }
        });

        moreColorCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearButtonAnimations();
                pendingActionId = moreColorButtonId;
                moreColorCard.startAnimation(bounceAnim);
            }
        });

        // Single dispatcher for all bar buttons and cards. Because bounceAnim is shared, it reads
        // pendingActionId to know which tap finished.
        bounceAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                switch (pendingActionId) {
                    case saveButtonId:
                        // The task constructor draws the capture area on the UI thread; only the
                        // file write runs on the worker.
                        new SaveScreenshotTask().execute();
                        break;

                    case moreBgsButtonId:
                        // If the background list is open, it slides out first, and
                        // PHOTO_MORE_BGS_CHANGE_BGS makes the slide-out listener open the picker
                        // afterwards.
                        if (changeBgsLayout.getVisibility() == View.VISIBLE) {
                            pendingTransition = TransitionState.PHOTO_MORE_BGS_CHANGE_BGS;
                            changeBgsLayout.startAnimation(slideOutRightAnim);
                            return;
                        }
                        openBackgroundPicker(currentBgType);
                        break;

                    case moreGalleryButtonId:
                        // The gallery panel slides down first; PHOTO_GALLERY_MORE_BGS_GALLERY then
                        // opens the picker once it is hidden.
                        if (moreGalleryLayout.getVisibility() == View.VISIBLE) {
                            pendingPanelState = MorePanelState.PHOTO_GALLERY_MORE_BGS_GALLERY;
                            moreGalleryLayout.startAnimation(slideDownAnim);
                            return;
                        }
                        openBackgroundPicker(currentBgType);
                        break;

                    case moreColorButtonId:
                        // Same two-step close for the color panel, continued through
                        // PHOTO_COLOR_MORE_BG_COLOR.
                        if (moreColorLayout.getVisibility() == View.VISIBLE) {
                            pendingPanelState = MorePanelState.PHOTO_COLOR_MORE_BG_COLOR;
                            moreColorLayout.startAnimation(slideDownAnim);
                            return;
                        }
                        openBackgroundPicker(currentBgType);
                        break;

                    case changeGalleryButtonId:
                        // If the gallery panel is open, it closes first and MORE_GALLERY_PHOTO_BG
                        // starts the gallery afterwards. Otherwise the gallery starts now, with
                        // the "blur" extra, and returns through customGalleryRequest.
                        if (moreGalleryLayout.getVisibility() == View.VISIBLE) {
                            pendingPanelState = MorePanelState.MORE_GALLERY_PHOTO_BG;
                            moreGalleryLayout.startAnimation(slideDownAnim);
                            return;
                        }
                        Intent galleryIntent = new Intent(getApplicationContext(), MyPhotoCustomGalleryActivity.class);
                        galleryIntent.putExtra("blur", true);
                        startActivityForResult(galleryIntent, customGalleryRequest);
                        break;

                    case changeColorButtonId:
                        // The color panel slides away while the picker opens
                        if (moreColorLayout.getVisibility() == View.VISIBLE) {
                            pendingPanelState = MorePanelState.MORE_COLOR_PHOTO_BG;
                            moreColorLayout.startAnimation(slideDownAnim);
                        }
                        // The picker starts from the last picked color, initially red. Its
                        // callback stores the new color, switches the type to "color_selection"
                        // and paints the background at once.
                        try {
                            ColorPickerDialog colorPicker = new ColorPickerDialog(
                                    MyFinalPhotoTextActivity.this, selectedColor, false,
                                    new ColorPickerDialog.OnColorPickedListener() {
                                        @Override
                                        public void onColorPicked(ColorPickerDialog colorPickerDialog, int color) {
                                            selectedColor = color;
                                            currentBgType = "color_selection";
                                            showBackgroundColor(selectedColor);
                                        }
                                    });
                            colorPicker.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case bgsButtonId:
                        // Only the borders panel is closed first here. Other open panels are left
                        // to showMoreBgsPanel, which toggles the panel matching currentBgType.
                        if (bordersLayout.getVisibility() == View.VISIBLE) {
                            pendingTransition = TransitionState.PHOTO_BGS_BORDER;
                            bordersLayout.startAnimation(slideOutRightAnim);
                            return;
                        }
                        showMoreBgsPanel();
                        break;

                    case stickersButtonId:
                        // The panels are checked in the fixed order borders, background list,
                        // gallery, color. Only the first visible one is closed, and its exit
                        // listener then opens the stickers screen.
                        if (bordersLayout.getVisibility() == View.VISIBLE) {
                            pendingTransition = TransitionState.PHOTO_STICKERS_BORDER;
                            bordersLayout.startAnimation(slideOutRightAnim);
                            return;
                        }
                        if (changeBgsLayout.getVisibility() == View.VISIBLE) {
                            pendingTransition = TransitionState.PHOTO_STICKERS_CHANGE_BGS;
                            changeBgsLayout.startAnimation(slideOutRightAnim);
                            return;
                        }
                        if (moreGalleryLayout.getVisibility() == View.VISIBLE) {
                            pendingPanelState = MorePanelState.PHOTO_STICKERS_MORE_GALLERY;
                            moreGalleryLayout.startAnimation(slideDownAnim);
                            return;
                        }
                        if (moreColorLayout.getVisibility() == View.VISIBLE) {
                            pendingPanelState = MorePanelState.PHOTO_STICKERS_MORE_COLOR;
                            moreColorLayout.startAnimation(slideDownAnim);
                            return;
                        }
                        openStickers();
                        break;

                    case normalTextButtonId:
                        // Same close-then-open order as the stickers case, ending in the
                        // normal-text screen.
                        if (bordersLayout.getVisibility() == View.VISIBLE) {
                            pendingTransition = TransitionState.PHOTO_TEXT_BORDER;
                            bordersLayout.startAnimation(slideOutRightAnim);
                            return;
                        }
                        if (changeBgsLayout.getVisibility() == View.VISIBLE) {
                            pendingTransition = TransitionState.PHOTO_TEXT_CHANGE_BGS;
                            changeBgsLayout.startAnimation(slideOutRightAnim);
                            return;
                        }
                        if (moreGalleryLayout.getVisibility() == View.VISIBLE) {
                            pendingPanelState = MorePanelState.PHOTO_TEXT_MORE_GALLERY;
                            moreGalleryLayout.startAnimation(slideDownAnim);
                            return;
                        }
                        if (moreColorLayout.getVisibility() == View.VISIBLE) {
                            pendingPanelState = MorePanelState.PHOTO_TEXT_MORE_COLOR;
                            moreColorLayout.startAnimation(slideDownAnim);
                            return;
                        }
                        openNormalText();
                        break;

                    case addImageButtonId:
                        // Same order again, ending in the frame-or-hand crop choice dialog.
                        if (bordersLayout.getVisibility() == View.VISIBLE) {
                            pendingTransition = TransitionState.PHOTO_ADD_PHOTO_BORDER;
                            bordersLayout.startAnimation(slideOutRightAnim);
                            return;
                        }
                        if (changeBgsLayout.getVisibility() == View.VISIBLE) {
                            pendingTransition = TransitionState.PHOTO_ADD_PHOTO_CHANGE_BGS;
                            changeBgsLayout.startAnimation(slideOutRightAnim);
                            return;
                        }
                        if (moreGalleryLayout.getVisibility() == View.VISIBLE) {
                            pendingPanelState = MorePanelState.PHOTO_ADD_PHOTO_MORE_GALLERY;
                            moreGalleryLayout.startAnimation(slideDownAnim);
                            return;
                        }
                        if (moreColorLayout.getVisibility() == View.VISIBLE) {
                            pendingPanelState = MorePanelState.PHOTO_ADD_PHOTO_MORE_COLOR;
                            moreColorLayout.startAnimation(slideDownAnim);
                            return;
                        }
                        showFrameCropDialog();
                        break;

                    case addTextButtonId:
                        // Same order, ending in the second photo-text screen.
                        if (bordersLayout.getVisibility() == View.VISIBLE) {
                            pendingTransition = TransitionState.PHOTO_TEXT_PHOTO_BORDER;
                            bordersLayout.startAnimation(slideOutRightAnim);
                            return;
                        }
                        if (changeBgsLayout.getVisibility() == View.VISIBLE) {
                            pendingTransition = TransitionState.PHOTO_TEXT_PHOTO_CHANGE_BGS;
                            changeBgsLayout.startAnimation(slideOutRightAnim);
                            return;
                        }
                        if (moreGalleryLayout.getVisibility() == View.VISIBLE) {
                            pendingPanelState = MorePanelState.PHOTO_TEXT_PHOTO_MORE_GALLERY;
                            moreGalleryLayout.startAnimation(slideDownAnim);
                            return;
                        }
                        if (moreColorLayout.getVisibility() == View.VISIBLE) {
                            pendingPanelState = MorePanelState.PHOTO_TEXT_PHOTO_MORE_COLOR;
                            moreColorLayout.startAnimation(slideDownAnim);
                            return;
                        }
                        openSecondPhotoText();
                        break;

                    case borderButtonId:
                        // Tapping the border button while its panel is open toggles it shut.
                        // PHOTO_CHANGE_BORDER makes the slide-out listener only hide it.
                        if (bordersLayout.getVisibility() == View.VISIBLE) {
                            pendingTransition = TransitionState.PHOTO_CHANGE_BORDER;
                            bordersLayout.startAnimation(slideOutRightAnim);
                            return;
                        }
                        if (changeBgsLayout.getVisibility() == View.VISIBLE) {
                            // When another panel is open, it is closed first, and its exit
                            // listener then slides the borders panel in.
                            pendingTransition = TransitionState.PHOTO_BORDERS_CHANGE_BGS;
                            changeBgsLayout.startAnimation(slideOutRightAnim);
                            return;
                        }
                        if (moreGalleryLayout.getVisibility() == View.VISIBLE) {
                            pendingPanelState = MorePanelState.PHOTO_BORDERS_MORE_GALLERY;
                            moreGalleryLayout.startAnimation(slideDownAnim);
                            return;
                        }
                        if (moreColorLayout.getVisibility() == View.VISIBLE) {
                            pendingPanelState = MorePanelState.PHOTO_BORDERS_MORE_COLOR;
                            moreColorLayout.startAnimation(slideDownAnim);
                            return;
                        }
                        bordersLayout.startAnimation(slideInLeftAnim);
                        bordersLayout.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        captureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the capture area outside a sticker takes the selected sticker out of
                // edit mode.
                if (MyFinalPhotoTextActivity.currentSticker != null) {
                    MyFinalPhotoTextActivity.currentSticker.setInEdit(false);
                }
            }
        });

        // Runs once, after the first layout, when photoBgView has a width. It makes the capture
        // area a centered square with that side; for example, a background view 1080 px wide gives
        // a 1080 × 1080 area. The listener removes itself so later layouts do not resize the area
        // again.
        captureLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        photoBgView.getWidth(), photoBgView.getWidth());
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                captureLayout.setLayoutParams(layoutParams);
                captureLayout.invalidate();
                captureLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        slideOutRightAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Runs after the borders panel or the background list has slid out. Each case
                // hides the panel that moved, then continues the action recorded before the slide
                // started.
                switch (pendingTransition) {
                    case PHOTO_TEXT_PHOTO_BORDER:
                        bordersLayout.setVisibility(View.INVISIBLE);
                        openSecondPhotoText();
                        break;

                    case PHOTO_ADD_PHOTO_BORDER:
                        bordersLayout.setVisibility(View.INVISIBLE);
                        showFrameCropDialog();
                        break;

                    case PHOTO_ADD_PHOTO_CHANGE_BGS:
                        changeBgsLayout.setVisibility(View.INVISIBLE);
                        showFrameCropDialog();
                        break;

                    case PHOTO_TEXT_PHOTO_CHANGE_BGS:
                        changeBgsLayout.setVisibility(View.INVISIBLE);
                        openSecondPhotoText();
                        break;

                    case PHOTO_STICKERS_BORDER:
                        bordersLayout.setVisibility(View.INVISIBLE);
                        openStickers();
                        break;

                    case PHOTO_STICKERS_CHANGE_BGS:
                        changeBgsLayout.setVisibility(View.INVISIBLE);
                        openStickers();
                        break;

                    case PHOTO_TEXT_BORDER:
                        bordersLayout.setVisibility(View.INVISIBLE);
                        openNormalText();
                        break;

                    case PHOTO_TEXT_CHANGE_BGS:
                        changeBgsLayout.setVisibility(View.INVISIBLE);
                        openNormalText();
                        break;

                    // Plain closes from the border toggle or the back key: hide the panel and do
                    // nothing else.
                    case PHOTO_CHANGE_BORDER:
                    case BACK_PHOTO_BORDER:
                        bordersLayout.setVisibility(View.INVISIBLE);
                        break;

                    case PHOTO_BORDERS_CHANGE_BGS:
                        // Swaps panels: the background list is hidden and the borders panel slides
                        // in.
                        changeBgsLayout.setVisibility(View.INVISIBLE);
                        bordersLayout.startAnimation(slideInLeftAnim);
                        bordersLayout.setVisibility(View.VISIBLE);
                        break;

                    case PHOTO_MORE_BGS_CHANGE_BGS:
                        changeBgsLayout.setVisibility(View.INVISIBLE);
                        openBackgroundPicker(currentBgType);
                        break;

                    case PHOTO_BGS_BORDER:
                        bordersLayout.setVisibility(View.INVISIBLE);
                        showMoreBgsPanel();
                        break;

                    case BACK_PHOTO_CHANGE_BGS:
                    // Closes from the back key or from a second tap in showMoreBgsPanel.
                    case SHOW_BG_CHANGE_PHOTO:
                        changeBgsLayout.setVisibility(View.INVISIBLE);
                        break;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        slideDownAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Counterpart of the slide-out listener for the gallery and color panels, which
                // leave by sliding down.
                switch (pendingPanelState) {
                    case PHOTO_TEXT_PHOTO_MORE_GALLERY:
                        moreGalleryLayout.setVisibility(View.INVISIBLE);
                        openSecondPhotoText();
                        break;

                    case PHOTO_TEXT_PHOTO_MORE_COLOR:
                        moreColorLayout.setVisibility(View.INVISIBLE);
                        openSecondPhotoText();
                        break;

                    case PHOTO_ADD_PHOTO_MORE_GALLERY:
                        moreGalleryLayout.setVisibility(View.INVISIBLE);
                        showFrameCropDialog();
                        break;

                    case PHOTO_ADD_PHOTO_MORE_COLOR:
                        moreColorLayout.setVisibility(View.INVISIBLE);
                        showFrameCropDialog();
                        break;

                    case PHOTO_BORDERS_MORE_GALLERY: {
                        // Swaps the gallery panel for the borders panel, as requested by the
                        // border button.
                        moreGalleryLayout.setVisibility(View.INVISIBLE);
                        bordersLayout.startAnimation(slideInLeftAnim);
                        bordersLayout.setVisibility(View.VISIBLE);
                        break;
                    }

                    case PHOTO_BORDERS_MORE_COLOR: {
                        moreColorLayout.setVisibility(View.INVISIBLE);
                        bordersLayout.startAnimation(slideInLeftAnim);
                        bordersLayout.setVisibility(View.VISIBLE);
                        break;
                    }

                    case PHOTO_STICKERS_MORE_GALLERY:
                        moreGalleryLayout.setVisibility(View.INVISIBLE);
                        openStickers();
                        break;

                    case PHOTO_STICKERS_MORE_COLOR:
                        moreColorLayout.setVisibility(View.INVISIBLE);
                        openStickers();
                        break;

                    case PHOTO_TEXT_MORE_GALLERY:
                        moreGalleryLayout.setVisibility(View.INVISIBLE);
                        openNormalText();
                        break;

                    case PHOTO_TEXT_MORE_COLOR:
                        moreColorLayout.setVisibility(View.INVISIBLE);
                        openNormalText();
                        break;

                    case PHOTO_COLOR_MORE_BG_COLOR: {
                        moreColorLayout.setVisibility(View.INVISIBLE);
                        openBackgroundPicker(currentBgType);
                        break;
                    }

                    case PHOTO_GALLERY_MORE_BGS_GALLERY: {
                        moreGalleryLayout.setVisibility(View.INVISIBLE);
                        openBackgroundPicker(currentBgType);
                        break;
                    }

                    case MORE_COLOR_PHOTO_BG:
                    // Closes that only hide the color panel: from the color-change card, from
                    // showMoreBgsPanel and from the back key.
                    case SHOW_PHOTO_BG_COLOR:
                    case BACK_PHOTO_MORE_COLOR:
                        moreColorLayout.setVisibility(View.INVISIBLE);
                        break;

                    case MORE_GALLERY_PHOTO_BG: {
                        moreGalleryLayout.setVisibility(View.INVISIBLE);
                        // The gallery opens only after its panel is fully hidden; the result
                        // arrives through customGalleryRequest.
                        Intent galleryIntent = new Intent(getApplicationContext(), MyPhotoCustomGalleryActivity.class);
                        galleryIntent.putExtra("blur", true);
                        startActivityForResult(galleryIntent, customGalleryRequest);
                        break;
                    }

                    case SHOW_PHOTO_BG_GALLERY:
                    case BACK_PHOTO_MORE_GALLERY:
                        moreGalleryLayout.setVisibility(View.INVISIBLE);
                        break;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // The title bar is removed before the dialog is first shown, which requestWindowFeature
        // requires.
        frameCropDialog = new Dialog(this);
        frameCropDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onBackPressed() {
        // Back closes the first visible panel in the order borders, background list, gallery,
        // color; the screen is left only when none is open.
        if (bordersLayout.getVisibility() == View.VISIBLE) {
            pendingTransition = TransitionState.BACK_PHOTO_BORDER;
            bordersLayout.startAnimation(slideOutRightAnim);
            return;
        }
        if (changeBgsLayout.getVisibility() == View.VISIBLE) {
            pendingTransition = TransitionState.BACK_PHOTO_CHANGE_BGS;
            changeBgsLayout.startAnimation(slideOutRightAnim);
            return;
        }
        if (moreGalleryLayout.getVisibility() == View.VISIBLE) {
            pendingPanelState = MorePanelState.BACK_PHOTO_MORE_GALLERY;
            moreGalleryLayout.startAnimation(slideDownAnim);
            return;
        }
        if (moreColorLayout.getVisibility() == View.VISIBLE) {
            pendingPanelState = MorePanelState.BACK_PHOTO_MORE_COLOR;
            moreColorLayout.startAnimation(slideDownAnim);
            return;
        }
        super.onBackPressed();
    }

    // =========================================================================
    // HELPER METHODS
    // =========================================================================

    private Bitmap captureViewBitmap(View view) {
        // Takes the selected sticker out of edit mode before the capture area is drawn into the
        // bitmap.
        Bitmap screenshot = null;
        deselectSticker();
        try {
            if (view != null) {
                try {
                    // Tries ARGB_8888 (4 bytes per pixel) first and falls back to RGB_565 (2
                    // bytes) when memory runs out. A 1080 × 1080 capture needs 4,665,600 bytes, or
                    // 2,332,800 with the fallback. If the view is null, or the bitmap cannot be
                    // created, null is returned.
                    screenshot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                } catch (OutOfMemoryError e) {
                    screenshot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
                    e.printStackTrace();
                }
                Canvas canvas = new Canvas(screenshot);
                view.draw(canvas);
            }
        } catch (Exception e) {
            Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
        }
        // Asks for a collection after the large allocation.
        System.gc();
        return screenshot;


    }

    /**
     * The "reverse" extra, together with the current type, opens the picker in the mode that
     * returns a selection; the answer lands in handleBackgroundsResult.
     */
    private void openBackgroundPicker(String currentBgType) {
        Intent pickerIntent = new Intent(this, BackgroundsActivity.class);
        pickerIntent.putExtra("check_bgs_way", "reverse");
        pickerIntent.putExtra("to_bgs_in_first", currentBgType);
        startActivityForResult(pickerIntent, backgroundsRequest);
    }

    /**
     * Runs on the worker thread. It creates the app folder under external storage if needed, names
     * the file N_P_A_E_<current millis>.jpg and writes JPEG at quality 90. It returns the absolute
     * path, or null if any step throws; for example, a null bitmap makes compress throw and leaves
     * the path null.
     */
    private String saveBitmapToFile(Bitmap bitmap) {
        String outputPath = null;
        try {
            File outputDir = new File(Environment.getExternalStorageDirectory().toString() + "/Name And Photo Art Editor");
            if (!outputDir.exists()) outputDir.mkdirs();

            String fileName = "N_P_A_E_" + System.currentTimeMillis() + ".jpg";
            File outputFile = new File(outputDir, fileName);
            if (outputFile.exists()) outputFile.delete();

            try (FileOutputStream fos = new FileOutputStream(outputFile)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.flush();
                fos.close();
                outputPath = outputFile.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return outputPath;
    }

    /**
     * Keeps at most one sticker in edit mode through the static currentSticker: the previous one
     * is released before the new one is marked.
     */
    private void setCurrentSticker(StickerView sticker) {
        if (MyFinalPhotoTextActivity.currentSticker != null) {
            MyFinalPhotoTextActivity.currentSticker.setInEdit(false);
        }
        MyFinalPhotoTextActivity.currentSticker = sticker;
        sticker.setInEdit(true);
    }

    /**
     * Same out-of-memory fallback as the borders: retry at half width and height. The background
     * color from an earlier color pick stays set behind the new image.
     */
    private void showBackgroundFromPath(String imagePath) {
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            photoBgView.setImageBitmap(bitmap);
        } catch (OutOfMemoryError e) {
            photoBgView.setImageBitmap(decodeSampledFile(2, imagePath));
            e.printStackTrace();
        }
    }

    /**
     * Positions below bgResourceIds.length are built-in resources; higher ones index customBgPaths
     * after subtracting that length. With 20 resources, position 22 loads customBgPaths.get(2).
     */
    private void showBackgroundAt(int index) {
        Bitmap bmp = null;
        if (index < bgResourceIds.length) {
            try {
                photoBgView.setImageResource(bgResourceIds[index]);
            } catch (OutOfMemoryError e) {
                photoBgView.setImageBitmap(decodeSampledResource(2, bgResourceIds[index]));
                e.printStackTrace();
            }
        } else {
            try {
                bmp = BitmapFactory.decodeFile(customBgPaths.get(index - bgResourceIds.length));
            } catch (OutOfMemoryError e) {
                bmp = decodeSampledFile(2, customBgPaths.get(index - bgResourceIds.length));
                e.printStackTrace();
            }
            photoBgView.setImageBitmap(bmp);
        }
    }

    private void showBackgroundColor(int color) {
        // Both image sources are cleared so the background color is not covered by an earlier
        // image.
        photoBgView.setImageResource(0);
        photoBgView.setImageBitmap(null);
        photoBgView.setBackgroundColor(color);
    }

    /**
     * The text-on-photo editor; its image comes back through handleSecondPhotoResult.
     */
    private void openSecondPhotoText() {
        Intent intent = new Intent(getApplicationContext(), MySecondPhotoTextActivity.class);
        startActivityForResult(intent, secondPhotoRequest);
    }

    /**
     * The sticker chooser; its pick comes back through handleStickersResult.
     */
    private void openStickers() {
        Intent intent = new Intent(getApplicationContext(), MyStickersActivity.class);
        startActivityForResult(intent, stickersRequest);
    }

    /**
     * The plain text editor; its image comes back through handleNormalTextResult.
     */
    private void openNormalText() {
        Intent intent = new Intent(this, MyNormalTextActivity.class);
        startActivityForResult(intent, normalTextRequest);
    }

    /**
     * Resets every view that can play bounceAnim, so only the newly tapped one animates.
     */
    private void clearButtonAnimations() {
        bgsButton.clearAnimation();
        stickersButton.clearAnimation();
        addImageButton.clearAnimation();
        addTextButton.clearAnimation();
        normalTextButton.clearAnimation();
        saveButton.clearAnimation();
        borderButton.clearAnimation();
        moreBgsCard.clearAnimation();
        moreGalleryCard.clearAnimation();
        moreColorCard.clearAnimation();
        changeColorBgCard.clearAnimation();
        changeGalleryCard.clearAnimation();
    }

    /**
     * Inflates a new layout each time, replacing the dialog's previous content. The window then
     * fills the screen, full screen and with its own background drawable.
     */
    private void showFrameCropDialog() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.frame_crop_dilog_layout, null);
        frameCropDialog.setContentView(dialogView);

        frameCropBounceAnim = AnimationUtils.loadAnimation(this, R.anim.bounce_animation);

        if (frameCropDialog.getWindow() != null) {
            frameCropDialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
            frameCropDialog.getWindow().getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
            frameCropDialog.getWindow().setBackgroundDrawableResource(R.drawable.frame_crop_dilog_bg);
            frameCropDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        final CardView frameCropCard = dialogView.findViewById(R.id.frame_crop_card_view);
        final CardView handCropCard = dialogView.findViewById(R.id.hand_crop_card_view);

        // Each card records its mode and bounces; the bounce end dismisses the dialog and opens
        // the gallery with the matching request code.
        frameCropCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handCropCard.clearAnimation();
                frameCropChoice = frameCropMode;
                frameCropCard.startAnimation(frameCropBounceAnim);
            }
        });

        handCropCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                frameCropCard.clearAnimation();
                frameCropChoice = handCropMode;
                handCropCard.startAnimation(frameCropBounceAnim);
            }
        });

        frameCropBounceAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Intent intent;
                switch (frameCropChoice) {
                    // Hand crop: the gallery result with handCropRequest leads on to
                    // HandCropActivity.
                    case handCropMode:
                        frameCropDialog.dismiss();
                        intent = new Intent(MyFinalPhotoTextActivity.this, MyPhotoCustomGalleryActivity.class);
                        intent.putExtra("text", true);
                        startActivityForResult(intent, handCropRequest);
                        break;

                    // Frame crop: the gallery result with galleryCropRequest leads on to
                    // FrameCropActivity.
                    case frameCropMode:
                        frameCropDialog.dismiss();
                        intent = new Intent(MyFinalPhotoTextActivity.this, MyPhotoCustomGalleryActivity.class);
                        intent.putExtra("text", true);
                        startActivityForResult(intent, galleryCropRequest);
                        break;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        frameCropDialog.show();
    }

    /**
     * Creates the category folder if it is missing and returns an empty list when it holds no
     * files or cannot be listed. Otherwise it keeps names starting with concept_background_ and
     * ending in jpg or png, as full paths in the order File.list returns them. On an exception,
     * the list built so far is returned.
     */
    private ArrayList<String> loadConceptImages() {
        try {
            conceptImages = new ArrayList<>();
            conceptImages.clear();

            String folderPath = Environment.getExternalStorageDirectory().toString() + "/Name And Photo Art Editor/.Concept Images";
            File folder = new File(folderPath);
            if (!folder.exists()) folder.mkdirs();

            File[] files = folder.listFiles();
            if (files == null || files.length == 0) return conceptImages;

            String[] imageNames = folder.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.startsWith("concept_background_") &&
                            (name.endsWith("jpg") || name.endsWith("png"));
                }
            });

            String pathPrefix = Environment.getExternalStorageDirectory().toString() + "/Name And Photo Art Editor/.Concept Images/";
            if (imageNames != null) {
                for (int i = 0; i < imageNames.length; i++) {
                    conceptImages.add(pathPrefix + imageNames[i]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return conceptImages;
    }

    /**
     * Same steps as loadConceptImages, for flower_background_ files in the flower folder.
     */
    private ArrayList<String> loadFlowerImages() {
        try {
            flowerImages = new ArrayList<>();
            flowerImages.clear();

            String folderPath = Environment.getExternalStorageDirectory().toString() + "/Name And Photo Art Editor/.Flower Images";
            File folder = new File(folderPath);
            if (!folder.exists()) folder.mkdirs();

            File[] files = folder.listFiles();
            if (files == null || files.length == 0) return flowerImages;

            String[] imageNames = folder.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.startsWith("flower_background_") &&
                            (name.endsWith("jpg") || name.endsWith("png"));
                }
            });

            String pathPrefix = Environment.getExternalStorageDirectory().toString() + "/Name And Photo Art Editor/.Flower Images/";
            if (imageNames != null) {
                for (int i = 0; i < imageNames.length; i++) {
                    flowerImages.add(pathPrefix + imageNames[i]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flowerImages;
    }

    /**
     * Same steps as loadConceptImages, for love_background_ files in the love folder.
     */
    private ArrayList<String> loadLoveImages() {
        try {
            loveImages = new ArrayList<>();
            loveImages.clear();

            String folderPath = Environment.getExternalStorageDirectory().toString() + "/Name And Photo Art Editor/.Love Images";
            File folder = new File(folderPath);
            if (!folder.exists()) folder.mkdirs();

            File[] files = folder.listFiles();
            if (files == null || files.length == 0) return loveImages;

            String[] imageNames = folder.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.startsWith("love_background_") &&
                            (name.endsWith("jpg") || name.endsWith("png"));
                }
            });

            String pathPrefix = Environment.getExternalStorageDirectory().toString() + "/Name And Photo Art Editor/.Love Images/";
            if (imageNames != null) {
                for (int i = 0; i < imageNames.length; i++) {
                    loveImages.add(pathPrefix + imageNames[i]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return loveImages;
    }

    /**
     * Same steps as loadConceptImages, for paint_background_ files in the paint folder.
     */
    private ArrayList<String> loadPaintImages() {
        try {
            paintImages = new ArrayList<>();
            paintImages.clear();

            String folderPath = Environment.getExternalStorageDirectory().toString() + "/Name And Photo Art Editor/.Paint Images";
            File folder = new File(folderPath);
            if (!folder.exists()) folder.mkdirs();

            File[] files = folder.listFiles();
            if (files == null || files.length == 0) return paintImages;

            String[] imageNames = folder.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.startsWith("paint_background_") &&
                            (name.endsWith("jpg") || name.endsWith("png"));
                }
            });

            String pathPrefix = Environment.getExternalStorageDirectory().toString() + "/Name And Photo Art Editor/.Paint Images/";
            if (imageNames != null) {
                for (int i = 0; i < imageNames.length; i++) {
                    paintImages.add(pathPrefix + imageNames[i]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paintImages;
    }

    /**
     * Same steps as loadConceptImages, for pattern_background_ files in the pattern folder.
     */
    private ArrayList<String> loadPatternImages() {
        try {
            patternImages = new ArrayList<>();
            patternImages.clear();

            String folderPath = Environment.getExternalStorageDirectory().toString() + "/Name And Photo Art Editor/.Pattern Images";
            File folder = new File(folderPath);
            if (!folder.exists()) folder.mkdirs();

            File[] files = folder.listFiles();
            if (files == null || files.length == 0) return patternImages;

            String[] imageNames = folder.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.startsWith("pattern_background_") &&
                            (name.endsWith("jpg") || name.endsWith("png"));
                }
            });

            String pathPrefix = Environment.getExternalStorageDirectory().toString() + "/Name And Photo Art Editor/.Pattern Images/";
            if (imageNames != null) {
                for (int i = 0; i < imageNames.length; i++) {
                    patternImages.add(pathPrefix + imageNames[i]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return patternImages;
    }

    /**
     * Leaves currentSticker in place, so the same sticker is still the one replaced by the next
     * selection.
     */
    private void deselectSticker() {
        if (currentSticker != null) {
            currentSticker.setInEdit(false);
        }
    }

    /**
     * Capture happens in the constructor, which runs on the UI thread because it is called from
     * the bounce listener; only the file write runs in doInBackground. AsyncTask makes the field
     * written there visible in onPostExecute.
     */
    public class SaveScreenshotTask extends AsyncTask<String, String, String> {
        private Bitmap screenshotBitmap;

        SaveScreenshotTask() {
            this.screenshotBitmap = captureViewBitmap(captureLayout);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // The path goes to the outer field rather than the return value, which stays null.
            savedImagePath = saveBitmapToFile(screenshotBitmap);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // A null path means saveBitmapToFile failed, so the user sees a toast and no share
            // screen opens.
            if (savedImagePath == null) {
                Toast.makeText(MyFinalPhotoTextActivity.this, "Could not save the image", Toast.LENGTH_SHORT).show();
                return;
            }
            showShareOptions(result);
        }

        protected void showShareOptions(String result) {
            // The share screen opens only from the ad callback's onAdClosed, and it reads the path
            // from the outer field.
            AdHelper.showAd(MyFinalPhotoTextActivity.this, new AdHelper.AdCallback() {
                @Override
                public void onAdClosed() {
                    Intent intent = new Intent(getApplicationContext(), MyShareActivity.class);
                    intent.putExtra("share_path", savedImagePath);
                    intent.putExtra("saveType", 0);
                    if (savedImagePath != null && savedImagePath.endsWith("png")) {
                        intent.putExtra("isPng", true);
                    }
                    startActivity(intent);
                }
            }, 3);
        }
    }

    /**
     * On out-of-memory, it retries with inSampleSize raised by 2 each time (2, 4, 6, ...) until a
     * decode succeeds. The decoder rounds a sample size down to a power of two, so 6 decodes like
     * 4. Any other exception returns null.
     */
    public Bitmap decodeSampledResource(int sampleSize, int resourceId) {
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            return BitmapFactory.decodeResource(getResources(), resourceId, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return decodeSampledResource(sampleSize + 2, resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same retry scheme as decodeSampledResource, decoding from a file path.
     */
    public Bitmap decodeSampledFile(int sampleSize, String filePath) {
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            return BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return decodeSampledFile(sampleSize + 2, filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns a new, horizontally mirrored bitmap with filtering; the input bitmap is not changed.
     */
    public Bitmap flipBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0f, 1.0f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Builds a sticker view as wide and high as the screen width, e.g. 1080 × 1080. The bitmap
     * setter is chosen by the source tag: "fromNormalText_sticker" uses setTextBitmap,
     * "from_hand_frame_crop" uses setFrameHandBitmap, and any other tag uses setBitmap.
     */
    public void addStickerView(final int stickerResId, Bitmap stickerBitmap, final String sourceType) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int size = displayMetrics.widthPixels;
        final StickerView sticker = new StickerView(this, size, size);

        if (stickerResId != 0) {
            sticker.setImageResource(stickerResId);
        }

        if (stickerBitmap != null) {
            if (sourceType.equals("fromNormalText_sticker")) {
                sticker.setTextBitmap(stickerBitmap);
            } else if (sourceType.equals("from_hand_frame_crop")) {
                sticker.setFrameHandBitmap(stickerBitmap);
            } else {
                sticker.setBitmap(stickerBitmap);
            }
        }

        sticker.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onRemove() {
                // Removing a sticker only detaches it from the capture area; currentSticker may
                // still point to it.
                captureLayout.removeView(sticker);
            }

            @Override
            public void onSelect(StickerView stickerView) {
                // Moves edit mode from the previously selected sticker to the one just selected.
                MyFinalPhotoTextActivity.currentSticker.setInEdit(false);
                MyFinalPhotoTextActivity.currentSticker = stickerView;
                MyFinalPhotoTextActivity.currentSticker.setInEdit(true);
            }

            @Override
            public void onFlip(Bitmap bitmap) {
                // Replaces the sticker's image with a mirrored copy of the bitmap it reports.
                Bitmap flipped = flipBitmap(bitmap);
                sticker.setFlipBitmap(flipped);
            }

            @Override
            public void onDeselect(StickerView stickerView) {
                if (MyFinalPhotoTextActivity.currentSticker != null) {
                    MyFinalPhotoTextActivity.currentSticker.setInEdit(false);
                }
            }
        });

        // The sticker fills the capture area and is centered.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        sticker.setLayoutParams(layoutParams);

        captureLayout.addView(sticker);
        captureLayout.invalidate();
        sticker.invalidate();
        // A newly added sticker becomes the selected one, which takes the previous one out of edit
        // mode.
        setCurrentSticker(sticker);
    }

    // =========================================================================
    // ENUMS
    // =========================================================================

    private enum TransitionState {
        /**
         * Follow-up actions for slideOutRightAnim; each name says which action started the close
         * and whether the borders panel or the background list slid out. The BACK_ and SHOW_
         * values only hide the panel.
         */
        PHOTO_BGS_BORDER,
        PHOTO_TEXT_PHOTO_BORDER,
        PHOTO_TEXT_PHOTO_CHANGE_BGS,
        PHOTO_ADD_PHOTO_BORDER,
        PHOTO_ADD_PHOTO_CHANGE_BGS,
        PHOTO_CHANGE_BORDER,
        PHOTO_BORDERS_CHANGE_BGS,
        PHOTO_STICKERS_BORDER,
        PHOTO_STICKERS_CHANGE_BGS,
        PHOTO_TEXT_BORDER,
        PHOTO_TEXT_CHANGE_BGS,
        PHOTO_MORE_BGS_CHANGE_BGS,
        BACK_PHOTO_BORDER,
        BACK_PHOTO_CHANGE_BGS,
        SHOW_BG_CHANGE_PHOTO
    }

    private enum MorePanelState {
        /**
         * Follow-up actions for slideDownAnim, covering the gallery and color panels. The MORE_,
         * SHOW_ and BACK_ values come from the change cards, showMoreBgsPanel and the back key.
         */
        PHOTO_TEXT_PHOTO_MORE_GALLERY,
        PHOTO_TEXT_PHOTO_MORE_COLOR,
        PHOTO_ADD_PHOTO_MORE_GALLERY,
        PHOTO_ADD_PHOTO_MORE_COLOR,
        PHOTO_BORDERS_MORE_GALLERY,
        PHOTO_BORDERS_MORE_COLOR,
        PHOTO_STICKERS_MORE_GALLERY,
        PHOTO_STICKERS_MORE_COLOR,
        PHOTO_TEXT_MORE_GALLERY,
        PHOTO_TEXT_MORE_COLOR,
        MORE_GALLERY_PHOTO_BG,
        MORE_COLOR_PHOTO_BG,
        PHOTO_GALLERY_MORE_BGS_GALLERY,
        PHOTO_COLOR_MORE_BG_COLOR,
        SHOW_PHOTO_BG_GALLERY,
        SHOW_PHOTO_BG_COLOR,
        BACK_PHOTO_MORE_GALLERY,
        BACK_PHOTO_MORE_COLOR
    }
}
