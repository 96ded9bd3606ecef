package com.alvotia.sgppl.application;

import android.widget.TextView;

import com.android.base.application.BaseApp;
import com.android.base.helper.ChMmkv;
import com.android.base.view.RadiusImageView;
import com.alvotia.sgppl.R;
import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import app.device.DeviceInfo;
import lib.base.core.text.StringUtils;

/**
 * The Application class. It holds the signed-in user, which is kept in ChMmkv and so survives
 * restarts.
 */
public class App extends BaseApp {
    private static User user;

    /**
     * Collects the device and app facts (device id, channel, version) the requests and events
     * carry, and starts the analytics SDK when a server is set.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // A new process starts from the stored user.
        finish();
        DeviceInfo.initialize(this);
        DeviceInfo.collectTelephonyInfo(this);
        DeviceInfo.loadAppInfo(this);
        String analyticsServer = getString(R.string.sensors_server_url);
        if (StringUtils.isNotEmpty(analyticsServer)) {
            SensorsDataAPI.startWithConfigOptions(this, new SAConfigOptions(analyticsServer));
        }
    }

    /**
     * The user, loaded from the store on first use; never null.
     */
    public static synchronized User user() {
        if (user == null) {
            user = ChMmkv.get(User.class);
            if (user == null) {
                user = new User();
            }
        }
        return user;
    }

    public static String userId() {
        return user().getUserId();
    }

    /**
     * The host activity is gone: the user held in memory is dropped, and the next user() reads
     * what was saved.
     */
    public static synchronized void finish() {
        user = null;
    }

    /**
     * The user's account and profile. Setters change the user in memory; save(), saveUserInfo() and
     * setAccessKey() store it.
     */
    public static class User implements ChMmkv.Rememberable {
        private String accessKey;
        private String userId;
        private String mobile;
        private String nickName;
        private String avatar;
        private long createTime;
        private int credit;
        private int gold;
        private String wechatCode;
        private boolean locationUploaded;

        @Override
        public String key() {
            return User.class.getName();
        }

        public void save() {
            ChMmkv.remember(this);
        }

        public void saveUserInfo(String accessKey, String mobile, String photoUrl, String nickName, long createTime) {
            this.accessKey = accessKey;
            this.mobile = mobile;
            this.avatar = photoUrl;
            this.nickName = nickName;
            this.createTime = createTime;
            save();
        }

        public String getAccessKey() {
            return accessKey;
        }

        /** An emptied key signs the user out: the user id goes with it. */
        public User setAccessKey(String accessKey) {
            this.accessKey = accessKey;
            if (accessKey == null || accessKey.isEmpty()) userId = null;
            save();
            return this;
        }

        public String getUserId() {
            return userId;
        }

        public User setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public String getMobile() {
            return mobile;
        }

        public String getNickName() {
            return nickName;
        }

        public User setNickName(String nickName) {
            this.nickName = nickName;
            return this;
        }

        public String getAvatar() {
            return avatar;
        }

        public User setAvatar(String avatar) {
            this.avatar = avatar;
            return this;
        }

        public User setCredit(int credit) {
            this.credit = credit;
            return this;
        }

        public int getGold() {
            return gold;
        }

        public User setGold(int gold) {
            this.gold = gold;
            return this;
        }

        public User setWechatCode(String wechatCode) {
            this.wechatCode = wechatCode;
            return this;
        }

        public User setLocationUploaded(boolean locationUploaded) {
            this.locationUploaded = locationUploaded;
            return this;
        }

        public User showAvatar(RadiusImageView view) {
            if (StringUtils.isNotEmpty(avatar)) {
                Glide.with(view).load(avatar).into(view);
            }
            return this;
        }

        public User showNickName(TextView view) {
            view.setText(nickName);
            return this;
        }

        /**
         * The invite code is the user id.
         */
        public User showInviteCode(TextView view) {
            view.setText(userId);
            return this;
        }

        /**
         * Credit is the cash side, gold the coin side.
         */
        public User showCredit(TextView view) {
            view.setText(String.valueOf(credit));
            return this;
        }

        public User showBalance(TextView view) {
            return showCredit(view);
        }

        public User showGold(TextView view) {
            view.setText(String.valueOf(gold));
            return this;
        }
    }
}
