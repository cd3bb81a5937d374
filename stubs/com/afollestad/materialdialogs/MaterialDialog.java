/**
 * Stand-in for material-dialogs' MaterialDialog and its Builder: a confirmation dialog handed on
 * to androidx's AlertDialog. The Builder takes the title, content, positive and negative texts
 * and their callbacks; show() builds and shows the dialog.
 */
package com.afollestad.materialdialogs;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Unlike material-dialogs, where MaterialDialog is itself a Dialog, this class only wraps an
 * AlertDialog.
 */
public class MaterialDialog {
    private AlertDialog dialog;

    public void dismiss() {
        dialog.dismiss();
    }

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private SingleButtonCallback onPositive;
        private SingleButtonCallback onNegative;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder positiveText(CharSequence positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder negativeText(CharSequence negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            onNegative = callback;
            return this;
        }

        public MaterialDialog show() {
            MaterialDialog materialDialog = new MaterialDialog();
            materialDialog.dialog = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(content)
                    .setPositiveButton(positiveText, (d, which) -> onPositive.onClick(materialDialog, DialogAction.POSITIVE))
                    .setNegativeButton(negativeText, (d, which) -> onNegative.onClick(materialDialog, DialogAction.NEGATIVE))
                    .show();
            return materialDialog;
        }
    }
}
