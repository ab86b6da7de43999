// Stand-in for httpcore 4.4 as repackaged for AndServer 1.1 (org.apache.httpcore.message.BasicHeader).
package org.apache.httpcore.message;

import org.apache.httpcore.Header;

public class BasicHeader implements Header {

    private final String name;
    private final String value;

    public BasicHeader(String name, String value) {
        // Accepts a null name, whereas httpcore rejects it.
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name + ": " + value;
    }
}
