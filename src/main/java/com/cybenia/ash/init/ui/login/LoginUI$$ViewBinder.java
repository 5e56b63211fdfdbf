/*
 * Connects LoginUI's fields to views found under the source root: each id is looked up as a
 * required view, cast to the field's type and assigned. The login button gets a debouncing click
 * listener that calls onLoginClick. unbind nulls the fields, so the target no longer references
 * the views.
 */
package com.cybenia.ash.init.ui.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cybenia.ash.init.R;

public class LoginUI$$ViewBinder<T extends LoginUI> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted field or method name is used in the error message if the view is missing or
        // has the wrong type.
        view = finder.findRequiredView(source, R.id.login_company_id, "field 'mCompanyId'");
        target.mCompanyId = finder.castView(view, R.id.login_company_id, "field 'mCompanyId'");
        view = finder.findRequiredView(source, R.id.login_environment_spinner, "field 'mEnvironment'");
        target.mEnvironment = finder.castView(view, R.id.login_environment_spinner, "field 'mEnvironment'");
        view = finder.findRequiredView(source, R.id.login_company_layout, "field 'mCompanyLayout'");
        target.mCompanyLayout = view;
        view = finder.findRequiredView(source, R.id.login_user, "field 'mUserView'");
        target.mUserView = finder.castView(view, R.id.login_user, "field 'mUserView'");
        view = finder.findRequiredView(source, R.id.login_password, "field 'mPasswordView'");
        target.mPasswordView = finder.castView(view, R.id.login_password, "field 'mPasswordView'");
        view = finder.findRequiredView(source, R.id.login_container, "field 'loginContainer'");
        target.loginContainer = view;
        view = finder.findRequiredView(source, R.id.login_in_btn, "method 'onLoginClick'");
        // DebouncingOnClickListener ignores clicks that come right after one already handled, so a
        // double tap posts one login.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLoginClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // The button's click listener stays attached to the view after unbind.
        target.mCompanyId = null;
        target.mEnvironment = null;
        target.mCompanyLayout = null;
        target.mUserView = null;
        target.mPasswordView = null;
        target.loginContainer = null;
    }
}
