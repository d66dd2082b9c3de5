/*
 * Declares an abstract base that adds nothing to BaseAction.
 */
package app.runtime

import app.coroutine.BaseAction

abstract class ActionBase : BaseAction()
