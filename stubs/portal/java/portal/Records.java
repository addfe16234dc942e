// Stand-in for the app's portal server (https://www.city-portal.example/api2/): generic work over
// stored records (plain JSON objects): filters driven by a small table of "param op field" rules,
// text search, paging, dates and distances.
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Records {

    private static final Pattern NUMBER = Pattern.compile("-?\\d+(?:[.,]\\d+)?");
    private static final Pattern ISO_DATE = Pattern.compile("(\\d{4})[-./](\\d{1,2})[-./](\\d{1,2})");
    private static final Pattern DAY_FIRST_DATE = Pattern.compile("(\\d{1,2})[-./](\\d{1,2})[-./](\\d{4})");

    private Records() {
    }

    /**
     * Keeps the records that pass every rule whose parameter the request carries. A rule reads
     * "param op field": "=" equal (arrays: any element, objects: a key, or an element's "id"),
     * "in" one of a comma-separated list, ">=" / "<=" a number range, "~" text anywhere in the
     * record (the field part is ignored). Values "-100" and "all" mean no filter.
     */
    static List<JsonObject> where(Collection<JsonObject> records, Request request, String... rules) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject record : records) {
            if (passes(record, request, rules)) result.add(record);
        }
        return result;
    }

    private static boolean passes(JsonObject record, Request request, String[] rules) {
        for (String rule : rules) {
            String[] parts = rule.trim().split("\\s+");
            String value = request.param(parts[0]);
            if (value == null || value.equals("-100") || value.equalsIgnoreCase("all")) continue;
            String op = parts[1];
            String field = parts.length > 2 ? parts[2] : null;
            switch (op) {
                case "=":
                    if (!matches(record.get(field), value)) return false;
                    break;
                case "in": {
                    boolean any = false;
                    for (String one : value.split(",")) {
                        if (!one.trim().isEmpty() && matches(record.get(field), one.trim())) any = true;
                    }
                    if (!any) return false;
                    break;
                }
                case ">=":
                case "<=": {
                    Double wanted = number(value);
                    Double actual = number(record.get(field));
                    if (wanted == null) continue;
                    if (actual == null) return false;
                    if (op.equals(">=") ? actual < wanted : actual > wanted) return false;
                    break;
                }
                case "~":
                    if (!containsText(record, value)) return false;
                    break;
                default:
                    throw new IllegalArgumentException("Unknown rule " + rule);
            }
        }
        return true;
    }

    static boolean matches(JsonElement element, String wanted) {
        if (element == null || element.isJsonNull()) return false;
        if (element.isJsonPrimitive()) return element.getAsString().trim().equalsIgnoreCase(wanted);
        if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                if (item.isJsonObject() ? matches(item.getAsJsonObject().get("id"), wanted) : matches(item, wanted)) {
                    return true;
                }
            }
            return false;
        }
        JsonObject object = element.getAsJsonObject();
        return object.has(wanted) || matches(object.get("id"), wanted);
    }

    /**
     * Case-insensitive search in every text value of the record, nested ones included; links are
     * not searched.
     */
    static boolean containsText(JsonElement element, String query) {
        String needle = query.trim().toLowerCase(Locale.ROOT);
        if (needle.isEmpty()) return true;
        return containsLowerText(element, needle);
    }

    private static boolean containsLowerText(JsonElement element, String needle) {
        if (element == null || element.isJsonNull()) return false;
        if (element.isJsonPrimitive()) {
            String text = element.getAsString();
            return !text.startsWith("http") && text.toLowerCase(Locale.ROOT).contains(needle);
        }
        if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                if (containsLowerText(item, needle)) return true;
            }
            return false;
        }
        for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
            if (containsLowerText(entry.getValue(), needle)) return true;
        }
        return false;
    }

    /**
     * The first number in a value: 12, "12", "45 000 $" and "1,6 л" give 12, 45000 and 1.6.
     */
    static Double number(JsonElement element) {
        if (element == null || !element.isJsonPrimitive()) return null;
        String text = element.getAsString().replaceAll("(?<=\\d)[\\s\\u00a0]+(?=\\d)", "");
        Matcher matcher = NUMBER.matcher(text);
        if (!matcher.find()) return null;
        return Double.valueOf(matcher.group().replace(',', '.'));
    }

    static Double number(String text) {
        return text == null ? null : number(new JsonPrimitive(text));
    }

    static String string(JsonObject record, String field) {
        JsonElement element = record == null ? null : record.get(field);
        if (element == null || element.isJsonNull() || !element.isJsonPrimitive()) return null;
        return element.getAsString();
    }

    static int integer(JsonObject record, String field, int fallback) {
        Double value = number(record == null ? null : record.get(field));
        return value == null ? fallback : value.intValue();
    }

    /**
     * One page of items. "page" counts from 1 and "all" gives everything; "limit" replaces the
     * page size.
     */
    static List<JsonObject> page(List<JsonObject> items, Request request, int pageSize) {
        String page = request.param("page", "1");
        if (page.equalsIgnoreCase("all")) return items;
        int size = pageSize;
        Double limit = number(request.param("limit"));
        if (limit != null && limit > 0) size = limit.intValue();
        Double number = number(page);
        int index = number == null || number < 1 ? 1 : number.intValue();
        int from = (index - 1) * size;
        if (from >= items.size()) return new ArrayList<>();
        return new ArrayList<>(items.subList(from, Math.min(items.size(), from + size)));
    }

    static JsonArray array(Collection<JsonObject> records) {
        JsonArray array = new JsonArray();
        for (JsonObject record : records) {
            array.add(record.deepCopy());
        }
        return array;
    }

    static JsonObject byId(Collection<JsonObject> records, String id) {
        if (id == null) return null;
        for (JsonObject record : records) {
            if (matches(record.get("id"), id) && record.get("id").isJsonPrimitive()) return record;
        }
        return null;
    }

    /**
     * A date in a request or record: "2024-05-01", "01.05.2024", "2024-05-01 10:00" or Unix seconds.
     */
    static LocalDate date(String text) {
        if (text == null) return null;
        String trimmed = text.trim();
        Matcher iso = ISO_DATE.matcher(trimmed);
        if (iso.find()) {
            return LocalDate.of(Integer.parseInt(iso.group(1)), Integer.parseInt(iso.group(2)), Integer.parseInt(iso.group(3)));
        }
        Matcher dayFirst = DAY_FIRST_DATE.matcher(trimmed);
        if (dayFirst.find()) {
            return LocalDate.of(Integer.parseInt(dayFirst.group(3)), Integer.parseInt(dayFirst.group(2)), Integer.parseInt(dayFirst.group(1)));
        }
        if (trimmed.matches("\\d{9,13}")) {
            long value = Long.parseLong(trimmed);
            if (trimmed.length() > 10) value /= 1000;
            return Instant.ofEpochSecond(value).atZone(ZoneId.systemDefault()).toLocalDate();
        }
        return null;
    }

    /**
     * Whether a dated record is on the given day: "date" that day, "day" a day offset from today
     * (0 today, 1 tomorrow), or "date_from" .. "date_to" around it. A record without any of them
     * is on every day.
     */
    static boolean onDay(JsonObject record, LocalDate day) {
        if (day == null) return true;
        String date = string(record, "date");
        LocalDate exact = date(date);
        if (exact != null) return exact.equals(day);
        if (record.has("day")) return LocalDate.now().plusDays(integer(record, "day", 0)).equals(day);
        LocalDate from = date(string(record, "date_from"));
        LocalDate to = date(string(record, "date_to"));
        if (from != null && day.isBefore(from)) return false;
        return to == null || !day.isAfter(to);
    }

    static String today(String pattern) {
        return LocalDate.now().format(DateTimeFormatter.ofPattern(pattern));
    }

    static String now(String pattern) {
        return java.time.LocalDateTime.now().format(DateTimeFormatter.ofPattern(pattern));
    }

    /**
     * Kilometres from a point to the nearest address of a record ("address"[].coordinates or
     * "coords"), or null when it has none.
     */
    static Double distanceKm(JsonObject record, double lat, double lng) {
        Double best = null;
        List<JsonObject> points = new ArrayList<>();
        JsonElement addresses = record.get("address");
        if (addresses != null && addresses.isJsonArray()) {
            for (JsonElement address : addresses.getAsJsonArray()) {
                if (address.isJsonObject() && address.getAsJsonObject().has("coordinates")
                        && address.getAsJsonObject().get("coordinates").isJsonObject()) {
                    points.add(address.getAsJsonObject().getAsJsonObject("coordinates"));
                }
            }
        }
        if (record.has("coords") && record.get("coords").isJsonObject()) points.add(record.getAsJsonObject("coords"));
        for (JsonObject point : points) {
            Double pointLat = number(point.get("geo_coord_lat"));
            Double pointLng = number(point.get("geo_coord_lng"));
            if (pointLat == null || pointLng == null) continue;
            double km = haversine(lat, lng, pointLat, pointLng);
            if (best == null || km < best) best = km;
        }
        return best;
    }

    static double haversine(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
