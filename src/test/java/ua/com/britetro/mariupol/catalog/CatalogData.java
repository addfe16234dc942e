package ua.com.britetro.mariupol.catalog;

/**
 * The portal records the catalog tests write to the stand-in's data folder: the splash categories
 * ("updates") and the companies ("catalog").
 */
final class CatalogData {

    private CatalogData() {
    }

    static final String UPDATES = "["
            + "{\"list\":\"catalogcat\",\"id\":\"10\",\"name\":\"Здоровье\",\"sub_cats\":["
            + "{\"id\":\"101\",\"name\":\"Аптеки\",\"parent_id\":\"10\"},"
            + "{\"id\":\"102\",\"name\":\"Стоматологии\",\"parent_id\":\"10\"}]},"
            + "{\"list\":\"catalogcat\",\"id\":\"20\",\"name\":\"Транспорт\",\"sub_cats\":["
            + "{\"id\":\"201\",\"name\":\"Шиномонтаж\",\"parent_id\":\"20\"}]},"
            + "{\"list\":\"dosugcat\",\"id\":\"30\",\"name\":\"Развлечения\",\"sub_cats\":["
            + "{\"id\":\"301\",\"name\":\"Боулинг\",\"parent_id\":\"30\"}]},"
            + "{\"list\":\"newscat\",\"id\":\"1\",\"name\":\"Город\"},"
            + "{\"list\":\"contacts\",\"email_info\":\"info@city-portal.example\"}]";

    /**
     * One company of category 10, at the given point, with one phone.
     */
    static String company(String id, String name, String subCategory, double lat, double lng, String phone) {
        return "{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"cat_id\":\"10\",\"subcat_id\":\"" + subCategory + "\","
                + "\"package_type\":{\"id\":\"2\",\"title\":\"Стандарт\"},"
                + "\"address\":[{\"name\":\"ул. Тестовая, " + id + "\",\"coordinates\":{\"geo_coord_lat\":\"" + lat
                + "\",\"geo_coord_lng\":\"" + lng + "\"}}],"
                + "\"phones\":[\"" + phone + "\"],\"is_commented\":\"1\",\"is_ratable\":true,\"rating\":6.0,"
                + "\"url\":\"https://www.city-portal.example/catalog/" + id + "\"}";
    }

    /**
     * "Аптека 01" .. "Аптека NN" of sub-category 101, the first one tagged "лекарства": more than the
     * portal's page of 25.
     */
    static String pharmacies(int count) {
        String[] records = new String[count];
        for (int i = 1; i <= count; i++) {
            records[i - 1] = company(Integer.toString(500 + i), String.format("Аптека %02d", i), "101",
                    47.09 + i / 1000.0, 37.54, "+380 62 500-00-" + String.format("%02d", i));
        }
        records[0] = records[0].replace("\"is_commented\"", "\"hashtags\":[\"лекарства\"],\"is_commented\"");
        return array(records);
    }

    static String array(String... records) {
        return "[" + String.join(",", records) + "]";
    }
}
