package com.zenteza.riddlesolver.data;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.database.Cursor;

import com.zenteza.riddlesolver.model.Level;

import java.util.ArrayList;

/**
 * A raw AsyncTaskLoader, so the Object-typed callbacks cast to ArrayList<Level>. The loaded list
 * is cached for redelivery.
 */
public class LevelLoader extends AsyncTaskLoader{

    private DatabaseManager manager;
    private ArrayList<Level> levels;

    public LevelLoader(Context context){
        super(context);
        manager = DatabaseManager.getInstance(context);
    }

    @Override
    public ArrayList<Level> loadInBackground(){
        return getLevels();
    }

    @Override
    public void deliverResult(Object data){
        deliverLevels((ArrayList<Level>) data);
    }

    @Override
    public void onCanceled(Object data){
        handleCanceledLevels((ArrayList<Level>) data);
    }

    /**
     * Both steps can run: cached levels go out first, then a fresh query replaces them.
     */
    @Override
    protected void onStartLoading() {
        // If the data is already available, send it back
        if (levels != null) {
            deliverLevels(levels);
        }

        // Force an asynchronous load if something changed or no data present
        if (takeContentChanged() || levels == null) {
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
        if (levels != null) {
            releaseLevels(levels);
            levels = null;
        }
    }

    private void releaseLevels(ArrayList<Level> data){
        // A plain list holds no resources to release
    }

    public ArrayList<Level> getLevels(){
        return loadLevels();
    }

    /**
     * A result that arrives after reset is discarded. The cache is set before delivering so a
     * later start can resend it. The old list is released only after the new one is out.
     */
    public void deliverLevels(ArrayList<Level> levels){

        if(isReset()){
            releaseLevels(levels);
            return;
        }

        ArrayList<Level> oldLevels = this.levels;
        this.levels = levels;

        // If started, deliver the levels as a result immediately
        if(isStarted()) super.deliverResult(levels);

        // Release the old data if it exists and is different
        if(oldLevels != null && oldLevels != levels)
            releaseLevels(oldLevels);
    }

    public void handleCanceledLevels(ArrayList<Level> levels){
        super.onCanceled(levels);
        releaseLevels(levels);
    }

    /**
     * Columns are id, name, solved and unlocked, where 1 means true. An empty cursor gives an
     * empty list.
     */
    private ArrayList<Level> loadLevels(){

        Cursor cursor = manager.queryLevels();
        ArrayList<Level> levels = new ArrayList<>();

        int count = cursor.getCount();

        if(count != 0){

            cursor.moveToFirst();

            for(int i = 0; i < count; i++){

                int id = cursor.getInt(0);
                String name = cursor.getString(1);

                int solvedValue = cursor.getInt(2);
                boolean solved = (solvedValue == 1);

                int unlockedValue = cursor.getInt(3);
                boolean unlocked = (unlockedValue == 1);

                // Uses the id constructor, so Level's static counter is not advanced.
                Level level = new Level(id, name, solved, unlocked);
                levels.add(level);

                cursor.moveToNext();
            }
        }

        cursor.close();
        return levels;
    }
}
