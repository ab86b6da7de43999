package com.solvefen.sealsignbao.gateway;

import java.util.Map;

/** The gateway stand-in's methods for documents: folders, drafts, sending, signers, pages, signing, refusal, signatures. */
class DocumentMethods implements Gateway.Area {

    private final Gateway gateway;

    DocumentMethods(Gateway gateway) {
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
