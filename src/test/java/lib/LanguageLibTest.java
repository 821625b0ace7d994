/*
 * Checks which string resource ViewResult.result picks for a score. Zero and negative scores each
 * have their own text, positive scores fall into named bands with two texts each, and
 * LanguageLib.getString chooses between a band's two texts.
 */
package lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syterio.R;
import com.syterio.ViewResult;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LanguageLibTest {

	@Test
	public void scoresMapToATextOfTheirBand() {
		ViewResult view = new ViewResult();
		assertEquals(R.string.result_0, view.result(0));
		assertEquals(R.string.result_minus, view.result(-5));
		assertBand(view.result(1), R.string.result_0_10_1, R.string.result_0_10_2);
		// A band's upper bound is inclusive: 40 stays in 30 to 40 while 41 moves up. 150, past the
		// last band, still gets 90 to 100.
		assertBand(view.result(40), R.string.result_30_40_1, R.string.result_30_40_2);
		assertBand(view.result(41), R.string.result_40_50_1, R.string.result_40_50_2);
		assertBand(view.result(90), R.string.result_80_90_1, R.string.result_80_90_2);
		assertBand(view.result(150), R.string.result_90_100_1, R.string.result_90_100_2);
		// A key with no matching resource falls back to result_0.
		assertEquals(R.string.result_0, LanguageLib.getString("result_200_300"));

		// Both texts of a band come up.
		Set<Integer> seen = new HashSet<Integer>();
		// If the pick between two texts is even, 200 draws miss one of them only with a chance of
		// 2 in 2^200.
		for (int i = 0; i < 200; i++) {
			seen.add(LanguageLib.getString("result_60_70"));
		}
		assertEquals(new HashSet<Integer>(Arrays.asList(R.string.result_60_70_1, R.string.result_60_70_2)), seen);
	}

	private static void assertBand(int text, int first, int second) {
		assertTrue(text == first || text == second);
	}
}
