package `in`.garmebex.global.utils

/** True when the collection exists and holds something. */
fun Collection<*>?.isNotNullOrEmpty() = !isNullOrEmpty()
