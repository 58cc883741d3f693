/*
 * Carries a payment response's error code to bus observers.
 */
package com.fenrerel.app.bus.event;

public class WxPayResultEvent {
    private int code;

    public WxPayResultEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
