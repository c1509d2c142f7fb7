/*
 * A letter tile for a riddle. It inflates layout_char_box into itself and tracks whether its
 * letter sits in an answer slot, has been removed or has been revealed. setCharUsed hides the
 * letter, shows the empty tile background and stores the slot index. clearCharUsed reverses this,
 * and markRemoved hides both the letter and the background and clears the index. Every constructor
 * runs initView, so the child views exist before any setter is called.
 */
package com.zenteza.riddlesolver.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenteza.riddlesolver.R;
import com.zenteza.riddlesolver.util.Constants;

public class CharBoxLayout extends RelativeLayout
{
	private Typeface typeface;
	private TextView textView;
	private ImageView bgImage;

	private boolean removed = false;
	private boolean fixedAns = false;
	/**
	 * -1 means the tile is in no answer slot; clearCharUsed and markRemoved reset it to this.
	 */
	private int answerBoxIndex = -1;

	private Context context;


	public CharBoxLayout(Context context)
	{
		super(context);
		this.context = context;
		initView(context);
	}

	public CharBoxLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		initView(context);
	}

	public CharBoxLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
		initView(context);
	}

	@TargetApi(21)
	public CharBoxLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
		this.context = context;
		initView(context);
	}
	
	public void initView(Context context)
	{
		// Passing this as the root attaches the inflated children straight to this view, so the
		// lookups below find them.
		View myView = LayoutInflater.from(context).inflate(R.layout.layout_char_box, this);

		// load font for rendering text
		typeface = Typeface.createFromAsset(context.getAssets(), Constants.fontPath);

		textView = myView.findViewById(R.id.tvText);
		bgImage = myView.findViewById(R.id.ivBg);
		textView.setTypeface(typeface);
	}

	public boolean isRevealed()
	{
		return fixedAns;
	}

	public boolean isRemoved()
	{
		return removed;
	}

	public void markRemoved()
	{
		setTextVisible(false);
		bgImage.setVisibility(View.INVISIBLE);
		answerBoxIndex = -1;
		removed = true;
	}

	/**
	 * Sets only the flag and a green text color; visibility and answerBoxIndex are left as they
	 * are.
	 */
	public void markRevealed()
	{
		setIsFixedAns(true);
		textView.setTextColor(Color.parseColor("#00FF00"));
	}

	public void clearCharUsed()
	{
		setTextVisible(true);
		bgImage.setImageResource(R.drawable.gradient_tile_bg);
		answerBoxIndex = -1;
	}

	/**
	 * Unlike setCharUsed and clearCharUsed, hideText and showText leave answerBoxIndex unchanged.
	 */
	public void hideText()
	{
		setTextVisible(false);
		bgImage.setImageResource(R.drawable.char_box_empty_ans_rounded_corners);
	}

	public void showText()
	{
		setTextVisible(true);
		bgImage.setImageResource(R.drawable.gradient_tile_bg);
	}

	public int getAnswerBoxIndex()
	{
		return answerBoxIndex;
	}

	public String getText()
	{
		return textView.getText().toString();
	}

	/**
	 * A letter hidden with GONE by setTextVisible(false) counts as not visible.
	 */
	public boolean getTextVisible()
	{
		return textView.getVisibility() == View.VISIBLE;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setAnswerBoxIndex(int n)
	{
		answerBoxIndex = n;
	}

	public void setCharUsed(int answerBoxIndex)
	{
		setTextVisible(false);
		bgImage.setImageResource(R.drawable.gradient_tile_empty);
		this.answerBoxIndex = answerBoxIndex;
	}

	public void setIsFixedAns(boolean b)
	{
		fixedAns = b;
	}

	public void setIsRemoved(boolean b)
	{
		removed = b;
	}

	/**
	 * Setting a letter also makes it visible, undoing any earlier hide.
	 */
	public void setText(String charTile)
	{
		setTextVisible(true);
		textView.setText(charTile);
	}
	
	public void setTextVisible(boolean visible)
	{
		// GONE rather than INVISIBLE, so the hidden text takes no layout space.
		textView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
