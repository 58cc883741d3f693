// Stand-in for cn.finalteam.rxgalleryfinal:library (not served): told about the picked image.
package cn.finalteam.rxgalleryfinal.ui.base;

public interface IRadioImageCheckedListener {

    void cropAfter(Object t);

    boolean isActivityFinish();
}
