package com.galrodex.thirdPlatform;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.galrodex.obb.ObbMgr;
import com.galrodex.platform.IThirdPlatform;
import com.galrodex.platform.PlatformInterface;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.ljoy.chatbot.sdk.ELvaChatServiceSdk;
import com.dormefen.sdk.abroadlib.XianyuSDK;
import com.dormefen.sdk.abroadlib.base.BaseListener;
import com.dormefen.sdk.abroadlib.entity.PayInfo;
import com.dormefen.sdk.abroadlib.entity.UserInfo;
import com.dormefen.sdk.abroadlib.event.XianyuConversionListener;
import com.dormefen.sdk.abroadlib.event.XianyuEventSDK;
import com.dormefen.sdk.abroadlib.event.parameter.XianyuEventParameter;
import com.dormefen.sdk.abroadlib.util.LogUtils;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPlatform implements IThirdPlatform {

    /**
     * This field is static, so every instance and the static LaunchAppDetail share the Activity
     * from the latest init(). Everything that uses it needs init() to have run first.
     */
    private static Activity mContext;
    private static AppEventsLogger logger;
    /**
     * The first set-level message (5) consumes this flag and is then ignored without sending any
     * event.
     */
    private boolean m_isFristSetLv = true;
    private Map<String, Object> m_chargeEventValueMap;
    /**
     * This is true while a payment request is open, and it blocks re-entry into pay().
     */
    private boolean m_isReqPayInfo = false;


    public ThirdPlatform() {
    }

    /**
     * 初始化第三方sdk
     * @param cxt  当前Activity
     */
    public void init(Activity cxt) {
        Log.e("ThirdPlatform", "Begin Init third sdk");
        // mContext must be set before anything else here, including InitExtraSdk, which sends the
        // app-start event with it.
        mContext = cxt;
        ObbMgr.Instance().OnCreate(mContext);
        // The Facebook SDK is initialized before activateApp and before the logger is created
        // further down.
        FacebookSdk.sdkInitialize(mContext);
        AppEventsLogger.activateApp(mContext);
        // XianyuSDK gets onCreate here, ahead of setOrientation and of the init call that login()
        // makes.
        XianyuSDK.getInstance().onCreate(mContext);
        XianyuSDK.getInstance().setOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);   //横屏，随传感器旋转
        logger = AppEventsLogger.newLogger(mContext);

        // This runs last, after the logger exists, so the app-start funnel step goes out once per
        // init() call.
        InitExtraSdk();
    }

    /**
     * This only registers the chat SDK's ready callback. A failure is logged and not passed on.
     */
    public void initThirdSdk() {
        Log.e("ThirdPlatform", "on init third sdk");

        try {
            setInitCallback();
        } catch (Exception e) {
            Log.e("ThirdPlatform", "invalid initparams");
            e.printStackTrace();
        }
    }

    private void setInitCallback() {
        ELvaChatServiceSdk.setOnInitializedCallback(new ELvaChatServiceSdk.OnInitializationCallback() {

            @Override
            public void onInitialized() {
                System.out.println("AIHelpelva Initialization Done!");
            }
        });
    }

    private void InitExtraSdk() {
        //Feedback initialization
        ELvaChatServiceSdk.init(mContext, "YOUR_AIHELP_APP_KEY", "YOUR_AIHELP_DOMAIN", "YOUR_AIHELP_APP_ID");
        // Attribution results are only logged; none of them changes game state.
        XianyuEventSDK.getIntance().deepLink(mContext, new XianyuConversionListener() {
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> map) {

                for (String attrName : map.keySet()) {
                    LogUtils.e("attribute: " + attrName + " = " + map.get(attrName));
                }
            }

            @Override
            public void onInstallConversionFailure(String s) {
                LogUtils.e(s);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {
                for (String attrName : map.keySet())
                    LogUtils.e("attribute: " + attrName + " = " + map.get(attrName));
            }

            @Override
            public void onAttributionFailure(String s) {
                LogUtils.e("error onAttributionFailure : " + s);
            }
        });
        HashMap<String, Object> eventValue = new HashMap<>();
        XianyuEventSDK.getIntance().submitCustomData(mContext, AppsFlyerEventType.af_app_start, eventValue);
        Log.e("AppsFlyerEvent", "send event:" + AppsFlyerEventType.af_app_start);
    }

    public int login() {
        Log.e("ThirdPlatform", "SDK Login");
        // login() returns 1 at once. The result arrives later on the UI thread, through
        // LoginSuccess on success or a toast on failure.
        mContext.runOnUiThread(new Runnable() {
            public void run() {
                XianyuSDK.getInstance().init(mContext, "YOUR_XIANYU_APP_ID", "YOUR_XIANYU_APP_KEY", new BaseListener() {
                    @Override
                    public void onSuccess() {
                        Toast.makeText(mContext, "login success", Toast.LENGTH_SHORT).show();
                        // After success, member_id is passed to the game as the userID and
                        // app_token as the token.
                        String pid = (String) UserInfo.getInstance().getUserInfo().get("member_id");
                        String token = (String) UserInfo.getInstance().getUserInfo().get("app_token");
                        Map<String, Object> eventValue = new HashMap<>();
                        eventValue.put("uid", pid);
                        eventValue.put("app_token", token);
                        // The custom login event is sent before the game is told about the login.
                        XianyuEventSDK.getIntance().submitCustomData(mContext, "login", eventValue);
                        LoginSuccess(token, pid);
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        return 1;
    }

    /**
     *平台登出
     */
    public void GameToPlatformLogout() {
        // The game is told about the logout before the user center opens. A success there is
        // passed on as a fresh login through LoginSuccess.
        PlatformInterface.PlatformToGameLogout();
        Log.e("ThirdPlatform", "SDK Logout");
        mContext.runOnUiThread(new Runnable() {
            public void run() {
                XianyuSDK.getInstance().openUsercenter(mContext, new BaseListener() {
                    @Override
                    public void onSuccess() {
                        String pid = (String) UserInfo.getInstance().getUserInfo().get("member_id");
                        String token = (String) UserInfo.getInstance().getUserInfo().get("app_token");
                        LoginSuccess(token, pid);
                    }

                    @Override
                    public void onFail(String message) {
                        // Nothing is logged or shown for a null message.
                        if (message != null) {
                            Log.e("onFail", message);
                            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }


    /**
     * 支付接口
     * @param transID   未使用
     * @param goodId    商品id
     * @param payType   商品类型
     * @param orderNum  商品数量
     * @param orderMoney 订单金额，单位分
     * @param extInfo   附加信息(JSON，含orderID)
     */
    public void pay(String transID, String goodId, String payType, int orderNum, float orderMoney, String extInfo) {
        //防止重复调支付
        if (this.m_isReqPayInfo)
            return;
        // This stays empty when extInfo is not valid JSON or has no orderID key, because get
        // throws JSONException in both cases and it is caught below.
        String orderId = "";
        try {
            JSONObject jsonObject = new JSONObject(extInfo);
            orderId = (String) jsonObject.get("orderID");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The map is rebuilt on every pay() call, and the purchase-success message (18) in
        // DealMessage reads it.
        m_chargeEventValueMap = new HashMap<>();
        // orderMoney is in cents and is a float, so this is float division: 499 becomes 4.99. The
        // result is autoboxed to Float, which the purchase report relies on.
        m_chargeEventValueMap.put("af_revenue", orderMoney / 100);
        m_chargeEventValueMap.put("af_content_type", payType);
        m_chargeEventValueMap.put("af_content_id", goodId);
        m_chargeEventValueMap.put("af_price", orderMoney / 100);
        m_chargeEventValueMap.put("af_quantity", orderNum);
        m_chargeEventValueMap.put("af_currency", "USD");
        m_chargeEventValueMap.put("af_order_id", orderId);
        PayInfo payInfo = new PayInfo();
        payInfo.setAppOrderID(orderId);
        payInfo.setExtInfo(extInfo);
        // The payment SDK gets the raw cent amount as text, e.g. "499.0" from String.valueOf,
        // while the event map holds the dollar value.
        payInfo.setOrderMoney(String.valueOf(orderMoney));
        payInfo.setPayMoney(String.valueOf(orderMoney));
        String roleId = PlatformInterface.getRoleID();
        String roleName = PlatformInterface.getRoleName();
        String serverId = PlatformInterface.getAreaID();
        payInfo.setPlayerID(roleId);
        payInfo.setPlayerName(roleName);
        payInfo.setServerID(serverId);
        payInfo.setProductID(goodId);
        // This is set only once the request is built, and each of cancel, success and fail clears
        // it. Until one of them runs, further pay() calls return at once.
        m_isReqPayInfo = true;
        XianyuSDK.getInstance().pay(mContext, payInfo, new BaseListener.XianyuPayListener() {
            @Override
            public void onCancel() {
                LogUtils.e("onCancel");
                Toast.makeText(mContext, "cancle", Toast.LENGTH_SHORT).show();
                m_isReqPayInfo = false;
            }

            @Override
            public void onSuccess() {
                Toast.makeText(mContext, "success", Toast.LENGTH_SHORT).show();
                LogUtils.e("onSuccess");
                m_isReqPayInfo = false;
            }

            @Override
            public void onFail(String errorMsg) {
                Toast.makeText(mContext, "fail:" + errorMsg, Toast.LENGTH_SHORT).show();
                LogUtils.e("onFail");
                m_isReqPayInfo = false;
            }
        });
    }


    public String getChannelName() {
        return PlatformInterface.getPlatformName();
    }

    /**
     * The statistics name is always the channel name.
     */
    public String getStatisticsName() {
        return getChannelName();
    }

//未实现
    public void share(String title, String text, String url, String imagePath) {
        mContext.runOnUiThread(new Runnable() {
            public void run() {

            }
        });

    }

    public int shareEx(String title, String text, String url, String imagePath) {
        return 0;
    }

    public void invite() {
    }

    public boolean quickLogin() {
        return false;
    }

    public int exitGame() {
        // Exit is handed straight back to the game with true, and the method reports 1.
        PlatformInterface.OnPlatformExit(true);
        return 1;
    }

    public boolean supportSwitchAccount() {
        return true;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onResart() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onNewIntent(Intent intent) {
    }

    /**
     * Of the lifecycle hooks, only destroy, activity results and permission results are forwarded
     * to XianyuSDK; the others do nothing.
     */
    public void onDestroy() {
        XianyuSDK.getInstance().onDestroy();
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        XianyuSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onBackPressed() {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        XianyuSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void payFeedback() {
    }

    public void onAuthResult(String authResult) {
    }

    public void getOrderList(String gameId, String userId) {
    }

    public void preventIndulge() {
    }

    public String getPayList(boolean isSMS, String osType) {
        return null;
    }

    /**
     * This maps a message code from the game to events. Each call uses a fresh, empty parameter
     * map, and only code 36 fills it. Unknown codes do nothing.
     */
    public void DealMessage(int sdkPlatformMessageType, String parma) {
        //业务处理
        Map<String, Object> eventMap = new HashMap<>();

        switch (sdkPlatformMessageType) {
            case 33: //打开支付界面
                EnterPayUI();
                break;
            case 12: //进入游戏
                Log.e("ThirdPlatform", "sdk PDTEnterGame");
                XianyuEventSDK.getIntance().submitCustomData(mContext, AppsFlyerEventType.af_enter_game, eventMap);

                Log.e("AppsFlyerEvent", "send event:" + AppsFlyerEventType.af_enter_game);
                break;

            case 5: //设置角色等级
                // The first level report after construction is dropped, whatever its value.
                if (m_isFristSetLv) {
                    m_isFristSetLv = false;
                } else {
                    Log.e("ThirdPlatform", "sdk PDTSetRoleLevel:" + PlatformInterface.getLevel());
                    // Only these levels send events, named like af_Arrivelevel_35. parma must be
                    // the bare number as text, so "035" does not match.
                    if (parma.equals("5") || parma.equals("35") || parma.equals("40") || parma.equals("50") || parma.equals("60") || parma.equals("70") || parma.equals("80") || parma.equals("90") || parma.equals("100")) {
                        String leveleventName = AppsFlyerEventType.af_Arrivelevel + parma;
                        XianyuEventSDK.getIntance().submitCustomData(mContext, leveleventName, eventMap);
                        Log.e("AppsFlyerEvent", "send event:" + leveleventName);
                        //成就事件 fb_level
                        Bundle fbParams = new Bundle();
                        fbParams.putString("fb_level", parma);
                        // The same milestone also goes to Facebook as a level-achieved event.
                        logger.logEvent("fb_mobile_level_achieved", fbParams);
                    }
                }
                break;
            case 1001: //客服
                ShowCustomService();
                break;
            case 11: //创建角色
                //fb成就事件counting
                Bundle fbParams = new Bundle();
                //成就完成建角色
                fbParams.putString("fb_registration_method", "create role");
                // Role creation is counted both as a Facebook registration and as the
                // complete-create-role funnel step.
                logger.logEvent("fb_mobile_complete_registration", fbParams);

                XianyuEventSDK.getIntance().submitCustomData(mContext, AppsFlyerEventType.af_complete_create_role, eventMap);
                Log.e("AppsFlyerEvent", "send event:" + AppsFlyerEventType.af_complete_create_role);
                break;
            case 1: //选服
                XianyuEventSDK.getIntance().submitCustomData(mContext, AppsFlyerEventType.af_choose_server, eventMap);
                Log.e("AppsFlyerEvent", "send event:" + AppsFlyerEventType.af_choose_server);
                break;

            // -------------------unity打点事件相关
            case 23:
                XianyuEventSDK.getIntance().submitCustomData(mContext, AppsFlyerEventType.af_get_update, eventMap);
                Log.e("AppsFlyerEvent", "send event:" + AppsFlyerEventType.af_get_update);
                break;
            case 24:
                XianyuEventSDK.getIntance().submitCustomData(mContext, AppsFlyerEventType.af_download_update_list, eventMap);
                Log.e("AppsFlyerEvent", "send event:" + AppsFlyerEventType.af_download_update_list);
                break;
            case 25:
                XianyuEventSDK.getIntance().submitCustomData(mContext, AppsFlyerEventType.af_hot_update_success, eventMap);
                Log.e("AppsFlyerEvent", "send event:" + AppsFlyerEventType.af_hot_update_success);
                break;
            case 26:
                XianyuEventSDK.getIntance().submitCustomData(mContext, AppsFlyerEventType.af_start_decompression, eventMap);
                Log.e("AppsFlyerEvent", "send event:" + AppsFlyerEventType.af_start_decompression);
                break;
            case 27:
                XianyuEventSDK.getIntance().submitCustomData(mContext, AppsFlyerEventType.af_complete_decompression, eventMap);
                Log.e("AppsFlyerEvent", "send event:" + AppsFlyerEventType.af_complete_decompression);
                break;
            case 28:
                XianyuEventSDK.getIntance().submitCustomData(mContext, AppsFlyerEventType.af_restart, eventMap);
                Log.e("AppsFlyerEvent", "send event:" + AppsFlyerEventType.af_restart);
                break;
            case 29:
                XianyuEventSDK.getIntance().submitCustomData(mContext, AppsFlyerEventType.af_click_start, eventMap);
                Log.e("AppsFlyerEvent", "send event:" + AppsFlyerEventType.af_click_start);
                break;
            case 30:
                XianyuEventSDK.getIntance().submitCustomData(mContext, AppsFlyerEventType.af_click_account, eventMap);
                Log.e("AppsFlyerEvent", "send event:" + AppsFlyerEventType.af_click_account);
                break;
            case 31:
                XianyuEventSDK.getIntance().submitCustomData(mContext, AppsFlyerEventType.af_click_announce, eventMap);
                Log.e("AppsFlyerEvent", "send event:" + AppsFlyerEventType.af_click_announce);
                break;
            case 32:
                XianyuEventSDK.getIntance().submitCustomData(mContext, AppsFlyerEventType.af_create_role_scene, eventMap);
                Log.e("AppsFlyerEvent", "send event:" + AppsFlyerEventType.af_create_role_scene);
                break;
            // -------------------unity打点事件相关
            case 9999: //自定义事件，parma为事件名
                // parma is used verbatim as the event name, with no prefix.
                XianyuEventSDK.getIntance().submitCustomData(mContext, parma, eventMap);
                Log.e("AppsFlyerEvent", "send event:" + parma);
                break;
            case 19: //新手引导完成
                // The guide id is appended to the prefix, e.g. af_guide_ plus "3" gives
                // af_guide_3. Facebook gets the same id with success set to 1.
                XianyuEventSDK.getIntance().submitCustomData(mContext, AppsFlyerEventType.af_guide_complete + parma, eventMap);
                Log.e("AppsFlyerEvent", "send event:" + AppsFlyerEventType.af_guide_complete + parma);
                //fb成就事件tutorial_completion
                Bundle fbtutorialParams = new Bundle();
                fbtutorialParams.putString("fb_content_id", parma);
                fbtutorialParams.putInt("fb_success", 1);
                logger.logEvent("fb_mobile_tutorial_completion", fbtutorialParams);
                break;
            case 21: //接受任务

                // Task events are named by appending parma to the prefix, e.g. af_task_accept_
                // plus "101" gives af_task_accept_101.
                XianyuEventSDK.getIntance().submitCustomData(mContext, AppsFlyerEventType.af_task_accept + parma, eventMap);

                Log.e("AppsFlyerEvent", "send event:" + AppsFlyerEventType.af_task_accept + parma);
                break;
            case 22: //完成任务

                XianyuEventSDK.getIntance().submitCustomData(mContext, AppsFlyerEventType.af_task_complete + parma, eventMap);
                Log.e("AppsFlyerEvent", "send event:" + AppsFlyerEventType.af_task_complete + parma);
                break;
            case 18: //购买成功
                // Precondition: pay() has run earlier, since this case reads the map it last
                // stored. A second pay() before this message replaces that map.
                XianyuEventSDK.getIntance().submitCustomData(mContext, AppsFlyerEventType.af_purchase, m_chargeEventValueMap);
                // The same map goes out twice: once as the custom af_purchase event and once as
                // the SDK's standard purchase event.
                XianyuEventSDK.getIntance().submitData(mContext, XianyuEventParameter.EventName.PURCHASE, m_chargeEventValueMap);
                //fb收益事件counting
                Bundle params = new Bundle();
                // af_price and af_revenue must stay boxed Floats, because pay() stores them by
                // autoboxing a float; a value of any other type fails these casts.
                Float price = (Float) m_chargeEventValueMap.get("af_price");
                String content_type = m_chargeEventValueMap.get("af_content_type").toString();
                String content_id = m_chargeEventValueMap.get("af_content_id").toString();
                String currency = m_chargeEventValueMap.get("af_currency").toString();
                Float revenue = (Float) m_chargeEventValueMap.get("af_revenue");
                params.putInt("fb_num_items", price.intValue());
                params.putString("fb_content_type", content_type);
                params.putString("fb_content_id", content_id);
                params.putString("fb_currency", currency);
                // Currency.getInstance needs an ISO 4217 code; pay() always stores USD.
                logger.logPurchase(new BigDecimal(revenue), Currency.getInstance(currency), params);

                break;
            // Codes 34 to 36 send their events without the matching log line.
            case 34: //unity启动
                XianyuEventSDK.getIntance().submitCustomData(mContext, AppsFlyerEventType.af_unity_start_up, eventMap);
                break;
            case 35: //获取sd卡失败
                XianyuEventSDK.getIntance().submitCustomData(mContext, AppsFlyerEventType.af_get_sdcard_fail, eventMap);
                break;
            case 36: //obb资源丢失
                // This is the only case that sends a parameter: parma is stored under obbver.
                eventMap.put("obbver", parma);
                XianyuEventSDK.getIntance().submitCustomData(mContext, AppsFlyerEventType.af_lost_obb_res, eventMap);
                break;
        }

    }

    /////////////////////////////////////////////////私有函数////////////////////////////////
    private void LoginSuccess(String token, String pid) {
        // A null token or pid leaves that key out, because JSONObject.put with a null value
        // removes the name.
        JSONObject jsonChannelObj = new JSONObject();
        try {
            jsonChannelObj.put("token", token);
            jsonChannelObj.put("userID", pid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is reached even if building the JSON failed, so the game always receives an object.
        PlatformInterface.onLoginSuccess(jsonChannelObj);
    }

    private void EnterPayUI() {

        // Results here only produce toasts; unlike pay(), no flag or event is involved.
        XianyuSDK.getInstance().initPay(mContext, new BaseListener.XianyuPayListener() {
            @Override
            public void onCancel() {
                Toast.makeText(mContext, "cancle", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                Toast.makeText(mContext, "success", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(String errorMsg) {
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void ShowCustomService(){
        ELvaChatServiceSdk.showElva(PlatformInterface.getRoleName(), PlatformInterface.getRoleID(), PlatformInterface.getAreaID(), "0");
    }

    public static void LaunchAppDetail(String appPkg, String marketPkg) {
        // Any failure, such as no app being able to open the link, is caught and only printed.
        try {
            // An empty app package name does nothing.
            if (TextUtils.isEmpty(appPkg))
                return;
            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkg))
                intent.setPackage(marketPkg);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
