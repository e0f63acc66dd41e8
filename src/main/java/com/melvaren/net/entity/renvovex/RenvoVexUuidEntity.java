/*
 * Holds one uuid string, null until set.
 */
package com.melvaren.net.entity.renvovex;

public class RenvoVexUuidEntity {
    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
