/*
 * Fetches one red packet by packid with command 1702 and reads the reply twice. First it goes into
 * a RedPaperInfo through fromJson, then it is read as a JSONObject for total money, bonus pool,
 * box URL and content. A non-empty reply makes the 1702 branch return false whether parsing works
 * or not. An empty reply or any other cmd returns true.
 */
package com.tallerel.sdk.api2;

import android.text.TextUtils;

import com.tallerel.sdk.net.api.ApiConfig;
import com.tallerel.sdk.common.base.CommonRequestPackage;
import com.tallerel.sdk.common.base.JsonResponsePackage;
import com.tallerel.sdk.common.entity.RedPaperInfo;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONObject;

/**
 * 查询单个红包信息
 */
public class RedPaperRequest extends JsonResponsePackage {

    // 红包详情
    private RedPaperInfo redPaper;

    private int totalMoney;

    private int bonusPool;

    private String boxUrl;

    private String content;

    public RedPaperRequest queryRedPaper(String packId) {
        ArrayList<Hashtable<String, Object>> requestList = new ArrayList<Hashtable<String, Object>>();

        Hashtable<String, Object>requestData = new Hashtable<String, Object>();
        requestData.put("cmd", 1702);
        // packid is sent as given, with no user credentials.
        requestData.put("packid", packId);
        requestList.add(requestData);

        sendRequest(new RedPaperTask(), requestList);
        return this;
    }

    @Override
    protected boolean handleData(int cmd, String dataJsonStr, String msg) {
        if (cmd == 1702) {
            if (!TextUtils.isEmpty(dataJsonStr)) {
                try {
                    // fromJson runs first, so if it throws, none of the four extra fields are set
                    // from this reply.
                    setRedPaper(RedPaperInfo.fromJson(dataJsonStr));

                    JSONObject jsonObj = new JSONObject(dataJsonStr);
                    // total_money and bonus_pool read as 0 when absent, and boxurl and content
                    // read as empty strings.
                    setTotalMoney(jsonObj.optInt("total_money"));
                    setBonusPool(jsonObj.optInt("bonus_pool"));
                    setBoxUrl(jsonObj.optString("boxurl"));
                    setContent(jsonObj.optString("content"));

                    setSuccess(true);
                } catch (Exception e) {
                    // An exception from either parse is printed and leaves success unchanged.
                    e.printStackTrace();
                }
                return false;
            }
        }

        return true;
    }

    public RedPaperInfo getRedPaper() {
        return redPaper;
    }

    public void setRedPaper(RedPaperInfo redPaperInfo) {
        redPaper = redPaperInfo;
    }

    public int getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(int totalMoney) {
        this.totalMoney = totalMoney;
    }

    public int getBonusPool() {
        return bonusPool;
    }

    public void setBonusPool(int bonusPool) {
        this.bonusPool = bonusPool;
    }

    public void setBoxUrl(String boxUrl) {
        this.boxUrl = boxUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    class RedPaperTask extends CommonRequestPackage {

        @Override
        public String getBaseUrl() {
            return ApiConfig.getApiUrl();
        }
    }
}
