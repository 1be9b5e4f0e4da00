package com.ralvenor.tzlibrary.View;

/**
 * MyBridgeWebView的回调
 */
public interface IMyBridgeWebViewListener {

    /**
     * 页面加载出错, 参数为错误描述
     */
    void loadErrorListener(String error);

    void loadFinish(String url);

    /**
     * js通过submitFromWeb发给app的数据
     */
    void DataListener(String data);
}
