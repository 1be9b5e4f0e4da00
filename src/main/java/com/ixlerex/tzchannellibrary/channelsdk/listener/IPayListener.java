/*
 * Payment callbacks, each with a status string: success, failure, cancel and carrier pay.
 */
package com.ixlerex.tzchannellibrary.channelsdk.listener;

public interface IPayListener {
    void PaySuccess(String status);

    void PayFail(String status);

    void PayCancel(String status);

    void CallCarrierPay(String status);
}
