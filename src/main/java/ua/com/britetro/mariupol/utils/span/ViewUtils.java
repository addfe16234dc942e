package ua.com.britetro.mariupol.utils.span;

import android.text.Spannable;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Patterns;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns web addresses, e-mails and phone numbers found in plain text into tappable spans.
 */
public final class ViewUtils {

    /**
     * A web address that starts with a scheme (http, https, ftp) or with "www.", not inside a word
     * or an e-mail. Punctuation that ends a sentence after it ("see www.site.ua.") is not part of
     * the match.
     */
    public static final Pattern webURL = Pattern.compile(
            "(?<![\\w@.\\-])(?:(?:https?|ftp)://|www\\.)[\\w\\-]+(?:\\.[\\w\\-]+)*(?::\\d+)?"
                    + "(?:[/?#](?:[^\\s<>\"]*[^\\s<>\"'.,;:!?)\\]])?)?",
            Pattern.CASE_INSENSITIVE);

    private static final Pattern SCHEME = Pattern.compile("(?:https?|ftp)://", Pattern.CASE_INSENSITIVE);

    /**
     * Gives the link of a webURL match: the text itself, with "http://" in front when it has no
     * scheme ("www.site.ua" opens "http://www.site.ua").
     */
    public static final Linkify.TransformFilter urlFilter = new Linkify.TransformFilter() {
        @Override
        public String transformUrl(Matcher match, String url) {
            return SCHEME.matcher(url).lookingAt() ? url : "http://" + url;
        }
    };

    /**
     * A phone number: an optional '+', then digits that may be grouped with spaces, dashes or
     * brackets, e.g. "+38 (0629) 41-22-33" or "067 123 45 67". Digits inside a word, an address
     * or a number with dots are left alone.
     */
    private static final Pattern PHONE = Pattern.compile(
            "(?<![\\w/=.?&%+\\-@])\\+?\\(?\\d[\\d \u00A0\\-()]{4,20}\\d(?![\\w/@]|\\.\\d)");

    /**
     * Dates, year ranges and sums look like phone numbers to PHONE: "2018-05-05", "2017-2018",
     * "1 500 000".
     */
    private static final Pattern NOT_PHONE = Pattern.compile(
            "\\d{4}-\\d{2}-\\d{2}|\\d{4} ?- ?\\d{4}|\\d{1,3}(?:[ \u00A0]\\d{3})+");

    private static final int MIN_PHONE_DIGITS = 6;
    private static final int MAX_PHONE_DIGITS = 13;

    private ViewUtils() {
    }

    /**
     * Links web addresses (opened in a browser), e-mails (EmailsSpan) and phone numbers
     * (PhonesSpan) in the text, which is changed in place and returned.
     */
    public static Spannable showLink(Spannable spannable) {
        Matcher matcher = webURL.matcher(spannable);
        while (matcher.find()) {
            if (isLinked(spannable, matcher.start(), matcher.end())) continue;
            String url = urlFilter.transformUrl(matcher, matcher.group());
            spannable.setSpan(new URLSpan(url), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return showPhoneLinksAndEmails(spannable);
    }

    /**
     * Links e-mails (EmailsSpan) and phone numbers (PhonesSpan) only; the text is changed in place
     * and returned. Text already inside a link is skipped.
     */
    public static Spannable showPhoneLinksAndEmails(Spannable spannable) {
        Matcher emails = Patterns.EMAIL_ADDRESS.matcher(spannable);
        while (emails.find()) {
            if (isLinked(spannable, emails.start(), emails.end())) continue;
            spannable.setSpan(new EmailsSpan(emails.group()), emails.start(), emails.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        Matcher phones = PHONE.matcher(spannable);
        while (phones.find()) {
            String phone = phones.group();
            int start = phones.start();
            int end = phones.end();
            String digits = phone.replaceAll("[^\\d+]", "");
            int digitCount = digits.replace("+", "").length();
            if (digitCount < MIN_PHONE_DIGITS || digitCount > MAX_PHONE_DIGITS) continue;
            if (NOT_PHONE.matcher(phone).matches()) continue;
            if (isLinked(spannable, start, end)) continue;
            spannable.setSpan(new PhonesSpan(digits), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    private static boolean isLinked(Spannable spannable, int start, int end) {
        return spannable.getSpans(start, end, URLSpan.class).length > 0;
    }
}
