package com.solvefen.sealsignbao.gateway;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** The gateway stand-in's methods for real-name authentication (ID-card recognition and certification). */
class RealNameMethods implements Gateway.Area {

    private static final String[] CERTIFICATION = {"userName", "gender", "nation", "birthDate", "address", "idCard",
            "issuingAuthority", "issuingDate", "expiryDate", "cardFront", "cardReverse", "cardInHand",
            "provinceName", "cityName", "countyName"};

    private final Gateway gateway;

    RealNameMethods(Gateway gateway) {
        this.gateway = gateway;
    }

    @Override
    public Object call(String method, Map<String, String> p) throws Gateway.Refusal {
        switch (method) {
            case "com.shuige.signature.user.orcIdCard": {
                gateway.user(p);
                Map<?, ?>[] photos;
                try {
                    photos = new Gson().fromJson(Gateway.required(p, "idCardJson", "请上传身份证照片"), Map[].class);
                } catch (JsonParseException e) {
                    throw new Gateway.Refusal("1", "身份证照片参数错误");
                }
                Map<String, String> card = new HashMap<>();
                for (Map<?, ?> photo : photos) {
                    String id = String.valueOf(photo.get("fileId"));
                    if (!gateway.files.containsKey(id)) {
                        throw new Gateway.Refusal("1", "照片不存在，请重新上传");
                    }
                    Object side = photo.get("idCardSide");
                    card.put("front".equals(side) ? "cardFront" : "back".equals(side) ? "cardReverse" : "cardInHand", id);
                }
                if (!card.containsKey("cardFront") || !card.containsKey("cardReverse")) {
                    throw new Gateway.Refusal("1", "请上传身份证正反面照片");
                }
                // no OCR here: nothing is read from the photos, so name and idCardNo stay empty (manual entry follows)
                return card;
            }
            case "com.shuige.signature.user.updateTuserCertification": {
                Gateway.User user = gateway.user(p);
                Map<String, String> data = new LinkedHashMap<>();
                for (String key : CERTIFICATION) {
                    data.put(key, Gateway.required(p, key, "您提交的内容不完整"));
                }
                for (String key : new String[]{"cardFront", "cardReverse", "cardInHand"}) {
                    if (!gateway.files.containsKey(data.get(key))) {
                        throw new Gateway.Refusal("1", "请上传身份证照片");
                    }
                }
                user.certification = data;
                user.userName = data.get("userName");
                user.idCard = data.get("idCard");
                user.realNameCertification = "2"; // submitted for review: "2" is 实名正在审核中 (PactSignActivity)
                return null;
            }
            default:
                return Gateway.UNKNOWN;
        }
    }

    @Override
    public void reset() {
    }
}
