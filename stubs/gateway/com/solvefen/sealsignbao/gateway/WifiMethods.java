package com.solvefen.sealsignbao.gateway;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The gateway stand-in's method for signing a WiFi-received file: an uploaded file (its id in files/) becomes a
 * document, named by that id as its processId, whose pages are made later; the app reads its processId and name next.
 */
class WifiMethods implements Gateway.Area {

    private final Gateway gateway;

    WifiMethods(Gateway gateway) {
        this.gateway = gateway;
    }

    @Override
    public Object call(String method, Map<String, String> p) throws Gateway.Refusal {
        if (!"com.shuige.tSignatureDocument.asyncSignatureToPageFileByFilePath".equals(method)) {
            return Gateway.UNKNOWN;
        }
        gateway.user(p);
        String fileId = Gateway.required(p, "filePath", "文件不存在");
        if (!gateway.files.containsKey(fileId)) {
            throw new Gateway.Refusal("1", "文件不存在");
        }
        Map<String, String> data = new LinkedHashMap<>();
        data.put("processId", fileId);
        data.put("name", "WIFI文件");
        return data;
    }

    @Override
    public void reset() {
    }
}
