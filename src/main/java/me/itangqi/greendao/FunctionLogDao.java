/*
 * Maps FunctionLog objects to the FUNCTION_LOG table for greenDAO. Column order is fixed
 * throughout: positions 0 to 3 in Properties and cursor reads, and 1 to 4 in statement bindings,
 * for id, type, name and icon. The base class calls bindValues before an insert or update and
 * readEntity to turn cursor rows into objects. After an insert it calls updateKeyAfterInsert to
 * copy the new row id back into the entity.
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
 * DAO for table "FUNCTION_LOG".
*/
public class FunctionLogDao extends AbstractDao<FunctionLog, Long> {

    public static final String TABLENAME = "FUNCTION_LOG";

    /**
     * Properties of entity FunctionLog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position and the last is the SQL column name; Id is the
         * primary key and maps to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Icon = new Property(3, int.class, "icon", false, "ICON");
    }


    public FunctionLogDao(DaoConfig config) {
        super(config);
    }
    
    public FunctionLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, for example, the statement becomes CREATE TABLE IF NOT EXISTS
        // "FUNCTION_LOG" (...).
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FUNCTION_LOG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" TEXT," + // 1: type
                "\"NAME\" TEXT," + // 2: name
                "\"ICON\" INTEGER NOT NULL );"); // 3: icon
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FUNCTION_LOG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FunctionLog entity) {
        // Bindings are cleared first, so a null field left unbound is written as NULL rather than
        // as the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // With no id bound, AUTOINCREMENT makes SQLite assign a new key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getIcon());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FunctionLog entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getIcon());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row, which starts at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public FunctionLog readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its position, with null checks only where the column
        // allows NULL; icon is NOT NULL and read directly.
        FunctionLog entity = new FunctionLog( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.getInt(offset + 3) // icon
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FunctionLog entity, int offset) {
        // Refills an existing object in place, using the same column mapping as the
        // constructor-based read above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIcon(cursor.getInt(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(FunctionLog entity, long rowId) {
        // rowId is the id SQLite assigned; storing it makes hasKey return true for this entity
        // from now on.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FunctionLog entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FunctionLog entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
