package cn.com.elrotor.mobile.common.utils

/** Marks a class whose names must survive shrinking (JSON beans). */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FIELD, AnnotationTarget.FUNCTION)
annotation class NotProguard
