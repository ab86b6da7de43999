// Stand-in for httpcore 4.4 as repackaged for AndServer 1.1 (org.apache.httpcore.HttpException): an HTTP protocol error.
package org.apache.httpcore;

public class HttpException extends Exception {

    public HttpException() {
    }

    public HttpException(String message) {
        super(message);
    }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
