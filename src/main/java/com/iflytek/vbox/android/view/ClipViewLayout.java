/*
 * Draws a square crop frame over an image and keeps one Matrix that maps the bitmap into view
 * coordinates. That matrix drives the on-screen image, the checks after each gesture and the final
 * crop. onSizeChanged sets the frame and resets the matrix, setImageSrc swaps the bitmap and
 * resets it again, and both drag and pinch end in keepCovered. getClippedBitmap redraws the bitmap
 * with the same matrix, offset to the frame, so the output matches what the user sees.
 */
package com.iflytek.vbox.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * 头像裁剪：图片可单指拖动、双指缩放，居中的正方形框内是裁剪区域，框外变暗。
 * 图片始终铺满裁剪框，裁出的就是框内看到的部分。
 */
public class ClipViewLayout extends FrameLayout {
    private final ImageView imageView;
    /**
     * Bitmap-to-view transform, shared by the ImageView, keepCovered and getClippedBitmap.
     */
    private final Matrix matrix = new Matrix();
    private final RectF clipRect = new RectF();
    private final Paint maskPaint = new Paint();
    private final ScaleGestureDetector scaleDetector;
    private Bitmap bitmap;
    /**
     * Last pointer position, used to turn ACTION_MOVE events into drag deltas.
     */
    private float lastX, lastY;

    public ClipViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Black with alpha 0x99, roughly 60% opaque, for the area outside the frame.
        maskPaint.setColor(0x99000000);
        setWillNotDraw(false);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales about the fingers' midpoint. keepCovered may then scale up further if the
                // image no longer fills the frame.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                keepCovered();
                return true;
            }
        });
    }

    /**
     * 读不到图片时保持空白，getClippedBitmap 返回 null。
     */
    public void setImageSrc(Uri uri) {
        bitmap = null;
        if (uri != null) {
            try {
                InputStream in = getContext().getContentResolver().openInputStream(uri);
                if (in != null) {
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                }
            } catch (Exception e) {
                bitmap = null;
            }
        }
        imageView.setImageBitmap(bitmap);
        resetMatrix();
    }

    /**
     * 裁剪框内的图片，大小与屏幕上的框相同。
     */
    public Bitmap getClippedBitmap() {
        if (bitmap == null || clipRect.isEmpty()) {
            return null;
        }
        // In a 1000x800 view the frame is (180,80)–(820,720), so the result is 640x640. The
        // translate moves the frame's corner to the origin.
        Bitmap result = Bitmap.createBitmap((int) clipRect.width(), (int) clipRect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.translate(-clipRect.left, -clipRect.top);
        canvas.drawBitmap(bitmap, matrix, null);
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 裁剪框边长取宽高较小者的 80%
        float side = Math.min(w, h) * 0.8f;
        // For w=1000 and h=800, side is 640 and the frame spans (180,80)–(820,720).
        clipRect.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
        resetMatrix();
    }

    private void resetMatrix() {
        matrix.reset();
        if (bitmap != null && !clipRect.isEmpty()) {
            // Uses a center-crop scale, the larger of the two ratios, so that both sides cover the
            // frame. A 1280x960 bitmap in a 640 frame gets max(0.5, 0.667) = 0.667, giving about
            // 853x640, and is then shifted so its center sits on the frame's center.
            float scale = Math.max(clipRect.width() / bitmap.getWidth(), clipRect.height() / bitmap.getHeight());
            matrix.postScale(scale, scale);
            matrix.postTranslate(clipRect.centerX() - bitmap.getWidth() * scale / 2,
                    clipRect.centerY() - bitmap.getHeight() * scale / 2);
        }
        imageView.setImageMatrix(matrix);
    }

    /**
     * 缩放或拖动后把图片放大、挪回，保证裁剪框内没有空白。
     */
    private void keepCovered() {
        if (bitmap == null) {
            return;
        }
        RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(bounds);
        // Scales up about the frame's center first, then maps the bounds again so that the shift
        // below uses the new size.
        if (bounds.width() < clipRect.width() || bounds.height() < clipRect.height()) {
            float scale = Math.max(clipRect.width() / bounds.width(), clipRect.height() / bounds.height());
            matrix.postScale(scale, scale, clipRect.centerX(), clipRect.centerY());
            bounds.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(bounds);
        }
        float dx = 0, dy = 0;
        // The bounds are now at least as large as the frame, so only one horizontal and one
        // vertical condition can hold, and each pulls that edge back to the frame.
        if (bounds.left > clipRect.left) dx = clipRect.left - bounds.left;
        if (bounds.right < clipRect.right) dx = clipRect.right - bounds.right;
        if (bounds.top > clipRect.top) dy = clipRect.top - bounds.top;
        if (bounds.bottom < clipRect.bottom) dy = clipRect.bottom - bounds.bottom;
        matrix.postTranslate(dx, dy);
        imageView.setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Drags only with one finger and outside a pinch. The position is still recorded
                // during a pinch, so the next drag starts without a jump.
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepCovered();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        // Returns true even for ACTION_DOWN, so this view keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // 框外四周画半透明遮罩
        Path mask = new Path();
        // The two rectangles wind in opposite directions, so under the default non-zero fill rule
        // the frame is left as a hole. This runs after the children, so the mask is drawn over the
        // image.
        mask.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        mask.addRect(clipRect, Path.Direction.CCW);
        canvas.drawPath(mask, maskPaint);
    }
}
