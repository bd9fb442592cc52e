/*
 * Data of a pay/type reply: a list of pay type names, shown as dialog items.
 */
package com.dormefen.sdk.abroadlib.repository.entity.reponse;

import java.util.List;

public class XianyuPayTypeResponse {

    private List<String> pay_types;

    public List<String> getPayTypes() {
        return pay_types;
    }
}
