/*
 * Holds one device on an account (activation number, client number, client name and two Long
 * times) and makes it Parcelable so it can pass between Android components. The CREATOR reads the
 * fields back in the same order that writeToParcel writes them. Value equality and hashing cover
 * all five fields.
 */
package com.evsanor.pressreader.android.devicemanagement.model

import android.os.Parcel
import android.os.Parcelable

class AccountDevice(
    val activationNumber: String,
    val clientNumber: String,
    val clientName: String,
    val lastActiveAt: Long,
    val createdAt: Long
) : Parcelable {

    /**
     * The write order here is the contract that createFromParcel relies on; reordering either side
     * would swap fields when the object is rebuilt.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(activationNumber)
            writeString(clientNumber)
            writeString(clientName)
            writeLong(lastActiveAt)
            writeLong(createdAt)
        }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AccountDevice> = object : Parcelable.Creator<AccountDevice> {

            override fun createFromParcel(source: Parcel): AccountDevice {
                // Each !! throws if the parcel holds a null string in that slot.
                return AccountDevice(source.readString()!!, source.readString()!!, source.readString()!!, source.readLong(), source.readLong())
            }

            override fun newArray(size: Int): Array<AccountDevice?> = arrayOfNulls(size)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AccountDevice) return false

        return activationNumber == other.activationNumber &&
                clientNumber == other.clientNumber &&
                clientName == other.clientName &&
                lastActiveAt == other.lastActiveAt &&
                createdAt == other.createdAt
    }

    /**
     * Uses the same five fields as equals, so equal devices hash alike. The Long fields go through
     * Long.hashCode.
     */
    override fun hashCode(): Int {
        var result = activationNumber.hashCode()
        result = 31 * result + clientNumber.hashCode()
        result = 31 * result + clientName.hashCode()
        result = 31 * result + lastActiveAt.hashCode()
        result = 31 * result + createdAt.hashCode()
        return result
    }

    override fun toString(): String {
        return "AccountDevice(activationNumber=$activationNumber, clientNumber=$clientNumber, clientName=$clientName, lastActiveAt=$lastActiveAt, createdAt=$createdAt"
    }
}
