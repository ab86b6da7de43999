// Stand-in for httpcore 4.4 as repackaged for AndServer 1.1 (org.apache.httpcore.Header): one HTTP header.
package org.apache.httpcore;

public interface Header {
    String getName();

    String getValue();
}
