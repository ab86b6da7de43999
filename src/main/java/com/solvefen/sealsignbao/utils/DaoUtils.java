/*
 * Wraps one greenDAO database of six tables (invoices, name logs, search logs, function logs, sign
 * records, sign contacts) behind static helpers that insert, list and delete rows. setupDatabase
 * must run first: it opens the writable database, creates the one DaoSession that every getter
 * reads, and opens one raw cursor per table. Insert and delete helpers go through the matching DAO
 * and then requery that table's cursor so the cursor reflects the change. Query helpers build a
 * greenDAO query, return its list, and then switch on greenDAO's global SQL and value logging. All
 * state is static, so every caller shares one session and one set of cursors.
 */
package com.solvefen.sealsignbao.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Date;
import java.util.List;

import me.itangqi.greendao.DaoMaster;
import me.itangqi.greendao.DaoSession;
import me.itangqi.greendao.FunctionLog;
import me.itangqi.greendao.FunctionLogDao;
import me.itangqi.greendao.Invoice;
import me.itangqi.greendao.InvoiceDao;
import me.itangqi.greendao.NameLog;
import me.itangqi.greendao.NameLogDao;
import me.itangqi.greendao.SBRecord;
import me.itangqi.greendao.SBRecordDao;
import me.itangqi.greendao.SearchLog;
import me.itangqi.greendao.SearchLogDao;
import me.itangqi.greendao.SignContacts;
import me.itangqi.greendao.SignContactsDao;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class DaoUtils {
    private static String TAG = "DaoUtils";
    private static DaoMaster daoMaster;
    /**
     * Shared by all the DAO getters below; it is null until setupDatabase runs, so any helper
     * called earlier fails with a NullPointerException.
     */
    private static DaoSession daoSession;
    private static SQLiteDatabase db;

    /**
     * Raw cursors over the invoice, name log, search log, function log, sign record and sign
     * contacts tables, in that order; they are opened once in setupDatabase and requeried by the
     * helpers that change the matching table.
     */
    private static Cursor cursor;
    private static Cursor cursor2;
    private static Cursor cursor3;
    private static Cursor cursor4;
    private static Cursor cursor5;
    private static Cursor cursor6;

    public static void setupDatabase(Context context) {
        // DevOpenHelper opens or creates the named database file; a writable handle is required
        // because the helpers below insert and delete.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "invoic-db", null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();

        String textColumn = InvoiceDao.Properties.Date.columnName;
        // Each cursor is sorted by one column with COLLATE LOCALIZED, Android's locale-aware
        // collation; the function log sorts by its id column, the other five tables by their date
        // column.
        String orderBy = textColumn + " COLLATE LOCALIZED ASC";

        String nameclum = NameLogDao.Properties.Date.columnName;
        String nameorderBy = nameclum + " COLLATE LOCALIZED ASC";

        String searchclum = SearchLogDao.Properties.Date.columnName;
        String searchorderBy = searchclum + " COLLATE LOCALIZED ASC";

        String functionclum = FunctionLogDao.Properties.Id.columnName;
        String functionorder = functionclum + " COLLATE LOCALIZED ASC";

        String sbrecordclum = SBRecordDao.Properties.Date.columnName;
        String sbrecordorder = sbrecordclum + " COLLATE LOCALIZED ASC";

        String SignContactsclum = SignContactsDao.Properties.Date.columnName;
        String SignContactsorder = SignContactsclum + " COLLATE LOCALIZED ASC";

        // These queries must come after the session is created, since the DAO getters read
        // daoSession to supply table and column names.
        cursor = db.query(getInvoiceDao().getTablename(), getInvoiceDao().getAllColumns(), null, null, null, null, orderBy);
        cursor2 = db.query(getNameLogDao().getTablename(), getNameLogDao().getAllColumns(), null, null, null, null, nameorderBy);
        cursor3 = db.query(getSearchDao().getTablename(), getSearchDao().getAllColumns(), null, null, null, null, searchorderBy);
        cursor4 = db.query(getFunctionDao().getTablename(), getFunctionDao().getAllColumns(), null, null, null, null, functionorder);
        cursor5 = db.query(getSBRecordDao().getTablename(), getSBRecordDao().getAllColumns(), null, null, null, null, sbrecordorder);
        cursor6 = db.query(getSignContactsDao().getTablename(), getSignContactsDao().getAllColumns(), null, null, null, null, SignContactsorder);
    }

    /**
     * Each getter returns the session's DAO for one table; calling any of them before
     * setupDatabase fails because daoSession is still null.
     */
    public static InvoiceDao getInvoiceDao() {
        return daoSession.getInvoiceDao();
    }

    public static SearchLogDao getSearchDao() {
        return daoSession.getSearchLogDao();
    }

    public static NameLogDao getNameLogDao() {
        return daoSession.getNameLogDao();
    }

    public static FunctionLogDao getFunctionDao() {
        return daoSession.getFunctionLogDao();
    }

    public static SBRecordDao getSBRecordDao() {
        return daoSession.getSBRecordDao();
    }

    public static SignContactsDao getSignContactsDao() {
        return daoSession.getSignContactsDao();
    }

    public static void addNameLog(String name) {
        // The id is left null so greenDAO assigns a key on first save; the date is the current
        // time as formatted by DateUtils.
        NameLog note = new NameLog(null, name, DateUtils.dateToStr(new Date()));
        // When a row with this name exists, its id is copied onto the new entity, so save rewrites
        // that row's date instead of adding a second row; e.g. re-adding a name stored with id 5
        // updates row 5.
        NameLog log = getNameLogDao().queryBuilder().where(NameLogDao.Properties.Name.eq(name)).build().unique();
        if (log != null) {
            note.setId(log.getId());
        }
        getNameLogDao().save(note);
    }

    public static void addSignContacts(String username,String userPhone, int userid,String type,String userPic) {
        // Inserts a new row on every call with no duplicate check, then requeries cursor6 so the
        // contacts cursor sees it.
        SignContacts note = new SignContacts(null,userid, username, userPhone, type, userPic, DateUtils.dateToStr(new Date()));
        getSignContactsDao().insert(note);
        cursor6.requery();
    }
    public static void deleteSignContacts() {
        // Empties the whole contacts table, not just one user's entries.
        getSignContactsDao().deleteAll();
        cursor6.requery();
    }
    public static void deleteSignContactsById(long id) {
        getSignContactsDao().deleteByKey(id);
        cursor6.requery();
    }
    public static void addSbRecord(String name) {
        SBRecord note = new SBRecord(null, name, DateUtils.dateToStr(new Date()));
        getSBRecordDao().insert(note);
        cursor5.requery();
    }


    public static void addFunctionLog(String type, String name, int icon) {
        // Function log rows carry no date; both the cursor and Functionsearch order them by id.
        FunctionLog note = new FunctionLog(null, type, name, icon);
        getFunctionDao().insert(note);
        cursor4.requery();
    }

    public static void addSearchLog(String type, String name, String content, int icon) {
        SearchLog note = new SearchLog(null, type, name, content, icon, DateUtils.dateToStr(new Date()));
        getSearchDao().insert(note);
        cursor3.requery();
    }

    public static void UpdateSearchLog(String name) {
        // Only the date is rewritten, and date is the column searchLog sorts on; when no entry has
        // this name nothing happens.
        SearchLog log = getSearchDao().queryBuilder().where(SearchLogDao.Properties.Name.eq(name)).build().unique();
        if (log!=null){
            log.setDate(DateUtils.dateToStr(new Date()));
            getSearchDao().update(log);
        }
    }


    public static void addNote(String buyphone, String buysbh, String buyname, String buyaddress, String buycont, String tradename, String model, String unit, String number, String unitprice, String money, String taxrate, String taxlimit, String sum, String user,String type,String dh) {
        // The constructor takes the goods fields before the buyer fields, unlike this method's
        // parameter order, and the current date is stamped last.
        Invoice note = new Invoice(null, tradename, model, unit, number, unitprice, money, taxrate, taxlimit, buyphone, buysbh, buyname, buyaddress, buycont, sum, user,type,dh,DateUtils.dateToStr(new Date()));
        getInvoiceDao().insert(note);
        cursor.requery();
    }

    public static List<NameLog> namesearch() {

        // Sorted by the date column ascending, oldest first.
        Query<NameLog> query = getNameLogDao().queryBuilder()
                .orderAsc(NameLogDao.Properties.Date)
                .build();
        List<NameLog> notes = query.list();
        // These static flags make greenDAO log the SQL and bound values of queries built
        // afterwards; the list above has already been fetched.
        QueryBuilder.LOG_SQL = true;
        QueryBuilder.LOG_VALUES = true;
        return notes;
    }

    public static List<SignContacts> SignContactssearch() {

        // Newest contacts first, by date descending.
        Query<SignContacts> query = getSignContactsDao().queryBuilder()
                .orderDesc(SignContactsDao.Properties.Date)
                .build();
        List<SignContacts> notes = query.list();
        QueryBuilder.LOG_SQL = true;
        QueryBuilder.LOG_VALUES = true;
        return notes;
    }

    public static List<SBRecord> Sbsearch() {

        Query<SBRecord> query = getSBRecordDao().queryBuilder()
                .orderDesc(SBRecordDao.Properties.Date)
                .build();
        List<SBRecord> notes = query.list();
        QueryBuilder.LOG_SQL = true;
        QueryBuilder.LOG_VALUES = true;
        return notes;
    }

    public static List<SBRecord> SbsearchName(String name) {

        // Only records whose name equals the argument exactly, oldest first.
        Query<SBRecord> query = getSBRecordDao().queryBuilder()
                .orderAsc(SBRecordDao.Properties.Date)
                .where(SBRecordDao.Properties.Name.eq(name))

                .build();
        List<SBRecord> notes = query.list();
        QueryBuilder.LOG_SQL = true;
        QueryBuilder.LOG_VALUES = true;
        return notes;
    }

    public static List<FunctionLog> Functionsearch() {

        Query<FunctionLog> query = getFunctionDao().queryBuilder()
                .orderAsc(FunctionLogDao.Properties.Id)
                .build();
        List<FunctionLog> notes = query.list();
        QueryBuilder.LOG_SQL = true;
        QueryBuilder.LOG_VALUES = true;
        return notes;
    }

    public static List<FunctionLog> Functionsearch(String s) {
        Query<FunctionLog> query = getFunctionDao().queryBuilder()
                .where(FunctionLogDao.Properties.Name.like("%" + s + "%"))
                .build();
        List<FunctionLog> notes = query.list();
        QueryBuilder.LOG_SQL = true;
        QueryBuilder.LOG_VALUES = true;

        return notes;
    }

    public static List<SearchLog> searchLog() {


        // Returns the 15 newest entries by date; older rows stay in the table but are left out.
        Query<SearchLog> query = getSearchDao().queryBuilder()
                .orderDesc(SearchLogDao.Properties.Date)
                .limit(15)
                .build();
        List<SearchLog> notes = query.list();
        QueryBuilder.LOG_SQL = true;
        QueryBuilder.LOG_VALUES = true;

        return notes;
    }

    public static List<Invoice> search(String user) {
        // Only invoices saved under this user, oldest first.
        Query<Invoice> query = getInvoiceDao().queryBuilder()
                .where(InvoiceDao.Properties.User.eq(user))
                .orderAsc(InvoiceDao.Properties.Date)
                .build();
        final List<Invoice> notes = query.list();
        QueryBuilder.LOG_SQL = true;
        QueryBuilder.LOG_VALUES = true;

        return notes;
    }

    public static void deleteitem(String date, int pos) {
        // pos indexes the list of invoices that share this exact date string; a pos outside 0 to
        // size-1 makes get throw IndexOutOfBoundsException before anything is deleted.
        List<Invoice> invoice = DaoUtils.getInvoiceDao().queryBuilder().where(InvoiceDao.Properties.Date.eq(date)).build().list();
        getInvoiceDao().deleteByKey(invoice.get(pos).getId());
        cursor.requery();
    }

    public static void deletename(Long id) {
        getNameLogDao().deleteByKey(id);
        cursor2.requery();
    }

    public static void deleteSearch() {
        getSearchDao().deleteAll();
        cursor3.requery();
    }

    public static void deleteitem(String date) {
        // Removes every invoice with this date in one transaction through deleteInTx, then
        // refreshes the invoice cursor.
        List<Invoice> invoice = DaoUtils.getInvoiceDao().queryBuilder().where(InvoiceDao.Properties.Date.eq(date)).build().list();
        getInvoiceDao().deleteInTx(invoice);
        cursor.requery();
    }

}
