/*
 * Event identifiers for the xsd authorization and repayment actions, plus two relative paths.
 */
package cn.jalvevan.xyb.common.config;

public class XsdEventNames {
    //未授权
    public static final String xsdUnauthorized = "event_xsd_unauthorized";
    //已授权
    public static final String xsdAuthorized = "event_xsd_authorized";
    //立即还款
    public static final String xsdRepayment = "event_xsd_repayment";
    //还款查看
    public static final String xsdRepaymentHistory = "event_xsd_repaymenthistory";

    /**
     * No leading slash, matching base URLs that end in one. Unlike the paths in UrlConfig, there
     * is no trailing ?.
     */
    public static final String toAgreementPath = "app-granted/to-agreement";

    public static final String toHelpPath = "app-granted/to-help";
}
