/*
 * Turns a day picked in a CalendarView into zero-padded text, writes it into the input held by the
 * DatePickerClickListener it was built with, and dismisses the picker dialog. Most modes use
 * day-month-year order and mode 1 uses year-month-day. Mode 6 also copies the text into the
 * SendMoneyActivity's transfer state as either the start or the end of a range. The listener
 * passed in must be a DatePickerClickListener, or the cast fails.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CalendarView;

import com.orderkuota.app.R;
import com.w38s.SendMoneyActivity;

public final class DateChangeListener implements CalendarView.OnDateChangeListener
{
	public final int mode;
	public final DialogInterface dialog;
	public final View.OnClickListener listener;

	public DateChangeListener(View.OnClickListener listener, DialogInterface dialogInterface, int mode)
	{
		this.mode = mode;
		this.listener = listener;
		this.dialog = dialogInterface;
	}

	@Override
	public final void onSelectedDayChange(CalendarView view, int year, int month, int day)
	{
		// Modes 0, 2, 3, 4, 5 and 7, and any unlisted value, behave the same way; only modes 1 and
		// 6 differ.
		switch(this.mode)
		{
			case 0:
				DatePickerClickListener s = (DatePickerClickListener) listener;

				String dayString = String.valueOf(day);
				// CalendarView months start at 0, so one is added to get the calendar month
				// number.
				String monthString = String.valueOf(month + 1);
				String yearString = String.valueOf(year);

				// Single digits are padded to two: day 5 with month index 2 gives '05' and '03',
				// so the text reads '05-03-' followed by the year.
				if (dayString.length() == 1)
				{
					dayString = "0" + dayString;
				}

				if (monthString.length() == 1)
				{
					monthString = "0" + monthString;
				}

				String dateText = dayString + "-" + monthString + "-" + yearString;
				s.input.setText(dateText);
				// The dialog is dismissed once the text is set, so a single tap both records the
				// date and closes the picker.
				dialog.dismiss();
			break;
			case 1:
				s = (DatePickerClickListener) listener;

				dayString = String.valueOf(day);
				monthString = String.valueOf(month + 1);
				yearString = String.valueOf(year);

				if (dayString.length() == 1)
				{
					dayString = "0" + dayString;
				}

				if (monthString.length() == 1)
				{
					monthString = "0" + monthString;
				}

				// Mode 1 reverses the order to year-month-day, so the same pick gives the year
				// followed by '-03-05'.
				dateText = yearString + "-" + monthString + "-" + dayString;
				s.input.setText(dateText);
				dialog.dismiss();
			break;
			case 2:
				s = (DatePickerClickListener) listener;

				dayString = String.valueOf(day);
				monthString = String.valueOf(month + 1);
				yearString = String.valueOf(year);

				if (dayString.length() == 1)
					dayString = "0" + dayString;

				if (monthString.length() == 1)
					monthString = "0" + monthString;

				dateText = dayString + "-" + monthString + "-" + yearString;
				s.input.setText(dateText);
				dialog.dismiss();
			break;
			case 3:
				s = (DatePickerClickListener) listener;

				dayString = String.valueOf(day);
				monthString = String.valueOf(month + 1);
				yearString = String.valueOf(year);

				if (dayString.length() == 1)
					dayString = "0" + dayString;

				if (monthString.length() == 1)
					monthString = "0" + monthString;

				dateText = dayString + "-" + monthString + "-" + yearString;
				s.input.setText(dateText);
				dialog.dismiss();
			break;
			case 4:
				s = (DatePickerClickListener) listener;

				dayString = String.valueOf(day);
				monthString = String.valueOf(month + 1);
				yearString = String.valueOf(year);

				if (dayString.length() == 1)
					dayString = "0" + dayString;

				if (monthString.length() == 1)
					monthString = "0" + monthString;

				dateText = dayString + "-" + monthString + "-" + yearString;
				s.input.setText(dateText);
				dialog.dismiss();
			break;
			case 5:
				s = (DatePickerClickListener) listener;

				dayString = String.valueOf(day);
				monthString = String.valueOf(month + 1);
				yearString = String.valueOf(year);

				if (dayString.length() == 1)
					dayString = "0" + dayString;

				if (monthString.length() == 1)
					monthString = "0" + monthString;

				dateText = dayString + "-" + monthString + "-" + yearString;
				s.input.setText(dateText);
				dialog.dismiss();
			break;
			case 6:
				s = (DatePickerClickListener) listener;
				// The cast requires the listener's host to be a SendMoneyActivity whenever mode 6
				// is used.
				SendMoneyActivity activity = (SendMoneyActivity) s.host;
				dayString = String.valueOf(day);
				monthString = String.valueOf(month + 1);
				yearString = String.valueOf(year);

				if (dayString.length() == 1)
					dayString = "0" + dayString;

				if (monthString.length() == 1)
					monthString = "0" + monthString;

				// The same day-month-year text goes to both the field and the transfer state.
				dateText = dayString + "-" + monthString + "-" + yearString;

				s.input.setText(dateText);

				// The label tells whether this picker sets the start or the end of the range
				if (s.label.equals(activity.getResources().getString(R.string.from_date)))
					activity.transferState.fromDate = dateText;
				else
					activity.transferState.toDate = dateText;

				dialog.dismiss();
			break;
			case 7:
				s = (DatePickerClickListener) listener;

				dayString = String.valueOf(day);
				monthString = String.valueOf(month + 1);
				yearString = String.valueOf(year);

				if (dayString.length() == 1)
					dayString = "0" + dayString;

				if (monthString.length() == 1)
					monthString = "0" + monthString;

				dateText = dayString + "-" + monthString + "-" + yearString;
				s.input.setText(dateText);
				dialog.dismiss();
			break;
			default:
				s = (DatePickerClickListener) listener;

				dayString = String.valueOf(day);
				monthString = String.valueOf(month + 1);
				yearString = String.valueOf(year);

				if (dayString.length() == 1)
					dayString = "0" + dayString;

				if (monthString.length() == 1)
					monthString = "0" + monthString;

				dateText = dayString + "-" + monthString + "-" + yearString;
				s.input.setText(dateText);
				dialog.dismiss();
		}
	}
}
