/*
 * One score entry: issueTypeStr, createTime and score, each returned unchanged by its getter;
 * nothing is computed here.
 */
package cn.jalvevan.xyb.volley.entity.my;

/**
 * 积分明细
 */
public class ScoreDetail {

	public String issueTypeStr;
	public String createTime;
	public int score;

	public String getIssueTypeStr() {
		return issueTypeStr;
	}

	public String getCreateTime() {
		return createTime;
	}

	public int getScore() {
		return score;
	}
}
