/*
 * A row model of a three-column record, parsed from a JSON array by parseList.
 */
package com.tallerel.sdk.common.entity;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * One row of the cmd 1704 red packet record, shown as three text columns.
 */
public class RedPaperDetailInfo {
    @SerializedName("first")
    private String firstColumn;
    @SerializedName("second")
    private String secondColumn;
    @SerializedName("third")
    private String thirdColumn;

    public static List<RedPaperDetailInfo> parseList(String jsonStr) {
        // The anonymous TypeToken subclass keeps the generic element type at run time, so Gson
        // builds RedPaperDetailInfo objects rather than maps. A null or empty string returns null,
        // not an empty list.
        Type listType = new TypeToken<ArrayList<RedPaperDetailInfo>>() {
        }.getType();
        return new Gson().fromJson(jsonStr, listType);
    }

    public String getFirstColumn() {
        return firstColumn;
    }

    public String getSecondColumn() {
        return secondColumn;
    }

    public String getThirdColumn() {
        return thirdColumn;
    }
}
