package standin;

import java.util.UUID;

/**
 * Stand-in for Google Play billing, which needs the store app: a purchase answers unpaid (null,
 * as if the user cancelled) unless a test's own call to setPaid(true) says otherwise; then it
 * answers as a paid purchase, with a receipt, its signature and the store's order id.
 */
public class Billing {

    private static boolean sPaid;

    public static void setPaid(boolean paid) {
        sPaid = paid;
    }

    public static Purchase purchase(String productId) {
        if (!sPaid) {
            return null;
        }
        String orderId = "GPA." + UUID.randomUUID();
        String receipt = "{\"orderId\":\"" + orderId + "\",\"productId\":\"" + productId + "\",\"purchaseToken\":\"" + UUID.randomUUID() + "\"}";
        // The signature is an MD5 hex of the receipt, where Google Play gives an RSA signature.
        return new Purchase(receipt, SdkServer.md5(receipt), orderId);
    }

    public static class Purchase {

        public final String receipt;
        public final String signature;
        public final String orderId;

        Purchase(String receipt, String signature, String orderId) {
            this.receipt = receipt;
            this.signature = signature;
            this.orderId = orderId;
        }
    }
}
