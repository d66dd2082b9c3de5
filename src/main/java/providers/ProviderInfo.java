package providers;

import com.google.gson.annotations.Expose;

/**
 * One entry of a providers array (ApiMapper.providersByName keys the entries by {@link #provider}).
 */
public class ProviderInfo {
    /** The provider's name, the key of the map the entries are collected in. */
    @Expose
    public String provider;
}
