/*
 * Pairs a product code with its Spanish and English names and an isNew flag, and orders entries
 * numerically by code.
 */
package edu.garvenex.tfg.nutriknow.model;

public class Search implements Comparable<Search>{
    private String productCode;
    private String productName_es;
    private String productName_en;
    /**
     * Defaults to false; the three-argument constructor leaves it unset.
     */
    private boolean isNew;

    public Search(){}

    public Search(String productCode, String productName_es, String productName_en) {
        this.productCode = productCode;
        this.productName_es = productName_es;
        this.productName_en = productName_en;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductName_es() {
        return productName_es;
    }

    public void setProductName_es(String productName_es) {
        this.productName_es = productName_es;
    }

    public String getProductName_en() {
        return productName_en;
    }

    public void setProductName_en(String productName_en) {
        this.productName_en = productName_en;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    /**
     * Long.valueOf parses each code as a decimal long, so "9" sorts before "10" and "0123" equals
     * "123". A null, non-numeric or out-of-range code throws NumberFormatException.
     */
    @Override
    public int compareTo(Search o) {
        Long lID = Long.valueOf(this.getProductCode());
        Long rID = Long.valueOf(o.getProductCode());
        if (lID != null && rID != null){
            return lID.compareTo(rID);
        }else
            return 0;
    }
}
