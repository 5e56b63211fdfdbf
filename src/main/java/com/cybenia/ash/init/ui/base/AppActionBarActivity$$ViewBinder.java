/*
 * ButterKnife binder that looks up root_appbar in the given source, failing if it is absent, and
 * casts it into the activity's appbar field; unbind clears that field again.
 */
package com.cybenia.ash.init.ui.base;

import android.view.View;

import butterknife.ButterKnife;

import com.cybenia.ash.init.R;

public class AppActionBarActivity$$ViewBinder<T extends AppActionBarActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.root_appbar, "field 'appbar'");
        target.appbar = finder.castView(view, R.id.root_appbar, "field 'appbar'");
    }

    @Override
    public void unbind(T target) {
        target.appbar = null;
    }
}
