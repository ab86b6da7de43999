// Stand-in for httpcore 4.4 as repackaged for AndServer 1.1 (org.apache.httpcore.RequestLine): method and URI of a request.
package org.apache.httpcore;

public interface RequestLine {
    String getMethod();

    String getUri();
}
