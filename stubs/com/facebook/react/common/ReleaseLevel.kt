// Stand-in for React Native's ReleaseLevel (com.facebook.react:react-android).
package com.facebook.react.common

enum class ReleaseLevel { CANARY, EXPERIMENTAL, STABLE }
