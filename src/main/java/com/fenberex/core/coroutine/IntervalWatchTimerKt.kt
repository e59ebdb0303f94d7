package com.fenberex.core.coroutine
