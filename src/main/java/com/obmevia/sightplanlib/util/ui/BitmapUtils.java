/*
 * Static helpers that load an image file or stream into a JniBitmapHolder, can undo its EXIF
 * orientation, scale it toward target bounds, and crop it centrally or around a Reticle. They then
 * either return an Android Bitmap or write a new file. computeScaledRect picks the scaled size
 * that cropToCenter and cropAroundReticle then trim, so the crop helpers expect the Rect it
 * returns as their currentBound. The thumbnail and preview writers load, transform, save and free
 * the native holder, then reset the saved file's EXIF orientation tag to normal. No state is kept
 * between calls.
 */
package com.obmevia.sightplanlib.util.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;

import androidx.annotation.Nullable;

import com.jni.bitmap_operations.JniBitmapHolder;
import com.obmevia.sightplanlib.model.attachment.constants.ImageAttachmentType;
import com.obmevia.sightplanlib.model.attachment.factories.SPAttachment;
import com.obmevia.sightplanlib.model.attachment.factories.images.ImageAttachmentFactory;
import com.obmevia.sightplanlib.model.misc.Reticle;
import com.obmevia.sightplanlib.util.Device;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import com.drew.imaging.ImageMetadataReader;
import com.drew.imaging.ImageProcessingException;
import com.drew.metadata.Directory;
import com.drew.metadata.Metadata;
import com.drew.metadata.MetadataException;
import com.drew.metadata.exif.ExifIFD0Directory;

import timber.log.Timber;

public class BitmapUtils {

	public static final int DefaultMaxBound = 1024;
	/**
	 * Longest side, in pixels, that both scaled-preview writers pass to scaleImageToMaxBoundary.
	 */
	public static final int DefaultPreviewlMaxBound = 340;
	/**
	 * Thumbnail size used by the two-argument createCroppedThumbnail.
	 */
	public static final int DefaultThumbnailWidth = 140;
	public static final int DefaultThumbnailHeight = 140;

	/**
	 * The maximum supported uncompressed bitmap size to load safely. Anything larger and we need to downscale the
	 * bitmap. About 100MB.
	 */
	public static final int MAX_BITMAP_SIZE = 100 * 1024 * 1024;

	/**
	 * Compute scaled rectangle to better fit to the screen size. This version will only use bounds and not use quality
	 * to scale down the bitmap.
	 *
	 * @param bitmap    to fit to the screen size
	 * @param maxBounds maximum bounds
	 * @return computed bounds
	 */
	public static Rect computeScaledRect(final JniBitmapHolder bitmap, Rect maxBounds,
	                                     boolean applyOnWidth) {
		// When applyOnWidth is set, the width is forced to maxBounds.right and the height follows
		// the aspect ratio, even past maxBounds.bottom. Otherwise two candidates are built, one
		// fitting the width and one fitting the height, and the width one is kept only when it
		// reaches both target sides, so the result covers the target for later cropping. Example:
		// 400x200 into 140x140 gives 140x70 by width, which is too short, so 280x140 by height is
		// used. The holder is rescaled before the Rect is returned.
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Rect newBounds;
		if (applyOnWidth) {
			newBounds = new Rect(0, 0, maxBounds.right, Math.round((float) height / width * maxBounds.right));
		} else {
			// A zero target width yields an empty candidate, so any positive target height then
			// selects the height candidate.
			if (maxBounds.right > 0) {
				newBounds = new Rect(0, 0, maxBounds.right, Math.round((float) height / width * maxBounds.right));
			} else {
				newBounds = new Rect(0, 0, 0, 0);
			}
			Rect newBoundsByHeight;
			// A zero target height leaves the width candidate in force, since its bottom cannot
			// fall below zero.
			if (maxBounds.bottom > 0) {
				newBoundsByHeight = new Rect(0, 0, Math.round((float) width / height * maxBounds.bottom), maxBounds.bottom);
			} else {
				newBoundsByHeight = new Rect(0, 0, 0, 0);
			}
			// Fall back to the height-based bounds when the width-based ones don't cover the requested area
			if (newBounds.right < maxBounds.right || newBounds.bottom < maxBounds.bottom) {
				newBounds = newBoundsByHeight;
			}
		}
		Timber.d("Scaling image from " + width + " / " + height + " to " + newBounds.right + " / " + newBounds.bottom);
		bitmap.scaleBitmap(newBounds.right, newBounds.bottom, JniBitmapHolder.ScaleMethod.BilinearInterpolation);
		return newBounds;
	}

	@Nullable
	public static Bitmap bitmapForImageAttachmentId(final String imageId) {
		// The optimized copy is tried first, scaled to the device resolution without cropping or
		// rotation. The full-quality original is used only if that attachment is missing, has no
		// path, or fails to decode, since decodeFile returns null on any exception.
		SPAttachment attachment = ImageAttachmentFactory.getAttachment(imageId, ImageAttachmentType.OPTIMIZED);
		if (attachment != null) {
			String path = attachment.getLocalUri().getPath();
			if (path != null) {
				Bitmap bitmap = decodeFile(path, Device.getResolutionX(), Device.getResolutionY(), 0, 0, null, false,
						false);
				if (bitmap != null) {
					return bitmap;
				}
			}
		}

		// Retrieve original quality image and scale on the fly
		attachment = ImageAttachmentFactory.getAttachment(imageId, ImageAttachmentType.FULL);
		if (attachment != null) {
			String path = attachment.getLocalUri().getPath();
			if (path != null) {
				return decodeFile(path, Device.getResolutionX(), Device.getResolutionY(), 0, 0, null, false, false);
			}
		}
		// Null when neither variant yields a decodable local file.
		return null;
	}

	/**
	 * Crops a square out of the center of the given bitmap.
	 *
	 * @param original the original bitmap
	 * @return a square thumbnail from the center of the given bitmap
	 */
	public static Bitmap centerCropBitmap(Bitmap original) {
		// Uses the shorter side for both dimensions, so an 800x600 input yields a 600x600 center
		// crop via ThumbnailUtils.
		int square = Math.min(original.getWidth(), original.getHeight());
		return ThumbnailUtils.extractThumbnail(original, square, square);
	}

	public static boolean createCroppedThumbnail(final String origImagePath, final String newImagePath) {
		return createCroppedThumbnail(origImagePath, newImagePath, DefaultThumbnailWidth, DefaultThumbnailHeight);
	}

	public static boolean createCroppedThumbnailForQuality(final String origImagePath, final String newImagePath,
	                                                       int width, int height, int qualityPercent) {
		// Same pipeline as createCroppedThumbnail but saves with the given quality percentage. It
		// returns true whenever it completes, and any exception from loading or saving propagates
		// to the caller.
		final Rect thumbnailBounds = new Rect(0, 0, width, height);

		JniBitmapHolder bitmap = new JniBitmapHolder();
		bitmap.loadBitmapFromFile(origImagePath);

		// Scale so the image covers width x height, then trim the overflow equally from both
		// sides.
		Rect newBounds = computeScaledRect(bitmap, thumbnailBounds, false);
		cropToCenter(bitmap, newBounds, thumbnailBounds);

		bitmap.saveBitmapToFile(qualityPercent, newImagePath);
		// The native holder is freed only after saving, and the EXIF update then works on the
		// written file.
		bitmap.freeBitmap();

		updateExifToNormal(newImagePath);
		return true;
	}

	public static boolean createCroppedThumbnail(final String origImagePath, final String newImagePath,
	                                             int width, int height) {
		// Saves through the holder's save call without a quality argument; otherwise the same as
		// createCroppedThumbnailForQuality.
		final Rect thumbnailBounds = new Rect(0, 0, width, height);

		JniBitmapHolder bitmap = new JniBitmapHolder();
		bitmap.loadBitmapFromFile(origImagePath);

		Rect newBounds = computeScaledRect(bitmap, thumbnailBounds, false);
		cropToCenter(bitmap, newBounds, thumbnailBounds);

		bitmap.saveBitmapToFile(newImagePath);
		bitmap.freeBitmap();

		updateExifToNormal(newImagePath);
		return true;
	}

	public static boolean createScaledPreview(final String origImagePath, final String newImagePath) {

		JniBitmapHolder bitmap = new JniBitmapHolder();
		bitmap.loadBitmapFromFile(origImagePath);

		// The longest side becomes DefaultPreviewlMaxBound, so smaller images are enlarged too.
		scaleImageToMaxBoundary(bitmap, DefaultPreviewlMaxBound);
		bitmap.saveBitmapToFile(newImagePath);
		bitmap.freeBitmap();

		updateExifToNormal(newImagePath);
		return true;
	}

	public static boolean createScaledPreviewForQuality(final String origImagePath, final String newImagePath,
	                                                    int qualityPercent) {
		// Quality-controlled variant of createScaledPreview.
		JniBitmapHolder bitmap = new JniBitmapHolder();
		bitmap.loadBitmapFromFile(origImagePath);

		scaleImageToMaxBoundary(bitmap, DefaultPreviewlMaxBound);
		bitmap.saveBitmapToFile(qualityPercent, newImagePath);
		bitmap.freeBitmap();

		updateExifToNormal(newImagePath);
		return true;
	}

	/**
	 * Decode bitmap file. The file is scaled down and cropped then loaded into a decoded bitmap object. The returned
	 * bitmap is scaled and cropped to fit the given bounds.
	 *
	 * @param filePath         path to the file
	 * @param scaleDownToX     maximum width
	 * @param scaleDownToY     maximum height
	 * @param cropToX          desired width
	 * @param cropToY          desired height
	 * @param cropScaledToArea reticle to crop around
	 * @return null if there are errors
	 */
	public static Bitmap decodeFile(final String filePath, final int scaleDownToX, final int scaleDownToY,
	                                int cropToX, int cropToY, final Reticle cropScaledToArea,
	                                boolean applyScaleOnWidth, final boolean allowRotateToPortrait) {
		try {
			// Orientation is read from the file's metadata before decoding. A metadata failure
			// throws into the catch below, and the method returns null.
			int imageOrientation = imageOrientation(filePath);
			JniBitmapHolder bitmap = new JniBitmapHolder();
			bitmap.loadBitmapFromFile(filePath);

			// Rotation happens before scaling so computeScaledRect and the crops see the rotated
			// width and height.
			if (allowRotateToPortrait) {
				Timber.d("Rotating to portrait");
				rotateToPortrait(bitmap, imageOrientation);
			}

			Rect newBounds = computeScaledRect(bitmap, new Rect(0, 0, scaleDownToX, scaleDownToY), applyScaleOnWidth);
			// Cropping runs only if a crop dimension is positive, and the crop helpers leave a
			// zero side as scaled.
			if (cropToX > 0 || cropToY > 0) {
				if (cropScaledToArea != null) {
					cropAroundReticle(bitmap, newBounds, new Rect(0, 0, cropToX, cropToY), cropScaledToArea);
				} else {
					cropToCenter(bitmap, newBounds, new Rect(0, 0, cropToX, cropToY));
				}
			}

			return bitmap.getBitmapAndFree();
		} catch (Exception e) {
			// Any failure, including metadata read errors, is logged and turned into a null
			// result.
			Timber.e(e, "Failed to decode bitmap. [%s]", filePath);
		}
		return null;
	}

	@Nullable
	public static Bitmap decodeStream(final com.couchbase.lite.p stream, final int scaleDownToX,
	                                  final int scaleDownToY, int cropToX, int cropToY,
	                                  final Reticle cropScaledToArea, final boolean applyScaleOnWidth) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// Three separate streams are taken from stream.c(): one for bounds only, one for EXIF
		// metadata and one for the real decode, since each read consumes its stream.
		options.inJustDecodeBounds = true;

		try {
			InputStream boundsStream = stream.c();
			BitmapFactory.decodeStream(boundsStream, null, options);
			boundsStream.close();

			InputStream metaStream = stream.c();
			Metadata metadata;
			try {
				metadata = ImageMetadataReader.readMetadata(metaStream, -1L);
			} finally {
				metaStream.close();
			}

			int orientation;
			Directory directory;
			// A missing EXIF directory or tag gives orientation 0, which rotateToPortrait ignores.
			if (metadata.containsDirectoryOfType(ExifIFD0Directory.class) && (directory = metadata.getFirstDirectoryOfType(ExifIFD0Directory.class)).containsTag(ExifIFD0Directory.TAG_ORIENTATION)) {
				orientation = directory.getInt(ExifIFD0Directory.TAG_ORIENTATION);
			} else {
				orientation = 0;
			}

			// Need to account for orientation taking effect on predicted bitmap size
			// just because of orientation being != 0 doesn't means its required
			if (orientation >= 5) {
				// EXIF orientations 5 to 8 swap the axes, so the stored height is compared against
				// the X limit and the width against the Y limit.
				final int height = options.outHeight;
				final int width = options.outWidth;
				int inSampleSize = 1;
				if (height > scaleDownToX || width > scaleDownToY) {
					final int halfHeight = height / 2;
					final int halfWidth = width / 2;
					// Same power-of-two search as the branch below, with the axes swapped.
					while ((halfHeight / inSampleSize) > scaleDownToX && (halfWidth / inSampleSize) > scaleDownToY) {
						inSampleSize *= 2;
					}
				}
				options.inSampleSize = inSampleSize;
			} else {
				final int height = options.outHeight;
				final int width = options.outWidth;
				int inSampleSize = 1;
				if (height > scaleDownToY || width > scaleDownToX) {
					final int halfHeight = height / 2;
					final int halfWidth = width / 2;
					// Doubling continues only while both halved sides still exceed their limits,
					// so the decoded image stays larger than the target in at least one dimension.
					// Example: 4000x3000 into 1024x768: 2000>1024 and 1500>768 gives 2, then 750
					// is not above 768, so inSampleSize 2 decodes about 2000x1500.
					while ((halfHeight / inSampleSize) > scaleDownToY && (halfWidth / inSampleSize) > scaleDownToX) {
						inSampleSize *= 2;
					}
				}
				options.inSampleSize = inSampleSize;
			}

			// Decode bitmap with inSampleSize set
			options.inJustDecodeBounds = false;
			InputStream bitmapStream = stream.c();
			Bitmap originalBitmap = BitmapFactory.decodeStream(bitmapStream, null, options);
			bitmapStream.close();
			JniBitmapHolder bitmap = new JniBitmapHolder(originalBitmap);
			// The decoded Bitmap is recycled once the holder has been built from it.
			originalBitmap.recycle();
			// Unlike decodeFile, rotation is always applied here.
			rotateToPortrait(bitmap, orientation);
			Rect newBounds = computeScaledRect(bitmap, new Rect(0, 0, scaleDownToX, scaleDownToY), applyScaleOnWidth);
			if (cropToX > 0 || cropToY > 0) {
				if (cropScaledToArea != null) {
					cropAroundReticle(bitmap, newBounds, new Rect(0, 0, cropToX, cropToY), cropScaledToArea);
				} else {
					cropToCenter(bitmap, newBounds, new Rect(0, 0, cropToX, cropToY));
				}
			}
			return bitmap.getBitmapAndFree();
		} catch (Exception e) {
			// Any failure returns null; a failed decode also ends here, since a null Bitmap cannot
			// be recycled.
			Timber.e(e, "failed to decode stream [%s]", stream);
		}
		return null;
	}

	/**
	 * Attempts to decode given file path into a bitmap without throwing an out of memory exception
	 *
	 * @param filePath the absolute path of the bitmap to be decoded
	 * @return the safely decoded bitmap
	 */
	public static Bitmap getSafeBitmap(final String filePath) {
		// Dealing with large bitmaps in memory
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// The bounds-only pass reads the dimensions without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		// Estimates at four bytes per pixel, in long arithmetic to avoid int overflow. 6000x5000
		// gives 120,000,000 bytes, over MAX_BITMAP_SIZE (104,857,600), so it decodes at half size,
		// about 3000x2500. Only a single halving is ever applied.
		if ((long) options.outWidth * options.outHeight * 4 > MAX_BITMAP_SIZE) {
			options.inJustDecodeBounds = false;
			options.inSampleSize = 2;
			return BitmapFactory.decodeFile(filePath, options);
		}
		options.inJustDecodeBounds = false;
		// Images within the limit decode at full size; BitmapFactory returns null for unreadable
		// files.
		return BitmapFactory.decodeFile(filePath, options);
	}

	/**
	 * Attempts to retrieve the orientation from the exif
	 *
	 * @param filepath the image path
	 * @return the EXIF orientation value of the file, or 0 if there is none
	 */
	public static int imageOrientation(final String filepath) throws IOException, ImageProcessingException, MetadataException {
		// Only the first EXIF IFD0 directory is consulted, and read errors propagate to the caller
		// as the declared exceptions.
		Metadata metadata = ImageMetadataReader.readMetadata(new File(filepath));
		if (metadata.containsDirectoryOfType(ExifIFD0Directory.class)) {
			Directory directory = metadata.getFirstDirectoryOfType(ExifIFD0Directory.class);
			if (directory.containsTag(ExifIFD0Directory.TAG_ORIENTATION)) {
				return directory.getInt(ExifIFD0Directory.TAG_ORIENTATION);
			}
		}
		return 0;
	}

	public static void rotateToPortrait(final JniBitmapHolder bitmap, int originalOrientation) {

		// Zero or negative values, as returned when no tag exists, leave the bitmap untouched;
		// values above 8 fall into the default branch.
		if (originalOrientation > 0) {
			switch (originalOrientation) {
				case ExifInterface.ORIENTATION_NORMAL: {
					Timber.d("rotateToPortrait: 1, nothing to do");
					break;
				}

				case ExifInterface.ORIENTATION_FLIP_HORIZONTAL: {
					Timber.d("rotateToPortrait: 2 flip h");
					bitmap.flipBitmapHorizontal();
					break;
				}

				// A 180 degree turn is done as a horizontal plus a vertical flip.
				case ExifInterface.ORIENTATION_ROTATE_180: {
					Timber.d("rotateToPortrait: 3 flip h|v");
					bitmap.flipBitmapHorizontal();
					bitmap.flipBitmapVertical();
					break;
				}

				case ExifInterface.ORIENTATION_FLIP_VERTICAL: {
					Timber.d("rotateToPortrait: 4 flip v");
					bitmap.flipBitmapVertical();
					break;
				}

				// Transpose and transverse combine a counter-clockwise quarter turn with a flip,
				// and the order of the two calls matters.
				case ExifInterface.ORIENTATION_TRANSPOSE: {
					Timber.d("rotateToPortrait: 5 ccw90| v");
					bitmap.rotateBitmapCcw90();
					bitmap.flipBitmapVertical();
					break;
				}

				case ExifInterface.ORIENTATION_ROTATE_90: {
					Timber.d("rotateToPortrait: 6 cw90");
					bitmap.rotateBitmapCw90();
					break;
				}

				case ExifInterface.ORIENTATION_TRANSVERSE: {
					Timber.d("rotateToPortrait: 7 ccw90 h");
					bitmap.rotateBitmapCcw90();
					bitmap.flipBitmapHorizontal();
					break;
				}

				case ExifInterface.ORIENTATION_ROTATE_270: {
					Timber.d("rotateToPortrait: 8 ccw90");
					bitmap.rotateBitmapCcw90();
					break;
				}

				default:
					break;
			}
		}
	}

	/**
	 * Scales the original bitmap so that it fits the maximum boundary for width and height.
	 */
	public static Rect scaleImageToMaxBoundary(final JniBitmapHolder origBitmap, int maxBound) {
		int width = origBitmap.getWidth();
		int height = origBitmap.getHeight();
		int scaledWidth;
		int scaledHeight;
		// The longer side becomes maxBound and the shorter one keeps the ratio; square images take
		// the else branch. Example: 1000x2000 at 340 gives 170x340. There is no upscaling check,
		// so a 100x50 image grows to 340x170.
		if (width < height) {
			scaledWidth = Math.round((float) maxBound / height * width);
			scaledHeight = maxBound;
		} else {
			scaledWidth = maxBound;
			scaledHeight = Math.round((float) maxBound / width * height);
		}
		Timber.d("Scaling image from " + width + " / " + height + " to " + scaledWidth + " / " + scaledHeight);
		origBitmap.scaleBitmap(scaledWidth, scaledHeight, JniBitmapHolder.ScaleMethod.BilinearInterpolation);
		return new Rect(0, 0, scaledWidth, scaledHeight);
	}

	/**
	 * Update EXIF of a file to the the value defined by {@link ExifInterface#ORIENTATION_NORMAL}.
	 *
	 * @param path image path
	 */
	public static void updateExifToNormal(final String path) {
		try {
			// Only the orientation tag is rewritten. An IOException is logged and swallowed, so
			// callers still report success.
			ExifInterface exif = new ExifInterface(path);
			exif.setAttribute(ExifInterface.TAG_ORIENTATION,
					String.valueOf(ExifInterface.ORIENTATION_NORMAL));

			exif.saveAttributes();

		} catch (IOException e) {
			Timber.e(e, "Failed to update exif data");
		}
	}

	// Helpers
	// ==========================================================================================

	public static void cropToCenter(final JniBitmapHolder origBitmap, final Rect currentBound, final Rect cropBound) {

		// currentBound is the size the holder was scaled to and cropBound the wanted size; a
		// non-positive or already-fitting crop side leaves that axis untouched. The excess is
		// split by integer halving, so an odd excess keeps one extra pixel: 187 to 140 gives delta
		// 47, left 23, right 164, width 141. A delta of exactly 1 is not cropped.
		Rect bound = new Rect(0, 0, currentBound.right, currentBound.bottom);

		if (cropBound.right > 0 && currentBound.right > cropBound.right) {
			int delta = currentBound.right - cropBound.right;
			if (delta > 1) {
				bound.left += delta / 2;
				bound.right -= delta / 2;
			}
		}

		if (cropBound.bottom > 0 && currentBound.bottom > cropBound.bottom) {
			int delta = currentBound.bottom - cropBound.bottom;
			if (delta > 1) {
				bound.top += delta / 2;
				bound.bottom -= delta / 2;
			}
		}

		// The crop is passed as left, top, right and bottom coordinates, not as width and height.
		origBitmap.cropBitmap(bound.left, bound.top, bound.right, bound.bottom);
	}

	/**
	 * Like cropToCenter, but the window is centered on twice the reticle's center coordinate, with
	 * delta/2 on each side, and is then pulled back inside the scaled image.
	 */
	public static void cropAroundReticle(final JniBitmapHolder origBitmap, final Rect currentBound, final Rect cropBound, Reticle source) {
		int shiftOutOfBounds;
		Rect bound = new Rect(0, 0, currentBound.right, currentBound.bottom);

		if (cropBound.right > 0 && currentBound.right > cropBound.right) {
			int delta = currentBound.right - cropBound.right;
			if (delta > 1) {
				bound.left = Math.round(source.center.x * 2 - (float) (delta / 2));
				bound.right = Math.round(source.center.x * 2 + (float) (delta / 2));
				// A negative left edge clamps left to 0 and shrinks right by the same amount
				// rather than sliding the window. Example: currentBound 280, cropBound 140,
				// center.x 20: center 40, window -30..110, after clamping 0..80.
				if (bound.left < 0) {
					shiftOutOfBounds = bound.left;
					bound.right += shiftOutOfBounds;
					bound.left = 0;
				}

				// Overflow past the right edge instead slides both edges left by the excess.
				if (bound.right > currentBound.right) {
					shiftOutOfBounds = bound.right - currentBound.right;
					bound.left -= shiftOutOfBounds;
					bound.right -= shiftOutOfBounds;
				}
			}
		}

		if (cropBound.bottom > 0 && currentBound.bottom > cropBound.bottom) {
			int delta = currentBound.bottom - cropBound.bottom;
			if (delta > 1) {
				// The vertical axis follows the same rules with source.center.y.
				bound.top = Math.round(source.center.y * 2 - (float) (delta / 2));
				bound.bottom = Math.round(source.center.y * 2 + (float) (delta / 2));
				if (bound.top < 0) {
					shiftOutOfBounds = bound.top;
					bound.bottom += shiftOutOfBounds;
					bound.top = 0;
				}

				if (bound.bottom > currentBound.bottom) {
					shiftOutOfBounds = bound.bottom - currentBound.bottom;
					bound.top -= shiftOutOfBounds;
					bound.bottom -= shiftOutOfBounds;
				}
			}
		}

		origBitmap.cropBitmap(bound.left, bound.top, bound.right, bound.bottom);


	}
}
