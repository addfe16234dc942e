package ua.com.britetro.mariupol.utils;

import android.os.Parcel;

import com.hannesdorfmann.parcelableplease.ParcelBagger;

import java.util.HashMap;
import java.util.Map;

import ua.com.britetro.mariupol.board.model.payments.AdsService;

/**
 * Lets ParcelablePlease write and read the chosen paid services of an advert: each service with
 * its Integer. The entry count goes first, -1 standing for a null map, so null comes back null.
 */
public class AdsMapBagger implements ParcelBagger<HashMap<AdsService, Integer>> {

    @Override
    public void write(HashMap<AdsService, Integer> map, Parcel dest, int flags) {
        if (map == null) {
            dest.writeInt(-1);
            return;
        }
        dest.writeInt(map.size());
        for (Map.Entry<AdsService, Integer> entry : map.entrySet()) {
            dest.writeParcelable(entry.getKey(), flags);
            dest.writeValue(entry.getValue());
        }
    }

    @Override
    public HashMap<AdsService, Integer> read(Parcel source) {
        int size = source.readInt();
        if (size < 0) {
            return null;
        }
        HashMap<AdsService, Integer> map = new HashMap<>();
        for (int i = 0; i < size; i++) {
            AdsService service = source.readParcelable(AdsService.class.getClassLoader());
            Integer value = (Integer) source.readValue(Integer.class.getClassLoader());
            map.put(service, value);
        }
        return map;
    }
}
