/*
 * Builds and validates S3 upload settings from an untyped map. fromMap reads the path, region,
 * bucket and pool id entries and gives the instance a time window from seven days ago to one day
 * ahead. It throws if any of those four strings is missing, then resolves the region name to a
 * Regions constant. appendPath can later extend the upload path, and toString supplies the text of
 * the validation message.
 */
package s3upload;

import com.amazonaws.regions.Regions;
import com.obmevia.sightplanlib.model.ModelValueUtils;

import java.io.File;
import java.util.Map;

import org.joda.time.DateTime;

/**
 * Parameters for an upload to an S3 storage bucket: upload path, region, bucket name and
 * identity pool id, plus the time range and user metadata of the upload.
 */

public final class UploadParams {

	public String uploadPath;
	public String region;
	public String bucketName;
	public String poolId;
	public long startTime;
	public long endTime;
	public String localPath;
	public Regions regionValue;
	/**
	 * fromMap leaves userId, deviceId and deploymentId unset.
	 */
	public String userId;
	public String deviceId;
	public String deploymentId;

	public static UploadParams fromMap(Map filters) {
		final String s3UploadFilePath = ModelValueUtils.safeCastString(filters.get("path"));
		final String region = ModelValueUtils.safeCastString(filters.get("region"));
		final String bucket = ModelValueUtils.safeCastString(filters.get("bucket"));
		final String poolId = ModelValueUtils.safeCastString(filters.get("poolId"));

		final UploadParams params = new UploadParams();
		// These -1 values are overwritten a few lines below by the computed window.
		params.startTime = -1;
		params.endTime = -1;
		params.uploadPath = s3UploadFilePath;
		params.region = region;
		params.bucketName = bucket;
		params.poolId = poolId;
		// Each bound reads the clock separately; a call at noon gives a range from noon seven days
		// earlier to noon the next day, in epoch milliseconds.
		params.startTime = DateTime.now().minusDays(7).getMillis();
		params.endTime = DateTime.now().plusDays(1).getMillis();

		if (
				params.uploadPath == null
						|| region == null
						|| bucket == null
						|| poolId == null
				) {
			throw new IllegalArgumentException("MobileActionUploadParams failed validation: \n" + params.toString());
		}

		// Regions.fromName throws IllegalArgumentException for an unrecognised name, even after
		// the null checks have passed.
		params.regionValue = Regions.fromName(region);
		return params;
	}

	public void appendPath(String model) {
		// Joins with the platform separator, so "logs" plus "a.zip" gives "logs/a.zip" on Android.
		uploadPath = new File(uploadPath, model).getPath();
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("MobileActionUploadParams{");
		sb.append("uploadPath='").append(uploadPath).append('\'');
		sb.append(", region='").append(region).append('\'');
		sb.append(", bucketName='").append(bucketName).append('\'');
		sb.append(", poolId='").append(poolId).append('\'');
		sb.append('}');
		return sb.toString();
	}
}
