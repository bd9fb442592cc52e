/*
 * A store of byte entries by key. A new Entry holds an empty array, not null.
 */
package com.dormefen.sdk.abroadlib.event.cache;

public interface Cache {

    void put(String key, Entry entry);

    void clear();

    class Entry {
        public byte[] data = new byte[0];
    }
}
