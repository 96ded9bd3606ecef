package com.android.base.helper.download;

/**
 * An offered app upgrade: its title, apk url and version, and whether an update is offered.
 */
public class UpgradeConf {
    public String title;
    public String url;
    public String version;
    public boolean update;
}
