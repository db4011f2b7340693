/*
 * Reformats a Material text field's digits with Indonesian thousands grouping as the user types,
 * or, in the default mode, clears the error on the surrounding TextInputLayout. Modes 0 to 5 strip
 * the text to digits, parse it as a long, write it back grouped and move the cursor to the end.
 * Modes 0, 1, 2 and 5 skip this work on an empty field, while modes 3 and 4 let the parse fail on
 * it instead. Each branch detaches the watcher before changing the field and reattaches it
 * afterwards, so its own setText does not call it again.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;


import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Objects;

public final class DigitFormatWatcher implements TextWatcher
{
	public final int mode;
	public final TextInputEditText input;

	public DigitFormatWatcher(TextInputEditText pinField, int mode)
	{
		this.mode = mode;
		input = pinField;
	}

	/**
	 * Only afterTextChanged acts; this method and beforeTextChanged are empty.
	 */
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	private final void changeStepA(int start, int before, int count, CharSequence s)
	{

	}

	private final void changeStepB(int start, int before, int count, CharSequence s)
	{

	}

	private final void changeStepC(int start, int before, int count, CharSequence s)
	{

	}

	private final void changeStepD(int start, int before, int count, CharSequence s)
	{

	}

	private final void changeStepE(int start, int before, int count, CharSequence s)
	{

	}

	private final void changeStepF(int start, int before, int count, CharSequence s)
	{

	}

	private final void changeStepG(int start, int before, int count, CharSequence s)
	{

	}

	private final void changeStepH(int start, int before, int count, CharSequence s)
	{

	}

	private final void changeStepI(int start, int before, int count, CharSequence s)
	{
		
	}

	private final void changeStepJ(int start, int before, int count, CharSequence s)
	{
		
	}

	private final void changeStepK(int start, int before, int count, CharSequence s)
	{
		
	}

	private final void changeStepL(int start, int before, int count, CharSequence s)
	{
		
	}

	private final void changeStepN(int start, int before, int count, CharSequence s)
	{
		
	}

	private final void changeStepM(int start, int before, int count, CharSequence s)
	{
		
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{

	}

	@Override
	public final void afterTextChanged(Editable editable)
	{
		switch(this.mode)
		{
			case 0:
				DecimalFormat decimalFormat;
				long amount;
				TextInputEditText input = this.input;
				input.removeTextChangedListener(this);

				// An empty field is left as it is rather than parsed, so clearing the field leaves
				// it blank.
				if (editable.length() > 0)
				{
					try
					{
						// Non-digits are removed, so '12.3456' becomes '123456'. Text with no
						// digits at all leaves an empty string, which makes parseLong throw.
						String input2 = editable.toString().replaceAll("\\D", "");
						decimalFormat = (DecimalFormat) NumberFormat.getInstance(new Locale("in", "ID"));
						// Grouping follows the in-ID locale, so 123456 formats as '123.456'. The
						// fraction part of the pattern never shows because a long is formatted.
						decimalFormat.applyPattern("#,##0.###");
						// More digits than a long can hold also throw, and the catch then leaves
						// the field's text unformatted.
						amount = Long.parseLong(input2);
						String formatted = decimalFormat.format(amount);
						input.setText(formatted);
						Editable text = input.getText();
						Objects.requireNonNull(text);
						// setText puts the cursor at the start, so it is moved to the end of the
						// new text.
						input.setSelection(text.length());
					}
					catch (NumberFormatException e)
					{}
				}
				input.addTextChangedListener(this);
			break;
			case 1:
				input = this.input;
				input.removeTextChangedListener(this);
				if (editable.length() > 0)
				{
					try
					{
						String input2 = editable.toString().replaceAll("\\D", "");
						decimalFormat = (DecimalFormat) NumberFormat.getInstance(new Locale("in", "ID"));
						decimalFormat.applyPattern("#,##0.###");
						amount = Long.parseLong(input2);
						String formatted = decimalFormat.format(amount);
						input.setText(formatted);
						Editable text = input.getText();
						Objects.requireNonNull(text);
						input.setSelection(text.length());
					}
					catch (NumberFormatException e)
					{}
				}
				input.addTextChangedListener(this);
			break;
			case 2:
				input = this.input;
				input.removeTextChangedListener(this);
				if (editable.length() > 0)
				{
					try
					{
						String input2 = editable.toString().replaceAll("\\D", "");
						decimalFormat = (DecimalFormat) NumberFormat.getInstance(new Locale("in", "ID"));
						decimalFormat.applyPattern("#,##0.###");
						amount = Long.parseLong(input2);
						String formatted = decimalFormat.format(amount);
						input.setText(formatted);
						Editable text = input.getText();
						Objects.requireNonNull(text);
						input.setSelection(text.length());
					}
					catch (NumberFormatException e){}
				}
				input.addTextChangedListener(this);
			break;
			case 3:
				input = this.input;
				input.removeTextChangedListener(this);
				// With no length check, an empty field reaches parseLong as an empty string, which
				// throws and is caught, so the result matches the guarded modes.
				try
				{
					String input2 = editable.toString().replaceAll("\\D", "");
					decimalFormat = (DecimalFormat) NumberFormat.getInstance(new Locale("in", "ID"));
					decimalFormat.applyPattern("#,##0.###");
					amount = Long.parseLong(input2);
					String formatted = decimalFormat.format(amount);
					input.setText(formatted);
					// A null check replaces requireNonNull here; either way the cursor ends up
					// after the last character.
					if (input.getText() != null)
						input.setSelection(input.getText().length());
				}
				catch (NumberFormatException e)
				{}
				input.addTextChangedListener(this);
			break;
			case 4:
				input = this.input;
				input.removeTextChangedListener(this);

				try
				{
					String input2 = editable.toString().replaceAll("\\D", "");
					decimalFormat = (DecimalFormat) NumberFormat.getInstance(new Locale("in", "ID"));
					decimalFormat.applyPattern("#,##0.###");
					amount = Long.parseLong(input2);
					String formatted = decimalFormat.format(amount);
					input.setText(formatted);
					if (input.getText() != null)
						input.setSelection(input.getText().length());
				}
				catch (NumberFormatException e)
				{}
				input.addTextChangedListener(this);
			break;
			case 5:
				input = this.input;
				input.removeTextChangedListener(this);

				if (editable.length() > 0)
				{
					try
					{
						String input2 = editable.toString().replaceAll("\\D", "");
						decimalFormat = (DecimalFormat) NumberFormat.getInstance(new Locale("in", "ID"));
						decimalFormat.applyPattern("#,##0.###");
						amount = Long.parseLong(input2);
						String formatted = decimalFormat.format(amount);
						input.setText(formatted);
						Editable text = input.getText();
						Objects.requireNonNull(text);
						input.setSelection(text.length());
					}
					catch (NumberFormatException e)
					{}
				}
				input.addTextChangedListener(this);
			break;
			default:
				input = this.input;
				input.removeTextChangedListener(this);
				((TextInputLayout) (input.getParent().getParent())).setErrorEnabled(false);
				input.addTextChangedListener(this);
		}
	}
}
