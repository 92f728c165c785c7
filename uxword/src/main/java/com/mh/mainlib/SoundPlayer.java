package com.mh.mainlib;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.Log;
import android.util.SparseIntArray;

public class SoundPlayer implements SoundPool.OnLoadCompleteListener{

    private final static String TAG = SoundPlayer.class.getName();
    private SoundPool soundPool = null;
    /** The sample loaded for each resource, so a sound is loaded once. */
    private final SparseIntArray samples = new SparseIntArray();


    /**
     * maxStreams caps how many sounds can play at the same time.
     */
    public SoundPlayer(int maxStreams) {
        AudioAttributes attr = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();
        soundPool = new SoundPool.Builder()
                .setMaxStreams(maxStreams)
                .setAudioAttributes(attr)
                .build();
        soundPool.setOnLoadCompleteListener(this);
    }

    /**
     * The first call for a resource loads it and playback starts in onLoadComplete; later calls
     * play the loaded sample. Must not be called after release, because soundPool is then null.
     */
    public void play(Context ctx,int resId) {
        int sampleId = samples.get(resId);
        if (sampleId != 0) {
            soundPool.play(sampleId,0.99f, 0.99f, 0, 0, 1);
            return;
        }
        //load sound from resource
        Log.d(TAG,"Loading Sound "+resId);
        samples.put(resId, soundPool.load(ctx, resId, 1));
    }

    public void release(){
        soundPool.release();
        soundPool = null;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        Log.d(TAG,"Loading Sound finished "+sampleId);
        //as soon as it is loaded, play it once
        soundPool.play(sampleId,0.99f, 0.99f, 0, 0, 1);
    }
}
