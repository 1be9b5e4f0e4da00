/*
 * Models one signed-in account and moves it between four forms. Gson reads server JSON through the
 * @SerializedName keys. toString produces a compact JSON string for local files, and
 * fromStoredJson parses that string back. A Parcel passes the account between Android components.
 * Each form covers a different field set: the stored JSON leaves out password, money, coinShare,
 * subAccounts and localCache, while the Parcel carries every field. The Parcel constructor and
 * writeToParcel must keep the same field order, and any key renamed in toString must be renamed in
 * fromStoredJson too.
 */
package com.tallerel.sdk.common.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.tallerel.sdk.common.entity.SubAccountInfo;

import java.util.List;

import org.json.JSONObject;

public class UserInfo implements Parcelable{
	@SerializedName(value="userid")
	private String userId = "0";
	
	/**
	 * Gson accepts either username or the alternate key showname for this field.
	 */
	@SerializedName(value="username", alternate="showname")
	private String userName = "";
	
	@SerializedName(value="password", alternate="pwd")
	private String password = "";
	
	@SerializedName(value="nickname")
	private String nickName = "";
	
	@SerializedName(value="token")
	private String token = "";
	
	@SerializedName(value="userchannelid")
	private String userChannelId;
	
	/**
	 * Gson uses the no-arg constructor, so this default of 2 stays when the server omits the key.
	 */
	@SerializedName(value="sex")
	private int sex = 2;
	
	@SerializedName(value="phone")
	private String phone = "";
	
	@SerializedName(value="headurl")
	private String headUrl = "";
	
	@SerializedName(value="coin")
	private float coin;
	
	@SerializedName(value="vip")
	private int vip;
	
	@SerializedName(value="vipname")
	private String vipName;
	
	@SerializedName(value="isreg")
	private int identityReg;
	
	@SerializedName(value="name")
	private String cardName;
	
	@SerializedName(value="idcard")
	private String idCard;
	
	@SerializedName(value="birth")
	private String birthdate;
	
	@SerializedName(value="apptoken")
	private String appToken;
	
	@SerializedName(value="cpuid")
	private String cpUid;
	
	@SerializedName(value="cpapptoken")
	private String cpAppToken;
	
	@SerializedName(value="type")
	private int loginType;
	
	@SerializedName(value="province")
	private String province;
	
	@SerializedName(value="city")
	private String city;
	
	@SerializedName(value="money")
	private String money;
	
	@SerializedName(value="coinshare")
	private float coinShare;
	
	@SerializedName(value="isappreg")
	private int isAppReg;
	
	@SerializedName(value="ispassword")
	private int isPassword;
	
	@SerializedName(value="isauto")
	private int isAuto;
	
	/**
	 * Filled only by Gson and by the Parcel path; the stored JSON has no key for it, so users
	 * loaded from files have null here.
	 */
	@SerializedName(value="altlist")
	private List<SubAccountInfo> subAccounts;
	
	/**
	 * Set to 1 by CurrentUser.setCurrent; isLocalCache tests for exactly 1, so any other value
	 * reads as false.
	 */
	private int localCache = 0;
		
	@Override
	public String toString() {
		try {
			JSONObject data = new JSONObject();
			data.put("userId", userId == null ? "" : userId);
			data.put("userName", userName == null ? "" : userName);
			data.put("nickName", nickName == null ? "" : nickName);
			data.put("token", token == null ? "" : token);
			data.put("userChannelId", userChannelId == null ? "" : userChannelId);
			data.put("sex", sex);
			data.put("bindPhoneNum", phone == null ? "" : phone);
			data.put("userHeadUrl", headUrl == null ? "" : headUrl);
			data.put("coin", coin);
			data.put("isVip", vip);
			data.put("vipName", vipName);
			data.put("isIdentityReg", identityReg);
			data.put("cardName", cardName);
			data.put("cardNumber", idCard);
			data.put("birthdate", birthdate);
			data.put("appToken", appToken);
			data.put("cpUid", cpUid == null ? "" : cpUid);
			data.put("cpAppToken", cpAppToken == null ? "" : cpAppToken);
			data.put("loginType", loginType);
			data.put("province", province);
			data.put("city", city);
			data.put("isAppReg", isAppReg);
			data.put("isPassword", isPassword);
			data.put("isAuto", isAuto);
			
			return data.toString();
		} catch (Exception e) {
			return super.toString();
		}
	}
	
	/**
	 * Reverses toString by key name. The opt getters do not throw on a missing key: strings come
	 * back as "", ints as 0 and coin as NaN cast to float, so a round trip turns null strings into
	 * "". Returns null when the text cannot be parsed as a JSON object, for example an empty
	 * string.
	 */
	public static UserInfo fromStoredJson(String json) {
		try {
			JSONObject jsonObj = new JSONObject(json);
			UserInfo user = new UserInfo();
			user.setUserId(jsonObj.optString("userId"));
			user.setUserName(jsonObj.optString("userName"));
			user.setNickName(jsonObj.optString("nickName"));
			user.setToken(jsonObj.optString("token"));
			user.setUserChannelId(jsonObj.optString("userChannelId"));
			user.setSex(jsonObj.optInt("sex"));
			user.setPhone(jsonObj.optString("bindPhoneNum"));
			user.setHeadUrl(jsonObj.optString("userHeadUrl"));
			user.setCoin((float)jsonObj.optDouble("coin"));
			user.setVip(jsonObj.optInt("isVip"));
			user.setVipName(jsonObj.optString("vipName"));
			user.setIdentityReg(jsonObj.optInt("isIdentityReg"));
			user.setCardName(jsonObj.optString("cardName"));
			user.setIdCard(jsonObj.optString("cardNumber"));
			user.setBirthdate(jsonObj.optString("birthdate"));
			user.setAppToken(jsonObj.optString("appToken"));
			user.setCpUid(jsonObj.optString("cpUid"));
			user.setCpAppToken(jsonObj.optString("cpAppToken"));
			user.setLoginType(jsonObj.optInt("loginType"));
			user.setProvince(jsonObj.optString("province"));
			user.setCity(jsonObj.optString("city"));
			user.setIsAppReg(jsonObj.optInt("isAppReg"));
			user.setIsPassword(jsonObj.optInt("isPassword"));
			user.setIsAuto(jsonObj.optInt("isAuto"));
			
			return user;
		} catch (Exception e) {
			return null;
		}
	}
	
    /**
     * Gson uses this constructor, so the field initializers act as defaults for keys the server
     * omits; fromStoredJson uses it too.
     */
    public UserInfo() {
    }
	
	
    /**
     * Reads fields in exactly the order writeToParcel writes them; any mismatch would shift every
     * later value.
     */
    protected UserInfo(Parcel in) {
        userId = in.readString();
        userName = in.readString();
        nickName = in.readString();
        password = in.readString();
        token = in.readString();
        userChannelId = in.readString();
        sex = in.readInt();
        phone = in.readString();
        headUrl = in.readString();
        coin = in.readFloat();
        vip = in.readInt();
        vipName = in.readString();
        identityReg = in.readInt();
        cardName = in.readString();
        idCard = in.readString();
        birthdate = in.readString();
        appToken = in.readString();
        cpUid = in.readString();
        cpAppToken = in.readString();
        loginType = in.readInt();
        province = in.readString();
        city = in.readString();
        money = in.readString();
        coinShare = in.readFloat();
        isAppReg = in.readInt();
        isPassword = in.readInt();
        isAuto = in.readInt();
        // Sub-accounts are rebuilt through SubAccountInfo.CREATOR, matching writeTypedList on the
        // write side.
        subAccounts = in.createTypedArrayList(SubAccountInfo.CREATOR);
        localCache = in.readInt();
    }
	
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }
		
        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
	
    public static UserInfo fromGson(String gsonData) {
    	return new Gson().fromJson(gsonData, UserInfo.class);
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    /**
     * Field order here is the contract with the Parcel constructor, so a new field must go at the
     * same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(nickName);
        dest.writeString(password);
        dest.writeString(token);
        dest.writeString(userChannelId);
        dest.writeInt(sex);
        dest.writeString(phone);
        dest.writeString(headUrl);
        dest.writeFloat(coin);
        dest.writeInt(vip);
        dest.writeString(vipName);
        dest.writeInt(identityReg);
        dest.writeString(cardName);
        dest.writeString(idCard);
        dest.writeString(birthdate);
        dest.writeString(appToken);
        dest.writeString(cpUid);
        dest.writeString(cpAppToken);
        dest.writeInt(loginType);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(money);
        dest.writeFloat(coinShare);
        dest.writeInt(isAppReg);
        dest.writeInt(isPassword);
        dest.writeInt(isAuto);
        // A null list is written as a marker that createTypedArrayList reads back as null.
        dest.writeTypedList(subAccounts);
        dest.writeInt(localCache);
    }
	
	
	public String getUserId() {
		return userId;
	}


	public void setUserId(String userId) {
		this.userId = userId;
	}


	public String getUserName() {
		return userName;
	}


	public void setUserName(String userName) {
		this.userName = userName;
	}


	public String getPassword() {
		return password;
	}


	public void setPassword(String password) {
		this.password = password;
	}


	public void setNickName(String nickName) {
		this.nickName = nickName;
	}


	public String getToken() {
		return token;
	}


	public void setToken(String token) {
		this.token = token;
	}


	public String getUserChannelId() {
		return userChannelId;
	}


	public void setUserChannelId(String userChannelId) {
		this.userChannelId = userChannelId;
	}


	public void setSex(int sex) {
		this.sex = sex;
	}


	public String getPhone() {
		return phone;
	}


	public void setPhone(String phone) {
		this.phone = phone;
	}


	public String getHeadUrl() {
		return headUrl;
	}


	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}


	public float getCoin() {
		return coin;
	}


	public void setCoin(float coin) {
		this.coin = coin;
	}


	public void setVip(int vip) {
		this.vip = vip;
	}


	public void setVipName(String vipName) {
		this.vipName = vipName;
	}


	public int getIdentityReg() {
		return identityReg;
	}


	public void setIdentityReg(int identityReg) {
		this.identityReg = identityReg;
	}


	public String getCardName() {
		return cardName;
	}


	public void setCardName(String cardName) {
		this.cardName = cardName;
	}


	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}


	public void setBirthdate(String birthdate) {
		this.birthdate = birthdate;
	}


	public String getAppToken() {
		return appToken;
	}


	public void setAppToken(String appToken) {
		this.appToken = appToken;
	}


	public String getCpUid() {
		return cpUid;
	}


	public void setCpUid(String cpUid) {
		this.cpUid = cpUid;
	}


	public String getCpAppToken() {
		return cpAppToken;
	}


	public void setCpAppToken(String cpAppToken) {
		this.cpAppToken = cpAppToken;
	}


	public int getLoginType() {
		return loginType;
	}


	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}


	public void setProvince(String province) {
		this.province = province;
	}


	public void setCity(String city) {
		this.city = city;
	}


	public int getIsAppReg() {
		return isAppReg;
	}


	public void setIsAppReg(int isAppReg) {
		this.isAppReg = isAppReg;
	}


	public int getIsPassword() {
		return isPassword;
	}


	public void setIsPassword(int isPassword) {
		this.isPassword = isPassword;
	}


	public int getIsAuto() {
		return isAuto;
	}


	public void setIsAuto(int isAuto) {
		this.isAuto = isAuto;
	}


	public List<SubAccountInfo> getSubAccounts() {
		return subAccounts;
	}

	/**
	 * True only for exactly 1; the value survives parceling but not the stored JSON.
	 */
	public boolean isLocalCache() {
		return localCache == 1;
	}

	public void setLocalCache(int localCache) {
		this.localCache = localCache;
	}
	
}
