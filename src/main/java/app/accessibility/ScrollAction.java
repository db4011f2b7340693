/*
 * Abstract argument type with no members, attached to action ids 256 and 512.
 */
package app.accessibility;

import app.actions.BaseAction;

public abstract class ScrollAction extends BaseAction {}
