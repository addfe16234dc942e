/*
 * Checks whether a link points at a car listing and takes the listing id from it. parse returns
 * the last path segment as it is, with no checks, so isValidUri is what confirms the segment is an
 * id.
 */
package ua.com.britetro.mariupol.auto.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.List;
import java.util.regex.Pattern;

public class AutoUriParser {
	/**
	 * Matches ids made only of digits and plus signs, for example "12345" or "12+3". The
	 * case-insensitive flag has no effect on these characters.
	 */
	private static Pattern NUMERIC_PATTERN = Pattern.compile("[0-9\\+]+", Pattern.CASE_INSENSITIVE);

	public static boolean isValidUri(Uri uri) {
		// The host must contain the literal text "0312".
		if(!uri.getHost().contains("0312")) return false;

		String id = uri.getLastPathSegment();
		List<String> segments = uri.getPathSegments();
		// The link is valid when some path segment is exactly "auto" and the last segment is a
		// non-empty numeric id. For example, the path /auto/555 passes and /auto/abc fails.
		return segments != null && segments.contains("auto") && !TextUtils.isEmpty(id) && NUMERIC_PATTERN.matcher(id).matches();
	}

	public static String parse(Uri uri) {
		return uri.getLastPathSegment();
	}
}
