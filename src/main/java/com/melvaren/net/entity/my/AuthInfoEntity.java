/*
 * Empty class that declares no fields or methods of its own.
 */
package com.melvaren.net.entity.my;

public class AuthInfoEntity {
}
