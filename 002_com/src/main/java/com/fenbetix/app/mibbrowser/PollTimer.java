/*
 * Runs a refresh every _interval seconds. Each cycle sleeps, stops for good once the refresher
 * reports it is not OK, and otherwise starts the refresher on a new thread, so a slow refresh does
 * not delay the next tick.
 */
package com.fenbetix.app.mibbrowser;

/**
 * 按指定间隔执行图表Pollling任务
 * 
 */
class PollTimer extends Thread {
    SnmpTableRefresher _refreshListener;

    int _interval;

    // 标志执行结束
    boolean _isEnd = false;

    public PollTimer(int interval, SnmpTableRefresher refresher) {
        this._interval = interval;
        _refreshListener = refresher;
    }
    public void run() {
        boolean suppressed = BasePanel.isNotSuppressed();
        while (!_isEnd) {
            try {
                // end() is only seen at the loop check after this sleep and the refresh start, so
                // one more refresh can begin after it is called.
                Thread.sleep(_interval * 1000);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            //刷新任务不可用时，立即结束本线程
            if (!_refreshListener.isOk()) {
                _isEnd = true;
                break;
            }
            new Thread(_refreshListener).start();
            if (!suppressed) {
                break;
            }
        }
    }

    // 执行停止
    public void end(){
        _isEnd = true;
    }
}
