/*
 * An account for a switch or bind, as JSON of the form {"acc_type":…, "acc_info":{"acc_id":…,
 * "acc_token":…, "acc_sign":…}}. These match the four extras XianyuSDK reads from the sign-in
 * answer.
 */
package com.dormefen.sdk.abroadlib.repository.entity.request;

public class XianyuSwitchRequestData {

    private String acc_type;
    private XianyuSwitchRequestEntity acc_info;

    public void setAccType(String accType) {
        acc_type = accType;
    }

    public void setAccInfo(XianyuSwitchRequestEntity accInfo) {
        acc_info = accInfo;
    }

    public static class XianyuSwitchRequestEntity {

        private final String acc_id;
        private final String acc_token;
        private final String acc_sign;

        public XianyuSwitchRequestEntity(String accId, String accToken, String accSign) {
            acc_id = accId;
            acc_token = accToken;
            acc_sign = accSign;
        }
    }
}
