/*
 * Builds the app's popup dialogs. The show* factories create an error, success or simple popup and
 * show it at once only when show is true; otherwise they return it unshown so the caller can add
 * buttons and listeners first. showCompoundPopups shows a list of popups one after another.
 */
package com.cybenia.ash.init.ui.popups;

import com.cybenia.ash.init.ui.base.AppActivity;

import java.util.ArrayList;
import java.util.List;

public class PopupProvider {

    //multiple popups
    private static List<AbstractPopupDialog> popupsQueue = new ArrayList<>();

    /**
     * Each popup in the batch gets a cancel listener that shows the next queued popup through the
     * cancelled popup's fragment manager, and the last one finds the queue empty and stops. Tags
     * are the class name plus the number still queued; with three popups they are shown as
     * "AbstractPopupDialog2", then "…1", then "…0". Null or empty lists are ignored, and because
     * the queue is static, a later batch affects listeners from an earlier one.
     */
    public static void showCompoundPopups(AppActivity activity, List<AbstractPopupDialog> popups) {
        if (popups != null && !popups.isEmpty()) {

            // A new batch replaces popups left queued from earlier calls, so its own first popup
            // is the one shown.
            popupsQueue.clear();
            popupsQueue.addAll(popups);
            AbstractPopupDialog dialog = popupsQueue.remove(0);
            for (AbstractPopupDialog popup : popups) {
                popup.setOnCancelListener(cancelled -> {
                    if (!popupsQueue.isEmpty()) {
                        AbstractPopupDialog nextDialog = popupsQueue.remove(0);
                        nextDialog.show(cancelled.getFragmentManager(),
                                AbstractPopupDialog.class.getSimpleName() + popupsQueue.size());
                    }
                });
            }
            dialog.show(activity.getSupportFragmentManager(),
                    AbstractPopupDialog.class.getSimpleName() + popupsQueue.size());
        }
    }

    public static ErrorPopupDialog showErrorPopup(AppActivity activity, String text, boolean show) {
        ErrorPopupDialog dialog = ErrorPopupDialog.newInstance(activity, text);
        if (show) {
            dialog.show(activity.getSupportFragmentManager(), ErrorPopupDialog.class.getSimpleName());
        }
        return dialog;
    }

    public static SuccessPopupDialog showSuccessPopup(AppActivity activity, String text, boolean show) {
        SuccessPopupDialog dialog = SuccessPopupDialog.newInstance(activity, text);
        if (show) {
            dialog.show(activity.getSupportFragmentManager(), SuccessPopupDialog.class.getSimpleName());
        }
        return dialog;
    }

    public static SimplePopupDialog showSimplePopup(AppActivity activity, String text, boolean show) {
        SimplePopupDialog dialog = SimplePopupDialog.newInstance(activity, text);
        if (show) {
            dialog.show(activity.getSupportFragmentManager(), SimplePopupDialog.class.getSimpleName());
        }
        return dialog;
    }

    public static SimplePopupDialog showNotImpl(AppActivity activity) {
        return showSimplePopup(activity, "Not Implemented", true);
    }

}
