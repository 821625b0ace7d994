/*
 * Checks ImageFilter.accept: a directory passes, and file names pass only with a jpg, jpeg (in any
 * case), ppm or pnm extension. png, a bare extension and a trailing dot all fail.
 */
package lib;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class ImageFilterTest {

	@Test
	public void acceptsFoldersAndImageNamesOnly() {
		ImageFilter filter = new ImageFilter();
		assertTrue(filter.accept(new File(System.getProperty("java.io.tmpdir"))));
		for (String name : new String[] {"a.jpg", "b.JPEG", "c.ppm", "d.pnm"}) {
			assertTrue(name, filter.accept(new File(name)));
		}
		for (String name : new String[] {"a.png", ".jpg", "photo."}) {
			assertFalse(name, filter.accept(new File(name)));
		}
	}
}
