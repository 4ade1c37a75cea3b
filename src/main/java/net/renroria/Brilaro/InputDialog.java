/*
 * A dialog whose only content is a single-line text field that fills it, with bottom gravity, and
 * takes focus when the dialog is created.
 */
package net.renroria.Brilaro;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.FrameLayout;

public class InputDialog extends Dialog {
    public InputDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditText editText = new EditText(getContext());
        editText.setSingleLine();

        // FILL_PARENT is the older name for MATCH_PARENT, so the field spans the dialog in both
        // directions.
        FrameLayout.LayoutParams lparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        lparams.gravity = android.view.Gravity.BOTTOM;
        setContentView(editText, lparams);

        // Focus lets the field receive typing as soon as the dialog shows.
        editText.requestFocus();
    }
}
