// Stand-in for cn.finalteam.rxgalleryfinal:library (not served): receives the picker's result event.
package cn.finalteam.rxgalleryfinal.rxbus;

import cn.finalteam.rxgalleryfinal.utils.Logger;

public abstract class RxBusResultDisposable<T> {

    /** Delivers an event to onEvent; a failure there is logged. */
    public void onNext(T t) {
        try {
            onEvent(t);
        } catch (Exception e) {
            Logger.i("onEvent failed: " + e);
        }
    }

    protected abstract void onEvent(T t) throws Exception;
}
