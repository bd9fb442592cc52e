/*
 * One class with two shapes: a new order and the store's answer for an order. Fields a constructor
 * does not set stay null, and Gson leaves out nulls by default. So the answer form, for example,
 * serialises as only xy_order_id, status, receipt and signature.
 */
package com.dormefen.sdk.abroadlib.repository.entity.request;

public class XianyuPayRequestData {

    private String app_order_id;
    private String product_id;
    private String player_id;
    private String player_name;
    private String server_id;
    private String order_money;
    private String pay_money;
    private String ext_info;
    private String pay_channel;
    private String xy_order_id;
    private String status;
    private String receipt;
    private String signature;

    /** An order to create. */
    public XianyuPayRequestData(String appOrderId, String productId, String playerId, String playerName, String serverId,
                                String orderMoney, String payMoney, String extInfo, String payChannel) {
        app_order_id = appOrderId;
        product_id = productId;
        player_id = playerId;
        player_name = playerName;
        server_id = serverId;
        order_money = orderMoney;
        pay_money = payMoney;
        ext_info = extInfo;
        pay_channel = payChannel;
    }

    /** The store's answer for the order xyOrderId. */
    public XianyuPayRequestData(String xyOrderId, String status, String receipt, String signature) {
        xy_order_id = xyOrderId;
        this.status = status;
        this.receipt = receipt;
        this.signature = signature;
    }
}
