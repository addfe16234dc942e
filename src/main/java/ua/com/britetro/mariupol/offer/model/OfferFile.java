/*
 * Holds a document attached to an offer: its Uri, extension, MIME type, raw bytes and a display
 * name cut from its path. OfferRequest reads the bytes, extension and content type to build the
 * upload part. The two extension lookups map the same nine extensions to a color resource and a
 * drawable resource. It is Parcelable, so the attachment, bytes included, can be written to and
 * restored from a Parcel.
 */
package ua.com.britetro.mariupol.offer.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import ua.com.britetro.mariupol.R;

public class OfferFile implements Parcelable {
    private Uri uri;
    private String extension;
    private String contentType;
    private byte[] file;
    private String name;

    /**
     * The type argument is stored as contentType. The path itself is not kept; only its last
     * segment survives, as name.
     */
    public OfferFile(Uri uri, String extension, String type, byte[] file, String path) {
        this.uri = uri;
        this.extension = extension;
        this.file = file;
        this.contentType = type;
        this.name = getLastPathSegment(path);
    }

    /**
     * Read order must match writeToParcel exactly: uri, extension, bytes, content type, name.
     */
    protected OfferFile(Parcel in) {
        uri = in.readParcelable(Uri.class.getClassLoader());
        extension = in.readString();
        file = in.createByteArray();
        contentType = in.readString();
        name = in.readString();
    }

    public static final Creator<OfferFile> CREATOR = new Creator<OfferFile>() {
        @Override
        public OfferFile createFromParcel(Parcel in) {
            return new OfferFile(in);
        }

        @Override
        public OfferFile[] newArray(int size) {
            return new OfferFile[size];
        }
    };

    public Uri getUri() {
        return uri;
    }

    public String getExtension() {
        return extension;
    }

    public byte[] getByteFile() {
        return file;
    }

    public String getContentType() {
        return contentType;
    }

    public String getName() {
        return name;
    }

    /**
     * For example, "primary:Download/docs/a.pdf" first loses "primary:", then each pass drops the
     * text up to the first slash, giving "a.pdf". A null or empty path comes back unchanged, and a
     * path ending in "/" yields an empty string.
     */
    private String getLastPathSegment(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        String segment = path;
        if (segment.contains("primary:")) {
            segment = segment.replace("primary:", "");
        }
        while (segment.contains("/")) {
            segment = segment.substring(segment.indexOf("/") + 1, segment.length());
        }
        return segment;
    }
    
    /**
     * Matching is case-sensitive, so "PDF" falls through. Null, empty or unlisted extensions
     * return 0, so callers must treat 0 as no resource.
     */
    public int getColorResByExtension() {
        if (!TextUtils.isEmpty(extension)) {
            switch (extension) {
                case "doc":
                    return R.color.doc_file_color;
                case "docx":
                    return R.color.docx_file_color;
                case "odt":
                    return R.color.odt_file_color;
                case "pdf":
                    return R.color.pdf_file_color;
                case "rar":
                    return R.color.rar_file_color;
                case "zip":
                    return R.color.zip_file_color;
                case "xls":
                    return R.color.xls_file_color;
                case "xlsx":
                    return R.color.xlsx_file_color;
                case "ods":
                    return R.color.ods_file_color;
            }
        }
        return 0;
    }

    /**
     * Uses the same extension set and the same fallback of 0 as getColorResByExtension; keep the
     * two switches in step when adding a type.
     */
    public int getIconResByExtension() {
        if (!TextUtils.isEmpty(extension)) {
            switch (extension) {
                case "doc":
                    return R.drawable.doc;
                case "docx":
                    return R.drawable.docx;
                case "odt":
                    return R.drawable.odt;
                case "pdf":
                    return R.drawable.pdf;
                case "rar":
                    return R.drawable.rar;
                case "zip":
                    return R.drawable.zip;
                case "xls":
                    return R.drawable.xls;
                case "xlsx":
                    return R.drawable.xlsx;
                case "ods":
                    return R.drawable.ods;
            }
        }
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
        dest.writeString(extension);
        dest.writeByteArray(file);
        dest.writeString(contentType);
        dest.writeString(name);
    }
}
