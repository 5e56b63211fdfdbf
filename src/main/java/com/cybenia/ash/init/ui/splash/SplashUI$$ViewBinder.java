/*
 * Wires SplashUI's version label. bind looks up the required version_number view in the source and
 * stores it in versionNumber, and unbind sets that field back to null. No parent binder is called.
 */
package com.cybenia.ash.init.ui.splash;

import android.view.View;

import butterknife.ButterKnife;

import com.cybenia.ash.init.R;

public class SplashUI$$ViewBinder<T extends SplashUI> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.version_number, "field 'versionNumber'");
    target.versionNumber = finder.castView(view, R.id.version_number, "field 'versionNumber'");
  }

  @Override public void unbind(T target) {
    target.versionNumber = null;
  }
}
