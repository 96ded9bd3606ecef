package com.meltezo.adsdkgroup.activity;

/** The landing page of an API ad: the "url" it was started with. */
public class ApiAdActivity extends BrowserBaseActivity {

    @Override
    public void initPage() {
        super.initPage();
        pageUrl = getIntent().getStringExtra("url");
        webView.loadUrl(pageUrl);
    }
}
