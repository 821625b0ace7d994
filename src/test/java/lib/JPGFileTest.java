/*
 * Checks that JPGFile reads a picture into one value per pixel, in row order, derived from how
 * dark each pixel is. It also checks that loadFromBitmap gives the same numbers for a bitmap,
 * handles a very large one, and that a missing file throws.
 */
package lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JPGFileTest {

	@Test
	public void readsAnImageFileIntoItsOutline() throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.WHITE);
		bitmap.setPixel(0, 0, Color.BLACK);
		bitmap.setPixel(1, 0, Color.rgb(128, 128, 128));
		bitmap.setPixel(2, 1, Color.BLACK);
		File file = File.createTempFile("outline", ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		ImageFile image = new JPGFile(file.getPath());
		assertEquals(3, image.getWidth());
		assertEquals(2, image.getHeight());
		// Dark pixels keep a high alpha, light ones none: (255 - brightness) << 24.
		double[] outline = {255 << 24, 127 << 24, 0, 0, 0, 255 << 24};
		assertArrayEquals(outline, image.getDouble(), 0);
		assertEquals(6, image.getBytes().length);

		int[] pixels = ((JPGFile) image).loadFromBitmap(bitmap);
		for (int i = 0; i < outline.length; i++) {
			assertEquals(outline[i], pixels[i], 0);
		}

		// A 24-megapixel photo: every chunk, the last one too, is converted.
		Bitmap photo = Bitmap.createBitmap(6000, 4000, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.WHITE);
		pixels = ((JPGFile) image).loadFromBitmap(photo);
		assertEquals(0, pixels[pixels.length - 1]);

		try {
			new JPGFile(file.getPath() + ".gone");
			fail();
		} catch (FileNotFoundException expected) {
		}
	}
}
