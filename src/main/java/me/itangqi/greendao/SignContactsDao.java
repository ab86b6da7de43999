/*
 * Maps SignContacts objects to and from the SIGN_CONTACTS SQLite table through the hooks
 * greenDAO's AbstractDao calls on insert, update and load. The seven columns keep one order
 * everywhere: the Properties ordinals, the CREATE TABLE column list, the 1-based bind indexes in
 * bindValues and the 0-based cursor offsets in both readEntity methods. Adding or moving a column
 * means changing all four together. The key is the _id column, held as a nullable Long and filled
 * in after insert by updateKeyAfterInsert.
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
 * DAO for table "SIGN_CONTACTS".
*/
public class SignContactsDao extends AbstractDao<SignContacts, Long> {

    public static final String TABLENAME = "SIGN_CONTACTS";

    /**
     * Properties of entity SignContacts.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name; only Id,
         * at ordinal 0, is the key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, int.class, "userId", false, "USER_ID");
        public final static Property UserName = new Property(2, String.class, "userName", false, "USER_NAME");
        public final static Property UserPhone = new Property(3, String.class, "userPhone", false, "USER_PHONE");
        public final static Property SignType = new Property(4, String.class, "signType", false, "SIGN_TYPE");
        public final static Property UserPic = new Property(5, String.class, "userPic", false, "USER_PIC");
        public final static Property Date = new Property(6, String.class, "date", false, "DATE");
    }


    public SignContactsDao(DaoConfig config) {
        super(config);
    }
    
    public SignContactsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SIGN_CONTACTS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"USER_NAME\" TEXT," + // 2: userName
                "\"USER_PHONE\" TEXT," + // 3: userPhone
                "\"SIGN_TYPE\" TEXT," + // 4: signType
                "\"USER_PIC\" TEXT," + // 5: userPic
                "\"DATE\" TEXT);"); // 6: date
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SIGN_CONTACTS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SignContacts entity) {
        // Cleared first so no value bound for an earlier entity stays on a null field; unbound
        // parameters are NULL in SQLite, so a null id lets AUTOINCREMENT assign the key.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound without a null check because an int cannot be null and USER_ID is NOT NULL.
        stmt.bindLong(2, entity.getUserId());
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }
 
        String userPhone = entity.getUserPhone();
        if (userPhone != null) {
            stmt.bindString(4, userPhone);
        }
 
        String signType = entity.getSignType();
        if (signType != null) {
            stmt.bindString(5, signType);
        }
 
        String userPic = entity.getUserPic();
        if (userPic != null) {
            stmt.bindString(6, userPic);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(7, date);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SignContacts entity) {
        // Same bindings as the DatabaseStatement overload; a column change has to be made in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }
 
        String userPhone = entity.getUserPhone();
        if (userPhone != null) {
            stmt.bindString(4, userPhone);
        }
 
        String signType = entity.getSignType();
        if (signType != null) {
            stmt.bindString(5, signType);
        }
 
        String userPic = entity.getUserPic();
        if (userPic != null) {
            stmt.bindString(6, userPic);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(7, date);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, 0 for a plain query; a
        // NULL _id gives null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SignContacts readEntity(Cursor cursor, int offset) {
        // Reads offset+0 to offset+6 in Properties order; USER_ID is read without a null check
        // because the column is NOT NULL.
        SignContacts entity = new SignContacts( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userPhone
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // signType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // userPic
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // date
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SignContacts entity, int offset) {
        // Refills an existing instance in place with the same offsets and null handling as the
        // constructing readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getInt(offset + 1));
        entity.setUserName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserPhone(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSignType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserPic(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SignContacts entity, long rowId) {
        // The row id SQLite returned becomes the key, e.g. rowId 12 makes getId() return 12L.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SignContacts entity) {
        // A null entity yields a null key rather than a NullPointerException.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SignContacts entity) {
        // Unlike getKey, a null entity throws here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true tells AbstractDao that the entity can be changed, which lets updateKeyAfterInsert
        // set its key.
        return true;
    }
    
}
