/*
 * Makes a stock record that can be passed between Android components through a Parcel.
 * writeToParcel writes the five strings in a fixed order, and CREATOR reads them back in that same
 * order, so the two must change together.
 */
package com.talnenix.meldetro.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Holds a stock's symbol, name, type, exchange and display type.
 * == [Parcelable] ==
 */
data class Stock(val symbol: String, val name: String = "", val type: String = "", val exchange: String = "", val typeDisp: String = "") : Parcelable {
    override fun describeContents(): Int = 0
    /**
     * Shows only the symbol and name, joined by a comma and a space.
     */
    override fun toString() = "${this.symbol}, ${this.name}"
    override fun writeToParcel(out: Parcel, flags: Int) {
        // The write order here must match the read order in createFromParcel.
        out.writeString(this.symbol)
        out.writeString(this.name)
        out.writeString(this.type)
        out.writeString(this.exchange)
        out.writeString(this.typeDisp)
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Stock> =
            object : Parcelable.Creator<Stock> {
                // Any null read from the parcel becomes an empty string, the same as the
                // constructor defaults.
                override fun createFromParcel(parcel: Parcel): Stock =
                    Stock(
                        symbol = parcel.readString() ?: "",
                        name = parcel.readString() ?: "",
                        type = parcel.readString() ?: "",
                        exchange = parcel.readString() ?: "",
                        typeDisp = parcel.readString() ?: ""
                    )

                override fun newArray(size: Int): Array<Stock?> =
                    arrayOfNulls(size)
            }
    }
}
