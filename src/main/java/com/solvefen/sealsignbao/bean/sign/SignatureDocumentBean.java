/*
 * Serializable read-only holder for a document name, with no setter.
 */
package com.solvefen.sealsignbao.bean.sign;

import java.io.Serializable;

public class SignatureDocumentBean implements Serializable {
    private String documentName;

    public String getDocumentName() {
        return documentName;
    }
}
