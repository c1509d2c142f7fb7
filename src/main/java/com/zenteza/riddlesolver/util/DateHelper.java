/*
 * Formats millisecond timestamps as text with SimpleDateFormat in the default locale and time
 * zone. getCurrentDate and formatDate fix the pattern to yyyy-MM-dd.
 */
package com.zenteza.riddlesolver.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateHelper
{


	public static String getCurrentDate()
	{
		return formatDate(new Date().getTime());
	}

	public static String formatDate(long dateLong)
	{
		String dateFormat = "yyyy-MM-dd";
		return formatDateWithPattern(dateLong, dateFormat);
	}

	public static String formatDateWithPattern(long dateLong, String dateFormat)
	{
		// A new formatter on each call means calls share no SimpleDateFormat state.
		SimpleDateFormat format = new SimpleDateFormat(dateFormat);
		Date aDate = new Date();
		aDate.setTime(dateLong);
		return format.format(aDate);
	}

}
