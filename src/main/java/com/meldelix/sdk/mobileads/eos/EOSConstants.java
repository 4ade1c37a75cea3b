/*
 * Collects the string keys and default texts shared by the experiment code: device attribute keys,
 * assignment names, flag names read from assignment variables, and default JSON. The private
 * constructor is the only one, so the class is never instantiated.
 */
package com.meldelix.sdk.mobileads.eos;

public final class EOSConstants {
    private EOSConstants() {
    }

    public static final String VERSION_TEXT = "version";
    /**
     * This prefix ends in a dot, so the keys below join into names such as "device.os" and
     * "device.model".
     */
    public static final String DEVICE_TEXT = "device.";
    public static final String OS_TEXT = DEVICE_TEXT + "os";
    public static final String OS_VERSION_TEXT = DEVICE_TEXT + "osVersion";
    public static final String MANUFACTURER_TEXT = DEVICE_TEXT + "manufacturer";
    public static final String MODEL_TEXT = DEVICE_TEXT + "model";
    public static final String LOCALE_TEXT = DEVICE_TEXT + "locale";
    public static final String COUNTRY_TEXT = DEVICE_TEXT + "country";
    public static final String ANDROID_TEXT = "Android";

    /**
     * Read by EOSAssignment.eosAssignmentEnabled. It is also the boolean field that each
     * network-init entry must carry.
     */
    public static final String ENABLED_KEY = "enabled";
    public static final String JSON_VARIABLE = "json";
    public static final String CONTEXT_KEY = "context";
    /**
     * Prefix for every assignment name below; for example, CONFIG_ASSIGNMENT_KEY becomes
     * "zade_config".
     */
    public static final String CONTEXT_PREFIX = "zade_";

    public static final String CONFIG_ASSIGNMENT_KEY = CONTEXT_PREFIX + "config";
    public static final String BANNER_ASSIGNMENT_KEY = CONTEXT_PREFIX + "banner";
    public static final String MEDIATOR_ASSIGNMENT_KEY = CONTEXT_PREFIX + "mediator";
    public static final String NETWORK_INIT_ASSIGNMENT_KEY = CONTEXT_PREFIX + "network_init";
    public static final String AMAZON_PREBID_ASSIGNMENT_KEY = CONTEXT_PREFIX + "amazon";
    public static final String EAGER_RELOAD_EXPIRED_ADS_ASSIGNMENT_KEY = CONTEXT_PREFIX + "expiredads_retry";

    public static final String USE_BLOCKING_UI_THREAD_ENABLED_KEY = "useBlockingUiThread";
    public static final String DESTROY_HELIUM_BANNERS_DISABLED_KEY = "destroyHeliumBannersDisabled";
    public static final String BANNER_SIDE_LOAD_ENABLED_KEY = "bannerSideLoadEnabled";
    public static final String BANNER_HIDDEN_LOAD_ENABLED_KEY = "bannerHiddenLoadEnabled";
    public static final String ADAPTIVE_BANNER_ROTATE_ENABLED_KEY = "adaptiveBannerRotateEnabled";
    public static final String EAGER_RELOAD_EXPIRED_ADS_ENABLED_KEY = "eagerReloadExpiredAdsEnabled";

    public static final String MEDIATOR_VARIABLE_KEY = "mediator";
    /**
     * Both this and NETWORK_INIT_DEFAULT_JSON parse to an empty JSON object. The validators store
     * that object in place of a JSON variable that fails validation.
     */
    public static final String MEDIATOR_DEFAULT_CONTEXT = "{}";

    public static final String NETWORK_INIT_DEFAULT_JSON = "{}";
    public static final String HELIUM_APP_ID = "app_id";
    public static final String HELIUM_APP_SIGNATURE = "app_signature";

    public static final String HELIUM_SUPER_BANNER_ENABLED = "heliumSuperBannerEnabled";
    /**
     * Top-level network-init key whose value holds an enabled boolean directly, unlike the other
     * keys, whose inner entries each hold one.
     */
    public static final String NETWORK_INIT_ISADQUALITY_KEY = "ISAdQuality";
}
