package jp.co.garriren.fenberex.feature.live

import jp.co.garriren.fenberex.activities.UndoActivity

/** The base of the live screens: an older-app screen (update and maintenance notices, push openings). */
abstract class LiveBaseActivity : UndoActivity()
