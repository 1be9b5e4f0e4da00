/*
 * Stand-in for com.ipaynow.plugin.manager.route.impl.ReceivePayResult of the Ipaynow pay plugin,
 * which no registry here serves: receives the pay result.
 */
package com.ipaynow.plugin.manager.route.impl;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;

public interface ReceivePayResult {
    void onIpaynowTransResult(ResponseParams resp);
}
