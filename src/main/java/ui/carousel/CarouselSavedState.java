/*
 * Carries a carousel view's page index, page count and item count through a Parcel so they survive
 * state saving and restoring.
 */
package ui.carousel;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import app.callbacks2.CreatorFactory;

public final class CarouselSavedState extends View.BaseSavedState {
    public int pageIndex;
    public int pageCount;
    public int itemCount;

    public CarouselSavedState(Parcelable superState) {
        super(superState);
    }

    /**
     * Reads the three ints after the superclass state, in the same order writeToParcel writes
     * them. Changing one order without the other swaps the values.
     */
    public CarouselSavedState(Parcel in) {
        super(in);
        pageIndex = in.readInt();
        pageCount = in.readInt();
        itemCount = in.readInt();
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(pageIndex);
        dest.writeInt(pageCount);
        dest.writeInt(itemCount);
    }

    public static final Parcelable.Creator<CarouselSavedState> CREATOR
        = new CreatorFactory(25);
}
