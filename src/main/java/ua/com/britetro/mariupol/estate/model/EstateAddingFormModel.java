/*
 * Holds the add-advert form data in plain fields with getters and setters, and its only logic is
 * the two publication period checks. Setters store the given maps and objects as they are, without
 * copying or checking them. Operation is the one nested value type, used as the value of the
 * operations map.
 */
package ua.com.britetro.mariupol.estate.model;

import java.util.Map;

import ua.com.britetro.mariupol.board.model.payments.PaymentServicesModel;

/**
 * The add-property-advert form: captcha and session ids, publication periods, payment services and
 * the option lists. Each option map goes from the shown name to the id the portal expects;
 * operations also say whether their price is a from/to range. A section the reply did not carry
 * stays null.
 */
public class EstateAddingFormModel {

    /**
     * Captcha and session ids, stored as received and given no meaning by this class.
     */
    private String captchaId;
    private String sessionId;
    /**
     * Period name to id; a null or empty map means the form offers no period.
     */
    private Map<String, String> publicationPeriod;
    private PaymentServicesModel paymentService;
    /**
     * Each operation name maps to an Operation carrying its id and its price range flag.
     */
    private Map<String, Operation> operations;
    private Map<String, String> districts;
    private Map<String, String> currencies;
    private Map<String, String> estateTypes;
    private Map<String, String> estateSubtypes;
    private Map<String, String> houseTypes;
    private Map<String, String> houseSubtypes;
    private Map<String, String> states;
    private Map<String, String> floors;
    private Map<String, String> rooms;
    private Map<String, String> complexes;
    private Map<String, String> landPlotAreaUnit;

    public EstateAddingFormModel() {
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

    /**
     * False both for a null map and for an empty one.
     */
    public boolean withPublicationPeriod() {
        return publicationPeriod != null && !publicationPeriod.isEmpty();
    }

    /**
     * True only when there is exactly one period, so the form can preselect it.
     */
    public boolean withSinglePublicationPeriod() {
        // One period gives true and two give false; a null map gives false because the first check
        // stops before size is called.
        return withPublicationPeriod() && publicationPeriod.size() == 1;
    }

    public PaymentServicesModel getPaymentService() {
        return paymentService;
    }

    public void setPaymentService(PaymentServicesModel paymentService) {
        this.paymentService = paymentService;
    }

    /**
     * Operations keyed by name.
     */
    public Map<String, Operation> getOperations() {
        return operations;
    }

    public void setOperations(Map<String, Operation> operations) {
        this.operations = operations;
    }

    public Map<String, String> getDistricts() {
        return districts;
    }

    public void setDistricts(Map<String, String> districts) {
        this.districts = districts;
    }

    public Map<String, String> getCurrencies() {
        return currencies;
    }

    public void setCurrencies(Map<String, String> currencies) {
        this.currencies = currencies;
    }

    public Map<String, String> getEstateTypes() {
        return estateTypes;
    }

    public void setEstateTypes(Map<String, String> estateTypes) {
        this.estateTypes = estateTypes;
    }

    public Map<String, String> getEstateSubtypes() {
        return estateSubtypes;
    }

    public void setEstateSubtypes(Map<String, String> estateSubtypes) {
        this.estateSubtypes = estateSubtypes;
    }

    public Map<String, String> getHouseTypes() {
        return houseTypes;
    }

    public void setHouseTypes(Map<String, String> houseTypes) {
        this.houseTypes = houseTypes;
    }

    public Map<String, String> getHouseSubtypes() {
        return houseSubtypes;
    }

    public void setHouseSubtypes(Map<String, String> houseSubtypes) {
        this.houseSubtypes = houseSubtypes;
    }

    public Map<String, String> getStates() {
        return states;
    }

    public void setStates(Map<String, String> states) {
        this.states = states;
    }

    public void setFloors(Map<String, String> floors) {
        this.floors = floors;
    }

    public void setRooms(Map<String, String> rooms) {
        this.rooms = rooms;
    }

    public Map<String, String> getComplexes() {
        return complexes;
    }

    public void setComplexes(Map<String, String> complexes) {
        this.complexes = complexes;
    }

    public Map<String, String> getLandPlotAreaUnit() {
        return landPlotAreaUnit;
    }

    public void setLandPlotAreaUnit(Map<String, String> landPlotAreaUnit) {
        this.landPlotAreaUnit = landPlotAreaUnit;
    }

    /**
     * An operation (sell, rent...) with its id and whether its price is given as a from/to range.
     */
    public static class Operation {

        private String id;
        private boolean hasPriceRange;

        public Operation() {
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * True means the price for this operation is entered as a from/to pair.
         */
        public boolean isHasPriceRange() {
            return hasPriceRange;
        }

        public void setHasPriceRange(boolean hasPriceRange) {
            this.hasPriceRange = hasPriceRange;
        }
    }
}
