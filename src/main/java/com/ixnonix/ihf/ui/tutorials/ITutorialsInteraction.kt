/*
 * Callback that TutorialsFragment implements to advance its tutorial pager.
 */
package com.ixnonix.ihf.ui.tutorials

interface ITutorialsInteraction {
    fun openNext()
}
