/*
 * Reply with a list of ZZYInfo entries, a project id and two int counts, rest and used, all
 * private with getters only.
 */
package cn.jalvevan.xyb.volley.response;

import cn.jalvevan.xyb.volley.entity.ZZYInfo;
import java.util.List;

/** 周周盈投资机会 shaker/prizes/zzy? */
public class ZZYCountResponse extends BaseResponse {
	private List<ZZYInfo> zzyInfos;
	private String projectId;
	private int restCount;
	private int usedCount;

	public List<ZZYInfo> getZzyInfos() {
		return zzyInfos;
	}

	public String getProjectId() {
		return projectId;
	}

	public int getRestCount() {
		return restCount;
	}

	public int getUsedCount() {
		return usedCount;
	}
}
