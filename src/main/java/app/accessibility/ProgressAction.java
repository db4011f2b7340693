/*
 * Abstract argument type with no members, attached to the set-progress action.
 */
package app.accessibility;

import app.actions.BaseAction;

public abstract class ProgressAction extends BaseAction {}
