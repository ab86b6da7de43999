// Stand-in for httpcore 4.4 as repackaged for AndServer 1.1 (org.apache.httpcore.HttpRequest): a received request.
package org.apache.httpcore;

public interface HttpRequest {
    RequestLine getRequestLine();

    /** The first header of that name (case-insensitive), or null. */
    Header getFirstHeader(String name);

    Header[] getAllHeaders();
}
