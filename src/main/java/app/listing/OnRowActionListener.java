/*
 * Row callbacks for detail, cancel and remove, each taking only a position; ActionClickListener
 * picks one by action code.
 */
package app.listing;

public interface OnRowActionListener {
   void onDetail(int position);

   void onCancel(int position);

   void onRemove(int position);
}
