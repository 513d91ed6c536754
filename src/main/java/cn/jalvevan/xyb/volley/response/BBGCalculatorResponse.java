/*
 * Reply carrying three rates and a list of calculated income rows; the rates are stored values and
 * the list is not computed from them here.
 */
package cn.jalvevan.xyb.volley.response;

import cn.jalvevan.xyb.volley.entity.CalculatorInfo;
import java.util.List;

public class BBGCalculatorResponse extends BaseResponse {

	private double baseRate;
	private double maxRate;
	private double padRate;
	private List<CalculatorInfo> incomeList;

	public double getBaseRate() {
		return baseRate;
	}

	public double getMaxRate() {
		return maxRate;
	}

	public double getPadRate() {
		return padRate;
	}

	public List<CalculatorInfo> getIncomeList() {
		return incomeList;
	}
}
