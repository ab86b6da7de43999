/*
 * Maps Invoice objects to rows of the INVOICE table for greenDAO's generic AbstractDao, which
 * performs the inserts, queries and updates and calls back here for the table-specific parts.
 * createTable and dropTable manage the schema, and the two bindValues overloads turn an object
 * into statement parameters. readKey and the readEntity pair turn cursor rows back into objects,
 * while updateKeyAfterInsert, getKey and hasKey handle the Long primary key. All of them rely on
 * one fixed column order, id first and date last, which the Properties ordinals, the CREATE TABLE
 * list, the bind indexes and the cursor offsets must keep in step.
 */
package me.itangqi.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "INVOICE".
*/
public class InvoiceDao extends AbstractDao<Invoice, Long> {

    /**
     * Must match the name used in createTable and dropTable, which spell it out again in their SQL
     * instead of reading this constant.
     */
    public static final String TABLENAME = "INVOICE";

    /**
     * Properties of entity Invoice.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives its ordinal, Java type, field name, whether it is the primary key,
         * and the column name. The ordinal is also the column's position in the table and in query
         * results, so index 0 here is the key column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Tradename = new Property(1, String.class, "tradename", false, "TRADENAME");
        public final static Property Model = new Property(2, String.class, "model", false, "MODEL");
        public final static Property Unit = new Property(3, String.class, "unit", false, "UNIT");
        public final static Property Number = new Property(4, String.class, "number", false, "NUMBER");
        public final static Property Unitprice = new Property(5, String.class, "unitprice", false, "UNITPRICE");
        public final static Property Money = new Property(6, String.class, "money", false, "MONEY");
        public final static Property Taxrate = new Property(7, String.class, "taxrate", false, "TAXRATE");
        public final static Property Taxlimit = new Property(8, String.class, "taxlimit", false, "TAXLIMIT");
        public final static Property Buyphone = new Property(9, String.class, "buyphone", false, "BUYPHONE");
        public final static Property Buysbh = new Property(10, String.class, "buysbh", false, "BUYSBH");
        public final static Property Buyname = new Property(11, String.class, "buyname", false, "BUYNAME");
        public final static Property Buyaddress = new Property(12, String.class, "buyaddress", false, "BUYADDRESS");
        public final static Property Buycont = new Property(13, String.class, "buycont", false, "BUYCONT");
        public final static Property Sum = new Property(14, String.class, "sum", false, "SUM");
        public final static Property User = new Property(15, String.class, "user", false, "USER");
        public final static Property Type = new Property(16, String.class, "type", false, "TYPE");
        public final static Property Dh = new Property(17, String.class, "dh", false, "DH");
        public final static Property Date = new Property(18, String.class, "date", false, "DATE");
    }


    /**
     * Used when no session is supplied; the two-argument form also hands a DaoSession to the base
     * class.
     */
    public InvoiceDao(DaoConfig config) {
        super(config);
    }
    
    public InvoiceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "INVOICE" (...),
        // so running it on a database that already has the table does nothing. With false, a
        // second run fails because the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column list must follow the Properties ordinals exactly. Every name is double-quoted
        // so that words such as NUMBER, SUM, USER, TYPE and DATE are read as identifiers. Prices,
        // money and rates get TEXT affinity, so ORDER BY or comparisons on them are textual, and
        // "10" sorts before "9". INTEGER PRIMARY KEY AUTOINCREMENT makes _id the rowid and keeps
        // SQLite from reusing the ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"INVOICE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TRADENAME\" TEXT," + // 1: tradename
                "\"MODEL\" TEXT," + // 2: model
                "\"UNIT\" TEXT," + // 3: unit
                "\"NUMBER\" TEXT," + // 4: number
                "\"UNITPRICE\" TEXT," + // 5: unitprice
                "\"MONEY\" TEXT," + // 6: money
                "\"TAXRATE\" TEXT," + // 7: taxrate
                "\"TAXLIMIT\" TEXT," + // 8: taxlimit
                "\"BUYPHONE\" TEXT," + // 9: buyphone
                "\"BUYSBH\" TEXT," + // 10: buysbh
                "\"BUYNAME\" TEXT," + // 11: buyname
                "\"BUYADDRESS\" TEXT," + // 12: buyaddress
                "\"BUYCONT\" TEXT," + // 13: buycont
                "\"SUM\" TEXT," + // 14: sum
                "\"USER\" TEXT," + // 15: user
                "\"TYPE\" TEXT," + // 16: type
                "\"DH\" TEXT," + // 17: dh
                "\"DATE\" TEXT);"); // 18: date
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // As in createTable, ifExists true adds IF EXISTS so that dropping a missing table is not
        // an error; all stored invoices are lost either way.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INVOICE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Invoice entity) {
        // Clearing first sets every parameter back to NULL. A field that is null on this entity is
        // skipped below and so is written as SQL NULL, instead of keeping the value bound for the
        // previous entity when the statement is reused.
        stmt.clearBindings();
 
        // Parameter indexes are 1-based, one more than the Property ordinal: id at 1, tradename at
        // 2, up to date at 19. A null id stays NULL, and inserting NULL into an INTEGER PRIMARY
        // KEY column lets SQLite choose the next id; a non-null id is inserted as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String tradename = entity.getTradename();
        if (tradename != null) {
            stmt.bindString(2, tradename);
        }
 
        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(3, model);
        }
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(4, unit);
        }
 
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(5, number);
        }
 
        String unitprice = entity.getUnitprice();
        if (unitprice != null) {
            stmt.bindString(6, unitprice);
        }
 
        String money = entity.getMoney();
        if (money != null) {
            stmt.bindString(7, money);
        }
 
        String taxrate = entity.getTaxrate();
        if (taxrate != null) {
            stmt.bindString(8, taxrate);
        }
 
        String taxlimit = entity.getTaxlimit();
        if (taxlimit != null) {
            stmt.bindString(9, taxlimit);
        }
 
        String buyphone = entity.getBuyphone();
        if (buyphone != null) {
            stmt.bindString(10, buyphone);
        }
 
        String buysbh = entity.getBuysbh();
        if (buysbh != null) {
            stmt.bindString(11, buysbh);
        }
 
        String buyname = entity.getBuyname();
        if (buyname != null) {
            stmt.bindString(12, buyname);
        }
 
        String buyaddress = entity.getBuyaddress();
        if (buyaddress != null) {
            stmt.bindString(13, buyaddress);
        }
 
        String buycont = entity.getBuycont();
        if (buycont != null) {
            stmt.bindString(14, buycont);
        }
 
        String sum = entity.getSum();
        if (sum != null) {
            stmt.bindString(15, sum);
        }
 
        String user = entity.getUser();
        if (user != null) {
            stmt.bindString(16, user);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(17, type);
        }
 
        String dh = entity.getDh();
        if (dh != null) {
            stmt.bindString(18, dh);
        }
 
        // Date is bound last, at index 19, matching DATE as the nineteenth column; without this
        // binding the column would stay NULL after clearBindings.
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(19, date);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, but on Android's SQLiteStatement directly.
     * The two must be changed together whenever a column is added, removed or reordered.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Invoice entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String tradename = entity.getTradename();
        if (tradename != null) {
            stmt.bindString(2, tradename);
        }
 
        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(3, model);
        }
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(4, unit);
        }
 
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(5, number);
        }
 
        String unitprice = entity.getUnitprice();
        if (unitprice != null) {
            stmt.bindString(6, unitprice);
        }
 
        String money = entity.getMoney();
        if (money != null) {
            stmt.bindString(7, money);
        }
 
        String taxrate = entity.getTaxrate();
        if (taxrate != null) {
            stmt.bindString(8, taxrate);
        }
 
        String taxlimit = entity.getTaxlimit();
        if (taxlimit != null) {
            stmt.bindString(9, taxlimit);
        }
 
        String buyphone = entity.getBuyphone();
        if (buyphone != null) {
            stmt.bindString(10, buyphone);
        }
 
        String buysbh = entity.getBuysbh();
        if (buysbh != null) {
            stmt.bindString(11, buysbh);
        }
 
        String buyname = entity.getBuyname();
        if (buyname != null) {
            stmt.bindString(12, buyname);
        }
 
        String buyaddress = entity.getBuyaddress();
        if (buyaddress != null) {
            stmt.bindString(13, buyaddress);
        }
 
        String buycont = entity.getBuycont();
        if (buycont != null) {
            stmt.bindString(14, buycont);
        }
 
        String sum = entity.getSum();
        if (sum != null) {
            stmt.bindString(15, sum);
        }
 
        String user = entity.getUser();
        if (user != null) {
            stmt.bindString(16, user);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(17, type);
        }
 
        String dh = entity.getDh();
        if (dh != null) {
            stmt.bindString(18, dh);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(19, date);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor row, which is nonzero
        // when several entities' columns share one row; for offset 5 the key is read from column
        // 5. Checking isNull first keeps a NULL key as null instead of whatever getLong gives for
        // NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Invoice readEntity(Cursor cursor, int offset) {
        // Reads the nineteen columns from offset through offset + 18 in Properties order and
        // passes them by position to the full Invoice constructor, mapping each SQL NULL to Java
        // null. With offset 2, tradename comes from column 3 and date from column 20.
        Invoice entity = new Invoice( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // tradename
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // model
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // unit
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // number
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // unitprice
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // money
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // taxrate
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // taxlimit
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // buyphone
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // buysbh
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // buyname
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // buyaddress
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // buycont
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // sum
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // user
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // type
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // dh
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18) // date
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing object from the row, resetting fields to null for NULL
     * columns, so nothing from the object's earlier state survives. Column positions are the same
     * as in the constructing overload.
     */
    @Override
    public void readEntity(Cursor cursor, Invoice entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTradename(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setModel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUnit(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNumber(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUnitprice(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMoney(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTaxrate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTaxlimit(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBuyphone(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setBuysbh(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setBuyname(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setBuyaddress(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setBuycont(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSum(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUser(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setType(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setDh(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setDate(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Invoice entity, long rowId) {
        // rowId is the value SQLite returned for the insert, which equals _id because _id is an
        // INTEGER PRIMARY KEY. Storing it makes the object keyed, so later updates and deletes by
        // key find this row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Invoice entity) {
        // A null entity gives a null key rather than an error.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Invoice entity) {
        // False for an object built with the no-argument constructor and never inserted; true once
        // updateKeyAfterInsert has set the id, or when a key was assigned by hand.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Declares Invoice objects changeable in place, consistent with updateKeyAfterInsert
        // writing the new id through setId.
        return true;
    }
    
}
