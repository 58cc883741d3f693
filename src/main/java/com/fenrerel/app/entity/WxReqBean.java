/*
 * Gson bean for a WeChat Pay request. The field names differ from the JSON keys, and
 * SerializedName maps between them. Getters and setters expose the fields under camel-case names.
 */
package com.fenrerel.app.entity;

import com.google.gson.annotations.SerializedName;

public class WxReqBean {
    @SerializedName("prepayid")
    private String prepay_id;
    @SerializedName("partnerid")
    private String partner_id;
    @SerializedName("noncestr")
    private String nonce_str;
    @SerializedName("timestamp")
    private String time_stamp;
    /**
     * "package" is a Java keyword, so the field cannot share the key's name and needs this
     * mapping.
     */
    @SerializedName("package")
    private String package_value;
    /**
     * sign has no annotation, so Gson reads and writes it under the key "sign".
     */
    private String sign;
    /**
     * The out_trade_no key is read into order_no and exposed through getOrderNo.
     */
    @SerializedName("out_trade_no")
    private String order_no;

    public String getNonceStr() {
        return nonce_str;
    }

    public String getOrderNo() {
        return order_no;
    }

    public String getPackageValue() {
        return package_value;
    }

    public String getPartnerId() {
        return partner_id;
    }

    public String getPrepayId() {
        return prepay_id;
    }

    public String getSign() {
        return sign;
    }

    public String getTimeStamp() {
        return time_stamp;
    }

    public void setNonceStr(String nonceStr) {
        nonce_str = nonceStr;
    }

    public void setOrderNo(String orderNo) {
        order_no = orderNo;
    }

    public void setPackageValue(String packageValue) {
        package_value = packageValue;
    }

    public void setPartnerId(String partnerId) {
        partner_id = partnerId;
    }

    public void setPrepayId(String prepayId) {
        prepay_id = prepayId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimeStamp(String timeStamp) {
        time_stamp = timeStamp;
    }
}
