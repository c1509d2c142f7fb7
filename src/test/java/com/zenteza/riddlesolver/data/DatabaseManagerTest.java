/*
 * Tests DatabaseManager against the seeded tables. They cover level progress and solved state
 * derived from solved riddles, the separate solved and unlocked flag lists, riddle lookup by id,
 * recorded reward dates, and reseeding on upgrade. The seed has 11 levels and 180 riddles, with 20
 * in Beginner and 2 in the last level.
 */
package com.zenteza.riddlesolver.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenteza.riddlesolver.AppTestBase;
import com.zenteza.riddlesolver.model.Level;
import com.zenteza.riddlesolver.model.Riddle;
import com.zenteza.riddlesolver.util.DateHelper;

import org.junit.Test;

import java.util.Arrays;

public class DatabaseManagerTest extends AppTestBase {

    @Test
    public void progressAndSolvedFollowTheSolvedRiddles() {
        DatabaseManager database = DatabaseManager.getInstance(context);
        for (int riddleId = 1; riddleId <= 3; riddleId++) {
            database.updateRiddleSolved(riddleId, true);
        }
        // 3 of Beginner's 20 riddles solved is 15 percent. Level 12 does not exist and gives 0.
        assertEquals(15, database.getLevelProgress(1));
        assertEquals(0, database.getLevelProgress(2));
        assertEquals(0, database.getLevelProgress(12));
        assertFalse(database.isLevelSolved(1));

        for (int riddleId = 4; riddleId <= 20; riddleId++) {
            database.updateRiddleSolved(riddleId, true);
        }
        assertEquals(100, database.getLevelProgress(1));
        // Once all 20 are solved, progress reaches 100 and the level counts as solved.
        assertTrue(database.isLevelSolved(1));
        assertFalse(database.isLevelSolved(2));
    }

    @Test
    public void levelFlagListsKeepSolvedAndUnlockedApart() {
        DatabaseManager database = DatabaseManager.getInstance(context);
        database.updateLevelSolved(1, true);
        database.updateLevelUnlocked(2, true);
        // Only level 1 is solved. In the unlocked list, level 1 is already true on a fresh install
        // and level 2 becomes true.
        assertEquals(Arrays.asList(true, false, false, false, false, false, false, false, false, false, false),
                database.getAllSolvedFlags());
        assertEquals(Arrays.asList(true, true, false, false, false, false, false, false, false, false, false),
                database.getAllUnlockedFlags());
    }

    @Test
    public void riddleByIdIsNullForAnUnknownId() {
        DatabaseManager database = DatabaseManager.getInstance(context);
        assertEquals("Pencil lead", database.getRiddle(4).getAnswer());
        assertEquals(11, database.getRiddle(180).getLevelId());
        // 181 lies past the last riddle id, so the lookup returns null.
        assertNull(database.getRiddle(181));
    }

    @Test
    public void aRecordedRewardDateIsFoundAndAnotherIsNot() {
        DatabaseManager database = DatabaseManager.getInstance(context);
        assertFalse(database.rewardExists(DateHelper.getCurrentDate()));
        database.insertReward(DateHelper.getCurrentDate());
        assertTrue(database.rewardExists(DateHelper.getCurrentDate()));
        // The date from formatDate(0) was never recorded, so it must not match.
        assertFalse(database.rewardExists(DateHelper.formatDate(0)));
    }

    @Test
    public void anUpgradeLaysTheSeededTablesAnew() throws Exception {
        RiddleDatabaseHelper helper = new RiddleDatabaseHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        // The counters are reset before onUpgrade reseeds, so the new rows get ids from 1 and
        // level 11 is found with its 2 riddles.
        setStatic(Level.class, "idCounter", 1);
        setStatic(Riddle.class, "idCounter", 1);
        helper.onUpgrade(db, 1, 2);
        Cursor levels = helper.queryLevels();
        assertEquals(11, levels.getCount());
        levels.close();
        Cursor lastLevel = helper.queryRiddlesByLevel(11);
        assertEquals(2, lastLevel.getCount());
        lastLevel.close();
        helper.close();
    }
}
