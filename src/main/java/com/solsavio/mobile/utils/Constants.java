/*
 * Holds shared string keys and integer codes: the strings name stored settings and metadata
 * entries, and the integers tag Handler messages and select fragments. Integer codes are told
 * apart only by value, so two constants with the same value look identical to whichever Handler
 * receives them.
 */
package com.solsavio.mobile.utils;

public class Constants {

    public static final String GAME_ID = "solsavio_game_id";
    /**
     * Appended directly to the external storage path and then to a file name, so it keeps both
     * slashes. For example, "/storage/emulated/0" + "/SolsavioDownload/" + "12gift" gives
     * "/storage/emulated/0/SolsavioDownload/12gift".
     */
    public static final String SOLSAVIO_PATH = "/SolsavioDownload/";

    /**
     * Channel key strings whose mixed casing is part of each value and must be kept exactly as
     * written.
     */
    public static final String GRSDK_CHANNEL_KEY = "GRSDK";
    public static final String OPPOSDK_CHANNEL_KEY = "Opposdk";
    public static final String VIVOSDK_CHANNEL_KEY = "Vivosdk";
    public static final String XIAOMISDK_CHANNEL_KEY = "Xiaomisdk";
    public static final String HUAWEISDK_CHANNEL_KEY = "Huaweisdk";
    public static final String YSDKK_CHANNEL_KEY = "YSDK";
    /**
     * HANDLER_POPSHOW_LEFT has six digits, 100023, unlike its partner 10003, so it stays distinct
     * from HANDLER_FLOAT_MOVE at 10023.
     */
    public static final int HANDLER_ATTACHTOVIEW = 10001;
    public static final int HANDLER_POPSHOW_LEFT=100023;
    public static final int HANDLER_POPSHOW_RIGHT=10003;
    public static final int HANDLER_ATTACHLEAVEVIEW = 10018;
    public static final String SOLSAVIO_IS_LOGIN_FIRST = "solsavio_islogin_first";
    public static final String SOLSAVIO_LAST_POP_STUTE = "solsavio_last_pop_stute";
    public static final String SOLSAVIO_CHECKBOX_STUTE_TEMP = "solsavio_checkbox_stute_temp";
    public static final String SOLSAVIO_LAST_IMG_PATH = "solsavio_last_img_path";
    public static final String SOLSAVIO_NOT_BIND_LAST_TIME = "solsavio_not_bind_last_time";
    public static final String SOLSAVIO_IS_RESTART_SWITCH="solsavio_is_restart_switch_account";
    public static final String SOLSAVIO_FLOAT_POSITION = "solsavio_float_position";
    public static final String SOLSAVIO_KFADDRESS_URL = "solsavio_kfaddress_url";
    public static final String SOLSAVIO_KFADDRESS_STATE = "solsavio_kfaddress_state";
    public static final String SOLSAVIO_KFQQADDRESS_URL = "solsavio_kfqqaddress_url";
    public static final String SOLSAVIO_ROLENAME = "game_role";
    public static final String SOLSAVIO_KFADDRESS_PHONENUM = "solsavio_kfaddress_phonenum";
    public static final String SOLSAVIO_PERSONCENTER_RADIOBUTTON_NUMBER = "solsavio_personcenter_radiobutton_number";
    public static final String SOLSAVIO_PHONE_BATTERY="solsavio_phone_battery";
    public static final String SOLSAVIO_IMAGE_LENGTH="solsavio_image_length";
    public static final String SOLSAVIO_PHONE_BIND="solsavio_phone_bind";
    public static final String SOLSAVIO_JUMP_FCM="solsavio_jump_fcm";
    public static final String SOLSAVIO_HIDE_ALIPAY="solsavio_hide_alipay";
    public static final String SOLSAVIO_HIDE_WX="solsavio_hide_wx";
    public static final String SOLSAVIO_HIDE_UPMP="solsavio_hide_upmp";
    public static final String SOLSAVIO_IS_UPLOAD_SERVER = "solsavio_is_upload";
    public static final String SOLSAVIO_RECHARGE_NUMBER = "solsavio_recharge_number";
    /**
     * Negative, so it can't coincide with any of the positive message codes here.
     */
    public static final int HANDLER_ERROR = -10000;
    public static final int HANDLER_FLOATPOSITION = 10000;
    /**
     * Shares 10013 with HANDLER_GIFTPOP, so a Handler receiving 10013 cannot tell which of the two
     * was meant.
     */
    public static final int HANDLER_POSITION_LEFT = 10013;
    public static final int HANDLER_POSITION_RIGHT = 10022;
    /**
     * HANDLER_POP_SHOW and HANDLER_PROVE_FCM are both 10020, so one switch can list only one of
     * them as a case label.
     */
    public static final int HANDLER_POP_SHOW = 10020;
    public static final int HANDLER_PROVE_FCM = 10020;
    public static final int HANDLER_RUNONBACKGROUND = 10002;
    public static final int HANDLER_MSG = 10005;
    public static final int HANDLER_PERSONCENTER = 10004;
    public static final int HANDLER_MSGUPDATA = 10006;
    public static final int HANDLER_GIFT = 10007;
    public static final int HANDLER_GIFTPOP = 10013;
    public static final int HANDLER_AFTERGITGIFT = 10014;
    public static final int HANDLER_FLOAT_SMALL= 10021;
    public static final int HANDLER_FLOAT_MOVE= 10023;
    public static final int HANDLER_POPDISMISS=10024;
    public static final int HANDLER_MSGUPDATAREFRESH = 10015;
    public static final int HANDLER_AFTERGETGIFTREFRESH = 10016;
    public static final int HANDLER_RUNONFOREGROUND = 10017;
    /**
     * Sent by the gift adapter to the person-center handler once the gift-code popup opens; at
     * 100071 it stays apart from HANDLER_GIFT at 10007.
     */
    public static final int HANDLER_GIFT_CLOSE = 100071;
    public static final int HANDLER_BIND_PHONE = 10019;
    public static final int HANDLER_DOWNLOAD = 10008;
    public static final int HANDLER_POP_HINT=10025;
    public static final int HANDLER_POP_AUTO_HINT=10026;
    /**
     * Fragment selectors run from 10009 through 10012, values that no HANDLER_ constant here uses.
     */
    public static final int FRAGMENT_HOMEPAGE = 10009;
    public static final int FRAGMENT_MSG = 10010;
    public static final int FRAGMENT_GIFT = 10011;
    public static final int FRAGMENT_DOWNLOAD = 10012;

    public static final String GAME_NAME="solsavio_game_name";
    public static final String SOLSAVIO_LOGIN="solsavio_login";

    public static final String SOLSAVIO_LGOIN_PLATFORMTYPE="solsavio_login_platformType";

    public static final String SOLSAVIO_PASSWORD="solsavio_password";
    public static final String SOLSAVIO_ACCOUNT="solsavio_account";
    public static final String SOLSAVIO_CALLBACK="solsavio_callback";
    public static final String SOLSAVIO_ALIPAY_WAY = "solsavio_alipay_way";
    public static final String SOLSAVIO_ORDERID="solsavio_orderid";
    public static final String SOLSAVIO_PAY_PRICE="solsavio_pay_price";


    public static final String GAME_KEY="solsavio_game_key";
    public static final String GAME_RATE="solsavio_rate";

    public static final String GAME_COIN_NAME="solsavio_coin_name";
    public static final String GAME_COIN_EXCHANGE_RATE="solsavio_exchange_rate";

    public static final String SOLSAVIO_HOTFIX_OPEN="solsavio_hotfix_open";

    /**
     * Name of a metadata entry read as an int through Util.getIntFromMateData by the gift adapter;
     * a value of 1 keeps the adapter's injected FragmentManager, and any other value switches it
     * to the activity's own.
     */
    public static final String SOLSAVIO_VERSION_TAG = "SOLSAVIO_VERSION_TAG";
}
