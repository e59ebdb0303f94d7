/*
 * Lists the states the comment input can be in, from Disabled to Normal.
 */
package com.fenberex.feature.anyteam.presentation.comment.item

enum class CommentInputState {
    Disabled,
    NotLogin,
    NotAgreedWithTermsOfUse,
    Normal,
    ;
}
