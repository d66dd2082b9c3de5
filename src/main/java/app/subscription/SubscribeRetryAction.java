package app.subscription;

/**
 * The retry of a failed subscription (GoogleSubscribeViewHolder.handleError): the same subscribe
 * request again, with the same values.
 */
public final class SubscribeRetryAction implements Runnable {
    public final GoogleSubscribeViewHolder holder;
    public final String first;
    public final String second;

    public SubscribeRetryAction(GoogleSubscribeViewHolder holder, String first, String second) {
        this.holder = holder;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        holder.subscribe(first, second);
    }
}
