/*
 * Stand-in for com.bun.miitmdid.interfaces.IIdentifierListener of the MSA device-identifier SDK,
 * which no registry here serves: receives whether ids are supported, and their supplier.
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier idSupplier);
}
