/*
 * Holds one ranking entry and implements Parcelable so it can be passed inside an Android Bundle
 * or Intent.
 */
package com.ixlevio.live_answer.bean

import android.os.Parcel
import android.os.Parcelable

data class RankX(
    val nick_name: String,
    val lv: Int,
    val avatar: String,
    val desc: String
):Parcelable {
    /**
     * Reads the fields in the same order writeToParcel writes them; a null string throws through
     * !!.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readInt(),
        source.readString()!!,
        source.readString()!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(nick_name)
        writeInt(lv)
        writeString(avatar)
        writeString(desc)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RankX> = object : Parcelable.Creator<RankX> {
            override fun createFromParcel(source: Parcel): RankX = RankX(source)
            override fun newArray(size: Int): Array<RankX?> = arrayOfNulls(size)
        }
    }
}
