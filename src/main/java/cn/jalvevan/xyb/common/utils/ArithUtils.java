/*
 * Does money arithmetic by turning each double into a BigDecimal through its decimal string and
 * converting back. This way 0.1 + 0.2 gives 0.3 instead of 0.30000000000000004.
 */
package cn.jalvevan.xyb.common.utils;

import java.math.BigDecimal;

/** Exact decimal arithmetic on doubles, for money. */
public class ArithUtils {

	public static double add(double a, double b) {
		return new BigDecimal(Double.toString(a)).add(new BigDecimal(Double.toString(b))).doubleValue();
	}

	public static double sub(double a, double b) {
		return new BigDecimal(Double.toString(a)).subtract(new BigDecimal(Double.toString(b))).doubleValue();
	}

	public static double mul(double a, double b) {
		return new BigDecimal(Double.toString(a)).multiply(new BigDecimal(Double.toString(b))).doubleValue();
	}

	/** Rounded half up to 10 places. */
	public static double div(double a, double b) {
		// For example, 1 / 3 gives 0.3333333333. A divisor of 0 makes BigDecimal throw
		// ArithmeticException.
		return new BigDecimal(Double.toString(a)).divide(new BigDecimal(Double.toString(b)), 10,
				BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}
