/*
 * Decodes an image file and turns each pixel into its darkness, stored as alpha on black, then
 * exposes the size and per-pixel arrays through ImageFile. The constructor calls readImageBitmap,
 * which fills width, height, bytes and doubles. loadFromBitmap runs the same conversion on a
 * Bitmap it is given and returns the pixels, without changing those fields. Both methods also
 * build a local State holding the masks and bitmaps.
 */
package lib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;

public class JPGFile implements ImageFile {

	/**
	 * A pixel whose alpha (255 minus brightness) is below this value gets paint-mask 1; with 0xE0
	 * = 224, that means a brightness of 32 or more.
	 */
	private static final int ALPHA_THRESHOLD = 0xE0;
	
	private static class State {
		private byte[] _paintMask;
		private byte[] _workingMask;
		private int[] _pixels;
		private Bitmap _outlineBitmap;
		private Bitmap _paintedBitmap;
		private int _width;
		private int _height;
		private int _color;
	}
	
	private String filename = null;
	private int width = 0;
	private int height = 0;
	private byte[] bytes = null;
	private double[] doubles = null;
	
	public JPGFile(String filename) throws FileNotFoundException, IOException {
			
		this.filename  = filename;
		// Decoding happens in the constructor, so a missing or undecodable file makes construction
		// fail with FileNotFoundException.
		readImageBitmap(filename);
	}

	public void readImageBitmap(String filename) throws FileNotFoundException {
		Bitmap originalOutlineBitmap = BitmapFactory.decodeFile(filename);
		if (originalOutlineBitmap == null) throw new FileNotFoundException(filename + " is missing or not an image");
		
		State newState = new State();

		int w = originalOutlineBitmap.getWidth();
		int h = originalOutlineBitmap.getHeight();
		newState._width = w;
		this.width = w;
		this.height = h;
		newState._height = h;
		int pixelCount = w * h;
		
		Bitmap resizedBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		DrawUtils.convertSizeClip(originalOutlineBitmap, resizedBitmap);
		
		newState._outlineBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		newState._paintMask = new byte[w * h];
		final int progressInterval = 90;
		int[] pixels = new int[w * h];
		resizedBitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		for (int progress = 0; progress < progressInterval; progress++) {
			// Pixels are walked in 90 slices, and the long cast keeps progress * pixelCount from
			// overflowing int. With 100 pixels, slice 0 covers [0,1), slice 1 covers [1,2) and
			// slice 89 covers [98,100), so every index is visited once.
			int iStart = (int) ((long) progress * pixelCount / progressInterval);
			int iEnd = (int) ((long) (progress + 1) * pixelCount/ progressInterval);
			for (int i = iStart; i < iEnd; i++) {
			    final int alpha = 255 - DrawUtils.brightness(pixels[i]);
			    newState._paintMask[i] = (alpha < ALPHA_THRESHOLD ? (byte)1 : (byte)0);
			    // Colour bits are dropped: the pixel becomes black with alpha equal to its
			    // darkness, e.g. brightness 55 gives alpha 200, stored as 0xC8000000.
			    pixels[i] = alpha << 24;
			}
		}
		newState._outlineBitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		newState._paintedBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		newState._paintedBitmap.eraseColor(0xFFFFFFFF);
		newState._workingMask = new byte[w * h];
		newState._pixels = new int[w * h];
		Arrays.fill(newState._pixels, 0xFFFFFFFF);
				
		this.bytes = new byte[pixels.length];
		this.doubles = new double[pixels.length];
		for (int i = 0; i < bytes.length; i++) {
		   bytes[i] = (byte)(pixels[i] & 0xFF);
		   // doubles keep the packed signed int, so 0xC8000000 becomes -939524096, while bytes
		   // keep only the lowest 8 bits.
		   doubles[i] = pixels[i];
		}
	}

	public int[] loadFromBitmap(Bitmap originalOutlineBitmap) {
		State newState = new State();

		int w = originalOutlineBitmap.getWidth();
		int h = originalOutlineBitmap.getHeight();
		newState._width = w;
		newState._height = h;
		int pixelCount = w * h;
		Bitmap resizedBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		DrawUtils.convertSizeClip(originalOutlineBitmap, resizedBitmap);
		newState._outlineBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		newState._paintMask = new byte[w * h];
		final int progressInterval = 90;
		int[] pixels = new int[w * h];
		resizedBitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		for (int progress = 0; progress < progressInterval; progress++) {
			int iStart = (int) ((long) progress * pixelCount / progressInterval);
			int iEnd = (int) ((long) (progress + 1) * pixelCount/ progressInterval);
			for (int i = iStart; i < iEnd; i++) {
			    final int alpha = 255 - DrawUtils.brightness(pixels[i]);
			    newState._paintMask[i] = (alpha < ALPHA_THRESHOLD ? (byte)1 : (byte)0);
			    pixels[i] = alpha << 24;
			}
		}
		newState._outlineBitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		newState._paintedBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		newState._paintedBitmap.eraseColor(0xFFFFFFFF);
		newState._workingMask = new byte[w * h];
		newState._pixels = new int[w * h];
		Arrays.fill(newState._pixels, 0xFFFFFFFF);
		
		// The returned pixels use the same alpha-only encoding as readImageBitmap, and the
		// object's fields stay as the constructor left them.
		return pixels;
	}

	@Override
	public int getHeight() {
		return height;
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public byte[] getBytes() {
		return bytes;
	}

	@Override
	public double[] getDouble() {
		return doubles;
	}
}
