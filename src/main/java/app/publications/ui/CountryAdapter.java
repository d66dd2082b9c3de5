/*
 * Lists countries in a RecyclerView, each row showing name, newspaper count and flag, and reports
 * taps to a CountryListener together with the adapter's filter. Rows are bound by position from
 * the held list. Each bind installs a new CountryClickListener that reads the listener field only
 * when the row is tapped, so the listener may be assigned after the adapter is attached.
 */
package app.publications.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.catalog.Country;
import app.flags.CountryFlagSource;
import app.urlload.RxUrlLoadModel;
import com.bumptech.glide.Glide;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.List;

public final class CountryAdapter extends RecyclerView.Adapter {
    public final NewspaperFilter filter;
    public final List<Country> countries;
    public CountryListener listener;

    public interface CountryListener {
        void onCountryClick(Country country, NewspaperFilter newspaperFilter);
    }

    public CountryAdapter(List<? extends Country> countries, NewspaperFilter filter) {
        // Unchecked cast of the wildcard list; the list is held, not copied, so changes to it must
        // be followed by a notify call.
        this.countries = (List<Country>) countries;
        this.filter = filter;
    }

    @Override
    public int getItemCount() {
        return this.countries.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        CountryViewHolder countryViewHolder = (CountryViewHolder) viewHolder;
        Country country = this.countries.get(i);
        countryViewHolder.title.setText(country.name);
        TextView textView2 = countryViewHolder.count;
        // String.valueOf turns the count into text; if newsCount is an int, passing it straight to
        // setText would make it be read as a string resource id.
        textView2.setText(String.valueOf(country.newsCount));
        // The flag is requested through Glide with an RxUrlLoadModel built from the flag URL and
        // the ISO code; a new CountryFlagSource is made on every bind.
        Glide.with(countryViewHolder.flag).load(new RxUrlLoadModel(new CountryFlagSource().toFlagUrl(country), country.isoCode)).into(countryViewHolder.flag);
        countryViewHolder.itemView.setOnClickListener(new CountryClickListener(this, country));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.local_store_country_item, viewGroup, false);
        return new CountryViewHolder(inflate);
    }

    public final class CountryViewHolder extends RecyclerView.ViewHolder {
        public final TextView count;
        public final ImageView flag;
        public final TextView title;

        public CountryViewHolder(View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.title);
            this.count = (TextView) view.findViewById(R.id.count);
            this.flag = (ImageView) view.findViewById(R.id.flag);
        }
    }
}
