/*
 * Holds one row of the FUNCTION_LOG table as a plain object that FunctionLogDao fills from cursors
 * and binds into statements.
 */
package me.itangqi.greendao;

/**
 * Entity mapped to table "FUNCTION_LOG".
 */
public class FunctionLog {

    /**
     * Null until the entity is inserted; FunctionLogDao then sets it to the generated row id.
     */
    private Long id;
    private String type;
    private String name;
    /**
     * Primitive because its column is NOT NULL, so it is 0 when never set.
     */
    private int icon;

    public FunctionLog(Long id, String type, String name, int icon) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.icon = icon;
    }

    public FunctionLog() {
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

    public int getIcon() {
        return this.icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

}
