/*
 * Groups the callback interfaces JDialog invokes on show, dismissal and button clicks; onConfirm
 * receives the trimmed edit-field text.
 */
package com.fenrerel.app.util.dialog;

public interface JDialogListener {

    interface OnDismissListener {
        void onDismiss();
    }

    interface OnShowListener {
        void onShow();
    }

    interface OnClickListener {
        void onConfirm(String text);
        void onCancel();
    }

    interface OnOkClickListener {
        void onOkClick();
    }

    interface PasswordCallback {

    }

}
