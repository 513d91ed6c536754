package cn.jalvevan.xyb.common.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The input rules the screens check. */
public class VerificationUtil {

	/** An 11-digit mainland mobile number, starting with 1. */
	public static boolean isMobileNO(String mobile) {
		return mobile != null && Pattern.matches("^1\\d{10}$", mobile);
	}

	/** A login password: 6 to 20 letters, digits or underscores. */
	public static boolean isPwd(String pwd) {
		return pwd != null && Pattern.matches("^\\w{6,20}$", pwd);
	}

	public static boolean isNumber(String s) {
		return s != null && Pattern.matches("^\\d+(\\.\\d+)?$", s);
	}

	/** The code (4 to 6 digits) in an SMS text, or "" when it holds none. */
	public static String patternCode(String text) {
		Matcher m = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)").matcher(text == null ? "" : text);
		return m.find() ? m.group() : "";
	}

	public static boolean isEmail(String email) {
		return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
	}

	public static boolean isHanzi(String s) {
		return s != null && Pattern.matches("^[\\u4e00-\\u9fa5]+$", s);
	}

	/**
	 * Checks an 18-digit resident ID number (birth date and check digit, GB 11643): "" when it is
	 * valid, otherwise the message to show.
	 */
	public static String IDCardValidate(String id) {
		if (id == null || !Pattern.matches("^\\d{17}[\\dXx]$", id)) {
			return "身份证号码应为18位";
		}
		int month = Integer.parseInt(id.substring(10, 12));
		int day = Integer.parseInt(id.substring(12, 14));
		if (month < 1 || month > 12 || day < 1 || day > 31) {
			return "身份证号码中的出生日期无效";
		}
		int[] weights = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * weights[i];
		}
		return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17)) ? "" : "身份证号码校验位不正确";
	}
}
