/*
 * Holds shared constants for building and reading ISO 8583 style messages: field data-type codes,
 * fixed sizes, message flavours, PIN and card-entry flags, and a table of Chinese display texts
 * for response codes. Nothing here has behaviour; other code reads these values.
 */
package com.lannevex.landisdk.utils;

public class ISOMSGOperate {
    /**
     * Field data-type codes run from 0 to 6, and -1 marks a type that is not recognised.
     */
    public static final int TYPE_A = 0;
    public static final int TYPE_AN = 1;
    public static final int TYPE_ANS = 2;
    public static final int TYPE_N = 3;
    public static final int TYPE_B = 4;
    public static final int TYPE_Z = 5;
    public static final int TYPE_XN = 6;
    public static final int TYPE_UNKNOWN = -1;
    /**
     * NII is held as 3 digits and STAN as 6 digits, both fixed length.
     */
    public static final int NII_SIZE = 3;
    public static final int STAN_SIZE = 6;
    /**
     * 64 fields match one primary bitmap of DEFAULT_BITMAP_SZ = 8 bytes, since 8 × 8 = 64 bits
     * gives one bit per field.
     */
    public static final int MAX_ISO_FIELDS = 64;
    /**
     * Tells plain ISO 8583 apart from the B24 variant.
     */
    public final static int I_ISO_8583 = 1;
    public final static int I_ISO_B24 = 2;

    /**
     * 1 when the cardholder entered a PIN, 0 when not.
     */
    public static final int USER_INPUT_PIN = 1;
    public static final int USER_NOT_INPUT_PIN = 0;
    /**
     * Card-entry modes are distinct single bits (0x01, 0x02, 0x04, 0x08, 0x10), so several can be
     * ORed into one mask and tested with AND; for example SWIPE_MODE | INSERTION_MODE = 0x0C.
     */
    public static final int SWIPE_MODE = 0x04;
    public static final int MANUAL_MODE = 0x02;
    public static final int NO_CARD_MODE = 0x10;
    public static final int INSERTION_MODE = 0x08;
    public static final int WAVE_MODE = 0x01;

    public static final int DEFAULT_BITMAP_SZ = 8;
    /**
     * The index is the response code. Entries 0 to 99 give the text for two-digit codes, so index
     * 51 reads insufficient balance and 55 reads wrong PIN. Codes with no specific meaning fall
     * back to "ISO 错误 #nn". Entries 100 to 105 are local conditions: unknown code, key update
     * failure, connection failure, send failure, receive failure and user cancel. There are 106
     * entries, so a negative index or one above 105 throws.
     */
    public static String[] srISOMsg = new String[]{
            "交易成功",    //0
            "请与银行联系",  //1
            "ISO 错误 #02",  //2
            "无效商户",    //3
            "ISO 错误 #04",  //4
            "不批准交易",  //5
            "ISO 错误 #06",  //6
            "ISO 错误 #07",  //7
            "请与银行联系",  //8
            "ISO 错误 #09",  //9
            "ISO 错误 #10",  //10
            "ISO 错误 #11",  //11
            "无效交易",    //12
            "无效金额",    //13
            "无此卡号",   //14
            "发卡行错误",  //15
            "ISO 错误 #16",  //16
            "ISO 错误 #17",  //17
            "ISO 错误 #18",  //18
            "稍后重做交易", //19
            "ISO 错误 #20",  //20
            "不做任何处理", //21
            "ISO 错误 #22",  //22
            "ISO 错误 #23",  //23
            "ISO 错误 #24",  //24
            "无此交易",    //25
            "重复交易",    //26
            "ISO 错误 #27",  //27
            "交易无法处理", //28
            "文件更新不成功", //29
            "格式错误",   //30
            "ISO 错误 #31",  //31
            "ISO 错误 #32",  //32
            "到期卡, 请没收", //33
            "舞弊嫌疑, 请没收", //34
            "联系保安，没收卡", //35
            "ISO 错误 #36",  //36
            "联系卡中心，没收卡", //37
            "密码错误次数已满", //38
            "无此账户",    //39
            "非法功能",    //40
            "遗失卡, 请没收", //41
            "无一般账",    //42
            "被盗卡, 请没收", //43
            "无投资账",    //44
            "ISO 错误 #45",  //45
            "ISO 错误 #46",  //46
            "ISO 错误 #47",  //47
            "ISO 错误 #48",  //48
            "ISO 错误 #49",  //49
            "ISO 错误 #50",  //50
            "余额不足",    //51
            "ISO 错误 #52",  //52
            "ISO 错误 #53",  //53
            "过期卡",     //54
            "正常卡, 密码不符", //55
            "无卡记录",    //56
            "持卡人无效交易", //57
            "终端无效交易",  //58
            "舞弊嫌疑",    //59
            "请查询银行",    //60
            "超限额",     //61
            "受限制卡",   //62
            "违反安全保密规定", //63
            "初始账额不正确", //64
            "交易次数超限",  //65
            "ISO 错误 #66",  //66
            "请留起此卡",  //67
            "ISO 错误 #68",  //68
            "ISO 错误 #69",  //69
            "ISO 错误 #70",  //70
            "ISO 错误 #71",  //71
            "ISO 错误 #72",  //72
            "ISO 错误 #73",  //73
            "ISO 错误 #74",  //74
            "超过密码次数",  //75
            "ISO 错误 #76",  //76
            "结账不平",      //77
            "止付卡",       //78
            "非法账户",      //79
            "交易拒绝",      //80
            "卡已作废", //81
            "ISO 错误 #82",  //82
            "ISO 错误 #83",  //83
            "联网暂断，重做交易",//84
            "ISO 错误 #85",   //85
            "ISO 错误 #86",   //86
            "PIN密钥同步错",     //87
            "MAC密钥同步错",    //88
            "ISO 错误 #89",    //89
            "交易拒绝，请插卡交易", //90
            "交易超时", //91
            "重做交易或电话授权",  //92
            "ISO 错误 #93",  //93
            "重复交易", //94
            "结账不平，上送交易", //95
            "系统异常",       //96
            "终端号错误",      //97
            "暂与发卡行失去联系", //98
            "请输入密码重试", //99
            "未知响应码",    //100
            "密钥更新失败",        //101
            "与服务器连接失败",       //102
            "数据发送失败",  //103
            "接收失败",    //104
            "用户取消" //105
    };
}
