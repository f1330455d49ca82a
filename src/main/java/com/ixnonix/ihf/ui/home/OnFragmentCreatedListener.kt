/*
 * Callbacks a host implements so its fragments can set, swap or hide the toolbar.
 */
package com.ixnonix.ihf.ui.home

interface OnFragmentCreatedListener
{
    fun setFragmentToolBar(toolBarId:Int, title:String = "" ,setHomeAsUpEnabled:Boolean?=false, backButton:Int = -1)
    fun replaceFragmentToolBar (toolbarId:Int)
    fun hideFragmentToolBar()
}
