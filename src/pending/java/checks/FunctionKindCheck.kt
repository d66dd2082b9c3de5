package checks

import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor

sealed class FunctionKindCheck(val message: String) : Check {
    object MemberOrExtensionCheck : FunctionKindCheck("must be a member or an extension function") {
        override fun check(descriptor: FunctionDescriptor): Boolean {
            // Matches when either j0() or p0() is non-null, while MemberFunctionCheck needs j0()
            // alone.
            return descriptor.dispatchReceiverParameter != null || descriptor.extensionReceiverParameter != null
        }
    }

    object MemberFunctionCheck : FunctionKindCheck("must be a member function") {
        override fun check(descriptor: FunctionDescriptor): Boolean {
            return descriptor.dispatchReceiverParameter != null
        }
    }

    override val description: String
        get() = message
}
