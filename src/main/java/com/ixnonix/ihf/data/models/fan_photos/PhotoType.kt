package com.ixnonix.ihf.data.models.fan_photos

/**
 * Which photos a fan photos screen lists: everybody's, or only the signed-in user's. Passed
 * between screens with putSerializable, which enums support as they are.
 */
enum class PhotoType {
    /**
     * Enum serialization stores the constant's name, so renaming a constant changes what is
     * stored.
     */
    FanPhoto,
    MyPhoto
}
