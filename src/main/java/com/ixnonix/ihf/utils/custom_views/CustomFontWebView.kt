package com.ixnonix.ihf.utils.custom_views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.webkit.WebView

import com.ixnonix.ihf.R

/**
 * This CustomFontWebView will instantiate a WebView with Styled font size and font family
 * The styles are passed as two attributes **fontPath** and **fontSize**
 *
 * Then a [loadDataWithBaseURL] will style the content of a WebView based on the passed font parameters
 */
class CustomFontWebView(
    context: Context,
    attrs: AttributeSet?
) : WebView(context, attrs) {

    companion object {
        const val DEFAULT_FONT = "file:///android_res/font/montserrat_regular.ttf"
        const val DEFAULT_FONT_SIZE: Int = 12
    }

    /**
     * If the fontPath attribute is absent, the loop never assigns it, and the default font is used.
     */
    var fontPath: String = DEFAULT_FONT
    var fontSize: Int = 0

    init {

        setBackgroundColor(Color.TRANSPARENT)

        context.obtainStyledAttributes(attrs, R.styleable.CustomFontWebView)
            ?.let { typedArray ->
                for (i in 0 until typedArray.indexCount) {
                    // Matches on the attribute's position in the styleable, not its id: 0 is
                    // fontPath, 1 is fontSize. Reordering the attributes in the styleable silently
                    // swaps them.
                    when (val index = typedArray.getIndex(i)) {
                        0 -> fontPath = typedArray.getString(index) ?: DEFAULT_FONT
                        1 -> fontSize = typedArray.getInteger(index, DEFAULT_FONT_SIZE)
                    }
                }
                // The TypedArray must be recycled after use so it can be reused.
                typedArray.recycle()
            }

        settings.javaScriptEnabled = true
    }

    fun loadDataWithBaseURL(data: String) {
        val dataWithCustomFont = changeHtmlFont(data, fontPath, fontSize)
        loadDataWithBaseURL("", dataWithCustomFont, "text/html", "utf-8", null)
    }

    private fun changeHtmlFont(data: String, fontPath: String, fontSize: Int): String {

        return "<html>" +
                "<head>" +
                "<style type=\"text/css\">" +
                "@font-face {" +
                " font-family: 'customFont';" +
                " src: url($fontPath)" +
                "}" +
                "* {font-family: 'customFont' !important;}" +
                "* {font-size: $fontSize" + "px !important;}" +
                "</style>" +
                "</head>" +
                "<body> $data" +
                "</body>" +
                "</html>"

    }
}
