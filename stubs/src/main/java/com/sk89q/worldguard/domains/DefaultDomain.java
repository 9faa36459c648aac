/* Stand-in for WorldGuard's DefaultDomain: the players that own, or are members of, a region. */
package com.sk89q.worldguard.domains;

import java.util.List;

public class DefaultDomain {
    private final List<String> players;

    public DefaultDomain(List<String> players) {
        this.players = players;
    }

    public String toPlayersString() {
        return String.join(", ", players);
    }
}
