package com.tallerel.framework.http;

import java.util.Hashtable;

import okhttp3.RequestBody;

/**
 * 请求包: HttpClientExecutor按它给出的地址、方式、头和超时发送请求
 */
public interface RequestPackage {

    String getBaseUrl();

    String getRequestUrl();

    String getGetRequestParams();

    /**
     * 1为GET, 其他为POST
     */
    int getRequestType();

    Hashtable<String, String> getRequestHeaders();

    Hashtable<String, String> getSettings();

    RequestBody getPostRequestBody();

    /**
     * 连接超时, 单位秒
     */
    int getConnTimeOut();

    /**
     * 读写超时, 单位秒
     */
    int getDataTimeOut();
}
