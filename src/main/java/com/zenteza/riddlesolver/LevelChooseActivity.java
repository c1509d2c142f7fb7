/*
 * Lists the levels on the first screen and opens the riddle grid for a level that is unlocked.
 * onCreate sets up a full-screen window and starts a loader. The loader's callbacks hand the
 * loaded list to showLevels, which builds the adapter and copies in each level's solved flag,
 * unlocked flag and progress from the database. onResume repeats that copy, so the marks change
 * after the player comes back from solving riddles. Row i of the list is matched to entry i of the
 * database flag lists by position alone.
 */
package com.zenteza.riddlesolver;

import android.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenteza.riddlesolver.adapter.LevelAdapter;
import com.zenteza.riddlesolver.data.DatabaseManager;
import com.zenteza.riddlesolver.data.LevelLoader;
import com.zenteza.riddlesolver.listener.IndexSelectionListener;
import com.zenteza.riddlesolver.model.Level;
import com.zenteza.riddlesolver.util.AppRater;
import com.zenteza.riddlesolver.util.Constants;

import java.util.ArrayList;

/**
 * The launcher: lists the levels, with their marks and progress, and opens an unlocked one.
 */
public class LevelChooseActivity extends AppCompatActivity implements IndexSelectionListener {

    private Context context = this;
    private RecyclerView recyclerView;
    /**
     * Starts empty, so refreshLevelStates sees zero rows until the loader delivers. showLevels
     * then replaces it with the loaded list, and the adapter shares that same list.
     */
    private ArrayList<Level> levels = new ArrayList<>();
    private LevelAdapter adapter;
    private DatabaseManager riddleDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /** Hides the title bar */
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        /** Hides the status bar window */
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The window features above must be requested before the content view is set, and the
        // findViewById calls below need the view in place.
        setContentView(R.layout.activity_level_choose);

        riddleDatabase = DatabaseManager.getInstance(context);
        TextView titleView = findViewById(R.id.tvTitle);
        titleView.setTypeface(Typeface.createFromAsset(getAssets(), Constants.fontPath));
        recyclerView = findViewById(R.id.recyclerViewLevel);

        // Loader id 1 takes no arguments. LoaderManager reuses a loader that already has this id
        // and can deliver its last result again, so showLevels may run more than once.
        getLoaderManager().initLoader(1, null, loaderCallbacks);

        AppRater.maybeShowRateDialog(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, so solved and unlocked marks set by other screens
        // show without reloading the list.
        refreshLevelStates();
    }

    /**
     * Copies the solved and unlocked flags by position, and the progress by level id, into the
     * Level objects, then redraws each row. For example, 3 of Beginner's 20 riddles solved gives a
     * progress of 15. The size check skips the whole update when the loaded list and a flag list
     * differ in length. One case is an empty list before loading against eleven flags, and
     * skipping then also leaves the still-null adapter untouched.
     */
    private void refreshLevelStates() {
        ArrayList<Boolean> solvedFlags = riddleDatabase.getAllSolvedFlags();
        ArrayList<Boolean> unlockedFlags = riddleDatabase.getAllUnlockedFlags();
        if (levels.size() == solvedFlags.size() && levels.size() == unlockedFlags.size()) {
            for (int i = 0; i < levels.size(); i++) {
                Level level = levels.get(i);
                level.setSolved(solvedFlags.get(i));
                level.setUnlocked(unlockedFlags.get(i));
                level.setProgress(riddleDatabase.getLevelProgress(level.getId()));
                adapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * The adapter gets this activity as its IndexSelectionListener, so row taps come back to
     * onIndexSelected with the row position.
     */
    public void showLevels(ArrayList<Level> levelsList) {
        levels = levelsList;
        adapter = new LevelAdapter(levels, context, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Applies the current flags at once, because onResume may already have run while the list
        // was still empty.
        refreshLevelStates();
    }

    @Override
    public void onIndexSelected(int index) {
        // The index is an adapter position, and it matches this list because the adapter was built
        // on the same list.
        Level level = levels.get(index);
        if (!level.isUnlocked()) {
            Toast.makeText(context, "This level is locked", Toast.LENGTH_SHORT).show();
            return;
        }
        // Passes the level id and name as the "levelId" and "levelName" extras that
        // RiddleChooseActivity is opened with.
        Intent intent = new Intent(this, RiddleChooseActivity.class);
        intent.putExtra("levelId", level.getId());
        intent.putExtra("levelName", level.getName());
        startActivity(intent);
    }

    /**
     * These are raw callbacks, so onLoadFinished receives a plain Object and casts it to the list
     * that LevelLoader yields.
     */
    private LoaderManager.LoaderCallbacks<ArrayList<Level>> loaderCallbacks = new LoaderManager.LoaderCallbacks() {

        @Override
        public Loader<ArrayList<Level>> onCreateLoader(int i, Bundle bundle) {
            return new LevelLoader(context);
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            showLevels((ArrayList<Level>) data);
        }

        // Nothing to release here, because the activity keeps its own reference to the list.
        @Override
        public void onLoaderReset(Loader loader) {

        }
    };
}
