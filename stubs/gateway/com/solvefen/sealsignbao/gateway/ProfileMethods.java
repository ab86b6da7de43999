package com.solvefen.sealsignbao.gateway;

import java.util.Collections;
import java.util.Map;

/** The gateway stand-in's methods for passwords, profile, settings and feedback (the user's own data). */
class ProfileMethods implements Gateway.Area {

    private final Gateway gateway;

    ProfileMethods(Gateway gateway) {
        this.gateway = gateway;
    }

    @Override
    public Object call(String method, Map<String, String> p) throws Gateway.Refusal {
        switch (method) {
            case "com.shuige.signature.user.getTUserPrivacy":
                return gateway.user(p).signPassword.isEmpty() ? "0" : "1";
            case "com.shuige.signature.user.sureSignPassWord": {
                Gateway.User user = gateway.user(p);
                if (user.signPassword.isEmpty() || !user.signPassword.equals(p.get("signPassWord"))) {
                    throw new Gateway.Refusal("1", "签署密码错误");
                }
                return null;
            }
            case "com.shuige.signature.user.updateLoginPassword": {
                Gateway.User user = gateway.user(p);
                if (!user.password.equals(p.get("oldPassword"))) {
                    throw new Gateway.Refusal("1", "原密码不正确");
                }
                setPassword(user, newPassword(p, "newPassword", "surePassword", "请输入新密码"));
                return null;
            }
            case "com.shuige.signature.user.signPass": {
                Gateway.User user = gateway.user(p);
                if (user.signPassword.isEmpty() || !user.signPassword.equals(p.get("oldpassword"))) {
                    throw new Gateway.Refusal("1", "原密码不正确");
                }
                user.signPassword = newPassword(p, "password", "repassword", "请输入签署密码");
                return null;
            }
            case "com.shuige.signature.user.reSetPassword": {
                Gateway.User user = self(p, "id");
                if (p.containsKey("password")) {
                    setPassword(user, Gateway.required(p, "password", "请输入新密码"));
                } else {
                    user.signPassword = Gateway.required(p, "signPassword", "请输入签署密码");
                }
                return null;
            }
            case "com.shuige.signature.user.updateTuser": {
                Gateway.User user = self(p, "userId");
                String pic = Gateway.required(p, "userPic", "请上传头像");
                if (!gateway.files.containsKey(pic)) {
                    throw new Gateway.Refusal("1", "头像文件不存在");
                }
                user.userPic = pic;
                return null;
            }
            case "com.shuige.signature.user.userCertification": {
                Gateway.User user = gateway.user(p);
                if ("1".equals(p.get("mobileCertification"))) {
                    String mobile = Gateway.required(p, "mobile", "请输入手机号");
                    if (gateway.users.containsKey(mobile) && gateway.users.get(mobile) != user) {
                        throw new Gateway.Refusal("1", "该号码已被注册");
                    }
                    gateway.users.remove(user.mobile);
                    gateway.users.put(mobile, user);
                    user.mobile = mobile;
                    user.mobileCertification = "1";
                }
                if ("1".equals(p.get("emailCertification"))) {
                    user.email = Gateway.required(p, "email", "请输入邮箱");
                    user.emailCertification = "1";
                }
                return null;
            }
            default:
                return Gateway.UNKNOWN;
        }
    }

    /** The token's user, who must be the one the request names by its id. */
    private Gateway.User self(Map<String, String> p, String idKey) throws Gateway.Refusal {
        Gateway.User user = gateway.user(p);
        if (!user.userId.equals(p.get(idKey))) {
            throw new Gateway.Refusal("1", "用户不存在");
        }
        return user;
    }

    private static String newPassword(Map<String, String> p, String key, String againKey, String msg) throws Gateway.Refusal {
        String password = Gateway.required(p, key, msg);
        if (!password.equals(p.get(againKey))) {
            throw new Gateway.Refusal("1", "两次输入的密码不一致");
        }
        return password;
    }

    /** A new login password ends the user's sessions: a new login is required. */
    private void setPassword(Gateway.User user, String password) {
        user.password = password;
        gateway.tokens.values().removeAll(Collections.singleton(user));
    }

    @Override
    public void reset() {
    }
}
