/*
 * Adapts a two-argument Kotlin function, taking a Composer and a boxed int, into a call to one of
 * nineteen composable targets chosen by the int field a. The two Object fields c and d are
 * captured when the object is built and are cast in invoke() to the parameter types the chosen
 * target expects, while b is forwarded unchanged as an int. All fields are final, so an instance
 * replays the same call with the same captured values every time it is invoked. Construction must
 * pair a kind with objects of the matching types, because the casts are only checked when invoke()
 * runs.
 */
package androidx.compose.animation.core;

import android.content.Context;

import androidx.compose.foundation.CanvasKt;
import androidx.compose.foundation.contextmenu.ContextMenuColors;
import androidx.compose.foundation.contextmenu.ContextMenuScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalContext;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidedValue;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.internal.ComposableLambdaNImpl;
import androidx.compose.runtime.saveable.SaveableStateHolder;
import androidx.compose.ui.Modifier;
import androidx.navigation.compose.DialogHostKt;
import androidx.navigation.compose.NavBackStackEntryProviderKt;

import io.intercom.android.sdk.identity.AppConfig;
import io.intercom.android.sdk.m5.ConfigurableIntercomThemeKt;
import io.intercom.android.sdk.m5.components.FooterNoticeKt;
import io.intercom.android.sdk.m5.conversation.ui.components.PushNotificationsBannerKt;
import io.intercom.android.sdk.m5.home.data.HomeCards;
import io.intercom.android.sdk.m5.home.ui.components.NewConversationCardKt;
import io.intercom.android.sdk.m5.home.ui.components.SpacesCardKt;
import io.intercom.android.sdk.m5.home.ui.components.TicketLinksCardKt;
import io.intercom.android.sdk.m5.notification.ChatFullNotificationKt;
import io.intercom.android.sdk.models.Conversation;
import io.intercom.android.sdk.models.OpenMessengerResponse;
import io.intercom.android.sdk.post.PostActivityV2Kt;
import io.intercom.android.sdk.survey.ui.questiontype.files.FileUploadProgressComponentKt;

import java.util.Collection;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class m implements Function2 {
    // Selects which composable call invoke() forwards to.
    public final int a;
    /**
     * First captured argument; its runtime type must match the cast used by the case that a
     * selects, for example a ProvidedValue for kind 3 or an Object[] for kind 7.
     */
    public final Object c;
    /**
     * Second captured argument, cast in invoke() to the second parameter type of the chosen
     * target, such as a Function2 for kinds 3 to 5 or a Context for kind 16.
     */
    public final Object d;
    /**
     * Int handed to every target without change; in every case except 7 it is the third argument,
     * right before the Composer.
     */
    public final int b;

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object changedObject) {
        // The second argument is unboxed with intValue(), so a null or non-Integer changedObject
        // fails with a NullPointerException or ClassCastException before any target runs; c and d
        // are also cast per call, so building kind 11 with a non-String c compiles but throws a
        // ClassCastException here.
        switch (this.a) {
            case 0:
                return Transition.b((Transition) this.c, this.d, this.b, (Composer) composerObject, ((Integer) changedObject).intValue());
            case 1:
                return CanvasKt.b((Modifier) this.c, (Function1) this.d, this.b, (Composer) composerObject, ((Integer) changedObject).intValue());
            case 2:
                Composer composer = (Composer) composerObject;
                return ContextMenuScope.a((ContextMenuScope) this.c, (ContextMenuColors) this.d, this.b, composer, ((Integer) changedObject).intValue());
            case 3:
                return CompositionLocalKt.a((ProvidedValue) this.c, (Function2) this.d, this.b, (Composer) composerObject, ((Integer) changedObject).intValue());
            case 4:
                return CompositionLocalKt.c((ProvidedValue[]) this.c, (Function2) this.d, this.b, (Composer) composerObject, ((Integer) changedObject).intValue());
            case 5:
                return CompositionLocalKt.b((CompositionLocalContext) this.c, (Function2) this.d, this.b, (Composer) composerObject, ((Integer) changedObject).intValue());
            case 6:
                return ComposableLambdaImpl.o((ComposableLambdaImpl) this.c, this.d, this.b, (Composer) composerObject, ((Integer) changedObject).intValue());
            case 7:
                // Kind 7 alone places b between the two captured objects, matching the
                // array-then-lambda layout that the Object[] constructor stores.
                return ComposableLambdaNImpl.a((Object[]) this.c, this.b, (ComposableLambdaNImpl) this.d, (Composer) composerObject, ((Integer) changedObject).intValue());
            case 8:
                return DialogHostKt.e((List) this.c, (Collection) this.d, this.b, (Composer) composerObject, ((Integer) changedObject).intValue());
            case 9:
                return NavBackStackEntryProviderKt.b((SaveableStateHolder) this.c, (Function2) this.d, this.b, (Composer) composerObject, ((Integer) changedObject).intValue());
            case 10:
                return ConfigurableIntercomThemeKt.a((AppConfig) this.c, (Function2) this.d, this.b, (Composer) composerObject, ((Integer) changedObject).intValue());
            case 11:
                return FooterNoticeKt.b((String) this.c, (List) this.d, this.b, (Composer) composerObject, ((Integer) changedObject).intValue());
            case 12:
                return PushNotificationsBannerKt.b((Function0) this.c, (Function0) this.d, this.b, (Composer) composerObject, ((Integer) changedObject).intValue());
            case 13:
                return NewConversationCardKt.b((OpenMessengerResponse.NewConversationData.HomeCard) this.c, (Function0) this.d, this.b, (Composer) composerObject, ((Integer) changedObject).intValue());
            case 14:
                return SpacesCardKt.a((HomeCards.HomeSpacesData) this.c, (Function1) this.d, this.b, (Composer) composerObject, ((Integer) changedObject).intValue());
            case 15:
                return TicketLinksCardKt.a((HomeCards.HomeTicketLinksData) this.c, (Function1) this.d, this.b, (Composer) composerObject, ((Integer) changedObject).intValue());
            case 16:
                return ChatFullNotificationKt.e((Conversation) this.c, (Context) this.d, this.b, (Composer) composerObject, ((Integer) changedObject).intValue());
            case 17:
                return PostActivityV2Kt.a((Modifier) this.c, (Function3) this.d, this.b, (Composer) composerObject, ((Integer) changedObject).intValue());
            // Any kind not matched above, including negatives and anything from 18 up, lands here
            // and throws a ClassCastException unless c is a String and d a Function0.
            default:
                return FileUploadProgressComponentKt.b((String) this.c, (Function0) this.d, this.b, (Composer) composerObject, ((Integer) changedObject).intValue());
        }
    }

    /**
     * Fixes a to 7 so that invoke() hands the array, b and the ComposableLambdaNImpl, in that
     * order, to ComposableLambdaNImpl.a.
     */
    public m(Object[] args, int flags, ComposableLambdaNImpl lambda) {
        this.a = 7;
        this.c = args;
        this.b = flags;
        this.d = lambda;
    }

    /**
     * Takes flags before kind, so new m(5, 3, v, f) builds kind 3, calling CompositionLocalKt.a
     * with v and f and a forwarded b of 5; swapping the two ints would pick a different target
     * without any error.
     */
    public m(int flags, int kind, Object first, Object second) {
        this.a = kind;
        this.c = first;
        this.d = second;
        this.b = flags;
    }
}
