/*
 * Checks whether a descriptor's return type equals one built-in type. Each subclass supplies a
 * display name for its message and a lambda that picks the expected type from a KotlinBuiltIns.
 */
package checks

import builtins.KotlinBuiltIns
import builtins.PrimitiveType
import descriptorutil.builtIns
import kotlin.reflect.jvm.internal.impl.descriptors.e_2
import types.KotlinType

sealed class ReturnTypeCheck(
    returnTypeName: String,
    val expectedReturnType: (KotlinBuiltIns) -> KotlinType,
) : Check {
    val message = "must return $returnTypeName"

    override val description: String
        get() = message

    /**
     * The expected type is resolved from the descriptor's own builtIns on every call. The result
     * is then compared with == against returnType, so Unit, Int or Boolean must match exactly.
     */
    override fun matches(descriptor: e_2): Boolean {
        return descriptor.returnType == expectedReturnType(descriptor.builtIns)
    }

    object UnitReturnCheck : ReturnTypeCheck("Unit", { builtIns: KotlinBuiltIns -> builtIns.unitType })
    object IntReturnCheck : ReturnTypeCheck("Int", { builtIns: KotlinBuiltIns -> builtIns.intType })
    object BooleanReturnCheck : ReturnTypeCheck("Boolean", { builtIns: KotlinBuiltIns -> builtIns.getPrimitiveType(PrimitiveType.BOOLEAN) })
}
