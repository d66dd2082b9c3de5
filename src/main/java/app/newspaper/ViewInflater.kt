package app.newspaper

import android.view.LayoutInflater
import android.view.View

/** The LayoutInflater of the view's context (adapters inflate their rows with their parent's). */
val View.viewInflater: LayoutInflater
    get() = LayoutInflater.from(context)
