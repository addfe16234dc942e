// Small replacement for the unserved library "robotools" (eu.livotov.labs.android.robotools),
// written from the app's calls: builds share and e-mail intents.
package eu.livotov.labs.android.robotools.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

public class RTShareTool {

    /**
     * An ACTION_SEND intent carrying the text as plain text.
     */
    public static Intent buildShareTextIntent(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }

    /**
     * An ACTION_SEND intent carrying the image and the text. The image is put into the shared
     * media store (the caller holds the storage permission for that), and its content Uri goes
     * in EXTRA_STREAM. When the image can't be stored, the intent carries the text alone.
     */
    public static Intent buildShareImageAndTextIntent(Context context, Bitmap image, String text) {
        String imageUri = null;
        if (image != null) {
            imageUri = MediaStore.Images.Media.insertImage(context.getContentResolver(), image, "share", text);
        }
        if (imageUri == null) {
            return buildShareTextIntent(text);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * An ACTION_SENDTO mailto: intent for the address (also given in EXTRA_EMAIL); subject and
     * body are added when not null.
     */
    public static Intent buildEmailIntent(String email, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        if (subject != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if (body != null) {
            intent.putExtra(Intent.EXTRA_TEXT, body);
        }
        return intent;
    }
}
