/*
 * A Binder that holds a VoiceService and, when created, sets the service's customRingback from the
 * intent's CUSTOM_RINGBACK extra, or false when the extra is absent.
 */
package app.media2;

import android.content.Intent;
import android.os.Binder;

import com.obmevia.sightplanlib.util.VoiceService;

public final class VoiceServiceBinder extends Binder {
	public final VoiceService service;
	
	public VoiceServiceBinder(VoiceService service, Intent intent) {
		this.service = service;
		intent.getStringExtra("ACCESS_TOKEN");
		service.getClass();
		service.customRingback = intent.getBooleanExtra("CUSTOM_RINGBACK", false);
	}
}
