// Stand-in for AndServer 1.1 (com.yanzhenjie.andserver.AndServer): the entry point that builds a Server.
package com.yanzhenjie.andserver;

public class AndServer {

    public static Server.Builder serverBuilder() {
        return new Core.Builder();
    }
}
