/*
 * A composable body with no parameters that emits no UI: it skips when Compose allows, otherwise
 * only opens and closes a trace section. A single shared INSTANCE is wrapped in a
 * ComposableLambdaImpl by VideoDetailFullScreenLambdas under the same key it traces with, so
 * anything passed this lambda as content renders nothing.
 */
package cn.com.elrotor.mobile.xhnmedia.video;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class VideoDetailFullScreenLambda1 implements Function2 {
    public static final VideoDetailFullScreenLambda1 INSTANCE;

    static {
        INSTANCE = new VideoDetailFullScreenLambda1();
    }

    public VideoDetailFullScreenLambda1() {
    }

    public VideoDetailFullScreenLambda1(int i) {
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void content(Composer composer, int changed) {
        // With the low two bits of changed equal to 2 and the composer skipping, nothing needs
        // recomposing, so the group is jumped over instead of run.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            // This key must match the one used for this lambda in VideoDetailFullScreenLambdas so
            // that trace events line up with the wrapped group.
            ComposerKt.traceEventStart(1337608712, changed, -1, "cn.com.elrotor.mobile.xhnmedia.video.ComposableSingletons$VideoDetailFullScreenActivityComposeKt.lambda-1.<anonymous> (VideoDetailFullScreenActivityCompose.kt:190)");
        }
        // Start and end are checked separately, so a trace started here is ended even though no
        // content sits between them.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Object invoke(Object object, Object object2) {
        // Unboxes the Function2 arguments as Composer and an Integer change mask; other argument
        // types would throw ClassCastException.
        content((Composer) object, ((Number) object2).intValue());
        return Unit.INSTANCE;
    }
}
