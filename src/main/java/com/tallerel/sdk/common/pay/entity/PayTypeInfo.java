/*
 * A pay-type entry parsed from a JSON array by parseList, holding the type number and its state as
 * ints.
 */
package com.tallerel.sdk.common.pay.entity;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * One pay type of the cmd 208 reply; state 1 means the type is enabled.
 */
public class PayTypeInfo {
    @SerializedName("paytype")
    private int payType;
    @SerializedName("state")
    private int state;

    public static List<PayTypeInfo> parseList(String jsonStr) {
        // The TypeToken keeps the element type for Gson; a null or empty string returns null
        // instead of an empty list.
        Type listType = new TypeToken<ArrayList<PayTypeInfo>>() {
        }.getType();
        return new Gson().fromJson(jsonStr, listType);
    }

    public int getPayType() {
        return payType;
    }

    public int getState() {
        return state;
    }
}
