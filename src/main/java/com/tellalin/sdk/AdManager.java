package com.tellalin.sdk;

/**
 * Holds the application id that the SDK is configured with
 */
public class AdManager {
    private static final AdManager instance = new AdManager();
    private String applicationId;

    public static AdManager getInstance() {
        return instance;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }
}
