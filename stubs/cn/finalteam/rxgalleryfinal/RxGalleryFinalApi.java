// Stand-in for cn.finalteam.rxgalleryfinal:library (not served): opens the single-image picker.
package cn.finalteam.rxgalleryfinal;

import android.app.Activity;
import android.content.Intent;

import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.ui.PickImageActivity;
import cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener;

public class RxGalleryFinalApi {

    private static RxBusResultDisposable<ImageRadioResultEvent> radioDisposable;
    private static IRadioImageCheckedListener radioListener;

    private final Activity activity;

    private RxGalleryFinalApi(Activity activity) {
        this.activity = activity;
    }

    public static RxGalleryFinalApi getInstance(Activity activity) {
        return new RxGalleryFinalApi(activity);
    }

    /** Opens PickImageActivity from the activity; a pick goes to disposable. */
    public RxGalleryFinalApi openGalleryRadioImgDefault(
            RxBusResultDisposable<ImageRadioResultEvent> disposable) {
        radioDisposable = disposable;
        radioListener = null;
        activity.startActivity(new Intent(activity, PickImageActivity.class));
        return this;
    }

    /** Keeps the listener that the picker tells about the picked file. */
    public void onCropImageResult(IRadioImageCheckedListener listener) {
        radioListener = listener;
    }

    /** For the picker: the disposable of the last openGalleryRadioImgDefault, or null. */
    public static RxBusResultDisposable<ImageRadioResultEvent> getRadioDisposable() {
        return radioDisposable;
    }

    /** For the picker: the listener of the last onCropImageResult, or null. */
    public static IRadioImageCheckedListener getRadioListener() {
        return radioListener;
    }

    /** For the picker, once it closes: drops the disposable and the listener. */
    public static void clear() {
        radioDisposable = null;
        radioListener = null;
    }
}
