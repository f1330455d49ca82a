/*
 * Supplies the eight tutorial pages. A fixed list of Tutorial entries, one per index, is built in
 * the constructor. Each page fragment is created from its entry the first time it is requested and
 * then reused. Only the page on screen is resumed, because of
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT.
 */
package com.ixnonix.ihf.ui.tutorials

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.tutorial.Tutorial
import com.ixnonix.ihf.ui.tutorials.tutorial.TutorialFragment

class TutorialsPagerAdapter(val context: Context?, var fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    companion object {
        /**
         * Page count; TutorialsFragment compares positions with TABS_COUNT - 1, so 7 is the last
         * page.
         */
        const val TABS_COUNT = 8
    }

    /**
     * Must hold TABS_COUNT entries, since getItem indexes it by position.
     */
    var tutorialImages: ArrayList<Tutorial> = arrayListOf()
    /**
     * Cache of created page fragments, indexed like tutorialImages.
     */
    var fragments = arrayOfNulls<TutorialFragment>(TABS_COUNT)

    init {
        tutorialImages.add(
            Tutorial(
                R.string.tutorialTitle1,
                R.string.tutorialDescription1,
                R.drawable.tutorial_1
            ,
                false
            )
        )
        tutorialImages.add(
            Tutorial(
                R.string.tutorialTitle2,
                R.string.tutorialDescription2,
                R.drawable.tutorial_2
            )
        )
        tutorialImages.add(
            Tutorial(
                R.string.tutorialTitle3,
                R.string.tutorialDescription3,
                R.drawable.tutorial_3
            )
        )
        tutorialImages.add(
            Tutorial(
                R.string.tutorialTitle4,
                R.string.tutorialDescription4,
                R.drawable.tutorial_4
            )
        )
        tutorialImages.add(
            Tutorial(
                R.string.tutorialTitle5,
                R.string.tutorialDescription5,
                R.drawable.tutorial_5
            )
        )
        // Reuses the fifth title and description with a different image.
        tutorialImages.add(
            Tutorial(
                R.string.tutorialTitle5,
                R.string.tutorialDescription5,
                R.drawable.tutorial_6
            )
        )
        // Index 6, the interactive page; TutorialsFragment.openNext advances only from this index.
        tutorialImages.add(
            Tutorial(
                R.string.tutorialTitle6,
                R.string.tutorialDescription6,
                R.drawable.tutorial_7,
                isInteractive = true
            )
        )
        // Reuses the sixth title with a second description.
        tutorialImages.add(
            Tutorial(
                R.string.tutorialTitle6,
                R.string.tutorialSecondDescription6,
                R.drawable.tutorial_8
            )
        )
    }

    /**
     * Creates the fragment on the first request and returns the cached one after that; positions
     * outside 0 to 7 throw from the array access.
     */
    override fun getItem(position: Int): Fragment {

        if (fragments[position] == null)
            fragments[position] = TutorialFragment.newInstance(tutorialImages[position])
        return fragments[position] as Fragment
    }


    override fun getCount(): Int = TABS_COUNT
}
