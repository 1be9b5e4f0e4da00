/*
 * Stand-in for com.iqiyi.qilin.trans.TransParam of the same outside trans reporting SDK: the log
 * levels that QiLinTrans.setDebug takes.
 */
package com.iqiyi.qilin.trans;

public class TransParam {
    public enum LogLevel { LOG_DEBUG, LOG_ERROR }
}
