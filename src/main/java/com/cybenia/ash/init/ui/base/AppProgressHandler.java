/*
 * Progress handler that shows a progress overlay view on onStart and hides it on onEnd. The view
 * starts invisible and consumes every touch, so while it is visible it blocks input to the views
 * beneath it.
 */
package com.cybenia.ash.init.ui.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;

import com.cybenia.ash.init.ui.handlers.progress.AbstractProgressHandler;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class AppProgressHandler extends AbstractProgressHandler {

    private Context context;

    protected View progressView;

    public AppProgressHandler(Context context, @NonNull View progressView, HermesEventBus eventBus) {
        super(eventBus);
        this.context = context;
        this.progressView = progressView;
        // Although the parameter is annotated NonNull, a null view is tolerated, and every view
        // call is then skipped.
        if (progressView!=null) {
            progressView.setVisibility(View.INVISIBLE);
            progressView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
    }

    @Override
    public void onStart() {
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onEnd() {
        if (progressView != null) {
            progressView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void unregister() {
        // Hides the overlay before unregistering, so a screen that stops in the middle of an
        // operation does not keep showing it.
        onEnd();
        super.unregister();
    }
}
