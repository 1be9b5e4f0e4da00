/*
 * Stand-in for com.bun.miitmdid.interfaces.IdSupplier of the MSA device-identifier SDK, which no
 * registry here serves: gives the device ids.
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
