/*
 * An empty composable body: when Compose reports it can skip, it skips to the group end; otherwise
 * it only emits a start and end trace event. Its INSTANCE is wrapped by
 * VideoDetailFullScreenLambdas under the same key as the traceEventStart call, so wherever it is
 * used as content it draws nothing.
 */
package cn.com.elrotor.mobile.xhnmedia.video;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class VideoDetailFullScreenLambda2 implements Function2 {
    public static final VideoDetailFullScreenLambda2 INSTANCE;

    static {
        INSTANCE = new VideoDetailFullScreenLambda2();
    }

    public VideoDetailFullScreenLambda2() {
    }

    public VideoDetailFullScreenLambda2(int i) {
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void content(Composer composer, int changed) {
        // A change mask whose low two bits are 2, together with a skipping composer, means no
        // input changed, so the body is skipped.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            // The key here and the one given to ComposableLambdaImpl in
            // VideoDetailFullScreenLambdas must stay equal.
            ComposerKt.traceEventStart(1518360002, changed, -1, "cn.com.elrotor.mobile.xhnmedia.video.ComposableSingletons$VideoDetailFullScreenActivityComposeKt.lambda-2.<anonymous> (VideoDetailFullScreenActivityCompose.kt:299)");
        }
        // Ends the trace only if tracing is still active, pairing with the start above.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Object invoke(Object object, Object object2) {
        // Casts the first argument to Composer and unboxes the second as the change mask before
        // delegating.
        content((Composer) object, ((Number) object2).intValue());
        return Unit.INSTANCE;
    }
}
