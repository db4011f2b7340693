/*
 * Holds the shared, copyable state behind a container drawable: its child drawables, a state set
 * for each child, the id-to-index and transition maps, and cached results such as combined size,
 * padding and opacity. A child is either a live Drawable or a pending ConstantState, which
 * getChild or createAllFutures turns into a mutated drawable when it is first needed. addChild
 * appends a child and clears every cached check, computeConstantSize fills the size cache, and the
 * copy constructor carries settings over from another state. newDrawable hands this same state to
 * a fresh ContainerDrawable, so all drawables made from one state share it.
 */
package app.drawable;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.SparseArray;
import android.util.StateSet;

import app.collections.IntIdMap;
import app.collections.Sentinels;
import app.collections.SparseArrayCompat;
import app.util.ContainerHelpers;

public final class DrawableContainerState extends Drawable.ConstantState {
    public boolean mVariablePadding;
    public boolean mConstantSize;
    public boolean mDither;
    public int mEnterFadeDuration;
    public int mExitFadeDuration;
    /**
     * Set as the callback of every child added or created here, so children report invalidation to
     * it.
     */
    public final DrawableContainer mContainer;
    public Resources mSourceRes;
    /**
     * Screen density in dpi; it decides whether cached padding and size may be copied from another
     * state.
     */
    public int density;
    public int mChangingConfigurations;
    public int mChildrenChangingConfigurations;
    public boolean mCheckedConstantState;
    public boolean mCanConstantState;
    public int mLayoutDirection;
    public boolean mAutoMirrored;
    public ColorFilter colorFilter;
    public boolean mHasColorFilter;
    public ColorStateList mTint;
    public PorterDuff.Mode mTintMode;
    public boolean mHasTint;
    public boolean mHasTintMode;
    /**
     * The cached padding and sizes are valid only while mPaddingChecked or mCheckedConstantSize is
     * true; addChild clears both flags.
     */
    public Rect mConstantPadding;
    public boolean mPaddingChecked;
    public int mConstantWidth;
    public int mConstantHeight;
    public int mConstantMinimumWidth;
    public int mConstantMinimumHeight;
    public boolean mCheckedConstantSize;
    public int mOpacity;
    public boolean mCheckedOpacity;
    public boolean mCheckedStateful;
    /**
     * Capacity grows in steps of 10 and only the first mNumChildren slots are in use. A null slot
     * below that count may still have a pending entry in mDrawableFutures.
     */
    public Drawable[] mChildren;
    public int mNumChildren;
    /**
     * Maps a child index to a ConstantState that has not yet been turned into a drawable; it is
     * set to null once emptied.
     */
    public SparseArray mDrawableFutures;
    /**
     * Parallel to mChildren: entry i is the state set that selects child i, and addChild grows
     * both arrays together.
     */
    public int[][] mStateSets;
    public IntIdMap mTransitions;
    public SparseArrayCompat mStateSetIndi;

    /**
     * Copies settings from state when one is given. Non-null resources override both the source
     * resources and the density taken from state.
     */
    public DrawableContainerState(DrawableContainerState state, ContainerDrawable owner, Resources resources) {
        int index = 0;
        mVariablePadding = false;
        mConstantSize = false;
        mDither = true;
        mEnterFadeDuration = 0;
        mExitFadeDuration = 0;
        mContainer = owner;
        mSourceRes = resources != null ? resources : state != null ? state.mSourceRes : null;
        int density;
        if (state != null) {
            density = state.density;
        } else {
            density = 0;
        }
        int stateCount = DrawableContainer.stateCount;
        if (resources != null) {
            density = resources.getDisplayMetrics().densityDpi;
        }
        // A density of 0, which happens with no resources and no prior state, falls back to 160.
        if (density == 0) {
            density = 160;
        }
        this.density = density;
        if (state != null) {
            mChangingConfigurations = state.mChangingConfigurations;
            mChildrenChangingConfigurations = state.mChildrenChangingConfigurations;
            // A state built by copying is marked as able to produce a constant state without
            // checking again.
            mCheckedConstantState = true;
            mCanConstantState = true;
            mVariablePadding = state.mVariablePadding;
            mConstantSize = state.mConstantSize;
            mDither = state.mDither;
            mLayoutDirection = state.mLayoutDirection;
            mEnterFadeDuration = state.mEnterFadeDuration;
            mExitFadeDuration = state.mExitFadeDuration;
            mAutoMirrored = state.mAutoMirrored;
            colorFilter = state.colorFilter;
            mHasColorFilter = state.mHasColorFilter;
            mTint = state.mTint;
            mTintMode = state.mTintMode;
            mHasTint = state.mHasTint;
            mHasTintMode = state.mHasTintMode;
            // Padding and size are in pixels, so they are reused only at the same density; for
            // example, a 320 dpi state copied with 480 dpi resources leaves both unchecked.
            if (state.density == density) {
                if (state.mPaddingChecked) {
                    mConstantPadding = state.mConstantPadding != null ? new Rect(state.mConstantPadding) : null;
                    mPaddingChecked = true;
                }
                if (state.mCheckedConstantSize) {
                    mConstantWidth = state.mConstantWidth;
                    mConstantHeight = state.mConstantHeight;
                    mConstantMinimumWidth = state.mConstantMinimumWidth;
                    mConstantMinimumHeight = state.mConstantMinimumHeight;
                    mCheckedConstantSize = true;
                }
            }
            if (state.mCheckedOpacity) {
                mOpacity = state.mOpacity;
                mCheckedOpacity = true;
            }
            if (state.mCheckedStateful) {
                mCheckedStateful = true;
            }
            Drawable[] children = state.mChildren;
            mChildren = new Drawable[children.length];
            mNumChildren = state.mNumChildren;
            SparseArray futures = state.mDrawableFutures;
            if (futures != null) {
                mDrawableFutures = futures.clone();
            } else {
                mDrawableFutures = new SparseArray<>(mNumChildren);
            }
            int count = mNumChildren;
            for (; index < count; index++) {
                Drawable drawable = children[index];
                if (drawable != null) {
                    // A child that has a ConstantState is deferred as a future, so this copy later
                    // builds its own instance; any other child is shared as the same object.
                    Drawable.ConstantState constantState = drawable.getConstantState();
                    if (constantState != null) {
                        mDrawableFutures.put(index, constantState);
                    } else {
                        mChildren[index] = children[index];
                    }
                }
            }
        } else {
            mChildren = new Drawable[10];
            mNumChildren = 0;
        }
        // The state sets and both maps are shared by reference with the source state, so changes
        // made through either state show up in both.
        if (state != null) {
            mStateSets = state.mStateSets;
        } else {
            mStateSets = new int[mChildren.length][];
        }
        if (state != null) {
            mTransitions = state.mTransitions;
            mStateSetIndi = state.mStateSetIndi;
            return;
        }
        mTransitions = new IntIdMap();
        mStateSetIndi = new SparseArrayCompat();
    }

    /**
     * Appends drawable and returns its index; the drawable is mutated, hidden and attached to the
     * container before it is stored.
     */
    public final int addChild(Drawable drawable) {
        int pos = mNumChildren;
        // Full arrays grow by 10: adding an 11th child to a 10-slot state makes both arrays 20
        // long.
        if (pos >= mChildren.length) {
            int newSize = pos + 10;
            Drawable[] drawables = new Drawable[newSize];
            Drawable[] children = mChildren;
            if (children != null) {
                System.arraycopy(children, 0, drawables, 0, pos);
            }
            mChildren = drawables;
            int[][] stateSets = new int[newSize][];
            System.arraycopy(mStateSets, 0, stateSets, 0, pos);
            mStateSets = stateSets;
        }
        drawable.mutate();
        drawable.setVisible(false, true);
        drawable.setCallback(mContainer);
        mChildren[pos] = drawable;
        mNumChildren++;
        int childrenConfigurations = mChildrenChangingConfigurations;
        mChildrenChangingConfigurations = drawable.getChangingConfigurations() | childrenConfigurations;
        // A new child can change opacity, statefulness, padding, size and constant-state support,
        // so every cached check is dropped.
        mCheckedOpacity = false;
        mCheckedStateful = false;
        mConstantPadding = null;
        mPaddingChecked = false;
        mCheckedConstantSize = false;
        mCheckedConstantState = false;
        return pos;
    }

    /**
     * Sets the size cache to the largest intrinsic and minimum width and height over all children.
     * Futures are created first because every slot below mNumChildren is read here. Intrinsic
     * sizes start at -1, so they stay -1 if no child reports a size; minimums start at 0.
     */
    public final void computeConstantSize() {
        mCheckedConstantSize = true;
        createAllFutures();
        int count = mNumChildren;
        Drawable[] children = mChildren;
        mConstantHeight = -1;
        mConstantWidth = -1;
        int index = 0;
        mConstantMinimumHeight = 0;
        mConstantMinimumWidth = 0;
        for (; index < count; index++) {
            Drawable drawable = children[index];
            int intrinsicWidth = drawable.getIntrinsicWidth();
            if (intrinsicWidth > mConstantWidth) {
                mConstantWidth = intrinsicWidth;
            }
            int intrinsicHeight = drawable.getIntrinsicHeight();
            if (intrinsicHeight > mConstantHeight) {
                mConstantHeight = intrinsicHeight;
            }
            int minimumWidth = drawable.getMinimumWidth();
            if (minimumWidth > mConstantMinimumWidth) {
                mConstantMinimumWidth = minimumWidth;
            }
            int minimumHeight = drawable.getMinimumHeight();
            if (minimumHeight > mConstantMinimumHeight) {
                mConstantMinimumHeight = minimumHeight;
            }
        }
    }

    /**
     * Turns every pending ConstantState into a drawable in its child slot, using the source
     * resources, the layout direction on API 23 and up, mutation and the container callback. It
     * then drops the map, and does nothing when no futures remain.
     */
    public final void createAllFutures() {
        SparseArray futures = mDrawableFutures;
        if (futures != null) {
            int size = futures.size();
            for (int i = 0; i < size; i++) {
                int key = mDrawableFutures.keyAt(i);
                Drawable.ConstantState state = (Drawable.ConstantState) mDrawableFutures.valueAt(i);
                Drawable[] children = mChildren;
                Drawable drawable = state.newDrawable(mSourceRes);
                if (Build.VERSION.SDK_INT >= 23) {
                    FrameContainerCompat.setLayoutDirection(drawable, mLayoutDirection);
                }
                Drawable mutated = drawable.mutate();
                mutated.setCallback(mContainer);
                children[key] = mutated;
            }
            mDrawableFutures = null;
        }
    }

    /**
     * True if any loaded child can apply a theme, or if the pending ConstantState for an empty
     * slot can; pending entries are checked without being instantiated.
     */
    @Override
    public final boolean canApplyTheme() {
        int count = mNumChildren;
        Drawable[] children = mChildren;
        for (int i = 0; i < count; i++) {
            Drawable drawable = children[i];
            if (drawable != null) {
                if (drawable.canApplyTheme()) {
                    return true;
                }
            } else {
                Drawable.ConstantState state = (Drawable.ConstantState) mDrawableFutures.get(i);
                if (state != null && state.canApplyTheme()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the child at index, creating it from its pending ConstantState on first access;
     * returns null when the slot holds neither.
     */
    public final Drawable getChild(int index) {
        Drawable drawable = mChildren[index];
        if (drawable != null) {
            return drawable;
        }
        SparseArray futures = mDrawableFutures;
        if (futures != null) {
            int keyIndex = futures.indexOfKey(index);
            if (keyIndex >= 0) {
                Drawable created = ((Drawable.ConstantState) mDrawableFutures.valueAt(keyIndex)).newDrawable(mSourceRes);
                if (Build.VERSION.SDK_INT >= 23) {
                    FrameContainerCompat.setLayoutDirection(created, mLayoutDirection);
                }
                Drawable mutated = created.mutate();
                mutated.setCallback(mContainer);
                mChildren[index] = mutated;
                // The future is removed once its drawable is created, and the map becomes null
                // when its last entry goes, which matches createAllFutures.
                mDrawableFutures.removeAt(keyIndex);
                if (mDrawableFutures.size() == 0) {
                    mDrawableFutures = null;
                }
                return mutated;
            }
        }
        return null;
    }

    // Looks up the child index registered for an id; unknown ids map to 0.
    public final int getStateIndex(int id) {
        // A negative id returns 0 at once, without a lookup.
        if (id < 0) {
            return 0;
        }
        SparseArrayCompat stateIds = mStateSetIndi;
        Object value = 0;
        int[] keys = stateIds.keys;
        // Binary search over the sorted keys; a nonnegative result is the key's position. A found
        // key whose value is the DELETED sentinel counts as absent, so it also yields 0.
        int found = ContainerHelpers.binarySearch(stateIds.size, id, keys);
        if (found >= 0) {
            Object stored = stateIds.values[found];
            if (stored != Sentinels.DELETED) {
                value = stored;
            }
        }
        return (Integer) value;
    }

    /**
     * Returns the first child, in the order added, whose state set matches stateSet under
     * StateSet.stateSetMatches, or -1 if none does. A wildcard entry matches any state, so earlier
     * entries take precedence.
     */
    public final int indexOfStateSet(int[] stateSet) {
        int[][] stateSets = mStateSets;
        int count = mNumChildren;
        for (int i = 0; i < count; i++) {
            if (StateSet.stateSetMatches(stateSets[i], stateSet)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Combines the state's own configuration mask with the union collected from children in
     * addChild.
     */
    @Override
    public final int getChangingConfigurations() {
        return mChangingConfigurations | mChildrenChangingConfigurations;
    }

    /**
     * Each call wraps this same state in a new ContainerDrawable; the no-argument form passes null
     * resources.
     */
    @Override
    public final Drawable newDrawable() {
        return new ContainerDrawable(this, null);
    }

    @Override
    public final Drawable newDrawable(Resources resources) {
        return new ContainerDrawable(this, resources);
    }
}
