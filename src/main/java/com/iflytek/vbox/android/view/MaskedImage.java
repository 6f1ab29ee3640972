/*
 * Abstract image view that clips its drawn image to the alpha of a mask bitmap supplied by a
 * subclass. The image is drawn into an offscreen layer, the mask is drawn over it with DST_IN, and
 * the layer is then composited back.
 */
package com.iflytek.vbox.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

public abstract class MaskedImage extends ImageView {

	public MaskedImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MaskedImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MaskedImage(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The layer isolates the masking, so DST_IN affects only this view's pixels and not what
		// was already on the canvas.
		final int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(),
				null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
						| Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
						| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
						| Canvas.CLIP_TO_LAYER_SAVE_FLAG);
		super.onDraw(canvas);
		if (null == paint) {
			paint = new Paint();
		}
		Xfermode mode = xfermode;
		Bitmap mask = getMaskBitmap();
		paint.setXfermode(mode);
		// DST_IN keeps the image only where the mask is opaque, scaled by the mask's alpha; the
		// mask is drawn unscaled at the top left.
		canvas.drawBitmap(mask, 0, 0, paint);
		canvas.restoreToCount(saveCount);
	}

	/**
	 * Called on every draw; areas the returned bitmap does not cover end up transparent.
	 */
	public abstract Bitmap getMaskBitmap();

	private Paint paint;
	/**
	 * Shared by all instances, while the paint is created per view on its first draw.
	 */
	private final static Xfermode xfermode = new PorterDuffXfermode(
			PorterDuff.Mode.DST_IN);

}
