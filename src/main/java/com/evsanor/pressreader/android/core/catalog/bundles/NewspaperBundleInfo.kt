/*
 * Describes one title entry inside a bundle: its cid, price, include or exclude flags, issue date
 * and weekday rule. Instances come from SAX XML attributes or from a Parcel, since the no-argument
 * constructor is private. writeToParcel and the Parcel constructor must keep the same field order.
 * copy gives a shallow clone, so the copy shares the same issueDate object.
 */
package com.evsanor.pressreader.android.core.catalog.bundles

import android.os.Parcel
import android.os.Parcelable
import com.evsanor.pressreader.android.core.Period
import model.BaseModel
import util.DateFormats
import java.text.ParseException
import java.util.Date
import java.util.Locale
import org.xml.sax.Attributes

class NewspaperBundleInfo private constructor() : BaseModel(), Parcelable, Cloneable {
    /**
     * Parcelled by ordinal, so the constant order is part of the wire format.
     */
    enum class IssueWeekdays
    {
        Empty,
        Sunday,
        Monday,
        Tuesday,
        Wednesday,
        Thursday,
        Friday,
        Saturday,
        AllDays
    }

    var bundleCid: String = ""
    var title: String = ""
    var price: Float = 0.0f
    var applyToSections: Boolean = false
    var isExclude: Boolean = false
    var issueDate: Date = Date()
    var issueWeekdays: IssueWeekdays = IssueWeekdays.Empty
    var periodType: Period? = null

    /**
     * The covered title's kind (a CatalogItem.Type), copied from the catalog with its name and
     * date; not parcelled. Typed as Enum until CatalogItem is in the main tree.
     */
    @JvmField var type: Enum<*>? = null

    /**
     * title, periodType and type are not read from the attributes and keep their defaults.
     */
    constructor(att: Attributes) : this() {
        bundleCid = att.getValue("cid")
        price = DateFormats.parsePrice(att.getValue("price"))
        applyToSections = DateFormats.parseBool(att.getValue("apply-to-sections"))
        isExclude = DateFormats.parseBool(att.getValue("is-exclude"))
        // An unparseable issue date falls back to the current time instead of failing the whole
        // entry.
        issueDate = try { DateFormats.parseDate(att.getValue("issue-date")) } catch (e: ParseException) { Date() }

        // A missing attribute becomes "", which valueOf rejects, so a missing or unknown weekday
        // name both give Empty.
        try { issueWeekdays = IssueWeekdays.valueOf(att.getValue("issue-weekdays") ?: "") }
        catch (e: IllegalArgumentException){ issueWeekdays = IssueWeekdays.Empty }
    }

    constructor(parcel: Parcel) : this() {
        bundleCid = parcel.readString() ?: ""
        title = parcel.readString() ?: ""
        price = parcel.readFloat()
        applyToSections = parcel.readByte().toInt() != 0
        isExclude = parcel.readByte().toInt() != 0
        issueDate = Date(parcel.readLong())
        issueWeekdays = IssueWeekdays.values()[parcel.readInt()]
        // Reads the value written by writeToParcel, where -1 stands for a null periodType.
        periodType = Period.fromIndex(parcel.readInt())
    }

    /**
     * The clone is shallow: issueDate and type are shared with the original, so mutating that Date
     * affects both.
     */
    fun copy(): NewspaperBundleInfo {
        return clone() as NewspaperBundleInfo
    }

    public override fun clone(): Any {
        return super.clone()
    }

    /**
     * For example, "$" and a price of 2.5 give "$2.50", with the decimal separator taken from the
     * default locale.
     */
    fun formatPrice(currencySymbol: String): String {
        return String.format(Locale.getDefault(), "%s%.2f", currencySymbol, price)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bundleCid)
        parcel.writeString(title)
        parcel.writeFloat(price)
        parcel.writeByte((if (applyToSections) 1 else 0).toByte())
        parcel.writeByte((if (isExclude) 1 else 0).toByte())
        parcel.writeLong(issueDate.time)
        parcel.writeInt(issueWeekdays.ordinal)
        // Writing -1 for null keeps the int slot present, so later fields stay aligned.
        parcel.writeInt(periodType?.ordinal ?: -1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = NewspaperBundleInfoCreator()
    }

    class NewspaperBundleInfoCreator : Parcelable.Creator<NewspaperBundleInfo> {
        override fun createFromParcel(parcel: Parcel): NewspaperBundleInfo {
            return NewspaperBundleInfo(parcel)
        }

        override fun newArray(size: Int): Array<NewspaperBundleInfo?> {
            return arrayOfNulls(size)
        }
    }
}
