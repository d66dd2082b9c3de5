package app.api;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RequestBuilder;

import app.catalog.Masthead;

import app.profile.UserProfile;

import app.publications.Publication;

import app.reactive.RxSingle;

import app.functions.MappingFunction;

import app.single.SingleFlatMap;

public final class CatalogRequests {
    /**
     * Fetches the owner profile, then the block for its profileId. Each result is paired with the
     * profile and parsed by PublicationMapper.
     */
    public static final RxSingle<Publication> fetchPublicationInfo(final Service service, String str) {
        RxSingle fetchProfile = fetchProfile(service, str);
        
        MappingFunction processor = new MappingFunction() {
            @Override
            public Object apply(Object o) {
                UserProfile userProfile = (UserProfile) o;
                return UnknownBlockViewHolder.fetchBlock(service, userProfile.profileId, true).map(new NamedElementMapper<>(userProfile));
            }
            
        };

        return new SingleFlatMap<>(fetchProfile, processor).map(PublicationMapper.INSTANCE);
    }

    public static final RxSingle<Masthead> fetchMastheads(Service service, String str) {
        // The id is appended to the path as given.
        return new RequestBuilder(service, "catalog/publications/" + str + "/mastheads").asSingle().map(MastheadMapper.INSTANCE);
    }

    public static final RxSingle<UserProfile> fetchProfile(Service service, String str) {
        return new RequestBuilder(service, "catalog/publications/" + str + "/owner").asSingle().map(ProfileMapper.INSTANCE);
    }
}
