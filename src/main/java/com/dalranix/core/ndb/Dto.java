/*
 * Base of table rows: an auto-incremented integer id and a status column that starts as "NORMAL".
 * The save methods hand the object to its class's DtoController and write the resulting id back
 * into the field.
 */
package com.dalranix.core.ndb;

import com.dalranix.core.ndb.controller.DtoController;
import com.dalranix.core.ndb.inject.Column;

/**
 * Base of the @Table classes. Its own columns have ids below 10; the subclasses start at 10.
 */
public class Dto {

    @Column(id = 1, pk = true, aicr = true)
    public Integer id;

    /**
     * Every query filters with status!='DELETE', so a new row must not be NULL here.
     */
    @Column(id = 2)
    protected String status = "NORMAL";

    /**
     * Null before the first save.
     */
    public String getId() {
        return id == null ? null : String.valueOf(id);
    }

    public Integer getIdInteger() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public int save() {
        return save(null);
    }

    /**
     * Inserts this row and takes its new id. A null database means the app's one.
     */
    public int save(Database database) {
        // Keeping the new rowid in id means a later saveOrUpdate updates this row instead of
        // inserting another.
        id = (int) controller().insert(DBInterface.database(database), this);
        return id;
    }

    public void saveOrUpdate() {
        saveOrUpdate(null);
    }

    /**
     * Updates the row with this id where it exists, else inserts it keeping the id.
     */
    public void saveOrUpdate(Database database) {
        // The controller returns either the existing id or the new rowid, so on either path id
        // names the row that was written.
        id = (int) controller().saveOrUpdate(DBInterface.database(database), this);
    }

    @SuppressWarnings("unchecked")
    private DtoController<Dto> controller() {
        // getClass gives the runtime subclass, so that subclass's table and fields are used rather
        // than Dto's.
        return DBInterface.controller((Class<Dto>) getClass());
    }
}
