/*
 * Logs in and, in the same batch, fetches configuration and payment types. login queues three
 * tables, cmd 104 with credentials and real-name fields, then cmd 802 and cmd 208 with no
 * parameters, and sends them together through one Endpoint. handleData branches on each reply's
 * cmd: 104 stores the UserInfo and sets success. 802 data goes to the static
 * ConfigStore.parseConfig, and 208 data goes to PayTypeChecker.setPayTypes.
 */
package com.tallerel.sdk.api2;

import android.text.TextUtils;

import com.tallerel.framework.utils.RSAUtil;
import com.tallerel.sdk.net.api.ApiConfig;
import com.tallerel.sdk.common.base.CommonRequestPackage;
import com.tallerel.sdk.common.base.JsonResponsePackage;
import com.tallerel.sdk.common.core.ConfigStore;
import com.tallerel.sdk.common.pay.helper.PayTypeChecker;
import com.tallerel.sdk.common.pay.entity.PayTypeInfo;
import com.tallerel.sdk.common.user.UserInfo;

import java.util.ArrayList;
import java.util.Hashtable;

public class LoginRequest extends JsonResponsePackage {
    private UserInfo userInfo;

    public LoginRequest login(String userName, String pwd, String name, String idcard) {
        ArrayList<Hashtable<String, Object>> requestList = new ArrayList<Hashtable<String, Object>>();

        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("cmd", 104);
        params.put("username", userName);
        // Only the password is encrypted; name and idcard go in plain text and must be non-null
        // for Hashtable.put.
        params.put("password", RSAUtil.getRSAEncrypt(pwd));
        params.put("name",name);
        params.put("idcard",idcard);
        requestList.add(params);

        // A fresh table is needed for each cmd, because reusing the first one would overwrite its
        // cmd key and values.
        params = new Hashtable<String, Object>();
        params.put("cmd", 802);
        requestList.add(params);

        params = new Hashtable<String, Object>();
        params.put("cmd", 208);
        requestList.add(params);

        sendRequest(new Endpoint(), requestList);
        return this;
    }

    @Override
    protected boolean handleData(int cmd, String dataJsonStr, String msg) {
        if (cmd == 104 && !TextUtils.isEmpty(dataJsonStr)) {
            setUserInfo(UserInfo.fromGson(dataJsonStr));
            // Success reflects only the login reply; a missing or empty config or pay-type reply
            // does not change it.
            setSuccess(true);
        } else if (cmd == 802 && !TextUtils.isEmpty(dataJsonStr)){
            ConfigStore.parseConfig(dataJsonStr);
        } else if(cmd == 208 && !TextUtils.isEmpty(dataJsonStr)){
            PayTypeChecker.setPayTypes(PayTypeInfo.parseList(dataJsonStr));
        }
        return true;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    class Endpoint extends CommonRequestPackage {
        @Override
        public String getBaseUrl() {
            return ApiConfig.getBaseUrl();
        }
    }
}
