package com.android.base.controller;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.reactivex.disposables.CompositeDisposable;
import lib.base.core.callback.Callbacks;

/**
 * A page: a fragment with its layout (layoutId()), set up in onInit() once the view exists, told
 * when it becomes visible or hidden, and opened and closed on its host activity's stack.
 */
public abstract class BaseFragment extends Fragment implements Callbacks {
    /** The page's subscriptions, cleared when it is destroyed. */
    public CompositeDisposable disposables = new CompositeDisposable();
    /** The result the page reports when it closes (withResult). */
    public int resultCode;
    boolean root;
    boolean swipeBackEnabled = true;
    private View contentView;
    private Toolbar toolbar;
    private Handler handler;
    private Dialog loading;

    public abstract int layoutId();

    /**
     * Runs once the page's view exists, so findView works here.
     */
    public void onInit() {
    }

    /**
     * Runs each time the page becomes visible: when it opens, when the pages above it close, when
     * the activity resumes.
     */
    public void onVisible() {
    }

    public void onInvisible() {
    }

    /**
     * Back pressed while this page is on top: true when consumed. By default the shown child pages
     * are asked.
     */
    public boolean onBackPressed() {
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof BaseFragment && !child.isHidden() && ((BaseFragment) child).onBackPressed()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Gives the page's view a white background unless it has one.
     */
    public void setupBackground(View root) {
        if (root.getBackground() == null) {
            root.setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(layoutId(), container, false);
        setupBackground(contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onInit();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shown()) {
            onVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (shown()) {
            onInvisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dispatchVisibility(!hidden);
    }

    private boolean shown() {
        for (Fragment f = this; f != null; f = f.getParentFragment()) {
            if (f.isHidden()) {
                return false;
            }
        }
        return true;
    }

    private void dispatchVisibility(boolean visible) {
        if (!isResumed()) {
            return;
        }
        if (visible) {
            onVisible();
        } else {
            onInvisible();
        }
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof BaseFragment && !child.isHidden()) {
                ((BaseFragment) child).dispatchVisibility(visible);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.clear();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (loading != null) {
            loading.dismiss();
        }
    }

    /**
     * The view with the id in this page's view, or null.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V findView(@IdRes int id) {
        return contentView == null ? null : (V) contentView.findViewById(id);
    }

    /**
     * The page's view; null before it is created.
     */
    public View getContentView() {
        return contentView;
    }

    /**
     * The host activity; null while the page is not attached.
     */
    public BaseActivity getHostActivity() {
        return (BaseActivity) getActivity();
    }

    /**
     * Opens the page on top of this one.
     */
    public void start(BaseFragment page) {
        BaseActivity host = getHostActivity();
        host.fragmentStack.show(page, host.viewId());
    }

    /**
     * Opens the page in this page's place; a page no longer in its host opens nothing.
     */
    public void replace(BaseFragment page) {
        BaseActivity host = getHostActivity();
        if (host != null) host.fragmentStack.replace(this, page, host.viewId());
    }

    /**
     * Closes this page: off the host's stack, or out of its parent page.
     */
    public void close() {
        BaseActivity host = getHostActivity();
        if (host != null && host.fragmentStack.close(this)) {
            return;
        }
        if (isAdded()) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    public BaseFragment withResult(int code) {
        resultCode = code;
        return this;
    }

    /**
     * The page that holds this one as a child, else this page itself.
     */
    public BaseFragment parentPage() {
        Fragment parent = getParentFragment();
        return parent instanceof BaseFragment ? (BaseFragment) parent : this;
    }

    /**
     * Ready to be opened; pages create their view when shown, so nothing is done ahead.
     */
    public BaseFragment prepare() {
        return this;
    }

    /**
     * Makes this the root page: opening it closes all the pages before it.
     */
    public BaseFragment markAsRoot() {
        root = true;
        return this;
    }

    /**
     * Whether the page may be closed by a swipe from the edge; pages switch it off.
     */
    public void setSwipeBackEnabled(boolean enabled) {
        swipeBackEnabled = enabled;
    }

    /**
     * Shows the child page in the container of this page, hiding the other children there. A child
     * is added on its first showing and only shown again afterwards.
     */
    public void showChildFragment(BaseFragment child, @IdRes int container, boolean firstShow) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (!firstShow) {
            for (Fragment other : getChildFragmentManager().getFragments()) {
                if (other != child && other.getId() == container) {
                    transaction.hide(other);
                }
            }
        }
        if (child.isAdded()) {
            transaction.show(child);
        } else {
            transaction.add(container, child);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * The page's loading dialog; dismiss() is safe when it is not showing.
     */
    public Dialog loading() {
        if (loading == null) {
            ProgressDialog dialog = new ProgressDialog(getActivity());
            dialog.setMessage("加载中…");
            dialog.setCancelable(false);
            loading = dialog;
        }
        return loading;
    }

    /**
     * A main-thread handler whose pending work is dropped when the page is destroyed.
     */
    public Handler handler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /**
     * The page's title bar, put at the top of the page's view on first use.
     */
    public Toolbar toolbar() {
        if (toolbar == null) {
            toolbar = new Toolbar(getActivity());
            ((ViewGroup) contentView).addView(toolbar, 0);
        }
        return toolbar;
    }
}
