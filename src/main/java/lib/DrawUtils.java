package lib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

public class DrawUtils {

	/**
	 * Draws src into dst, scaled to fill all of dst with its aspect ratio kept and centred; what
	 * falls outside dst is clipped.
	 */
	public static void convertSizeClip(Bitmap src, Bitmap dst) {
		// The larger ratio makes the scaled picture cover dst in both directions. For example, a
		// 100x50 src in a 40x40 dst gives scale max(0.4, 0.8) = 0.8 and size 80x40. Then left =
		// -20, so 20 pixels are clipped on each side.
		float scale = Math.max((float) dst.getWidth() / src.getWidth(),
				(float) dst.getHeight() / src.getHeight());
		float w = src.getWidth() * scale;
		float h = src.getHeight() * scale;
		float left = (dst.getWidth() - w) / 2;
		float top = (dst.getHeight() - h) / 2;
		Canvas canvas = new Canvas(dst);
		canvas.drawBitmap(src, null, new RectF(left, top, left + w, top + h), new Paint(Paint.FILTER_BITMAP_FLAG));
	}

	/**
	 * Brightness of a colour, weighted for the eye: 0 for black, 255 for white; alpha is ignored.
	 */
	public static int brightness(int color) {
		// The weights add up to 1000, so white gives 255*1000/1000 = 255 and grey 128 gives 128.
		// Pure red gives 76.
		return (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
	}
}
