/*
 * Account response holding a user profile and a level; dispatch copies nickname, avatar, credit
 * and gold from it into the cached user.
 */
package com.alvotia.sgppl.remote.model;

import com.alvotia.sgppl.model.BaseVm;

public class VmAccount extends BaseVm {

    public UserInfo userInfo;
    public int level;

    public static class UserInfo extends BaseVm{
        public String nickName;
        public String avatar;
        public int credit;
        public int gold;
        public boolean hasFillInvitationCode;   //是否填写过邀请码
    }
}
