/*
 * Each test builds GestureActionItem rows through gesture(), which saves a one-line Shape named
 * GestureOpener, then the item pointing at it, then bumps openCount with plain UPDATEs. The tests
 * cover paged reads that skip soft-deleted rows, single-value queries, rollback of a failed
 * transaction, the message of a failing statement, and adding columns missing from an old table.
 */
package com.dalranix.core.ndb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dalranix.core.ndb.throwable.DBSqlException;
import com.qualenix.launcher.dto.GestureActionItem;
import com.qualenix.launcher.shape.Line;
import com.qualenix.launcher.shape.Point;
import com.qualenix.launcher.shape.Shape;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * On the database ExApplication opens as the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public class DBInterfaceTest {
    /**
     * A soft delete: the row stays, status becomes DELETE and serverVer goes to null, so reads
     * filtered on status skip it while a read by id still finds it.
     */
    private static final String DELETE = "UPDATE GestureActionItem SET status='DELETE',serverVer=null WHERE id = ?";

    /**
     * opened sets openCount through one UPDATE per step, so tests can give each item a distinct
     * count; item.save must run first so the item has an id for the WHERE.
     */
    private static GestureActionItem gesture(String action, String extra1, int opened) {
        Shape shape = new Shape(300, 300);
        Line line = new Line(1, 2);
        // The added point (30,40) is read back as the second point of the shape.
        line.addPoint(30, 40);
        shape.addLine(line);
        shape.save("GestureOpener");
        GestureActionItem item = new GestureActionItem();
        item.setAction(action);
        item.setExtra1(extra1);
        item.setShape(shape);
        item.save();
        for (int i = 0; i < opened; i++) {
            DBInterface.updateByWhere(GestureActionItem.class, "openCount=openCount+1", "id=?", item.getId());
        }
        return item;
    }

    @Test
    public void gesturesAreReadBackLiveAndInOrder() {
        GestureActionItem a = gesture("url", "a", 0);
        GestureActionItem b = gesture("url", "b", 2);
        GestureActionItem c = gesture("url", "c", 1);
        DBInterface.execSQL(DELETE, new String[]{c.getId()});

        // Sorted by openCount, b (2) comes before a (0); c (1) is deleted and skipped.
        String where = " status!='DELETE' ORDER BY openCount DESC";
        // The last two arguments act as a 1-based page number and a page size: page 1 of size 1 is
        // b, and page 2 is a.
        List<GestureActionItem> page1 = DBInterface.readByWhere(GestureActionItem.class, where, 1, 1);
        assertEquals(1, page1.size());
        assertEquals(b.getId(), page1.get(0).getId());
        assertEquals(a.getId(), DBInterface.readByWhere(GestureActionItem.class, where, 2, 1).get(0).getId());
        // readAll also leaves out the deleted c: three saved, minus one.
        assertEquals(2, GestureActionItem.readAll().size());

        GestureActionItem read = DBInterface.read(GestureActionItem.class, b.getId());
        // The extra1 value b comes back through getTitle2.
        assertEquals("b", read.getTitle2());
        assertEquals(b.getDataId(), read.getDataId());
        assertNull(read.getServerVer());
        Shape shape = read.getShape();
        assertEquals("GestureOpener", shape.getName());
        assertEquals(300, shape.getWidth());
        List<Point> points = shape.getPointList();
        assertEquals(2, points.size());
        assertEquals(40, points.get(1).y);
    }

    @Test
    public void callersQueries() {
        GestureActionItem item = gesture("app", "com.example.app", 2);
        String where = "action=? and extra1=? and status!='DELETE'";
        assertTrue(DBInterface.existByWhere(GestureActionItem.class, where, "app", "com.example.app"));
        assertEquals(Long.valueOf(2), DBInterface.cursorToLong(
                DBInterface.rawQuery("SELECT openCount FROM GestureActionItem WHERE id=?", item.getId())));
        // MAX over no rows yields one NULL, which cursorToLong maps to null, as it does for a
        // query that returns no rows at all.
        assertNull(DBInterface.cursorToLong(
                DBInterface.rawQuery("SELECT MAX(serverVer) FROM GestureActionItem WHERE serverVer is not null")));
        assertNull(DBInterface.cursorToLong(DBInterface.rawQuery("SELECT id FROM Shape WHERE id=-1")));

        DBInterface.execSQL(DELETE, new String[]{item.getId()});
        // The shape id is passed as a number, not a String, to the varargs execSQL.
        DBInterface.execSQL("UPDATE Shape SET status='DELETE' WHERE id = ?", item.getShapeId());
        assertFalse(DBInterface.existByWhere(GestureActionItem.class, where, "app", "com.example.app"));
        // read by id ignores status, so the deleted shape is still found.
        assertEquals("DELETE", DBInterface.read(Shape.class, String.valueOf(item.getShapeId())).getStatus());
    }

    @Test
    public void failureInTransactionWritesNothing() {
        GestureActionItem item = gesture("url", "a", 0);
        item.setServerVer(7L);
        // The database obtained as readable is the one written in the transaction, and gesture()
        // inside the block saves through it too, so its rows share the rollback.
        Database db = DBInterface.openReadableDatabase();
        db.beginTransaction();
        try {
            item.saveOrUpdate(db);
            gesture("url", "b", 0);
            throw new IllegalStateException();
        } catch (IllegalStateException e) {
            // as a sync that fails midway
        } finally {
            // endTransaction without setTransactionSuccessful rolls back, so neither serverVer 7
            // nor gesture b is kept.
            db.endTransaction();
        }
        assertEquals(1, DBInterface.readAll(GestureActionItem.class).size());
        assertNull(DBInterface.read(GestureActionItem.class, item.getId()).getServerVer());

        // With the id set, saveOrUpdate writes row 42 rather than taking a new id.
        item.id = 42;  // a restored row keeps its id
        db.beginTransaction();
        try {
            item.saveOrUpdate(db);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // This time the transaction is marked successful, so row 42 keeps serverVer 7.
        assertEquals(Long.valueOf(7), DBInterface.read(GestureActionItem.class, "42").getServerVer());
    }

    @Test
    public void failingStatementsThrowWithSqlAndParams() {
        try {
            DBInterface.execSQL("UPDATE Nothing SET a=? WHERE id=?", 1, "x");
            fail();
        } catch (DBSqlException e) {
            // The message gives the SQL, then the params joined by commas without spaces.
            assertEquals("sql[UPDATE Nothing SET a=? WHERE id=?], params[1,x]", e.getMessage());
        }
        try {
            // A failing insert built by save reports the generated INSERT statement in the same
            // format.
            new GestureActionItem().save();  // shapeId is NOT NULL
            fail();
        } catch (DBSqlException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("sql[INSERT INTO GestureActionItem ("));
        }
    }

    @Test
    public void missingColumnsAreAdded() {
        Database db = DBInterface.openReadableDatabase();
        // Recreates Shape with only id and status, plus one row, as a table from an older schema
        // would look.
        db.execSQL("DROP TABLE Shape");
        db.execSQL("CREATE TABLE Shape (id INTEGER PRIMARY KEY AUTOINCREMENT, status TEXT)");
        db.execSQL("INSERT INTO Shape (status) VALUES ('NORMAL')");  // an old row
        // createAllInPackage must add the missing columns, or saving the shape's name below would
        // fail.
        CheckAndCreateTableUtil.createAllInPackage(RuntimeEnvironment.getApplication(), db, "com.qualenix.launcher");
        GestureActionItem item = gesture("url", "a", 0);
        assertEquals("GestureOpener", DBInterface.read(Shape.class, String.valueOf(item.getShapeId())).getName());
    }
}
