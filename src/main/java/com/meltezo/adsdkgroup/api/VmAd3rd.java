package com.meltezo.adsdkgroup.api;

import com.meltezo.adsdkgroup.model.AdEntity;

/** The ad server's answer for an API ad: the ad, or none. */
public class VmAd3rd {
    public AdEntity.AdExt adExt;
}
