/*
 * Logs in again with a stored username and token via cmd 103, batched with cmds 802 and 208
 * through a UserSessionRequest.UserSessionTask. login remembers userName and userId so that
 * showError can mark the request expired and blank the matching stored user's saved token.
 */
package com.tallerel.sdk.api2;

import android.text.TextUtils;

import com.tallerel.framework.utils.RSAUtil;
import com.tallerel.sdk.common.user.UserInfo;
import com.tallerel.sdk.common.user.UserStorage;

import java.util.ArrayList;
import java.util.Hashtable;

public class TokenLoginRequest extends UserSessionRequest {

    /**
     * expired becomes true only in showError and is never reset, so a reused instance stays
     * expired.
     */
    private boolean expired;
    private String userName;
    private String userId;

    public boolean isExpired(){
        return expired;
    }

    public TokenLoginRequest() {
    }

    public TokenLoginRequest login(String userName, String token, String userId) {
        this.userName = userName;
        this.userId = userId;
        ArrayList<Hashtable<String, Object>> requestList = new ArrayList();
        Hashtable params = new Hashtable();
        params.put("cmd", 103);
        params.put("username", userName);
        params.put("token", RSAUtil.getRSAEncrypt(token));
        requestList.add(params);
        params = new Hashtable();
        params.put("cmd", 802);
        requestList.add(params);
        params = new Hashtable();
        params.put("cmd", 208);
        requestList.add(params);
        sendRequest(new UserSessionRequest.UserSessionTask(), requestList);
        return this;
    }

    @Override
    protected void showError(int cmd, String msg) {
        setMessage(msg);
        this.expired = true;

        // the stored token is no longer valid, clear it for the matching user
        UserInfo user = null;
        // A non-empty userId selects that stored user; otherwise the current user from UserStorage
        // is checked.
        if(!TextUtils.isEmpty(userId)){
            user = UserStorage.loadByUserId(userId);
        }else{
            user = UserStorage.findCurrentUser();
        }
        // The token is cleared only when the stored user's name equals the name used to log in, so
        // another account's token survives.
        if (user != null && userName != null && userName.equals(user.getUserName())) {
            user.setToken("");
            UserStorage.save(user);
        }
    }
}
