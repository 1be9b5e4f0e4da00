/*
 * Stand-in for com.ipaynow.plugin.manager.route.dto.ResponseParams of the Ipaynow pay plugin,
 * which no registry here serves: the pay result.
 */
package com.ipaynow.plugin.manager.route.dto;

public class ResponseParams {
    public String respCode;
    public String errorCode;
    public String respMsg;
}
