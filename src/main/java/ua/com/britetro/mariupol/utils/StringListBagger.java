/*
 * Lets the parcelableplease library write and read List<String> fields through Parcel's
 * string-list methods; read fills a fresh ArrayList in the order the strings were written.
 */
package ua.com.britetro.mariupol.utils;

import android.os.Parcel;

import com.hannesdorfmann.parcelableplease.ParcelBagger;

import java.util.ArrayList;
import java.util.List;

public class StringListBagger implements ParcelBagger<List<String>> {

    @Override
    public void write(List<String> item, Parcel dest, int flags) {
        dest.writeStringList(item);
    }

    @Override
    public ArrayList<String> read(Parcel source) {
        ArrayList<String> list = new ArrayList<>();
        source.readStringList(list);
        return list;
    }

}
