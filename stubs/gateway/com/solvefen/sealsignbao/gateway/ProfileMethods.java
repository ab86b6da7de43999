package com.solvefen.sealsignbao.gateway;

import java.util.Map;

/** The gateway stand-in's methods for passwords, profile, settings, signing log and feedback (the user's own data). */
class ProfileMethods implements Gateway.Area {

    private final Gateway gateway;

    ProfileMethods(Gateway gateway) {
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
