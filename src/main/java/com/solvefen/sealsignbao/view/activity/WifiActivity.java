/*
 * Screen that starts and stops a local file-transfer server through ServerManager and shows
 * whether it is running. The public callbacks serverStart, serverHasStarted, serverError and
 * serverStop drive the UI: a start builds a list of addresses from the IP, and a timer later posts
 * message 0 to the handler, which shows the running state. A stop clears that list, and a timer
 * posts message 1, which shows the stopped state. The static serviceOpen holds the state that the
 * toggle button reads. Leaving through finish stops both the server and a second service started
 * by intent action.
 */
package com.solvefen.sealsignbao.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.service.ServerManager;
import com.solvefen.sealsignbao.utils.ToastUtil;
import com.solvefen.sealsignbao.view.activity.base.BaseActivity;

import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WifiActivity extends BaseActivity {
    @BindView(R.id.img_back)
    ImageView img_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.img_erro)
    ImageView img_erro;
    @BindView(R.id.img_wifi)
    ImageView img_wifi;
    @BindView(R.id.tv_ip)
    TextView tv_ip;
    @BindView(R.id.btn_switch)
    TextView btn_switch;

    /**
     * Holds the address on display once message 0 has shown the server as running.
     */
    private String ipPath = "";
    /**
     * Null until serverStart receives a non-empty IP, and set back to null by serverStop; entry 0
     * is a status message and entry 1 is the server root URL.
     */
    private List<String> mAddressList;
    private TextView mTvMessage;
    private ServerManager mServerManager;
    /**
     * Static, so the value outlives this activity; init resets it to false each time the screen
     * opens.
     */
    public static boolean serviceOpen = false;


    @Override
    public int getLayoutId() {
        return R.layout.activity_wifi;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        tv_title.setText("WIFI文件");
        mTvMessage = (TextView) findViewById(R.id.tv_message);
        mServerManager = new ServerManager(this);
        // Paired with unRegister in onDestroy.
        mServerManager.register();
        serviceOpen = false;
        img_erro.setVisibility(View.VISIBLE);
        img_wifi.setImageResource(R.mipmap.ic_wifi_erro);
        btn_switch.setText("启动文件传输");
        mActivity.getFilesDir().getAbsolutePath();
        tv_ip.setText("文件传输被禁止");
    }

    @Override
    public View getReplaceView() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解绑服务
        mServerManager.unRegister();
    }

    @OnClick({R.id.img_back, R.id.btn_browse, R.id.btn_start, R.id.btn_stop,R.id.btn_switch})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            //跳转浏览器
            case R.id.btn_browse:
                if (mAddressList != null) {
                    String address = mAddressList.get(1);
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(address);
                    intent.setData(content_url);
                    startActivity(intent);
                }
                break;

            //启动服务
            case R.id.btn_start:
                mServerManager.startService();
                break;
            //停止服务
            case R.id.btn_stop:
                mServerManager.stopService();
                break;
            case R.id.btn_switch:
                // Toggle: when the server is running, the progress dialog stays up until
                // serverStop's message 1 dismisses it.
                if (serviceOpen) {
                    showDialogProgress("服务关闭中...");
                    mServerManager.stopService();
                    stopCoreService();
                } else{
                    // Any running server is stopped before a new start; the dialog is then closed
                    // by message 0 or by serverError.
                    mServerManager.stopService();
                    showDialogProgress("启动中...");
                    mServerManager.startService();
                }
                break;
        }
    }

    private void stopCoreService() {
            Intent intent = new Intent();
            intent.setPackage("com.solvefen.sealsignbao");
            intent.setAction("ITOP.MOBILE.SIMPLE.SERVICE.SENSORSERVICE");

            stopService(intent);

    }

    /**
     * Created as a field, so it binds to the main thread's looper; the Timer threads post messages
     * here so that views are only touched on the main thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The list is null when no non-empty IP has arrived since the last stop; start
                    // is then treated as failed and the server is stopped again.
                    if (mAddressList != null) {
                        serviceOpen = true;
                        dismissDialog();
                        String address = mAddressList.get(1);
                        img_erro.setVisibility(View.GONE);
                        img_wifi.setImageResource(R.mipmap.ic_wifi_ok);
                        btn_switch.setText("禁用文件传输");
                        ipPath = address;
                        tv_ip.setText("" + address);
                    } else {
                        dismissDialog();
                        ToastUtil.getInstance().makeShortToast(mActivity,  "服务启动失败请重新启动！");
                        serviceOpen = false;
                        mServerManager.stopService();
                        img_erro.setVisibility(View.VISIBLE);
                        img_wifi.setImageResource(R.mipmap.ic_wifi_erro);
                        btn_switch.setText("启动文件传输");
                        tv_ip.setText("文件传输被禁止");
                    }
                    break;

                // Message 1 comes only from serverStop's timer and resets every control to the
                // stopped state.
                case 1:
                    serviceOpen = false;
                    dismissDialog();
                    img_wifi.setImageResource(R.mipmap.ic_wifi_erro);
                    btn_switch.setText("启动文件传输");
                    tv_ip.setText("文件传输被禁止");
                    mTvMessage.setText(R.string.server_stop_succeed);
                    break;
            }

        }
    };


    public void serverStart(String ip) {
        if (!TextUtils.isEmpty(ip)) {
            mAddressList = new LinkedList<>();


            mAddressList.add(getString(R.string.server_start_succeed));
            mAddressList.add("http://" + ip + ":8080/");
            mAddressList.add("http://" + ip + ":8080/login.html");
            mAddressList.add("http://" + ip + ":8080/image");
            mAddressList.add("http://" + ip + ":8080/download");
            mAddressList.add("http://" + ip + ":8080/upload");
        }
        if (mAddressList != null) {
            mTvMessage.setText(TextUtils.join(",\n", mAddressList));
        }
        // One-shot timer: after 1200 ms it posts message 0 and then cancels itself, which ends its
        // thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
                timer.cancel();
            }
        }, 1200);
    }


    /**
     * The message must not be null because of contains(); only the "Address already in use" case
     * resets the controls to the stopped look.
     */
    public void serverError(String message) {
        dismissDialog();
        mTvMessage.setText(message);
        if (message.contains("Address already in use")) {
            ToastUtil.getInstance().makeShortToast(mActivity,  "文件正在上传中");
            img_wifi.setImageResource(R.mipmap.ic_wifi_erro);
            btn_switch.setText("启动文件传输");
            tv_ip.setText("文件传输被禁止");
            mTvMessage.setText(R.string.server_stop_succeed);
        }
    }

    public void serverHasStarted(String ip) {
        serverStart(ip);
    }

    /**
     * Clearing the list first means the browse button does nothing once a stop has been reported.
     */
    public void serverStop() {
        mAddressList = null;
        img_erro.setVisibility(View.VISIBLE);
        // After 600 ms, message 1 applies the stopped state on the main thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
                timer.cancel();
            }
        }, 600);
    }

    /**
     * Both stops run on every way out through finish, including the back image; unRegister follows
     * later in onDestroy.
     */
    @Override
    public void finish() {
        super.finish();
        stopCoreService();
        mServerManager.stopService();
    }

}
