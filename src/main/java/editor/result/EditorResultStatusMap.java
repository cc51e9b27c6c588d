/*
 * Builds a lookup table from EditorSDKResult status ordinals to case numbers, mapping EXPORT_DONE
 * to 1 and leaving every other status at 0.
 */
package editor.result;

import ly.img.android.pesdk.backend.model.EditorSDKResult;

public abstract class EditorResultStatusMap
{
	public static final int[] $SwitchMap$ly$img$android$pesdk$backend$model$EditorSDKResult$Status;

	static
	{
		int[] statusMap = new int[EditorSDKResult.Status.values().length];
		try
		{
			statusMap[EditorSDKResult.Status.EXPORT_DONE.ordinal()] = 1;
		}
		catch(NoSuchFieldError e)
		{
		}
		$SwitchMap$ly$img$android$pesdk$backend$model$EditorSDKResult$Status = statusMap;
	}
}
