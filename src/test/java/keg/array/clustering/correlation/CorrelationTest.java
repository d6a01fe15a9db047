/*
 * Checks that culc_correl_control uses every value of both lists whatever Data.demention holds:
 * 1,2,3 against 3,2,4 gives 1/√(2·2) = 0.5, and 1,2 against 2,1 gives -1.
 */
package keg.array.clustering.correlation;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CorrelationTest {

	@Test
	public void correlationUsesEveryValueOfTheRatioLists() {
		Data.demention = 2;
		assertEquals(0.5, Correlation_culc.culc_correl_control(new String[] { "1", "2", "3" }, new String[] { "3", "2", "4" }), 1e-9);
		Data.demention = 3;
		assertEquals(-1.0, Correlation_culc.culc_correl_control(new String[] { "1", "2" }, new String[] { "2", "1" }), 1e-9);
	}
}
