/*
 * Checks the file-chooser path of WebActivity's WebChromeClient against the gallery picker. The
 * first chooser call opens the picker, and clicking its only row delivers an array holding that
 * file's Uri. The second chooser call is left without a pick and must deliver null once
 * WebActivity is paused and resumed. received keeps every callback value in order.
 */
package com.fenrerel.app.web;

import android.Manifest;
import android.app.Application;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;

import cn.finalteam.rxgalleryfinal.ui.PickImageActivity;

import com.fenrerel.app.R;
import com.fenrerel.app.web.ui.WebActivity;
import com.tencent.smtt.sdk.WebChromeClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    @Test
    public void fileInputPicksPictureOrGivesNull() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted before the chooser runs, so any permission check in it
        // passes without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, "a.png");
        // An empty file is enough, because the picker chooses files by their name's extension
        // only.
        file.createNewFile();

        ActivityController<WebActivity> web = Robolectric.buildActivity(WebActivity.class).setup();
        X5WebView view = web.get().findViewById(R.id.webView1);
        WebChromeClient chrome = view.getWebChromeClient();
        List<Uri[]> received = new ArrayList<>();

        chrome.onShowFileChooser(view, received::add, null);
        // Robolectric does not launch the started activity, so the picker is built from the intent
        // WebActivity recorded.
        PickImageActivity picker = Robolectric.buildActivity(PickImageActivity.class,
                shadowOf(web.get()).getNextStartedActivity()).setup().get();
        ListView list = picker.getListView();
        // Row 0 is a.png, the only image placed in the folder.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertArrayEquals(new Uri[]{Uri.fromFile(file)}, received.get(0));

        chrome.onShowFileChooser(view, received::add, null);
        assertEquals(PickImageActivity.class.getName(),
                shadowOf(web.get()).getNextStartedActivity().getComponent().getClassName());
        // The chooser callback still pending from the second call is expected to receive null
        // during this pause and resume.
        web.pause().resume();
        assertEquals(2, received.size());
        assertNull(received.get(1));
    }
}
