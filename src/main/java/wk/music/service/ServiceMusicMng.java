/*
 * Android service that fetches the PlayerLogic instance on each start command and keeps it in a
 * field; it cannot be bound, as onBind returns null.
 */
package wk.music.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import wk.music.logic.PlayerLogic;

/**
 * 音乐控制服务
 */
public class ServiceMusicMng extends Service{

    private PlayerLogic logicWkMusicPlayer;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId){
        logicWkMusicPlayer = PlayerLogic.getInstance(this);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent){
        return null;
    }
}
