/*
 * Stand-in for com.gism.sdk.event.CustomGismEvent of the UC Gism SDK, which no registry here
 * serves: an event as its name and key=value pairs; one builder serves every kind of event.
 */
package com.gism.sdk.event;

public class CustomGismEvent {

    private final String text;

    private CustomGismEvent(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }

    public static class Builder {
        private final StringBuilder text;

        public Builder(String name) {
            text = new StringBuilder(name);
        }

        public Builder putKeyValue(String key, Object value) {
            text.append(' ').append(key).append('=').append(value);
            return this;
        }

        public Builder action(String action) {
            return putKeyValue("action", action);
        }

        public Builder isRegisterSuccess(boolean success) {
            return putKeyValue("isRegisterSuccess", success);
        }

        public Builder registerType(String type) {
            return putKeyValue("registerType", type);
        }

        public Builder isPaySuccess(boolean success) {
            return putKeyValue("isPaySuccess", success);
        }

        public Builder payAmount(int amount) {
            return putKeyValue("payAmount", amount);
        }

        public Builder contentNum(int num) {
            return putKeyValue("contentNum", num);
        }

        public Builder moneyType(String type) {
            return putKeyValue("moneyType", type);
        }

        public Builder level(int level) {
            return putKeyValue("level", level);
        }

        public CustomGismEvent build() {
            return new CustomGismEvent(text.toString());
        }
    }
}
