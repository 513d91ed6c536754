/*
 * Fixed Chinese interface labels for the avatar, photo source, and transfer or income actions,
 * held as public static constants.
 */
package cn.jalvevan.xyb.common.config;

public class CommonLabels {
	// 头像
	public static final String avatar = "头像";
	// 拍照
	public static final String takePhoto = "拍照";
	// 从相册选择
	public static final String chooseFromAlbum = "从相册选择";
	// 转入
	public static final String transferIn = "转入";
	// 转出
	public static final String transferOut = "转出";
	// 收益
	public static final String income = "收益";
}
