/*
 * Link span that, on click, builds an email intent with RTShareTool for the stored address and
 * starts it from the clicked view's Context.
 */
package ua.com.britetro.mariupol.utils.span;

import android.content.Intent;
import android.os.Parcel;
import android.support.annotation.NonNull;
import android.text.style.URLSpan;
import android.view.View;

import eu.livotov.labs.android.robotools.share.RTShareTool;

public class EmailsSpan extends URLSpan {

    public EmailsSpan(String email) {
        super(email);
    }

    public EmailsSpan(Parcel src) {
        super(src);
    }

    @Override
    public void onClick(@NonNull View widget) {
        Intent emailIntent = RTShareTool.buildEmailIntent(getURL(), null, null);
        widget.getContext().startActivity(emailIntent);
    }
}
