/*
 * Data of a pay/order reply; Gson fills the field by its JSON name.
 */
package com.dormefen.sdk.abroadlib.repository.entity.reponse;

public class XianyuPayOrderResponse {

    /** The server's order id. */
    private String xy_order_id;

    public String getOrderId() {
        return xy_order_id;
    }
}
