/*
 * Abstract argument type with no members, attached to action id 131072.
 */
package app.accessibility;

import app.actions.BaseAction;

public abstract class ContextClickAction extends BaseAction {}
