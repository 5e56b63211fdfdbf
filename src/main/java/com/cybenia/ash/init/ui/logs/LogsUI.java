/*
 * Drives the log screen. It reads the log store from the settings manager and rebuilds the
 * two-column list with one row per entry. It also lets the user clear the store or share it as
 * plain text. Clearing swaps in an empty store and posts a DataUpdatedEvent. When this object is
 * subscribed to the bus, that event reaches onUpdate, which redraws the list from the now empty
 * store.
 */
package com.cybenia.ash.init.ui.logs;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cybenia.ash.init.R;
import com.cybenia.ash.init.domain.events.DataUpdatedEvent;
import com.cybenia.ash.init.domain.logs.LogItem;
import com.cybenia.ash.init.domain.logs.LogStore;
import com.cybenia.ash.init.ui.base.AppUi;
import com.cybenia.ash.init.ui.popups.PopupProvider;
import com.cybenia.ash.init.ui.view.twocolumns.TwoColumnsAdapter;
import com.cybenia.utils.ActivityUtils;
import com.cybenia.utils.DateTimeUtils;

import java.util.Date;

import lombok.NonNull;

import org.greenrobot.eventbus.Subscribe;

public class LogsUI extends AppUi {

    @Bind(R.id.two_columns_list)
    RecyclerView listView;

    private TwoColumnsAdapter adapter;

    public LogsUI(@NonNull LogsFragment hostFragment, @NonNull View view) {
        super(hostFragment);
        // Views are bound first so listView is set before the adapter is built and filled.
        ButterKnife.bind(this, view);
        adapter = TwoColumnsAdapter.create(getAppActivity(), view);
        update();
    }

    @Subscribe
    public void onUpdate(DataUpdatedEvent event) {
        update();
    }

    @Override
    public void update() {
        LogStore logStore = getAppActivity().getSettingsManager().getLogStore();
        // Clearing first makes each update a full rebuild instead of appending duplicate rows.
        adapter.clear();
        for (LogItem item : logStore) {
            // Each row overrides onClick to show its date and message in a popup, using the error
            // style for type 100 and the success style otherwise.
            LogListItem li = new LogListItem(item){
                @Override
                public void onClick() {
                    String text =DateTimeUtils.toLogDateTime(new Date(item.getDate()))+"\n"+ item.getMessage();
                    // item type 100 marks an error entry
                    if (item.getItemType()==100){
                        PopupProvider.showErrorPopup(LogsUI.this.getAppActivity(),text,true);
                    }else{
                        PopupProvider.showSuccessPopup(LogsUI.this.getAppActivity(),text,true);
                    }
                }
            };
            adapter.add(li);
        }
        getAppActivity().setTitle(R.string.logs_title);
    }

    @Override
    public void onPause() {
        ActivityUtils.hideKeyboard(getAppActivity());
        super.onPause();
    }

    @OnClick(R.id.btn_clear)
    public void onClearLogs() {
        // A new empty LogStore replaces the current one rather than emptying it in place, and the
        // event then triggers the redraw.
        getAppActivity().getSettingsManager().setLogStore(new LogStore());
        eventBus.post(new DataUpdatedEvent());
    }

    @OnClick(R.id.btn_send)
    public void onSend() {
        // The subject is app name, version and logs title joined by single spaces, and it also
        // opens the body.
        String subject = getAppActivity().getString(R.string.app_name) + " " + ActivityUtils.getApplicationVersion(getAppActivity()) + " " + getAppActivity().getString(R.string.logs_title);
        String logs = subject + "\n\n";
        LogStore logStore = getAppActivity().getSettingsManager().getLogStore();
        for (LogItem li : logStore) {
            String line = DateTimeUtils.toLogDateTime(new Date(li.getDate()));
            line += " | ";
            line += li.getMessage();
            // Each entry becomes "date | message" plus a newline. With two entries, the body is
            // the subject, a blank line, then those two lines.
            logs += line;
            logs += "\n";
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // The empty recipient array leaves the address for the user to enter.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{});
        intent.putExtra(Intent.EXTRA_TEXT, logs);
        intent.setType("text/plain");
        try {
            getAppActivity().startActivity(Intent.createChooser(intent, getAppActivity().getString(R.string.logs_mail_chooser)));
        } catch (Exception e) {
            PopupProvider.showErrorPopup(getAppActivity(), getAppActivity().getString(R.string.logs_no_activity_found_for_mail), true);
        }
    }
}
