package cn.com.elrotor.composebase.mvvm.composablemodel

/** A model that the news list renders through the composable registered for its class. */
open class BaseComposableModel

/** Lifecycle state handed to list composables. */
enum class ComposableStatus { ON_RESUMED, ON_PAUSED }

/** What a screen shows: loading, its content, an error with retry, or the empty view. */
enum class ViewStatus { LOADING, SHOW_CONTENT, REFRESH_ERROR, EMPTY }

/** Marks a field that GsonUtils leaves out of JSON. */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class Exclude
