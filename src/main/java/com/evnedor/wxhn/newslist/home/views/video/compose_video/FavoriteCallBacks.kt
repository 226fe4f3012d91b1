package com.evnedor.wxhn.newslist.home.views.video.compose_video

import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.common.customview.BaseViewModel

/** The favorite check's answer: stateCode 1 means the item is a favorite. */
class CheckFavoriteCallBack(private val model: BaseViewModel) : MvvmNetworkObserver<VocBaseResponse>() {
    override fun onSuccess(response: VocBaseResponse?, isFromCache: Boolean) {
        model.router?.isFavorite?.value = response?.stateCode == 1
    }

    override fun onFailure(e: ResponseThrowable?) {}
}

/** An add or remove answer: when done (stateCode 1) the item's state becomes [favorite]; the message is toasted. */
open class ToggleFavoriteCallBack(private val model: BaseViewModel, private val favorite: Boolean) :
    MvvmNetworkObserver<VocBaseResponse>() {
    override fun onSuccess(response: VocBaseResponse?, isFromCache: Boolean) {
        if (response?.stateCode == 1) model.router?.isFavorite?.value = favorite
        MyToast.show(response?.message)
    }

    override fun onFailure(e: ResponseThrowable?) {
        MyToast.show(e?.message)
    }
}

class AddFavoriteCallBack(model: BaseViewModel) : ToggleFavoriteCallBack(model, true)

class DelFavoriteCallBack(model: BaseViewModel) : ToggleFavoriteCallBack(model, false)
