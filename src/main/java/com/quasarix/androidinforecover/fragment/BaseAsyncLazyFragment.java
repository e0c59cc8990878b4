/*
 * Template for layout-driven fragments. Subclasses supply a layout id and two setup hooks, and
 * findView gives typed lookups inside the inflated view tree.
 */
package com.quasarix.androidinforecover.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Inflates getLayoutId(), then runs initView() and initData() before a subclass's own
 * onViewCreated body (subclasses call super first).
 */
public abstract class BaseAsyncLazyFragment extends Fragment {

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs before initData, so data loading can rely on views already being bound.
        initView();
        initData();
    }

    /**
     * Works only after onCreateView has returned, since getView() is null before then. A wrong T
     * surfaces as a ClassCastException where the result is assigned.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) getView().findViewById(id);
    }
}
