/*
 * Records a sound loaded into a SoundPool: the id the pool returns, whether it loops, and a state
 * that starts at LOADING.
 */
package app.media2;

import android.content.Context;
import android.media.SoundPool;

public final class Sound {
	public final boolean looping;
	public SoundState state;
	public final int soundId;
	
	public Sound(Context context, SoundPool pool, int resId, boolean looping) {
		this.soundId = pool.load(context, resId, 1);
		this.state = SoundState.LOADING;
		this.looping = looping;
	}
}
