/*
 * Binds a LogsUI to its view by storing the two-column RecyclerView in listView and routing clicks
 * on the clear and send buttons to onClearLogs and onSend. Each lookup is required, so a missing
 * id in source makes binding fail. DebouncingOnClickListener drops rapid repeat taps.
 */
package com.cybenia.ash.init.ui.logs;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cybenia.ash.init.R;

public class LogsUI$$ViewBinder<T extends LogsUI> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.two_columns_list, "field 'listView'");
    target.listView = finder.castView(view, R.id.two_columns_list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.btn_clear, "method 'onClearLogs'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClearLogs();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_send, "method 'onSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onSend();
      }
    });
  }

  /**
   * Unbinding clears only the list field, and the button listeners stay set on their views.
   */
  @Override public void unbind(T target) {
    target.listView = null;
  }
}
