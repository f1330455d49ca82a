package com.ixnonix.ihf.ui.base

import androidx.lifecycle.ViewModelProvider

/**
 * Common ViewModelFactory which just inject dependencies of ViewModel
 */
abstract class BaseViewModelFactory: ViewModelProvider.NewInstanceFactory() {

    /**
     * Subclasses supply the ViewModel's dependencies here before instances are created.
     */
    protected abstract fun injectDependencies()

}
