package com.meltezo.adsdkgroup.model.task;

/** An app offered by the tbs download page. */
public class TbsTaskInfo {
    public String appName;
    public String packageName;
    public String packPath;
    public String picSource;
    public String key;
}
