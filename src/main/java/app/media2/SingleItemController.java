package app.media2;

import android.content.Context;

import java.util.HashMap;

public final class SingleItemController extends HashMap<SoundType, Sound> {
	public final SoundPoolHolder binding;

	public SingleItemController(SoundPoolHolder binding, Context context) {
		super();
		this.binding = binding;
		// The ringer loops and the disconnect plays once. Both start loading into the shared pool
		// immediately.
		put(SoundType.RINGER, new Sound(context, binding.soundPool, 2131951619, true));
		put(SoundType.DISCONNECT, new Sound(context, binding.soundPool, 2131951616, false));
	}
}
