/*
 * Valid JSON that is not an object, such as an array, also yields an empty JSONObject.
 */
package cn.jalvevan.xyb.framework.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析支付SDK返回的JSON串；无法解析时返回空对象
 */
public class JsonResponseParser {

	public static JSONObject parse(String json) {
		try {
			return new JSONObject(json);
		} catch (JSONException e) {
			return new JSONObject();
		}
	}
}
