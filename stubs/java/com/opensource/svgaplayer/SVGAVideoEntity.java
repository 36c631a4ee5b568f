/*
 * Stand-in for the SVGA player's parsed animation (com.opensource.svgaplayer, not served): holds the
 * sounds of an animation and the pool they play on. No SVGA file is parsed here.
 */
package com.opensource.svgaplayer;

import android.media.SoundPool;

import java.util.ArrayList;
import java.util.List;

public class SVGAVideoEntity {

    private final List<SVGAAudioEntity> audios = new ArrayList<>();
    private SoundPool soundPool;

    public List<SVGAAudioEntity> getAudios() {
        return audios;
    }

    public SoundPool getSoundPool() {
        return soundPool;
    }

    /** Frees the sound pool and forgets the sounds. */
    public void clear() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        audios.clear();
    }
}
