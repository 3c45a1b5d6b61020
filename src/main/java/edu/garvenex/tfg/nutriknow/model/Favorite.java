package edu.garvenex.tfg.nutriknow.model;

import java.util.Date;

/**
 * Class that represent the favorites of the user.
 * This class inherits on Search because it will have the same attributes, but adding the
 * date of the next search.
 */
public class Favorite extends Search {

  /**
   * Next date to check product information.
   */
  private Date nextDateToCheckProductInfo;

  /**
   * Default construct of favorite.
   */
  public Favorite() {
  }

  /**
   * Construct with the main attributes.
   * @param productCode
   *  Product code of the search.
   * @param searchDate
   *  Search date of the search.
   * @param searchId
   *  Id of the search.
   * @param nextDateToCheckProductInfo
   *  Date of next search.
   */
  public Favorite(String productCode, String searchDate, String searchId, Date nextDateToCheckProductInfo) {
    // The Search constructor sets productCode, searchDate and searchId. Java requires this call to
    // come first, before the favorite's own field is assigned.
    super(productCode, searchDate, searchId);
    // The Date is kept by reference, not copied. Because Date is mutable, a caller that later
    // changes its own Date also changes this favorite. The no-argument constructor leaves this
    // field null.
    this.nextDateToCheckProductInfo = nextDateToCheckProductInfo;
  }

  /**
   * This returns the stored Date object itself, so changing it alters the favorite.
   */
  public Date getNextDateToCheckProductInfo() {
    return nextDateToCheckProductInfo;
  }

  public void setNextDateToCheckProductInfo(Date nextDateToCheckProductInfo) {
    this.nextDateToCheckProductInfo = nextDateToCheckProductInfo;
  }
}
