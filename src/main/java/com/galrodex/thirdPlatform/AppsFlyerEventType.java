package com.galrodex.thirdPlatform;

/**
 * 此处定义埋点事件
 */

public interface AppsFlyerEventType {

    //达到某个级别
    static final String af_Arrivelevel = "af_Arrivelevel_";
    /**
     * Prefixes that end in an underscore get the caller's value appended, e.g. af_task_accept_
     * plus "12" gives af_task_accept_12.
     */
    static final String af_task_accept = "af_task_accept_";
    //完成某个任务
    static final String af_task_complete = "af_task_complete_";
    //完成新手引导
    static final String af_guide_complete = "af_guide_";

    // ------------------------------------- 漏斗步骤
    static final String af_get_update = "af_step_00";
    /**
     * Step codes do not follow declaration order: af_app_start below is step 01, and no constant
     * here uses step 07.
     */
    static final String af_download_update_list = "af_step_02";
    static final String af_hot_update_success = "af_step_03";
    static final String af_start_decompression = "af_step_04";
    static final String af_complete_decompression = "af_step_05";
    static final String af_restart = "af_step_06";
    static final String af_app_start = "af_step_01";
    static final String af_click_start = "af_step_08";
    static final String af_create_role_scene = "af_step_09";
    static final String af_complete_create_role = "af_step_10";
    static final String af_enter_game = "af_step_11";
    static final String af_choose_server = "af_step_server";
    static final String af_click_account = "af_step_account";
    static final String af_click_announce = "af_step_notice";
    // ------------------------------------- 漏斗步骤


    static final String af_purchase = "af_purchase";

    static final String af_unity_start_up = "af_unity_start_up";

    static final String af_get_sdcard_fail = "af_get_sdcard_fail";
    static final String af_lost_obb_res = "af_lost_obb_res";
}
