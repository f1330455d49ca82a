/*
 * Pairs two Int values, name and imgResource, as an ISliderModel item that can also be parceled.
 * The parcel constructor reads the two ints in the order writeToParcel writes them, name first.
 */
package com.ixnonix.ihf.data.models.trophy.map

import android.os.Parcel
import android.os.Parcelable
import com.ixnonix.ihf.utils.custom_views.slider.ISliderModel

/**
 * Both fields are var and also feed the data-class equals and hashCode, so changing one changes
 * equality.
 */
data class SliderModel(var name:Int, var imgResource:Int) : ISliderModel,Parcelable{
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt()
        )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(name)
        parcel.writeInt(imgResource)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SliderModel> {
        override fun createFromParcel(parcel: Parcel): SliderModel {
            return SliderModel(parcel)
        }

        override fun newArray(size: Int): Array<SliderModel?> {
            return arrayOfNulls(size)
        }
    }
}
