/*
 * Shows the game's levels as RecyclerView rows: a name in the custom font, a solved icon, a lock
 * icon and a progress bar. RecyclerView calls onCreateViewHolder, which inflates the row layout
 * and gives each holder the adapter's listener. It then calls onBindViewHolder, which fills that
 * row from the Level at the same index. A click on a row is reported to the listener as that row's
 * adapter position. The caller therefore reads the chosen Level from the same list it passed to
 * the constructor.
 */
package com.zenteza.riddlesolver.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenteza.riddlesolver.R;
import com.zenteza.riddlesolver.listener.IndexSelectionListener;
import com.zenteza.riddlesolver.model.Level;
import com.zenteza.riddlesolver.util.Constants;

import java.util.ArrayList;

public class LevelAdapter extends RecyclerView.Adapter<LevelAdapter.LevelViewHolder>{

    /**
     * The list is kept by reference and not copied, so changes the caller makes to it appear only
     * after the adapter is notified.
     */
    private ArrayList<Level> levels;
    public Context context;
    public IndexSelectionListener listener;

    public LevelAdapter(ArrayList<Level> levels, Context context, IndexSelectionListener listener){
        this.levels = levels;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public LevelViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        return createLevelViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(LevelViewHolder holder, int position){
        bindLevel(holder, position);
    }

    @Override
    public int getItemCount(){
        return levels.size();
    }

    /**
     * Each visual state comes straight from the Level at position. A locked level shows the lock
     * icon, and a solved one shows the tick, so a row may show both. INVISIBLE, unlike GONE, keeps
     * each hidden icon's space so the row layout does not shift.
     */
    public void bindLevel(LevelViewHolder lvh, int position){
        boolean isUnlocked = levels.get(position).isUnlocked();
        lvh.nameText.setText(levels.get(position).getName());

        int solvedVisibility = (levels.get(position).isSolved() ?
                View.VISIBLE : View.INVISIBLE);
        lvh.solvedIcon.setVisibility(solvedVisibility);

        int lockedVisibility = (isUnlocked ? View.INVISIBLE : View.VISIBLE);
        lvh.lockedIcon.setVisibility(lockedVisibility);

        // The typeface is created from assets again on every bind, not cached, so scrolling
        // repeats this work for each row.
        Typeface customFont = Typeface
                .createFromAsset(context.getAssets(), Constants.fontPath);
        lvh.nameText.setTypeface(customFont);

        // The bar shows Level.getProgress, which stays 0 unless the caller has set it with
        // setProgress before binding.
        lvh.progressBar.setProgress(levels.get(position).getProgress());
    }

    public LevelViewHolder createLevelViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext())
                                  .inflate(R.layout.list_item_level, parent, false);
        return new LevelViewHolder(view, listener);
    }

    /**
     * Holds the row's views, which are looked up once per inflated row and reused when
     * RecyclerView rebinds the row to another position.
     */
    public static class LevelViewHolder extends RecyclerView.ViewHolder
    implements View.OnClickListener{

        public TextView nameText;
        public ImageView solvedIcon, lockedIcon;
        public RelativeLayout container;
        public ProgressBar progressBar;
        public Context context;
        public IndexSelectionListener listener;

        public LevelViewHolder(View itemView, IndexSelectionListener listener){

            super(itemView);

            context = itemView.getContext();
            this.listener = listener;

            container = itemView.findViewById(R.id.relativeLayout);
            progressBar = itemView.findViewById(R.id.progressBar);
            nameText = itemView.findViewById(R.id.tvLevelName);
            solvedIcon = itemView.findViewById(R.id.ivIsSolved);
            lockedIcon = itemView.findViewById(R.id.ivLocked);

            // Only the container reacts to clicks, which is why onClick compares against its id.
            container.setOnClickListener(this);
        }

        @Override
        public void onClick(View view){
            // getAdapterPosition returns NO_POSITION while a row is being removed or the data has
            // changed but the layout has not yet been redone; this check keeps that -1 away from
            // the listener.
            if(view.getId() == container.getId()
            && getAdapterPosition() != RecyclerView.NO_POSITION)
                listener.onIndexSelected(getAdapterPosition());
        }
    }
}
