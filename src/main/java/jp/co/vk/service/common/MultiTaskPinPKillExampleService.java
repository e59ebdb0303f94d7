/*
 * Runs as a started service whose only job is to react when the user swipes the app's task away:
 * onTaskRemoved finishes and removes every AppTask of the app and then stops the service.
 */
package jp.co.vk.service.common;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.List;

/**
 * マルチタスク（ピンぽん）対応でスワイプキルされたときにTaskを削除するためだけに存在する<br>
 * タスクが削除されたとき、このアプリのAppTaskを全部削除してサービスを停止する
 */
public class MultiTaskPinPKillExampleService extends Service {

    /**
     * Set on the first onTaskRemoved call, so any later call on the same instance skips the
     * teardown.
     */
    private boolean isTaskRemoved = false;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Not sticky, so the system does not recreate this service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 一度だけ処理する。tasksがnullまたは空の場合は削除を行わない
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        if (isTaskRemoved) {
            return;
        }
        isTaskRemoved = true;

        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.AppTask> tasks = am.getAppTasks();
        if (tasks != null && !tasks.isEmpty()) {
            for (ActivityManager.AppTask task : tasks) {
                task.finishAndRemoveTask();
            }
        }

        stopSelf();
    }
}
