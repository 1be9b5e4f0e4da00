/*
 * Stand-in for com.gism.sdk.GismEventBuilder of the UC Gism SDK, which no registry here serves:
 * starts the builder of each kind of event.
 */
package com.gism.sdk;

import com.gism.sdk.event.CustomGismEvent;

public class GismEventBuilder {

    public static CustomGismEvent.Builder onRegisterEvent() {
        return new CustomGismEvent.Builder("register");
    }

    public static CustomGismEvent.Builder onCustomEvent() {
        return new CustomGismEvent.Builder("custom");
    }

    public static CustomGismEvent.Builder onPayEvent() {
        return new CustomGismEvent.Builder("pay");
    }

    public static CustomGismEvent.Builder onUpgradeEvent() {
        return new CustomGismEvent.Builder("upgrade");
    }
}
