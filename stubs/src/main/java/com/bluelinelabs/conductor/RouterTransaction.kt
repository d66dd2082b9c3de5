// Stand-in for Conductor (com.bluelinelabs:conductor): a controller with its tag and change handlers, as held on a Router's backstack.
package com.bluelinelabs.conductor

class RouterTransaction(
    @get:JvmName("controller") val controller: Controller,
) {
    private var tag: String? = null
    private var pushControllerChangeHandler: ControllerChangeHandler? = null
    private var popControllerChangeHandler: ControllerChangeHandler? = null

    fun tag(): String? = tag

    fun tag(tag: String?): RouterTransaction {
        this.tag = tag
        return this
    }

    /** The controller's own override wins over the handler given here. */
    fun pushChangeHandler(): ControllerChangeHandler? =
        controller.overriddenPushHandler ?: pushControllerChangeHandler

    fun pushChangeHandler(handler: ControllerChangeHandler?): RouterTransaction {
        pushControllerChangeHandler = handler
        return this
    }

    fun popChangeHandler(): ControllerChangeHandler? =
        controller.overriddenPopHandler ?: popControllerChangeHandler

    fun popChangeHandler(handler: ControllerChangeHandler?): RouterTransaction {
        popControllerChangeHandler = handler
        return this
    }

    companion object {
        @JvmStatic
        fun with(controller: Controller): RouterTransaction = RouterTransaction(controller)
    }
}
