/*
 * Immutable holder for one campaign's form URL, given once at construction.
 */
package com.tellalin.sdk.models.adcampaign;

public class AdCampaign {
    private final String campaignFormUrl;

    public AdCampaign(String campaignFormUrl) {
        this.campaignFormUrl = campaignFormUrl;
    }

    public String getCampaignFormUrl() {
        return campaignFormUrl;
    }
}
