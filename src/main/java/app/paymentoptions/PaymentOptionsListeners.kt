package app.paymentoptions

import android.graphics.Bitmap
import android.view.View
import com.evsanor.pressreader.android.iap.IapProduct

/** Restore purchases row: the price listener reloads the store purchases (onRefresh). */
internal class RestorePurchasesClickListener(private val binder: BundlePriceBinder) : View.OnClickListener {
    override fun onClick(v: View) {
        binder.listener?.onRefresh()
    }
}

/** Shows the rendered cover of the single issue on sale in its cell. */
internal class SingleIssueThumbnailListener(private val holder: PaymentOptionsAdapter.SingleIssueCellViewHolder) : (Bitmap) -> Unit {
    override fun invoke(bitmap: Bitmap) {
        holder.imageView.setImageBitmap(bitmap)
    }
}

/** Shows the rendered cover of the latest issue (prepaid bundle row) in its cell. */
internal class BuyLatestThumbnailListener(private val holder: PaymentOptionsAdapter.SingleIssueCellViewHolder) : (Bitmap) -> Unit {
    override fun invoke(bitmap: Bitmap) {
        holder.imageView.setImageBitmap(bitmap)
    }
}

/** Buy button of the single issue on sale: the price listener starts the store purchase of the product. */
internal class IapPurchaseClickListener(private val binder: BundlePriceBinder, private val product: IapProduct) : View.OnClickListener {
    override fun onClick(v: View) {
        binder.listener?.onProductClick(product)
    }
}
