// Stand-in for httpcore 4.4 as repackaged for AndServer 1.1 (org.apache.httpcore.protocol.HttpContext): attributes of one
// request's execution.
package org.apache.httpcore.protocol;

public interface HttpContext {
    Object getAttribute(String id);

    void setAttribute(String id, Object obj);

    Object removeAttribute(String id);
}
