/*
 * Maps each SoundType to a Sound loaded into the holder's SoundPool, with RINGER flagged as
 * looping and DISCONNECT not. Both loads start in the constructor.
 */
package app.media2;

import android.content.Context;

import com.obmevia.sightplanmobile.R;
import java.util.HashMap;

public final class SingleItemController extends HashMap<SoundType, Sound> {
	public final SoundPoolHolder binding;

	public SingleItemController(SoundPoolHolder binding, Context context) {
		super();
		this.binding = binding;
		put(SoundType.RINGER, new Sound(context, binding.soundPool, R.raw.single_item_controller_sound_2, true));
		put(SoundType.DISCONNECT, new Sound(context, binding.soundPool, R.raw.single_item_controller_sound, false));
	}
}
