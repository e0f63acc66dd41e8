/*
 * The outer class wraps an empty static nested DataEntity; neither declares any members.
 */
package com.melvaren.net.entity.my;

public class CompanyActivityEntity {
    public static class DataEntity {
    }
}
