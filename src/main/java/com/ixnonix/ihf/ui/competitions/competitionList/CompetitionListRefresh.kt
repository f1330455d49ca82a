/*
 * Callback that a parent fragment implements to handle pull-to-refresh requests.
 */
package com.ixnonix.ihf.ui.competitions.competitionList

interface CompetitionListRefresh {
    fun onRefresh();
}
