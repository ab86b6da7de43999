/*
 * Holds one SBRECORD row: a nullable Long key set by SBRecordDao once the row is inserted, plus
 * name and date as unchecked text, in the same column order the constructor takes.
 */
package me.itangqi.greendao;

/**
 * Entity mapped to table "SBRECORD".
 */
public class SBRecord {

    private Long id;
    private String name;
    private String date;

    public SBRecord(Long id, String name, String date) {
        this.id = id;
        this.name = name;
        this.date = date;
    }

    /**
     * Leaves all three fields null.
     */
    public SBRecord() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return this.date;
    }

    public void setDate(String date) {
        this.date = date;
    }

}
