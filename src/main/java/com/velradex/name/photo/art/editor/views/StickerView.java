/*
 * Draws one bitmap placed by a centre point, a uniform scale and a rotation, and turns touches on
 * it into drags, scale-and-rotate gestures and remove, flip, select and deselect callbacks.
 * Drawing, handle positions and the body hit test all derive from updateMatrix, so what is touched
 * matches what is drawn. Remove and flip are only reported, and for a flip the host hands the
 * mirrored picture back through setFlipBitmap.
 */
package com.velradex.name.photo.art.editor.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import com.velradex.name.photo.art.editor.activities.MyFavouriteTextActivity;

/**
 * A sticker on the canvas: dragged by its body, scaled and rotated by the handle at its bottom-right corner,
 * deleted by the top-left handle and flipped by the top-right one. The frame and handles show while in edit.
 */
public class StickerView extends View {
    /**
     * The mode is set on ACTION_DOWN from where the finger lands, read by each ACTION_MOVE, and
     * reset on ACTION_UP or ACTION_CANCEL.
     */
    private static final int MODE_NONE = 0, MODE_DRAG = 1, MODE_SCALE_ROTATE = 2;

    private Bitmap bitmap;
    private final int viewWidth, viewHeight;
    private float centerX, centerY, scale = 1f, rotation;
    /**
     * moved turns true on the first drag, and from then on it stops onSizeChanged from recentring
     * the sticker.
     */
    private boolean isInEdit, moved;
    private int mode = MODE_NONE;
    /**
     * The start values are captured when the scale handle is pressed. Each move computes scale and
     * rotation from them rather than adding steps, so small errors do not pile up.
     */
    private float lastX, lastY, startDistance, startAngle, startScale, startRotation;
    private final float handleRadius;
    private final Matrix matrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OperationListener operationListener;
    private String final_text;
    private int chang_font_pos;
    private String text_sticker_id;

    public interface OperationListener {
        void onRemove();

        void onFlip(Bitmap bitmap);

        void onSelect(StickerView stickerView);

        void onDeselect(StickerView stickerView);
    }

    public StickerView(Context context, int width, int height) {
        super(context);
        this.viewWidth = width;
        this.viewHeight = height;
        this.centerX = width / 2f;
        this.centerY = height / 2f;
        float density = context.getResources().getDisplayMetrics().density;
        // This is 12 dp in pixels: at density 2 it is 24 px, and onHandle accepts touches within
        // 36 px of a handle's centre.
        handleRadius = 12 * density;
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(1.5f * density);
        handlePaint.setColor(Color.WHITE);
        markPaint.setColor(Color.BLACK);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(2 * density);
    }

    /** A clip-art sticker from a drawable. */
    public void setImageResource(int resId) {
        setNewBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    /** A sticker of plain text rendered to a bitmap. */
    public void setTextBitmap(Bitmap bitmap) {
        setNewBitmap(bitmap);
    }

    /** A sticker of a frame- or hand-cropped photo. */
    public void setFrameHandBitmap(Bitmap bitmap) {
        setNewBitmap(bitmap);
    }

    /** A sticker of art text or photo text. */
    public void setBitmap(Bitmap bitmap) {
        setNewBitmap(bitmap);
    }

    /** The mirrored picture the host made from onFlip; the position, size and angle stay. */
    public void setFlipBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    /** The same text in another font; the position, size and angle stay. May be called off the UI thread. */
    public void changeTextBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        postInvalidate();
    }

    private void setNewBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        rotation = 0;
        // Fits the bitmap within 60% of both view sides while keeping its aspect. For a 1000x800
        // view and a 400x200 bitmap, min(600/400, 480/200) = 1.5, so it is drawn at 600x300. The
        // centre is not reset, so a replaced sticker stays where it was.
        scale = Math.min(viewWidth * 0.6f / bitmap.getWidth(), viewHeight * 0.6f / bitmap.getHeight());
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        isInEdit = inEdit;
        invalidate();
    }

    public boolean getEdit() {
        return isInEdit;
    }

    public String getFinal_text() {
        return final_text;
    }

    public void setFinal_text(String final_text) {
        this.final_text = final_text;
    }

    public int getChang_font_pos() {
        return chang_font_pos;
    }

    public void setChang_font_pos(int chang_font_pos) {
        this.chang_font_pos = chang_font_pos;
    }

    public void setText_sticker_id(String text_sticker_id) {
        this.text_sticker_id = text_sticker_id;
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Until the user drags, the sticker follows the view's centre as its size settles. The
        // constructor's width and height still govern the initial scale.
        if (!moved) {
            centerX = w / 2f;
            centerY = h / 2f;
        }
    }

    private Matrix updateMatrix() {
        matrix.reset();
        // The order matters. The bitmap's centre goes to the origin first, so scale and rotation
        // pivot on it, and only then does the result move to the centre point. For a 100x50 bitmap
        // at scale 2 with no rotation and centre (300, 400), the top-left corner lands at (200,
        // 350).
        matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        matrix.postScale(scale, scale);
        matrix.postRotate(rotation);
        matrix.postTranslate(centerX, centerY);
        return matrix;
    }

    /** The corners on the view: top-left, top-right, bottom-right, bottom-left. */
    private float[] corners() {
        // Corners are named by the bitmap, not the screen. After a half turn, the top-left handle
        // is drawn at the screen's bottom-right and still deletes.
        float[] pts = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        updateMatrix().mapPoints(pts);
        return pts;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, updateMatrix(), bitmapPaint);
        if (!isInEdit) {
            return;
        }
        float[] c = corners();
        Path frame = new Path();
        frame.moveTo(c[0], c[1]);
        frame.lineTo(c[2], c[3]);
        frame.lineTo(c[4], c[5]);
        frame.lineTo(c[6], c[7]);
        frame.close();
        canvas.drawPath(frame, framePaint);
        float r = handleRadius, m = handleRadius / 2;
        // delete: a cross
        canvas.drawCircle(c[0], c[1], r, handlePaint);
        canvas.drawLine(c[0] - m, c[1] - m, c[0] + m, c[1] + m, markPaint);
        canvas.drawLine(c[0] - m, c[1] + m, c[0] + m, c[1] - m, markPaint);
        // flip: a double-headed horizontal arrow
        canvas.drawCircle(c[2], c[3], r, handlePaint);
        canvas.drawLine(c[2] - m, c[3], c[2] + m, c[3], markPaint);
        canvas.drawLine(c[2] - m, c[3], c[2] - m / 2, c[3] - m / 2, markPaint);
        canvas.drawLine(c[2] - m, c[3], c[2] - m / 2, c[3] + m / 2, markPaint);
        canvas.drawLine(c[2] + m, c[3], c[2] + m / 2, c[3] - m / 2, markPaint);
        canvas.drawLine(c[2] + m, c[3], c[2] + m / 2, c[3] + m / 2, markPaint);
        // scale and rotate: a diagonal arrow
        canvas.drawCircle(c[4], c[5], r, handlePaint);
        canvas.drawLine(c[4] - m, c[5] - m, c[4] + m, c[5] + m, markPaint);
        canvas.drawLine(c[4] + m, c[5] + m, c[4], c[5] + m, markPaint);
        canvas.drawLine(c[4] + m, c[5] + m, c[4] + m, c[5], markPaint);
    }

    private boolean onHandle(float x, float y, float hx, float hy) {
        return Math.hypot(x - hx, y - hy) <= handleRadius * 1.5f;
    }

    private boolean onBody(float x, float y) {
        Matrix inverse = new Matrix();
        // Maps the touch back into bitmap pixels through the inverse transform, so a rotated
        // sticker is hit exactly on its turned rectangle, with edges counted as inside.
        updateMatrix().invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth() && p[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on ACTION_DOWN keeps the rest of that gesture away from this view, so
        // the parent can offer it to a view beneath.
        if (bitmap == null || MyFavouriteTextActivity.paintModeActive) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                // Handles are tested only in edit mode, in the order delete, flip, scale, so
                // delete wins when a sticker is small enough for handles to overlap. The body is
                // tested even outside edit mode, which is how a touch selects a sticker.
                if (isInEdit && onHandle(x, y, c[0], c[1])) {
                    if (operationListener != null) {
                        operationListener.onRemove();
                    }
                } else if (isInEdit && onHandle(x, y, c[2], c[3])) {
                    if (operationListener != null) {
                        operationListener.onFlip(bitmap);
                    }
                } else if (isInEdit && onHandle(x, y, c[4], c[5])) {
                    mode = MODE_SCALE_ROTATE;
                    // A press exactly on the centre gives a start distance of 0, and the move
                    // branch then skips scaling rather than divide by it.
                    startDistance = (float) Math.hypot(x - centerX, y - centerY);
                    startAngle = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
                    startScale = scale;
                    startRotation = rotation;
                } else if (onBody(x, y)) {
                    mode = MODE_DRAG;
                    lastX = x;
                    lastY = y;
                    if (operationListener != null) {
                        operationListener.onSelect(this);
                    }
                } else {
                    // only the sticker in edit lets go: a sticker above must not deselect the one being edited below it
                    if (isInEdit && operationListener != null) {
                        operationListener.onDeselect(this);
                    }
                    return false;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    centerX += x - lastX;
                    centerY += y - lastY;
                    lastX = x;
                    lastY = y;
                    moved = true;
                    invalidate();
                } else if (mode == MODE_SCALE_ROTATE && startDistance > 0) {
                    float distance = (float) Math.hypot(x - centerX, y - centerY);
                    // Keeps the longer side at least one handle diameter on screen. With a 24 px
                    // radius and a 400 px wide bitmap, minScale is 48 / 400 = 0.12.
                    float minScale = 2 * handleRadius / Math.max(bitmap.getWidth(), bitmap.getHeight());
                    // Scale follows the ratio of finger distances from the centre: starting at 100
                    // px with scale 1.5, moving out to 150 px gives 2.25.
                    scale = Math.max(minScale, startScale * distance / startDistance);
                    // Rotation adds the change in the finger's angle about the centre. When atan2
                    // wraps past 180 degrees the sum jumps by 360, which draws the same.
                    rotation = startRotation + (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX)) - startAngle;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                return true;
        }
        return true;
    }
}
