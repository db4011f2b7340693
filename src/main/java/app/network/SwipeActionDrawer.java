/*
 * Paints the background colour and icon behind a RecyclerView row while it is being swiped. The
 * caller fills the public fields (canvas, offset, direction, holder, colours, icon resources,
 * margin, context) and then calls draw. Only direction 1 draws anything. A positive offset fills
 * the uncovered strip on the left with leftColor and places leftIcon near the left edge; a
 * negative offset does the same on the right with rightColor and rightIcon. A zero colour or icon
 * id skips that part, and any exception while drawing is printed instead of thrown.
 */
package app.network;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

public final class SwipeActionDrawer {
    public Canvas canvas;
    public float  swipeOffset;
    public int    swipeDirection;
    public RecyclerView.ViewHolder viewHolder;
    public int    leftColor;
    public int    rightColor;
    public int    leftIcon;
    public int    rightIcon;
    public int    iconMargin;
    
    public Context context;

    public final void draw() {
        final Context context = this.context;
        final Canvas canvas = this.canvas;
        final int margin = this.iconMargin;
        final float offsetX = this.swipeOffset;
        final RecyclerView.ViewHolder holder = this.viewHolder;

        try {
            if (this.swipeDirection == 0x00000001) {
                if(offsetX > 0.0f) {
                    if(this.leftColor != 0) {
                        final ColorDrawable background = new ColorDrawable(this.leftColor);
                        // The strip runs from the row's left edge to the swipe distance. With left
                        // 0 and offset 120.6, it fills x 0 to 120, because the cast truncates.
                        background.setBounds(holder.itemView.getLeft(),
                                holder.itemView.getTop(),
                                holder.itemView.getLeft()+((int) offsetX),
                                holder.itemView.getBottom());
                        background.draw(canvas);
                    }

                    // The icon appears only once the swipe is wider than the margin. Its left
                    // bound is the margin itself, and it is centred vertically: a row from 100 to
                    // 300 with a 48-pixel icon gives iconCenter 24, top 100 + (100 - 24) = 176 and
                    // bottom 224.
                    if (this.leftIcon != 0 &&
                            offsetX > margin) {
                        final Drawable deleteIcon = ContextCompat.getDrawable(context, this.leftIcon);
                        final int iconCenter = deleteIcon.getIntrinsicHeight() / 2;

                        deleteIcon.setBounds(
                               margin,
                               holder.itemView.getTop() + ((holder.itemView.getBottom() - holder.itemView.getTop()) / 2 - iconCenter),
                               margin + deleteIcon.getIntrinsicWidth(),
                               deleteIcon.getIntrinsicHeight() + (holder.itemView.getTop() + ((holder.itemView.getBottom() - holder.itemView.getTop()) /
                                       2 - iconCenter))
                        );
                        deleteIcon.draw(canvas);
                    }
                } else
                if(offsetX < 0.0f) {
                    if(this.rightColor != 0) {
                        final ColorDrawable background = new ColorDrawable(this.rightColor);
                         // The offset is negative here, so right plus offset lies left of the
                         // right edge; with right 1080 and offset -200, the strip fills 880 to
                         // 1080.
                         background.setBounds(
                                holder.itemView.getRight() + (int) offsetX,
                                holder.itemView.getTop(),
                                holder.itemView.getRight(),
                                holder.itemView.getBottom()
                        );
                         background.draw(canvas);
                     }

                     // The icon's width is taken as twice iconCenter, which is its height rounded
                     // down to even, so it is drawn square and ends margin pixels from the row's
                     // right edge.
                     if (this.rightIcon != 0 &&
                            offsetX < -margin) {
                         final Drawable archiveIcon = ContextCompat.getDrawable(context, this.rightIcon);
                         final int iconCenter = archiveIcon.getIntrinsicHeight() / 2;

                         archiveIcon.setBounds(
                                 holder.itemView.getRight() - margin - 2 * iconCenter,
                                 holder.itemView.getTop() + ((holder.itemView.getBottom() - holder.itemView.getTop()) / 2 - iconCenter),
                                 holder.itemView.getRight() - margin,
                                 archiveIcon.getIntrinsicHeight() + (holder.itemView.getTop() + ((holder.itemView.getBottom() - holder.itemView.getTop()) /
                                        2 - iconCenter))
                         );
                         archiveIcon.draw(canvas);
                     }
                }
            }
        }
        catch (final Exception e) {
            // An exception here, for example from a null drawable returned by getDrawable, is
            // printed, and the frame is drawn without the decoration.
            e.printStackTrace();
        }
    }
}
