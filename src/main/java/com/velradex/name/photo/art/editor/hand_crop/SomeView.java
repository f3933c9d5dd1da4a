/*
 * Lets the user trace a crop outline with a finger over HandCropActivity.sourceBitmap, and shows a
 * round magnifier of the area under the finger. Each touch-down starts a CropPath joined to the
 * previous stroke's stored start point, which ACTION_UP sets to where the finger lifted, so
 * consecutive strokes form one line. Shown strokes live in undoPaths and undone ones in redoPaths.
 * touchPoints collects their points for the crop, and the view dims or enables HandCropActivity's
 * static undo, redo and reset buttons as these lists change. onDraw paints the image, each stroke,
 * then the magnifier, whose content is rebuilt only while touching or after undo and redo.
 */
package com.velradex.name.photo.art.editor.hand_crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velradex.name.photo.art.editor.R;
import com.velradex.name.photo.art.editor.activities.HandCropActivity;

import java.util.ArrayList;

public class SomeView extends View implements View.OnTouchListener {
    public static Bitmap sourceBitmap;
    /**
     * Static and shared: ACTION_MOVE appends one point per event, and undo, redo and reset rebuild
     * or clear it.
     */
    public static ArrayList<Point> touchPoints = new ArrayList<>();
    boolean ready = false;
    float touchX;
    float touchY;
    private Paint pathPaint;
    private boolean touchDown;
    /**
     * Magnifier radius in pixels; the magnifier bitmaps and the clip circle are 2 * radius = 200
     * pixels across.
     */
    private int radius = 100;
    /**
     * Set by undo and redo so the next onDraw refreshes the magnifier with no finger down.
     */
    private boolean needsRedraw;
    private Path circlePath;
    private Matrix matrix;
    private Bitmap circleBitmap;
    private Canvas circleCanvas;
    private Paint circlePaint;
    /**
     * Shown strokes, oldest first; the last one is being drawn or is the next one undo removes.
     */
    private ArrayList<CropPath> undoPaths = new ArrayList<>();
    /**
     * Strokes removed by undo, newest last; cleared on every touch-down.
     */
    private ArrayList<CropPath> redoPaths = new ArrayList<>();
    private Bitmap zoomBitmap;
    /**
     * How far up and left of the finger the magnifier goes before onDraw's edge shift.
     */
    private int offsetX = 450;
    private int offsetY = 450;
    /**
     * Also reassigned by the drawing loops in onDraw and getBitmapFOR_CIRCLE, which leave it on
     * the last stroke in undoPaths.
     */
    public CropPath currentPath = new CropPath();
    boolean touched = false;
    Context context;

    /**
     * All three constructors do the same setup. pathPaint must exist before initialize, which sets
     * its dash effect again.
     */
    public SomeView(Context context) {
        super(context);
        this.context = context;

        setFocusable(true);
        setFocusableInTouchMode(true);

        pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setPathEffect(new DashPathEffect(new float[]{10, 5}, 0));
        pathPaint.setStrokeWidth(5);
        pathPaint.setColor(Color.WHITE);
        setOnTouchListener(this);

        ready = false;

        initialize();
    }

    public SomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        setFocusable(true);
        setFocusableInTouchMode(true);

        pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setPathEffect(new DashPathEffect(new float[]{10, 5}, 0));
        pathPaint.setStrokeWidth(5);
        pathPaint.setColor(Color.WHITE);
        setOnTouchListener(this);

        ready = false;

        initialize();
    }

    public SomeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        setFocusable(true);
        setFocusableInTouchMode(true);

        pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setPathEffect(new DashPathEffect(new float[]{10, 5}, 0));
        pathPaint.setStrokeWidth(5);
        pathPaint.setColor(Color.WHITE);
        setOnTouchListener(this);

        ready = false;

        initialize();
    }

    /**
     * The translation moves the source pixel at (touchX - radius, touchY - radius) to the origin,
     * so a touch at (300, 400) shows the region from (200, 300) to (400, 500), clipped to the
     * circle over dark grey.
     */
    private void drawCircleBitmap() {
        circleCanvas.setBitmap(circleBitmap);
        matrix.setTranslate(-(touchX - radius), -(touchY - radius));
        circleCanvas.clipPath(circlePath);
        circleCanvas.drawColor(Color.DKGRAY);
        // A fresh full-size copy of the image with its strokes is made on each refresh, so the
        // outline also appears in the magnifier.
        Bitmap bitmap = getBitmapFOR_CIRCLE();
        if (bitmap != null) {
            circleCanvas.drawBitmap(bitmap, matrix, null);
        } else {
            circleCanvas.drawColor(Color.DKGRAY);
        }
    }

    /**
     * Builds the reusable magnifier parts: the 200-by-200 zoom overlay, the circle clip path, and
     * the 200-by-200 bitmap and canvas that it is rendered into.
     */
    void initialize() {
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        touchPoints = new ArrayList<>();
        circlePath = new Path();
        pathPaint.setPathEffect(new DashPathEffect(new float[]{10, 5}, 0));

        try {
            zoomBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.zoom), radius * 2, radius * 2, true);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // Build the circular magnifier clip path one degree at a time.
        float center = radius;
        Path path = circlePath;
        // Points are (r·sin θ + r, r + r·cos θ): θ = 0 gives (100, 200) at the bottom middle and θ
        // = 90 gives (200, 100), so 361 segments trace a circle centred at (100, 100).
        path.moveTo((float) ((radius * Math.sin(Math.toRadians(0.0))) + center), (float) (center + (radius * Math.cos(Math.toRadians(0.0)))));
        for (int degree = 0; degree <= 360; degree++) {
            path.lineTo((float) ((radius * Math.sin(Math.toRadians(degree))) + center), (float) (center + (radius * Math.cos(Math.toRadians(degree)))));
        }
        circlePath.close();

        matrix = new Matrix();
        circleBitmap = Bitmap.createBitmap(radius * 2, radius * 2, Bitmap.Config.ARGB_8888);
        circleCanvas = new Canvas(circleBitmap);
        circlePaint = new Paint();
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(3);
        circlePaint.setColor(Color.WHITE);
    }

    public void reset() {
        currentPath = null;
        // With touchX at -1000, onDraw places the magnifier at x = -750, outside the view.
        touchX = -1000;
        touchY = 100;
        touched = false;
        undoPaths.clear();
        redoPaths.clear();
        touchPoints.clear();

        HandCropActivity.resetButton.setAlpha(0.5f);
        HandCropActivity.resetButton.setClickable(false);

        HandCropActivity.undoButton.setAlpha(0.2f);
        HandCropActivity.undoButton.setClickable(false);

        HandCropActivity.redoButton.setAlpha(0.2f);
        HandCropActivity.redoButton.setClickable(false);

        invalidate();
    }

    // The crop outline is made of the strokes still drawn
    private void rebuildTouchPoints() {
        // Unlike onTouch's per-move points, this includes each point a stroke recorded, including
        // the moveTo and lineTo made at touch-down.
        touchPoints.clear();
        for (CropPath path : undoPaths) touchPoints.addAll(path.getPoints());
    }

    /**
     * The magnifier moves to the start point of the stroke now last, which is where that stroke
     * was lifted; with no strokes left it goes off screen.
     */
    public void undo() {
        needsRedraw = true;
        int lastIndex = undoPaths.size();
        if (lastIndex > 0) {
            redoPaths.add(undoPaths.remove(lastIndex - 1));
            if (undoPaths.size() > 0) {
                touchX = undoPaths.get(undoPaths.size() - 1).getStartX();
                touchY = undoPaths.get(undoPaths.size() - 1).getStartY();
            } else {
                touchX = -1000;
            }
        } else {
            touchX = -1000;
            touchY = 100;
        }

        // If strokes remain, redo and reset are enabled; if none remain, undo and reset are
        // dimmed.
        if (undoPaths.size() > 0) {
            HandCropActivity.redoButton.setAlpha(1.0f);
            HandCropActivity.redoButton.setClickable(true);

            HandCropActivity.resetButton.setAlpha(1.0f);
            HandCropActivity.resetButton.setClickable(true);
        } else {
            HandCropActivity.undoButton.setAlpha(0.2f);
            HandCropActivity.undoButton.setClickable(false);

            HandCropActivity.resetButton.setAlpha(0.2f);
            HandCropActivity.resetButton.setClickable(false);
        }

        rebuildTouchPoints();
        invalidate();
    }

    /**
     * The magnifier centres on the restored stroke's start point only if that stroke recorded
     * points; with nothing to redo it goes to (-1000, -1000).
     */
    public void redo() {
        needsRedraw = true;
        int lastIndex = redoPaths.size();
        if (lastIndex > 0) {
            if (redoPaths.get(lastIndex - 1).getPoints().size() > 0) {
                touchX = redoPaths.get(lastIndex - 1).getStartX();
                touchY = redoPaths.get(lastIndex - 1).getStartY();
            }
            undoPaths.add(redoPaths.remove(redoPaths.size() - 1));
        } else {
            touchX = -1000;
            touchY = -1000;
        }

        if (redoPaths.size() <= 0) {
            HandCropActivity.redoButton.setAlpha(0.2f);
            HandCropActivity.redoButton.setClickable(false);
        }

        // After a redo, undo and reset are always enabled; redo is dimmed only once its list is
        // empty.
        HandCropActivity.undoButton.setAlpha(1.0f);
        HandCropActivity.undoButton.setClickable(true);

        HandCropActivity.resetButton.setAlpha(1.0f);
        HandCropActivity.resetButton.setClickable(true);

        rebuildTouchPoints();
        invalidate();
    }

    /**
     * Needs a non-null HandCropActivity.sourceBitmap, whose size sets the size of the returned
     * bitmap.
     */
    Bitmap getBitmapFOR_CIRCLE() {
        Bitmap bitmap = Bitmap.createBitmap(
                HandCropActivity.sourceBitmap.getWidth(),
                HandCropActivity.sourceBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas bitmapCanvas = new Canvas(bitmap);
        bitmapCanvas.save();
        bitmapCanvas.drawBitmap(HandCropActivity.sourceBitmap, 0, 0, null);

        int pathSize = undoPaths.size();
        if (pathSize > 0) {
            for (int pathIndex = 0; pathIndex < pathSize; pathIndex++) {
                currentPath = undoPaths.get(pathIndex);
                bitmapCanvas.drawPath(currentPath, pathPaint);
            }
        }

        bitmapCanvas.restore();
        return bitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();

        if (HandCropActivity.sourceBitmap != null) {
            canvas.drawBitmap(HandCropActivity.sourceBitmap, 0, 0, pathPaint);
        } else {
            canvas.drawColor(Color.BLUE);
        }

        int pathSizes = undoPaths.size();
        if (pathSizes > 0) {
            for (int pathIndex = 0; pathIndex < pathSizes; pathIndex++) {
                currentPath = undoPaths.get(pathIndex);
                canvas.drawPath(currentPath, pathPaint);
            }
        }

        // Reset's state is re-synced on every draw, replacing whatever undo or redo set.
        if (undoPaths.size() > 0) {
            HandCropActivity.resetButton.setAlpha(1.0f);
            HandCropActivity.resetButton.setClickable(true);
        } else {
            HandCropActivity.resetButton.setAlpha(0.2f);
            HandCropActivity.resetButton.setClickable(false);
        }

        // Otherwise the previous circleBitmap is drawn again unchanged.
        if (touchDown || needsRedraw) {
            drawCircleBitmap();
            needsRedraw = false;
        }

        // Example: a touch at (500, 600) gives (50, 150), so the magnifier's corner lands at (150,
        // 250), up and left of the finger.
        int magnifierX = (int) (touchX - offsetX);
        int magnifierY = (int) (touchY - offsetY);

        // Near the left or top edge the magnifier shifts instead: touchX = 200 gives -250, moved
        // to 350 and drawn from x = 450; touchY = 300 gives -150, moved to 150 and drawn from y =
        // 250.
        if (magnifierX < -100) {
            magnifierX = (int) (touchX - offsetX) + 600;
        }

        if (magnifierY < -100) {
            magnifierY = (int) (touchY - offsetY) + 300;
        }

        if (circleBitmap != null) {
            canvas.drawBitmap(circleBitmap, radius + magnifierX, radius + magnifierY, null);
            canvas.drawBitmap(zoomBitmap, magnifierX + radius, magnifierY + radius, null);
        } else {
            canvas.drawBitmap(zoomBitmap, radius + magnifierX, radius + magnifierY, null);
            canvas.drawCircle((touchX - offsetX), (touchY), radius, circlePaint);
            canvas.drawCircle((magnifierX + 150), (magnifierY + 150), 3, circlePaint);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Point touchPoint = new Point();
        touchPoint.x = (int) event.getX();
        touchPoint.y = (int) event.getY();

        touchX = event.getX();
        touchY = event.getY();

        // Only the magnifier position is clamped, to screenWidth and to 3 pixels above
        // screenHeight; the stroke uses raw event coordinates.
        if (touchX >= HandCropActivity.screenWidth) {
            touchX = HandCropActivity.screenWidth;
        }
        if (touchY >= HandCropActivity.screenHeight) {
            touchY = HandCropActivity.screenHeight - 3;
        }

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                HandCropActivity.undoButton.setAlpha(1.0f);
                HandCropActivity.undoButton.setClickable(true);

                touchDown = true;
                currentPath = new CropPath();

                // A new stroke starts a new history branch, so anything undone is discarded.
                redoPaths.clear();
                if (undoPaths.size() > 0) {
                    CropPath latestPath = undoPaths.get(undoPaths.size() - 1);
                    // The previous stroke's start point is where it was lifted, so this segment
                    // joins the new stroke to the end of the last one.
                    currentPath.moveTo(latestPath.getStartX(), latestPath.getStartY());
                    currentPath.setLastPoint(latestPath.getStartX(), latestPath.getStartY());
                    currentPath.lineTo((event.getX()), (event.getY()));
                } else {
                    // For the first stroke, moveTo and lineTo at the same spot record the touch
                    // point twice.
                    currentPath.moveTo(event.getX(), event.getY());
                    currentPath.lineTo((event.getX()), (event.getY()));
                    currentPath.setLastPoint((int) event.getX(), (int) event.getY());
                }

                undoPaths.add(currentPath);

                // The stroke was just added, so this list is non-empty here and undo and reset are
                // enabled.
                if (undoPaths.size() > 0) {
                    HandCropActivity.undoButton.setAlpha(1.0f);
                    HandCropActivity.undoButton.setClickable(true);

                    HandCropActivity.resetButton.setAlpha(1.0f);
                    HandCropActivity.resetButton.setClickable(true);
                } else {
                    HandCropActivity.undoButton.setAlpha(0.2f);
                    HandCropActivity.undoButton.setClickable(false);

                    HandCropActivity.resetButton.setAlpha(0.2f);
                    HandCropActivity.resetButton.setClickable(false);
                }

                // redoPaths was cleared above, so this always dims redo.
                if (redoPaths.size() > 0) {
                    HandCropActivity.redoButton.setAlpha(1.0f);
                    HandCropActivity.redoButton.setClickable(true);
                } else {
                    HandCropActivity.redoButton.setAlpha(0.2f);
                    HandCropActivity.redoButton.setClickable(false);
                }

                break;

            case MotionEvent.ACTION_MOVE:
                currentPath.lineTo(event.getX(), event.getY());
                // touchPoints gains points only from move events, not from the down point.
                touchPoints.add(touchPoint);
                break;

            case MotionEvent.ACTION_UP:
                touchDown = false;
                // Stores the lift position, which the next touch-down, undo and redo read back.
                currentPath.setStartPoint((int) event.getX(), (int) event.getY());
                break;
        }

        System.gc();
        invalidate();
        // Returning true consumes the down event, so the view keeps receiving the rest of the
        // gesture.
        return true;
    }
}
