package cn.com.elrotor.mobile.common.api.zimeitihao

/** An entrance button of the reporter-ask block. */
class EntranceItemData {
    var title: String? = null
    var icon: String? = null
    var url: String? = null
}

/** A reporter card of the reporter-ask block, with the reporter's latest headlines. */
class ReporterAskComponentItemData {
    var name: String? = null
    var avatar: String? = null
    var description: String? = null
    var url: String? = null
    var newsList: List<XhnRmtNewsData>? = null
}

/** One headline as the server lists it. */
class XhnRmtNewsData {
    var id: String? = null
    var classId: String? = null
    var title: String? = null
    var url: String? = null
    var pic: String? = null
    var routerType: Int? = null
}

/** Whether a video belongs to a collection, and which. */
class XhnRmtCollectionVideoData {
    var collectionVideo: CollectionVideo? = null

    class CollectionVideo {
        var inCollection: Boolean? = null
        var collectionData: CollectionData? = null
    }

    class CollectionData {
        var id: String? = null
        var name: String? = null
    }
}
