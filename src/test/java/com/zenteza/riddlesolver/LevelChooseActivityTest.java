package com.zenteza.riddlesolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

public class LevelChooseActivityTest extends AppTestBase {

    private LevelChooseActivity launch() throws Exception {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return (LevelChooseActivity) start(Class.forName(intent.getComponent().getClassName())
                .asSubclass(LevelChooseActivity.class), intent);
    }

    /** Also the README's start command: prints what the first screen shows. */
    @Test
    public void freshInstallListsElevenLevelsWithOnlyBeginnerUnlocked() throws Exception {
        LevelChooseActivity activity = launch();
        RecyclerView levels = activity.findViewById(R.id.recyclerViewLevel);
        System.out.println(((TextView) activity.findViewById(R.id.tvTitle)).getText());
        assertEquals(11, levels.getAdapter().getItemCount());
        String[] names = {"Beginner", "Student", "Junior", "Learner", "Teacher", "Mentor", "Master",
                "Expert", "Scientist", "Prophet", "Omniscient"};
        for (int i = 0; i < names.length; i++) {
            View row = row(levels, i);
            boolean locked = row.findViewById(R.id.ivLocked).getVisibility() == View.VISIBLE;
            boolean solved = row.findViewById(R.id.ivIsSolved).getVisibility() == View.VISIBLE;
            int progress = ((ProgressBar) row.findViewById(R.id.progressBar)).getProgress();
            String name = ((TextView) row.findViewById(R.id.tvLevelName)).getText().toString();
            System.out.println(name + (locked ? "  [locked]" : "") + (solved ? "  [solved]" : "") + "  " + progress + "%");
            assertEquals(names[i], name);
            assertEquals(i != 0, locked);
            assertEquals(false, solved);
            assertEquals(0, progress);
        }
    }
}
