/*
 * Loads one level's riddles off the main thread through the platform AsyncTaskLoader.
 * loadInBackground reads them from the shared DatabaseManager and turns each cursor row into a
 * Riddle. The result is cached in a field. On start, the loader hands back the cached list and
 * loads again only when content changed or no list exists yet. Reset drops the cache, so the next
 * start queries the database again.
 */
package com.zenteza.riddlesolver.data;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.database.Cursor;

import com.zenteza.riddlesolver.model.Riddle;

import java.util.ArrayList;

public class RiddleLoader extends AsyncTaskLoader{

    /**
     * The level whose riddles this loader fetches; it is fixed at construction and used on every
     * load.
     */
    private int levelId;
    private DatabaseManager manager;
    /**
     * The last delivered list; null means nothing is cached yet or the loader was reset.
     */
    private ArrayList<Riddle> riddles;

    public RiddleLoader(Context context, int level){
        super(context);
        manager = DatabaseManager.getInstance(context);
        levelId = level;
    }

    @Override
    public ArrayList<Riddle> loadInBackground(){
        return getRiddles();
    }

    /**
     * The raw-typed override casts and routes every result through deliverRiddles, so the cache is
     * updated before the result is delivered.
     */
    @Override
    public void deliverResult(Object data){
        deliverRiddles((ArrayList<Riddle>) data);
    }

    @Override
    public void onCanceled(Object data){
        handleCanceledRiddles((ArrayList<Riddle>) data);
    }

    /**
     * Delivers any cached list first, so the caller sees data at once even when a fresh load
     * follows.
     */
    @Override
    protected void onStartLoading() {
        // If the data is already available, send it back
        if (riddles != null) {
            deliverRiddles(riddles);
        }

        // Force an asynchronous load if something changed or no data present
        if (takeContentChanged() || riddles == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        // Attempt to cancel the current load
        cancelLoad();
    }

    @Override
    protected void onReset() {
        // Stop the loader
        onStopLoading();

        // Release the data as non-cursor
        if (riddles != null) {
            releaseRiddles(riddles);
            riddles = null;
        }
    }

    private void releaseRiddles(ArrayList<Riddle> data){
        // A plain list holds no resources to release
    }

    public ArrayList<Riddle> getRiddles(){
        return loadRiddles(levelId);
    }

    /**
     * A result that arrives after reset is dropped. Otherwise it replaces the cache, and it is
     * passed on only while the loader is started; when stopped, it waits until the next
     * onStartLoading.
     */
    public void deliverRiddles(ArrayList<Riddle> riddles){

        if(isReset()){
            releaseRiddles(riddles);
            return;
        }

        ArrayList<Riddle> oldRiddles = this.riddles;
        this.riddles = riddles;

        // If started, deliver the riddles as a result immediately
        if(isStarted()) super.deliverResult(riddles);

        // Release the old data if it exists and is different
        if(oldRiddles != null && oldRiddles != riddles)
            releaseRiddles(oldRiddles);
    }

    public void handleCanceledRiddles(ArrayList<Riddle> riddles){
        super.onCanceled(riddles);
        releaseRiddles(riddles);
    }

    /**
     * Maps columns 0 to 5 as id, levelId, question, answer, solved and unlocked, in the order
     * given by the ordered per-level query. No matching rows give an empty list, not null.
     */
    private ArrayList<Riddle> loadRiddles(int levelId){

        Cursor cursor = manager.queryRiddles(levelId);
        ArrayList<Riddle> riddles = new ArrayList<>();

        int count = cursor.getCount();

        if(count != 0){

            cursor.moveToFirst();

            for(int i = 0; i < count; i++){

                int id = cursor.getInt(0);
                int riddleLevelId = cursor.getInt(1);
                String question = cursor.getString(2);
                String answer = cursor.getString(3);

                int solvedValue = cursor.getInt(4);
                boolean solved = (solvedValue == 1);

                int unlockedValue = cursor.getInt(5);
                boolean unlocked = (unlockedValue == 1);

                Riddle riddle = new Riddle(id, riddleLevelId, question,
                        answer, solved, unlocked);
                riddles.add(riddle);

                cursor.moveToNext();
            }
        }

        cursor.close();
        return riddles;
    }
}
