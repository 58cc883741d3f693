/*
 * Event carrying a payment request: whether it targets Alipay, a JSON payload, a URL, and whether
 * to show a loading indicator.
 */
package com.fenrerel.app.bus.event;

public class PaymentEvent {
    private boolean isAlipay;
    private String json;
    private String url;
    private boolean isShowPayLoading;

    /**
     * The three-argument form leaves isShowPayLoading at its default of false.
     */
    public PaymentEvent(boolean isAlipay, String json, String url) {
        this.isAlipay = isAlipay;
        this.json = json;
        this.url = url;
    }
    public PaymentEvent(boolean isAlipay, String json, boolean isShowPayLoading, String url) {
        this.isAlipay = isAlipay;
        this.json = json;
        this.isShowPayLoading = isShowPayLoading;
        this.url = url;
    }
    public String getJson() {
        return json;
    }

    public String getUrl() {
        return url;
    }
    public boolean isAlipay() {
        return isAlipay;
    }
    public boolean isShowPayLoading() {
        return isShowPayLoading;
    }
}
