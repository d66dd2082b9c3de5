/*
 * Component factory with two shared instances: kind 0 passes the container to
 * FirebaseInstallationsRegistrar, and any other kind builds a UserAgentPublisher from every
 * registered VersionInfo.
 */
package app.installations;

import com.google.firebase.installations.FirebaseInstallationsRegistrar;

import java.util.Set;

import components.ComponentContainer;
import components.Factory;
import components.HubAdapter;
import useragent.UserAgentPublisher;
import useragent.VersionInfo;
import useragent.VersionRegistry;

public final class ComponentFactory implements Factory {
    public static final ComponentFactory INSTALLATIONS_COMPONENT = new ComponentFactory(0);
    public static final ComponentFactory HEARTBEAT_COMPONENT = new ComponentFactory(1);

    /**
     * Fixed at construction; only 0 is special, so HEARTBEAT_COMPONENT's 1 takes the user agent
     * branch.
     */
    public final int kind;

    public ComponentFactory(int i) {
        this.kind = i;
    }

    @Override
    public final Object create(ComponentContainer container) {
        int i = this.kind;
        if (i != 0) {
            Set<VersionInfo> versions = ((HubAdapter) container).getSet(VersionInfo.class);
            VersionRegistry registry = VersionRegistry.instance;
            // The registry is created lazily and shared; the second null check inside the class
            // lock keeps two racing threads from both creating one.
            if (registry == null) {
                synchronized (VersionRegistry.class) {
                    registry = VersionRegistry.instance;
                    if (registry == null) {
                        registry = new VersionRegistry(0);
                        VersionRegistry.instance = registry;
                    }
                }
            }
            return new UserAgentPublisher(versions, registry);
        }
        return FirebaseInstallationsRegistrar.a(container);
    }
}
