/*
 * A serializable record of one transaction's card, amount, host-response, EMV, DCC and status
 * data, held entirely in public fields with no logic of its own. A new object has every String
 * field null and every numeric field 0, because the empty constructor assigns nothing. Several
 * strings come with their own int length field (the issuer script result, the third-party data and
 * three field-55 variants). Nothing in the class ties each pair together, so code that writes one
 * value must also write the other.
 */
package com.lannevex.landisdk.bean;

import java.io.Serializable;

/**
 * 交易冲正结构体
 */
public class T_TRANS_OBJECT implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized objects readable after compatible class changes;
     * changing it makes objects serialized before the change fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    public int lBatchNum;                        //流水批次号
    public int lInvNum;                          //流水票据号
    public String szCardType;                    //卡类型
    public String szCardName;                    //卡名
    public String szPAN;                         //主账号(<=19位字符)
    public String szMarkup;
    public String szTargetPAN;
    public String szServiceCode;
    /**
     * Transaction, tip and original amounts are int, so none can exceed 2147483647 in whatever
     * unit callers store.
     */
    public int lTxnAmt;                          //交易金额
    public int lTipAmt;                          //小费金额
    public int lOrigTxnAmt;                      //原始交易金额
    public int lOrigTipAmt;                      //原始小费金额
    public int lPrevTipAmt;                      //修改前的小费金额
    /**
     * These balance amounts are strings, unlike the int amount fields above, so they are not
     * interchangeable without conversion.
     */
    public String szBalaceTxnAmt;                //平衡交易金额
    public String szBalaceTipAmt;                //平衡小费金额
    public String szUserInvNum;                  //用户交易流水号
    public String szTxnTime;                     //交易时间
    public String szTxnDate;                     //交易日期
    public String szApprovalCode;                //授权码
    public String szOrigApprovalCode;            //原始交易的授权码
    public String szRespCode;                    //响应码
    public String szCVV2;                        //CVV2
    public String szExpDate;                     //有效期
    public String szNII;                         //NII
    public String szRRN;                         //参考号
    public String szOrigRRN;                     //原始参考号
    public String szAppName;                     //AP ID Name
    public String szTC;                          //TC值
    public String szAppID;                       //Aplication ID
    public String szTrack1;                      //磁道1(<=76位字符)
    public String szTrack2;                      //磁道2(<=37位字符)
    public String szTrack3;                      //磁道3(<=104位字符)
    public String szCHName;                      //卡持卡人名字(<=26位字符)
    public String szTxnOrigDate;                 //原始交易日期(MMDD)
    public int lOrigInvNum;                      //原始交易票据号
    public int lOrigSTAN;                        //原始交易系统追踪号
    public String szPANSeqNum;                   //PAN序列号
    public String szTPDU;                        //TPDU
    public String szIssScriptResult;             //发卡行脚本结果
    /**
     * Nothing here recalculates this length from szIssScriptResult; whoever sets the script result
     * sets this too.
     */
    public int iIssScritResultLen;               //发卡行脚本结果长度
    public String szThirdParty;                  //第三方应用数据
    /**
     * Paired with szThirdParty in the same way; the two are written independently.
     */
    public int uiLengthThirdParty;               //第三方数据域应用长度
    public String szMID;                         //商户编号<=15位字符)
    public String szTID;                         //终端号(<=8位字符)
    public int iMerchID;
    public String szPOSEntryMode;                //POS入口方式
    public String szProcCode;                    //工作代码
    public int lSTAN;                            //刷卡时系统追踪号
    public String szMTI;                         //报文类型标志
    public String szCVMR;                        //CVM结果
    public String szTVR;                         //TVR值
    public String szAID;                         //AID
    public String szATC;                         //ATC值
    public String szIACDen;                      //IAC-拒绝
    public String szIACDef;                      //IAC-缺省
    public String szIACOnl;                      //IAC-联机
    public int ulOffLineFloat;                   //脱机浮动限额
    public String szTSI;                         //TSI值
    /**
     * A new object holds 0 here, which is not one of the four listed values, until the card type
     * is assigned.
     */
    public int iCardType;                        //1-Swipe, 2-EMV, 3-contactless, 4-FallBack
    public int iPinEnterCount;
    public int iAACorARPCErr;
    /**
     * Each of the three field-55 strings has an int length field next to it, and each pair must be
     * set together.
     */
    public String szNoticeField55;
    public int iNoticeField55Len;
    public String szField55;
    public int iField55Len;
    public String szRVSField55;
    public int iRVSField55Len;
    public String szMACBlock;                    //此域值加入发送报文
    public String szPINBlock;                    //pin块值
    public String chChipStatus;                  //发卡行脚本执行结果
    public int iTxnType;                         //交易类型(ID)
    public String szNoCardTxnErrMsg;

    /**
     * The f-prefixed status flags are declared int rather than boolean, and all start at 0 on a
     * new object.
     */
    public int fVoided;                          //交易是否Void
    public int fVoidUploaded;                    //Void交易是否已上送
    public int fSend;                            //是否为无卡交易
    public int fTipsAdjustUploaded;              //Tips Adjust交易是否已上送
    public int fCVMPin;                          //VerifyCVM是否是Online PIN
    public int fCVMSignature;                    //VerifyCVM是否是Signature
    public int fAmtAdjusted;                     //是否是Auth交易，而且金额可以做调整
    public int fAdjusted;                        //是否经过金额调整
    public int fReferral;                        //是否为reffer拒绝交易
    public int fPending;                         //交易是否处于pending状态
    public int fUploaded;                        //是否已上送主机
    public int fVoidRefund;                      //Void Refund时置此标志
    /**
     * Counts adjustments starting from 0; nothing in this class increments it.
     */
    public int iTipsAdjustCount;                 //Tips Adjust调整过的次数
    public int fFloorLimit;                      //是否超过最小限额
    public int fOffline;                         //是否为脱机交易
    public int fOfflinePiggyBacked;              //是否已经上送
    public int fFallBack;                        //是否为fallback交易
    public String bECSale;                       //推荐交易，用于发起确认商户号和终端号交易的标志
    public int bVisaSpecial;                     //visa special
    public int bUseDCC;                          //是否使用DCC
    public int iDCCTxnFlag;                      //DCC 模式下，接受交易，拒绝交易，不指定。
    public String szDCCInfo;                     //DCC数组 ,DUP设置预存储的DCC数组给成员
    public String szDCCRate;                     //DCC 汇率
    public String szDCCAmt;                      //DCC 金额（外币）
    /**
     * Starts at 0, which the existing comment lists as "not chosen".
     */
    public int iDCCChgFlag;                      //DCC 选择flag  0 未选择  1:持卡人选择人民币   2 选择外币支付
    public int iEMVApprovedOffline;              //发卡行通过脱机允许交易；
    public int iEntryMode;                       //MS_POS_ENTRY_MODE_SWIPE

    /**
     * 构造函数
     */
    public T_TRANS_OBJECT() {
    }

}
