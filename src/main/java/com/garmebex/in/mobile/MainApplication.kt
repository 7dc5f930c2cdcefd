package com.garmebex.`in`.mobile

import `in`.garmebex.global.GlobalApplication

/** The app's Application class, named in the manifest. */
class MainApplication : GlobalApplication()
