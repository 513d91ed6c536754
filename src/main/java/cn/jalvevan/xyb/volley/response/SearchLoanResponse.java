/*
 * Holds the loan entries found by a search, as a public list field with accessors; the list stays
 * null until it is set.
 */
package cn.jalvevan.xyb.volley.response;

import cn.jalvevan.xyb.volley.entity.LoanInfo;

import java.util.List;

/**
 *  Description：搜索借款
 */
public class SearchLoanResponse extends BaseResponse{

	public List<LoanInfo> borrowApplys;

	public List<LoanInfo> getBorrowApplys() {
		return borrowApplys;
	}

	public void setBorrowApplys(List<LoanInfo> borrowApplys) {
		this.borrowApplys = borrowApplys;
	}

}
