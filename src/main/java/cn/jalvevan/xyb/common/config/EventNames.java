/*
 * Maps readable field names to event identifier strings for user actions across the app, such as
 * the profile icon, transfers into and out of products, account pages, the shake game and the side
 * bar. Every value starts with event_ and no value repeats, so one string is enough to tell which
 * action it names. The class has no methods and no state beyond these constants.
 */
package cn.jalvevan.xyb.common.config;

/**
 * Only the string values identify an event. Renaming a field changes nothing but Java references,
 * while editing a value yields a different identifier. The fields accountLianmen and
 * profileAlliance share the comment 联盟 yet hold different values, so choose by field, not by
 * comment.
 */
public class EventNames {
    // 我的头像
    public static final String myIcon = "event_my_icon";
    // 信息图标
    public static final String messageIcon = "event_message_icon";
    // 理财
    public static final String financing = "event_financing";
    // 理财转入
    public static final String financingIn = "event_financing_in";
    // 理财转出
    public static final String financingOut = "event_financing_out";
    // 安全
    public static final String safe = "event_safe";
    // 安全转入
    public static final String safeIn = "event_safe_in";
    // 安全转出
    public static final String safeOut = "event_safe_out";
    // 账户
    public static final String account = "event_accout";
    // 账户转入
    public static final String accountIn = "event_accout_in";
    // 账户转出
    public static final String accountOut = "event_accout_out";
    // 流水
    public static final String accountTrade = "event_account_trade";
    // 推荐
    public static final String accountRecommend = "event_account_recommend";
    // 联盟
    public static final String accountLianmen = "event_account_lianmen";
    // 卡券
    public static final String accountMycard = "event_account_mycard";
    // 提现
    public static final String accountGetCash = "event_account_getcash";
    // 充值
    public static final String accountRecharge = "event_account_recharge";
    // 新手引导
    public static final String newHandGuide = "event_new_hand_guide";

    // 联盟
    public static final String profileAlliance = "event_profile_alliance";
    // 借钱
    public static final String profileBorrow = "event_profile_borrow";
    // 定期宝投资
    public static final String productDqbInvest = "event_product_dqb_invest";
    // 收益卡片
    public static final String investIncomeCard = "event_invest_ income_card";
    // 立即投资
    public static final String investDoInvest = "event_invest_doinvest";
    // 注册成功
    public static final String registerSuccess = "event_register_success";
    // 实名认证成功
    public static final String realnameSuccess = "event_realname_success";

    // 摇一摇首页
    public static final String shakeGame = "event_shake_game";
    // 摇一摇去投资
    public static final String shakeGameToInvest = "event_shake_game_to_invest";
    // mis pos充值
    public static final String chargeMisPos = "event_charge_mis_pos";

    // 实名确认
    public static final String safeInfoRealName = "event_safe_info_real_name";
    // 实名绑卡
    public static final String safeInfoCardVerify = "event_safe_info_card_verify";

    // 摇一摇摇一次
    public static final String shakeOnce = "event_shake_once";
    // 摇一摇摇两次
    public static final String shakeTwice = "event_shake_twice";

    // 金融百宝箱
    public static final String financeBbg = "event_finance_bbg";

    //侧边栏qq
    public static final String sideBarQq = "event_side_bar_qq";
}
