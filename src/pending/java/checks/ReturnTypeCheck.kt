package checks

import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.builtins.PrimitiveType
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.types.KotlinType

sealed class ReturnTypeCheck(
    returnTypeName: String,
    val expectedReturnType: (KotlinBuiltIns) -> KotlinType,
) : Check {
    val message = "must return $returnTypeName"

    override val description: String
        get() = message

    override fun check(descriptor: FunctionDescriptor): Boolean {
        // The expected type is built from the descriptor's own builtIns on each call and compared
        // with equals, so a null return type never matches.
        return descriptor.returnType == expectedReturnType(DescriptorUtilsKt.getBuiltIns(descriptor))
    }

    object UnitReturnCheck : ReturnTypeCheck("Unit", { builtIns: KotlinBuiltIns -> builtIns.unitType })
    object IntReturnCheck : ReturnTypeCheck("Int", { builtIns: KotlinBuiltIns -> builtIns.intType })
    object BooleanReturnCheck : ReturnTypeCheck("Boolean", { builtIns: KotlinBuiltIns -> builtIns.getPrimitiveKotlinType(PrimitiveType.BOOLEAN) })
}
