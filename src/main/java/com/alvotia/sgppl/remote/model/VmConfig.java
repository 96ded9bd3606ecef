/*
 * Remote app settings stored through ChMmkv under the class name. load returns the stored copy or,
 * when none exists, a fresh instance whose defaults are a countDown of 3 and a click ratio of 30;
 * toRememberable wraps the current values for storage. Contact turns a support contact into
 * display text by its type.
 */
package com.alvotia.sgppl.remote.model;

import com.android.base.helper.ChMmkv;
import com.alvotia.sgppl.model.BaseVm;

public class VmConfig extends BaseVm implements ChMmkv.Rememberable {

    public Contact consumerServiceConfig;
    public int countDown;
    public int drawFullScreenClickRatio = 30;
    public static final String TT_AD_DRAW = "1005";

    public static VmConfig load() {
        VmConfig cc = ChMmkv.get(VmConfig.class);
        if (cc == null) {
            cc = new VmConfig();
        }
        return cc;
    }

    public VmConfig() {
        countDown = 3;
    }

    @Override
    public String key() {
        return VmConfig.class.getName();
    }

    public ChMmkv.Rememberable toRememberable() {
        return ChMmkv.remember(this);
    }

    public static class Contact extends BaseVm{
        public int type;
        public String contact;

        /**
         * Type 1 gives text such as "QQ:12345", type 2 a WeChat label with the contact, any other
         * type an empty string.
         */
        public String describe(){
            if (type == 1) {
                return "QQ:" + contact;
            } else if (type == 2) {
                return "微信:" + contact;
            }
            return "";
        }
    }
}
