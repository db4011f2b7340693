/*
 * Abstract argument type with no members, attached to the scroll-to-position action.
 */
package app.accessibility;

import app.actions.BaseAction;

public abstract class ScrollToPositionAction extends BaseAction {}
