/*
 * Reads and writes MoshiHuodong JSON for Moshi by handing each of the four keys to a per-type
 * adapter that is fetched once from the Moshi instance at construction. Reading matches each key
 * against a prebuilt options table and skips unknown keys. It builds the object only after the
 * closing brace is consumed, and absent keys stay null. Writing emits all four names in a fixed
 * order, whatever their values.
 */
package cn.com.elrotor.mobile.common.beans

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class MoshiHuodongJsonAdapter(moshi: Moshi) : JsonAdapter<MoshiHuodong>() {
    /**
     * selectName returns indexes in this order, so it must match the 0 to 3 branches in fromJson;
     * reordering the strings would send values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("big", "small", "full", "list")
    private val bigAdapter: JsonAdapter<Big?> = moshi.adapter<Big?>(Big::class.java, emptySet(), "big") as JsonAdapter<Big?>
    private val smallAdapter: JsonAdapter<Small?> = moshi.adapter<Small?>(
        Small::class.java,
        emptySet(),
        "small"
    ) as JsonAdapter<Small?>
    private val fullAdapter: JsonAdapter<Full?> = moshi.adapter<Full?>(Full::class.java, emptySet(), "full") as JsonAdapter<Full?>
    /**
     * Built from the parameterized type List<Small>, so each element is read with Small's adapter.
     */
    private val listAdapter: JsonAdapter<List<Small>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, Small::class.java),
            emptySet(),
            "list"
        )
    override fun fromJson(reader: JsonReader): MoshiHuodong {
        reader.beginObject()
        var big: Big? = null
        var small: Small? = null
        var full: Full? = null
        var list: List<Small>? = null
        while (reader.hasNext()) {
            // selectName gives the key's index in options, or -1 when the key is not listed.
            when (reader.selectName(options)) {
                -1 -> {
                    // unknown name: skip it and its value
                    reader.skipName()
                    reader.skipValue()
                }
                // A repeated key overwrites the earlier value, so the last occurrence wins.
                0 -> big = bigAdapter.fromJson(reader)
                1 -> small = smallAdapter.fromJson(reader)
                2 -> full = fullAdapter.fromJson(reader)
                3 -> list = listAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // No key is required, so an empty object {} yields all four fields as null.
        return MoshiHuodong(big, small, full, list)
    }

    /**
     * A null root value is rejected here; callers that need to write null must wrap the adapter
     * with nullSafe().
     */
    override fun toJson(writer: JsonWriter, huodong: MoshiHuodong?) {
        if (huodong == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("big")
        bigAdapter.toJson(writer, huodong.big)
        writer.name("small")
        smallAdapter.toJson(writer, huodong.small)
        writer.name("full")
        fullAdapter.toJson(writer, huodong.full)
        writer.name("list")
        listAdapter.toJson(writer, huodong.list)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(MoshiHuodong)"
    }
}
