package app.newsfeed

import app.newspaper.ReaderActivity

/**
 * The hosting activity as the app's ReaderActivity, or null while the controller is not attached
 * to one (the nullable form of [BaseController.activityAsBase]).
 */
fun BaseController.getActivityAsBase(): ReaderActivity? = activity as? ReaderActivity
