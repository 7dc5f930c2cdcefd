/*
 * Carries two boolean flags, both false unless set, as a Serializable value.
 */
package com.garmebex.`2in`.homepage.navigation.entities

import java.io.Serializable

/**
 * As a data class, two instances with matching flags compare equal.
 */
data class FeatureCode(val saving_card: Boolean = false,val intrcity_club: Boolean = false): Serializable
