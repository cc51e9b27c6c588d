/*
 * Packs eighteen call shapes into one single-argument function object. A case number and three
 * captured values, fixed at construction, choose the branch that runs and supply what it works on,
 * together with the invocation argument. Each constructor stores its arguments in the capture
 * slots in the order its matching branch reads them back, so a constructor and its branch must
 * change together. The captures never change after construction, and nothing else is shared
 * between calls.
 */
package dallaRix

import android.content.Context
import androidx.compose.foundation.*
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.layout.LazyLayoutMeasureScope
import androidx.compose.foundation.lazy.staggeredgrid.*
import androidx.compose.foundation.text.contextmenu.builder.TextContextMenuBuilderScope
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState_androidKt
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.compose.*
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.fragment.FragmentNavigator
import io.intercom.android.sdk.m5.conversation.ConversationViewModel
import io.intercom.android.sdk.m5.conversation.states.AttributeData
import io.intercom.android.sdk.m5.helpcenter.ui.*
import io.intercom.android.sdk.m5.home.data.SpaceItemType
import io.intercom.android.sdk.m5.home.ui.*
import io.intercom.android.sdk.m5.navigation.*
import io.intercom.android.sdk.survey.ui.models.Answer
import io.intercom.android.sdk.survey.ui.questiontype.choice.*
import io.intercom.android.sdk.views.compose.*
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/**
 * Routes a single-argument call to one of several targets, chosen by [caseIndex],
 * passing along the three captured values.
 */
class SwitchingFunction1 : (Any?) -> Any? {
    /**
     * Selects the branch in invoke. Values 0 to 16 each have their own branch, and any other
     * value, such as 17 or -1, falls through to the else branch.
     */
    @JvmField val caseIndex: Int
    /**
     * The three capture slots are untyped. Each branch casts them to the types it expects, so a
     * value of the wrong type fails with ClassCastException only when the function is invoked, not
     * when it is constructed.
     */
    @JvmField val firstCapture: Any?
    @JvmField val secondCapture: Any?
    @JvmField val thirdCapture: Any?

    constructor(
        state: State<*>,
        function: Function1<*, *>,
        function2: Function1<*, *>
    ) {
        // Fixes case 13 and puts the state in the third slot, because that branch passes the third
        // capture first and the two functions after it.
        caseIndex = 13;this.thirdCapture = state
        this.firstCapture = function
        this.secondCapture = function2
    }
    constructor(
        owner: LifecycleOwner,
        event: LifecycleOwner,
        function: Function1<*, *>,
        stateEventWithLifecycle: Int
    ) {
        // The owner goes to the second slot and the function to the first. This is the layout read
        // by cases 9 and 10, which pass the second capture first and the first capture last.
        caseIndex = stateEventWithLifecycle;this.secondCapture = owner
        this.thirdCapture = event
        this.firstCapture = function
    }

    constructor(
        answer: Answer,
        function: Function1<*, *>,
        answerKey: String
    ) {
        // Fixes case 16, whose branch passes the second capture (the answer) first, then the
        // function, then the key.
        caseIndex = 16;this.secondCapture = answer
        this.firstCapture = function
        this.thirdCapture = answerKey
    }

    constructor(
        first: Any?,
        caseIndex: Int,
        second: Any?,
        third: Any?
    ) {
        // General form: the caller supplies the case number and must place the captures in the
        // order the chosen branch reads them.
        this.caseIndex = caseIndex;this.firstCapture = first
        this.secondCapture = second
        this.thirdCapture = third
    }

    /**
     * Casts the argument for the chosen branch and returns whatever that branch produces. Every
     * branch except 0 and 7 casts its captures and argument to nullable types, so null values
     * reach the helper unchanged.
     */
    override fun invoke(obj: Any?): Any? {
        when (this.caseIndex) {
            0 -> {
                // The non-null cast makes a null argument throw here, before any callback runs.
                val state = obj as ImageState
                // Loading, success and error states go to the first, second and third capture
                // respectively. A null callback is skipped by the safe call, and an empty state
                // does nothing.
                when (state) {
                    is LoadingImageState -> (this.firstCapture as Function1<Any?, Any?>?)?.invoke(state)
                    is SuccessImageState -> (this.secondCapture as Function1<Any?, Any?>?)?.invoke(state)
                    is ErrorImageState -> (this.thirdCapture as Function1<Any?, Any?>?)?.invoke(state)
                    is EmptyImageState -> {}
                }
                // Returns Unit whatever the callbacks return, so their results are discarded.
                return Unit
            }

            1 -> {
                return BasicTooltipKt.c(
                    this.firstCapture as String?,
                    this.secondCapture as CoroutineScope?,
                    this.thirdCapture as BasicTooltipState?,
                    obj as SemanticsPropertyReceiver?
                )
            }

            // Cases 2 and 3 take the same context and measure scope but swap slots: here the list
            // comes first and the context second.
            2 -> {
                return LazyStaggeredGridMeasureKt.c(
                    this.firstCapture as List<*>?,
                    this.secondCapture as LazyStaggeredGridMeasureContext?,
                    this.thirdCapture as LazyLayoutMeasureScope?,
                    obj as Placeable.PlacementScope?
                )
            }

            3 -> {
                return LazyStaggeredGridMeasureKt.a(
                    this.firstCapture as LazyStaggeredGridMeasureContext?,
                    this.secondCapture as ArrayList<*>?,
                    this.thirdCapture as LazyLayoutMeasureScope?,
                    obj as Placeable.PlacementScope?
                )
            }

            // Cases 4 and 5 both pass the selection state in the middle slot. Case 4 surrounds it
            // with two functions, and case 5 with two long references.
            4 -> {
                return TextFieldSelectionState.k(
                    firstCapture as Function0<*>?,
                    secondCapture as TextFieldSelectionState?,
                    thirdCapture as Function0<*>?,
                    obj as Offset?
                )
            }

            5 -> {
                return TextFieldSelectionState.a(
                    firstCapture as Ref.LongRef?,
                    secondCapture as TextFieldSelectionState?,
                    thirdCapture as Ref.LongRef?,
                    obj as Offset?
                )
            }

            6 -> {
                return TextFieldSelectionState_androidKt.b(
                    firstCapture as TextFieldSelectionState?,
                    secondCapture as CoroutineScope?,
                    thirdCapture as Context?,
                    obj as TextContextMenuBuilderScope?
                )
            }

            // The argument is passed without a cast, so any value, including null, reaches the
            // helper.
            7 -> {
                return Transformations.e(
                    this.firstCapture as Function1<*, *>?,
                    this.secondCapture as Ref.ObjectRef<*>?,
                    this.thirdCapture as MediatorLiveData<*>?,
                    obj
                )
            }

            8 -> {
                return LifecycleEffectKt.c(
                    this.firstCapture as LifecycleOwner?,
                    this.secondCapture as Lifecycle.Event?,
                    this.thirdCapture as State<*>?,
                    obj as DisposableEffectScope?
                )
            }

            // Reads the slots in the order second, third, first, matching the layout of the second
            // constructor.
            9 -> {
                return LifecycleEffectKt.e(
                    this.secondCapture as LifecycleOwner?,
                    this.thirdCapture as LifecycleStartStopEffectScope?,
                    this.firstCapture as Function1<*, *>?,
                    obj as DisposableEffectScope?
                )
            }

            10 -> {
                return LifecycleEffectKt.s(
                    this.secondCapture as LifecycleOwner?,
                    this.thirdCapture as LifecycleResumePauseEffectScope?,
                    this.firstCapture as Function1<*, *>?,
                    obj as DisposableEffectScope?
                )
            }

            11 -> {
                return Navigator.b(
                    this.firstCapture as Navigator<*>?,
                    this.secondCapture as NavOptions?,
                    this.thirdCapture as Navigator.Extras?,
                    obj as NavBackStackEntry?
                )
            }

            12 -> {
                return FragmentNavigator.e(
                    this.firstCapture as FragmentNavigator?,
                    this.secondCapture as Fragment?,
                    this.thirdCapture as NavBackStackEntry?,
                    obj as LifecycleOwner?
                )
            }

            // Reads the third slot first, matching the first constructor, which stored the state
            // there.
            13 -> {
                return HelpCenterCollectionDetailsScreenKt.c(
                    this.thirdCapture as State<*>?,
                    this.firstCapture as Function1<*, *>?,
                    this.secondCapture as Function1<*, *>?,
                    obj as LazyListScope?
                )
            }

            14 -> {
                return HomeContentScreenKt.g(
                    this.firstCapture as Function0<*>?,
                    this.secondCapture as Function0<*>?,
                    this.thirdCapture as Function0<*>?,
                    obj as SpaceItemType?
                )
            }

            15 -> {
                return ConversationDestinationKt.b(
                    firstCapture as LifecycleOwner?,
                    secondCapture as ConversationViewModel?,
                    thirdCapture as Context?,
                    obj as DisposableEffectScope?
                )
            }

            // Reads second, first, third, matching the answer constructor.
            16 -> {
                return MultipleChoiceQuestionKt.a(
                    secondCapture as Answer?,
                    firstCapture as Function1<*, *>?,
                    thirdCapture as String?,
                    obj as String?
                )
            }

            else -> {
                // Reached by every case number outside 0 to 16.
                return TextAttributeCollectorKt.g(
                    firstCapture as AttributeData?,
                    secondCapture as MutableState<*>?,
                    thirdCapture as MutableState<*>?,
                    obj as String?
                )
            }
        }
    }
}
