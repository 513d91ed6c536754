/*
 * Reply holding the list of branch banks; the public field and getBranchs return the same list.
 */
package cn.jalvevan.xyb.volley.response;

import cn.jalvevan.xyb.volley.entity.BranchBankInfo;
import java.util.List;

/**
 * bank/branch
 */
public class BranchBankListResponse extends BaseResponse {

	public List<BranchBankInfo> branchs;

	public List<BranchBankInfo> getBranchs() {
		return branchs;
	}
}
