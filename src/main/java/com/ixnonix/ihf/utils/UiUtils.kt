package com.ixnonix.ihf.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Paint
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat

import com.bumptech.glide.Glide
import com.ixnonix.ihf.data.models.fan_photos.Photo
import com.ixnonix.ihf.data.models.media.Images
import com.ixnonix.ihf.ui.full_image_viewer.ViewPagerImageViewerActivity
import com.ixnonix.ihf.utils.custom_views.CustomFontWebView

import kotlin.jvm.JvmStatic

/**
 * Shared screen helpers: toasts, dialogs, text binding and image loading.
 */
object UiUtils {

    /**
     * Text shown by validateScore for a missing score or count.
     */
    const val EMPTY_SCORE = "0"

    /**
     * A null context or an empty message shows nothing.
     */
    @JvmStatic
    fun showToast(context: Context?, message: String?) {
        // The null check covers callers whose screen has already lost its context.
        if (context == null || message.isNullOrEmpty())
            return
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Returns the text itself, or "" for null, so a view never gets a null text.
     */
    @JvmStatic
    fun validateStrings(text: String?): String {
        return text ?: ""
    }

    /**
     * A null or blank score or count reads as "0", so "x : y" lines and statistic cells always
     * show a number; any other value is returned trimmed.
     */
    @JvmStatic
    fun validateScore(score: String?): String {
        // For example, " 3 " gives "3" and "  " gives "0".
        return if (score.isNullOrBlank()) EMPTY_SCORE else score.trim()
    }

    /**
     * Sets the text, writing "" for null so a recycled row does not keep the text of an older item.
     */
    @JvmStatic
    fun bindTextView(textView: TextView, text: String?) {
        textView.text = validateStrings(text)
    }

    /**
     * Picks the rounded flag when the server sent one, otherwise the plain flag; "" when neither
     * is set, so the image loader shows its placeholder.
     */
    @JvmStatic
    fun onBindFlagURL(flag: String?, roundedFlag: String?): String {
        // A blank rounded flag falls back to the plain flag, and a null plain flag becomes "".
        return if (!roundedFlag.isNullOrBlank()) roundedFlag else validateStrings(flag)
    }

    /**
     * Loads a URL center-cropped. The drawable shows while loading and stays when the URL is
     * null, empty or fails. No cross-fade is used, since CircleImageView cannot draw animated
     * drawables.
     */
    @JvmStatic
    fun loadImage(url: String?, drawable: Int, view: ImageView) {
        // Glide.with(view) ties the request to the view's lifecycle. into(view) replaces any
        // earlier request on the same view, so a recycled row does not end up with an older image.
        Glide.with(view)
            .load(url)
            .placeholder(drawable)
            .error(drawable)
            .centerCrop()
            .dontAnimate()
            .into(view)
    }

    /**
     * Same as loadImage: center-cropped, with the placeholder also shown on error.
     */
    @JvmStatic
    fun loadImageWithGlide(url: String?, placeholder: Int, view: ImageView) {
        loadImage(url, placeholder, view)
    }

    /**
     * Shows a bitmap already in memory, such as a photo just taken or picked.
     */
    @JvmStatic
    fun loadImageWithGlide(bitmap: Bitmap?, placeholder: Int, view: ImageView) {
        // A null bitmap leaves the placeholder showing.
        Glide.with(view)
            .load(bitmap)
            .placeholder(placeholder)
            .error(placeholder)
            .centerCrop()
            .dontAnimate()
            .into(view)
    }

    /**
     * Like loadImage but keeps the whole image inside the view (fit center) instead of cropping.
     */
    @JvmStatic
    fun loadImageWithoutCenterCrop(url: String?, drawable: Int, view: ImageView) {
        Glide.with(view)
            .load(url)
            .placeholder(drawable)
            .error(drawable)
            .fitCenter()
            .dontAnimate()
            .into(view)
    }

    /**
     * Null content loads an empty page, so the view drops what it showed before.
     */
    @JvmStatic
    fun loadWebViewContent(webView: CustomFontWebView, content: String?) {
        webView.loadDataWithBaseURL(validateStrings(content))
    }

    /**
     * Opens the full-screen pager on the image at index. Media images have no id or caption, so
     * the pager shows them without one.
     */
    @JvmStatic
    fun openViewer(context: Context, index: Int, images: ArrayList<Images>) {
        val photos = ArrayList<Photo>()
        images.forEach {
            // A media image has only one URL, so it serves as both the full image and the
            // thumbnail.
            photos.add(Photo(id = null, caption = null, imgURL = it.imgUrl, thumbnailURL = it.imgUrl))
        }
        ViewPagerImageViewerActivity.startActivity(context, index, photos)
    }

    @JvmStatic
    fun setUnderlineText(textView: TextView) {
        // The flag is OR-ed in so that other paint flags, such as anti-aliasing, are kept.
        textView.paintFlags = textView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    @JvmStatic
    fun changeTextViewColorAndBg(context: Context, textView: TextView, background: Int, textColor: Int) {
        textView.setBackgroundResource(background)
        // textColor is a color resource id, resolved here against the context's theme.
        textView.setTextColor(ContextCompat.getColor(context, textColor))
    }

    @Suppress("UNUSED_PARAMETER")
    @JvmStatic
    fun changeTextViewStyle(textView: TextView, style: Int, context: Context) {
        // style is a text appearance style resource. The context is not used.
        TextViewCompat.setTextAppearance(textView, style)
    }

    @JvmStatic
    fun clearFields(vararg fields: EditText) {
        fields.forEach {
            it.text = null
            // Clearing the error as well removes any leftover validation message and icon.
            it.error = null
        }
    }

    /**
     * A touch on the layout outside the fields hides the keyboard and takes the focus away from the
     * field that had it. The touch itself is not consumed.
     */
    @SuppressLint("ClickableViewAccessibility")
    @JvmStatic
    fun hideKeyboardLostFocus(context: Context, layout: View) {
        layout.setOnTouchListener { view, _ ->
            Utils.hideKeyboard(context, view)
            // Going through rootView finds the focused field anywhere in the window, not just
            // inside layout.
            view.rootView.findFocus()?.clearFocus()
            // Returning false lets the touch reach the view's other handlers.
            false
        }
    }

    /**
     * A one-button dialog, e.g. a server message with "OK".
     */
    @JvmStatic
    fun showBasicDialog(
        context: Context,
        message: String,
        buttonText: String,
        onClickListener: DialogInterface.OnClickListener?
    ) {
        // AlertDialog dismisses after a button click, so a null listener just closes the dialog.
        AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(buttonText, onClickListener)
            .show()
    }

    /**
     * A two-button dialog; a null title shows none and a null listener just dismisses.
     */
    @JvmStatic
    fun showBasicDialog(
        context: Context,
        title: String?,
        message: String,
        positiveButtonText: String,
        negativeButtonText: String,
        onPositiveClickListener: DialogInterface.OnClickListener?,
        onNegativeClickListener: DialogInterface.OnClickListener?
    ) {
        // setTitle(null) leaves the dialog without a title.
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveButtonText, onPositiveClickListener)
            .setNegativeButton(negativeButtonText, onNegativeClickListener)
            .show()
    }

    /**
     * The same confirm/cancel dialog for callers that pass Kotlin lambdas.
     */
    @JvmStatic
    fun showBasicDialog(
        context: Context,
        title: String?,
        message: String,
        confirmButtonText: String,
        cancelButtonText: String,
        confirmButtonClickListener: ((DialogInterface, Int) -> Unit)?,
        cancelButtonClickListener: ((DialogInterface, Int) -> Unit)?
    ) {
        showBasicDialog(
            context, title, message, confirmButtonText, cancelButtonText,
            confirmButtonClickListener?.let { DialogInterface.OnClickListener(it) },
            cancelButtonClickListener?.let { DialogInterface.OnClickListener(it) }
        )
    }

    /**
     * The same confirm/cancel dialog for callers that name the buttons positiveBtnText and
     * negbtnText; both callbacks are required here.
     */
    @JvmStatic
    fun showBasicDialog(
        context: Context,
        title: CharSequence?,
        message: CharSequence,
        positiveBtnText: CharSequence,
        negbtnText: CharSequence,
        positiveBtnCallback: (DialogInterface, Int) -> Unit,
        negativeBtnCallback: (DialogInterface, Int) -> Unit
    ) {
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveBtnText, DialogInterface.OnClickListener(positiveBtnCallback))
            .setNegativeButton(negbtnText, DialogInterface.OnClickListener(negativeBtnCallback))
            .show()
    }

    /**
     * A dialog built from string resources that the back button cannot dismiss, so the user must
     * pick one of the two buttons (e.g. update or exit).
     */
    @JvmStatic
    fun showDialog(
        context: Context,
        message: Int,
        positiveButtonText: Int,
        negativeButtonText: Int,
        onPositiveClickListener: DialogInterface.OnClickListener?,
        onNegativeClickListener: DialogInterface.OnClickListener?
    ) {
        AlertDialog.Builder(context)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(positiveButtonText, onPositiveClickListener)
            .setNegativeButton(negativeButtonText, onNegativeClickListener)
            .show()
    }
}
