package com.solvefen.sealsignbao.gateway;

import java.util.Map;

/** The gateway stand-in's methods for contract templates, contract forms, rich-text and cloud documents, WiFi-received files. */
class CloudMethods implements Gateway.Area {

    private final Gateway gateway;

    CloudMethods(Gateway gateway) {
        this.gateway = gateway;
    }

    @Override
    public Object call(String method, Map<String, String> p) throws Gateway.Refusal {
        switch (method) {
            default:
                return Gateway.UNKNOWN;
        }
    }

    @Override
    public void reset() {
    }
}
