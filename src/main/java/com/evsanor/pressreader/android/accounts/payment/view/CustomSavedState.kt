/*
 * Holds a view's saved-state parcel plus a SparseArray of child states, so a container view can
 * save and restore its children's state under its own entry. Writing puts the parent state first
 * and then the array, and each Parcel constructor reads them back in that same order. CREATOR
 * picks the constructor that matches the platform level.
 */
package com.evsanor.pressreader.android.accounts.payment.view

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.util.SparseArray
import android.view.View

class CustomSavedState : View.BaseSavedState {
    /**
     * Exposed as a plain Java field; it stays null after the superState constructor until a caller
     * sets it.
     */
    @JvmField
    var childStates: SparseArray<Parcelable>? = null

    constructor(superState: Parcelable) : super(superState)

    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        @Suppress("UNCHECKED_CAST")
        out.writeSparseArray(childStates as SparseArray<Any>)
    }

    constructor(source: Parcel) : super(source) {
        childStates = source.readSparseArray(CustomSavedState::class.java.classLoader)
    }

    constructor(
        source: Parcel,
        loader: ClassLoader
    ) : super(source, loader) {
        childStates = source.readSparseArray(CustomSavedState::class.java.classLoader)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.ClassLoaderCreator<CustomSavedState> =
            object : Parcelable.ClassLoaderCreator<CustomSavedState> {
                override fun newArray(size: Int): Array<CustomSavedState?> {
                    return arrayOfNulls(size)
                }

                override fun createFromParcel(source: Parcel): CustomSavedState {
                    return CustomSavedState(source)
                }

                override fun createFromParcel(source: Parcel, loader: ClassLoader): CustomSavedState {
                    // BaseSavedState has a (Parcel, ClassLoader) constructor only from API 24, so
                    // older devices use the plain Parcel constructor.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        return CustomSavedState(source, loader)
                    } else {
                        return CustomSavedState(source)
                    }
                }
            }
    }
}
