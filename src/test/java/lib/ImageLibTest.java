package lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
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
		assertEquals(4, ((BitmapDrawable) lib.imageOpen(file.getPath())).getBitmap().getHeight());
		Bitmap scaled = lib.imageOpenAsBitmapScaled(file.getPath(), 3, 2);
		assertEquals(3, scaled.getWidth());
		assertEquals(2, scaled.getHeight());

		String missing = file.getPath() + ".gone";
		assertNull(lib.imageOpenAsBitmap(missing));
		assertNull(lib.imageOpen(missing));
		assertNull(lib.imageOpenAsBitmapScaled(missing, 3, 2));

		File copy = File.createTempFile("copy", ".jpg");
		lib.saveBitmapAsFile(opened, copy.getPath());
		assertEquals(6, BitmapFactory.decodeFile(copy.getPath()).getWidth());
	}

	@Test
	public void downloadsTextAndImages() throws Exception {
		final byte[] picture = png(5, 3, Color.GREEN);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = exchange.getRequestURI().getPath().equals("/note.txt")
					? "first\nsecond\n".getBytes() : picture;
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		new File("/sdcard").mkdirs();
		try {
			ImageLib lib = new ImageLib();
			assertEquals("firstsecond", lib.getTextUrlStream(base + "note.txt"));
			assertEquals(5, lib.urlOpenAsBitmap(base + "pic.png").getWidth());

			lib.imageSaveFromURL(base, "pic.png");
			assertArrayEquals(picture, Files.readAllBytes(new File("/sdcard/girl/pic.png").toPath()));
			lib.imageSaveFromFullURL(base + "pic.png", "copy.png");
			assertArrayEquals(picture, Files.readAllBytes(new File("/sdcard/girl/copy.png").toPath()));
		} finally {
			server.stop(0);
		}
	}
}
