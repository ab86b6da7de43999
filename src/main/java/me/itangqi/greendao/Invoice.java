/*
 * Holds one row of the INVOICE table as plain mutable fields: a nullable Long key and eighteen
 * text values, with no parsing or checks. InvoiceDao builds instances from query cursors through
 * the full constructor, or fills existing ones through the setters. After an insert it writes the
 * generated key back through setId, so id stays null only until the object is first stored.
 */
package me.itangqi.greendao;

/**
 * Entity mapped to table "INVOICE".
 */
public class Invoice {

    /**
     * Null marks an object not yet inserted; InvoiceDao.hasKey reports false in that state, and
     * the database picks the value on insert.
     */
    private Long id;
    private String tradename;
    private String model;
    private String unit;
    private String number;
    /**
     * Prices, amounts and rates are kept as strings exactly as given, so any arithmetic needs
     * parsing first, and an empty or non-numeric value is stored unchanged.
     */
    private String unitprice;
    private String money;
    private String taxrate;
    private String taxlimit;
    private String buyphone;
    private String buysbh;
    private String buyname;
    private String buyaddress;
    private String buycont;
    private String sum;
    private String user;
    private String type;
    private String dh;
    /**
     * Kept as text with no format enforced here, so sorting by the DATE column compares strings.
     */
    private String date;

    /**
     * Parameter order matches the table's column order, and InvoiceDao.readEntity passes cursor
     * values to it by position. Because eighteen parameters share the String type, reordering them
     * would still compile but would put each value into the wrong field. Any argument may be null.
     */
    public Invoice(Long id, String tradename, String model, String unit, String number, String unitprice, String money, String taxrate, String taxlimit, String buyphone, String buysbh, String buyname, String buyaddress, String buycont, String sum, String user, String type, String dh, String date) {
        this.id = id;
        this.tradename = tradename;
        this.model = model;
        this.unit = unit;
        this.number = number;
        this.unitprice = unitprice;
        this.money = money;
        this.taxrate = taxrate;
        this.taxlimit = taxlimit;
        this.buyphone = buyphone;
        this.buysbh = buysbh;
        this.buyname = buyname;
        this.buyaddress = buyaddress;
        this.buycont = buycont;
        this.sum = sum;
        this.user = user;
        this.type = type;
        this.dh = dh;
        this.date = date;
    }

    /**
     * Creates an object with every field null, to be filled through the setters before an insert.
     */
    public Invoice() {
    }

    public Long getId() {
        return this.id;
    }

    /**
     * Also called by InvoiceDao after an insert with the row id SQLite assigned, which overwrites
     * whatever was set before.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getTradename() {
        return this.tradename;
    }

    public void setTradename(String tradename) {
        this.tradename = tradename;
    }

    public String getModel() {
        return this.model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getUnit() {
        return this.unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getNumber() {
        return this.number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getUnitprice() {
        return this.unitprice;
    }

    public void setUnitprice(String unitprice) {
        this.unitprice = unitprice;
    }

    public String getMoney() {
        return this.money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTaxrate() {
        return this.taxrate;
    }

    public void setTaxrate(String taxrate) {
        this.taxrate = taxrate;
    }

    public String getTaxlimit() {
        return this.taxlimit;
    }

    public void setTaxlimit(String taxlimit) {
        this.taxlimit = taxlimit;
    }

    public String getBuyphone() {
        return this.buyphone;
    }

    public void setBuyphone(String buyphone) {
        this.buyphone = buyphone;
    }

    public String getBuysbh() {
        return this.buysbh;
    }

    public void setBuysbh(String buysbh) {
        this.buysbh = buysbh;
    }

    public String getBuyname() {
        return this.buyname;
    }

    public void setBuyname(String buyname) {
        this.buyname = buyname;
    }

    public String getBuyaddress() {
        return this.buyaddress;
    }

    public void setBuyaddress(String buyaddress) {
        this.buyaddress = buyaddress;
    }

    public String getBuycont() {
        return this.buycont;
    }

    public void setBuycont(String buycont) {
        this.buycont = buycont;
    }

    public String getSum() {
        return this.sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public String getUser() {
        return this.user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDh() {
        return this.dh;
    }

    public void setDh(String dh) {
        this.dh = dh;
    }

    public String getDate() {
        return this.date;
    }

    public void setDate(String date) {
        this.date = date;
    }

}
