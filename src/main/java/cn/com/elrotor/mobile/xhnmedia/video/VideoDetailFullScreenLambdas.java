/*
 * Holds the two empty composable lambdas as static Function2 values, each built once at class load
 * by wrapping a shared Lambda1 or Lambda2 instance in a ComposableLambdaImpl. Callers read them
 * through the static fields or the getters on INSTANCE; both paths return the same objects. Static
 * initializers run in textual order, so the first static block fills the fields before the
 * INSTANCE block.
 */
package cn.com.elrotor.mobile.xhnmedia.video;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public final class VideoDetailFullScreenLambdas {
    static {
        // Each key here must equal the traceEventStart key in the VideoDetailFullScreenLambda1 or VideoDetailFullScreenLambda2 body.
        composableLambda1 = (Function2<Composer, Integer, Unit>) (Function2) new ComposableLambdaImpl(1337608712, false, VideoDetailFullScreenLambda1.INSTANCE);
        // Both wrappers pass false as the second ComposableLambdaImpl argument.
        composableLambda2 = (Function2<Composer, Integer, Unit>) (Function2) new ComposableLambdaImpl(1518360002, false, VideoDetailFullScreenLambda2.INSTANCE);
    }
    @NotNull
    public static Function2<Composer, Integer, Unit> composableLambda1;
    @NotNull
    public static Function2<Composer, Integer, Unit> composableLambda2;
    @NotNull
    public static final VideoDetailFullScreenLambdas INSTANCE;

    static {
        INSTANCE = new VideoDetailFullScreenLambdas();
    }

    public VideoDetailFullScreenLambdas() {
    }

    /**
     * The int argument is ignored; this behaves like the no-arg constructor.
     */
    public VideoDetailFullScreenLambdas(int i) {
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getComposableLambda1() {
        return composableLambda1;
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getComposableLambda2() {
        return composableLambda2;
    }
}
