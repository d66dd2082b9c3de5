/*
 * Holds one purchasable catalog bundle: its price, period, availability window and the newspaper
 * entries it covers, and carries it between Android components as a Parcelable. Price is parsed
 * lazily from priceText. The period string maps to a Period value, which drives issuesPerYear.
 * isAvailableOn tests a date against windows that shiftDate computes from the current time.
 * writeToParcel and CREATOR.createFromParcel must read and write the same fields in the same
 * order, and bundleInfos are parcelled through NewspaperBundleInfo.CREATOR.
 */
package com.evsanor.pressreader.android.core.catalog.bundles

import android.os.Parcel
import android.os.Parcelable
import com.evsanor.pressreader.android.core.Period
import com.evsanor.pressreader.android.core.catalog.CatalogItem
import com.evsanor.pressreader.android.iap.IapProduct
import model.BaseModel
import util.DateFormats
import java.util.Calendar
import java.util.Date
import java.util.Locale

class Bundle : BaseModel(), Parcelable {
    /**
     * Parcelled by ordinal, so reordering or inserting constants changes which type an existing
     * parcel restores to.
     */
    enum class PrepaidType {
        Undefined,
        PrepaidIssueDates,
        PrepaidIssues,
        PrepaidIssueDateList
    }

    var bundleId: Long = 0
    var catalogId: String = "0"
    var bundleType: PrepaidType = PrepaidType.Undefined
    var productCode: String? = null
    var duration: String? = null
    var period: String? = null
    var periodCount: Int? = null
    var periodUnit: String? = null
    var isFree: Boolean = false
    var isSubscription: Boolean = false
    var isDigital: Boolean = false
    var isTrial: Boolean = false
    var isSelected: Boolean = false
    var isVisible: Boolean = false
    var expiryDate: Date? = null
    var sortOrder: Int = 0
    var description: String? = null
    var imageUrl: String? = null
    @JvmField
    var currency: String? = null

    var priceText: String? = null
    @JvmField
    var formattedPrice: String? = null
    var isDefault: Boolean? = null
    var isHidden: Boolean = false
    var position: Int = 0
    var iapProduct: IapProduct? = null
    // -1 means the price has not been parsed from priceText yet
    var price: Float? = -1f
        get() {
            // The -1 sentinel makes parsing run once, on the first read, and caches the result; a
            // parse exception stores 0, which also stops later retries. A Bundle restored from a
            // parcel starts at -1 again, so its price is rebuilt from the parcelled priceText.
            try {
                if (field == -1f) {
                    field = DateFormats.parsePrice(priceText)
                }
            } catch (ex: Exception) {
                field = 0f
            }
            return field!!
        }

    /**
     * Evaluated once, on first access; assigning iapProduct afterwards does not change the cached
     * value.
     */
    val productId: String?
            by lazy { iapProduct?.sku }

    /**
     * An "all" entry stands for every title, so it is dropped here; containsAnyCid treats it as a
     * wildcard instead.
     */
    val cids: List<String>
            get() = this.bundleInfos
                .filterNot { it.bundleCid == "all" }
                .map { it.bundleCid }

    /**
     * Fixed periods map to counts, e.g. "6m" gives HalfYearly and 6. Any other period, including
     * Weekly, BiWeekly and Months, falls back to periodCount, or 1 when it is null.
     */
    val issuesPerYear: Int
        get() {
            val periodType = this.periodType
            return when (periodType) {
                Period.BiYearly -> 24
                Period.Yearly -> 12
                Period.HalfYearly -> 6
                Period.Quarterly -> 3
                Period.Monthly -> 1
                else -> {
                    periodCount ?: 1
                }
            }
        }

    val periodType: Period
        get() = matchPeriod(period)

    var items = mutableListOf<CatalogItem>()
    var sectionIds = mutableListOf<String>()
    var bundleInfos = mutableListOf<NewspaperBundleInfo>()

    /**
     * Throws NumberFormatException when catalogId is not an integer; the default "0" gives 0.
     */
    val index: Int
        get() = Integer.parseInt(catalogId)

    fun getCurrency(): String = currency.orEmpty()

    /**
     * A preset formattedPrice wins; otherwise currency "$" and price 4.5 give "$4.50", with the
     * decimal separator taken from the default locale.
     */
    fun getFormattedPrice(): String =
        formattedPrice
            ?: String.format(Locale.getDefault(), "%s%.2f", currency.orEmpty(), price)

    /**
     * Only these exact strings match, so "2m", "1y" and null all become Months.
     */
    private fun matchPeriod(duration: String?): Period {
        if (duration == null) {
            return Period.Months
        }

        return when (duration) {
            "14d" -> Period.BiWeekly
            "7d" -> Period.Weekly
            "1m" -> Period.Monthly
            "3m" -> Period.Quarterly
            "6m" -> Period.HalfYearly
            "12m" -> Period.Yearly
            "24m" -> Period.BiYearly
            else -> Period.Months
        }
    }

    /**
     * Moves the current time by mod units; a negative mod moves it into the past. Any unit other
     * than d, m, y or h returns null, and the caller then skips that check.
     */
    fun shiftDate(mod: Int, unit: String): Date? {
        val calendar = Calendar.getInstance()
        var modifier: Int = 0
        when (unit) {
            "d" -> modifier = Calendar.DAY_OF_YEAR
            "m" -> modifier = Calendar.MONTH
            "y" -> modifier = Calendar.YEAR
            "h" -> modifier = Calendar.HOUR
            else -> return null
        }
        calendar.time = Date()
        calendar.add(modifier, mod)
        return calendar.time
    }

    /**
     * With duration "-3m" and period "1m", a date passes only when it lies between three months
     * ago and one month from now. A missing field, or one the pattern or shiftDate cannot read,
     * imposes no bound, and a null date always passes.
     */
    fun isAvailableOn(date: Date?): Boolean {
        if (date == null) return true

        // The greedy digit group takes the whole number, e.g. "-12m" gives -12 and "m".
        val pattern = Regex("(-?\\d+)(\\w+)")
        duration?.let {
            pattern.find(it)?.let {
                shiftDate(it.groupValues[1].toInt(), it.groupValues[2])?.let {
                    if (it > date) {
                        return false
                    }
                }
            }
        }
        period?.let {
            pattern.find(it)?.let {
                shiftDate(it.groupValues[1].toInt(), it.groupValues[2])?.let {
                    if (it < date) {
                        return false
                    }
                }
            }
        }
        return true
    }

    /**
     * Any "all" entry matches every cid. Otherwise true only if some entry equals one of the given
     * ids, so an empty call returns false.
     */
    fun containsAnyCid(vararg cid: String): Boolean {
        if (bundleInfos.any { it.bundleCid == "all" }) {
            return true
        }
        return bundleInfos.any { cid.any { id -> id == it.bundleCid } }
    }

    /**
     * The field order here is the wire format that createFromParcel reads back. Reordering or
     * adding a field on only one side breaks every read that follows it.
     */
    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeLong(bundleId)
        parcel.writeString(catalogId)
        parcel.writeInt(bundleType.ordinal)
        parcel.writeString(productCode)
        parcel.writeString(duration)
        // A null periodCount is written as 0, so it comes back as 0, not null.
        parcel.writeInt(periodCount ?: 0)
        parcel.writeString(periodUnit)
        parcel.writeByte((if (isFree) 1 else 0).toByte())
        parcel.writeByte((if (isSubscription) 1 else 0).toByte())
        parcel.writeByte((if (isDigital) 1 else 0).toByte())
        parcel.writeByte((if (isTrial) 1 else 0).toByte())
        parcel.writeInt(sortOrder)
        parcel.writeString(description)
        parcel.writeString(imageUrl)
        // writeValue keeps null apart from false, so the tri-state isDefault survives.
        parcel.writeValue(isDefault)
        parcel.writeByte((if (isHidden) 1 else 0).toByte())
        parcel.writeInt(position)
        // -1 marks a null expiryDate; createFromParcel maps it back to null.
        parcel.writeLong(if (expiryDate != null) {
            expiryDate!!.time
        } else {
            -1
        })
        parcel.writeString(priceText)
        parcel.writeString(currency)
        parcel.writeStringList(sectionIds)
        parcel.writeTypedList(bundleInfos)
    }

    val isPrepaidIssueDateList: Boolean
        get() = bundleType == PrepaidType.PrepaidIssueDateList

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Bundle> = object : Parcelable.Creator<Bundle> {

            override fun createFromParcel(parcel: Parcel): Bundle {
                val b = Bundle()
                b.bundleId = parcel.readLong()
                b.catalogId = parcel.readString() ?: "0"
                b.bundleType = PrepaidType.values()[parcel.readInt()]
                b.productCode = parcel.readString()
                b.duration = parcel.readString()
                b.periodCount = parcel.readInt()
                b.periodUnit = parcel.readString()
                // period is not parcelled but rebuilt from count and unit, e.g. 3 and "m" give
                // "3m", which matchPeriod maps to Quarterly.
                b.period = b.periodCount.toString() + b.periodUnit
                b.isFree = parcel.readByte().toInt() != 0
                b.isSubscription = parcel.readByte().toInt() != 0
                b.isDigital = parcel.readByte().toInt() != 0
                b.isTrial = parcel.readByte().toInt() != 0
                b.sortOrder = parcel.readInt()
                b.description = parcel.readString()
                b.imageUrl = parcel.readString()
                b.isDefault = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
                b.isHidden = parcel.readByte().toInt() != 0
                b.position = parcel.readInt()
                val expiryMillis = parcel.readLong()
                b.expiryDate = if (expiryMillis != -1L) Date(expiryMillis) else null
                b.priceText = parcel.readString()
                b.currency = parcel.readString()
                parcel.readStringList(b.sectionIds)
                // Entries are appended to the existing lists, which are empty on a fresh Bundle.
                parcel.readTypedList<NewspaperBundleInfo>(b.bundleInfos, NewspaperBundleInfo.CREATOR)

                return b
            }

            override fun newArray(size: Int): Array<Bundle?> {
                return arrayOfNulls(size)
            }
        }
    }
}
