/*
 * Callback contract with a single no-argument notification method, onDismiss.
 */
package app.listing;

public interface Dismissible {

  void onDismiss();

}
