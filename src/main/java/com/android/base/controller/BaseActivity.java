package com.android.base.controller;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.android.base.R;

import io.reactivex.disposables.CompositeDisposable;

/**
 * A host activity whose pages are fragments on fragmentStack, shown in one full-screen container.
 */
public class BaseActivity extends AppCompatActivity {
    /** The activity's subscriptions, cleared when it is destroyed. */
    public CompositeDisposable disposables = new CompositeDisposable();
    public FragmentStack fragmentStack;

    /**
     * Sets up the page container and the stack, then runs onInit().
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(viewId());
        setContentView(container);
        fragmentStack = new FragmentStack(getSupportFragmentManager());
        onInit();
    }

    public void onInit() {
    }

    /**
     * The id of the page container.
     */
    public int viewId() {
        return R.id.base_page_container;
    }

    public FragmentStack navigator() {
        return fragmentStack;
    }

    /**
     * Back goes to the top page first; when the page does not consume it, the page closes if
     * another lies below it, otherwise the activity handles back as usual.
     */
    @Override
    public void onBackPressed() {
        BaseFragment top = fragmentStack == null ? null : fragmentStack.getTop();
        if (top != null && top.onBackPressed()) {
            return;
        }
        if (top != null && fragmentStack.size() > 1) {
            top.close();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.clear();
    }
}
