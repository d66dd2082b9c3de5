/*
 * Passes a tapped country and its adapter's filter to the CountryAdapter's listener, read at click
 * time; with no listener set the tap does nothing.
 */
package app.publications.ui;

import android.view.View;

import app.catalog.Country;

public final class CountryClickListener implements View.OnClickListener {

    public final CountryAdapter adapter;

    public final Country country;

    public CountryClickListener(CountryAdapter countryAdapter, Country country) {
        this.adapter = countryAdapter;
        this.country = country;
    }

    @Override
    public final void onClick(View view) {
        CountryAdapter.CountryListener countryListener = this.adapter.listener;
        if (countryListener != null) {
            countryListener.onCountryClick(this.country, this.adapter.filter);
        }
    }

}
