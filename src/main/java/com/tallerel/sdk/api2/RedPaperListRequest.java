/*
 * Fetches a red-paper summary with cmd 1701 and spreads it over plain fields: money totals, an end
 * time, the Wx binding state and account, a rule text and three RedPaperInfo lists. fetchRedPapers
 * sends the request. handleData parses one JSON object, fills the fields in order and sets success
 * only after the last list is read. Callers read the results through the getters.
 */
package com.tallerel.sdk.api2;

import android.text.TextUtils;

import com.tallerel.sdk.common.base.CommonRequestPackage;
import com.tallerel.sdk.common.base.JsonResponsePackage;
import com.tallerel.sdk.common.entity.RedPaperInfo;
import com.tallerel.sdk.net.api.ApiConfig;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;

public class RedPaperListRequest extends JsonResponsePackage {

    class Endpoint extends CommonRequestPackage{

        @Override
        public String getBaseUrl() {
            return ApiConfig.getServerUrl();
        }
    }

    private int totalMoney;
    private int bonusPool;
    /**
     * endTime is a long taken unchanged from endtime; its unit is whatever the server sends.
     */
    private long endTime;
    /**
     * bindWx holds the raw isbindwx integer with no mapping applied.
     */
    private int bindWx;
    private String wxAccount;
    private String rule;
    private List<RedPaperInfo> gradeRedPapers;
    private List<RedPaperInfo> rechargeRedPapers;
    private List<RedPaperInfo> welfareRedPapers;

    public RedPaperListRequest(){
    }

    @Override
    protected boolean handleData(int cmd, String dataJsonStr, String msg) {
        if (cmd == 1701 && !TextUtils.isEmpty(dataJsonStr)) {
            try{
                JSONObject object = new JSONObject(dataJsonStr);
                // optInt gives 0 for a missing or non-numeric total_money or bonus_pool, so these
                // two never abort the parse, unlike the get calls below.
                setTotalMoney(object.optInt("total_money"));
                setBonusPool(object.optInt("bonus_pool"));
                // getLong, getInt and getString throw on a missing key. That jumps to the catch
                // and skips setSuccess(true), and fields set before the failure keep their new
                // values.
                setEndTime(object.getLong("endtime"));
                setBindWx(object.getInt("isbindwx"));
                setWxAccount(object.getString("wxaccount"));
                setRule(object.getString("rule"));
                // Each redpack entry is read as a string and handed to RedPaperInfo.fromJsonList:
                // redpack1 fills the grade list, redpack2 the recharge list and redpack3 the
                // welfare list.
                setGradeRedPapers(RedPaperInfo.fromJsonList(object.getString("redpack1")));
                setRechargeRedPapers(RedPaperInfo.fromJsonList(object.getString("redpack2")));
                setWelfareRedPapers(RedPaperInfo.fromJsonList(object.getString("redpack3")));
                setSuccess(true);
            }catch (Exception e){
                // Catching Exception rather than JSONException also absorbs anything
                // RedPaperInfo.fromJsonList throws; in both cases true is returned without success
                // being set true.
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * 请求红包列表
     */
    public RedPaperListRequest fetchRedPapers(){
        ArrayList<Hashtable<String, Object>> requestList = new ArrayList();
        Hashtable params = new Hashtable();
        params.put("cmd", 1701);
        requestList.add(params);
        sendRequest(new Endpoint(), requestList);
        return this;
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

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getBindWx() {
        return bindWx;
    }

    public void setBindWx(int bindWx) {
        this.bindWx = bindWx;
    }

    public String getWxAccount() {
        return wxAccount;
    }

    public void setWxAccount(String wxAccount) {
        this.wxAccount = wxAccount;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public List<RedPaperInfo> getGradeRedPapers() {
        return gradeRedPapers;
    }

    public void setGradeRedPapers(List<RedPaperInfo> gradeRedPapers) {
        this.gradeRedPapers = gradeRedPapers;
    }

    public List<RedPaperInfo> getRechargeRedPapers() {
        return rechargeRedPapers;
    }

    public void setRechargeRedPapers(List<RedPaperInfo> rechargeRedPapers) {
        this.rechargeRedPapers = rechargeRedPapers;
    }

    public List<RedPaperInfo> getWelfareRedPapers() {
        return welfareRedPapers;
    }

    public void setWelfareRedPapers(List<RedPaperInfo> welfareRedPapers) {
        this.welfareRedPapers = welfareRedPapers;
    }
}
