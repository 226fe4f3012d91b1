package cn.com.elrotor.composebase.autoservice

import java.util.ServiceLoader
import java.util.concurrent.ConcurrentHashMap

object VocServiceLoader {
    private val services = ConcurrentHashMap<Class<*>, Any>()

    /** The one instance of the first implementation listed in META-INF/services/<service FQN>. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <S> load(service: Class<S>): S = services.getOrPut(service) {
        ServiceLoader.load(service, service.classLoader).firstOrNull()
            ?: throw IllegalStateException("no implementation of ${service.name}")
    } as S
}
