/*
 * Exercises ImageLib against real files and a local HTTP server. It opens, scales and saves
 * pictures, and expects null rather than an exception for missing or undecodable input. It also
 * checks that every file opened is closed, and downloads text and pictures, where a dropped
 * connection must leave no partial file behind.
 */
package lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLibTest {

	/**
	 * Encodes a one-colour bitmap of the given size to PNG bytes in memory.
	 */
	private static byte[] png(int width, int height, int color) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	@Test
	public void opensScalesAndSavesImageFiles() throws Exception {
		File file = File.createTempFile("photo", ".png");
		Files.write(file.toPath(), png(6, 4, Color.BLUE));
		ImageLib lib = new ImageLib();

		Bitmap opened = lib.imageOpenAsBitmap(file.getPath());
		assertEquals(6, opened.getWidth());
		assertEquals(Color.BLUE, opened.getPixel(2, 2));
		// imageOpen returns a Drawable, here a BitmapDrawable over the decoded 6 by 4 image.
		assertEquals(4, ((BitmapDrawable) lib.imageOpen(file.getPath())).getBitmap().getHeight());
		// Scaling gives exactly the requested 3 by 2, which halves both sides.
		Bitmap scaled = lib.imageOpenAsBitmapScaled(file.getPath(), 3, 2);
		assertEquals(3, scaled.getWidth());
		assertEquals(2, scaled.getHeight());

		String missing = file.getPath() + ".gone";
		// A path that doesn't exist and a file holding text both give null from all three openers.
		assertNull(lib.imageOpenAsBitmap(missing));
		assertNull(lib.imageOpen(missing));
		assertNull(lib.imageOpenAsBitmapScaled(missing, 3, 2));
		File text = File.createTempFile("note", ".png");
		Files.write(text.toPath(), "not a picture".getBytes());
		assertNull(lib.imageOpenAsBitmap(text.getPath()));
		assertNull(lib.imageOpen(text.getPath()));
		assertNull(lib.imageOpenAsBitmapScaled(text.getPath(), 3, 2));

		File copy = File.createTempFile("copy", ".jpg");
		// The copy must decode again with the source's width.
		lib.saveBitmapAsFile(opened, copy.getPath());
		assertEquals(6, BitmapFactory.decodeFile(copy.getPath()).getWidth());

		// Each open and save closes the file it opened.
		int open = new File("/proc/self/fd").list().length;
		lib.imageOpenAsBitmap(file.getPath());
		lib.imageOpen(file.getPath());
		lib.imageOpenAsBitmapScaled(file.getPath(), 3, 2);
		lib.saveBitmapAsFile(opened, copy.getPath());
		assertEquals(open, new File("/proc/self/fd").list().length);
	}

	@Test
	public void downloadsTextAndImages() throws Exception {
		final byte[] picture = png(5, 3, Color.GREEN);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			byte[] body = path.equals("/note.txt") ? "first\nsecond\n".getBytes() : picture;
			if (path.equals("/cut.png")) {
				// The connection drops halfway through the picture.
				exchange.sendResponseHeaders(200, 0);
				exchange.getResponseBody().write(picture, 0, picture.length / 2);
				exchange.getResponseBody().flush();
				throw new IOException("dropped");
			}
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		// Downloads are expected under /sdcard/girl/, so /sdcard must exist on the test machine.
		new File("/sdcard").mkdirs();
		try {
			ImageLib lib = new ImageLib();
			// The two lines come back joined, with their newlines dropped.
			assertEquals("firstsecond", lib.getTextUrlStream(base + "note.txt"));
			assertEquals(5, lib.urlOpenAsBitmap(base + "pic.png").getWidth());
			// A body that isn't a picture decodes to null.
			assertNull(lib.urlOpenAsBitmap(base + "note.txt"));

			// imageSaveFromURL joins a base and a name, while imageSaveFromFullURL takes the whole
			// address and a separate local name. Both must write the bytes unchanged.
			lib.imageSaveFromURL(base, "pic.png");
			assertArrayEquals(picture, Files.readAllBytes(new File("/sdcard/girl/pic.png").toPath()));
			lib.imageSaveFromFullURL(base + "pic.png", "copy.png");
			assertArrayEquals(picture, Files.readAllBytes(new File("/sdcard/girl/copy.png").toPath()));
			// A body cut off partway must leave no file behind under either method.
			lib.imageSaveFromURL(base, "cut.png");
			assertFalse(new File("/sdcard/girl/cut.png").exists());
			lib.imageSaveFromFullURL(base + "cut.png", "cut2.png");
			assertFalse(new File("/sdcard/girl/cut2.png").exists());
		} finally {
			server.stop(0);
		}
	}
}
