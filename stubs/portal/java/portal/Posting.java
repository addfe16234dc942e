// Stand-in for the app's portal server (https://www.city-portal.example/api2/): the endpoints that
// write, and the forms the posting screens load first. What the app posts is checked (406 with
// {"response":{"errors":{"field":["message"]}}} when a field is missing or the token "horse" is not
// a signed-in user's) and stored newest first, so that later reads return it.
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Posting {

    private final Portal portal;

    Posting(Portal portal) {
        this.portal = portal;
    }

    private List<JsonObject> all(String collection) {
        return portal.records(collection);
    }

    private static JsonObject success() {
        JsonObject response = new JsonObject();
        response.addProperty("success", true);
        return response;
    }

    // ---- users ----

    /**
     * Own sign-in: the stored user with this username and password answers its token; anything
     * else is a 403 whose body names the field.
     */
    Answer signIn(Request request) {
        String username = request.param("username");
        String password = request.param("password");
        for (JsonObject user : all("users")) {
            String name = Records.string(user, "username");
            if (username != null && name != null && name.equalsIgnoreCase(username.trim())
                    && password != null && password.equals(Records.string(user, "password"))) {
                if (Records.string(user, "token") == null) user.addProperty("token", Portal.token());
                JsonObject response = success();
                response.addProperty("token", Records.string(user, "token"));
                response.addProperty("name", Records.string(user, "name"));
                response.addProperty("img", Records.string(user, "img"));
                response.addProperty("email", Records.string(user, "email"));
                response.addProperty("regtype", Records.string(user, "regtype"));
                return Answer.ok(response);
            }
        }
        JsonObject error = new JsonObject();
        JsonArray messages = new JsonArray();
        if (username == null) {
            messages.add("Введите имя пользователя");
            error.add("username", messages);
        } else if (password == null) {
            messages.add("Введите пароль");
            error.add("password", messages);
        } else {
            messages.add("Неверное имя пользователя или пароль");
            error.add("password", messages);
        }
        JsonObject response = new JsonObject();
        response.add("error", error);
        return Answer.forbidden(response);
    }

    /**
     * Sign-up through a social account (regtype vk/gp/fb and the account id): the user is created
     * or updated and gets a token.
     */
    Answer register(Request request) {
        String regType = request.param("regtype");
        String socialId = request.param("id");
        if (regType == null || socialId == null) {
            JsonObject error = new JsonObject();
            error.addProperty("errorCode", "102");
            error.addProperty("errorText", regType == null ? "Не указан способ входа" : "Не указан аккаунт");
            JsonObject response = new JsonObject();
            response.add("error", error);
            return Answer.forbidden(response);
        }
        JsonObject user = null;
        for (JsonObject candidate : all("users")) {
            if (regType.equals(Records.string(candidate, "regtype")) && socialId.equals(Records.string(candidate, "social_id"))) {
                user = candidate;
            }
        }
        if (user == null) {
            user = new JsonObject();
            user.addProperty("id", portal.nextId("users"));
            user.addProperty("regtype", regType);
            user.addProperty("social_id", socialId);
            user.addProperty("token", Portal.token());
            all("users").add(user);
        }
        if (request.has("name")) user.addProperty("name", request.param("name"));
        if (request.has("photo")) user.addProperty("img", request.param("photo"));
        if (request.has("email")) user.addProperty("email", request.param("email"));
        JsonObject account = new JsonObject();
        account.addProperty("name", Records.string(user, "name"));
        account.addProperty("photo", Records.string(user, "img"));
        account.addProperty("email", Records.string(user, "email"));
        account.addProperty("token", Records.string(user, "token"));
        account.addProperty("regtype", regType);
        account.addProperty("id", socialId);
        JsonObject response = new JsonObject();
        response.add("success", account);
        return Answer.ok(response);
    }

    /**
     * Push subscriptions: POST stores the device token, DELETE removes it.
     */
    Answer subscription(Request request) {
        String token = request.param("token");
        if (token == null) return new Answer.Errors().add("token", "Не указан токен устройства").answer();
        List<JsonObject> subscriptions = all("subscriptions");
        boolean removed = subscriptions.removeIf(record -> token.equals(Records.string(record, "token")));
        if ("DELETE".equals(request.method)) {
            JsonObject response = new JsonObject();
            response.addProperty("success", removed);
            return Answer.ok(response);
        }
        JsonObject record = new JsonObject();
        record.addProperty("token", token);
        record.addProperty("os_type", request.param("os_type"));
        record.addProperty("version_app", request.param("version_app"));
        record.addProperty("date", Records.now("yyyy-MM-dd HH:mm:ss"));
        subscriptions.add(0, record);
        return Answer.ok(success());
    }

    // ---- comments, feedback, offers, ratings ----

    /**
     * A comment on news, an event, a company or a feed post; guests give their name as "subs".
     * A reply ("replyTo") carries the comment it answers. The page's comment count goes up.
     */
    Answer comment(Request request) {
        JsonObject user = portal.user(request);
        Answer.Errors errors = new Answer.Errors()
                .require(request, "page_type", "Не указан раздел")
                .require(request, "page_id", "Не указана страница")
                .require(request, "txt", "Введите текст комментария");
        if (user == null && !request.has("subs")) errors.add("subs", "Введите имя");
        if (errors.any()) return errors.answer();
        JsonObject comment = newComment(request, user);
        String parentId = request.param("replyTo");
        if (parentId != null) {
            JsonObject parent = Records.byId(all("comments"), parentId);
            if (parent == null) parent = Records.byId(all("feedback"), parentId);
            if (parent != null) {
                JsonObject quoted = parent.deepCopy();
                quoted.remove("parent");
                comment.add("parent", quoted);
            }
        }
        all("comments").add(0, comment);
        countComment(request.param("page_type"), request.param("page_id"));
        return Answer.ok("success");
    }

    private JsonObject newComment(Request request, JsonObject user) {
        JsonObject comment = new JsonObject();
        String id = Long.toString(Math.max(Long.parseLong(portal.nextId("comments")), Long.parseLong(portal.nextId("feedback"))));
        comment.addProperty("id", id);
        comment.addProperty("page_id", request.param("page_id"));
        comment.addProperty("page_type", request.param("page_type"));
        comment.addProperty("user_name", user != null && Records.string(user, "name") != null ? Records.string(user, "name") : request.param("subs"));
        if (user != null) comment.addProperty("user_id", Records.string(user, "id"));
        comment.addProperty("txt", request.param("txt"));
        comment.addProperty("votes", "0");
        comment.addProperty("date", Records.now("yyyy-MM-dd HH:mm:ss"));
        comment.addProperty("date_show", Records.now("dd.MM.yyyy HH:mm"));
        if (user != null && Records.string(user, "img") != null) comment.addProperty("user_photo", Records.string(user, "img"));
        comment.addProperty("created_at", System.currentTimeMillis() / 1000);
        return comment;
    }

    /**
     * Raises the comment count of the commented record, keeping the count's JSON type.
     */
    private void countComment(String pageType, String pageId) {
        String collection;
        String field;
        switch (pageType == null ? "" : pageType) {
            case "news":
                collection = "news";
                field = "commentCount";
                break;
            case "afisha":
                collection = "afisha";
                field = "commentCount";
                break;
            case "catalog":
                collection = "catalog";
                field = "comments_count";
                break;
            case "lenta":
                collection = "lenta";
                field = "comments_count";
                break;
            default:
                return;
        }
        JsonObject record = Records.byId(all(collection), pageId);
        if (record == null) return;
        int count = Records.integer(record, field, 0) + 1;
        JsonElement old = record.get(field);
        if (old != null && old.isJsonPrimitive() && old.getAsJsonPrimitive().isString()) {
            record.addProperty(field, Integer.toString(count));
        } else {
            record.addProperty(field, count);
        }
    }

    /**
     * Feedback with rates ("rates[<id>]" = 1..10) and photos ("photos[]") on an event or company.
     */
    Answer feedback(Request request) {
        JsonObject user = portal.user(request);
        Answer.Errors errors = new Answer.Errors()
                .require(request, "page_type", "Не указан раздел")
                .require(request, "page_id", "Не указана страница")
                .require(request, "txt", "Введите текст отзыва");
        if (user == null && !request.has("subs")) errors.add("subs", "Укажите e-mail или телефон");
        JsonArray rates = new JsonArray();
        for (Map.Entry<String, List<String>> param : request.params.entrySet()) {
            String name = param.getKey();
            if (!name.startsWith("rates[") || !name.endsWith("]") || param.getValue().isEmpty()) continue;
            String rateId = name.substring("rates[".length(), name.length() - 1);
            JsonObject rate = new JsonObject();
            rate.addProperty("rate_id", rateId);
            JsonObject criterion = Records.byId(all("feedback_rates"), rateId);
            rate.addProperty("rate_name", criterion != null ? Records.string(criterion, "name") : rateId);
            Double value = Records.number(param.getValue().get(0));
            rate.addProperty("rate", value == null ? 0 : value.intValue());
            rates.add(rate);
        }
        if (rates.size() == 0) errors.add("rates", "Поставьте оценку");
        if (errors.any()) return errors.answer();
        JsonObject feedback = newComment(request, user);
        feedback.addProperty("is_feedback", "1");
        feedback.add("user_rates", rates);
        feedback.add("photos", portal.saveUploads(request.files("photos[]")));
        all("feedback").add(0, feedback);
        return Answer.ok(success());
    }

    /**
     * A news or event offered by a reader, with photos ("photos[]") and a file ("files").
     */
    Answer offer(Request request, String kind) {
        Answer.Errors errors = new Answer.Errors()
                .require(request, "text", "Введите текст")
                .require(request, "contacts", "Укажите телефон или e-mail");
        if (errors.any()) return errors.answer();
        JsonObject offer = new JsonObject();
        offer.addProperty("id", portal.nextId("offers"));
        offer.addProperty("type", kind);
        offer.addProperty("text", request.param("text"));
        offer.addProperty("name", request.param("name"));
        offer.addProperty("contacts", request.param("contacts"));
        offer.add("photos", portal.saveUploads(request.files("photos[]")));
        offer.add("files", portal.saveUploads(request.files("files")));
        offer.addProperty("date", Records.now("yyyy-MM-dd HH:mm:ss"));
        all("offers").add(0, offer);
        JsonObject response = new JsonObject();
        response.addProperty("success", "true");
        return Answer.ok(response);
    }

    /**
     * A company's rating (PUT rates[i][id], rates[i][value]); its "rating" becomes the average of
     * all values given to it.
     */
    Answer rate(Request request, String companyId) {
        JsonObject company = Records.byId(all("catalog"), companyId);
        if (company == null) return Answer.notFound();
        JsonArray rates = new JsonArray();
        for (int i = 0; request.has("rates[" + i + "][id]"); i++) {
            JsonObject rate = new JsonObject();
            rate.addProperty("id", request.param("rates[" + i + "][id]"));
            Double value = Records.number(request.param("rates[" + i + "][value]", "0"));
            rate.addProperty("value", value == null ? 0 : value.intValue());
            rates.add(rate);
        }
        if (rates.size() == 0) return new Answer.Errors().add("rates", "Поставьте оценку").answer();
        JsonObject vote = new JsonObject();
        vote.addProperty("id", portal.nextId("votes"));
        vote.addProperty("catalog_id", companyId);
        vote.add("rates", rates);
        all("votes").add(0, vote);
        double sum = 0;
        int count = 0;
        for (JsonObject one : all("votes")) {
            if (!companyId.equals(Records.string(one, "catalog_id"))) continue;
            for (JsonElement rate : one.getAsJsonArray("rates")) {
                sum += rate.getAsJsonObject().get("value").getAsDouble();
                count++;
            }
        }
        company.addProperty("rating", Math.round(sum / count * 10) / 10.0);
        return Answer.ok(success());
    }

    // ---- live feed ----

    /**
     * Like or unlike a feed post (signed-in users only).
     */
    Answer like(Request request) {
        JsonObject user = portal.user(request);
        if (user == null) return new Answer.Errors().add("horse", "Войдите, чтобы отметить запись").answer();
        JsonObject post = Records.byId(all("lenta"), request.param("id"));
        if (post == null) return Answer.notFound();
        String userId = Records.string(user, "id");
        List<JsonObject> likes = all("likes");
        boolean unliked = likes.removeIf(like -> Records.matches(like.get("lenta_id"), Records.string(post, "id"))
                && Records.matches(like.get("user_id"), userId));
        if (!unliked) {
            JsonObject like = new JsonObject();
            like.addProperty("lenta_id", Records.string(post, "id"));
            like.addProperty("user_id", userId);
            likes.add(0, like);
        }
        int count = Math.max(0, Records.integer(post, "likes", 0) + (unliked ? -1 : 1));
        post.addProperty("likes", Integer.toString(count));
        JsonObject response = new JsonObject();
        response.addProperty("action", unliked ? "dislike" : "like");
        response.addProperty("likes", Integer.toString(count));
        return Answer.ok(response);
    }

    /**
     * A new feed post: a picture ("pic") and its text.
     */
    Answer livePost(Request request) {
        JsonObject user = portal.user(request);
        Answer.Errors errors = new Answer.Errors();
        if (user == null) errors.add("horse", "Войдите, чтобы добавить запись");
        if (request.files("pic").isEmpty()) errors.add("pic", "Добавьте фотографию");
        if (errors.any()) return errors.answer();
        String id = portal.nextId("lenta");
        JsonObject post = new JsonObject();
        post.addProperty("id", id);
        post.addProperty("user_id", Records.string(user, "id"));
        post.addProperty("user_name", Records.string(user, "name"));
        post.addProperty("user_photo", Records.string(user, "img"));
        post.addProperty("text", request.param("text", ""));
        post.addProperty("image", portal.saveUpload(request.files("pic").get(0)));
        post.addProperty("likes", "0");
        post.addProperty("comments_count", 0);
        post.addProperty("date", Records.now("yyyy-MM-dd HH:mm:ss"));
        post.addProperty("date_show", Records.now("dd.MM.yyyy HH:mm"));
        post.addProperty("url", Portal.SITE + "/lenta/" + id);
        all("lenta").add(0, post);
        return Answer.ok(success());
    }

    // ---- forms and paid services ----

    /**
     * The "forms" record of a posting screen ("form": board, auto, estate or job).
     */
    private JsonObject form(String name) {
        for (JsonObject record : all("forms")) {
            if (name.equals(Records.string(record, "form"))) return record;
        }
        return new JsonObject();
    }

    private JsonObject options(String form) {
        JsonObject record = form(form);
        return record.has("options") && record.get("options").isJsonObject() ? record.getAsJsonObject("options") : new JsonObject();
    }

    private static JsonElement copyOf(JsonObject record, String field, JsonElement fallback) {
        return record.has(field) ? record.get(field).deepCopy() : fallback;
    }

    /**
     * The paid services a form offers: each "payments" record is one service (its "key" is the ads
     * type name the app sends back, e.g. adsTop; "flag" is what it adds to the ad's "paid" list;
     * "forms" limits it to some forms), under the form's currency.
     */
    private JsonObject payments(String form) {
        JsonObject payments = new JsonObject();
        String currency = Records.string(form(form), "currency");
        payments.addProperty("currency", currency != null ? currency : "грн");
        for (JsonObject service : services(form)) {
            JsonObject copy = service.deepCopy();
            copy.remove("key");
            copy.remove("flag");
            copy.remove("forms");
            payments.add(Records.string(service, "key"), copy);
        }
        return payments;
    }

    private List<JsonObject> services(String form) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject service : all("payments")) {
            if (Records.string(service, "key") == null) continue;
            if (service.has("forms") && !Records.matches(service.get("forms"), form)) continue;
            result.add(service);
        }
        return result;
    }

    /**
     * The services chosen in a posted ad: with adsFree=0, each service whose key is sent as "1",
     * with the tariff sent under its tarif* name.
     */
    private JsonArray chosenServices(Request request, String form) {
        JsonArray chosen = new JsonArray();
        if (!"0".equals(request.param("adsFree"))) return chosen;
        for (JsonObject service : services(form)) {
            String key = Records.string(service, "key");
            if (!"1".equals(request.param(key))) continue;
            JsonObject one = new JsonObject();
            one.addProperty("type", key);
            String flag = Records.string(service, "flag");
            if (flag == null) flag = key.startsWith("ads") ? key.substring(3).toLowerCase() : key;
            one.addProperty("flag", flag);
            double price = 0;
            for (Map.Entry<String, JsonElement> field : service.entrySet()) {
                if (field.getKey().startsWith("service")) one.addProperty("service_id", request.param(field.getKey()));
                if (field.getKey().startsWith("tarif") && field.getValue().isJsonArray()) {
                    String tariffId = request.param(field.getKey());
                    one.addProperty("tariff_id", tariffId);
                    for (JsonElement tariff : field.getValue().getAsJsonArray()) {
                        if (tariffId != null && Records.matches(tariff.getAsJsonObject().get("id"), tariffId)) {
                            Double value = Records.number(tariff.getAsJsonObject().get("price"));
                            price = value == null ? 0 : value;
                        }
                    }
                }
            }
            one.addProperty("price", price);
            chosen.add(one);
        }
        return chosen;
    }

    /**
     * The answer to a posted ad: with paid services a payment is opened on the billing stand-in
     * and its URLs come back; without, just success.
     */
    private Answer posted(String collection, String itemId, JsonArray services) {
        JsonObject response = success();
        if (services.size() > 0) {
            String id = portal.nextId("billing");
            double amount = 0;
            for (JsonElement service : services) {
                amount += service.getAsJsonObject().get("price").getAsDouble();
            }
            JsonObject payment = new JsonObject();
            payment.addProperty("id", id);
            payment.addProperty("collection", collection);
            payment.addProperty("item_id", itemId);
            payment.add("services", services);
            payment.addProperty("amount", amount);
            payment.addProperty("paid", false);
            payment.addProperty("paymentUrl", Portal.SITE + "/billing/pay/" + id);
            payment.addProperty("successUrl", Portal.SITE + "/billing/success/" + id);
            payment.addProperty("failUrl", Portal.SITE + "/billing/fail/" + id);
            all("billing").add(0, payment);
            response.addProperty("paymentUrl", Records.string(payment, "paymentUrl"));
            response.addProperty("successUrl", Records.string(payment, "successUrl"));
            response.addProperty("failUrl", Records.string(payment, "failUrl"));
        }
        return Answer.ok(response);
    }

    /**
     * The name of option id in a list of {id, name} (or an {id: name} object); the id itself when
     * it is not listed.
     */
    private static String nameOf(JsonElement options, String id) {
        if (id == null) return null;
        if (options != null && options.isJsonArray()) {
            for (JsonElement option : options.getAsJsonArray()) {
                JsonObject object = option.getAsJsonObject();
                if (Records.matches(object.get("id"), id)) return Records.string(object, "name");
            }
        } else if (options != null && options.isJsonObject() && options.getAsJsonObject().has(id)) {
            return options.getAsJsonObject().get(id).getAsString();
        }
        return id;
    }

    private static JsonObject optionOf(JsonElement options, String id) {
        if (id == null || options == null || !options.isJsonArray()) return null;
        for (JsonElement option : options.getAsJsonArray()) {
            if (Records.matches(option.getAsJsonObject().get("id"), id)) return option.getAsJsonObject();
        }
        return null;
    }

    private static void put(JsonObject record, String field, String value) {
        if (value != null && !value.isEmpty()) record.addProperty(field, value);
    }

    private static JsonObject photos(JsonArray urls) {
        JsonObject photos = new JsonObject();
        photos.add("medium", urls);
        return photos;
    }

    private static String session() {
        return Portal.token().substring(0, 16);
    }

    // ---- board ----

    Answer boardForm() {
        JsonObject form = form("board");
        JsonObject response = new JsonObject();
        response.addProperty("session_id", session());
        JsonArray categories = new JsonArray();
        for (JsonObject category : portal.category("doskacat")) {
            JsonObject item = new JsonObject();
            item.add("id", category.get("id"));
            item.add("name", category.get("name"));
            categories.add(item);
        }
        response.add("cats", categories);
        response.add("period", copyOf(form, "period", new JsonArray()));
        response.add("limits", copyOf(form, "limits", new JsonObject()));
        response.add("payments", payments("board"));
        return Answer.ok(response);
    }

    Answer boardCreate(Request request) {
        JsonObject user = portal.user(request);
        Answer.Errors errors = new Answer.Errors();
        if (user == null) errors.add("horse", "Войдите, чтобы подать объявление");
        errors.require(request, "name", "Введите заголовок объявления")
                .require(request, "txt", "Введите текст объявления");
        if (!request.has("cat_id0")) errors.add("cat_id", "Выберите рубрику");
        if (!request.has("phone") && !request.has("email")) errors.add("phone", "Укажите телефон или e-mail");
        if (errors.any()) return errors.answer();
        String id = portal.nextId("board");
        JsonObject ad = new JsonObject();
        ad.addProperty("id", id);
        ad.addProperty("name", request.param("name"));
        ad.addProperty("txt", request.param("txt"));
        put(ad, "contact", request.param("contact"));
        put(ad, "phone", request.param("phone"));
        if (!"1".equals(request.param("hidden_email"))) put(ad, "email", request.param("email"));
        ad.addProperty("date_time_from", Records.today("dd.MM.yyyy"));
        ad.addProperty("date", Records.now("HH:mm"));
        ad.addProperty("url", Portal.SITE + "/doska/" + id);
        JsonObject categories = new JsonObject();
        JsonArray categoryIds = new JsonArray();
        List<JsonObject> known = portal.category("doskacat");
        for (int i = 0; request.has("cat_id" + i); i++) {
            String categoryId = request.param("cat_id" + i);
            categoryIds.add(categoryId);
            categories.addProperty(categoryId, nameOf(Records.array(known), categoryId));
        }
        ad.add("cat_name", categories);
        ad.add("cat_id", categoryIds);
        ad.add("photos", photos(portal.saveUploads(request.files("photos1[]"))));
        ad.add("paid", new JsonArray());
        put(ad, "period", request.param("period"));
        ad.addProperty("user_id", Records.string(user, "id"));
        all("board").add(0, ad);
        return posted("board", id, chosenServices(request, "board"));
    }

    // ---- jobs ----

    /**
     * Options of the vacancy and resume forms: {id: name} objects; the categories are the splash
     * job categories (jobcat).
     */
    Answer jobForm(Request request) {
        JsonObject form = form("job");
        JsonObject response = new JsonObject();
        JsonObject categories = new JsonObject();
        for (JsonObject category : portal.category("jobcat")) {
            categories.add(Records.string(category, "id"), category.get("name"));
        }
        response.add("jobs_cats", categories);
        for (String field : new String[]{"jobs_graph", "jobs_experience", "jobs_education", "jobs_currencies"}) {
            response.add(field, copyOf(form, field, new JsonObject()));
        }
        return Answer.ok(response);
    }

    Answer jobCreate(Request request) {
        String type = request.param("job_type", "vacancy");
        JsonObject user = portal.user(request);
        List<String> categoryIds = new ArrayList<>();
        for (String value : request.values("cat_id[]")) {
            if (!value.isEmpty()) categoryIds.add(value);
        }
        Answer.Errors errors = new Answer.Errors();
        if (user == null) errors.add("horse", "Войдите, чтобы подать объявление");
        errors.require(request, "post", type.equals("resume") ? "Укажите желаемую должность" : "Укажите должность");
        if (categoryIds.isEmpty()) errors.add("cat_id", "Выберите рубрику");
        if (!request.has("phone") && !request.has("email")) errors.add("phone", "Укажите телефон или e-mail");
        if (errors.any()) return errors.answer();
        JsonObject form = form("job");
        String id = portal.nextId("job");
        JsonObject job = new JsonObject();
        job.addProperty("id", id);
        job.addProperty("job_type", type);
        job.addProperty("paid", "0");
        job.addProperty("title", request.param("post"));
        JsonArray ids = new JsonArray();
        JsonArray categories = new JsonArray();
        JsonArray known = Records.array(portal.category("jobcat"));
        for (String categoryId : categoryIds) {
            ids.add(categoryId);
            JsonObject category = new JsonObject();
            // The app reads a job category's id as a number.
            if (categoryId.matches("\\d+")) {
                category.addProperty("id", Integer.parseInt(categoryId));
            } else {
                category.addProperty("id", categoryId);
            }
            category.addProperty("name", nameOf(known, categoryId));
            categories.add(category);
        }
        job.add("cat_id", ids);
        job.add("categories", categories);
        put(job, "description", request.param("txt"));
        put(job, "education", nameOf(form.get("jobs_education"), request.param("education")));
        put(job, "experience", nameOf(form.get("jobs_experience"), request.param("experience")));
        put(job, "phone", request.param("phone"));
        if (!"1".equals(request.param("hidden_email"))) put(job, "email", request.param("email"));
        job.addProperty("date", Records.today("dd.MM.yyyy") + " | №" + id);
        job.addProperty("url", Portal.SITE + "/job/" + id);
        JsonArray photos = portal.saveUploads(request.files("photo[]"));
        if (photos.size() > 0) job.addProperty("icon", photos.get(0).getAsString());
        if (type.equals("resume")) {
            put(job, "contact", request.param("fio", request.param("contact")));
            put(job, "payment", request.param("payment"));
            put(job, "birthday", request.param("birthday"));
            LocalDate birthday = Records.date(request.param("birthday"));
            if (birthday != null) job.addProperty("age", Integer.toString(Period.between(birthday, LocalDate.now()).getYears()));
        } else {
            put(job, "contact", request.param("contact", request.param("name")));
            put(job, "company", request.param("name"));
            put(job, "address", request.param("address"));
            put(job, "employment", nameOf(form.get("jobs_graph"), request.param("graph_job")));
            String currency = nameOf(form.get("jobs_currencies"), request.param("currency_id"));
            String from = request.param("priceFrom");
            String to = request.param("priceTo");
            String payment = from != null && to != null ? from + " – " + to : from != null ? "от " + from : to != null ? "до " + to : null;
            if (payment != null) job.addProperty("payment", payment + (currency != null ? " " + currency : ""));
        }
        job.addProperty("user_id", Records.string(user, "id"));
        all("job").add(0, job);
        return Answer.ok(success());
    }

    // ---- cars ----

    Answer autoForm() {
        JsonObject form = form("auto");
        JsonObject response = new JsonObject();
        response.addProperty("captcha_id", session());
        response.addProperty("session_id", session());
        response.add("period", copyOf(form, "period", new JsonArray()));
        response.add("payments", payments("auto"));
        response.add("options", options("auto").deepCopy());
        return Answer.ok(response);
    }

    /**
     * The car filter: the marks and models and the currencies of the car form.
     */
    Answer autoFilter() {
        JsonObject options = options("auto");
        JsonArray cars = new JsonArray();
        if (options.has("marks")) {
            for (JsonElement element : options.getAsJsonArray("marks")) {
                JsonObject mark = element.getAsJsonObject();
                JsonObject car = new JsonObject();
                car.add("id", mark.get("id"));
                car.add("name", mark.get("name"));
                JsonArray models = new JsonArray();
                if (mark.has("models")) {
                    for (JsonElement modelElement : mark.getAsJsonArray("models")) {
                        JsonObject model = new JsonObject();
                        model.add("id", modelElement.getAsJsonObject().get("id"));
                        model.add("mark_id", mark.get("id"));
                        model.add("name", modelElement.getAsJsonObject().get("name"));
                        models.add(model);
                    }
                }
                car.add("sub_cats", models);
                cars.add(car);
            }
        }
        JsonObject response = new JsonObject();
        response.add("cars", cars);
        response.add("currnecy", copyOf(options, "currency", new JsonArray()));
        return Answer.ok(response);
    }

    Answer autoCreate(Request request) {
        JsonObject user = portal.user(request);
        Answer.Errors errors = new Answer.Errors();
        if (user == null) errors.add("horse", "Войдите, чтобы подать объявление");
        errors.require(request, "mark_id", "Выберите марку")
                .require(request, "model_id", "Выберите модель")
                .require(request, "year", "Укажите год выпуска")
                .require(request, "price", "Укажите цену");
        if (!request.has("phone") && !request.has("email")) errors.add("phone", "Укажите телефон или e-mail");
        if (errors.any()) return errors.answer();
        JsonObject options = options("auto");
        JsonObject mark = optionOf(options.get("marks"), request.param("mark_id"));
        String markName = mark != null ? Records.string(mark, "name") : request.param("mark_id");
        String modelName = nameOf(mark != null ? mark.get("models") : null, request.param("model_id"));
        String id = portal.nextId("auto");
        JsonObject car = new JsonObject();
        car.addProperty("id", id);
        car.addProperty("number_order", id);
        car.addProperty("title", markName + " " + modelName + ", " + request.param("year"));
        car.addProperty("mark", markName);
        car.addProperty("model", modelName);
        car.addProperty("mark_id", request.param("mark_id"));
        car.addProperty("model_id", request.param("model_id"));
        car.addProperty("year", request.param("year"));
        String currency = nameOf(options.get("currency"), request.param("currency_id"));
        car.addProperty("price", request.param("price") + (currency != null ? " " + currency : ""));
        put(car, "currency_id", request.param("currency_id"));
        put(car, "description", request.param("txt"));
        put(car, "note", request.param("note"));
        put(car, "color", nameOf(options.get("colors"), request.param("color_id")));
        put(car, "fuel", nameOf(options.get("fuels"), request.param("fuel")));
        put(car, "gearbox", nameOf(options.get("gearboxes"), request.param("gearbox")));
        put(car, "drive_type", nameOf(options.get("driveTypes"), request.param("drive_type")));
        put(car, "body_type", nameOf(options.get("bodyTypes"), request.param("body_type")));
        put(car, "steering_type", nameOf(options.get("steeringTypes"), request.param("steering_type")));
        put(car, "eng_volume", request.param("engVolume"));
        put(car, "horsepower", request.param("horsepower"));
        put(car, "race", request.param("race"));
        put(car, "doors", request.param("doors"));
        List<String> chosen = new ArrayList<>();
        for (String option : request.values("auto_options[]")) {
            chosen.add(nameOf(options.get("options"), option));
        }
        if (!chosen.isEmpty()) car.addProperty("options", String.join(", ", chosen));
        put(car, "cont_fio", request.param("contact"));
        put(car, "cont_phone", request.param("phone"));
        if (!"1".equals(request.param("hidden_email"))) put(car, "cont_email", request.param("email"));
        car.addProperty("date", Records.today("dd.MM.yyyy"));
        car.addProperty("url_ads", Portal.SITE + "/auto/" + id);
        JsonArray photos = portal.saveUploads(request.files("photo[]"));
        car.add("photos", photos(photos));
        if (photos.size() > 0) car.addProperty("main_image", photos.get(0).getAsString());
        car.add("paid", new JsonArray());
        put(car, "period", request.param("period"));
        car.addProperty("user_id", Records.string(user, "id"));
        all("auto").add(0, car);
        return posted("auto", id, chosenServices(request, "auto"));
    }

    // ---- property ----

    Answer estateForm() {
        JsonObject form = form("estate");
        JsonObject response = new JsonObject();
        response.addProperty("captcha_id", session());
        response.addProperty("session_id", session());
        response.add("period", copyOf(form, "period", new JsonArray()));
        response.add("payments", payments("estate"));
        response.add("options", options("estate").deepCopy());
        return Answer.ok(response);
    }

    /**
     * The property filter of a type ("typename"): which parts it shows (the form's "filter" object
     * per type, "default" otherwise) and the options of the property form.
     */
    Answer estateFilter(Request request) {
        JsonObject form = form("estate");
        JsonObject options = options("estate");
        JsonObject types = form.has("filter") ? form.getAsJsonObject("filter") : new JsonObject();
        String type = request.param("typename", "default");
        JsonObject parts = types.has(type) ? types.getAsJsonObject(type)
                : types.has("default") ? types.getAsJsonObject("default") : new JsonObject();
        JsonObject response = new JsonObject();
        response.addProperty("autoplaces", Content.isOn(parts, "autoplaces") ? "1" : "0");
        response.addProperty("square", Content.isOn(parts, "square") ? "1" : "0");
        response.addProperty("price", Content.isOn(parts, "price") ? "1" : "0");
        response.add("rayon_id_options", idNames(options.get("district")));
        response.add("operation_options", idNames(options.get("operation")));
        response.add("currency_id_options", idNames(options.get("currency")));
        if (Content.isOn(parts, "floor")) response.add("floor", idNames(options.get("floor")));
        if (Content.isOn(parts, "rooms")) response.add("rooms", idNames(options.get("rooms")));
        return Answer.ok(response);
    }

    private static JsonArray idNames(JsonElement options) {
        JsonArray result = new JsonArray();
        if (options == null || !options.isJsonArray()) return result;
        for (JsonElement option : options.getAsJsonArray()) {
            JsonObject item = new JsonObject();
            item.add("id", option.getAsJsonObject().get("id"));
            item.add("name", option.getAsJsonObject().get("name"));
            result.add(item);
        }
        return result;
    }

    Answer estateCreate(Request request) {
        JsonObject user = portal.user(request);
        Answer.Errors errors = new Answer.Errors();
        if (user == null) errors.add("horse", "Войдите, чтобы подать объявление");
        errors.require(request, "estate_type_id", "Выберите тип недвижимости")
                .require(request, "operation", "Выберите тип операции")
                .require(request, "price_from", "Укажите цену");
        if (!request.has("phone") && !request.has("email")) errors.add("phone", "Укажите телефон или e-mail");
        if (errors.any()) return errors.answer();
        JsonObject options = options("estate");
        String id = portal.nextId("estate");
        JsonObject estate = new JsonObject();
        estate.addProperty("id", id);
        estate.addProperty("number_order", id);
        JsonObject type = optionOf(options.get("estate_type"), request.param("estate_type_id"));
        estate.addProperty("estate_type", nameOf(options.get("estate_type"), request.param("estate_type_id")));
        put(estate, "typename", type != null ? Records.string(type, "typename") : null);
        estate.addProperty("estate_type_id", request.param("estate_type_id"));
        put(estate, "type", nameOf(options.get("estate_subtype"), request.param("estate_subtype_id")));
        estate.addProperty("operation", nameOf(options.get("operation"), request.param("operation")));
        estate.addProperty("operation_id", request.param("operation"));
        put(estate, "district", nameOf(options.get("district"), request.param("district_id")));
        put(estate, "rayon_id", request.param("district_id"));
        put(estate, "address", request.param("address"));
        put(estate, "rooms", request.param("rooms"));
        put(estate, "area", request.param("area"));
        put(estate, "living_area", request.param("living_area"));
        put(estate, "kitchen_area", request.param("kitchen_area"));
        put(estate, "level", request.param("level"));
        String floor = request.param("level");
        if (floor != null && request.has("number_of_levels")) floor += "/" + request.param("number_of_levels");
        put(estate, "floor", floor);
        put(estate, "condition", nameOf(options.get("state"), request.param("condition_id")));
        put(estate, "building", request.has("house_type_id") ? nameOf(options.get("house_type"), request.param("house_type_id")) : request.param("building"));
        put(estate, "destination", request.param("appointment"));
        put(estate, "cars_count", request.param("cars_count"));
        put(estate, "description", request.param("txt"));
        String currency = nameOf(options.get("currency"), request.param("currency_id"));
        String price = request.param("price_from") + (request.has("price_to") ? " – " + request.param("price_to") : "");
        estate.addProperty("price", price + (currency != null ? " " + currency : ""));
        put(estate, "currency_id", request.param("currency_id"));
        put(estate, "contact", request.param("contact"));
        JsonArray phones = new JsonArray();
        if (request.has("phone")) phones.add(request.param("phone"));
        estate.add("phones", phones);
        if (!"1".equals(request.param("hidden_email"))) put(estate, "email", request.param("email"));
        estate.addProperty("date", Records.today("dd.MM.yyyy"));
        estate.addProperty("url", Portal.SITE + "/estate/" + id);
        JsonArray photos = portal.saveUploads(request.files("photo[]"));
        estate.add("photos", photos(photos));
        if (photos.size() > 0) estate.addProperty("main_image", photos.get(0).getAsString());
        estate.add("paid", new JsonArray());
        put(estate, "period", request.param("period"));
        estate.addProperty("user_id", Records.string(user, "id"));
        all("estate").add(0, estate);
        return posted("estate", id, chosenServices(request, "estate"));
    }
}
