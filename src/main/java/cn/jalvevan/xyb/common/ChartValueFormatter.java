/*
 * Implements i by converting the float to its string form and formatting it with AppUtils. Zero
 * gives "0.00", and values that round to a whole number are grouped: 2000f gives "2,000". Other
 * values keep up to two decimals without grouping: 1234.5f gives "1234.5".
 */
package cn.jalvevan.xyb.common;

import android.text.TextUtils;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.e.i;
import com.github.mikephil.charting.l.j;

import java.text.DecimalFormat;

/**
 * Chart value formatter
 */
public class ChartValueFormatter implements i {
	private DecimalFormat decimalFormat;

	public ChartValueFormatter() {
		decimalFormat = new DecimalFormat("#.##");// 保留两位小数
	}

	@Override
	public String a(float value, Entry entry, int iDatasets, j viewPortHandler) {
		String val = "" + value;
		if (!TextUtils.isEmpty(val)) {
			double v = Double.parseDouble(val);
			if (v == 0.0D) {
				return "0.00";
			} else {
				String frm = AppUtils.formatDecimal(val);
				if (AppUtils.isDigits(frm)) {// 输出整数
					return AppUtils.formatThousandsDecimal(val);
				}
				return AppUtils.formatDecimal(val);
			}
		}
		return "0.00";
	}
}
