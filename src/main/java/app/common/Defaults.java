package app.common;

import com.tallerel.sdk.net.api.ApiConfig;

/**
 * Computed once, when the class first loads; later config reads do not change it.
 */
public class Defaults {

    /** The ping back address: sdkParams aiqiyiUrl in assets/xw_sdk_config.json, then /pingback. */
    public static String defaultUrl = ApiConfig.getSdkParam("aiqiyiUrl") + "/pingback";
}
