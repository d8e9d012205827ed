package com.zenrotor.zenrotor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像. An ImageView that draws its image clipped to a circle: the image is scaled to cover
 * the view (centre crop) and the circle's diameter is the smaller side of the view, inside the
 * padding. Any way of setting the image (resource, bitmap, drawable) is drawn round.
 */
public class CircleImageView extends ImageView {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix shaderMatrix = new Matrix();
	/** Drawable the cached bitmap was made from; a new drawable makes a new bitmap. */
	private Drawable bitmapSource;
	private Bitmap bitmap;

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int left = getPaddingLeft();
		int top = getPaddingTop();
		int width = getWidth() - left - getPaddingRight();
		int height = getHeight() - top - getPaddingBottom();
		Bitmap source = getBitmap(width, height);
		if (source == null || width <= 0 || height <= 0) {
			return;
		}
		// Centre crop: scale so the image covers the whole area, then centre it.
		float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
		shaderMatrix.setScale(scale, scale);
		shaderMatrix.postTranslate(left + (width - source.getWidth() * scale) / 2f,
				top + (height - source.getHeight() * scale) / 2f);
		BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(shaderMatrix);
		paint.setShader(shader);
		canvas.drawCircle(left + width / 2f, top + height / 2f, Math.min(width, height) / 2f, paint);
	}

	/**
	 * The current drawable as a bitmap, or null when there is none. A drawable that is not a
	 * bitmap (a colour, a shape) is drawn into a bitmap of its own size, or of the view's size when
	 * it has none.
	 */
	private Bitmap getBitmap(int width, int height) {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			bitmapSource = null;
			bitmap = null;
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		if (drawable != bitmapSource || bitmap == null) {
			int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
			int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
			if (w <= 0 || h <= 0) {
				return null;
			}
			bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, w, h);
			drawable.draw(canvas);
			bitmapSource = drawable;
		}
		return bitmap;
	}
}
