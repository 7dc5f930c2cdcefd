package com.garmebex.`in`.bus.viewmodel
