package com.normetec.prismandroid.vue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Dialog choosing a date and a time, opened as soon as it is built, on the given date or on now;
 * its confirmation hands the chosen moment to action().
 */
public abstract class ChoixDateHeure {

	public ChoixDateHeure(Context context) {
		// Calendar.getInstance is the current moment in the default time zone.
		this(context, Calendar.getInstance());
	}

	public ChoixDateHeure(Context context, Calendar date) {
		final DatePicker jour = new DatePicker(context);
		// Calendar months count from 0, as DatePicker's do, so no shift is needed.
		jour.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
		final TimePicker heure = new TimePicker(context);
		heure.setIs24HourView(true);
		// setHour and setMinute need API level 23 or later.
		heure.setHour(date.get(Calendar.HOUR_OF_DAY));
		heure.setMinute(date.get(Calendar.MINUTE));
		LinearLayout choix = new LinearLayout(context);
		choix.setOrientation(LinearLayout.VERTICAL);
		choix.addView(jour);
		choix.addView(heure);
		// Cancelling, or dismissing the dialog, never calls action.
		new AlertDialog.Builder(context).setView(choix)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Seconds and milliseconds are zero, and the time is in the default time
						// zone.
						action(new GregorianCalendar(jour.getYear(), jour.getMonth(), jour.getDayOfMonth(),
								heure.getHour(), heure.getMinute()));
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	public abstract void action(Calendar cal);
}
