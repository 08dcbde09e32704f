package com.huawei.mjet.datastorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.mjet.datastorage.db.annotation.Column;
import com.huawei.mjet.datastorage.db.annotation.Id;
import com.huawei.mjet.datastorage.db.annotation.Table;
import com.huawei.mjet.datastorage.db.annotation.Transient;
import com.huawei.mjet.datastorage.db.sqlite.Selector;
import com.huawei.mjet.datastorage.db.sqlite.WhereBuilder;
import com.huawei.mjet.datastorage.db.table.TableInfo;
import com.huawei.mjet.datastorage.db.upgrade.AbsDbUpgrade;
import com.huawei.mjet.datastorage.db.upgrade.MjetTables;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MPDbManagerTest {
    @Table(name = "t_note")
    public static class Note {
        @Id
        @Column(column = "_id")
        int id;
        @Column(column = "title")
        String title;
        int stars;
        boolean read;
        @Transient
        String scratch;

        public Note() {
        }

        Note(String title, int stars, boolean read) {
            this.title = title;
            this.stars = stars;
            this.read = read;
            this.scratch = "x";
        }
    }

    @Test
    public void tablesSaveUpdateFindCountDelete() throws Exception {
        MPDbManager db = MPDbManager.create(RuntimeEnvironment.getApplication(), "orm.db");
        Note a = new Note("a", 1, false);
        db.save(a);
        db.saveAll(Arrays.asList(new Note("b", 2, true), new Note("c", 3, true)));
        assertTrue(a.id > 0);
        a.stars = 9;
        a.title = "not written";
        db.update(a, "stars");
        Note found = db.findFirst(Selector.from(Note.class).where("_id", "=", a.id));
        assertEquals(9, found.stars);
        assertEquals("a", found.title);
        assertNull(found.scratch);
        List<Note> list = db.findAll(Selector.from(Note.class).where("stars", ">", 1).orderBy("stars", true));
        assertEquals(Arrays.asList("a", "c", "b"), Arrays.asList(list.get(0).title, list.get(1).title, list.get(2).title));
        assertEquals(2, db.count(Note.class, WhereBuilder.b("read", "=", true)));
        db.delete(Note.class, WhereBuilder.b("title", "in", Arrays.asList("b", "c")));
        assertEquals(1, db.count(Note.class));
        assertEquals("t_note", db.findAll(MjetTables.class).get(0).getName());
    }

    static class Upgrade extends AbsDbUpgrade {
        String result;

        public void upgradeSuccess() {
            result = "success";
        }

        public void upgradeFail() {
            result = "fail";
        }

        public void upgradeNeedless() {
            result = "needless";
        }
    }

    @Test
    public void upgradeAddsTheColumnsAnEntityGained() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = app.openOrCreateDatabase("up.db", 0, null);
        old.execSQL(TableInfo.get(MjetTables.class).getCreateTableSql());
        old.execSQL("CREATE TABLE t_note (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT)");
        old.execSQL("INSERT INTO MjetTables (name, className) VALUES ('t_note', '" + Note.class.getName() + "')");
        old.execSQL("INSERT INTO t_note (title) VALUES ('kept')");
        old.setVersion(1);
        old.close();
        Upgrade upgrade = new Upgrade();
        MPDbManager db = MPDbManager.create(app, "up.db", 2, upgrade);
        assertEquals("success", upgrade.result);
        Note kept = db.findFirst(Note.class, WhereBuilder.b("title", "=", "kept"));
        kept.stars = 4;
        db.update(kept, "stars");
        assertEquals(1, db.count(Note.class, WhereBuilder.b("stars", "=", 4)));
    }
}
