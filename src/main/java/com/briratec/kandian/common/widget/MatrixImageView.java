/*
 * Image view for cropping: setDrawable sets the frame size and switches to matrix scaling, and
 * initMatrix, run again on every size change, centres the frame and fits the image to the view
 * without going below the scale that covers the frame. Touches then drag or pinch-zoom the shared
 * matrix, and after each move keepFrameCovered pulls scale and position back so the frame stays
 * filled. onDraw shades the area around the frame, and getCropImage redraws the drawable through
 * the same matrix into a frame-sized bitmap.
 */
package com.briratec.kandian.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 裁剪头像用的图片控件：单指拖动、双指缩放图片，中间是固定的裁剪框，
 * 框外加暗色遮罩；图片始终盖满裁剪框。getCropImage返回框内的图像。
 */
public class MatrixImageView extends ImageView {

    /**
     * One finger drags, two zoom; NONE ignores moves until the next ACTION_DOWN.
     */
    private static final int NONE = 0, DRAG = 1, ZOOM = 2;

    private final Matrix matrix = new Matrix();
    private final RectF frame = new RectF();
    /**
     * Reused on every move so no objects are allocated per touch event.
     */
    private final RectF tmp = new RectF();
    private final float[] values = new float[9];
    private final Paint shadePaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int frameWidth, frameHeight;// 裁剪框大小(px)
    /**
     * Smallest allowed scale, at which the image just covers the frame in its tighter direction.
     */
    private float minScale;
    private int mode = NONE;
    /**
     * Last touch point and last finger spacing; each move applies only the change since the
     * previous event.
     */
    private float lastX, lastY, lastDist;

    public MatrixImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadePaint.setColor(0x99000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /**
     * @param drawable 图片
     * @param frameWidthDp 裁剪框宽(dp)
     * @param frameHeightDp 裁剪框高(dp)
     */
    public void setDrawable(Drawable drawable, int frameWidthDp, int frameHeightDp) {
        float density = getResources().getDisplayMetrics().density;
        // Rounded to whole pixels, e.g. 200 dp at density 2.0 gives 400.
        frameWidth = (int) (frameWidthDp * density + 0.5f);
        frameHeight = (int) (frameHeightDp * density + 0.5f);
        setScaleType(ScaleType.MATRIX);
        setImageDrawable(drawable);
        // Before layout the view has zero size, so initMatrix returns early and runs again from
        // onSizeChanged.
        initMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initMatrix();
    }

    private void initMatrix() {
        Drawable d = getDrawable();
        int w = getWidth(), h = getHeight();
        // frameWidth of 0 means setDrawable has not run yet.
        if (d == null || w == 0 || h == 0 || frameWidth == 0) {
            return;
        }
        // The frame is limited to the view: a 400 px frame in a 300 px wide view becomes 300 px
        // wide.
        float fw = Math.min(frameWidth, w), fh = Math.min(frameHeight, h);
        frame.set((w - fw) / 2, (h - fh) / 2, (w + fw) / 2, (h + fh) / 2);
        int dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
        // Drawables with no intrinsic size report -1; the frame is still set, but the matrix is
        // left as it was.
        if (dw <= 0 || dh <= 0) {
            return;
        }
        // Cover scale: a 1000x500 image and a 400x400 frame give max(0.4, 0.8) = 0.8, so the short
        // side fills the frame.
        minScale = Math.max(fw / dw, fh / dh);
        // Fits the whole image in the view, raised to minScale when needed: in a 1080x1600 view
        // the same image fits at 1.08, above 0.8.
        float scale = Math.max(Math.min((float) w / dw, (float) h / dh), minScale);
        matrix.setScale(scale, scale);
        matrix.postTranslate((w - dw * scale) / 2, (h - dh * scale) / 2);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before setup, touches fall through to ImageView.
        if (getDrawable() == null || frame.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = DRAG;
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastDist = spacing(event);
                // A second finger starts zooming only when the first two are more than 10 px
                // apart; otherwise the first finger keeps dragging.
                if (lastDist > 10) {
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                } else if (mode == ZOOM && event.getPointerCount() > 1) {
                    float dist = spacing(event);
                    if (dist > 10) {
                        // Factor from the change in spacing: 200 px growing to 220 px gives 1.1,
                        // applied about the midpoint of the two fingers.
                        float s = dist / lastDist;
                        matrix.postScale(s, s, (event.getX(0) + event.getX(1)) / 2,
                                (event.getY(0) + event.getY(1)) / 2);
                        lastDist = dist;
                    }
                }
                // Runs after every move so no single event can leave the frame uncovered.
                keepFrameCovered();
                setImageMatrix(matrix);
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting either finger of a pinch ends the gesture; the remaining finger does not
                // drag until a new ACTION_DOWN.
                mode = NONE;
                break;
        }
        return true;
    }

    private float spacing(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 0;
        }
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    // 不允许缩得比裁剪框小，也不允许拖出裁剪框
    private void keepFrameCovered() {
        matrix.getValues(values);
        // Zooming below minScale is undone by scaling up about the frame centre; reading only the
        // x scale works because every scale applied here is uniform.
        if (values[Matrix.MSCALE_X] < minScale) {
            float s = minScale / values[Matrix.MSCALE_X];
            matrix.postScale(s, s, frame.centerX(), frame.centerY());
        }
        Drawable d = getDrawable();
        tmp.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // Maps the drawable's bounds through the matrix to get the image rectangle in view
        // coordinates.
        matrix.mapRect(tmp);
        float dx = 0, dy = 0;
        // A gap on one side is closed by shifting exactly that far; since the image is at least as
        // large as the frame, closing one side cannot open the other.
        if (tmp.left > frame.left) {
            dx = frame.left - tmp.left;
        } else if (tmp.right < frame.right) {
            dx = frame.right - tmp.right;
        }
        if (tmp.top > frame.top) {
            dy = frame.top - tmp.top;
        } else if (tmp.bottom < frame.bottom) {
            dy = frame.bottom - tmp.bottom;
        }
        matrix.postTranslate(dx, dy);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frame.isEmpty()) {
            return;
        }
        int w = getWidth(), h = getHeight();
        // Four non-overlapping rectangles, above, below, left and right of the frame, keep the
        // shade even.
        canvas.drawRect(0, 0, w, frame.top, shadePaint);
        canvas.drawRect(0, frame.bottom, w, h, shadePaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, shadePaint);
        canvas.drawRect(frame.right, frame.top, w, frame.bottom, shadePaint);
        canvas.drawRect(frame, borderPaint);
    }

    /**
     * 裁剪框内的图像，大小与裁剪框相同(px)。
     */
    public Bitmap getCropImage() {
        Drawable d = getDrawable();
        if (d == null || frame.isEmpty()) {
            return null;
        }
        // Frame size rounded to pixels, equal to frameWidth and frameHeight unless the view was
        // smaller.
        Bitmap bitmap = Bitmap.createBitmap(Math.round(frame.width()), Math.round(frame.height()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White shows through wherever the drawable is transparent.
        canvas.drawColor(Color.WHITE);
        // Moving the origin to the frame's corner and then applying the view matrix reproduces
        // what is shown inside the frame.
        canvas.translate(-frame.left, -frame.top);
        canvas.concat(matrix);
        d.draw(canvas);
        return bitmap;
    }
}
