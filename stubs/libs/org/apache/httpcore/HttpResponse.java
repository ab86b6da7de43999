// Stand-in for httpcore 4.4 as repackaged for AndServer 1.1 (org.apache.httpcore.HttpResponse): the response a handler fills.
package org.apache.httpcore;

public interface HttpResponse {
    void setStatusCode(int code);

    void setEntity(HttpEntity entity);

    HttpEntity getEntity();

    /** Sets a header, replacing one of the same name (e.g. Content-Type, Content-Disposition). */
    void setHeader(String name, String value);
}
