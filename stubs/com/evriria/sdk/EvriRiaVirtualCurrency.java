/*
 * Stand-in for the ad SDK's virtual currency reward, the data of VC_READY and VC_REWARDED.
 */
package com.evriria.sdk;

public class EvriRiaVirtualCurrency {
    private final String name;
    private final Integer amount;

    public EvriRiaVirtualCurrency(String name, Integer amount) {
        this.name = name;
        this.amount = amount;
    }

    public String getName() {
        return name;
    }

    public Integer getAmount() {
        return amount;
    }
}
