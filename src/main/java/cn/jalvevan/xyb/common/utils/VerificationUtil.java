package cn.jalvevan.xyb.common.utils;

import java.util.regex.Pattern;

/** The input rules the screens check. */
public class VerificationUtil {

	/** An 11-digit mainland mobile number, starting with 1. */
	public static boolean isMobileNO(String mobile) {
		return mobile != null && Pattern.matches("^1\\d{10}$", mobile);
	}

	/** A login password: 6 to 16 letters or digits. */
	public static boolean isPwd(String pwd) {
		return pwd != null && Pattern.matches("^[A-Za-z0-9]{6,16}$", pwd);
	}

	public static boolean isNumber(String s) {
		return s != null && Pattern.matches("^\\d+(\\.\\d+)?$", s);
	}

	/** An SMS code: 4 to 6 digits. */
	public static boolean patternCode(String code) {
		return code != null && Pattern.matches("^\\d{4,6}$", code);
	}

	public static boolean isEmail(String email) {
		return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
	}

	public static boolean isHanzi(String s) {
		return s != null && Pattern.matches("^[\\u4e00-\\u9fa5]+$", s);
	}

	/** An 18-digit resident ID number with a valid birth date and check digit (GB 11643). */
	public static boolean IDCardValidate(String id) {
		if (id == null || !Pattern.matches("^\\d{17}[\\dXx]$", id)) {
			return false;
		}
		int month = Integer.parseInt(id.substring(10, 12));
		int day = Integer.parseInt(id.substring(12, 14));
		if (month < 1 || month > 12 || day < 1 || day > 31) {
			return false;
		}
		int[] weights = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * weights[i];
		}
		return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
	}
}
