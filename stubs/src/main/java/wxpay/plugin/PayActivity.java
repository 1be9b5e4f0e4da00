/*
 * Stand-in for the WeChat pay plugin app (package wxpay.plugin, named by the SDK server in the
 * order's paydata) that WeiXinPluginPresenter starts: no payment is made; it answers with the
 * broadcast "pay.weixin.plugin.payresult" resultCode -2 (cancelled), or for the mini program
 * action "pay.weixin.ipaynow.miniprogram.plugin.payresult" respCode "02", unless a test has set
 * it paid with setPaid; a paid answer first opens the pay data's notifyurl, as the pay channel's
 * notice to the seller's server.
 */
package wxpay.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;

public class PayActivity extends Activity {

    private static boolean paid;

    /** For tests only. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String payData = getIntent().getStringExtra("payinfo");
        final Intent answer = "paytype.wx".equals(getIntent().getAction())
                ? new Intent("pay.weixin.plugin.payresult").putExtra("resultCode", paid ? 0 : -2)
                : new Intent("pay.weixin.ipaynow.miniprogram.plugin.payresult").putExtra("respCode", paid ? "00" : "02");
        final boolean notice = paid;
        final Context app = getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (notice) {
                        URL url = new URL(new JSONObject(payData).optString("notifyurl"));
                        HttpURLConnection c = (HttpURLConnection) url.openConnection();
                        c.getResponseCode();
                        c.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                app.sendBroadcast(answer);
            }
        }).start();
        finish();
    }
}
