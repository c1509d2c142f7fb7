/*
 * Shows a level's riddles as RecyclerView rows, each with the riddle's id as its cover label and a
 * solved icon. onCreateViewHolder inflates the riddle row and gives it the shared listener.
 * onBindViewHolder fills the row from the Riddle at the same index and starts a grow animation
 * that is delayed by the row's position. Clicks on a row's container reach the listener as that
 * row's adapter position.
 */
package com.zenteza.riddlesolver.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenteza.riddlesolver.R;
import com.zenteza.riddlesolver.listener.IndexSelectionListener;
import com.zenteza.riddlesolver.model.Riddle;
import com.zenteza.riddlesolver.util.Constants;

import java.util.ArrayList;

public class RiddleAdapter extends RecyclerView.Adapter<RiddleAdapter.RiddleViewHolder>{

    private ArrayList<Riddle> riddles;
    public Context context;
    public IndexSelectionListener listener;

    public RiddleAdapter(ArrayList<Riddle> riddles, Context context,
                         IndexSelectionListener listener){
        this.riddles = riddles;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public RiddleViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        return createRiddleViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RiddleViewHolder holder, int position){
        bindRiddle(holder, position);
    }

    @Override
    public int getItemCount(){
        return riddles.size();
    }

    public void bindRiddle(RiddleViewHolder rvh, int position){
        // Appending "" turns the id into a String. setText(int) would treat a bare int as a string
        // resource id and fail to find it.
        rvh.coverText.setText(riddles.get(position).getId() + "");

        int solvedVisibility = (riddles.get(position).isSolved() ?
                                View.VISIBLE : View.INVISIBLE);
        rvh.solvedIcon.setVisibility(solvedVisibility);

        // Uses the alternate font path, so riddle labels differ from level names. As with levels,
        // the typeface is rebuilt on every bind.
        Typeface customFont = Typeface
                .createFromAsset(context.getAssets(), Constants.altFontPath);
        rvh.coverText.setTypeface(customFont);

        // A fresh animation is loaded and started on every bind, so it also plays when scrolling
        // rebinds a row. The delay grows by 30 ms per position: position 0 starts at once, while
        // position 10 waits 300 ms, which makes the rows appear one after another.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.grow);
        animation.setStartOffset(30*position);
        rvh.container.startAnimation(animation);
    }

    public RiddleViewHolder createRiddleViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext())
                                  .inflate(R.layout.list_item_riddle, parent, false);
        return new RiddleViewHolder(view, listener);
    }

    public static class RiddleViewHolder extends RecyclerView.ViewHolder
    implements View.OnClickListener{

        public TextView coverText;
        public ImageView solvedIcon;
        public RelativeLayout container;
        public Context context;
        public IndexSelectionListener listener;

        public RiddleViewHolder(View itemView, IndexSelectionListener listener){

            super(itemView);

            context = itemView.getContext();
            this.listener = listener;

            container = itemView.findViewById(R.id.relativeLayout);
            coverText = itemView.findViewById(R.id.tvRiddleCover);
            solvedIcon = itemView.findViewById(R.id.ivIsSolved);

            container.setOnClickListener(this);
        }

        @Override
        public void onClick(View view){
            // Skips clicks that arrive while the row has no adapter position, so the listener
            // never receives -1.
            if(view.getId() == container.getId()
            && getAdapterPosition() != RecyclerView.NO_POSITION)
                listener.onIndexSelected(getAdapterPosition());
        }
    }
}
