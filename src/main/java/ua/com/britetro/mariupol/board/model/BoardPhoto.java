/*
 * Pairs the Uri of a chosen photo with a random eight-character id, so that two entries with the
 * same Uri still count as different in equals and hashCode. It shares IBoardPhotoAdapterItem with
 * the add-photo button, so both can sit in one list.
 */
package ua.com.britetro.mariupol.board.model;

import android.net.Uri;

import java.security.SecureRandom;
import java.util.Random;

public class BoardPhoto implements IBoardPhotoAdapterItem {

    private Uri uri;

    private String id;

    public BoardPhoto(Uri uri) {
        this.uri = uri;
        // Eight characters from a 36-symbol alphabet give 36^8 possible ids.
        id = generateId(8);
    }

    public Uri getUri() {
        return uri;
    }

    public String getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BoardPhoto photo = (BoardPhoto) o;

        // Both the Uri and the id must match, so two instances built from the same Uri are equal
        // only if their random ids happen to coincide.
        return (uri != null ? uri.equals(photo.uri) : photo.uri == null) &&
                (id != null ? id.equals(photo.id) : photo.id == null);

    }

    public String generateId(int length){
        char[] chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".toCharArray();
        Random random = new SecureRandom();
        char[] result = new char[length];
        for (int i = 0; i < result.length; i++) {
            // SecureRandom picks each character uniformly from the alphabet. A length of 0 yields
            // "".
            result[i] = chars[random.nextInt(chars.length)];
        }
        return new String(result);
    }

    @Override
    public int hashCode() {
        int result = uri != null ? uri.hashCode() : 0;
        result = 31 * result + (id != null ? id.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "BoardPhoto{" +
                "uri=" + uri +
                ", id='" + id + '\'' +
                '}';
    }
}
