package cn.com.elrotor.composebase.rxbus

/** Marks a one-parameter method that [RxBus.register] calls with every posted event of that parameter's type. */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class Subscribe
