/*
 * Reply holding the notification list privately; getNotifications returns the stored list
 * reference itself.
 */
package cn.jalvevan.xyb.volley.response;

import cn.jalvevan.xyb.volley.entity.NotificationInfo;

import java.util.List;

/**
 * 消息列表返回
 */
public class NotificationListResponse extends BaseResponse {

	private List<NotificationInfo> notifications;

	public List<NotificationInfo> getNotifications() {
		return notifications;
	}
}
