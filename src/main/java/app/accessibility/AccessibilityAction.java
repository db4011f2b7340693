/*
 * Wraps a platform AccessibilityNodeInfo.AccessibilityAction together with an integer id, an
 * optional ActionListener and an optional argument class. The static block builds a fixed set of
 * actions, keeping some in public fields. Each action is either built from a bare id or wraps a
 * platform constant that exists only on newer SDKs. When the SDK is too old for a constant, null
 * is passed, and the main constructor creates a fresh platform action from the android.R.id value
 * instead. Equality and hashing look only at the wrapped platform object. toString prefers a known
 * action name and falls back to the platform label.
 */
package app.accessibility;

import android.os.Build;
import android.view.accessibility.AccessibilityNodeInfo;

import app.dispatch.ScrollInDirection;

/**
 * Wraps a platform {@link AccessibilityNodeInfo.AccessibilityAction} together with its id,
 * an optional handler and an optional argument class.
 */
public final class AccessibilityAction {
    public static final AccessibilityAction click;
    public static final AccessibilityAction clearFocus;
    /**
     * Type of the argument an action expects, such as ScrollAction or ProgressAction; null when
     * the action takes none.
     */
    public final Class extraClass;
    public static final AccessibilityAction focus;
    /**
     * Held as Object but always an AccessibilityNodeInfo.AccessibilityAction; getId2 and toString
     * cast it back. The constructor never leaves it null.
     */
    public final Object platformAction;
    public static final AccessibilityAction scrollDown;
    public static final AccessibilityAction expand;
    public static final AccessibilityAction dismiss;
    public static final AccessibilityAction collapse;
    public static final AccessibilityAction scrollUp;
    /**
     * Id passed at construction; toString uses it for the name lookup, while getId2 reads the id
     * from the platform object instead.
     */
    public final int actionId;
    /**
     * Optional handler attached to the action; every instance in the static block passes null.
     */
    public final ActionListener spec;
    public static final AccessibilityAction scrollForward;
    public static final AccessibilityAction scrollBackward;

    static {
        // Integer ids are single-bit values in the platform's legacy action-mask style, each
        // turned into a platform action with no label.
        click = new AccessibilityAction(16, null);
        focus = new AccessibilityAction(1, null);
        clearFocus = new AccessibilityAction(2, null);
        new AccessibilityAction(4, null);
        new AccessibilityAction(8, null);
        new AccessibilityAction(32, null);
        new AccessibilityAction(64, null);
        new AccessibilityAction(128, null);
        // The (Class, int) constructor attaches an argument class with a null label and no
        // listener.
        new AccessibilityAction(ScrollAction.class, 256);
        new AccessibilityAction(ScrollAction.class, 512);
        new AccessibilityAction(MoveAction.class, 1024);
        new AccessibilityAction(MoveAction.class, 2048);
        scrollForward = new AccessibilityAction(4096, null);
        scrollBackward = new AccessibilityAction(8192, null);
        new AccessibilityAction(16384, null);
        new AccessibilityAction(32768, null);
        new AccessibilityAction(65536, null);
        new AccessibilityAction(ContextClickAction.class, 131072);
        dismiss = new AccessibilityAction(1048576, null);
        expand = new AccessibilityAction(262144, null);
        collapse = new AccessibilityAction(524288, null);
        new AccessibilityAction(ShowTextAction.class, 2097152);
        // SDK level is read once and reused by every version check below.
        int i = Build.VERSION.SDK_INT;
        AccessibilityNodeInfo.AccessibilityAction accessibilityAction = null;
        // From here on, each action is built from a platform constant when the SDK has it, and
        // otherwise from the android.R.id value with a null label.
        new AccessibilityAction(i >= 23 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_ON_SCREEN : null, android.R.id.accessibilityActionShowOnScreen, null, null, null);
        new AccessibilityAction(i >= 23 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_TO_POSITION : null, android.R.id.accessibilityActionScrollToPosition, null, null, ScrollToPositionAction.class);
        scrollUp = new AccessibilityAction(i >= 23 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_UP : null, android.R.id.accessibilityActionScrollUp, null, null, null);
        new AccessibilityAction(i >= 23 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_LEFT : null, android.R.id.accessibilityActionScrollLeft, null, null, null);
        scrollDown = new AccessibilityAction(i >= 23 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_DOWN : null, android.R.id.accessibilityActionScrollDown, null, null, null);
        new AccessibilityAction(i >= 23 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_RIGHT : null, android.R.id.accessibilityActionScrollRight, null, null, null);
        // The page-up, down, left and right constants require SDK 29; the earlier scroll constants
        // require 23.
        new AccessibilityAction(i >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_UP : null, android.R.id.accessibilityActionPageUp, null, null, null);
        new AccessibilityAction(i >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_DOWN : null, android.R.id.accessibilityActionPageDown, null, null, null);
        new AccessibilityAction(i >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_LEFT : null, android.R.id.accessibilityActionPageLeft, null, null, null);
        new AccessibilityAction(i >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_RIGHT : null, android.R.id.accessibilityActionPageRight, null, null, null);
        new AccessibilityAction(i >= 23 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_CONTEXT_CLICK : null, android.R.id.accessibilityActionContextClick, null, null, null);
        new AccessibilityAction(i >= 24 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SET_PROGRESS : null, android.R.id.accessibilityActionSetProgress, null, null, ProgressAction.class);
        new AccessibilityAction(i >= 26 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_MOVE_WINDOW : null, android.R.id.accessibilityActionMoveWindow, null, null, TooltipAction.class);
        new AccessibilityAction(i >= 28 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TOOLTIP : null, android.R.id.accessibilityActionShowTooltip, null, null, null);
        new AccessibilityAction(i >= 28 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_HIDE_TOOLTIP : null, android.R.id.accessibilityActionHideTooltip, null, null, null);
        new AccessibilityAction(i >= 30 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PRESS_AND_HOLD : null, android.R.id.accessibilityActionPressAndHold, null, null, null);
        new AccessibilityAction(i >= 30 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_IME_ENTER : null, android.R.id.accessibilityActionImeEnter, null, null, null);
        new AccessibilityAction(i >= 32 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_START : null, android.R.id.accessibilityActionDragStart, null, null, null);
        new AccessibilityAction(i >= 32 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_DROP : null, android.R.id.accessibilityActionDragDrop, null, null, null);
        new AccessibilityAction(i >= 32 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_CANCEL : null, android.R.id.accessibilityActionDragCancel, null, null, null);
        new AccessibilityAction(i >= 33 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TEXT_SUGGESTIONS : null, android.R.id.accessibilityActionShowTextSuggestions, null, null, null);
        // ScrollInDirection.create() is only called on SDK 34 and above. Below that,
        // accessibilityAction stays null, so the constructor builds the action from the id.
        if (i >= 34) {
            accessibilityAction = ScrollInDirection.create();
        }
        new AccessibilityAction(accessibilityAction, android.R.id.accessibilityActionScrollInDirection, null, null, null);
    }

    /**
     * Creates an action with the given id and label.
     */
    public AccessibilityAction(int i, String label) {
        // A null platform object makes the main constructor create a new platform action from this
        // id and label.
        this(null, i, label, null, null);
    }

    /**
     * Reads the id from the wrapped platform object rather than actionId. For actions built from a
     * wrapped constant, the result is that constant's id.
     */
    public final int getId2() {
        return ((AccessibilityNodeInfo.AccessibilityAction) this.platformAction).getId();
    }

    @Override // java.lang.Object
    public final boolean equals(Object object) {
        // Only platformAction takes part. Two wrappers with different actionId, spec or extraClass
        // are equal when their platform objects are equal.
        if (object == null) {
            return false;
        }
        if (!(object instanceof AccessibilityAction)) {
            return false;
        }
        Object obj3 = this.platformAction;
        Object obj4 = ((AccessibilityAction) object).platformAction;
        if (obj3 == null) {
            if (obj4 != null) {
                return false;
            }
        } else if (!obj3.equals(obj4)) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Matches equals by hashing only the platform object. The 0 case is unreachable after
        // construction because platformAction is never null.
        Object obj = this.platformAction;
        return obj != null ? obj.hashCode() : 0;
    }

    @Override // java.lang.Object
    public final String toString() {
        // The action name comes from ActionClickListener.getActionName(actionId). If that reports
        // ACTION_UNKNOWN and the platform action has a label, the label is used instead, for
        // example "AccessibilityActionCompat: Share" for a custom action labelled Share.
        StringBuilder sb = new StringBuilder("AccessibilityActionCompat: ");
        String name = ActionClickListener.getActionName(this.actionId);
        if (name.equals("ACTION_UNKNOWN")) {
            Object platformAction = this.platformAction;
            if (((AccessibilityNodeInfo.AccessibilityAction) platformAction).getLabel() != null) {
                name = ((AccessibilityNodeInfo.AccessibilityAction) platformAction).getLabel().toString();
            }
        }
        sb.append(name);
        return sb.toString();
    }

    /**
     * With a null obj, a new platform action is made from i and charSequence. Otherwise obj is
     * stored as is, and charSequence is not used.
     */
    public AccessibilityAction(Object obj, int i, CharSequence charSequence, ActionListener actionListener, Class cls) {
        this.actionId = i;
        this.spec = actionListener;
        if (obj == null) {
            this.platformAction = new AccessibilityNodeInfo.AccessibilityAction(i, charSequence);
        } else {
            this.platformAction = obj;
        }
        this.extraClass = cls;
    }

    /**
     * Parameter order differs from the (int, String) constructor so both overloads can coexist.
     * The label is always null here.
     */
    public AccessibilityAction(Class cls, int i) {
        this(null, i, null, null, cls);
    }
}
