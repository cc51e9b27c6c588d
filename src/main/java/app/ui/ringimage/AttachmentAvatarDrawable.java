package app.ui.ringimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.obmevia.sightplanlib.model.attachment.factories.SPAttachment;
import com.obmevia.sightplanlib.util.ui.mediaFetching.FetchListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import timber.log.Timber;

import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.documentation.subAdapters.DispatchRunnable;

/**
 * Ring drawable whose bitmap is loaded from a fetched attachment file.
 */
public final class AttachmentAvatarDrawable extends RingBitmapDrawable implements FetchListener
{
	/**
	 * Shared by every instance, so all cross-thread deliveries run on the main looper in the order
	 * they were posted.
	 */
	public static final Handler mainHandler        = new Handler(Looper.getMainLooper());

	public AttachmentAvatarDrawable(Context context)
	{
		super(context);
	}

	@Override
	public final void onAttachmentFetched(SPAttachment attachment, Uri uri)
	{
		// Fetch callbacks may arrive on any thread. The shader, rects and invalidation are only
		// touched on the main thread, so calls from other threads are reposted there.
		if (Looper.getMainLooper().equals(Looper.myLooper())) {
			loadFromUri(uri);
		} else {
			mainHandler.post(new DispatchRunnable(this, attachment, uri));
		}
	}

	/** The loading of the attachment failed; this is only logged. */
	@Override
	public final void onAttachmentFetchFailed(SPAttachment attachment)
	{
		Timber.e("------ Failed to fetch with RPID ------");
	}

	/**
	 * The shared cache is keyed by file path. A null path, a missing file, an open failure or an
	 * undecodable file is only logged, and the current image stays as it is.
	 */
	public final void loadFromUri(Uri attachmentUri)
	{
		final String filePath = attachmentUri.getPath();
		if (filePath == null)
		{
			Timber.e("File was fetched, but uri path is null.");
			return;
		}

		// Check if the cache has the bitmap
		Bitmap cachedBitmap = (Bitmap) ((LruCache) bitmapCache.getCache()).get(filePath);
		// On a hit the file is not read again, so a changed file at the same path is not picked up
		// while its entry stays cached.
		if (cachedBitmap != null)
		{
			applyBitmap(cachedBitmap);
			return;
		}

		// Cache miss: load the file and store it in the cache
		FileInputStream fileIs;
		File file = new File(attachmentUri.getPath());
		if (!file.exists())
		{
			Timber.e("Attachment was fetched, but no file existed!");
			return;
		}

		try
		{
			fileIs = new FileInputStream(file);
		}
		catch (IOException e)
		{
			Timber.e(e, "Could not create file input stream from file path [%s]", attachmentUri.getPath());
			return;
		}

		// Store the bitmap in the cache if present
		Bitmap bitmap = BitmapFactory.decodeStream(fileIs);
		// decodeStream returns null for data it cannot decode. Nothing is cached then, so the next
		// call tries the file again.
		if (bitmap != null)
		{
			((LruCache) bitmapCache.getCache()).put(attachmentUri.getPath(), bitmap);
			applyBitmap(bitmap);
		}
		else
		{
			Timber.e("Failed to decode bitmap for uri=%s", attachmentUri);
		}

		try
		{
			fileIs.close();
		}
		catch (IOException e)
		{
			Timber.e(e, "Could not close file inpute stream.");
		}
	}

	/**
	 * Helper method to handle the logic of displaying a bitmap on-screen
	 *
	 * @param bitmap the bitmap object to display on-screen
	 */
	public final void applyBitmap(Bitmap bitmap)
	{
		// sourceRect has to match the new bitmap before updateBounds runs, because the shader
		// matrix maps sourceRect onto imageRect.
		shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		sourceRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
		fillPaint.setShader(shader);

		updateBounds();
		invalidateSelf();
	}
}
