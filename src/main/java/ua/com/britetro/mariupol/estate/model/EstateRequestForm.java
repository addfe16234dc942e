/*
 * Holds the filter values of an estate search request as strings, together with one boolean switch
 * per optional filter group. Each filter field carries a RequestParameter name, and the optional
 * ones also name a rule that matches exactly one RuleField flag. Turning a flag off through its
 * setter nulls every value in that group, and clear resets the whole form this way. The form is
 * Parcelable, and it hands the field-by-field copying to EstateRequestFormParcelablePlease.
 */
package ua.com.britetro.mariupol.estate.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.hannesdorfmann.parcelableplease.annotation.ParcelablePlease;

import ua.com.britetro.mariupol.framework.netutils.models.BaseRequestForm;
import ua.com.britetro.mariupol.framework.netutils.models.annotations.RequestParameter;
import ua.com.britetro.mariupol.framework.netutils.models.annotations.RuleField;

/**
 * The annotation marks the class for the ParcelablePlease library, whose generated helper does the
 * actual copying.
 */
@ParcelablePlease
public class EstateRequestForm extends BaseRequestForm {

  /**
   * Android calls createFromParcel to rebuild a form: it makes an empty instance, then fills it in
   * the order the helper wrote the fields.
   */
  public static final Parcelable.Creator<EstateRequestForm> CREATOR = new Parcelable.Creator<EstateRequestForm>() {
    public EstateRequestForm createFromParcel(Parcel source) {
      EstateRequestForm target = new EstateRequestForm();
      EstateRequestFormParcelablePlease.readFromParcel(target, source);
      return target;
    }

    public EstateRequestForm[] newArray(int size) {
      return new EstateRequestForm[size];
    }
  };
  /**
   * The page is kept as a String like every other parameter; the int overload of setPage converts
   * it.
   */
  @RequestParameter(name = "page")
  protected String page;
  @RequestParameter(name = "palma")
  protected String typeNameId;
  @RequestParameter(name = "operation")
  protected String operationId;
  @RequestParameter(name = "rayon_id")
  protected String areaId;
  /**
   * The rules value links this field to the floorRule flag below, and every field in that group is
   * cleared when the flag is switched off.
   */
  @RequestParameter(name = "level", rules = "floorRule")
  protected String floor;
  @RequestParameter(name = "komnat", rules = "roomsRule")
  protected String rooms;
  @RequestParameter(name = "price_from", rules = "priceRule")
  protected String priceFrom;
  @RequestParameter(name = "price_to", rules = "priceRule")
  protected String priceTo;
  @RequestParameter(name = "currency_id", rules = "priceRule")
  protected String currencyId;
  @RequestParameter(name = "area_from", rules = "squareRule")
  protected String squareFrom;
  @RequestParameter(name = "area_to", rules = "squareRule")
  protected String squareTo;
  @RequestParameter(name = "cars_count", rules = "autoPlacesRule")
  protected String autoPlacesCount;
  /**
   * Each flag switches one filter group on or off. Its rule string must equal the rules value on
   * that group's parameters, or the two will not match up.
   */
  @RuleField(rule = "floorRule")
  protected boolean floorRule;
  @RuleField(rule = "roomsRule")
  protected boolean roomsRule;
  @RuleField(rule = "priceRule")
  protected boolean priceRule;
  @RuleField(rule = "squareRule")
  protected boolean squareRule;
  @RuleField(rule = "autoPlacesRule")
  protected boolean autoPlacesRule;
  public String getPage() {
    return page;
  }

  /**
   * Converts the page number to decimal text, so setPage(3) stores "3".
   */
  public void setPage(int page) {
    this.page = Integer.toString(page);
  }

  public String getTypeNameId() {
    return typeNameId;
  }

  public void setTypeNameId(String typeNameId) {
    this.typeNameId = typeNameId;
  }

  public void setPage(String page) {
    this.page = page;
  }

  public String getOperationId() {
    return operationId;
  }

  public void setOperationId(String operationId) {
    this.operationId = operationId;
  }

  public String getAreaId() {
    return areaId;
  }

  public void setAreaId(String areaId) {
    this.areaId = areaId;
  }

  public String getFloor() {
    return floor;
  }

  public void setFloor(String floor) {
    this.floor = floor;
  }

  public String getRooms() {
    return rooms;
  }

  public void setRooms(String rooms) {
    this.rooms = rooms;
  }

  public String getPriceFrom() {
    return priceFrom;
  }

  public void setPriceFrom(String priceFrom) {
    this.priceFrom = priceFrom;
  }

  public String getPriceTo() {
    return priceTo;
  }

  public void setPriceTo(String priceTo) {
    this.priceTo = priceTo;
  }

  public String getCurrencyId() {
    return currencyId;
  }

  public void setCurrencyId(String currencyId) {
    this.currencyId = currencyId;
  }

  public String getSquareFrom() {
    return squareFrom;
  }

  public void setSquareFrom(String squareFrom) {
    this.squareFrom = squareFrom;
  }

  public String getSquareTo() {
    return squareTo;
  }

  public void setSquareTo(String squareTo) {
    this.squareTo = squareTo;
  }

  public String getAutoPlacesCount() {
    return autoPlacesCount;
  }

  public void setAutoPlacesCount(String autoPlacesCount) {
    this.autoPlacesCount = autoPlacesCount;
  }

  /**
   * Switching the rule off also drops the floor value. Switching it on leaves any earlier value
   * alone and does not restore a cleared one, and setFloor still stores a value while the rule is
   * off.
   */
  public void setFloorRule(boolean floorRule) {
    this.floorRule = floorRule;
    
    if(!floorRule){
      floor = null;
    }
  }

  public void setRoomsRule(boolean roomsRule) {
    this.roomsRule = roomsRule;

    if(!roomsRule){
      rooms = null;
    }
  }

  /**
   * One flag covers three fields, so turning priceRule off clears both price bounds and the
   * currency together.
   */
  public void setPriceRule(boolean priceRule) {
    this.priceRule = priceRule;

    if(!priceRule){
      priceFrom = null;
      priceTo = null;
      currencyId = null;
    }
  }

  /**
   * Clears both area bounds, since a single area bound is never left behind once the rule is off.
   */
  public void setSquareRule(boolean squareRule) {
    this.squareRule = squareRule;

    if(!squareRule){
      squareFrom = null;
      squareTo = null;
    }
  }

  public void setAutoPlacesRule(boolean autoPlacesRule) {
    this.autoPlacesRule = autoPlacesRule;

    if(!autoPlacesRule){
      autoPlacesCount = null;
    }
  }

  /**
   * Nulls the base parameters directly and resets each optional group through its rule setter.
   * Afterwards every parameter is null and every flag is false.
   */
  public void clear(){
    page = null;
    typeNameId = null;
    operationId = null;
    areaId = null;
    setFloorRule(false);
    setRoomsRule(false);
    setPriceRule(false);
    setSquareRule(false);
    setAutoPlacesRule(false);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    EstateRequestFormParcelablePlease.writeToParcel(this, dest, flags);
  }

}
