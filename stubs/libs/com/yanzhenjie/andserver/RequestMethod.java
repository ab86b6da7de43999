// Stand-in for AndServer 1.1 (com.yanzhenjie.andserver.RequestMethod): the HTTP methods.
package com.yanzhenjie.andserver;

public enum RequestMethod {
    GET, HEAD, POST, PUT, PATCH, DELETE, OPTIONS, TRACE
}
