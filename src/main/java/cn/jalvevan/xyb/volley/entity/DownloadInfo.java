/*
 * Public fields only; because they are ints, the positions and the size cap at 2,147,483,647.
 */
package cn.jalvevan.xyb.volley.entity;

/**
 * 下载信息：已下载到的位置，存于DownloadDao
 */
public class DownloadInfo {
	public int startPos;
	public int endPos;
	public int compeleteSize;
	public String url;
	public String version;
}
