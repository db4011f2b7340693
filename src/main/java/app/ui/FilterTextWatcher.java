/*
 * Filters a ContactAdapter's contacts by the text typed into a search field. After every edit, it
 * passes the field's whole current text to a new ContactFilter built with the adapter and the
 * value 3.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import app.filter.ContactFilter;
import app.listing.ContactAdapter;

public final class FilterTextWatcher implements TextWatcher
{
	public final int mode;
	/**
	 * This is the adapter that every new ContactFilter is built around.
	 */
	public final ContactAdapter owner;

	public FilterTextWatcher(ContactAdapter owner, int mode)
	{
		this.mode = mode;
		this.owner = owner;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	private final void filterStepA(int start, int before, int count, CharSequence s)
	{

	}

	private final void filterStepB(int start, int before, int count, CharSequence s)
	{
		
	}

	private final void filterStepC(int start, int before, int count, CharSequence s)
	{
		
	}

	private final void filterStepD(int start, int before, int count, CharSequence s)
	{

	}

	private final void filterStepE(int start, int before, int count, CharSequence s)
	{
		
	}

	private final void filterStepF(int start, int before, int count, CharSequence s)
	{
		
	}

	private final void filterStepG(int start, int before, int count, CharSequence s)
	{
		
	}

	private final void filterStepH(int start, int before, int count, CharSequence s)
	{
		
	}

	private final void filterStepI(int start, int before, int count, CharSequence s)
	{

	}

	private final void filterStepJ(int start, int before, int count, CharSequence s)
	{
		
	}

	private final void filterStepK(int start, int before, int count, CharSequence s)
	{
		
	}

	private final void filterStepL(int start, int before, int count, CharSequence s)
	{

	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{

	}

	@Override
	public final void afterTextChanged(Editable editable)
	{
        // Every mode, including unlisted ones, runs the same call, so the mode value does not
        // change the behaviour.
        switch(this.mode)
        {
            case 0:
                ContactAdapter owner = this.owner;
                // A new ContactFilter is built on each edit, so no filter object is reused between
                // keystrokes, and it always receives the full text rather than only the changed
                // part.
                new ContactFilter(owner, 3).filter(editable.toString());
            break;
            case 1:
                owner = this.owner;
                new ContactFilter(owner, 3).filter(editable.toString());
            break;
            case 2:
                owner = this.owner;
                new ContactFilter(owner, 3).filter(editable.toString());
            break;
            case 3:
                owner = this.owner;
                new ContactFilter(owner, 3).filter(editable.toString());
            break;
            case 4:
                owner = this.owner;
                new ContactFilter(owner, 3).filter(editable.toString());
            break;
            default:
                owner = this.owner;
                new ContactFilter(owner, 3).filter(editable.toString());
        }
	}
}
