// Stand-in for httpcore 4.4 as repackaged for AndServer 1.1 (org.apache.httpcore.HttpEntityEnclosingRequest): a request
// with a body (POST, PUT, ...).
package org.apache.httpcore;

public interface HttpEntityEnclosingRequest extends HttpRequest {
    HttpEntity getEntity();
}
