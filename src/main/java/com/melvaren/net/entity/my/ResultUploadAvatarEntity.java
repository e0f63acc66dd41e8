/*
 * Empty outer type holding one empty nested static class, AvatarEntity.
 */
package com.melvaren.net.entity.my;

public class ResultUploadAvatarEntity {
    public static class AvatarEntity {
    }
}
