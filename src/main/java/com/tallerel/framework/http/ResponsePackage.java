package com.tallerel.framework.http;

/**
 * 响应包: 接收成功响应的内容
 */
public interface ResponsePackage {

    void setResponseData(byte[] data);
}
