/*
 * Abstract argument type with no members, attached to action id 2097152.
 */
package app.accessibility;

import app.actions.BaseAction;

public abstract class ShowTextAction extends BaseAction {}
