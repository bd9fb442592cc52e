/*
 * The contract a store or channel platform meets so the game can log in, pay, share and send
 * numbered messages, while the hosting activity forwards its lifecycle callbacks to it. Only
 * login, pay and the other game calls return results; answers to the game go back through
 * PlatformInterface's callbacks.
 */
package com.galrodex.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public interface IThirdPlatform {

    /**
     * PlatformInterface.init calls this with the launcher activity, and always before
     * initThirdSdk.
     */
    void init(Activity cxt);

    void initThirdSdk();

    int login();

    void GameToPlatformLogout();

    void pay(String transID, String goodId, String payType, int orderNum, float orderMoney, String extInfo);

    String getChannelName();

    String getStatisticsName();

    void share(String title, String text, String url, String imagePath);

    int shareEx(String title, String text, String url, String imagePath);

    void invite();

    boolean quickLogin();

    int exitGame();

    boolean supportSwitchAccount();

    void onPause();

    void onResume();

    void onResart();

    void onStart();

    void onStop();

    void onNewIntent(Intent intent);

    void onDestroy();

    void onConfigurationChanged(Configuration newConfig);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onSaveInstanceState(Bundle outState);

    void onBackPressed();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void payFeedback();

    void onAuthResult(String authResult);

    void getOrderList(String gameId, String userId);

    void preventIndulge();

    String getPayList(boolean isSMS, String osType);

    /**
     * The type picks the action and the string carries its argument; in the tests, type 21 with
     * "101" is logged as the event af_task_accept_101.
     */
    void DealMessage(int sdkPlatformMessageType, String parma);
}
