/*
 * Builds one DAO per entity for a single session over a shared database. The constructor copies
 * each DAO's config from the master's map and gives the copy an identity scope of the requested
 * type. It then creates the DAO with that copy and registers it under its entity class, so the
 * base session's generic methods can find it. clear empties all six identity caches, and the
 * getters expose the DAOs.
 */
package me.itangqi.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs; each holds this session's identity cache.
     */
    private final DaoConfig signContactsDaoConfig;
    private final DaoConfig nameLogDaoConfig;
    private final DaoConfig sBRecordDaoConfig;
    private final DaoConfig functionLogDaoConfig;
    private final DaoConfig searchLogDaoConfig;
    private final DaoConfig invoiceDaoConfig;

    private final SignContactsDao signContactsDao;
    private final NameLogDao nameLogDao;
    private final SBRecordDao sBRecordDao;
    private final FunctionLogDao functionLogDao;
    private final SearchLogDao searchLogDao;
    private final InvoiceDao invoiceDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope private to this session; the map must contain
        // SignContactsDao.class, as a map from a DaoMaster instance does.
        signContactsDaoConfig = daoConfigMap.get(SignContactsDao.class).clone();
        signContactsDaoConfig.initIdentityScope(type);

        nameLogDaoConfig = daoConfigMap.get(NameLogDao.class).clone();
        nameLogDaoConfig.initIdentityScope(type);

        sBRecordDaoConfig = daoConfigMap.get(SBRecordDao.class).clone();
        sBRecordDaoConfig.initIdentityScope(type);

        functionLogDaoConfig = daoConfigMap.get(FunctionLogDao.class).clone();
        functionLogDaoConfig.initIdentityScope(type);

        searchLogDaoConfig = daoConfigMap.get(SearchLogDao.class).clone();
        searchLogDaoConfig.initIdentityScope(type);

        invoiceDaoConfig = daoConfigMap.get(InvoiceDao.class).clone();
        invoiceDaoConfig.initIdentityScope(type);

        // Each DAO gets its own per-session config and a reference back to this session.
        signContactsDao = new SignContactsDao(signContactsDaoConfig, this);
        nameLogDao = new NameLogDao(nameLogDaoConfig, this);
        sBRecordDao = new SBRecordDao(sBRecordDaoConfig, this);
        functionLogDao = new FunctionLogDao(functionLogDaoConfig, this);
        searchLogDao = new SearchLogDao(searchLogDaoConfig, this);
        invoiceDao = new InvoiceDao(invoiceDaoConfig, this);

        // Maps each entity class to its DAO so session calls such as insert(entity) dispatch to
        // the matching DAO.
        registerDao(SignContacts.class, signContactsDao);
        registerDao(NameLog.class, nameLogDao);
        registerDao(SBRecord.class, sBRecordDao);
        registerDao(FunctionLog.class, functionLogDao);
        registerDao(SearchLog.class, searchLogDao);
        registerDao(Invoice.class, invoiceDao);
    }
    
    public void clear() {
        // Drops cached entities so later loads read fresh rows from the database; stored rows are
        // not touched.
        signContactsDaoConfig.clearIdentityScope();
        nameLogDaoConfig.clearIdentityScope();
        sBRecordDaoConfig.clearIdentityScope();
        functionLogDaoConfig.clearIdentityScope();
        searchLogDaoConfig.clearIdentityScope();
        invoiceDaoConfig.clearIdentityScope();
    }

    public SignContactsDao getSignContactsDao() {
        return signContactsDao;
    }

    public NameLogDao getNameLogDao() {
        return nameLogDao;
    }

    public SBRecordDao getSBRecordDao() {
        return sBRecordDao;
    }

    public FunctionLogDao getFunctionLogDao() {
        return functionLogDao;
    }

    public SearchLogDao getSearchLogDao() {
        return searchLogDao;
    }

    public InvoiceDao getInvoiceDao() {
        return invoiceDao;
    }

}
