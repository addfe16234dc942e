/*
 * Recognises links to board ads and pulls out the ad identifier, which is the last path segment.
 */
package ua.com.britetro.mariupol.board.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.List;
import java.util.regex.Pattern;

public class BoardUriParser {

    private static Pattern NUMERIC_PATTERN = Pattern.compile("[0-9\\+]+", Pattern.CASE_INSENSITIVE);

    /**
     * Accepts a link only when its host contains "0312", some path segment equals "doska" or
     * "ads", and the last segment holds only digits and plus signs, as in a path ending in
     * /ads/12345.
     */
    public static boolean isValidUri(Uri uri) {
        if (!uri.getHost().contains("0312")) {
            return false;
        }

        String lastPathSegment = uri.getLastPathSegment();
        List<String> pathSegments = uri.getPathSegments();
        return pathSegments != null &&
                (pathSegments.contains("doska") || pathSegments.contains("ads")) &&
                !TextUtils.isEmpty(lastPathSegment) &&
                NUMERIC_PATTERN.matcher(lastPathSegment).matches();
    }

    /**
     * Returns the last path segment unchecked, so the result is a numeric id only when isValidUri
     * accepted the same uri.
     */
    public static String parse(Uri uri) {
        return uri.getLastPathSegment();
    }

}
