/*
 * Assembles ping-back request bodies and picks the URL they go to. addCommonParams fills a JSON
 * object with device fields plus a one-element "trans" array made by buildTransParams, and
 * buildPingBackParams runs it on a fresh object. resolveUrl and getPingBackUrl read the URL from
 * the saved config. Decryptor opens that config with the app id as its key. If no URL is found
 * there, Defaults.defaultUrl is used.
 */
package app.net;

import app.common.AppInfo;
import app.common.Defaults;
import app.common.Logger;
import app.common.StringUtils;
import app.config.ConfigManager;
import app.device.DeviceInfo;
import app.device.AppPackageInfo;
import app.net.request.UploadParams;
import app.net.crypto.Decryptor;

import android.content.Context;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Trans Param Builder
 */

public class ParamBuilder {

    /**
     * Priority order: a non-empty URL on the UploadParams wins, then the "pb" entry of the saved
     * config, then the built-in default; for example, with no param URL and no saved config the
     * result is Defaults.defaultUrl.
     */
    public static String resolveUrl(UploadParams param) {
        // get the default url
        String url;
        String defaultUrl = Defaults.defaultUrl;

        String configUrl = getPingBackUrl();
        if (StringUtils.isNotEmpty(configUrl)) {
            url = configUrl;
        } else {
            url = defaultUrl;
        }

        // if the param url is not null, use it
        if (StringUtils.isNotEmpty(param.getUrl())) {
            url = param.getUrl();
        }
        return url;
    }

    public static JSONObject addCommonParams(Context ctx, JSONObject param) throws JSONException {
        // An object failing isNotEmptyJson is replaced by a new one, so callers must use the
        // returned object rather than the argument.
        if (!StringUtils.isNotEmptyJson(param)) { // param is empty
            param = new JSONObject();
        }

        param.put("av", "1.0.4");
        param.put("m", DeviceInfo.getMac(ctx));

        // OAID
        if (StringUtils.isNotEmpty(AppInfo.getOAID())) {
            param.put("oid", StringUtils.encode(AppInfo.getOAID()));
        } else {
            param.put("oid", "");
        }

        // Network Type
        param.put("nw", DeviceInfo.getNetworkType(ctx));
        // Channel Id
        param.put("mk", AppInfo.getChannelId());

        // Imei
        if (StringUtils.isNotEmpty(DeviceInfo.getImei(ctx))) {
            param.put("n", StringUtils.hash(DeviceInfo.getImei(ctx)));
        } else {
            param.put("n", "");
        }

        param.put("w", DeviceInfo.getAndroidId(ctx));

        // "trans" holds exactly one object, built fresh on every call.
        JSONArray transArray = new JSONArray();
        JSONObject transParams = buildTransParams(ctx);
        transArray.put(transParams);
        param.put("trans", transArray);

        return param;
    }

    public static JSONObject buildTransParams(Context ctx) throws JSONException {
        JSONObject transParams = new JSONObject();

        transParams.put("qlid", AppInfo.getAppId());
        transParams.put("vn", AppPackageInfo.getVersionName(ctx));
        transParams.put("pn", AppPackageInfo.getPackageName(ctx));
        transParams.put("mua", DeviceInfo.getModel());

        // "vc" is left out entirely when the version code is zero or below, where CommonParams
        // writes "" instead.
        if (AppPackageInfo.getVersionCode(ctx) > 0) {
            transParams.put("vc", String.valueOf(AppPackageInfo.getVersionCode(ctx)));
        }

        String sid = ConfigManager.getInstance().getSessionId();

        // "dfp" is added only when a session id exists.
        if (StringUtils.isNotEmpty(sid)) {
            transParams.put("dfp", sid);
        }

        // A failure encoding the app name only drops "an"; the other trans fields are still
        // returned.
        try {
            transParams.put("an", URLEncoder.encode(AppPackageInfo.getAppName(ctx), "utf-8"));
        } catch (Exception e) {
            Logger.error("url encoder encode app name error", e);
        }
        return transParams;
    }

    /**
     * Reads the path u.pb of the decrypted config and returns null, never throwing, when there is
     * no saved config, decryption or JSON parsing fails, or "u" or "pb" is absent.
     */
    public static String getPingBackUrl() {
        try {
            String savedConfig = ConfigManager.getInstance().getSavedConfig();
            if (StringUtils.isNotEmpty(savedConfig)) {
                String decrypt = Decryptor.decrypt(savedConfig, AppInfo.getAppId());
                JSONObject decryptJson = new JSONObject(decrypt);
                if (decryptJson.has("u")) {
                    JSONObject urlObj = decryptJson.getJSONObject("u");
                    if (urlObj.has("pb")) {
                        return urlObj.getString("pb");
                    }
                }
            }
        } catch (Exception e) {
            Logger.warn("get shared preference url error");
        }
        return null;
    }

    /**
     * A null context skips all filling and yields an empty object; an exception from
     * addCommonParams is logged and not propagated.
     */
    public static JSONObject buildPingBackParams(Context ctx) {
        JSONObject param = new JSONObject();
        if (ctx != null) {
            try {
                param = addCommonParams(ctx, param);
            } catch (Exception e) {
                Logger.warn("generate ping back content failed");
            }
        }
        return param;
    }

}
