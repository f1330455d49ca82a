/*
 * A card that shows a title, an arrow, a vertical list, an optional header view, an error panel
 * and two mutually exclusive toggle buttons. The init block inflates the layout, binds the child
 * views and attaches click handlers, then reads the XML attributes and pushes them into the views.
 * Tapping the card or the arrow updates the title and arrow animation for the current state, flips
 * collapseState and tells the outside listener. An adapter passed to setAdapter gets its own
 * listener that drives the same title and arrow update but leaves collapseState alone.
 */
package com.ixnonix.ihf.utils.custom_views.CollapseExpand

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixnonix.ihf.R

/**
 * The AttributeSet may be null when the view is built in code, and then every attribute-backed
 * field keeps its default.
 */
class CollapseExpandView(context: Context, attributeSet: AttributeSet?) : ConstraintLayout(context, attributeSet) {
    private lateinit var tvExpandCollapse: TextView
    private lateinit var imgExpandCollapse: ImageView
    private lateinit var rvExpandCollapse: RecyclerView
    private lateinit var lnrButtons: LinearLayout
    private lateinit var rootCardView: CardView
    private lateinit var headerGroup: FrameLayout

    private lateinit var cardExpandCollapse: CardView

    private var expandCollapseCallBack: CollapseExpandListener? = null
    private var buttonsClickListener: ButtonsClickListener? = null

    /**
     * Starts false, so the first tap shows expandedText with the expand animation and then sets
     * this to true. Listeners receive the value after the flip.
     */
    var collapseState: Boolean = false
        private set

    private var expandCollapseText = ""
    private var expandedText = ""
    private var firstButtonText = ""
    private var secondButtonText = ""
    /**
     * The first button starts as the selected one, so tapping it before the second has been chosen
     * does nothing.
     */
    private var firstButtonToggle = true
    private var secondButtonToggle = false
    private var buttonsVisibility: Boolean = false


    /**
     * initAttrs must run before the setters below, because they only copy the fields it fills into
     * the views.
     */
    init {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.expand_collaps_list_custom_view, this, true)
        initViews(view)
        setClickListeners()
        initAttrs(attributeSet)
        setText(expandCollapseText)
        setFirstButtonText()
        setSecondButtonText()
        setButtonsVisibility()
    }

    /**
     * Reapplies the stored text; the overload that takes a String also updates the stored value.
     */
    fun setSecondButtonText(){
        findViewById<Button>(R.id.btnSecond).text = secondButtonText
    }
    fun setFirstButtonText(){
        findViewById<Button>(R.id.btnFirst).text = firstButtonText
    }

    /**
     * Each call replaces the header's child, so a rebound row shows only its own header. The click
     * handler is attached only if clickableViewId is found inside the header, and a null
     * onViewClick makes the tap a no-op.
     */
    fun setHeaderView(view: View, clickableViewId: Int?=null, onViewClick:(()->Unit)?=null){
        headerGroup.removeAllViews()
        headerGroup.addView(view)
        headerGroup.visibility = View.VISIBLE
        clickableViewId?.let {
            // The lookup searches only the header view just added, so an id that exists elsewhere
            // in the card is not matched.
            headerGroup.findViewById<View>(it)?.setOnClickListener {
                onViewClick?.invoke()
            }

        }
    }

    fun setSecondButtonText(secondButtonText:String){
        this.secondButtonText = secondButtonText
        findViewById<Button>(R.id.btnSecond).text = secondButtonText
    }

    fun setFirstButtonText(firstButtonText:String){
        this.firstButtonText = firstButtonText
        findViewById<Button>(R.id.btnFirst).text = firstButtonText
    }

    /**
     * GONE rather than INVISIBLE, so the button row takes no space when hidden.
     */
    private fun setButtonsVisibility() {
        if (buttonsVisibility) {
            lnrButtons.visibility = View.VISIBLE
        } else {
            lnrButtons.visibility = View.GONE
        }
    }

    private fun initViews(view: View) {
        lnrButtons = view.findViewById(R.id.lnrButtons)
        cardExpandCollapse = view.findViewById(R.id.cardExpandCollapse)
        rootCardView = view.findViewById(R.id.rootCard)
        headerGroup = view.findViewById(R.id.header_view)
        imgExpandCollapse = view.findViewById(R.id.imgExpandCollapse)
        rvExpandCollapse = view.findViewById(R.id.rvExpandCollapse)
        tvExpandCollapse = view.findViewById(R.id.tvExpandCollapse)
        // Uses the default vertical orientation.
        rvExpandCollapse.layoutManager = LinearLayoutManager(context)
    }

    private fun setClickListeners() {
        // The card and the arrow both call the same toggle, so either tap advances the state once.
        cardExpandCollapse.setOnClickListener {
            handleCollapseState()
        }

        imgExpandCollapse.setOnClickListener {
            handleCollapseState()
        }

        findViewById<Button>(R.id.btnFirst).setOnClickListener {
            onFirstButtonClick()
        }

        findViewById<Button>(R.id.btnSecond).setOnClickListener {
            onSecondButtonClick()
        }
    }

    /**
     * The guard means listeners hear only real changes. Tapping First while Second is selected
     * swaps the styles and calls onFirstButtonClick, and a second tap on First does nothing.
     */
    private fun onFirstButtonClick() {
        if (!firstButtonToggle) {
            firstButtonToggle = true
            secondButtonToggle = false
            toggleButtonOn(findViewById(R.id.btnFirst))
            toggleButtonOff(findViewById(R.id.btnSecond))

            buttonsClickListener?.onFirstButtonClick()
        }
    }

    private fun onSecondButtonClick() {
        if (!secondButtonToggle) {
            secondButtonToggle = true
            firstButtonToggle = false

            toggleButtonOff(findViewById(R.id.btnFirst))
            toggleButtonOn(findViewById(R.id.btnSecond))

            buttonsClickListener?.onSecondButtonClick()
        }
    }

    private fun initAttrs(attributeSet: AttributeSet?) {
        context?.obtainStyledAttributes(attributeSet, R.styleable.CollapseExpandView)?.apply {

            // length() is the size of the styleable array, so the loop visits each declared index
            // whether or not the XML set it.
            val attrCount = this.length()
            for (index in 0 until attrCount) {
                // Fields are matched by fixed styleable index, so changing the attribute order in
                // R.styleable.CollapseExpandView changes which field each value lands in.
                if (index == 4) {
                    expandCollapseText = getString(index) ?: ""
                }

                if (index == 2) {
                    firstButtonText = getString(index) ?: ""
                }

                if (index == 3) {
                    secondButtonText = getString(index) ?: ""
                }

                if (index == 0) {
                    buttonsVisibility = getBoolean(index, false)
                }
            }
            // Read after the loop so the fallback sees the collapsed text
            if (attrCount > 1) {
                // Example: if only the collapsed title "Details" is set, index 1 gives null, so
                // expandedText also becomes "Details".
                expandedText = getString(1) ?: expandCollapseText
            }
            recycle()
        }
    }

    /**
     * The background is loaded with getDrawable, so a color resource id works there as well as a
     * drawable id. The list and collapseState are left as they are.
     */
    fun showError(textError: String, errorBackgroundColor: Int = R.color.colorBackground, errorImage: Int = R.drawable.something_went_wrong) {
        findViewById<View>(R.id.collapseExpandErrorLayout).visibility = View.VISIBLE
        findViewById<TextView>(R.id.txtError).text = textError
        findViewById<ImageView>(R.id.imgError).setImageDrawable(ContextCompat.getDrawable(context, errorImage))
        imgExpandCollapse.visibility = View.GONE
        findViewById<View>(R.id.collapseExpandErrorLayout).background = ContextCompat.getDrawable(context, errorBackgroundColor)
    }

    /**
     * Only hides the panel and brings back the arrow; the error text and image stay set for the
     * next showError.
     */
    fun hideError() {
        findViewById<View>(R.id.collapseExpandErrorLayout).visibility = View.GONE
        imgExpandCollapse.visibility = View.VISIBLE
    }

    /**
     * true shows the collapsed title with collapse_arrow, and false shows expandedText with
     * expand_arrow.
     */
    private fun setCollapseViewState(collapseState: Boolean) {
        if (collapseState) {
            setText(expandCollapseText)
            imgExpandCollapse.startAnimation(AnimationUtils.loadAnimation(context, R.anim.collapse_arrow))
        } else {
            setText(expandedText)
            imgExpandCollapse.startAnimation(AnimationUtils.loadAnimation(context, R.anim.expand_arrow))
        }
    }

    /**
     * The view is drawn from the old state before the flip. From false, the tap shows the expanded
     * look and then reports true.
     */
    private fun handleCollapseState() {
        setCollapseViewState(collapseState)
        collapseState = !collapseState
        expandCollapseCallBack?.onCollapseExpand(collapseState)
    }

    /**
     * Passing null clears the list and registers no adapter listener.
     */
    fun <T> setAdapter(adapter: CollapseExpandAdapter<T>?) {
        rvExpandCollapse.adapter = adapter
        setAdapterListener(adapter)
    }

    private fun <T> setAdapterListener(adapter: CollapseExpandAdapter<T>?) {
        adapter?.setCollapseExpandListener(object : CollapseExpandListener {
            override fun onCollapseExpand(collapseState: Boolean) {
                // The reported state is inverted, so an adapter report of true gives the expanded
                // title and arrow. collapseState is not changed, so the next card tap still works
                // from its own value.
                setCollapseViewState(!collapseState)
            }
        })
    }

    /**
     * The title is overwritten on the next toggle by expandCollapseText or expandedText.
     */
    fun setText(text: String) {
        tvExpandCollapse.text = text
    }

    fun setCollapseExpandListener(expandCollapseCallBack: CollapseExpandListener) {
        this.expandCollapseCallBack = expandCollapseCallBack
    }

    fun setButtonsClickListener(buttonsClickListener: ButtonsClickListener) {
        this.buttonsClickListener = buttonsClickListener
    }

    /**
     * Selected look: yellow fill with white text.
     */
    private fun toggleButtonOn(btn: Button) {
        changeButtonDesign(btn, R.drawable.rounded_yellow_rect, R.color.white)
    }

    private fun changeButtonDesign(btn: Button, btnBackGround: Int, btnTextColor: Int) {
        btn.setTextColor(ResourcesCompat.getColor(resources, btnTextColor, null))
        btn.background = ResourcesCompat.getDrawable(resources, btnBackGround, null)
    }

    /**
     * Unselected look: a transparent fill with a yellow stroke and dark yellow text.
     */
    private fun toggleButtonOff(btn: Button) {
        changeButtonDesign(
                btn,
                R.drawable.rounded_transparent_rect_with_yellow_stroke,
                R.color.darkYellow
        )

    }

    /**
     * Each callback runs only when its button goes from unselected to selected.
     */
    interface ButtonsClickListener {
        fun onFirstButtonClick()
        fun onSecondButtonClick()
    }

    /**
     * Receives the new collapseState after a card or arrow tap; adapters use it to report their
     * own state changes.
     */
    interface CollapseExpandListener {
        fun onCollapseExpand(collapseState: Boolean)
    }
}
