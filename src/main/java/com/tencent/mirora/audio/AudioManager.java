/*
 * Keeps one shared player for short UI sound effects, keyed by the TYPE_ constants. Creating the
 * instance starts loadResource, which loads each raw sound into a SoundPool on the ThreadUtils
 * executor and maps its type to the returned sound id. playAudio and stopAudio also run on that
 * executor. playAudio checks a cached on/off setting before playSound starts a stream and records
 * its stream id for stopAudio. playWithMediaPlayer is a separate path that plays one resource
 * through a MediaPlayer and releases it when it finishes.
 */
package com.tencent.mirora.audio;

import android.app.Application;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.tencent.mirora.R;
import com.tencent.gamerevacommon.framework.cache.CacheModule;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.gamerevacommon.framework.utils.ApplicationUtils;
import com.tencent.gamerevacommon.framework.utils.ThreadUtils;

import java.util.HashMap;

public class AudioManager {
    public static final String TAG = "AudioManager";
    /**
     * Created when the class is first used, so sound loading starts once and every caller shares
     * the same pool and maps.
     */
    private static AudioManager mAudioManager = new AudioManager();
    /**
     * Maps a TYPE_ constant to the sound id returned by SoundPool.load. loadResource fills it for
     * types 2 through 10 only, so TYPE_AMBIENCE (1) has no entry.
     */
    private HashMap<Integer, Integer> mHashMap = new HashMap();
    /**
     * Maps a TYPE_ constant to the stream id of the last stream started for it by playSound.
     */
    private HashMap<Integer, Integer> mStreamMap = new HashMap();
    private MediaPlayer mMusic;
    /**
     * Allows at most 10 streams at once, on stream type 3 (the music stream), with source quality
     * 0.
     */
    private SoundPool mSoundPool = new SoundPool(10, 3, 0);
    public static final int TYPE_AMBIENCE = 1;
    public static final int TYPE_MENU_FOLD = 2;
    public static final int TYPE_MENU_UNFOLD = 3;
    public static final int TYPE_ENTER_GAME = 4;
    public static final int TYPE_BACK = 5;
    public static final int TYPE_ENTER_GENERAL = 6;
    public static final int TYPE_SELECT_GENERAL = 7;
    public static final int TYPE_MESSAGE = 8;
    public static final int TYPE_ENTER_APP = 9;
    public static final int TYPE_DIALOG_GENERAL = 10;
    private AudioManager() {
        loadResource();
    }

    public static AudioManager getInstance() {
        return mAudioManager;
    }

    /**
     * Loop 0 plays the sound once.
     */
    public void playAudio(int type){
        playAudio(type,0);
    }

    /**
     * loop goes straight to SoundPool.play: 0 plays once, -1 repeats until stopped, and n plays n
     * extra times. The work is queued so the caller's thread never waits on the cache or the pool.
     */
    public void playAudio(final int type, final int loop) {
        ThreadUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Any exception from the setting check or from playSound is swallowed here without
                // a log, so a failed play is silent.
                try {
                    // 判断是否开启输出声音
                    if(CacheModule.getInstance().getBool("VoiceSettingFragement_is_on_off_input_voice_value",false)) {
                        AudioManager.this.playSound(type, loop);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Each call replaces mMusic with a new player. The completion listener releases the player
     * that finished; mMusic still refers to it afterwards.
     */
    private void playWithMediaPlayer(int resId) {
        this.mMusic = MediaPlayer.create(ApplicationUtils.getApp(), resId);
        if (this.mMusic == null) {
            UfoLog.e(TAG, "MediaPlayer create error");
            return;
        }
        this.mMusic.start();
        this.mMusic.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                UfoLog.i(AudioManager.TAG, " app MediaPlayer OnError what: " + what + " extra: " + extra);
                return false;
            }
        });
        this.mMusic.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                UfoLog.i(AudioManager.TAG, "app onCompletion");
                AudioManager.releaseMediaPlayer(mp);
            }
        });
        UfoLog.i(TAG, "playType: " + resId);
    }

    /**
     * Does nothing for null, so callers need not check first.
     */
    public static void releaseMediaPlayer(MediaPlayer mediaPlayer) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    /**
     * Plays at 0.35 volume on both channels, priority 1, normal rate 1.0. It plays only while the
     * cached flag "gmmc.key.test.hardware.sound" is true, which is in addition to the setting
     * checked in playAudio.
     */
    private void playSound(int sound, int loop) {
        float leftVolume = (float) 0.35;
        float rightVolume = (float) 0.35;
        boolean grant = CacheModule.getInstance().getBool("gmmc.key.test.hardware.sound", false);
        if (grant) {
            // A type with no loaded sound id makes intValue throw NullPointerException, which the
            // catch in playAudio absorbs.
            long currSteamId = (long) this.mSoundPool.play(this.mHashMap.get(sound).intValue(), leftVolume, rightVolume, 1, loop, 1.0f);
            // Overwrites the previous stream id for the same type, so stopAudio can stop only the
            // newest stream.
            this.mStreamMap.put(sound, (int) currSteamId);
            UfoLog.d(TAG, "playSound currSteamId: " + currSteamId + " id: " + this.mHashMap.get(sound) + "  sound: " + sound);
        }
    }

    public void stopAudio(final int sound) {
        ThreadUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Stops the last stream started for this type; a type with no started stream is
                // skipped.
                Integer streamId = AudioManager.this.mStreamMap.get(sound);
                if (streamId != null) {
                    AudioManager.this.mSoundPool.stop(streamId);
                }
            }
        });
    }

    /**
     * Runs asynchronously. Until a type's put has run, playSound has no id for that type.
     */
    public void loadResource() {
        ThreadUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Application context = ApplicationUtils.getApp();
                AudioManager.this.mHashMap.put(Integer.valueOf(2), Integer.valueOf(AudioManager.this.mSoundPool.load(context, R.raw.menu_fold, 1)));
                AudioManager.this.mHashMap.put(Integer.valueOf(3), Integer.valueOf(AudioManager.this.mSoundPool.load(context, R.raw.menu_unfold, 1)));
                AudioManager.this.mHashMap.put(Integer.valueOf(4), Integer.valueOf(AudioManager.this.mSoundPool.load(context, R.raw.enter_game, 1)));
                AudioManager.this.mHashMap.put(Integer.valueOf(5), Integer.valueOf(AudioManager.this.mSoundPool.load(context, R.raw.back, 1)));
                AudioManager.this.mHashMap.put(Integer.valueOf(6), Integer.valueOf(AudioManager.this.mSoundPool.load(context, R.raw.enter_general, 1)));
                AudioManager.this.mHashMap.put(Integer.valueOf(7), Integer.valueOf(AudioManager.this.mSoundPool.load(context, R.raw.select_general, 1)));
                AudioManager.this.mHashMap.put(Integer.valueOf(8), Integer.valueOf(AudioManager.this.mSoundPool.load(context, R.raw.message, 1)));
                AudioManager.this.mHashMap.put(Integer.valueOf(9), Integer.valueOf(AudioManager.this.mSoundPool.load(context, R.raw.enter_app, 1)));
                AudioManager.this.mHashMap.put(Integer.valueOf(10), Integer.valueOf(AudioManager.this.mSoundPool.load(context, R.raw.dialog_general, 1)));
            }
        });
    }
}
