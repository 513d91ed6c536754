/*
 * Formats values as whole numbers grouped by thousands, followed by " %". Both a methods, for i
 * and k, use the same DecimalFormat, so 12345.6f becomes "12,346 %".
 */
package cn.jalvevan.xyb.common;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.e.i;
import com.github.mikephil.charting.e.k;
import com.github.mikephil.charting.l.j;

import java.text.DecimalFormat;

public class PercentValueFormatter implements i, k {

    /**
     * decimalformat object that formats the float value
     */
    protected DecimalFormat decimalFormat;

    public PercentValueFormatter() {
        this.decimalFormat = new DecimalFormat("###,###,##0");
    }

    /**
     * Constructor that takes the format to use
     */
    public PercentValueFormatter(DecimalFormat format) {
        // The given format object is stored as is and replaces the default pattern for both a
        // methods.
        this.decimalFormat = format;
    }

    @Override
    public String a(float value, Entry entry, int dataSetIndex, j viewPortHandler) {
        return decimalFormat.format(value) + " %";
    }


    @Override
    public String a(float value, YAxis axis) {
        return decimalFormat.format(value) + " %";
    }

}
