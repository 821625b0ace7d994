/*
 * Read-only view of an image's size and its pixel data arrays.
 */
package lib;

public interface ImageFile {
	public int getWidth();
	public int getHeight();
	public byte[] getBytes();
	public double[] getDouble();
	
}
