package com.solvefen.sealsignbao.gateway;

import java.util.Map;

/** The gateway stand-in's methods for company registration (一次都不跑): progress, base information, name check, investors, seals, filings, tax, bank, social security. */
class CompanyMethods implements Gateway.Area {

    private final Gateway gateway;

    CompanyMethods(Gateway gateway) {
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
