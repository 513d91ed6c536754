/*
 * Builds the server addresses the app uses from one base URL chosen once. getInstance lazily
 * creates a single UrlConfig, whose constructor picks the api and xsd base pair for a hard-set
 * UrlType and then lets the xyb.api.url system property replace the api base. The static URL
 * fields below are computed during class initialization by calling getInstance and appending a
 * fixed path, so they freeze whatever base was in force at that moment. The short path constants
 * ending in ? are left for callers to join to a base and extend with query parameters.
 */
package cn.jalvevan.xyb.common.config;

/**
 * Url配置类 <br/>
 * 单例模式创建Url配置类实例
 */
public class UrlConfig {
	// Api接口基路径(开发/测试/产品)
	public static final String developApiUrl = "http://192.168.1.189:8080/app/";
	/**
	 * Base URLs end with a slash and the paths below have none at the start, so plain
	 * concatenation forms the full address.
	 */
	public static final String testApiUrl = "https://apptest.lendapp.example/";
	public static final String productApiUrl = "https://app.lendapp.example/";

	// xsd接口基路径(开发/测试/产品)
	public static final String developXsdUrl = "http://192.168.1.190:8080/xyb-xsd-web/";
	/**
	 * xsdBaseUrl is set from one of these three. No URL field in this class uses it; every one is
	 * built from apiBaseUrl.
	 */
	public static final String testXsdUrl = "http://loan.test.lendapp.example/";
	public static final String productXsdUrl = "http://d.lendapp.example/";

	// Api接口分支路径
	// 首页
	public static final String indexPath = "index?";
	// 产品
	public static final String ccProductsPath = "invest/cc/products?";
	/**
	 * The trailing ? readies the path for query pairs: apiBaseUrl + productsPath yields the base
	 * followed by invest/products?.
	 */
	public static final String productsPath = "invest/products?";
	public static final String caListPath = "invest/ca/list?";
	// 产品列表历史记录
	public static final String productsHistoryPath = "invest/products/history?";
	// 我的活期宝
	public static final String hqbMyPath = "invest/hqb/my?";
	// 账户安全
	public static final String safeIndexPath = "safe/index?";
	
	// ----------------------------------------------------
	private static UrlConfig instance = null;

	/**
	 * Each constant selects the develop, test or product pair of base URLs in the constructor.
	 */
	public enum UrlType {
		DevelopUrlType, 
		TestUrlType, 
		ProductUrlType
	}

	/**
	 * These instance fields start at the product bases and are overwritten by the constructor, so
	 * they are meant to be read through getInstance.
	 */
	public String apiBaseUrl = productApiUrl;// Api接口基路径
	public String xsdBaseUrl = productXsdUrl;// xsd接口基路径

	/**
	 * 私有构造方法，按当前Url类型初始化基路径
	 */
	private UrlConfig() {
		// 当前使用的Url类型
		UrlType urlType = UrlType.ProductUrlType;
		// urlType is a local fixed at ProductUrlType, so switching environments means editing that
		// assignment. With it, apiBaseUrl becomes productApiUrl and xsdBaseUrl becomes
		// productXsdUrl before the property check.
		if (urlType == UrlType.DevelopUrlType) {
			apiBaseUrl = developApiUrl;// Api接口基路径
			xsdBaseUrl = developXsdUrl;// xsd接口基路径
		} else if (urlType == UrlType.TestUrlType) {
			apiBaseUrl = testApiUrl;// Api接口基路径
			xsdBaseUrl = testXsdUrl;// xsd接口基路径
		} else if (urlType == UrlType.ProductUrlType) {
			apiBaseUrl = productApiUrl;// Api接口基路径
			xsdBaseUrl = productXsdUrl;// xsd接口基路径
		}
		// The setting xyb.api.url, when given, points the app at another server (the stand-in).
		apiBaseUrl = System.getProperty("xyb.api.url", apiBaseUrl);
	}

	/**
	 * 获取单例实例
	 * 
	 * @return UrlConfig(Url配置实例)
	 */
	public synchronized static UrlConfig getInstance() {
		// The synchronized static method locks on the class, so concurrent first calls still run
		// the constructor once. xyb.api.url is read only in that constructor and replaces
		// apiBaseUrl alone; xsdBaseUrl keeps its chosen value. The property must therefore be set
		// before the first call, which happens during class initialization when the first URL
		// field below is computed. Reading a compile-time constant such as indexPath does not
		// trigger that initialization.
		if (null == instance) {
			// Static initializers run in text order, and the = null initializer of instance sits
			// above every field that calls getInstance. Moving such a field above it would let
			// that later assignment discard the instance already built, and a second UrlConfig
			// would be created.
			instance = new UrlConfig();
		}

		// Callers get the same object each time, so writes to its public fields reach all later
		// readers. The static URL fields already computed keep their old text.
		return instance;
	}

	// ----------------------------------------------------
	// xsd联系人推送接口
	public static final String contactsPushUrl = UrlConfig.getInstance().apiBaseUrl + "xsd/contacts/push?";

	// 用户指引url
	public static final String userGuideUrl = getInstance().apiBaseUrl + "web/user/guide?userId=";

	// 借款
	public static final String borrowUrl = getInstance().apiBaseUrl + "html/app_borrow.html";
	// 投资
	public static final String buyProductUrl = getInstance().apiBaseUrl + "html/app_buy_product.html";
	// 提现
	public static final String drawMoneyUrl = getInstance().apiBaseUrl + "html/app_draw_money.html";
	// 登陆
	public static final String loginUrl = getInstance().apiBaseUrl + "html/app_login.html";
	// 充值
	public static final String rechargeUrl = getInstance().apiBaseUrl + "html/app_recharge.html";
	// 注册
	public static final String signupUrl = getInstance().apiBaseUrl + "html/app_signup.html";
	// 服务协议
	public static final String protocolUrl = getInstance().apiBaseUrl + "html/app_protocol.html";
	// cc协议
	public static final String ccProtocolUrl = getInstance().apiBaseUrl + "html/app_cc_protocol.html";
	// 借款协议
	public static final String borrowProtocolUrl = getInstance().apiBaseUrl + "html/app_borrow_protocol.html";
	// 关于我们
	public static final String aboutUrl = getInstance().apiBaseUrl + "html/app_about.html";
	// 团队风采
	public static final String teamUrl = getInstance().apiBaseUrl + "html/app_team.html";
	// 安全保障
	public static final String safeUrl = getInstance().apiBaseUrl + "html/app_safe.html";
	// 我的会员
	public static final String vipUrl = getInstance().apiBaseUrl + "html/1.3/xyb-vip.html";
	// 会员说明
	public static final String vipExplainUrl = getInstance().apiBaseUrl + "html/vip-explain.html";
	// 服务
	public static final String serviceUrl = getInstance().apiBaseUrl + "html/1.3/xyb-servise.html";
	// 联盟规则
	public static final String allianceRulesUrl = getInstance().apiBaseUrl + "html/appAllianceRules.html";
	// 红包说明
	public static final String bonusRulesUrl = getInstance().apiBaseUrl + "html/appBonusRules.html";
	// 产品介绍
	public static final String productIntroUrl = getInstance().apiBaseUrl + "html/appProductIntro.html";
	// 现金券使用规则
	public static final String cashUseRulesUrl = getInstance().apiBaseUrl + "html/appCashUseRules.html";
	// 指南
	public static final String guideUrl = getInstance().apiBaseUrl + "html/appGuide.html";
	// 卡券使用规则
	public static final String cardUseRulesUrl = getInstance().apiBaseUrl + "html/appCardUseRules.html";
	// 活期宝说明
	public static final String hqbIntroUrl = getInstance().apiBaseUrl + "html/appHqbIntro.html";
	// 积分说明
	public static final String scoreIntroUrl = getInstance().apiBaseUrl + "html/appScoreIntro.html";
	// mpos协议
	public static final String mposProtocolUrl = getInstance().apiBaseUrl + "html/mpos-protocol.html";
	// 银行卡限额
	public static final String bankLimitUrl = getInstance().apiBaseUrl + "web/bankLimit";
	// mpos银行列表
	public static final String mposBankListUrl = getInstance().apiBaseUrl + "html/mpos-bank-list.html#nav3";
	// mpos充值规则
	public static final String redRuleUrl = getInstance().apiBaseUrl + "html/mpos-recharge-rule.html";
	// 提现说明
	public static final String withdrawExplainUrl = getInstance().apiBaseUrl + "html/app-withdraw-explain.html";
	// 周规则
	public static final String weekRulesUrl = getInstance().apiBaseUrl + "html/appWeekRules.html";
	// 会员协议
	public static final String vipServiceProtocolUrl = getInstance().apiBaseUrl + "html/app_vip_service_protocol.html";
	// zzy协议
	public static final String zzyProtocolUrl = getInstance().apiBaseUrl + "html/app_zzy_protocol.html";
	// ca协议
	public static final String caProtocolUrl = getInstance().apiBaseUrl + "html/app_ca_protocol.html";
	// hqb协议
	public static final String hqbProtocolUrl = getInstance().apiBaseUrl + "html/app_hqb_protocol.html";
	// 摇一摇活动规则
	public static final String mobileShakeRuleUrl = getInstance().apiBaseUrl + "html/app-mobileShake-rule.html";

	// 实名认证说明
	public static final String authNameExplainUrl = getInstance().apiBaseUrl + "html/app-authName-explain.html";
	// 登录说明
	public static final String loginExplainUrl = getInstance().apiBaseUrl + "html/app-login-explain.html";
	// 新手任务规则说明
	public static final String newUserTaskRuleUrl = getInstance().apiBaseUrl + "html/app-newUser-task-rule.html";
	// 转让规则说明
	public static final String assignRuleUrl = getInstance().apiBaseUrl + "html/app-assign-rule.html";
	// fico分
	public static final String ficoUrl = getInstance().apiBaseUrl + "html/1.3/xyb-fico.html";

	// 安全保障
	public static final String safeProtectionUrl = getInstance().apiBaseUrl + "html/safe/app-safe-protection.html";

	// 风险控制
	public static final String safeRiskControlUrl = getInstance().apiBaseUrl + "html/safe/app-safe-risk-control.html";

	/**
	 * Like its neighbours, this is a final string built once from apiBaseUrl. Under the product
	 * base it becomes productApiUrl followed by html/safe/app-safe-data-security.html.
	 */
	public static final String safeDataSecurityUrl = getInstance().apiBaseUrl + "html/safe/app-safe-data-security.html";

	// 关于我们
	public static final String safeAboutUsUrl = getInstance().apiBaseUrl + "html/safe/app-safe-aboutus.html";
	// 安全专家
	public static final String safeSpecialistUrl = getInstance().apiBaseUrl + "html/safe/app-safe-specialist.html";

	public static final String safeCeoUrl = getInstance().apiBaseUrl + "html/safe/app-safe-ceo.html";
	public static final String safePartnerUrl = getInstance().apiBaseUrl + "html/safe/app-safe-partner.html";

	public static final String safeRulesUrl = getInstance().apiBaseUrl + "html/safe/app-safe-rules.html";
	// 赎回说明
	public static final String redemptionExplainUrl = getInstance().apiBaseUrl + "html/app-redemption-explain.html";
	/**
	 * Protocol pages use underscores in their file names while many explain pages use hyphens, so
	 * copy each path exactly when adding a sibling.
	 */
	public static final String bbgProtocolUrl = getInstance().apiBaseUrl + "html/app_bbg_protocol.html";


	// 理财资讯
	public static final String financingNewsUrl = getInstance().apiBaseUrl + "html/app_A_financing_news.html";
	//资金存管资讯
	public static final String fundsDepositNewsUrl = getInstance().apiBaseUrl + "html/app_funds_deposit_news.html";

	//安保
	public static final String safeWebUrl = UrlConfig.getInstance().apiBaseUrl + "web/safe";


	// CFCA
	public static final String safeCfcaUrl = getInstance().apiBaseUrl + "html/safe/app-safe-cfca.html";

	// 合同
	public static final String safeContractUrl = getInstance().apiBaseUrl + "html/safe/app-safe-contract.html";

	// CEO视频
	public static final String ceoVideoUrl = getInstance().apiBaseUrl + "html/safe/app-ceo-video.html";

	// 风险提示
	public static final String riskWarnUrl = getInstance().apiBaseUrl + "html/app_risk_warn.html";

	// 月报
	public static final String safeMonthlyUrl = getInstance().apiBaseUrl + "html/safe/app-safe-monthly.html";

	// 个人征信
	public static final String personCreditUrl = getInstance().apiBaseUrl + "html/safe/app-person-credit.html";

	// FICO分
	public static final String safeFicoUrl = getInstance().apiBaseUrl + "html/safe/app-safe-fico.html";

	// 小额消费贷款
	public static final String perSmallUrl = getInstance().apiBaseUrl + "html/safe/app-per-small.html";

	// vc公告
	public static final String vcNewsUrl = getInstance().apiBaseUrl + "html/safe/app-vc-news.html";

	// 资金存管
	public static final String fundDepositUrl = getInstance().apiBaseUrl + "html/safe/app-fund-deposit.html";

	// 安全专家
	public static final String safeSpecialistAltUrl = getInstance().apiBaseUrl + "html/safe/app-safe-specialist.html";
	// 邀请注册
	public static final String signupCodeUrl = getInstance().apiBaseUrl + "web/user/signup?code=";

	/*=========活动相关========*/
	public static final String activity1Url = getInstance().apiBaseUrl + "html/app_activity_1.html";
	/**
	 * The activity pages differ only by their number, 1 to 5. A new one needs its own field,
	 * because nothing here builds the name from an index.
	 */
	public static final String activity2Url = getInstance().apiBaseUrl + "html/app_activity_2.html";
	public static final String activity3Url = getInstance().apiBaseUrl + "html/app_activity_3.html";
	public static final String activity4Url = getInstance().apiBaseUrl + "html/app_activity_4.html";
	public static final String activity5Url = getInstance().apiBaseUrl + "html/app_activity_5.html";

	/**
	 * Unlike most entries, these have no .html suffix and sit outside html/.
	 */
	public static final String mallUrl = getInstance().apiBaseUrl + "mall";// 商城
	public static final String riskEvaluatingUrl = getInstance().apiBaseUrl + "web/riskEvaluating/index";// 风险测评
	public static final String lotteryUrl = getInstance().apiBaseUrl + "lottery";// 抽奖
	public static final String campaignNewsUrl = getInstance().apiBaseUrl + "campaign/news";// 新闻
	/**
	 * vipRemarkUrl and lotteryExplainUrl are not final, so any code may reassign them at runtime.
	 * Their first value is still taken from apiBaseUrl at class initialization.
	 */
	public static String vipRemarkUrl = getInstance().apiBaseUrl + "html/app-vip-remark.html";// vip说明
	public static String lotteryExplainUrl = getInstance().apiBaseUrl + "html/app-lottery-explain.html";// 抽奖说明

	/*=========帮助和反馈相关========*/
	public static final String faqUrl = getInstance().apiBaseUrl + "html/faq/index.html";// 帮助中心
	/*=========关于相关========*/
	public static final String aboutPageUrl = getInstance().apiBaseUrl + "html/app_about.html";// 关于
}
