/*
 * Error handler bound to an activity that turns each error passed to showError into a popup with a
 * single OK button that dismisses it, choosing the message by the kind of error.
 */
package com.cybenia.ash.init.ui.base;

import com.cybenia.ash.init.R;
import com.cybenia.ash.init.domain.user.Session;
import com.cybenia.ash.init.ui.handlers.errors.AbstractErrorHandler;
import com.cybenia.ash.init.ui.popups.AbstractPopupDialog;
import com.cybenia.ash.init.ui.popups.PopupProvider;
import com.cybenia.ash.toolset.network.NetworkErrors;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class AppErrorHandler extends AbstractErrorHandler {

    private AppActivity context;

    public AppErrorHandler(AppActivity context, HermesEventBus eventBus) {
        super(eventBus);
        this.context = context;
    }

    @Override
    protected void showError(com.cybenia.ash.toolset.data.result.error.Error error) {
        // A 403 is shown only when there is no session or the session has no profile; when a
        // profile is present, the error is silently dropped.
        if (error.getCode() == NetworkErrors.HttpCodes._403_FORBIDDEN) {
            Session session = context.getSettingsManager().getSession();
            if (session == null || session.getProfile() == null) {
                showSimple(error.getDebugDescription());
            }
        } else if (NetworkErrors.Domain.CONNECTION.isErrorDomain(error)) {
            showSimple(context.getString(R.string.error_network));
        } else {
            showSimple(error.getDebugDescription());
        }
    }

    /**
     * Cancel is disabled, so the OK button is the only way to close the popup.
     */
    private void showSimple(String message) {
        PopupProvider.showErrorPopup(context, message, false)
                .disableCancelBtn()
                .enableNegativeButton(context.getString(android.R.string.ok), new AbstractPopupDialog.OnNegativeListener() {
                    @Override
                    public void onClickNegative(AbstractPopupDialog popup) {
                        popup.dismiss();
                    }
                }).show(context);
    }
}
