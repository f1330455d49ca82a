/*
 * Describes one media item with its date, id, title, main image and lists of images and videos,
 * parsed by Gson and carried in a Parcel. Each list is flattened as a count followed by its
 * elements inline, so the reader must take fields in exactly the write order. For two images and
 * one video, the parcel holds date, id, 2, image, image, mainImageUrl, title, 1, video.
 */
package com.ixnonix.ihf.data.models.media

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MediaDetails(
    @SerializedName("date")
    val date: String,
    @SerializedName("id")
    val id: String,
    @SerializedName("images_list")
    val imagesList: ArrayList<Images>,
    @SerializedName("main_image_url")
    val mainImageUrl: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("videos_list")
    val videosList: ArrayList<Videos>
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(date)
        writeString(id)
        // The count tells the reader where the images end and mainImageUrl begins.
        writeInt(imagesList.size)
        for (images in imagesList) {
            images.writeToParcel(dest, flags)
        }
        writeString(mainImageUrl)
        writeString(title)
        writeInt(videosList.size)
        for (videos in videosList) {
            videos.writeToParcel(dest, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<MediaDetails> {
        override fun createFromParcel(source: Parcel): MediaDetails = with(source) {
            // Each !! throws if that string was written as null; a zero count gives an empty list
            // and reads no elements.
            MediaDetails(
                date = readString()!!,
                id = readString()!!,
                imagesList = readInt().let { count ->
                    ArrayList<Images>(count).apply {
                        for (i in 0 until count) {
                            add(Images.CREATOR.createFromParcel(source))
                        }
                    }
                },
                mainImageUrl = readString()!!,
                title = readString()!!,
                videosList = readInt().let { count ->
                    ArrayList<Videos>(count).apply {
                        for (i in 0 until count) {
                            add(Videos.CREATOR.createFromParcel(source))
                        }
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<MediaDetails?> {
            return arrayOfNulls(size)
        }
    }
}
