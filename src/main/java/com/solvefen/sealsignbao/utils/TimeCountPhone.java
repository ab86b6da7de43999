/*
 * Countdown for resending a verification code. While the timer runs, the send button is disabled
 * and hidden and the countdown text is shown; when it finishes, the button comes back. Nothing
 * happens until start() is called on the timer.
 */
package com.solvefen.sealsignbao.utils;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

/**
 * 验证码倒计时：计时中 tvShow 显示剩余秒数、隐藏发送按钮，结束后恢复
 */
public class TimeCountPhone extends CountDownTimer {
    private TextView tvShow;
    private TextView btnSend;

    public TimeCountPhone(long millisInFuture, long countDownInterval, TextView tvShow, TextView btnSend) {
        super(millisInFuture, countDownInterval);
        this.tvShow = tvShow;
        this.btnSend = btnSend;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // These are set again on every tick, so the button stays hidden even if something
        // re-enables it during the countdown.
        btnSend.setEnabled(false);
        btnSend.setVisibility(View.GONE);
        tvShow.setVisibility(View.VISIBLE);
        // Integer division floors the value: 59999 ms remaining shows as "59秒后重新发送".
        tvShow.setText(millisUntilFinished / 1000 + "秒后重新发送");
    }

    @Override
    public void onFinish() {
        tvShow.setVisibility(View.GONE);
        btnSend.setEnabled(true);
        btnSend.setVisibility(View.VISIBLE);
    }
}
