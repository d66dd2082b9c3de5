/*
 * Two fixed checks on an e_2 descriptor, each reporting its constructor message as its
 * description. MemberOrExtensionCheck passes when j0() or p0() is non-null. MemberFunctionCheck
 * passes only when j0() is non-null.
 */
package checks

import kotlin.reflect.jvm.internal.impl.descriptors.e_2

sealed class FunctionKindCheck(val message: String) : Check {
    object MemberOrExtensionCheck : FunctionKindCheck("must be a member or an extension function") {
        override fun matches(descriptor: e_2): Boolean {
            return descriptor.j0() != null || descriptor.p0() != null
        }
    }

    object MemberFunctionCheck : FunctionKindCheck("must be a member function") {
        override fun matches(descriptor: e_2): Boolean {
            return descriptor.j0() != null
        }
    }

    override val description: String
        get() = message
}
