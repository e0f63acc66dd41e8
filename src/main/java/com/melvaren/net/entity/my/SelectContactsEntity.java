/*
 * Empty outer type holding one empty nested static class, ContactsEntity.
 */
package com.melvaren.net.entity.my;

public class SelectContactsEntity {
    public static class ContactsEntity {
    }
}
