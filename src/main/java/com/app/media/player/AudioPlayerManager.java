package com.app.media.player;

/**
 * 全局只有一个在播放的声音：新的播放会先停掉正在播放的
 */
public class AudioPlayerManager {
    private static AudioPlayerManager instance;
    private final AudioPlayer player = new AudioPlayer();

    public static synchronized AudioPlayerManager getInstance() {
        if (instance == null) {
            instance = new AudioPlayerManager();
        }
        return instance;
    }

    public void play(String url, AudioPlayer.PlayerCallback callback) {
        // stop comes first, so the old callback gets onPlayStop. play's release then finds no
        // player and sends no onPlayDestroy.
        player.stop();
        player.play(url, callback);
    }

    public void stop() {
        player.stop();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }
}
