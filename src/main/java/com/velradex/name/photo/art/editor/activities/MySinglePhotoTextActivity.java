/*
 * Walks through the letters of a text one at a time, fills each letter's shape with a photo the
 * user picks, and stitches the captured letters into one bitmap. For each letter the photo is
 * drawn through a letter mask. Drags, pinches and rotations on a touch overlay change a shared
 * Matrix, and every touch event redraws the preview. A strip of 28 color-filter thumbnails can
 * swap in a filtered copy of the photo, and the photo, the filtered copy and the filter flag are
 * shared through static EditorState fields. Pressing next captures the layout, crops it to its
 * opaque pixels and queues it. After the last letter the queued captures are joined into
 * combinedBitmap, and the screen either opens MyFinalPhotoTextActivity or returns RESULT_OK.
 */
package com.velradex.name.photo.art.editor.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velradex.name.photo.art.editor.EditorState;
import com.velradex.name.photo.art.editor.ArtResourceIds;
import com.velradex.name.photo.art.editor.GestureHelper;
import com.velradex.name.photo.art.editor.TouchConfig;
import com.velradex.name.photo.art.editor.adapter.EffectsAdapter;
import com.velradex.name.photo.art.editor.dialog.LoadingDialog;
import com.velradex.name.photo.art.editor.filters.EffectFilters;
import com.velradex.name.photo.art.editor.customGalleryFiles.MyPhotoCustomGalleryActivity;

import java.util.ArrayList;

/**
 * Also serves as the EffectsAdapter click listener, so taps on a filter thumbnail arrive in
 * onEffectSelected.
 */
public class MySinglePhotoTextActivity extends AppCompatActivity implements EffectsAdapter.OnEffectClickListener {

    /**
     * Written on the background thread of the final task with the stitched result of all letters;
     * being static, it is still reachable after this activity finishes.
     */
    public static Bitmap combinedBitmap;
    private TextView textView;
    RelativeLayout mainLayout;
    /**
     * Owns the Matrix that places the photo behind the letter mask; renderPreview and
     * updatePreview read it through getMatrix.
     */
    public MatrixTouchListener touchListener;
    private String text;
    private Animation bounceAnim;
    private Animation zoomEnterAnim;
    private Animation zoomExitAnim;
    private Animation slideDownAnim;
    public ImageView cornerImage;
    ImageButton colorEffectsButton;
    /**
     * Toggled by the color effects button; the bounce animation's end handler reads it to decide
     * whether to show or hide the effects strip.
     */
    private boolean effectsVisible;
    ImageButton changeImageButton;
    /**
     * Full-size decode of the color_effect drawable, which is only used to make the 60×60
     * thumbnail below.
     */
    private Bitmap effectSourceBitmap;
    private Bitmap effectThumbBitmap;
    private RecyclerView effectsRecycler;
    /**
     * Filled on a background thread with one bordered thumbnail per filter (28 in all) before the
     * adapter is built on it.
     */
    private ArrayList<Bitmap> effectBitmaps = new ArrayList<>();
    RelativeLayout belowLayout;
    /**
     * One-based filter number passed to EffectFilters.applyFilter; it is the adapter position plus
     * one.
     */
    private int selectedEffect;
    private LoadingDialog loadingDialog;
    ImageButton nextButton;
    private Animation nextAnim;
    /**
     * Index of the letter that follows the one being edited, which is also the number of letters
     * shown so far; it starts at 1 because onCreate sets up letter 0. For "ABC", editing A means 1
     * and editing C means 3.
     */
    private int currentIndex = 1;
    /**
     * Compared with currentIndex on each next press: while currentIndex is smaller, the press
     * advances; once equal, it stitches. With 3 letters, presses at index 1 and 2 advance and the
     * press at 3 finishes.
     */
    int letterCount;
    /**
     * Chooses one of the eight font families handled by the switch in onCreate (0 to 7).
     */
    int styleIndex;
    private char currentChar;
    private int currentCode;
    /**
     * Position of the current letter in the font resource arrays; 'A' maps to 0.
     */
    private int alphabetIndex;
    /**
     * Decoded mask of the current letter; renderPreview and updatePreview use its size and alpha
     * to cut the photo into the letter's shape.
     */
    public Bitmap currentBitmap;
    public ImageView firstFrameImage;
    public ImageView frontImage;
    /**
     * Parallel arrays for the chosen style, both indexed by alphabetIndex: the first holds the
     * images shown on frontImage, the second the masks decoded into currentBitmap.
     */
    private int[] frontImageIds;
    private int[] frontBitmapIds;
    /**
     * Holds the raw capture of mainLayout first, then its cropped version once the background step
     * has run.
     */
    private Bitmap stripBitmap;
    /**
     * One cropped capture per finished letter, in text order; stitchBitmaps joins them in this
     * order.
     */
    ArrayList<Bitmap> collectedBitmaps;
    /**
     * Stitching direction: true places letters side by side, false stacks them top to bottom.
     */
    private boolean isHorizontal;
    /**
     * Selects the exit path after the last letter: "first_text_act" starts the final screen,
     * anything else returns RESULT_OK to the caller.
     */
    private String fromActivity;
    private enum PageState { EFFECTSPAGE, HOMEPAGE }
    private PageState page = PageState.HOMEPAGE;
    /**
     * Set when the gallery returns a photo and cleared when moving to the next letter; while set,
     * renderPreview refits the photo to the mask instead of keeping the user's placement.
     */
    boolean hasPendingResult;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == RESULT_OK && requestCode == 1) {
            hasPendingResult = true;
            EditorState.filterApplied = false;
            this.renderPreview(this.currentBitmap, this.firstFrameImage, this.touchListener.getMatrix(), EditorState.selectedImage, EditorState.filteredImage, EditorState.filterApplied);
        }
    }

    @Override
    public void onBackPressed() {
        if(this.page == PageState.EFFECTSPAGE) {
            this.effectsRecycler.startAnimation(this.zoomExitAnim);
            this.effectsRecycler.setVisibility(View.INVISIBLE);
            this.effectsVisible = false;
            this.page = PageState.HOMEPAGE;
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen flags are set before setContentView so the layout is inflated into a window
        // without the status bar.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(com.velradex.name.photo.art.editor.R.layout.activity_my_single_photo_text);
        this.belowLayout = (RelativeLayout)this.findViewById(com.velradex.name.photo.art.editor.R.id.below_lay);
        this.overridePendingTransition(com.velradex.name.photo.art.editor.R.anim.slide_left_in, com.velradex.name.photo.art.editor.R.anim.slide_left_out);
        this.bounceAnim = AnimationUtils.loadAnimation(this.getApplicationContext(), com.velradex.name.photo.art.editor.R.anim.bounce_animation);
        // Loaded as a separate Animation instance from the same resource as bounceAnim because
        // each instance holds one listener, and the two carry different end actions.
        this.nextAnim = AnimationUtils.loadAnimation(this.getApplicationContext(), com.velradex.name.photo.art.editor.R.anim.bounce_animation);
        Bundle extras = this.getIntent().getExtras();
        if(extras != null) {
            this.letterCount = extras.getInt(EditorState.KEY_LETTER_COUNT);
            this.styleIndex = extras.getInt(EditorState.KEY_STYLE_INDEX);
            this.text = extras.getString(EditorState.KEY_TEXT);
            this.fromActivity = extras.getString("from_activity");
        }

        // Read from the same extras bundle as the values above and later decides the stitching
        // direction.
        this.isHorizontal = extras.getBoolean(EditorState.KEY_HORIZONTAL);
        this.zoomEnterAnim = AnimationUtils.loadAnimation(this.getApplicationContext(), com.velradex.name.photo.art.editor.R.anim.zoom_enter);
        this.zoomExitAnim = AnimationUtils.loadAnimation(this.getApplicationContext(), com.velradex.name.photo.art.editor.R.anim.zoom_exit);
        this.firstFrameImage = (ImageView)this.findViewById(com.velradex.name.photo.art.editor.R.id.image_division2_firstframe_1);
        this.cornerImage = (ImageView)this.findViewById(com.velradex.name.photo.art.editor.R.id.image_division2_secondframe_corner);
        this.frontImage = (ImageView)this.findViewById(com.velradex.name.photo.art.editor.R.id.front_image1);
        this.colorEffectsButton = (ImageButton)this.findViewById(com.velradex.name.photo.art.editor.R.id.color_effects);
        this.loadingDialog = new LoadingDialog(this);
        this.slideDownAnim = AnimationUtils.loadAnimation(this.getApplicationContext(), com.velradex.name.photo.art.editor.R.anim.slide_down);
        this.mainLayout = (RelativeLayout)this.findViewById(com.velradex.name.photo.art.editor.R.id.main);
        this.textView = (TextView)this.findViewById(com.velradex.name.photo.art.editor.R.id.text_view);

        // Clearing the shared photo makes next and color effects refuse with a toast until a photo
        // is picked on this screen.
        EditorState.selectedImage = null;
        this.collectedBitmaps = new ArrayList<Bitmap>();
        this.nextButton = (ImageButton)this.findViewById(com.velradex.name.photo.art.editor.R.id.next);
        this.changeImageButton = (ImageButton)this.findViewById(com.velradex.name.photo.art.editor.R.id.changeImage);
        this.textView.setText(this.text);

        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MySinglePhotoTextActivity.this.nextButton.startAnimation(MySinglePhotoTextActivity.this.nextAnim);
            }
        });
        // Initial highlight: the first currentIndex characters (just the first) in green and the
        // rest in white; for "ABC", A is green and BC white.
        SpannableString currentSpan = new SpannableString(this.text.substring(0, this.currentIndex));
        currentSpan.setSpan(new ForegroundColorSpan(Color.GREEN), 0, currentSpan.length(), 0);
        SpannableString restSpan = new SpannableString(this.text.substring(this.currentIndex, this.text.length()));
        restSpan.setSpan(new ForegroundColorSpan(Color.WHITE), 0, restSpan.length(), 0);
        this.textView.setText(TextUtils.concat(currentSpan, restSpan));
        // The real next action runs when the bounce animation ends, so the press is visibly
        // animated before the work starts.
        this.nextAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(EditorState.selectedImage == null) {
                    Toast.makeText(MySinglePhotoTextActivity.this.getApplicationContext(), "Please Add The Image", Toast.LENGTH_SHORT).show();
                } else {
                    // Capture the current letter; move on to the next one or, after the last, stitch all captures together
                    AsyncTask task = MySinglePhotoTextActivity.this.currentIndex<MySinglePhotoTextActivity.this.letterCount?new AsyncTask() {
                        @Override
                        protected void onPreExecute() {
                            // The view is drawn to a bitmap in onPreExecute, on the UI thread,
                            // before the slow per-pixel crop runs in the background.
                            MySinglePhotoTextActivity.this.stripBitmap = MySinglePhotoTextActivity.this.captureView(MySinglePhotoTextActivity.this.mainLayout);
                            MySinglePhotoTextActivity.this.loadingDialog.show();
                        }

                        protected String doWork(String... params) {
                            // Cropping drops the transparent margin around the letter so the
                            // stitched letters sit next to each other; a fully transparent capture
                            // yields null.
                            MySinglePhotoTextActivity.this.stripBitmap = MySinglePhotoTextActivity.this.cropToContent(MySinglePhotoTextActivity.this.stripBitmap);
                            MySinglePhotoTextActivity.this.collectedBitmaps.add(MySinglePhotoTextActivity.this.stripBitmap);
                            return null;
                        }

                        protected void onWorkDone(String result) {
                            MySinglePhotoTextActivity.this.loadingDialog.dismiss();
                            // currentIndex has not been incremented yet, so it points at the next
                            // letter in the text.
                            MySinglePhotoTextActivity.this.currentChar = MySinglePhotoTextActivity.this.text.charAt(MySinglePhotoTextActivity.this.currentIndex);
                            // Rebuilds the highlight with only the new letter in green; for "ABC"
                            // at currentIndex 1, A is white, B green and C white.
                            SpannableString doneSpan = new SpannableString(MySinglePhotoTextActivity.this.text.substring(0, MySinglePhotoTextActivity.this.currentIndex));
                            doneSpan.setSpan(new ForegroundColorSpan(Color.WHITE), 0, doneSpan.length(), 0);
                            SpannableString currentSpan = new SpannableString(MySinglePhotoTextActivity.this.text.substring(MySinglePhotoTextActivity.this.currentIndex, MySinglePhotoTextActivity.this.currentIndex + 1));
                            currentSpan.setSpan(new ForegroundColorSpan(Color.GREEN), 0, currentSpan.length(), 0);
                            SpannableString restSpan = new SpannableString(MySinglePhotoTextActivity.this.text.substring(MySinglePhotoTextActivity.this.currentIndex + 1, MySinglePhotoTextActivity.this.text.length()));
                            restSpan.setSpan(new ForegroundColorSpan(Color.WHITE), 0, restSpan.length(), 0);
                            MySinglePhotoTextActivity.this.textView.setText(TextUtils.concat(doneSpan, currentSpan, restSpan));
                    MySinglePhotoTextActivity.this.currentCode = MySinglePhotoTextActivity.this.currentChar;
                    MySinglePhotoTextActivity.this.alphabetIndex = MySinglePhotoTextActivity.this.currentCode - 65;
                    // Swaps in the front image and the mask for the new letter from the same style
                    // arrays chosen in onCreate.
                    MySinglePhotoTextActivity.this.frontImage.setImageResource(MySinglePhotoTextActivity.this.frontImageIds[MySinglePhotoTextActivity.this.alphabetIndex]);
                    MySinglePhotoTextActivity.this.currentBitmap = BitmapFactory.decodeResource(MySinglePhotoTextActivity.this.getResources(), MySinglePhotoTextActivity.this.frontBitmapIds[MySinglePhotoTextActivity.this.alphabetIndex]);
                    // Incremented only after the character and highlight were read, so next time
                    // it points one letter further.
                    MySinglePhotoTextActivity.this.currentIndex = MySinglePhotoTextActivity.this.currentIndex + 1;
                    // Clearing the flag while currentIndex is now at least 2 makes renderPreview
                    // keep the current matrix, so the same photo placement carries over to the new
                    // letter.
                    MySinglePhotoTextActivity.this.hasPendingResult = false;
                    MySinglePhotoTextActivity.this.renderPreview(MySinglePhotoTextActivity.this.currentBitmap, MySinglePhotoTextActivity.this.firstFrameImage, MySinglePhotoTextActivity.this.touchListener.getMatrix(), EditorState.selectedImage, EditorState.filteredImage, EditorState.filterApplied);
                        }

                        @Override
                        protected Object doInBackground(Object[] params) {
                            return doWork((String[]) params);
                        }

                        @Override
                        protected void onPostExecute(Object result) {
                            onWorkDone((String) result);
                        }
                    }:new AsyncTask() {
                        @Override
                        protected void onPreExecute() {
                            // Same capture as the advancing branch; the last letter's capture is
                            // added before stitching, so the result holds all letters.
                            MySinglePhotoTextActivity.this.stripBitmap = MySinglePhotoTextActivity.this.captureView(MySinglePhotoTextActivity.this.mainLayout);
                            MySinglePhotoTextActivity.this.loadingDialog.show();
                        }

                        protected Bitmap doWork(String... params) {
                            MySinglePhotoTextActivity.this.stripBitmap = MySinglePhotoTextActivity.this.cropToContent(MySinglePhotoTextActivity.this.stripBitmap);
                            MySinglePhotoTextActivity.this.collectedBitmaps.add(MySinglePhotoTextActivity.this.stripBitmap);
                            // Runs on the background thread; the static field is set here and also
                            // returned to onWorkDone.
                            MySinglePhotoTextActivity.combinedBitmap = MySinglePhotoTextActivity.this.stitchBitmaps(MySinglePhotoTextActivity.this.collectedBitmaps, MySinglePhotoTextActivity.this.isHorizontal);
                            return combinedBitmap;
                        }

                        protected void onWorkDone(Bitmap result) {
                            MySinglePhotoTextActivity.this.loadingDialog.dismiss();
                            // The screen is left only when stitching produced a bitmap; otherwise
                            // the dialog closes and the user stays on the last letter.
                            if(result != null) {
                                // Coming from the first text screen, the flow goes on to the final
                                // screen with a fixed background type and position; any other
                                // caller just gets RESULT_OK.
                                if(MySinglePhotoTextActivity.this.fromActivity.equals("first_text_act")) {
                                    Intent intent = new Intent(MySinglePhotoTextActivity.this.getApplicationContext(), MyFinalPhotoTextActivity.class);
                                    intent.putExtra("photo_selected_bg_type", "concept_bg");
                                    intent.putExtra("photo_background_pos", 0);
                                    MySinglePhotoTextActivity.this.startActivity(intent);
                                } else {
                                    MySinglePhotoTextActivity.this.setResult(RESULT_OK);
                                }

                                // Finishing in both branches removes this screen from the back
                                // stack once the result is out.
                                MySinglePhotoTextActivity.this.finish();
                            }

                        }

                        @Override
                        protected Object doInBackground(Object[] params) {
                            return doWork((String[]) params);
                        }

                        @Override
                        protected void onPostExecute(Object result) {
                            onWorkDone((Bitmap) result);
                        }
                    };
                    // The empty String array only satisfies the varargs signature; neither doWork
                    // uses its parameters.
                    task.execute(new String[0]);
                }
            }
        });

        // The listener is attached to cornerImage, which sits over the preview; every touch there
        // updates the matrix and redraws firstFrameImage.
        this.touchListener = new MatrixTouchListener(new TouchConfig());
        // The touch overlay gets a fully transparent 500×500 ARGB bitmap as its content.
        this.cornerImage.setImageBitmap(Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888));
        this.cornerImage.setOnTouchListener(this.touchListener);
        // Sets up the first letter; its character code minus the code of 'A' (65) gives the array
        // index, so 'C' (67) gives 2.
        this.currentChar = this.text.charAt(0);
        this.currentCode = this.currentChar;
        this.alphabetIndex = this.currentCode - 65;
        // Each case shows the styled letter, decodes its mask, and stores both arrays so later
        // letters use the same style.
        switch(this.styleIndex) {
            case 0:
                this.frontImage.setImageResource(ArtResourceIds.flowerImageFontIds[this.alphabetIndex]);
                this.currentBitmap = BitmapFactory.decodeResource(this.getResources(), ArtResourceIds.flowerImageFontMaskIds[this.alphabetIndex]);
                this.frontImageIds = ArtResourceIds.flowerImageFontIds;
                this.frontBitmapIds = ArtResourceIds.flowerImageFontMaskIds;
                break;
            case 1:
                this.frontImage.setImageResource(ArtResourceIds.multiColorSplashesImageFontIds[this.alphabetIndex]);
                this.currentBitmap = BitmapFactory.decodeResource(this.getResources(), ArtResourceIds.multiColorSplashesImageFontMaskIds[this.alphabetIndex]);
                this.frontImageIds = ArtResourceIds.multiColorSplashesImageFontIds;
                this.frontBitmapIds = ArtResourceIds.multiColorSplashesImageFontMaskIds;
                break;
            case 2:
                this.frontImage.setImageResource(ArtResourceIds.grassImageFontIds[this.alphabetIndex]);
                this.currentBitmap = BitmapFactory.decodeResource(this.getResources(), ArtResourceIds.grassImageFontMaskIds[this.alphabetIndex]);
                this.frontImageIds = ArtResourceIds.grassImageFontIds;
                this.frontBitmapIds = ArtResourceIds.grassImageFontMaskIds;
                break;
            case 3:
                this.frontImage.setImageResource(ArtResourceIds.balloonImageFontIds[this.alphabetIndex]);
                this.currentBitmap = BitmapFactory.decodeResource(this.getResources(), ArtResourceIds.balloonImageFontMaskIds[this.alphabetIndex]);
                this.frontImageIds = ArtResourceIds.balloonImageFontIds;
                this.frontBitmapIds = ArtResourceIds.balloonImageFontMaskIds;
                break;
            case 4:
                this.frontImage.setImageResource(ArtResourceIds.starsImageFontIds[this.alphabetIndex]);
                this.currentBitmap = BitmapFactory.decodeResource(this.getResources(), ArtResourceIds.starsImageFontMaskIds[this.alphabetIndex]);
                this.frontImageIds = ArtResourceIds.starsImageFontIds;
                this.frontBitmapIds = ArtResourceIds.starsImageFontMaskIds;
                break;
            case 5:
                this.frontImage.setImageResource(ArtResourceIds.sharpEdgesImageFontIds[this.alphabetIndex]);
                this.currentBitmap = BitmapFactory.decodeResource(this.getResources(), ArtResourceIds.sharpEdgesImageFontMaskIds[this.alphabetIndex]);
                this.frontImageIds = ArtResourceIds.sharpEdgesImageFontIds;
                this.frontBitmapIds = ArtResourceIds.sharpEdgesImageFontMaskIds;
                break;
            case 6:
                this.frontImage.setImageResource(ArtResourceIds.blueBorderBoldImageFontIds[this.alphabetIndex]);
                this.currentBitmap = BitmapFactory.decodeResource(this.getResources(), ArtResourceIds.blueBorderBoldImageFontMaskIds[this.alphabetIndex]);
                this.frontImageIds = ArtResourceIds.blueBorderBoldImageFontIds;
                this.frontBitmapIds = ArtResourceIds.blueBorderBoldImageFontMaskIds;
                break;
            case 7:
                this.frontImage.setImageResource(ArtResourceIds.roundedCornerShadowImageFontIds[this.alphabetIndex]);
                this.currentBitmap = BitmapFactory.decodeResource(this.getResources(), ArtResourceIds.roundedCornerShadowImageFontMaskIds[this.alphabetIndex]);
                this.frontImageIds = ArtResourceIds.roundedCornerShadowImageFontIds;
                this.frontBitmapIds = ArtResourceIds.roundedCornerShadowImageFontMaskIds;
        }

        // The first render passes a null photo, so nothing is drawn under the mask and
        // firstFrameImage comes out fully transparent until a photo is picked.
        EditorState.filterApplied = false;
        this.renderPreview(this.currentBitmap, this.firstFrameImage, this.touchListener.getMatrix(), null, EditorState.filteredImage, EditorState.filterApplied);
        this.effectsRecycler = (RecyclerView)this.findViewById(com.velradex.name.photo.art.editor.R.id.color_effects_view);
        // Horizontal, non-reversed list for the row of filter thumbnails.
        this.effectsRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Decoding and filtering the 28 thumbnails runs off the UI thread; this task has no
        // onPostExecute, so the adapter is handed to the RecyclerView through runOnUiThread.
        new AsyncTask() {
            protected String doWork(String... params) {
                MySinglePhotoTextActivity.this.effectSourceBitmap = BitmapFactory.decodeResource(MySinglePhotoTextActivity.this.getResources(), com.velradex.name.photo.art.editor.R.drawable.color_effect);
                // Each filter preview is built from this 60×60 copy, not the full drawable, which
                // keeps the 28 filter passes small.
                MySinglePhotoTextActivity.this.effectThumbBitmap = Bitmap.createScaledBitmap(MySinglePhotoTextActivity.this.effectSourceBitmap, 60, 60, true);
                MySinglePhotoTextActivity.this.buildEffectBitmaps(MySinglePhotoTextActivity.this.effectThumbBitmap);
                EffectsAdapter adapter = new EffectsAdapter(MySinglePhotoTextActivity.this, MySinglePhotoTextActivity.this.effectBitmaps);
                MySinglePhotoTextActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MySinglePhotoTextActivity.this.effectsRecycler.setAdapter(adapter);
                    }
                });
                return null;
            }

            @Override
            protected Object doInBackground(Object[] params) {
                return doWork((String[]) params);
            }
        }.execute(new String[0]);
        // The tap only flips effectsVisible and marks the effects state; the strip is shown or
        // hidden when the bounce animation ends.
        this.colorEffectsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(EditorState.selectedImage == null) {
                    Toast.makeText(MySinglePhotoTextActivity.this.getApplicationContext(), "Please Add The Image", Toast.LENGTH_SHORT).show();
                } else {
                    MySinglePhotoTextActivity.this.effectsVisible = !MySinglePhotoTextActivity.this.effectsVisible;
                    MySinglePhotoTextActivity.this.page = PageState.EFFECTSPAGE;
                    MySinglePhotoTextActivity.this.colorEffectsButton.startAnimation(MySinglePhotoTextActivity.this.bounceAnim);
                }
            }
        });
        // If the effects strip is open it slides away first and the state returns to home, so the
        // bounce end handler below then opens the gallery instead of toggling the strip.
        this.changeImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(MySinglePhotoTextActivity.this.page == PageState.EFFECTSPAGE) {
                    MySinglePhotoTextActivity.this.effectsVisible = false;
                    MySinglePhotoTextActivity.this.effectsRecycler.startAnimation(MySinglePhotoTextActivity.this.slideDownAnim);
                    MySinglePhotoTextActivity.this.effectsRecycler.setVisibility(View.INVISIBLE);
                    MySinglePhotoTextActivity.this.page = PageState.HOMEPAGE;
                }

                MySinglePhotoTextActivity.this.changeImageButton.startAnimation(MySinglePhotoTextActivity.this.bounceAnim);
            }
        });
        // Shared by the color effects and change image buttons and dispatched on page. First color
        // tap: effectsVisible is true, so the strip zooms in. Second tap: false, so it zooms out
        // and the state returns to home. In the home state the gallery opens.
        this.bounceAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(MySinglePhotoTextActivity.this.page == PageState.EFFECTSPAGE) {
                    if(MySinglePhotoTextActivity.this.effectsVisible) {
                        MySinglePhotoTextActivity.this.effectsRecycler.startAnimation(MySinglePhotoTextActivity.this.zoomEnterAnim);
                        MySinglePhotoTextActivity.this.effectsRecycler.setVisibility(View.VISIBLE);
                    } else {
                        MySinglePhotoTextActivity.this.effectsRecycler.startAnimation(MySinglePhotoTextActivity.this.zoomExitAnim);
                        MySinglePhotoTextActivity.this.effectsRecycler.setVisibility(View.INVISIBLE);
                        MySinglePhotoTextActivity.this.page = PageState.HOMEPAGE;
                    }
                } else {
                    Intent intent = new Intent(MySinglePhotoTextActivity.this.getApplicationContext(), MyPhotoCustomGalleryActivity.class);
                    intent.putExtra("text", true);
                    // Request code 1 is the value onActivityResult checks before re-rendering with
                    // the new photo.
                    MySinglePhotoTextActivity.this.startActivityForResult(intent, 1);
                }

            }
        });
    }

    // Crops the bitmap to the bounds of its non-transparent pixels; returns null if all pixels are transparent
    Bitmap cropToContent(Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        // The bounds start inverted (top and left at the far edge, bottom and right at -1) so the
        // first opaque pixel sets all four; if no pixel is opaque, right stays below left and null
        // is returned.
        int top = height;
        int left = width;
        int bottom = -1;
        int right = -1;
        for(int y = 0; y < bmp.getHeight(); ++y) {
            for(int x = 0; x < bmp.getWidth(); ++x) {
                // The alpha byte is the top 8 bits of the ARGB int; the mask removes
                // sign-extension bits, so 0x80FF0000 gives 128.
                int alpha = bmp.getPixel(x, y) >> 24 & 255;
                if(alpha > 0) {
                    if(x < left) {
                        left = x;
                    }

                    if(x > right) {
                        right = x;
                    }

                    if(y < top) {
                        top = y;
                    }

                    if(y > bottom) {
                        bottom = y;
                    }
                }
            }
        }

        if(right >= left && bottom >= top) {
            // The bounds are inclusive, hence the +1: left 3 and right 7 give a width of 5.
            return Bitmap.createBitmap(bmp, left, top, right - left + 1, bottom - top + 1);
        } else {
            return null;
        }
    }

    /**
     * Joins the bitmaps edge to edge: length is the sum along the stitching axis and breadth the
     * largest size across it. For widths 100 and 80 and heights 50 and 60, horizontal stitching
     * gives 180×60. Each bitmap is aligned to the top or left, and shorter ones leave transparent
     * space.
     */
    private Bitmap stitchBitmaps(ArrayList<Bitmap> bitmaps, boolean isHorizontal) {
        Bitmap result;
        Paint paint = new Paint();
        int position;
        Canvas canvas;
        int i;
        int length = 0, breadth = 0;
        for(Bitmap bitmap : bitmaps) {
            length += isHorizontal ? bitmap.getWidth() : bitmap.getHeight();
            breadth = Math.max(breadth, isHorizontal ? bitmap.getHeight() : bitmap.getWidth());
        }
        if(isHorizontal) {
            result = Bitmap.createBitmap(length, breadth, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(result);
            position = 0;

            for(i = 0; i < bitmaps.size(); ++i) {
                canvas.drawBitmap(bitmaps.get(i), position, 0.0F, paint);
                position += bitmaps.get(i).getWidth();
            }
        } else {
            result = Bitmap.createBitmap(breadth, length, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(result);
            position = 0;

            for(i = 0; i < bitmaps.size(); ++i) {
                canvas.drawBitmap(bitmaps.get(i), 0.0F, position, paint);
                position += bitmaps.get(i).getHeight();
            }
        }

        return result;
    }

    /**
     * Draws the view into a new ARGB bitmap of the view's current size. A null view gives null,
     * and an exception during creation or drawing is logged and also yields null.
     */
    public Bitmap captureView(View targetView) {
        Bitmap screenshot = null;
        if(targetView != null) {
            try {
                screenshot = Bitmap.createBitmap(targetView.getWidth(), targetView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(screenshot);
                targetView.draw(c);
            } catch (Exception e) {
                Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
            }
        }
        System.gc();

        return screenshot;
    }

    /**
     * The photo (the filtered source when enableOverlay is set, otherwise overlayBitmap if
     * present) is drawn through the matrix. The letter mask is then drawn with DST_IN, which keeps
     * the photo only where the mask is opaque, scaled by its alpha. Unlike renderPreview, it never
     * refits the matrix.
     */
    public static void applyMaskToView(ImageView targetView, Bitmap maskSource, Matrix customMatrix, Bitmap overlayBitmap, boolean enableOverlay, Bitmap overlaySource) {
        Bitmap maskBitmap = Bitmap.createBitmap(maskSource.getWidth(), maskSource.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(maskBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        if(enableOverlay) {
            canvas.drawBitmap(overlaySource, customMatrix, null);
        } else if(overlayBitmap != null) {
            canvas.drawBitmap(overlayBitmap, customMatrix, null);
        }

        canvas.drawBitmap(maskSource, 0.0F, 0.0F, paint);
        paint.setXfermode(null);
        targetView.setImageBitmap(maskBitmap);
        targetView.invalidate();
        System.gc();
    }

    /**
     * Turns one-finger drags into translations and two-finger gestures into scale plus rotation on
     * currentMatrix, and redraws the preview after every event.
     */
    public class MatrixTouchListener implements View.OnTouchListener {
        private GestureDetector gestureDetector;
        /**
         * Each move rebuilds currentMatrix from savedMatrix plus the total change since the
         * gesture started, so small per-event steps never accumulate into drift.
         */
        private final Matrix currentMatrix;
        private float startAngle = 0.0F;
        /**
         * Finger distance when the second pointer went down; starting at 1 keeps the division
         * defined before any pinch.
         */
        private float startDistance = 1.0F;
        /**
         * Non-null only during a two-finger gesture; only its null check is used, to allow
         * rotation.
         */
        private float[] pointerCoords = null;
        /**
         * 0 is idle, 1 is a one-finger drag, 2 is a two-finger pinch and rotation.
         */
        private int pointerMode = 0;
        private final GestureHelper gestureHelper;
        private final Matrix savedMatrix;
        private PointF startPoint = new PointF();
        private PointF midPoint = new PointF();

        MatrixTouchListener(TouchConfig configuration) {
            this.gestureHelper = new GestureHelper(configuration);
            this.currentMatrix = new Matrix();
            this.savedMatrix = new Matrix();
        }

        /**
         * Angle in degrees of the vector from pointer 1 to pointer 0, from atan2, so it lies in
         * (-180, 180]; dx 0 and dy 10 give 90.
         */
        private float angleBetween(MotionEvent event) {
            double deltaX = event.getX(0) - event.getX(1);
            double deltaY = event.getY(0) - event.getY(1);
            double radians = Math.atan2(deltaY, deltaX);
            return (float)Math.toDegrees(radians);
        }

        private void midpoint(PointF midPoint, MotionEvent event) {
            float midX = (event.getX(0) + event.getX(1)) / 2.0F;
            float midY = (event.getY(0) + event.getY(1)) / 2.0F;
            midPoint.set(midX, midY);
        }

        /**
         * Euclidean distance between the first two pointers; offsets of 3 and 4 give 5.
         */
        private float spacing(MotionEvent event) {
            float deltaX = event.getX(0) - event.getX(1);
            float deltaY = event.getY(0) - event.getY(1);
            return (float)Math.sqrt(deltaX * deltaX + deltaY * deltaY);
        }

        /**
         * Returns the live instance, not a copy; renderPreview may call setScale on it, which
         * replaces the user's placement.
         */
        public Matrix getMatrix() {
            return this.currentMatrix;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            ImageView targetView = (ImageView)v;
            this.gestureHelper.handleTouch(targetView, event);
            boolean interactionInProgress = this.gestureHelper.isInProgress();
            if(this.gestureDetector != null && !interactionInProgress) {
                interactionInProgress = this.gestureDetector.onTouchEvent(event);
            }
            int action = event.getAction();
            switch(action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // Snapshot at the start of a gesture; later moves are measured against this
                    // matrix and startPoint.
                    this.savedMatrix.set(this.currentMatrix);
                    float touchX = event.getX();
                    float touchY = event.getY();
                    this.startPoint.set(touchX, touchY);
                    this.pointerMode = 1;
                    this.pointerCoords = null;
                    break;
                case MotionEvent.ACTION_UP:
                    break;
                case MotionEvent.ACTION_MOVE:
                    if(this.pointerMode == 1) {
                        // Translation is the offset from the touch-down point: start (100,100) and
                        // now (130,90) give a shift of (30,-10).
                        this.currentMatrix.set(this.savedMatrix);
                        touchX = event.getX();
                        touchY = event.getY();
                        this.currentMatrix.postTranslate(touchX - this.startPoint.x, touchY - this.startPoint.y);
                    } else if(this.pointerMode == 2 && event.getPointerCount() == 2) {
                        float endDistance = this.spacing(event);
                        this.currentMatrix.set(this.savedMatrix);
                        // Below 10 pixels of finger distance no scale is applied, which avoids
                        // wild jumps as the fingers meet. A start of 200 and a current distance of
                        // 300 scale by 1.5 around the midpoint taken at pointer-down.
                        if(endDistance > 10.0F) {
                            float scale = endDistance / this.startDistance;
                            this.currentMatrix.postScale(scale, scale, this.midPoint.x, this.midPoint.y);
                        }

                        if(this.pointerCoords != null) {
                            float angle = this.angleBetween(event) - this.startAngle;
                            // Rotation pivots on the view's center (integer halves of its measured
                            // size), not on the finger midpoint.
                            this.currentMatrix.postRotate(angle, targetView.getMeasuredWidth() / 2, targetView.getMeasuredHeight() / 2);
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // A fresh snapshot here lets the pinch build on any drag done before the
                    // second finger landed.
                    this.savedMatrix.set(this.currentMatrix);
                    this.startDistance = this.spacing(event);
                    this.midpoint(this.midPoint, event);
                    this.pointerMode = 2;
                    this.pointerCoords = new float[4];
                    this.pointerCoords[0] = event.getX(0);
                    this.pointerCoords[1] = event.getX(1);
                    this.pointerCoords[2] = event.getY(0);
                    this.pointerCoords[3] = event.getY(1);
                    this.startAngle = this.angleBetween(event);
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // Back to idle, so the remaining finger does not drag until a new ACTION_DOWN
                    // starts a gesture.
                    this.pointerMode = 0;
                    this.pointerCoords = null;
                    break;
                default:
                    break;
            }

            // Redraws on every event, including ones with no change, using the current letter mask
            // and shared photo state.
            MySinglePhotoTextActivity.this.updatePreview(this.currentMatrix);
            // handleTouch runs a second time here when the first result is false, and its return
            // value decides whether the event is consumed.
            return interactionInProgress || this.gestureHelper.handleTouch(targetView, event);
        }
    }

    public void updatePreview(Matrix customMatrix) {
        // Keeps the matrix as the user set it; only renderPreview refits the photo.
        applyMaskToView(this.firstFrameImage, this.currentBitmap, customMatrix, EditorState.selectedImage, EditorState.filterApplied, EditorState.filteredImage);
    }

    // Draws the photo (or its filtered version) through the letter mask; the photo is scaled to fill the mask
    // for the first letter or right after a new photo was picked
    public void renderPreview(Bitmap maskBitmap, ImageView targetView, Matrix transformMatrix, Bitmap maskSource, Bitmap overlaySource, boolean overlayVisible) {
        try {
            // The output is sized to the letter mask, so the preview always has the letter's
            // dimensions whatever the photo's size.
            Bitmap workingBitmap = Bitmap.createBitmap(maskBitmap.getWidth(), maskBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(workingBitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

            // True for the first letter, or just after a new photo was picked; only then is an
            // unfiltered photo refit.
            if(this.currentIndex == 1 || this.hasPendingResult) {
                if(!overlayVisible) {
                    if(maskSource != null) {
                        // Uses the larger of the two ratios so the photo covers the whole mask
                        // from the top-left corner. A 400×500 mask and an 800×800 photo give
                        // max(0.5, 0.625) = 0.625, so the photo becomes 500×500. setScale also
                        // discards any earlier translation or rotation.
                        float scale = Math.max((float)maskBitmap.getWidth() / (float)maskSource.getWidth(), (float)maskBitmap.getHeight() / (float)maskSource.getHeight());
                        transformMatrix.setScale(scale, scale);
                        canvas.drawBitmap(maskSource, transformMatrix, null);
                    }
                } else {
                    // A filtered photo is drawn with the matrix as it stands, without refitting.
                    canvas.drawBitmap(overlaySource, transformMatrix, null);
                }
            } else if(!overlayVisible) {
                canvas.drawBitmap(maskSource, transformMatrix, null);
            } else {
                canvas.drawBitmap(overlaySource, transformMatrix, null);
            }

            // DST_IN keeps what was drawn so far only where the letter mask is opaque.
            canvas.drawBitmap(maskBitmap, 0.0F, 0.0F, paint);
            targetView.setImageBitmap(workingBitmap);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        targetView.invalidate();
        System.gc();
    }

    @Override
    public void onPause() {
        // A dialog still showing from a running task is closed when the activity pauses; the
        // task's own dismiss then runs on a dialog that is already hidden.
        super.onPause();
        if(this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }

    /**
     * Applies the chosen filter to the full photo in the background and stores it as the shared
     * filtered image. The flag is set only afterwards on the UI thread, so renders in between
     * still use the unfiltered photo. The tapped thumbnail's color filter is then cleared.
     */
    private void applyEffect(final ImageView view) {
        AsyncTask task = new AsyncTask() {
            @Override
            protected void onPreExecute() {
                MySinglePhotoTextActivity.this.loadingDialog.show();
            }

            protected String doWork(String... params) {
                EditorState.filteredImage = EffectFilters.applyFilter(MySinglePhotoTextActivity.this.selectedEffect, EditorState.selectedImage);
                return null;
            }

            protected void onWorkDone(String result) {
                EditorState.filterApplied = true;
                MySinglePhotoTextActivity.this.renderPreview(MySinglePhotoTextActivity.this.currentBitmap, MySinglePhotoTextActivity.this.firstFrameImage, MySinglePhotoTextActivity.this.touchListener.getMatrix(), EditorState.selectedImage, EditorState.filteredImage, EditorState.filterApplied);

                try {
                    view.getDrawable().clearColorFilter();
                    view.invalidate();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                MySinglePhotoTextActivity.this.loadingDialog.dismiss();
            }

            @Override
            protected Object doInBackground(Object[] params) {
                return doWork((String[]) params);
            }

            @Override
            protected void onPostExecute(Object result) {
                onWorkDone((String) result);
            }
        };
        task.execute(new String[0]);
    }

    /**
     * Runs each filter 1 to 28 on the thumbnail and draws a 2-pixel white outline at the source's
     * size. Results are appended to effectBitmaps, which the adapter shows in this order, so
     * position 0 is filter 1.
     */
    private void buildEffectBitmaps(Bitmap sourceBitmap) {
        for (int i = 1; i <= 28; i++) {
            Bitmap processed = EffectFilters.applyFilter(i, sourceBitmap);
            Bitmap combined = Bitmap.createBitmap(processed.getWidth(), processed.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(combined);

            Paint borderPaint = new Paint();
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(2.0f);
            borderPaint.setColor(0xffffffff); // White border

            // Draw filtered bitmap
            canvas.drawBitmap(processed, 0, 0, null);

            // Draw border rectangle
            canvas.drawRect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), borderPaint);

            // Add to list
            effectBitmaps.add(combined);
        }
    }

    @Override
    public void onEffectSelected(int position, ImageView imageView) {
        // Adds one to the position so it matches the filter numbers 1 to 28 used when the
        // thumbnails were built.
        selectedEffect = position + 1;
        applyEffect(imageView);
    }
}
