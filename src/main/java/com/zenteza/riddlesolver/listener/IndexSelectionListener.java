package com.zenteza.riddlesolver.listener;

/**
 * Callback that receives a selected index.
 */
public interface IndexSelectionListener
{
	/**
	 * Receives the index of the item the user selected.
	 */
	public void onIndexSelected(int selectedIndex);
}
