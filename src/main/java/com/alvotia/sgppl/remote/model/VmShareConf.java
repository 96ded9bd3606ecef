/*
 * Share settings whose buildShareUrl appends user details to any URL. userid is always added;
 * nickname, URL-encoded, and avatar are added only when non-empty, so a user without a nickname
 * gets a link carrying userid and at most the avatar. getShareUrl applies this to the stored url.
 */
package com.alvotia.sgppl.remote.model;

import com.alvotia.sgppl.application.App;
import com.alvotia.sgppl.model.BaseVm;

import lib.base.core.util.UrlBuilder;
import lib.base.core.text.StringUtils;

import java.net.URLEncoder;

public class VmShareConf extends BaseVm {

    public String title;
    public String url;
    public String desc;

    public static String buildShareUrl(String url) {
        UrlBuilder builder = UrlBuilder.of(url);
        builder.addParam("userid", App.userId());
        if (StringUtils.isNotEmpty(App.user().getNickName())) {
            builder.addParam("nickname", URLEncoder.encode(App.user().getNickName()));
        }
        if (StringUtils.isNotEmpty(App.user().getAvatar())) {
            builder.addParam("avatar", App.user().getAvatar());
        }
        return builder.build();
    }

    public String getShareUrl(){
        return buildShareUrl(url);
    }
}
