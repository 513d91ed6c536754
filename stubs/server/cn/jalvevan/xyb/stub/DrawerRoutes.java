package cn.jalvevan.xyb.stub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The stand-in server's paths for drawer, safety tab, messages, about, update, feedback. */
public class DrawerRoutes {

	/** Messages, newest first: maps of type, title, content, createdDate, webContent. */
	public static final List<Map<String, Object>> notifications = new CopyOnWriteArrayList<Map<String, Object>>();
	/** Feedback received: content, contactNo, userId and the uploaded files' bytes under "files". */
	public static final List<Map<String, Object>> feedbacks = new CopyOnWriteArrayList<Map<String, Object>>();
	/** The file served as the APK under the path "apk/xyb.apk", and the Range header of each request for it. */
	public static volatile byte[] apk = new byte[0];
	public static final List<String> apkRanges = new CopyOnWriteArrayList<String>();
	/** When set, a ranged request for the APK waits for it before it is answered (a slow network). */
	public static volatile CountDownLatch apkGate;

	static void register() {
		// The platform's totals on the safety tab: all users' orders in 亿元 and their balances in 万元.
		StubServer.on("safe/statis", req -> {
			double balances = 0;
			for (Map<String, Object> u : StubServer.users.values()) {
				balances += AccountRoutes.num(u.get("balance"));
			}
			return StubServer.ok("totalInvestAmount", String.valueOf(FinancingRoutes.totalInvested() / 100000000),
					"depositAmount", String.valueOf(balances / 10000));
		});
		StubServer.on("notification", req -> {
			int page = Integer.parseInt(req.get("page"));
			int size = Integer.parseInt(req.get("pageSize"));
			int from = Math.min(page * size, notifications.size());
			return StubServer.ok("notifications",
					new ArrayList<Map<String, Object>>(notifications.subList(from, Math.min(from + size, notifications.size()))));
		});
		StubServer.on("bonus/apply", req -> {
			Map<String, Object> u = req.user();
			if (u == null) {
				throw new StubServer.Fail("请先登录");
			}
			String reason = req.get("reason");
			if (reason == null || reason.trim().length() < 4) {
				throw new StubServer.Fail("申请理由不能少于4个字");
			}
			u.put("bonusState", 1);
			u.put("bonusReason", reason);
			return null;
		});
		StubServer.on("feedback/save", req -> {
			Map<String, Object> fb = multipart(req);
			if (fb.get("content") == null || ((String) fb.get("content")).isEmpty()) {
				throw new StubServer.Fail("请输入反馈内容");
			}
			feedbacks.add(fb);
			return null;
		});
		StubServer.on("apk/xyb.apk", req -> {
			String range = req.headers.getFirst("Range");
			apkRanges.add(String.valueOf(range));
			byte[] file = apk;
			if (range == null || !range.startsWith("bytes=")) {
				return file;
			}
			if (apkGate != null) {
				apkGate.await(10, TimeUnit.SECONDS);
			}
			String[] r = range.substring(6).split("-");
			int start = Integer.parseInt(r[0]);
			int end = r.length > 1 && !r[1].isEmpty() ? Math.min(Integer.parseInt(r[1]), file.length - 1) : file.length - 1;
			return Arrays.copyOfRange(file, Math.min(start, end + 1), end + 1);
		});
	}

	/** Reads a multipart/form-data body: text parts by name, file parts as byte[] under "files". */
	private static Map<String, Object> multipart(StubServer.Req req) throws Exception {
		Map<String, Object> fields = new HashMap<String, Object>();
		List<byte[]> files = new ArrayList<byte[]>();
		fields.put("files", files);
		fields.put("userId", req.get("userId"));
		String type = req.contentType == null ? "" : req.contentType;
		int b = type.indexOf("boundary=");
		if (b < 0) {
			throw new StubServer.Fail("not a multipart request");
		}
		String body = new String(req.body, "ISO-8859-1");
		String boundary = "--" + type.substring(b + 9).replace("\"", "");
		for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
			int headEnd = part.indexOf("\r\n\r\n");
			if (headEnd < 0) {
				continue;
			}
			String head = part.substring(0, headEnd);
			String value = part.substring(headEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
			int n = head.indexOf("name=\"");
			String name = head.substring(n + 6, head.indexOf('"', n + 6));
			if (head.contains("filename=")) {
				files.add(value.getBytes("ISO-8859-1"));
			} else {
				fields.put(name, new String(value.getBytes("ISO-8859-1"), "UTF-8"));
			}
		}
		return fields;
	}
}
