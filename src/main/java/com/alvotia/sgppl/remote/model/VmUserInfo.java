/*
 * User profile response with phone, photo URL, nickname and creation time.
 */
package com.alvotia.sgppl.remote.model;

import com.alvotia.sgppl.model.BaseVm;

public class VmUserInfo extends BaseVm {

    public String mobile;
    public String photoUrl;
    public String nickName;
    public long createTime;
}
