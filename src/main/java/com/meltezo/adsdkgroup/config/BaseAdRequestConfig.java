package com.meltezo.adsdkgroup.config;

/**
 * One ad request: the position asked for, the ad and network type the ad server assigned to it
 * (adType picks the loader in AdManager), where it shows and the size it is wanted at.
 */
public class BaseAdRequestConfig {
    public int requestPosid;
    public int adid;
    public int adType;
    public String adPage;
    public int hitAdPostion;
    public boolean defaultAd;
    public boolean goldPosition;
    public int adWidth;
    public int adHight;

    public int getRequestPosid() {
        return requestPosid;
    }

    public int getAdid() {
        return adid;
    }

    public int getAdType() {
        return adType;
    }

    public String getAdPage() {
        return adPage;
    }

    public int getHitAdPostion() {
        return hitAdPostion;
    }

    public boolean isDefaultAd() {
        return defaultAd;
    }

    public boolean isGoldPosition() {
        return goldPosition;
    }

    public void setAdWidth(int adWidth) {
        this.adWidth = adWidth;
    }

    public void setAdHight(int adHight) {
        this.adHight = adHight;
    }
}
