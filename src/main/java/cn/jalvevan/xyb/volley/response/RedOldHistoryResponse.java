/*
 * Reply carrying sleep reward account detail entries as a public list, with no getter.
 */
package cn.jalvevan.xyb.volley.response;

import cn.jalvevan.xyb.volley.entity.SleepRewardAccountDetailList;
import java.util.List;

/**
 * user/account/getSleepRewardAccountDetail
 */
public class RedOldHistoryResponse extends BaseResponse {

	public List<SleepRewardAccountDetailList> sleepRewardAccountDetailList;
}
