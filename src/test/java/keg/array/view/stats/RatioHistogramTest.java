/*
 * Checks the down, non and up regulated counts of ratios against threshold 2.0.
 */
package keg.array.view.stats;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class RatioHistogramTest {

	@Test
	public void countsEachSideWhenNoRatioLiesBetweenTheThresholds() {
		StatDataController sdc = new StatDataController();
		sdc.getRatioHistgramData(new double[] { 0.2, 0.3, 3.0, 4.0 }, 2.0, 10);
		assertArrayEquals(new int[] { 2, 0, 2 }, sdc.getRegulatedINF());
	}

	@Test
	public void countsDownNonAndUp() {
		StatDataController sdc = new StatDataController();
		sdc.getRatioHistgramData(new double[] { 0.2, 0.3, 1.0, 1.2, 1.5, 3.0 }, 2.0, 10);
		// The order is down, non, up: 0.2 and 0.3 fall below, 1.0 to 1.5 between, and only 3.0
		// reaches 2.0.
		assertArrayEquals(new int[] { 2, 3, 1 }, sdc.getRegulatedINF());
	}
}
