package cn.jalvevan.xyb.volley.response;

/**
 * 蓝牙盒子充值下单
 */
public class WybBlueOrderResponse extends WybCreateOrderResponse {

}
