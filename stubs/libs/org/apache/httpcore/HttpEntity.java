// Stand-in for httpcore 4.4 as repackaged for AndServer 1.1 (org.apache.httpcore.HttpEntity): a request or response body.
package org.apache.httpcore;

import java.io.IOException;
import java.io.InputStream;

public interface HttpEntity {
    /** A fresh stream over the body. */
    InputStream getContent() throws IOException;

    /** The body size in bytes, or -1 when unknown. */
    long getContentLength();

    /** The Content-Type header, or null. */
    Header getContentType();
}
