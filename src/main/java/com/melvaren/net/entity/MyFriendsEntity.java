/*
 * Empty class that declares no fields or methods of its own.
 */
package com.melvaren.net.entity;

public class MyFriendsEntity {
}
