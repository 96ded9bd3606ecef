package com.android.base.controller;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

import lib.base.core.callback.Callbacks;

/**
 * The host activity's pages, last opened on top. Only the top page is shown; the ones below are
 * hidden until the pages above them close. It is also the activity's navigator().
 */
public class FragmentStack {
    private final FragmentManager manager;
    private final List<BaseFragment> pages = new ArrayList<>();

    FragmentStack(FragmentManager manager) {
        this.manager = manager;
    }

    /**
     * The page on top, or null when there is none.
     */
    public BaseFragment getTop() {
        return pages.isEmpty() ? null : pages.get(pages.size() - 1);
    }

    public int size() {
        return pages.size();
    }

    /**
     * Opens the page (a BaseFragment) on top in the container. A root page replaces all pages.
     */
    public void show(Callbacks page, int containerId) {
        FragmentTransaction transaction = manager.beginTransaction();
        push(transaction, (BaseFragment) page, containerId);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Opens the page in the place of old.
     */
    void replace(BaseFragment old, BaseFragment page, int containerId) {
        FragmentTransaction transaction = manager.beginTransaction();
        if (pages.remove(old)) {
            transaction.remove(old);
        }
        push(transaction, page, containerId);
        transaction.commitAllowingStateLoss();
    }

    private void push(FragmentTransaction transaction, BaseFragment page, int containerId) {
        if (page.root) {
            removeAll(transaction);
        } else if (getTop() != null) {
            transaction.hide(getTop());
        }
        transaction.add(containerId, page);
        pages.add(page);
    }

    /**
     * Closes the page and shows the one below it; false when the page is not on this stack.
     */
    boolean close(BaseFragment page) {
        boolean wasTop = page == getTop();
        if (!pages.remove(page)) {
            return false;
        }
        FragmentTransaction transaction = manager.beginTransaction().remove(page);
        if (wasTop && getTop() != null) {
            transaction.show(getTop());
        }
        transaction.commitAllowingStateLoss();
        return true;
    }

    /**
     * Closes every page.
     */
    public void clear() {
        FragmentTransaction transaction = manager.beginTransaction();
        removeAll(transaction);
        transaction.commitAllowingStateLoss();
    }

    private void removeAll(FragmentTransaction transaction) {
        for (BaseFragment page : pages) {
            transaction.remove(page);
        }
        pages.clear();
    }

    /**
     * Closes the pages above the topmost page that is, or holds as a child, a fragment of the
     * named class, and shows that page. Nothing changes when no page matches.
     */
    public void popTo(String fragmentClassName) {
        for (int i = pages.size() - 1; i >= 0; i--) {
            if (holds(pages.get(i), fragmentClassName)) {
                FragmentTransaction transaction = manager.beginTransaction();
                while (pages.size() > i + 1) {
                    transaction.remove(pages.remove(pages.size() - 1));
                }
                transaction.show(pages.get(i)).commitAllowingStateLoss();
                return;
            }
        }
    }

    private static boolean holds(Fragment page, String className) {
        if (page.getClass().getName().equals(className)) {
            return true;
        }
        if (page.isAdded()) {
            for (Fragment child : page.getChildFragmentManager().getFragments()) {
                if (holds(child, className)) {
                    return true;
                }
            }
        }
        return false;
    }
}
