package com.mh.mainlib;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.Log;

public class SoundPlayer implements SoundPool.OnLoadCompleteListener{

    private final static String TAG = SoundPlayer.class.getName();
    private SoundPool soundPool = null;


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
     * Every call loads the resource again and playback starts in onLoadComplete. Must not be
     * called after release, because soundPool is then null.
     */
    public void play(Context ctx,int resId) {
        //load sound from resource
        Log.d(TAG,"Loading Sound "+resId);
        soundPool.load(ctx, resId, 1);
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
