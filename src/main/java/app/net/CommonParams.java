/*
 * Builds one JSON object of device and app fields when constructed; callers read it back through
 * getParams or the public params field. Values come from AppInfo, DeviceInfo, AppPackageInfo and
 * ConfigManager. The OAID, channel, sid and package name pass through StringUtils.encode, the IMEI
 * through StringUtils.hash, and the app name is URL-encoded as UTF-8. Any exception stops the
 * filling partway and is only logged, so the object may hold just the keys put before the failure.
 */
package app.net;

import app.common.AppInfo;
import app.common.Logger;
import app.common.StringUtils;
import app.config.ConfigManager;
import app.device.DeviceInfo;
import app.device.AppPackageInfo;

import android.content.Context;

import java.net.URLEncoder;

import org.json.JSONObject;

public class CommonParams {

    public JSONObject params = new JSONObject();

    public CommonParams(Context context) {
        try {
            params.put("a", AppInfo.getAppId());
            params.put("cid", StringUtils.encode(AppInfo.getChannelId()));

            // When isNotEmpty is false the "oaid" key is still written, as "", so the key is
            // present either way.
            if (StringUtils.isNotEmpty(AppInfo.getOAID())) {
                if (params.has("oaid")) {
                    params.remove("oaid");
                }
                params.put("oaid", StringUtils.encode(AppInfo.getOAID()));
            } else {
                params.put("oaid", "");
            }

            params.put("sid", StringUtils.encode(AppInfo.getSid()));
            params.put("ost", "a");
            params.put("aid", DeviceInfo.getAndroidId(context));
            params.put("idfa", "");
            params.put("idfv", "");
            params.put("pn", StringUtils.encode(AppPackageInfo.getPackageName(context)));

            // The raw IMEI is never stored here, only its hash, or "" when none is available.
            if (StringUtils.isNotEmpty(DeviceInfo.getImei(context))) {
                if (params.has("imei")) {
                    params.remove("imei");
                }
                params.put("imei", StringUtils.hash(DeviceInfo.getImei(context)));
            } else {
                params.put("imei", "");
            }
            params.put("ecv", "1");
            params.put("mac", DeviceInfo.getMac(context));
            params.put("osv", android.os.Build.VERSION.RELEASE);
            params.put("sv", "1.0.4");
            params.put("an", URLEncoder.encode(AppPackageInfo.getAppName(context), "utf-8"));
            params.put("av", AppPackageInfo.getVersionName(context));
            // A version code of zero or below gives "" rather than "0".
            params.put("ac", AppPackageInfo.getVersionCode(context) > 0 ? String.valueOf(
                    AppPackageInfo.getVersionCode(context)) : "");
            params.put("m", DeviceInfo.getModel());
            params.put("net", DeviceInfo.getNetworkType(context));
            // "devid" takes the ConfigManager session id, the same value ParamBuilder sends as
            // "dfp".
            params.put("devid", ConfigManager.getInstance().getSessionId());
        } catch (Exception e) {
            Logger.error("http content error: ", e);
        }
    }

    public JSONObject getParams() {
        return params;
    }
}
