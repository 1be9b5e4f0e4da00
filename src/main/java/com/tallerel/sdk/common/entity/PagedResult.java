/*
 * Maps a paged JSON response of the shape {list, total, hasnext, lastid} into a typed page object.
 * The static parse builds a runtime generic type for PagedResult of the given element class, so
 * Gson fills the list with instances of that class. The getters then expose the list, the total
 * count, the next-page flag and the last id of the page.
 */
package com.tallerel.sdk.common.entity;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public class PagedResult<M> {
    /* 数据列表 */
    @SerializedName("list")
    private List<M> list;
    /* 列表总记录 */
    @SerializedName("total")
    private int total;
    /* 下一页 */
    @SerializedName("hasnext")
    private int hasNext;
    /* 当前页的最后一个id */
    @SerializedName("lastid")
    private String lastId;

    /**
     * Without the parameterized type Gson would only see the raw PagedResult, and the list
     * elements would not be built as instances of clazz.
     */
    public static PagedResult parse(String json, Class clazz) {
        Type objectType = newParameterizedType(PagedResult.class, clazz);
        return new Gson().fromJson(json, objectType);
    }

    public int getTotalCount() {
        return total;
    }

    public int getHasMore() {
        return hasNext;
    }

    public List<M> getList() {
        return list;
    }

    public void setList(List<M> list) {
        this.list = list;
    }

    public String getLastId() {
        return lastId;
    }

    /**
     * getOwnerType returns null because PagedResult is a top-level class and has no enclosing
     * type.
     */
    static ParameterizedType newParameterizedType(final Class raw, final Type... args) {
        return new ParameterizedType() {

            @Override
            public Type getRawType() {
                return raw;
            }

            @Override
            public Type[] getActualTypeArguments() {
                return args;
            }

            @Override
            public Type getOwnerType() {
                return null;
            }
        };
    }
}
