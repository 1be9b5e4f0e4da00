package com.tallerel.framework.debug;

/**
 * 框架异常
 */
public class AppException extends Exception {
}
