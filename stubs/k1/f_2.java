/**
 * Stand-in for material-dialogs' MaterialDialog and its Builder (d_2): a confirmation dialog
 * handed on to androidx's AlertDialog. Builder: k title, c content, i and f the positive and
 * negative texts, h and g their callbacks, j builds and shows.
 */
package k1;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

public class f_2 {
    private AlertDialog dialog;

    public void dismiss() {
        dialog.dismiss();
    }

    public interface ButtonCallback {
        void onClick(f_2 dialog, b_2 which);
    }

    public static class d_2 {
        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private ButtonCallback onPositive;
        private ButtonCallback onNegative;

        public d_2(Context context) {
            this.context = context;
        }

        public d_2 k(CharSequence title) {
            this.title = title;
            return this;
        }

        public d_2 c(CharSequence content) {
            this.content = content;
            return this;
        }

        public d_2 i(CharSequence positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public d_2 f(CharSequence negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public d_2 h(ButtonCallback callback) {
            onPositive = callback;
            return this;
        }

        public d_2 g(ButtonCallback callback) {
            onNegative = callback;
            return this;
        }

        public f_2 j() {
            f_2 materialDialog = new f_2();
            materialDialog.dialog = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(content)
                    .setPositiveButton(positiveText, (d, which) -> onPositive.onClick(materialDialog, b_2.POSITIVE))
                    .setNegativeButton(negativeText, (d, which) -> onNegative.onClick(materialDialog, b_2.NEGATIVE))
                    .show();
            return materialDialog;
        }
    }
}
