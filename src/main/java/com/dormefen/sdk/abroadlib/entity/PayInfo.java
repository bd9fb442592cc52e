/*
 * A plain holder for a game's payment request: its order id, money amounts, player, server,
 * product and extra info. XianyuSDK.pay puts the whole object into the request params as pay_info.
 * It reads only the product ID itself, to choose which item Billing buys.
 */
package com.dormefen.sdk.abroadlib.entity;

public class PayInfo {

    private String appOrderID;
    private String extInfo;
    /**
     * Both amounts are kept as text, and nothing here parses or checks them.
     */
    private String orderMoney;
    private String payMoney;
    private String playerID;
    private String playerName;
    private String serverID;
    private String productID;

    public String getAppOrderID() {
        return appOrderID;
    }

    public void setAppOrderID(String appOrderID) {
        this.appOrderID = appOrderID;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public String getOrderMoney() {
        return orderMoney;
    }

    public void setOrderMoney(String orderMoney) {
        this.orderMoney = orderMoney;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public String getPlayerID() {
        return playerID;
    }

    public void setPlayerID(String playerID) {
        this.playerID = playerID;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }
}
