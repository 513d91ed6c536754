/*
 * Checks the strings two chart value formatters give for sample values: point labels always show
 * two decimals, as in 0.00 and 4.25, and group 1234 as 1,234, while axis labels are whole numbers
 * followed by " %".
 */
package cn.jalvevan.xyb.financing;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.jalvevan.xyb.common.ChartValueFormatter;
import cn.jalvevan.xyb.common.PercentValueFormatter;

/** The value formatters of the current box's rate chart. */
@RunWith(RobolectricTestRunner.class)
public class ChartFormattersTest {

	@Test
	public void pointValuesKeepTwoDecimalsAndGroupWholeNumbers() {
		ChartValueFormatter f = new ChartValueFormatter();
		assertEquals("0.00", f.a(0f, null, 0, null));
		assertEquals("4.25", f.a(4.25f, null, 0, null));
		assertEquals("1,234", f.a(1234f, null, 0, null));
	}

	@Test
	public void axisLabelsAreWholePercents() {
		PercentValueFormatter f = new PercentValueFormatter();
		// 4.6 is expected to round up to "5 %", and 1200 to be grouped like the point labels.
		assertEquals("5 %", f.a(4.6f, null, 0, null));
		assertEquals("1,200 %", f.a(1200f, null));
	}
}
