/*
 * Serializable read-only pair of page paths, one for before signing and one for after. Either path
 * is null when not supplied.
 */
package com.solvefen.sealsignbao.bean.sign;

import java.io.Serializable;

public class SignatureDocumentPageBean implements Serializable {
    private String preSignedPagePath;
    private String postSignedPagePath;

    public String getPreSignedPagePath() {
        return preSignedPagePath;
    }

    public String getPostSignedPagePath() {
        return postSignedPagePath;
    }
}
