/*
 * Starts a topic from its id, which must not be null.
 */
package cn.com.elrotor.mobile.common.services.topic

interface ITopicService {
    fun startTopic(id: String)
}
