// Stand-in for AndServer 1.1 (com.yanzhenjie.andserver.Server): a small HTTP server on a port; listener calls come on the
// main thread.
package com.yanzhenjie.andserver;

import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

public interface Server {

    boolean isRunning();

    /** Binds and starts serving in the background; then ServerListener.onStarted, or onError. */
    void startup();

    InetAddress getInetAddress();

    /** Stops serving; then ServerListener.onStopped. */
    void shutdown();

    interface Builder {
        /** The address to bind (null: all interfaces). */
        Builder inetAddress(InetAddress inetAddress);

        Builder port(int port);

        /** The socket read timeout of a connection. */
        Builder timeout(int timeout, TimeUnit timeUnit);

        /** Serves path (exact match, without the query) with handler. */
        Builder registerHandler(String path, RequestHandler handler);

        Builder listener(ServerListener listener);

        Server build();
    }

    interface ServerListener {
        void onStarted();

        void onStopped();

        void onError(Exception e);
    }
}
