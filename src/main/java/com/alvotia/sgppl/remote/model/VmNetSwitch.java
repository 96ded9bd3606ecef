/*
 * Network switch and upgrade settings stored through ChMmkv under the class name. load falls back
 * to a new instance with all flags false and strings null when nothing is stored. toUpgradeConf
 * copies title, url, version and update into a new UpgradeConf; security and remote are not
 * copied.
 */
package com.alvotia.sgppl.remote.model;

import com.android.base.helper.ChMmkv;
import com.android.base.helper.download.UpgradeConf;
import com.alvotia.sgppl.model.BaseVm;

public class VmNetSwitch extends BaseVm implements ChMmkv.Rememberable {

    public boolean security;
    public boolean remote;
    public String url;
    public String title;
    public String version;
    public boolean update;

    public static VmNetSwitch load() {
        VmNetSwitch vns = ChMmkv.get(VmNetSwitch.class);
        if (vns == null) {
            vns = new VmNetSwitch();
        }
        return vns;
    }

    @Override
    public String key() {
        return VmNetSwitch.class.getName();
    }

    public UpgradeConf toUpgradeConf() {
        UpgradeConf ugc = new UpgradeConf();
        ugc.title = title;
        ugc.url = url;
        ugc.version = version;
        ugc.update = update;
        return ugc;
    }

    public ChMmkv.Rememberable toRememberable() {
        return ChMmkv.remember(this);
    }
}
