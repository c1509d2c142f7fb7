/*
 * Gives the app one shared access point to the riddle database and wraps a RiddleDatabaseHelper.
 * Query methods return raw Cursors that the caller must close. The get... and count methods read
 * those cursors themselves, close them, and return flags, counts, progress or a Riddle. Update
 * methods open the writable database and pass column values to the helper. Each Boolean is stored
 * as a column value, and a read value counts as true only when it equals 1.
 */
package com.zenteza.riddlesolver.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenteza.riddlesolver.model.Riddle;

import java.util.ArrayList;

public class DatabaseManager{
    /**
     * The single instance, created lazily on the first getInstance call and then shared by every
     * caller.
     */
    private static DatabaseManager manager;
    private RiddleDatabaseHelper helper;

    private DatabaseManager(Context context){
        helper = new RiddleDatabaseHelper(context);
    }

    /**
     * Synchronized so two threads cannot both see null and create two managers. The application
     * context is kept instead of the caller's context, so the instance does not hold on to an
     * Activity.
     */
    public static synchronized DatabaseManager getInstance(Context context){
        if(manager == null)
            manager = new DatabaseManager(context.getApplicationContext());

        return manager;
    }

    public Cursor queryLevels(){
        return helper.queryLevels();
    }

    public Cursor queryRiddles(int levelId){
        return helper.queryRiddlesByLevelOrdered(levelId);
    }

    public Cursor queryRewardByDate(String rewardDate){
        return helper.queryRewardByDate(rewardDate);
    }

    /**
     * Writes only the isSolved column of the level row with this id and returns whatever Long the
     * helper reports for the update.
     */
    public Long updateLevelSolved(int id, boolean isSolved){
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues cv = new ContentValues();

        cv.put("isSolved", isSolved);

        return helper.updateLevel(db, id, cv);
    }

    public Cursor queryAllSolvedFlags(){
        return helper.queryLevelSolved();
    }

    public Cursor querySolvedRiddles(int levelId){
        return helper.querySolvedRiddles(levelId);
    }

    public Long updateLevelUnlocked(int id, boolean isUnlocked){
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues cv = new ContentValues();

        cv.put("isUnlocked", isUnlocked);

        return helper.updateLevel(db, id, cv);
    }

    /**
     * True when any reward row has this date.
     */
    public boolean rewardExists(String rewardDate){
        // The cursor is closed before returning, so callers only get the Boolean and have nothing
        // to release.
        Cursor cursor = queryRewardByDate(rewardDate);
        boolean exists = cursor.getCount() != 0;
        cursor.close();
        return exists;
    }

    public Cursor queryAllUnlockedFlags(){
        return helper.queryLevelUnlocked();
    }

    public Cursor queryAllRiddles(int levelId){
        return helper.queryRiddlesByLevel(levelId);
    }

    public Long updateRiddleSolved(int id, boolean isSolved){
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues cv = new ContentValues();

        cv.put("isSolved", isSolved);

        return helper.updateRiddle(db, id, cv);
    }

    public Long insertReward(String rewardDate){
        SQLiteDatabase db = helper.getWritableDatabase();

        return helper.insertReward(db, rewardDate);
    }

    public Cursor queryRiddleSolvedFlags(int levelId){
        return helper.queryRiddleSolvedByLevel(levelId);
    }

    /**
     * Reads column 0 of each row, in the order the helper's query returns them. A value of 1
     * becomes true and any other value becomes false. An empty result gives an empty list.
     */
    public ArrayList<Boolean> getAllSolvedFlags(){

        Cursor cursor = this.queryAllSolvedFlags();
        ArrayList<Boolean> solvedFlags = new ArrayList<>();

        int count = cursor.getCount();

        if(count != 0){

            cursor.moveToFirst();

            for(int i = 0; i < count; i++){

                int solved = cursor.getInt(0);

                solvedFlags.add(solved == 1);
                cursor.moveToNext();
            }
        }

        cursor.close();
        return solvedFlags;
    }

    public ArrayList<Boolean> getAllUnlockedFlags(){

        Cursor cursor = this.queryAllUnlockedFlags();
        ArrayList<Boolean> unlockedFlags = new ArrayList<>();

        int count = cursor.getCount();

        if(count != 0){

            cursor.moveToFirst();

            for(int i = 0; i < count; i++){

                int unlocked = cursor.getInt(0);

                unlockedFlags.add(unlocked == 1);
                cursor.moveToNext();
            }
        }

        cursor.close();
        return unlockedFlags;
    }

    /**
     * A level counts as solved only when every riddle flag is true. A level with no riddles gives
     * an empty list, so the loop never runs and the method returns true.
     */
    public boolean isLevelSolved(int levelId){
        ArrayList<Boolean> riddleFlags = getRiddleSolvedFlags(levelId);

        for(int i = 0; i < riddleFlags.size(); i++)
            if(riddleFlags.get(i) == false) return false;

        return true;
    }

    /**
     * Multiplying before dividing keeps the percentage. With 3 of 8 solved this gives 300 / 8 =
     * 37, while 3 / 8 * 100 would give 0. Integer division rounds down. A level with no riddles
     * gives 0.
     */
    public int getLevelProgress(int levelId){
        int totalRiddles = getRiddleCount(levelId);
        int solvedRiddles = getSolvedRiddleCount(levelId);

        if(totalRiddles == 0) return 0;

        return (100 * solvedRiddles / totalRiddles);
    }

    /**
     * Counts the rows in the solved-riddles query. Both this and getRiddleCount close their
     * cursors before returning the number.
     */
    public int getSolvedRiddleCount(int levelId){
        Cursor cursor = querySolvedRiddles(levelId);
        int count = cursor.getCount();
        cursor.close();

        return count;
    }

    public int getRiddleCount(int levelId){
        Cursor cursor = queryAllRiddles(levelId);
        int count = cursor.getCount();
        cursor.close();

        return count;
    }

    public Cursor queryRiddle(int riddleId){
        return helper.queryRiddleById(riddleId);
    }

    /**
     * Maps columns 1 to 5 as levelId, question, answer, solved and unlocked. The id comes from the
     * argument instead of the cursor. Returns null when no row matches, so callers must check for
     * it.
     */
    public Riddle getRiddle(int riddleId){
        Cursor cursor = this.queryRiddle(riddleId);
        Riddle riddle;

        if(cursor.getCount() != 0){

            cursor.moveToFirst();

            int id = riddleId;
            int levelId = cursor.getInt(1);
            String question = cursor.getString(2);
            String answer = cursor.getString(3);
            int solvedValue = cursor.getInt(4);
            boolean solved = (solvedValue == 1);
            int unlockedValue = cursor.getInt(5);
            boolean unlocked = (unlockedValue == 1);

            riddle = new Riddle(id, levelId, question,
                                answer, solved, unlocked);
        }
        else riddle = null;

        cursor.close();

        return riddle;
    }

    /**
     * Same row walk as getAllSolvedFlags, limited to one level's riddles. For flags 1, 1, 0 it
     * returns true, true, false, which makes isLevelSolved return false.
     */
    public ArrayList<Boolean> getRiddleSolvedFlags(int levelId){

        Cursor cursor = this.queryRiddleSolvedFlags(levelId);
        ArrayList<Boolean> solvedFlags = new ArrayList<>();

        int count = cursor.getCount();

        if(count != 0){

            cursor.moveToFirst();

            for(int i = 0; i < count; i++){

                int solved = cursor.getInt(0);

                solvedFlags.add(solved == 1);
                cursor.moveToNext();
            }
        }

        cursor.close();
        return solvedFlags;
    }
}
