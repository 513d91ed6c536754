/*
 * Static helpers for device info, soft-keyboard control, list and directory sizing, number
 * formatting and version comparison. The number formatters take decimal strings and return "" or
 * "0.00" for empty input. formatMoney and formatMoneyGrouped first format with formatDecimal and
 * use isDigits to check whether the value rounds to a whole number. They then choose a grouped
 * whole-number pattern or a two-decimal pattern. showKeyboardDelayed hands a ShowKeyboardTask to a
 * one-shot timer.
 */
package cn.jalvevan.xyb.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

/**
 * App工具类
 *
 */
public class AppUtils {

    public static int defaultMode = 1;

    /**
     * 获取设备ID
     */
    public static String getDeviceId2(Context activity) {
        TelephonyManager deviceID = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = deviceID.getDeviceId();
        return imei;
    }

    /**
     * 获取设备MAC地址
     */
    public static String getMacAddress2(Context activity) {
        WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        String macAddress = info.getMacAddress();
        return macAddress;
    }

    /**
     * 获取打开系统网络设置界面的Intent
     */
    public static Intent getWirelessSettingsIntent() {
        // API levels above 10 use the public wireless-settings action. Level 10 and below target
        // the settings app's WirelessSettings component directly, with a VIEW action.
        if (Build.VERSION.SDK_INT > 10) {
            return new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        } else {
            Intent intent = new Intent();
            ComponentName component = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
            intent.setComponent(component);
            intent.setAction("android.intent.action.VIEW");
            return intent;
        }
    }

    /**
     * 隐藏软键盘
     */
    public static boolean hideSoftKeyboard(Context context) {

        // The context must be an Activity or this cast throws. Returns false when nothing has
        // focus, the focused view has no window token, or the input service is missing; otherwise
        // it returns whether the keyboard was hidden.
        Activity act = (Activity) context;
        View focusView = act.getCurrentFocus();
        if (focusView == null) {
            return false;
        }
        IBinder token = focusView.getWindowToken();
        if (token == null) {

            return false;
        }
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            return inputManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return false;
    }

    /**
     * 隐藏软键盘(可用于Dialog)
     */
    public static void hideKeyboard(Context context, View v) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 切换软键盘
     */
    public static void toggleKeyboard(Context context) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 定时器弹出软件盘
     */
    public static void showKeyboardDelayed(Context context, View v) {
        // Each call gets its own Timer, and finally cancels it after the single run, so its thread
        // ends even if showing the keyboard throws. The task runs on the timer thread after 200
        // ms.
        final Timer timer = new Timer();
        final TimerTask showTask = new ShowKeyboardTask(context, v);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    showTask.run();
                } finally {
                    timer.cancel();
                }
            }
        }, 200);
    }

    /**
     * Sums file lengths recursively through subdirectories. listFiles returns null for a plain
     * file or an unreadable path, and then that path's own length is used, so passing a file
     * returns its size. A directory holding a 10-byte file plus a subfolder with a 5-byte file
     * gives 15.
     */
    public static long getDirectorySize(File dir) {
        long size = 0L;
        File[] files = dir.listFiles();
        if (files != null) {
            for (int j = 0; j < files.length; j++) {
                if (files[j].isDirectory()) {
                    size += getDirectorySize(files[j]);
                } else {
                    size += files[j].length();
                }
            }
        } else {
            size = dir.length();
        }
        return size;
    }

    /**
     * 获取选择图片的地址
     */
    public static String getImagePathFromUri(ContentResolver resolver, Uri data) {
        String picturePath = null;
        try {
            // point to the selected image
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = resolver.query(data, filePathColumn, null, null, null);
            if (null != cursor) {
                try {
                    // With an empty cursor, getString throws CursorIndexOutOfBoundsException,
                    // which is caught below and yields null. A null cursor yields "" instead.
                    cursor.moveToFirst();
                    // get the path of the image
                    picturePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                } finally {
                    cursor.close();
                }
            } else {
                picturePath = "";
            }
        } catch (CursorIndexOutOfBoundsException ex) {
            System.out.println("捕获到读取SD卡图片错误");
            picturePath = null;
        }
        return picturePath;
    }

    /**
     * Sets the height to the sum of every item's unconstrained measured height plus one divider
     * between each pair. Three 100px items with 2px dividers give 304.
     */
    public static void setListViewHeightToContent(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = adapter.getCount(); i < len; i++) {
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    /**
     * Like the method above, but counts at most the first six items. Ten 80px items with 1px
     * dividers give 6*80 + 5 = 485.
     */
    public static void setListViewHeightCapped(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }

        int listLength = adapter.getCount();
        int count = listLength > 6 ? 6 : listLength;

        int totalHeight = 0;
        for (int i = 0; i < count; i++) {
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * (count - 1);
        listView.setLayoutParams(params);
    }

    /**
     * 保留两位小数（四舍五入）
     */
    public static String formatTwoDecimals(String value) {
        // Non-empty input that is not a number throws NumberFormatException. "#0.00" keeps the
        // leading zero, so "0.5" gives "0.50".
        return !TextUtils.isEmpty(value) ? new DecimalFormat("#0.00").format(Double.parseDouble(value)) : "";
    }

    /**
     * 保留两位小数（四舍五入）,输出整数 (有小数显示小数,没小数显示整数)
     */
    public static String formatDecimal(String value) {
        // Drops trailing zeros and keeps at most two decimals: "3.10" gives "3.1", and "3.00"
        // gives "3".
        return !TextUtils.isEmpty(value) ? new DecimalFormat("#.##").format(Double.parseDouble(value)) : "";
    }

    /**
     * Groups by thousands with no decimals: "1234567.8" gives "1,234,568".
     */
    public static String formatThousands(String value) {
        return !TextUtils.isEmpty(value) ? new DecimalFormat("###,##0").format(Double.parseDouble(value)) : "";
    }

    /**
     * Groups by thousands and keeps up to two decimals: "1234.5" gives "1,234.5".
     */
    public static String formatThousandsDecimal(String value) {
        return !TextUtils.isEmpty(value) ? new DecimalFormat("###,##0.##").format(Double.parseDouble(value)) : "";
    }

    /**
     * 判断应该保留的小数
     */
    public static String formatMoney(String value) {
        // Zero and empty input give "0.00". Negatives go to formatThousandsDecimal, so "-1234.5"
        // gives "-1,234.5". For positives, "1234.001" rounds to "1234" in formatDecimal, passes
        // isDigits and becomes "1,234", while "1234.5" fails the test and becomes "1,234.50".
        if (!TextUtils.isEmpty(value)) {
            double v = Double.parseDouble(value);
            if (v == 0.0D) {
                return "0.00";
            } else {
                if (v < 0) {
                    return formatThousandsDecimal(value);
                }
                String frm = formatDecimal(value);
                if (AppUtils.isDigits(frm)) {// 输出整数
                    return formatThousandsDecimal(value);
                }

                return formatGrouped2(value);
            }
        }
        return "0.00";
    }

    /**
     * 限制最后两位小数显示（四舍五入）
     */
    public static String formatScale2(String value) {
        // BigDecimal rounds half-up, so "2.345" gives "2.35". A value that rounds to zero, such as
        // "0.004", returns "0.00".
        BigDecimal bd = new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP);
        if (bd.doubleValue() == 0D) {
            return "0.00";
        } else {
            return bd + "";
        }
    }

    /**
     * 格式化金额，有逗号以及小数点
     */
    public static String formatMoneyGrouped(String value) {
        // Uses the same whole-number test as formatMoney but has no negative branch, and whole
        // values use formatThousands. "1234.001" gives "1,234", and "-5.5" gives "-5.50".
        if (!TextUtils.isEmpty(value)) {
            double v = Double.parseDouble(value);
            if (v == 0.0D) {
                return "0.00";
            } else {
                String frm = formatDecimal(value);
                if (AppUtils.isDigits(frm)) {// 输出整数
                    return formatThousands(value);
                }
                return formatGrouped2(value);
            }
        }
        return "0.00";
    }

    /**
     * 金额格式化，有逗号以及小数点
     */
    public static String formatGrouped2(String value) {
        return !TextUtils.isEmpty(value) ? new DecimalFormat("###,##0.00").format(Double.parseDouble(value)) : "";
    }

    public static boolean isDigits(String value) {
        // Accepts only one or more ASCII digits, so a minus sign, a decimal point or an empty
        // string fails.
        Pattern pattern = Pattern.compile("[0-9]+");
        return pattern.matcher(value).matches();
    }

    /**
     * 判断应用是否在后台运行
     */
    public static boolean isAppInBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Checks only the most recent task. Returns true when its top activity belongs to another
        // package, and false when it belongs to this app or no task is returned.
        List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
        if (!tasksInfo.isEmpty()) {
            ComponentName topActivity = tasksInfo.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 读取AndroidManifest中的meta-data值
     */
    public static String getMetaDataString(Context context, String metaName) {
        // Returns null for a null context, an empty name, a missing meta-data block or key, or a
        // package that cannot be found. The NameNotFoundException is printed, not thrown.
        String result = null;
        if (context == null || TextUtils.isEmpty(metaName)) {
            return result;
        }
        ApplicationInfo appInfo = null;
        try {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (appInfo != null && appInfo.metaData != null) {
                    result = appInfo.metaData.getString(metaName);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

	/**
	 * Compares two dotted version names part by part, as numbers where both parts are numbers; a
	 * missing part counts as 0.
	 */
	public static int compareVersion(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		// Stops at the first differing part, so "1.10" is greater than "1.9", and "2.0" is greater
		// than "1.99" at the first part.
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			String sa = i < pa.length ? pa[i].trim() : "0";
			String sb = i < pb.length ? pb[i].trim() : "0";
			int c;
			// If either part is not a long, both parts are compared as strings. "1.2a" against
			// "1.10" compares "2a" with "10" and is greater, since '2' sorts after '1'.
			try {
				c = Long.valueOf(sa).compareTo(Long.valueOf(sb));
			} catch (NumberFormatException e) {
				c = sa.compareTo(sb);
			}
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}
}
