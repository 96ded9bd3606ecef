package com.meltezo.adsdkgroup.api;

/** The ad server's setting for an ad position: which ad it shows and through which network type. */
public class VmAdPosition {
    public int posId;
    public int adid;
    public int adType;
}
