/*
 * Forwards a Composer and a boxed int to one of six composable targets picked by the int field a,
 * passing five captured objects and the int b. Two constructors fill the five Object fields in
 * different orders, and invoke() reads them back so that the arguments reach each target in the
 * order the constructor received them, provided kind 2 is built with the ComposableLambdaImpl
 * constructor.
 */
package androidx.compose.animation.core;

import androidx.compose.material3.ListItemKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;

import io.intercom.android.sdk.helpcenter.search.ArticleSearchState;
import io.intercom.android.sdk.helpcenter.search.IntercomArticleSearchActivity;
import io.intercom.android.sdk.models.Avatar;
import io.intercom.android.sdk.post.PostActivityV2Kt;
import io.intercom.android.sdk.survey.ui.models.Answer;
import io.intercom.android.sdk.survey.ui.questiontype.files.FileActionSheetKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class p implements Function2 {
    // Selects which composable call invoke() forwards to.
    public final int a;
    public final Object c;
    public final Object e;
    public final Object f;
    public final Object d;
    public final Object g;
    public final int b;

    /**
     * Fixes a to 2 and stores first, second and third in e, f and d; case 2 reads c, e, f, d, g,
     * so the lambda receives the values in the order given, whereas building kind 2 through the
     * seven-argument constructor would deliver them as first, third, fourth, second.
     */
    public p(ComposableLambdaImpl lambda, Object first, Object second, Object third, Object fourth, int flags) {
        this.a = 2;
        this.c = lambda;
        this.e = first;
        this.f = second;
        this.d = third;
        this.g = fourth;
        this.b = flags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object changedObject) {
        // A null or non-Integer second argument fails at intValue() before the target runs, and
        // any kind outside 0 to 4 reaches the default branch.
        switch (this.a) {
            case 0:
                return TransitionKt.i((Transition) this.c, (Transition.TransitionAnimationState) this.d, this.e, this.f, (FiniteAnimationSpec) this.g, this.b, (Composer) composerObject, ((Integer) changedObject).intValue());
            case 1:
                Composer composer = (Composer) composerObject;
                return ListItemKt.b((Function2) this.c, (Function2) this.d, (Function2) this.e, (Function2) this.f, (Function2) this.g, this.b, composer, ((Integer) changedObject).intValue());
            case 2:
                return ComposableLambdaImpl.n((ComposableLambdaImpl) this.c, this.e, this.f, this.d, this.g, this.b, (Composer) composerObject, ((Integer) changedObject).intValue());
            case 3:
                Composer composer2 = (Composer) composerObject;
                return IntercomArticleSearchActivity.A0((IntercomArticleSearchActivity) this.c, (ArticleSearchState) this.d, (Function0) this.e, (Function1) this.f, (Function1) this.g, this.b, composer2, ((Integer) changedObject).intValue());
            case 4:
                return PostActivityV2Kt.b((Modifier) this.c, (Avatar) this.d, (String) this.e, (String) this.f, (Function0) this.g, this.b, (Composer) composerObject, ((Integer) changedObject).intValue());
            default:
                return FileActionSheetKt.d((Answer.MediaAnswer.MediaItem) this.c, (Function0) this.d, (Function0) this.e, (Function0) this.f, (Function0) this.g, this.b, (Composer) composerObject, ((Integer) changedObject).intValue());
        }
    }

    /**
     * Stores its five objects in c, d, e, f and g in turn, which is the order cases 0, 1, 3, 4 and
     * the default read them; flags comes before kind, so the last two ints must not be swapped.
     */
    public p(Object first, Object second, Object third, Object fourth, Object fifth, int flags, int kind) {
        this.a = kind;
        this.c = first;
        this.d = second;
        this.e = third;
        this.f = fourth;
        this.g = fifth;
        this.b = flags;
    }
}
