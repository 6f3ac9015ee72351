/*
 * Immutable holder for an ad network's name, set once by the constructor.
 */
package com.tellalin.sdk.adnetworks;

public class AdNetworkInfo {
    private final String name;

    public AdNetworkInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
