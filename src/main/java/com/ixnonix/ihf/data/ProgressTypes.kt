/*
 * Declares four progress kinds: main, paging, pull-to-refresh and none.
 */
package com.ixnonix.ihf.data

enum class ProgressTypes {
    MAIN_PROGRESS,
    PAGING_PROGRESS,
    PULL_TO_REFRESH_PROGRESS,
    NO_PROGRESS
}
