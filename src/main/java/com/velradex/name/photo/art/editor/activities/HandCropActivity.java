/*
 * Lets the user trace a freehand outline over an image and cuts out the traced region with
 * softened edges. After the first layout, the displayed image is drawn into sourceBitmap at view
 * size, and the tracing view replaces the image view; the traced points are read from the static
 * SomeView.touchPoints. The buttons only record a pending action and start a bounce, and the
 * shared animation listener performs that action when the bounce ends. Confirming runs a
 * background task that masks sourceBitmap with the blurred path, finds the opaque bounds, writes
 * croppedBitmap and a matching rectangle back into sourceBitmap, then finishes with RESULT_OK. The
 * results are left in the public static fields sourceBitmap and croppedBitmap.
 */
package com.velradex.name.photo.art.editor.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.velradex.name.photo.art.editor.EditorState;
import com.velradex.name.photo.art.editor.R;
import com.velradex.name.photo.art.editor.font_loading.LoadingDialog;
import com.velradex.name.photo.art.editor.hand_crop.SomeView;

public class HandCropActivity extends Activity {

    /**
     * Holds the image being cropped: first the selected image, then the view-sized render taken
     * after layout, and after confirming, the rectangle cut to the opaque bounds.
     */
    public static Bitmap sourceBitmap;
    /**
     * Set only by applyMaskedCrop to the cut region, with the traced path as a blurred alpha mask,
     * sized to the bounds found by findOpaqueBounds.
     */
    public static Bitmap croppedBitmap;

    /**
     * Static, so code outside the activity can reach the buttons; onCreate assigns them, so they
     * are null until it has run.
     */
    public static ImageButton undoButton, resetButton, redoButton;

    private Animation bounceAnimation;
    private LoadingDialog loadingDialog;

    /**
     * Distinct codes for pendingAction; the values only need to differ, because they are compared
     * in the switch in onAnimationEnd.
     */
    private final int undoAction = 3180;
    private final int redoAction = 3182;
    private final int resetAction = 3184;
    private final int okAction = 3186;
    /**
     * Set by each click handler and read when the shared bounce animation ends, so the action
     * performed is whichever value it holds at that moment.
     */
    private int pendingAction;

    int iconSize = 40;

    public static int screenWidth;
    public static int screenHeight;

    private SomeView cropView;
    private ImageButton okButton;

    /**
     * Stops any bounce still running on the four buttons before a new one starts, since all of
     * them share one Animation instance.
     */
    private void clearButtonAnimations() {
        for (View v : new View[]{redoButton, undoButton, resetButton, okButton}) v.clearAnimation();
    }

    /**
     * Builds croppedBitmap from bounds {left, top, right, bottom} given in sourceBitmap
     * coordinates; an empty array, meaning nothing opaque was found, ends the activity without
     * cropping.
     */
    private void applyMaskedCrop(int[] bounds) {

        if (bounds.length == 0) {
            finish();
            return;
        }

        int left = bounds[0], top = bounds[1];
        int right = bounds[2], bottom = bounds[3];

        // The bounds are inclusive, so each size adds one: left 3 and right 6 give a width of 4.
        int croppedWidth = right - left + 1;
        int croppedHeight = bottom - top + 1;

        croppedBitmap = Bitmap.createBitmap(croppedWidth, croppedHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(croppedBitmap);

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        // The mask edge is blurred by 25 pixels here, less than the 100 used in renderMaskedBitmap
        // when the bounds were measured.
        paint.setMaskFilter(new BlurMaskFilter(25, BlurMaskFilter.Blur.NORMAL));

        Path path = new Path();

        // Shift the traced points into the cropped coordinate space
        for (int i = 0; i < SomeView.touchPoints.size(); i++) {
            // The points are changed in place, so afterwards SomeView.touchPoints holds cropped
            // coordinates rather than view coordinates.
            Point p = SomeView.touchPoints.get(i);
            p.x -= left;
            p.y -= top;
        }

        if (SomeView.touchPoints.size() > 0) {
            for (int i = 0; i < SomeView.touchPoints.size(); i++) {
                if (i == 0)
                    path.moveTo(SomeView.touchPoints.get(i).x, SomeView.touchPoints.get(i).y);
                else path.lineTo(SomeView.touchPoints.get(i).x, SomeView.touchPoints.get(i).y);
            }
        } else {
            // With no traced points, the mask is the whole cropped canvas.
            path.moveTo(0, 0);
            path.lineTo(canvas.getWidth(), 0);
            path.lineTo(canvas.getWidth(), canvas.getHeight());
            path.lineTo(0, canvas.getHeight());
        }

        path.close();

        // The path, filled with the blurred paint, becomes the alpha mask; SRC_IN then keeps
        // source pixels only where the mask has alpha, scaled by that alpha.
        canvas.drawPath(path, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Offsetting by -left, -top puts source pixel (left, top) at the canvas origin, matching
        // the shifted path.
        canvas.drawBitmap(sourceBitmap, -left, -top, paint);


        // Replaces sourceBitmap with the same rectangle without any mask; if memory runs out,
        // sourceBitmap keeps its previous size while croppedBitmap is already set.
        try {
            Bitmap temp = Bitmap.createBitmap(croppedWidth, croppedHeight, Bitmap.Config.ARGB_8888);
            Canvas tempCanvas = new Canvas(temp);
            tempCanvas.drawBitmap(sourceBitmap, -left, -top, null);
            sourceBitmap = temp.copy(Bitmap.Config.ARGB_8888, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans every pixel, column by column, for nonzero alpha and returns the inclusive box {left,
     * top, right, bottom}. For opaque pixels only at (3,4) and (6,2), the result is {3, 2, 6, 4}.
     */
    private int[] findOpaqueBounds(Bitmap bmp) {
        int left = bmp.getWidth(), top = bmp.getHeight();
        int right = 0, bottom = 0;

        for (int x = 0; x < bmp.getWidth(); x++) {
            for (int y = 0; y < bmp.getHeight(); y++) {
                if (Color.alpha(bmp.getPixel(x, y)) != 0) {
                    if (x < left) left = x;
                    if (y < top) top = y;
                    if (x > right) right = x;
                    if (y > bottom) bottom = y;
                }
            }
        }

        // With no opaque pixel, left stays at the width and right at 0, so right < left, and the
        // empty array signals that there is nothing to crop.
        if (right < left || bottom < top) return new int[]{};

        return new int[]{left, top, right, bottom};
    }

    // Scans the first row, then the column of the first opaque pixel, to find the opaque span
    private void trimTransparentEdges() {
        // Starts from the full bitmap, so if row 0 has no opaque pixel, left stays 0 and right
        // stays the width.
        int left = 0, top = 0, right = sourceBitmap.getWidth(), bottom = sourceBitmap.getHeight();
        boolean found = false;

        for (int x = 0; x < sourceBitmap.getWidth(); x++) {
            int pixel = sourceBitmap.getPixel(x, 0);
            if (!found) {
                if (Color.alpha(pixel) != 0) {
                    left = x;
                    found = true;
                }
            } else if (Color.alpha(pixel) == 0 || x == sourceBitmap.getWidth() - 1) {
                right = x;
                break;
            }
        }

        found = false;
        for (int y = 0; y < sourceBitmap.getHeight(); y++) {
            // The column scan uses the left found above, which is column 0 if row 0 had no opaque
            // pixel.
            int pixel = sourceBitmap.getPixel(left, y);
            if (!found) {
                if (Color.alpha(pixel) != 0) {
                    top = y;
                    found = true;
                }
            } else if (Color.alpha(pixel) == 0 || y == sourceBitmap.getHeight() - 1) {
                bottom = y;
                break;
            }
        }

        // Crops only when both spans are non-empty; the translate moves (left, top) to the origin
        // of the new bitmap.
        if (right > left && bottom > top) {
            Bitmap trimmed = Bitmap.createBitmap(right - left, bottom - top, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(trimmed);
            Matrix matrix = new Matrix();
            matrix.setTranslate(-left, -top);
            canvas.drawBitmap(sourceBitmap, matrix, null);
            sourceBitmap = trimmed.copy(Bitmap.Config.ARGB_8888, true);
        }
    }

    /**
     * Shows the loading dialog on the UI thread, does the masking and cropping in the background,
     * and dismisses the dialog once that work returns.
     */
    private class CropOperation extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {

            // Any exception stops the crop, but the activity still returns RESULT_OK and finishes.
            try {
                // Radius 100 blurs the path edge outward, so pixels just outside the trace get
                // partial alpha, and the bounds found next include that soft margin, clamped to
                // the bitmap.
                Bitmap croppedResult = renderMaskedBitmap(100);
                int[] bounds = findOpaqueBounds(croppedResult);
                applyMaskedCrop(bounds);
            } catch (Exception e) {
                e.printStackTrace();
            }

            setResult(RESULT_OK);
            finish();

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            loadingDialog.dismiss();
        }
    }


    /**
     * Sets the starting state: undo, redo and reset are dimmed and unclickable, and the undo
     * handler later re-enables redo.
     */
    private void disableButtons() {
        undoButton.setAlpha(0.2F);
        undoButton.setClickable(false);

        redoButton.setAlpha(0.2F);
        redoButton.setClickable(false);

        resetButton.setAlpha(0.2F);
        resetButton.setClickable(false);
    }

    /**
     * Returns a bitmap the size of sourceBitmap that holds only the pixels under the traced path,
     * faded at the edge by a blur of the given radius. With no traced points, sourceBitmap is
     * first trimmed of transparent edges, and the mask covers the whole trimmed bitmap.
     */
    protected Bitmap renderMaskedBitmap(int radius) {
        if (SomeView.touchPoints.size() == 0) trimTransparentEdges();

        // Takes sourceBitmap's size after any trim, so the mask and the source line up at offset
        // 0.
        Bitmap result = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
        Canvas canvas = new Canvas(result);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL));

        Path path = new Path();

        if (SomeView.touchPoints.size() > 0) {
            for (int i = 0; i < SomeView.touchPoints.size(); i++) {
                if (i == 0)
                    path.moveTo(SomeView.touchPoints.get(i).x, SomeView.touchPoints.get(i).y);
                else path.lineTo(SomeView.touchPoints.get(i).x, SomeView.touchPoints.get(i).y);
            }
        } else {
            path.moveTo(0, 0);
            path.lineTo(canvas.getWidth(), 0);
            path.lineTo(canvas.getWidth(), canvas.getHeight());
            path.lineTo(0, canvas.getHeight());
        }

        path.close();

        canvas.drawPath(path, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(sourceBitmap, 0, 0, paint);

        return result;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        setContentView(R.layout.activity_hand_crop);

        // CropOperation shows this dialog before its background work and dismisses it afterwards.
        loadingDialog = LoadingDialog.create(this)
                .setStyle(LoadingDialog.Style.SPIN_INDETERMINATE)
                .setBackgroundColor(ContextCompat.getColor(HandCropActivity.this, R.color.activity_bg_color))
                .setLabel("Saving...")
                .setAnimationSpeed(2);

        cropView = (SomeView) findViewById(R.id.some_view);
        final ImageView imageView = (ImageView) findViewById(R.id.iv);


        Bitmap cutoutBitmap = EditorState.selectedImage;

        imageView.setImageBitmap(cutoutBitmap);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        // Runs after layout and draws the image view into a bitmap of its measured size, so
        // sourceBitmap holds the picture as displayed, with its on-screen scaling. It then swaps
        // the image view for the tracing view.
        ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver
                .OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                Bitmap bigBmp = Bitmap.createBitmap(imageView.getMeasuredWidth(), imageView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bigBmp);

                imageView.draw(canvas);

                sourceBitmap = bigBmp;


                // Removing the listener stops later layouts from replacing sourceBitmap again.
                imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                imageView.setVisibility(View.GONE);

                cropView.setVisibility(View.VISIBLE);
            }
        };
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(listener);

        bounceAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);

        // Gives sourceBitmap a value before the layout listener runs; the listener then replaces
        // it with the view-sized render.
        sourceBitmap = cutoutBitmap;
        System.gc();

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        // One twelfth of the longer screen side: a 1080 by 1920 screen gives 160.
        iconSize = Math.max((width / 12), (height / 12));

        okButton = (ImageButton) findViewById(R.id.crop_ok);
        undoButton = (ImageButton) findViewById(R.id.crop_undo);
        redoButton = (ImageButton) findViewById(R.id.crop_redo);
        resetButton = (ImageButton) findViewById(R.id.crop_reset);

        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                clearButtonAnimations();
                pendingAction = undoAction;
                undoButton.startAnimation(bounceAnimation);


            }
        });

        redoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                clearButtonAnimations();
                pendingAction = redoAction;
                redoButton.startAnimation(bounceAnimation);


            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                clearButtonAnimations();
                pendingAction = resetAction;
                resetButton.startAnimation(bounceAnimation);


            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                clearButtonAnimations();
                pendingAction = okAction;
                okButton.startAnimation(bounceAnimation);

            }
        });

        // The button action runs once its bounce animation has finished
        bounceAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                switch (pendingAction) {

                    // Undo also makes redo usable again, since there is now a step to redo.
                    case undoAction:
                        undoButton.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.blue_color));
                        redoButton.setAlpha(1F);
                        redoButton.setClickable(true);
                        resetButton.setImageResource(R.mipmap.reset_icon);
                        if (cropView != null) cropView.undo();
                        undoButton.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.transparent_color));

                        break;

                    case redoAction:
                        redoButton.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.blue_color));
                        undoButton.setImageResource(R.mipmap.undo_icon);
                        resetButton.setImageResource(R.mipmap.reset_icon);
                        if (cropView != null) cropView.redo();
                        redoButton.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.transparent_color));

                        break;

                    case resetAction:
                        resetButton.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.blue_color));

                        if (cropView != null) cropView.reset();
                        resetButton.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.transparent_color));

                        break;

                    case okAction:

                        cropView.invalidate();

                        // CropOperation leaves its results in sourceBitmap and croppedBitmap and
                        // ends the activity with RESULT_OK.
                        new CropOperation().execute();

                        break;
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        // Starts with an empty trace and the three edit buttons disabled.
        if (cropView != null) cropView.reset();
        disableButtons();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Frees the tracing view's bitmap when the activity is destroyed and clears the field, so
        // the recycled bitmap is not drawn again.
        if (SomeView.sourceBitmap != null) {
            try {
                SomeView.sourceBitmap.recycle();
                SomeView.sourceBitmap = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
