package com.meltezo.adsdkgroup.model.task;

import java.io.Serializable;

/** A reading task: read clkUrl for readTime seconds (reader mode: as ReadTaskWidget counts) to earn rewardGold. */
public class ReadTask implements Serializable {
    public int adId;
    public int posId;
    public int rewardGold;
    public String creditName;
    /** Seconds. */
    public int readTime;
    public String clkUrl;
    /** 2: reader mode. */
    public int openType;
    public String detail;
    public String title;
    /** The countdown starts on the first page opened from the task's page. */
    public boolean twiceJump;
    /** Reader mode: the pages to open. */
    public int jumpTimes;
    /** 2: reader mode counts without a swipe first. */
    public int clickEarnType;
}
