/*
 * Builds the shared gateway request parameters: a version from the caller, a timestamp taken at
 * construction, and the fixed openid and secret constants. These are copied into a public map
 * unless the caller opts out. method is the only field set after construction.
 */
package com.solvefen.sealsignbao.http.requestbase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * gateway 请求的公共参数：v、timestamp、openid、secret（与 ApiNormal 请求头中的 openid/secret 相同）
 */
public class RequestBean {
    private static final String OPENID = "YOUR_OPENID";
    private static final String SECRET = "YOUR_SECRET";

    private String v;
    private String timestamp;
    private String openid;
    private String secret;
    private String method;

    public Map<String, String> map = new HashMap<String, String>();

    public RequestBean(String v) {
        this(v, true);
    }

    public RequestBean(String v, boolean fillMap) {
        this.v = v;
        // The pattern yields 14 digits: four for the year, then two each for month, day, hour,
        // minute and second, in the device time zone. A reused instance keeps this first
        // timestamp.
        this.timestamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
        this.openid = OPENID;
        this.secret = SECRET;
        // With fillMap false, the map stays empty and the values are available only through the
        // getters. method is never put into the map in either case.
        if (fillMap) {
            map.put("v", this.v);
            map.put("timestamp", this.timestamp);
            map.put("openid", this.openid);
            map.put("secret", this.secret);
        }
    }

    public String getV() {
        return v;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getOpenid() {
        return openid;
    }

    public String getSecret() {
        return secret;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }
}
