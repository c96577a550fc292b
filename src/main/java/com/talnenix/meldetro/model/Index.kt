/*
 * Carries one index quote, mostly as text fields, and makes it Parcelable so it can be passed
 * through Android Bundles and Intents. writeToParcel writes the twelve fields in a fixed order,
 * and Creator.createFromParcel reads them back in that same order. Any added, removed or reordered
 * field must therefore change both sides together, or later reads pick up the wrong bytes. The
 * framework rebuilds instances through the CREATOR field.
 */
package com.talnenix.meldetro.model

import android.os.Parcel
import android.os.Parcelable

data class Index(
    val id: Long,
    val name: String,
    val country: String,
    val close: String,
    val last: String,
    val change: String,
    val percentChange: String,
    val time: String,
    val date: String,
    val ytd: String?,
    val yearChange: String?,
    val percentChangeD: Double
) : Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Index> = Creator()
    }

    class Creator : Parcelable.Creator<Index> {
        override fun createFromParcel(payload: Parcel): Index {
            // fields are read in the order writeToParcel wrote them
            val id = payload.readLong()
            // The !! throws NullPointerException if a null string was written here, which keeps
            // the non-null property types honest.
            val name = payload.readString()!!
            val country = payload.readString()!!
            val close = payload.readString()!!
            val last = payload.readString()!!
            val change = payload.readString()!!
            val percentChange = payload.readString()!!
            val time = payload.readString()!!
            val date = payload.readString()!!
            // ytd and yearChange are read without !! because they are the only nullable text
            // fields.
            val ytd = payload.readString()
            val yearChange = payload.readString()
            val percentChangeD = payload.readDouble()
            return Index(
                percentChangeD = percentChangeD,
                id = id,
                name = name,
                country =  country,
                close = close,
                last = last,
                change = change,
                percentChange =  percentChange,
                time =  time,
                date =  date,
                ytd =  ytd,
                yearChange = yearChange
            )
        }

        override fun newArray(size: Int): Array<Index?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(name)
        out.writeString(country)
        out.writeString(close)
        out.writeString(last)
        out.writeString(change)
        out.writeString(percentChange)
        out.writeString(time)
        out.writeString(date)
        out.writeString(ytd)
        out.writeString(yearChange)
        out.writeDouble(percentChangeD)
    }
}
