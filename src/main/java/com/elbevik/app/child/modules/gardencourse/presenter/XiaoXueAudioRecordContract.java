/*
 * Declares the recording screen's callbacks: start and stop notices, timer reset and tick, exit
 * confirmation and a check whether it can proceed.
 */
package com.elbevik.app.child.modules.gardencourse.presenter;

import com.elbevik.app.child.base.MvpContract;

/**
 * 录音：开始/停止录音，每 200 毫秒回调一次计时
 */
public interface XiaoXueAudioRecordContract {

    interface AudioRecordView extends MvpContract.View2<XiaoXueAudioRecordPresenter> {

        void onRecordStarted();

        void onRecordStopped();

        void resetTimer();

        void confirmExit();

        boolean canProceed();

        void onTimerTick();
    }
}
