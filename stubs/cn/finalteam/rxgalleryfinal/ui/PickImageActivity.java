// Stand-in for cn.finalteam.rxgalleryfinal:library (not served): lists the Pictures folder's images to pick one.
package cn.finalteam.rxgalleryfinal.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PickImageActivity extends Activity {

    private static final String[] IMAGE_EXTENSIONS = {
            ".jpg", ".jpeg", ".png", ".gif", ".webp", ".bmp"};

    private final List<File> images = new ArrayList<>();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This stub lists only the files directly inside the public Pictures folder, sorted by
        // path. The library's picker instead reads its images from the MediaStore.
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File[] files = folder == null ? null : folder.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (file.isFile() && isImage(file.getName())) {
                    images.add(file);
                }
            }
        }
        List<String> names = new ArrayList<>();
        for (File image : images) {
            names.add(image.getName());
        }
        listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> pick(images.get(position)));
        setContentView(listView);
    }

    /** The list of image file names, in the order of the files. */
    public ListView getListView() {
        return listView;
    }

    private void pick(File image) {
        String path = image.getAbsolutePath();
        RxBusResultDisposable<ImageRadioResultEvent> disposable = RxGalleryFinalApi.getRadioDisposable();
        if (disposable != null) {
            disposable.onNext(new ImageRadioResultEvent(path));
        }
        IRadioImageCheckedListener listener = RxGalleryFinalApi.getRadioListener();
        if (listener != null) {
            listener.cropAfter(path);
        }
        if (listener == null || listener.isActivityFinish()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            RxGalleryFinalApi.clear();
        }
    }

    private static boolean isImage(String name) {
        String lower = name.toLowerCase();
        for (String extension : IMAGE_EXTENSIONS) {
            if (lower.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }
}
