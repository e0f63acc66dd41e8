// Stand-in for AndroidAutoSize's marker of an activity that is not adapted.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
