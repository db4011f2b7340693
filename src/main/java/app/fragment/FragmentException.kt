/*
 * Defines an abstract unchecked exception that carries the BaseFragment it concerns.
 */
package app.fragment

import app.callback2.BaseFragment

/**
 * Subclasses must pass a fragment, but the message may be null.
 */
abstract class FragmentException(val fragment: BaseFragment, message: String?) :
    RuntimeException(message)
