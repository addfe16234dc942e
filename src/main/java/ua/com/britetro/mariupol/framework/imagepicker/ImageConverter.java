/*
 * Converts images between content URIs, files, bitmaps and JPEG byte arrays. uriToFile streams the
 * URI's content through copyInputStreamToFile into a new file in the directory returned by
 * StorageHelper.getExternalStorage("photos"). The copy deletes a partial file when it fails, and
 * both URI methods print the stack trace and return null on IOException. bitmapToBlob and
 * blobToBitmap form a JPEG encode/decode pair.
 */
package ua.com.britetro.mariupol.framework.imagepicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import ua.com.britetro.mariupol.framework.utils.StorageHelper;

public class ImageConverter {

	@Nullable
	public static File uriToFile(Context context, Uri imageUri) {
		File picturesDir = StorageHelper.getExternalStorage("photos");
		// Removing the four hyphens from the UUID leaves 32 hex characters, so each call names a
		// new file.
		File orig = new File(picturesDir, UUID.randomUUID().toString().replaceAll("-", "") + ".jpg");

		try {
			InputStream is = context.getContentResolver().openInputStream(imageUri);
			copyInputStreamToFile(is, orig);
			return orig;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Nullable
	public static Bitmap uriToBitmap(Context context, Uri imageUri) {
		try {
			return MediaStore.Images.Media.getBitmap(context.getContentResolver(), imageUri);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static void copyInputStreamToFile(InputStream in, File file) throws IOException {
		OutputStream out = null;
		boolean done = false;
		try {
			out = new FileOutputStream(file);
			byte[] buf = new byte[10 * 1024];
			int len;

			// read returns -1 at end of stream, which stops the loop; each pass writes only the
			// len bytes actually read.
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}

			out.close();
			in.close();
			// Set only after both streams have closed, so the finally block neither closes them
			// again nor deletes the finished file.
			done = true;
		} finally {
			if (!done) {
				if (out != null) {
					try {
						out.close();
					} catch (IOException ignored) {
					}
				}
				try {
					in.close();
				} catch (IOException ignored) {
				}
				// Removes the partly written file; the IOException still propagates to uriToFile,
				// which returns null.
				file.delete();
			}
		}
	}

	public static byte[] bitmapToBlob(Bitmap bitmap, int quality) {
		if (bitmap == null) {
			return null;
		}

		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
		return stream.toByteArray();
	}

	public static Bitmap blobToBitmap(byte[] bytes) {
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}
}
