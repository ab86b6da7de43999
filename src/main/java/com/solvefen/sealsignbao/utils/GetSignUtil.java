/*
 * Builds request signatures by passing a canonical text of key=value pairs to Md5Util.ToMD5. The
 * pairs are joined with no separators, in ascending key order. The two map-based methods get that
 * order by sorting entries through sortMap. Every other method hard-codes a fixed field set
 * already written in that order, appends SECRET_KEY and returns the digest uppercased. Field order
 * follows the string literals, not the parameter lists.
 */
package com.solvefen.sealsignbao.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * sign 算法-
 */
public class GetSignUtil {
    // 签名密钥
    private static final String SECRET_KEY = "YOUR_SECRET_KEY";

    /**
     * Copies the entries into a new list and sorts it by key with String.compareTo, which compares
     * by character code, so "Openid" sorts before "method". The map itself is left unchanged, and
     * a null key would throw NullPointerException in compare.
     */
    public List<Map.Entry<String, String>> sortMap(Map<String, String> map) {
        List<Map.Entry<String, String>> infos = new ArrayList<Map.Entry<String, String>>(map.entrySet());
        Collections.sort(infos, new Comparator<Map.Entry<String, String>>() {
            public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                return (o1.getKey().toString().compareTo(o2.getKey()));
            }
        });
        return infos;
    }

    /**
     * Signs in place: map is the same object as requestMap, so the caller's map gains a "sign"
     * entry, must be mutable, and is also what gets returned. For {v=1, method=a} the hashed text
     * is "method=av=1" plus SECRET_KEY. The "secret" entry is skipped, a null value is written as
     * "null", and a "sign" entry already present is signed before being overwritten. The digest is
     * not uppercased.
     */
    public static Map<String, String> getRequestMap(Map<String, String> requestMap) {
        Map<String, String> map = requestMap;
        StringBuffer signStr = new StringBuffer();
        List<Map.Entry<String, String>> list = new GetSignUtil().sortMap(requestMap);
        for (Map.Entry<String, String> m : list) {
            if (!"secret".equals(m.getKey())) {
                signStr.append(m.getKey() + "=" + m.getValue());
            }
        }
        String md5Str = Md5Util.ToMD5(signStr.toString() + SECRET_KEY);
        map.put("sign", md5Str);
        return map;
    }

    /**
     * Same sorted concatenation as getRequestMap, but nothing is skipped, no SECRET_KEY is
     * appended, the map is not changed and the digest is not uppercased; {b=2, a=1} hashes
     * "a=1b=2".
     */
    public static String getRequestMapMd5(Map<String, String> requestMap) {
        StringBuffer signStr = new StringBuffer();
        List<Map.Entry<String, String>> list = new GetSignUtil().sortMap(requestMap);
        for (Map.Entry<String, String> m : list) {
            signStr.append(m.getKey() + "=" + m.getValue());
        }
        String md5Str = Md5Util.ToMD5(signStr.toString());
        return md5Str;
    }

    //登录接口加密
    public static String getLoginSign(String loginNum, String method, String openid, String password, String timestamp, String userType, String v) {
        // A null argument is written as the text "null" rather than failing, so the digest is
        // still produced.
        String str = "loginNum=" + loginNum + "method=" + method +
                "openid=" + openid + "password=" + password + "timestamp=" + timestamp +
                "userType=" + userType + "v=" + v + SECRET_KEY;
        return Md5Util.ToMD5(str).toUpperCase();
    }

    public static String SignDowPdf(String processId, String token, String method, String openid, String timestamp, String v) {
        // processId is the first parameter but comes third in the text, after openid, because the
        // literal keeps key order. DeleteDrafts builds the identical string from the same
        // arguments.
        String str = "method=" + method + "openid=" + openid + "processId=" + processId +
                "timestamp=" + timestamp + "token=" + token + "v=" + v + SECRET_KEY;
        return Md5Util.ToMD5(str).toUpperCase();
    }

    /**
     * 获取验证码
     */
    public static String getCaptchaSign(String captchaType, String method, String mobileOrEmail, String openid, String timestamp, String v) {
        String str;
        // A null captchaType drops the whole captchaType pair instead of writing "null", so null
        // and non-null types give differently shaped texts.
        if (captchaType == null) {
            str = "method=" + method + "mobileOrEmail=" + mobileOrEmail + "openid=" + openid + "timestamp=" + timestamp +
                    "v=" + v + SECRET_KEY;
        } else {
            str = "captchaType=" + captchaType + "method=" + method +
                    "mobileOrEmail=" + mobileOrEmail + "openid=" + openid + "timestamp=" + timestamp +
                    "v=" + v + SECRET_KEY;
        }
        return Md5Util.ToMD5(str).toUpperCase();
    }

    /**
     * 校验验证码签名
     */
    public static String getCheckCaptchaSign(String captcha, String method, String mobile, String openid, String timestamp, String v) {
        // Uses the key "mobile" where getCaptchaSign uses "mobileOrEmail", so the texts differ
        // even for the same number.
        String str = "captcha=" + captcha + "method=" + method + "mobile=" + mobile +
                "openid=" + openid + "timestamp=" + timestamp + "v=" + v + SECRET_KEY;
        return Md5Util.ToMD5(str).toUpperCase();
    }

    public static String getupdateTuserSign(String idCard, String method, String openid, String timestamp, String userId, String userName, String v) {
        // "userId" precedes "userName" because, at the fifth character, 'I' (73) sorts before 'N'
        // (78).
        String str = "idCard=" + idCard + "method=" + method + "openid=" + openid + "timestamp=" + timestamp + "userId=" + userId + "userName=" + userName + "v=" + v + SECRET_KEY;
        return Md5Util.ToMD5(str).toUpperCase();
    }

    /**
     * 认证上传
     */
    public static String userCertification(String auditStatus, String userType, String method, String openid, String timestamp, String realNameCertification,
                                           String token, String v) {
        // auditStatus and userType, the first two parameters, land first and seventh, following
        // key order.
        String str = "auditStatus=" + auditStatus + "method=" + method + "openid=" + openid +
                "realNameCertification=" + realNameCertification + "timestamp=" + timestamp + "token=" + token + "userType=" + userType +
                "v=" + v + SECRET_KEY;
        return Md5Util.ToMD5(str).toUpperCase();
    }

    /**
     * 注册
     */
    public static String getuserRegistSign(String userType, String countryMobilePrefixId, String loginName, String method, String mobileOrEmail, String openid,
                                           String password, String surePassword, String timestamp, String v) {
        // userType, the first parameter, sits between timestamp and v; "method" precedes
        // "mobileOrEmail" since 'e' sorts before 'o'.
        String str = "countryMobilePrefixId=" + countryMobilePrefixId + "loginName=" + loginName + "method=" + method
                + "mobileOrEmail=" + mobileOrEmail + "openid=" + openid + "password=" + password + "surePassword=" + surePassword
                + "timestamp=" + timestamp + "userType=" + userType + "v=" + v + SECRET_KEY;

        return Md5Util.ToMD5(str).toUpperCase();
    }

    /**
     * 申请列表
     */

    public static String getMyApplySign(String method, String openid, int pagenum, String timestamp, String token, String v) {
        // The int pagenum is written in decimal, so page 3 adds "pagenum=3".
        String str = "method=" + method + "openid=" + openid + "pagenum=" + pagenum + "timestamp=" + timestamp + "token=" + token + "v=" + v + SECRET_KEY;
        return Md5Util.ToMD5(str).toUpperCase();
    }

    /**
     * 删除草稿
     */


    public static String DeleteDrafts(String processId, String token, String method, String openid, String timestamp, String v) {
        String str = "method=" + method + "openid=" + openid + "processId=" + processId
                + "timestamp=" + timestamp + "token=" + token + "v=" + v + SECRET_KEY;
        return Md5Util.ToMD5(str).toUpperCase();
    }

    public static String DeteleWord(String id, String token, String method, String openid, String timestamp, String v) {
        // The key "id" sorts before "method", so it leads the text.
        String str = "id=" + id + "method=" + method + "openid=" + openid
                + "timestamp=" + timestamp + "token=" + token + "v=" + v + SECRET_KEY;
        return Md5Util.ToMD5(str).toUpperCase();
    }


    /**
     * 通过pageNum获取可撤销列表Sign算法（返回值是String）
     */
    public static String getCancelSignData(int pagenum, String rwtype, String method, String openid, String timestamp, String token,
                                           String v) {
        // "rwtype" falls between pagenum and timestamp.
        String str = "method=" + method + "openid=" + openid + "pagenum=" + pagenum + "rwtype=" + rwtype + "timestamp=" + timestamp +
                "token=" + token + "v=" + v + SECRET_KEY;
        return Md5Util.ToMD5(str).toUpperCase();
    }


    /**
     * 通过pageNum获取待操作或者已撤销列表Sign算法（返回值是String）
     */


    public static String getMySignData(int pagenum, String state, String rwtype, String method, String openid, String timestamp, String token, String v) {
        // Adds "state" between rwtype and timestamp; otherwise matches getCancelSignData.
        String str = "method=" + method + "openid=" + openid + "pagenum=" + pagenum + "rwtype=" + rwtype +
                "state=" + state + "timestamp=" + timestamp + "token=" + token + "v=" + v + SECRET_KEY;
        return Md5Util.ToMD5(str).toUpperCase();
    }

    /**
     * 草稿
     */
    public static String getDrafts(String pageNum, String method, String openid, String timestamp, String token, String v) {
        // The parameter is named pageNum but the key is lowercase "pagenum". It is passed as a
        // String, so "03" and "3" give different digests.
        String str = "method=" + method + "openid=" + openid + "pagenum=" + pageNum + "timestamp=" + timestamp + "token=" + token + "v=" + v + SECRET_KEY;
        return Md5Util.ToMD5(str).toUpperCase();
    }


    /**
     * 通过signType获取列表Sign算法（返回值是String）
     */

    public static String getMySignList(String signType, String token, String method, String openid, String timestamp, String v) {
        String str = "method=" + method + "openid=" + openid + "signType=" + signType +
                "timestamp=" + timestamp + "token=" + token + "v=" + v + SECRET_KEY;
        return Md5Util.ToMD5(str).toUpperCase();
    }

    /**
     * get获取消息列表
     */

    public static String getMessageData(int pagenumber, String pagesize, String method, String openid, String timestamp, String v) {
        // No token pair here; "pagenumber" precedes "pagesize" since 'n' sorts before 's'.
        String str = "method=" + method + "openid=" + openid + "pagenumber=" + pagenumber
                + "pagesize=" + pagesize + "timestamp=" + timestamp + "v=" + v + SECRET_KEY;
        return Md5Util.ToMD5(str).toUpperCase();
    }

    /**
     * 版本更新
     */
    public static String updateVersion(String method, String openid, String sysId, String timestamp, String v) {
        String str = "method=" + method + "openid=" + openid + "sysId=" + sysId + "timestamp=" + timestamp + "v=" + v + SECRET_KEY;
        String md5Str = Md5Util.ToMD5(str);
        return md5Str.toUpperCase();
    }


}
