/*
 * Wraps a SoundPool that holds a fixed set of sound effects, chosen by an integer type, and plays
 * them at a volume tied to the device's music stream. The constructor creates the pool, reads the
 * volume and loads the samples. play looks up a sample ID from a raw resource ID and remembers the
 * stream it starts, so the no-argument stop can end it. After close releases the pool and drops
 * the map, isRecycle reports true and play returns -1.
 */
package com.lorreza.firecracker.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.util.Log;

import com.lorreza.firecracker.R;

import java.util.HashMap;

public class SoundsMgr {
    public AudioManager mgr;
    public SoundPool soundPool;
    /**
     * Maps raw resource IDs to the sample IDs that SoundPool.load returned for them.
     */
    private HashMap soundPoolMap;
    public float streamVolume;
    /**
     * Stream ID from the most recent play call; stop() ends only that stream.
     */
    int sid;
    private Context sContext;
    private int type = 0; //类型，方便调用
    private static final int MAX_STREAM = 10;


    public SoundsMgr(Context c, int type) {
        sContext = c;
        this.type = type;
        initSounds();
    }

    private void initSounds() {
        initSoundPool();
        soundPoolMap = new HashMap();
        mgr = (AudioManager) sContext.getSystemService(Context.AUDIO_SERVICE);

        // The volume is the music stream's current level as a fraction of its maximum, plus 0.2;
        // for example, level 6 of 15 gives 0.4, then 0.6.
        streamVolume = 1.0f * mgr.getStreamVolume(AudioManager.STREAM_MUSIC)
                / mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        streamVolume = streamVolume + 0.2f;
        loadSfx();
    }

    /**
     * 5.0 以后使用新的方法
     */
    private void initSoundPool() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(MAX_STREAM);
            soundPool = builder.build();
        } else {
            soundPool = new SoundPool(MAX_STREAM, AudioManager.STREAM_MUSIC, 10);
        }
    }

    /**
     * Type 0 loads ding and train, and type 1 loads up, bomb, fairy and fairy_floor; type 2 or any
     * other value loads nothing.
     */
    private void loadSfx() {
        if (type == 0) {
            soundPoolMap.put(R.raw.ding, soundPool.load(sContext, R.raw.ding, 2));
            soundPoolMap.put(R.raw.train, soundPool.load(sContext, R.raw.train, 2));
        } else if (type == 1) {
            soundPoolMap.put(R.raw.up, soundPool.load(sContext, R.raw.up, 2));
            soundPoolMap.put(R.raw.bomb, soundPool.load(sContext, R.raw.bomb, 2));
            soundPoolMap.put(R.raw.fairy, soundPool.load(sContext, R.raw.fairy, 2));
            soundPoolMap.put(R.raw.fairy_floor, soundPool.load(sContext, R.raw.fairy_floor, 2));
        } else if (type == 2) {

        }
    }

    /**
     * 判断是否释放
     */
    public boolean isRecycle() {
        return soundPoolMap == null || soundPool == null;
    }

    public void close() {
        if (soundPoolMap != null) {
            soundPoolMap.clear();
            soundPoolMap = null;
        }
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        if (sContext != null) {
            sContext = null;
        }
    }

    public boolean isLowSound() {
        Log.i("xcf", "------isLowSound-------" + mgr.getStreamVolume(AudioManager.STREAM_MUSIC));
        // True only for music stream levels 0 and 1.
        return mgr.getStreamVolume(AudioManager.STREAM_MUSIC) < 2;
    }

    /**
     * Play a given sound in the soundtool, looping without end
     *
     * @param sound
     */
    public void play(int sound) {
        play(sound, -1);
    }

    /**
     * Play a given sound in the soundtool
     *
     * @param sound
     */
    public int play(int sound, int loop) {
        int streamID = -1;
        if (soundPoolMap != null) {
            // The volume is read again on every play, so a change to the music stream level since
            // construction is picked up.
            streamVolume = 1.0f * mgr.getStreamVolume(AudioManager.STREAM_MUSIC)
                    / mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            streamVolume = streamVolume + 0.2f;
            // The sound must be one loaded for this manager's type; any other ID finds no entry,
            // and unboxing the null result throws.
            int mId = (Integer) soundPoolMap.get(sound);
            if (soundPool == null) {
                initSoundPool();
            }
            sid = soundPool.play(mId, streamVolume, streamVolume, 1, loop, 1.0f);
            streamID = sid;
        }
        return streamID;
    }

    public void stop() {
        soundPool.stop(sid);
    }

    /**
     * 停止播放指定id
     */
    public void stop(int loopId) {
        soundPool.stop(loopId);
    }

}
