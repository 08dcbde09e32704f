/*
 * Drives MPDbManager on ChatMessage rows in the per-user database that GroupSpaceApplication hands
 * out once the current user is set. One test runs save, batch save, partial update, selector
 * queries, counts and deletes, and reads the MjetTables registry. The other test writes an
 * older-version database file by hand, opens it through usersDb, and expects the column the entity
 * now has to be usable and the version to be raised.
 */
package com.huawei.mjet.datastorage;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.mjet.datastorage.db.sqlite.Selector;
import com.huawei.mjet.datastorage.db.sqlite.WhereBuilder;
import com.huawei.mjet.datastorage.db.table.TableInfo;
import com.huawei.mjet.datastorage.db.upgrade.MjetTables;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;
import com.huawei.support.huaweiconnect.message.entity.ChatMessage;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ORM on the app's own entities, in the user's database as GroupSpaceApplication opens it (version, DbUpgradeHandler). */
@RunWith(RobolectricTestRunner.class)
public class MPDbManagerTest {

    /**
     * The upgrade test writes a file named groupspace_alice before calling this and expects this
     * call to open that file for user alice.
     */
    private static MPDbManager usersDb() {
        GroupSpaceApplication.setCurrentUserId("alice");
        return GroupSpaceApplication.getInstanse().getAppMjetDbManager(RuntimeEnvironment.getApplication());
    }

    /**
     * No id is set here; the first row saved in a test is then found under _id 1.
     */
    private static ChatMessage chat(int pmid, int plid, String message, boolean send) {
        ChatMessage m = new ChatMessage();
        m.setPmid(pmid);
        m.setPlid(plid);
        m.setMessage(message);
        m.setSend(send);
        return m;
    }

    @Test
    public void tablesSaveUpdateFindCountDelete() throws Exception {
        MPDbManager db = usersDb();
        ChatMessage a = chat(1, 1, "a", false);
        db.save(a);
        db.saveAll(Arrays.asList(chat(2, 2, "b", true), chat(3, 3, "c", true)));
        a.setPlid(9);
        a.setMessage("not written");
        // Naming the column limits the write to plid, so the new message text stays only in memory
        // and the row keeps "a".
        db.update(a, "plid");
        ChatMessage found = db.findFirst(Selector.from(ChatMessage.class).where("_id", "=", 1));
        assertEquals(9, found.getPlid());
        assertEquals("a", found.getMessage());
        // All three rows pass plid > 1 (a=9, b=2, c=3), and true sorts them descending: 9, 3, 2,
        // that is a, c, b.
        List<ChatMessage> list = db.findAll(Selector.from(ChatMessage.class).where("plid", ">", 1).orderBy("plid", true));
        assertEquals(Arrays.asList("a", "c", "b"), Arrays.asList(list.get(0).getMessage(), list.get(1).getMessage(), list.get(2).getMessage()));
        // Only b and c were saved with send true.
        assertEquals(2, db.count(ChatMessage.class, WhereBuilder.b("send", "=", true)));
        // The in operator takes a list; deleting b and c leaves only a.
        db.delete(ChatMessage.class, WhereBuilder.b("message", "in", Arrays.asList("b", "c")));
        assertEquals(1, db.count(ChatMessage.class));
        // The first registry row names ChatMessage's table.
        assertEquals("t_chat_msg", db.findAll(MjetTables.class).get(0).getName());
    }

    @Test
    public void upgradeAddsTheColumnsAnEntityGained() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Mode 0 is the private mode. The file name matches what usersDb opens for alice.
        SQLiteDatabase old = app.openOrCreateDatabase("groupspace_alice", 0, null);
        old.execSQL(TableInfo.get(MjetTables.class).getCreateTableSql());
        // The old table has only _id and message, with no plid column.
        old.execSQL("CREATE TABLE t_chat_msg (_id INTEGER PRIMARY KEY, message TEXT)");
        // Registers the hand-made table under ChatMessage's class name, in the same registry the
        // first test reads back.
        old.execSQL("INSERT INTO MjetTables (name, className) VALUES ('t_chat_msg', '" + ChatMessage.class.getName() + "')");
        old.execSQL("INSERT INTO t_chat_msg (_id, message) VALUES (1, 'kept')");
        // Version 7 is one below the 8 asserted at the end, so opening through usersDb has to move
        // the file up a version.
        old.setVersion(7);
        old.close();
        MPDbManager db = usersDb();
        ChatMessage kept = db.findFirst(ChatMessage.class, WhereBuilder.b("message", "=", "kept"));
        kept.setPlid(4);
        // The update on plid and the count by plid 4 both need the plid column to exist after the
        // open.
        db.update(kept, "plid");
        assertEquals(1, db.count(ChatMessage.class, WhereBuilder.b("plid", "=", 4)));
        assertEquals(8, db.getDatabase().getVersion());
    }
}
