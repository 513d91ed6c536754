/*
 * Holds app-wide constants and a few mutable flags as static fields: the database file name, a
 * directory tree on external storage, a broadcast action name, and bankTable. Each bankTable row
 * gives a drawable, a numeric bank code, a bank name, and per-transaction, daily and monthly limit
 * texts. Row order does not follow the codes (the third row carries 7), so a row must be found by
 * its second column, not by its index.
 */
package cn.jalvevan.xyb.common.config;

import android.os.Environment;

import cn.jalvevan.xyb.R;

import java.io.File;

public class AppConfig {

    public static final int defaultValue = 0;
    public static final String databaseName = "xybtable.db";

    /**
     * Read once when the class is initialized. The directories below are plain strings built from
     * it, and nothing here creates them.
     */
    public static final String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String appDir = storageRoot + File.separator + "xyb";
    public static final String picDir = appDir + File.separator + "pic";
    public static final String updateDir = appDir + File.separator + "update";


    // 接受到推送事件名称
    public static final String messageAction = "com.jalvevan.message.action";

    // 银行卡图片、编号、名称以及限额信息
    public static final Object[][] bankTable = {
            {R.drawable.bank1, 1, "中国工商银行", "单笔：5万以下", "日:5万以下", "月：150万以下"},
            {R.drawable.bank2, 2, "中国农业银行", "单笔：2万以下", "日:2万以下", "月：60万以下"},
            {R.drawable.bank3, 7, "中国银行", "单笔：1万以下", "日:1万以下", "月：无限额"},
            {R.drawable.bank4, 3, "中国建设银行", "单笔：50万以下", "日:无限额", "月：无限额"},
            {R.drawable.bank5, 4, "招商银行", "单笔：1万以下", "日:1万以下", "月：无限制"},
            {R.drawable.bank6, 21, "浦发银行", "单笔：5000以下", "日:5000以下", "月：15万以下"},
            {R.drawable.bank7, 14, "光大银行", "单笔：50万以下", "日:无限额", "月：无限额"},
            {R.drawable.bank8, 15, "中国平安银行", "单笔：5万以下", "日:5万以下", "月：无限额"},
            {R.drawable.bank9, 11, "华夏银行", "单笔：50万以下", "日:100万以下", "月：无限额"},
            {R.drawable.bank10, 10, "兴业银行", "单笔：5万以下", "日:5万以下", "月：150万以下"},
            {R.drawable.bank11, 8, "中信银行", "单笔：50万以下", "日:100万以下", "月：无限额"},
            {R.drawable.bank12, 20, "中国邮政储蓄银行", "单笔：5000以下", "日:5000以下", "月：15万以下"},
            {R.drawable.bank13, 5, "民生银行", "单笔：50万以下", "日:100万以下", "月：3000万以下"},
            {R.drawable.bank14, 9, "广发银行", "单笔：50万以下", "日:无限额", "月：无限额"},
            {R.drawable.bank15, 6, "交通银行", "单笔：5万以下", "日:20万以下", "月：无限额"},
            {R.drawable.bank16, 12, "上海银行", "单笔：0.5万以下", "日:0.5万以下", "月：15万以下"},
            {R.drawable.bank17, 13, "北京银行", "单笔：2万以下", "日:2万以下", "月：60万以下"},
            {R.drawable.bank18, 22, "杭州银行", "单笔：5万以下", "日:5万以下", "月：150万以下"},
            {R.drawable.bank19, 23, "浙商银行", "单笔：0.5万以下", "日:0.5万以下", "月：15万以下"}};

    /**
     * Unlike the constants above, these three are non-final and shared by every reader in the
     * process. They start empty or false.
     */
    public static String lastValue = "";
    public static boolean initialized = false;
    public static boolean enabled = false;
}
