/*
 * Abstract argument type with no members, attached to action ids 1024 and 2048.
 */
package app.accessibility;

import app.actions.BaseAction;

public abstract class MoveAction extends BaseAction {}
