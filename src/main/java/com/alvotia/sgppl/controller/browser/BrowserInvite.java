/*
 * A Browser subclass built through withUrl so that it opens as its own page type.
 */
package com.alvotia.sgppl.controller.browser;

/** The invite page (web/invite.html). */
public class BrowserInvite extends Browser {

    public static BrowserInvite create(String url) {
        return withUrl(new BrowserInvite(), url);
    }
}
