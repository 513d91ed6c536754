/*
 * One detail-list row: text fields plus an int streamTypeStr; reward has no getter and is read as
 * a public field.
 */
package cn.jalvevan.xyb.volley.entity;

/**
 * 红包明细
 */
public class SleepRewardAccountDetailList {

	public String issueTypeStr;
	public String createTime;
	public int streamTypeStr;
	public String reward;

	public String getIssueTypeStr() {
		return issueTypeStr;
	}

	public String getCreateTime() {
		return createTime;
	}

	public int getStreamTypeStr() {
		return streamTypeStr;
	}
}
