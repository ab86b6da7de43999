package com.solvefen.sealsignbao.gateway;

import java.util.Map;

/** The gateway stand-in's methods for real-name authentication (ID-card recognition and certification). */
class RealNameMethods implements Gateway.Area {

    private final Gateway gateway;

    RealNameMethods(Gateway gateway) {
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
