/*
 * Holds a request's id, its extra values and the GetAssetTasksForLocationUseCase to call back, all
 * three set once in the constructor.
 */
package app.media2;

import app.assets.list.GetAssetTasksForLocationUseCase;
import java.util.HashMap;
import java.util.UUID;

public final class RequestState {
	public final HashMap extras;
	public final UUID requestId;
	public final GetAssetTasksForLocationUseCase callback;
	
	public RequestState(HashMap extras, UUID requestId, GetAssetTasksForLocationUseCase callback) {
		this.extras = extras;
		this.requestId = requestId;
		this.callback = callback;
	}
}
