/*
 * Runs the shared setup for fragments. onAttach keeps the host as a BaseActivity. onCreateView
 * inflates getLayout(), binds the views with ButterKnife and calls onBaseCreate before returning
 * the view. onDestroyView releases the binding.
 */
package com.bratanor.weike.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the tab pages: inflates getLayout(), binds the views, then calls onBaseCreate().
 */
public abstract class BaseFragment extends Fragment {

    public BaseActivity mActivity;
    private Unbinder unbinder;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity does not extend BaseActivity.
        mActivity = (BaseActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayout(), container, false);
        unbinder = ButterKnife.bind(this, view);
        // Bound views are ready here, but getView() still returns null because the view has not
        // been returned yet.
        onBaseCreate(savedInstanceState);
        return view;
    }

    public abstract int getLayout();

    public abstract void onBaseCreate(Bundle savedInstanceState);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding here rather than in onDestroy follows the view's life, because a fragment can
        // outlive its view and later get a new one.
        unbinder.unbind();
    }
}
