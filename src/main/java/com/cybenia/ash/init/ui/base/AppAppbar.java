/*
 * Toolbar that is always built under the common app bar theme, wrapped around the given context.
 * It inflates its own content layout into itself and sets its background. It also exposes a GPS
 * icon that can be switched between on and off images or hidden.
 */
package com.cybenia.ash.init.ui.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;

import com.cybenia.ash.init.R;

public final class AppAppbar extends Toolbar {

    private static Context makeThemedContext(Context context) {
        // Wrapping happens before super runs, since every constructor passes this themed context
        // to Toolbar.
        return new ContextThemeWrapper(context, R.style.theme_common_appbar_internal);
    }

    private void init() {
        inflate(getContext(), R.layout.app_common_appbar, this);
        setBackgroundResource(R.drawable.top_bar_bg);
    }

    public AppAppbar(Context context) {
        super(makeThemedContext(context));
        init();
    }

    public AppAppbar(Context context, @Nullable AttributeSet attrs) {
        super(makeThemedContext(context), attrs);
        init();
    }

    public AppAppbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(makeThemedContext(context), attrs, defStyleAttr);
        init();
    }

    /**
     * Does nothing if the inflated layout has no gps_icon, and it does not make a hidden icon
     * visible again.
     */
    public void setGPSStatus(boolean isOn) {

        ImageView ivGpsIcon = (ImageView) findViewById(R.id.gps_icon);
        if (ivGpsIcon != null) {
            ivGpsIcon.setImageResource(isOn ? R.drawable.gps_on_icon : R.drawable.gps_off_icon);
        }
    }

    public void hideGPSStatus() {
        ImageView ivGpsIcon = (ImageView) findViewById(R.id.gps_icon);
        if (ivGpsIcon != null) {
            ivGpsIcon.setVisibility(View.GONE);
        }
    }
}
