package app.bluetooth;

/**
 * Receives item clicks, with their position, and selection events from a d6.i_2.
 */
public interface ItemCallback {

    void onItemClicked(d6.i_2 dialog, int position);

    void onItemSelected(d6.i_2 dialog);
}
