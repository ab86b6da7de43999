// Stand-in for httpcore 4.4 as repackaged for AndServer 1.1 (org.apache.httpcore.entity.StringEntity): a text body.
package org.apache.httpcore.entity;

import org.apache.httpcore.Header;
import org.apache.httpcore.HttpEntity;
import org.apache.httpcore.message.BasicHeader;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;

public class StringEntity implements HttpEntity {

    private final byte[] content;
    private final Header contentType;

    /** A text/plain body in the given charset. */
    public StringEntity(String string, String charset) {
        String cs = charset != null ? charset : "ISO-8859-1";
        // A null string ends in NullPointerException here, whereas httpcore rejects it with
        // IllegalArgumentException.
        this.content = string.getBytes(Charset.forName(cs));
        this.contentType = new BasicHeader("Content-Type", "text/plain; charset=" + cs);
    }

    @Override
    public InputStream getContent() {
        return new ByteArrayInputStream(content);
    }

    @Override
    public long getContentLength() {
        return content.length;
    }

    @Override
    public Header getContentType() {
        return contentType;
    }
}
