/*
 * A plain holder with getters and setters and no checks of its own. Each setter stores the map it
 * is given and each getter returns that same map, so a caller that changes a returned map changes
 * the model. The only logic is in the two period helpers, which guard against a null or empty map
 * before reading it.
 */
package ua.com.britetro.mariupol.auto.model;

import java.util.Map;

import ua.com.britetro.mariupol.board.model.payments.PaymentServicesModel;

/**
 * The add-car-advert form: captcha and session ids, publication periods, payment services and the
 * option lists. Each option map goes from the shown name to the id the portal expects. A section
 * the reply did not carry stays null.
 */
public class AutoAddingFormModel {

    /**
     * Both ids are kept as plain strings; nothing here checks or reads them.
     */
    private String captchaId;
    private String sessionId;
    /**
     * Null when the reply had no periods. withPublicationPeriod and withSinglePublicationPeriod
     * check for this before reading it.
     */
    private Map<String, String> publicationPeriod;
    private PaymentServicesModel paymentService;
    private Map<String, String> currency;
    /**
     * Unlike the other option maps, the values here are Mark objects, each holding the mark's id
     * and its own model map.
     */
    private Map<String, Mark> marks;
    private Map<String, String> colors;
    private Map<String, String> fuels;
    private Map<String, String> bodyTypes;
    private Map<String, String> gearboxes;
    private Map<String, String> driveTypes;
    private Map<String, String> steeringTypes;
    private Map<String, String> options;

    /**
     * The public no-argument constructor lets the model be created empty and then filled through
     * the setters.
     */
    public AutoAddingFormModel() {
    }

    public String getCaptchaId() {
        return captchaId;
    }

    public void setCaptchaId(String captchaId) {
        this.captchaId = captchaId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public Map<String, String> getPublicationPeriod() {
        return publicationPeriod;
    }

    public void setPublicationPeriod(Map<String, String> publicationPeriod) {
        this.publicationPeriod = publicationPeriod;
    }

    public boolean withPublicationPeriod() {
        // Returns false for both a null map and an empty one, so callers can test this one call
        // instead of checking each case.
        return publicationPeriod != null && !publicationPeriod.isEmpty();
    }

    /**
     * True only when there is exactly one period, so the form can preselect it.
     */
    public boolean withSinglePublicationPeriod() {
        // For example, one entry gives true and two entries give false. A null map also gives
        // false, because withPublicationPeriod returns false before size() is called.
        return withPublicationPeriod() && publicationPeriod.size() == 1;
    }

    public PaymentServicesModel getPaymentService() {
        return paymentService;
    }

    public void setPaymentService(PaymentServicesModel paymentService) {
        this.paymentService = paymentService;
    }

    public Map<String, String> getCurrency() {
        return currency;
    }

    public void setCurrency(Map<String, String> currency) {
        this.currency = currency;
    }

    /**
     * Marks keyed by name.
     */
    public Map<String, Mark> getMarks() {
        // Returns the stored map itself, not a copy.
        return marks;
    }

    public void setMarks(Map<String, Mark> marks) {
        this.marks = marks;
    }

    public Map<String, String> getColors() {
        return colors;
    }

    public void setColors(Map<String, String> colors) {
        this.colors = colors;
    }

    public Map<String, String> getFuels() {
        return fuels;
    }

    public void setFuels(Map<String, String> fuels) {
        this.fuels = fuels;
    }

    public Map<String, String> getBodyTypes() {
        return bodyTypes;
    }

    public void setBodyTypes(Map<String, String> bodyTypes) {
        this.bodyTypes = bodyTypes;
    }

    public Map<String, String> getGearboxes() {
        return gearboxes;
    }

    public void setGearboxes(Map<String, String> gearboxes) {
        this.gearboxes = gearboxes;
    }

    public Map<String, String> getDriveTypes() {
        return driveTypes;
    }

    public void setDriveTypes(Map<String, String> driveTypes) {
        this.driveTypes = driveTypes;
    }

    public Map<String, String> getSteeringTypes() {
        return steeringTypes;
    }

    public void setSteeringTypes(Map<String, String> steeringTypes) {
        this.steeringTypes = steeringTypes;
    }

    public Map<String, String> getOptions() {
        return options;
    }

    public void setOptions(Map<String, String> options) {
        this.options = options;
    }

    /**
     * A car mark with its id and its models, name to id.
     */
    public static class Mark {

        private String name;
        private String id;
        /**
         * Maps each shown model name to its id, like the option maps above, and stays null until
         * set.
         */
        private Map<String, String> models;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public Map<String, String> getModels() {
            return models;
        }

        public void setModels(Map<String, String> models) {
            this.models = models;
        }
    }
}
