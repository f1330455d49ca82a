/*
 * Case-insensitive substring test after trimming both strings, false when either is null.
 */
@file:JvmName("ValidationUtilsKt")

package com.ixnonix.ihf.utils

infix fun String?.foundIn(text: String?) : Boolean{
    if(this != null && text != null ){
        val textLowerCase = text.trim().toLowerCase()
        val thisTrimLowerCase = this.trim().toLowerCase()
        return textLowerCase.contains(thisTrimLowerCase)
    }
    return false
}
