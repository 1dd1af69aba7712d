package com.solrebex.digitalkey.Model;

/**
 * One key of the stay as JS gets it (Gson): its place in the list, its name, the room and the
 * lock it opens.
 */
public class DigitalKeyEntity {
    /**
     * Position in the stay's "keys" array. activateKeyWithIndex and deactivateKeyWithIndex take
     * this number.
     */
    public int index;
    public String name;
    public String room;
    public String lockId;

    public DigitalKeyEntity(int index, String name, String room, String lockId) {
        this.index = index;
        this.name = name;
        this.room = room;
        this.lockId = lockId;
    }
}
