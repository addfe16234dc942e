/*
 * Detects news article links and pulls their numeric id from the URI path.
 */
package ua.com.britetro.mariupol.news.utils;

import android.net.Uri;
import android.text.TextUtils;

import eu.livotov.labs.android.robotools.utils.RTListUtil;

import java.util.List;
import java.util.regex.Pattern;

public class NewsUriParser
{

	private static Pattern NUMERIC_PATTERN = Pattern.compile("[0-9\\+]+", Pattern.CASE_INSENSITIVE);

	/**
	 * Requires a host containing "0312", a news or article segment, no story segment, and an id
	 * from parse; for example, /news/12345 passes.
	 */
	public static boolean isValidUri(Uri uri)
	{
		if (uri.getHost().contains("0312"))
		{
			String parsedString = parse(uri);
			List<String> segments = uri.getPathSegments();
			if (segments != null && (segments.contains("news") || segments.contains("article")) && !segments.contains("story") && !TextUtils.isEmpty(parsedString) && NUMERIC_PATTERN.matcher(parsedString).matches())
			{
				return true;
			}
		}
		return false;
	}

	public static String parse(Uri uri)
	{
		List<String> segments = uri.getPathSegments();
		if (RTListUtil.isEmpty(segments))
		{
			return "";
		}
		// Scans from the last segment back to the second and returns the first run of digits or
		// plus signs it finds; /123 alone yields an empty string.
		for (int i = segments.size() - 1; i > 0; -- i)
		{
			String segmentValue = segments.get(i);
			if (!TextUtils.isEmpty(segmentValue) && NUMERIC_PATTERN.matcher(segmentValue).matches())
			{
				return segmentValue;
			}
		}
		return "";
	}

}
