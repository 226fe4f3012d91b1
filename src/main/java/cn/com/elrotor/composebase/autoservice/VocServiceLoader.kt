package cn.com.elrotor.composebase.autoservice

import java.util.ServiceLoader

object VocServiceLoader {
    /** The first implementation listed in META-INF/services/<service FQN>. */
    @JvmStatic
    fun <S> load(service: Class<S>): S =
        ServiceLoader.load(service, service.classLoader).firstOrNull()
            ?: throw IllegalStateException("no implementation of ${service.name}")
}
