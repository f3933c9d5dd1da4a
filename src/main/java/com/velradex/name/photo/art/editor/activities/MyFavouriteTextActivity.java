/*
 * Runs the main editing screen, where the layers all sit inside captureLayout and are finally
 * flattened into a JPEG for sharing. The layers are text built from per-letter images, stickers,
 * cropped photos, freehand paint, stamped dots, borders and a chosen background. Bottom-bar taps
 * play a bounce animation, and its end listener performs the action; any open side or bottom panel
 * is slid away first. The slide-out or slide-down listeners then read the pendingAction or
 * bottomState that the tap stored and carry on. Paint strokes and dot strokes each keep an undo
 * list and a redo list that their views redraw from. Other screens hand back text, stickers,
 * photos and backgrounds through onActivityResult, some through static fields on those activities,
 * and touchMode decides what the save button does.
 */
package com.velradex.name.photo.art.editor.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velradex.name.photo.art.editor.ArtResourceIds;
import com.velradex.name.photo.art.editor.R;
import com.velradex.name.photo.art.editor.adapter.BackgroundsAdapter;
import com.velradex.name.photo.art.editor.adapter.BorderAdapter;
import com.velradex.name.photo.art.editor.colorPicker.ColorPickerDialog;
import com.velradex.name.photo.art.editor.BorderTypes;
import com.velradex.name.photo.art.editor.customGalleryFiles.MyPhotoCustomGalleryActivity;
import com.velradex.name.photo.art.editor.font_loading.LoadingDialog;
import com.velradex.name.photo.art.editor.models.DrawPoint;
import com.velradex.name.photo.art.editor.helper.AdHelper;
import com.velradex.name.photo.art.editor.views.StickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Random;

/**
 * The overridden methods onBackgroundSelected, applyFont, setShadowImage and setDotShape are the
 * adapter callbacks. Through them the background, font, border and dot-shape strips report the
 * user's pick straight to this activity.
 */
public class MyFavouriteTextActivity extends AppCompatActivity implements BackgroundsAdapter.OnBackgroundClickListener, BorderAdapter.FontSelectListener, BorderAdapter.BorderSelectListener, BorderAdapter.DotShapeListener
{
    private ImageView bgImageView;
    private ImageView paintImageView;
    private ImageView dotsImageView;
    private ImageView borderImageView;
    /**
     * Sticker now being edited. It is static, so it is shared by every instance of this activity
     * and outlives each one. Many sticker operations read it without a null check, so
     * showStickerBitmap or selectSticker must have set it before a font is applied or a text
     * result is handled.
     */
    public static StickerView currentSticker;
    private StickerView stickerView;
    /**
     * Font strip adapter. Its fontSelectable flag is turned off whenever the selection is not an
     * art-letter text sticker. It is replaced by a new adapter when a tapped sticker carries a
     * different font position.
     */
    private BorderAdapter fontAdapter;
    private RelativeLayout captureLayout;
    private RelativeLayout paintDrawLayout;
    private RelativeLayout dotsDrawLayout;
    private RelativeLayout mainBottomOptionsLayout;
    private RelativeLayout paintBottomOptionsLayout;
    private RelativeLayout dotsBottomOptionsLayout;
    private RelativeLayout changeBgsLayout;
    private RelativeLayout fontRecycleLayout;
    private RelativeLayout borderLayout;
    private RelativeLayout dotsShapesLayout;
    private RecyclerView fontRecycler;
    private RecyclerView bgsRecycler;
    /**
     * A new instance is built each time dots mode starts. It is removed from dotsDrawLayout when
     * dots mode is saved or left.
     */
    private DrawView drawView;
    /**
     * A new instance is built each time paint mode starts, and also on a paint reset. Undo, redo,
     * reset, colour and size calls always go to the instance held here at that moment.
     */
    private PaintView paintView;
    private LinearLayout galleryMoreBgsLayout;
    private LinearLayout colorMoreBgsLayout;
    private Animation cropAnim;
    private CardView paintAlphaCard;
    private CardView dotsAlphaCard;
    private CardView paintSizeCard;
    private CardView dotsSizeCard;
    private CardView moreBgsCard;
    private CardView moreBgsGalleryCard;
    private CardView galleryChangeCard;
    private CardView moreBgsColorCard;
    private CardView colorChangeBgCard;
    private ImageButton saveButton;
    private ImageButton undoButton;
    private ImageButton redoButton;
    private ImageButton resetButton;
    private ImageButton colorButton;
    private ImageButton sizeButton;
    private ImageButton alphaButton;
    private AppCompatSeekBar paintAlphaSeekBar;
    private AppCompatSeekBar dotsAlphaSeekBar;
    private AppCompatSeekBar paintSizeSeekBar;
    private AppCompatSeekBar dotSizeSeekBar;
    private TextView paintAlphaText;
    private TextView dotsAlphaText;
    private TextView paintSizeText;
    private TextView dotsSizeText;
    private String sharePath;
    /**
     * Paint strokes, oldest first. PaintView.onDraw paints every entry in this order, and undo
     * moves the last entry to paintRedoPaths.
     */
    private ArrayList<StrokePath> paintUndoPaths;
    private ArrayList<StrokePath> paintRedoPaths;
    /**
     * Dot history. Each inner list holds the dots placed during one touch gesture, so undo and
     * redo move a whole gesture at a time. DrawView.onDraw holds this list's lock while it
     * iterates.
     */
    private ArrayList<ArrayList<DrawPoint>> undoStrokes;
    private ArrayList<ArrayList<DrawPoint>> redoStrokes;
    /**
     * One Paint shared by all strokes. It is set up again from each StrokePath's colour, width and
     * alpha just before that stroke is drawn, and each new PaintView replaces it.
     */
    private Paint strokePaint;
    /**
     * Outline of the brush ring at the last touch point. It is set to null when paint mode is
     * saved or left, which makes PaintView.onDraw stop before the ring.
     */
    private Path circlePath;
    /**
     * Current dot shape, already tinted with dotColor. DrawView scales a copy of it to dotSize for
     * every dot it places, so it must be decoded before a DrawView gets touches.
     */
    private Bitmap dotBitmap;
    /**
     * Created once at the end of onCreate. showCropDialog reuses it and replaces its content on
     * each call.
     */
    private Dialog dialog;
    /**
     * Tells the slideDownAnim listener which bottom transition to finish. It is set just before
     * that animation is started.
     */
    private BottomState bottomState;
    private DotOptionsAdapter optionsAdapter;
    /**
     * Main bar icons, indexed by the menu constants from 0 (backgrounds) to 8 (text). bgIconIds
     * and mainLabels must keep the same order and have at least as many entries, because the
     * adapter indexes all three by position.
     */
    private int mainIconIds[] = {R.mipmap.bgs_icon_2, R.mipmap.text_styles_icon, R.mipmap.font_icon_3, R.mipmap.add_image_photo_icon, R.mipmap.draw_paint_icon, R.mipmap.dots_icon, R.mipmap.border_icon, R.mipmap.sticker_icon_2, R.mipmap.text_icon_2};
    private int bgIconIds[] = {R.drawable.icon_bg_1, R.drawable.icon_bg_2, R.drawable.icon_bg_3, R.drawable.icon_bg_4, R.drawable.icon_bg_5, R.drawable.icon_bg_6, R.drawable.icon_bg_7, R.drawable.icon_bg_8, R.drawable.icon_bg_9};
    private int dotBgIconIds[] = {R.drawable.icon_bg_1, R.drawable.icon_bg_2, R.drawable.icon_bg_3, R.drawable.icon_bg_4, R.drawable.icon_bg_5, R.drawable.icon_bg_6, R.drawable.icon_bg_7};
    /**
     * Dots bar icons, in the order of the opt constants 0 to 6. dotLabels and dotBgIconIds are
     * indexed by the same positions.
     */
    private int dotIconIds[] = {R.mipmap.dots_shapes_icon, R.mipmap.size_icon, R.mipmap.color_picker_icon, R.mipmap.alpha_icon, R.mipmap.undo_icon, R.mipmap.redo_icon, R.mipmap.reset_icon};
    /**
     * Shapes for dots mode, indexed by dotShapeIndex. The same array feeds the shapes strip, so a
     * strip position equals the index used here.
     */
    private int dotImageIds[] = {R.drawable.love_image, R.drawable.music_image, R.drawable.hand_image, R.drawable.duck_image, R.drawable.butterfly_image, R.drawable.star_image, R.drawable.sun_image, R.drawable.flower_image, R.drawable.fish_image, R.drawable.leaf_image, R.drawable.smile_image, R.drawable.rays_image, R.drawable.peach_image, R.drawable.pattern_image, R.drawable.stem_image, R.drawable.snow_flake_image, R.drawable.spiral_image, R.drawable.splash_image, R.drawable.mango_image, R.drawable.foot_image, R.drawable.circles_image, R.drawable.flowers_image, R.drawable.leafs_image, R.drawable.stars_image, R.drawable.paws_image};
    private String mainLabels[] = {"BG's", "Add Text", "Edit Text", "Photo", "Paint", "Dots", "Borders", "Stickers", "Text"};
    private String dotLabels[] = {"Shapes", "Size", "Color", "Alpha", "Undo", "Redo", "Reset"};
    /**
     * A letter's index here is its index into each per-font letter image array. Those arrays must
     * therefore list a to z in this order.
     */
    private String letterKeys[] = {"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z"};
    private String galleryBgPath;
    /**
     * Kind of the current background: gallery_bg, color_selection or one of the five bundled
     * categories. showBgOptions switches on it, and a switch on a null String throws, so it must
     * be set before the backgrounds option is used.
     */
    private String selectedBgType;
    /**
     * Background files found on external storage for the current category. BackgroundsAdapter and
     * showBackground number them after the bundled images.
     */
    private ArrayList<String> extraBgPaths;
    private ArrayList<String> conceptBgPaths;
    private ArrayList<String> flowerBgPaths;
    private ArrayList<String> loveBgPaths;
    private ArrayList<String> paintBgPaths;
    private ArrayList<String> patternBgPaths;
    /**
     * Bundled background drawables of the current category. Positions below its length index it;
     * higher positions index extraBgPaths.
     */
    private Integer bgThumbIds[];
    /**
     * Request codes given to startActivityForResult, which onActivityResult uses to tell results
     * apart. The two crop flows also use the literals 344 and 488 for their second screen.
     */
    private int secondTextRequest = 222;
    private int normalTextRequest = 90;
    private int stickerRequest = 233;
    private int frameCropRequest = 455;
    private int handCropRequest = 644;
    /**
     * Which crop card was tapped last. It is read when the shared crop animation ends.
     */
    private int cropChoice;
    /**
     * These are final constants, so they can be used as case labels in the crop switch.
     */
    private final int cropFrameChoice = 5630;
    private final int cropHandChoice = 5632;
    /**
     * Distinct markers for touchMode. Save checks them to choose between flattening paint,
     * flattening dots, or exporting the whole picture.
     */
    private int paintMode = 2180;
    private int dotsMode = 2182;
    private int idleMode = 2184;
    private int touchMode = idleMode;
    private int clickedOptionId;
    /**
     * Brush and dot defaults. The reset, back and save paths restore 20, 255, 30, 255, green and
     * white as literal values, so changing a default here means changing those places too.
     */
    private int paintSize = 20;
    private int paintSizeMax = 100;
    private int paintAlphaMax = 255;
    private int paintAlpha = 255;
    private int dotSize = 30;
    private int dotSizeMax = 100;
    private int dotAlphaMax = 255;
    private int dotAlpha = 255;
    private int paintColor = Color.GREEN;
    private int dotColor = Color.WHITE;
    private int dotShapeIndex = 0;
    private int screenWidth;
    private int selectedBgColor;
    private int bgColorValue;
    /**
     * Font position last applied or selected. When a sticker is tapped, its own position is
     * compared with this value to decide whether the font strip must be rebuilt.
     */
    private int fontPosition = 0;
    private int bgPosition;
    private int galleryRequest = 5445;
    private int bgRequest = 1270;
    /**
     * True from the start of paint or dots mode until that mode is saved or left. Because it is
     * static, the value is held per class, not per activity instance.
     */
    public static boolean paintModeActive;
    private Animation bounceAnim;
    private Animation slideOutRightAnim;
    private Animation slideInLeftAnim;
    private Animation slideUpAnim;
    private Animation slideDownAnim;
    /**
     * Tells the slideOutRightAnim listener what to do once a side panel or card has slid out. It
     * is set just before that animation starts.
     */
    private PendingAction pendingAction;
    /**
     * Ids that the paint bar buttons and background cards store in clickedOptionId. They are final
     * constants so the bounce listener can switch on them.
     */
    private final int paintUndoId = 2380;
    private final int paintRedoId = 2382;
    private final int paintResetId = 2384;
    private final int paintColorId = 2386;
    private final int paintSizeId = 2388;
    private final int paintAlphaId = 2390;
    private final int moreBgsId = 2392;
    private final int moreBgsGalleryId = 2394;
    private final int moreBgsColorId = 2396;
    private final int galleryChangeId = 2398;
    private final int colorChangeBgId = 2336;
    private final int saveId = 5420;
    /**
     * Made on the main thread with the activity, so its delayed save runnables for paint and dots
     * run on the UI thread.
     */
    private Handler uiHandler = new Handler();
    //main menu options
    private final static int menuBgs = 0;
    private final static int menuAddText = 1;
    private final static int menuEditText = 2;
    private final static int menuPhoto = 3;
    private final static int menuPaint = 4;
    private final static int menuDots = 5;
    private final static int menuBorders = 6;
    private final static int menuStickers = 7;
    private final static int menuText = 8;
    //dot options
    private final static int optShapes = 0;
    private final static int optSize = 1;
    private final static int optColor = 2;
    private final static int optAlpha = 3;
    private final static int optUndo = 4;
    private final static int optRedo = 5;
    private final static int optReset = 6;

    /**
     * Returns a copy of the bitmap that is one pixel narrower and one pixel shorter. The copy is
     * drawn through a LightingColorFilter that multiplies each RGB channel by the matching channel
     * of color and adds 1. A white pixel tinted with pure red becomes red, and black stays near
     * black. Alpha is not touched, so transparent parts of a dot shape stay transparent.
     */
    private Bitmap tintBitmap(Bitmap bitmap, int color)
    {
        // The subset starts at the origin and leaves out the last column and the last row.
        Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth() - 1, bitmap.getHeight() - 1);
        Paint paint = new Paint();
        paint.setColorFilter(new LightingColorFilter(color, 1));
        Canvas canvas = new Canvas(bmp);
        // The copy is drawn onto its own canvas, so the filter is applied over the same pixels.
        canvas.drawBitmap(bmp, 0, 0, paint);
        return bmp;
    }

    /**
     * Renders a view and its children into a new bitmap at the view's current size and returns it.
     * A null view gives null. Failures other than running out of memory are logged, and the bitmap
     * built so far, possibly null, is returned.
     */
    private Bitmap captureView(View view)
    {
        // Takes the current sticker out of edit mode first, so it is drawn in that state in the
        // capture.
        clearStickerEdit();
        Bitmap bmp = null;
        if (view != null)
        {
            try
            {
                try
                {
                    // ARGB_8888 keeps transparency. On OutOfMemoryError the code falls back to
                    // RGB_565, which needs 2 bytes per pixel instead of 4 but has no alpha
                    // channel.
                    bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                }

                catch (OutOfMemoryError e)
                {
                    bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
                    e.printStackTrace();
                }
                Canvas canvas = new Canvas(bmp);
                // view.draw paints the view with all its children, exactly as laid out now.
                view.draw(canvas);

            }

            catch (Exception e)
            {
                // A zero width or height makes createBitmap throw, which lands here. Only a log
                // line is written.
                Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
            }
        }
        // Only a hint to the runtime after a large allocation.
        System.gc();
        return bmp;
    }

    /**
     * Sets the accessibility description of a main bar button from its position. Positions outside
     * 0 to 8 return early and leave the button's description as it was.
     */
    private void setButtonDescription(int position, ImageButton button)
    {
        String description;
        switch (position)
        {
            case menuBgs:
                description = "Backgrounds";
                break;
            case menuAddText:
                description = "Add Another text";
                break;
            case menuEditText:
                description = "Edit text";
                break;
            case menuPhoto:
                description = "Add photo";
                break;
            case menuPaint:
                description = "paint";
                break;
            case menuDots:
                description = "dots";
                break;
            case menuBorders:
                description = "borders";
                break;
            case menuStickers:
                description = "stickers";
                break;
            case menuText:
                description = "text";
                break;
            default:
                return;
        }
        button.setContentDescription(description);
    }

    /**
     * Same as setButtonDescription, for the dots bar positions 0 to 6.
     */
    private void setDotButtonDescription(int position, ImageButton button)
    {
        String description;
        switch (position)
        {
            case optShapes:
                description = "change dot shapes";
                break;
            case optSize:
                description = "dot size";
                break;
            case optColor:
                description = "dot color";
                break;
            case optAlpha:
                description = "dot alpha";
                break;
            case optUndo:
                description = "Dot undo";
                break;
            case optRedo:
                description = "Dot redo";
                break;
            case optReset:
                description = "Dot reset";
                break;
            default:
                return;
        }
        button.setContentDescription(description);
    }

    /**
     * Moves edit mode from the current sticker, if any, to the given one and makes that one
     * current. The argument must not be null.
     */
    private void selectSticker(StickerView sticker)
    {
        if (currentSticker != null)
        {
            currentSticker.setInEdit(false);
        }
        currentSticker = sticker;
        sticker.setInEdit(true);
    }

    /**
     * Freehand paint layer. It turns touch gestures into smoothed strokes, draws every stroke in
     * paintUndoPaths, and shows a ring for the brush at the last touch point. As an inner class it
     * reads and changes activity state directly: the brush settings, both stroke lists and the
     * undo, redo and reset buttons.
     */
    public class PaintView extends View
    {
        /**
         * All four start at 150,150, so the ring has a place to be drawn before the first touch.
         */
        private float lastX = 150, lastY = 150, touchX = 150, touchY = 150;
        /**
         * Bitmap the size of the view, created in onSizeChanged and drawn under the strokes in
         * onDraw.
         */
        private Bitmap layerBitmap;
        private Canvas layerCanvas;
        private Paint circlePaint, bitmapPaint;
        public int viewWidth, viewHeight;
        Context context;
        private StrokePath currentStroke;

        /**
         * Builds the ring paint as a 4 px outline in the current paintColor. It also replaces the
         * activity's shared strokePaint and circlePath, so each new PaintView starts with an empty
         * ring.
         */
        public PaintView(Context context)
        {
            super(context);
            this.context = context;
            bitmapPaint = new Paint(Paint.DITHER_FLAG);
            strokePaint = new Paint();
            circlePaint = new Paint();
            circlePath = new Path();
            circlePaint.setAntiAlias(true);
            circlePaint.setColor(paintColor);
            circlePaint.setStyle(Paint.Style.STROKE);
            circlePaint.setStrokeJoin(Paint.Join.MITER);
            circlePaint.setStrokeWidth(4f);
        }

        /**
         * Changes only the ring colour. A stroke takes its colour from paintColor when it starts,
         * so strokes already drawn keep theirs.
         */
        public void setPaintColor(int color)
        {

            circlePaint.setColor(color);
        }

        /**
         * Replaces the ring path with one circle of the new radius at the last touch point. The
         * preview therefore follows the size bar at once, before the next touch.
         */
        public void setPaintSize(int size)
        {

            circlePath = null;
            circlePath = new Path();
            circlePath.addCircle(lastX, lastY, size, Path.Direction.CW);
        }

        /**
         * Draws three things in turn: the layer bitmap, each stroke in its own colour, width and
         * alpha, then the brush ring. Strokes are drawn in list order, so later ones cover earlier
         * ones, and undoing one just drops it from the loop.
         */
        @Override
        protected void onDraw(Canvas canvas)
        {
            super.onDraw(canvas);
            if (layerBitmap != null)
            {
                canvas.drawBitmap(layerBitmap, 0, 0, bitmapPaint);
            }
            for (int i = 0; i < paintUndoPaths.size(); i++)
            {
                StrokePath strokePath = paintUndoPaths.get(i);
                strokePaint.setAntiAlias(true);
                strokePaint.setDither(true);
                strokePaint.setColor(strokePath.color);
                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setStrokeJoin(Paint.Join.ROUND);
                strokePaint.setStrokeCap(Paint.Cap.ROUND);
                strokePaint.setStrokeWidth(strokePath.width);
                strokePaint.setAlpha(strokePath.alpha);
                canvas.drawPath(strokePath, strokePaint);

            }
            // A null ring marks paint mode as saved or left. The method stops here so the ring is
            // not captured into the saved image.
            if (circlePath == null)
            {
                return;
            }
            // Adds a circle of radius paintSize at the last point before drawing the ring. The
            // touch handlers reset the path, so circles from older positions drop out.
            circlePath.addCircle(lastX, lastY, paintSize, Path.Direction.CW);
            canvas.drawPath(circlePath, circlePaint);

        }

        /**
         * Records the new size and makes a matching ARGB_8888 layer bitmap with a canvas on it.
         * This first runs at layout, so layerBitmap is null before the view has a size, and onDraw
         * checks for that.
         */
        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh)
        {
            super.onSizeChanged(w, h, oldw, oldh);

            viewWidth = w;
            viewHeight = h;

            layerBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
            if (layerBitmap != null)
            {
                layerCanvas = new Canvas(layerBitmap);
            }

        }

        /**
         * Sends a one-finger gesture to startStroke, extendStroke and endStroke, then redraws.
         * Returning true for every event keeps the rest of the gesture coming here. Actions other
         * than down, move and up return without a redraw.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event)
        {
            float x = event.getX();
            float y = event.getY();
            touchX = x;
            touchY = y;

            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    startStroke(x, y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    extendStroke(x, y);
                    break;
                case MotionEvent.ACTION_UP:
                    endStroke();
                    break;
                default:
                    return true;
            }

            invalidate();
            return true;
        }

        /**
         * Ends the stroke with a straight line to the last smoothed point and clears the ring. The
         * stroke stays in paintUndoPaths, where startStroke put it. A preceding ACTION_DOWN is
         * needed, because currentStroke is null outside a gesture.
         */
        private void endStroke()
        {
            currentStroke.lineTo(lastX, lastY);
            circlePath.reset();
            currentStroke = null;
        }

        /**
         * Ignores moves shorter than 4 px on both axes. Otherwise it adds a quadratic curve with
         * the previous touch as control point and the midpoint to the new touch as end. From last
         * (100,100) to a touch at (110,104), dx is 10, so the curve ends at (105,102) and last
         * becomes (110,104). A move of 3 px each way adds nothing.
         */
        private void extendStroke(float x, float y)
        {
            float dx = Math.abs(x - lastX);
            float dy = Math.abs(y - lastY);
            if (dx >= 4 || dy >= 4)
            {
                currentStroke.quadTo(lastX, lastY, (lastX + x) / 2, (lastY + y) / 2);
                lastX = x;
                lastY = y;
                circlePath.reset();
                circlePath.addCircle(lastX, lastY, paintSize, Path.Direction.CW);

            }
        }

        /**
         * Copies the current colour, alpha and size into a new StrokePath, so later brush changes
         * leave finished strokes alone. The stroke joins the undo list at once, so onDraw shows it
         * while it is still being drawn.
         */
        private void startStroke(float x, float y)
        {
            currentStroke = new StrokePath(paintColor, paintAlpha, paintSize);
            currentStroke.moveTo(x, y);
            lastX = x;
            lastY = y;
            paintUndoPaths.add(currentStroke);
            // The list has just grown, so undo and reset are switched on here.
            if (paintUndoPaths.size() > 0)
            {
                undoButton.setAlpha(1f);
                undoButton.setEnabled(true);
                resetButton.setAlpha(1f);
                resetButton.setEnabled(true);
            }

            else
            {
                undoButton.setAlpha(0.5f);
                undoButton.setEnabled(false);
                if (paintRedoPaths.size() > 0)
                {
                    redoButton.setAlpha(1f);
                    redoButton.setEnabled(true);
                }

                else
                {
                    redoButton.setAlpha(0.5f);
                    redoButton.setEnabled(false);
                }
            }
            // Clears the ring so that onDraw starts a fresh circle at the new point.
            circlePath.reset();
        }

        /**
         * Moves the newest stroke to the redo list. Removing and re-adding paintView makes the
         * layout draw it again without that stroke. Undo is switched off once the list is empty,
         * and redo is switched on because it now holds at least one stroke.
         */
        private void undoStroke()
        {
            if (paintUndoPaths.size() > 0)
            {
                paintDrawLayout.removeView(paintView);
                paintRedoPaths.add(paintUndoPaths.remove(paintUndoPaths.size() - 1));
                paintDrawLayout.addView(paintView);
                paintDrawLayout.invalidate();
                if (paintUndoPaths.size() <= 0)
                {
                    undoButton.setAlpha(0.5f);
                    undoButton.setEnabled(false);
                }
                redoButton.setAlpha(1f);
                redoButton.setEnabled(true);
            }
        }

        /**
         * Mirror of undoStroke: puts the newest redo stroke back on top of the undo list, switches
         * redo off once that list is empty, and switches undo on.
         */
        private void redoStroke()
        {
            if (paintRedoPaths.size() > 0)
            {
                paintDrawLayout.removeView(paintView);
                paintUndoPaths.add(paintRedoPaths.remove(paintRedoPaths.size() - 1));
                paintDrawLayout.addView(paintView);
                paintDrawLayout.invalidate();
                if (paintRedoPaths.size() <= 0)
                {
                    redoButton.setAlpha(0.5f);
                    redoButton.setEnabled(false);
                }
                undoButton.setAlpha(1f);
                undoButton.setEnabled(true);
            }
        }

        /**
         * Empties both stroke lists and swaps in a fresh PaintView, so the ring and all paths
         * start over. The activity's paintView field points to the new view afterwards, so later
         * undo, size and colour calls reach it. All three history buttons end up disabled.
         */
        public void resetStrokes()
        {
            paintDrawLayout.removeView(paintView);
            paintUndoPaths.clear();
            paintRedoPaths.clear();
            paintView = new PaintView(MyFavouriteTextActivity.this);
            paintDrawLayout.addView(paintView);
            paintDrawLayout.invalidate();
            undoButton.setAlpha(0.5f);
            undoButton.setEnabled(false);
            redoButton.setAlpha(0.5f);
            redoButton.setEnabled(false);
            resetButton.setAlpha(0.5f);
            resetButton.setEnabled(false);
        }
    }

    /**
     * Path that carries the colour, alpha and width it was drawn with, so onDraw can render each
     * stroke in its own style whatever the brush is set to later.
     */
    private class StrokePath extends Path
    {
        private int color;
        private int alpha;
        private int width;

        StrokePath(int color, int alpha, int width)
        {

            this.color = color;
            this.alpha = alpha;
            this.width = width;
        }
    }

    /**
     * Dots layer. Dragging stamps scaled copies of the current dot shape along the finger's path,
     * and onDraw repaints every dot in undoStrokes. Each dot keeps its own bitmap and alpha, so
     * later changes to shape, colour, size or alpha only affect dots placed afterwards.
     */
    public class DrawView extends View
    {
        private DrawPoint currentPoint;
        private ArrayList<DrawPoint> currentStroke;
        private float touchX;
        private float touchY;
        /**
         * Counts move events across all gestures and is never reset. The one-in-six spacing
         * therefore carries on from one drag into the next.
         */
        private int moveCount = 0;
        private Paint pointPaint = new Paint();

        public DrawView(Context context)
        {
            super(context);
            // On API 11 and above this view is drawn with a software layer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }

        /**
         * Gives the dot being placed its own filtered copy of dotBitmap, dotSize by dotSize. At
         * the default 30 each dot is 30 by 30 px.
         */
        private void applyDotBitmap()
        {
            currentPoint.setBitmap(Bitmap.createScaledBitmap(dotBitmap, dotSize, dotSize, true));
        }

        /**
         * Draws every dot of every stroke in history order, each with its own alpha, while holding
         * the lock on undoStrokes.
         */
        @Override
        public void onDraw(Canvas canvas)
        {
            canvas.save();
            synchronized (undoStrokes)
            {
                for (int i = 0; i < undoStrokes.size(); i++)
                {
                    for (DrawPoint point : undoStrokes.get(i))
                    {
                        pointPaint.setAlpha(point.alpha);
                        // The dot's top-left corner, not its centre, sits on the touch point, so
                        // each dot appears below and to the right of the finger.
                        canvas.drawBitmap(point.bitmap, point.x, point.y, pointPaint);
                    }
                }
            }
            canvas.restore();
        }

        /**
         * ACTION_DOWN opens a new list for the gesture, and ACTION_MOVE may place a dot. Any other
         * action returns straight away without a redraw. The gesture's list joins undoStrokes only
         * when its first dot is placed, so a short drag that places no dot leaves no empty entry.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event)
        {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN)
            {
                currentStroke = new ArrayList<>();
                touchX = event.getX();
                touchY = event.getY();
            }

            else
            {
                if (action != MotionEvent.ACTION_MOVE)
                {
                    return true;
                }
                touchX = event.getX();
                touchY = event.getY();
                // A DrawPoint is made for every move event, though only those on a multiple of six
                // are kept.
                currentPoint = new DrawPoint();
                moveCount++;
                // only every sixth move event places a dot
                if (moveCount % 6 == 0)
                {
                    currentPoint.setX(touchX);
                    currentPoint.setY(touchY);
                    currentPoint.setSize(dotSize);
                    currentPoint.setAlpha(dotAlpha);
                    applyDotBitmap();
                    // This compares references. If the newest history entry is not this gesture's
                    // list, this is the gesture's first dot, so the list is added to history;
                    // otherwise the dot goes into the list already there. On a fresh canvas the
                    // sixth move adds the list and the twelfth adds a second dot to it.
                    if (undoStrokes.size() <= 0 || undoStrokes.get(undoStrokes.size() - 1) != currentStroke)
                    {
                        currentStroke.add(currentPoint);
                        undoStrokes.add(currentStroke);
                    }

                    else
                    {
                        undoStrokes.get(undoStrokes.size() - 1).add(currentPoint);
                    }
                    // History is not empty after the add above, so undo and reset are switched on.
                    // notifyItemChanged rebinds only those two buttons.
                    if (undoStrokes.size() > 0)
                    {
                        optionsAdapter.undoEnabled = true;
                        optionsAdapter.notifyItemChanged(optUndo);
                        optionsAdapter.resetEnabled = true;
                        optionsAdapter.notifyItemChanged(optReset);
                    }

                    else
                    {
                        optionsAdapter.undoEnabled = false;
                        optionsAdapter.notifyItemChanged(optUndo);
                        if (redoStrokes.size() > 0)
                        {
                            optionsAdapter.redoEnabled = true;
                        }

                        else
                        {
                            optionsAdapter.redoEnabled = false;
                        }
                        optionsAdapter.notifyItemChanged(optRedo);
                    }
                }
            }
            // Redraws after every down or move, including moves that placed no dot.
            invalidate();
            return true;
        }

        @Override
        public void onWindowFocusChanged(boolean hasWindowFocus)
        {
            super.onWindowFocusChanged(hasWindowFocus);
        }
    }

    /**
     * Binds the main bar: one button per icon, with its label, background and accessibility
     * description. A tap bounces the button, and onMainOptionClicked runs for that position once
     * the bounce ends.
     */
    private class MainOptionsAdapter extends RecyclerView.Adapter<MainOptionsAdapter.MainOptionViewHolder>
    {
        private int[] iconIds;
        private String[] labels;
        private int[] bgIds;
        /**
         * One animation shared by every row. Each tap replaces its listener, so if two rows are
         * tapped quickly, only the last one acts when the bounce ends.
         */
        private Animation clickAnim;

        MainOptionsAdapter(String[] labels, int[] iconIds, int[] bgIds)
        {
            this.labels = labels;
            this.iconIds = iconIds;
            this.bgIds = bgIds;
            clickAnim = AnimationUtils.loadAnimation(MyFavouriteTextActivity.this, R.anim.bounce_animation);
        }

        @Override
        public int getItemCount()
        {
            // The count follows iconIds, so labels and bgIds must be at least this long.
            return iconIds.length;
        }

        @Override
        public void onBindViewHolder(MainOptionViewHolder holder, int position)
        {
            // Clears any bounce still attached to a recycled row before new data is bound.
            holder.button.clearAnimation();
            holder.button.setImageResource(iconIds[position]);
            holder.button.setBackgroundResource(bgIds[position]);
            holder.label.setText(labels[position]);
            setButtonDescription(position, holder.button);
            holder.button.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    holder.button.clearAnimation();
                    holder.button.startAnimation(clickAnim);
                    // The listener is set right after startAnimation but before the animation's
                    // first frame, so its onAnimationEnd is still called.
                    clickAnim.setAnimationListener(new Animation.AnimationListener()
                    {
                        @Override
                        public void onAnimationStart(Animation animation)
                        {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation)
                        {
                            // The option's action waits until the bounce has played out.
                            onMainOptionClicked(position);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation)
                        {

                        }
                    });
                }
            });
        }

        @Override
        public MainOptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(MyFavouriteTextActivity.this).inflate(R.layout.bottom_options_item_layout, parent, false);
            return new MainOptionViewHolder(view);
        }

        /**
         * Holds the icon button and its label, both taken from bottom_options_item_layout.
         */
        class MainOptionViewHolder extends RecyclerView.ViewHolder
        {

            private TextView label;
            private ImageButton button;

            MainOptionViewHolder(View itemView)
            {
                super(itemView);
                button = (ImageButton) itemView.findViewById(R.id.img_btn_bottom_icon);
                label = (TextView) itemView.findViewById(R.id.tv_icon_text);

            }
        }
    }

    /**
     * Binds the dots bar. The activity sets undoEnabled, redoEnabled and resetEnabled, and they
     * take effect when it calls notifyItemChanged for the matching position; that rebinds the row
     * at full opacity, or at half opacity and disabled.
     */
    private class DotOptionsAdapter extends RecyclerView.Adapter<DotOptionsAdapter.DotOptionViewHolder>
    {
        private boolean undoEnabled = false;
        private boolean redoEnabled = false;
        private boolean resetEnabled = false;
        private int[] iconIds;
        private String[] labels;
        private int[] bgIds;
        private Animation clickAnim;

        DotOptionsAdapter(int[] iconIds, String[] labels, int[] bgIds)
        {
            this.iconIds = iconIds;
            this.labels = labels;
            this.bgIds = bgIds;
            clickAnim = AnimationUtils.loadAnimation(MyFavouriteTextActivity.this, R.anim.bounce_animation);
        }

        @Override
        public int getItemCount()
        {
            // The count comes from the activity's dotIconIds, not from iconIds. The constructor is
            // given that same array, so the count is 7.
            return dotIconIds.length;
        }

        @Override
        public void onBindViewHolder(DotOptionViewHolder holder, int position)
        {
            holder.button.clearAnimation();
            holder.button.setImageResource(iconIds[position]);
            holder.button.setBackgroundResource(bgIds[position]);
            holder.label.setText(labels[position]);
            setDotButtonDescription(position, holder.button);
            // Only undo, redo and reset (positions 4 to 6) are switched on or off here, each from
            // its flag.
            if (position == optUndo)
            {
                if (undoEnabled)
                {
                    holder.button.setEnabled(true);
                    holder.button.setAlpha(1f);
                }

                else
                {
                    holder.button.setEnabled(false);
                    holder.button.setAlpha(0.5f);
                }
            }
            if (position == optRedo)
            {
                if (redoEnabled)
                {
                    holder.button.setEnabled(true);
                    holder.button.setAlpha(1f);
                }

                else
                {
                    holder.button.setEnabled(false);
                    holder.button.setAlpha(0.5f);
                }
            }
            if (position == optReset)
            {
                if (resetEnabled)
                {
                    holder.button.setEnabled(true);
                    holder.button.setAlpha(1f);
                }

                else
                {
                    holder.button.setEnabled(false);
                    holder.button.setAlpha(0.5f);
                }
            }
            holder.button.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    holder.button.clearAnimation();
                    holder.button.startAnimation(clickAnim);
                    // As in the main bar, the shared animation's listener is replaced on each tap,
                    // and onDotOptionClicked waits for the bounce to end.
                    clickAnim.setAnimationListener(new Animation.AnimationListener()
                    {
                        @Override
                        public void onAnimationStart(Animation animation)
                        {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation)
                        {
                            onDotOptionClicked(position);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation)
                        {

                        }
                    });
                }
            });
        }

        @Override
        public DotOptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(MyFavouriteTextActivity.this).inflate(R.layout.bottom_options_item_layout, parent, false);
            return new DotOptionViewHolder(view);
        }

        class DotOptionViewHolder extends RecyclerView.ViewHolder
        {
            private TextView label;
            private ImageButton button;

            DotOptionViewHolder(View itemView)
            {
                super(itemView);
                button = (ImageButton) itemView.findViewById(R.id.img_btn_bottom_icon);
                label = (TextView) itemView.findViewById(R.id.tv_icon_text);

            }
        }
    }

    /**
     * Lists the concept background images saved on external storage, as full paths. A file counts
     * when its name starts with concept_background_ and ends in jpg or png. The folder is created
     * if missing, and the field gets a fresh list on every call. Any exception is printed, and the
     * list built so far, possibly empty, is still returned.
     */
    private ArrayList<String> conceptImagePaths()
    {
        try
        {
            conceptBgPaths = new ArrayList<>();
            conceptBgPaths.clear();
            // The folder sits under the external storage root, and its name starts with a dot.
            File locationOfImage = new File(Environment.getExternalStorageDirectory().toString() + "/Name And Photo Art Editor/.Concept Images");
            if (!locationOfImage.exists())
            {
                locationOfImage.mkdirs();
            }
            // listFiles is only used to see whether the folder holds anything; a null result means
            // the folder could not be read.
            File[] list = locationOfImage.listFiles();
            if (list != null && list.length != 0)
            {
                String[] arryOfclips = locationOfImage.list(new FilenameFilter()
                {
                    public boolean accept(File dir, String name)
                    {
                        // The suffix test has no dot, so any name ending in the letters jpg or png
                        // passes.
                        return name.startsWith("concept_background_") && (name.endsWith("jpg") || name.endsWith("png"));
                    }
                });
                String newPath = Environment.getExternalStorageDirectory().toString() + "/Name And Photo Art Editor/.Concept Images/";
                if (arryOfclips != null)
                {
                    // Paths keep File.list order, which is not guaranteed, so a background's
                    // position in the strip depends on the file system.
                    for (int i = 0; i < arryOfclips.length; i++)
                    {
                        String fullPath = newPath + arryOfclips[i];
                        conceptBgPaths.add(fullPath);
                    }
                }
            }
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }
        return conceptBgPaths;
    }

    /**
     * Same scan as conceptImagePaths, for names starting with flower_background_ in the flower
     * folder. The result feeds the flower category.
     */
    private ArrayList<String> flowerImagePaths()
    {
        try
        {
            flowerBgPaths = new ArrayList<>();
            flowerBgPaths.clear();
            File locationOfImage = new File(Environment.getExternalStorageDirectory().toString() + "/Name And Photo Art Editor/.Flower Images");
            if (!locationOfImage.exists())
            {
                locationOfImage.mkdirs();
            }
            File[] list = locationOfImage.listFiles();
            if (list != null && list.length != 0)
            {
                String[] arryOfclips = locationOfImage.list(new FilenameFilter()
                {
                    public boolean accept(File dir, String name)
                    {
                        return name.startsWith("flower_background_") && (name.endsWith("jpg") || name.endsWith("png"));
                    }
                });
                String newPath = Environment.getExternalStorageDirectory().toString() + "/Name And Photo Art Editor/.Flower Images/";
                if (arryOfclips != null)
                {
                    for (int i = 0; i < arryOfclips.length; i++)
                    {
                        String fullPath = newPath + arryOfclips[i];
                        flowerBgPaths.add(fullPath);
                    }
                }
            }
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }
        return flowerBgPaths;
    }

    /**
     * Same scan, for names starting with love_background_ in the love folder.
     */
    private ArrayList<String> loveImagePaths()
    {
        try
        {
            loveBgPaths = new ArrayList<>();
            loveBgPaths.clear();
            File locationOfImage = new File(Environment.getExternalStorageDirectory().toString() + "/Name And Photo Art Editor/.Love Images");
            if (!locationOfImage.exists())
            {
                locationOfImage.mkdirs();
            }
            File[] list = locationOfImage.listFiles();
            if (list != null && list.length != 0)
            {
                String[] arryOfclips = locationOfImage.list(new FilenameFilter()
                {
                    public boolean accept(File dir, String name)
                    {
                        return name.startsWith("love_background_") && (name.endsWith("jpg") || name.endsWith("png"));
                    }
                });
                String newPath = Environment.getExternalStorageDirectory().toString() + "/Name And Photo Art Editor/.Love Images/";
                if (arryOfclips != null)
                {
                    for (int i = 0; i < arryOfclips.length; i++)
                    {
                        String fullPath = newPath + arryOfclips[i];
                        loveBgPaths.add(fullPath);
                    }
                }
            }
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }
        return loveBgPaths;
    }

    /**
     * Same scan, for names starting with paint_background_ in the paint folder. The result follows
     * the bundled water paint images.
     */
    private ArrayList<String> paintImagePaths()
    {
        try
        {
            paintBgPaths = new ArrayList<>();
            paintBgPaths.clear();
            File locationOfImage = new File(Environment.getExternalStorageDirectory().toString() + "/Name And Photo Art Editor/.Paint Images");
            if (!locationOfImage.exists())
            {
                locationOfImage.mkdirs();
            }
            File[] list = locationOfImage.listFiles();
            if (list != null && list.length != 0)
            {
                String[] arryOfclips = locationOfImage.list(new FilenameFilter()
                {
                    public boolean accept(File dir, String name)
                    {
                        return name.startsWith("paint_background_") && (name.endsWith("jpg") || name.endsWith("png"));
                    }
                });
                String newPath = Environment.getExternalStorageDirectory().toString() + "/Name And Photo Art Editor/.Paint Images/";
                if (arryOfclips != null)
                {
                    for (int i = 0; i < arryOfclips.length; i++)
                    {
                        String fullPath = newPath + arryOfclips[i];
                        paintBgPaths.add(fullPath);
                    }
                }
            }
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }
        return paintBgPaths;
    }

    /**
     * Same scan, for names starting with pattern_background_ in the pattern folder.
     */
    private ArrayList<String> patternImagePaths()
    {
        try
        {
            patternBgPaths = new ArrayList<>();
            patternBgPaths.clear();
            File locationOfImage = new File(Environment.getExternalStorageDirectory().toString() + "/Name And Photo Art Editor/.Pattern Images");
            if (!locationOfImage.exists())
            {
                locationOfImage.mkdirs();
            }
            File[] list = locationOfImage.listFiles();
            if (list != null && list.length != 0)
            {
                String[] arryOfclips = locationOfImage.list(new FilenameFilter()
                {
                    public boolean accept(File dir, String name)
                    {
                        return name.startsWith("pattern_background_") && (name.endsWith("jpg") || name.endsWith("png"));
                    }
                });
                String newPath = Environment.getExternalStorageDirectory().toString() + "/Name And Photo Art Editor/.Pattern Images/";
                if (arryOfclips != null)
                {
                    for (int i = 0; i < arryOfclips.length; i++)
                    {
                        String fullPath = newPath + arryOfclips[i];
                        patternBgPaths.add(fullPath);
                    }
                }
            }
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }
        return patternBgPaths;
    }

    /**
     * Stops the shared bounce on every paint bar button, every background card and the save
     * button. The next tap then starts the bounce fresh on one view, and its end listener acts on
     * the newest clickedOptionId.
     */
    private void clearButtonAnimations()
    {
        undoButton.clearAnimation();
        redoButton.clearAnimation();
        resetButton.clearAnimation();
        colorButton.clearAnimation();
        sizeButton.clearAnimation();
        alphaButton.clearAnimation();
        moreBgsCard.clearAnimation();
        moreBgsColorCard.clearAnimation();
        moreBgsGalleryCard.clearAnimation();
        galleryChangeCard.clearAnimation();
        colorChangeBgCard.clearAnimation();
        saveButton.clearAnimation();
    }

    /**
     * Shows a full-screen choice between frame crop and hand crop in the shared dialog. A tapped
     * card bounces; when the bounce ends the dialog closes and the custom gallery opens with extra
     * text set to true. The request code is frameCropRequest or handCropRequest, and
     * onActivityResult uses it to chain to the matching crop screen. dialog must already exist;
     * onCreate makes it in its last lines.
     */
    private void showCropDialog()
    {
        // A new animation on each call, so listeners left from an earlier dialog are not reused.
        cropAnim = AnimationUtils.loadAnimation(this, R.anim.bounce_animation);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = layoutInflater.inflate(R.layout.frame_crop_dilog_layout, null);
        dialog.setContentView(dialogView);
        if (dialog.getWindow() != null)
        {
            dialog.getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.frame_crop_dilog_bg);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        final CardView frameCard = (CardView) dialogView.findViewById(R.id.frame_crop_card_view);
        final CardView handCard = (CardView) dialogView.findViewById(R.id.hand_crop_card_view);
        frameCard.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Stops the other card's bounce, so only this card's choice finishes the shared
                // animation.
                handCard.clearAnimation();
                cropChoice = cropFrameChoice;
                frameCard.startAnimation(cropAnim);
            }
        });
        handCard.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                frameCard.clearAnimation();
                cropChoice = cropHandChoice;
                handCard.startAnimation(cropAnim);
            }
        });
        cropAnim.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {

            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                Intent i;
                // Both cards share cropAnim, so cropChoice, set at tap time, chooses the request
                // code.
                switch (cropChoice)
                {
                    case cropFrameChoice:
                        dialog.dismiss();
                        i = new Intent(MyFavouriteTextActivity.this, MyPhotoCustomGalleryActivity.class);
                        i.putExtra("text", true);
                        startActivityForResult(i, frameCropRequest);
                        break;
                    case cropHandChoice:
                        dialog.dismiss();
                        i = new Intent(MyFavouriteTextActivity.this, MyPhotoCustomGalleryActivity.class);
                        i.putExtra("text", true);
                        startActivityForResult(i, handCropRequest);
                        break;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        });
        dialog.show();
    }

    /**
     * Shows background number bgPosition of the current category. Positions below
     * bgThumbIds.length are bundled drawables; higher ones index extraBgPaths after that length is
     * subtracted. With 20 bundled images, position 22 loads extraBgPaths.get(2). bgThumbIds must
     * already be set for the category.
     */
    private void showBackground(int bgPosition)
    {
        if (bgPosition < bgThumbIds.length)
        {

            try
            {
                bgImageView.setImageResource(bgThumbIds[bgPosition]);
            }

            catch (OutOfMemoryError e)
            {
                // On OutOfMemoryError it decodes at half width and height (inSampleSize 2), and
                // decodeSampledResource goes coarser if that also fails.
                bgImageView.setImageBitmap(decodeSampledResource(2, bgThumbIds[bgPosition]));
                e.printStackTrace();
            }
        }

        else
        {
            Bitmap bitmap;
            try
            {
                bitmap = BitmapFactory.decodeFile(extraBgPaths.get(bgPosition - bgThumbIds.length));
            }

            catch (OutOfMemoryError e)
            {
                e.printStackTrace();
                // The file version of the same fallback, through decodeSampledFile.
                bitmap = decodeSampledFile(2, extraBgPaths.get(bgPosition - bgThumbIds.length));
            }
            bgImageView.setImageBitmap(bitmap);

        }
    }

    /**
     * Removes any image so the plain background colour shows. Both resource 0 and a null bitmap
     * clear the view's image.
     */
    private void showColorBackground(int color)
    {
        bgImageView.setImageResource(0);
        bgImageView.setImageBitmap(null);
        bgImageView.setBackgroundColor(color);
    }

    /**
     * Opens the sticker picker. The chosen sticker's id comes back under stickerRequest.
     */
    private void showStickers()
    {
        Intent i = new Intent(this, MyStickersActivity.class);
        startActivityForResult(i, stickerRequest);

    }

    /**
     * Opens art-letter text entry. The text and font come back under secondTextRequest.
     */
    private void openAddText()
    {
        Intent i = new Intent(this, MySecondTextEnterActivity.class);
        startActivityForResult(i, secondTextRequest);
    }

    /**
     * Takes the current sticker out of edit mode; it stays the current sticker.
     */
    private void clearStickerEdit()
    {
        if (currentSticker != null)
        {
            currentSticker.setInEdit(false);
        }
    }

    /**
     * Slides the font strip in only when captureLayout has more than four children.
     * showStickerBitmap adds stickers there, so a count above four is read as at least one sticker
     * on the canvas. Otherwise a toast asks for a text sticker first.
     */
    private void showFontOptions()
    {
        if (captureLayout.getChildCount() > 4)
        {
            fontRecycleLayout.startAnimation(slideInLeftAnim);
            fontRecycleLayout.setVisibility(View.VISIBLE);
        }

        else
        {
            Toast.makeText(this, "Please add Text Stickers to edit font", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens or closes the panel that fits the current background type. Gallery and colour
     * backgrounds use bottom panels that slide up and down; the bundled categories use the side
     * strip. Closing stores a state whose listener only hides the panel, and any other type does
     * nothing.
     */
    private void showBgOptions()
    {
        switch (selectedBgType)
        {
            case "gallery_bg":
                if (galleryMoreBgsLayout.getVisibility() == View.VISIBLE)
                {
                    bottomState = BottomState.SHOW_BG_GALLERY;
                    galleryMoreBgsLayout.startAnimation(slideDownAnim);
                }

                else
                {
                    galleryMoreBgsLayout.startAnimation(slideUpAnim);
                    galleryMoreBgsLayout.setVisibility(View.VISIBLE);
                }
                break;
            case "color_selection":
                if (colorMoreBgsLayout.getVisibility() == View.VISIBLE)
                {
                    bottomState = BottomState.SHOW_BG_COLOR;
                    colorMoreBgsLayout.startAnimation(slideDownAnim);
                }

                else
                {
                    colorMoreBgsLayout.startAnimation(slideUpAnim);
                    colorMoreBgsLayout.setVisibility(View.VISIBLE);
                }
                break;
            case "concept_bg":
            case "love_bg":
            case "flower_bg":
            case "paint_bg":
            case "pattern_bg":
                if (changeBgsLayout.getVisibility() == View.VISIBLE)
                {
                    pendingAction = PendingAction.SHOW_BGS;
                    changeBgsLayout.startAnimation(slideOutRightAnim);
                }

                else
                {
                    changeBgsLayout.startAnimation(slideInLeftAnim);
                    changeBgsLayout.setVisibility(View.VISIBLE);
                }
                break;
        }

    }

    /**
     * Opens plain text entry. The result is a ready bitmap, read back under normalTextRequest.
     */
    private void openNormalText()
    {
        Intent i = new Intent(this, MyNormalTextActivity.class);
        startActivityForResult(i, normalTextRequest);

    }

    /**
     * Handles a main bar tap. For most options, an open side or bottom panel is animated away
     * first, and the option's own action is stored in pendingAction or bottomState for the
     * animation listener to run. With nothing open, the action runs now. The order of the checks
     * decides which panel closes when several are visible.
     */
    private void onMainOptionClicked(int position)
    {
        switch (position)
        {
            case menuBgs:
                // The backgrounds option only closes the font or border strip first; showBgOptions
                // handles the background panels itself.
                if (fontRecycleLayout.getVisibility() == View.VISIBLE)
                {
                    pendingAction = PendingAction.CHANGE_BGS_FONT;
                    fontRecycleLayout.startAnimation(slideOutRightAnim);
                }

                else if (borderLayout.getVisibility() == View.VISIBLE)
                {
                    pendingAction = PendingAction.CHANGE_BGS_BORDER;
                    borderLayout.startAnimation(slideOutRightAnim);
                }

                else
                {
                    showBgOptions();
                }
                break;
            case menuAddText:
                if (fontRecycleLayout.getVisibility() == View.VISIBLE)
                {
                    pendingAction = PendingAction.ADD_TEXT_FONT;
                    fontRecycleLayout.startAnimation(slideOutRightAnim);
                }

                else if (borderLayout.getVisibility() == View.VISIBLE)
                {
                    pendingAction = PendingAction.ADD_TEXT_BORDER;
                    borderLayout.startAnimation(slideOutRightAnim);
                }

                else if (changeBgsLayout.getVisibility() == View.VISIBLE)
                {
                    pendingAction = PendingAction.ADD_TEXT_CHANGE_BGS;
                    changeBgsLayout.startAnimation(slideOutRightAnim);
                }

                else if (galleryMoreBgsLayout.getVisibility() == View.VISIBLE)
                {
                    bottomState = BottomState.ADD_TEXT_GALLERY_MORE_BGS;
                    galleryMoreBgsLayout.startAnimation(slideDownAnim);
                }

                else if (colorMoreBgsLayout.getVisibility() == View.VISIBLE)
                {
                    bottomState = BottomState.ADD_TEXT_COLOR_MORE_BGS;
                    colorMoreBgsLayout.startAnimation(slideDownAnim);
                }

                else
                {
                    openAddText();
                }
                break;
            case menuEditText:
                if (fontRecycleLayout.getVisibility() == View.VISIBLE)
                {
                    pendingAction = PendingAction.EDIT_TEXT_FONT;
                    fontRecycleLayout.startAnimation(slideOutRightAnim);
                }

                else if (borderLayout.getVisibility() == View.VISIBLE)
                {
                    pendingAction = PendingAction.EDIT_TEXT_BORDER;
                    borderLayout.startAnimation(slideOutRightAnim);
                }

                else if (changeBgsLayout.getVisibility() == View.VISIBLE)
                {
                    pendingAction = PendingAction.EDIT_TEXT_CHANGE_BGS;
                    changeBgsLayout.startAnimation(slideOutRightAnim);
                }

                else if (galleryMoreBgsLayout.getVisibility() == View.VISIBLE)
                {
                    bottomState = BottomState.EDIT_TEXT_GALLERY_MORE_BGS;
                    galleryMoreBgsLayout.startAnimation(slideDownAnim);
                }

                else if (colorMoreBgsLayout.getVisibility() == View.VISIBLE)
                {
                    bottomState = BottomState.EDIT_TEXT_COLOR_MORE_BGS;
                    colorMoreBgsLayout.startAnimation(slideDownAnim);
                }

                else
                {
                    showFontOptions();
                }
                break;
            case menuPhoto:
                if (fontRecycleLayout.getVisibility() == View.VISIBLE)
                {
                    pendingAction = PendingAction.ADD_PHOTO_FONT;
                    fontRecycleLayout.startAnimation(slideOutRightAnim);
                }

                else if (borderLayout.getVisibility() == View.VISIBLE)
                {
                    pendingAction = PendingAction.ADD_PHOTO_BORDER;
                    borderLayout.startAnimation(slideOutRightAnim);
                }

                else if (changeBgsLayout.getVisibility() == View.VISIBLE)
                {
                    pendingAction = PendingAction.ADD_PHOTO_CHANGE_BGS;
                    changeBgsLayout.startAnimation(slideOutRightAnim);
                }

                else if (galleryMoreBgsLayout.getVisibility() == View.VISIBLE)
                {
                    bottomState = BottomState.ADD_PHOTO_GALLERY_MORE_BGS;
                    galleryMoreBgsLayout.startAnimation(slideDownAnim);
                }

                else if (colorMoreBgsLayout.getVisibility() == View.VISIBLE)
                {
                    bottomState = BottomState.ADD_PHOTO_COLOR_MORE_BGS;
                    colorMoreBgsLayout.startAnimation(slideDownAnim);
                }

                else
                {
                    showCropDialog();
                }
                break;
            case menuPaint:
                // Paint mode starts whatever is open: the sticker stops editing, and an open panel
                // closes with a state that only hides it. The main bar slides away and the paint
                // bar comes up in its place.
                clearStickerEdit();
                paintModeActive = true;
                touchMode = paintMode;
                if (fontRecycleLayout.getVisibility() == View.VISIBLE)
                {
                    pendingAction = PendingAction.DRAW_PAINT_FONT;
                    fontRecycleLayout.startAnimation(slideOutRightAnim);
                }

                else if (borderLayout.getVisibility() == View.VISIBLE)
                {
                    pendingAction = PendingAction.DRAW_PAINT_BORDER;
                    borderLayout.startAnimation(slideOutRightAnim);
                }

                else if (changeBgsLayout.getVisibility() == View.VISIBLE)
                {
                    pendingAction = PendingAction.DRAW_PAINT_CHANGE_BGS;
                    changeBgsLayout.startAnimation(slideOutRightAnim);
                }

                else if (galleryMoreBgsLayout.getVisibility() == View.VISIBLE)
                {
                    bottomState = BottomState.DRAW_PAINT_GALLERY_MORE_BGS;
                    galleryMoreBgsLayout.startAnimation(slideDownAnim);
                }

                else if (colorMoreBgsLayout.getVisibility() == View.VISIBLE)
                {
                    bottomState = BottomState.DRAW_PAINT_COLOR_MORE_BGS;
                    colorMoreBgsLayout.startAnimation(slideDownAnim);
                }

                // Fonts cannot be changed while painting.
                if (fontAdapter != null)
                {
                    fontAdapter.fontSelectable = false;
                }
                // Sliding the main bar down with MAIN_PAINT_OPTIONS makes the slide-down listener
                // hide it and raise the paint bar.
                if (mainBottomOptionsLayout.getVisibility() == View.VISIBLE)
                {
                    bottomState = BottomState.MAIN_PAINT_OPTIONS;
                    mainBottomOptionsLayout.startAnimation(slideDownAnim);
                }
                // Each paint session gets a fresh PaintView. Its history starts empty, so the
                // three history buttons start disabled.
                paintView = new PaintView(this);
                paintDrawLayout.addView(paintView);
                undoButton.setAlpha(0.5f);
                undoButton.setEnabled(false);
                redoButton.setAlpha(0.5f);
                redoButton.setEnabled(false);
                resetButton.setAlpha(0.5f);
                resetButton.setEnabled(false);
                break;
            case menuDots:
                // Dots mode starts the same way as paint mode, but the dots bar comes up instead.
                touchMode = dotsMode;
                clearStickerEdit();
                paintModeActive = true;
                if (fontRecycleLayout.getVisibility() == View.VISIBLE)
                {
                    pendingAction = PendingAction.DOTS_FONT;
                    fontRecycleLayout.startAnimation(slideOutRightAnim);
                }

                else if (borderLayout.getVisibility() == View.VISIBLE)
                {
                    pendingAction = PendingAction.DOTS_BORDER;
                    borderLayout.startAnimation(slideOutRightAnim);
                }

                else if (changeBgsLayout.getVisibility() == View.VISIBLE)
                {
                    pendingAction = PendingAction.DOTS_CHANGE_BGS;
                    changeBgsLayout.startAnimation(slideOutRightAnim);
                }

                else if (galleryMoreBgsLayout.getVisibility() == View.VISIBLE)
                {
                    bottomState = BottomState.DOTS_GALLERY_MORE_BGS;
                    galleryMoreBgsLayout.startAnimation(slideDownAnim);
                }

                else if (colorMoreBgsLayout.getVisibility() == View.VISIBLE)
                {
                    bottomState = BottomState.DOTS_COLOR_MORE_BGS;
                    colorMoreBgsLayout.startAnimation(slideDownAnim);
                }

                if (fontAdapter != null)
                {
                    fontAdapter.fontSelectable = false;
                }
                if (mainBottomOptionsLayout.getVisibility() == View.VISIBLE)
                {
                    bottomState = BottomState.MAIN_DOT_OPTIONS;
                    mainBottomOptionsLayout.startAnimation(slideDownAnim);
                }
                // The shape is decoded and tinted before the DrawView is made, because DrawView
                // scales dotBitmap for every dot it places.
                dotBitmap = BitmapFactory.decodeResource(getResources(), dotImageIds[dotShapeIndex]);
                dotBitmap = tintBitmap(dotBitmap, dotColor);
                drawView = new DrawView(this);
                dotsDrawLayout.addView(drawView);
                if (drawView != null)
                {
                    drawView.invalidate();
                }
                break;
            case menuBorders:
                // The borders option toggles: if the border strip is already open, it only closes
                // it.
                if (borderLayout.getVisibility() == View.VISIBLE)
                {
                    pendingAction = PendingAction.BORDERS_CHANGE_BORDER;
                    borderLayout.startAnimation(slideOutRightAnim);
                }

                else if (fontRecycleLayout.getVisibility() == View.VISIBLE)
                {
                    pendingAction = PendingAction.BORDERS_FONT;
                    fontRecycleLayout.startAnimation(slideOutRightAnim);
                }

                else if (changeBgsLayout.getVisibility() == View.VISIBLE)
                {
                    pendingAction = PendingAction.BORDERS_CHANGE_BGS;
                    changeBgsLayout.startAnimation(slideOutRightAnim);
                }

                else if (galleryMoreBgsLayout.getVisibility() == View.VISIBLE)
                {
                    bottomState = BottomState.BORDERS_GALLERY_MORE_BGS;
                    galleryMoreBgsLayout.startAnimation(slideDownAnim);
                }

                else if (colorMoreBgsLayout.getVisibility() == View.VISIBLE)
                {
                    bottomState = BottomState.BORDERS_COLOR_MORE_BGS;
                    colorMoreBgsLayout.startAnimation(slideDownAnim);
                }

                else
                {
                    borderLayout.startAnimation(slideInLeftAnim);
                    borderLayout.setVisibility(View.VISIBLE);
                }
                break;
            // Stickers, like text and photo, close any open panel first, and the panel's listener
            // then opens the picker.
            case menuStickers:
                if (fontRecycleLayout.getVisibility() == View.VISIBLE)
                {
                    pendingAction = PendingAction.STICKERS_FONT;
                    fontRecycleLayout.startAnimation(slideOutRightAnim);
                }

                else if (borderLayout.getVisibility() == View.VISIBLE)
                {
                    pendingAction = PendingAction.STICKERS_BORDER;
                    borderLayout.startAnimation(slideOutRightAnim);
                }

                else if (changeBgsLayout.getVisibility() == View.VISIBLE)
                {
                    pendingAction = PendingAction.STICKERS_CHANGE_BGS;
                    changeBgsLayout.startAnimation(slideOutRightAnim);
                }

                else if (galleryMoreBgsLayout.getVisibility() == View.VISIBLE)
                {
                    bottomState = BottomState.STICKERS_GALLERY_MORE_BGS;
                    galleryMoreBgsLayout.startAnimation(slideDownAnim);
                }

                else if (colorMoreBgsLayout.getVisibility() == View.VISIBLE)
                {
                    bottomState = BottomState.STICKERS_COLOR_MORE_BGS;
                    colorMoreBgsLayout.startAnimation(slideDownAnim);
                }

                else
                {
                    showStickers();
                }
                break;
            case menuText:
                if (fontRecycleLayout.getVisibility() == View.VISIBLE)
                {
                    pendingAction = PendingAction.TEXT_FONT;
                    fontRecycleLayout.startAnimation(slideOutRightAnim);
                }

                else if (borderLayout.getVisibility() == View.VISIBLE)
                {
                    pendingAction = PendingAction.TEXT_BORDER;
                    borderLayout.startAnimation(slideOutRightAnim);
                }

                else if (changeBgsLayout.getVisibility() == View.VISIBLE)
                {
                    pendingAction = PendingAction.TEXT_CHANGE_BGS;
                    changeBgsLayout.startAnimation(slideOutRightAnim);
                }

                else if (galleryMoreBgsLayout.getVisibility() == View.VISIBLE)
                {
                    bottomState = BottomState.TEXT_GALLERY_MORE_BGS;
                    galleryMoreBgsLayout.startAnimation(slideDownAnim);
                }

                else if (colorMoreBgsLayout.getVisibility() == View.VISIBLE)
                {
                    bottomState = BottomState.TEXT_COLOR_MORE_BGS;
                    colorMoreBgsLayout.startAnimation(slideDownAnim);
                }

                else
                {
                    openNormalText();
                }
                break;
        }
    }

    /**
     * Handles a dots bar tap. Shapes, size and alpha each open or close their own panel, sliding
     * any other open panel out first. Colour, undo, redo and reset close an open panel and act at
     * once without waiting for it.
     */
    private void onDotOptionClicked(int position)
    {
        switch (position)
        {
            case optShapes:
                if (dotsShapesLayout.getVisibility() == View.VISIBLE)
                {
                    pendingAction = PendingAction.DOT_CHANGE_SHAPES;
                    dotsShapesLayout.startAnimation(slideOutRightAnim);
                }

                else if (dotsSizeCard.getVisibility() == View.VISIBLE)
                {
                    pendingAction = PendingAction.DOT_SHAPES_SIZE;
                    dotsSizeCard.startAnimation(slideOutRightAnim);
                }

                else if (dotsAlphaCard.getVisibility() == View.VISIBLE)
                {
                    pendingAction = PendingAction.DOT_SHAPES_ALPHA;
                    dotsAlphaCard.startAnimation(slideOutRightAnim);
                }

                else
                {
                    dotsShapesLayout.startAnimation(slideInLeftAnim);
                    dotsShapesLayout.setVisibility(View.VISIBLE);
                }
                break;
            case optSize:
                if (dotsSizeCard.getVisibility() == View.VISIBLE)
                {
                    pendingAction = PendingAction.DOT_CHANGE_SIZE;
                    dotsSizeCard.startAnimation(slideOutRightAnim);
                }

                else if (dotsShapesLayout.getVisibility() == View.VISIBLE)
                {
                    pendingAction = PendingAction.DOT_SIZE_SHAPES;
                    dotsShapesLayout.startAnimation(slideOutRightAnim);
                }

                else if (dotsAlphaCard.getVisibility() == View.VISIBLE)
                {
                    pendingAction = PendingAction.DOT_SIZE_ALPHA;
                    dotsAlphaCard.startAnimation(slideOutRightAnim);
                }

                else
                {
                    dotsSizeCard.startAnimation(slideInLeftAnim);
                    dotsSizeCard.setVisibility(View.VISIBLE);
                }
                break;
            case optColor:
                if (dotsShapesLayout.getVisibility() == View.VISIBLE)
                {
                    pendingAction = PendingAction.DOT_COLOR_SHAPES;
                    dotsShapesLayout.startAnimation(slideOutRightAnim);
                }

                else if (dotsSizeCard.getVisibility() == View.VISIBLE)
                {
                    pendingAction = PendingAction.DOT_COLOR_SIZE;
                    dotsSizeCard.startAnimation(slideOutRightAnim);
                }

                else if (dotsAlphaCard.getVisibility() == View.VISIBLE)
                {
                    pendingAction = PendingAction.DOT_COLOR_ALPHA;
                    dotsAlphaCard.startAnimation(slideOutRightAnim);
                }

                try
                {
                    // Picking a colour decodes the current shape again and tints it, so only dots
                    // placed afterwards use the new colour.
                    ColorPickerDialog cp = new ColorPickerDialog(MyFavouriteTextActivity.this, dotColor, false, new ColorPickerDialog.OnColorPickedListener()
                    {
                        @Override
                        public void onColorPicked(ColorPickerDialog dialog, int color)
                        {
                            dotColor = color;
                            dotBitmap = BitmapFactory.decodeResource(getResources(), dotImageIds[dotShapeIndex]);
                            dotBitmap = tintBitmap(dotBitmap, dotColor);
                        }
                    });
                    cp.show();
                }

                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            case optAlpha:
                if (dotsAlphaCard.getVisibility() == View.VISIBLE)
                {
                    pendingAction = PendingAction.DOT_CHANGE_ALPHA;
                    dotsAlphaCard.startAnimation(slideOutRightAnim);
                }

                else if (dotsShapesLayout.getVisibility() == View.VISIBLE)
                {
                    pendingAction = PendingAction.DOT_ALPHA_SHAPES;
                    dotsShapesLayout.startAnimation(slideOutRightAnim);
                }

                else if (dotsSizeCard.getVisibility() == View.VISIBLE)
                {
                    pendingAction = PendingAction.DOT_ALPHA_SIZE;
                    dotsSizeCard.startAnimation(slideOutRightAnim);
                }

                else
                {
                    dotsAlphaCard.startAnimation(slideInLeftAnim);
                    dotsAlphaCard.setVisibility(View.VISIBLE);
                }
                break;
            case optUndo:
                if (dotsShapesLayout.getVisibility() == View.VISIBLE)
                {
                    pendingAction = PendingAction.DOT_UNDO_SHAPES;
                    dotsShapesLayout.startAnimation(slideOutRightAnim);
                }

                else if (dotsSizeCard.getVisibility() == View.VISIBLE)
                {
                    pendingAction = PendingAction.DOT_UNDO_SIZE;
                    dotsSizeCard.startAnimation(slideOutRightAnim);
                }

                else if (dotsAlphaCard.getVisibility() == View.VISIBLE)
                {
                    pendingAction = PendingAction.DOT_UNDO_ALPHA;
                    dotsAlphaCard.startAnimation(slideOutRightAnim);
                }

                // Undo removes the whole newest gesture, not a single dot. Redo is switched on
                // because the redo list now holds it.
                if (undoStrokes.size() > 0)
                {
                    redoStrokes.add(undoStrokes.remove(undoStrokes.size() - 1));
                    if (undoStrokes.size() <= 0)
                    {
                        optionsAdapter.undoEnabled = false;
                        optionsAdapter.notifyItemChanged(optUndo);
                    }
                    optionsAdapter.redoEnabled = true;
                    optionsAdapter.notifyItemChanged(optRedo);
                }
                if (drawView != null)
                {
                    drawView.invalidate();
                }
                break;
            case optRedo:
                if (dotsShapesLayout.getVisibility() == View.VISIBLE)
                {
                    pendingAction = PendingAction.DOT_REDO_SHAPES;
                    dotsShapesLayout.startAnimation(slideOutRightAnim);
                }

                else if (dotsSizeCard.getVisibility() == View.VISIBLE)
                {
                    pendingAction = PendingAction.DOT_REDO_SIZE;
                    dotsSizeCard.startAnimation(slideOutRightAnim);
                }

                else if (dotsAlphaCard.getVisibility() == View.VISIBLE)
                {
                    pendingAction = PendingAction.DOT_REDO_ALPHA;
                    dotsAlphaCard.startAnimation(slideOutRightAnim);
                }

                if (redoStrokes.size() > 0)
                {
                    // Puts the newest undone gesture back on top of the history.
                    undoStrokes.add(redoStrokes.remove(redoStrokes.size() - 1));
                    if (redoStrokes.size() <= 0)
                    {
                        optionsAdapter.redoEnabled = false;
                        optionsAdapter.notifyItemChanged(optRedo);
                    }
                    optionsAdapter.undoEnabled = true;
                    optionsAdapter.notifyItemChanged(optUndo);
                }
                drawView.invalidate();
                break;
            case optReset:
                if (dotsShapesLayout.getVisibility() == View.VISIBLE)
                {
                    pendingAction = PendingAction.DOT_RESET_SHAPES;
                    dotsShapesLayout.startAnimation(slideOutRightAnim);
                }

                else if (dotsSizeCard.getVisibility() == View.VISIBLE)
                {
                    pendingAction = PendingAction.DOT_RESET_SIZE;
                    dotsSizeCard.startAnimation(slideOutRightAnim);
                }

                else if (dotsAlphaCard.getVisibility() == View.VISIBLE)
                {
                    pendingAction = PendingAction.DOT_RESET_ALPHA;
                    dotsAlphaCard.startAnimation(slideOutRightAnim);
                }

                // Reset clears both histories and restores size 30 and alpha 255, keeping the
                // shape and colour. setProgress also updates the labels through the seekbar
                // listeners whenever the value changes.
                undoStrokes.clear();
                redoStrokes.clear();
                dotSize = 30;
                dotAlpha = 255;
                dotSizeSeekBar.setProgress(dotSize);
                dotsAlphaSeekBar.setProgress(dotAlpha);
                optionsAdapter.undoEnabled = false;
                optionsAdapter.notifyItemChanged(optUndo);
                optionsAdapter.redoEnabled = false;
                optionsAdapter.notifyItemChanged(optRedo);
                optionsAdapter.resetEnabled = false;
                optionsAdapter.notifyItemChanged(optReset);
                if (drawView != null)
                {
                    drawView.invalidate();
                }
                break;
        }

    }

    /**
     * Decodes a resource scaled down by inSampleSize. On OutOfMemoryError it calls itself with the
     * sample size raised by 2 (2, 4, 6 and so on) until a decode succeeds; any other exception
     * returns null. BitmapFactory rounds sizes that are not powers of two down to a power of two,
     * so 6 decodes like 4.
     */
    public Bitmap decodeSampledResource(int inSampleSize, int resource)
    {
        try
        {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = inSampleSize;
            return BitmapFactory.decodeResource(getResources(), resource, options);
        }

        catch (OutOfMemoryError error)
        {
            error.printStackTrace();
            return decodeSampledResource(inSampleSize + 2, resource);
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same retry scheme as decodeSampledResource, for a file path.
     */
    public Bitmap decodeSampledFile(int inSampleSize, String path)
    {
        try
        {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = inSampleSize;
            return BitmapFactory.decodeFile(path, options);
        }

        catch (OutOfMemoryError error)
        {
            error.printStackTrace();
            return decodeSampledFile(inSampleSize + 2, path);
        }

        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        return null;
    }

    /**
     * Background strip callback. The position uses the same numbering as showBackground: bundled
     * images first, then files.
     */
    @Override
    public void onBackgroundSelected(int position)
    {
        showBackground(position);
    }

    /**
     * Applies font number position to the selected art-letter text sticker. It needs a sticker in
     * captureLayout, plus a current sticker that is in edit mode and holds its stored text; a null
     * current sticker returns silently. FontApplyTask rebuilds the letters off the main thread and
     * replaces the current sticker's bitmap.
     */
    @Override
    public void applyFont(int position)
    {
        if (captureLayout.getChildCount() <= 4)
        {
            Toast.makeText(MyFavouriteTextActivity.this, "Please Add Text Sticker to apply font", Toast.LENGTH_SHORT).show();
        }

        else
        {
            if (currentSticker == null)
            {
                return;
            }
            else
            {
                if (!currentSticker.getEdit() || currentSticker.getFinal_text() == null)
                {
                    Toast.makeText(MyFavouriteTextActivity.this, "Please Select Your Text Sticker", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    currentSticker.setChang_font_pos(position);
                    // execute gets a String[], so the varargs array that doInBackground receives
                    // is that String[], and its cast succeeds.
                    new FontApplyTask(currentSticker.getFinal_text(), position, true).execute(new String[0]);
                    fontPosition = position;
                }
            }
        }
    }

    /**
     * Raw AsyncTask that shows a spinner while a text sticker's letters are rebuilt in the
     * background. Back on the main thread it hides the spinner and puts the current sticker into
     * edit mode again. addToCurrent true swaps the bitmap on the current sticker; false adds a new
     * sticker.
     */
    public class FontApplyTask extends AsyncTask
    {
        private String text;
        private int fontPos;
        private boolean addToCurrent;
        private LoadingDialog loadingDialog;

        FontApplyTask(String text, int fontPos, boolean addToCurrent)
        {
            this.text = text;
            this.fontPos = fontPos;
            this.addToCurrent = addToCurrent;
            // The loading dialog is built here but only shown in onPreExecute.
            loadingDialog = LoadingDialog.create(MyFavouriteTextActivity.this).setStyle(LoadingDialog.Style.SPIN_INDETERMINATE).setBackgroundColor(ContextCompat.getColor(MyFavouriteTextActivity.this, R.color.activity_bg_color)).setLabel("Applying Font...").setAnimationSpeed(2);
        }

        /**
         * Always returns null; the work is the change to the sticker.
         */
        protected String applyFontInBackground(String... params)
        {
            createTextSticker(text, fontPos, addToCurrent);
            return null;
        }

        protected void finishFontApply(String result)
        {
            loadingDialog.dismiss();
            currentSticker.setInEdit(true);
        }

        @Override
        protected Object doInBackground(Object[] params)
        {
            return applyFontInBackground((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result)
        {
            finishFontApply((String) result);
        }

        @Override
        protected void onPreExecute()
        {
            loadingDialog.show();
            super.onPreExecute();
        }
    }

    /**
     * Turns text into a row of letter images in the chosen art font (positions 0 to 11) and passes
     * their ids to buildTextBitmap. After lowercasing, each character is looked up in letterKeys.
     * Characters outside a to z keep id 0 and become spaces later. For example, "Ab c" in font 0
     * gives the first, second, 0 and third entries of pencilLinesFontIds.
     */
    private void createTextSticker(String text, int fontPos, boolean addToCurrent)
    {
        // Stays empty for font positions outside 0 to 11.
        int[] fontViewIds = new int[0];
        switch (fontPos)
        {
            case 0:
                fontViewIds = ArtResourceIds.pencilLinesFontIds;
                break;
            case 1:
                fontViewIds = ArtResourceIds.marbleFontIds;
                break;
            case 2:
                fontViewIds = ArtResourceIds.stitchedClothFontIds;
                break;
            case 3:
                fontViewIds = ArtResourceIds.natureFontIds;
                break;
            case 4:
                fontViewIds = ArtResourceIds.threeDColorfulFontIds;
                break;
            case 5:
                fontViewIds = ArtResourceIds.threeDGlitterFontIds;
                break;
            case 6:
                fontViewIds = ArtResourceIds.emojisFontIds;
                break;
            case 7:
                fontViewIds = ArtResourceIds.artisticFontIds;
                break;
            case 8:
                fontViewIds = ArtResourceIds.cubeFontIds;
                break;
            case 9:
                fontViewIds = ArtResourceIds.brushStrokesFontIds;
                break;
            case 10:
                fontViewIds = ArtResourceIds.threeDGreenFontIds;
                break;
            case 11:
                fontViewIds = ArtResourceIds.colorSplashesFontIds;
                break;
        }
        text = text.toLowerCase();
        char[] letterChars = text.toCharArray();
        int[] newFontIds = new int[letterChars.length];
        for (int i = 0; i < letterChars.length; i++)
        {
            // Scans all 26 keys for each character; the keys are distinct, so at most one matches.
            for (int j = 0; j < letterKeys.length; j++)
            {
                if (letterChars[i] == letterKeys[j].charAt(0))
                {
                    newFontIds[i] = fontViewIds[j];
                }
            }
        }
        buildTextBitmap(text, newFontIds, addToCurrent);
    }

    /**
     * Draws the letter images side by side into one bitmap, shrinks long texts, and trims
     * transparent edges. It then either swaps the current sticker's image or adds a new sticker
     * tagged replace. resIds must not be empty, since the first letter sets the canvas size.
     */
    private void buildTextBitmap(String text, int[] resIds, boolean addToCurrent)
    {
        Bitmap[] letterBitmaps = new Bitmap[resIds.length];
        for (int i = 0; i < letterBitmaps.length; i++)
        {
            letterBitmaps[i] = BitmapFactory.decodeResource(getResources(), resIds[i]);
            // A null decode is replaced by the space image. Non-letter characters arrive here with
            // id 0.
            if (letterBitmaps[i] == null)
            {
                letterBitmaps[i] = BitmapFactory.decodeResource(getResources(), R.drawable.font_space);
            }
        }
        // The canvas is the first letter's width times the letter count plus three, and the first
        // letter's height. Five letters 100 px wide give an 800 px canvas with letters from 0 to
        // 500; the spare width stays transparent and cropTransparent removes it. Letters taller
        // than the first are cut at the bottom.
        Bitmap finalBitmap = Bitmap.createBitmap(letterBitmaps[0].getWidth() * (letterBitmaps.length + 3), letterBitmaps[0].getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(finalBitmap);
        Paint paint = new Paint();
        int postLeft = 0;
        for (Bitmap letterBitmap : letterBitmaps)
        {
            canvas.drawBitmap(letterBitmap, postLeft, 0, paint);
            postLeft = postLeft + letterBitmap.getWidth();
        }
        // Texts of 11 to 15 characters, spaces included, shrink to 3/4 width and 5/6 height: a
        // 1500 by 120 canvas becomes 1125 by 100. From 16 characters on, they shrink to half width
        // and 0.65 height, and the int cast drops the fraction.
        if (text.length() > 10 && text.length() < 16)
        {
            finalBitmap = Bitmap.createScaledBitmap(finalBitmap, (finalBitmap.getWidth() * 3) / 4, (finalBitmap.getHeight() * 5) / 6, true);
        }
        if (text.length() >= 16)
        {
            finalBitmap = Bitmap.createScaledBitmap(finalBitmap, finalBitmap.getWidth() / 2, (int) (finalBitmap.getHeight() * 0.65f), true);
        }
        if (addToCurrent)
        {
            currentSticker.changeTextBitmap(cropTransparent(finalBitmap));
        }

        else
        {
            showStickerBitmap(0, cropTransparent(finalBitmap), "replace");
        }
    }

    /**
     * Returns the smallest sub-bitmap that holds every pixel with alpha above 0, or null when the
     * whole bitmap is transparent. Every pixel is read once, so the cost grows with width times
     * height. If only columns 10 to 20 of rows 5 to 8 have alpha, the result is 11 by 4 px taken
     * from (10,5).
     */
    private Bitmap cropTransparent(Bitmap bmToCrop)
    {
        // left and top start past the far edge, and right and bot start at -1, so the first
        // visible pixel pulls all four into range.
        int left = bmToCrop.getWidth(), right = -1, top = bmToCrop.getHeight(), bot = -1;
        for (int i = 0; i < bmToCrop.getHeight(); i++)
        {
            for (int j = 0; j < bmToCrop.getWidth(); j++)
            {
                // Shifting the ARGB int right by 24 and masking with 255 gives alpha from 0 to
                // 255.
                int alpha = (bmToCrop.getPixel(j, i) >> 24) & 255;
                if (alpha > 0)
                { // pixel is not 100% transparent
                    if (j < left)
                        left = j;
                    if (j > right)
                        right = j;
                    if (i < top)
                        top = i;
                    if (i > bot)
                        bot = i;
                }
            }
        }
        if (right < left || bot < top)
            return null; // this would mean there were no pixels
        return Bitmap.createBitmap(bmToCrop, left, top, right - left + 1, bot - top + 1);
    }

    /**
     * Back closes one thing per press, in this order: font strip, border strip, an open paint
     * card, paint mode, an open dots panel, dots mode, the category strip, the gallery panel, the
     * colour panel. Only when none of these is open does the activity finish.
     */
    @Override
    public void onBackPressed()
    {
        if (fontRecycleLayout.getVisibility() == View.VISIBLE)
        {
            pendingAction = PendingAction.BACK_FONT;
            fontRecycleLayout.startAnimation(slideOutRightAnim);
        }

        else if (borderLayout.getVisibility() == View.VISIBLE)
        {
            pendingAction = PendingAction.BACK_BORDERS;
            borderLayout.startAnimation(slideOutRightAnim);
        }

        else if (paintBottomOptionsLayout.getVisibility() == View.VISIBLE)
        {
            if (paintSizeCard.getVisibility() == View.VISIBLE)
            {
                pendingAction = PendingAction.BACK_PAINT_SIZE;
                paintSizeCard.startAnimation(slideOutRightAnim);
            }

            else if (paintAlphaCard.getVisibility() == View.VISIBLE)
            {
                pendingAction = PendingAction.BACK_PAINT_ALPHA;
                paintAlphaCard.startAnimation(slideOutRightAnim);
            }

            else
            {
                // Leaving paint mode throws away all unsaved strokes and removes the paint view.
                // The brush goes back to green, alpha 255 and size 20, and touch returns to idle.
                bottomState = BottomState.PAINT_OPTIONS_BACK;
                paintBottomOptionsLayout.startAnimation(slideDownAnim);
                paintUndoPaths.clear();
                paintRedoPaths.clear();
                paintDrawLayout.removeView(paintView);
                paintDrawLayout.invalidate();
                // With circlePath null, onDraw does not draw the ring.
                circlePath = null;
                paintModeActive = false;
                paintColor = Color.GREEN;
                paintAlpha = 255;
                paintSize = 20;
                paintSizeSeekBar.setProgress(paintSize);
                paintAlphaSeekBar.setProgress(paintAlpha);
                touchMode = idleMode;
            }
        }

        else if (dotsBottomOptionsLayout.getVisibility() == View.VISIBLE)
        {
            if (dotsShapesLayout.getVisibility() == View.VISIBLE)
            {
                pendingAction = PendingAction.BACK_DOT_SHAPES;
                dotsShapesLayout.startAnimation(slideOutRightAnim);
            }

            else if (dotsSizeCard.getVisibility() == View.VISIBLE)
            {
                pendingAction = PendingAction.BACK_DOT_SIZE;
                dotsSizeCard.startAnimation(slideOutRightAnim);
            }

            else if (dotsAlphaCard.getVisibility() == View.VISIBLE)
            {
                pendingAction = PendingAction.BACK_DOT_ALPHA;
                dotsAlphaCard.startAnimation(slideOutRightAnim);
            }

            else
            {
                // Leaving dots mode throws away the dot history and restores size, alpha, white
                // and the first shape. dotBitmap keeps its old tint until the next dots session
                // decodes it again.
                bottomState = BottomState.DOT_OPTIONS_BACK;
                dotsBottomOptionsLayout.startAnimation(slideDownAnim);
                undoStrokes.clear();
                redoStrokes.clear();
                dotSize = 30;
                dotAlpha = 255;
                dotSizeSeekBar.setProgress(dotSize);
                dotsAlphaSeekBar.setProgress(dotAlpha);
                dotColor = Color.WHITE;
                dotShapeIndex = 0;
                if (drawView != null)
                {
                    drawView.invalidate();
                }
                dotsDrawLayout.removeView(drawView);
                dotsDrawLayout.invalidate();
                paintModeActive = false;
                touchMode = idleMode;
            }
        }

        else if (changeBgsLayout.getVisibility() == View.VISIBLE)
        {
            pendingAction = PendingAction.BACK_CHANGE_BGS;
            changeBgsLayout.startAnimation(slideOutRightAnim);
        }

        else if (galleryMoreBgsLayout.getVisibility() == View.VISIBLE)
        {
            bottomState = BottomState.BACK_GALLERY_MORE_BGS;
            galleryMoreBgsLayout.startAnimation(slideDownAnim);
        }

        else if (colorMoreBgsLayout.getVisibility() == View.VISIBLE)
        {
            bottomState = BottomState.BACK_COLOR_MORE_BGS;
            colorMoreBgsLayout.startAnimation(slideDownAnim);
        }

        else
        {
            super.onBackPressed();
        }
    }

    /**
     * Border strip callback. Position 0 removes the border; any other position shows
     * borderIds[position - 1], so strip position 3 shows the entry at index 2.
     */
    @Override
    public void setShadowImage(int position)
    {
        if (position == 0)
        {
            borderImageView.setImageResource(0);
        }

        else
        {
            try
            {
                borderImageView.setImageResource(ArtResourceIds.borderIds[position - 1]);
            }

            catch (OutOfMemoryError e)
            {
                borderImageView.setImageBitmap(decodeSampledResource(2, ArtResourceIds.borderIds[position - 1]));
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the chosen shape index and tints it with the current colour. Dots already placed keep
     * their own bitmaps.
     */
    @Override
    public void setDotShape(int index)
    {
        dotShapeIndex = index;
        dotBitmap = BitmapFactory.decodeResource(getResources(), dotImageIds[dotShapeIndex]);
        dotBitmap = tintBitmap(dotBitmap, dotColor);
    }

    /**
     * Handles a result only when the result code is RESULT_OK; any exception is printed and
     * ignored. Separate if blocks match the request code. Text and sticker results add a sticker.
     * Crop results chain a second screen (344 for frame, 488 for hand) whose result adds the
     * cropped image, and gallery or background results change the background.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK)
        {
            try
            {
                if (requestCode == secondTextRequest && data.getExtras() != null)
                {
                    String text = data.getExtras().getString("my_second_text");
                    int finalFont = data.getExtras().getInt("my_second_text_font");
                    // The font strip is rebuilt with the chosen font marked.
                    fontAdapter = new BorderAdapter(MyFavouriteTextActivity.this, ArtResourceIds.fontIconIds, BorderTypes.CHANGE_FONT, finalFont);
                    fontRecycler.setAdapter(fontAdapter);
                    // Runs on the main thread here. showStickerBitmap inside makes the new sticker
                    // current, and the next lines rely on that.
                    createTextSticker(text, finalFont, false);
                    // The id is text_id_ followed by a random number from 0 to 998, so two
                    // stickers can get the same id.
                    currentSticker.setText_sticker_id("text_id_" + new Random().nextInt(999));
                    currentSticker.setFinal_text(text);
                    currentSticker.setChang_font_pos(finalFont);
                    fontPosition = finalFont;
                }
                if (requestCode == normalTextRequest)
                {
                    try
                    {
                        // The bitmap comes from a static field on MyNormalTextActivity, not from
                        // the intent.
                        showStickerBitmap(0, MyNormalTextActivity.capturedBitmap, "normalFontText_sticker");
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                if (requestCode == stickerRequest && data != null)
                {
                    // -1 means no sticker was picked.
                    int stickerId = data.getExtras().getInt("sticker_selected", -1);
                    if (stickerId != -1)
                    {
                        showStickerBitmap(stickerId, null, "normalFontText_sticker");
                    }

                }
                if (requestCode == frameCropRequest)
                {
                    // The gallery step of frame crop is done; the crop screen itself answers under
                    // 344.
                    startActivityForResult(new Intent(MyFavouriteTextActivity.this, FrameCropActivity.class), 344);
                }
                if (requestCode == 344 && data != null && data.getExtras() != null)
                {
                    String path = data.getExtras().getString("final_result");
                    // Decodes the saved crop from the path that was returned.
                    showStickerBitmap(0, BitmapFactory.decodeFile(path), "from_hand_frame_crop");
                }
                if (requestCode == handCropRequest)
                {
                    startActivityForResult(new Intent(MyFavouriteTextActivity.this, HandCropActivity.class), 488);
                }
                if (requestCode == 488)
                {
                    // Reads the cropped image from a static field on HandCropActivity.
                    showStickerBitmap(0, HandCropActivity.croppedBitmap, "from_hand_frame_crop");
                }
                if (requestCode == galleryRequest)
                {
                    // The chosen path is read from a static field on the gallery activity, and the
                    // background type becomes gallery_bg.
                    loadBackgroundImage(MyPhotoCustomGalleryActivity.selectedImagePath);
                    selectedBgType = "gallery_bg";

                }
                if (requestCode == bgRequest && data != null)
                {
                    Bundle bundle = data.getExtras();
                    if (bundle != null)
                    {
                        String bgsType = bundle.getString("selected_bg_type_reverse");
                        if (bgsType != null)
                        {
                            // For each bundled category, the thumbnails, the extra file paths, the
                            // shown image and the strip adapter are replaced in that order.
                            // showBackground and the adapter both read bgThumbIds and
                            // extraBgPaths.
                            switch (bgsType)
                            {
                                case "gallery_bg":
                                    galleryBgPath = bundle.getString("gal_img_path_reverse");
                                    loadBackgroundImage(galleryBgPath);
                                    break;
                                case "paint_bg":
                                    bgPosition = bundle.getInt("background_pos_reverse");
                                    bgThumbIds = ArtResourceIds.waterPaintBackgroundIds;
                                    extraBgPaths.clear();
                                    extraBgPaths.addAll(paintImagePaths());
                                    showBackground(bgPosition);
                                    bgsRecycler.setAdapter(new BackgroundsAdapter(MyFavouriteTextActivity.this, bgThumbIds, extraBgPaths, bgPosition, "paint_bg"));
                                    break;
                                case "love_bg":
                                    bgPosition = bundle.getInt("background_pos_reverse");
                                    bgThumbIds = ArtResourceIds.loveBackgroundIds;
                                    extraBgPaths.clear();
                                    extraBgPaths.addAll(loveImagePaths());
                                    showBackground(bgPosition);
                                    bgsRecycler.setAdapter(new BackgroundsAdapter(MyFavouriteTextActivity.this, bgThumbIds, extraBgPaths, bgPosition, "love_bg"));
                                    break;
                                case "pattern_bg":
                                    bgPosition = bundle.getInt("background_pos_reverse");
                                    bgThumbIds = ArtResourceIds.patternBackgroundIds;
                                    extraBgPaths.clear();
                                    extraBgPaths.addAll(patternImagePaths());
                                    showBackground(bgPosition);
                                    bgsRecycler.setAdapter(new BackgroundsAdapter(MyFavouriteTextActivity.this, bgThumbIds, extraBgPaths, bgPosition, "pattern_bg"));
                                    break;
                                case "flower_bg":
                                    bgPosition = bundle.getInt("background_pos_reverse");
                                    bgThumbIds = ArtResourceIds.flowerBackgroundIds;
                                    extraBgPaths.clear();
                                    extraBgPaths.addAll(flowerImagePaths());
                                    showBackground(bgPosition);
                                    bgsRecycler.setAdapter(new BackgroundsAdapter(MyFavouriteTextActivity.this, bgThumbIds, extraBgPaths, bgPosition, "flower_bg"));
                                    break;
                                case "concept_bg":
                                    bgPosition = bundle.getInt("background_pos_reverse");
                                    bgThumbIds = ArtResourceIds.nameConceptBackgroundIds;
                                    extraBgPaths.clear();
                                    extraBgPaths.addAll(conceptImagePaths());
                                    showBackground(bgPosition);
                                    bgsRecycler.setAdapter(new BackgroundsAdapter(MyFavouriteTextActivity.this, bgThumbIds, extraBgPaths, bgPosition, "concept_bg"));
                                    break;
                                case "color_selection":
                                    selectedBgColor = bundle.getInt("color_value_reverse");
                                    bgColorValue = selectedBgColor;
                                    showColorBackground(bgColorValue);
                                    break;
                                default:
                                    // An unknown type returns before selectedBgType is updated, so
                                    // the previous type stays.
                                    return;
                            }
                            selectedBgType = bgsType;
                        }
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }


    /**
     * Mirrors the bitmap left to right with an x scale of -1. createBitmap with a matrix places
     * the result back at the origin, so its size does not change.
     */
    public Bitmap flipBitmap(Bitmap bitmap)
    {
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0f, 1.0f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Builds a sticker view sized to the screen width, loads it from a resource id or a bitmap,
     * wires its callbacks, and adds it to captureLayout as the current sticker. The tag picks the
     * setter: normalFontText_sticker for plain text, from_hand_frame_crop for photos, and anything
     * else (buildTextBitmap passes replace) for art-letter text. Only art-letter text makes the
     * font strip selectable, and fontAdapter must exist first because it is used without a null
     * check.
     */
    public void showStickerBitmap(int stickerResId, final Bitmap bitmap, final String tag)
    {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Both size arguments are the screen width in pixels.
        stickerView = new StickerView(this, dm.widthPixels, dm.widthPixels);
        if (stickerResId != 0)
        {
            stickerView.setImageResource(stickerResId);
            fontAdapter.fontSelectable = false;
        }
        if (bitmap != null)
        {
            if (tag.equals("normalFontText_sticker"))
            {
                System.out.println("----11111111");
                stickerView.setTextBitmap(bitmap);
                fontAdapter.fontSelectable = false;
            }
            else if (tag.equals("from_hand_frame_crop"))
            {
                System.out.println("----11111111");
                stickerView.setFrameHandBitmap(bitmap);
                fontAdapter.fontSelectable = false;
            }
            else
            {
                System.out.println("----11111111");
                stickerView.setBitmap(bitmap);
                fontAdapter.fontSelectable = true;
            }
        }
        // A final copy, so the flip callback changes this sticker even after a later call
        // reassigns stickerView.
        final StickerView sticker = stickerView;
        stickerView.setOperationListener(new StickerView.OperationListener()
        {
            @Override
            public void onRemove()
            {
                if (fontAdapter != null)
                {
                    fontAdapter.fontSelectable = false;
                }
                // Removes the current sticker, which is the one in edit mode.
                captureLayout.removeView(currentSticker);
            }

            @Override
            public void onFlip(Bitmap flippedBitmap)
            {
                sticker.setFlipBitmap(flipBitmap(flippedBitmap));
            }

            @Override
            public void onSelect(StickerView view)
            {
                // Needs currentSticker to be set. Moves edit mode to the tapped sticker.
                currentSticker.setInEdit(false);
                currentSticker = view;
                currentSticker.setInEdit(true);
                if (bitmap != null)
                {
                    if ((tag.equals("normalFontText_sticker")) || (tag.equals("from_hand_frame_crop")))
                    {
                        fontAdapter.fontSelectable = false;
                    }

                    else
                    {
                        // If the tapped art-letter sticker's font differs from the one the strip
                        // shows, a new adapter is set with that font marked and the strip scrolls
                        // to it.
                        if (fontPosition != currentSticker.getChang_font_pos())
                        {
                            fontAdapter = new BorderAdapter(MyFavouriteTextActivity.this, ArtResourceIds.fontIconIds, BorderTypes.CHANGE_FONT, currentSticker.getChang_font_pos());
                            fontRecycler.setAdapter(fontAdapter);
                            fontPosition = currentSticker.getChang_font_pos();
                            fontRecycler.scrollToPosition(currentSticker.getChang_font_pos());
                        }
                        fontAdapter.fontSelectable = true;
                    }
                }
                // Stickers made from a resource never allow font changes.
                if (stickerResId != 0)
                {
                    fontAdapter.fontSelectable = false;
                }
            }

            @Override
            public void onDeselect(StickerView view)
            {
                if (currentSticker != null)
                {
                    currentSticker.setInEdit(false);
                }
            }
        });
        // The sticker fills captureLayout and is centred in it.
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        stickerView.setLayoutParams(relativeParams);
        captureLayout.addView(stickerView);
        captureLayout.invalidate();
        stickerView.invalidate();
        // The new sticker becomes current and goes into edit mode.
        selectSticker(stickerView);
    }

    /**
     * Sets the background to the image file at path, decoding at lower resolution through
     * decodeSampledFile on OutOfMemoryError.
     */
    private void loadBackgroundImage(String path)
    {
        try
        {
            bgImageView.setImageBitmap(BitmapFactory.decodeFile(path));
        }

        catch (OutOfMemoryError e)
        {
            bgImageView.setImageBitmap(decodeSampledFile(2, path));
            e.printStackTrace();
        }
    }

    /**
     * Opens the background picker at bgType with check_bgs_way set to reverse. The choice comes
     * back under bgRequest, in keys ending in _reverse.
     */
    private void openBackgroundsActivity(String bgType)
    {
        Intent i = new Intent(this, BackgroundsActivity.class);
        i.putExtra("check_bgs_way", "reverse");
        i.putExtra("to_bgs_in_first", bgType);
        startActivityForResult(i, bgRequest);
    }

    /**
     * Writes the bitmap as a JPEG at quality 90 into the app folder on external storage, named
     * after the current time in milliseconds. Returns the absolute path, or null if any step
     * fails. JPEG has no alpha channel, so transparent areas lose their transparency.
     */
    private String saveBitmapToFile(Bitmap bitmap)
    {
        String path = null;
        try
        {
            File imageFolder = new File(Environment.getExternalStorageDirectory().toString() + "/Name And Photo Art Editor");
            if (!imageFolder.exists())
            {
                imageFolder.mkdirs();
            }
            String imageName = "N_P_A_E_" + System.currentTimeMillis() + ".jpg";
            File imgFile = new File(imageFolder, imageName);
            // A file with the same name, possible only within the same millisecond, is removed
            // first.
            if (imgFile.exists())
            {
                imgFile.delete();
            }
            // try-with-resources closes the stream even when compress or flush throws; path then
            // stays null.
            try (FileOutputStream out = new FileOutputStream(imgFile))
            {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
                out.close();
                path = imgFile.getAbsolutePath();
            }

            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Exports the whole picture. The capture is taken when the task is built, on the calling
     * thread, and the file is written in the background. Afterwards AdHelper.showAd runs, and once
     * it reports closed, the share screen opens with the saved path.
     */
    public class SaveImageTask extends AsyncTask
    {
        /**
         * This runs as a field initialiser, so captureView runs during construction, before
         * execute.
         */
        private Bitmap bitmap = captureView(captureLayout);
        SaveImageTask()
        {

        }

        protected String saveInBackground(String... params)
        {
            sharePath = saveBitmapToFile(bitmap);
            return null;
        }

        protected void shareAfterSave(String result)
        {
            AdHelper.showAd(MyFavouriteTextActivity.this, new AdHelper.AdCallback()
            {
                @Override
                public void onAdClosed()
                {
                    Intent sharingIntent = new Intent(getApplicationContext(), MyShareActivity.class);
                    sharingIntent.putExtra("share_path", sharePath);
                    sharingIntent.putExtra("saveType", 0);
                    // isPng is only added when the saved path ends in png.
                    if (sharePath != null && sharePath.endsWith("png"))
                    {
                        sharingIntent.putExtra("isPng", true);
                    }
                    startActivity(sharingIntent);
                }
            }, 3);
        }

        @Override
        protected Object doInBackground(Object[] params)
        {
            return saveInBackground((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result)
        {
            shareAfterSave((String) result);
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }
    }

    /**
     * Tells the slideOutRightAnim listener what to do after a side panel or card slides out. The
     * first part of each name is the tapped option, BACK or DONE; the rest names the panel being
     * closed. The listener hides that panel and, for some values, opens the next panel or screen.
     */
    private enum PendingAction
    {
        CHANGE_BGS_FONT,
        CHANGE_BGS_BORDER,
        ADD_TEXT_FONT,
        ADD_TEXT_BORDER,
        ADD_TEXT_CHANGE_BGS,
        EDIT_TEXT_FONT,
        EDIT_TEXT_BORDER,
        EDIT_TEXT_CHANGE_BGS,
        ADD_PHOTO_FONT,
        ADD_PHOTO_BORDER,
        ADD_PHOTO_CHANGE_BGS,
        DRAW_PAINT_FONT,
        DRAW_PAINT_BORDER,
        DRAW_PAINT_CHANGE_BGS,
        DOTS_FONT,
        DOTS_BORDER,
        DOTS_CHANGE_BGS,
        BORDERS_FONT,
        BORDERS_CHANGE_BORDER,
        BORDERS_CHANGE_BGS,
        STICKERS_FONT,
        STICKERS_BORDER,
        STICKERS_CHANGE_BGS,
        TEXT_FONT,
        TEXT_BORDER,
        TEXT_CHANGE_BGS,
        PAINT_UNDO_SIZE,
        PAINT_UNDO_ALPHA,
        PAINT_REDO_SIZE,
        PAINT_REDO_ALPHA,
        PAINT_RESET_SIZE,
        PAINT_RESET_ALPHA,
        PAINT_COLOR_SIZE,
        PAINT_COLOR_ALPHA,
        PAINT_CHANGE_SIZE,
        PAINT_SIZE_ALPHA,
        PAINT_ALPHA_SIZE,
        PAINT_CHANGE_ALPHA,
        DOT_UNDO_SHAPES,
        DOT_UNDO_SIZE,
        DOT_UNDO_ALPHA,
        DOT_REDO_SHAPES,
        DOT_REDO_SIZE,
        DOT_REDO_ALPHA,
        DOT_RESET_SHAPES,
        DOT_RESET_SIZE,
        DOT_RESET_ALPHA,
        DOT_COLOR_SHAPES,
        DOT_COLOR_SIZE,
        DOT_COLOR_ALPHA,
        DOT_CHANGE_SHAPES,
        DOT_SHAPES_SIZE,
        DOT_SHAPES_ALPHA,
        DOT_SIZE_SHAPES,
        DOT_CHANGE_SIZE,
        DOT_SIZE_ALPHA,
        DOT_ALPHA_SHAPES,
        DOT_ALPHA_SIZE,
        DOT_CHANGE_ALPHA,
        BACK_FONT,
        BACK_BORDERS,
        BACK_PAINT_SIZE,
        BACK_PAINT_ALPHA,
        BACK_DOT_SIZE,
        BACK_DOT_ALPHA,
        BACK_DOT_SHAPES,
        BACK_CHANGE_BGS,
        DONE_PAINT_SIZE,
        DONE_PAINT_ALPHA,
        DONE_DOT_SHAPES,
        DONE_DOT_SIZE,
        DONE_DOT_ALPHA,
        MORE_CHANGE_BGS,
        SHOW_BGS
    }

    /**
     * Tells the slideDownAnim listener what to do after a bottom bar or bottom panel slides down.
     * It may swap the main bar for the paint or dots bar, bring the main bar back, or hide a
     * background panel and then start the tapped option.
     */
    private enum BottomState
    {
        MAIN_PAINT_OPTIONS,
        MAIN_DOT_OPTIONS,
        PAINT_OPTIONS_DONE,
        DOT_OPTIONS_DONE,
        PAINT_OPTIONS_BACK,
        DOT_OPTIONS_BACK,
        MORE_BGS_GALLERY_OPTION,
        MORE_BGS_COLOR_OPTION,
        GALLERY_CHANGE_BG_OPTION,
        COLOR_CHANGE_BG_OPTION,
        ADD_TEXT_GALLERY_MORE_BGS,
        ADD_TEXT_COLOR_MORE_BGS,
        EDIT_TEXT_GALLERY_MORE_BGS,
        EDIT_TEXT_COLOR_MORE_BGS,
        ADD_PHOTO_GALLERY_MORE_BGS,
        ADD_PHOTO_COLOR_MORE_BGS,
        DRAW_PAINT_GALLERY_MORE_BGS,
        DRAW_PAINT_COLOR_MORE_BGS,
        DOTS_GALLERY_MORE_BGS,
        DOTS_COLOR_MORE_BGS,
        BORDERS_GALLERY_MORE_BGS,
        BORDERS_COLOR_MORE_BGS,
        STICKERS_GALLERY_MORE_BGS,
        STICKERS_COLOR_MORE_BGS,
        TEXT_GALLERY_MORE_BGS,
        TEXT_COLOR_MORE_BGS,
        BACK_GALLERY_MORE_BGS,
        BACK_COLOR_MORE_BGS,
        SHOW_BG_GALLERY,
        SHOW_BG_COLOR
    }

    /**
     * Sets up the screen: empty histories, the starting background from the intent, the views and
     * adapters, and the first art-letter sticker when coming from the first text screen. It then
     * wires the paint bar and cards to the shared bounce animation, the four seekbars, and the
     * listeners that finish panel transitions. The crop dialog is made last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Hardware acceleration is requested for the window; DrawView still uses a software layer
        // for itself.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.activity_my_favourite_text);
        // The lists are created before any background or sticker code below uses them.
        extraBgPaths = new ArrayList<>();
        extraBgPaths.clear();
        paintUndoPaths = new ArrayList<>();
        paintUndoPaths.clear();
        paintRedoPaths = new ArrayList<>();
        paintRedoPaths.clear();
        undoStrokes = new ArrayList<>();
        undoStrokes.clear();
        redoStrokes = new ArrayList<>();
        redoStrokes.clear();
        screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        bgImageView = (ImageView) findViewById(R.id.img_view_bg);
        bgsRecycler = (RecyclerView) findViewById(R.id.bgs_change_recycler);
        bgsRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        Intent intent = getIntent();
        String comingFromAct = null;
        String enteredFirstText = null;
        int enteredFirstTextFont = 0;
        // Extras set the starting state: first_text_act brings the first text and font, and
        // selctd_bg_type picks the background.
        if (intent.getExtras() != null)
        {
            comingFromAct = intent.getExtras().getString("coming_from_act");
            if (comingFromAct != null && comingFromAct.equals("first_text_act"))
            {
                enteredFirstText = intent.getExtras().getString("first_entered_text");
                enteredFirstTextFont = intent.getExtras().getInt("first_entered_text_font");
            }
            selectedBgType = intent.getExtras().getString("selctd_bg_type");
            if (selectedBgType != null)
            {
                switch (selectedBgType)
                {
                    case "gallery_bg":
                        galleryBgPath = intent.getExtras().getString("bg_gal_path");
                        loadBackgroundImage(galleryBgPath);
                        break;
                    case "color_selection":
                        selectedBgColor = intent.getExtras().getInt("bg_color_val");
                        bgColorValue = selectedBgColor;
                        showColorBackground(bgColorValue);
                        break;
                    case "paint_bg":
                        bgPosition = intent.getExtras().getInt("user_bg_position");
                        bgThumbIds = ArtResourceIds.waterPaintBackgroundIds;
                        extraBgPaths.clear();
                        extraBgPaths.addAll(paintImagePaths());
                        showBackground(bgPosition);
                        bgsRecycler.setAdapter(new BackgroundsAdapter(MyFavouriteTextActivity.this, bgThumbIds, extraBgPaths, bgPosition, "paint_bg"));
                        break;
                    case "love_bg":
                        bgPosition = intent.getExtras().getInt("user_bg_position");
                        bgThumbIds = ArtResourceIds.loveBackgroundIds;
                        extraBgPaths.clear();
                        extraBgPaths.addAll(loveImagePaths());
                        showBackground(bgPosition);
                        bgsRecycler.setAdapter(new BackgroundsAdapter(MyFavouriteTextActivity.this, bgThumbIds, extraBgPaths, bgPosition, "love_bg"));
                        break;
                    case "pattern_bg":
                        bgPosition = intent.getExtras().getInt("user_bg_position");
                        bgThumbIds = ArtResourceIds.patternBackgroundIds;
                        extraBgPaths.clear();
                        extraBgPaths.addAll(patternImagePaths());
                        showBackground(bgPosition);
                        bgsRecycler.setAdapter(new BackgroundsAdapter(MyFavouriteTextActivity.this, bgThumbIds, extraBgPaths, bgPosition, "pattern_bg"));
                        break;
                    case "flower_bg":
                        bgPosition = intent.getExtras().getInt("user_bg_position");
                        bgThumbIds = ArtResourceIds.flowerBackgroundIds;
                        extraBgPaths.clear();
                        extraBgPaths.addAll(flowerImagePaths());
                        showBackground(bgPosition);
                        bgsRecycler.setAdapter(new BackgroundsAdapter(MyFavouriteTextActivity.this, bgThumbIds, extraBgPaths, bgPosition, "flower_bg"));
                        break;
                    case "concept_bg":
                        bgPosition = intent.getExtras().getInt("user_bg_position");
                        bgThumbIds = ArtResourceIds.nameConceptBackgroundIds;
                        extraBgPaths.clear();
                        extraBgPaths.addAll(conceptImagePaths());
                        showBackground(bgPosition);
                        bgsRecycler.setAdapter(new BackgroundsAdapter(MyFavouriteTextActivity.this, bgThumbIds, extraBgPaths, bgPosition, "concept_bg"));
                        break;
                }
            }
        }
        bounceAnim = AnimationUtils.loadAnimation(this, R.anim.bounce_animation);
        slideOutRightAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_out_right);
        slideInLeftAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left);
        slideUpAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        slideDownAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down_2);
        saveButton = (ImageButton) findViewById(R.id.img_btn_save);
        paintImageView = (ImageView) findViewById(R.id.img_view_paint);
        dotsImageView = (ImageView) findViewById(R.id.img_view_dots);
        borderImageView = (ImageView) findViewById(R.id.img_view_border);
        captureLayout = (RelativeLayout) findViewById(R.id.capture_rel_layout);
        paintDrawLayout = (RelativeLayout) findViewById(R.id.paint_draw_rel);
        dotsDrawLayout = (RelativeLayout) findViewById(R.id.dots_draw_rel);
        mainBottomOptionsLayout = (RelativeLayout) findViewById(R.id.main_bottom_options_rel);
        paintBottomOptionsLayout = (RelativeLayout) findViewById(R.id.paint_bottom_options_rel);
        dotsBottomOptionsLayout = (RelativeLayout) findViewById(R.id.dots_bottom_options_rel);
        changeBgsLayout = (RelativeLayout) findViewById(R.id.change_bgs_rel);
        fontRecycleLayout = (RelativeLayout) findViewById(R.id.font_recycle_rel_layout);
        borderLayout = (RelativeLayout) findViewById(R.id.border_imgs_rel);
        dotsShapesLayout = (RelativeLayout) findViewById(R.id.dots_shapes_recycle_rel);
        galleryMoreBgsLayout = (LinearLayout) findViewById(R.id.gallery_more_bgs_lin);
        colorMoreBgsLayout = (LinearLayout) findViewById(R.id.color_picker_more_bgs_lin);
        LinearLayout moreBgsLayout = (LinearLayout) findViewById(R.id.more_bgs_inner_lin);
        RecyclerView mainBottomOptionsRecycler = (RecyclerView) findViewById(R.id.main_bottom_options_recycle);
        RecyclerView dotsOptionsRecycler = (RecyclerView) findViewById(R.id.dots_options_recycle);
        fontRecycler = (RecyclerView) findViewById(R.id.font_change_recycle);
        RecyclerView borderRecycler = (RecyclerView) findViewById(R.id.border_recycle);
        RecyclerView dotsChangesRecycler = (RecyclerView) findViewById(R.id.dots_shapes_recycler);
        paintAlphaCard = (CardView) findViewById(R.id.paint_alpha_card);
        dotsAlphaCard = (CardView) findViewById(R.id.dots_alpha_card);
        paintSizeCard = (CardView) findViewById(R.id.paint_size_card);
        dotsSizeCard = (CardView) findViewById(R.id.dots_size_card);
        moreBgsCard = (CardView) findViewById(R.id.more_bgs_card);
        moreBgsGalleryCard = (CardView) findViewById(R.id.more_bgs_gallery_card);
        galleryChangeCard = (CardView) findViewById(R.id.gallery_change_card);
        moreBgsColorCard = (CardView) findViewById(R.id.more_bgs_color_card);
        colorChangeBgCard = (CardView) findViewById(R.id.color_change_bg_card);
        undoButton = (ImageButton) findViewById(R.id.ib_paint_undo);
        redoButton = (ImageButton) findViewById(R.id.ib_paint_redo);
        resetButton = (ImageButton) findViewById(R.id.ib_paint_reset);
        colorButton = (ImageButton) findViewById(R.id.ib_paint_color);
        sizeButton = (ImageButton) findViewById(R.id.ib_paint_size);
        alphaButton = (ImageButton) findViewById(R.id.ib_paint_alpha);
        paintAlphaText = (TextView) findViewById(R.id.tv_paint_alpha_progress);
        dotsAlphaText = (TextView) findViewById(R.id.tv_dots_alpha_progress);
        paintSizeText = (TextView) findViewById(R.id.tv_paint_size_progress);
        dotsSizeText = (TextView) findViewById(R.id.tv_dots_size_progress);
        paintAlphaSeekBar = (AppCompatSeekBar) findViewById(R.id.paint_alpha_seekbar);
        dotsAlphaSeekBar = (AppCompatSeekBar) findViewById(R.id.dots_alpha_seekbar);
        paintSizeSeekBar = (AppCompatSeekBar) findViewById(R.id.paint_size_seekbar);
        dotSizeSeekBar = (AppCompatSeekBar) findViewById(R.id.dots_size_seekbar);
        mainBottomOptionsRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        dotsOptionsRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        fontRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        borderRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        dotsChangesRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The font adapter must exist before createTextSticker below, because showStickerBitmap
        // writes to it.
        fontAdapter = new BorderAdapter(MyFavouriteTextActivity.this, ArtResourceIds.fontIconIds, BorderTypes.CHANGE_FONT, enteredFirstTextFont);
        fontRecycler.setAdapter(fontAdapter);

        if (comingFromAct != null)
        {
            if (comingFromAct.equals("first_text_act"))
            {
                createTextSticker(enteredFirstText, enteredFirstTextFont, false);
                // Runs on the main thread, so the new sticker is already current here.
                currentSticker.setText_sticker_id("text_id_" + new Random().nextInt(999));
                currentSticker.setFinal_text(enteredFirstText);
                currentSticker.setChang_font_pos(enteredFirstTextFont);
                fontPosition = enteredFirstTextFont;
            }
        }
        MainOptionsAdapter mainOptionsAdapter = new MainOptionsAdapter(mainLabels, mainIconIds, bgIconIds);
        mainBottomOptionsRecycler.setAdapter(mainOptionsAdapter);
        optionsAdapter = new DotOptionsAdapter(dotIconIds, dotLabels, dotBgIconIds);
        dotsOptionsRecycler.setAdapter(optionsAdapter);
        BorderAdapter borderAdapter = new BorderAdapter(MyFavouriteTextActivity.this, ArtResourceIds.borderIconIds, BorderTypes.BORDERS, 0);
        borderRecycler.setAdapter(borderAdapter);
        BorderAdapter dotsShapesAdapter = new BorderAdapter(MyFavouriteTextActivity.this, dotImageIds, BorderTypes.DOT_SHAPES, dotShapeIndex);
        dotsChangesRecycler.setAdapter(dotsShapesAdapter);
        // A square one fifth of the screen width: 216 px on a 1080 px screen.
        moreBgsLayout.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth / 5, screenWidth / 5));
        // Each paint bar button and background card only records its id and starts the shared
        // bounce; the work happens when bounceAnim ends. clearButtonAnimations first stops a
        // bounce still running on another view.
        undoButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                clearButtonAnimations();
                clickedOptionId = paintUndoId;
                undoButton.startAnimation(bounceAnim);
            }
        });
        redoButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                clearButtonAnimations();
                clickedOptionId = paintRedoId;
                redoButton.startAnimation(bounceAnim);
            }
        });
        resetButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                clearButtonAnimations();
                clickedOptionId = paintResetId;
                resetButton.startAnimation(bounceAnim);
            }
        });
        colorButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                clearButtonAnimations();
                clickedOptionId = paintColorId;
                colorButton.startAnimation(bounceAnim);
            }
        });
        sizeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                clearButtonAnimations();
                clickedOptionId = paintSizeId;
                sizeButton.startAnimation(bounceAnim);
            }
        });
        alphaButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                clearButtonAnimations();
                clickedOptionId = paintAlphaId;
                alphaButton.startAnimation(bounceAnim);
            }
        });
        moreBgsCard.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                clearButtonAnimations();
                clickedOptionId = moreBgsId;
                moreBgsCard.startAnimation(bounceAnim);
            }
        });
        moreBgsGalleryCard.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                clearButtonAnimations();
                clickedOptionId = moreBgsGalleryId;
                moreBgsGalleryCard.startAnimation(bounceAnim);
            }
        });
        moreBgsColorCard.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                clearButtonAnimations();
                clickedOptionId = moreBgsColorId;
                moreBgsColorCard.startAnimation(bounceAnim);
            }
        });
        galleryChangeCard.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                clearButtonAnimations();
                clickedOptionId = galleryChangeId;
                galleryChangeCard.startAnimation(bounceAnim);
            }
        });
        colorChangeBgCard.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                clearButtonAnimations();
                clickedOptionId = colorChangeBgId;
                colorChangeBgCard.startAnimation(bounceAnim);
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                clearButtonAnimations();
                clickedOptionId = saveId;
                saveButton.startAnimation(bounceAnim);
            }
        });
        bounceAnim.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {

            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                // Acts on the last tapped id. Paint actions first slide out an open size or alpha
                // card and then act at once; the size and alpha buttons open or close their own
                // cards.
                switch (clickedOptionId)
                {
                    case paintUndoId:
                        if (paintSizeCard.getVisibility() == View.VISIBLE)
                        {
                            pendingAction = PendingAction.PAINT_UNDO_SIZE;
                            paintSizeCard.startAnimation(slideOutRightAnim);
                        }

                        else if (paintAlphaCard.getVisibility() == View.VISIBLE)
                        {
                            pendingAction = PendingAction.PAINT_UNDO_ALPHA;
                            paintAlphaCard.startAnimation(slideOutRightAnim);
                        }
                        // Goes to the current paintView, which exists only once paint mode has
                        // started.
                        paintView.undoStroke();
                        break;
                    case paintRedoId:
                        if (paintSizeCard.getVisibility() == View.VISIBLE)
                        {
                            pendingAction = PendingAction.PAINT_REDO_SIZE;
                            paintSizeCard.startAnimation(slideOutRightAnim);
                        }

                        else if (paintAlphaCard.getVisibility() == View.VISIBLE)
                        {
                            pendingAction = PendingAction.PAINT_REDO_ALPHA;
                            paintAlphaCard.startAnimation(slideOutRightAnim);
                        }
                        paintView.redoStroke();
                        break;
                    case paintResetId:
                        if (paintSizeCard.getVisibility() == View.VISIBLE)
                        {
                            pendingAction = PendingAction.PAINT_RESET_SIZE;
                            paintSizeCard.startAnimation(slideOutRightAnim);
                        }

                        else if (paintAlphaCard.getVisibility() == View.VISIBLE)
                        {
                            pendingAction = PendingAction.PAINT_RESET_ALPHA;
                            paintAlphaCard.startAnimation(slideOutRightAnim);
                        }
                        paintView.resetStrokes();
                        break;
                    case paintColorId:
                        if (paintSizeCard.getVisibility() == View.VISIBLE)
                        {
                            pendingAction = PendingAction.PAINT_COLOR_SIZE;
                            paintSizeCard.startAnimation(slideOutRightAnim);
                        }

                        else if (paintAlphaCard.getVisibility() == View.VISIBLE)
                        {
                            pendingAction = PendingAction.PAINT_COLOR_ALPHA;
                            paintAlphaCard.startAnimation(slideOutRightAnim);
                        }
                        try
                        {
                            // The picked colour becomes paintColor for new strokes and recolours
                            // the ring.
                            ColorPickerDialog cp = new ColorPickerDialog(MyFavouriteTextActivity.this, paintColor, false, new ColorPickerDialog.OnColorPickedListener()
                            {
                                @Override
                                public void onColorPicked(ColorPickerDialog dialog, int color)
                                {
                                    paintColor = color;
                                    paintView.setPaintColor(paintColor);
                                    paintView.invalidate();
                                }
                            });
                            cp.show();
                        }

                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        break;
                    case paintSizeId:
                        if (paintSizeCard.getVisibility() == View.VISIBLE)
                        {
                            pendingAction = PendingAction.PAINT_CHANGE_SIZE;
                            paintSizeCard.startAnimation(slideOutRightAnim);
                        }

                        else if (paintAlphaCard.getVisibility() == View.VISIBLE)
                        {
                            pendingAction = PendingAction.PAINT_SIZE_ALPHA;
                            paintAlphaCard.startAnimation(slideOutRightAnim);
                        }

                        else
                        {
                            paintSizeCard.startAnimation(slideInLeftAnim);
                            paintSizeCard.setVisibility(View.VISIBLE);
                        }
                        break;
                    case paintAlphaId:
                        if (paintAlphaCard.getVisibility() == View.VISIBLE)
                        {
                            pendingAction = PendingAction.PAINT_CHANGE_ALPHA;
                            paintAlphaCard.startAnimation(slideOutRightAnim);
                        }

                        else if (paintSizeCard.getVisibility() == View.VISIBLE)
                        {
                            pendingAction = PendingAction.PAINT_ALPHA_SIZE;
                            paintSizeCard.startAnimation(slideOutRightAnim);
                        }

                        else
                        {
                            paintAlphaCard.startAnimation(slideInLeftAnim);
                            paintAlphaCard.setVisibility(View.VISIBLE);
                        }
                        break;
                    // More backgrounds: if the category strip is open, it closes first and
                    // MORE_CHANGE_BGS then opens the picker; otherwise the picker opens now.
                    case moreBgsId:
                        if (changeBgsLayout.getVisibility() == View.VISIBLE)
                        {
                            pendingAction = PendingAction.MORE_CHANGE_BGS;
                            changeBgsLayout.startAnimation(slideOutRightAnim);
                        }

                        else
                        {
                            openBackgroundsActivity(selectedBgType);
                        }
                        break;
                    case moreBgsGalleryId:
                        if (galleryMoreBgsLayout.getVisibility() == View.VISIBLE)
                        {
                            bottomState = BottomState.MORE_BGS_GALLERY_OPTION;
                            galleryMoreBgsLayout.startAnimation(slideDownAnim);
                        }

                        else
                            openBackgroundsActivity(selectedBgType);
                        break;
                    case moreBgsColorId:
                        if (colorMoreBgsLayout.getVisibility() == View.VISIBLE)
                        {
                            bottomState = BottomState.MORE_BGS_COLOR_OPTION;
                            colorMoreBgsLayout.startAnimation(slideDownAnim);
                        }

                        else
                        {
                            openBackgroundsActivity(selectedBgType);
                        }
                        break;
                    case galleryChangeId:
                        if (galleryMoreBgsLayout.getVisibility() == View.VISIBLE)
                        {
                            bottomState = BottomState.GALLERY_CHANGE_BG_OPTION;
                            galleryMoreBgsLayout.startAnimation(slideDownAnim);
                        }

                        else
                        {
                            // Gallery background: extra blur is true, and the chosen path comes
                            // back under galleryRequest.
                            Intent galleryIntent = new Intent(getApplicationContext(), MyPhotoCustomGalleryActivity.class);
                            galleryIntent.putExtra("blur", true);
                            startActivityForResult(galleryIntent, galleryRequest);
                        }
                        break;
                    case colorChangeBgId:
                        if (colorMoreBgsLayout.getVisibility() == View.VISIBLE)
                        {
                            bottomState = BottomState.COLOR_CHANGE_BG_OPTION;
                            colorMoreBgsLayout.startAnimation(slideDownAnim);
                        }

                        try
                        {
                            // Any picked colour turns the background into a plain colour and sets
                            // the type to color_selection.
                            ColorPickerDialog cp = new ColorPickerDialog(MyFavouriteTextActivity.this, bgColorValue, false, new ColorPickerDialog.OnColorPickedListener()
                            {
                                @Override
                                public void onColorPicked(ColorPickerDialog dialog, int color)
                                {
                                    bgColorValue = color;
                                    selectedBgType = "color_selection";
                                    showColorBackground(bgColorValue);
                                }
                            });
                            cp.show();
                        }

                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        break;
                    case saveId:
                        // What save does depends on the mode. Paint and dots flatten their layer
                        // into an image and return to the main bar; idle exports everything.
                        if (touchMode == paintMode)
                        {
                            // After 100 ms the ring is dropped, and the paint layout is captured
                            // into paintImageView, replacing its bitmap. Then the strokes and the
                            // view are removed, and the brush settings return to their defaults.
                            uiHandler.postDelayed(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    circlePath = null;
                                    Bitmap bitmap = captureView(paintDrawLayout);
                                    paintImageView.setImageBitmap(bitmap);
                                    paintUndoPaths.clear();
                                    paintRedoPaths.clear();
                                    paintDrawLayout.removeView(paintView);
                                    paintColor = Color.GREEN;
                                    paintAlpha = 255;
                                    paintSize = 20;
                                    paintSizeSeekBar.setProgress(paintSize);
                                    paintAlphaSeekBar.setProgress(paintAlpha);
                                }
                            }, 100);
                            // paintModeActive turns false at once, while the capture runs later.
                            paintModeActive = false;
                            if (paintSizeCard.getVisibility() == View.VISIBLE)
                            {
                                pendingAction = PendingAction.DONE_PAINT_SIZE;
                                paintSizeCard.startAnimation(slideOutRightAnim);
                            }

                            else if (paintAlphaCard.getVisibility() == View.VISIBLE)
                            {
                                pendingAction = PendingAction.DONE_PAINT_ALPHA;
                                paintAlphaCard.startAnimation(slideOutRightAnim);
                            }
                            if (paintBottomOptionsLayout.getVisibility() == View.VISIBLE)
                            {
                                bottomState = BottomState.PAINT_OPTIONS_DONE;
                                paintBottomOptionsLayout.startAnimation(slideDownAnim);
                            }
                        }

                        else if (touchMode == dotsMode)
                        {
                            // After 100 ms the dots layout is captured into dotsImageView. Then
                            // the history, colour, size, alpha, shape and the three history
                            // buttons are reset, and the draw view is removed.
                            uiHandler.postDelayed(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    Bitmap bitmap = captureView(dotsDrawLayout);
                                    dotsImageView.setImageBitmap(bitmap);
                                    undoStrokes.clear();
                                    redoStrokes.clear();
                                    dotColor = Color.WHITE;
                                    dotSize = 30;
                                    dotAlpha = 255;
                                    dotSizeSeekBar.setProgress(dotSize);
                                    dotsAlphaSeekBar.setProgress(dotAlpha);
                                    dotShapeIndex = 0;
                                    optionsAdapter.undoEnabled = false;
                                    optionsAdapter.notifyItemChanged(optUndo);
                                    optionsAdapter.redoEnabled = false;
                                    optionsAdapter.notifyItemChanged(optRedo);
                                    optionsAdapter.resetEnabled = false;
                                    optionsAdapter.notifyItemChanged(optReset);
                                    dotsDrawLayout.removeView(drawView);
                                    dotsDrawLayout.invalidate();
                                }
                            }, 100);
                            if (dotsShapesLayout.getVisibility() == View.VISIBLE)
                            {
                                pendingAction = PendingAction.DONE_DOT_SHAPES;
                                dotsShapesLayout.startAnimation(slideOutRightAnim);
                            }

                            else if (dotsSizeCard.getVisibility() == View.VISIBLE)
                            {
                                pendingAction = PendingAction.DONE_DOT_SIZE;
                                dotsSizeCard.startAnimation(slideOutRightAnim);
                            }

                            else if (dotsAlphaCard.getVisibility() == View.VISIBLE)
                            {
                                pendingAction = PendingAction.DONE_DOT_ALPHA;
                                dotsAlphaCard.startAnimation(slideOutRightAnim);
                            }

                            paintModeActive = false;
                            if (dotsBottomOptionsLayout.getVisibility() == View.VISIBLE)
                            {
                                bottomState = BottomState.DOT_OPTIONS_DONE;
                                dotsBottomOptionsLayout.startAnimation(slideDownAnim);
                            }
                        }
                        else if (touchMode == idleMode)
                        {
                            // execute with a String[] matches the cast in doInBackground.
                            new SaveImageTask().execute(new String[0]);
                        }
                        break;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        });
        // A tap on the empty canvas takes the sticker out of edit mode and locks font changes.
        captureLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (currentSticker != null)
                {
                    currentSticker.setInEdit(false);
                    if (fontAdapter != null)
                    {
                        fontAdapter.fontSelectable = false;
                    }
                }
            }
        });
        // After the first layout, captureLayout becomes a centred square as wide as the background
        // image view: 1080 by 1080 for a 1080 px view. The listener then removes itself, so this
        // runs once.
        captureLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(bgImageView.getWidth(), bgImageView.getWidth());
                relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                captureLayout.setLayoutParams(relativeParams);
                captureLayout.setLayoutParams(relativeParams);
                captureLayout.invalidate();
                captureLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        // Max, progress and label are set before the listener is attached, so no callback reaches
        // paintView, which is still null here.
        paintSizeSeekBar.setMax(paintSizeMax);
        paintSizeSeekBar.setProgress(paintSize);
        paintSizeText.setText(String.valueOf(paintSize));
        paintSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // Progress 0 becomes size 1, so the brush never has zero width; 1 to 100 are used
                // as they are.
                if (progress == 0)
                {
                    paintSize = 1;
                }
                if (progress != 0)
                {
                    paintSize = progress;
                }

                paintSizeText.setText(String.valueOf(paintSize));
                // Updates the ring preview at once; strokes take the new size when they start.
                paintView.setPaintSize(paintSize);
                paintView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }
        });
        paintAlphaSeekBar.setMax(paintAlphaMax);
        paintAlphaSeekBar.setProgress(paintAlpha);
        paintAlphaText.setText(String.valueOf(paintAlpha));
        paintAlphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // Alpha below 10 is raised to 10, so strokes never become invisible. The new value
                // reaches only strokes started afterwards.
                if (progress < 10)
                {
                    paintAlpha = 10;
                }

                else
                {
                    paintAlpha = progress;
                }
                paintAlphaText.setText(String.valueOf(paintAlpha));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }
        });
        dotSizeSeekBar.setMax(dotSizeMax);
        dotSizeSeekBar.setProgress(dotSize);
        dotsSizeText.setText(String.valueOf(dotSize));
        dotSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // Dot size has a floor of 30 px: any progress from 0 to 29 gives 30. New dots use
                // it through applyDotBitmap.
                if (progress < 30)
                {
                    dotSize = 30;
                }

                else
                {
                    dotSize = progress;
                }
                dotsSizeText.setText(String.valueOf(dotSize));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }
        });
        dotsAlphaSeekBar.setMax(dotAlphaMax);
        dotsAlphaSeekBar.setProgress(dotAlpha);
        dotsAlphaText.setText(String.valueOf(dotAlpha));
        dotsAlphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @SuppressLint("SetTextI18n")
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // Dot alpha has a floor of 30 on the 0 to 255 scale, which applies to dots placed
                // afterwards.
                if (progress < 30)
                {
                    dotAlpha = 30;
                }

                else
                {
                    dotAlpha = progress;
                }
                dotsAlphaText.setText(String.valueOf(dotAlpha));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }
        });
        // Finishes bottom transitions when slideDownAnim ends, according to bottomState: hide what
        // slid down, then bring up or open what comes next.
        slideDownAnim.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {

            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                switch (bottomState)
                {
                    case MAIN_PAINT_OPTIONS:
                        mainBottomOptionsLayout.setVisibility(View.INVISIBLE);
                        paintBottomOptionsLayout.startAnimation(slideUpAnim);
                        paintBottomOptionsLayout.setVisibility(View.VISIBLE);
                        break;
                    case MAIN_DOT_OPTIONS:
                        mainBottomOptionsLayout.setVisibility(View.INVISIBLE);
                        dotsBottomOptionsLayout.startAnimation(slideUpAnim);
                        dotsBottomOptionsLayout.setVisibility(View.VISIBLE);
                        break;
                    case PAINT_OPTIONS_DONE:
                    case DOT_OPTIONS_DONE:
                        // Done in paint or dots mode brings back the main bar and sets touch to
                        // idle.
                        if (bottomState == BottomState.PAINT_OPTIONS_DONE)
                        {
                            paintBottomOptionsLayout.setVisibility(View.INVISIBLE);
                        }

                        else
                        {
                            dotsBottomOptionsLayout.setVisibility(View.INVISIBLE);
                        }
                        mainBottomOptionsLayout.startAnimation(slideUpAnim);
                        mainBottomOptionsLayout.setVisibility(View.VISIBLE);
                        touchMode = idleMode;
                        break;
                    // Back from paint or dots has already set touchMode to idle in onBackPressed.
                    case PAINT_OPTIONS_BACK:
                    case DOT_OPTIONS_BACK:
                        if (bottomState == BottomState.PAINT_OPTIONS_BACK)
                        {
                            paintBottomOptionsLayout.setVisibility(View.INVISIBLE);
                        }

                        else
                        {
                            dotsBottomOptionsLayout.setVisibility(View.INVISIBLE);
                        }
                        mainBottomOptionsLayout.startAnimation(slideUpAnim);
                        mainBottomOptionsLayout.setVisibility(View.VISIBLE);
                        break;
                    case MORE_BGS_GALLERY_OPTION:
                        galleryMoreBgsLayout.setVisibility(View.INVISIBLE);
                        openBackgroundsActivity(selectedBgType);
                        break;
                    case MORE_BGS_COLOR_OPTION:
                        colorMoreBgsLayout.setVisibility(View.INVISIBLE);
                        openBackgroundsActivity(selectedBgType);
                        break;
                    case GALLERY_CHANGE_BG_OPTION:
                        galleryMoreBgsLayout.setVisibility(View.INVISIBLE);
                        Intent galleryIntent = new Intent(getApplicationContext(), MyPhotoCustomGalleryActivity.class);
                        galleryIntent.putExtra("blur", true);
                        startActivityForResult(galleryIntent, galleryRequest);
                        break;
                    case COLOR_CHANGE_BG_OPTION:
                    // These states only hide the colour panel.
                    case DRAW_PAINT_COLOR_MORE_BGS:
                    case DOTS_COLOR_MORE_BGS:
                    case BACK_COLOR_MORE_BGS:
                    case SHOW_BG_COLOR:
                        colorMoreBgsLayout.setVisibility(View.INVISIBLE);
                        break;
                    case ADD_TEXT_GALLERY_MORE_BGS:
                        galleryMoreBgsLayout.setVisibility(View.INVISIBLE);
                        openAddText();
                        break;
                    case ADD_TEXT_COLOR_MORE_BGS:
                        colorMoreBgsLayout.setVisibility(View.INVISIBLE);
                        openAddText();
                        break;
                    case EDIT_TEXT_GALLERY_MORE_BGS:
                        galleryMoreBgsLayout.setVisibility(View.INVISIBLE);
                        showFontOptions();
                        break;
                    case EDIT_TEXT_COLOR_MORE_BGS:
                        colorMoreBgsLayout.setVisibility(View.INVISIBLE);
                        showFontOptions();
                        break;
                    case ADD_PHOTO_GALLERY_MORE_BGS:
                        galleryMoreBgsLayout.setVisibility(View.INVISIBLE);
                        showCropDialog();
                        break;
                    case ADD_PHOTO_COLOR_MORE_BGS:
                        colorMoreBgsLayout.setVisibility(View.INVISIBLE);
                        showCropDialog();
                        break;
                    case DRAW_PAINT_GALLERY_MORE_BGS:
                    case DOTS_GALLERY_MORE_BGS:
                    case BACK_GALLERY_MORE_BGS:
                    case SHOW_BG_GALLERY:
                        galleryMoreBgsLayout.setVisibility(View.INVISIBLE);
                        break;
                    case BORDERS_GALLERY_MORE_BGS:
                        galleryMoreBgsLayout.setVisibility(View.INVISIBLE);
                        borderLayout.startAnimation(slideInLeftAnim);
                        borderLayout.setVisibility(View.VISIBLE);
                        break;
                    case BORDERS_COLOR_MORE_BGS:
                        colorMoreBgsLayout.setVisibility(View.INVISIBLE);
                        borderLayout.startAnimation(slideInLeftAnim);
                        borderLayout.setVisibility(View.VISIBLE);
                        break;
                    case STICKERS_GALLERY_MORE_BGS:
                        galleryMoreBgsLayout.setVisibility(View.INVISIBLE);
                        showStickers();
                        break;
                    case STICKERS_COLOR_MORE_BGS:
                        colorMoreBgsLayout.setVisibility(View.INVISIBLE);
                        showStickers();
                        break;
                    case TEXT_GALLERY_MORE_BGS:
                        galleryMoreBgsLayout.setVisibility(View.INVISIBLE);
                        openNormalText();
                        break;
                    case TEXT_COLOR_MORE_BGS:
                        colorMoreBgsLayout.setVisibility(View.INVISIBLE);
                        openNormalText();
                        break;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        });
        // Finishes side transitions when slideOutRightAnim ends, according to pendingAction: hide
        // the panel that slid out and, for some values, open the next panel or start the tapped
        // option.
        slideOutRightAnim.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {

            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                switch (pendingAction)
                {
                    case CHANGE_BGS_FONT:
                        fontRecycleLayout.setVisibility(View.INVISIBLE);
                        showBgOptions();
                        break;
                    case CHANGE_BGS_BORDER:
                        borderLayout.setVisibility(View.INVISIBLE);
                        showBgOptions();
                        break;
                    case ADD_TEXT_FONT:
                        fontRecycleLayout.setVisibility(View.INVISIBLE);
                        openAddText();
                        break;
                    case ADD_TEXT_BORDER:
                        borderLayout.setVisibility(View.INVISIBLE);
                        openAddText();
                        break;
                    case ADD_TEXT_CHANGE_BGS:
                        changeBgsLayout.setVisibility(View.INVISIBLE);
                        openAddText();
                        break;
                    case EDIT_TEXT_FONT:
                    case DRAW_PAINT_FONT:
                    case DOTS_FONT:
                    case BACK_FONT:
                        fontRecycleLayout.setVisibility(View.INVISIBLE);
                        break;
                    case EDIT_TEXT_BORDER:
                        borderLayout.setVisibility(View.INVISIBLE);
                        showFontOptions();
                        break;
                    case EDIT_TEXT_CHANGE_BGS:
                        changeBgsLayout.setVisibility(View.INVISIBLE);
                        showFontOptions();
                        break;
                    case ADD_PHOTO_FONT:
                        fontRecycleLayout.setVisibility(View.INVISIBLE);
                        showCropDialog();
                        break;
                    case ADD_PHOTO_BORDER:
                        borderLayout.setVisibility(View.INVISIBLE);
                        showCropDialog();
                        break;
                    case ADD_PHOTO_CHANGE_BGS:
                        changeBgsLayout.setVisibility(View.INVISIBLE);
                        showCropDialog();
                        break;
                    case DRAW_PAINT_BORDER:
                    case DOTS_BORDER:
                    case BORDERS_CHANGE_BORDER:
                    case BACK_BORDERS:
                        borderLayout.setVisibility(View.INVISIBLE);
                        break;
                    case DRAW_PAINT_CHANGE_BGS:
                    case DOTS_CHANGE_BGS:
                    case BACK_CHANGE_BGS:
                    case SHOW_BGS:
                        changeBgsLayout.setVisibility(View.INVISIBLE);
                        break;
                    case BORDERS_FONT:
                        fontRecycleLayout.setVisibility(View.INVISIBLE);
                        borderLayout.startAnimation(slideInLeftAnim);
                        borderLayout.setVisibility(View.VISIBLE);
                        break;
                    case BORDERS_CHANGE_BGS:
                        changeBgsLayout.setVisibility(View.INVISIBLE);
                        borderLayout.startAnimation(slideInLeftAnim);
                        borderLayout.setVisibility(View.VISIBLE);
                        break;
                    case STICKERS_FONT:
                        fontRecycleLayout.setVisibility(View.INVISIBLE);
                        showStickers();
                        break;
                    case STICKERS_BORDER:
                        borderLayout.setVisibility(View.INVISIBLE);
                        showStickers();
                        break;
                    case STICKERS_CHANGE_BGS:
                        changeBgsLayout.setVisibility(View.INVISIBLE);
                        showStickers();
                        break;
                    case TEXT_FONT:
                        fontRecycleLayout.setVisibility(View.INVISIBLE);
                        openNormalText();
                        break;
                    case TEXT_BORDER:
                        borderLayout.setVisibility(View.INVISIBLE);
                        openNormalText();
                        break;
                    case TEXT_CHANGE_BGS:
                        changeBgsLayout.setVisibility(View.INVISIBLE);
                        openNormalText();
                        break;
                    case PAINT_UNDO_SIZE:
                    case PAINT_REDO_SIZE:
                    case PAINT_RESET_SIZE:
                    case PAINT_COLOR_SIZE:
                    case PAINT_CHANGE_SIZE:
                    case BACK_PAINT_SIZE:
                    case DONE_PAINT_SIZE:
                        paintSizeCard.setVisibility(View.INVISIBLE);
                        break;
                    case PAINT_UNDO_ALPHA:
                    case PAINT_REDO_ALPHA:
                    case PAINT_RESET_ALPHA:
                    case PAINT_COLOR_ALPHA:
                    case PAINT_CHANGE_ALPHA:
                    case BACK_PAINT_ALPHA:
                    case DONE_PAINT_ALPHA:
                        paintAlphaCard.setVisibility(View.INVISIBLE);
                        break;
                    // Swaps cards: the open alpha card hides and the size card slides in.
                    case PAINT_SIZE_ALPHA:
                        paintAlphaCard.setVisibility(View.INVISIBLE);
                        paintSizeCard.startAnimation(slideInLeftAnim);
                        paintSizeCard.setVisibility(View.VISIBLE);
                        break;
                    case PAINT_ALPHA_SIZE:
                        paintSizeCard.setVisibility(View.INVISIBLE);
                        paintAlphaCard.startAnimation(slideInLeftAnim);
                        paintAlphaCard.setVisibility(View.VISIBLE);
                        break;
                    case DOT_UNDO_SHAPES:
                    case DOT_REDO_SHAPES:
                    case DOT_RESET_SHAPES:
                    case DOT_CHANGE_SHAPES:
                    case DOT_COLOR_SHAPES:
                    case BACK_DOT_SHAPES:
                    case DONE_DOT_SHAPES:
                        dotsShapesLayout.setVisibility(View.INVISIBLE);
                        break;
                    case DOT_UNDO_SIZE:
                    case DOT_REDO_SIZE:
                    case DOT_RESET_SIZE:
                    case DOT_CHANGE_SIZE:
                    case DOT_COLOR_SIZE:
                    case BACK_DOT_SIZE:
                    case DONE_DOT_SIZE:
                        dotsSizeCard.setVisibility(View.INVISIBLE);
                        break;
                    case DOT_UNDO_ALPHA:
                    case DOT_REDO_ALPHA:
                    case DOT_RESET_ALPHA:
                    case DOT_COLOR_ALPHA:
                    case DOT_CHANGE_ALPHA:
                    case BACK_DOT_ALPHA:
                    case DONE_DOT_ALPHA:
                        dotsAlphaCard.setVisibility(View.INVISIBLE);
                        break;
                    // Same swap for dots: the size card hides and the shapes strip slides in.
                    case DOT_SHAPES_SIZE:
                        dotsSizeCard.setVisibility(View.INVISIBLE);
                        dotsShapesLayout.startAnimation(slideInLeftAnim);
                        dotsShapesLayout.setVisibility(View.VISIBLE);
                        break;
                    case DOT_SHAPES_ALPHA:
                        dotsAlphaCard.setVisibility(View.INVISIBLE);
                        dotsShapesLayout.startAnimation(slideInLeftAnim);
                        dotsShapesLayout.setVisibility(View.VISIBLE);
                        break;
                    case DOT_SIZE_SHAPES:
                        dotsShapesLayout.setVisibility(View.INVISIBLE);
                        dotsSizeCard.startAnimation(slideInLeftAnim);
                        dotsSizeCard.setVisibility(View.VISIBLE);
                        break;
                    case DOT_SIZE_ALPHA:
                        dotsAlphaCard.setVisibility(View.INVISIBLE);
                        dotsSizeCard.startAnimation(slideInLeftAnim);
                        dotsSizeCard.setVisibility(View.VISIBLE);
                        break;
                    case DOT_ALPHA_SHAPES:
                        dotsShapesLayout.setVisibility(View.INVISIBLE);
                        dotsAlphaCard.startAnimation(slideInLeftAnim);
                        dotsAlphaCard.setVisibility(View.VISIBLE);
                        break;
                    case DOT_ALPHA_SIZE:
                        dotsSizeCard.setVisibility(View.INVISIBLE);
                        dotsAlphaCard.startAnimation(slideInLeftAnim);
                        dotsAlphaCard.setVisibility(View.VISIBLE);
                        break;
                    case MORE_CHANGE_BGS:
                        changeBgsLayout.setVisibility(View.INVISIBLE);
                        openBackgroundsActivity(selectedBgType);
                        break;
                }
            }


            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        });
        // One dialog without a title bar, reused by showCropDialog.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
