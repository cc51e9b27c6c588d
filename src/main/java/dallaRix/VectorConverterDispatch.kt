/*
 * Packs many single-argument conversions into one function object, with the behavior fixed by the
 * case number given at construction. Cases 0 and 2 return Unit, case 1 returns its argument after
 * a cast, cases 4 and 5 look up a serializer, and the rest pass the cast argument to a helper.
 */
package dallaRix

import androidx.compose.animation.core.*
import androidx.compose.ui.geometry.*
import androidx.compose.ui.unit.*
import classinfo.ClassInfo
import io.intercom.android.sdk.survey.ui.models.Answer
import kotlin.reflect.KClass
import serialfallback.FallbackSerializer
import seriallookup.SerializerLookup
import serialwrap.SerializerWrappers

class VectorConverterDispatch(@JvmField val caseIndex: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        // Cases 0 to 28 each have a branch; any other value, such as 29 or -1, falls to the else
        // branch, which casts to AnimationVector4D.
        when (caseIndex) {
            0 -> return Unit

            // Only a type check: the value comes back as it is, and null passes because the cast
            // is nullable.
            1 -> return (value as ImageState?)

            2 -> return Unit

            3 -> {
                return Answer.MultipleAnswer.a(value as String?)
            }

            // The non-null cast makes a null argument throw. A found serializer wins; otherwise a
            // fallback is built only for eligible classes, and null is returned for the rest.
            4 -> {
                val kClass = value as KClass<*>
                return SerializerLookup.findSerializer(kClass)
                    ?: if (ClassInfo.isFallbackEligible(kClass)) FallbackSerializer(kClass) else null
            }

            // Same lookup and fallback as case 4, but a found serializer is passed through
            // wrapNullable; when neither exists, null is returned without wrapping.
            5 -> {
                val kClass = value as KClass<*>

                val serializer = SerializerLookup.findSerializer(kClass)
                    ?: if (ClassInfo.isFallbackEligible(kClass)) FallbackSerializer(kClass) else null

                return if (serializer != null) SerializerWrappers.wrapNullable(serializer) else null
            }

            // From here on, each case casts to the nullable type shown and returns the helper's
            // result, so null reaches the helper unchanged.
            6 -> return AnimationKt.b(value as AnimationVector?)

            7 -> return AnimationKt.a(value as AnimationVector?)

            8 -> return SuspendAnimationKt.h(value as AnimationScope<*, *>?)

            9 -> return SuspendAnimationKt.c(value as AnimationScope<*, *>?)

            10 -> return SuspendAnimationKt.e(value as AnimationScope<*, *>?)

            11 -> return TransitionKt.g(value as SeekableTransitionState<*>?)

            12 -> return TransitionKt.f(value as Function0<*>?)

            13 -> return VectorConvertersKt.d(value as Float?)

            14 -> return VectorConvertersKt.c(value as Int?)

            15 -> return VectorConvertersKt.o(value as AnimationVector1D?)

            16 -> return VectorConvertersKt.k(value as Dp?)

            17 -> return VectorConvertersKt.i(value as AnimationVector1D?)

            18 -> return VectorConvertersKt.l(value as DpOffset?)

            19 -> return VectorConvertersKt.g(value as AnimationVector2D?)

            20 -> return VectorConvertersKt.h(value as Size?)

            21 -> return VectorConvertersKt.j(value as AnimationVector2D?)

            22 -> return VectorConvertersKt.b(value as Offset?)

            23 -> return VectorConvertersKt.a(value as AnimationVector2D?)

            24 -> return VectorConvertersKt.q(value as IntOffset?)

            25 -> return VectorConvertersKt.p(value as AnimationVector2D?)

            26 -> return VectorConvertersKt.e(value as IntSize?)

            27 -> return VectorConvertersKt.r(value as AnimationVector2D?)

            28 -> return VectorConvertersKt.f(value as Rect?)

            else -> return VectorConvertersKt.n(value as AnimationVector4D?)
        }
    }
}
