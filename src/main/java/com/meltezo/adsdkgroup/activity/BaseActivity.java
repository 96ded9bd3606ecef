package com.meltezo.adsdkgroup.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvotia.sgppl.R;

/**
 * A page of the ad SDK: a title bar (back, close, title) over container, which holds the page's
 * own layout (layoutId()); initView() then sets the page up.
 */
public abstract class BaseActivity extends Activity {
    public TextView titleView;
    public ViewGroup container;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_activity_base);
        titleView = findViewById(R.id.actionbar_title);
        container = findViewById(R.id.sdk_container);
        findViewById(R.id.actionbar_back).setOnClickListener(v -> onBackPressed());
        getLayoutInflater().inflate(layoutId(), container, true);
        initView();
    }

    public abstract int layoutId();

    public void initView() {
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
