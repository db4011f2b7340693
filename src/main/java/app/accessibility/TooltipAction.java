/*
 * Abstract argument type with no members, attached to the move-window action.
 */
package app.accessibility;

import app.actions.BaseAction;

public abstract class TooltipAction extends BaseAction {}
