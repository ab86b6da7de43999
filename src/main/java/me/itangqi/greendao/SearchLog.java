/*
 * Plain data holder for one row of the SEARCH_LOG table, built and read by SearchLogDao through
 * the full constructor and the setters. id is a nullable Long, so an entity can have no key until
 * an insert sets one. icon is a primitive int, so it always holds a value: zero on a new instance.
 */
package me.itangqi.greendao;

/**
 * Entity mapped to table "SEARCH_LOG".
 */
public class SearchLog {

    private Long id;
    private String type;
    private String name;
    private String content;
    private int icon;
    private String date;

    public SearchLog(Long id, String type, String name, String content, int icon, String date) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.content = content;
        this.icon = icon;
        this.date = date;
    }

    /**
     * Leaves id and every String null and icon 0 until setters fill them.
     */
    public SearchLog() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIcon() {
        return this.icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getDate() {
        return this.date;
    }

    public void setDate(String date) {
        this.date = date;
    }

}
