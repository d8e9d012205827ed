/*
 * Static helpers that turn each double into its decimal text, load that into BigDecimal, do the
 * operation there and convert the result back to double.
 */
package com.zenrotor.zenrotor.helper;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 精确的加减除（用BigDecimal，避免double直接运算的误差，如 0.1 + 0.2）
 */
public class ArithHelper {

	/** 除法保留的小数位数 */
	private static final int DIV_SCALE = 2;

	public static double add(double v1, double v2) {
		// Double.toString gives the shortest decimal form, so 0.1 becomes exactly 0.1 rather than
		// the long binary value new BigDecimal(0.1) would hold.
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.add(b2).doubleValue();
	}

	public static double sub(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.subtract(b2).doubleValue();
	}

	/**
	 * v1 / v2，四舍五入保留两位小数，如 1234 / 1000 = 1.23
	 */
	public static double div(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		// A zero v2 throws ArithmeticException. For example, 2 / 3 gives 0.67 under HALF_UP.
		return b1.divide(b2, DIV_SCALE, RoundingMode.HALF_UP).doubleValue();
	}
}
