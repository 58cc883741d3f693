// Stand-in for cn.finalteam.rxgalleryfinal:library (not served): the single picked image.
package cn.finalteam.rxgalleryfinal.rxbus.event;

public class ImageRadioResultEvent {

    private final String path;

    public ImageRadioResultEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
