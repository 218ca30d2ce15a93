/*
 * Source a loaded item came from: network, disk cache or memory cache.
 */
package egame.terminal.usersdk.database;

public enum LoadedFrom {
    NETWORK,

    DISC_CACHE,

    MEMORY_CACHE
}
