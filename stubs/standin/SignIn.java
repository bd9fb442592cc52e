package standin;

import android.content.Intent;

import java.util.UUID;

/**
 * Stand-in for Facebook and Google sign-in, which need their apps and the network: intent() is
 * what the SDK starts for a result, answer() what a finished sign-in gives back (account type,
 * id, token and sign), for the host to deliver to the activity.
 */
public class SignIn {

    public static Intent intent(String accType) {
        return new Intent("standin.SIGN_IN").putExtra("accType", accType);
    }

    public static Intent answer(Intent request, String accId) {
        String type = request.getStringExtra("accType");
        String token = UUID.randomUUID().toString();
        return new Intent().putExtra("accType", type).putExtra("accID", accId)
                .putExtra("accToken", token).putExtra("accSign", sign(type, accId, token));
    }

    static String sign(String type, String id, String token) {
        return SdkServer.md5(type + id + token);
    }
}
