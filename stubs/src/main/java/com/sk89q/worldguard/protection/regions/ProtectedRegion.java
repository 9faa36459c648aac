/* Stand-in for WorldGuard's ProtectedRegion: a region's id, flags, owners and members. */
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldguard.domains.DefaultDomain;
import java.util.Map;

public class ProtectedRegion {
    private final String id;
    private final DefaultDomain owners;
    private final DefaultDomain members;
    private final Map<String, String> flags;

    public ProtectedRegion(String id, DefaultDomain owners, DefaultDomain members, Map<String, String> flags) {
        this.id = id;
        this.owners = owners;
        this.members = members;
        this.flags = flags;
    }

    public String getId() {
        return id;
    }

    /**
     * Keys are plain flag names here; WorldGuard keys its flag map by Flag objects.
     */
    public Map<String, String> getFlags() {
        return flags;
    }

    public DefaultDomain getOwners() {
        return owners;
    }

    public DefaultDomain getMembers() {
        return members;
    }
}
