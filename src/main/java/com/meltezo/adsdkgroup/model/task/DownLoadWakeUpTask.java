package com.meltezo.adsdkgroup.model.task;

import java.util.List;

/** The ad server's wake-up (sign-in) tasks: apps to open again for a reward. */
public class DownLoadWakeUpTask {
    public List<DownLoadTask> result;
}
