package com.meltezo.adsdkgroup.model.task;

/** A reward the ad server granted. */
public class RewardMessage {
    public int gold;
}
