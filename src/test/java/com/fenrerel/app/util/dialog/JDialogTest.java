/*
 * For each JDialogType, builds a dialog over a SplashActivity, shows it, and checks which parts
 * are visible, which listener each button calls, and that the buttons dismiss it. One calls list
 * is shared across the dialogs, so later assertions include earlier entries.
 */
package com.fenrerel.app.util.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrerel.app.R;
import com.fenrerel.app.view.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JDialogTest {

    /**
     * Draining the looper before fetching lets the show take effect; getLatestDialog returns the
     * most recently shown dialog.
     */
    private Dialog show(JDialog.Builder builder) {
        builder.build().show();
        ShadowLooper.idleMainLooper();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    private static boolean shown(Dialog d, int id) {
        // Every id asked for must exist in the layout, or findViewById returns null and this
        // throws.
        return d.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void eachTypeShowsItsPartsAndButtonsCallListenersAndDismiss() {
        // With the three permissions granted, setting up the host does not trigger a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        List<String> calls = new ArrayList<>();

        Dialog tip = show(new JDialog.Builder(activity, JDialogType.TIP).setTitle("T").setMessage("Hello")
                .setOnOkClickListener(() -> calls.add("ok")));
        assertEquals("Hello", ((TextView) tip.findViewById(R.id.tv_dialog_content)).getText().toString());
        assertTrue(shown(tip, R.id.tv_dialog_content) && shown(tip, R.id.tv_dialog_title) && shown(tip, R.id.ll_dialog_ok));
        assertFalse(shown(tip, R.id.ll_dialog_cancel) || shown(tip, R.id.et_dialog_edit) || shown(tip, R.id.from_dialog_progress));
        click(tip, R.id.btn_dialog_ok);
        assertEquals("[ok]", calls.toString());
        assertFalse(tip.isShowing());

        Dialog choose = show(new JDialog.Builder(activity, JDialogType.CHOOSE).setMessage("Sure?"));
        assertTrue(shown(choose, R.id.ll_dialog_cancel) && shown(choose, R.id.tv_dialog_content));
        // With no listener set, cancel only dismisses the dialog.
        click(choose, R.id.btn_dialog_cancel);
        assertFalse(choose.isShowing());

        Dialog edit = show(new JDialog.Builder(activity, JDialogType.EDIT).setMessage("hidden")
                .setOnClickListener(new JDialogListener.OnClickListener() {
                    public void onConfirm(String text) { calls.add("confirm:" + text); }
                    public void onCancel() { calls.add("cancel"); }
                }));
        assertTrue(shown(edit, R.id.et_dialog_edit) && shown(edit, R.id.ll_dialog_cancel));
        // EDIT hides the content text even though a message was set.
        assertFalse(shown(edit, R.id.tv_dialog_content));
        ((EditText) edit.findViewById(R.id.et_dialog_edit)).setText("  abc  ");
        click(edit, R.id.btn_dialog_ok);
        // The list holds "ok" from the tip dialog and then "confirm:abc"; the EDIT dialog's ok
        // button called no ok listener.
        assertEquals("[ok, confirm:abc]", calls.toString());
        assertFalse(edit.isShowing());

        Dialog progress = show(new JDialog.Builder(activity, JDialogType.PROGRESS));
        assertTrue(shown(progress, R.id.from_dialog_progress));
        // The progress dialog is left showing; nothing here dismisses it.
        assertFalse(shown(progress, R.id.from_dialog_tip));
    }
}
