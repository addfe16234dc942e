/*
 * Link span holding a phone number as a tel: URI; a click opens the dialer with ACTION_DIAL.
 */
package ua.com.britetro.mariupol.utils.span;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.support.annotation.NonNull;
import android.text.style.URLSpan;
import android.view.View;

public class PhonesSpan extends URLSpan {

    private static final String ENCODED_DASH = Uri.encode("#");

    public PhonesSpan(String phone) {
        // Percent-encoding '#' keeps Uri.parse from reading it as a fragment start.
        super("tel:" + phone.replace("#", ENCODED_DASH));
    }

    public PhonesSpan(Parcel src) {
        super(src);
    }

    @Override
    public void onClick(@NonNull View widget) {
        Uri uri = Uri.parse(getURL());
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        widget.getContext().startActivity(intent);
    }

}
