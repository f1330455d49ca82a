package com.ixnonix.ihf.data.models

enum class StatusCode{
    SUCCESS,
    /**
     * No Status subclass in this file uses this code.
     */
    VALID,
    ERROR, // General Error With subMessage & message
    SERVER_ERROR, // Error with a message returned from the server
    NOT_AUTHORIZED,
    NO_DATA, // Request made successfully, but no data returned
    NO_NETWORK, // There is no network available on current device
    IDLE, // Fallback status
    OFFLINE_DATA,
    ERROR_LOCAL_VALIDATION
}
