package com.solvefen.sealsignbao.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.yanzhenjie.andserver.AndServer;
import com.yanzhenjie.andserver.Server;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.concurrent.TimeUnit;

/**
 * WIFI 文件传输服务：在本机局域网地址的 8080 端口运行 AndServer（"/" 返回 WIFI 文件列表），
 * 状态通过 ServerManager 广播给 WifiActivity。
 * 清单中以 action "ITOP.MOBILE.SIMPLE.SERVICE.SENSORSERVICE" 声明（WifiActivity.stopCoreService 用它停止）。
 */
public class CoreService extends Service {

    private Server mServer;

    @Override
    public void onCreate() {
        super.onCreate();
        mServer = AndServer.serverBuilder()
                .inetAddress(getLocalIPAddress())
                .port(8080)
                .timeout(10, TimeUnit.SECONDS)
                .registerHandler("/", new GetUpWifiFileHandler())
                .registerHandler("/upload", new UploadWifiFileHandler())
                .listener(mListener)
                .build();
    }

    private final Server.ServerListener mListener = new Server.ServerListener() {
        @Override
        public void onStarted() {
            ServerManager.serverStart(CoreService.this, mServer.getInetAddress().getHostAddress());
        }

        @Override
        public void onStopped() {
            ServerManager.serverStop(CoreService.this);
        }

        @Override
        public void onError(Exception e) {
            ServerManager.serverError(CoreService.this, String.valueOf(e.getMessage()));
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (mServer.isRunning()) {
            ServerManager.serverHasStarted(this, mServer.getInetAddress().getHostAddress());
        } else {
            mServer.startup();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mServer != null) {
            mServer.shutdown();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    // 本机局域网 IPv4 地址；没有网络时退回回环地址
    private static InetAddress getLocalIPAddress() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address;
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return InetAddress.getLoopbackAddress();
    }
}
