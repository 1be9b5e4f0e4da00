package com.iqiyi.qilin.trans;

public class TransParam {
    public enum LogLevel { LOG_DEBUG, LOG_ERROR }
}
